package com.TorsaVex.GK;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the questions whose category is named by the "category_name" extra. A tap shows the answer
 * and the explanation.
 */
public class InterviewQAActivity extends Activity implements AdapterView.OnItemClickListener {

	DBAdapter dbAdapter;
	Cursor cur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchRecords(DBAdapter.DATABASE_TABLE_MCQ, Config.KEY_CATEGORY,
				getIntent().getExtras().getString("category_name"));
		MCQCategoryActivity.showList(this, cur, Config.KEY_QUESTION);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		new AlertDialog.Builder(this)
				.setTitle(DBAdapter.columnValue(row, Config.KEY_QUESTION))
				.setMessage(DBAdapter.columnValue(row, Config.KEY_ANSWER) + "\n\n"
						+ DBAdapter.columnValue(row, Config.KEY_EXPLANATION))
				.setPositiveButton("OK", null)
				.show();
	}

	@Override
	protected void onDestroy() {
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
