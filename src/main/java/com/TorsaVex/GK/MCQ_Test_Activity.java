/*
 * Pages through a question cursor from fetchQuestions, rendering the current row into one text
 * view and a star button. Previous and Next move the cursor, held at its ends. The star writes the
 * favorite flag, then reopens the cursor and restores the position, so the shown flag matches the
 * database. The cursor and the database opened in onCreate are closed in onDestroy.
 */
package com.TorsaVex.GK;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Study screen: shows the questions of the set named by the "category_name" extra (every favorite
 * for "Favorite") one at a time, with the answer and the explanation. The star marks or unmarks
 * the question as a favorite.
 */
public class MCQ_Test_Activity extends Activity implements View.OnClickListener {

	DBAdapter dbAdapter;
	Cursor cur;
	/**
	 * Kept so that the star handler can run the same query again.
	 */
	String categoryName;
	TextView tvMCQ;
	Button bStar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcq_test);
		tvMCQ = (TextView) findViewById(R.id.tvMCQ);
		bStar = (Button) findViewById(R.id.bStar);
		bStar.setOnClickListener(this);
		findViewById(R.id.bPrevious).setOnClickListener(this);
		findViewById(R.id.bNext).setOnClickListener(this);

		categoryName = getIntent().getExtras().getString("category_name");
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchQuestions(categoryName);
		// showQuestion reads the current row, so the set must have at least one question.
		cur.moveToFirst();
		showQuestion();
	}

	private void showQuestion() {
		// The position is zero-based, so the header for the first of two rows is "1 / 2".
		tvMCQ.setText((cur.getPosition() + 1) + " / " + cur.getCount() + "\n\n"
				+ DBAdapter.columnValue(cur, Config.KEY_QUESTION) + "\n\n"
				+ "A) " + DBAdapter.columnValue(cur, Config.KEY_OPTION_A) + "\n"
				+ "B) " + DBAdapter.columnValue(cur, Config.KEY_OPTION_B) + "\n"
				+ "C) " + DBAdapter.columnValue(cur, Config.KEY_OPTION_C) + "\n"
				+ "D) " + DBAdapter.columnValue(cur, Config.KEY_OPTION_D) + "\n\n"
				+ "Answer: " + DBAdapter.columnValue(cur, Config.KEY_ANSWER) + "\n\n"
				+ DBAdapter.columnValue(cur, Config.KEY_EXPLANATION));
		// The favorite column is read as a string, "1" when marked; the button text then decides
		// what the next star click stores.
		bStar.setText("1".equals(DBAdapter.columnValue(cur, DBAdapter.KEY_FAVORITE)) ? "★" : "☆");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bPrevious:
			// Held at 0, so Previous on the first question redraws it.
			cur.moveToPosition(Math.max(cur.getPosition() - 1, 0));
			break;
		case R.id.bNext:
			// Held at count - 1; e.g. with two questions at position 1, Next stays on 1.
			cur.moveToPosition(Math.min(cur.getPosition() + 1, cur.getCount() - 1));
			break;
		case R.id.bStar:
			// The questions are read again so that the star shows the stored flag. Over favorites,
			// an unmarked question leaves the list, and the screen closes when none is left.
			int position = cur.getPosition();
			// Column 0 is the id from fetchRecords' "id AS _id". An empty star means unmarked, so
			// the click stores the opposite of what is shown.
			dbAdapter.updateFavorite(cur.getLong(0), "☆".equals(bStar.getText().toString()));
			cur.close();
			cur = dbAdapter.fetchQuestions(categoryName);
			if (cur.getCount() == 0) {
				finish();
				return;
			}
			// If the list shrank, the position drops to the new last row; e.g. unmarking the last
			// of three favorites at position 2 leaves two rows and position 1.
			cur.moveToPosition(Math.min(position, cur.getCount() - 1));
			break;
		}
		showQuestion();
	}

	@Override
	protected void onDestroy() {
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
