/*
 * Serves a read-only dictionary database that ships as an app asset: on first open, the asset file
 * is copied over the database file the framework creates, and after that queries read the
 * Dictionary table. Both database getters run that copy when the file is missing, so opendb,
 * getAllWord and getSingleWord each trigger it on first use. Cursors returned here belong to the
 * caller, who closes them and then the helper.
 */
package com.evverio.englishburmesdictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHandler extends SQLiteOpenHelper {

	/**
	 * Used only to test whether the database already exists; the copy itself writes to the path
	 * the framework reports.
	 */
	private static final String DB_PATH = "/data/data/com.evverio.englishburmesdictionary/databases";// Database
																									// Path
	private File dbFile;
	private Context context;
	private String dbName;
	private static final String TABLE_NAME = "Dictionary";
	private static final String KEY_DOCID = "Id";
	private static final String KEY_ENGLISH = "English";
	private static final String KEY_HINDI = "Hindi";

	public DataBaseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		this.dbName = name;
		dbFile = new File(DB_PATH, name);
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// The super call makes the framework create the file and report its path. That connection
		// is closed, the asset bytes are written over the path, and a fresh connection is returned.
		if (!dbFile.exists()) {
			SQLiteDatabase checkDB = super.getWritableDatabase();
			String myPath = checkDB.getPath();
			checkDB.close();
			copyDataBase(myPath);
		}
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if (!dbFile.exists()) {
			SQLiteDatabase checkDB = super.getReadableDatabase();
			String myPath = checkDB.getPath();
			checkDB.close();
			copyDataBase(myPath);
		}
		return super.getReadableDatabase();
	}

	/**
	 * Left empty because the schema and rows arrive with the copied asset; with onUpgrade also
	 * empty, a version change recopies nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void copyDataBase(String dbPath) {
		InputStream assestDB = null;
		OutputStream appDB = null;
		try {
			assestDB = context.getAssets().open(
					"database/" + this.dbName);
			// false opens the file for overwrite, so the copied bytes replace the empty database
			// the framework just made.
			appDB = new FileOutputStream(dbPath, false);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read, for example 1024, then a last partial chunk of 300.
			while ((length = assestDB.read(buffer)) > 0) {
				appDB.write(buffer, 0, length);

			}

			appDB.flush();
			appDB.close();
			assestDB.close();

		} catch (IOException e) {
			// A failed copy removes the database, so the next open copies again, and fails the open.
			context.deleteDatabase(dbName);
			throw new RuntimeException("Error copying database", e);
		} finally {
			// Runs on every path, including after a failed copy; closing a stream that is already
			// closed does nothing.
			try {
				if (appDB != null)
					appDB.close();
				if (assestDB != null)
					assestDB.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void opendb() {
		this.getReadableDatabase();
	}

	public void closebd() {
		this.close();
	}

	public Cursor getAllWord() {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] coloums = { KEY_DOCID, KEY_ENGLISH, KEY_HINDI };
		// Rows come back sorted by English in ascending order, which is the order the word list
		// shows.
		Cursor cursor = db.query(TABLE_NAME, coloums, null, null, null, null,
				KEY_ENGLISH + " ASC");
		return cursor;
	}

	public Cursor getSingleWord(int ID) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] coloums = { KEY_DOCID, KEY_ENGLISH, KEY_HINDI };
		// ID is an int, so the filter becomes a plain number such as Id = 42; an id with no row
		// yields an empty cursor.
		Cursor cursor = db.query(TABLE_NAME, coloums, KEY_DOCID + " = " + ID,
				null, null, null, null);
		return cursor;
	}

	public void showData() {
		Cursor cursor = getAllWord();
		if (cursor.moveToFirst()) {
			do {
				// Columns 1 and 2 follow the projection order: English, then Hindi.
				String data = cursor.getString(1) + "  :  " + cursor.getString(2);
				Log.i("data : ", "" + data);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

}
