/*
 * Stores one row per subject choice, with the class and month it was made for, and reads the
 * choices back by class. The constructor opens a writable handle through the inner helper, which
 * creates the table on first open, and all methods share that handle until closeDB. Filters use
 * className and monthId copied from a ShowSyllabus_ASP_MonthWise instance at construction, while
 * insertsub and updateSMS take their values as arguments. Selectmsg gives the month of the newest
 * row for the class, and selectsub lists the subjects for the copied class and month.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Records which subject and month were chosen per class, in the syllabussubjectdata_asp_db file.
 */
public class MySyllabusSubjectDataBaseManager_ASP {  
	
	
	/**
	 * Copied once during construction; later changes to the ShowSyllabus_ASP_MonthWise fields are
	 * not seen here.
	 */
	ShowSyllabus_ASP_MonthWise sm = new ShowSyllabus_ASP_MonthWise();
	String className = sm.ClassName;
	String monthId=sm.monid;

	SQLiteDatabase sqLiteDatabase;  
	Context mContext;
	MyOpenHelper helper;

	public MySyllabusSubjectDataBaseManager_ASP(Context mContext) {
		this.mContext = mContext;
		helper= new MyOpenHelper(mContext);  
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+ className);
		System.out.println("namenamenamenamenamenamenamenamenamename"+ monthId);

	}

	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			super(context, "syllabussubjectdata_asp_db", null, 1);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is an integer primary key, so it aliases the rowid and new rows normally get a
			// larger id than existing ones. This lets Selectmsg order by it to find the newest
			// row.
			String query = "Create table My_SyllabusSubject("
					     +             "id integer primary key,"
			            +"selectSub_save text, "
						+"select_class text,"
						+"select_month text)";
			db.execSQL(query);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {  

		}
	}


	public long insertsub(String selectSub_save, String  select_class,String select_month)  
	{
		ContentValues contentValues = new ContentValues();  
		contentValues.put("selectSub_save", selectSub_save);  
		contentValues.put("select_class",  select_class);
		contentValues.put("select_month", select_month);  


		System.out.println("selectSub_save=" + selectSub_save +"\n select_class="+  select_class + "\n select_month="+ select_month);
		return sqLiteDatabase.insert("My_SyllabusSubject", null, contentValues);  
	}


	public int deleteallSMS()  
	{
		int record=  sqLiteDatabase.delete("My_SyllabusSubject", null, null);  
		System.out.println("record deleted >>>>>> " + record);
		return record;
	}


	public int deleteSMS()  
	{
		System.out.println("rollno0000="+ className);
		// Deletes every row for the copied class and month; String.valueOf turns a null field into
		// the text "null". Returns the count removed.
		return  sqLiteDatabase.delete("My_SyllabusSubject", "select_class=  ?" + " and select_month= ?",
				new String[]{String.valueOf(className), String.valueOf(monthId)});  

	}

	public void updateSMS(long rowID, String mdate,String mMonth,String mSubject,String mTopic,String mComposedBy)
	{  
		//---------update----------//
		ContentValues initialValues = new ContentValues();  
		initialValues.put("select_month", mMonth);  
		initialValues.put("selectSub_save",mSubject);   


		// Writes only select_month and selectSub_save on the row with the given id; no other
		// column changes.
		sqLiteDatabase.update("My_SyllabusSubject", initialValues,
				"id = ?"
						, new String[]{String.valueOf(rowID)});
	}


	public String[] Selectmsg()  
	{  

		Cursor cursor = null;



		// "order by id desc limit 1" keeps just the newest row for the class, so the array has
		// length 1, or length 0 when the class has no rows.
		String selectQuery= "SELECT select_month FROM My_SyllabusSubject where select_class=? order by id desc limit 1";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});

		cursor.moveToFirst();

		String[] sms= new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++) 

		{  
			sms[i]=cursor.getString(cursor.getColumnIndex("select_month"));
			System.out.println("subjectsubjectsubjectsubject=" + sms);
			cursor.moveToNext();  
		}  
		return sms; 
	}


	public ArrayList<String> selectsub()  
	{  
		ArrayList<String> data= new ArrayList<String>();
		Cursor cursor; 
		System.out.println("record rollno >>>>>> " + className);

		String selectQuery= "SELECT * FROM My_SyllabusSubject Where "
				+ "select_class= ?"+ " and select_month= ?";
		System.out.println("selectQuery=" + selectQuery);
		cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className), String.valueOf(monthId)});
		cursor.moveToFirst();

		// Rows are read in the order SQLite returns them, and duplicate subjects stay as separate
		// entries.
		for(int i=0;i<cursor.getCount();i++) {

			data.add(cursor.getString(cursor.getColumnIndex("selectSub_save")));
			String subject = cursor.getString(cursor.getColumnIndex("selectSub_save"));
			System.out.println("date : " + subject );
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
