/*
 * Shows a school's calendar events for one month in a list, fetched from a SOAP web service and
 * cached in a local database for offline viewing. onCreate reads the logged-in user's details from
 * Home.sp1 and picks a student code by category. When online it shows any cached rows and then
 * refreshes them through WorkerTask; when offline it shows only the cache. The next and previous
 * arrows move currentmonth and indexmonth together, change currentyear when the month wraps
 * between December and January, hide at March and April respectively, and start a fresh
 * WorkerTask. On success WorkerTask replaces the whole cache with the rows it fetched.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity behind the calendar screen; onCreate fills most fields once, and the month fields are
 * then changed only by the two arrow handlers.
 */
public class ShowCalender extends Activity {
	Boolean loginStatus;
	TextView welcomeText, schoolNameText,head;
	String firstName, lastName, mobileNum,membertype;
	String fName, lName;
	ImageView logoutBtn,prev,nxt;
	Button news;
	public static String name,email;
	public static String mobilenum;
	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static boolean active = false;
	String SchId, schoolname,category,ClassName,StudentRollno,Studentid,memberType,Stdrollno,StudentCode,TotalChild;
	public static String StCODE;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	SoapObject result, soapObject;
	private ProgressBar progressBar;
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	public static String[]StudCode;
	int totalSMS = 0;
	/**
	 * Static arrays that doInBackground resizes to the number of returned events; the rows the
	 * list shows come from WorkerTask.mylist instead.
	 */
	public static String[] Date, Day, Description, Category,Colorval;
	int firstIndex = 1;
	int lastIndex = 5;
	ImageView nextMonthBtn,prevMonthBtn,exitBtn;
	public static String currentmonth;
	String currentmonth1;
	TextView showmonth;
	/**
	 * Indexed the same way as Calendar.MONTH, with January at 0, so a Calendar month value can
	 * index it directly.
	 */
	String monthName [] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	/**
	 * Position of currentmonth in monthName, from 0 to 11; the arrow handlers must keep the two in
	 * step, because each step is computed from this index.
	 */
	int indexmonth = 0;
	/**
	 * Sent to the service as the Year parameter; it is adjusted only when navigation wraps between
	 * December and January.
	 */
	int currentyear ;
	Boolean GCMPageStatus;
	int currentday;
	WorkerTask worker ;
	/**
	 * Static so WorkerTask.onPostExecute can reach it; both branches of onCreate create it before
	 * any task can start.
	 */
	static CalanderDataBaseManager dataBaseManager;
	ProgressDialog pd;
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	/**
	 * Sets up the fullscreen layout, resolves the user and student code, wires the arrow, exit and
	 * logout buttons, then loads either cache plus a refresh or cache alone, depending on
	 * connectivity.
	 */
	@Override
    	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			System.out.println("@@@@@@@@@@@");
			setContentView(R.layout.calanderlayout);
			exitBtn = (ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TotalChild must hold a numeric string here; it is only read from preferences
					// when the login flag is true.
					if(Integer.parseInt(TotalChild)<2)
					{
						System.out.println("___________________");
						System.out.println("Inside (TotalChild)<2");
						finish();
					}
					
					else
					{
						System.out.println("Inside (TotalChild)>2");
						// Result code 100 lets the caller tell that this user has more than one
						// child; the single-child path finishes without setting a result.
						setResult(100, null);
						finish();
					}
				}
			});
			welcomeText = (TextView) findViewById(R.id.textView1);
			schoolNameText = (TextView) findViewById(R.id.textView2);
			head = (TextView) findViewById(R.id.head_time);
			nextMonthBtn = (ImageView) findViewById(R.id.img_nextMonth);
			prevMonthBtn = (ImageView) findViewById(R.id.img_prevMonth);
			showmonth = (TextView) findViewById(R.id.txt_currentMonth);
			System.out.println("Inside SHOWcalender");
			cd = new ConnectionDetector(getApplicationContext());
			// Every user field below stays null unless the stored login flag is true.
			loginStatus = Home.sp1.getBoolean("login", false);
			if(loginStatus)
			{
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId",null);
				schoolname=Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				email = Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				TotalChild=Home.sp1.getString("TotalChild", null);
				System.out.println(TotalChild);
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is="+StudentRollno);
				Studentid=Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is="+Studentid);
				System.out.println("Studentid  is="+Studentid);
				StudentCode=Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode-------------------="+StudentCode);
			}
			
			// One slot per child; for a parent with several children this is replaced by the array
			// passed in the intent.
			StudCode= new String [Integer.parseInt(TotalChild)];
				
			
			// Category decides where StCODE and Stdrollno come from. For example, a Parent with
			// TotalChild "1" uses Studentid, while a Parent with "3" takes the child chosen by the
			// caller from the intent extras.
			if (category.equals("Faculty"))
			{
				StCODE=StudentCode;
			}
			
			else if (category.equals("Student"))
				{
					Stdrollno=StudentRollno;
					 StCODE=StudentCode;
		     	}
			      
				else if (category.equals("Parent"))
				{
					if(Integer.parseInt(TotalChild)<2)
					{
						Stdrollno=StudentRollno;
						StCODE=Studentid;
					}
					else
					{
				        // When the intent carries no extras, Stdrollno stays null and the static
				        // StCODE keeps whatever value it already had.
				        Intent intent = getIntent();
						  Bundle extras =  intent.getExtras();
						  if (extras != null) {
							  Stdrollno = extras.getString("STDrollno");
						      StCODE= extras.getString("STDCode");
						      StudCode = intent.getStringArrayExtra("STDCodeArr");
						      System.out.println("StudCode="+StudCode.length);
						  }
					}
					
				}
				else
				{
				    Stdrollno=StudentRollno;
					StCODE=StudentCode;
				}
			
			
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		
	nextMonthBtn.setOnClickListener(new View.OnClickListener() {

		// Moves one month forward. If there is no connection, it shows a dialog and leaves the
		// month and index unchanged.
		@Override
		public void onClick(View v) {
			    // Stepping forward always makes stepping back
			    // possible, so this re-shows the previous arrow that reaching April may have
			    // hidden.
			    prevMonthBtn.setVisibility(View.VISIBLE);
			    prevMonthBtn.setEnabled(true);
			    if (!cd.isConnectingToInternet()) {
		       		// Internet Connection is not present
		       		AlertDialog.Builder dialog = new AlertDialog.Builder(ShowCalender.this);
		            dialog.setMessage("Please check your network connection or try again later");
		            dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		 
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            });
		 
		            AlertDialog alertDialog = dialog.create();
		            alertDialog.show();
		       	}
	         		
	         	else
		         {
	         		
	         		System.out.println("indexmonthindexmonth="+indexmonth);
	         		// wrap from December to January
	         		if(String.valueOf(indexmonth).equals("11"))
	         		{
	         			System.out.println("indexmonthindexmonth="+indexmonth);
	         			// Setting -1 makes the following +1 land on index 0, so December wraps to
	         			// January.
	         			indexmonth=-1;
	         			showmonth.setText(currentmonth);
	         		}
	         			// Example: with indexmonth at 4 (May), this picks monthName[5], "June",
	         			// and the increment below sets indexmonth to 5.
	         			currentmonth = monthName [indexmonth + 1];
	         			showmonth.setText(currentmonth);
	         		
	         		// March is the last month reachable going forward, so the next arrow is hidden
	         		// there. Both branches increment indexmonth so it keeps matching currentmonth.
	         		if(currentmonth.equals("March"))
	         		{
	         			nextMonthBtn.setEnabled(false);
	         			nextMonthBtn.setVisibility(View.INVISIBLE);
	         			indexmonth++;
	         		}
	         		else
	         		{  
	         			nextMonthBtn.setVisibility(View.VISIBLE);
	         			indexmonth++;
	         		}
	         		progressBar = (ProgressBar)findViewById(R.id.myProgress);
			 		progressBar.setVisibility(View.VISIBLE);
	         	
	         		if(currentmonth.equals("January"))
	         		{
	         			// January can be reached going forward only by wrapping from December, so
	         			// this is where the year rolls over before the request is built.
	         			currentyear++;
	         		}
	 				// A new task is needed for each fetch, because an AsyncTask instance can only
	 				// be executed once. It reads currentmonth and currentyear as they stand when
	 				// it runs.
	 				worker = new WorkerTask();
	 				worker.execute();
	        	 }
		
		}
		});

prevMonthBtn.setOnClickListener(new View.OnClickListener() {

		// Mirror of the next handler: moves one month back, with April as the lower stop.
		@Override
		public void onClick(View v) {
			    nextMonthBtn.setVisibility(View.VISIBLE);
			    nextMonthBtn.setEnabled(true);
			    if (!cd.isConnectingToInternet()) {
		       		// Internet Connection is not present
		       		AlertDialog.Builder dialog = new AlertDialog.Builder(ShowCalender.this);
		            dialog.setMessage("Please check your network connection or try again later");
		            dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		 
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            });
		 
		            AlertDialog alertDialog = dialog.create();
		            alertDialog.show();
		       	}
			    
         		else
	         	{
         			nextMonthBtn.setEnabled(true);
		         		// wrap from January to December
		         		if(String.valueOf(indexmonth).equals("0"))
		         		{
		          			System.out.println("indexmonthindexmonth="+indexmonth);
		         			// Setting 12 makes the following -1 land on index 11, so January wraps
		         			// to December.
		         			indexmonth=12;
		         			showmonth.setText(currentmonth);
		          		}
		           currentmonth = monthName [indexmonth - 1];
		           showmonth.setText(currentmonth);
		           
		           // April is the first month reachable going back, so the previous arrow is
		           // hidden there. For example, from May (index 4) this shows April and sets
		           // indexmonth to 3.
		           if(currentmonth.equals("April"))
		         	{
		         			prevMonthBtn.setEnabled(false);
		         			prevMonthBtn.setVisibility(View.INVISIBLE);
		         			indexmonth--;
		         	}	
		           else
		           			{  
		         			indexmonth--;
		         			}
		
		        	progressBar = (ProgressBar)findViewById(R.id.myProgress);
		 			progressBar.setVisibility(View.VISIBLE);
		 			if(currentmonth.equals("December"))
	         		{
	         			// December can be reached going back only by wrapping from January, so the
	         			// year is decremented to match.
	         			currentyear--;
	         		}
					worker = new WorkerTask();
	 				worker.execute();
		        }
		}
	 });
			// At startup the screen always opens on the device's current month and year.
			if (cd.isConnectingToInternet()) 
			{
				
				Calendar calendar = Calendar.getInstance();
				currentday = calendar.get(Calendar.DAY_OF_MONTH);
		        currentmonth= monthName[calendar.get(Calendar.MONTH)];
				System.out.println("currentmonth = "+currentmonth);
				currentyear = calendar.get(Calendar.YEAR);
				String time = String.valueOf(currentday)+"/"+String.valueOf(currentmonth+1)+"/"+String.valueOf(currentyear);
				System.out.println("time="+time);
				showmonth.setText(currentmonth);
					
				// Opening on either end month hides the arrow that would leave the March-to-April
				// range.
				if(currentmonth.equals("March"))
				{
					nextMonthBtn.setVisibility(View.INVISIBLE);
				}
				else if(currentmonth.equals("April"))
				{
					prevMonthBtn.setVisibility(View.INVISIBLE);
				}
				List<String> monthList = Arrays.asList(monthName);
				// indexOf cannot return -1 here, because currentmonth was just taken from
				// monthName.
				indexmonth=  monthList.indexOf(currentmonth);
				dataBaseManager= new CalanderDataBaseManager(getApplicationContext());
				System.out.println("indexmonth@@@@@@@@@@="+indexmonth);
				System.out.println("inside else of connected intenet)))))))))))))))))))))))))))))))))))");
				ListView list = (ListView) findViewById(R.id.mylist);
				List<String> mylist = new ArrayList<String>();
				System.out.println("internet issssssssssssssss not co  nnected");
				// Rows saved by the last successful fetch; onPostExecute writes them.
				ArrayList<HashMap<String, String>> mylist1 = dataBaseManager.selectSMS();
				String listtime = dataBaseManager.SelectTIME();
		    	System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
				// Cached rows are shown at once with their stored update time, and the worker then
				// replaces them with fresh data.
				if(mylist1.size() > 0){
					
					head.setText("Last Update "+listtime);
					System.out.println("insideeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee else of connected intenet");
					SimpleAdapter mSchedule = new SimpleAdapter(this, mylist1, R.layout.calenderlistrow, 
							new String[] {"train","from","to"}, new int[] {R.id.column1,R.id.column5,R.id.column2});
					list.setAdapter(mSchedule);
					progressBar = (ProgressBar)findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
					worker = new WorkerTask();
					worker.execute();
					
				}
				else {
					Calendar calendar1 = Calendar.getInstance();
					int day = calendar1.get(Calendar.DAY_OF_MONTH);
					int month= calendar1.get(Calendar.MONTH);
					System.out.println("month = "+month);
					int year = calendar1.get(Calendar.YEAR);
					// No cache yet, so the header shows today's date. Calendar.MONTH is
					// zero-based, so March (2) is written as 3.
					String time1 = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					head.setText("Last Update "+time1);
					System.out.println("inside else offffffffffffffffffffffffffffff connected intenet");
					progressBar = (ProgressBar)findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
					worker = new WorkerTask();
					worker.execute();
					
				}
				
		} 
			
			else
			{
				// Offline, both arrows are hidden, because changing month needs a fetch.
				nextMonthBtn.setVisibility(View.INVISIBLE);	
				prevMonthBtn.setVisibility(View.INVISIBLE);	
				Toast.makeText(this, "Please check your internet connection.",
						   Toast.LENGTH_LONG).show();
				System.out.println("internet is not connected");
				ListView list = (ListView) findViewById(R.id.mylist);
				List<String> mylist = new ArrayList<String>();
				System.out.println("internet issssssssssssssss not connected");
				dataBaseManager= new CalanderDataBaseManager(getApplicationContext());
				ArrayList<HashMap<String, String>> mylist1 = dataBaseManager.selectSMS();
				String listtime = dataBaseManager.SelectTIME();
		    	System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
		    	Calendar calendar1 = Calendar.getInstance();
		    	currentday = calendar1.get(Calendar.DAY_OF_MONTH);
				currentmonth1= monthName[calendar1.get(Calendar.MONTH)];
				System.out.println("currentmonth = "+currentmonth1);
				currentyear = calendar1.get(Calendar.YEAR);
				String time = String.valueOf(currentday)+"/"+String.valueOf(currentmonth1+1)+"/"+String.valueOf(currentyear);
				System.out.println("time="+time);
		    	showmonth.setText(currentmonth1);
				// With nothing cached there is nothing to show, so the dialog's Ok closes the
				// screen.
				if(mylist1.size() == 0){
					head.setText("Interner is not connected");
					System.out.println("mylist.size()()()()()="+mylist1.size());
			          	AlertDialog.Builder dialog1 = new AlertDialog.Builder(ShowCalender.this);
			            dialog1.setMessage("Please check your internet connection or try again later");
			            dialog1.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			 
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                   finish();
			 
			                }
			            });
			           
		 
		            AlertDialog alertDialog = dialog1.create();
		            alertDialog.show();
				}else{
					// The month label is set from the first value Selectmsg returns, in place of
					// today's month set above.
					String date[] = dataBaseManager.Selectmsg();
					System.out.println("datedatedatedatedatedate-----------="+date[0]);
					showmonth.setText(date[0]);
					head.setText("Last Update "+listtime);
					SimpleAdapter mSchedule = new SimpleAdapter(this, mylist1, R.layout.calenderlistrow, 
							new String[] {"train","from","to"}, new int[] {R.id.column1,R.id.column5,R.id.column2});
					list.setAdapter(mSchedule);
				}
						
				
			}
			
			logoutBtn = (ImageView) findViewById(R.id.imageView2);
			
		// Asks for confirmation before logging out; Cancel only dismisses the dialog.
		logoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ShowCalender.this);
			 
					// set dialog message
					alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, clear the login and close
								// current activity
								System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
								
									// Result 200 tells the caller that the user logged out.
									setResult(200, null);
								
									System.out.println("loginStatus LOGOUT if" + loginStatus);
									System.out.println("Inside login loginStatus" + loginStatus);
									// SharedPreferences applies clear before the puts on commit,
									// and putString with null removes its key. So after commit the
									// "Login" file holds only login set to false.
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
									Ed.clear();
									Ed.commit();
									Home.pass1 = null;
									System.out.println("before finish" + Home.usr1);
									finish();
							}
						  })
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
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
		 * A 200 from an activity started from here is treated as a logout: this screen passes 200
		 * on to its own caller and closes as well.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			  if(resultCode==200)
			  {
			     setResult(200, null);
			    
			     finish();
			  }
		}
	/**
	 * Back closes the screen without a result, so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finish(); 	
	}
	 /**
	  * Clears the shared flag that onStart checks.
	  */
	 @Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	@Override
	public void onStart() {
	   super.onStart();
	   // active is static, so every instance shares it. onStart sets it and onStop clears it, so a
	   // second copy started while one is on screen finishes itself.
	   if(active)
	   {
		   active = false;
		   finish();	   
	   }
	   else
		   active = true;
	}

	/**
	 * Clearing the flag on stop lets the screen start again normally after it leaves the
	 * foreground.
	 */
	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}
	/**
	 * Fetches one month of events off the UI thread, then shows them and rewrites the cache on the
	 * UI thread.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		/**
		 * authenticated stays null on success and becomes "exception" on any failure;
		 * onPostExecute branches on this field.
		 */
		String authenticated,exceptiontext;

		int count = 0;
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Display rows keyed "train" (date), "from" (day) and "to" (text), the keys the
		 * SimpleAdapters map to column1, column5 and column2.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		/**
		 * Sends ClientId, Month and Year to the SchoolCalendar operation, then turns each child of
		 * the response into one list row.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			
			SOAP_ACTION="http://tempuri.org/SchoolCalendar";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="SchoolCalendar";
			URL="http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);  
			// The month goes out as its English name from monthName, not as a number.
			request.addProperty("Month",currentmonth); 
			request.addProperty("Year",currentyear);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			// With dotNet set, ksoap2 serializes the parameters in the form ASP.NET web services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n Id="+SchId+"\n currentmonth ="+currentmonth+"\n currentyear= "+currentyear);
			System.out.println("Before try");
			
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				// One property per event; count also sizes the static arrays below.
				count=response.getPropertyCount();
				System.out.println("count"+count);
				if (! (response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				
			Date = new String[count];
		 	Day = new String[count];
			Category = new String[count];
			Description = new String[count];
			Colorval = new String[count];
			System.out.println("Before HashMap");
			// A fresh map is created after each add, so the rows never share one map.
			HashMap<String, String> map = new HashMap<String, String>();

			for(int i = 0; i< count; i++){
				System.out.println("inside for");
				soapObject = (SoapObject) response.getProperty(i);
				// A "BLANK" date marks a month without events; it becomes a single row whose text
				// carries the no-event message.
				if(soapObject.getProperty("Date").toString().equals("BLANK"))
				{
					map.put("train","");
					map.put("from","");
					map.put("to", "No event/Holiday in this month");
					/* add the row to the list that feeds the listview */
						mylist.add(map);
						map = new HashMap<String, String>();
				}
				else
				{
					map.put("train",soapObject.getProperty("Date").toString());
					map.put("from",soapObject.getProperty("Day").toString());
					// A one-space description means none was given, so only the category is shown.
					// For example, Category "Exam" with Description "Maths" becomes "Exam :Maths".
					if(soapObject.getProperty("Description").toString().equals(" "))
						{
								map.put("to",soapObject.getProperty("Category").toString());
						}
						else
						{
							map.put("to",soapObject.getProperty("Category").toString()+" :"+soapObject.getProperty("Description").toString());
						}
					/* add the row to the list that feeds the listview */
						mylist.add(map);
						map = new HashMap<String, String>();
				}
			}
			System.out.println("Date="+Date[0]);
			System.out.println("Day="+Day[0]);
			System.out.println("Category="+Category[0]);
			System.out.println("Description="+Description[0]);
			System.out.println("Color="+Colorval[0]);
			
      	}
      	catch(Exception e)
		{
			// Network, cast and parsing failures all end here; exceptiontext is only printed
			// later.
			authenticated="exception";
			exceptiontext="Exeption in Show SMS "+e.toString();
		}
      	// Returns the same value as the field, so onPostExecute could read either one.
      	return authenticated;
      	
		}
	
	@Override
	protected void onPostExecute(String result) {
		// Every path that starts a worker first assigns and shows progressBar, so it is set by the
		// time this runs.
		progressBar.setVisibility(View.GONE);
		if (authenticated=="exception")
    	{
			System.out.println(exceptiontext);
			AlertDialog.Builder dialog = new AlertDialog.Builder(ShowCalender.this);
			dialog.setIcon(R.drawable.errorred);
			// Any failure in doInBackground is reported as a server error, and the month already
			// shown on the label is kept.
			dialog.setTitle("Server Error");
			dialog.setMessage("Unable to connect to server, please contact the school.");
			
			dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
		    });
			dialog.show();
    	}
		else
		{
			// The list is rebuilt from this task's rows, replacing whatever was shown, including
			// cached rows.
			ListView list = (ListView) findViewById(R.id.mylist);
			SimpleAdapter mSchedule = new SimpleAdapter(ShowCalender.this, mylist, R.layout.calenderlistrow, 
	        		new String[] {"train","from","to"}, new int[] {R.id.column1,R.id.column5,R.id.column2});
			list.setAdapter(mSchedule);
			System.out.println("!!!!!!!!!!!");
			mylist2.clear();
			// The cache is emptied before inserting, so it only ever holds the most recently
			// fetched month.
			dataBaseManager.deleteallSMS();
			System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
				for(HashMap<String, String> map : mylist)
				{
					System.out.println("**********");
					String SMS = map.get("train");
					System.out.println("SMS="+SMS);
					String date = map.get("from");
					System.out.println("date="+date);
					String time = map.get("to");
					System.out.println("time="+time);
					// Stores currentmonth as it is when this task finishes, alongside each row.
					String code=currentmonth;
					System.out.println("code="+code);
					Calendar calendar1 = Calendar.getInstance();
							int day = calendar1.get(Calendar.DAY_OF_MONTH);
							int month= calendar1.get(Calendar.MONTH);
							System.out.println("month = "+month);
							int year = calendar1.get(Calendar.YEAR);
							// Each row is stamped with today's date as day/month/year, with
							// month+1 because Calendar.MONTH is zero-based. SelectTIME later shows
							// this value as the last update.
							String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
							System.out.println("lastupdate="+lastupdate);
							dataBaseManager.insertSMS(SMS, date, time, code, lastupdate);
							System.out.println("data stored");
							System.out.println("sssssssssssssssssssssssssssssssssssssss");
				}
		}
	}

	}
}
