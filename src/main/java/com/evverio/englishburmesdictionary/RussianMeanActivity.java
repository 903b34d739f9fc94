/*
 * Reads one row through DataBaseHandler and copies it into a ListModel. That model becomes both
 * the title and the only row of the MyListMeanAdapter list, and is passed to
 * HistoryDataBaseHandler. When no row matches the id, the title is left as it was, nothing is
 * recorded and the list is empty. Analytics start and stop calls bracket the activity's visible
 * lifetime.
 */
package com.evverio.englishburmesdictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Shows the word whose id the list screens put into ListModel.TableId, with its meaning, and
 * records it in the history.
 */
public class RussianMeanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_russian_mean);

		DataBaseHandler dbHandler = new DataBaseHandler(getApplicationContext(),
				"Russian.sqlite", null, 2);
		Cursor curs = dbHandler.getSingleWord(ListModel.TableId);
		ArrayList<ListModel> results = new ArrayList<ListModel>();
		if (curs.moveToFirst()) {
			ListModel listModel = new ListModel();
			listModel.setId(curs.getInt(curs.getColumnIndex("Id")));
			listModel.setEnglish(curs.getString(curs.getColumnIndex("English")));
			listModel.setHindi(curs.getString(curs.getColumnIndex("Hindi")));
			results.add(listModel);
			setTitle(listModel.getEnglish());

			new HistoryDataBaseHandler(getApplicationContext(), "history", null, 2)
					.addEntry(listModel);
		}
		// The cursor and handler can be closed here because the row's values were already copied
		// into the model that the list uses.
		curs.close();
		dbHandler.close();

		ListView listView = (ListView) findViewById(R.id.meanlist);
		listView.setAdapter(new MyListMeanAdapter(getApplicationContext(), results));
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
}
