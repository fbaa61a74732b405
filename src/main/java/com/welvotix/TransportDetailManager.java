/*
 * Saves transport detail rows in a local SQLite table and reads them back for one roll number. The
 * constructor copies that number from a static field of ShowbusDetails and opens a writable
 * database through the inner helper, which creates the Tpdetail table on first open. Filtered
 * deletes, the time lookup and the list query all match the code column against the copied number;
 * updates instead target one row by the rowid returned from insertTranspdetail.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TransportDetailManager {

	/**
	 * Copied once from ShowbusDetails.Stdrollno at construction, so it must be set before this
	 * manager is created.
	 */
	String rollno;
	ShowbusDetails sd = new ShowbusDetails();
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;

	public TransportDetailManager(Context context) {
		rollno = ShowbusDetails.Stdrollno;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
	}

	public long insertTranspdetail(String sms, String date, String code,
			String time) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);

		System.out.println("sms=" + sms + "date=" + date + "code=" + code+ "time=" + time);
		// Returns the new rowid, or -1 on failure; that id is what updateTranspdetail expects.
		return sqLiteDatabase.insert("Tpdetail", null, contentValues);
	}

	public int deleteallTranspdetail() {
		// Passing null as the where clause clears the whole table and returns how many rows went.
		int delete = sqLiteDatabase.delete("Tpdetail", null, null);
		System.out.println("record deleted >>>>>> " + delete);
		return delete;
	}

	public int deleteTranspdetail() {
		System.out.println("rollno0000=" + rollno);
		// A null rollno becomes the string "null" here, so it does not match rows with a NULL
		// code.
		return sqLiteDatabase.delete("Tpdetail", "code= ?",
				new String[] { String.valueOf(rollno) });
	}

	public void updateTranspdetail(long rowID, String msms, String mdate) {
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);

		// Targets the implicit rowid because the table has no declared key; code and time stay as
		// inserted.
		sqLiteDatabase.update("Tpdetail", values,
				"rowid = ?", new String[] { String.valueOf(rowID) });

	}

	public String SelectTIME() {

		String sms = null;

		String selectQuery = "SELECT time" + " FROM Tpdetail"
				+ " Where code= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cursor.moveToFirst();
		// Later rows overwrite earlier ones, so two matches with times 08:00 and 09:00 return
		// 09:00; no match returns null.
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
		
		String selectQuery = "SELECT *" + " FROM Tpdetail"
				+ " Where code= ?";

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });

		cursor.moveToFirst();
		for (int q = 0; q < cursor.getCount(); q++) {

			// Callers read sms under train and date under from; time and code are not put in the
			// map.
			Map.put("train",
					cursor.getString(cursor.getColumnIndex("sms")));
			Map.put("from",
					cursor.getString(cursor.getColumnIndex("date")));
			mylist.add(Map);

			// Replacing the map after each add keeps every list entry tied to its own row.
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
			// Uses its own database file at version 1; the empty onUpgrade means a version bump
			// alone changes nothing.
			super(context, "appsaveTranpdetails_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table Tpdetail (sms text, date text, code text, time text)";

			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
