/*
 * Fetches the photo gallery images for one keyword from a SOAP web service and shows them in a
 * ViewPager. onCreate first checks connectivity and, when offline, only shows a dialog whose Ok
 * button finishes the activity. Otherwise it wires the exit and logout buttons, copies the
 * signed-in user's profile and gallery settings from Home.sp1 and IndexPage.sp, reads the keyword,
 * session, category and wing from the launching intent, and starts WorkerTaskYear. The task
 * chooses an endpoint from the gallery status flags, fills the static Imageid and Imageurl arrays
 * off the UI thread, then either shows a server error or calls getimage to attach an adapter.
 * Result codes 100 and 200 are passed back to the caller so that exit and logout close the screens
 * below this one.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// Shows the photo gallery images of a keyword in a view pager

public class pagermainactivity extends Activity{

	 ViewPager viewPager;
	 AsyncTask<Void, Void, Void> mRegisterTask;
	 /**
	  * Static, so these values are shared by every instance; Imageid and Imageurl are replaced on
	  * each successful response with new arrays sized to the number of returned items.
	  */
	 static int imagenum;
	 static String[] Imageid;
	 static String[] Imageurl;
	 static String[] impath;
	GalleryConfig galleryConfig;
	SoapObject soapObject;
	/**
	 * Static endpoint settings that doInBackground assigns before each request.
	 */
	private static String SOAP_ACTION ;
	private static String NAMESPACE;
	private static String METHOD_NAME ;
	private static String URL;
	/**
	 * Static; it is set only when the login flag is true and is sent to the service as ClientId.
	 */
	static String SchId;
	AlertDialogManager alert =new AlertDialogManager();
	ConnectionDetector cd;
	Boolean GCMPageStatus;
	
	int count = 0;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int SMSStatus =0;
	int TTstatus =1;
	int NewsStatus=1;
    int msgtoSch=1;
    int progressalert=1;
    int assignStatus=1;
    int gallerystatus=1;
    static String KeyID;
	
	static boolean active = false;
	
	
	//gcm
	 static String regId;
	public static String name,email,mobilenum;
	   //vars
	 String fName,lName;
	 String  KEY,SESSION,Wing,KeyName,ClassName,category;
	 String Imagegallery_status,Compress_imagegallerystatus,compress_imagegallerypath;
	 String WeekStartDay;
	 String WeekEnd1;
	 String WeekEnd2;
	 String WeekEnd3;
	 String TotalChild;
	 String StudentRollno;
	 String feebillstatus;
	 String alertstatus;
	 String MsgToSchstatus;
	 String StudentCode;
	 String CategoryID;
	 String schoolname;
	static String imageid;
	 String lastName;
	 String firstName;
	 String membertype;
	String mobileNum;
	Boolean loginStatus;
	/**
	 * Taken from the "KEYid" extra; Bundle.getInt gives 0 when that extra is absent, and the value
	 * is sent as KeyWordId.
	 */
	int Keyid;
	TextView welcomeText;
	TextView schoolNameText;
	 	ProgressDialog pd;
	 	String FlagBtn;
		String memberType;
		String progalertcap;

	ImageView exitBtn,logoutBtn;
	WorkerTaskYear workertask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Removing tittle from the activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The title feature is requested before setContentView because window features must be
		// requested before content is added.
		setContentView(R.layout.main);
		System.out.println("inside pagermainactivity view");

		cd= new ConnectionDetector(getApplicationContext());
		// In the offline branch no button listeners are set and no task starts; because the dialog
		// cannot be cancelled, Ok is the only way out.
		if(!cd.isConnectingToInternet())
		{
		AlertDialog.Builder builder=new AlertDialog.Builder(pagermainactivity.this);
	    builder.setIcon(R.drawable.errorred);
		builder.setTitle("Internet Connection Error");     
		builder.setMessage("Please check your network connection or try again later");

		builder.setCancelable(false).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 pagermainactivity.this.finish();
			}
		});

	builder.show();
		}
		else
		{
		  System.out.println("before imgbtn");//for exitbutton
		   exitBtn = (ImageView)findViewById(R.id.imageView1);	           
			exitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("inside imgbtn");
					// Result 100 asks the calling activity to close as well; onActivityResult
					// passes the same code on when a child returns it.
					setResult(100);
	                  finish();
					
				}
			});
		 
		 logoutBtn = (ImageView)findViewById(R.id.imageView2);
		
			logoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							pagermainactivity.this);
			 
						// set dialog message
					 alertDialogBuilder
							.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);

									// Result 200 tells the caller that the user logged out.
									setResult(200);
									
										
										System.out.println("loginStatus LOGOUT if"+loginStatus);

										System.out.println("Inside login loginStatus"+loginStatus);

										// clear the stored user credentials in the Login prefs file
										SharedPreferences sp = getSharedPreferences("Login",Context.MODE_PRIVATE);
										SharedPreferences.Editor Ed=sp.edit();
										
											// Editor applies clear() before any puts at commit,
											// and putString with null removes a key, so after
											// commit the Login file holds only login=false.
											Ed.putString("pwd", null); 	
											Ed.putString("SchId", null);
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
											Ed.putString("StudentRollno",null);
											Ed.putString("feebillstatus",null);	
											Ed.putString("alertstatus",null);
											Ed.putString("MsgToSchstatus",null);
										
											 Ed.clear();
										Ed.commit();
										// Resets the static credentials kept in Home so they no
										// longer hold the logged-out user's values.
										Home.usr1=null;
										Home.pass1=null;
										System.out.println("before finish"+Home.usr1);
										pagermainactivity.this.finish();
				 
								}})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
									
									dialog.cancel();
								}
							});
				 
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
				 
							// show it
							alertDialog.show();
				}
			});

		// section added for loading user data from shared prefrance -starts--
		 
		  loginStatus=Home.sp1.getBoolean("login", false);
         
         // When login is false, every profile and gallery-status field stays null, so neither
         // endpoint branch in doInBackground nor either adapter branch in getimage matches.
         if(loginStatus)
         {
         	firstName = Home.sp1.getString("fName", null);
     		lastName = Home.sp1.getString("lName", null);
     		mobileNum=Home.sp1.getString("mobilenum", null);
     		SchId=Home.sp1.getString("SchId", null);
     		schoolname=Home.sp1.getString("sch", null);
     		
     		//gcm
     		name= Home.sp1.getString("usrname", null);
     		// email is read from the same "mobilenum" key as mobileNum, so both hold the same
     		// value.
     		email=Home.sp1.getString("mobilenum", null);
         	category = Home.sp1.getString("category", null);
         System.out.println("category="+category);
		ClassName = Home.sp1.getString("ClassName", null);
		
		WeekStartDay = Home.sp1.getString("WeekStartDay", null);
		WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
		WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
		WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
		TotalChild = Home.sp1.getString("TotalChild", null);
		StudentRollno = Home.sp1.getString("StudentRollno", null);
		System.out.println("RollNo="+StudentRollno);
       feebillstatus = Home.sp1.getString("feebillstatus", null);
        System.out.println("Status="+feebillstatus);
       
        alertstatus = Home.sp1.getString("alertstatus", null);
        MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
        System.out.println("alertStatus="+alertstatus);
        StudentCode = Home.sp1.getString("StudentCode", null);

          // section added for loading user data from shared prefrance -end--

         			Imagegallery_status=IndexPage.sp.getString("PhotoGalleryStattus", null);	
                	System.out.println("Imagegallery_status-----------="+Imagegallery_status);
                	
                	// These gallery settings come from IndexPage.sp, not Home.sp1. The normal
                	// status is always tested before the compressed one, and
                	// compress_imagegallerypath becomes the request URL only when the normal
                	// status is neither "1" nor "2".
                	Compress_imagegallerystatus=IndexPage.sp.getString("CompressImageGallery", null);	
                	System.out.println("Compress_imagegallerystatus-----------="+Compress_imagegallerystatus);
                	compress_imagegallerypath=IndexPage.sp.getString("Imagegallery_compresspath", null);
                	System.out.println("compress_imagegallerypath-----------="+compress_imagegallerypath);

         }
     
         Intent intent = getIntent();
         Bundle extras = intent.getExtras(); 
         // Without extras, SESSION, KeyName, CategoryID and Wing stay null and Keyid stays 0, and
         // the request is still sent with those values.
         if (extras != null) {
        	 SESSION = extras.getString("Session");
        	 Keyid = extras.getInt("KEYid");
        	 KeyName=extras.getString("KEYNAME");
        	 CategoryID=extras.getString("CATNAME");
        	 Wing=extras.getString("Wing");
         }

		
         welcomeText=(TextView) findViewById(R.id.textView1);
		 schoolNameText=(TextView) findViewById(R.id.textView2);        	        
        	
        	
        	    System.out.println("KeyName="+KeyName); 
         		  
         		System.out.println("loginStatus SHOW"+loginStatus);
         		
         			// String concatenation turns a null name into the text "null", for example
         			// "Welcome null null" when the user is logged out.
         			String text1="Welcome "+firstName+" "+lastName;
         			System.out.println("firstName"+firstName+"lastName"+lastName);
         			welcomeText.setText(text1);
         			schoolNameText.setText(schoolname);
         			System.out.println("schoolname="+schoolname);
    
         System.out.println("Keyid="+Keyid);
         System.out.println("SESSION="+SESSION);

        System.out.println("loginStatus SHOW"+loginStatus); 
			           
         		// The task is created and started on the main thread, and only in the connected
         		// branch; getimage runs later from its onPostExecute.
         		workertask=new WorkerTaskYear();
         		workertask.execute();
         		
         	}	
         }


/**
 * Runs on the UI thread after a successful request. A normal status of "1" or "2" selects
 * ViewPagerAdapter, otherwise a compressed status of "1" or "2" selects ViewPagerAdapter_compress,
 * and when neither matches the pager gets no adapter and stays empty. Both adapters receive
 * GalleryConfig.getGallery_list() instead of the arrays filled here.
 */
public void getimage()
		{	
System.out.println("outside for");
			viewPager = (ViewPager) findViewById(R.id._viewPager);
		
			galleryConfig = new GalleryConfig();

			if(("1".equals(Imagegallery_status) || "2".equals(Imagegallery_status)))
			{   
				ViewPagerAdapter adapter = new ViewPagerAdapter(pagermainactivity.this,GalleryConfig.getGallery_list());
				viewPager.setAdapter(adapter);
				
			} 
			else if(("1".equals(Compress_imagegallerystatus) || "2".equals(Compress_imagegallerystatus)))
			{  
				ViewPagerAdapter_compress adapter = new ViewPagerAdapter_compress(pagermainactivity.this,GalleryConfig.getGallery_list());
			 viewPager.setAdapter(adapter);
				
			}
	
		}	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		 // Codes 200 (logout) and 100 (exit) from a child activity are passed up and close this
		 // one; any other code leaves it open.
		 if(resultCode == 200){
	            setResult(200);
	            finish();
	        }
	        else if(resultCode == 100){
	            setResult(100);
	            finish();
	        }
	    }
	/**
	 * Declared with String parameters but started with execute() and no arguments, so args is
	 * empty. The progress dialog is shown before the request and is dismissed only on the success
	 * path.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		 /**
		  * Stays null on success and is set to "exception" on any failure; doInBackground returns
		  * it and onPostExecute reads the field directly.
		  */
		 String  authenticated;
		int count = 0;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
	        @Override
	        protected void onPreExecute() {
	        // can use UI thread here 
	        	pd = ProgressDialog.show(pagermainactivity.this, "", "Loading...", true, false);
	  }
	        // automatically done on worker thread (separate from UI thread)
	        @Override
	        protected String doInBackground(final String... args) {
	        	 // The action, namespace and method name are written to static fields on every
	        	 // run, before the endpoint is chosen.
	        	 SOAP_ACTION = "http://tempuri.org/PhotoGallery";
	        	 NAMESPACE = "http://tempuri.org/";
	        	 METHOD_NAME = "PhotoGallery";
	        	 
	        		// Example: normal status "2" selects the fixed service URL; normal status "0"
	        		// with compressed status "1" selects compress_imagegallerypath. If neither
	        		// matches, URL keeps whatever value an earlier run left in the static field.
	        		if(("1".equals(Imagegallery_status) || "2".equals(Imagegallery_status)))
	    			{   
	        			URL="http://m.schoolportal.example/webservice/webservice_PhotoGallery.asmx";
	        			System.out.println("URL---*****pathnormal");
	    				
	    			} 
	    			else if(("1".equals(Compress_imagegallerystatus) || "2".equals(Compress_imagegallerystatus)))
	    			{  
	    				
	    				URL=compress_imagegallerypath;
	    				System.out.println("URL---*****"+URL);
	    				
	    			} 
	         
        	// add request
        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
        	// Property names must match the service's parameter names exactly, because ksoap2
        	// serializes them as element names.
        	request.addProperty("ClientId",SchId);
        	request.addProperty("KeyWordId",Keyid);
        	request.addProperty("SessionYear",SESSION);
        	request.addProperty("CategoryId",CategoryID);
        	request.addProperty("KeyWord",KeyName);
        	request.addProperty("Wing",Wing);
        	
       	 	System.out.println("\nSchId="+SchId+"\n Keyid="+Keyid+"\n SESSION="+SESSION+"\n CategoryID="+CategoryID+"\nKeyName="+KeyName+"\n Wing="+Wing);
       	 	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	// dotNet=true makes ksoap2 write namespace-qualified parameter elements, which ASMX
        	// services need in order to bind them.
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request);
            	
                System.out.println("Before try");
        	
        	try {
        		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        		System.out.println("After HttpTransportSE");

				// SOAP_ACTION is sent as the SOAPAction header and must match the action the
				// endpoint expects.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The cast assumes the response is a complex object; a primitive response throws
				// ClassCastException, which the catch below turns into the server error path.
				SoapObject result = (SoapObject)envelope.getResponse(); 
				
				// Each top-level property is one image record, so a count of 3 gives Imageid and
				// Imageurl a length of 3, indexed 0 to 2.
				count = result.getPropertyCount();
				
				Imageid = new String[count];
				Imageurl = new String[count];
				
				System.out.println("count"+count);
				
				int i = 0;

			if (result instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}	
				
				System.out.println("Before HashMap");
				for (i = 0; i < count; i++) 
	         	{    
					soapObject = (SoapObject)result.getProperty(i);
					System.out.println("inside map for loop2");
					// Looking up a missing ImageId or Filepath property throws, which jumps to the
					// catch and leaves the rest of the arrays null.
					Imageid[i]= soapObject.getProperty("ImageId").toString();
					Imageurl[i]= soapObject.getProperty("Filepath").toString();
	         	  }
				
			} catch (Exception e) {
				// Any exception, whether network, parsing or cast, ends up here, and its text is
				// kept only for logging in onPostExecute.
				authenticated="exception";
				exceptiontext = "Exeption in Show SESSION YEAR =" + e.toString();
			}
	
	        return authenticated;  
	        }

	        // can use UI thread here
	        @Override
	        protected void onPostExecute(final String result) {
	        	
	        	// authenticated is only ever null or the literal "exception" assigned in the
	        	// catch, so this reference comparison is true exactly when the request failed.
	        	if(authenticated=="exception")
				{
					System.out.println(exceptiontext);
					AlertDialog.Builder builder=new AlertDialog.Builder(pagermainactivity.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Ok closes the activity without sending a result code back to the
								// caller.
								pagermainactivity.this.finish();
							}
					});
					builder.show();
				}
	        	
	        else{
				//adding images***********************************************
	            
	            getimage();
	            
	            // The dialog is dismissed after getimage, so it stays on screen while the adapter
	            // is being attached.
	            pd.dismiss();
			}
	               
	        }
	   }
	
}
