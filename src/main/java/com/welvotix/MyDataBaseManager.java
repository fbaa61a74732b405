/*
 * Keeps SMS entries in a local SQLite table and reads them back for one student code. That code is
 * taken from the StCODE field of a new ShowSMS instance when the manager is constructed.
 * deleteSMS, SelectTIME and selectSMS filter on that code, insertSMS stores the code passed in,
 * and deleteallSMS clears every code. The nested helper creates the table when the database is
 * first created, and closeDB releases the handle.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDataBaseManager {
  
	MyOpenHelper helper;
	Context mContext;
	
	ShowSMS sm= new ShowSMS();
    /**
     * This is copied during field initialisation, before the constructor body, so filters use the
     * value StCODE held at that moment.
     */
    String rollno=sm.StCODE;
    SQLiteDatabase sqLiteDatabase;
	
	public MyDataBaseManager( Context context)
	{
		mContext=context;
		helper=new MyOpenHelper(mContext);
		sqLiteDatabase=helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	/**
	 * The version is fixed at 1, so the table is created only when the database file is new, and
	 * the empty onUpgrade is reached only after a version bump.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsavedata_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			String query = "Create table SMStable (sms text, date text, code text, time text)";
			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		}
	}
	
	/**
	 * Returns the new rowid, or -1 on failure; updateSMS takes that rowid.
	 */
	public long insertSMS(String sms,String date, String code,String time)
	{
		ContentValues contentValues=new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);
		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
    	
		return sqLiteDatabase.insert("SMStable", null, contentValues);
		
		}
	 
	public int deleteallSMS(){
		int record= sqLiteDatabase.delete("SMStable", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record; 
	}
	 
	
	/**
	 * Removes only rows with the captured code. A null code becomes the text "null", so it matches
	 * rows stored with that literal text only.
	 */
	public int deleteSMS() {
		 System.out.println("rollno0000="+rollno);
		return sqLiteDatabase.delete("SMStable", "code= ?", new String[]{String.valueOf(rollno)});
		
	}  
	 
	/**
	 * Overwrites sms and date of the row with this SQLite rowid; code and time stay unchanged.
	 */
	public void updateSMS(long rowID,String msms,String mdate)
	{
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);
		sqLiteDatabase.update("SMStable", values, "rowid = ?", new String[]{String.valueOf(rowID)});
	}
	
	/**
	 * The loop keeps overwriting the result, so this returns the time of the last matching row the
	 * cursor yields, or null when none match.
	 */
	public String SelectTIME() {
		String sms=null;
		String selectQuery = "SELECT time FROM SMStable Where code= ?";
        System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();  

	        for (int i=0; i<cursor.getCount();i++)
	        {
	        	sms = cursor.getString(cursor.getColumnIndex("time"));
	             System.out.println("smssmssmssmssmssmssms="+sms); 
		    cursor.moveToNext();
	        }
		return sms;
	}
	 
	
	/**
	 * Returns one map per matching row, with keys train for sms and from for date; time and code
	 * are not included.
	 */
	public ArrayList<HashMap<String,String>> selectSMS() {
    
		ShowSMS show=new ShowSMS();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
		
		System.out.println("rollnoooooooooooo = "+rollno);
		 	String selectQuery = "SELECT * FROM SMStable Where code= ?";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
			cursor.moveToFirst();  
				
		        for (int i=0; i<cursor.getCount();i++)
		        {
		        	map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
		           	map.put("from", cursor.getString(cursor.getColumnIndex("date")));
		            
		            mylist.add(map);
		            // A fresh map after each add keeps every entry separate. Without it, all
		            // entries would be the same map holding the last row.
		            map = new HashMap<String, String>();
		            
		            String sms=  cursor.getString(cursor.getColumnIndex("sms"));
		            String date= cursor.getString(cursor.getColumnIndex("date"));
		          
		            System.out.println("sms : "+sms+"  date : "+date);
		            cursor.moveToNext(); 
		        }
		  cursor.close();       
		  return mylist;
		 
	}
	
	
	/**
	 * The isOpen check lets this be called more than once, but any later query here would run
	 * against the closed handle.
	 */
	public void closeDB() { 
		//close database connection
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
