/*
 * Stores admin transport entries in a local SQLite table and reads them back filtered by one route
 * code. Each entry holds a message, date, pick and drop times, code, bus number and last-update
 * text. The constructor opens a writable database through the inner helper, which creates the
 * table on first open. Every query and the single-code delete then compare the code column with
 * routeId, which is read once from a fresh AdminBusDetail.
 */
package com.welvotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminTransportDetailManager {

	AdminBusDetail sd = new AdminBusDetail();
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Field initializers run before the constructor body, so routeId takes sd.RouteID's value when
	 * the manager is built. Assigning RouteID later does not change this field, so reading another
	 * route needs a new manager.
	 */
	String routeId=sd.RouteID ;
	public AdminTransportDetailManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);

		// getWritableDatabase runs MyOpenHelper.onCreate when the database file does not exist
		// yet, so the table is ready before any other method runs.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111="+routeId);
	}
	public long insertTranspdetail(String sms, String date, String picktime, String droptime, String code , String busno, String lastupdate) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("picktime", picktime);
		contentValues.put("droptime", droptime);
		contentValues.put("code", code );
		contentValues.put("busno", busno );
		contentValues.put("lastupdate", lastupdate);
		System.out.println("sms="+sms+"date="+date+"code="+code+"droptime="+droptime+"picktime="+picktime+"lastupdate="+lastupdate+"busno="+busno);
		// The table declares no key, so the returned value is SQLite's implicit rowid, which
		// updateTranspdetail accepts. insert returns -1 when the row could not be written.
		return sqLiteDatabase.insert("AdminTpdetail", null, contentValues);
	}


	public int deleteallTranspdetail() {

		// A null where clause removes every row whatever its code, and the number of removed rows
		// is returned.
		int record=sqLiteDatabase.delete("AdminTpdetail", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}

	public int deleteTranspdetail() {	
		System.out.println("rollno0000="+routeId);
		// String.valueOf on a null routeId yields the text "null", so only rows stored with that
		// code would be removed.
		return sqLiteDatabase.delete("AdminTpdetail",  "code= ?", new String[]{String.valueOf(routeId)});
	}

	public void updateTranspdetail(long rowID, String msms, String mdate) {

		ContentValues values = new ContentValues();

		values.put("sms", msms);
		values.put("date", mdate);
		// Matches on the implicit rowid, so only that row changes, and its other five columns keep
		// their values.
		sqLiteDatabase.update("AdminTpdetail", values, "rowid = ?", new String[]{String.valueOf(rowID)});

	}
	public String SelectTIME() {
		String lastupdate=null;

		String selectQuery = "SELECT lastupdate FROM AdminTpdetail Where code= ?";
		System.out.println("selectQuery="+selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(routeId)});
		cursor.moveToFirst();

		// The loop keeps overwriting lastupdate, so the last matching row wins. No match leaves null.
		for (int i = 0; i < cursor.getCount(); i++) {

			lastupdate=cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+lastupdate);
			cursor.moveToNext();

		}
		return lastupdate;
	}
	public String SelectBusNo() {
		String busno=null;

		String selectQuery = "SELECT busno FROM AdminTpdetail Where code= ?";
		System.out.println("selectQuery="+selectQuery);


		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(routeId)});
		cursor.moveToFirst();

		// Same scan as SelectTIME: with several rows for this code the last bus number read is
		// returned, and null when none match.
		for (int i = 0; i < cursor.getCount(); i++) {

			busno=cursor.getString(cursor.getColumnIndex("busno"));
			System.out.println("smssmssmssmssmssmssms="+busno);
			cursor.moveToNext();

		}
		return busno;
	}
	public ArrayList<HashMap<String, String>> selectTranspdetail() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		// A new map is made after each add, so every list element holds its own row; without that
		// reassignment all entries would share one map showing the last row.
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = "+routeId);
		String sms,date,picktime,droptime;
		String selectQuery = "SELECT * FROM AdminTpdetail Where code= ?";


			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(routeId)});
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				// Only sms, date, picktime and droptime are copied, under the keys train, from, to
				// and the; code, busno and lastupdate are left out. No matching row returns an
				// empty list.
				map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
				map.put("from", cursor.getString(cursor.getColumnIndex("date")));
				map.put("to",cursor.getString(cursor.getColumnIndex("picktime")));
				map.put("the", cursor.getString(cursor.getColumnIndex("droptime")));
				mylist.add(map);
				map =new HashMap<String,String>();

				sms=cursor.getString(cursor.getColumnIndex("sms"));
				date=cursor.getString(cursor.getColumnIndex("date"));
				picktime=cursor.getString(cursor.getColumnIndex("picktime"));
				droptime=cursor.getString(cursor.getColumnIndex("droptime"));
				System.out.println("sms : "+sms+"  date : "+date+"picktime :"+picktime+"droptime ="+droptime);
				cursor.moveToNext();


			}
			cursor.close();
		return mylist;
	}

	public void closeDB() {
		// The isOpen check makes a second call do nothing.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}


	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveAdminTranpdetails_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String query = "Create table AdminTpdetail (sms text, date text, picktime text, droptime text, code text, busno text,lastupdate text)";
			db.execSQL(query);
		}

		/**
		 * onCreate runs only for a new database file and this method is empty, so raising the
		 * version passed to super would leave an existing table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		}
	}
}
