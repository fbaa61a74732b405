/*
 * Stores communication messages in the local SQLite table my_Communication and reads them back for
 * one student code and project type. The constructor opens a writable database through
 * MyOpenHelper, which creates the table the first time it is opened. The filter values rollno and
 * PROTYPE are copied from static fields of ShowComuicationMessageBox when the instance is built.
 * Every delete-by-filter and select method binds those two values. Inserts and updates take their
 * column values from the caller instead.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CommunicationDataBaseManager {
	
	ShowComuicationMessageBox messageBox = new ShowComuicationMessageBox();
	/**
	 * The static value is read once, when the instance is created, so later changes to
	 * ShowComuicationMessageBox.StudentCode do not change the filter of an existing manager.
	 */
	String rollno = ShowComuicationMessageBox.StudentCode;
	String PROTYPE= ShowComuicationMessageBox.PROJType;

	
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Field initializers run before this body, so rollno and PROTYPE already hold their copied
	 * values when they are printed. getWritableDatabase runs onCreate if the database file is new.
	 */
	public CommunicationDataBaseManager(Context mContext) {
		this.mContext = mContext;
		
		MyOpenHelper helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
		System.out.println("PROTYPEPROTYPEPROTYPEPROTYPEPROTYPEPROTYPE"+PROTYPE);
		
	}
	/**
	 * Database "appsaveCommunication_db" at version 1. onCreate builds the single table used by
	 * every query in this class.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveCommunication_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			String query = "Create table my_Communication(id text,Attmentstatus text,sms text,url text,code String,PROJECTTYPE String,time String);";
			
			db.execSQL(query);
		

		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		}		
	}
	
	/**
	 * Returns the new row's SQLite rowid, or -1 if the insert fails. That rowid is the value
	 * updateCOMM expects, not the text id column.
	 */
	public long insertCOMM(String id, String Attmentstatus, String sms,String url,String code,String PROJECTTYPE,String time) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("Attmentstatus", Attmentstatus);
		contentValues.put("sms", sms);
		contentValues.put("url", url);
		contentValues.put("code", code);
		contentValues.put("time", time);
		
		contentValues.put("PROJECTTYPE", PROJECTTYPE);
		
		System.out.println("id="+id);
		System.out.println("Attmentstatus="+Attmentstatus);
		System.out.println("sms="+sms);
		System.out.println("url-="+url);
		
		System.out.println("code="+code);
		System.out.println("time="+time);
		System.out.println("PROJECTTYPE="+PROJECTTYPE);
		
		return sqLiteDatabase.insert("my_Communication", null , contentValues);
		
	}
	/**
	 * Removes every row whatever its code or project type, and returns how many rows went.
	 */
	public int deleteallCOMM() 
	{
		int record=sqLiteDatabase.delete("my_Communication", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	/**
	 * Removes only rows whose code and PROJECTTYPE both equal this instance's copied values, and
	 * returns the count.
	 */
	public int deleteCOMM() 
	{
		System.out.println("record deleted >>>>>> "+rollno);
		return sqLiteDatabase.delete("my_Communication", "code= ?  and PROJECTTYPE= ?", new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
	}
	/**
	 * Matches on SQLite's implicit rowid. Writing a different code moves the row out of the set
	 * that the select methods return for this student.
	 */
	public void updateCOMM(long rowID, String msms, String mcode){
		ContentValues values = new ContentValues();	    
	    values.put("sms", msms);
	    values.put("code", mcode);  
	    sqLiteDatabase.update("my_Communication", values, "rowid = ?", new String[] { String.valueOf(rowID) }); 
	}
	/**
	 * Each pass overwrites sms, so the result is the time of the last matching row, or null when
	 * no row matches. With two rows at "09:00" and "10:00" it returns "10:00".
	 */
	public String Selecttime()
	{
		String sms=null;
		String selectQuery = "SELECT time FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery="+selectQuery);
	   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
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
	 * The array is sized from the row count, so no match yields an empty array rather than null.
	 * SelectID and Selecturl use the same WHERE clause, so their arrays have the same length when
	 * nothing is written between the calls.
	 */
	public String[] SelectAttStatus()
	{
		
		String sms[]=null;
		String selectQuery = "SELECT Attmentstatus FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery="+selectQuery);
	   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		sms=new String[cursor.getCount()];
		for( int i=0;i<cursor.getCount();i++)
		{
			sms[i] = cursor.getString(cursor.getColumnIndex("Attmentstatus"));
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();	
		}
			return sms;
		
	}
	/**
	 * Same walk as SelectAttStatus, reading the text id column instead.
	 */
	public String[] SelectID()
	{
		
		String sms[]=null;
		String selectQuery = "SELECT id FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery="+selectQuery);
	   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		sms=new String[cursor.getCount()];
		for( int i=0;i<cursor.getCount();i++)
		{
			sms[i] = cursor.getString(cursor.getColumnIndex("id"));
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();	
		}
			return sms;
		
	}
	/**
	 * Same walk again, collecting the url column of each matching row.
	 */
	public String[] Selecturl()
	{
		
		String sms[]=null;
		String selectQuery = "SELECT url FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		System.out.println("selectQuery="+selectQuery);
	   
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		sms=new String[cursor.getCount()];
		for( int i=0;i<cursor.getCount();i++)
		{
			sms[i] = cursor.getString(cursor.getColumnIndex("url"));
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();	
		}
			return sms;
	}
	/**
	 * Collects only the sms column of each matching row, in the order the cursor returns them. No
	 * match gives an empty list.
	 */
	public ArrayList<String> selectCOMM(){
		
		ArrayList<String> data = new ArrayList<String>();
		System.out.println("record rollno >>>>>> "+rollno);
		String selectQuery = "SELECT  * FROM my_Communication Where code= ? and PROJECTTYPE= ?" ;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		
		for( int i=0;i<cursor.getCount();i++)
		{			
			
			data.add(cursor.getString(cursor.getColumnIndex("sms")));		
			cursor.moveToNext();			
		}
		cursor.close();
		return data;
	}
}
