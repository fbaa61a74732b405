/*
 * Shows a list of strings, each as the text of the label view in one inflated listitem row.
 */
package com.welvotix;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row (R.layout.listitem, a TextView R.id.label) per string.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Activity activity, List<String> items) {
		super(activity, R.layout.listitem, R.id.label, items);
	}
}
