/*
 * Shows the school SMS feed for the logged-in user, first from the local database cache and then,
 * when online, from a SOAP web service. onCreate reads the login profile from Home.sp1 and works
 * out the roll number and code that identify whose messages to fetch. It fills the list from
 * dataBaseManager, then starts a WorkerTask that asks the server for messages 1 to 50. On success,
 * WorkerTask rebinds the list and replaces the cache with the fresh rows. Result codes 100 and 200
 * tell the calling screen whether to go back to a child chooser or to log out.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Most fields are loaded once in onCreate and then read by WorkerTask on its background thread, so
 * they must be set before the task is started.
 */
public class ShowSMS extends Activity {

	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	Boolean loginStatus;
	Boolean GCMPageStatus;

	String firstName;
	String lastName;
	String mobileNum;
	String schoolname;

	// to get id on school basis
	String SchId;

	public static String name;
	public static String email;
	public static String mobilenum;
	/**
	 * Sized from TotalChild in onCreate, then replaced by the intent's STDCodeArr array for a
	 * parent with several children.
	 */
	public static String[] StudCode;
	/**
	 * The code stored with every cached SMS row; set from the category branch in onCreate.
	 */
	public static String StCODE;
	String category;
	String Studentid;
	String StudentRollno;
	String membertype;
	String Stdrollno;
	String memberType;
	String fName;
	String lName;
	String StudentCode;
	String ClassName;
	String TotalChild;

	ImageView exitBtn;
	ImageView logoutBtn;

	TextView welcomeText;
	TextView schoolNameText;
	TextView head;

	// Alert dialog manager

	AlertDialogManager alert = new AlertDialogManager();

	// Internet detector
	ConnectionDetector cd;

	ProgressDialog pd;
	SoapObject soapObject;

	// Asynctask
	AsyncTask<Void, Void, Void> mRegisterTask;

	SoapObject result;
	/**
	 * Shared by all instances so that onStart can spot a second copy of this screen already in the
	 * started state.
	 */
	static boolean active = false;
	Button news;
	private ProgressBar progressBar;
	private static int myProgress;
	WorkerTask worker;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String URL;
	private static String METHOD_NAME;
	/**
	 * Static so the inner WorkerTask reaches it as ShowSMS.dataBaseManager; recreated on every
	 * onCreate.
	 */
	static MyDataBaseManager dataBaseManager;
	
	/**
	 * Checked in onPostExecute; the cache is rewritten only while it is 0, and an int field starts
	 * at 0.
	 */
	int counter_sms;
	
	private Handler myHandler = new Handler();
	static String regId;

	/**
	 * Overwritten by every row the server returns, so after a fetch it holds the value from the
	 * last row.
	 */
	int totalSMS = 0;
	/**
	 * The 1-based message window sent as StartIndex and LastIndex; with these values one request
	 * asks for messages 1 through 50.
	 */
	int firstIndex = 1;
	int lastIndex = 50;

	/**
	 * Every branch below depends on the preference values, so TotalChild must hold an integer
	 * string and category must be non-null by the time they are parsed.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.smslayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// With one child, the screen just closes; otherwise result code 100 lets the
				// caller show its child list again.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();

				}

			}
		});

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		System.out.println("Inside SHOWSMS");
		cd = new ConnectionDetector(getApplicationContext());

		// get credentials details from the saved preferences

		loginStatus = Home.sp1.getBoolean("login", false);

		// Fields are filled only for a logged-in user; otherwise they keep their default null
		// values.
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);

			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-------------------="
					+ StudentCode);

		}

		// For example, TotalChild "3" gives an array of three empty slots.
		StudCode = new String[Integer.parseInt(TotalChild)];
		
		// Picks the roll number and code for the request and the cache. Faculty sets only the
		// code, so Stdrollno stays null and RollNo is sent as null.
		if (category.equals("Faculty")) {
			StCODE=StudentCode;
		} else if (category.equals("Student")) {
			Stdrollno = StudentRollno;
			StCODE=StudentCode;
		} else if (category.equals("Parent")) {

			// A parent with a single child uses that child's Studentid as the code, not
			// StudentCode.
			if (Integer.parseInt(TotalChild) < 2) {

				Stdrollno = StudentRollno;
				StCODE = Studentid;

			} else {

				// With several children, the chosen child's roll number and code come from the
				// launching intent. If it has no extras, Stdrollno and StCODE stay unset.
				Intent intent = getIntent();
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Stdrollno = extras.getString("STDrollno");
					StCODE = extras.getString("STDCode");
					StudCode = intent.getStringArrayExtra("STDCodeArr");
					System.out.println("StudCode=" + StudCode.length);

				}

			}

		}else{
			Stdrollno = StudentRollno;
			StCODE=StudentCode;
		}
		


		dataBaseManager = new MyDataBaseManager(
				getApplicationContext());
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);

		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// Offline, only the cached rows can be shown. With an empty cache, the dialog's Ok button
		// closes the screen.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(ShowSMS.this,"Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			System.out.println("StCODEEEEEEE="+ StCODE);
			System.out.println("internet is not connected");

			ListView list = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");
			mylist = dataBaseManager.selectSMS();
			String listtime = dataBaseManager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);

			if (mylist.size() == 0) {
				head.setText("Interner is not connected");

				System.out
						.println("mylist.size()()()()()=" + mylist.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
				builder.setMessage("Please check your internet connection.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				builder.show();

			} else {

				// SelectTIME gives the stamp written with the cached rows, shown as the time of
				// the last successful download.
				head.setText("Last Update " + listtime);
				// The adapter binds one key per view id, so only train (the text) and from (date
				// and time) reach column1 and column2.
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
						R.layout.mylistrow, new String[] { "train", "from",
								"to" }, new int[] { R.id.column1, R.id.column2 });
				list.setAdapter(mSchedule);
			}
		} else {

			System.out.println("inside else of connected intenet");

			ListView list = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");
			mylist = dataBaseManager.selectSMS();
			String listtime = dataBaseManager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			// Online, cached rows are shown at once while the progress bar runs and the task
			// fetches the fresh list.
			if (mylist.size() > 0) {
				head.setText("Last Update " + listtime);

				System.out
						.println("insideeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee else of connected intenet");
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
						R.layout.mylistrow, new String[] { "train", "from",
								"to" }, new int[] { R.id.column1, R.id.column2 });
				list.setAdapter(mSchedule);

				// myProgress is static and reset to 0 before each fetch.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(ProgressBar.VISIBLE);

				worker = new WorkerTask();
				// The task takes mobileNum from params[0]; the other arguments are not read, and
				// it uses the fields directly.
				worker.execute(mobileNum, Stdrollno,
						String.valueOf(firstIndex), String.valueOf(lastIndex));

			} else {
				// Calendar.MONTH counts from 0, so 1 is added. The day 5 of month index 2 is
				// printed as "5/3/" plus the year, with no leading zeros.
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR);
				String time = String.valueOf(day) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);
				
				counter_sms = 0;
				
				head.setText("Last Update " + time);

				System.out
						.println("inside else offffffffffffffffffffffffffffff connected intenet");

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(ProgressBar.VISIBLE);

				worker = new WorkerTask();
				worker.execute(mobileNum, Stdrollno,
						String.valueOf(firstIndex), String.valueOf(lastIndex));

			}

		}

		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		// Logout asks for confirmation first. Cancel only closes the dialog.
		logoutBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowSMS.this);

				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 travels back up the screen stack through each
										// onActivityResult that checks for it.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);

										SharedPreferences sp = getSharedPreferences(
												"Login", MODE_PRIVATE);

										SharedPreferences.Editor Ed = sp.edit();

										// Putting null removes a key, and clear() is applied
										// before the puts when the editor commits. So after
										// commit, the Login file holds only login=false.
										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putBoolean("login", false);
										Ed.putString("fName", null);
										Ed.putString("lName", null);
										Ed.putString("mobilenum", null);
										Ed.putString("category", null);
										Ed.putString("ClassName", null);
										Ed.putString("WeekStartDay", null);
										Ed.putString("WeekEnd1", null);
										Ed.putString("WeekEnd2", null);
										Ed.putString("WeekEnd3", null);
										Ed.putString("TotalChild", null);
										Ed.putString("StudentRollno", null);
										Ed.putString("feebillstatus", null);
										Ed.putString("StudentCode", null);
										Ed.putString("classteacherStatus",
												null);
										Ed.clear();
										Ed.commit();
										// Also drops the password kept in Home's static field, so
										// it does not outlive the logout.
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});

	}

	/**
	 * Runs the SOAP call off the UI thread and collects rows in mylist. onPostExecute then decides
	 * between the empty-feed dialog, the error dialog, or showing the rows and caching them.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		int count = 0;
		/**
		 * Only slot 0 is used; it keeps the sms text of the last row, which the server sets to
		 * "Blank" when there are no messages.
		 */
		String[] BlankTest = new String[5];
		/**
		 * Stays null on success and becomes "exception" if any step of the call or the parsing
		 * throws.
		 */
		String authenticated;

		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		String mobileNum;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Shadows the activity's mobileNum with the value passed to execute.
			mobileNum = params[0];

			System.out.println("totalSMS=" + totalSMS);

			// The action, namespace and method name must match the service's WSDL, or the call
			// fails and takes the exception path.
			SOAP_ACTION = "http://tempuri.org/Showmsg";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "Showmsg";

			URL = "https://m.school-portal.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("id", SchId);
			request.addProperty("MoblieNum", mobileNum);
			request.addProperty("RollNo", Stdrollno);
			// Property names, including MoblieNum, must match the service's parameter names
			// exactly.
			request.addProperty("StartIndex", firstIndex);
			request.addProperty("LastIndex", lastIndex);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Uses the element and namespace style that ASP.NET asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("\n SchId=" + SchId + "\n mobileNum ="
					+ mobileNum + "Stdrollno" + Stdrollno);
			System.out.println("\n firstIndex=" + firstIndex
					+ "\n lastIndex =" + lastIndex);

			// Make Http call

			SoapObject response = null;
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				// The response is a list of row objects; a response of another shape throws here
				// and ends in the exception path.
				response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out
							.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				// Make Hashmap
				HashMap<String, String> map = new HashMap<String, String>();
				// Each row must have sms, date and time properties and an integer at index 3. A
				// missing or non-numeric one aborts the whole fetch.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					map.put("train", soapObject.getProperty("sms")
							.toString());

					// Rewritten on every row, so only the last row decides whether onPostExecute
					// treats the feed as "Blank".
					BlankTest[0] = soapObject.getProperty("sms").toString();

					map.put("from", soapObject.getProperty("date")
							.toString()
							+ " ("
							+ soapObject.getProperty("time").toString()
							+ ")");

					// The count at index 3 is stored in totalSMS. With three rows, only the third
					// row's value is kept.
					totalSMS = Integer.parseInt(soapObject
							.getProperty(3).toString());

					// mylist is filled before the loop ends, so a failure part way leaves earlier
					// rows in the list even though the error dialog is shown.
					mylist.add(map);

					// A new map is needed after each add; reusing one object would make every list
					// entry show the last row.
					map = new HashMap<String, String>();

				}
				System.out.println("totalSMS=" + totalSMS);

			} catch (Exception e) {
				// Any failure, such as no network, a timeout, a bad cast or a parse error, gives
				// the same generic server error to the user.
				authenticated = "exception";

				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			// onPostExecute reads the authenticated field, not this return value.
			return authenticated;
		}

		protected void onPostExecute(String result) {

			// Runs on the UI thread after doInBackground. The Blank check comes first, so a
			// "Blank" sentinel closes the screen even if an error followed.
			progressBar.setVisibility(ProgressBar.GONE);
			// "Blank" means the server had no messages; Ok closes the screen.
			if ("Blank".equals(BlankTest[0])) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
				builder.setMessage("NO SMS  Found");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				builder.show();
			} else

			if (authenticated == "exception") {

				System.out.println(exceptiontext);
				// On error, the screen stays open with whatever cached rows onCreate already
				// showed, and the cache is left untouched.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");

				// The empty listener only lets Ok dismiss the dialog.
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			} else

			{
				// The adapter replaces the cached view with the freshly fetched rows.
				ListView list = (ListView) findViewById(R.id.mylist);

				// Unlike the cached view, only the two keys that have views are listed here.
				SimpleAdapter mSchedule = new SimpleAdapter(ShowSMS.this, mylist,
						R.layout.mylistrow, new String[] { "train", "from" },
						new int[] { R.id.column1, R.id.column2 });
				list.setAdapter(mSchedule);
				
				System.out
				.println("sms_counter---------------------------------------------------="
						+ counter_sms);

				// The cache is rewritten only when this is 0. The fetched list replaces all stored
				// rows so the next offline view matches this fetch.
				if (counter_sms == 0) {
					
				
				// With several children, the rows saved below are tagged with the selected child's
				// StCODE. The earlier cache is read, deleted and then discarded.
				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");
					mylist2 =   ShowSMS.dataBaseManager
							.selectSMS();
					System.out.println("mylist.size()=" + mylist2.size());
					System.out.println("*0000000000*");
					// Deletes every stored row before the inserts, so the cache holds only this
					// child's latest fetch.
					ShowSMS.dataBaseManager.deleteSMS();
					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");

						String date = map.get("from");
						System.out.println("date=" + date);

						// Every row of this fetch gets the same code, that of the child whose
						// messages were asked for.
						String code = StCODE;
						
						System.out.println("code=" + code);
						

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						// The same d/m/yyyy stamp as in onCreate. SelectTIME later shows it as the
						// Last Update text.
						String time = String.valueOf(day) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
						System.out.println("time=" + time);

						// Saves the text, the combined "date (time)" string, the code and the
						// download stamp for each row.
						dataBaseManager
								.insertSMS(SMS, date,
										code, time);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				} else {
					
					System.out.println("delet the record");
					// For a single child, the same replace-all happens: clear the cache, then save
					// every fetched row.
					ShowSMS.dataBaseManager.deleteSMS();
					System.out.println("internet is connected");
					System.out.println("------");
					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");

						String date = map.get("from");
						System.out.println("date=" + date);

						String code = StCODE;
						

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						String time = String.valueOf(day) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
						System.out.println("time=" + time);

						dataBaseManager
								.insertSMS(SMS, date,
										code, time);
						System.out.println("data stored");
					}
				}
			}	
				}

			}

	}

	/**
	 * Passes a logout (200) from a screen opened from here on to this screen's own caller, then
	 * closes.
	 */
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		if (resultcode == 200) {
			setResult(200);
			finish();
		}

	}

	// When users press the back key
	@Override
	public void onBackPressed() {
		// Back closes the screen with no result set, unlike the exit button, which may return 100.
		finish();
		return;
	}

	/**
	 * Cancelling with interruption stops a running fetch; AsyncTask then calls onCancelled instead
	 * of onPostExecute, so no dialog or view update happens on a dead activity.
	 */
	protected void onDestroy() {
		active = false;
		if (worker != null) worker.cancel(true);

		super.onDestroy();
	}

	/**
	 * The first instance to start sets the flag. A second instance starting while it is still set
	 * clears the flag and finishes itself.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (active) {
			active = false;
			finish();

		} else {
			active = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared when the screen leaves view, so coming back to it later does not trip the
		// duplicate check in onStart.
		active = false;
	}

}
