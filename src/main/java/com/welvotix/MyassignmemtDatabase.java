/*
 * Stores assignment messages in a local SQLite table, with date, time, class code, last-update
 * text and message id, and reads them back for one class code. The code is copied from an
 * Assignment instance when this object is built. The constructor opens a writable handle through a
 * helper that creates the table on first open. Inserts and updates take explicit values, while
 * deleteASSIGNMENT, SelectTIME, Selectmsg and selectASSIGNMENT all filter on the copied code.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyassignmemtDatabase {  

	
	/**
	 * rollno is copied once during construction, so later changes to the Assignment field are not
	 * picked up.
	 */
	Assignment ag= new Assignment();
	String rollno = ag.StudentC;
	
	SQLiteDatabase sqLiteDatabase;  
	Context mContext;
	public MyassignmemtDatabase(Context mContext) {
		this.mContext = mContext;
		MyOpenHelper helper= new MyOpenHelper(mContext);  
		sqLiteDatabase = helper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			super(context, "appsaveASSIGNMENT_db", null, 1);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No id column is declared, so updateASSIGNMENT addresses rows through SQLite's
			// implicit rowid.
			String query = "Create table my_ASSIGNMENT("
					     + "sms text, "
					     + "date text, "
					     + "time text, "
					     + "code text,"
					     + "lastupdate text,"
					     + "msID text);";
			db.execSQL(query);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {  

		}
	}


	public long insertASSIGNMENT(String sms, String  date,String time,String code,String lastupdate,String msID)  
	{
		ContentValues contentValues = new ContentValues();  
		contentValues.put("sms", sms);  
		contentValues.put("date",  date);
		contentValues.put("time", time);  
		contentValues.put("code", code); 
		contentValues.put("lastupdate", lastupdate);
		contentValues.put("msID", msID);

		System.out.println("sms=" + sms +  "date="+  date + "code="+code	+"lastupdate="+lastupdate);
		// Returns the new rowid, or -1 when the insert fails.
		return sqLiteDatabase.insert("my_ASSIGNMENT", null, contentValues);  
	}

	public int deleteallASSIGNMENT()  
	{
		int record=  sqLiteDatabase.delete("my_ASSIGNMENT", null, null);  
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}

	public int deleteASSIGNMENT()  
	{
		System.out.println("rollno0000="+ rollno);
		return  sqLiteDatabase.delete("my_ASSIGNMENT", "code= + ?", new String[]{String.valueOf(rollno)});  

	}

	public void updateASSIGNMENT(long rowID, String msms, String mdate,String mtime,String mcode)
	{  
		//---------update----------//
		ContentValues initialValues = new ContentValues();  
		initialValues.put("sms", msms);  
		initialValues.put("date", mdate);  
		initialValues.put("time", mtime);  
		initialValues.put("code", mcode);  


		// Changes sms, date, time and code on the row whose rowid equals rowID; lastupdate and
		// msID keep their stored values.
		sqLiteDatabase.update("my_ASSIGNMENT", initialValues,
				"rowid = ?"
						, new String[]{ String.valueOf(rowID) });
	}


	public String SelectTIME()  
	{  
		String sms=null;  
		Cursor cursor = null;
		String selectQuery= "SELECT lastupdate FROM my_ASSIGNMENT Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

		cursor.moveToFirst();
		// Each row overwrites sms with its lastupdate value, so the last row returned wins; the
		// result is null when the code has no rows.
		for(int i=0;i<cursor.getCount();i++) {

			sms=cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();  
		}  
		return sms;
	}	


	public String[] Selectmsg()  
	{  
		String[] sms=null;  
		Cursor cursor = null;
		String selectQuery= "SELECT msID FROM my_ASSIGNMENT Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

		cursor.moveToFirst();
		// Sized to the row count so each matching row fills one slot; the result is an empty array
		// rather than null when nothing matches.
		sms = new String[cursor.getCount()] ;
		for(int i=0;i<cursor.getCount();i++) 

		{  
			sms[i]=cursor.getString(cursor.getColumnIndex("msID"));
			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();  
		}  
		return sms; 
	}


	public ArrayList<HashMap<String, String>> selectASSIGNMENT()  
	{  
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor cursor; 

		String selectQuery= "SELECT * FROM my_ASSIGNMENT Where code= ?";
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

		cursor.moveToFirst();
		// Keys train, from and to carry sms, date and time. A new map is made after each add, so
		// each row keeps its own entry in the list.
		for(int i=0;i<cursor.getCount();i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")) );
			map.put("to", cursor.getString(cursor.getColumnIndex("time")));
			mylist.add(map);
			map = new HashMap<String, String>();
			String sms=cursor.getString(cursor.getColumnIndex("sms"));
			String date=cursor.getString(cursor.getColumnIndex("date"));
			String time=cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("sms : " + sms + 
					"  date : " +date+
					"  time : " +time);
			cursor.moveToNext();  
		}  
		cursor.close();
		return mylist; 
	}

}
