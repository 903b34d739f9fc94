/*
 * Robolectric tests of MainActivity. They cover loading and sorting the word list, alternating row
 * colours, prefix search with its cancel button, and the banner's dependence on connectivity. They
 * also cover the share and like menu items, the rating prompt, and a failed database copy. Word
 * loading runs as a background task, so tests wait for the search box to become enabled before
 * reading the list. startMain and row are package helpers shared with the other test classes.
 */
package com.evverio.englishburmesdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity and waits until CollectDataTask has loaded the words. */
	static ActivityController<MainActivity> startMain() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		EditText searchBox = controller.get().findViewById(R.id.searchbox);
		// Polls up to 100 times at 50 ms each, about five seconds, idling the main looper so the
		// loader's result can reach the views. An enabled search box marks the end of loading; if
		// it never comes, the method returns anyway and later asserts fail.
		for (int i = 0; i < 100 && !searchBox.isEnabled(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	static String row(ListView list, int position) {
		return ((ListModel) list.getAdapter().getItem(position)).getEnglish();
	}

	@Test
	public void wordListShowsEveryWordSortedThenEnablesSearch() throws Exception {
		MainActivity main = startMain().get();
		ListView list = main.findViewById(R.id.searchlist);
		assertTrue(main.findViewById(R.id.searchbox).isEnabled());
		// There are 33 words, and each adjacent pair must be strictly increasing, which proves
		// sorted order with no duplicates.
		assertEquals(33, list.getAdapter().getCount());
		assertEquals("Ant", row(list, 0));
		for (int i = 1; i < 33; i++) {
			assertTrue(row(list, i - 1).compareTo(row(list, i)) < 0);
		}
		// Rows 0 and 1 must differ in background colour, the effect of AlternateRowCursorAdapter's
		// even and odd colours.
		assertNotEquals(((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor(),
				((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
	}

	@Test
	public void destroyWhileLoadingLeavesTheDestroyedViewsAlone() throws Exception {
		CountDownLatch destroyed = new CountDownLatch(1);
		// A blocking job goes first on the serial executor, so the loading task queued by setup
		// cannot run until the activity has been destroyed.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				destroyed.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.searchlist);
		controller.pause().stop().destroy();
		destroyed.countDown();
		// An empty task queued after the loader can only finish after it, so get waits for loading
		// to end before the looper is idled.
		FutureTask<Void> afterLoad = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(afterLoad);
		afterLoad.get();
		shadowOf(Looper.getMainLooper()).idle();
		// The list captured before destroy must still be empty, showing the load result was not
		// applied to the destroyed views.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void failedDictionaryCopyIsReportedAndLeavesNoDatabase() {
		Context app = RuntimeEnvironment.getApplication();
		DataBaseHandler handler = new DataBaseHandler(app, "Missing.sqlite", null, 2);
		// Opening a database whose source file does not exist must throw, and no partial copy may
		// be left behind.
		assertThrows(RuntimeException.class, handler::getReadableDatabase);
		assertFalse(app.getDatabasePath("Missing.sqlite").exists());
	}

	@Test
	public void searchFiltersByPrefixIgnoringCaseAndCancelClears() throws Exception {
		MainActivity main = startMain().get();
		ListView list = main.findViewById(R.id.searchlist);
		EditText searchBox = main.findViewById(R.id.searchbox);
		View cancel = main.findViewById(R.id.searchBoxCancel);
		// Lower-case and upper-case "b" must give the same four words starting with B.
		for (String text : new String[] { "b", "B" }) {
			searchBox.setText(text);
			assertEquals(4, list.getAdapter().getCount());
			for (int i = 0; i < 4; i++) {
				assertTrue(row(list, i).startsWith("B"));
			}
		}
		assertEquals(View.VISIBLE, cancel.getVisibility());
		searchBox.setText("Boys");
		assertEquals(0, list.getAdapter().getCount());
		cancel.performClick();
		assertEquals("", searchBox.getText().toString());
		assertEquals(33, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
	}

	@Test
	public void bannerShowsOnlineAndIsGoneOffline() throws Exception {
		assertEquals(View.VISIBLE, startMain().get().findViewById(R.id.advt).getVisibility());
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, the next MainActivity started must hide the banner as GONE.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, startMain().get().findViewById(R.id.advt).getVisibility());
	}

	@Test
	public void shareAppOpensChooserWithShareText() throws Exception {
		MainActivity main = startMain().get();
		shadowOf(main).clickMenuItem(R.id.menu_shareapp);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("English To Burmese Dictionary"));
		assertEquals("Try this app", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void likeUsViewsFacebookPage() throws Exception {
		MainActivity main = startMain().get();
		shadowOf(main).clickMenuItem(R.id.menu_likeus);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.facebook.com/pages/Sample-Dictionary-Page/0000000000000000?ref=hl",
				intent.getDataString());
	}

	private static AlertDialog rateDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so it is excluded explicitly when it happens to be
		// the latest dialog.
		return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
	}

	@Test
	public void rateDialogShowsWhenDueAndNotAfterNoThanks() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		assertNull(rateDialog());

		long daysAgo = System.currentTimeMillis() - RateThisApp.INSTALL_DAYS * 24L * 60 * 60 * 1000;
		// The count is set one below LAUNCH_TIMES and the install time exactly INSTALL_DAYS ago,
		// so the restart's counted start reaches five and meets both thresholds. commit writes
		// synchronously before the restart reads the values.
		controller.get().getSharedPreferences(RateThisApp.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putInt(RateThisApp.KEY_LAUNCH_TIMES, RateThisApp.LAUNCH_TIMES - 1)
				.putLong(RateThisApp.KEY_INSTALL_DATE, daysAgo).commit();
		controller.pause().stop().restart().resume();
		AlertDialog dialog = rateDialog();
		assertTrue(dialog.isShowing());

		// Declining sets the opt-out flag, so the next restart must add no dialog, which the
		// unchanged shown-dialog count confirms.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().stop().restart().resume();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
