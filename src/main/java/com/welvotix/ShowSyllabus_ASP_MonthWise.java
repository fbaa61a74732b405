/*
 * Shows a school syllabus by month and subject, fetching from a SOAP service when online and
 * reading a local cache when offline. Online, three tasks run in a chain: WorkerTaskMonth loads
 * the months for the class, choosing a month starts WorkerTaskSubject for that month's subjects,
 * and choosing a subject starts WorkerTaskSyllabus, which shows the topic text and caches it.
 * Offline, the months come from per-class SharedPreferences written by the month task, and the
 * subjects and topic come from the two database managers the later tasks fill. The steps share
 * activity fields such as monid, subject_name, ClassName, SchId and the static endpoint fields, so
 * each request depends on the selection made before it.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowSyllabus_ASP_MonthWise extends Activity
{
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean GCMPageStatus;
	/**
	 * email is filled from the "mobilenum" preference in onCreate, the same key as mobileNum.
	 */
	public static String email, mobilenum;
	String memberType;
	ImageView exitBtn, logoutBtn;
	TextView head, heading;
	Button news;
	/**
	 * Points at the "preference"+ClassName file, which holds "_size" plus "_array"+i and
	 * "_arrayid"+i for each month, so each class has its own month cache.
	 */
	public static SharedPreferences prefs;
	String firstName, lastName, mobileNum;
	/**
	 * Parallel arrays from the month reply: items[i] is a month name and itemsid[i] is its month
	 * number as text, at the same index.
	 */
	String[] items, itemsid;
	/**
	 * Subject names from the subject reply, in server order; the subject spinner's positions index
	 * straight into this array.
	 */
	String[] Sub_items;
	Spinner monthSpinner, subjectSpinner;
	TextView welcomeText, schoolNameText;
	public static String name;
	int sub;
	Boolean loginStatus;
	public static SharedPreferences prefs1;
	private Handler myHandler = new Handler();
	static boolean active = false;
	private ProgressBar progressBar;
	private static int myProgress;
	WorkerTaskMonth worker;
	WorkerTaskSubject wSub;
	WorkerTaskSyllabus workersyllabus;
	Button prev, nxt;
	static String regId;
	String membertype;
	String new_topic;
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;
	/**
	 * Both managers are static and are recreated in onCreate and in the listeners; databasemanager
	 * holds topic rows (insertSMS, selectSMS, SelectTIME) and datmanager holds subject rows
	 * (insertsub, selectsub, Selectmsg).
	 */
	static MySyllabusDataBaseManager_ASP databasemanager;
	static MySyllabusSubjectDataBaseManager_ASP datmanager;
	String schoolname, fName, lName, SchId;
	String authenticated, category,
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild;
	/**
	 * ClassName is sent as ClassName in all three SOAP requests and is part of the preference file
	 * name; with two or more children it is replaced by the "STDclass" intent extra.
	 */
	public static String ClassName, StdCODE, subject_name;
	String StdCode = "";
	String StdClass = "";
	String Stdrollno = "";
	String StudentRollno;
	SoapObject result;
	SoapObject soapObject;
	public String Syllabus;

	/**
	 * Shared endpoint fields, set again at the start of every doInBackground, so each task writes
	 * its own action, method and URL before it builds its request.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView content_view, footer_view;
	ProgressDialog pd;

	/**
	 * Result of the month preselection: str_MonthName stays "" until a match is found, and the
	 * search loops stop as soon as it is non-empty.
	 */
	int str_MonthNo;
	String str_MonthName = "", StudentUserId;
	Object Mon_nameget;
	Object Subget;
	/**
	 * Month number, as text, of the selected month; the subject and syllabus tasks read it on
	 * their background threads and store it with the cached rows.
	 */
	public static String monid;
	/**
	 * Subject names read from the local subject table on the offline path, refilled on each month
	 * selection.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	int newmonth;
	String Month;
	String StudentCode, ClassId;
	String StdUSERID;
	String StdCLASSID;
	String Class;
	String stclass;

	/**
	 * Result code 200 means a logout further down the screen stack; it is passed on with
	 * setResult(200) and this screen closes, so the logout unwinds every screen above the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {                
		if(resultCode==200) {
			setResult(200);
			finish();
		}
	}  
	/**
	 * Finishes without setting a result, so the caller gets the default result rather than 100 or
	 * 200.
	 */
	@Override
	public void onBackPressed()
	{         
		finish();
	}
	/**
	 * Builds the screen, reads the login data, works out which student to show, then branches on
	 * connectivity: offline fills the spinners from the caches, online starts WorkerTaskMonth.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the window feature can no
		// longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.syllabuslayout_asp);
		System.out.println("before imgbtn");
		content_view=(TextView)findViewById(R.id.text_con);
		footer_view=(TextView)findViewById(R.id.text_foot);

		// Exit button
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// TotalChild must hold an integer string; onCreate reads it only when the login
				// flag is true. Fewer than two children just closes the screen.
				if (Integer.parseInt(TotalChild) < 2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					// Result 100 is returned only for accounts with two or more children; the
					// caller decides what to do with it.
					setResult(100);
					finish();
				}
			}
		});

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);

				alertDialogBuilder.setMessage(R.string.logouttext);

				// OK wipes the "Login" preferences, marks the result as 200 so the calling screens
				// close too, clears Home.pass1 and finishes; Cancel only closes the dialog.
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{
						System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						setResult(200);		
						System.out.println("loginStatus LOGOUT if"+ loginStatus);
						System.out.println("Inside login loginStatus" + loginStatus);
						SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp.edit();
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
						// Editor.clear() is applied before the other edits at commit no matter
						// where it is called, and putString with null removes a key, so after
						// commit the file holds only login=false.
						Ed.clear();
						Ed.commit();
						Home.pass1 = null;
						System.out.println("before finish" + Home.usr1);
						finish();                                                                                     
					}
				}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		System.out.println("Inside SHOwbus alert");
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		monthSpinner = (Spinner) findViewById(R.id.sp_month);
		subjectSpinner = (Spinner) findViewById(R.id.sp_Subject);

		// shared preference
		loginStatus = Home.sp1.getBoolean("login", false);
		// The login fields are filled only when the stored login flag is true; otherwise they stay
		// null.
		if (loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name=" + name);
			// Both mobileNum and email come from the "mobilenum" key.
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
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
			ClassId = Home.sp1.getString("ClassId", null);
			System.out.println("ClassId=" + ClassId);
			StudentUserId = Home.sp1.getString("StudentUserId", null);
			System.out.println("StudentUserId=" + StudentUserId);
		}
		// With one child the student comes from the login itself; with two or more the calling
		// screen passes the chosen child in the intent extras.
		if (Integer.parseInt(TotalChild) < 2)
		{
			 // category must be non-null here. A "Student" login uses the part of usrname before
			 // '@' as its user id (for "abc@x" that is "abc"); other categories use the stored
			 // StudentUserId.
			 if(category.equals("Student"))
			    {
			    	System.out.println("inside if of category");
			    	 StdUSERID=name.split("@")[0];
				     StdCLASSID=ClassId;
				     Class=ClassName;
				     StdCODE=StudentCode;
			    }
			    else
			    {
			    	System.out.println("inside else of category");
			    	StdUSERID=StudentUserId;
				     StdCLASSID=ClassId;
				     Class=ClassName;
				     StdCODE=StudentCode;
			    }
		}
		else
		{
			// With no extras the fields keep their values from the login preferences, including
			// ClassName.
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				StdCODE = extras.getString("STDCode");
				StdUSERID = extras.getString("STDuserid");
				StdCLASSID = extras.getString("STDclassid");
				ClassName = extras.getString("STDclass");
			}

		}
		 

		databasemanager = new MySyllabusDataBaseManager_ASP(
				getApplicationContext());
		datmanager = new MySyllabusSubjectDataBaseManager_ASP(
				getApplicationContext());
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome" + " " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		// This branch runs when isConnectingToInternet returns false and works only from the
		// caches.
		if (!cd.isConnectingToInternet())
		{
			System.out.println("internet connected************************");
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			// The header shows whatever SelectTIME returns from the topic cache, which is filled
			// with a d/m/yyyy date by WorkerTaskSyllabus.
			String listtime = databasemanager.SelectTIME();
			System.out.println("listtime="+listtime);
			head.setText("Last Update "+listtime);
			System.out.println("internet is connected1 ");
			// Uses the same file name WorkerTaskMonth writes to, so only a class whose months were
			// fetched online before has offline data; the file is also stored in
			// ShowSyllabus.prefs.
			ShowSyllabus.prefs = prefs = getSharedPreferences("preference" + ClassName, Context.MODE_PRIVATE);
			// A _size of 0 means the months were never cached for this class; the else branch then
			// shows a dialog and finishes.
			int size = prefs.getInt("_size", 0);
			if (size > 0)
			{
				// Rebuilds the same parallel name and number arrays that WorkerTaskMonth saved,
				// index for index.
				String array[] = new String[size];
				String arrayid[] = new String[size];
				for (int i = 0; i < size; i++)
				{
					array[i] = prefs.getString("_array" + i, null);
					arrayid[i] = prefs.getString("_arrayid" + i, null);
				}

				ArrayAdapter aa = new ArrayAdapter(this,
						android.R.layout.simple_spinner_item, array);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				monthSpinner.setAdapter(aa);

				// Selectmsg is expected to give the cached month number first, e.g. "4".
				String[] storedMonths = datmanager.Selectmsg();
				System.out.println("mylist11mylist11------------="+Arrays.toString(storedMonths));
				// No month is stored when the subject list never came (left early, server error): start from the current month
				String month1=storedMonths.length > 0 ? storedMonths[0] : String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
				System.out.println("month1month1month1------------="+month1);
				// month1 must be an integer string; the fallback uses Calendar.MONTH + 1 because
				// Calendar months count from 0.
				newmonth = Integer.parseInt(month1);
				// Preselect the stored month, or the next month that has a syllabus
				for (int j = 0; j <= 12 - array.length; j++)
				{
					// The outer loop makes 13 minus the month count tries, moving newmonth one
					// month forward after each miss. With cached ids {4,5,6} and newmonth 3, try
					// one misses and newmonth becomes 4, and try two selects April.
					for (int i = 0; i < array.length; i++)
					{
						System.out.println("array.length="+array.length);
						if (newmonth == Integer.parseInt(arrayid[i]))
						{
							System.out.println("i=" + i);
							System.out.println("newmonth inside if=" + newmonth);
							System.out.println("Integer.parseInt(itemsid[i]) inside if="+ Integer.parseInt(arrayid[i]));
							str_MonthNo = Integer.parseInt(arrayid[i]);
							System.out.println("str_MonthNo=" + str_MonthNo);
							str_MonthName = array[i];
							System.out.println("str_MonthName=" + str_MonthName);
							int setDayIndex = Arrays.asList(array).indexOf(i);
							System.out.println("setDayIndex=" + setDayIndex);
							// The position is looked up by name, which equals i as long as the
							// month names are distinct.
							int index_current = Arrays.asList(array).indexOf(
									str_MonthName);
							System.out.println("index_current=" + index_current);
							monthSpinner.setSelection(index_current);
							// break only leaves the inner loop; the outer loop stops on the
							// str_MonthName check below.
							break;
						}
					}
					if (str_MonthName.length() != 0)
					{
						break;
					}
					else
					{
						System.out.println("str_MonthName.length()="
								+ str_MonthName.length());
						// December wraps to January: from 12 the next try is 1, so ids {1,2} are
						// still found from newmonth 12.
						if (newmonth < 12)
						{
							newmonth = newmonth + 1;
						}
						else
						{
							newmonth = 1;
						}
					}
				}

				// A Spinner reports its first selection once it has an adapter and is laid out, so
				// this runs for the preselected month without the user touching it.
				monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) 
					{
						// arrayid and array are the same size as the adapter's data, so position
						// is a valid index into both.
						monid = arrayid[position]; 
						System.out.println("Monnnn sava data=" + monid);

						Mon_nameget = array[position];
						System.out.println("Mongettttt save data=" + Mon_nameget);
						databasemanager = new MySyllabusDataBaseManager_ASP(
								getApplicationContext());
						datmanager = new MySyllabusSubjectDataBaseManager_ASP(
								getApplicationContext());

						System.out.println("internet connected");

						// The subject list comes from the local subject table that
						// WorkerTaskSubject filled on an earlier online visit.
						data1 = datmanager.selectsub();
						if (data1.size() > 0)
						{
							ArrayAdapter aa = new ArrayAdapter(
									ShowSyllabus_ASP_MonthWise.this,
									android.R.layout.simple_spinner_item, data1);
							aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							subjectSpinner.setAdapter(aa);
							subjectSpinner
									.setOnItemSelectedListener(new OnItemSelectedListener()
									{
										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position, long id) 
										{
											// subject_name is a static shared with the online
											// tasks; it keeps the last subject chosen on either
											// path.
											subject_name = data1.get(position);
											System.out
													.println("subject_name sava data ========" + subject_name);
											if (data1.size() > 0)
											{
												databasemanager = new MySyllabusDataBaseManager_ASP(
														getApplicationContext());

												System.out.println("internet connected");
												// selectSMS reads the topic cache. Index 0 is used
												// as the topic HTML and index 1 as the composer, so
												// a non-empty result must have at least two items.
												ArrayList<String> data = databasemanager.selectSMS();
												System.out.println("data.sizeeeeee="+data.size());
												if(data.size()>0)
												{
													// Sanskrit and Hindi topics use the shusha.ttf asset
													// font at size 18; other subjects set
													// Typeface.DEFAULT so a font set for an earlier
													// subject does not carry over.
													if(subject_name.equals("Sanskrit") || subject_name.equals("Hindi"))
													{
														Typeface font = Typeface.createFromAsset(getAssets(), "shusha.ttf");
														content_view.setTypeface(font);
													     content_view.setText("");
														 content_view.setTextSize(18);
														 content_view.setText(Html.fromHtml(data.get(0)+""));
														// ScrollingMovementMethod lets a long topic scroll
														// inside the TextView.
														content_view.setMovementMethod(new ScrollingMovementMethod());
														 String value = "Composed by: "+ data.get(1);
													    footer_view.setText(value);
													}
													else
													{
														content_view.setTypeface(Typeface.DEFAULT);
														content_view.setText(Html.fromHtml(data.get(0)+""));
														content_view.setMovementMethod(new ScrollingMovementMethod());
														String value = "Composed by: "+ data.get(1);
													    footer_view.setText(value);
													}
												}
												else
												{
													// An empty topic cache is reported as no connection;
													// OK here does nothing, so the user stays on the
													// screen and can pick another subject.
													System.out.println("inside my;list size is 0000000000000000");
													head.setText("Internet is not connected");
													AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
													builder.setMessage("Please check your internet connection.");
													builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
													{
														public void onClick(DialogInterface dialog,int which) 
														{	
															
														}
													});
													builder.show();
												}
											}
											else
											{
												// OK finishes the screen, unlike the empty-topic
												// dialog above.
												System.out.println("inside my;list size is 0000000000000000");
												head.setText("Internet is not connected");
												AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
												builder.setMessage("Please check your internet connection.");
												builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
												{
													public void onClick(DialogInterface dialog,int which) 
													{													
														finish();
													}
												});
												builder.show();
											}
											
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {

										}
									});
						}
						else
						{
							// No cached subjects for this class: the dialog closes the screen once
							// OK is pressed.
							System.out.println("inside my;list size is 0000000000000000");
							head.setText("Internet is not connected");
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
							builder.setMessage("Please check your internet connection.");
							builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog,int which) 
								{
									finish();
								}
							});
							builder.show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

			}
			else
			{
				// No cached months: the header and dialog report no connection, and OK closes the
				// screen.
				System.out.println("inside my;list size is 0000000000000000");
				head.setText("Internet is not connected");

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								finish();
							}
						});
				builder.show();
			}

		}
		else
		{

			// Online path: the header shows today's date as day/month/year; for day 5 and
			// Calendar.MONTH 2 it starts "5/3/".
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DATE);
			int month = cal.get(Calendar.MONTH);
			System.out.println("month = " + month);
			int year = cal.get(Calendar.YEAR);
			String time = (String.valueOf(day)) + "/"+ (String.valueOf(month+1)) + "/" + String.valueOf(year);
			head.setText("Last Update "+time);
			System.out.println("inside else of internet is connected^^^^^^^^^^^^^^^^^^^^^^^^^");
			databasemanager = new MySyllabusDataBaseManager_ASP(
					getApplicationContext());
			myProgress = 0;
			// The progress bar is looked up only on the online path, and each task's onPostExecute
			// hides it whatever the outcome.
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
			// An AsyncTask runs only once, so a new WorkerTaskMonth is created here.
			worker = new WorkerTaskMonth();
			worker.execute();
		}
	}

	/**
	 * Fetches the month names and numbers for SchId and ClassName. On success it fills items and
	 * itemsid, caches them per class, preselects a month and wires the month spinner to
	 * WorkerTaskSubject.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String>
	{
		int count = 0;
		String exceptiontext;
		/**
		 * Only BlankTest[0] is used: it ends up holding the last MonthName read, and the server
		 * marks a class with no months by a "BLANK" entry.
		 */
		String[] BlankTest = new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();
		/**
		 * Stays null on success and becomes "exception" on any failure; onPostExecute reads this
		 * field, not its parameter.
		 */
		String authenticated;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(String... params)
		{
			// These statics are shared by all three tasks, so they are set at the start of every
			// request.
			SOAP_ACTION = "http://tempuri.org/SyllabusMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusMonth";
			URL = "http://m.school-portal.example/webservice/webservice_syllabus.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			System.out.println("SchId=" + SchId + "\n" + " Finalclass="
					+ ClassName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 encode the request the way .NET ASMX services expect,
			// with parameters in the method's namespace.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try
			{
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse is cast to SoapObject; the instanceof test after it only decides
				// which line is printed.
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

				// Sized from the reply's property count; AsyncTask makes these writes visible in
				// onPostExecute on the UI thread.
				items = new String[count];
				itemsid = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i < count; i++)
				{
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);

					// Overwritten on every pass, so after the loop it holds the last month name; a
					// single "BLANK" entry leaves it as "BLANK".
					BlankTest[0] = soapObject.getProperty("MonthName")
							.toString();
					items[i] = soapObject.getProperty("MonthName").toString();
					itemsid[i] = soapObject.getProperty("MonthNo").toString();
					System.out
							.println("itemsid=======================" + itemsid[i]);
				}
				System.out.println("outside for loop");

			}
			catch (Exception e)
			{
				// Any failure in the call, the casts or a missing property ends here, so items may
				// be only partly filled.
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Hidden in both the error and the success case.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");

			// authenticated is either null or the literal "exception" assigned above, and
			// identical string literals are the same interned object, so == tells the two cases
			// apart.
			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus_ASP_MonthWise.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							// OK only closes the dialog and leaves the spinners empty.
							public void onClick(DialogInterface dialog,
									int which)
							{
							}
						});
				builder.show();
			}
			else
			{
				// A "BLANK" reply means the class has no syllabus months; that case shows "No
				// syllabus defined." and finishes.
				if (!BlankTest[0].equals("BLANK"))
				{
					System.out.println("inside else");
					ArrayAdapter aa = new ArrayAdapter(
							ShowSyllabus_ASP_MonthWise.this, android.R.layout.simple_spinner_item,
							items);
					monthSpinner.setAdapter(aa);

					// Shared preference
					prefs = getSharedPreferences("preference" + ClassName,
							Context.MODE_PRIVATE);
					// The cache keys match the offline reader: three months give _size 3 and
					// _array0.._array2 with _arrayid0.._arrayid2; commit writes them before any
					// month is selected.
					Editor editor = prefs.edit();
					editor.putInt("_size", items.length);
					for (int i = 0; i < items.length; i++)
					{
						editor.putString("_array" + i, items[i]);
						editor.putString("_arrayid" + i, itemsid[i]);
						System.out.println("itemssssssssssssssssssssssssssss"+ items[i]);
						System.out.println("itemssssssssssidddd" + itemsid[i]);
					}

					editor.commit();
					System.out.println("loop");

					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DATE);
					int month = cal.get(Calendar.MONTH);
					// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 numbering the
					// service uses in MonthNo.
					newmonth = month+1;
					System.out.println("newmonth current = " + newmonth);
					int year = cal.get(Calendar.YEAR);
					System.out.println("year current = " + year);

					// Preselect the current month, or the next month that has a syllabus
					for (int j = 0; j <= 12 - items.length; j++)
					{
						// Same forward search as the offline path, starting from the current
						// month. With ids {6,7} and current month 12, the tries go 12, 1, 2, … and
						// match 6 on the seventh.
						for (int i = 0; i < items.length; i++)
						{
							System.out.println("items.length="+items.length);
							if (newmonth == Integer.parseInt(itemsid[i]))
							{
								System.out.println("i=" + i);
								System.out.println("newmonth inside if=" + newmonth);
								System.out.println("Integer.parseInt(itemsid[i]) inside if="+ Integer.parseInt(itemsid[i]));
								str_MonthNo = Integer.parseInt(itemsid[i]);
								System.out.println("str_MonthNo=" + str_MonthNo);
								str_MonthName = items[i];
								System.out.println("str_MonthName=" + str_MonthName);
								int setDayIndex = Arrays.asList(items).indexOf(i);
								System.out.println("setDayIndex=" + setDayIndex);
								int index_current = Arrays.asList(items).indexOf(
										str_MonthName);
								System.out.println("index_current=" + index_current);
								monthSpinner.setSelection(index_current);
								break;
							}
						}

						if (str_MonthName.length() != 0)
						{
							break;
						}
						else
						{
							System.out.println("str_MonthName.length()="
									+ str_MonthName.length());
							// Past 12 the search wraps to 1, so a syllabus that starts early in
							// the year is found late in the year.
							if (newmonth < 12)
							{
								newmonth = newmonth + 1;
							}
							else
							{
								newmonth = 1;
							}
						}

					}

					// Setting the adapter and selection makes this fire once for the preselected
					// month, so the subject request starts without user input.
					monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
					{

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
						{
							// monid must be set before the subject task starts, because its
							// doInBackground reads it.
							monid = itemsid[position];
							System.out.println("Monnnn=" + monid);

							Mon_nameget = items[position];
							System.out.println("Mongettttt=" + Mon_nameget);
							// A "BLANK" month entry means nothing is defined for it; OK closes the
							// screen.
							if (Mon_nameget.equals("BLANK"))
							{
								System.out.println("if");
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
								builder.setMessage("Syllabus not define.");
								builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,int which) 
									{	
										finish();
									}
								});
								builder.show();
							}
							else
							{
								System.out.println("else");
								datmanager = new MySyllabusSubjectDataBaseManager_ASP(getApplicationContext());

								// A new WorkerTaskSubject is made on every selection, since an
								// AsyncTask can only run once.
								wSub = new WorkerTaskSubject();
								wSub.execute();

							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent)
						{

						}
					});
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
					builder.setMessage("No syllabus defined.");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{		
							finish();
						}
					});
					builder.show();

				}
			}
		}
	}

	/**
	 * Fetches the subject names for SchId, ClassName and the selected monid, fills the subject
	 * spinner and, on each subject choice, rewrites the subject cache and starts
	 * WorkerTaskSyllabus.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String>
	{
		int count = 0;
		String exceptiontext;
		String[] BlankTest = new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();
		String authenticated;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The subject and syllabus requests go to a different service than the month request.
			SOAP_ACTION = "http://tempuri.org/SyllabusSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusSubject";
			URL = "http://m.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			// MonthNo is the month number text taken from itemsid at the selected position.
			request.addProperty("MonthNo", monid);
			System.out.println("SchId=" + SchId + "\n" + " Finalclass="
					+ ClassName + "\n monid=" + monid);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try
			{
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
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

				// Sized to the reply's property count; each entry's "Subject" value is kept in
				// server order.
				Sub_items = new String[count];

				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i < count; i++)
				{
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);

					Sub_items[i] = soapObject.getProperty("Subject").toString();
				}
				System.out.println("outside for loop");

			}
			catch (Exception e)
			{
				// Any failure in the call or in reading "Subject" sets the flag and leaves
				// Sub_items partly filled.
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result)
		{
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");

			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{
					}
				});
				builder.show();
			}
			else
			{
				System.out.println("inside else");
				// The spinner shows Sub_items directly, so spinner positions match the array
				// indices used below.
				ArrayAdapter aa = new ArrayAdapter(ShowSyllabus_ASP_MonthWise.this, android.R.layout.simple_spinner_item, Sub_items);
				subjectSpinner.setAdapter(aa);

				// Like the month spinner, this fires once for the first subject as soon as the
				// adapter is set, which starts the first syllabus request.
				subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
					{
						subject_name = Sub_items[position];
						System.out.println("subject_name=" + subject_name);
						// A "BLANK" subject means none is defined for the month; OK only closes
						// the dialog.
						if (subject_name.equals("BLANK"))
						{
							System.out.println("if");
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
							builder.setMessage("Subject are not define for current month.");
							builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{

								}
							});
							builder.show();
						}
						else
						{
							datmanager = new MySyllabusSubjectDataBaseManager_ASP(getApplicationContext());
							// Both branches do the same thing: deleteSMS is called on the subject
							// cache, then every fetched subject is inserted with ClassName and
							// monid, which is what the offline path later reads through selectsub.
							if (Integer.parseInt(TotalChild) > 1)
							{
								datmanager.deleteSMS();
								System.out.println("data deleted )))))))))))))))))))))))))))))))");
								// count is the same property count that sized Sub_items, so i1
								// stays in range.
								for (int i1 = 0; i1 < count; i1++)
								{
									String selectSub_save = Sub_items[i1];
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+selectSub_save);
									String select_class = ClassName;
									String select_month = monid;
									datmanager.insertsub(selectSub_save, select_class,select_month);
									System.out.println("data stored");
								}
							}
							else
							{
								datmanager.deleteSMS();
								System.out.println("data deleted))))))))))))))))))))))))))))))))");
								for (int i1 = 0; i1 < count; i1++)
								{
									String selectSub_save = Sub_items[i1];
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+selectSub_save);
									String select_class = ClassName;
									String select_month = monid;
									datmanager.insertsub(selectSub_save,select_class, select_month);
									System.out.println("data stored");
								}

							}

							// The progress bar shows while the topic is being fetched and
							// WorkerTaskSyllabus hides it when done.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							databasemanager = new MySyllabusDataBaseManager_ASP(getApplicationContext());

							// A new task for each subject choice, because an AsyncTask instance
							// runs only once.
							workersyllabus = new WorkerTaskSyllabus();
							workersyllabus.execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
			}
		}
	}

	/**
	 * Fetches the syllabus for ClassName, monid and subject_name, reads only the first reply
	 * entry, shows its Topic as HTML with its composer, and refreshes the topic cache the offline
	 * path reads.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String>
	{
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		int count = 0;
		String exceptiontext;
		String mobileNum, composedBy, schoolid;
		String subject;
		int startindex, lastindex;
		String[] BlankTest = new String[5];
		/**
		 * Stays null until the reply is read; it is passed to Html.fromHtml only on the success
		 * path.
		 */
		String topic = null;
		String authenticated;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/SchoolSubjectSyllabusNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectSyllabusNew";
			URL = "http://m.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			request.addProperty("MonthNo", monid);
			// subject_name is the static set by the subject listener just before this task was
			// started.
			request.addProperty("Subject", subject_name);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n Id=" + SchId + "\n ClassName =" + ClassName
					+ "\n monid= " + monid + "\n Subject=" + subject_name);
			System.out.println("Before try");
			try
			{
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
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

				// Only the first entry of the response is used
				soapObject = (SoapObject) response.getProperty(0);

				// The subject field doubles as the blank marker: "BLANK" here means no syllabus
				// exists for this month and subject.
				BlankTest[0] = soapObject.getProperty("Subject").toString();
				subject = soapObject.getProperty("Subject").toString();
				topic = soapObject.getProperty("Topic").toString();
				composedBy = soapObject.getProperty("ComposedBy").toString();
				System.out.println("outside for loop----------" + composedBy);

			}
			catch (Exception e)
			{
				// The error dialog in onPostExecute reports every kind of failure as a server
				// problem.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result)
		{
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				builder.show();
			}
			else
			{
				// With "BLANK" the dialog does not close the screen, so another subject can still
				// be chosen.
				if ("BLANK".equals(BlankTest[0]))
				{
					System.out.println("if");
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
					builder.setMessage("Syllabus not define.");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{	
							
						}
					});
					builder.show();
				}
				else
				{
					System.out.println("inside else condition");
					// Same font rule as the offline path: Sanskrit and Hindi use the asset font at
					// size 18, other subjects go back to the default typeface.
					if (subject_name.equals("Sanskrit") || subject_name.equals("Hindi"))
					{
						Typeface font = Typeface.createFromAsset(getAssets(), "shusha.ttf");
						content_view.setTypeface(font);
						new_topic=Html.fromHtml(topic).toString();
						System.out.println("*****************************"+new_topic);
						 
							 content_view.setText("");
							 content_view.setTextSize(18);
							 content_view.setText(Html.fromHtml(topic));
							 content_view.setMovementMethod(new ScrollingMovementMethod());
							
							 String value = "Composed by: "+ composedBy;
						    footer_view.setText(value);
					}
					else
					{
						// Resetting the typeface keeps a font set for a Hindi or Sanskrit topic
						// from carrying over.
						content_view.setTypeface(Typeface.DEFAULT);
						content_view.setText(Html.fromHtml(topic));
						content_view.setMovementMethod(new ScrollingMovementMethod());
						String value = "Composed by: "+ composedBy;
					    footer_view.setText(value);
					}
					// Both branches refresh the topic cache the same way, calling deleteSMS and
					// then insertSMS with the shown topic.
					if (Integer.parseInt(TotalChild) > 1)
					{
						System.out.println("*0000000000*");
						databasemanager.deleteSMS();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");

						System.out.println("**********");
						String topic_save = topic;
						System.out.println("topic_save="+topic_save);
						String composed_save = composedBy;
						System.out.println("composed_save="+composed_save);
						// The "code" stored with the topic is ClassName, not the student code.
						String code_save = ClassName;
						System.out.println("code_save="+code_save);
						String passmonth_save = monid;
						System.out.println("passmonth_save="+passmonth_save);
						String subject_save = subject_name;
						System.out.println("subject_save="+subject_save);

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						// Stored as the last-update text, e.g. day 5 and Calendar.MONTH 2 give
						// "5/3/" and the year; SelectTIME gives it back on the offline path.
						String lastupdate = (String.valueOf(day)) + "/"+ (String.valueOf(month+1)) + "/"+ String.valueOf(year);
						System.out.println("lastupdate="+lastupdate);

						// The argument order is topic, composer, class, date, month, subject.
						databasemanager.insertSMS(
								topic_save,
								composed_save,
								code_save,
								lastupdate,
								passmonth_save,
								subject_save);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}
					else
					{
						System.out.println("*0000000000*");
						
						databasemanager.deleteSMS();
						System.out.println("**********");
						String topic_save = topic;
						System.out.println("topic_save="+topic_save);
						String composed_save = composedBy;
						System.out.println("composed_save="+composed_save);
						String code_save = ClassName;
						System.out.println("code_save="+code_save);
						String passmonth_save = monid;
						System.out.println("passmonth_save="+passmonth_save);
						String subject_save = subject_name;
						System.out.println("subject_save="+subject_save);

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);
						String lastupdate = (String.valueOf(day)) + "/"+ (String.valueOf(month+1)) + "/"+ String.valueOf(year);
						System.out.println("lastupdate="+lastupdate);

						databasemanager.insertSMS(
								topic_save,
								composed_save,
								code_save,
								lastupdate,
								passmonth_save,
								subject_save);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}
				}

			}
		}

	}

}
