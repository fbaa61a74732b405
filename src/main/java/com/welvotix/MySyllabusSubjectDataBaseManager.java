/*
 * Caches the subject list of a class in a local SQLite table, one row per subject, holding the
 * class, section and subject ids, the name, the class code and the last-update text. The
 * constructor opens a writable handle via the inner helper, which creates the table on first open.
 * Inserts take explicit values, while deletesubject, SelectTIME and selectsubject filter by the
 * class code copied from a ShowSyllabus instance when the manager is built. closeDB must be the
 * last call, since no method reopens the handle.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusSubjectDataBaseManager {  
	
	
	/**
	 * className is copied at construction, so a later change to the ShowSyllabus field needs a new
	 * manager to take effect.
	 */
	ShowSyllabus sm = new ShowSyllabus();
	String className = sm.ClassName;

	SQLiteDatabase sqLiteDatabase;  
	Context mContext;
	MyOpenHelper helper;

	public MySyllabusSubjectDataBaseManager(Context mContext) {
		this.mContext = mContext;
		helper= new MyOpenHelper(mContext);  
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+ className);
	}

	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			// This database file is separate from the one used by the ASP subject manager, even
			// though both name their table My_SyllabusSubject.
			super(context, "syllabussubjectdata_db", null, 1);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table My_SyllabusSubject(id integer primary key,class_id text, classsection_id text,subjectid text,subject_name text,code text,lastupdate text)";
			db.execSQL(query);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {  

		}
	}


	public long insertsubject(String class_id, String  classsection_id,String subjectid,String subject_name,String code,String lastupdate)  
	{
		ContentValues contentValues = new ContentValues();  
		contentValues.put("class_id", class_id);  
		contentValues.put("classsection_id",  classsection_id);
		contentValues.put("subjectid", subjectid);  
		contentValues.put("subject_name", subject_name);  
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);  

		System.out.println("class_id=" + class_id +"\n classsection_id="+  classsection_id + 
				"\n subjectid=" + subjectid + 
				"\n subject_name=" + subject_name + 
				"\n code=" + code + 
				"\n lastupdate=" + lastupdate);
		return sqLiteDatabase.insert("My_SyllabusSubject", null, contentValues);  
	}
    
	public int deleteallsubject()  
	{
		int record=  sqLiteDatabase.delete("My_SyllabusSubject", null, null);  
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}

	public int deletesubject()  
	{
		System.out.println("rollno0000="+ className);
		// String.valueOf maps a null class code to the text "null", so rows are removed only if
		// their code matches that text. Returns the number deleted.
		return  sqLiteDatabase.delete("My_SyllabusSubject", "code=  ?" , new String[]{String.valueOf(className)});  

	}

	public String SelectTIME()  
	{  
		String lastupdate=null;  
		Cursor cursor = null;
		String selectQuery= "SELECT lastupdate FROM My_SyllabusSubject Where code= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});

		cursor.moveToFirst();
		// Keeps overwriting the result, so when several rows share one code the last one returned
		// wins; null when there are none.
		for(int i=0;i<cursor.getCount();i++) {

			lastupdate=cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("subjectsubjectsubjectsubject=" + lastupdate);
			cursor.moveToNext();  
		}  
		return lastupdate;
	}	

	public ArrayList<String> selectsubject()  
	{  
		ArrayList<String> data= new ArrayList<String>();
		Cursor cursor; 
		System.out.println("record rollno >>>>>> " + className);
		String selectQuery= "SELECT subject_name FROM My_SyllabusSubject where code=?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});
		cursor.moveToFirst();

		// Adds one entry per matching row in cursor order; the list is empty when the code has no
		// subjects.
		for(int i=0;i<cursor.getCount();i++) {

			data.add(cursor.getString(cursor.getColumnIndex("subject_name")));
			String subjectname=cursor.getString(cursor.getColumnIndex("subject_name"));
			System.out.println("subject_name : " + subjectname );
			cursor.moveToNext();  
		}  
		cursor.close();
		return data; 
	}




	public void closeDB() {
		if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}

}
