/*
 * Plugs the question column and a category filter into DBListActivity; the pick handler reads the
 * answer and the explanation from the same row cursor.
 */
package com.TorsaVex.GK;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the questions whose category is named by the "category_name" extra. A tap shows the answer
 * and the explanation.
 */
public class InterviewQAActivity extends DBListActivity {

	public InterviewQAActivity() {
		super(Config.KEY_QUESTION);
	}

	@Override
	Cursor fetchRows(DBAdapter dbAdapter) {
		// getExtras() is used without a check, so the starting intent must carry extras. A missing
		// category_name yields null, which fetchRecords turns into every question.
		return dbAdapter.fetchRecords(DBAdapter.DATABASE_TABLE_MCQ, Config.KEY_CATEGORY,
				getIntent().getExtras().getString("category_name"));
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		// The message is the answer, a blank line, then the explanation, e.g. "Right\n\nWhy Q1".
		showDetails(DBAdapter.columnValue(row, Config.KEY_QUESTION), DBAdapter.columnValue(row, Config.KEY_ANSWER)
				+ "\n\n" + DBAdapter.columnValue(row, Config.KEY_EXPLANATION));
	}
}
