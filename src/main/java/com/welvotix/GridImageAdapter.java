/*
 * Feeds a grid of square thumbnails: the URL list is fetched once in the background at
 * construction, and each cell then loads its image through ViewPagerAdapter.ImageLoader with one
 * shared FileCache.
 */
package com.welvotix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One thumbnail cell per image of GridConfig's gallery list. GridConfig makes its SOAP call when
 * built, so it is built in the background and the grid fills when it answers.
 */
public class GridImageAdapter extends BaseAdapter {

	private Context mContext;
	private FileCache fileCache;
	/**
	 * Starts empty, so getCount is 0 and the grid shows nothing until the fetch answers.
	 */
	private ArrayList<String> thumbs = new ArrayList<String>();

	public GridImageAdapter(Context c) {
		mContext = c;
		fileCache = new FileCache(c);
		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				return new GridConfig().getGallery_list();
			}

			@Override
			protected void onPostExecute(ArrayList<String> list) {
				thumbs = list;
				// Runs on the main thread after the fetch and makes the grid ask for its cells
				// again.
				notifyDataSetChanged();
			}
		}.execute();
	}

	@Override
	public int getCount() {
		return thumbs.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// 100dp in pixels: at density 2.0 a cell is 200 by 200 pixels.
			int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
		} else {
			imageView = (ImageView) convertView;
		}
		// Clears a recycled cell first so it does not show the previous position's image while
		// this one loads.
		imageView.setImageDrawable(null);
		new ViewPagerAdapter.ImageLoader(fileCache, imageView).execute(thumbs.get(position));
		return imageView;
	}
}
