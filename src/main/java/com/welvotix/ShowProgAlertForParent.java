/*
 * Shows a parent the progress alerts for one student, using a locally cached list and refreshing
 * it from a SOAP web service. onCreate reads the login details from Home.sp1. It takes the student
 * from stored values when there is only one child, and from intent extras otherwise. It then shows
 * the cached rows from ProgressAlertManager and, when online, starts WorkerTask. WorkerTask
 * fetches the rows in the background, then onPostExecute binds them to the list and rewrites the
 * cache with today's date. Result code 100 marks leaving with more than one child, and 200 marks a
 * logout, which is also passed on from child activities.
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

public class ShowProgAlertForParent extends Activity
{
	TextView welcomeText;
	TextView schoolNameText;
	Button news;
	ImageView logoutBtn;
	Button logout;
	String schoolname;
	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ConnectionDetector cd;
	SoapObject result,soapObject;
	AlertDialogManager alert = new AlertDialogManager();
	ImageView exitBtn;
	Button prev,nxt;
	Button menubtn;
	WorkerTask worker;
	String SchId,firstName,lastName,mobileNum;
	String fName,lName,memberType;
	/**
	 * StdCODE is set in onCreate and stored with every cached row; being static, it keeps its last
	 * value across instances when no extras arrive.
	 */
	public static String StdCODE,name,email;
	static String regId;
	static boolean active = false;
	Boolean GCMPageStatus;
	private static String SOAP_ACTION ,NAMESPACE ,METHOD_NAME,URL;
	private Handler myHandler = new Handler();
	private ProgressBar progressBar;
	private static int myProgress;
	int totalSMS=0;
	int firstIndex=1;
	int lastIndex=5;
	String StdCode="",StdClass="";
	String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno,Studentid;
	/**
	 * Created in onCreate from the application context and used later by WorkerTask.onPostExecute,
	 * so onCreate must run before the task finishes.
	 */
	static ProgressAlertManager progressmanager;
	String membertype,stclass;
	String Stdrollno="";
	TextView head;	
	ProgressDialog pd;
	public static String mobilenum;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.progressalertforparent);
		System.out.println("before imgbtn");
		exitBtn=(ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// A TotalChild of "1" finishes with no result set, while "3" or a null count
				// finishes with result 100, so the caller can tell the multi-child case apart.
				if(TotalChild != null && Integer.parseInt(TotalChild)<2)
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
		System.out.println("after imgbtn");
		logoutBtn=(ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// Logout needs confirmation; the dialog is not cancelable, so only OK or Cancel
				// closes it.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowProgAlertForParent.this);
				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// The result is set before finish so the calling activity receives 200 and
						// can end its own session screens as well.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);
						SharedPreferences sp=getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor Ed=sp.edit();
						// These puts remove each key, and the later clear empties the whole
						// "Login" file once commit runs.
						Ed.putString("pwd", null);
						Ed.putString("usrname", null);
						Ed.putString("sch",null);
						Ed.putBoolean("login",false);
						Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null);
						Ed.putString("category",null);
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
						Ed.clear();
						Ed.commit();
						// Also drops the password copy held in the static Home.pass1 field.
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);
						finish();
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();

			}});



		System.out.println("Inside SHOwalert");
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		welcomeText=(TextView) findViewById(R.id.textView1);
		schoolNameText=(TextView) findViewById(R.id.textView2);
		head=(TextView) findViewById(R.id.head_time);

		// The profile fields are filled only when the stored login flag is true; otherwise they
		// stay null.
		loginStatus= Home.sp1.getBoolean("login", false);
		if (loginStatus) 
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name=Home.sp1.getString("usrname",null);
			email=Home.sp1.getString("mobilenum",null);
			category = Home.sp1.getString("category",null);
			ClassName = Home.sp1.getString("ClassName",null);

			WeekStartDay = Home.sp1.getString("WeekStartDay",null);		
			WeekEnd1 = Home.sp1.getString("WeekEnd1",null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println(TotalChild);
			StudentRollno=Home.sp1.getString("StudentRollno",null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid=Home.sp1.getString("Studentid",null);
			System.out.println("Studentid  is="+Studentid);


		}
		// With one child, the stored roll number, class and student id are used. Otherwise they
		// come from the extras "STDrollno", "STDclass" and "STDCode". If there are no extras,
		// Stdrollno stays "" and stclass stays null.
		if(TotalChild != null && Integer.parseInt(TotalChild)<2)
		{
			Stdrollno=StudentRollno;
			stclass=ClassName;
			StdCODE=Studentid;
		}
		else
		{
			Intent intent = getIntent();

			Bundle extras = intent.getExtras();
			if (extras != null) 
			{
				Stdrollno=extras.getString("STDrollno");
				stclass=extras.getString("STDclass");
				StdCODE=extras.getString("STDCode");
			}
		}
		progressmanager=new ProgressAlertManager(getApplicationContext());
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		String value="Welcome" + " " + firstName + " " +lastName ;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		// Offline path: the cached rows are shown with their stored update time. If the cache is
		// empty, a non-cancelable dialog is shown instead, and it closes the activity.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("StCODEEEEEEE="+StdCODE);
			System.out.println("internet is not connected");
			ListView list=(ListView)findViewById(R.id.mylist);
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String,String>> mylist1=progressmanager.selectprogAlert();
			String listtime=progressmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			if(mylist1.size()==0)
			{
				head.setText("Internet is not connected");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.show();
			}
			else
			{
				head.setText("Last Update" +" "+listtime);
				// The adapter binds each row map's "train" value to column1 and its "from" value
				// to column2, which are the same keys WorkerTask writes.
				SimpleAdapter mSchedule = new SimpleAdapter (this,
						mylist1, R.layout.mylistrow,
						new String[] { "train","from" }, new int[] {
					R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);
			}
		}
		else
		{
			ListView list=(ListView)findViewById(R.id.mylist);
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String,String>> mylist1=progressmanager.selectprogAlert();
			String listtime=progressmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// Online with a cache: the old rows show at once under their stored time while the
			// task fetches fresh ones in the background.
			if(mylist1.size()>0)
			{
				head.setText("Last Update" +" "+listtime);
				SimpleAdapter mSchedule = new SimpleAdapter (this,
						mylist1, R.layout.mylistrow,
						new String[] { "train","from" }, new int[] {
					R.id.column1,R.id.column2});
				list.setAdapter(mSchedule);
				myProgress = 0;
				progressBar=(ProgressBar)findViewById(R.id.myProgress);
				progressBar.setVisibility(View. VISIBLE);
				worker= new WorkerTask();
				worker.execute(SchId,stclass,Stdrollno);
			}
			else
			{
				// Online with an empty cache: the header shows today's date. Calendar.MONTH counts
				// from 0, so January becomes 1. Day and month are not zero-padded.
				final Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DATE);
				int month=cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				String update = String.valueOf(day) + "/" + String.valueOf(month+1) + "/"+ String.valueOf(year);
				head.setText("Last Update" +" "+update);
				System.out.println("inside else of internet is connected");
				myProgress = 0;
				progressBar=(ProgressBar)findViewById(R.id.myProgress);
				progressBar.setVisibility(View. VISIBLE);
				worker= new WorkerTask();
				worker.execute(SchId,stclass,Stdrollno);
			}
		}
	}
	/**
	 * Passes a logout (200) from a started activity up the chain, so this screen closes too; other
	 * result codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode==200)
		{
			setResult(200);
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the background call if it is running. A cancelled AsyncTask
		// calls onCancelled instead of onPostExecute, so the list and cache are not touched after
		// destroy.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}
	private class WorkerTask extends AsyncTask<String, Void, String> 
	{
		/**
		 * authenticated stays null on success and becomes "exception" when the SOAP call or
		 * parsing fails; exceptiontext is only printed.
		 */
		String authenticated,exceptiontext;
		int count=0;
		/**
		 * Only slot 0 is written. The loop overwrites it for each row, so it holds the MessageText
		 * of the last row returned.
		 */
		String[]  BlankTest= new String[5];
		/**
		 * Filled in doInBackground and read in onPostExecute. AsyncTask runs the two in order, so
		 * the UI thread sees the complete list.
		 */
		ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String,String>> mylist1=new ArrayList<HashMap<String,String>>();
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {

			// These static fields are reassigned on every run before the request is built.
			SOAP_ACTION = "http://tempuri.org/ProgressAlertReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressAlertReport";
			URL = "http://m.school-service.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request uses the activity's SchId, stclass and Stdrollno fields as ClientId,
			// ClassName and RollNo.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", stclass);
			request.addProperty("RollNo", Stdrollno);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n ClientId="+SchId+"\n ClassName ="+ClassName +"\n RollNo alex ="+Stdrollno);
			System.out.println("Before try");

			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is treated as a collection whose properties are row objects, each
				// carrying MessageText, SentDate and SentByName.
				SoapObject response=(SoapObject) envelope.getResponse();
				count=response.getPropertyCount();
				System.out.println("count"+count);

				if (response instanceof SoapObject) 
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				else
					System.out.println("sahkajshk");

				System.out.println("Before HashMap");
				HashMap<String,String> test= new HashMap<String,String>();
				System.out.println("after HashMap");
				for(int i=0;i<response.getPropertyCount();i++)
				{
					soapObject=((SoapObject) response.getProperty(i));
					// The first column text joins the message and its date, for example a message
					// "Good work" sent on some day becomes "Good work (" + date + ")".
					test.put("train",soapObject.getProperty("MessageText").toString()+" ("+soapObject.getProperty("SentDate").toString()+")");
					test.put("from", soapObject.getProperty("SentByName").toString());
					BlankTest[0]=soapObject.getProperty("MessageText").toString();
					mylist.add(test);
					// A fresh map is needed for each row; reusing one map would make every list
					// entry point at the last row's values.
					test=new HashMap<String,String>();
				}
				System.out.println("outside for loop");
			} 


			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in Show SMS "+e.toString();
			}


			return authenticated;


		}

		@Override
		protected void onPostExecute(final String result) 
		{
			// The bar is hidden first, whatever the outcome.
			progressBar.setVisibility(View. GONE);
			System.out.println("inside onpostexecute");
			// The "BLANK" check comes before the error check. A last row whose text is exactly
			// BLANK shows "No progress alert" and finishes the activity when OK is pressed.
			if("BLANK".equals(BlankTest[0]))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForParent.this);
				builder.setMessage("NO Progress Alert Found");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();

					}
				});	
				builder.show();
			}
			else
			{
				if(authenticated =="exception")
				{
					System.out.println(exceptiontext);
					// The error dialog leaves the activity open, so any cached rows bound in
					// onCreate stay visible.
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForParent.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});	
					builder.show();
				}
				else
				{
					System.out.println("inside else condition");

					// The fresh rows replace whatever adapter onCreate attached from the cache.
					ListView list=(ListView)findViewById(R.id.mylist);
					SimpleAdapter mSchedule = new SimpleAdapter (ShowProgAlertForParent.this,
							mylist, R.layout.mylistrow,
							new String[] { "train","from" }, new int[] {
						R.id.column1,R.id.column2});
					list.setAdapter(mSchedule);
					// Both branches call deleteprogAlert and then insert every fetched row. This
					// branch handles a null count or more than one child, and it also reads the
					// cache first, but that copy is cleared and never used.
					if(TotalChild == null || Integer.parseInt(TotalChild)>1)
					{

						System.out.println("!!!!!!!!!!!");
						mylist1=progressmanager.selectprogAlert();
						System.out.println("mylist.size()="+mylist1.size());
						System.out.println("*0000000000*");
						progressmanager.deleteprogAlert();
						mylist1.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						for(HashMap<String,String> obj:mylist)
						{
							System.out.println("**********");
							String train=obj.get("train");
							System.out.println("SMS="+train);
							System.out.println("...........");
							String from=obj.get("from");
							System.out.println("date="+from);
							String code=StdCODE;
							System.out.println("code="+code);;
							final Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DATE);
							int month=cal.get(Calendar.MONTH);
							System.out.println("month = "+month);
							int year = cal.get(Calendar.YEAR);
							String update = String.valueOf(day) + "/" + String.valueOf(month+1) + "/"+ String.valueOf(year);
							System.out.println("time="+update);
							// Each row is stored with its two display strings, the current StdCODE
							// and today's date, which SelectTIME later shows in the header when
							// offline.
							progressmanager.insertprogAlert(train,from,code,update);
							System.out.println("data stored");
							System.out.println("sssssssssssssssssssssssssssssssssssssss");
						}
					}
					else
					{
						System.out.println("delet the record");
						// Single-child path: the same delete-then-insert rewrite, without the
						// preliminary read.
						progressmanager.deleteprogAlert();
						System.out.println("internet is connected");
						System.out.println("------");
						for(HashMap<String,String> obj:mylist)
						{
							System.out.println("**********");
							String train=obj.get("train");
							System.out.println("SMS="+train);
							System.out.println("...........");
							String from=obj.get("from");
							System.out.println("date="+from);
							String code=StdCODE;
							final Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DATE);
							int month=cal.get(Calendar.MONTH);
							System.out.println("month = "+month);
							int year = cal.get(Calendar.YEAR);
							// Same date format as the header: day/month+1/year, not zero-padded.
							String update = String.valueOf(day) + "/" + String.valueOf(month+1) + "/"+ String.valueOf(year);
							System.out.println("time="+update);
							progressmanager.insertprogAlert(train,from,code,update);
							System.out.println("data stored");
						}
					}

				}
			}

		}
	}
}
