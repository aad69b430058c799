/*
 * Binds note titles into DBListActivity and shows a picked note in a dialog.
 */
package com.TorsaVex.GK;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the titles of the notes of the category named by the "category_name" extra, or of every
 * note when there is none. A tap shows the note's title and text.
 */
public class NotesListActivity extends DBListActivity {

	public NotesListActivity() {
		super(Config.KEY_NOTES_TITLE);
	}

	@Override
	Cursor fetchRows(DBAdapter dbAdapter) {
		// getStringExtra, unlike getExtras().getString, accepts an intent with no extras. The null
		// it then returns makes fetchRecords give every note, which is how an intent without a
		// category lists all notes.
		return dbAdapter.fetchRecords(DBAdapter.DATABASE_TABLE_NOTES, Config.KEY_NOTES_CATEGORY,
				getIntent().getStringExtra("category_name"));
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		// Title and text come from the row that the list's cursor holds at that position.
		showDetails(DBAdapter.columnValue(row, Config.KEY_NOTES_TITLE), DBAdapter.columnValue(row, Config.KEY_NOTES_DESC));
	}
}
