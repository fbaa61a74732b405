/*
 * Shows a parent the bus transport alerts for their child, both from a local cache and from a SOAP
 * web service. onCreate reads the login data from Home's shared preferences and wires the exit and
 * logout buttons. Offline, it shows the cached rows from TranspAlertManager, or a dialog if there
 * are none. Online, it shows any cached rows and then fetches fresh ones. For a single child,
 * WorkerBusMember first looks up the student code from the school id and roll number and then
 * starts WorkerTask; otherwise the code comes from the "STDCode" intent extra. WorkerTask loads
 * the alerts, shows them and replaces the cache.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class BusAlertForParent extends Activity
{

	Boolean loginStatus;
	String firstName, lastName, mobileNum, schoolname, StudentRollno;
	/**
	 * These statics are shared with other screens; email is filled from the "mobilenum" key, so it
	 * holds the phone number rather than an address.
	 */
	public static String email, name, mobilenum;
	String category;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String TotalChild;
	String StudentCode;
	private static int myProgress;
	static String regId;
	/**
	 * Assigned in WorkerBusMember.onPostExecute to the "preferencename" store, where the resolved
	 * student code is saved under "_array".
	 */
	public static SharedPreferences prefs;
	/**
	 * Static handle on the local alert cache; it is recreated in onCreate and again before
	 * WorkerTask is chained, and both tasks and the offline path read or rewrite rows through it.
	 */
	static TranspAlertManager alertmanager;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	Button news, nxt, prev;
	WorkerTask worker;
	SoapObject soapObject, result;
	static boolean active = false;
	/**
	 * The student code whose alerts are requested and cached. It is set from the saved "_array"
	 * value when offline, from the "STDCode" extra, or from the BusMember response. WorkerTask
	 * sends it as CommmemId and stores it with each cached row.
	 */
	public static String StdCODE;

	TextView welcomeText;
	TextView schoolNameText;
	TextView head;
	String memberType, fName, lName, membertype, stclass,
			authenticated;
	ProgressDialog pd;
	WorkerBusMember busmember;
	ImageView logoutBtn;
	ImageView exitBtn;
	private ProgressBar progressBar;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus;

	private Handler myHandler = new Handler();
	int totalSMS = 0, firstIndex = 1, lastIndex = 5;

	/**
	 * Static request settings that each task's doInBackground overwrites before building its
	 * request; both tasks use the same namespace and URL but different method names.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;

	private static String URL;

	private static String NAMESPACE;
	/**
	 * Sent as ClientId in both SOAP requests; it is only set when the login flag is true.
	 */
	String SchId;

	String StdCode = "";
	String StdClass = "";
	String Stdrollno = "";

/**
 * Bus Alert section define to parents to get buses details
 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, because a window feature
		// can't be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.busalertforparent);

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// A child count of 1 finishes with no result set, so the caller gets
				// RESULT_CANCELED. A null count or a count of 2 or more returns result 100 to the
				// calling screen.
				if (TotalChild != null && Integer.parseInt(TotalChild) < 2)
				{
					System.out.println("___________________");
					
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);

					finish();
				}
			}
		});
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						BusAlertForParent.this);

				alertDialogBuilder.setMessage(R.string.logouttext);

				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface dialog, int id)
									{

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 tells the caller that the user logged out;
										// onActivityResult passes the same code upward, so logout
										// closes the whole chain of screens.
										setResult(200);

										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out.println("Inside login loginStatus"
												+ loginStatus);

										SharedPreferences sp = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor Ed = sp.edit();

										// On commit, clear() is applied before the queued puts,
										// and putting null removes a key. The net result is a
										// "Login" store with every key gone except "login", which
										// is saved as false.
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
										Ed.putString("classteacherStatus", null);

										Ed.clear();
										Ed.commit();

										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();

			}
		});

		System.out.println("Inside SHOwbus alert");

		// Used further down to choose between the offline path (cache only) and the online path
		// (cache, then server).
		cd = new ConnectionDetector(getApplicationContext());

		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		// Reads Home's static preferences, so Home must have set sp1 before this screen starts;
		// when not logged in, every profile field stays null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);

			StudentRollno = Home.sp1.getString("StudentRollno", null);

			System.out.println("RollNo=" + StudentRollno);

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

			StudentCode = Home.sp1.getString("StudentCode", null);

			System.out.println("sssssssssssssssssscccccccode="
					+ StudentCode);

		}
		// Created before the connectivity check because both branches read the cached rows and the
		// last-update time through it.
		alertmanager = new TranspAlertManager(getApplicationContext());

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);

		System.out.println("schoolname=" + schoolname);

		if (!cd.isConnectingToInternet())
		{
			Toast toast = Toast.makeText(BusAlertForParent.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG);
			toast.show();
			// Restores the student code that WorkerBusMember saved under "_array" after its last
			// successful lookup. This lets offline launches keep the code that the cached rows
			// were stored with.
			AdminFeeStructure.prefs = this.getSharedPreferences("preferencename",
					Context.MODE_PRIVATE);
			String array = AdminFeeStructure.prefs.getString("_array", null);
			System.out.println("arrayarrayarrayarray="+array);
			StdCODE= array;
			System.out.println("StCODEEEEEEE="+array);
			System.out.println("internet is not connected");

			alertmanager = new TranspAlertManager(getApplicationContext());
			

			System.out.println("schoolname=" + schoolname);
			ListView list = (ListView) findViewById(R.id.mylist);

			ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");
			// Cached rows use the same keys WorkerTask writes: "train" holds the message text and
			// "from" the sent date.
			ArrayList<HashMap<String, String>> mylist = alertmanager
					.selectTranspdetail();
			
			String listtime = alertmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			// With no network and nothing cached there is nothing to show, so the dialog's OK
			// closes the screen.
			if (mylist.size() == 0)

			{

				System.out
						.println("inside my;list size is 0000000000000000");

				head.setText("Internet is not connected");
				AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertForParent.this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton(
						"Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
						});
				builder.show();
			}
			else
			{
				head.setText("Last Update " + listtime);
				// Binds "train" to column1 and "from" to column2 of each mylistrow item.
				SimpleAdapter mSchedule = new SimpleAdapter(
						BusAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] {"train","from" }, new int[] {R.id.column1,
								R.id.column2 });

				list.setAdapter(mSchedule);
			}

		}
		else
		{
			// Online: any cached rows are shown at once, and a server fetch is started that will
			// replace them when it finishes.
			System.out.println("inside else of internet is connected");

			ListView list = (ListView) findViewById(R.id.mylist);

			ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String, String>> mylist = alertmanager
					.selectTranspdetail();

			String listtime = alertmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			if (mylist.size() > 0)
			{

				head.setText("Last Update " + listtime);
				SimpleAdapter mSchedule = new SimpleAdapter(
						BusAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] {"train","from" }, new int[] { R.id.column1,
								R.id.column2 });

				list.setAdapter(mSchedule);
				
				// A single child needs a BusMember lookup to get the student code. With more
				// children, the calling screen passes the chosen code as the "STDCode" extra.
				if (TotalChild != null && Integer.parseInt(TotalChild) < 2)
				{
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					busmember = new WorkerBusMember();
					busmember.execute();

					// execute() returns before the task's background work ends, so the code used
					// for the alert request is set later by WorkerBusMember.onPostExecute, not by
					// this line.
					StdCODE = authenticated;
					System.out.println("authenticated StdCODEeeeeee"
							+ StdCODE);

				}
				else
				{

					Intent intent = getIntent();
					Bundle extras = intent.getExtras();

					// Without extras no fetch starts, and the screen keeps showing only the cached
					// rows.
					if (extras != null)
					{
						StdCODE = extras.getString("STDCode");

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);

						worker = new WorkerTask();
						worker.execute();
					}

				}
			}
			else
			{
				// With an empty cache the heading shows today's date as d/M/yyyy. Calendar.MONTH
				// counts from zero, so day 5 of month index 2 becomes "5/3/" followed by the year.
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR);
				String time = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
				head.setText("Last Update " + time);
				
				
				System.out.println("inside else of internet is connected");
				if (TotalChild != null && Integer.parseInt(TotalChild) < 2)
				{
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					busmember = new WorkerBusMember();
					busmember.execute();

					StdCODE = authenticated;
					System.out.println("authenticated StdCODEeeeeee"
							+ StdCODE);

				}
				else
				{

					Intent intent = getIntent();
					Bundle extras = intent.getExtras();

					if (extras != null)
					{
						StdCODE = extras.getString("STDCode");

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);

						worker = new WorkerTask();
						worker.execute();
					}

				}
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{

		// Only result 200 (logout from a screen started here) is passed upward; any other result
		// is ignored.
		if (resultCode == 200)
		{
			setResult(200);
			finish();

		}
	}

	@Override
	public void onBackPressed()
	{
		// Finishing without setResult gives the caller RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Cancelled tasks get onCancelled instead of onPostExecute, so they cannot open dialogs or
		// touch views after the activity is destroyed.
		if (busmember != null) busmember.cancel(true);
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}

	/**
	 * Resolves the student code for the logged-in roll number, then chains WorkerTask; it writes
	 * the activity's authenticated and result fields rather than fields of its own.
	 */
	private class WorkerBusMember extends AsyncTask<String, Void, String>
	{

		String exceptiontext;
		int count = 0;
		String BlankTest[] = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		/**
		 * Runs on the UI thread before doInBackground, so the progress bar is visible during the
		 * network call.
		 */
		protected void onPreExecute()
		{
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		}

		// baground places in order to tell the computer where system reads the
		// webservice from (httptransport) and type of envolope

		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/BusMember";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusMember";

			URL = "https://m.school-portal.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The property names must match the web method's parameter names, because the server
			// binds the arguments by name.
			request.addProperty("ClientId", SchId);
			request.addProperty("RollNo", StudentRollno);
			

			System.out.println("\n UserId=" + SchId
					+ "\n StudentRollno=" +StudentRollno);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Makes ksoap2 encode the request in the form ASP.NET .asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// bodyIn is the parsed response body; property 0 is the method's single return
				// value, the student code.
				result = (SoapObject) envelope.bodyIn;

				System.out.println("After HttpTransportSE");

				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			}
			catch (Exception e)
			{
				// A marker value that onPostExecute checks to choose the error dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();
			}

		return authenticated;

		}

		protected void onPostExecute(String result)
		{

			progressBar.setVisibility(View.GONE);

			// Three outcomes are possible: a failed call shows an error but keeps the screen open,
			// a single space means no transport and closes the screen, and anything else is taken
			// as the student code.
			if (authenticated == "exception")
			{

				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertForParent.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
						});

				builder.show();
			}

			else if (authenticated.equalsIgnoreCase(" "))
			{

				// The server answers with a single space when the roll number has no transport
				// facility.
				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertForParent.this);
				builder.setMessage("You are not using Transport Facility.");
				 					
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
						});
				builder.show();
			}
			else
			{
				// The code is kept in the static field for WorkerTask and written to
				// "preferencename"/"_array" so that an offline launch can restore it. WorkerTask
				// starts only here, after the code is known.
				StdCODE=authenticated;
				System.out.println("StdCODE"+StdCODE);
				
				prefs = getSharedPreferences("preferencename", Context.MODE_PRIVATE );
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("_array", StdCODE);
				System.out.println("StdCODEStdCOD)))))))E"+StdCODE);
				editor.commit();
				alertmanager = new TranspAlertManager(getApplicationContext());
				worker = new WorkerTask();
				worker.execute();
			}

		}
	}

	/**
	 * Fetches the alert list for StdCODE. Its own authenticated field hides the activity's field:
	 * it stays null on success and becomes "exception" on failure, and that value is returned.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{

		String authenticated, exceptiontext;
		int count = 0;
		/**
		 * Only index 0 is used; it holds the MessageText of the last row parsed.
		 */
		String BlankTest[] = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute()
		{
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		}

		// baground places in order to tell the computer where system reads the
		// webservice from (httptransport) and type of envolope

		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/BusRouteAlerts";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusRouteAlerts";

			URL = "https://m.school-portal.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			// CommmemId carries the student code resolved earlier.
			request.addProperty("CommmemId", StdCODE);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// getResponse returns the body's first child, whose properties are the alert
				// records. If it isn't a SoapObject, the cast throws and the catch marks the call
				// as failed.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();

				System.out.println("count" + count);

				if (!(response instanceof SoapObject))
				{

					System.out.println("sahkajshk");

				}
				else
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				
				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");
				// Each record supplies MessageText and SentDate. A new map is created after each
				// add because the list keeps references, and reusing one map would make every row
				// identical.
				for (int i = 0; i < count; i++)
				{

					soapObject = (SoapObject) response.getProperty(i);

					map.put("train", soapObject.getProperty("MessageText")
							.toString());

					map.put("from", soapObject.getProperty("SentDate")
							.toString());

					// The server reports "no alerts" as a row whose text is "Blank". For example,
					// one record with MessageText "Blank" gives count 1 and BlankTest[0] equal to
					// "Blank", which onPostExecute turns into the no-alert dialog.
					BlankTest[0] = soapObject.getProperty("MessageText")
							.toString();

					mylist.add(map);

					map = new HashMap<String, String>();

				}

				System.out.println("outside for loop");

			}
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();
			}

			return authenticated;

		}

		protected void onPostExecute(String result)
		{

			progressBar.setVisibility(View.GONE);

			System.out.println("inside onpostexecute");
			// The Blank check comes before the error check, so a "Blank" row parsed before a
			// failure still shows the no-alert dialog.
			if ("Blank".equals(BlankTest[0]))
			{

				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertForParent.this);
				builder.setMessage("NO Transport Alert found.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
						});
				builder.show();
			}
			else if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertForParent.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
						});

				builder.show();
			}
			else
			{
				System.out.println("inside else condition");

				// The fresh server rows replace the cached rows that onCreate may have shown.
				ListView list = (ListView) findViewById(R.id.mylist);

				SimpleAdapter mSchedule = new SimpleAdapter(
						BusAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] { "train","from" }, new int[] { R.id.column1,
								R.id.column2 });

				list.setAdapter(mSchedule);
				

// A null child count is handled like the multi-child case. Either way, the cache is emptied and
// refilled with the fetched rows, each tagged with StdCODE and today's date.
if (TotalChild == null || Integer.parseInt(TotalChild) > 1)

				{

					System.out.println("!!!!!!!!!!!");

					mylist2 = alertmanager
							.selectTranspdetail();

					System.out.println("mylist.size()=" + mylist2.size());

					System.out.println("*0000000000*");

					// Deleting before inserting leaves the cache holding only this fetch's alerts
					// for one student code.
					alertmanager
							.deleteTranspdetail();
					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");

					for (HashMap<String, String> map : mylist)
					{
						System.out.println("**********");
						String SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						String date = map.get("from");
						System.out.println("date=" + date);

						String code = StdCODE;
						System.out.println("code=" + code);
						Calendar cal = Calendar.getInstance();

						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						// The same d/M/yyyy form as the heading in onCreate, with the zero-based
						// month moved up by one.
						String time = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
						
						alertmanager
								.insertTranspdetail(SMS, date, code, time);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				}
				else
				{

					System.out.println("delet the record");

					
					// The single-child branch also replaces the whole cache with the rows just
					// fetched.
					alertmanager.deleteTranspdetail();

					System.out.println("internet is connected");
					System.out.println("------");
					for (HashMap<String, String> map : mylist)
					{
						System.out.println("**********");
						String SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						String date = map.get("from");
						System.out.println("date=" + date);

						String code = StdCODE;
						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						String time = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
						
								alertmanager.insertTranspdetail(SMS, date, code, time);
						System.out.println("data stored");
						

					}
				}

			}

		}

	}

}
