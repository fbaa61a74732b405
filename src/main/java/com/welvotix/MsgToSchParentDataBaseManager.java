/*
 * Keeps messages in a local SQLite table and reads them back for one student code. That code comes
 * from the Stdrollno field of a new ShowMsgToSchToParent instance and is captured once, when the
 * manager is built. deleteMTSparent, SelectTIME, Selectmsg and selectMTSparent all filter on it,
 * while insertMTSparent takes the code as an argument. The constructor opens a writable database
 * through the nested helper, which creates the table the first time, and closeDB closes that
 * handle.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgToSchParentDataBaseManager {

	MyOpenHelper helper;
	Context mContext;
	ShowMsgToSchToParent mtsp= new ShowMsgToSchToParent();
    /**
     * This is copied during field initialisation, before the constructor body runs, so the filter
     * value is fixed for the life of this manager.
     */
    String rollno=mtsp.Stdrollno;
    SQLiteDatabase sqLiteDatabase;
	
	public MsgToSchParentDataBaseManager( Context context)
	{
		mContext=context;
		helper=new MyOpenHelper(mContext);
		sqLiteDatabase=helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	/**
	 * The version is fixed at 1, so the table is created only when the database file does not
	 * exist yet. The empty onUpgrade is reached only if the version is raised.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appmsgToScParent_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table MTSparenttable (sms text, date text, time text, code text, lastupdate text,msID text)";
			db.execSQL(query);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}
	}
	
	/**
	 * Stores all six columns as given and returns the new rowid, or -1 on failure; that rowid is
	 * the value updateMTSparent takes.
	 */
	public long insertMTSparent(String sms, String date,String time,String code,String lastupdate,String msID)
	{
		ContentValues contentValues=new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);
		contentValues.put("msID", msID);
		
		System.out.println("sms="+sms+"date="+date+"time="+time+"code="+code+"lastupdate="+lastupdate+"msID="+msID);

	
		return sqLiteDatabase.insert("MTSparenttable", null, contentValues);
		
		}
	/**
	 * Clears the table for every code and returns the number of rows removed.
	 */
	public int deleteallMTSparent(){
		int record= sqLiteDatabase.delete("MTSparenttable", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record; 
	}
	
	public int deleteMTSparent() {
		 System.out.println("rollno0000="+rollno);
		// String.valueOf turns a null code into the text "null", so a missing code deletes only
		// rows stored with that literal text.
		return sqLiteDatabase.delete("MTSparenttable", "code= ?", new String[]{String.valueOf(rollno)});
	}  
	 
	/**
	 * Rewrites sms, date and time of one row chosen by SQLite's implicit rowid; code, lastupdate
	 * and msID keep their old values.
	 */
	public void updateMTSparent(long rowID,String msms,String mtime,String mdate)
	{
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);
		values.put("time", mtime);
		sqLiteDatabase.update("MTSparenttable", values, "rowid = ?", new String[]{String.valueOf(rowID)});
	}
	
	/**
	 * Each iteration overwrites the result, so this returns the lastupdate of the last matching
	 * row the cursor yields, or null when no rows match.
	 */
	public String SelectTIME() {
		String sms=null;
		String selectQuery = "SELECT lastupdate FROM MTSparenttable Where code= ?";
        System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();  
		
	        for (int i=0; i<cursor.getCount();i++)
	        {
	        	sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
	             System.out.println("smssmssmssmssmssmssms="+sms); 
		    cursor.moveToNext();
	        }
		return sms;
	}
 
	/**
	 * Returns the msID of every matching row in cursor order, or an empty array when none match.
	 */
	public String[] Selectmsg() {
		
		String selectQuery = "SELECT msID FROM MTSparenttable Where code= ?";
        String[] sms;
        System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();  
		sms= new String[cursor.getCount()];
	        for (int i=0; i<cursor.getCount();i++)
	        {
	        	 sms[i] = cursor.getString(cursor.getColumnIndex("msID"));
	             System.out.println("smssmssmssmssmssmssms="+sms); 
		    cursor.moveToNext();
	        }
		return sms;
	}
	
	/**
	 * Builds one map per matching row, with keys train for sms, from for date and the for time;
	 * lastupdate and msID are not included.
	 */
	public ArrayList<HashMap<String,String>> selectMTSparent() {
    

		ShowSMS show=new ShowSMS();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
		
		System.out.println("rollnoooooooooooo = "+rollno);
		 	String selectQuery = "SELECT * FROM MTSparenttable Where code= ?";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
			cursor.moveToFirst();  
				
		        for (int i=0; i<cursor.getCount();i++)
		        {
		        	map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
		           	map.put("from", cursor.getString(cursor.getColumnIndex("date")));
		            map.put("the", cursor.getString(cursor.getColumnIndex("time")));
		            		           
		            mylist.add(map);
		            // Creating a fresh map after each add gives every list entry its own map.
		            // Reusing one map would make every entry show the last row.
		            map = new HashMap<String, String>();
		            
		            String sms=  cursor.getString(cursor.getColumnIndex("sms"));
		            String date= cursor.getString(cursor.getColumnIndex("date"));
		            String time=  cursor.getString(cursor.getColumnIndex("time"));
		            System.out.println("sms : "+sms+"  date : "+date+"  time : "+time);
		            cursor.moveToNext(); 
		        }
		  cursor.close();       
		  return mylist;
		 
	}
	
	
	/**
	 * The isOpen check makes repeated calls harmless, but later calls to other methods here would
	 * then use a closed handle.
	 */
	public void closeDB() { 
		//close database connection
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
