package com.TorsaVex.GK;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the categories of the notes held. A pick opens NotesListActivity with that category.
 */
public class NotesCategoryActivity extends Activity implements AdapterView.OnItemClickListener {

	DBAdapter dbAdapter;
	Cursor cur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchCategories(DBAdapter.DATABASE_TABLE_NOTES);
		MCQCategoryActivity.showList(this, cur, Config.KEY_NOTES_CATEGORY);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		Intent intent = new Intent(this, NotesListActivity.class);
		intent.putExtra("category_name", DBAdapter.columnValue(row, Config.KEY_NOTES_CATEGORY));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
