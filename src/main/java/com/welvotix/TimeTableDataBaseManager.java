/*
 * Stores timetable entries in a local SQLite table and reads back the ones that match one day and
 * student code. The constructor copies both filter values from static fields of ShowTimeTable and
 * opens a writable database through the inner helper, which creates the TimeTable table on first
 * open. Every filtered delete, lookup and list call then uses those copied values, so the statics
 * must be set before this object is built. Inserts and updates take all their values as arguments,
 * and closeDB releases the shared connection.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeTableDataBaseManager {

	/**
	 * Copied once in the constructor, so later changes to the ShowTimeTable statics are not seen
	 * by an existing instance.
	 */
	String day, studentCode;
	ShowTimeTable tt = new ShowTimeTable();
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;

	public TimeTableDataBaseManager(Context context) {
		day = ShowTimeTable.value;
		studentCode = ShowTimeTable.StdCode;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		// The first call creates the database file and runs onCreate, so the table exists before
		// any other method here runs.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ day);
		System.out.println("NAMEEEEEEEEEEEEEEEEEEEEEEEEEEEE " + studentCode);
	}

	public long inserttimetable(String sms, String date, String time,
			String faculty, String head, String code, String lastupdate) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("faculty", faculty);
		contentValues.put("head", head);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);

		System.out.println("sms=" + sms + "date=" + date + "faculty=" + faculty
				+ "time=" + time + "head=" + head + "code=" + code
				+ "lastupdate=" + lastupdate);
		// Returns the new row's rowid, or -1 if the insert failed.
		return sqLiteDatabase.insert("TimeTable", null, contentValues);
	}

	public int deleteAlltimetable() {
		// A null where clause removes every row for every day and code; the number removed is
		// returned.
		int delete = sqLiteDatabase.delete("TimeTable", null, null);
		System.out.println("record deleted >>>>>> " + delete);
		return delete;
	}
	
	public int deletetimetable() {
		System.out.println("rollno0000=" + day);
		System.out.println("NAMEeeeeeeeeeeeeeee=" + studentCode);

		// String.valueOf turns a null field into the text "null", so an unset static matches rows
		// whose head or code is literally "null".
		return sqLiteDatabase.delete("TimeTable", "head= ? and code= ?",
				new String[] { String.valueOf(day), String.valueOf(studentCode) });
	}

	public void updatetimetable(String msms, String mdate, String mtime,
			String mfaculty, String mhead, String mcode) {
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);
		values.put("time", mtime);
		values.put("faculty", mfaculty);
		values.put("head", mhead);
		values.put("code", mcode);

		// sms, head and code are both written and matched, so only date, time and faculty change;
		// if no row has that triple nothing is updated and no row is added.
		sqLiteDatabase.update("TimeTable", values,
				"sms = ? AND head = ? AND code = ?",
				new String[] { msms, mhead, mcode });

	}
	
	public String SelectTIME() {

		String sms = null;

		String selectQuery = "SELECT lastupdate" + " FROM TimeTable"
				+ " Where head= ?" + " and code= ?";
		
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(day), String.valueOf(studentCode) });

		cursor.moveToFirst();
		// Each matching row overwrites sms, so the result is the last row's lastupdate; rows
		// holding 1, 2 and 3 yield 3, and with no match the loop never runs and null is returned.
		for (int q = 0; q < cursor.getCount(); q++) {
			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();
		}
		return sms;
	}

	public ArrayList<HashMap<String, String>> selecttimetable() {

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> Map = new HashMap<String, String>();
		
		System.out.println("rollnoooooooooooo = " + day);
		
		String selectQuery = "SELECT *" + " FROM TimeTable" + " Where head= ?"
				+ " and code= ?";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(day), String.valueOf(studentCode) });

		cursor.moveToFirst();
		
		for (int q = 0; q < cursor.getCount(); q++) {

			// Callers read the columns under the keys train, the, from and to; head, code and
			// lastupdate are not copied into the map.
			Map.put("train",
					cursor.getString(cursor.getColumnIndex("sms")));
			Map.put("the",
					cursor.getString(cursor.getColumnIndex("date")));
			Map.put("from",
					cursor.getString(cursor.getColumnIndex("time")));
			Map.put("to",
					cursor.getString(cursor.getColumnIndex("faculty")));
			
			mylist.add(Map);

			// The list keeps references, so a fresh map per row is needed; reusing one map would
			// make every entry show the final row.
			Map = new HashMap<String, String>();
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String faculty = cursor.getString(cursor.getColumnIndex("faculty"));
			System.out.println("sms : " + sms + "  date : " + date + "  time : "
					+ time + "  faculty : " + faculty);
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
			// Version 1 with an empty onUpgrade, so raising the version number alone leaves an
			// existing table unchanged.
			super(context, "appTimeTabledata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table TimeTable (sms text, date text, time text,faculty text, head text, code text,lastupdate text)";

			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
