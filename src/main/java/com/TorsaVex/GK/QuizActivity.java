/*
 * Walks a question cursor forward once, loading the four options into the radio buttons by pairing
 * OPTION_KEYS with OPTION_IDS. Each Next compares the checked button's text with the answer column
 * and adds to score. It then advances, or on the last row replaces the question with the score and
 * disables further input. The favorite menu writes the flag for the current row through the same
 * DBAdapter, which stays open until onDestroy.
 */
package com.TorsaVex.GK;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Test screen: asks the questions of the set named by the "category_name" extra (every favorite
 * for "Favorite") one at a time with four choices. Next scores the choice against the answer, which
 * holds the right option's text; after the last question the score shows. The menu's "Mark
 * Favorite" marks the current question.
 */
public class QuizActivity extends Activity implements View.OnClickListener {

	/**
	 * Index i of OPTION_KEYS fills the radio button at index i of OPTION_IDS, so the two arrays
	 * must keep the same length and order.
	 */
	private static final String[] OPTION_KEYS = { Config.KEY_OPTION_A, Config.KEY_OPTION_B,
			Config.KEY_OPTION_C, Config.KEY_OPTION_D };
	private static final int[] OPTION_IDS = { R.id.rbOptionA, R.id.rbOptionB, R.id.rbOptionC, R.id.rbOptionD };

	DBAdapter dbAdapter;
	Cursor cur;
	/**
	 * Counts right answers; the cursor only moves forward, so it is never reset.
	 */
	int score = 0;
	TextView tvQuestion;
	RadioGroup rgOptions;
	Button bNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		rgOptions = (RadioGroup) findViewById(R.id.rgOptions);
		bNext = (Button) findViewById(R.id.bNext);
		bNext.setOnClickListener(this);

		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchQuestions(getIntent().getExtras().getString("category_name"));
		cur.moveToFirst();
		showQuestion();
	}

	private void showQuestion() {
		tvQuestion.setText((cur.getPosition() + 1) + " / " + cur.getCount() + "\n\n"
				+ DBAdapter.columnValue(cur, Config.KEY_QUESTION));
		for (int i = 0; i < OPTION_IDS.length; i++) {
			((RadioButton) findViewById(OPTION_IDS[i])).setText(DBAdapter.columnValue(cur, OPTION_KEYS[i]));
		}
		// Clearing the check means a choice made for the previous question is not scored against
		// this one.
		rgOptions.clearCheck();
	}

	@Override
	public void onClick(View view) {
		// No choice scores nothing. findViewById(-1) is null.
		RadioButton checked = (RadioButton) findViewById(rgOptions.getCheckedRadioButtonId());
		// The comparison is by exact text: option A "Right" scores against the answer "Right", but
		// a difference in case or spacing does not.
		if (checked != null && checked.getText().toString().equals(DBAdapter.columnValue(cur, Config.KEY_ANSWER))) {
			score++;
		}
		// isLast is checked after scoring, so the last answer counts before the total shows; e.g.
		// one right of three gives "Your Score: 1 / 3".
		if (cur.isLast()) {
			tvQuestion.setText("Your Score: " + score + " / " + cur.getCount());
			rgOptions.setVisibility(View.GONE);
			// Disabling Next stops further clicks, which would score the last question again.
			bNext.setEnabled(false);
		} else {
			cur.moveToNext();
			showQuestion();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_quiz, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_favorite) {
			// Column 0 is the id. This only sets the flag; the quiz has no unmark.
			dbAdapter.updateFavorite(cur.getLong(0), true);
			Toast.makeText(this, "Marked as Favorite", Toast.LENGTH_SHORT).show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
