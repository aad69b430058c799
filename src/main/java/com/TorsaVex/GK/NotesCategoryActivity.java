/*
 * Lists one row per note category, drawn by fetchCategories from the NOTES table, and opens the
 * note list for a picked category. The category column is both the shown text and the value passed
 * on as category_name.
 */
package com.TorsaVex.GK;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the categories of the notes held. A pick opens NotesListActivity with that category.
 */
public class NotesCategoryActivity extends DBListActivity {

	public NotesCategoryActivity() {
		super(Config.KEY_NOTES_CATEGORY);
	}

	@Override
	Cursor fetchRows(DBAdapter dbAdapter) {
		// fetchCategories groups by a column named category, and the list and the pick read
		// Config.KEY_NOTES_CATEGORY from that cursor, so the two names must agree.
		return dbAdapter.fetchCategories(DBAdapter.DATABASE_TABLE_NOTES);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		Intent intent = new Intent(this, NotesListActivity.class);
		intent.putExtra("category_name", DBAdapter.columnValue(row, Config.KEY_NOTES_CATEGORY));
		startActivity(intent);
	}
}
