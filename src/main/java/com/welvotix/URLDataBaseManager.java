/*
 * Saves communication messages, each tagged with a message id, in a local SQLite table and reads
 * their fields back for one id. The constructor copies that id from a static field of
 * ShowCommunictionURL and opens a writable database through the inner helper, which creates the
 * my_CommURL table on first open. Delete, the three single-column lookups and the list query all
 * filter on the copied id. The lookups return a column from the last matching row, while
 * selectCOMM flattens every matching row into one list of strings.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class URLDataBaseManager {

	/**
	 * Taken once from ShowCommunictionURL.StrURL when the manager is built; later changes to that
	 * static are not seen.
	 */
	String messageId;
	ShowCommunictionURL communicationUrl = new ShowCommunictionURL();
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	

	public URLDataBaseManager(Context context) {
		messageId = ShowCommunictionURL.StrURL;
		this.mContext = context;
		MyOpenHelper helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ messageId);
	}
	
	
	
	/**
	 * Writes seven of the table's eight columns; file is not among them, so rows added here have
	 * NULL in file.
	 */
	public long insertCOMM(String DATE, String Sender, String SUBJECT,String fileComplete, String BODY, String time,String msgid) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("DATE", DATE);
		contentValues.put("Sender", Sender);
		contentValues.put("SUBJECT", SUBJECT);
		contentValues.put("fileComplete", fileComplete);
		contentValues.put("BODY", BODY);
		contentValues.put("time", time);
		contentValues.put("msgid", msgid);
		
		
		System.out.println("DATE=" + DATE);
		System.out.println("Sender=" + Sender);
		System.out.println("SUBJECT-=" + SUBJECT);
		System.out.println("fileComplete-=" + fileComplete);
		System.out.println("BODY=" + BODY);
		System.out.println("time=" + time);
		System.out.println("msgid=" + msgid);
		
		// Returns the new rowid, or -1 if the insert failed.
		return sqLiteDatabase.insert("my_CommURL", null, contentValues);
	}

	public int deleteallCOMM() {
		// A null where clause deletes rows for every message id, not just the current one.
		int delete = sqLiteDatabase.delete("my_CommURL", null, null);
		System.out.println("record deleted >>>>>> " + delete);
		return delete;
	}
	
	public int deleteCOMM() {
		
		System.out.println("record deleted >>>>>> " + messageId);
		// String.valueOf turns a null messageId into "null", matching only rows whose msgid is
		// that literal text.
		return sqLiteDatabase.delete("my_CommURL", "msgid= ?",
				new String[] { String.valueOf(messageId) });
	}

	/**
	 * Sets BODY to msms and msgid to mcode on the row with the given rowid; a new msgid moves the
	 * row to another id, so lookups by the old id no longer find it.
	 */
	public void updateCOMM(long rowID, String msms, String mcode) {
		ContentValues values = new ContentValues();
		values.put("BODY", msms);
		values.put("msgid", mcode);
		sqLiteDatabase.update("my_CommURL", values,
				"rowid = ?", new String[] { String.valueOf(rowID) });

	}
	
	public String Selecttime() {

		String sms = null;

		String selectQuery = "SELECT time" + " FROM my_CommURL"
				+ " Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(messageId) });

		cursor.moveToFirst();
		// Each match overwrites sms, so the last row's time is returned, or null when nothing
		// matches.
		for (int q = 0; q < cursor.getCount(); q++) {
			sms = cursor.getString(cursor.getColumnIndex("time"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();

		}
		return sms;
	}
	
	public String SelectcompleteFilepath() {

		String sms = null;

		String selectQuery = "SELECT fileComplete" + " FROM my_CommURL"
				+ " Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(messageId) });

		cursor.moveToFirst();
		// Same last-row-wins rule for fileComplete, the column insertCOMM fills from its
		// fileComplete argument.
		for (int q = 0; q < cursor.getCount(); q++) {
			sms = cursor.getString(cursor.getColumnIndex("fileComplete"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();

		}
		return sms;
	}
	
	
	public String SelectFileshow() {

		String sms = null;

		// Reads the file column, which insertCOMM leaves NULL, so rows written by it yield null
		// here.
		String selectQuery = "SELECT file" + " FROM my_CommURL"
				+ " Where msgid= ?";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(messageId) });

		cursor.moveToFirst();
		for (int q = 0; q < cursor.getCount(); q++) {
			sms = cursor.getString(cursor.getColumnIndex("file"));

			System.out.println("smssmssmssmssmssmssms=" + sms);

			cursor.moveToNext();

		}
		return sms;
	}
	
	public ArrayList<String> selectCOMM() {

		ArrayList<String> data = new ArrayList<String>();

		System.out.println("record rollno >>>>>> " + messageId);
		
		String	selectQuery = "SELECT *" + " FROM my_CommURL" + " Where msgid= ?";

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,
				new String[] { String.valueOf(messageId) });
		
		cursor.moveToFirst();
		// Each row appends five values in the order DATE, Sender, SUBJECT, file, BODY, so row n
		// sits at indexes 5n to 5n+4; two matching rows give a list of ten.
		for(int q=0;q<cursor.getCount();q++){
			
			data.add(cursor.getString(cursor.getColumnIndex("DATE")));
			data.add(cursor.getString(cursor.getColumnIndex("Sender")));
			data.add(cursor.getString(cursor.getColumnIndex("SUBJECT")));
			data.add(cursor.getString(cursor.getColumnIndex("file")));
			data.add(cursor.getString(cursor.getColumnIndex("BODY")));
		
			cursor.getString(cursor.getColumnIndex("DATE")).toString();
			cursor.getString(cursor.getColumnIndex("Sender"));
			cursor.getString(cursor.getColumnIndex("SUBJECT"));
			cursor.getString(cursor.getColumnIndex("file"));
			cursor.getString(cursor.getColumnIndex("BODY"));
	
			cursor.moveToNext();

		}
		// The cursor is closed before returning, since the list holds copied strings rather than
		// cursor data.
		cursor.close();
		return data;
		

	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// A separate database file at version 1; the empty onUpgrade means raising the version
			// leaves the existing table as it is.
			super(context, "appsavURL_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table my_CommURL(DATE text,Sender text,SUBJECT text,file text,fileComplete text,BODY text,time text,msgid text)";

			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
