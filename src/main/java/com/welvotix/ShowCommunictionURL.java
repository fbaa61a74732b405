/*
 * Shows one school communication message, chosen by the "StrMsg" extra, to the member whose
 * profile is stored in Home.sp1. onCreate first shows the message cached by URLDataBaseManager,
 * then, when online, starts one of two SOAP AsyncTasks picked by the "PROJType" extra. Each task's
 * doInBackground fills shared activity fields (FlashDate, SenderName, Subject, Body, FilePath,
 * separated_path, separated_name) off the main thread. Its onPostExecute then draws them, builds
 * attachment rows and replaces the cached record. A tap on an attachment row sets select_filepath
 * and select_name and starts DownloadFileFromURL, whose progress appears in the dialog built by
 * onCreateDialog; result codes 100 and 200 are passed back to the caller on exit.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowCommunictionURL extends Activity {
	/**
	 * Static SOAP settings that each worker overwrites at the start of its doInBackground, so they
	 * always hold the values of the last task that ran.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE ;
	private static String METHOD_NAME;
	private static String URL ;
	/**
	 * Message id taken from the "StrMsg" extra; it is sent as the MId property and saved as msgid
	 * with the cached record.
	 */
	public static String StrURL;
	/**
	 * Created in onCreate before either connectivity branch, because both branches read the cached
	 * message and both workers delete and insert through it.
	 */
	static URLDataBaseManager dataBase;
	static CommunicationDataBaseManager dataBaseMan;
	TextView welcomeText, schoolNameText, head,txtdate,txtfrom,txtsub;
	static boolean active = false;
	SoapObject result;
	String schoolname;
	AlertDialogManager alert = new AlertDialogManager();
	ImageView exitBtn;
	int totalSMS = 0, firstIndex = 1, lastIndex = 5;
	Button news;
	ImageView logoutBtn;
	String SchId, PROJType, StudentCode;
	ProgressDialog pd;
	ConnectionDetector cd;

	private ProgressBar progressBar;

	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String firstName, lastName, mobileNum, category, ClassName, WeekStartDay,
			WeekEnd1;
	public static String name, email, mobilenum;
	String FlashDate,Subject,FilePath,Body,FileName,SenderName;
	public static final int progress_bar_type = 0;
	 private ProgressDialog pDialog;
	String fName,lName;
	Boolean loginStatus,GCMPageStatus;
	SoapObject soapObject;
	LinearLayout newlayout,attachLayout;
	/**
	 * Held so that onDestroy can cancel whichever worker onCreate started.
	 */
	WorkerTask4Dotnet worker;
	WorkerTask4ASP workerasp;
	WebView showmessage;
	ImageView download;
	ListView list;
	//variables for student
	String StdCode="",StdClass="",Stdrollno="";
	/**
	 * Comes from the "AttachType" extra; only the exact value "Yes" shows the attachment area, and
	 * a worker that succeeds calls equals on it, so it must be non-null by then.
	 */
	String AttachType,filename;
	Button downlink;
	/**
	 * Overwritten by each worker with the number of child objects in the SOAP response;
	 * DownloadFileFromURL uses its own local count instead.
	 */
	int count=0;
	String[] fileshow = new String[50]; 
	/**
	 * Starts as an empty array, not null, so the length check in onPostExecute and the loop in
	 * showPopUp run safely before any attachment has been parsed.
	 */
	String[] separated_path = new String[0];
	String[] separated_name,separated_namepath;
	String membertype,memberType;
	String WeekEnd2,WeekEnd3;
	 /**
	  * Written by the click handlers on attachment rows and read by
	  * DownloadFileFromURL.doInBackground when it runs, rather than taken from its execute
	  * argument.
	  */
	 String select_filepath,select_name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so the title bar is removed and
		// fullscreen is set before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showcommunicationsurl);

		System.out.println("inside shownewsurl");
		System.out.println("before imgbtn");
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		txtdate = (TextView) findViewById(R.id.txt_date);
		txtfrom = (TextView) findViewById(R.id.txt_from);
		txtsub = (TextView) findViewById(R.id.txt_sub);
		newlayout = (LinearLayout)findViewById(R.id.laynew);
		attachLayout = (LinearLayout)findViewById(R.id.lay_attatchment);
		showmessage= (WebView) findViewById(R.id.webView1);
		download = (ImageView) findViewById(R.id.down);

		// Profile values are read only when the stored "login" flag is true; otherwise they stay
		// null and are joined into the welcome text as they are.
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
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
		}

			// Without extras StrURL, PROJType and AttachType stay null; the online path below
			// calls PROJType.equals, so a caller must supply it.
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				StrURL = extras.getString("StrMsg");
				PROJType = extras.getString("PROJType");
				AttachType = extras.getString("AttachType");
			}
			System.out.println("StrURLStrURLStrURLStrURLStrURLStrURLStrURL="+StrURL);
			System.out.println("AttachTypeAttachType="+AttachType);
			// The attachment area stays hidden until a worker finds AttachType "Yes" and shows it.
			attachLayout.setVisibility(View.INVISIBLE);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 100 tells the caller to close as well; onActivityResult passes the same
				// code further up.
				setResult(100);
				System.out.println("inside imgbtn");
				finish();
			}
		});
		System.out.println("after imgbtn");

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				alertDialogBuilder
						.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Code 200 marks a logout. The "Login" preferences are
										// then cleared key by key, with login set to false, so the
										// next start no longer finds a stored session.
										setResult(200);
										System.out.println("loginStatus LOGOUT if"+loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										SharedPreferences sp = getSharedPreferences(
												"Login",
												MODE_PRIVATE);
										SharedPreferences.Editor Ed = sp.edit();
										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putString("SchId", null);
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
										// commit writes synchronously, so the cleared values are
										// saved before finish runs.
										Ed.commit();
										Home.usr1 = null;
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
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});
		
		// The same instance serves the cached display here and the refresh done later by the
		// workers.
		dataBase = new URLDataBaseManager(getApplicationContext());   

		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
    	// Only the result of isConnectingToInternet decides between showing the cache alone and
    	// starting a server refresh.
    	cd = new ConnectionDetector(getApplicationContext());
    	
		// without internet the last stored message is shown
		if (!cd.isConnectingToInternet()) {
			// Offline, the toast is followed by the cached message or, when nothing is cached, by
			// a blocking dialog.
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			 attachLayout.setVisibility(View.INVISIBLE); 
			
		
    	// selectCOMM result indices 0, 1, 2 and 4 are shown as date, sender, subject and body, the
    	// order in which insertCOMM receives them; index 3 is not displayed.
    	ArrayList<String> mylist = new ArrayList<String>();
    	mylist = dataBase.selectCOMM();
    	String listtime = dataBase.Selecttime();
    	System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
     // Nothing cached and no connection leaves nothing to show, so the only choice is a
     // non-cancelable dialog whose Ok closes the activity.
     if(mylist.size() == 0){
    	 
    	 head.setText("Internet is not connected");
    	 System.out.println("mylist.size()()()()()="+mylist.size());  
    	 
    	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection.");
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
				}) ;
				builder.show(); 
     }
     else{
					
				// Selecttime returns the day the record was saved, which the workers store as
				// d/m/yyyy.
				head.setText("Last Update " + listtime);
				txtdate.setText(mylist.get(0));
				txtfrom.setText(mylist.get(1));
				txtsub.setText(mylist.get(2));
				String html = mylist.get(4);
			  	// The cached body is HTML and is rendered in the WebView with an empty base URL.
			  	showmessage.loadDataWithBaseURL("",html, "text/html","UTF-8", ""); 
			}
			
		}	
		else{
			System.out.println("internet connected");

			ArrayList<String> mylist = new ArrayList<String>();
			mylist = dataBase.selectCOMM();
			System.out.println("data="+mylist);
			String listtime = dataBase.Selecttime();
			// With a cached record the stored copy appears at once, and the spinner stays visible
			// while the worker fetches a fresh copy.
			if(mylist.size() > 0){
				System.out.println("inside if");
				head.setText("Last Update " + listtime);
				System.out.println("mylist.size()()()()()="+mylist.size());
				txtdate.setText(mylist.get(0));
				txtfrom.setText(mylist.get(1));
				txtsub.setText(mylist.get(2));
				String html = mylist.get(4);
			  	showmessage.loadDataWithBaseURL("",html, "text/html","UTF-8", ""); 
				
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				
				// Only the exact value "asp" selects the ASP request, which also sends MemberCode;
				// every other non-null value uses the DotNet request.
				if (PROJType.equals("asp")) {
					workerasp = new WorkerTask4ASP();
					workerasp.execute();
				} else {
					worker = new WorkerTask4Dotnet();
					worker.execute();
				}
			}
			else{
				// Calendar.MONTH counts from 0, hence month+1: DATE 5 with MONTH 2 gives "5/3/"
				// followed by the year.
				Calendar cal = Calendar.getInstance();
				int day = 	cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR) ;
				String time = (String.valueOf(day)) + "/" + (String.valueOf(month+1)) + "/" + (String.valueOf(year));
				head.setText("Last Update " + time);	
				
				
				System.out.println("inside else of internet is connected");
				System.out.println("PROJTypePROJType="+PROJType);
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				
				if (PROJType.equals("asp")) {
					workerasp = new WorkerTask4ASP();
					workerasp.execute();
				} else {
					worker = new WorkerTask4Dotnet();
					worker.execute();
						}
				
			}
		}
	}
	
	
	/**
	 * Used when a message has more than one attachment: it lists every name in a dialog, one row
	 * per entry of separated_path. This needs separated_name to be at least as long as
	 * separated_path, because row i shows separated_name[i].
	 */
	private void showPopUp(){
		ArrayList<String>  mylist = new ArrayList<String>();
		 HashMap<String, String> map = new HashMap<String, String>();
		
		System.out.println("inside showpopup");
		 final AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		 // Get the layout inflater
		
		 View PopupLayout = getLayoutInflater().inflate(R.layout.communicationurlprompts, null);
		 helpBuilder.setView(PopupLayout);
		 
		 // Create the AlertDialog
		  final AlertDialog helpDialog = helpBuilder.create();
		  // The dialog is shown before the adapter is attached; the list fills in once setAdapter
		  // runs below.
		  helpDialog.show();
		  final ListView fileList = (ListView) PopupLayout.findViewById(R.id.mylist);
			  

		  ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>(); 
		  System.out.println("inside showpopup1111");
		
	        for(int i=0;i<separated_path.length;i++){
	    	 System.out.println("inside fr");
	    	 map.put("name", separated_name[i]);
	    	 map.put("to","");
	         mylist1.add(map);
	         // A new map is made after each add so that every row keeps its own name and does not
	         // share one map.
	         map = new HashMap<String, String>();
	      }
		  	
		  	
			// SimpleAdapter binds "name" to column1 and the empty "to" value to the down icon.
			// getView is overridden only to attach a click handler to that icon.
			SimpleAdapter mschedule =   new SimpleAdapter(this,mylist1, R.layout.communicationlist,
					  new String[] { "name", "to"},
			          new int[] { R.id.column1, R.id.down})
							  {
							      @Override
							      public View getView(final int position, View convertView, ViewGroup parent) {
							        View v = super.getView(position, convertView, parent);
							           ImageView buttonObject = (ImageView) v.findViewById(R.id.down);
							           buttonObject.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The row index is recomputed from the clicked view at
											// tap time. The same index selects both the URL and
											// the file name, so the two arrays must stay paired by
											// position.
											select_filepath = separated_path[fileList.getPositionForView(v)];
											System.out.println("select_filepathselect_filepath="+select_filepath);
											select_name = separated_name[fileList.getPositionForView(v)];
											System.out.println("select_nameselect_nam**************e="+select_name);
											
											 new DownloadFileFromURL().execute(select_filepath);   
										}
										
									});
							       
								return v;
							         }
							     };

				fileList.setAdapter(mschedule);
	}
	
	
	
	 /**
	  * Builds the managed dialog for showDialog(progress_bar_type). The maximum of 100 matches the
	  * percentages published by DownloadFileFromURL, and pDialog is the field onProgressUpdate
	  * updates.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id) {
			switch (id) {
			case progress_bar_type: // we set this to 0
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Downloading file. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
			}
		}

	/**
	 * The running worker is cancelled, so AsyncTask calls onCancelled instead of onPostExecute and
	 * no dialog or view update reaches the closing activity.
	 */
	@Override
	protected void onDestroy() {
		setResult(200);
		if (worker != null) worker.cancel(true);
		if (workerasp != null) workerasp.cancel(true);
		super.onDestroy();
	}
	/**
	 * Codes 200 (logout) and 100 (exit) from a child activity are passed on and this activity
	 * closes too, so the code travels back through each screen; other codes leave it open.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
	
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
	
	 /** * Before starting background thread
	  * Show Progress Bar Dialog
		* */
		@Override
		protected void onPreExecute() {
		// The progress dialog is shown on the UI thread before the transfer starts.
		super.onPreExecute();
		showDialog(progress_bar_type);
		}
			
	/** * Downloading file in background thread
		* */
	@Override
	protected String doInBackground(String... f_url) {
			// The URL argument is ignored; the download uses the select_filepath and select_name
			// fields as they are when this method runs.
			int count;
		
				try {
							
							System.out.println("filepath_ID&&&&&&&="+select_filepath);
		
							URL url = new URL(select_filepath );
							System.out.println("filepath_ID&&&&&&&="+select_filepath);
							URLConnection connection = url.openConnection();
							// This connection is used only to read the content length, which is -1
							// when the server sends none; the bytes are read through a second
							// stream opened from the same URL below.
							connection.connect();
							// getting file length
							int lengthOfFile = connection.getContentLength();
							System.out.println("lenghtOfFile&&&&&&&="+lengthOfFile);
							// input stream to read file - with 8k buffer
			                try {
								
			                	File baseDir = Environment.getExternalStorageDirectory();
			                	File outFile = new File(baseDir, select_name);
			                	// The target is resolved to its canonical path and must lie inside
			                	// the external storage directory; a name containing ".." or a path
			                	// that leads outside it throws IOException, so null is returned
			                	// and no toast appears.
			                	if (!outFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
			                		throw new IOException("Invalid file name: " + select_name);
			                	}
			                	// An 8 KB buffered stream wraps the download, while the copy loop
			                	// below moves it 1 KB at a time.
			                	InputStream input = new BufferedInputStream(url.openStream(),8192);
									
									// Output stream to write file
									OutputStream output = new FileOutputStream(outFile);
									System.out.println("fileshow&&&&&&&="+select_name);
									byte data[] = new byte[1024];
				
									long total = 0;
									
							while ((count = input.read(data)) != -1) {
											// total counts bytes so far; with a length of 16384,
											// reading 4096 publishes "25", which onProgressUpdate
											// parses into the dialog. Only count bytes are
											// written, because the last read may fill part of the
											// buffer.
											total += count;
											// publishing the progress....
											// after this onProgressUpdate will be called
											publishProgress("" + (int) ((total * 100) / lengthOfFile));
											System.out.println("total&&&&&&&="+total);
											// writing data to file
											 output.write(data, 0, count); 
										}
									// flushing output
    										System.out.println("fileshow&&&&&&&=");
									output.flush();
				
									// closing streams 
									System.out.println("fileshow&&&&&&&=");
									output.close();
									System.out.println("fileshow&&&&&&&=");
									input.close();
									System.out.println("fileshow&&&&&&&=");
									// Returning the file name signals success; any failure in the
									// inner block is printed and falls through to the null return.
									return select_name;
								} catch (Exception e) {
									System.out.println( "Exception first="+ e); 
								} 
						      
							} catch (Exception e) {
								Log.e("Error: ", e.getMessage());
							}
						return null;
				}
	
	/**
	* Updating progress bar
	* */
		@Override
		protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		  /**
		* After completing background task
		* Dismiss the progress dialog
		* **/
		@Override
		protected void onPostExecute(String file_url) {
		// dismiss the dialog after the file was downloaded
				dismissDialog(progress_bar_type);
		// The dialog is always dismissed, but the toast appears only when doInBackground returned
		// a name.
		System.out.println("download");
							if (file_url != null)
							Toast.makeText(ShowCommunictionURL.this,"File downloaded.", Toast.LENGTH_LONG).show();
				}
			}
	
	
	
	
	/**
	 * Requests one message by ClientId, MemberCode and MId. It parses the response into the shared
	 * activity fields in the background, then draws the message and caches it on the UI thread.
	 */
	private class WorkerTask4ASP extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		String name;
		/**
		 * Only slot 0 is used; it holds the Subject of the last child parsed, and the value
		 * "Blank" means the server has no such message.
		 */
		String BlankTest[] = new String[5];
		/**
		 * Rows for the inline attachment list, keyed "train" for the name and "to" for the empty
		 * icon value.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(); 
		
		
		

		@Override
		protected void onPreExecute() {
		}

		/**
		 * authenticated stays null on success and becomes "exception" on any failure, including a
		 * missing property or a failed cast; onPostExecute branches on it.
		 */
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_Asp";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSReadCommunication_Asp";
			URL = "http://m.schoolportal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode", StudentCode);
			request.addProperty("MId", StrURL);
			System.out.println("SchIddddddddddd="+SchId +"StrURL="+StrURL +"StudentCode="+StudentCode );
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);
				 
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}				
				// read the values of each returned soapobject
				separated_name = new String[count];
				HashMap<String, String> map = new HashMap<String, String>();
				
				// Every child overwrites the same shared fields, so when several are returned the
				// last one is what gets drawn and cached.
				for (int i = 0; i < count; i++) {
					
					soapObject = (SoapObject) response.getProperty(i);
					BlankTest[0] = soapObject.getProperty("Subject").toString();
					FlashDate = soapObject.getProperty("FlashDate").toString();
					SenderName = soapObject.getProperty("SenderName").toString();
					Subject = soapObject.getProperty("Subject").toString();
					 // "NA" means no attachments. In that case separated_path and separated_name
					 // keep their earlier values, and only an empty-named row is staged in the
					 // map, which is never added to mylist.
					 if(soapObject.getProperty("FilePath").toString().equals("NA")){
						System.out.println("xxxxxxxxxxxxSHOWSMS"); 
						map.put("train", "");
					 }		 
					
					 else{
						 	FilePath = soapObject.getProperty("FilePath").toString();
							FileName = soapObject.getProperty("FileName").toString();
							System.out.println("xxxxxxxxxxxxSHOWSMS111111");
							// FilePath and FileName are both "~"-separated lists paired by index:
							// "u1~u2" with "a.pdf~b.doc" gives two rows, a.pdf downloading u1 and
							// b.doc downloading u2.
							separated_path = FilePath.split("~");
							System.out.println("separatedseparated*****************"+separated_path.length);
							separated_name = FileName.split("~");
							System.out.println("separated_nameseparated_name*****************"+separated_name.length);
		
					  for (int k=0;k<separated_path.length;k++){
						  		map.put("train", separated_name[k]);
								map.put("to","");
								mylist.add(map);
								map = new HashMap<String, String>(); 
					 				}		
					 }
					
					 System.out.println("xxxxxxxxxxxxSHOWSMS33333");
					 Body = soapObject.getProperty("Body").toString();
					 System.out.println("xxxxxxxxxxxxSHOWSMS99993");
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("exceptiontextexceptiontext="+exceptiontext);
			}
			// The return value is unused; onPostExecute reads the authenticated field directly.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is hidden in every outcome; the order of checks puts the server's
			// "Blank" answer ahead of the error case.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside on pot");
			if ("Blank".equals(BlankTest[0])) {
				// When the server reports no message, the cached copy is removed, so the next
				// offline visit finds an empty cache.
				dataBase.deleteCOMM();
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder.setMessage("No Message Detail Define");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
					}) ;
					builder.show(); 
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder (ShowCommunictionURL.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					// Ok only closes the dialog, so the cached copy shown by onCreate stays on
					// screen.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
					}) ;
					builder.show(); 
					 
			} else {
				System.out.println("inide else");
				txtdate.setText(FlashDate);
				txtfrom.setText(SenderName);
				txtsub.setText(Subject);
				System.out.println("inside else of onpost");
				if(AttachType.equals("Yes")){
					attachLayout.setVisibility(View.VISIBLE);
				// With more than one attachment a single button opens showPopUp. With one or none,
				// an inline list built from mylist is added, and it is empty when the path was
				// "NA".
				if(separated_path.length > 1){
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
		       	             LinearLayout.LayoutParams.WRAP_CONTENT,
		       	             LinearLayout.LayoutParams.WRAP_CONTENT
		       	          );
					ImageButton btn = new ImageButton(ShowCommunictionURL.this);
					btn.setBackgroundResource(R.drawable.attachment);
					newlayout.addView(btn,p);
					btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("inside button click");
							showPopUp();
						}
					});
				}else{
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
		       	             LinearLayout.LayoutParams.FILL_PARENT,
		       	             LinearLayout.LayoutParams.WRAP_CONTENT
		       	          );
					final ListView list = new ListView(ShowCommunictionURL.this);
					newlayout.addView(list,p);
					
					SimpleAdapter mschedule =   new SimpleAdapter(ShowCommunictionURL.this,mylist, R.layout.communicationlist,
							  new String[] { "train", "to"},
					          new int[] { R.id.column1, R.id.down})
									  {
									      @Override
									      public View getView(final int position, View convertView, ViewGroup parent) {
									        View v = super.getView(position, convertView, parent);
									           ImageView buttonObject = (ImageView) v.findViewById(R.id.down);
									           buttonObject.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													select_filepath = separated_path[list.getPositionForView(v)];
													System.out.println("select_filepathselect_filepath="+select_filepath);
													select_name = separated_name[list.getPositionForView(v)];
													System.out.println("select_nameselect_nam**************e="+select_name);
													
													 new DownloadFileFromURL().execute(select_filepath);   
												}
												
											});
									       
										return v;
									         }
									     };

						list.setAdapter(mschedule);
					
				}
				}
				else{
					attachLayout.setVisibility(View.INVISIBLE);
				}
				
				
				
				// Small text is set before loading so the body renders at the reduced size; the
				// base URL is empty, as in onCreate.
				String html = Body;
			  	WebSettings webSettings = showmessage.getSettings(); 
			  	webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			  	showmessage.loadDataWithBaseURL("",html,"text/html","UTF-8",""); 
			  	
			  	System.out.println("delet the record");
			  	// The old record is deleted before the insert below, so the cache holds just the
			  	// latest message fetched.
			  	dataBase.deleteCOMM();
			  	System.out.println("...........");
			  	System.out.println("**********");
			  	
			  	String DATE = FlashDate;
			  	System.out.println("DATE="+DATE);
			  	String Sender = SenderName;
			  	System.out.println("Sender="+Sender);
			  	String SUBJECT = Subject;
			  	System.out.println("SUBJECT="+SUBJECT);
			  	String fileComplete = FilePath;
			  	System.out.println("fileComplete="+fileComplete);
			  	String BODY = Body;
			  	System.out.println("BODY="+BODY);
				
				
				Calendar cal = Calendar.getInstance();
				int day = 	cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR) ;
				// Today's date as d/m/yyyy, with month+1 because Calendar months start at 0;
				// onCreate later shows it through Selecttime as "Last Update".
				String time = (String.valueOf(day)) + "/" + (String.valueOf(month+1)) + "/" + (String.valueOf(year));
				
				System.out.println("time="+time);
				String msgid = StrURL;
				System.out.println("msgid="+msgid);
				// The argument order sets the column order that onCreate reads back by index.
				dataBase.insertCOMM(DATE, Sender, SUBJECT, fileComplete, BODY, time, msgid);
				System.out.println("data stored");
			}
			
		}
	}


/**
 * Same flow as WorkerTask4ASP but sends only ClientId and MId. It receives no FileName, so each
 * attachment name is taken from the last "/" segment of its path.
 */
private class WorkerTask4Dotnet extends AsyncTask<String, Void, String> {
	String authenticated;
	String exceptiontext;
	String BlankTest[] = new String[5];
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(); 
	
	
	

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// Overwrites the static SOAP fields that the ASP task also uses; whichever task ran last
		// leaves its values there.
		SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_DotNet";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "SMSReadCommunication_DotNet";
		URL = "http://m.schoolportal.example/webservice/webservice_timetable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("ClientId", SchId);
		request.addProperty("MId", StrURL);
		System.out.println("SchIddddddddddd="+SchId +"StrURL="+StrURL);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			count = response.getPropertyCount();
			System.out.println("count"+count);
			 
			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxSHOWSMS");
			} else {
				System.out.println("sahkajshk");
			}
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < count; i++) {
				
			
				soapObject = (SoapObject) response.getProperty(i);
				BlankTest[0] = soapObject.getProperty("Subject").toString();
				FlashDate = soapObject.getProperty("FlashDate").toString();
				SenderName = soapObject.getProperty("SenderName").toString();
				Subject = soapObject.getProperty("Subject").toString();
			
				

				 // Both "NA" and "Null" mean no attachments, and FilePath is then set to "", so
				 // that is the value cached for such a message.
				 if(soapObject.getProperty("FilePath").toString().equals("NA") || soapObject.getProperty("FilePath").toString().equals("Null")){
						FilePath = "";
				 }		 
				 else{
					
					 	FilePath = soapObject.getProperty("FilePath").toString();
						separated_path = FilePath.split("~");
						System.out.println("separatedseparated*****************"+separated_path.length);
						// Sized to match separated_path, so every path index has a name and the
						// click handlers can index both arrays alike.
						separated_name = new String[separated_path.length];
						for (int k=0;k<separated_path.length;k++){
						// the file name is the last part of the path
						separated_namepath = separated_path[k].split("/");
						// The name is the segment after the last "/": "docs/2/report.pdf" gives
						// "report.pdf", and a path with no "/" is used whole.
						filename = separated_namepath[separated_namepath.length-1]; 
					    System.out.println("filenamefilename *****************"+filename);
					    separated_name[k] = filename;
					    System.out.println("separated_nameseparated_name *****************"+separated_name[k]);
						map.put("train", separated_name[k]);
						map.put("to","");
						// Each row gets a fresh map after being added, keyed "train" to match the
						// adapter's from-keys.
						mylist.add(map);
						map = new HashMap<String, String>(); 
						    }
					 }
				 
				 Body = soapObject.getProperty("Body").toString();
			}
		} catch (Exception e) {
			authenticated = "exception";
			exceptiontext = "Exeption in bus alert" + e.toString();
		}
		return authenticated;
	}

	@Override
	protected void onPostExecute(String result) {
		// The spinner hides first; the result branches then follow the same order as in the ASP
		// task.
		progressBar.setVisibility(View.GONE);
		 
		if ("Blank".equals(BlankTest[0])) {
			dataBase.deleteCOMM();
			System.out.println("No alert found");
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
			builder.setMessage("No Message Detail Define");
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
				}) ;
				builder.show(); 
		} else if (authenticated == "exception") {
			System.out.println(exceptiontext);
			AlertDialog.Builder builder = new AlertDialog.Builder (ShowCommunictionURL.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
			builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
					}) ;
					builder.show(); 
				 
			
			
		} else {
			System.out.println("inide else");
			txtdate.setText(FlashDate);
			txtfrom.setText(SenderName);
			txtsub.setText(Subject);
			System.out.println("inside else of onpost");
			if(AttachType.equals("Yes")){
				attachLayout.setVisibility(View.VISIBLE);
			// More than one path gets a popup button; otherwise the inline list shows mylist,
			// which is empty when FilePath was "NA" or "Null".
			if(separated_path.length > 1){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
	       	             LinearLayout.LayoutParams.WRAP_CONTENT,
	       	             LinearLayout.LayoutParams.WRAP_CONTENT
	       	          );
				ImageButton btn = new ImageButton(ShowCommunictionURL.this);
				btn.setBackgroundResource(R.drawable.attachment);
				newlayout.addView(btn,p);
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("inside button click");
						showPopUp();
					}
				});
			}else{
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
	       	             LinearLayout.LayoutParams.FILL_PARENT,
	       	             LinearLayout.LayoutParams.WRAP_CONTENT
	       	          );
				final ListView list = new ListView(ShowCommunictionURL.this);
				newlayout.addView(list,p);
				
				SimpleAdapter mschedule =   new SimpleAdapter(ShowCommunictionURL.this,mylist, R.layout.communicationlist,
						  new String[] { "train", "to"},
				          new int[] { R.id.column1, R.id.down})
								  {
								      @Override
								      public View getView(final int position, View convertView, ViewGroup parent) {
								        View v = super.getView(position, convertView, parent);
								           ImageView buttonObject = (ImageView) v.findViewById(R.id.down);
								           buttonObject.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Position maps straight into separated_path and
												// separated_name, which the background loop filled
												// at the same indices.
												select_filepath = separated_path[list.getPositionForView(v)];
												System.out.println("select_filepathselect_filepath="+select_filepath);
												select_name = separated_name[list.getPositionForView(v)];
												System.out.println("select_nameselect_nam**************e="+select_name);
												
												 new DownloadFileFromURL().execute(select_filepath);   
											}
											
										});
								       
									return v;
								         }
								     };

					list.setAdapter(mschedule);
				
			}
			}
			else{
				attachLayout.setVisibility(View.INVISIBLE);
			}
			
			
			
			String html = Body;
		  	WebSettings webSettings = showmessage.getSettings();   
		  	webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		  	showmessage.loadDataWithBaseURL("",html,"text/html","UTF-8",""); 
		  	
		  	System.out.println("delet the record");
		  	// The delete-then-insert keeps a single cached message, replaced each time a fetch
		  	// succeeds.
		  	dataBase.deleteCOMM();
		  	System.out.println("...........");
		  	System.out.println("**********");
		  	
		  	String DATE = FlashDate;
		  	System.out.println("DATE="+DATE);
		  	String Sender = SenderName;
		  	System.out.println("Sender="+Sender);
		  	String SUBJECT = Subject;
		  	System.out.println("SUBJECT="+SUBJECT);
		  	String fileComplete = FilePath;
		  	System.out.println("fileComplete="+fileComplete);
		  	String BODY = Body;
		  	System.out.println("BODY="+BODY);
			
			
			Calendar cal = Calendar.getInstance();
			int day = 	cal.get(Calendar.DATE);
			int month = cal.get(Calendar.MONTH);
			System.out.println("month = " + month);
			int year = cal.get(Calendar.YEAR) ;
			String time = (String.valueOf(day)) + "/" + (String.valueOf(month+1)) + "/" + (String.valueOf(year));
			System.out.println("time="+time);
			String msgid = StrURL;
			System.out.println("msgid="+msgid);
			// Stores the message with today's d/m/yyyy date and the requested id, matching the
			// column order onCreate reads.
			dataBase.insertCOMM(DATE, Sender, SUBJECT, fileComplete, BODY, time, msgid);
			
			System.out.println("data stored");
		   
		}
		
	}
}
}
