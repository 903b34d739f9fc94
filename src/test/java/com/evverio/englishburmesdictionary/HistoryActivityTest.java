/*
 * Robolectric tests of the history flow: words are opened from the main list so they get recorded,
 * then the history screen's contents, search, tap-to-open and delete confirmation are checked.
 * Robolectric only records started activities, so the helpers read the recorded intent and build
 * that activity themselves. startMain and row come from MainActivityTest.
 */
package com.evverio.englishburmesdictionary;

import static com.evverio.englishburmesdictionary.MainActivityTest.row;
import static com.evverio.englishburmesdictionary.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/** Taps a row of the list shown by the given screen and opens the activity that it asked for. */
	private static <T extends Activity> T tap(Activity screen, int position, Class<T> expected) {
		// The same list id is looked up on MainActivity and on HistoryActivity, so this one helper
		// taps rows on either screen.
		ListView list = screen.findViewById(R.id.searchlist);
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup drives create, start and resume, so the returned activity has already run onCreate
		// and loaded its word.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static void assertMeaning(RussianMeanActivity mean, String english, String burmese) {
		assertEquals(english, mean.getTitle().toString());
		ListView meanList = mean.findViewById(R.id.meanlist);
		assertEquals(burmese, ((ListModel) meanList.getAdapter().getItem(0)).getHindi());
	}

	/** Views Apple from the full list and Book from the list filtered by "b". */
	private static MainActivity viewAppleAndBook() throws Exception {
		MainActivity main = startMain().get();
		// Row 1 of the sorted full list is Apple, because row 0 is Ant; row 2 of the list filtered
		// by "b" is Book.
		assertMeaning(tap(main, 1, RussianMeanActivity.class), "Apple", "ပန်းသီး");
		((EditText) main.findViewById(R.id.searchbox)).setText("b");
		assertMeaning(tap(main, 2, RussianMeanActivity.class), "Book", "စာအုပ်");
		return main;
	}

	private static HistoryActivity openHistory(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.menu_history);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
	}

	@Test
	public void meaningShowsTappedWordAndRecordsItOnce() throws Exception {
		MainActivity main = viewAppleAndBook();
		((EditText) main.findViewById(R.id.searchbox)).setText("");
		tap(main, 1, RussianMeanActivity.class);
		// Tapping Apple again after the filter is cleared still leaves two history entries, so a
		// repeated view is not recorded twice.
		assertEquals(2, openHistory(main).infoListDetails().size());
	}

	@Test
	public void historyListsViewedWordsSearchesAndOpensMeaning() throws Exception {
		HistoryActivity history = openHistory(viewAppleAndBook());
		ListView list = history.findViewById(R.id.searchlist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Apple", row(list, 0));
		assertEquals("Book", row(list, 1));
		((EditText) history.findViewById(R.id.searchbox)).setText("BO");
		assertEquals(1, list.getAdapter().getCount());
		assertMeaning(tap(history, 0, RussianMeanActivity.class), "Book", "စာအုပ်");
	}

	@Test
	public void deleteHistoryAsksThenEmptiesAndCloses() throws Exception {
		HistoryActivity history = openHistory(viewAppleAndBook());
		shadowOf(history).clickMenuItem(R.id.menu_history_delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete History", shadowOf(dialog).getTitle().toString());
		// The negative button cancels, and both entries remain.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, history.infoListDetails().size());

		shadowOf(history).clickMenuItem(R.id.menu_history_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled before the check so that work queued by the positive button has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.infoListDetails().size());
		assertTrue(history.isFinishing());
	}
}
