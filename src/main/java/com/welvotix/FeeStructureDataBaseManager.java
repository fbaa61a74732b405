/*
 * Keeps fee-structure messages in the "appFeeStructure_db" database, created at version 1 by
 * MyOpenHelper. Inserts and updates write all four columns: sms, date, time and code. selectfeest
 * returns one map per matching row, with "train" for sms, "from" for date and "the" for time.
 * closeDB ends use of the connection that was opened in the constructor.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps FeeStrutable. Rows are filtered by code against the value of ShowfeeStructure.StdCLASS,
 * held here in className and read once at construction.
 */
public class FeeStructureDataBaseManager {
	
	ShowfeeStructure sfs = new ShowfeeStructure();
	String className = ShowfeeStructure.StdCLASS;
	
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Opening the writable database here runs onCreate when the database file does not exist yet.
	 */
	public FeeStructureDataBaseManager(Context mContext) {
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+className);
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appFeeStructure_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			String query = "Create table FeeStrutable (sms text, date text, time text, code text)";
		db.execSQL(query);

		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		}
		
		
	}	
	/**
	 * Parameters follow the table's column order. The code argument is what later selects and
	 * deletes compare with className. The method returns the rowid, or -1 on failure.
	 */
	public long insertfeest(String sms, String date, String time, String code) {
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("code", code);
		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
		return sqLiteDatabase.insert("FeeStrutable", null , contentValues);
		}
	/**
	 * Clears all rows for every class and returns the count removed.
	 */
	public int deleteallfeest() 
	{
		int record=sqLiteDatabase.delete("FeeStrutable", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	public int deletefeest() 
	{
		System.out.println("rollno0000="+className);
		// If className is null it is bound as "null", matching only rows stored with that text.
		return sqLiteDatabase.delete("FeeStrutable", "code= ?", new String[] { String.valueOf(className) });
	}
	/**
	 * Rewrites all four columns of the row with this rowid. Giving a code other than className
	 * hides the row from this instance's selectfeest and deletefeest.
	 */
	public void updatefeest(long rowID, String msms, String mdate, String mtime, String mcode){
		ContentValues values = new ContentValues();	    
	    values.put("sms", msms);
	    values.put("date", mdate);  
	    values.put("time", mtime);  
	    values.put("code", mcode);  
	    sqLiteDatabase.update("FeeStrutable", values, "rowid = ?", new String[] { String.valueOf(rowID) }); 
	}
	/**
	 * Returns an empty list when no row's code matches className.
	 */
	public ArrayList<HashMap<String, String>> selectfeest() {
		
		new ShowSMS();
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+className);
		
		String selectQuery = "SELECT * FROM FeeStrutable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(className) });
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) 
		{	
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			map.put("the", cursor.getString(cursor.getColumnIndex("time")));
				
			mylist.add(map);
			// Each row needs its own map; adding the same map every time would make all entries
			// show the last row.
			map = new HashMap<String, String>();
			
			String sms= cursor.getString(cursor.getColumnIndex("sms"));
			String date= cursor.getString(cursor.getColumnIndex("date"));
			String time= cursor.getString(cursor.getColumnIndex("time"));
			
			System.out.println("sms : " + sms + "  date : "+ date + "  time : "+ time);
			
			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}
	/**
	 * Safe to repeat, since it closes only an open connection; no query should follow it on this
	 * instance.
	 */
	public void closeDB() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
