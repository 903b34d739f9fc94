/*
 * Shows the saved word history as a list with an as-you-type prefix filter, and starts
 * RussianMeanActivity for a tapped word. onCreate loads every history row once into listModels;
 * each keystroke rebuilds searchModel from it and swaps in a new adapter, and a tap indexes
 * whichever of the two lists is on screen. The chosen word id is left in the static
 * ListModel.TableId before the next screen starts. A menu item clears the whole history after
 * confirmation, and banner and interstitial ads load only when a network is connected.
 */
package com.evverio.englishburmesdictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
	private ListView listView;
	private EditText searchBox;
	private ArrayList<ListModel> listModels, searchModel;
	private Button searchCancel;

	/**
	 * Built with this activity as its context at construction; showAds must load it before
	 * displayInterstitial can show anything.
	 */
	private InterstitialAd interstitial = new InterstitialAd(this);
	private AdView advt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // The action bar colour is set only on API levels above Honeycomb.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	    	getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#95b42a")));
	    }
		setContentView(R.layout.activity_main);
		setTitle("History");

		advt = (AdView) findViewById(R.id.advt);

		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// Runs after the ad unit id is set and after advt is found, since it loads the
		// interstitial and sets the banner's visibility.
		showAds();
		
		searchModel = new ArrayList<ListModel>();
		listView = (ListView) findViewById(R.id.searchlist);
        
		// Read once here, so history added later appears only when the activity is created again.
		listModels = infoListDetails();
		AlternateRowCursorAdapter adapter = new AlternateRowCursorAdapter(getApplicationContext(), listModels);

		listView.setAdapter(adapter);

		searchBox = (EditText) findViewById(R.id.searchbox);
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Prefix match that ignores case: typing "ap" keeps "Apple" and "apt" but skips
				// "a", whose length check stops substring from running past its end; an empty box
				// matches every entry, since two empty prefixes are equal.
				String searchString = searchBox.getText().toString();
				int textlength = searchString.length();
				searchModel.clear();
				if (textlength>0)
					searchCancel.setVisibility(View.VISIBLE);
				else
					searchCancel.setVisibility(View.INVISIBLE);
				for (int i = 0; i < listModels.size(); i++) {
					String searchEnglish = listModels.get(i).getEnglish();
					if (textlength <= searchEnglish.length()) {
						if (searchString.equalsIgnoreCase(searchEnglish.substring(0, textlength))) {
							searchModel.add(listModels.get(i));
						}
					}
				}
				
				// Builds a new adapter on each keystroke; the click handler relies on the shown
				// list being searchModel whenever the box is not empty.
				listView.setAdapter(new AlternateRowCursorAdapter(getApplicationContext(), searchModel));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				displayInterstitial();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						RussianMeanActivity.class);
				int wordId;
				// The position indexes the full list when the box is empty and the filtered list
				// otherwise, which matches the adapter the text watcher set last.
				if (searchBox.getText().length() == 0) {
					wordId = listModels.get(position).getId();
					// The id reaches the next screen only through this static field; the intent
					// carries no extras.
					ListModel.TableId = wordId;
					Log.i("data ", "   " + wordId);
				} else {
					wordId = searchModel.get(position).getId();
					ListModel.TableId = wordId;
					Log.i("data ", "   " + wordId);
				}
				startActivity(intent);
			}
		});
		
		searchCancel = (Button) findViewById(R.id.searchBoxCancel);
		searchCancel.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        searchBox.setText("");
		        searchCancel.setVisibility(View.INVISIBLE);
		    }
		});
	}

	/**
	 * Builds the list from the history database. The id taken is SubId, not the history row's own
	 * Id, so a tap opens the word the entry refers to. Only English and the id are filled in.
	 */
	public ArrayList<ListModel> infoListDetails() {

		ArrayList<ListModel> results = new ArrayList<ListModel>();

		HistoryDataBaseHandler dbHandler = new HistoryDataBaseHandler(
				getApplicationContext(), "history", null, 2);
		dbHandler.open();
		Cursor curs = dbHandler.getAllWord();

		if (curs.moveToFirst()) {
			do {
				ListModel listModel = new ListModel();
				listModel.setEnglish(curs.getString( curs.getColumnIndex("English")));
				listModel.setId(curs.getInt(curs.getColumnIndex("SubId")));
				results.add(listModel);
			} while (curs.moveToNext());
		}
		curs.close();
		// The cursor is closed first, then the connection that getAllWord left open.
		dbHandler.close();
		return results;
	}
	
	/**
	 * Only the OK button runs deleteHistory; Cancel just dismisses the dialog.
	 */
	protected void DeleteHistoryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete History");
		builder.setMessage("Are you sure to delete history");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						deleteHistory();

					}

				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.show();
	}

	public void deleteHistory() {
		HistoryDataBaseHandler dbHandler = new HistoryDataBaseHandler(
				getApplicationContext(), "history", null, 2);
		// Removes every history row; finish then leaves the screen, so the list loaded in onCreate
		// is never shown stale.
		dbHandler.deleteEntry();
		searchBox.setText("");
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Returns true for the delete item, and whatever the base class decides for any other
		// item.
		switch (item.getItemId()) {
		case R.id.menu_history_delete:
			DeleteHistoryDialog();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    // Paired with activityStop in onStop, so analytics covers the time the screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	private boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // All four checks must hold; when there is no active network, netInfo is null and the
	    // method returns false.
	    if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	private void showAds()
	{
        if (isOnline())
        {
        	// One request feeds both the banner and the interstitial.
        	AdRequest adRequest = new AdRequest.Builder().build();	
        	advt.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			advt.setVisibility(View.VISIBLE);
        	Log.i("net ", "Avalable");
		}
		else
		{
			Log.i("net ", "Not Avalable");
			// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
			advt.setVisibility(View.GONE);
		}
	}
	public void displayInterstitial() {

		// Shows the ad only once it has finished loading; otherwise the tap goes straight on to
		// the next screen.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
