/*
 * Keeps progress alert messages in a local SQLite table and reads or deletes them for one student
 * code. The code is read once, when the manager is built, from the StdCODE of a new
 * ShowProgAlertForParent. The code filters in deleteprogAlert, SelectTIME and selectprogAlert all
 * use it. The constructor opens the database for writing, which closeDB later closes.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressAlertManager {

	ShowProgAlertForParent progAlert=new ShowProgAlertForParent();
	/**
	 * Field initializers run before the constructor body, so rollno is fixed when the manager is
	 * created; a later reassignment of StdCODE is not seen here.
	 */
	String  rollno=progAlert.StdCODE;

	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	 Context mContext;

	public ProgressAlertManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	/**
	 * insert returns the new row id, or -1 if SQLite rejects the row.
	 */
	public long insertprogAlert(String sms,String date,String code, String time) 
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);
		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
		return sqLiteDatabase.
				insert("progAlerts", null, contentValues);

	}

	public int deleteallprogAlert() {
		int record = sqLiteDatabase.delete("progAlerts", null, null);
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}
	/**
	 * String.valueOf turns a null rollno into the text null, so then only rows stored with that
	 * code would match; the two queries below bind rollno the same way.
	 */
	public int deleteprogAlert() 
	{
		System.out.println("rollno0000="+rollno);
		return sqLiteDatabase.delete("progAlerts", "code= ?", new String[] { String.valueOf(rollno) });
	}
	public void updateprogAlert(long rowID, String msms, String mdate) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("sms", msms);
		contentvalues.put("date", mdate);
		// rowid is SQLite's implicit row key, the value insertprogAlert returned.
		sqLiteDatabase.update("progAlerts", contentvalues,
				"rowid = ?", new String[] { String.valueOf(rowID) });

	}

	public String SelectTIME() 

	{
		String time = null;
		String selectQuery="SELECT time FROM progAlerts Where code= ?";	

		System.out.println("selectQuery="+selectQuery);
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });

		// Walks all matching rows and overwrites time each step, so it returns the last row's
		// time, or null when none match.
		cursor.moveToFirst();
		for(int i = 0; i<cursor.getCount();i++){
			time=cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms="+time);
			cursor.moveToNext();	 
		}
		return time;
	}

	public ArrayList<HashMap<String, String>> selectprogAlert(){
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		System.out.println("rollnoooooooooooo = " +rollno);	
		
		
String selectQuery="SELECT * FROM progAlerts Where code= ?";

		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for(int i = 0; i<cursor.getCount();i++)
		{
			// The keys train and from carry sms and date; a fresh map for each row keeps the list
			// entries separate.
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));

			mylist.add(map);
			map = new HashMap<String, String>();

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			System.out.println("sms : "+sms+"  date : "+date);
			
			cursor.moveToNext();	 
		}

		cursor.close();
		return mylist;
	}

	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}

	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			// Schema version 1; onUpgrade does nothing.
			super(context, "appsaveProgessAlerts_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// No key column is declared; rows are addressed by SQLite's rowid.
			final String query = "Create table progAlerts ("
					+ "sms text, date text, code text, time text)";

			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
