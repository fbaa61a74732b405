/*
 * Keeps transport alert rows in a local SQLite table and reads them back for one student code. The
 * constructor copies that code from a static field of BusAlertForParent and opens a writable
 * database through the inner helper, which creates the TpAlerts table on first open. The filtered
 * delete, time lookup and list calls all match on the copied code, while updates address a single
 * row by the rowid that insertTranspdetail returns.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TranspAlertManager {

	/**
	 * Set once from BusAlertForParent.StdCODE in the constructor; later changes to that static are
	 * not seen here.
	 */
	String rollno;
	BusAlertForParent busAlert = new BusAlertForParent();
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;

	public TranspAlertManager(Context context) {
		rollno = BusAlertForParent.StdCODE;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno111111111%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%"+ rollno);
	}

	public long insertTranspdetail(String sms, String date, String code,
			String time) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);

		System.out.println("sms=" + sms + "date=" + date + "code=" + code+ "time=" + time);
		// Returns the new rowid, or -1 if the insert failed; callers need it later for
		// updateTranspdetail.
		return sqLiteDatabase.insert("TpAlerts", null, contentValues);
	}

	public int deleteallTranspdetail() {
		// With no where clause every alert row is removed, whatever its code.
		int delete = sqLiteDatabase.delete("TpAlerts", null, null);
		System.out.println("record deleted >>>>>> " + delete);
		return delete;
	}

	public int deleteTranspdetail() {
		System.out.println("rollno0000=" + rollno);
		// String.valueOf turns a null rollno into "null", which then matches only rows whose code
		// is that literal text.
		return sqLiteDatabase.delete("TpAlerts", "code= ?",
				new String[] { String.valueOf(rollno) });
	}

	public void updateTranspdetail(long rowID, String msms, String mdate) {
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);

		// rowid is SQLite's implicit row key, since the table declares no primary key; only sms
		// and date change, while code and time keep their values.
		sqLiteDatabase.update("TpAlerts", values,
				"rowid = ?", new String[] { String.valueOf(rowID) });

	}

	public String SelectTIME() {

		String sms = null;

		String selectQuery = "SELECT time" + " FROM TpAlerts"
				+ " Where code= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cursor.moveToFirst();
		// Each row overwrites sms, so the last matching row's time is returned, and null when no
		// row matches.
		for (int q = 0; q < cursor.getCount(); q++) {
			sms = cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();

		}
		return sms;
	}

	public ArrayList<HashMap<String, String>> selectTranspdetail() {

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> Map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);
		
		String selectQuery = "SELECT *" + " FROM TpAlerts"
				+ " Where code= ?";

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cursor.moveToFirst();
		for (int q = 0; q < cursor.getCount(); q++) {

			// Only sms and date go into the map, under the keys train and from; code and time are
			// left out.
			Map.put("train",
					cursor.getString(cursor.getColumnIndex("sms")));
			Map.put("from",
					cursor.getString(cursor.getColumnIndex("date")));
			mylist.add(Map);

			// A new map per row keeps entries independent, because the list stores references
			// rather than copies.
			Map = new HashMap<String, String>();
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			System.out.println("sms : " + sms + "  date : " + date );
			cursor.moveToNext();

		}
		cursor.close();
		return mylist;

	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// A separate database file from the other managers, at version 1 with an empty
			// onUpgrade.
			super(context, "appsaveTranpAlerts_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table TpAlerts (sms text, date text, code text,time text)";

			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
