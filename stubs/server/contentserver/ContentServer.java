// Stand-in for GK's content server (not the real one), for the tests and the start command. It
// answers GET .../getAllLatestMCQ_GK.php?id=N and .../getAllLatestNotes_GK.php?id=N, whatever the
// host name, with {"result":[the rows of stubs/server/sample-data.json whose id > N, ascending]};
// an id that is not a whole number gets HTTP 400. It listens on loopback at the port the app uses
// as its HTTP proxy (http.proxyPort, set in the pom), so the app's URLs stay as they are.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {

    private static HttpServer server;

    public static void start() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/server/sample-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                String table = path.endsWith("/getAllLatestMCQ_GK.php") ? "mcq"
                        : path.endsWith("/getAllLatestNotes_GK.php") ? "notes" : null;
                if (table == null) {
                    answer(exchange, 404, "not found");
                } else if (query == null || !query.matches("id=\\d+")) {
                    answer(exchange, 400, "id must be a whole number");
                } else {
                    long after = Long.parseLong(query.substring(3));
                    JSONArray rows = data.getJSONArray(table);
                    JSONArray result = new JSONArray();
                    for (int i = 0; i < rows.length(); i++) {
                        if (rows.getJSONObject(i).getLong("id") > after) {
                            result.put(rows.getJSONObject(i));
                        }
                    }
                    answer(exchange, 200, new JSONObject().put("result", result).toString());
                }
            } catch (JSONException e) {
                answer(exchange, 500, e.toString());
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void stop() {
        server.stop(0);
    }
}
