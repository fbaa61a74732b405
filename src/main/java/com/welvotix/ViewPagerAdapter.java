/*
 * Pages through a list of image URLs, inflating one full-screen layout per page and handing its
 * image view to ImageLoader, which the grid adapter also uses. ImageLoader downloads each URL once
 * into the shared FileCache and decodes the file off the main thread. It uses the view's tag so
 * that only the most recent loader started for a view sets its bitmap.
 */
package com.welvotix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One full-screen page (R.layout.layout_fullscreen_image) per image URL of the album.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private FileCache fileCache;

	public ViewPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
		fileCache = new FileCache(activity);
	}

	@Override
	public int getCount() {
		return _imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page itself as its key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
		ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
		// The load runs asynchronously; the page is added empty and the bitmap appears once
		// decoding ends.
		new ImageLoader(fileCache, imgDisplay).execute(_imagePaths.get(position));
		container.addView(viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Fetches an image in the background, keeps it in the FileCache (a cached copy is not
	 * fetched again) and shows it in the view, unless the view has been given another URL
	 * meanwhile.
	 */
	static class ImageLoader extends AsyncTask<String, Void, Bitmap> {

		private FileCache fileCache;
		private ImageView imageView;
		private String url;

		ImageLoader(FileCache fileCache, ImageView imageView) {
			this.fileCache = fileCache;
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the download; a later loader on the same view
			// replaces this tag, which is how stale results are dropped.
			imageView.setTag(this);
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			File f = fileCache.getFile(url);
			// An existing cache file is decoded without any network call.
			if (!f.exists()) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(f);
					byte[] buffer = new byte[8192];
					for (int n; (n = is.read(buffer)) != -1;) {
						os.write(buffer, 0, n);
					}
					os.close();
					is.close();
					conn.disconnect();
				} catch (Exception e) {
					System.out.println("Image not loaded: " + url + " " + e);
					// Removes a partial file so that a failed download is not later taken as
					// cached.
					f.delete();
					return null;
				}
			}
			// A file that cannot be decoded gives null, which onPostExecute ignores.
			return BitmapFactory.decodeFile(f.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && imageView.getTag() == this) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
