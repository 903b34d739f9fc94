/*
 * Supplies a list view with one row per ListModel showing its getEnglish text; each row's TextView
 * is cached in a ViewHolder tag so recycled rows only get new text.
 */
package com.evverio.englishburmesdictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
private ArrayList<ListModel> english;
private LayoutInflater l_Inflater;
public MyListAdapter(Context context, ArrayList<ListModel> results) {
// The caller's list is stored, not copied, so rows follow its current contents.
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
// Null means there is no row to recycle, so one is inflated and its holder attached.
if (convertView == null) {
convertView = l_Inflater.inflate(R.layout.custom_listview, null);
holder = new ViewHolder();
holder.englishtext = (TextView) convertView
.findViewById(R.id.englishtext);
convertView.setTag(holder);
} else {
holder = (ViewHolder) convertView.getTag();
}
holder.englishtext.setText(english.get(position).getEnglish());
return convertView;
}
public static class ViewHolder {
public TextView englishtext;
}
}
