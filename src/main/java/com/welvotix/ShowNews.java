/*
 * Shows the news list for the logged-in user's school, first from the local MYnewsDataBase cache
 * and then, when online, from a SOAP call. onCreate reads the login details from Home.sp1 and
 * loads the cached rows. Offline, it shows the cache, or a dialog that closes the screen if the
 * cache is empty. Online, it shows any cached rows and starts WorkerTask, whose onPostExecute
 * rebinds the list and rewrites the cache. Result codes 100 (exit) and 200 (logout) go back to the
 * caller, and the static active flag stops two instances from staying started at once.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class ShowNews extends Activity{
	
Boolean GCMPageStatus;
/**
 * Kept so that onDestroy can cancel a fetch that is still running.
 */
WorkerTask worker;
TextView heading;
WebView mWebView;
String membertype;
ProgressDialog pd;
/**
 * Set first to an adapter over the cached rows, then replaced by DisplayNews after a successful
 * fetch.
 */
ListAdapternews adapter;
AlertDialogManager alert = new AlertDialogManager();
String schoolname,memberType,fName,mobileNum,SchId,category;
/**
 * Runs parallel to data: index i holds the link for the row at list position i, and it is sized to
 * the response's property count.
 */
String[] newsUrls;
ProgressDialog show, show2;
	/**
	 * Filled only by WorkerTask, with one "Subject\n(date)" string per news item.
	 */
	private List<String> data;  
	SoapObject soapObject;
	private static String SOAP_ACTION,URL,NAMESPACE,METHOD_NAME;
	private Handler myHandler = new Handler();
	/**
	 * count is written by the background call and read back in onPostExecute as the loop bound
	 * over data and newsUrls.
	 */
	int totalNews=0; int firstIndex=1; int lastIndex = 15; int count = 0;
	/**
	 * Static and filled from preferences; StudentRollno is stored with every cached news row.
	 */
	public static String StudentRollno, mobilenum,name,email;
	/**
	 * Replaced by dataBaseNew.SelectURL() when online, and indexed by list position when a cached
	 * row is tapped.
	 */
	String[] listurl=new String[100];
	private  static int  myProgress ;
	private ProgressBar progressBar;
	/**
	 * Static, but a new instance is created on every onCreate.
	 */
	static MYnewsDataBase dataBaseNew;
	TextView welcomeText,schoolNameText,head;
    String ClassName;
	String firstName,lastName;
	Handler handler;
	Handler handler1;
	/**
	 * Shared by all instances: onStart sets it, and onStop and onDestroy clear it.
	 */
	static boolean active = false;
   	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	String WeekStartDay;
	String lName;
    String WeekEnd1;
    String WeekEnd2;
    String WeekEnd3;
ConnectionDetector cd;
ImageView exitBtn;
ImageView logoutBtn;
/**
 * Static, so when the intent has no extras it keeps the category from an earlier launch.
 */
public static int newscat;
String newscatname;
Boolean loginStatus;


	/**
	 * Builds the screen and chooses its data path from the login state, the connectivity and
	 * whether the cache holds any rows. Every path then wires the logout button.
	 */
	@SuppressWarnings({ "deprecation" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.newslayout);
	    System.out.println("Value of Bundle is:" + savedInstanceState);
	    	
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn = (ImageView)findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {
		    
		    public void onClick(View v){
		    	System.out.println("inside imgbtn");
		    	// Result 100 tells the caller that the user exited this screen directly.
		    	ShowNews.this.setResult(100);	
		    	ShowNews.this.finish();	
		    }
		});
			System.out.println("after imgbtn");
	
			System.out.println("Internet Connected");
			
			 System.out.println("loginStatus = "+loginStatus);
			
			
			welcomeText=(TextView)findViewById(R.id.textView1);
			schoolNameText=(TextView)findViewById(R.id.textView2);
			head = (TextView) findViewById(R.id.head_time);
       
			
			// Home.sp1 must already be initialised. When login is false, every field below stays
			// null and the welcome text reads "Welcome null null".
			loginStatus = Home.sp1.getBoolean("login", false);
			if (loginStatus==true)
			{
				firstName=Home.sp1.getString("fName", null);
			    lastName=Home.sp1.getString("lName", null);
			    mobileNum=Home.sp1.getString("mobilenum", null);
			    SchId = Home.sp1.getString("SchId", null);
					schoolname = Home.sp1.getString("sch", null);
					StudentRollno = Home.sp1.getString("StudentRollno", null);
					System.out.println("RollNo="+StudentRollno);
					// name and email simply copy the fName and mobilenum keys.
					name=Home.sp1.getString("fName", null); 
					email=Home.sp1.getString("mobilenum",null);
					category =  Home.sp1.getString("category", null);
					ClassName =  Home.sp1.getString("ClassName", null);
					WeekStartDay =  Home.sp1.getString("WeekStartDay", null);
					WeekEnd1 =  Home.sp1.getString("WeekEnd1", null);
					
			}

			 Intent intent = getIntent();
			 Bundle extras = intent.getExtras();
			 // newscat and newscatname are overwritten only when extras are present.
			 if(extras != null)
			 {
			    newscat = extras.getInt("CATid");
			    newscatname = extras.getString("CATname");
			 }
			 dataBaseNew=new MYnewsDataBase(getApplicationContext());
			System.out.println("newscat="+newscat);
				System.out.println("schoolname="+schoolname);
			System.out.println("loginStatus SHOW"+loginStatus);
		
				String value="Welcome "+firstName+" "+lastName;
				welcomeText.setText(value);
				schoolNameText.setText(schoolname);
			cd = new ConnectionDetector(getApplicationContext());
				// This check alone decides between the cache-only branch and the refresh branch.
				boolean isInternetPresent = cd.isConnectingToInternet();
			if(!isInternetPresent)
			{
				
				Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				 System.out.println("internet is not connected");
				     final ListView list = (ListView)findViewById(R.id.list);
					     ArrayList<String> mylist = new ArrayList<String>();
					    mylist=dataBaseNew.selectNEWS();
					    String listtime = dataBaseNew.SelectTIME();
					    System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
					    
					    // An empty cache offline leaves nothing to show, so a non-cancelable
					    // dialog appears and its OK button finishes the activity.
					    if (mylist.size()==0)
		                {
					        System.out.println("mylist.size()()()()()="+mylist.size());
		                	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			                  builder.setMessage( "Please check your internet connection." );

			                  builder.setCancelable( false ).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			                       @Override
			                       public void onClick( final DialogInterface dialog, final int which ) {

			                            ShowNews.this.finish();
			                      
			                       }
			                  });
			                  builder.show();
		                }
					    else
					    {
					    	// Offline with cached rows, the list shows them, but a tap only shows
					    	// a toast and opens no link.
					    	head.setText("Last Update "+listtime);
			        		adapter = new ListAdapternews(this, mylist); 
			        		list.setAdapter(adapter); 
			        		list.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					   	  @Override 
					      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					   		 Toast.makeText(ShowNews.this,"Unable to connect to internet.", Toast.LENGTH_LONG).show();	             
					      } 

					   });

					    }
				}
			else
			{

								System.out.println("internet is connected");
				    	    final ListView list = (ListView)findViewById(R.id.list);
					     ArrayList<String> mylist = new ArrayList<String>();
					    mylist=dataBaseNew.selectNEWS();
					    String listtime = dataBaseNew.SelectTIME();
					    System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
					    // The cached URLs are aligned with the cached rows by position, which the
					    // click handler below relies on.
					    listurl=dataBaseNew.SelectURL();
					    System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);
					    if(mylist.size()>0)
					      {
					    	 head.setText("Last Update "+listtime);
			        		adapter = new ListAdapternews(this, mylist); 
			        		list.setAdapter(adapter); 
			        		list.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
							   	  @Override 
							      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							   		 // The adapter's item id is used as the index into listurl,
							   		 // and the link opens in an external viewer through
							   		 // ACTION_VIEW.
							   		 long position=arg0.getItemIdAtPosition(arg2);
							   		 Uri uriUrl = Uri.parse( listurl[(int) position] );
							   		 System.out.println("Browser created in \"data.size()>0\"");
							   		 Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
							         startActivity(launchBrowser);
							         
							      } 

							   });
			        		 // With the cached list already visible, the progress bar stays shown
			        		 // while WorkerTask refreshes it in the background.
			        		 myProgress = 0;
			    			 // Start lengthy operation in a background thread
			        		 progressBar =  (ProgressBar)findViewById(R.id.myProgress);
			    			 progressBar.setVisibility(View.VISIBLE);
			    			 System.out.println("inside else of internet is connected");
				    	     worker = new WorkerTask();
						     worker.execute();
							}
					    else
						 {
					    	 // With no cache, the header shows today's date instead.
					    	 // Calendar.MONTH is zero-based, so a day of 5 with a MONTH of 2 gives
					    	 // "5/3/" followed by the year.
					    	 Calendar cal = Calendar.getInstance();
								int  dateday = cal.get(Calendar.DATE);
								int month = cal.get(Calendar.MONTH); // beware of month indexing from zero
								System.out.println("month = "+ month);
								
								int  year = cal.get(Calendar.YEAR);
								String time=dateday+"/"+(month+1)+"/"+year;
								head.setText("Last Update "+time);
							
					    	myProgress = 0;
			    			 // Start lengthy operation in a background thread
			        		 progressBar =  (ProgressBar)findViewById(R.id.myProgress);
			    			 progressBar.setVisibility(View.VISIBLE);
			    			 System.out.println("inside else of internet is connected");
				    	     worker = new WorkerTask();
						     worker.execute();
						 }
			}
			
			logoutBtn=(ImageView)findViewById(R.id.imageView2);
			// Logout asks for confirmation first, then wipes the stored session and returns 200.
			logoutBtn.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View v){
			    	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowNews.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		      			public void onClick(DialogInterface dialog, int id) {
		      			 
		      			System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
					    // The caller gets 200, and onActivityResult in any ShowNews started with a
					    // request code passes the same code on up.
					    ShowNews.this.setResult(200);
				        System.out.println("loginStatus LOGOUT if"+loginStatus);
				        System.out.println("Inside login loginStatus"+loginStatus);
			        			        
					    // The "Login" file holds the session that Home.sp1 reads on the next
					    // start.
					    SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
		
						SharedPreferences.Editor Ed=sp.edit();
			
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
		                // On commit, Editor applies clear() before the queued puts regardless of
		                // call order. The file therefore ends up holding only login=false, because
		                // putting a null string removes its key.
		                Ed.clear();
						Ed.commit();
						
						// Clears the in-memory password held by Home as well as the stored one.
						Home.pass1=null;
			            System.out.println( "before finish"+Home.usr1);
			            
			            
			            // Removes the per-feature status keys kept in the "index" preferences
			            // file.
			            SharedPreferences sp1 = getSharedPreferences("index", MODE_PRIVATE);
			    		
						SharedPreferences.Editor Ed1=sp1.edit();
			            Ed1.putString("ClientIdStattus", null);
			            Ed1.putString("SchoolNameStattus", null);
			            Ed1.putString("PTypeStattus", null);
			            Ed1.putString("SMSStattus", null);
			            Ed1.putString("NewsStattus", null);
			            Ed1.putString("TimeTableStattus", null);
			            Ed1.putString("AssignmentStattus", null);
			            Ed1.putString("ProgresAlertStattus", null);
			            Ed1.putString("FeeStattus", null);
			            Ed1.putString("MessageFromParentStattus", null);
			            Ed1.putString("PhotoGalleryStattus", null);
			            Ed1.putString("BusAlertStattus", null);
			            Ed1.putString("BusDetail", null);
			            Ed1.commit();
			        	
						ShowNews.this.finish();
		      			}
		      		   })              
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		      			public void onClick(DialogInterface dialog, int id) {
		      			// Cancel only dismisses the dialog and leaves the session in place.
		      			dialog.cancel();
		      			}
		      		});
		              
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
			       }	
			});
	}
	/**
	 * Finishes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		ShowNews.this.finish();
	}
   /**
    * Only builds the adapter from data; onPostExecute attaches it to the list.
    */
   public void DisplayNews ()
{	   
	   adapter = new ListAdapternews(this, data);
}

/**
 * Fetches the school's news in the background. It returns the contents through the outer fields
 * data, newsUrls and count, not through the result string.
 */
private class WorkerTask extends AsyncTask<String, Void, String> {
			protected void onPreExecute() { }
			/**
			 * Holds "exception" after a failed call and stays unset on success, and onPostExecute
			 * branches on this.
			 */
			String authenticated;
			String exceptiontext;
			ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
			HashMap<String,String> map       = new HashMap<String,String>();
			String name;

			protected String doInBackground(String... url) 

		    {
		    	// The endpoint settings are written into the static fields on every run.
		    	SOAP_ACTION = "http://tempuri.org/GetNewsEvent"; 
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "GetNewsEvent";
				URL = "http://m.newsportal.example/webservice/webservice.asmx";
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
				// The school id read from preferences is the only request parameter.
				request.addProperty ("id",SchId);
			     System.out.println("SchIddddddddddd="+SchId);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
				// Sets ksoap2 to serialise the envelope in the form an ASMX (.NET) service
				// expects.
				envelope.dotNet = true; 
				envelope.setOutputSoapObject(request);
				try
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject) envelope.getResponse();
					// Each child of the response is one news item that carries Subject, date and
					// URL properties.
					count = response.getPropertyCount(); 
					System.out.println("count"+count);
					if(response instanceof SoapObject){
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					}
					else
					System.out.println("sahkajshk");
					
					data=new ArrayList<String>();
					newsUrls=new String[count];
					for(int i=0;i<count;i++)
					{
					    soapObject = (SoapObject) response.getProperty(i);
			            // For example, a Subject of "A" with a date of "B" becomes the two-line
			            // row "A\n(B)".
			            data.add(
			                    soapObject.getProperty("Subject").toString()+"\n"+"("+
			            	    soapObject.getProperty("date").toString()+")");
			            
			            newsUrls[i]= soapObject.getProperty("URL").toString();
					}
 
				
					}
						catch (Exception ex)
					{
					authenticated="exception";
					exceptiontext="Exeption in bus alert"+ex.toString();
					}
				return authenticated;
			}
				protected void onPostExecute(String result) 
				{

					// The progress bar is hidden on both outcomes.
					progressBar.setVisibility(View.GONE);
					if(!(authenticated =="exception"))
					{
						DisplayNews ();
						ListView lvMain = (ListView)findViewById(R.id.list);
						lvMain.setAdapter(adapter);
						System.out.println("delet the record");
						// Every old row is deleted first, so the cache ends up holding exactly the
						// fetched items.
						dataBaseNew.deleteNEWS();
						 System.out.println("...........");
						 for(int g=0;g<count;g++)
						        {
							       System.out.println("**********");
							       // The row index serves as the stored id, which keeps cached
							       // rows and cached URLs aligned by position.
							       int id = g;
									System.out.println("id="+id);
							       String News=data.get(g);
								   System.out.println("SMS="+News);
									
									System.out.println("...........");
									String url=newsUrls[g];
								     System.out.println("url="+url);

									// The roll number read at login is stored with each row.
									String code=ShowNews.this.StudentRollno;
									System.out.println("code="+code);
									
									Calendar cal = Calendar.getInstance();
									int  dateday = cal.get(Calendar.DATE);
									int month = cal.get(Calendar.MONTH); // beware of month indexing from zero
									System.out.println("month = "+ month);
									
									int  year = cal.get(Calendar.YEAR);
									// Each row is stamped with today's date, and onCreate later
									// shows it as "Last Update". For example, a day of 9 with a
									// MONTH of 0 gives "9/1/" followed by the year.
									String time=dateday+"/"+(month+1)+"/"+year;
									
									
									System.out.println("time="+time);
									dataBaseNew.insertNEWS (id, News, url,code, time);
									System.out.println("data stored");
						        }
						 // After a refresh, taps open the link inside WebViewPage_News with
						 // request code 100, whereas cached rows open in an external viewer.
						 lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() { 

					   	  @Override 
					      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					   		 long position=arg0.getItemIdAtPosition(arg2);
					   		 Uri uriUrl = Uri.parse( newsUrls[(int) position] );
					   		 String url = uriUrl.toString();
				        	 System.out.println("Active");
		        	           Intent launchBrowser = new Intent(ShowNews.this, WebViewPage_News.class);
		        	           launchBrowser.putExtra("URL", url);
		        	           System.out.println("ActiveCreate");
		        	           startActivityForResult(launchBrowser, 100);
		        	           System.out.println("ActiveSend");
					      } 

					   });
					}
					else
					{
						// The failure dialog's OK button only dismisses it, leaving the cached
						// list (if any) on screen.
						System.out.println(exceptiontext);
						AlertDialog.Builder	builder = new AlertDialog.Builder(ShowNews.this);
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Server Error");
						builder.setMessage("Unable to connect to server, please contact the school.");
						builder.setCancelable( false ).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick( final DialogInterface dialog, final int which ) {

						}
						});
						builder.show();
				}
			}
		}
	
	
	@Override

	protected void onDestroy() {
		active = false;
		// cancel(true) interrupts the background call, and a cancelled AsyncTask never runs
		// onPostExecute, so no adapter is set on a destroyed activity.
		if (worker != null) worker.cancel(true);
		super.onDestroy();

	}
	
	/**
	 * When another instance starts before this one has stopped, active is still true, so the newer
	 * instance clears the flag and finishes itself.
	 */
	@Override
	public void onStart() {
		
		super.onStart();
		if(active)
		{
			active = false;
			
			ShowNews.this.finish();
		}
		else
		{
			active = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on every stop, so returning from WebViewPage_News starts normally.
		active = false;
	}
	
	
	 /**
	  * Only 200 (logout) is passed up, so the logout chain reaches the caller; any other result
	  * leaves this screen open.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	             if (resultCode == 200) {
	                 setResult(200);
		    	 	 finish();
	             }
	            
	  }
	 
	}
