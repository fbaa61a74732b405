/*
 * Caches fee structure rows per class in a local SQLite table with the columns sms, date, time and
 * code. code holds the class name, and the other three hold the fee head, frequency note and
 * amount. The class filter used by delete and select is read from AdminFeeStructure.classname only
 * once, when the manager is built, so callers create a new manager after the selection changes.
 * Rows are returned as maps with the keys "train", "from" and "the" that the list adapter binds.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminFeeStructureDataBaseManager {
	
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	AdminFeeStructure sfs = new AdminFeeStructure();
	/**
	 * Captured at construction; later changes to AdminFeeStructure.classname don't reach this
	 * field.
	 */
	String className = AdminFeeStructure.classname;
	
	public AdminFeeStructureDataBaseManager(Context context){
		mContext = context;
		helper = new MyOpenHelper(context);
		// The first writable open runs MyOpenHelper.onCreate, which creates the table.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+className);

	}
	
	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertfeest(String sms, String date, String time, String code){
    	
		ContentValues contentvalues = new ContentValues();
    	
        contentvalues.put("sms", sms);
        contentvalues.put("date", date);
        contentvalues.put("time", time);        
        contentvalues.put("code", code);
        System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
        return sqLiteDatabase.insert("AdminFeeStrutable", null, contentvalues);
    }
	
	public int deleteallfeest(){
    	int record = sqLiteDatabase.delete("AdminFeeStrutable", null, null);    	
    	System.out.println("record deleted >>>>>> "+record);
    	return record;
    }
	
	/**
	 * Deletes only the rows whose code equals the className captured at construction, and returns
	 * how many were removed.
	 */
	public int deletefeest() {    	
    	
    	System.out.println("rollno0000="+className);
    	return sqLiteDatabase.delete("AdminFeeStrutable", "code= ?", new String[]{String.valueOf(className)});
    }
	
	public void updatefeest(long rowID, String msms, String mdate, String mtime, String mcode){
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put("sms", msms);
		cvUpdate.put("date", mdate);
		cvUpdate.put("time", mtime);
		cvUpdate.put("code", mcode);
		
		// The table declares no key, so rows are matched by SQLite's implicit rowid.
		sqLiteDatabase.update("AdminFeeStrutable", cvUpdate, "rowid = ?", new String[]{String.valueOf(rowID)});
	}
	
	 public ArrayList<HashMap<String, String>> selectfeest() {   	
	    	new ShowSMS();    	
	    	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	        HashMap<String, String> map = new HashMap<String, String>(); 
	        
	        System.out.println("rollnoooooooooooo = "+className);
	    	
	    	String selectQuery = "SELECT * FROM AdminFeeStrutable Where code= ?";
	    	// The class name is passed as a bound argument rather than spliced into the SQL.
	    	Cursor cursor  = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(className)});
	    	
	    	cursor.moveToFirst();	    	
	    	
	    	// Runs getCount times after moveToFirst; when no rows match, the count is 0 and an
	    	// empty list is returned.
	    	for(int i=0;i<cursor.getCount();i++){
	    		map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
	        	map.put("from", cursor.getString(cursor.getColumnIndex("date")));
	        	map.put("the", cursor.getString(cursor.getColumnIndex("time")));
	        	
	        	 mylist.add(map);

	             // A new map after each add, so every list entry keeps its own values.
	             map = new HashMap<String, String>();
	             
	             String sms = cursor.getString(cursor.getColumnIndex("sms"));
	             String date = cursor.getString(cursor.getColumnIndex("date"));
	        	 String time = cursor.getString(cursor.getColumnIndex("time"));

	        	 System.out.println("sms : "+sms+"  date : "+date+"  time : "+time);
	        	 cursor.moveToNext();
	    	}

	    	cursor.close();
	    	return mylist;
		 }
	 
	 public void closeDB(){
	    	if(sqLiteDatabase!=null && sqLiteDatabase.isOpen()){
	    		sqLiteDatabase.close();
	    	}
	    }
	 class MyOpenHelper extends SQLiteOpenHelper{

		 public MyOpenHelper(Context context) {
			 // Database "appAdminFeeStructure_db" at version 1; the table is created only when the
			 // file does not yet exist.
			 super(context,"appAdminFeeStructure_db",null,1);

	    }
	        
	    @Override
	        public void onCreate(SQLiteDatabase arg0) {
	            
	                String query="Create table AdminFeeStrutable (sms text, date text, time text, code text)";      
	                arg0.execSQL(query);
			}

		@Override
			public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
				
			}
	 }
}
