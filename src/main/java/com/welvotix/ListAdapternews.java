/*
 * Shows a list of strings in listitemnews rows, writing each string into the row's label view and
 * reporting its position as its id.
 */
package com.welvotix;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One news row (R.layout.listitemnews, a TextView R.id.label) per string; the item id is the
 * row's position.
 */
public class ListAdapternews extends ArrayAdapter<String> {

	public ListAdapternews(Activity activity, List<String> items) {
		super(activity, R.layout.listitemnews, R.id.label, items);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
