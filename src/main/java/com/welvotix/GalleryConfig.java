/*
 * Copies the image URLs from pagermainactivity.Imageurl into a static list when constructed.
 * getGallery_list returns that shared list, so the most recent construction or setGallery_list
 * call decides what every caller sees.
 */
package com.welvotix;

import android.content.Context;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GalleryConfig {
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private Context _context;
	
	private static ArrayList<String> gallery_list;
	static SoapObject soapObject;
	static String[] imageId, imageFullpath, imagesub;
	
	public static ArrayList<String> getGallery_list() {
		return gallery_list;
	}

	public void setGallery_list(ArrayList<String> g) {
		gallery_list = g;
	}


	/**
	 * Setting i to -1 at the last index would restart the loop, but ii counts additions and breaks
	 * at the array length first. Each URL is therefore added once, in order. For three URLs:
	 * indexes 0, 1 and 2 are added, ii reaches 3 and the loop stops. An empty array leaves the
	 * list empty.
	 */
	public GalleryConfig() {			
		
		
		System.out.println("insode gallery config");
		int ii=0;
		gallery_list = new ArrayList<String>();
		for (int i = 0; i < pagermainactivity.Imageurl.length; i++) 
		{			
			gallery_list.add(pagermainactivity.Imageurl[i]);	
			if((pagermainactivity.Imageurl.length-1)==i)
			{
				i=-1;
			}
			ii++;
			if(ii==pagermainactivity.Imageurl.length)
			{
				break;
			}
		}
	}
}
