/*
 * Shows one row per MCQ category from fetchCategories and forwards a pick. The category name and
 * the received button_type are passed on unchanged.
 */
package com.TorsaVex.GK;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists every MCQ category held. A pick opens CategoryActivity with that category and the
 * "button_type" extra this screen got.
 */
public class MCQCategoryActivity extends DBListActivity {

	public MCQCategoryActivity() {
		super(Config.KEY_CATEGORY);
	}

	@Override
	Cursor fetchRows(DBAdapter dbAdapter) {
		// Each row's _id is the lowest question id of its category.
		return dbAdapter.fetchCategories(DBAdapter.DATABASE_TABLE_MCQ);
	}

	public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
		Cursor row = (Cursor) listView.getItemAtPosition(itemPosition);
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.putExtra("category_name", DBAdapter.columnValue(row, Config.KEY_CATEGORY));
		// This screen must be started with extras; getString gives null when button_type is
		// absent, and that null is passed on as is.
		intent.putExtra("button_type", getIntent().getExtras().getString("button_type"));
		startActivity(intent);
	}
}
