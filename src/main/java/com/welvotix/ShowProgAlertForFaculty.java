/*
 * Shows a faculty member's progress alerts for students. It first shows rows from a local cache
 * held by ProgAlertForFacultyDataManager, then, when online, fetches fresh rows from a SOAP web
 * service in WorkerTask. onCreate reads the logged-in user's details from Home.sp1, chooses the
 * roll number, binds any cached rows and starts WorkerTask with the school id, user name and index
 * range. WorkerTask fetches off the main thread, then on the main thread rebinds the list and
 * rewrites the cache so a later offline visit can show the same rows. Result codes 100, 200 and
 * 2000 tell the calling screen whether the user exited, logged out or went back, and the static
 * active flag keeps only one instance showing.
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

public class ShowProgAlertForFaculty extends Activity {
	TextView welcomeText,schoolNameText,head;
	ImageView exitBtn;
	Button news;
	ProgressDialog pd;
	SoapObject soapObject,result;
	WorkerTask worker; 
	Boolean loginStatus;
	String firstName,schoolname,lastName,mobileNum,SchId;
	String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,StudentRollno,TotalChild;
	private Handler myHandler = new Handler();
	/**
	 * firstIndex and lastIndex are never changed here, so every fetch asks for rows 1 through 50;
	 * totalSMS ends up holding the AlertCount of the last row received.
	 */
	int totalSMS = 0, firstIndex = 1, lastIndex = 50;
	private static String NAMESPACE, METHOD_NAME, SOAP_ACTION, URL;
	private ProgressBar progressBar;
	private static int myProgress = 0;
	ImageView logoutBtn;
	Boolean GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Static flag shared by all instances: onStart sets it, onStop and onDestroy clear it, and a
	 * start while it is still set finishes the new instance.
	 */
	static boolean active = false;
	String Stdrollno;
	public static String StudentCode;
	String fName,lName,membertype,memberType;
	public static String name, email;
	static String regId;
	public static String mobilenum;
	/**
	 * Static cache manager, rebuilt on every onCreate and also used by WorkerTask.onPostExecute to
	 * replace the stored rows.
	 */
	static ProgAlertForFacultyDataManager pafdm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressalertforfacultylayout);
		ShowProgressAlertIndex.active=false;
		exitBtn = (ImageView)findViewById(R.id.imageView1);  
		exitBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both branches return result code 100 and finish; only the log line differs.
				// parseInt throws NumberFormatException if TotalChild is not numeric.
				if(TotalChild != null && Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
					finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		welcomeText = (TextView)findViewById(R.id.textView1);
		schoolNameText = (TextView)findViewById(R.id.textView2);
		head = (TextView)findViewById(R.id.head_time);
		// When the stored login flag is false, every profile field stays null, so the welcome text
		// then reads Welcome null null.
		loginStatus= Home.sp1.getBoolean("login", false);
		if(loginStatus){
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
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
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		}
		// With fewer than two children the stored roll number is used; otherwise the caller must
		// pass it as the STDrollno extra, and with no extras Stdrollno stays null.
		if(TotalChild != null && Integer.parseInt(TotalChild)<2){
			Stdrollno = StudentRollno;
		}else{
			Intent intent = getIntent();
			Bundle extras= intent.getExtras();
			if(extras!=null){
				Stdrollno = extras.getString("STDrollno");
			}
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		String value="Welcome "+firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		pafdm = new ProgAlertForFacultyDataManager(getApplicationContext());
		cd=new ConnectionDetector(getApplicationContext());
		// Offline, only cached rows can be shown and no fetch is started.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			ListView list = (ListView)findViewById(R.id.mylist);
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String, String>> mylist = pafdm.selectPROGESSFACULTYMSG();
			String listtime = pafdm.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// With no cache and no connection there is nothing to show, so the dialog's only
			// button closes the screen.
			if(mylist.size()==0){
				head.setText("Interner is not connected");
				System.out.println("mylist.size()()()()()="+mylist.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
				builder.setIcon(R.drawable.errorred); 
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}});
				builder.show();
			}else{
				head.setText("Last Update "+listtime);
				// Cached rows use the same two keys as WorkerTask's rows: train fills column1 and
				// from fills column2.
				SimpleAdapter mSchedule = new SimpleAdapter (this, mylist, R.layout.progressalert4facultylistrow,
						new String[] {"train", "from"}, new int[] {R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);
			}
		}else{
			System.out.println("internet is not connected");   
			ListView list = (ListView)findViewById(R.id.mylist);
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String, String>> mylist = pafdm.selectPROGESSFACULTYMSG();
			String listtime = pafdm.SelectTIME(); 
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// Online with a cache, the cached rows appear at once under their stored time and are
			// replaced when WorkerTask finishes.
			if(mylist.size()>0){
				head.setText("Last Update "+listtime);
				SimpleAdapter mSchedule = new SimpleAdapter (this, mylist, R.layout.progressalert4facultylistrow,
						new String[] {"train", "from"}, new int[] {R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);
				myProgress = 0;
				progressBar = (ProgressBar)findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				// doInBackground keeps only params[0], in its own mobileNum field; the request
				// itself reads SchId, name, firstIndex and lastIndex straight from the activity's
				// fields.
				worker.execute(SchId,name, String.valueOf(firstIndex),String.valueOf(lastIndex));
			}else 
			{ 
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH); 
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence month+1: day 5 with MONTH 2 gives 5/3/
				// followed by the year.
				String time = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				head.setText("Last Update "+time);
				myProgress = 0;		
				progressBar = (ProgressBar)findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute(SchId,name, String.valueOf(firstIndex),String.valueOf(lastIndex));
			}
		}
		logoutBtn = (ImageView)findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// Result 200 tells the caller to log out as well; onActivityResult passes
						// the same code up when a child screen returns it.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);
						SharedPreferences sp = getSharedPreferences("Login",
								MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp.edit();
						Ed.putString("pwd", null);
						Ed.putString("usrname", null);
						Ed.putString("sch", null);
						Ed.putBoolean("login", false);
						
						//clearing data for current username and school name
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
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
						
						// When committed, clear() removes every key in the Login preferences, and
						// commit() writes synchronously before the screen finishes.
						Ed.clear();
						Ed.commit();
						Home.pass1 = null;
						System.out.println("before finish"+Home.usr1);
						finish();
					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}});
	}
	/**
	 * Runs the SOAP call on a background thread and keeps the parsed rows, the last message text
	 * and any error in its own fields, so onPostExecute can read them on the main thread. Each
	 * fetch needs a new instance because an AsyncTask can execute only once.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Only index 0 is used; it holds the MessageText of the last row parsed, and BLANK there
		 * leads to the no-alerts dialog.
		 */
		String[] BlankTest = new String[5];
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		/**
		 * map is filled for one row, added to mylist and then replaced, so each list entry is a
		 * distinct map.
		 */
		HashMap<String, String> map = new HashMap<String, String>();
		String mobileNum, authenticated, exceptiontext;
		protected void onPreExecute()
		{
		}
		protected String doInBackground(String... params)
		{  
			mobileNum = params[0];
			System.out.println("totalSMS="+totalSMS);
			SOAP_ACTION = "http://tempuri.org/ShowProgressAlertReportFaculty_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ShowProgressAlertReportFaculty_app";
			URL = "http://m.schoolservice.example/webservice/webservice_apps.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("UserId",name);
			request.addProperty("StartIndex", firstIndex);
			request.addProperty("LastIndex", lastIndex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style an ASP.NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n ClientId="+ SchId + "\n UserId=" +
					name +"\n firstIndex ="  + firstIndex +
					"lastIndex="+lastIndex);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// A failed cast or any transport error is caught below and turns the result into
				// the exception case.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if (!(response instanceof SoapObject)) { 
					// if response is not a SoapObject -- some error has 
					// occurred
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					// if response is a SoapObject -- SUCCESS				
				}
				System.out.println("Before HashMap");
				// Each child is one alert. StudentName A with RollNo 12 becomes the train value A
				// (12), and MessageText Hi with Date d and Time t becomes the from value Hi (d/t).
				for(int i=0;i<count;i++){
					soapObject = (SoapObject)response.getProperty(i);
					BlankTest[0]=soapObject.getProperty("MessageText").toString();
					map.put("train", soapObject.getProperty("StudentName").toString()+" ("+soapObject.getProperty("RollNo").toString()+")");
					map.put("from", soapObject.getProperty("MessageText").toString()+" ("+soapObject.getProperty("Date").toString()+"/"+soapObject.getProperty("Time").toString()+")");
					totalSMS = Integer.parseInt(soapObject.getProperty("AlertCount").toString());
					mylist.add(map);
					map = new HashMap<String, String>(); 
				}
				System.out.println("totalSMS="+totalSMS);
			}
			catch (Exception e) {
				// authenticated stays null on success, so the returned value is non-null only
				// after an exception.
				authenticated = "exception"; 
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return  authenticated;	
		}
		protected void onPostExecute(String result) {
			// Hidden first so the spinner never stays visible, whichever branch follows.
			progressBar.setVisibility(View.GONE);
			// The BLANK check comes first, so a response whose last row is BLANK shows the dialog
			// and closes the screen without touching the cache.
			if("BLANK".equals(BlankTest[0])){
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
				builder.setMessage("NO Progress alert sent.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}});
				builder.show();
			}else if(authenticated=="exception"){
				System.out.println(exceptiontext);
				// On error the dialog only dismisses; rows already bound in onCreate stay on
				// screen and the cache is left unchanged.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
				builder.setIcon(R.drawable.errorred); 
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}});
				builder.show();
			}else{
				ListView list = (ListView)findViewById(R.id.mylist);
				SimpleAdapter mSchedule = new SimpleAdapter (ShowProgAlertForFaculty.this, mylist, R.layout.progressalert4facultylistrow,
						new String[] {"train", "from"}, new int[] {R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);

				System.out.println("delet the record");
				// The cache is emptied and rewritten from the fresh rows, so it matches the last
				// successful fetch; an empty response leaves it empty.
				pafdm.deletePROGESSFACULTYMSG();
				System.out.println("internet is connected");
				System.out.println("------");
				for(HashMap<String, String> map : mylist){
					System.out.println("**********");
					String SMS =map.get("train");
					System.out.println("SMS="+SMS);
					String date=map.get("from");
					System.out.println("date="+date);
					// The third stored column receives StudentCode, and every row gets today's
					// date, built as in onCreate, as its last-update value.
					String time = StudentCode;
					System.out.println("time="+time);
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_MONTH);
					int month = cal.get(Calendar.MONTH); 
					System.out.println("month = "+month);
					int year = cal.get(Calendar.YEAR);
					String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					System.out.println("lastupdate="+lastupdate);
					pafdm.insertPROGESSFACULTYMSG(SMS,date,time,lastupdate);
					System.out.println("data stored");
				}
			}
		}
	}
	@Override 
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Passes a child screen's exit (100) or logout (200) code up and closes, so the chain of
		// screens unwinds; any other code leaves this screen open.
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
	public void onBackPressed()
	{
		// 2000 marks a plain back press, distinct from the exit and logout codes.
		setResult(2000);
		finish();
	}
	protected void onDestroy() {
		active = false;
		// Cancelling keeps onPostExecute from running against a destroyed activity, since a
		// cancelled AsyncTask calls onCancelled instead.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}
	public void onStart()
	{
		super.onStart();
		// A start while another instance is marked active closes this one and clears the flag.
		if (active) {
			active = false;
			finish();
		} else
			active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on stop so this same instance can start again without finishing itself.
		active = false;
	}
}
