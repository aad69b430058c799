package com.TorsaVex.GK;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that downloads MCQs and notes newer than the local record counts. It stores them
 * in SQLite and posts a notification when anything arrived.
 */
public class FetchRemoteDBDataService extends Service {

    public static final String c_General_Knowledge = "General Knowledge";
    public static final String c_General_Science = "General Science";
    public static final String c_General_English = "General English";
    public static final String c_General_Aptitude = "General Aptitude";
    public static final String c_Constitution_India = "Constitution of India";
	public static final String  c_Current_Affairs = "Current Affairs";

    private static final String TAG = "HelloService";

    private boolean isRunning = false;
    DBAdapter dbAdapter;
    private String JSON_STRING;
    /**
     * Highest remote id seen across both MCQ and notes batches. It is static, so it outlives a
     * single service instance.
     */
    public static Integer dbKeyValue = 0;
    /**
     * Kept as strings because they are sent as the request parameter. "0" asks for everything from
     * the start.
     */
    public static String recordCountDB_MCQ = "0";
    public static String recordCountDB_QA = "0";
    public static String recordCountDB_NOTES = "0";
    public Integer recordCountDB_MCQ_Download = 0;
    public Integer recordCountDB_NOTES_Download = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i(TAG, "Service onBind");
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.i(TAG, "Service onCreate");
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(TAG, "Service onStartCommand");

        // For time consuming an long tasks you can launch a new thread here...
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //Get Latest Record Count from DB
                getLastRecordCount();
                getJSON();
                getLastRecordCountNotes();
                getJSONNotes();
            }
        }
        ).start();

        // If the process is killed, the system may recreate the service and call onStartCommand
        // again, repeating the whole sync.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        isRunning = false;

        Log.i(TAG, "Service onDestroy");
    }


    // Get JSON & Store into SQLITE DB STARTS

	private void getJSONNotes() {
		//creating a new AsyncTask and passing absolute path of the JSON script
        class GetJSON extends AsyncTask<Void, Void, String> {

            //this method will be called before execution
            //you can display a progress bar or something
            //so that user can understand that he should wait
            //as network operation may take some time
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            //this method will be called after execution
            //so here we are storing the json string
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                // JSON_STRING is shared by the MCQ and notes tasks. It is set immediately before
                // parsing, so each parse reads its own response.
                JSON_STRING = s;
                //Store Into SqlLiteDB
                FetchAllDataFromRemoteDBNotes();
                // The notes download is queued after the MCQ one, so both batches are stored now.
                stopSelf();

            }
            //in this method we are fetching the json string
            @Override
            protected String doInBackground(Void... params)
            {
                RequestHandler rh = new RequestHandler();
                // Uses the notes count read by getLastRecordCountNotes. The value sent is whatever
                // is set when the task runs.
                String s = rh.sendGetRequestParam(Config.URL_GET_ALL_NOTES_DELTA, recordCountDB_NOTES);
                return s;
            }
        }
        GetJSON gj = new GetJSON();
        gj.execute();
		
	}

	private void getLastRecordCountNotes() {
		// Create an instance of DB Adapter class.
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
        Cursor cur1 = dbAdapter.fetchLastRecordCountNotesDB();
        if (cur1 != null) {
        if(cur1.moveToFirst()){
            for (int i =0 ; i<cur1.getCount(); i++){
            	// Keeps the first column of the last row. The query is expected to return a single
            	// row.
            	recordCountDB_NOTES = cur1.getString(0);
            cur1.moveToNext();
            }
          }
        }
        if (cur1 != null)
            cur1.close();
        dbAdapter.close();
		
	}

	private void FetchAllDataFromRemoteDBNotes() {
		
        try
        {
            //getting the whole json object from the response
            JSONObject jsonObject = new JSONObject(JSON_STRING);

            //we have the array named result inside the object
            //so here we are getting that json array
            JSONArray result = jsonObject.getJSONArray(Config.TAG_JSON_ARRAY);

            //Declaring the fields of each record
            String category = "";
            String sub_category="";
            Integer id;

            // Create an instance of DB Adapter class.
            dbAdapter = new DBAdapter(this);
            dbAdapter.open();
            
            // Size of this batch only. It is not added to earlier batches.
            recordCountDB_NOTES_Download = result.length();
            
            //looping through all the elements in json array
            for(int i = 0; i<result.length(); i++)
            {

                //getting json object from the json array
                JSONObject jo = result.getJSONObject(i);

                // Get the whole details of the notes and load into DB.
                id = jo.getInt("id");
                category =  jo.getString(Config.TAG_CATEGORY);
                sub_category =  jo.getString(Config.TAG_SUB_CATEGORY);
                String set =  jo.getString(Config.TAG_SET);
                String title = jo.getString(Config.TAG_TITLE);
                String desc =  jo.getString(Config.TAG_DESC);
                
                dbAdapter.insertRecordtoNOTESTable(category, sub_category, set, title, desc);
                
                // Tracks the maximum id, so rows arriving out of order still leave dbKeyValue at
                // the largest.
                if(id > dbKeyValue) {
                dbKeyValue = id;
                }
            }
            // An empty batch posts no notification.
            if(result.length()>0) {
            	sendNotification(result.length());
            }
            dbAdapter.close();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
	
	   /**
	    * Posts one combined count. For example, 3 MCQs and 2 notes give "New 5 MCQs & Notes
	    * Added.!".
	    */
	   private void sendNotification(Integer l_Record_Count_MCQ,
				Integer l_Record_Count_Notes) {
			Integer count = l_Record_Count_MCQ + l_Record_Count_Notes;
			String l_Message="New "+count+" MCQs & Notes Added.!";
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this)
			        .setSmallIcon(R.drawable.gk_2016_logo)
			        .setContentTitle("GK 2016 - App")
			        .setContentText(l_Message);
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(this, MainActivity.class);

			PendingIntent resultPendingIntent =

				    PendingIntent.getActivity(
				    this, 
				    0,
				    resultIntent,
				    PendingIntent.FLAG_UPDATE_CURRENT
				);
			
			mBuilder.setContentIntent(resultPendingIntent);
			int mNotificationId = 1;
			// Gets an instance of the NotificationManager service
			NotificationManager mNotifyMgr = 
			        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Builds the notification and issues it.
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
		}

	private void sendNotification(Integer l_Record_Count) {
		String l_Message="New "+l_Record_Count+" MCQs & Notes Added.!";
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.gk_2016_logo)
		        .setContentTitle("GK 2016 - App")
		        .setContentText(l_Message);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MainActivity.class);

		PendingIntent resultPendingIntent =

			    PendingIntent.getActivity(
			    this, 
			    0,
			    resultIntent,
			    PendingIntent.FLAG_UPDATE_CURRENT
			);
		
		mBuilder.setContentIntent(resultPendingIntent);
		// The fixed id 1 means the MCQ and notes notifications replace each other. Only the batch
		// handled last stays visible.
		int mNotificationId = 1;
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = 
		        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}

	private void getLastRecordCount() {
		// Create an instance of DB Adapter class.
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
        Cursor cur1 = dbAdapter.fetchLastRecordCountMCQ();
        if (cur1 != null) {
        if(cur1.moveToFirst()){
            for (int i =0 ; i<cur1.getCount(); i++){
            	recordCountDB_MCQ = cur1.getString(0);
            cur1.moveToNext();
            }
          }
        }
        if (cur1 != null)
            cur1.close();
        dbAdapter.close();
		
	}

	private void getJSON()
    {
        //creating a new AsyncTask and passing absolute path of the JSON script
        class GetJSON extends AsyncTask<Void, Void, String> {

            //this method will be called before execution
            //you can display a progress bar or something
            //so that user can understand that he should wait
            //as network operation may take some time
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            //this method will be called after execution
            //so here we are storing the json string
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                JSON_STRING = s;
                //Store Into SqlLiteDB
                FetchAllDataFromRemoteDB();

            }
            //in this method we are fetching the json string
            @Override
            protected String doInBackground(Void... params)
            {
                RequestHandler rh = new RequestHandler();
                // Uses the MCQ count read by getLastRecordCount.
                String s = rh.sendGetRequestParam(Config.URL_GET_ALL_DELTA, recordCountDB_MCQ);
                return s;
            }
        }
        GetJSON gj = new GetJSON();
        gj.execute();
    }

    //THIS METHOD WILL PULL DATA FROM REMOTE SERVER AND STORE INTO SQLITE DB FOR CACHEING
    private void FetchAllDataFromRemoteDB()

    {

        try
        {
            //getting the whole json object from the response
            JSONObject jsonObject = new JSONObject(JSON_STRING);

            //we have the array named result inside the object
            //so here we are getting that json array
            JSONArray result = jsonObject.getJSONArray(Config.TAG_JSON_ARRAY);

            //Declaring the fields of each record
            String category = "";
            String sub_category="";
            Integer id;
            String question = "";
            String optionA= "";
            String optionB = "";
            String optionC = "";
            String optionD = "";
            String answer = "";
            String explanation = "";

            // Create an instance of DB Adapter class.
            dbAdapter = new DBAdapter(this);
            dbAdapter.open();
            recordCountDB_MCQ_Download = result.length();
            //looping through all the elements in json array
            for(int i = 0; i<result.length(); i++)
            {

                //getting json object from the json array
                JSONObject jo = result.getJSONObject(i);

                // Get the whole details of the MCQ and load into DB.
                id = jo.getInt(Config.TAG_ID);
                category =  jo.getString(Config.TAG_CATEGORY);
                // The MCQ sub-category is read from the "set" key, not "sub_category".
                sub_category =  jo.getString(Config.TAG_SET);
                question =  jo.getString(Config.TAG_QUESTION);
                optionA = jo.getString(Config.TAG_OPTION_A);
                optionB = jo.getString(Config.TAG_OPTION_B);
                optionC = jo.getString(Config.TAG_OPTION_C);
                optionD = jo.getString(Config.TAG_OPTION_D);
                answer = jo.getString(Config.TAG_ANSWER);
                explanation = jo.getString(Config.TAG_EXPLANATION);

                dbAdapter.insertRecordtoMCQTable(category, sub_category, question, 	optionA, optionB, optionC, optionD, answer, explanation);
                if(id > dbKeyValue) {
                dbKeyValue = id;
                }
            }
            // Only a non-empty batch triggers the notification.
            if(result.length()>0) {
            	sendNotification(result.length());
            }
            dbAdapter.close();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
