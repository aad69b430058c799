/*
 * Robolectric tests that seed the database through DBAdapter, start MainActivity and drive each
 * screen by clicking its buttons or list rows. The helpers click, pick and open assert the class
 * of the next started activity and build it from that Intent, so each screen gets the same extras
 * the app passes. The tests rely on Robolectric's fresh application per test, so each one starts
 * with empty tables. No server answers, so the app's downloads fail and store nothing.
 */
package com.TorsaVex.GK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each screen, started from the home screen as a user starts it. No content server runs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The tests check only the start of the toast, with startsWith.
     */
    private static final String NO_FAVORITES = "There are no Favorite questions.";

    /** Stores a question as the sync code does; its right answer is option A, "Right". */
    private static void insertMCQ(String category, String set, String question) {
        // Each helper opens and closes its own adapter, so the rows are written before a screen
        // opens its own connection.
        DBAdapter dbAdapter = new DBAdapter(RuntimeEnvironment.getApplication());
        dbAdapter.open();
        // The answer column holds "Right", the text of option A, which is what QuizActivity
        // compares against.
        dbAdapter.insertRecordtoMCQTable(category, set, question, "Right", "Wrong", "Other", "None", "Right",
                "Why " + question);
        dbAdapter.close();
    }

    private static void insertNote(String category, String title) {
        DBAdapter dbAdapter = new DBAdapter(RuntimeEnvironment.getApplication());
        dbAdapter.open();
        // Sub-category and set are fixed; only the category and the title vary, and the text is
        // "Text of " plus the title.
        dbAdapter.insertRecordtoNOTESTable(category, "Sub", "Set", title, "Text of " + title);
        dbAdapter.close();
    }

    private static MainActivity launchHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SyncTest.waitForDownloads(); // with empty tables the app asks the (absent) server first
        return home;
    }

    /** Clicks a view of from, then opens the activity that the click started, which must be cls. */
    private static <T extends Activity> T click(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        return open(from, cls);
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the queued intent and returns null when nothing was
        // started, which makes the next line fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen holds its rows before the test reads
        // them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The rows that the list screen shows. */
    private static List<String> items(Activity list) {
        // Idling the main looper lets the list lay out its rows; getChildCount counts only the
        // rows laid out, which covers the short lists used here.
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(R.id.listViewCategory);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            items.add(((TextView) listView.getChildAt(i)).getText().toString());
        }
        return items;
    }

    /**
     * The view is null and the id 0; the handlers in DBListActivity's subclasses read only the
     * position.
     */
    private static void pick(Activity list, int position) {
        ((ListView) list.findViewById(R.id.listViewCategory)).performItemClick(null, position, 0);
    }

    /** Picks a list row, then opens the activity that the pick started, which must be cls. */
    private static <T extends Activity> T pick(Activity list, int position, Class<T> cls) {
        pick(list, position);
        return open(list, cls);
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void firstLaunchWithoutServerStoresNothing() throws Exception {
        launchHome(); // RequestHandler returns "" when the connection is refused

        assertEquals(0, SyncTest.count(DBAdapter.DATABASE_TABLE_MCQ));
        assertEquals(0, SyncTest.count(DBAdapter.DATABASE_TABLE_NOTES));
        assertNull(SyncTest.latestNotification());
    }

    @Test
    public void studyButtonListsTheTopicsSetsAndOpensTheStudyScreen() throws Exception {
        insertMCQ("General Knowledge", "GK Set 1", "Q1");
        insertMCQ("General Knowledge", "GK Set 1", "Q2");
        insertMCQ("General Knowledge", "GK Set 2", "Q3");
        insertMCQ("General Science", "GS Set 1", "Q4");

        // The assertion below shows that bSelfStudy1 leads to the General Knowledge sets; Q4's
        // General Science set must not appear.
        CategoryActivity sets = click(launchHome(), R.id.bSelfStudy1, CategoryActivity.class);
        assertEquals(Arrays.asList("GK Set 1", "GK Set 2"), items(sets));
        MCQ_Test_Activity study = pick(sets, 0, MCQ_Test_Activity.class);
        // "1 / 2" because GK Set 1 holds Q1 and Q2; the rest is insertMCQ's fixed options, answer
        // and explanation.
        assertEquals("1 / 2\n\nQ1\n\nA) Right\nB) Wrong\nC) Other\nD) None\n\nAnswer: Right\n\nWhy Q1",
                text(study, R.id.tvMCQ));
        study.findViewById(R.id.bNext).performClick();
        study.findViewById(R.id.bNext).performClick(); // stays on the last
        assertTrue(text(study, R.id.tvMCQ).startsWith("2 / 2\n\nQ2"));
        study.findViewById(R.id.bPrevious).performClick();
        assertTrue(text(study, R.id.tvMCQ).startsWith("1 / 2\n\nQ1"));
    }

    @Test
    public void topicWithoutQuestionsShowsItsToast() throws Exception {
        insertMCQ("General Knowledge", "GK Set 1", "Q1");

        // bSelfStudy4 leads to a category with no rows, so the sets list is empty and a toast says
        // so.
        CategoryActivity sets = click(launchHome(), R.id.bSelfStudy4, CategoryActivity.class);
        assertEquals(Arrays.asList(), items(sets));
        assertEquals("Will add Question & Answers soon...!!!\n\nHappy Learning..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testButtonOpensTheQuizWhichCountsRightAndWrongAnswers() throws Exception {
        insertMCQ("General Science", "GS Set 1", "Q1");
        insertMCQ("General Science", "GS Set 1", "Q2");
        insertMCQ("General Science", "GS Set 1", "Q3");

        // bTest2 leads to General Science, whose only set, at position 0, opens its three
        // questions in the quiz.
        QuizActivity quiz = pick(click(launchHome(), R.id.bTest2, CategoryActivity.class), 0, QuizActivity.class);
        assertEquals("1 / 3\n\nQ1", text(quiz, R.id.tvQuestion));
        ((RadioButton) quiz.findViewById(R.id.rbOptionA)).setChecked(true); // "Right"
        quiz.findViewById(R.id.bNext).performClick();
        ((RadioButton) quiz.findViewById(R.id.rbOptionB)).setChecked(true); // "Wrong"
        quiz.findViewById(R.id.bNext).performClick();
        // Two Next clicks moved from Q1 to Q3 after one right and one wrong choice.
        assertEquals("3 / 3\n\nQ3", text(quiz, R.id.tvQuestion));
        quiz.findViewById(R.id.bNext).performClick(); // no choice
        // Right, wrong and no choice give 1 of 3.
        assertEquals("Your Score: 1 / 3", text(quiz, R.id.tvQuestion));
    }

    @Test
    public void favoritesStudyOpensTheStarredQuestionsAndTheStarUnmarksThem() throws Exception {
        insertMCQ("General Knowledge", "GK Set 1", "Q1");
        insertMCQ("General Knowledge", "GK Set 1", "Q2");
        MainActivity home = launchHome();
        // With no favorite stored, the home button shows a toast instead of starting a screen.
        home.findViewById(R.id.bSelfStudy6).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_FAVORITES));
        assertNull(shadowOf(home).getNextStartedActivity());

        MCQ_Test_Activity study = pick(click(home, R.id.bSelfStudy1, CategoryActivity.class), 0, MCQ_Test_Activity.class);
        // Next moves to Q2, which is unmarked, so the star is empty.
        study.findViewById(R.id.bNext).performClick();
        assertEquals("☆", text(study, R.id.bStar));
        study.findViewById(R.id.bStar).performClick();
        // Moving away and back redraws from the reopened cursor, showing that the flag was
        // written.
        study.findViewById(R.id.bPrevious).performClick();
        study.findViewById(R.id.bNext).performClick();
        assertEquals("★", text(study, R.id.bStar)); // as stored

        MCQ_Test_Activity favorites = click(home, R.id.bSelfStudy6, MCQ_Test_Activity.class);
        // Only Q2 is marked, so the favorites cursor holds one row.
        assertTrue(text(favorites, R.id.tvMCQ).startsWith("1 / 1\n\nQ2"));
        // Unmarking the only favorite leaves none, which closes the favorites screen.
        favorites.findViewById(R.id.bStar).performClick();
        assertTrue(favorites.isFinishing());
        home.findViewById(R.id.bSelfStudy6).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_FAVORITES));
    }

    @Test
    public void favoritesTestOpensTheQuestionsMarkedFromTheQuizMenu() throws Exception {
        insertMCQ("General Knowledge", "GK Set 1", "Q1");
        MainActivity home = launchHome();
        home.findViewById(R.id.bTest6).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_FAVORITES));

        QuizActivity quiz = pick(click(home, R.id.bTest1, CategoryActivity.class), 0, QuizActivity.class);
        // The menu marks Q1, the quiz's current question.
        shadowOf(quiz).clickMenuItem(R.id.action_favorite);

        QuizActivity favorites = click(home, R.id.bTest6, QuizActivity.class);
        assertEquals("1 / 1\n\nQ1", text(favorites, R.id.tvQuestion));
    }

    @Test
    public void latestMCQsListsEveryCategoryAndOpensItsSets() throws Exception {
        insertMCQ("General Knowledge", "GK Set 1", "Q1");
        insertMCQ("General English", "English Set 1", "Q2");

        MCQCategoryActivity categories = click(launchHome(), R.id.bTestNewMCQ, MCQCategoryActivity.class);
        // The categories come from fetchCategories' GROUP BY in the order the query returns them;
        // English comes before Knowledge here.
        assertEquals(Arrays.asList("General English", "General Knowledge"), items(categories));
        CategoryActivity sets = pick(categories, 0, CategoryActivity.class);
        assertEquals(Arrays.asList("English Set 1"), items(sets));
        // MCQCategoryActivity passes on the button_type it got, and here the set pick leads to
        // QuizActivity.
        pick(sets, 0, QuizActivity.class);
    }

    @Test
    public void latestNotesListsTheNoteCategoriesAndTheirNotes() throws Exception {
        insertNote("Polity", "Lok Sabha");
        insertNote("Geography", "Rivers");
        insertNote("Polity", "Rajya Sabha");

        NotesCategoryActivity categories = click(launchHome(), R.id.bSelfStudyNewNotes, NotesCategoryActivity.class);
        assertEquals(Arrays.asList("Geography", "Polity"), items(categories));
        // Position 1 is Polity, the second category; its two notes list in id order.
        NotesListActivity notes = pick(categories, 1, NotesListActivity.class);
        assertEquals(Arrays.asList("Lok Sabha", "Rajya Sabha"), items(notes));
    }

    @Test
    public void gkNotesListsEveryNoteAndShowsOne() throws Exception {
        insertNote("Polity", "Lok Sabha");
        insertNote("Geography", "Rivers");

        NotesListActivity notes = click(launchHome(), R.id.bGKNotes, NotesListActivity.class);
        // bGKNotes starts NotesListActivity without a category, so every note shows, in id order.
        assertEquals(Arrays.asList("Lok Sabha", "Rivers"), items(notes));
        // Picking row 1 shows Rivers in a dialog.
        pick(notes, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rivers", shadowOf(dialog).getTitle().toString());
        assertEquals("Text of Rivers", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void interviewFAQsListsItsQuestionsAndShowsTheAnswer() throws Exception {
        insertMCQ("Interview FAQs", "Interview Set 1", "Tell me about yourself.");
        insertMCQ("General Knowledge", "GK Set 1", "Q1");

        InterviewQAActivity faqs = click(launchHome(), R.id.bInterviewFAQ, InterviewQAActivity.class);
        // Only rows of the Interview FAQs category show; the General Knowledge question is
        // filtered out.
        assertEquals(Arrays.asList("Tell me about yourself."), items(faqs));
        pick(faqs, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message joins insertMCQ's answer "Right" and its explanation with a blank line.
        assertEquals("Right\n\nWhy Tell me about yourself.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void otherLanguageButtonsOpenTheMarket() throws Exception {
        MainActivity home = launchHome();
        home.findViewById(R.id.bDownload_Hindi_Version).performClick();
        Intent hindi = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, hindi.getAction());
        // The data is compared with MainActivity's constant, so the test holds for whatever link
        // it names.
        assertEquals(MainActivity.c_rate_apps_link_Hindi_Version, hindi.getDataString());
        home.findViewById(R.id.bDownload_Kannada_Version).performClick();
        assertEquals(MainActivity.c_rate_apps_link_Kannada_Version, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutMenuShowsTheBundledPage() throws Exception {
        MainActivity home = launchHome();
        // clickMenuItem runs the activity's item handler without opening the menu.
        shadowOf(home).clickMenuItem(R.id.action_about);
        HTMLDetailsDisplay about = open(home, HTMLDetailsDisplay.class);
        assertEquals("file:///android_asset/About.html",
                shadowOf((WebView) about.findViewById(R.id.webViewHTMLDisplay)).getLastLoadedUrl());
        // read returns -1 at the end of the stream, so a positive first byte shows the asset
        // exists and has content.
        assertTrue(about.getAssets().open("About.html").read() > 0);
    }

    @Test
    public void shareMenuSendsTheAppText() throws Exception {
        MainActivity home = launchHome();
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(MainActivity.c_share_app, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackMenuWritesAnEmail() throws Exception {
        MainActivity home = launchHome();
        shadowOf(home).clickMenuItem(R.id.action_feedBack);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(MainActivity.c_email_id, mail.getDataString());
        assertEquals(MainActivity.c_email_subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Back shows the exit dialog; the chosen button is clicked and the looper idled so that its
     * handler runs.
     */
    private static void answerExitDialog(MainActivity home, int button) {
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        MainActivity home = launchHome();
        // Negative dismisses the dialog and keeps the home screen open.
        answerExitDialog(home, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        answerExitDialog(home, DialogInterface.BUTTON_NEUTRAL);
        // Neutral opens the rate link and still does not finish.
        assertEquals(MainActivity.c_rate_apps_link, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());
        answerExitDialog(home, DialogInterface.BUTTON_POSITIVE);
        // Only positive finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
