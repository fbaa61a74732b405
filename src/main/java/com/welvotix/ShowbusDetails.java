/*
 * Shows a student's bus transport details (route, area, bus number, pickup point, pickup and drop
 * times), first from a local cache and then refreshed from a SOAP web service when online.
 * onCreate reads the login fields from Home.sp1 and chooses the roll number either from
 * preferences or from the launching intent. It then fills the list from TransportDetailManager.
 * Online, WorkerBusMember turns SchId and the roll number into a member code and starts
 * WorkerTaskDetail, or WorkerTaskDetail is started directly with a code from the intent.
 * WorkerTaskDetail shows the six fetched fields and replaces the cached rows. The static StdCODE
 * and Stdrollno carry values between these steps.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowbusDetails extends Activity {
	/**
	 * Each worker's doInBackground sets all four endpoint fields just before it builds its
	 * request. At any other time they hold whatever the last task to run left in them.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	String lName, TotalChild, StudentCode, ClassName, WeekStartDay,fName,firstName,lastName,WeekEnd1,WeekEnd2,WeekEnd3,category,schoolname,memberType,membertype,mobileNum,usrname,SchId,usr1,select,strtext,StudentRollno;
	SoapObject soapObject;
	/**
	 * Static, so they outlive this activity instance. StdCODE is the member code sent to the
	 * detail service; Stdrollno is the roll number sent to the member lookup and stored with every
	 * cached row.
	 */
	public static String StdCODE,Stdrollno,name,email,mobilenum;
	ConnectionDetector cd;
	/**
	 * Holds the member lookup's reply or the marker "exception". WorkerTaskDetail declares its own
	 * field of the same name, which hides this one inside that task.
	 */
	String authenticated;

	Button route;
	Boolean loginStatus;
	private ProgressBar progressBar;
	private static int myProgress;
ImageView logoutBtn,exitBtn;
	AlertDialogManager alert = new AlertDialogManager();
	SoapObject result;
	String usrAndSchid[] = new String[2];
	WorkerTaskDetail workerDetail;
	WorkerBusMember busmember;
	/**
	 * Static manager; onCreate and WorkerBusMember replace it with a fresh instance on several
	 * paths.
	 */
	static TransportDetailManager Transportdatabase;
	TextView welcomeText, schoolNameText,detail;
	EditText ed1;
	private Handler myHandler = new Handler();
	int totalNews = 0, firstIndex = 1, lastIndex = 15;
	ListView myListView;
	ListAdapter adapter;
	private List<String> data;
	static boolean active = false;
	TextView head;
	ProgressDialog pd;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Result 200 (logout) and 100 (exit) from AdminBusDetail are passed on to this screen's
		// caller before it closes, so either action unwinds the whole chain of screens. Any other
		// code keeps this screen open.
		if(resultCode==200)
		{
			setResult(200); 
			finish();

		}
		else if(resultCode==100)
		{
			setResult(100); 
			finish();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busdetailslayout);
		System.out.println("Inside busdetailsss");
		System.out.println("before imgbtn");
		
		 exitBtn= (ImageView)findViewById(R.id.imageView1);
		 // Exit sends the same code 100 that onActivityResult passes upward, so callers treat both
		 // paths alike.
		 exitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("inside imgbtn");
					setResult(100);
					finish();
				}
			});
		logoutBtn =(ImageView)findViewById(R.id.imageView2); 
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowbusDetails.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton(
						"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								

								System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
								// Code 200 tells the caller this was a logout, matching what
								// onActivityResult forwards.
								setResult(200);
								System.out.println("loginStatus LOGOUT if" + loginStatus);
								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// All these puts and clear() go into a single commit. A null
								// string removes its key, so afterwards "login" reads false and
								// every other key reads its default.
								SharedPreferences sp = getSharedPreferences(
										"Login", MODE_PRIVATE);// sp is for the login page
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
								// Home.pass1 is held outside the preferences, so it is reset
								// separately.
								Home.pass1=null;
								System.out
								.println("before finish" + Home.usr1);
								finish();

							}
						}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});
				AlertDialog alertDialog = alertDialogBuilder
						.create();
				alertDialog.show();

			}
		});
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		route = (Button) findViewById(R.id.route);
		route.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				System.out.println("flagbut is Message from Parent");
				Intent intent = new Intent(ShowbusDetails.this,AdminBusDetail.class);
				// Request code 100; whatever AdminBusDetail returns comes back through
				// onActivityResult.
				startActivityForResult(intent, 100);

			}
		});
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		detail=(TextView)findViewById(R.id.deatil);
		head=(TextView)findViewById(R.id.head_time);
		// Stays hidden until a dialog reports that the student does not use transport.
		detail.setVisibility(View.INVISIBLE);

		// The fields are read only when the login flag is true. Otherwise they all stay null, and
		// a null TotalChild sends the roll-number choice below to the intent branch.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("fName", null);
			// email is filled from the mobilenum key, not from an email key.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString(
					"StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
		}
		// With TotalChild "1" the stored roll number is used; with "3" or null it comes from the
		// intent extra "STDrollno". A non-numeric value makes parseInt throw
		// NumberFormatException.
		if(TotalChild != null && Integer.parseInt(TotalChild)<2)
		{
			Stdrollno=StudentRollno;
		}
		else 
		{
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Stdrollno= extras.getString("STDrollno");
			}
		}
		Transportdatabase=new TransportDetailManager(getApplicationContext());
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " +firstName +" "+lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		cd = new ConnectionDetector(getApplicationContext());
		// Offline, only the cached rows are shown and no request is sent.
		if (!(cd.isConnectingToInternet())) {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			Transportdatabase=new TransportDetailManager(getApplicationContext());
			System.out.println("StCODEEEEEEE="+StdCODE);
			System.out.println("internet is not connected");
			ListView list = (ListView)findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			mylist=Transportdatabase.selectTranspdetail();
			String listtime = Transportdatabase.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// An empty cache while offline shows a dialog; pressing Ok also writes the
			// no-transport text into the detail label.
			if(mylist.size()==0)
			{
				head.setText("Interner is not connected");
				System.out.println("mylist.size()()()()()="+mylist.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);

				builder.setMessage("Please check your internet connection.");

				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						detail.setVisibility(View.VISIBLE);
						detail.setText("You are not using the transport facility.");

					}
				});

				builder.show();
			}
			else{
				head.setText("Last Update "+listtime);
				// Each row map gives its "train" value (the field label) to column1 and its "from"
				// value (the field's data) to column2.
				SimpleAdapter mSchedule = new SimpleAdapter(ShowbusDetails.this, mylist, R.layout.busdetailslistrow,
						new String[] { "train", "from" }, new int[] {R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);
			}


		} else {
			
			Transportdatabase=new TransportDetailManager(getApplicationContext());
			System.out.println("StCODEEEEEEE="+StdCODE);
			System.out.println("internet is not connected");
			ListView list = (ListView)findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			mylist=Transportdatabase.selectTranspdetail();
			String listtime = Transportdatabase.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// Online, both branches start the same refresh. The only difference is the header: the
			// stored time when cached rows exist, today's date when they don't.
			if(mylist.size()>0)
			{
				head.setText("Last Update "+listtime);
				SimpleAdapter mSchedule = new SimpleAdapter(ShowbusDetails.this, mylist, R.layout.busdetailslistrow,
						new String[] { "train", "from" }, new int[] {R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);

				// The bar stays visible until a worker's onPostExecute hides it.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// With one child the member code is unknown, so WorkerBusMember looks it up first
				// and then starts WorkerTaskDetail.
				if(TotalChild != null && Integer.parseInt(TotalChild)<2)
				{
					busmember=new WorkerBusMember();
					busmember.execute();
					// execute() returns at once. The code the detail request uses is the one
					// WorkerBusMember.onPostExecute stores into StdCODE before it starts
					// WorkerTaskDetail.
					StdCODE=authenticated;
					System.out.println("authenticated StdCODEeeeeee"+StdCODE);
				}
				else{
					Intent intent = getIntent();
					Bundle extras = intent.getExtras();
					// Without extras no request starts and the progress bar stays visible.
					if (extras != null) {
						StdCODE= extras.getString("STDCode");
						workerDetail = new WorkerTaskDetail();
						workerDetail.execute();
					}
				}



			}
			else{
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence the +1. Day 5 of month index 2 gives "5/3/"
				// followed by the year, with no zero padding.
				String time = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/"
						+ String.valueOf(year);
				head.setText("Last Update "+time);
				System.out.println("internet is connected");
				myProgress = 0;

				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				if(TotalChild != null && Integer.parseInt(TotalChild)<2)
				{
					busmember=new WorkerBusMember();
					busmember.execute();
					StdCODE=authenticated;
					System.out.println("authenticated StdCODEeeeeee"+StdCODE);
				}
				else{
					Intent intent = getIntent();
					Bundle extras = intent.getExtras();
					if (extras != null) {
						StdCODE= extras.getString("STDCode");
						workerDetail = new WorkerTaskDetail();
						workerDetail.execute();
					}
				}

			}

		}



	}


	/*
	 * ===================================================================
	 * WorkerTask Connector
	 * ===================================================================
	 */

	private class WorkerBusMember extends AsyncTask<String, Void, String> {

		String name, exceptiontext;
		int count = 0;
		String BlankTest[] = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		/**
		 * Runs on the UI thread before the request. It reassigns progressBar so onPostExecute has
		 * a view to hide even if onCreate took a path that never set it.
		 */
		@Override
		protected void onPreExecute() {

			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			// Calls the BusMember operation with the client id and roll number. The first property
			// of the reply is the member code.
			SOAP_ACTION = "http://tempuri.org/BusMember";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusMember";
			URL = "http://m.schoolportal.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Request Properties
			request.addProperty("ClientId", SchId);
			request.addProperty("RollNo", Stdrollno);
			System.out.println("\n UserId=" + SchId+"\n RollNo="+Stdrollno);

			// Envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the parameters in the form a .NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Stored in the activity field result; the onPostExecute parameter of the same
				// name hides it there.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// On failure the dialog only closes itself, and the chain stops without a detail
			// request.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.show();
			}
			else{
				// StdCODE must be set before WorkerTaskDetail.execute(), because its
				// doInBackground reads it to build the request.
				StdCODE=authenticated;
				Transportdatabase=new TransportDetailManager(getApplicationContext());
				System.out.println("StdCODE"+StdCODE);
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();
			}

		}

	}

	/**
	 * Fetches the member's transport record, shows it as six label/value rows and rewrites the
	 * local cache. Its own authenticated stays null on success and becomes "exception" on failure.
	 */
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {

		String name, exceptiontext,authenticated;
		int count = 0;
		String BlankTest[] = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			// Calls PassangerBusDetails with the client id and the member code in StdCODE.
			SOAP_ACTION = "http://tempuri.org/PassangerBusDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PassangerBusDetails";
			URL = "http://m.schoolportal.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Request Properties
			request.addProperty("ClientId", SchId);
			request.addProperty("CommmemId", StdCODE);
			System.out.println("\n UserId=" + SchId+"\nMemberId="+StdCODE);

			// Envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse() returns the body's first child. Its first property is the record
				// whose named properties are read below; a missing name throws and takes the
				// exception path.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
				} else {
					System.out.println("sahkajshk");
				}
				System.out.println("Before For");
				String tagNames[] = { "RouteName", "Area", "BusNo",
						"PickingDropPoint", "PickingTime",
				"DropTime"};

				soapObject = (SoapObject) response.getProperty(0);
				System.out.println("After soapObject");

				// Kept apart so onPostExecute can compare RouteName with "BLANK", the case it
				// reports as not using transport.
				BlankTest[0] = soapObject.getProperty("RouteName").toString();



				// Each row is a fresh map holding the label under "train" and the value under
				// "from". A new map is created after every add so the six rows never share one
				// instance.
				map.put("train", "RouteName");
				map.put("from", soapObject.getProperty("RouteName")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "Area");
				map.put("from", soapObject.getProperty("Area")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "BusNo");
				map.put("from", soapObject.getProperty("BusNo")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "PickingDropPoint");
				map.put("from", soapObject.getProperty("PickingDropPoint")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "PickingTime");
				map.put("from", soapObject.getProperty("PickingTime")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "DropTime");
				map.put("from", soapObject.getProperty("DropTime")
						.toString());
				System.out.println("After map.put");
				mylist.add(map);
				map = new HashMap<String, String>();
				System.out.println("After map");




			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);

			// The BLANK check comes first. After a failure BlankTest[0] is normally still null, so
			// control falls through to the exception check.
			if ("BLANK".equals(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);

				builder.setMessage("You are not using the transport facility.");

				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						detail.setVisibility(View.VISIBLE);
						detail.setText("You are not using the transport facility.");
					}
				});

				builder.show();
			} else {
				// Reads the task's own authenticated field, not the activity's.
				if (authenticated == "exception") {

					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");

					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					builder.show();
				}
				else
				{


					// Replaces the cached rows that onCreate showed with the freshly fetched six.
					ListView list = (ListView)findViewById(R.id.mylist);
					SimpleAdapter mSchedule = new SimpleAdapter(ShowbusDetails.this, mylist, R.layout.busdetailslistrow,
							new String[] { "train", "from" }, new int[] {R.id.column1,R.id.column2});
					list.setAdapter(mSchedule);	
					// Both branches wipe the cache and insert the six fresh rows. This branch, for
					// a null TotalChild or more than one child, also reads the old rows first and
					// then discards them.
					if(TotalChild == null || Integer.parseInt(TotalChild)>1)
					{
						System.out.println("!!!!!!!!!!!");
						mylist2=Transportdatabase.selectTranspdetail();
						System.out.println("mylist.size()="+mylist2.size());
						System.out.println("*0000000000*");
						Transportdatabase.deleteTranspdetail();
						mylist2.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						for (HashMap<String, String> map : mylist) {
							System.out.println("**********");
							String SMS=map.get("train");
							System.out.println("SMS="+SMS);
							System.out.println("...........");
							String date = map.get("from");
							System.out.println("date="+date);
							// Every row is tagged with the roll number that this screen resolved
							// in onCreate.
							String code =Stdrollno;
							System.out.println("code="+code);
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							String time = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("time="+time);
							// Stores the label, the value, the roll number and today's date string
							// built the same way as in onCreate.
							Transportdatabase.insertTranspdetail(SMS, date, code, time);
							System.out.println("data stored");
							System.out.println("sssssssssssssssssssssssssssssssssssssss");
						}
					}

					else{
						System.out.println("delet the record");
						// Single-child path: the old rows are deleted before the fresh ones are
						// inserted, so only one student's record is cached at a time.
						Transportdatabase.deleteTranspdetail();
						System.out.println("internet is connected");
						System.out.println("------");
						for (HashMap<String, String> map : mylist) {
							System.out.println("**********");
							String SMS=map.get("train");
							System.out.println("SMS="+SMS);
							System.out.println("...........");
							String date = map.get("from");
							System.out.println("date="+date);
							String code =Stdrollno;
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							String time = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("time="+time);
							Transportdatabase.insertTranspdetail(SMS, date, code, time);
							System.out.println("data stored");
						}

					}


				}
			}
		}
	}

}
