package com.evverio.englishburmesdictionary;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what its first screen shows. Not a test: run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = MainActivityTest.startMain().get();
		ListView list = main.findViewById(R.id.searchlist);
		System.out.println("Title: " + main.getTitle());
		System.out.println("Search box enabled: " + main.findViewById(R.id.searchbox).isEnabled());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + MainActivityTest.row(list, i));
		}
	}
}
