/*
 * Wraps each row view from MyListAdapter with a background colour chosen by its position, using
 * two colours read once in the constructor.
 */
package com.evverio.englishburmesdictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The word list adapter of MyListAdapter, with rows in two alternating background colours.
 */
public class AlternateRowCursorAdapter extends MyListAdapter {
	private final int[] colors;

	public AlternateRowCursorAdapter(Context context, ArrayList<ListModel> results) {
		super(context, results);
		colors = new int[] { context.getColor(R.color.row_even), context.getColor(R.color.row_odd) };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// This runs on every call because a recycled convertView still has its old row's colour:
		// row 3 gives 3 % 2 = 1, the odd colour.
		view.setBackgroundColor(colors[position % 2]);
		return view;
	}
}
