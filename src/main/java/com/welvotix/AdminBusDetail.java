/*
 * Shows the bus routes and per-stop pick-up and drop times for the logged-in user's school. The
 * list comes from a SOAP web service when online and from a local store when offline. Route names
 * and ids fetched by getRouteName are cached in the "AdminBusDetail" preferences. Picking a route
 * in the spinner sets the static RouteID and starts a WorkerTaskDetail, which downloads that
 * route's stops and shows them. On the UI thread it then replaces the AdminTransportDetailManager
 * rows, which the offline paths of onCreate read back. Result codes 100 (exit) and 200 (logout)
 * tell the calling screen how this one closed.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

/**
 * Activity whose fields are shared by onCreate, the route-loading thread, the spinner listeners
 * and the worker task. RouteID, SchId and Busnum carry values from one of them to the next.
 */
public class AdminBusDetail extends Activity{
	/**
	 * Route cache file "AdminBusDetail": "_size" holds the count, and "_array"+i and "_arrayid"+i
	 * hold the route name and id at index i.
	 */
	public static SharedPreferences prefs;
	private ProgressBar progressBar;
	/**
	 * Local store of the last downloaded route's stop rows. It is created in onCreate and again in
	 * several listeners, and every offline path reads it.
	 */
	static AdminTransportDetailManager AdminTransportdatabase;
	ListAdapter adapter;
	WorkerTaskDetail workerDetail;
	private static int myProgress;
	static boolean active = false;
	AlertDialogManager alert = new AlertDialogManager(); 
	/**
	 * Endpoint settings are static and are overwritten just before each SOAP call, both by the
	 * route-loading thread and by the worker.
	 */
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	private static String SOAP_ACTION;
	/**
	 * SchId comes from the login preferences and is sent to the service as ClientId. Busnum is
	 * written by the worker in the background and read in onPostExecute.
	 */
	String select,usr1,fName,lName,category,TotalChild, strtext,ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,SchId,Busnum,mobileNum,firstName,lastName, usrname,schoolname, StudentCode;
	String[] RouteName;
	Spinner routeSpinner;
	Button submit;
	
	public static String mobilenum;
	public static String email;
	public static String name;
	public static String StdCODE;
	static String regId;
	Boolean GCMPageStatus;
	EditText ed1;
	AsyncTask<Void, Void, Void> mRegisterTask;
	WebView mWebView;
	ListView myListView;
	String[] usrAndSchid = new String[2];
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	private Handler myHandler = new Handler();	
	private List<String> data;
	SoapObject result,soapObject;
	ProgressDialog show;
	ProgressDialog show2;	
	ProgressDialog pd;
	String membertype;
	Handler handler, handler1;
	ConnectionDetector cd;
	ImageView logoutBtn;
	Boolean loginStatus;
	TextView heading,head,welcomeText,schoolNameText;
	/**
	 * Set by whichever spinner listener fires, before a worker starts. The worker reads it only
	 * when doInBackground runs, so it sends the route selected most recently.
	 */
	public static String RouteID;
	String memberType,RouName;
	ImageView exitBtn;
	
@Override
public void onCreate(Bundle savedInstanceState) {	
	super.onCreate(savedInstanceState);
     // Android requires the window feature to be requested before setContentView.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
     setContentView(R.layout.adminbusdetaillayout);
     System.out.println("Inside busdetailsss");
     System.out.println("before imgbtn");
     exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	System.out.println("inside imgbtn");
	    		// Result 100 tells the caller this screen was simply closed, unlike 200 for
	    		// logout.
	    		setResult(100);
	    		finish();
	        }
	    });
		 logoutBtn =(ImageView)findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {


		    	// Logout asks for confirmation first. Only the OK button changes anything, and
		    	// Cancel just dismisses the dialog.
		    	public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AdminBusDetail.this);

					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
									System.out.println("loginStatus OUTSIDE LOGOUT if"
											+ loginStatus);
									// Result 200 lets the calling screen see that the user logged
									// out.
									setResult(200);
		        		            System.out.println("loginStatus LOGOUT if"
											+ loginStatus);
									
									  System.out.println("Inside login loginStatus" +
						  loginStatus);
						  SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
						  SharedPreferences.Editor Ed =  sp.edit();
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
						  //Commits your edits
						  Ed.clear();
						  Ed.commit();
						  // The static password held on Home is dropped as well, so it does not
						  // outlive the stored login.
						  Home.pass1 = null;
						  
						  System.out.println("before finish"+Home.usr1);
		        		 finish();
									
										
								}
							  });
					
					alertDialogBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
			        
			        }
			    });
		 System.out.println("Internet Connected");
		 System.out.println("loginStatus = "+loginStatus);
     routeSpinner = (Spinner) findViewById(R.id.spinner1);
	welcomeText=(TextView)findViewById(R.id.textView1);
	schoolNameText=(TextView)findViewById(R.id.textView2); 
	heading=(TextView)findViewById(R.id.head_bus);
	head=(TextView)findViewById(R.id.head_time);
	
	// Home.sp1 must already be initialized before this activity starts. When login is false, every
	// user field below stays null.
	loginStatus = Home.sp1.getBoolean("login", false);
	if (loginStatus){
		usr1 = Home.sp1.getString("usrname", null);
	      System.out.println("USER NAME IS="+usr1);
	      firstName = Home.sp1.getString("fName", null);
	      lastName = Home.sp1.getString("lName", null);
	      mobileNum = Home.sp1.getString("mobilenum", null);
	      SchId = Home.sp1.getString("SchId", null);
	      schoolname = Home.sp1.getString("sch", null);
	      name = Home.sp1.getString("fName", null);
	      email = Home.sp1.getString("mobilenum", null);
	      category=Home.sp1.getString("category", null);
	      ClassName=Home.sp1.getString("ClassName", null);
	      WeekStartDay=Home.sp1.getString("WeekStartDay", null);
	      WeekEnd1=Home.sp1.getString("WeekEnd1", null);			      
	      StudentCode = Home.sp1.getString("StudentCode", null);
	      System.out.println("sssssssssssssssssscccccccode="+StudentCode);
	      TotalChild=Home.sp1.getString("TotalChild", null);
	      System.out.println(TotalChild);
	}
	  
	System.out.println("schoolname="+schoolname);
	System.out.println("loginStatus SHOW"+loginStatus);
	  // If the user is not logged in, both names are null and string concatenation prints them as
	  // the word null.
	  String value = "Welcome "+firstName+" "+lastName;
	  System.out.println("firstName"+firstName+"lastName"+lastName);
	  welcomeText.setText( value);
	  schoolNameText.setText(  schoolname);
	  System.out.println("schoolname="+schoolname);
	// The store is created before the connectivity check because every branch below reads it.
	AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
	cd = new ConnectionDetector(getApplicationContext());
	
	// Offline, the screen can only show cached data: routes from the preferences and stop rows
	// from the local store.
	if(!cd.isConnectingToInternet()){
		Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			  System.out.println("internet is not connected");
			  // Offline: rebuild the route spinner from the cached route list
			  prefs = getSharedPreferences("AdminBusDetail", MODE_PRIVATE);

		     // A missing "_size" key reads as 0, which sends control to the dialog that closes the
		     // screen.
		     int size = prefs.getInt("_size",  0);

		if(size > 0){
		     String[] array = new String[size];
		     final String[] arrayid = new String[size];

		     //retrieve the values from preferences

		     for(int i=0;i<size;i++){
		          array[i]=prefs.getString("_array"+i, null);
		          arrayid[i]=prefs.getString("_arrayid"+i, null);
		     }
		     // The spinner displays the route ids. The names in array are kept only in parallel,
		     // so one position indexes both arrays.
		     ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arrayid);
		// Specify the layout to use when the list of choices appears
		     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		    routeSpinner.setAdapter(adapter);
		     
		     routeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
		    	 public void onItemSelected(AdapterView<?> parent, View view,  int position, long id) {
			    		 
			            	// For example, with _size 2, picking position 1 yields the values
			            	// stored as "_array1" and "_arrayid1".
			            	RouName=array[position];			                 		          		           
			                System.out.println("RouNameeeee"+RouName);		                 
			                RouteID=arrayid[position];
			                System.out.println("RouteIDdddddd"+RouteID);
			                System.out.println("internet is not connected");
			      			AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
			      			
			      			
			      			final ListView newsList = (ListView) findViewById(R.id.mylist);
			      			 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			      			 System.out.println("internet issssssssssssssss not connected");

			      				 // The rows, the last-update time and the bus number are all read
			      				 // from the local store. selectTranspdetail takes no route
			      				 // argument.
			      				 mylist = AdminTransportdatabase.selectTranspdetail();
			      				String listtime=AdminTransportdatabase.SelectTIME();
			      				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			      				 String ListBusno=AdminTransportdatabase.SelectBusNo();
			      				 System.out.println("ListBusnoListBusno="+ListBusno);
			      				 
			      				 // An empty store gets an error dialog whose Ok button does
			      				 // nothing, so the screen stays open.
			      				 if(mylist.size() == 0){
			      					 head.setText("Interner is not connected");
			      				       System.out.println("mylist.size()()()()()="+mylist.size());
			      					    AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
			      			 		    builder.setIcon(R.drawable.errorred);
			      			 		    builder.setTitle("No Details Found");
			      			 		    builder.setMessage("No Bus Details define");
			      			 		    builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			      			 		    public void onClick(DialogInterface dialog, int which) {
			      			 		    
			      			 		    }
			      			 		    } );
			      			 		    builder.show();		        
			      		        }
			      			 		 else{
			      			head.setText("Last Update "+listtime);
			      			heading.setText(ListBusno);
			      			// The row keys train, from, to and the are bound to the four list
			      			// columns, in that order.
			      			SimpleAdapter mSchedule = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist,new String[]  { "train", "from", "to", "the"  }, new int[] { R.id.column1,R.id.column2, R.id.column3, R.id.column4 });
			      			newsList.setAdapter(mSchedule);		                			                			             
			               		}
			      		
			    		}
			            public void onNothingSelected(AdapterView<?> parent)
			            {
	
			    		}
		    });
			  
			return;
			}
		else{
			// Offline with no cached routes there is nothing to show, so the dialog's Ok button
			// finishes the activity.
			head.setText("Interner is not connected");	
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setMessage("Please check your internet connection.");
			 builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
		finish();
					} } );
			 builder.show();	
		}
	
	 
 }

else
	{
		
		final ListView newsList = (ListView) findViewById(R.id.mylist);
		 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		 System.out.println("internet issssssssssssssss not connected");

			 // Online, the local store is checked first to decide whether the route list comes
			 // from the cache or from the server.
			 mylist = AdminTransportdatabase.selectTranspdetail();
			 String listtime=AdminTransportdatabase.SelectTIME();
			 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			 String ListBusno=AdminTransportdatabase.SelectBusNo();
			 System.out.println("ListBusnoListBusno="+ListBusno);
			 
		// Stored rows mean routes were fetched before. The spinner is rebuilt from the cache, and
		// each selection triggers a fresh download.
		if(mylist.  size() > 0){
			head.setText("Last Update "+listtime);
			
			  System.out.println("internet is not connected");
			  prefs = getSharedPreferences("AdminBusDetail", MODE_PRIVATE);

		     int size = prefs.getInt("_size",  0);
		     String[] array = new String[size];
		     final String[] arrayid = new String[size];

		     //retrieve the values from preferences

		     for(int i=0;i<size;i++){
		          array[i]=prefs.getString("_array"+i, null);
		          arrayid[i]=prefs.getString("_arrayid"+i, null);
		     }
		     ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arrayid);
		// Specify the layout to use when the list of choices appears
		     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		    routeSpinner.setAdapter(adapter);
		     
		     routeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
		    	 public void onItemSelected(AdapterView<?> parent, View view,  int position, long id) {
			    		 
			            	RouName=array[position];			                 		          		           
			                System.out.println("RouNameeeee"+RouName);		                 
			                RouteID=arrayid[position];
			                System.out.println("RouteIDdddddd"+RouteID);
			                System.out.println("internet is not connected");
			                AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
		      				
					     	final ListView newsList = (ListView) findViewById(R.id.mylist);
							 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							 System.out.println("internet issssssssssssssss not connected");
			
								 mylist = AdminTransportdatabase.selectTranspdetail();
								 String ListBusno=AdminTransportdatabase.SelectBusNo();
								 System.out.println("ListBusnoListBusno="+ListBusno);
								 
							// Cached rows are shown at once while the worker runs. Both branches
							// start the worker, so the list is always refreshed from the server.
							if(mylist.  size() > 0){
								heading.setText(ListBusno);
								SimpleAdapter mSchedule = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist,new String[]  { "train", "from", "to", "the"  }, new int[] { R.id.column1,R.id.column2, R.id.column3, R.id.column4 });
								newsList.setAdapter(mSchedule);
								myProgress = 0;
								progressBar=(ProgressBar)findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								// A new task is created for every selection because an AsyncTask
								// instance can execute only once.
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();
							}
							else
							{
								AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
								myProgress = 0;
								progressBar=(ProgressBar)findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();
							}
			                			
			                
			              
			                
			      		
			    		}
			            public void onNothingSelected(AdapterView<?> parent)
			            {
						
			    		}
		    });
		
		return;
		}
		else
		{
			// With no stored rows, the route list has to be fetched from the server before
			// anything can be shown.
			final Calendar cal = Calendar.getInstance();
			 int day = cal.get(Calendar.DAY_OF_MONTH);
			 
			 int month = cal.get(Calendar.MONTH);
			 System.out.println("month = "+month);
			 int year = cal.get(Calendar.YEAR);
			 // Calendar.MONTH counts from 0, so adding 1 makes January print as 1. Day and month
			 // are not zero-padded.
			 String time = String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
			 head.setText("Last Update "+time);
			 myProgress = 0;
				progressBar=(ProgressBar)findViewById(R.id.myProgress);
				// The bar is shown here and hidden only in the worker's onPostExecute.
				progressBar.setVisibility(View.VISIBLE);
				getRouteName(SchId);
		}
	}
}
	/**
	 * Fetches the school's routes on a background thread. On success it fills the spinner, writes
	 * the route cache, and starts a worker for each selection. On any exception it shows a
	 * network-error dialog instead.
	 */
	public void getRouteName(final String SchId)
	{
		// The call runs off the UI thread; the spinner and the error dialog are set up back on it.
		new Thread(new Runnable() {
		public void run() {
		final String[] items;
		final String[] itemsid;
		
		SOAP_ACTION = "http://tempuri.org/SchoolBusRoute";
	   	NAMESPACE ="http://tempuri.org/";
	   	METHOD_NAME = "SchoolBusRoute"; //Method Name
	   	URL = "http://m.school-app.example/webservice/webservice_TimeTable.asmx";
	   	// The only parameter is ClientId, which is the school id read from the login preferences.
	   	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("ClientId", SchId);				
		System.out.println("SchId"+SchId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 encode the request in the form .NET web services expect.
		envelope.dotNet = true;
	   	System.out.println("Before try inside Authentication");
		try 
		{	
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			result = (SoapObject)envelope.getResponse();
			// Each property of the response is one route object. A count of 0 leaves both arrays
			// empty.
			int count = result.getPropertyCount();
			System.out.println("count"+count);
			if (result instanceof SoapObject)
			{				    
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getTestName");
			} 
			else
			{
				System.out.println("sahkajshk");
			}
			if (result != null)
			{
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				items = new String[count];
				itemsid = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for(int i = 0; i < count; i++)
				{			
					System.out.println("xxxxxxxxxxxxxxxxxxxxx Inside for");
					soapObject = (SoapObject)result.getProperty(i);
					
					// Every route object must carry RouteName and RouteId. A missing property
					// throws here and ends in the network-error dialog.
					items[i]=soapObject.getProperty("RouteName").toString();
					itemsid[i]=soapObject.getProperty("RouteId").toString();
				}//for
				
				// Views may only be touched on the UI thread, so the spinner and the cache are
				// updated there.
				runOnUiThread(new Runnable() {
				public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AdminBusDetail.this, android.R.layout.simple_spinner_item,itemsid);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// Apply the adapter to the spinner
				routeSpinner.setAdapter(adapter);
				
				// The full list is written under the same keys that the offline branches of
				// onCreate read. commit() writes it synchronously before the listener is
				// installed.
				prefs = getSharedPreferences("AdminBusDetail", MODE_PRIVATE);
			    Editor editor = prefs.edit();
			    editor.putInt("_size",items.length);
				for(int i=0;i<items.length;i++)
				{
					
				editor.putString("_array"+i, items[i]);
				editor.putString("_arrayid"+i, itemsid[i]);
				System.out.println("itemssssssssssssssssssssssssssss"+items[i]);
				System.out.println("itemssssssssssidddd"+itemsid[i]);
				}
				editor.commit();
				
				// A spinner normally reports its initial selection once it is laid out, so the
				// first route loads without a tap.
				routeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			           public void onItemSelected(AdapterView<?> parent, View view,  int position, long id) {
			               RouName=items[position];			                 		          		           
			                System.out.println("RouNameeeee"+RouName);		                 
			                RouteID=itemsid[position];
			                System.out.println("RouteIDdddddd"+RouteID);
			                
			                // Each selection gets a new store and a new task, and RouteID is
			                // already set when the task reads it.
			                AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
			                workerDetail = new WorkerTaskDetail();
			      			workerDetail.execute();
			                
			      		
			    		}                        
			            public void onNothingSelected(AdapterView<?> parent)
			            {
			 			   
							
			    		}
		    });
				}});
				
				
				
			}
			
			
		} 
		catch (Exception e) 
		{
			// Transport errors, casts and missing properties all end here, and all of them produce
			// the same dialog.
			System.out.println("inside getTestName"+e.toString());
			runOnUiThread(new Runnable() {
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
 		   builder.setIcon(R.drawable.errorred);
 		   builder.setTitle("Network Error");
 		   builder.setMessage("No Internet Connection Available.");
 		   builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
 		   public void onClick(DialogInterface dialog, int which) {
 		   } } );
 		   builder.show();		
			}});
		}
		}}).start();
	}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
    // A screen opened from here that reports logout with 200 makes this one report 200 and close
    // too, so logout passes back up the chain.
    if(resultCode == 200)
    {
    	setResult(200);
    	finish(); 
    }
}

/**
 * Downloads the stops of the route in RouteID. doInBackground fills mylist, Busnum and
 * BlankTest[0]. onPostExecute, on the UI thread, shows the rows and rewrites the local store from
 * them.
 */
@SuppressWarnings("unused")
private class WorkerTaskDetail extends AsyncTask<String, Void, String>
{
	
	/**
	 * Stays null on success and becomes "exception" only in the catch block. onPostExecute uses it
	 * to choose the error dialog or the list.
	 */
	String authenticated;
	int  startindex, lastindex;
	String exceptiontext;	
	String mobileNum;
	String schoolid;
	int count = 0;
	 /**
	  * Index 0 holds the BusNo of the last row read, which onPostExecute compares with "BLANK".
	  */
	 String[] BlankTest = new String[5];
	/**
	 * Filled in the background and read only in onPostExecute, after doInBackground has finished.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onPreExecute() 
	{
	}
	@Override
	protected String doInBackground(String... arg0) 
	{	
		SOAP_ACTION = "http://tempuri.org/AllBusRouteDetails";
	   	NAMESPACE ="http://tempuri.org/";
	   	METHOD_NAME = "AllBusRouteDetails"; //Method Name
	 URL = "http://m.school-app.example/webservice/webservice_TimeTable.asmx";
	   	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	   	request.addProperty("ClientId",SchId );
	   	// RouteID is read now, not when the task was created.
	   	request.addProperty("RouteId",RouteID );
	   	 System.out.println("\n UserId="+SchId+"\n RouteID="+RouteID);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		System.out.println("Before try");
		try 
		{
			
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		final SoapObject response = (SoapObject)envelope.getResponse();
		count = response.getPropertyCount();		
		System.out.println("count"+count);
		
		if (response instanceof SoapObject)
		{
			System.out.println("xxxxxxxxxxxxSHOWSMS");
		} 
		else
		{
			System.out.println("sahkajshk");
		}
		System.out.println("Before HashMap");
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("after HashMap");
		// Each response property is one stop. For example, with 3 stops, mylist gets 3 maps and
		// Busnum ends with the third stop's BusNo.
		for(int i = 0; i < count; i++)
		{	
			System.out.println("inside for");
			soapObject = (SoapObject)response.getProperty(i);	
			Busnum=soapObject.getProperty("BusNo").toString();
			BlankTest[0]=soapObject.getProperty("BusNo").toString();
			// The four fields are stored under the keys the list adapter and the store insert
			// expect: Area, PickingDropPoint, PickingTime and DropTime.
			map.put("train", soapObject.getProperty("Area").toString());
			map.put("from", soapObject.getProperty("PickingDropPoint").toString());	
			map.put("to", soapObject.getProperty("PickingTime").toString());
			map.put("the", soapObject.getProperty("DropTime").toString());			
			mylist.add(map);
			// A fresh map is started after each add, so every list entry keeps its own values.
			map = new HashMap<String, String>();
		}//for
		System.out.println("outside for loop");
	
		} 
		catch (Exception e) 
		{
			authenticated = "exception";
			exceptiontext = "Exeption in Show SMS "+e.toString();				
		}//catch
		return authenticated;
	}
	@Override
	protected void onPostExecute(String result) 
	{
		// The bar is hidden first, so it disappears on success and on failure alike.
		progressBar.setVisibility(View.GONE);
		 System.out.println("inside onpostexecute");
		 // This check is not part of the else chain. After the dialog, the list is still shown and
		 // stored from whatever rows came back.
		 if("BLANK".equals(BlankTest[0])){
			 AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
	       		    builder.setIcon(R.drawable.errorred);
	       		    builder.setMessage("Bus Details are not define for this route.");
	       		    builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		       		    public void onClick(DialogInterface dialog, int which) {
		       		    
		       		    
		       		    } } );
	       		    builder.show();	
		 }
		 
			// On failure, the list and the local store are left untouched.
			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);								
				AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
		   		    builder.setIcon(R.drawable.errorred);
		   		    builder.setTitle("Server Error");
		   		    builder.setMessage("Unable to connect to server, please contact the school.");
		   		    builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		   		    public void onClick(DialogInterface dialog, int which) {
		   		    
		   		    
		   		    } } );
		   		    builder.show();						
			}//if
			else{
				 System.out.println("inside else condition");
			      final ListView newsList = (ListView) findViewById(R.id.mylist);
			      // Busnum is the BusNo from the last row, so all rows share one heading.
			      heading.setText(Busnum);
					 SimpleAdapter mSchedule = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist,new String[]  { "train", "from", "to", "the"  }, new int[] { R.id.column1,R.id.column2, R.id.column3, R.id.column4 });
					 newsList.setAdapter(mSchedule);
					 
					 // parseInt runs only when TotalChild is not null, because || stops at the
					 // first true operand. Both branches end by replacing the stored rows.
					 if(TotalChild == null || Integer.parseInt(TotalChild) > 1){
						    System.out.println("!!!!!!!!!!!");
		        			// The existing rows are read and then cleared. After the delete, only
		        			// rows from the new download remain.
		        			mylist2 = AdminTransportdatabase.selectTranspdetail();
		        			System.out.println("mylist.size()="+mylist2.size());
		        			System.out.println("*0000000000*");
		    				// Deleting first leaves the store holding only the route just
		    				// downloaded, which the offline paths then show.
		    				AdminTransportdatabase.deleteTranspdetail();
		        		    mylist2.clear();
		      				 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
		      				for (HashMap<String, String> map : mylist) 
		              		{
		      					System.out.println("**********");
		      					String SMS = map.get("train");
		      					System.out.println("SMS="+SMS);
		      					System.out.println("...........");
		      					String date = map.get("from");
		      					System.out.println("date="+date);
		      					String picktime = map.get("to");
		      					System.out.println("picktime="+picktime);
		      					String droptime = map.get("the");
		      					System.out.println("droptime="+droptime);
		      					// Every row is stored with the current RouteID and the single
		      					// Busnum. The locals named SMS and date hold Area and
		      					// PickingDropPoint.
		      					String code = RouteID;
		      					System.out.println("code="+code);
		      					String busno = Busnum;
		      					System.out.println("busno="+busno);
		      					Calendar cal = Calendar.getInstance();
								 int day = cal.get(Calendar.DAY_OF_MONTH);
								 int month = cal.get(Calendar.MONTH);
								 System.out.println("month = "+month);
								 int year = cal.get(Calendar.YEAR);
								 // The stored last-update string uses the same day/month/year
								 // format as onCreate, with the month shifted from 0-based.
								 String lastupdate = String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
								 System.out.println("lastupdate="+lastupdate);
		      					AdminTransportdatabase.insertTranspdetail(SMS, date, picktime, droptime, code, busno, lastupdate);
		      					System.out.println("data stored");
		      					System.out.println("sssssssssssssssssssssssssssssssssssssss");
		              		 }
						 }
						 else
		        			 {
		        					System.out.println("delet the record");
		        					// Same replacement as the branch above, without reading the
		        					// old rows first.
		        					AdminTransportdatabase.deleteTranspdetail();
		        					System.out.println("internet is connected");
		        					System.out.println("------");
		        					for (HashMap<String, String> map : mylist) 
		                    		{
		        						System.out.println("**********");
		        						String SMS = map.get("train");
		        						System.out.println("SMS="+SMS);
		        						System.out.println("...........");
		        						String date = map.get("from");
		        						System.out.println("date="+date);
		        						String picktime = map.get("to");
		        						System.out.println("picktime="+picktime);
		        						String droptime = map.get("the");
		        						System.out.println("droptime="+droptime);
		        						String code = RouteID;
		        						String busno = Busnum;
		        						System.out.println("busno="+busno);
		        						Calendar cal = Calendar.getInstance();
		    							 int day = cal.get(Calendar.DAY_OF_MONTH);
		    							 int month = cal.get(Calendar.MONTH);
		    							 System.out.println("month = "+month);
		    							 int year = cal.get(Calendar.YEAR);
		    							 String lastupdate = String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
		    							 System.out.println("lastupdate="+lastupdate);
		        						AdminTransportdatabase.insertTranspdetail(SMS, date, picktime, droptime, code, busno, lastupdate);
		        						System.out.println("data stored");
		                    		 }
		        			 }
			      
			}
			
		}
		

}
	
}
