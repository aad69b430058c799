/*
 * Robolectric tests of how MainActivity and FetchRemoteDBDataService download MCQs and notes from
 * ContentServer into the local database, judged by DBAdapter row counts, dialogs and the
 * notification under id 1. A fresh ContentServer runs for each test. The helpers decide when the
 * AsyncTasks run: waitForDownloads lets them run freely and then waits for them. holdDownloads
 * must be called before the tasks are queued; runDownloads then runs exactly two of them and
 * clears the override. onPostExecute runs when a helper idles the main looper.
 */
package com.TorsaVex.GK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import contentserver.ContentServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The downloads from the content server stand-in (18 MCQs, 4 notes in its sample data). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void startServer() throws Exception {
        // The server binds a fixed loopback port, so it is started per test and stopped
        // afterwards; a second start without the stop would fail to bind that port.
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Waits until the AsyncTasks queued so far have fetched, then runs their onPostExecute. */
    static void waitForDownloads() throws Exception {
        // A no-op task on the serial executor can only finish after every task queued before it,
        // so get returns once all earlier downloads have done their background work, or throws
        // TimeoutException after 20 seconds.
        FutureTask<Void> done = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(20, TimeUnit.SECONDS);
        // The finished tasks post their results to the main looper, and idling it here delivers
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From now on, AsyncTasks wait in the returned queue until runDownloads runs them. */
    static BlockingQueue<Runnable> holdDownloads() {
        BlockingQueue<Runnable> downloads = new LinkedBlockingQueue<Runnable>();
        // Each execute call lands in the queue instead of starting, so a test can act before any
        // download runs.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        return downloads;
    }

    /** Runs the MCQ download, then the notes download, once queued, and then their onPostExecute. */
    static void runDownloads(BlockingQueue<Runnable> downloads) throws Exception {
        // Each poll waits up to 20 seconds for the next queued task and runs it on the test thread
        // in queue order; if none arrives, poll gives null and run fails the test with a
        // NullPointerException.
        downloads.poll(20, TimeUnit.SECONDS).run();
        downloads.poll(20, TimeUnit.SECONDS).run();
        // The override is cleared before idling, so any AsyncTask started after this point runs on
        // the normal executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service that the intent names; its thread queues both downloads. */
    static void runService(Intent intent) throws Exception {
        // The queue is set up before the service starts, so the downloads its thread queues are
        // caught rather than run.
        BlockingQueue<Runnable> downloads = holdDownloads();
        // create then startCommand with flags 0 and start id 1 drive the service by hand, because
        // Robolectric only records startService calls and never runs them.
        Robolectric.buildService(FetchRemoteDBDataService.class, intent).create().startCommand(0, 1);
        runDownloads(downloads);
    }

    static int count(String table) {
        DBAdapter dbAdapter = new DBAdapter(RuntimeEnvironment.getApplication());
        dbAdapter.open();
        // Counts every record in the table's cursor; the cursor and adapter are closed before
        // returning, so each count leaves nothing open between calls.
        Cursor cur = dbAdapter.fetchRecords(table, null, null);
        int count = cur.getCount();
        cur.close();
        dbAdapter.close();
        return count;
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Both sync classes post under id 1, each notification replacing the one before. */
    static Notification latestNotification() {
        // Gives null when nothing is posted under id 1, which the tests use to show that no
        // notification was sent.
        return shadowOf(notificationManager()).getNotification(1);
    }

    @Test
    public void firstLaunchDownloadsEveryMCQAndNote() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs the activity through create, start and resume; on this first launch it
        // shows the fetching dialog while the downloads run.
        AlertDialog fetching = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fetching Data", shadowOf(fetching).getTitle().toString());
        waitForDownloads();

        // The dialog is dismissed once the downloads are handled, and both counts equal the full
        // sample totals because the local database started empty.
        assertFalse(fetching.isShowing());
        assertEquals(18, count(DBAdapter.DATABASE_TABLE_MCQ));
        assertEquals(4, count(DBAdapter.DATABASE_TABLE_NOTES));
        // The notes batch is handled last, and its notification replaces the MCQ batch's.
        assertEquals("New 4 Question & Answers Added.!", shadowOf(latestNotification()).getContentText());
    }

    @Test
    public void leavingHomeDuringTheFirstDownloadClosesItsDialogsAndStillStoresTheRows() throws Exception {
        BlockingQueue<Runnable> downloads = holdDownloads();
        // The activity is destroyed while both downloads are still held in the queue, so their
        // onPostExecute runs only after the activity is gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Every dialog shown so far must have been closed by the destroy, not left showing.
        for (Dialog fetching : ShadowDialog.getShownDialogs()) {
            assertFalse(fetching.isShowing());
        }
        runDownloads(downloads);
        assertEquals(18, count(DBAdapter.DATABASE_TABLE_MCQ));
        assertEquals(4, count(DBAdapter.DATABASE_TABLE_NOTES));
    }

    @Test
    public void serviceStartedByHomeFetchesOnlyRowsAfterTheLocalHighestId() throws Exception {
        DBAdapter dbAdapter = new DBAdapter(RuntimeEnvironment.getApplication());
        dbAdapter.open();
        // Two MCQs and one note make the database non-empty, so MainActivity starts the service.
        dbAdapter.insertRecordtoMCQTable("General Knowledge", "GK Set 1", "Q1", "A", "B", "C", "D", "A", "E");
        dbAdapter.insertRecordtoMCQTable("General Knowledge", "GK Set 1", "Q2", "A", "B", "C", "D", "A", "E");
        dbAdapter.insertRecordtoNOTESTable("Geography", "Rivers", "Geography Set 1", "T1", "D1");
        dbAdapter.close();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FetchRemoteDBDataService.class.getName(), started.getComponent().getClassName());

        // The service asks only for rows after the local highest ids, so the totals reach 18 and 4
        // without duplicates, and the notes batch, handled last, reports 4 − 1 = 3 new rows.
        runService(started);
        assertEquals(18, count(DBAdapter.DATABASE_TABLE_MCQ));
        assertEquals(4, count(DBAdapter.DATABASE_TABLE_NOTES));
        assertEquals("New 3 MCQs & Notes Added.!", shadowOf(latestNotification()).getContentText());

        // Nothing new: nothing stored, no notification.
        notificationManager().cancelAll();
        // The first run's notification is cleared beforehand, so a null result below shows that
        // the second run, now level with the server, posted nothing.
        runService(started);
        assertEquals(18, count(DBAdapter.DATABASE_TABLE_MCQ));
        assertNull(latestNotification());
    }

    @Test
    public void serviceOnAnEmptyDatabaseIsRefusedAndStoresNothing() throws Exception {
        // MAX(id) of an empty table is NULL, so the service asks for id=null, which the server
        // refuses; RequestHandler then returns "", which is not the expected JSON.
        runService(new Intent(RuntimeEnvironment.getApplication(), FetchRemoteDBDataService.class));

        assertEquals(0, count(DBAdapter.DATABASE_TABLE_MCQ));
        assertEquals(0, count(DBAdapter.DATABASE_TABLE_NOTES));
        // A refused request ends with no notification under id 1.
        assertNull(latestNotification());
    }
}
