/*
 * Behaves exactly as ViewPagerAdapter and only adds a separate type; the caller chooses which URL
 * list it receives.
 */
package com.welvotix;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The pager over the school's compressed gallery: its images come from the compress endpoint's
 * answer and are shown the same way.
 */
public class ViewPagerAdapter_compress extends ViewPagerAdapter {

	public ViewPagerAdapter_compress(Activity activity, ArrayList<String> imagePaths) {
		super(activity, imagePaths);
	}
}
