/*
 * Keeps viewed words in a History table of a framework-managed database, through one shared db
 * field that open sets and close releases. Every query and write method opens the connection
 * itself. addEntry, hasEntry and deleteEntry close it again, while getAllWord and getSingleWord
 * leave it open for their cursor, so the caller closes the cursor and then this helper.
 */
package com.evverio.englishburmesdictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDataBaseHandler extends SQLiteOpenHelper {
	private static final String TABLE_NAME = "History";
	private static final String KEY_ID = "Id";
	private static final String KEY_SUBID = "SubId";
	private static final String KEY_ENGLISH = "English";
	private static final String KEY_HINDI = "Hindi";

	private SQLiteDatabase db;

	public HistoryDataBaseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Id is the table's own autoincrement key; SubId holds the ListModel id passed to
		// addEntry, and lookups match on it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_SUBID
				+ " INTEGER, " + KEY_ENGLISH + " TEXT," + KEY_HINDI + " TEXT"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because of IF NOT EXISTS, this does nothing when the table is present, so existing
		// history survives a version change.
		onCreate(db);
	}

	public HistoryDataBaseHandler open() throws SQLException {
		db = this.getWritableDatabase();
		return this;
	}

	@Override
	public void close() {
		// Requires open to have run, since db is set only there.
		db.close();
	}

	public void addEntry(ListModel listModel) {
		// Inserts only when no row has this SubId yet, so repeat views add no duplicates.
		// hasEntry closes the database, which is why it is reopened here.
		if (!hasEntry(listModel.getId())) {
			open();
			ContentValues values = new ContentValues();
			values.put(KEY_SUBID, listModel.getId());
			values.put(KEY_ENGLISH, listModel.getEnglish());
			values.put(KEY_HINDI, listModel.getHindi());
			db.insert(TABLE_NAME, null, values);
			close();
		}
	}

	public Cursor getAllWord() {
		this.open();
		String[] coloums = { KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI };
		Cursor cursor = db.query(TABLE_NAME, coloums, null, null, null, null,
				null);
		return cursor;
	}

	public Cursor getSingleWord(int ID) {
		this.open();
		String[] coloums = { KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI };
		Cursor cursor = db.query(TABLE_NAME, coloums, KEY_SUBID + " = " + ID,
				null, null, null, null);
		return cursor;
	}

	private Boolean hasEntry(int ID) {
		this.open();
		String[] coloums = { KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI };
		Cursor cursor = db.query(TABLE_NAME, coloums, KEY_SUBID + " = " + ID,
				null, null, null, null);
		// Both branches close the cursor and the connection before answering.
		if (cursor.getCount() > 0) {
			cursor.close();
			close();
			return true;
		} else {
			cursor.close();
			close();
			return false;
		}
	}

	public void deleteEntry() {
		this.open();
		// A null where clause deletes every row.
		db.delete(TABLE_NAME, null, null);
		this.close();
	}
}
