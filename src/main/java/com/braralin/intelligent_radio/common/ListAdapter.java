/*
 * Shows a vector of ready-made row views as a list; getView returns the stored view and never uses
 * convertView. The vector is held by reference, so a caller that changes it and calls
 * notifyDataSetChanged updates the list.
 */
package com.braralin.intelligent_radio.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Vector;

public class ListAdapter extends BaseAdapter {
	private Vector<View> views;

	public ListAdapter() {
		this(new Vector<View>());
	}

	public ListAdapter(Vector<View> _views) {
		views = _views;
	}

	public void setViews(Vector<View> _views) {
		views = _views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null vector counts as an empty list.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// every row is its own prepared view: never hand it to another row
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
