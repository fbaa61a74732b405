/*
 * Wraps a local SQLite table, CALtable in calenderdata_db, that holds calendar entries as the text
 * columns sms, date, time, code and lastupdate. The constructor opens a writable database straight
 * away, so any method can run right after construction, and closeDB ends its use. Rows are
 * inserted one at a time, deleted all at once or by code, updated by rowid, and read back as one
 * lastupdate value, the list of codes, or maps for a list view.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CalanderDataBaseManager {
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	ShowCalender sm=new ShowCalender();
	/**
	 * Captured once when the manager is built; later changes to ShowCalender.currentmonth do not
	 * reach deleteSMS.
	 */
	String month=ShowCalender.currentmonth;
	Context mContext;
	public CalanderDataBaseManager(Context context){
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// Opening the database here creates the table on first use through MyOpenHelper.onCreate.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+ month);
	}

	public long insertSMS(String sms,String date,String time,String code,String lastupdate){
		ContentValues cv = new ContentValues();
		cv.put("sms", sms);
		cv.put("date", date);
		cv.put("time", time);
		cv.put("code", code);
		cv.put("lastupdate", lastupdate);
		System.out.println("sms="+ sms+"date="+ date+"time="+time+"lastupdate="+ lastupdate+"code="+code);
		// Returns the new rowid, or -1 if the insert fails.
		return sqLiteDatabase.insert("CALtable", null, cv);

	}

	public int deleteallSMS(){
		// A null where clause deletes every row; the number of rows removed is returned.
		int record =sqLiteDatabase.delete("CALtable", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}

	public int deleteSMS(){
		return sqLiteDatabase.delete("CALtable", "code=" +" + '"+month+"'", null);
	}
	public void updateSMS(long smsId,String msms,String mdate) {
		ContentValues values=new ContentValues();

		values.put("sms", msms);
		values.put("date", mdate);
		// rowid is SQLite's implicit row key, since the table declares none of its own, e.g. a
		// value returned by insertSMS.
		sqLiteDatabase.update("CALtable", values,"rowid = ?",new String[]{String.valueOf(smsId)});


	}



	//Selct last update time
	public String SelectTIME(){
		// Stays null when the table is empty. LIMIT 1 with no ORDER BY takes whichever row SQLite
		// returns first.
		String time=null;
		String msmsQuery = "SELECT lastupdate FROM CALtable limit 1";
		System.out.println("selectQuery="+msmsQuery);
		Cursor c = sqLiteDatabase.rawQuery(msmsQuery, null);
		c.moveToFirst();
		for(int j=0;j<c.getCount();j++)
		{

			time = c.getString(c.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+time);
			c.moveToNext();
		}

		return time;
	}
	public String[] Selectmsg(){
		String selectQuery = "SELECT code FROM CALtable";
		System.out.println("selectQuery="+selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		// The array is sized from the row count, so an empty table yields a zero-length array
		// rather than null.
		String msg[]=new String[c.getCount()];
		for(int j=0;j<c.getCount();j++)
		{

			msg[j] = c.getString(c.getColumnIndex("code"));
			System.out.println("subjectsubjectsubjectsubject="+msg);
			c.moveToNext();
		}

		return msg;
	}
	public ArrayList<HashMap<String, String>> selectSMS(){
		String sms,date,time;

		new ShowSMS();
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// The keys train, from and to hold sms, date and time for the list view. A new map is
		// created after each add so the rows don't share one object.
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = "+month);
		
		String selectQuery = "SELECT * FROM CALtable";
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		for(int j=0;j<c.getCount();j++)
		{
			map.put("train",c.getString(c.getColumnIndex("sms")));				
			map.put("from",c.getString(c.getColumnIndex("date")));
			map.put("to", c.getString(c.getColumnIndex("time")));
			mylist.add(map);
			map=new HashMap<String, String>();
			sms = c.getString(c.getColumnIndex("sms"));
			date = c.getString(c.getColumnIndex("date"));
			time = c.getString(c.getColumnIndex("time"));
			System.out.println("sms : "+sms+"  date : "+date +"time :="+time);
			c.moveToNext();
		}
		c.close();
		return mylist;
	}

	public void closeDB() 
	{
		if ( sqLiteDatabase != null && sqLiteDatabase.isOpen() )
			sqLiteDatabase.close();
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Version 1 with an empty onUpgrade, so raising the version would leave the existing
			// table unchanged.
			super(context, "calenderdata_db", null, 1);
		}
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table CALtable (sms text, date text, time text" +
					",code text" +
					",lastupdate text)";
			db.execSQL(query);

		}

		public void onUpgrade(SQLiteDatabase db, int pre, int curr)
		{

		}

	}

}
