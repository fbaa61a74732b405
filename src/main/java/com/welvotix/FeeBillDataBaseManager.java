/*
 * Keeps fee-bill messages in FEEBILLtable of the "appFEEBILL_db" database and reads them back for
 * one student code. That code is copied from Showfeebill.Stdrollno when the manager is built.
 * deleteFEEBILL, SelectTIME and selectFEEBILL filter on that copy. selectFEEBILL hands rows to
 * callers as maps, with "train" holding sms and "from" holding date. closeDB shuts the connection
 * held since construction, so it belongs after the last query on the instance.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeBillDataBaseManager {
	Showfeebill sF = new Showfeebill();
	/**
	 * Snapshot taken at construction; it is used as the code filter for the life of this instance.
	 */
	String rollno = Showfeebill.Stdrollno;
	
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	public FeeBillDataBaseManager(Context mContext) {
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appFEEBILL_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table FEEBILLtable (sms text, date text, code text,time text)";
			db.execSQL(query);		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		}
	}	
	/**
	 * Returns the new row's rowid, or -1 on failure. updateFEEBILL later expects that rowid.
	 */
	public long insertFEEBILL(String sms, String date, String code,String time) {
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);
		
		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
		return sqLiteDatabase.insert("FEEBILLtable", null , contentValues);
	}
	/**
	 * Removes every row, regardless of code, and returns the number removed.
	 */
	public int deleteallFEEBILL() 
	{
		int record=sqLiteDatabase.delete("FEEBILLtable", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	/**
	 * Deletes only the rows whose code equals the copied rollno. A null rollno is bound as the
	 * text "null".
	 */
	public int deleteFEEBILL() 
	{
		System.out.println("rollno0000="+rollno);
		return sqLiteDatabase.delete("FEEBILLtable", "code= ?", new String[] { String.valueOf(rollno) });
	}
	/**
	 * Updates only sms and date of the row with this SQLite rowid. The code and time columns are
	 * left as they were.
	 */
	public void updateFEEBILL(long rowID, String msms, String mdate){
		ContentValues values = new ContentValues();	    
	    values.put("sms", msms);
	    values.put("date", mdate);  
	    sqLiteDatabase.update("FEEBILLtable", values, "rowid = ?", new String[] { String.valueOf(rowID) }); 
	}
	/**
	 * The loop keeps overwriting, so the result is the last matching row's time, or null if none
	 * match.
	 */
	public String SelectTIME()
	{
		String sms=null;
		String selectQuery = "SELECT time FROM FEEBILLtable Where code= ?";
		System.out.println("selectQuery="+selectQuery);
	   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		
		for( int i=0;i<cursor.getCount();i++)
		{
			sms = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();	
		}
			return sms;	
	}
	/**
	 * Builds one map per matching row. Callers read the message under "train" and the date under
	 * "from".
	 */
	public ArrayList<HashMap<String, String>> selectFEEBILL() {
		
		new ShowSMS();
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);
		
		String selectQuery = "SELECT * FROM FEEBILLtable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) 
		{	
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
				
			mylist.add(map);
			// A fresh map is needed after each add. Reusing one map would leave every list entry
			// pointing at the same object, holding only the last row's values.
			map = new HashMap<String, String>();
			
			String sms= cursor.getString(cursor.getColumnIndex("sms"));
			String date= cursor.getString(cursor.getColumnIndex("date"));
			
			System.out.println("sms : " + sms + "  date : "+ date);
			
			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}
	/**
	 * The guard lets this be called more than once without closing an already closed database.
	 */
	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}

}
