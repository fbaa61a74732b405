/*
 * Shows the school-year sessions of a photo gallery as radio buttons and opens the next gallery
 * screen for the year the user taps. onCreate reads the logged-in user from Home.sp1 and the
 * "Wing" extra. For client ids 48 and 49 it also reads the "CATid" extra. It wires the exit and
 * logout buttons and starts WorkerTaskYear only when a connection is present. The task calls the
 * PhotoGallerySessionYear SOAP method off the UI thread and fills SessionName and count.
 * onPostExecute then shows a server-error dialog or builds one radio button per year. Result codes
 * 100 and 200 from this screen, and from the screens it starts, are passed back up so callers
 * close too.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryYear extends Activity {

	TextView welcomeText,schoolNameText;
	static String regId;
	/**
	 * Holds the task started at the end of onCreate when a connection is present.
	 */
	WorkerTaskYear workertask;
	/**
	 * Loading dialog shown in WorkerTaskYear.onPreExecute and dismissed in onPostExecute, so the
	 * two steps share it through this field.
	 */
	ProgressDialog pd;
  /**
   * SOAP endpoint settings. They are static and are assigned at the start of every doInBackground
   * run, before the request is built.
   */
  private static String NAMESPACE;
  private static String URL;
  private static String SOAP_ACTION;
  private static String METHOD_NAME;
  public static String name;  
  public static String email;
  public static String mobilenum;
	static boolean active = false;

	AlertDialogManager alert = new AlertDialogManager();
	 ConnectionDetector cd;	
	 String progalertcap;
	 String feebillstatus,alertstatus,MsgToSchstatus;
	
	  String SchId;
	  String lastName;
	  String firstName;
	  String mobileNum ;
	  String schoolname;
	  String StudentRollno;
	  String StudentCode;
	  String category;
	   SoapObject soapObject; 
	   String ClassName;
	   String WeekStartDay;
	   String WeekEnd1;
	   String WeekEnd2;
	   String WeekEnd3;
	   String TotalChild;
	   String memberType;
	   String membertype;
	   /**
	    * Category id taken from the "CATid" extra. It is forwarded under the same key when a year
	    * is tapped for client ids 48 or 49.
	    */
	   int CategoryID;
	   String lName;
       String fName;
       
       Boolean loginStatus;
	ImageView exitBtn;
	ImageView logoutBtn;
	  AsyncTask<Void, Void, Void> mRegisterTask;
	  /**
	   * The "Wing" extra. It is sent to the service and forwarded to whichever screen a tapped
	   * year opens.
	   */
	  String WING;
	String FlagBtn;	
	 Boolean GCMPageStatus;
	 /**
	  * Looked up only in onPostExecute on success. addRadioButtons adds to it, so that lookup must
	  * come first.
	  */
	 RadioGroup rgroup;
	 /**
	  * Years returned by the service. The array is sized to the raw property count, but only the
	  * first count entries are filled and shown.
	  */
	 String[] SessionName;
	
	int totalNews=0;
	int firstIndex=1;
	int lastIndex=15;
	int SMSStatus=0;
	int TTstatus=1;
	int NewsStatus=1;
	 int msgtoSch=1;
	  int progressalert=1;
	  int assignStatus=1;
	  int gallerystatus=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		 exitBtn=(ImageView) findViewById(R.id.imageView1);
		
			// Exit returns result 100, so every screen below this one also finishes through its
			// onActivityResult.
			exitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					setResult(100);
					finish();

				}
			});
			
			//Network Connectivity details
			cd=new ConnectionDetector(getApplicationContext());
			System.out.println("Internet Connected");
       welcomeText=(TextView)findViewById(R.id.textView1);	
       schoolNameText=(TextView)findViewById(R.id.textView2);	
       
      // Session values are loaded only when the stored login flag is true. Otherwise these fields
      // keep their null defaults.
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
         // The gallery path is read from IndexPage.sp and only logged.
         String imagegallerypath=IndexPage.sp.getString("Imagegallery_compresspath", null);
		         System.out.println("imagegallerypathimagegallerypath------**"+imagegallerypath);

      }
      
      Intent intent =  getIntent();
      Bundle extras = intent.getExtras();
   		// Without extras, WING keeps its null default.
   		if (extras != null) {
   			
   			WING = extras.getString("Wing");
   			
   		}
   		
   		// Only client ids "48" and "49" take a category id from the intent. For every other client
   		// CategoryID stays 0, and that 0 is still sent as WingId.
   		if(SchId.equals("48")||SchId.equals("49")){
   			 intent =  getIntent();
   		       extras = intent.getExtras();
   		       if (extras != null) {
   		   			
   		   			CategoryID = extras.getInt("CATid");
   		   			
   		   		}
   		}
   		
   	    System.out.println("schoolname="+schoolname);
		
     System.out.println("loginStatus SHOW"+loginStatus);

        String value = "Welcome "+ firstName+ " " + lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
        
		 logoutBtn=(ImageView)findViewById(R.id.imageView2);
			
		 // Logout asks for confirmation first. Cancel only closes the dialog and leaves the
		 // session in place.
		 logoutBtn.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ShowImageGalleryYear.this);
					  
					alertDialogBuilder.
								setMessage(R.string.logouttext);
							
							alertDialogBuilder.setCancelable(false).setPositiveButton(
									"OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											
											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
										
													// Result 200 tells the calling screen that the user
													// logged out, so it closes as well.
													setResult(200);
												
													System.out.println("loginStatus LOGOUT if"+loginStatus);
													
													System.out.println("Inside login loginStatus"+loginStatus);
													
															// The net effect is an empty "Login" file. On
															// commit, Editor.clear() is applied before the puts
															// whatever the call order, and putting null removes
															// a key anyway.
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
												            // commit writes synchronously, so the preferences
												            // are already empty when finish runs.
												            Ed.commit();
												            Home.pass1 = null;
												            System.out.println("before finish"+Home.usr1);
					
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
			
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
		 
							// show it
							alertDialog.show();
					
				}
			});
	
	 		    // Without a connection the task never starts. The dialog cannot be cancelled, and
	 		    // its Ok closes the screen.
	 		    if (!cd.isConnectingToInternet()) {
			    	
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowImageGalleryYear.this);
					builder.setMessage("Please check your internet connection or try again later");
					
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.show();
				} else {
					
					workertask=new WorkerTaskYear();
					workertask.execute();
				}   
	
	}
            
	/**
	 * Adds count buttons labelled SessionName[0] to SessionName[count-1] to rgroup. The compaction
	 * in doInBackground leaves exactly those entries filled. With count 0, no button is added.
	 */
	private void addRadioButtons(int count) {
		
		for(int i = 0; i < count; i++){
			System.out.println("for="+i);
			
		  RadioButton  radioButton = new RadioButton(this); 
		    radioButton.setChecked(false);
		    radioButton.setText(SessionName[i]);
		    rgroup.addView(radioButton);
		
            // Each listener captures its own button, so the label read on click is that button's
            // year.
            radioButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {

                	// The client id picks the next screen. These eight ids open
                	// ShowImagesubCategory without a category id. Ids 48 and 49 open it with
                	// CATid, and every other id opens ShowImagecategory.
                	if(SchId.equals("64")||SchId.equals("12")||SchId.equals("14")||SchId.equals("16")||SchId.equals("47")||SchId.equals("46")||SchId.equals("61")||SchId.equals("38")){

            		// The button id is only logged; the year text is what gets passed on.
            		int Selectoption = radioButton.getId();
            		System.out.println("RadioButton clicked" + Selectoption);
            		String SESSIONName=radioButton.getText().toString();
            		System.out.println("RadioButton clicked" + SESSIONName);
		                  Intent intent = new Intent(ShowImageGalleryYear.this,
							 		ShowImagesubCategory.class);
                        intent.putExtra("Session", SESSIONName);
				        intent.putExtra("Wing", WING);
                        
                       // The button is unchecked before leaving, so no year is shown as selected
                       // when the user comes back.
                       radioButton.setChecked(false);
				 	    // Request code 100. onActivityResult looks only at the result code, not
				 	    // the request code.
				 	    startActivityForResult(intent, 100);
                
                }else if(SchId.equals("48")||SchId.equals("49")){
		    		int Selectoption = radioButton.getId();
            		System.out.println("RadioButton clicked" + Selectoption);
            		String SESSIONName=radioButton.getText().toString();
            		System.out.println("RadioButton clicked" + SESSIONName);
	                  Intent intent = new Intent(ShowImageGalleryYear.this,
		                    ShowImagesubCategory.class);
                 intent.putExtra("Session", SESSIONName);
		        intent.putExtra("Wing", WING);
                  intent.putExtra("CATid", CategoryID);
                 radioButton.setChecked(false);
		 	    startActivityForResult(intent, 100);
				
				}else{
		    		
		    		int Selectoption = radioButton.getId();
            		System.out.println("RadioButton clicked" + Selectoption);
            		String SESSIONName=radioButton.getText().toString();
            		System.out.println("RadioButton clicked" + SESSIONName);
	                  Intent intent = new Intent(ShowImageGalleryYear.this,
		                 ShowImagecategory.class);
                      intent.putExtra("Session", SESSIONName);
		              intent.putExtra("Wing", WING);
                      radioButton.setChecked(false);
		 	          startActivityForResult(intent, 100);
                }
			}
		});
		}
	}

	/**
	 * Passes 200 (logout) or 100 (exit) back to this screen's caller and finishes. Any other
	 * result code leaves this screen open.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {		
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

	/**
	 * Runs with no arguments. Its String result is the authenticated field: null on success and
	 * "exception" after any failure. onPostExecute reads the field, not the parameter.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Starts as the raw property count and ends as the number of non-empty years, which
		 * addRadioButtons uses.
		 */
		int count=0;
		
		 String name;
	     String exceptiontext;
	     String authenticated;
		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancellable, so the user cannot back out while the call runs.
			pd = ProgressDialog.show(ShowImageGalleryYear.this, "", "Loading...",
					true, false);
		   
		}

		@Override
		protected String doInBackground(String... params) {
            
            SOAP_ACTION="http://tempuri.org/PhotoGallerySessionYear";
            NAMESPACE="http://tempuri.org/";
            METHOD_NAME="PhotoGallerySessionYear";
            URL="http://m.schoolportal.example/webservice/webservice_PhotoGallery.asmx";
            
             // Sent parameters are ClientId = SchId, WingId = CategoryID and Wing = the "Wing"
             // extra, which is null when the intent carries none.
             SoapObject  request=new SoapObject( NAMESPACE,METHOD_NAME);
   		     request.addProperty("ClientId", SchId);
   		     request.addProperty("WingId", CategoryID);
   		     request.addProperty("Wing", WING);
 		    System.out.println("\n UserId="+SchId+"\n WING="+WING+"\n WingId="+CategoryID);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request the way an ASP.NET .asmx service
            // expects.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            
            System.out.println("Before try");
         try{  
               
               HttpTransportSE androidHttpTransport=new HttpTransportSE(URL);
               System.out.println("After HttpTransportSE");
               // This is a blocking network call. It is allowed here because doInBackground runs
               // off the UI thread.
               androidHttpTransport.call(SOAP_ACTION, envelope);
               System.out.println("After HttpTransportSE");
               // A response that is not a SoapObject fails this cast and goes to the catch below.
               SoapObject response =(SoapObject) envelope.getResponse();
               
               count = response.getPropertyCount();
               // Sized for every returned row, including empty ones, before the loop drops them.
               SessionName=new String[count];
 			       
                System.out.println("count"+count);
                if (!(response instanceof SoapObject))	
			      {                        
				
			       System.out.println("sahkajshk");}
			    else {
				
				     System.out.println("xxxxxxxxxxxxSHOWSMS");
			      }

				System.out.println("Before HashMap");
				
				for (int i = 0; i < SessionName.length; i++) {
					
					 soapObject = (SoapObject) response
		   							.getProperty(i);
					 
					 // A SessionYear that prints as "anyType{}" is an empty value. Count drops by
					 // one and later rows move up past it, so the first count entries hold the
					 // non-empty years in order.
					 if(soapObject.getProperty("SessionYear").toString().equals("anyType{}")){
						count=count-1;
						
					}else{
						// Worked example: with three rows where the second is empty, length is 3.
						// Row 0 goes to index 0-(3-3)=0. Row 1 drops count to 2. Row 2 goes to
						// index 2-(3-2)=1, and index 2 stays null.
						SessionName[i-(SessionName.length-count)]=soapObject.getProperty("SessionYear").toString();							
						
					}
				}
				
				// With an empty response the array has length zero, so this read throws and the
				// catch turns it into the server-error path. If every row is empty, it just prints
				// null.
				System.out.println("SessionName="+SessionName[0]);

		}catch(Exception e)
		{				
				// Any failure in the call, the casts or the loop ends here. SessionName may be
				// partly filled, but the error path never reads it.
				authenticated="exception";
				exceptiontext="Exeption in Show SESSION YEAR ="+e.toString();	
		}		
			return authenticated;
		}

		@Override
        protected void onPostExecute(String result) {
			pd.dismiss();
			
			// Comparing references works because the catch assigned this same string literal, and
			// the field is null otherwise.
			if(authenticated=="exception")
			{
				System.out.println(exceptiontext);
			
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryYear.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.show();
			}	 
			else
			{
				// Vertical orientation stacks one year per row.
				rgroup=(RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
		         System.out.println("inside else of worker");
		         addRadioButtons(count);
				
			}				
		}
	}
}
