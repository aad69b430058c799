/*
 * Robolectric runner that starts ContentServer and launches whichever activity the package's
 * launch intent names. It waits for the app's downloads, then runs the service the app started.
 * Finally it prints the visible texts of the home screen, the row counts of both tables and the
 * latest notification's text. The server is stopped in finally, so a failure partway still stops
 * it.
 */
package com.TorsaVex.GK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README), not a test: runs the app in Robolectric against the content server
 * stand-in and prints what the home screen shows and what arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class GkStart {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest, so the home activity is found without
            // naming it here.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The downloads are awaited first, and only then is the next started service taken
            // from the application and run.
            SyncTest.waitForDownloads();
            SyncTest.runService(shadowOf(app).getNextStartedService());

            System.out.println("== Home screen (" + home.getClass().getSimpleName() + ")");
            print(home.getWindow().getDecorView());
            System.out.println("== Arrived");
            System.out.println("MCQ rows: " + SyncTest.count(DBAdapter.DATABASE_TABLE_MCQ));
            System.out.println("NOTES rows: " + SyncTest.count(DBAdapter.DATABASE_TABLE_NOTES));
            Notification notification = SyncTest.latestNotification();
            // latestNotification gives null when nothing was posted, which prints as "none".
            System.out.println("Notification: " + (notification == null ? "none" : shadowOf(notification).getContentText()));
        } finally {
            ContentServer.stop();
        }
    }

    /**
     * Depth-first walk of the view tree; a view that is not visible skips its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print too; a TextView with empty text prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
