/*
 * Stores news entries in a local SQLite table and reads them back filtered by a student code. That
 * code is taken once, when the manager is built, from the StudentRollno field of a fresh ShowNews
 * instance. Every filtered query and deleteNEWS use that captured value, while insertNEWS stores
 * whatever code it is given. The constructor opens the database through the nested helper, which
 * creates the table on first use.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MYnewsDataBase {
  
	Context mContext;
	ShowNews shn= new ShowNews();
    /**
     * Field initialisers run before the constructor body, so this copy is taken at construction
     * and later changes to StudentRollno do not affect the filters.
     */
    String rollno=shn.StudentRollno;
    SQLiteDatabase sqLiteDatabase;
	
	public MYnewsDataBase( Context context)
	{
		mContext=context;
		MyOpenHelper myOpenHelper=new MyOpenHelper(mContext);
		sqLiteDatabase=myOpenHelper.getWritableDatabase();
		
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	/**
	 * The version is fixed at 1, so onCreate runs only when the database file is first created.
	 * The empty onUpgrade would matter only if that number were raised.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appsaveNEWS_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table my_NEWS(id text,sms text,url text,code String,time String);";
			db.execSQL(query);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}
	}
	
	/**
	 * Returns the new row's rowid, or -1 if the insert fails; that rowid is what updateNEWS
	 * expects.
	 */
	public long insertNEWS(int id, String sms,String url,String code,String time)
	{
		ContentValues contentValues=new ContentValues();
		contentValues.put("id", id);
		contentValues.put("sms", sms);
		contentValues.put("url", url);
		contentValues.put("code", code);
		contentValues.put("time", time);
		System.out.println("id="+id);
		System.out.println("sms="+sms);
		System.out.println("url-="+url);
		System.out.println("code="+code);
		System.out.println("time="+time);
		
		return sqLiteDatabase.insert("my_NEWS", null, contentValues);
		
		}
	/**
	 * Removes rows for every code, not just the captured one, and returns how many were deleted.
	 */
	public int deleteallNEWS(){
		int record= sqLiteDatabase.delete("my_NEWS", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record; 
	}
	 
	public int deleteNEWS() {
		
		 System.out.println("record deleted >>>>>> "+rollno);
		// String.valueOf turns a null code into the text "null", so with no code this matches only
		// rows stored with that text.
		return sqLiteDatabase.delete("my_NEWS", "code= ?", new String[]{String.valueOf(rollno)});
		
	}  
	 
	/**
	 * Finds the row by SQLite's implicit rowid, not by the id column; url and time are left
	 * unchanged.
	 */
	public void updateNEWS(long rowID,String msms,String mcode)
	{
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("code", mcode);
		sqLiteDatabase.update("my_NEWS", values, "rowid = ?", new String[]{String.valueOf(rowID)});
	}
	
	/**
	 * Each pass overwrites the result, so this returns the time of the last matching row the
	 * cursor yields, or null when none match.
	 */
	public String SelectTIME() {
		String sms=null;
		String selectQuery = "SELECT time FROM my_NEWS Where code= ?";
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
	 * Returns one url per matching row in cursor order, or an empty array when none match.
	 */
	public String[] SelectURL() {
		
		String selectQuery = "SELECT url FROM my_NEWS Where code= ?";
        String[] sms;
        System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();  
		sms= new String[cursor.getCount()];
	        for (int i=0; i<cursor.getCount();i++)
	        {
	        	 sms[i] = cursor.getString(cursor.getColumnIndex("url"));
	             System.out.println("smssmssmssmssmssmssms="+sms); 
		    cursor.moveToNext();
	        }
		return sms;
	}
	
	/**
	 * Collects only the sms column of matching rows, in cursor order; an empty list means no rows
	 * carry the captured code.
	 */
	public ArrayList<String> selectNEWS() {
    
		ArrayList<String> mylist = new ArrayList<String>();
		System.out.println("record rollno >>>>>> "+rollno);
		 	
		 	String selectQuery = "SELECT * FROM my_NEWS Where code= ?";
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
			cursor.moveToFirst();  
				
		        for (int i=0; i<cursor.getCount();i++)
		        {
		        	mylist.add( cursor.getString(cursor.getColumnIndex("sms")))  ;
		            cursor.moveToNext(); 
		        }
		  cursor.close();       
		  return mylist;
		 
	}
}
