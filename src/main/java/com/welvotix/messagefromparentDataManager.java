/*
 * Stores messages in a local SQLite table, my_msgfromparent, with one row per message holding its
 * text, date, a code, a last-update stamp and an id. The constructor opens a writable database
 * through the inner helper, which creates the table on first open. Inserts accept any code, while
 * the per-code delete and select methods all filter on rollno, which is read once when this object
 * is built. Every method uses the one shared connection, so closeDB belongs last.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class messagefromparentDataManager {
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	msgfromparent msgFromParent = new msgfromparent();
	/**
	 * Read once at construction, so the queries below never see later changes to name.
	 */
	String rollno=msgFromParent.name;
	public messagefromparentDataManager(Context context) {
		mContext = context;

		MyOpenHelper helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();

	}

	/**
	 * Version 1 of the database "appsavemsgfromparent_db"; onCreate runs only when the database
	 * file does not yet exist.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsavemsgfromparent_db", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// All columns are text and there is no key, so duplicate msID values are accepted, and
			// updates address rows by SQLite's implicit rowid.
			String query = "Create table my_msgfromparent(" + "sms text,"
					+ "date text," + "code text,"
					+ "lastupdate text," + "msID text)" + ";";
			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public long insertmsgfromparent(String sms, String date, String code, String lastupdate,String msID) {

		ContentValues contentValues = new ContentValues();
		

		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);
		contentValues.put("msID", msID);

		System.out.println("sms=" + sms);
		System.out.println("date=" + date);
		System.out.println("code=" + code);
		System.out.println("lastupdate=" + lastupdate);
		System.out.println("msID=" + msID);

		// Returns the new rowid, or -1 if the insert failed.
		return sqLiteDatabase.insert("my_msgfromparent", null, contentValues);
	}
	
	public int deleteallmsgfromparent() {
		// A null where clause deletes every row, and the returned count is the number of rows
		// removed.
		int record = sqLiteDatabase.delete("my_msgfromparent", null, null);
		System.out.println("record deleted >>>>>> " +record);
		return record;
	}

	
	public int deletemsgfromparent() {
		return sqLiteDatabase.delete("my_msgfromparent", "code= ?",	new String[] { String.valueOf(rollno) });
	}
	
	public void updatemsgfromparent(long rowID, String msms, String mdate,
			String mcode) {

		ContentValues values = new ContentValues();

		values.put("sms", msms);
		values.put("date", mdate);
		values.put("code", mcode);

		// rowID is the implicit rowid returned by insertmsgfromparent; lastupdate and msID stay
		// unchanged.
		sqLiteDatabase.update("my_msgfromparent", values, "rowid = ?",
				new String[] { String.valueOf(rowID) });
	}	
	public String SelectTIME() {
		
		String sms=null;
		String selectQuery = "SELECT lastupdate FROM my_msgfromparent Where code= ?";

		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		
		cursor.moveToFirst();
		
		// Walks every matching row and overwrites sms each time, so the result is the lastupdate
		// of the last row returned, or null when no row has this code.
		for (int j = 0; j < cursor.getCount(); j++) {
			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
			
			System.out.println("smssmssmssmssmssmssms=" + sms);
			
			cursor.moveToNext();

		}
		
		return sms;
	}
	public String[] Selectmsg() {
		
		String selectQuery = "SELECT msID FROM my_msgfromparent Where code= ?";

		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		// The array is sized to the row count, so no matches give an empty array rather than null.
		String[] sms=new String[cursor.getCount()];
		
		
		for (int j = 0; j < cursor.getCount(); j++) {
			sms[j] = cursor.getString(cursor.getColumnIndex("msID"));
			
			System.out.println("smssmssmssmssmssmssms=" + sms);
			
			cursor.moveToNext();

		}
		
		return sms;
	}

	//<===================<Selecting Records>============================>

	public ArrayList<HashMap<String, String>> selectmsgfromparent() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		// One map per row: the current map is added to the list, then replaced with a fresh one so
		// earlier entries are not overwritten.
		HashMap<String, String> map = new HashMap<String, String>();

		
		String selectQuery = "SELECT * FROM my_msgfromparent Where code= ?";

		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(rollno) });

		cursor.moveToFirst();

		for (int j = 0; j < cursor.getCount(); j++) {

			// "train" holds the message text and "from" holds the date; readers of the list must
			// use these keys.
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			

			mylist.add(map);

			map = new HashMap<String, String>();

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			
			System.out.println("sms : " + sms + "  date : " + date );

			cursor.moveToNext();

		}

		cursor.close();

		return mylist;
	}
	
	//<---------------------<Closing Opened Database>-------------------------->
	public void closeDB() {
		// The isOpen check means calling this again after the connection is closed does nothing.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {

			sqLiteDatabase.close();
		}
}
}
