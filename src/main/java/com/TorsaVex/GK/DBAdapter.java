/*
 * Wraps one SQLite database with two tables, MCQ and NOTES, behind a helper that creates them on
 * first open. A caller builds a DBAdapter and calls open before any query or insert, and close
 * when done. Every query returns a live Cursor that the caller must close. Values always go in as
 * bound ? arguments through rawQuery, query or execSQL, so text containing quotes is stored as
 * given.
 */
package com.TorsaVex.GK;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite cache of the MCQs and notes that the sync code downloads. Both tables are empty at
 * install. Column names are Config's KEY_* names; "set" and "desc" are SQL keywords, so they are
 * quoted.
 */
public class DBAdapter {
	public static final String DATABASE_NAME = "GK";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onCreate runs only
	 * when no database file exists yet.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_TABLE_MCQ = "MCQ";
	public static final String DATABASE_TABLE_NOTES = "NOTES";
	/**
	 * Column of MCQ that holds 1 for a marked question and 0 otherwise; new rows get 0 from the
	 * column default.
	 */
	public static final String KEY_FAVORITE = "favorite";

	private final DatabaseHelper dbHelper;
	/**
	 * Null until open is called; every query, insert and update goes through it.
	 */
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is INTEGER PRIMARY KEY, so when an insert leaves it out, as both insert methods
			// do, SQLite assigns one more than the largest id present.
			db.execSQL("CREATE TABLE MCQ (id INTEGER PRIMARY KEY, category TEXT, \"set\" TEXT, question TEXT, "
					+ "optionA TEXT, optionB TEXT, optionC TEXT, optionD TEXT, answer TEXT, explanations TEXT, "
					+ "favorite INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE NOTES (id INTEGER PRIMARY KEY, category TEXT, sub_category TEXT, "
					+ "\"set\" TEXT, title TEXT, \"desc\" TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() {
		// The first call on a fresh install runs onCreate, so both tables exist before any query.
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		// Closes the helper's connection; db must not be used again until open is called.
		dbHelper.close();
	}

	/** The distinct sets (sub-categories) of one MCQ category. */
	public Cursor fetchAllSubCategory(String category) {
		// The category is bound as an argument rather than joined into the SQL text.
		return db.rawQuery("SELECT DISTINCT \"set\" FROM MCQ WHERE category = ?", new String[] { category });
	}

	public Cursor fetchFavoriteQuestions() {
		// The stored integer is compared with the bound string "1"; SQLite treats them as equal
		// because the column has INTEGER affinity.
		return fetchRecords(DATABASE_TABLE_MCQ, KEY_FAVORITE, "1");
	}

	/** The questions of a set, or every favorite when categoryName is MainActivity.c_Favorite. */
	public Cursor fetchQuestions(String categoryName) {
		// The constant is the receiver of equals, so a null categoryName goes to fetchRecords,
		// where a null value selects every question.
		return MainActivity.c_Favorite.equals(categoryName) ? fetchFavoriteQuestions()
				: fetchRecords(DATABASE_TABLE_MCQ, Config.KEY_SUB_CATEGORY, categoryName);
	}

	/** One row: the highest id, NULL when the table is empty. */
	public Cursor fetchLastRecordCountMCQ() {
		return db.rawQuery("SELECT MAX(id) FROM MCQ", null);
	}

	public Cursor fetchLastRecordCountNotesDB() {
		return db.rawQuery("SELECT MAX(id) FROM NOTES", null);
	}

	/**
	 * The rows of table whose column equals value (every row when value is null), with the id also
	 * as _id for the list adapters.
	 */
	public Cursor fetchRecords(String table, String column, String value) {
		// Selecting "id AS _id" first makes column 0 the id, which the screens read with
		// getLong(0). It also supplies the _id column that the cursor adapters require. The column
		// is quoted because it may be set, a keyword. Rows come ordered by Config.KEY_ID, e.g.
		// notes in the order they were inserted.
		return db.query(table, new String[] { "id AS _id", "*" }, value == null ? null : "\"" + column + "\" = ?",
				value == null ? null : new String[] { value }, null, null, Config.KEY_ID);
	}

	/** The distinct categories of table, each with its lowest id as _id. */
	public Cursor fetchCategories(String table) {
		// The table name is joined into the SQL text, so the shown callers pass only the
		// DATABASE_TABLE_* constants.
		return db.rawQuery("SELECT MIN(id) AS _id, category FROM " + table + " GROUP BY category", null);
	}

	public void insertRecordtoMCQTable(String category, String sub_category, String question, String optionA,
			String optionB, String optionC, String optionD, String answer, String explanation) {
		// id and favorite are left out, so they take the next id and the default 0.
		db.execSQL("INSERT INTO MCQ (category, \"set\", question, optionA, optionB, optionC, optionD, answer, "
				+ "explanations) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { category, sub_category, question, optionA, optionB, optionC, optionD, answer, explanation });
	}

	public void insertRecordtoNOTESTable(String category, String sub_category, String set, String title, String desc) {
		db.execSQL("INSERT INTO NOTES (category, sub_category, \"set\", title, \"desc\") VALUES (?, ?, ?, ?, ?)",
				new Object[] { category, sub_category, set, title, desc });
	}

	/** The value of the named column in the cursor's current row. */
	public static String columnValue(Cursor cur, String column) {
		// column must be one the query selected, otherwise getColumnIndex gives -1.
		return cur.getString(cur.getColumnIndex(column));
	}

	public void updateFavorite(long id, boolean favorite) {
		// The boolean is stored as 1 or 0, matching what fetchFavoriteQuestions looks for; an id
		// with no row changes nothing.
		db.execSQL("UPDATE MCQ SET favorite = ? WHERE id = ?", new Object[] { favorite ? 1 : 0, id });
	}
}
