/*
 * Shows the logged-in user's name and school from the preferences in Home.sp1, fetches a list of
 * wing names from a SOAP web service on a background task, and shows each wing as a radio button.
 * Tapping a button opens ShowImageGalleryYear with that wing's name. onCreate reads the
 * preferences, wires the exit and logout buttons, then starts WorkerTaskWings only when
 * ConnectionDetector reports a connection. The task fills the shared Wing array and its count, and
 * onPostExecute builds the buttons from them. Result codes 200 (logout) and 100 (close) are handed
 * back to the caller through setResult and finish.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryWings extends Activity {
	/**
	 * Static, so they are shared by every instance of this activity; doInBackground assigns them
	 * again on each run before building the request.
	 */
	private static String METHOD_NAME,NAMESPACE,SOAP_ACTION,URL;
	TextView welcomeText,schoolNameText;
	String SchId,firstName,lastName,mobileNum,schoolname,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String StudentCode,TotalChild,StudentRollno,feebillstatus,alertstatus,MsgToSchstatus;
	Boolean loginStatus,GCMPageStatus;
	/**
	 * Written by the worker's doInBackground off the UI thread and read afterwards by
	 * addRadioButtons on the UI thread; its length equals the worker's count.
	 */
	String[] Wing;
	public static String name;
	public static String email;
	ProgressDialog pd;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject soapObject;
	RadioGroup rgroup;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ImageView exitBtn,logoutBtn;
	
	public static String mobilenum;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int SMSStatus=0,TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1;
	String fName,lName,progalertcap,memberType,membertype;
	String FlagBtn;
	static String regId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		/**Exit button **/
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
					finish();
				}
			});
		 
		/** Initializing ConnectionDetector **/ 
    	cd = new ConnectionDetector(getApplicationContext());
    	System.out.println("Internet Connected");
    	
		welcomeText =(TextView)findViewById(R.id.textView1);
        schoolNameText = (TextView)findViewById(R.id.textView2);
        
        /**
		Retrieving values from SharedPreferences
		*/ 
        loginStatus = Home.sp1.getBoolean("login", false);
		  	
			// The fields are read only when the login flag is true; otherwise they keep their
			// default null.
			if(loginStatus)
			{
				firstName =Home.sp1.getString("fName", null);
				lastName =Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				// email is read from the same "mobilenum" key as mobileNum, so the two always hold
				// the same value.
				email = Home.sp1.getString("mobilenum", null);
				category =Home.sp1.getString("category", null);
				System.out.println("category="+category);
				
				ClassName   =Home.sp1.getString("ClassName", null);
				WeekStartDay =Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 =Home.sp1.getString("WeekEnd1", null);
				WeekEnd2 =Home.sp1.getString("WeekEnd2", null);
				WeekEnd3 =Home.sp1.getString("WeekEnd3", null);
				TotalChild =Home.sp1.getString("TotalChild", null);
				StudentRollno =Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
				
				feebillstatus =Home.sp1.getString("feebillstatus", null);
				System.out.println("Status="+feebillstatus);
				
				alertstatus =Home.sp1.getString("alertstatus", null);
				
				MsgToSchstatus =Home.sp1.getString("MsgToSchstatus", null);
				System.out.println("alertStatus="+alertstatus);
				StudentCode =Home.sp1.getString("StudentCode", null);
 				
			}
			System.out.println("schoolname="+schoolname);
			System.out.println("loginStatus SHOW"+loginStatus);
			
			String value = "Welcome "+firstName+" "+lastName;
			System.out.println("firstName"+firstName+"lastName"+lastName);
			welcomeText.setText(value);
			schoolNameText.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			
			/** Logout functionality **/
			logoutBtn=(ImageView)findViewById(R.id.imageView2);
			
			logoutBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										ShowImageGalleryWings.this);
	
								// set dialog message
								alertDialogBuilder
									.setMessage(R.string.logouttext)
									.setCancelable(false)
									.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											// Result 200 tells the calling activity the user
											// logged out, matching the code onActivityResult
											// passes upward from child screens.
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+loginStatus);
											/**
											 * Removing values from SharedPreferences
											 */
											System.out.println("Inside login loginStatus" + loginStatus);
											// The "Login" preferences file is opened directly
											// here, while the values above were read through
											// Home.sp1.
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
											
											// Editor.clear() is applied first at commit, whatever
											// its position, and putString with null removes the
											// key, so after commit the file holds only
											// login=false.
											Ed.clear();
											Ed.commit();
											// Also drops the password held in memory by Home, so
											// it does not outlive the preferences entry.
											Home.pass1 = null;
											System.out.println("before finish" + Home.usr1);
											finish();
										}
									  })
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
		
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
		
								// show it
								alertDialog.show();
								 
							
						}
					});
		/** Network Check **/

		if (!cd.isConnectingToInternet()) {
			
			// Internet Connection is not present
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			// set dialog message
			build
				.setMessage("Please check your internet connection or try again later")
				.setCancelable(false)
			  	.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// if this button is clicked, close
						// current activity
						finish();
					}
				  });
		 
				// create alert dialog
				build.show();
				 
			
		}
		else
		{
			// Reached only when a connection is reported; without one, the dialog's Ok button
			// closes the activity and no request is made.
			workertask = new WorkerTaskWings();
			workertask.execute();
		}
		
		
	}
	
	WorkerTaskWings workertask;
	/**
	 * The String parameters are never read. The result is the authenticated field, which is null
	 * on success and "exception" on any failure. onPostExecute uses it to choose between the error
	 * dialog and the radio list.
	 */
	private class WorkerTaskWings extends AsyncTask<String, Void, String> {
		
		
		String name;
		String exceptiontext;
		String authenticated;
		int count=0;
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		
		
		 @Override
	       protected void onPreExecute() {
			 // Indeterminate and not cancelable, so the screen stays blocked until onPostExecute
			 // dismisses it.
			 pd = ProgressDialog.show(ShowImageGalleryWings.this, "", "Loading...", true,
	                   false);
	           
	       }
		 
		@Override
		protected String doInBackground(String... params) 
		{		
			
			SOAP_ACTION = "http://tempuri.org/PhotoGalleryWing";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGalleryWing";
			URL = "http://m.schoolportal.example/webservice/webservice_PhotoGallery.asmx";
			
			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			
			// Both ClientId and Year are sent the school id.
			request.addProperty("ClientId",SchId);
			request.addProperty("Year", SchId);
			System.out.println("\n UserId="+SchId);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 encode the request in the form .NET asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
     		try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is cast to a SoapObject whose children each carry a "Wing"
				// property; a different shape throws, and the catch below handles it.
				SoapObject response = (SoapObject) envelope.getResponse();
				
				count = response.getPropertyCount();
				// The array is sized to the child count, so for example three children give a Wing
				// array of length 3 and, later, three radio buttons.
				Wing = new String[count];
				
				
				System.out.println("count"+count);
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} 
				else
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					
				}
				
				/**
				 *  Converting SoapObject to String Array 
				 */
				
				System.out.println("Before HashMap");
					
				// getProperty("Wing").toString() throws if a child lacks that property, which
				// sends control to the catch and the error dialog.
				for (int i=0;i<count;i++)
				{
					soapObject=(SoapObject) response.getProperty(i);
					Wing[i] =soapObject.getProperty("Wing").toString();
			     	
				}
				// When the service returns no children, Wing has length 0 and this read throws
				// ArrayIndexOutOfBoundsException. The catch then marks the run as failed, so an
				// empty list shows the server error dialog instead of an empty screen.
				System.out.println("SessionName="+Wing[0]);
				
			
			}
			catch(Exception e){
				// Any exception, whether network, cast or missing property, takes this path and
				// keeps its text only for logging.
				authenticated="exception";
				exceptiontext="Exeption in Show SESSION YEAR ="+e.toString();
				
			}		
			// Stays null on success because nothing else assigns it.
			return authenticated;
			
		}
		@Override
		protected void onPostExecute(String result) {
			// call back method after finishing background process.
			pd.dismiss();
			// The == reference comparison holds here because authenticated is either null or the
			// very same "exception" literal assigned in this class.
			if(authenticated=="exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryWings.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.")
				   		.setCancelable(false)
				   		.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
				   		public void onClick(DialogInterface dialog,int which){
								// if this button is clicked, close
								// current activity
				   			finish();
				   		}
				   		});
				builder.show();	
				
				
				
				
			}
			else
			{ 
				// The group is looked up here, on the UI thread, just before addRadioButtons uses
				// it.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(RadioGroup.VERTICAL);
				System.out.println("inside else of worker");	
				addRadioButtons(count);
				
				
				
				
				
			}

		}

	}//end of worker
	
	/**
	 * 
	 * Dynamically Creating  RadioButton 
	 */
	private void addRadioButtons(int count) {
		// count equals the number of wings read, so rb and Wing have the same length.
		final RadioButton[] rb = new RadioButton[count];
		
		for (int k = 0; k < count; k++) {
			System.out.println("for="+k);
			rb[k] = new RadioButton(this);
			rb[k].setChecked(false);
			rb[k].setText(Wing[k]);
			
			rgroup.addView(rb[k]);
			// Each listener captures its own index k, so every button reports its own wing.
			final int radioOption = k; // as final: required to use inside onClick below.
			rb[k].setOnClickListener(new View.OnClickListener() {
				

				
				public void onClick(View v) {
					int Selectoption = rb[radioOption].getId();
					System.out.println("RadioButton clicked" + Selectoption);
					// The wing name is taken from the button's label, which was set from Wing[k].
					String wingName = rb[radioOption].getText().toString();
					System.out.println("RadioButton clicked"+ wingName);
					Intent intent = new Intent(ShowImageGalleryWings.this,ShowImageGalleryYear.class);
					
					intent.putExtra("Wing",wingName);
					System.out.println("Wing="+wingName);
					
					// Clears the check the tap just made, so the list shows nothing selected when
					// the user returns from the year screen.
					rb[radioOption].setChecked(false);
					// Request code 100 is not checked in onActivityResult, which looks only at the
					// result code.
					startActivityForResult(intent, 100);
					
				}
			});
		}

	}

	/**
	 * 
	 * Passes logout (200) and close (100) results from child activities back up
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// requestCode is ignored. A child returning 200 or 100 makes this activity finish with the
		// same code, so a logout or close started deeper in the chain reaches the caller. Other
		// codes leave this screen open.
		if(resultCode==200)
		{
			setResult(200);
			finish();
			
		}
		if(resultCode==100)
		{
			setResult(100);
			finish();
		}
	}
	

	

}
