/*
 * Saves alert records in a local SQLite table and reads them back for one student code. That code
 * is taken from the StudentCode field of a new ShowAlert instance when the manager is built.
 * deleteALERT, SelectTIME and selectALERT filter on the captured code, while insertALERT stores
 * whatever code it is given. The nested helper creates the table the first time the database file
 * is opened.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAlertDataBaseManager {
      Context mContext;
    ShowAlert sa= new ShowAlert();
    /**
     * Field initialisers run before the constructor body, so this value is fixed at construction;
     * later changes to StudentCode are not seen.
     */
    String rollno=sa.StudentCode;
    SQLiteDatabase sqLiteDatabase;
	
	public MyAlertDataBaseManager( Context context)
	{
		mContext=context;
		MyOpenHelper myOpenHelper=new MyOpenHelper(mContext);
		sqLiteDatabase=myOpenHelper.getWritableDatabase();
		
		System.out.println("rollnorollnorollnorollnorollnorollnorollno**************="+rollno);
	}
	

	/**
	 * The version is fixed at 1, so onCreate runs only for a new database file. The empty
	 * onUpgrade matters only if the version changes.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {
		public MyOpenHelper(Context context) {
			super(context, "appsaveALERT_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			String query = "Create table my_ALERT(sms text,name text, date text, code text,time text);";
			db.execSQL(query);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}
	}
	
	/**
	 * Returns the new rowid, or -1 if the insert fails; updateALERT expects that rowid.
	 */
	public long insertALERT(String sms,String name,String date, String code,String time)
	{
		ContentValues contentValues=new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("name", name);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("time", time);
		System.out.println("sms="+sms+"date="+date);
		System.out.println("code="+code);
		System.out.println("time="+time);
		System.out.println("name="+name);
		
		return sqLiteDatabase.insert("my_ALERT", null, contentValues);
		
		} 
	
	/**
	 * Deletes only rows whose code equals the captured code. A null code becomes the text "null"
	 * through String.valueOf, so it matches only rows stored with that text.
	 */
	public int deleteALERT(){
		System.out.println("delete @@@@@@@"+rollno);	
		return sqLiteDatabase.delete("my_ALERT", "code= ?", new String[]{String.valueOf(rollno)});
		
	}   
	 
	
	/**
	 * Changes only sms and date of the row with this SQLite rowid; name, code and time stay as
	 * they were.
	 */
	public void updateALERT(long rowID,String msms,String mdate)
	{
		ContentValues values = new ContentValues();
		values.put("sms", msms);
		values.put("date", mdate);
		sqLiteDatabase.update("my_ALERT", values, "rowid = ?", new String[]{String.valueOf(rowID)});
	}
	
	/**
	 * Returns the time of the last matching row the cursor yields, because each pass overwrites
	 * the result, or null when there are no matches.
	 */
	public String SelectTIME() {
		String sms=null;
		String selectQuery = "SELECT time FROM my_ALERT Where code= ?";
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
	 * Produces one map per matching row, with keys train for sms, to for name and from for date;
	 * time and code are not copied.
	 */
	public ArrayList<HashMap<String,String>> selectALERT() {
    
			
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
		
			 	String selectQuery = "SELECT * FROM my_ALERT Where code= ?";
				Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
				cursor.moveToFirst();  
					
			        for (int i=0; i<cursor.getCount();i++)
			        {
			        	map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			           	map.put("to", cursor.getString(cursor.getColumnIndex("name")));
			            map.put("from", cursor.getString(cursor.getColumnIndex("date")));             
			      
			            mylist.add(map);
			            // A new map after each add stops all list entries from sharing, and
			            // showing, the last row's values.
			            map = new HashMap<String, String>();
			            
			            
			            String sms=  cursor.getString(cursor.getColumnIndex("sms"));
			            String date= cursor.getString(cursor.getColumnIndex("date"));
			          
			            String name= cursor.getString(cursor.getColumnIndex("name"));
			            System.out.println("sms : "+sms+"  date : "+date+"name : ="+name);
			            cursor.moveToNext(); 
			        }
			  cursor.close();       
			  return mylist;
			 
		}
}
