/*
 * Keeps a local SQLite store of messages in table my_progFacultysend, with text columns sms, date,
 * time and lastupdate. Each instance opens the database writable in its constructor, and the
 * helper creates the table on first use at schema version 1. Inserts take all four values, while
 * the reads and the single-row delete filter the time column against rollno, which is
 * ShowProgAlertForFaculty.StudentCode as read when the instance was built.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgAlertForFacultyDataManager {

	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	ShowProgAlertForFaculty sm = new ShowProgAlertForFaculty();
	/**
	 * Read once at construction, so later changes to StudentCode do not reach an existing
	 * instance.
	 */
	String rollno = ShowProgAlertForFaculty.StudentCode;

	public ProgAlertForFacultyDataManager(Context context) {
		this.mContext = context;
		MyOpenHelper openHelper = new MyOpenHelper(context);
		this.sqLiteDatabase = openHelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appsaveProgressAlertFaculty_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_TABLE = "Create table my_progFacultysend(sms text,date text,time text,lastupdate text);";

			db.execSQL(CREATE_TABLE);

		}

		/**
		 * With an empty onUpgrade, raising the version number leaves the existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}

	public long insertPROGESSFACULTYMSG(String sms, String date, String time,
			String lastupdate) {

		ContentValues content = new ContentValues();

		content.put("sms", sms);
		content.put("date", date);
		content.put("time", time);
		content.put("lastupdate", lastupdate);

		System.out.println("sms=" + sms);
		System.out.println("date=" + date);
		System.out.println("time=" + time);
		System.out.println("lastupdate=" + lastupdate);

		// Returns the new row id, or -1 if SQLite rejects the insert.
		return sqLiteDatabase.insert("my_progFacultysend", null, content);
	}

	public int deleteallPROGESSFACULTYMSG() {

		// A null where clause deletes every row and returns how many were removed.
		int record = sqLiteDatabase.delete("my_progFacultysend", null,
				null);

		System.out.println("record deleted >>>>>> " + record);
		return record;

	}

	public int deletePROGESSFACULTYMSG() {
		System.out.println("record deleted >>>>>> ");

		return sqLiteDatabase.delete("my_progFacultysend", "time= + ?",
				new String[] { String.valueOf(rollno) });

	}

	public String SelectTIME() {
		String sms = null;

		// Walks all matching rows, so the value returned comes from the last row read; null when
		// no row matches.
		String selectQuery = "SELECT lastupdate FROM my_progFacultysend Where time= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();

		}
		return sms;

	}

	public ArrayList<HashMap<String, String>> selectPROGESSFACULTYMSG() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// A fresh map is made after each add so every list entry holds its own row; the keys
		// "train" and "from" carry the sms and date columns.
		HashMap<String, String> map = new HashMap<String, String>();

		String selectQuery = "SELECT * FROM my_progFacultysend Where time= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			mylist.add(map);
			map = new HashMap<String, String>();

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));

			System.out.println("sms : " + sms + "  date : " + date);

			cursor.moveToNext();

		}
		cursor.close();
		return mylist;

	}

}
