/*
 * Shows the logged-in member's inbox communications as a list. It reads cached rows from
 * CommunicationDataBaseManager and refreshes them from a SOAP web service when the device is
 * online. onCreate reads login values from Home.sp1 and PROJType from the intent. Offline it shows
 * only cached rows; online it shows any cache at once, then starts WorkerTaskDotnet when PROJType
 * equals ".net" and WorkerTaskAsp otherwise. A worker fills the shared arrays MessageID, Attach,
 * subjects and the list data off the UI thread. Its onPostExecute rebuilds the adapter, replaces
 * the cached rows and rebinds taps, which open ShowCommunictionURL.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowComuicationMessageBox extends Activity {
	/**
	 * Set from preferences only when logged in; sent as MemberCode to the service and stored with
	 * every cached row.
	 */
	public static String StudentCode;
	/**
	 * Static, so PROJType keeps a previous instance's value when a later intent has no extras;
	 * email is filled from the "mobilenum" key, so it holds the same value as mobileNum.
	 */
	public static String email, mobilenum, name, PROJType;
	/**
	 * Recreated in every onCreate with the application context; both the offline and online paths
	 * and both workers use this one instance.
	 */
	static CommunicationDataBaseManager dataBaseMan=null;
	static String regId;
	static boolean active = false;
	TextView welcomeText,schoolNameText,head;
	String firstName, lastName,mobileNum,SchId,schoolname,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String fName, lName;
	Boolean loginStatus;
	ImageView exitBtn,logoutBtn;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	ListAdapter adapter;
	
	/**
	 * Replaced in the offline path by the database's id and attachment arrays, then indexed by the
	 * tapped list position, so they must stay in the same order as selectCOMM rows.
	 */
	String[] listID =new String[100];
	String[] AtStatus =new String[100];
	
	/**
	 * Filled by a worker, sized to that response's row count and parallel with data: index i in
	 * each refers to the same message.
	 */
	String[] subjects, MessageID, Attach;
	String[] ASPSendDate, ASPSender, ASPsub, Body;
	Button news;
	
	String memberType;
	ProgressDialog pd;
	
	int totalSMS=0;
	int firstIndex=1;
	int lastIndex=5;
	/*-------------------------FOR WEB REQUEST---------------------*/
	SoapObject soapObject,result;
	/**
	 * Static and overwritten at the start of each worker's doInBackground, so they always hold the
	 * values of the most recent request.
	 */
	private static String NAMESPACE = null,SOAP_ACTION = null,METHOD_NAME = null,URL = null;
	/*------------------------------------------------------------*/
	String StdCode="", StdClass="", Stdrollno="", membertype;
	
	/**
	 * Row count of the last service response; doInBackground writes it and onPostExecute loops
	 * over it, so the two must see the same response.
	 */
	int count=0;
	private ProgressBar progressBar;
	WorkerTaskAsp workerasp;
	WorkerTaskDotnet workerdotnet;
	ArrayList<String> data1 = new ArrayList<String>();
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * List text built by a worker; displayMessages wraps it in an adapter, so it must be filled
	 * before that call.
	 */
	private List<String> data;
	Boolean GCMPageStatus;
	
/**
 * Used in the online path; each is allocated to the cache size, then replaced by the array the
 * database manager returns.
 */
String listid[];
String listattch[];
String listurl[];


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which Android enforces by throwing
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*--------To hide status bar-------------*/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.communicationlayout);
		System.out.println("before imgbtn");
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		// When login is false every field below stays null, including SchId and StudentCode, which
		// the workers later send.
		loginStatus = Home.sp1.getBoolean("login", false);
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
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		}
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
		
			// Decides which worker runs: ".net" selects WorkerTaskDotnet, any other value
			// WorkerTaskAsp.
			PROJType = extras.getString("PROJType");
		}
		
		System.out.println("PROJTypePROJTypePROJType="+PROJType);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Closes the screen without setting a result, so the caller sees no result code from this
		// button.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				finish();
			}
		});
		System.out.println("after imgbtn");

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation first; Cancel only dismisses the dialog and leaves
		// everything unchanged.
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
			     
				 
			        alertDialogBuilder.setMessage(R.string.logouttext);
			      
			        alertDialogBuilder
			                .setCancelable(false)
			                .setPositiveButton("OK",
		                        new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                    	System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
			                    	// Result 200 tells the caller a logout happened;
			                    	// onActivityResult here forwards the same code from the child
			                    	// screen, so a logout propagates up through each screen.
			                    	setResult(200);
			                    	System.out.println("loginStatus LOGOUT if"+loginStatus);
			        				System.out.println("Inside login loginStatus"+loginStatus);
			        				
			        				// Putting null for a string removes that key, and clear()
			        				// empties the whole "Login" preference file when committed;
			        				// commit() writes synchronously before finish runs.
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
			        				Ed.putString("alertstatus", null);
			        				Ed.putString("MsgToSchstatus", null);
			        				Ed.clear();
			        				Ed.commit();
			        				
			        				Home.pass1=null;
			        				System.out.println("before finish"+Home.usr1);
			        				finish();
			                    }
			                  }) 
			                .setNegativeButton("Cancel",
			                        new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                        dialog.cancel();
			                    }
			                });
			         
			        AlertDialog alertDialog = alertDialogBuilder.create();
			        alertDialog.show();
			    }
		});
		
		// Created before the connectivity check because both branches read the cached rows.
		dataBaseMan = new CommunicationDataBaseManager(getApplicationContext());
		
		
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		cd = new ConnectionDetector(getApplicationContext());

		
		// Offline: only cached rows can be shown and no worker is started.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			ListView list = (ListView) findViewById(R.id.list);
			ArrayList<String> data = new ArrayList<String>();
			 data = dataBaseMan.selectCOMM();
			 String listtime =	dataBaseMan.Selecttime();
			 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			 
			// With no cache and no connection there is nothing to show, so the dialog's Ok closes
			// the screen.
			if (data.size() == 0) {
				head.setText("Internet is not connected");
				System.out.println("mylist.size()()()()()="+data.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
				head.setText("Last Update " + listtime);
				adapter = new ListAdapter(ShowComuicationMessageBox.this, data);
				list.setAdapter(adapter);
				// These arrays come from the database in the same row order as data, so the tapped
				// position arg2 picks the matching id and attachment value.
				listID = dataBaseMan.SelectID();
				AtStatus = dataBaseMan.SelectAttStatus();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String value = listID[arg2];
						System.out.println("value=" + value);
						String value1 = AtStatus[arg2];
						System.out.println("value1=" + value1);
						System.out.println("flagbut is Message from Parent");
						
						Intent intent = new Intent(
								ShowComuicationMessageBox.this,
								ShowCommunictionURL.class);

						intent.putExtra("StrMsg", value);
						intent.putExtra("PROJType", PROJType);
						intent.putExtra("AttachType", value1);

						// Any result from the child screen arrives in onActivityResult, which
						// checks only the result code.
						startActivityForResult(intent, 100);
					}
				});
			}
		} else {
			System.out.println("Internet Is Connected");
			ListView list = (ListView) findViewById(R.id.list);
			 
			 // Online: cached rows are shown first so the list is not empty while the refresh
			 // runs.
			 data1 = dataBaseMan.selectCOMM();
			String listtime =	dataBaseMan.Selecttime();
			// These allocations are replaced by the database arrays right below, so only those
			// arrays' lengths matter for indexing.
			listid=new String[data1.size()];
			listurl=new String[data1.size()];
			listattch=new String[data1.size()];
			listid = dataBaseMan.SelectID();
			listurl = dataBaseMan.Selecturl();
			listattch =dataBaseMan.SelectAttStatus();
			System.out.println("listidlistidlistid="+listid);
			
			 
			 if(data1.size()>0)
			{
				 
				 head.setText("Last Update " + listtime);
				 // Both arms set up the same cached list and tap handler, and the worker is chosen
				 // again by the same PROJType test, so ".net" always starts WorkerTaskDotnet and
				 // any other value WorkerTaskAsp.
				 if (PROJType.equals(".net")) {
				 adapter = new ListAdapter(ShowComuicationMessageBox.this, data1);
					list.setAdapter(adapter);
					
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							System.out.println("listidlistidlistid="+listid);
							String value = listid[arg2];
							System.out.println("value=" + value);
							String value1 = listattch[arg2];
							System.out.println("value1=" + value1);
							System.out.println("flagbut is Message from Parent");
							
							Intent intent = new Intent(
									ShowComuicationMessageBox.this,
									ShowCommunictionURL.class);

							intent.putExtra("StrMsg", value);
							intent.putExtra("PROJType", PROJType);
							intent.putExtra("AttachType", value1);

							startActivityForResult(intent, 100);
						}
					});
				 
				 // Stays visible until the worker's onPostExecute hides it.
				 progressBar = (ProgressBar) findViewById(R.id.myProgress);
					
					progressBar.setVisibility(View.VISIBLE);
					if(PROJType.equals(".net"))
					{
						
						workerdotnet = new WorkerTaskDotnet();
						workerdotnet.execute();
					}
					else
					{
						workerasp = new WorkerTaskAsp();
						workerasp.execute();
					}
				 }
				 else
				{
					 adapter = new ListAdapter(ShowComuicationMessageBox.this, data1);
						list.setAdapter(adapter);
						
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								System.out.println("listidlistidlistid="+listid);
								String value = listid[arg2];
								System.out.println("value=" + value);
								String value1 = listattch[arg2];
								System.out.println("value1=" + value1);
								System.out.println("flagbut is Message from Parent");
								
								Intent intent = new Intent(
										ShowComuicationMessageBox.this,
										ShowCommunictionURL.class);

								intent.putExtra("StrMsg", value);
								intent.putExtra("PROJType", PROJType);
								intent.putExtra("AttachType", value1);

								startActivityForResult(intent, 100);
							}
						});
					 progressBar = (ProgressBar) findViewById(R.id.myProgress);
						
						progressBar.setVisibility(View.VISIBLE);
						if(PROJType.equals(".net"))
						{
							
							workerdotnet = new WorkerTaskDotnet();
							workerdotnet.execute();
						}
						else
						{
							workerasp = new WorkerTaskAsp();
							workerasp.execute();
						}
				 }
				
			}
			else
			{
				// No cached rows: the header shows today's date. Calendar.MONTH is zero-based, so
				// day 7 with MONTH 0 gives "7/1/" followed by the year.
				System.out.println("inside else of internet is connected");
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month );
				int year = cal.get(Calendar.YEAR);

			String	time =String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
				
				head.setText("Last Update " + time);
				System.out.println("time="+time);
				System.out.println("PROJType="+PROJType);
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				
				progressBar.setVisibility(View.VISIBLE);
				if(PROJType.equals(".net"))
				{
					
					workerdotnet = new WorkerTaskDotnet();
					workerdotnet.execute();
				}
				else
				{
					workerasp = new WorkerTaskAsp();
					workerasp.execute();
				}
			}
		}
	}
	/**
	 * Only builds the adapter from data; the caller must attach it to the ListView. It must run on
	 * the UI thread after a worker has filled data.
	 */
	public void displayMessages() {
		
		
		adapter = new ListAdapter(ShowComuicationMessageBox.this, data);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int  resultCode, Intent  data){		
	    	if (resultCode == 200){
	    		setResult(200);
	    		finish();
	    	}
	    	if (resultCode==100){
	    		setResult(100);
	    		finish();
	    	}	    	
	    }
	
	@Override
	public void onBackPressed() {
	
			finish();
		
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts a running request; a cancelled AsyncTask skips onPostExecute, so
		// no dialog or list update touches the destroyed screen.
		if (workerasp != null) workerasp.cancel(true);
		if (workerdotnet != null) workerdotnet.cancel(true);
		super.onDestroy();
	}
	/**
	 * Fetches the inbox through the SMSInboxCommunication_Asp SOAP method with ClientId and
	 * MemberCode. It returns authenticated, which stays null on success and is "exception" on any
	 * failure.
	 */
	private class WorkerTaskAsp extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		/**
		 * Only index 0 is used; after the loop it holds the subject of the last row read, and the
		 * subject "Blank" means the service reported no messages.
		 */
		String[] BlankTest = new String[5];
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_Asp";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSInboxCommunication_Asp";
			URL = "http://m.app-server.example/webservice/webservice_timetable.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode", StudentCode);
			System.out.println("SchIddddddddddd="+SchId+"StudentCode="+StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets the envelope to encode the request in the .NET SOAP style.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Each property of the response is itself a SoapObject row carrying MSubject,
				// Attach, MId, SendDate and MSender.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				
				// Allocated only after a successful call; if the call throws earlier, data and the
				// arrays keep their previous contents.
				data = new ArrayList<String>();
				subjects = new String[count];
				MessageID=new String[count];
				Attach=new String[count];
				
				
				for (int i = 0; i < (count); i++) {
					soapObject = (SoapObject) response.getProperty(i);
					
					BlankTest[0] = soapObject.getProperty("MSubject")
							.toString();
					
					Attach[i]= soapObject.getProperty("Attach")
							.toString();
					MessageID[i]= soapObject.getProperty("MId")
							.toString();
					// Display text is three lines, so MSubject "Trip", SendDate "S" and MSender
					// "Office" give "Trip\n(S)\nSender:- Office".
					data.add(soapObject.getProperty("MSubject")
							.toString()+"\n("+soapObject.getProperty("SendDate")
								.toString()+")"+"\nSender:- "+soapObject.getProperty("MSender")
										.toString());
					
					subjects[i] = soapObject.getProperty("MSubject")
							.toString();
						
				}

			} catch (Exception e) {
				// Any exception, such as a network failure, a failed cast or a missing property,
				// lands here and selects the error dialog in onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the list, database and dialogs can be touched here.
			progressBar.setVisibility(View.GONE);
			ListView lvMain = (ListView) findViewById(R.id.list);
			// Checked before the error test: a "Blank" subject clears the cache and the dialog's
			// Ok closes the screen.
			if("Blank".equals(BlankTest[0]))
			{
				dataBaseMan.deleteCOMM();
				 System.out.println("No alert found");
					 AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
						builder.setMessage("No Message Found. ");
						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						builder.show();
						
			}else
			{	
			if (authenticated != "exception") {
				// The fresh adapter replaces the cached list, and the cache is emptied before
				// reinsertion so rows from older fetches do not stay.
				displayMessages();
				lvMain.setAdapter(adapter);
				System.out.println("delet the record");
				dataBaseMan.deleteCOMM();
				System.out.println("...........");
				
				// Each row is stored with its id, attachment value, display text, subject,
				// StudentCode and PROJType, in response order, so later SelectID and
				// SelectAttStatus arrays line up with selectCOMM.
				for (int i = 0; i < (count); i++) {
					
					System.out.println("**********");
					
					String id= MessageID[i];
					System.out.println("id=" + id);
					
					String Attmentstatus= Attach[i];
					System.out.println("Attmentstatus=" + Attmentstatus);
					
					String News= data.get(i);
					System.out.println("SMS=" + News);
					System.out.println("...........");
					
					String url= subjects[i];
					System.out.println("url=" + url);
					
					String code= StudentCode;
					System.out.println("code=" + code);
					
					String PROJECTTYPE= PROJType;
					System.out.println("PROJType="+PROJType);
					
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_MONTH);
					int month = cal.get(Calendar.MONTH);
					System.out.println("month = " + month );
					int year = cal.get(Calendar.YEAR);

				// Every row of one refresh gets the same d/m/yyyy stamp, which later appears as
				// the "Last Update" header through Selecttime.
				String	time =String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
					System.out.println("time=" + time);
					dataBaseMan.insertCOMM(id, Attmentstatus, News,url,code,PROJECTTYPE,time);
					System.out.println("data stored");

				}

				
				
				// Replaces the listener bound to cached rows; taps now index the arrays from this
				// response.
				lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String value = MessageID[arg2];
						System.out.println("value=" + value);
						String attachType= Attach[arg2];
						System.out.println("valueattatch=" + attachType);
						System.out.println("flagbut is Message from Parent");
						
						Intent intent = new Intent(
								ShowComuicationMessageBox.this,
								ShowCommunictionURL.class);

						intent.putExtra("StrMsg", value);
						intent.putExtra("PROJType", PROJType);
						intent.putExtra("AttachType", attachType);
						System.out.println("Attach======"+attachType);
						startActivityForResult(intent, 100);
					}
				});
			} else {
				// On failure the cached list set up in onCreate stays on screen, and Ok only
				// dismisses the dialog.
				System.out.println(exceptiontext);
				
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					
					builder.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								    
								}
							});
					
					builder.show();
			}
	}
		}
	}
	
	
	/**
	 * Works like WorkerTaskAsp but calls SMSInboxCommunication_DotNet. It reads the same fields
	 * and stores, shows and binds the rows the same way.
	 */
	private class WorkerTaskDotnet extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		/**
		 * As in WorkerTaskAsp, index 0 ends up holding the last row's subject, and "Blank" signals
		 * an empty inbox.
		 */
		String[] BlankTest = new String[5];
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(String... params) {
			// Only the method name and SOAP action differ from the Asp worker; the namespace,
			// endpoint and parameters are the same.
			SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_DotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSInboxCommunication_DotNet";
			URL = "http://m.app-server.example/webservice/webservice_timetable.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode", StudentCode);
			System.out.println("SchIddddddddddd="+SchId+"StudentCode="+StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// The row count is shared with onPostExecute through the activity field.
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {

					System.out.println("sahkajshk");

				}

				

				// Sized to this response; the tap handler set in onPostExecute indexes these by
				// list position.
				data = new ArrayList<String>();
				subjects = new String[count];
				MessageID=new String[count];
				Attach=new String[count];
				for (int i = 0; i < (count); i++) {
					soapObject = (SoapObject) response.getProperty(i);
					Attach[i]= soapObject.getProperty("Attach")
							.toString();
					BlankTest[0] = soapObject.getProperty("MSubject")
							.toString();
					
					MessageID[i]= soapObject.getProperty("MId")
							.toString();
					data.add(soapObject.getProperty("MSubject")
							.toString()+"\n("+soapObject.getProperty("SendDate")
								.toString()+")"+"\nSender:- "+soapObject.getProperty("MSender")
										.toString());
					
					subjects[i] = soapObject.getProperty("MSubject")
							.toString();

					
				}

			} catch (Exception e) {
				// Marks failure; onPostExecute then shows the server error dialog unless the
				// subject test matched first.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			ListView lvMain = (ListView) findViewById(R.id.list);
			if("Blank".equals(BlankTest[0]))
			{
				// Empty inbox: the cache is cleared so the next offline open also finds no rows
				// and closes.
				dataBaseMan.deleteCOMM();
				 System.out.println("No alert found");
					 AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
					 builder.setMessage("No Message Found. ");
					 builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						builder.show();
			}else
			{
				
			if (authenticated != "exception") {
				// The cache is rebuilt from this response in the same order as the new list.
				displayMessages();
				lvMain.setAdapter(adapter);
				System.out.println("delet the record");
				dataBaseMan.deleteCOMM();
				System.out.println("...........");
				
				for (int i = 0; i < (count); i++) {
					
					System.out.println("**********");
					
					String id= MessageID[i];
					System.out.println("id=" + id);
					
					String Attmentstatus= Attach[i];
					System.out.println("Attmentstatus=" + Attmentstatus);
					
					String News= data.get(i);
					System.out.println("SMS=" + News);
					System.out.println("...........");
					
					String url= subjects[i];
					System.out.println("url=" + url);
					
					String code= StudentCode;
					System.out.println("code=" + code);
					
					String PROJECTTYPE= PROJType;
					System.out.println("PROJType="+PROJType);
					
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_MONTH);
					int month = cal.get(Calendar.MONTH);
					System.out.println("month = " + month );
					int year = cal.get(Calendar.YEAR);

				String	time =String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
					System.out.println("time=" + time);
					// Stored with PROJType so each cached row records which service produced it.
					dataBaseMan.insertCOMM(id, Attmentstatus, News,url,code,PROJECTTYPE,time);
					System.out.println("data stored");

				}

				
				
				// Taps now use MessageID and Attach from this response rather than the cached
				// arrays.
				lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String value = MessageID[arg2];
						System.out.println("value=" + value);
						String attachType= Attach[arg2];
						System.out.println("valueattatch=" + attachType);
						System.out.println("flagbut is Message from Parent");
						
						Intent intent = new Intent(
								ShowComuicationMessageBox.this,
								ShowCommunictionURL.class);

						intent.putExtra("StrMsg", value);
						intent.putExtra("PROJType", PROJType);
						intent.putExtra("AttachType", attachType);
						System.out.println("Attach======"+attachType);
						startActivityForResult(intent, 100);
					}
				});
			} else {
				// Ok only dismisses the dialog; the screen and any cached list stay open.
				System.out.println(exceptiontext);
				
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					
					builder.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								    
								}
							});
					
					builder.show();
			}
	}
		}
	}
	
	
	}
