/*
 * Main dictionary screen: lists every English word from the bundled database, filters the list by
 * prefix as the user types, and starts RussianMeanActivity for a tapped word. onCreate shows an
 * empty list and a progress dialog. CollectDataTask then reads all words off the UI thread and,
 * when it completes, installs the full list and enables the search box. Filtering and item clicks
 * work as in the history screen, passing the chosen id through the static ListModel.TableId. The
 * options menu leads to history, a share chooser and a social page, and ads load only when a
 * network is connected.
 */
package com.evverio.englishburmesdictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.List;

public class MainActivity extends Activity {
	private ListView listView;
	private ArrayList<ListModel> listModels, searchModel;
	private EditText searchBox;
	private AlternateRowCursorAdapter adapter;
	private Button searchCancel;

	private ProgressDialog pdialog;
	private CollectDataTask collectDataTask;
	/**
	 * Created with this activity as its context at construction; loaded in onCreate only when
	 * online.
	 */
	private InterstitialAd interstitial = new InterstitialAd(this);
	private AdView advt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	    	getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#95b42a")));
	    }
		
		setContentView(R.layout.activity_main);

		searchModel = new ArrayList<ListModel>();
		listModels = new ArrayList<ListModel>();
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		advt = (AdView) findViewById(R.id.advt);
		listView = (ListView) findViewById(R.id.searchlist);
		searchBox = (EditText) findViewById(R.id.searchbox);
		// Stays disabled until onPostExecute, so no filtering runs against the still-empty list.
		searchBox.setEnabled(false);

		// One ad request serves both the banner and the interstitial; offline, GONE removes the
		// banner from the layout.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();	
			advt.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			advt.setVisibility(View.VISIBLE);
			Log.i("net ", "Avalable");
		} else {
			Log.i("net ", "Not Avalable");
			advt.setVisibility(View.GONE);
		}

		// Alternate Rows for listview

		adapter = new AlternateRowCursorAdapter(getApplicationContext(), listModels);
		listView.setAdapter(adapter);

		// This indeterminate dialog is cancelled in CollectDataTask.onPostExecute, or in onDestroy
		// if the activity goes first.
		pdialog = ProgressDialog.show(this, "", "Please wait...", true);

		collectDataTask = new CollectDataTask();
		// doInBackground does not read the string argument.
		collectDataTask.execute("abc");

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String searchString = searchBox.getText().toString();
				int textlength = searchString.length();
				searchModel.clear();
				if (textlength > 0)
					searchCancel.setVisibility(View.VISIBLE);
				else
					searchCancel.setVisibility(View.INVISIBLE);
				// Prefix match that ignores case: "ca" keeps "Cat" and "cable"; words shorter than
				// the query are skipped before substring could run past their end, and an empty
				// query keeps every word.
				for (int i = 0; i < listModels.size(); i++) {
					String searchEnglish = listModels.get(i).getEnglish();
					if (textlength <= searchEnglish.length()) {
						if (searchString.equalsIgnoreCase(searchEnglish
								.substring(0, textlength))) {
							searchModel.add(listModels.get(i));
						}
					}
				}

				// Builds a fresh adapter on each keystroke; item clicks assume the shown list is
				// searchModel whenever the box is not empty.
				listView.setAdapter(new AlternateRowCursorAdapter(
						getApplicationContext(), searchModel));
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
				// Follows the same rule as the adapter: with an empty box the position is in the
				// full list, otherwise in the filtered one.
				if (searchBox.getText().length() == 0) {
					wordId = listModels.get(position).getId();
					// The id reaches RussianMeanActivity only through this static field; the
					// intent carries no extras.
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
	 * Runs inside doInBackground. Opening the handler copies Russian.sqlite from assets if it is
	 * not installed yet. Rows arrive sorted by English, so the list is alphabetical, and only
	 * English and Id are filled in.
	 */
	public ArrayList<ListModel> infoListDetails() {

		ArrayList<ListModel> results = new ArrayList<ListModel>();

		DataBaseHandler dbHandler = new DataBaseHandler(getApplicationContext(),
				"Russian.sqlite", null, 2);
		dbHandler.opendb();
		Cursor curs = dbHandler.getAllWord();

		if (curs.moveToFirst()) {
			do {
				ListModel listModel = new ListModel();
				listModel.setEnglish(curs.getString(curs
						.getColumnIndex("English")));
				listModel.setId(curs.getInt(curs.getColumnIndex("Id")));
				results.add(listModel);
			} while (curs.moveToNext());
		}
		curs.close();
		// The cursor is closed before the helper, which releases the connection that opendb and
		// getAllWord opened.
		dbHandler.close();
		return results;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Returns true for the three handled items, and the base class's answer for any other.
		switch (item.getItemId()) {
		case R.id.menu_history: {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HistoryActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.menu_shareapp:
			shareApp();
			break;
		case R.id.menu_likeus:
			FacebookLike();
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

		// Paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);

		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// A cancelled task skips onPostExecute, so the loaded words never reach these views.
		collectDataTask.cancel(false);
		pdialog.dismiss();
		super.onDestroy();
	}

	public void FacebookLike() {
		// The page path is appended to the fixed pages address and opened with ACTION_VIEW in
		// whatever app handles it.
		String pageid = "Sample-Dictionary-Page/0000000000000000?ref=hl";
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://www.facebook.com/pages/" + pageid));
		startActivity(facebookIntent);
	}

	/**
	 * Loads the whole dictionary off the UI thread. onPostExecute runs on the UI thread, where it
	 * swaps the adapter, dismisses the dialog and enables search, unless onDestroy cancelled it.
	 */
	private class CollectDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Replaces the listModels field from this worker thread; onPostExecute then wraps the
			// new list in a fresh adapter on the UI thread.
			listModels = infoListDetails();
			return null;
		}

		protected void onPostExecute(String result) {
			adapter = new AlternateRowCursorAdapter(getApplicationContext(),
					listModels);
			listView.setAdapter(adapter);
			// Closes the dialog opened in onCreate before search is enabled.
			pdialog.cancel();
			searchBox.setEnabled(true);
		}
	}

	private void shareApp() {
		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		String shareBody = "Guys, I'm using English To Burmese Dictionary App. It's really cool.\r\n\r\n"
				+ "Download from : https://play.google.com/store/apps/details?id=com.evverio.englishburmesdictionary";
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this app");
		emailIntent.setType("text/plain");
		final PackageManager pm = getPackageManager();

		// Used only to ask which apps accept plain-text shares; the chooser itself is built around
		// emailIntent.
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		final Intent openInChooser = Intent.createChooser(emailIntent,
				"Share via");
		final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent,
				0);

		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

		for (int i = 0; i < resInfo.size(); i++) {
			final ResolveInfo ri = resInfo.get(i);
			final String packageName = ri.activityInfo.packageName;
			// A matching mail package is set on emailIntent, which makes that app the chooser's
			// main target; if several packages match, the last one wins.
			if (packageName.contains("com.google.android.gm")) {
				emailIntent.setPackage(packageName);
			} else if (packageName.contains("com.whatsapp")
					|| packageName.contains("com.google.android.apps.plus")
					|| packageName.contains("twitter")
					|| packageName.contains("facebook")) {
				// Each listed social app gets an explicit intent for its own activity, carrying
				// the same text and subject.
				final Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName,
						ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Try this app");
				// Wrapped with the app's label and icon so the chooser can show it as an extra
				// entry.
				intentList.add(new LabeledIntent(intent, packageName, ri
						.loadLabel(pm), ri.icon));
			}
		}
		final LabeledIntent[] extraIntents = intentList
				.toArray(new LabeledIntent[intentList.size()]);

		// Adds the labelled intents as extra chooser entries; an empty list adds nothing.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// All four checks must hold; when there is no active network, netInfo is null and the
		// method returns false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public void displayInterstitial() {

		// Shows the ad only once it has finished loading; otherwise the click goes straight on to
		// the next screen.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
