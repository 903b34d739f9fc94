/*
 * Supplies a list view with the same row layout and recycling as MyListAdapter, but each row shows
 * an entry's getHindi text; the TextView found on inflation is kept in the row's tag for reuse.
 */
package com.evverio.englishburmesdictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListMeanAdapter extends BaseAdapter {
private ArrayList<ListModel> english;
private LayoutInflater l_Inflater;
public MyListMeanAdapter(Context context, ArrayList<ListModel> results) {
// The list is stored, not copied, so changes to it appear when rows are next drawn.
this.english = results;
l_Inflater = LayoutInflater.from(context);
}
public int getCount() {
return english.size();
}
public Object getItem(int position) {
return english.get(position);
}
public long getItemId(int position) {
return position;
}
public View getView(int position, View convertView, ViewGroup parent) {
ViewHolder holder;
if (convertView == null) {
convertView = l_Inflater.inflate(R.layout.custom_listview, null);
holder = new ViewHolder();
holder.englishtext = (TextView) convertView
.findViewById(R.id.englishtext);
convertView.setTag(holder);
} else {
// A recycled row carries the holder set when it was inflated, so this cast holds.
holder = (ViewHolder) convertView.getTag();
}
// Shows the translated meaning rather than the English word
holder.englishtext.setText(english.get(position).getHindi());
return convertView;
}
public static class ViewHolder {
public TextView englishtext;
}
}
