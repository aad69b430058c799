/*
 * Shows a bundled HTML page, named by the "html_file_name" extra, in a WebView, with a banner ad
 * above or below it. The page name is joined to the asset path prefix and the ".html" suffix, so a
 * caller passes only the bare name.
 */
package com.TorsaVex.GK;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HTMLDetailsDisplay extends Activity{
	private static String c_url_path_init = "file:///android_asset/";
	private static String c_url_path_tail = ".html";
	private InterstitialAd interstitial;


	WebView webHTMLDisplay;
	String htmlFileName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_display);
		// Called after setContentView so the banner view can be found in the inflated layout.
		requestGoogleBannerAds(); //Invoking Banner Ads
		webHTMLDisplay = (WebView)findViewById(R.id.webViewHTMLDisplay);
		// The launching intent must carry extras; a missing "html_file_name" gives the page name
		// "null".
		htmlFileName = getIntent().getExtras().getString("html_file_name");
		String localUrl = c_url_path_init + htmlFileName + c_url_path_tail;
		webHTMLDisplay.loadUrl(localUrl);
	}
	
	// Request AdMod Ads
    private void requestGoogleBannerAds() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		String adsMode = getResources().getString(R.string.MY_ADS_TEST_MODE);
		String TEST_DEVICE_ID = getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);
		// Exactly "P" from resources means a plain request; any other value marks the emulator and
		// the configured device as test devices.
		if("P".equals(adsMode)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)    // all emulators
			.addTestDevice(TEST_DEVICE_ID)
			.build();
			adView.loadAd(adRequest);
		}
    }
	
    private void requestGoogleInterSteralAds() {
		String adsUnitID = getResources().getString(R.string.MY_ADS_UNIT_ID_INTERSTITIAL);

		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(adsUnitID);
	   
	    interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            interstitial.show();
	        }

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
	    });		
	    
		String adsMode = getResources().getString(R.string.MY_ADS_TEST_MODE);
		String TEST_DEVICE_ID = getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);
		if("P".equals(adsMode)) {
			AdRequest adRequest = new AdRequest.Builder().build();
		    interstitial.loadAd(adRequest);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)    // all emulators
			.addTestDevice(TEST_DEVICE_ID)
			.build();
		    interstitial.loadAd(adRequest);
		}

	}

}
