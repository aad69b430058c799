package com.TorsaVex.GK;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every MCQ category held. A pick opens CategoryActivity with that category and the
 * "button_type" extra this screen got.
 */
public class MCQCategoryActivity extends Activity implements AdapterView.OnItemClickListener {

	DBAdapter dbAdapter;
	Cursor cur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		cur = dbAdapter.fetchCategories(DBAdapter.DATABASE_TABLE_MCQ);
		showList(this, cur, Config.KEY_CATEGORY);
	}

	/**
	 * Shows the named column of each row in activity_category's list, and hands the picks to the
	 * activity. The cursor stays open behind the list: getItemAtPosition gives it at the picked row.
	 */
	static <A extends Activity & AdapterView.OnItemClickListener> void showList(A activity, Cursor cur, String column) {
		activity.setContentView(R.layout.activity_category);
		ListView listView = (ListView) activity.findViewById(R.id.listViewCategory);
		listView.setAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_expandable_list_item_1, cur,
				new String[] { column }, new int[] { android.R.id.text1 }, 0));
		listView.setOnItemClickListener(activity);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.putExtra("category_name", DBAdapter.columnValue(row, Config.KEY_CATEGORY));
		intent.putExtra("button_type", getIntent().getExtras().getString("button_type"));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		cur.close();
		dbAdapter.close();
		super.onDestroy();
	}
}
