package com.TorsaVex.GK;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the titles of the notes of the category named by the "category_name" extra, or of every
 * note when there is none. A tap shows the note's title and text.
 */
public class NotesListActivity extends Activity implements AdapterView.OnItemClickListener {

	DBAdapter dbAdapter;
	Cursor cur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchRecords(DBAdapter.DATABASE_TABLE_NOTES, Config.KEY_NOTES_CATEGORY,
				getIntent().getStringExtra("category_name"));
		MCQCategoryActivity.showList(this, cur, Config.KEY_NOTES_TITLE);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		new AlertDialog.Builder(this)
				.setTitle(DBAdapter.columnValue(row, Config.KEY_NOTES_TITLE))
				.setMessage(DBAdapter.columnValue(row, Config.KEY_NOTES_DESC))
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
