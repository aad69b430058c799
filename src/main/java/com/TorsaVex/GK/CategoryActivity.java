/*
 * Lists the sub-categories stored locally for the category named in the launching intent, and when
 * one is tapped, opens either the MCQ study screen or the quiz screen for it. onCreate sets up the
 * banner and interstitial ads first, then copies the sub-category names from DBAdapter into a list
 * that backs the ListView. A tap saves the chosen name in a static field and hands control to the
 * interstitial. beginNextScreen then runs either right away or from the ad's close callback, so
 * the interstitial must exist before any tap.
 */
package com.TorsaVex.GK;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener{
	
    // Constants for the course type and category names
	public static final String  c_Current_Affairs = "Current Affairs";
	/**
	 * Compared with the "button_type" extra in beginNextScreen; any other value, c_Quiz included,
	 * leads to QuizActivity.
	 */
	public static final String c_Study = "StudyType";
	public static final String  c_Quiz = "QuizType";
	// Constant for  HTML
	public static final String  c_about_html = "About";
	
	// Constants used for Sharing the APP details.
	public static final String c_share_app = "“General Knowledge – iLearn” android app contains multiple choice questions(MCQs) on various general knowledge topics.\n\n" +
			"Click on below link to download the app.\n\n" +
			"Ads Version:\n" +
			"https://play.google.com/store/apps/details?id=com.example.GKIndia2013 \n\n" +
			"Ads FREE Version:\n" +
			"https://play.google.com/store/apps/details?id=com.example.GKIndia.Pro";

	public static final String c_email_id = "mailto:feedback@example.com";
    public static final String c_email_subject = "General Knowledge - iLearn - Android App";
    public static final String c_more_apps_link = "market://search?q=pub:Example+Publisher";
    public static final String c_rate_apps_link = "market://details?id=com.example.GKIndia2013";
  
	//InterSteralAd
	InterstitialAd mInterstitialAd;
	
	ListView categoryListView;
	ArrayList<String> listArrayCategory = null;
	/**
	 * Static, so the values outlive this instance; categoryName is set on tap and read later,
	 * possibly from the ad close callback.
	 */
	static String categoryClicked;
    static String categoryName; 
    static String courseType;

	DBAdapter dbAdapter;
	Cursor cur;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must come after setContentView, since the banner is looked up by id in the inflated
        // layout.
        requestGoogleBannerAds();
        requestGoogleInterSteralAds();

		categoryListView = (ListView) findViewById(R.id.listViewCategory);
		
	    // The launching intent must carry extras with "category_name" and "button_type";
	    // getExtras() is dereferenced without a check.
	    categoryClicked = getIntent().getExtras().getString("category_name");
	    courseType = getIntent().getExtras().getString("button_type");
		if(categoryListView == null) {
		Toast.makeText(this, "Null Value", Toast.LENGTH_SHORT).show();	
		} else {
			
			// Create an instance of DB Adapter class.
			listArrayCategory = new ArrayList<String>();
			dbAdapter = new DBAdapter(this);
			dbAdapter.open();
			System.out.println("@@@--BEFORE DB OPEN DB@@@@@@@@@@@@@@@@@@@@@@@@");
			// Only column 0 of each returned row is used, as the sub-category name.
			cur = dbAdapter.fetchAllSubCategory(categoryClicked);
			System.out.println("@@@-AFTER CURSOR @@@@@@@@@@@@@@@@@@@@@@@@");
			
			if(cur != null) {
			
			if(cur.getCount() > 0) {
			if(cur.moveToFirst()){
			// Copies rows in cursor order, so list index equals ListView position; for example, 3
			// rows give list entries 0 to 2, matching positions 0 to 2 in onItemClick.
			for (int i =0 ; i<cur.getCount(); i++){
			listArrayCategory.add(cur.getString(0));
			cur.moveToNext();
			}
			}
			
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String> 				(this, 
			android.R.layout.simple_expandable_list_item_1, listArrayCategory);			
			// Set only when the cursor has rows; with zero rows the list gets no adapter and stays
			// empty.
			categoryListView.setAdapter(listAdapter);
			} else {
				Toast.makeText(this, "Will add Question & Answers soon...!!!\n\n" +
						"Happy Learning..!!", Toast.LENGTH_LONG).show();
			}
			} else {
				// Reached only when fetchAllSubCategory returns null, as opposed to an empty
				// cursor.
				Toast.makeText(this, "There is no Categories in the Database", Toast.LENGTH_SHORT).show();	
				
			}
			// Safe to close both here because the names were already copied into
			// listArrayCategory.
			if(cur != null)
				cur.close();
			dbAdapter.close();
		}
		categoryListView.setOnItemClickListener(this);
	}
	
	public void onItemClick(AdapterView<?> listView, View itemView,
			int itemPosition, long itemId) {

		// Valid because the adapter was built from this same list, so positions line up one to
		// one.
		categoryName = listArrayCategory.get (itemPosition);
		// Navigation is not started here; showInterstitialAds decides whether the ad or the next
		// screen comes first.
		showInterstitialAds();
	}
	
	  public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.activity_main, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	  
	  public boolean onOptionsItemSelected(MenuItem item) 
	  {
		  // Handle item selection
		  switch (item.getItemId()) {
		  // HTMLDetailsDisplay turns "About" into the bundled asset About.html.
		  case R.id.action_about:
			  Intent i1 = new Intent(this, HTMLDetailsDisplay.class);
			  i1.putExtra("html_file_name", c_about_html);
			  startActivity(i1);
			  break;
		  case R.id.action_feedBack:
			  // ACTION_SENDTO with a mailto URI opens an email composer with only the subject
			  // prefilled.
			  Uri uri = Uri.parse(c_email_id);
			  Intent myAct = new Intent (android.content.Intent.ACTION_SENDTO, uri);
			  myAct.putExtra(android.content.Intent.EXTRA_SUBJECT, c_email_subject);
			  startActivity(myAct);
			  break;
		  
		  // Shares the c_share_app text as plain text, with the same subject line as feedback
		  // mail.
		  case R.id.action_share:
			  Intent sendIntent = new Intent();
			  sendIntent.setAction(Intent.ACTION_SEND);
			  sendIntent.putExtra(Intent.EXTRA_TEXT, c_share_app);
			  sendIntent.putExtra(Intent.EXTRA_SUBJECT, c_email_subject);
			  sendIntent.setType("text/plain");
			  startActivity(sendIntent);
			  break;
			
		  default:
			  break;
		  }
		  // Every branch, handled or not, returns the superclass result rather than true.
		  return super.onOptionsItemSelected(item);
	  }
	  
	  //write Function to initiate Google InterSteralAds Banner
	private void requestGoogleInterSteralAds() {
		String adsUnitID = getResources().getString(R.string.MY_ADS_UNIT_ID_INTERSTITIAL);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(adsUnitID);
		// On close, a fresh ad is loaded for the next tap, and only then does the user move on, so
		// the next screen follows the ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				beginNextScreen();
			}
		});
		requestNewInterstitial();		
	}	
	private void showInterstitialAds() {
		// If no ad is ready yet (still loading or failed), the user goes straight on, so a tap
		// never waits on the ad.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			beginNextScreen();
		}
	}
	
	private void beginNextScreen() {
		// Both branches pass the tapped sub-category and db_type "OFFLINE"; only the target
		// activity differs.
		if (courseType.equals(c_Study)) {
			Intent intent = new Intent(CategoryActivity.this, MCQ_Test_Activity.class);
			intent.putExtra("category_name", categoryName);
			intent.putExtra("db_type", "OFFLINE");
			startActivity (intent);
		} else {
			Intent intent = new Intent(CategoryActivity.this, QuizActivity.class);
			intent.putExtra("category_name", categoryName);
			intent.putExtra("db_type", "OFFLINE");
			startActivity (intent);
		}
	}

	private void requestNewInterstitial() {
		String adsMode = getResources().getString(R.string.MY_ADS_TEST_MODE);
		String TEST_DEVICE_ID = getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);
		// The string resource decides the mode: exactly "P" sends a plain request, anything else
		// adds the emulator and the configured device as test devices.
		if("P".equals(adsMode)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)    // all emulators
			.addTestDevice(TEST_DEVICE_ID)
			.build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	
	//write Function to initiate Google Banner Banner
	private void requestGoogleBannerAds() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		String adsMode = getResources().getString(R.string.MY_ADS_TEST_MODE);
		String TEST_DEVICE_ID = getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);
		// Same mode rule as the interstitial request, applied to the layout's banner view.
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

}
