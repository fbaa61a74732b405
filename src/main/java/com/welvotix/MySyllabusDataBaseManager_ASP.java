/*
 * Keeps topic and composed-by entries in a local SQLite table, keyed by class code, month and
 * subject copied from a ShowSyllabus_ASP_MonthWise instance at construction. The constructor opens
 * a writable handle through the inner helper, which creates the table on first open. insertSMS,
 * updateSMS, deleteSMS, SelectTIME and selectSMS all share that handle until closeDB closes it.
 * Rows are added with explicit arguments, then read or removed by matching the three copied
 * values.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusDataBaseManager_ASP {  
	
	
	/**
	 * Copied once during construction; reassigning the ShowSyllabus_ASP_MonthWise fields
	 * afterwards does not change what deleteSMS, SelectTIME or selectSMS match.
	 */
	ShowSyllabus_ASP_MonthWise sm = new ShowSyllabus_ASP_MonthWise();
	String className = sm.ClassName;
	String monthId=sm.monid;
	String subjectName=sm.subject_name;

	SQLiteDatabase sqLiteDatabase;  
	Context mContext;
	MyOpenHelper helper;

	public MySyllabusDataBaseManager_ASP(Context mContext) {
		this.mContext = mContext;
		helper= new MyOpenHelper(mContext);  
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+ className);
		System.out.println("namenamenamenamenamenamenamenamenamename"+ monthId);
		System.out.println("sbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbj"+ subjectName);

	}

	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			super(context, "syllabusdata_db", null, 1);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table declares no id column, so rows are addressed through SQLite's implicit
			// rowid, as updateSMS does.
			String query = "Create table My_Syllabus("

			              +" topic_save text, "
						+"composed_save text,"
						+"code_save text,"
						+"lastupdate text,"
						+"passmonth_save text,"
						+"subject_save text)";
						

			db.execSQL(query);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {  

		}
	}


	public long insertSMS(String topic_save, String composed_save,String code_save,String lastupdate,String passmonth_save,String subject_save)  
	{
		ContentValues contentValues = new ContentValues();  
		contentValues.put("topic_save", topic_save);  
		contentValues.put("composed_save",composed_save);
		contentValues.put("code_save", code_save);  
		contentValues.put("lastupdate",lastupdate);
		contentValues.put("passmonth_save", passmonth_save);  
		contentValues.put("subject_save",subject_save);


		System.out.println("topic_save=" + topic_save +"code_save="+ code_save + "lastupdate="+lastupdate);
		System.out.println("passmonth_save="+passmonth_save+"code_save="+ code_save+"subject_save="+subject_save);
		// MY_Syllabus differs only in case from the created My_Syllabus, and SQLite treats both as
		// the same table. Returns the new rowid, or -1 on failure.
		return sqLiteDatabase.insert("MY_Syllabus", null, contentValues);  
	}


	public int deleteallSMS()  
	{
		int record=  sqLiteDatabase.delete("MY_Syllabus", null, null);  
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}

	public int deleteSMS()  
	{
		System.out.println("rollno0000="+ className);
		// Removes the rows that match all three copied values; String.valueOf turns a null field
		// into the text "null" rather than a null bind argument. Returns the count of rows
		// deleted.
		return  sqLiteDatabase.delete("My_Syllabus", "code_save=  ?" + " and passmonth_save= ?" + " and subject_save= ?",
				new String[]{String.valueOf(className), String.valueOf(monthId), String.valueOf(subjectName)});  

	}


	public void updateSMS(long rowID, String mdate,String mMonth,String mSubject,String mTopic,String mComposedBy)
    {  
        //---------update----------//
        ContentValues initialValues = new ContentValues();  
        initialValues.put("lastupdate", mdate);  
        initialValues.put("passmonth_save", mMonth);  
        initialValues.put("subject_save",mSubject);   
        initialValues.put("topic_save", mTopic);  
        initialValues.put("composed_save", mComposedBy);  
        

        // Sets every column except code_save on the row whose implicit rowid equals rowID; an
        // unmatched id changes nothing, and the affected count is not returned.
        sqLiteDatabase.update("My_Syllabus", initialValues,
        	   "rowid = ?"
                   , new String[]{String.valueOf(rowID)});
    }
	
	

	public String SelectTIME()  
	{  
		String lastupdate=null;  
		Cursor cursor = null;
		String selectQuery= "SELECT lastupdate FROM MY_Syllabus Where code_save= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});

		// Each matching row overwrites lastupdate, so the last row SQLite yields wins; with no row
		// for the class the result stays null.
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++) {

			lastupdate=cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("smssmssmssmssmssmssms=" + lastupdate);
			cursor.moveToNext();  
		}  
		return lastupdate;
	}	


	public ArrayList<String> selectSMS()  
	{  
		ArrayList<String> data= new ArrayList<String>();
		Cursor cursor; 
		System.out.println("record rollno >>>>>> " + className);

		String selectQuery= "SELECT * FROM My_Syllabus Where "
				+ "code_save= ?"+ " and passmonth_save= ?"+ " and subject_save= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[]{String.valueOf(className), String.valueOf(monthId), String.valueOf(subjectName)});
		cursor.moveToFirst();

		for(int i=0;i<cursor.getCount();i++) {

			// The list is flat: each row adds its topic and then its composed-by value, so entries
			// come in pairs. For example, two rows give four strings, with the topics at indexes 0
			// and 2.
			data.add(cursor.getString(cursor.getColumnIndex("topic_save")));
			
			data.add(cursor.getString(cursor.getColumnIndex("composed_save")));
			
			String topic_save=cursor.getString(cursor.getColumnIndex("topic_save"));
			String composed_save=cursor.getString(cursor.getColumnIndex("composed_save"));
			
			System.out.println("topic_save : " + topic_save );
			System.out.println("composed_save : " + composed_save );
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
