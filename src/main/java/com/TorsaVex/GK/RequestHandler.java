/*
 * Performs a blocking HTTP GET and collects the response body line by line as UTF-8. Because it
 * blocks on the network, callers must not run it on the main thread, where Android refuses network
 * access.
 */
package com.TorsaVex.GK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the sync code's GET requests to the content server.
 */
public class RequestHandler {

    /**
     * GETs requestURL + id and returns the body. Any failure (no connection, an HTTP error status)
     * returns "", which the callers' JSON parsing rejects, so nothing is stored.
     */
    public String sendGetRequestParam(String requestURL, String id) {
        StringBuilder sb = new StringBuilder();
        try {
            // id is appended to the URL text as given, with no encoding, so the caller's base must
            // end where id belongs.
            HttpURLConnection con = (HttpURLConnection) new URL(requestURL + id).openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String s;
            while ((s = br.readLine()) != null) {
                // readLine drops line endings, so each line gets "\n" back and a non-empty body
                // always ends with one.
                sb.append(s).append("\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }
}
