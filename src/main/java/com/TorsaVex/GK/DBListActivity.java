/*
 * Template for the list screens. onCreate opens a DBAdapter, asks the subclass's fetchRows for a
 * cursor, and binds the column given to the constructor to one text line per row. Clicks go to the
 * subclass's onItemClick. The cursor stays bound to the list until onDestroy closes it, and then
 * the database.
 */
package com.TorsaVex.GK;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Base of the list screens over database rows: shows one column of the rows that fetchRows gives in
 * activity_category's list, and hands a pick to onItemClick, where getItemAtPosition gives the
 * cursor at the picked row. The cursor and the database stay open until the screen closes.
 */
public abstract class DBListActivity extends Activity implements AdapterView.OnItemClickListener {

	private final String column;
	DBAdapter dbAdapter;
	Cursor cur;

	DBListActivity(String column) {
		this.column = column;
	}

	/**
	 * Called once from onCreate after the database is open; the cursor must include an _id column,
	 * which fetchRecords and fetchCategories supply.
	 */
	abstract Cursor fetchRows(DBAdapter dbAdapter);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = fetchRows(dbAdapter);
		ListView listView = (ListView) findViewById(R.id.listViewCategory);
		// Flag 0 turns off the adapter's automatic requery, so the list shows the rows read at
		// creation.
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_expandable_list_item_1, cur,
				new String[] { column }, new int[] { android.R.id.text1 }, 0));
		listView.setOnItemClickListener(this);
	}

	/** Shows a picked row's details in a dialog. */
	void showDetails(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database because it reads through that connection.
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
