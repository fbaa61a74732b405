/*
 * Stores syllabus rows (chapter, topic, sub-topic, subject, month and class code) in a local
 * SQLite table and reads them back filtered by the class, subject and month copied from a
 * ShowSyllabus instance. The constructor opens a writable database through the inner helper, which
 * creates the table on first open. Every query method then uses that one handle, so closeDB must
 * come last. Filtered deletes and selects bind the same three copied values, while insertsyllabus
 * takes its values as arguments.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MySyllabusDataBaseManager {  
	
	
	/**
	 * These three strings are copied once when this manager is constructed, so later reassignments
	 * of the ShowSyllabus fields are not seen by deletesyllabus, SelectTIME or selectSyllabus.
	 */
	ShowSyllabus sm = new ShowSyllabus();
	String className = sm.ClassName;
	String monthName=sm.monthname;
	String subjectName=sm.subject_name;

	SQLiteDatabase sqLiteDatabase;  
	Context mContext;
	MyOpenHelper helper;

	public MySyllabusDataBaseManager(Context mContext) {
		this.mContext = mContext;
		helper= new MyOpenHelper(mContext);  
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+ className);
	}

	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade, so the schema only ever comes from onCreate on a
			// fresh database file.
			super(context, "syllabussubject_db", null, 1);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table My_Syllabusdata(id integer primary key,chapter text, topic_name text,sub_topic text,subject text,month_na text,code text,lastupdate text)";
			db.execSQL(query);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {  

		}
	}


	public long insertsyllabus(String chapter, String  topic_name,String sub_topic,String subject,String month_na,String code)  
	{
		ContentValues contentValues = new ContentValues();  
		contentValues.put("chapter", chapter);  
		contentValues.put("topic_name",  topic_name);
		contentValues.put("sub_topic", sub_topic);  
		contentValues.put("subject", subject);  
		contentValues.put("month_na", month_na);
		contentValues.put("code", code);  

		System.out.println("chapter=" + chapter +"\n topic_name="+  topic_name + 
				"\n sub_topic=" +  sub_topic +
				"\n subject=" + subject + 
				"\n month_na=" + month_na + 
				"\n code=" + code);
		// Returns the new row id, or -1 if SQLite rejects the insert; the id column is an integer
		// primary key, so SQLite assigns it.
		return sqLiteDatabase.insert("My_Syllabusdata", null, contentValues);  
	}

	public int deleteallsyllabus()  
	{
		int record=  sqLiteDatabase.delete("My_Syllabusdata", null, null);  
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}

	public int deletesyllabus()  
	{
		System.out.println("rollno0000="+ className);
		System.out.println("subjectsubjectsubject="+ subjectName);
		System.out.println("monthname monthname-------="+ monthName);
		// String.valueOf turns a null field into the text "null", so a missing value matches only
		// rows storing that literal text rather than failing the bind. Returns the number of rows
		// removed.
		return  sqLiteDatabase.delete("My_Syllabusdata", "code=  ?" + " and subject= ?" + " and month_na=?",
				new String[]{String.valueOf(className), String.valueOf(subjectName), String.valueOf(monthName)});  

	}

	public String SelectTIME()  
	{  
		String lastupdate=null;  
		Cursor cursor = null;
		String selectQuery= "SELECT lastupdate FROM My_Syllabusdata Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});

		// Walks every matching row and overwrites lastupdate each time, so the result is the value
		// from the last row SQLite returns, or null when no row has the class code.
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++) {

			lastupdate=cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("subjectsubjectsubjectsubject=" + lastupdate);
			cursor.moveToNext();  
		}  
		return lastupdate;
	}	


	public ArrayList<HashMap<String, String>> selectSyllabus()  
	{  
		   ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		   HashMap<String, String> map = new HashMap<String, String>();
		
			Cursor cursor; 
			String selectQuery= "SELECT * FROM My_Syllabusdata Where code= ?"+ " and subject=?"+ " and month_na=?";
			cursor = sqLiteDatabase.rawQuery(selectQuery,
					new String[]{String.valueOf(className), String.valueOf(subjectName), String.valueOf(monthName)});
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++) {
					 // Each row becomes its own map whose keys train, from and to hold chapter,
					 // topic_name and sub_topic. A fresh map is created after each add, so later
					 // rows don't overwrite earlier entries.
					 map.put("train", cursor.getString(cursor.getColumnIndex("chapter")));
					 map.put("from", cursor.getString(cursor.getColumnIndex("topic_name")) );
					 map.put("to", cursor.getString(cursor.getColumnIndex("sub_topic")));
					 mylist.add(map);
	           map = new HashMap<String, String>();
			String chapter=cursor.getString(cursor.getColumnIndex("chapter"));
			String topic_name=cursor.getString(cursor.getColumnIndex("topic_name"));
			String sub_topic=cursor.getString(cursor.getColumnIndex("sub_topic"));
			
			System.out.println("chapter : " + chapter +
					"  topic_name : " +topic_name+
					" sub_topic :" +sub_topic );
			cursor.moveToNext();  
		}  
		cursor.close();
		return mylist; 
	}



	public void closeDB() {
		if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}

}
