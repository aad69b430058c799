/*
 * Builds the app's home screen, routes each topic button to a study, quiz, notes or favourites
 * screen, and loads banner ads at startup. On creation it reads the last local MCQ and notes
 * record values through DBAdapter into static fields. When a lookup leaves a value null, it starts
 * an AsyncTask that downloads the remote rows, parses the JSON on the main thread, inserts each
 * row locally, tracks the highest remote id and posts a notification. JSON_STRING and dbAdapter
 * are instance fields shared by these paths, and each path opens a fresh adapter and closes it
 * again. The back key asks for confirmation before finishing.
 */
package com.TorsaVex.GK;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button it wires up, so onClick dispatches on the view id
 * alone. Static fields hold values shared across instances in the same process.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener{

    public static final String c_rate_apps_link = "market://details?id=com.example.gk";
    public static final String c_rate_apps_link_Hindi_Version = "market://details?id=com.example.gkhindi";
    public static final String c_rate_apps_link_Kannada_Version = "market://details?id=com.example.kannadagk";
    public static final String c_more_apps_link = "market://search?q=pub:Example+Publisher";
    public static final String c_about_html = "About";
    public static final String c_Quiz = "QuizType";
    public static final String c_Study = "StudyType";
    public static final String c_Favorite = "Favorite";
    public static final String c_Computer_Awareness = "Computer Awareness";
    public static final String c_General_Aptitude = "General Aptitude";
    public static final String c_InterviewFAQs = "Interview FAQs";
    public static final String c_General_Knowledge = "General Knowledge";
    public static final String c_General_Science = "General Science";
    public static final String c_Constitution_India = "Constitution of India";
    public static final String c_Current_Affairs = "Current Affairs";
    public static final String c_Indian_History = "Indian History";
    public static final String c_General_English = "General English";

    public static final String c_share_app = "“GK 2016 - IAS - UPSC - INDIA” android app contains multiple choice questions(MCQs) on various general knowledge topics.\n\n" +
            "Click on below link to download the app.\n\nhttps://play.google.com/store/apps/details?id=com.example.gk";

    public static final String c_email_id = "mailto:feedback@gk.example";
    public static final String c_email_subject = "GK 2016 - IAS - UPSC - INDIA : Android App";

    /**
     * Highest remote id seen by either parse method in this process, as a boxed Integer compared
     * by unboxing. For ids 3, 7 and 5 it ends at 7. Both the MCQ and notes parsers raise it, so it
     * mixes ids from both remote tables.
     */
    public static Integer dbKeyValue=0;

    /**
     * Keeps the last local record values as strings, starting at "0". The getLastRecordCount
     * methods overwrite them; a null here is what makes onCreate start a full download.
     */
    public  static String recordCountDB_MCQ ="0";
    public  static String recordCountDB_QA ="0";
    public  static String recordCountDB_NOTES ="0";

    ListView categoryListView;
    ArrayList<String> listArrayCategory = null;
    DBAdapter dbAdapter;
    Button bLatestMCQStudy,bLatestMCQSTest,bLatestNotes;
    Button bGKStudy,bGKTest,bFavoriteStudy, bFavoriteTest;
    Button bGSStudy,bGSTest,bCAStudy,bCATest,bCIStudy,bGKNotes,bHindiVersion,bKannadaVersion;
    Button bCITest,bIHStudy,bIHTest,bGAStudy,bInterviewFAQ,bGATest,bComputerStudy,bComputerTest;
    TextView tvCurrAffairs,tvGenScience,tvConstIndia,tvGenKnowledge,tvfavorite,tvHindiVersion,tvGenAptitude;

    // Google Ads
    private InterstitialAd interstitial;

    // JSON fetched from the remote DB
    private String JSON_STRING;

    // Shown while the MCQ (loading) and notes (loading1) fetch tasks run
    ProgressDialog loading, loading1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the ad request and the findViewById calls, which would
        // otherwise find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Read Test Mode & Device ID from String XML
        requestGoogleBannerAds();

        //Fetch all records from Remote DB
        getLastRecordCount();
        // getLastRecordCount runs synchronously on the main thread, so the field already holds the
        // local value here. It becomes null only if the query's column value was SQL NULL, for
        // which Cursor.getString returns null.
        if(recordCountDB_MCQ==null)
            getJSON();

        //Fetch all records from Remote Notes DB
        getLastRecordCountNotes();
        // Same rule as for the MCQ value, checked only after the notes lookup has run.
        if(recordCountDB_NOTES==null)
            getJSONNotes();

        //Fetch MCQs & notes newer than the local ones in the background
        startService(new Intent(this, FetchRemoteDBDataService.class));

        // Only some of these text views are looked up and none get listeners; the remaining
        // declared views stay null.
        tvGenKnowledge = (TextView) findViewById(R.id.tvTopic1);
        tvGenScience = (TextView) findViewById(R.id.tvTopic2);
        tvConstIndia = (TextView) findViewById(R.id.tvTopic3);
        tvGenAptitude = (TextView) findViewById(R.id.tvTopic5);
        tvfavorite = (TextView) findViewById(R.id.tvTopic6);
        tvHindiVersion = (TextView) findViewById(R.id.tvTopic9);

        bGKStudy =(Button)findViewById(R.id.bSelfStudy1);
        bGKTest =(Button)findViewById(R.id.bTest1);

        bGSStudy =(Button)findViewById(R.id.bSelfStudy2);
        bGSTest =(Button)findViewById(R.id.bTest2);

        bCIStudy =(Button)findViewById(R.id.bSelfStudy3);
        bCITest =(Button)findViewById(R.id.bTest3);

        bCAStudy =(Button)findViewById(R.id.bSelfStudy4);
        bCATest =(Button)findViewById(R.id.bTest4);

        bIHStudy =(Button)findViewById(R.id.bSelfStudyIH);
        bIHTest =(Button)findViewById(R.id.bTestIH);

        bGAStudy =(Button)findViewById(R.id.bSelfStudy5);
        bGATest =(Button)findViewById(R.id.bTest5);

        bFavoriteStudy =(Button)findViewById(R.id.bSelfStudy6);
        bFavoriteTest =(Button)findViewById(R.id.bTest6);

        bGKNotes=(Button)findViewById(R.id.bGKNotes);
        bInterviewFAQ = (Button)findViewById(R.id.bInterviewFAQ);
        bComputerStudy =(Button)findViewById(R.id.bSelfStudyComputer);
        bComputerTest =(Button)findViewById(R.id.bTestComputer);
        bHindiVersion = (Button)findViewById(R.id.bDownload_Hindi_Version);
        bKannadaVersion= (Button)findViewById(R.id.bDownload_Kannada_Version) ;

        bLatestMCQStudy=(Button)findViewById(R.id.bSelfStudyNewMCQ);
        bLatestMCQSTest=(Button)findViewById(R.id.bTestNewMCQ);
        bLatestNotes =(Button) findViewById(R.id.bSelfStudyNewNotes) ;

        // Registering this activity on each button routes every tap to onClick; a button left out
        // here would do nothing when tapped.
        bGKStudy.setOnClickListener(this);
        bGKTest.setOnClickListener(this);

        bGSStudy.setOnClickListener(this);
        bGSTest.setOnClickListener(this);

        bCIStudy.setOnClickListener(this);
        bCITest.setOnClickListener(this);

        bCAStudy.setOnClickListener(this);
        bCATest.setOnClickListener(this);

        bIHStudy.setOnClickListener(this);
        bIHTest.setOnClickListener(this);

        bGAStudy.setOnClickListener(this);
        bGATest.setOnClickListener(this);

        bFavoriteStudy.setOnClickListener(this);
        bFavoriteTest.setOnClickListener(this);

        bGKNotes.setOnClickListener(this);

        bInterviewFAQ.setOnClickListener(this);

        bComputerStudy.setOnClickListener(this);
        bComputerTest.setOnClickListener(this);

        bHindiVersion.setOnClickListener(this);
        bKannadaVersion.setOnClickListener(this);

        bLatestMCQStudy.setOnClickListener(this);
        bLatestMCQSTest.setOnClickListener(this);
        bLatestNotes.setOnClickListener(this);

    }

    /**
     * The fetch tasks outlive this screen, so their dialogs are dismissed with it. The dismiss in
     * their onPostExecute then does nothing.
     */
    @Override
    protected void onDestroy() {
        // Either dialog is null when its fetch task was never started, hence the checks.
        if (loading != null)
            loading.dismiss();
        if (loading1 != null)
            loading1.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning the superclass result keeps the default behaviour of showing the inflated
        // menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

       // Each handled item starts its activity and then still reaches the superclass call below,
       // whose result is returned; unknown ids go straight there.
       switch(id){
           case R.id.action_about:
               // HTMLDetailsDisplay receives the name of the page to show through the
               // html_file_name extra.
               Intent i1=new Intent(this,HTMLDetailsDisplay.class);
               i1.putExtra("html_file_name",c_about_html);
               startActivity(i1);
               break;

           case R.id.action_share:
               // A plain-text ACTION_SEND lets the user pick any sharing app; the subject is used
               // by apps that support one, such as mail clients.
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               sendIntent.putExtra(Intent.EXTRA_TEXT, c_share_app);
               sendIntent.putExtra(Intent.EXTRA_SUBJECT, c_email_subject);

               sendIntent.setType("text/plain");
               startActivity(sendIntent);
               break;

           case R.id.action_feedBack:
               // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
               // recipient from the URI.
               Uri uri = Uri.parse(c_email_id);
               Intent myAct = new Intent(Intent.ACTION_SENDTO, uri);
               myAct.putExtra(Intent.EXTRA_SUBJECT, c_email_subject);
               startActivity(myAct);
               break;

       }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Built once for CategoryActivity and reused by all the topic cases, which differ only in
        // their two extras; the other cases build their own intents.
        Intent intent = new Intent(this,CategoryActivity.class);

        switch (view.getId())
        {
            // The newest MCQs go to MCQCategoryActivity, and button_type picks study mode
            // (c_Study) or quiz mode (c_Quiz).
            case R.id.bSelfStudyNewMCQ:
                Intent intent5 = new Intent(this,MCQCategoryActivity.class);
                intent5.putExtra("button_type",c_Study);
                startActivity(intent5);
                break;

            case R.id.bTestNewMCQ:
                Intent intent6 = new Intent(this,MCQCategoryActivity.class);
                intent6.putExtra("button_type",c_Quiz);
                startActivity(intent6);
                break;

            case R.id.bSelfStudyNewNotes:
                Intent i=new Intent(this,NotesCategoryActivity.class);
                startActivity(i);
                break;

            // Each topic pair passes the same category_name, with c_Study for the study button and
            // c_Quiz for the test button; the receiving activity relies on these exact strings.
            case R.id.bSelfStudy1:
                intent.putExtra("category_name",c_General_Knowledge);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTest1:
                intent.putExtra("category_name",c_General_Knowledge);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudy2:
                intent.putExtra("category_name",c_General_Science);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTest2:
                intent.putExtra("category_name",c_General_Science);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudy3:
                intent.putExtra("category_name",c_Constitution_India);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTest3:
                intent.putExtra("category_name",c_Constitution_India);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudy4:
                intent.putExtra("category_name", c_Current_Affairs);
                intent.putExtra("button_type", c_Study);
                startActivity(intent);
                break;

            case R.id.bTest4:
                intent.putExtra("category_name",c_Current_Affairs);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudyIH:
                intent.putExtra("category_name",c_Indian_History);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTestIH:
                intent.putExtra("category_name",c_Indian_History);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudyComputer:
                intent.putExtra("category_name",c_Computer_Awareness);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTestComputer:
                intent.putExtra("category_name",c_Computer_Awareness);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudy5:
                intent.putExtra("category_name",c_General_Aptitude);
                intent.putExtra("button_type",c_Study);
                startActivity(intent);
                break;

            case R.id.bTest5:
                intent.putExtra("category_name",c_General_Aptitude);
                intent.putExtra("button_type",c_Quiz);
                startActivity(intent);
                break;

            case R.id.bSelfStudy6:
                // The favourites table is checked first, so an empty list gives a toast instead of
                // opening an empty screen. Example: with 0 favourite rows, getCount() is 0 and the
                // else branch runs.
                dbAdapter = new DBAdapter(this);
                dbAdapter.open();

                Cursor cur2 = dbAdapter.fetchFavoriteQuestions();
                if (cur2.getCount() > 0) {
                    // The cursor and adapter are closed in both branches before leaving the case,
                    // so no database handle stays open while the next screen runs.
                    cur2.close();
                    dbAdapter.close();
                    // The shared CategoryActivity intent is replaced, because favourites open
                    // MCQ_Test_Activity directly with an empty sub_category_name.
                    intent = new Intent(this, MCQ_Test_Activity.class);
                    intent.putExtra("category_name",c_Favorite);
                    intent.putExtra("sub_category_name","");
                    startActivity(intent);
                } else {
                    cur2.close();
                    dbAdapter.close();
                    Toast.makeText(this, "There are no Favorite questions.\nMark questions as favorite by pressing STAR symbol.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.bTest6:
                // Same check as the favourites study case, but a non-empty list opens
                // QuizActivity.
                dbAdapter = new DBAdapter(this);
                dbAdapter.open();

                Cursor cur3 = dbAdapter.fetchFavoriteQuestions();
                if (cur3.getCount() > 0) {
                    cur3.close();
                    dbAdapter.close();
                    Intent intent2= new Intent(this,QuizActivity.class);
                    intent2.putExtra("category_name",c_Favorite);
                    intent2.putExtra("sub_category_name","");
                    startActivity(intent2);
                } else {
                    cur3.close();
                    dbAdapter.close();
                    Toast.makeText(this, "There are no Favorite questions.\nMark questions as favorite from Menu.\n\n(i.e.Menu => Mark Favorite).", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.bGKNotes:
                Intent intent3 = new Intent(this,NotesListActivity.class);
                startActivity(intent3);
                break;

            case R.id.bInterviewFAQ:
                Intent intent4 = new Intent(this,InterviewQAActivity.class);
                intent4.putExtra("category_name",c_InterviewFAQs);
                startActivity(intent4);
                break;

            case R.id.bDownload_Hindi_Version:
                Intent marketIntent = new Intent();
                marketIntent.setAction(Intent.ACTION_VIEW);
                // A market: URI needs an installed app that handles it. Otherwise startActivity
                // throws ActivityNotFoundException, and a toast says so.
                marketIntent.setData(Uri.parse(c_rate_apps_link_Hindi_Version));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app store is installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bDownload_Kannada_Version:
                // Same handling as the Hindi version case, using the Kannada package link.
                Intent marketIntent1 = new Intent();
                marketIntent1.setAction(Intent.ACTION_VIEW);
                marketIntent1.setData(Uri.parse(c_rate_apps_link_Kannada_Version));
                try {
                    startActivity(marketIntent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app store is installed.", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }


    @Override
    public void onBackPressed() {

        // The back key only shows this dialog; the activity finishes only through Yes, and No or
        // dismissing the dialog leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GK - 2016");
        builder.setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setNeutralButton("Rate App", new DialogInterface.OnClickListener() {
                    // The rate action uses the same ActivityNotFoundException guard as the
                    // download buttons, so a device without a store gets a toast instead of a
                    // crash.
                    public void onClick(DialogInterface dialog, int id) {
                        Intent marketIntent = new Intent();
                        marketIntent.setAction(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(c_rate_apps_link));
                        try {
                            MainActivity.this.startActivity(marketIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "No app store is installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void requestGoogleBannerAds()
    {
        // The ad mode comes from a string resource. Only the value "P" sends a plain request; any
        // other value marks the emulator and the configured device as test devices, so those
        // devices get test ads.
        AdView adView = (AdView) findViewById(R.id.adView);
        String adsMode = this.getResources().getString(R.string.MY_ADS_TEST_MODE);
        String TEST_DEVICE_ID = this.getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);

        if(!"P".equals(adsMode)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(TEST_DEVICE_ID)
                    .build();
            adView.loadAd(adRequest);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    private void requestGoogleInterSteralAds()
    {

        // The interstitial is shown from onAdLoaded, as soon as loading finishes. A failed load is
        // ignored and nothing is shown.
        String adsUnitID = this.getResources().getString(R.string.MY_ADS_UNIT_ID_INTERSTITIAL);
        interstitial = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(adsUnitID);
            interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Show the ad as soon as it has loaded
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        String adsMode = this.getResources().getString(R.string.MY_ADS_TEST_MODE);
        String TEST_DEVICE_ID = this.getResources().getString(R.string.MY_ADS_TEST_DEVICE_ID);

        // Same mode rule as the banner request: "P" sends a plain request, anything else registers
        // the test devices.
        if(!"P".equals(adsMode)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(TEST_DEVICE_ID)
                    .build();
            interstitial.loadAd(adRequest);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
        }

    }

    private void getLastRecordCountNotes()
    {
        // Every row is visited, and each one overwrites recordCountDB_NOTES, so the last row's
        // first column wins. Example: rows "4" then "9" leave "9". A null or empty cursor leaves
        // the field as it was, initially "0".
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();

        Cursor cur1 = dbAdapter.fetchLastRecordCountNotesDB();
        if (cur1 != null && cur1.moveToFirst())
        {
            int cnt = cur1.getCount();
            for (int i = 0; i < cnt; i++)
            {
                recordCountDB_NOTES= cur1.getString(0);
                cur1.moveToNext();
            }

        }
        // The cursor is closed even when it had no rows, and the adapter is closed after it.
        if (cur1 != null)
            cur1.close();
        dbAdapter.close();
    }


    /**
     * Expects a JSON object whose "result" array holds notes with id, category, sub_category, set,
     * title and desc, and inserts one NOTES row per element in array order.
     */
    private void FetchAllDataFromRemoteDBNotes() {
        //Parsing the fetched Json String
        try {
            // A body that is not a JSON object with a "result" array, or an element missing one of
            // these keys, throws JSONException. The exception is only printed, so the remaining
            // inserts and the notification are skipped, while rows already inserted stay.
            JSONObject jsonObject = new JSONObject(JSON_STRING);
            JSONArray result = jsonObject.getJSONArray("result");

            dbAdapter = new DBAdapter(this);
            dbAdapter.open();
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);

                Integer id = jo.getInt("id");
                String category = jo.getString("category");
                String sub_category = jo.getString("sub_category");
                String set = jo.getString("set");
                String title = jo.getString("title");
                String desc = jo.getString("desc");

                dbAdapter.insertRecordtoNOTESTable(category,sub_category,set,title,desc);

                if(id > dbKeyValue)
                    dbKeyValue = id;

            }

            // The notification reports how many rows arrived in this response, for example 12 for
            // a 12-element array; an empty array posts nothing.
            if(result.length()>0)
                sendNotification(result.length());

            dbAdapter.close();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void getJSONNotes() {
        // The task runs after onCreate returns. The request runs off the main thread, while the
        // dialog, parsing and inserts run on the main thread.
        class GetJSON extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the user waits until onPostExecute, or
                // onDestroy, dismisses it. Parsing and inserts then run on the main thread.
                loading1 = ProgressDialog.show(MainActivity.this, "Fetching Data", "Please Wait...!", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                // The dialog is dismissed before parsing starts, so it does not stay up if parsing
                // throws.
                super.onPostExecute(s);
                loading1.dismiss();
                // JSON_STRING is shared with the MCQ task, but both onPostExecute methods run on
                // the main thread and parse right after assigning, so one response cannot replace
                // the other between those two steps.
                JSON_STRING = s;
                FetchAllDataFromRemoteDBNotes();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();

                String s="";

                // The null test is repeated on the worker thread. If the field is no longer null,
                // no request is made and the empty string goes to parsing.
                if(recordCountDB_NOTES==null)
                {
                    // Resetting the value to "0" before the request asks the server for every note
                    // with an id above 0 and clears the null that caused the download.
                    recordCountDB_NOTES="0";
                    s = rh.sendGetRequestParam("http://gk.example/getAllLatestNotes_GK.php?id=", recordCountDB_NOTES);
                }

                return s;
            }
        }
        GetJSON gj = new GetJSON();
        gj.execute();
    }


    private void getJSON() {
        // Mirrors getJSONNotes for MCQs, using the loading dialog, recordCountDB_MCQ and the MCQ
        // endpoint.
        class GetJSON extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(MainActivity.this, "Fetching Data", "Please Wait...!", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog cannot be cancelled, so it stays up until this dismiss or until
                // onDestroy dismisses it.
                loading.dismiss();
                JSON_STRING = s;
                FetchAllDataFromRemoteDB();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();

                String s="";

                // Same rule as the notes task: only a null value leads to a request with id "0",
                // and otherwise an empty string is returned.
                if(recordCountDB_MCQ==null)
                {
                    recordCountDB_MCQ="0";
                    s = rh.sendGetRequestParam("http://gk.example/getAllLatestMCQ_GK.php?id=", recordCountDB_MCQ);
                }

                return s;
            }
        }
        GetJSON gj = new GetJSON();
        gj.execute();
    }

    private void getLastRecordCount()
    {
        // Same last-row-wins scan as getLastRecordCountNotes, applied to the MCQ query and
        // recordCountDB_MCQ.
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();

        Cursor cur1 = dbAdapter.fetchLastRecordCountMCQ();
        if (cur1 != null && cur1.moveToFirst())
        {
            int cnt = cur1.getCount();
            for (int i = 0; i < cnt; i++)
            {
                recordCountDB_MCQ= cur1.getString(0);
                cur1.moveToNext();
            }

        }
        if (cur1 != null)
            cur1.close();
        dbAdapter.close();
    }


    /**
     * Parses the same {"result": [...]} shape as the notes version and inserts each element as one
     * MCQ row, with the same exception behaviour.
     */
    private void FetchAllDataFromRemoteDB() {
        //Parsing the fetched Json String
        int i;

        try {
            JSONObject jsonObject = new JSONObject(JSON_STRING);
            JSONArray result = jsonObject.getJSONArray("result");

            dbAdapter = new DBAdapter(this);
            dbAdapter.open();
            for (i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);

                Integer id = jo.getInt("id");
                String category = jo.getString("category");
                // The remote "set" value is stored in the local sub_category column, and the
                // explanation is read from the key "explanations".
                String sub_category = jo.getString("set");
                String question = jo.getString("question");
                String optionA = jo.getString("optionA");
                String optionB = jo.getString("optionB");
                String optionC = jo.getString("optionC");
                String optionD = jo.getString("optionD");
                String answer = jo.getString("answer");
                String explanation = jo.getString("explanations");

                dbAdapter.insertRecordtoMCQTable(category,sub_category,question,optionA,optionB,optionC,optionD,answer,explanation);

                // Raised only when a larger id arrives, so arrays that are not sorted still leave
                // the maximum. Example: ids 10, 4, 12 give 12.
                if(id > dbKeyValue)
                    dbKeyValue = id;

            }

            if(result.length()>0)
                sendNotification(result.length());

            dbAdapter.close();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a notification whose text includes the new row count. Tapping it opens MainActivity
     * through a PendingIntent.
     */
    private void sendNotification(Integer l_Record_Count)
    {
        String l_Message;

        l_Message = "New "+l_Record_Count+" Question & Answers Added.!";

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.gk_2016_logo)
                        .setContentTitle("GK 2016 - App")
                        .setContentText(l_Message);

        Intent resultIntent = new Intent(this, MainActivity.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(resultPendingIntent);
        // 001 is an octal literal equal to 1. Posting with a fixed id makes a later notification
        // replace an earlier one, so the MCQ and notes notifications share one slot.
        int mNotificationId = 001;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

}
