/*
 * Shows a school's photo gallery categories as a list of radio buttons. onCreate first reads the
 * signed-in user's details from Home.sp1 and the Session and Wing extras from the launching
 * intent. If the device is online, it starts WorkerTaskCategory, which sends SchId, the session
 * and the wing to the PhotoGalleryCategory SOAP service and fills the shared CategoryId and
 * CategoryName arrays. Its onPostExecute then builds one radio button per category, and a tap
 * opens the next gallery screen for request code 100. Result code 100 (exit) and result code 200
 * (logout) pass back up the chain of screens, so every screen in it closes.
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

/**
 * Activity state lives in package-private fields that the inner task and the click listeners read
 * and write directly, with no synchronisation beyond AsyncTask's own ordering.
 */
public class ShowImagecategory extends Activity {
	
	String SESSIONname,category,firstName=null,lastName= null;
	static String regId;
	String fName,lName;
	String ClassName,StudentRollno;
	String mobileNum;
	public static String mobilenum;
	public static String email,name;
	String schoolname;
	
	String membertype,feebillstatus,alertstatus,MsgToSchstatus;
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String Wing;
	ImageView exitBtn;
	 /**
	  * CategoryId and CategoryName are parallel arrays indexed the same way: entry i of each comes
	  * from the i-th category object in the service response, and addRadioButtons reads both by
	  * that index.
	  */
	 int[] CategoryId;
	 String[] CategoryName;
	 String memberType;
	 static boolean active = false;
	 int totalNews=0;
	int firstIndex=1,lastIndex=15;
	int SMSStatus=0,TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1;
	TextView welcomeText;
	TextView schoolNameText;
	String SchId,progalertcap,StudentCode,TotalChild;
	ImageView logoutBtn;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean loginStatus;
	
	/**
	 * The loop in doInBackground overwrites this on every iteration, so after the task it holds
	 * only the last category object.
	 */
	SoapObject soapObject;
	/**
	 * These endpoint values are static and are only assigned inside doInBackground, so they are
	 * null until the first task runs.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE ;
	private static String METHOD_NAME ;
	private static String URL;
	WorkerTaskCategory workertask;
    ProgressDialog pd;
	Boolean GCMPageStatus;
	 AsyncTask<Void, Void, Void> mRegisterTask;
	 String FlagBtn;
	 RadioGroup rgroup;
		
	
	
	
	 /**
	  * Runs setup in a fixed order: window flags, layout, button listeners, stored user data,
	  * intent extras, and finally the connectivity check that decides whether the category request
	  * starts at all.
	  */
	 @Override

	    public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	        
	        requestWindowFeature(Window.FEATURE_NO_TITLE);    //Will hide the title
	        getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);    //Remove notification bar
	        
	       setContentView(R.layout.imagecategorylayout);
	       
	      
	      
	       System.out.println("inside image category");
	       exitBtn = (ImageView)findViewById(R.id.imageView1);
		 	exitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Result code 100 tells the parent screen to close as well (see
					// onActivityResult), so the exit button unwinds the whole chain of screens.
					setResult(100);
					finish();
					
				}
			});
		 	
		 	cd = new ConnectionDetector(getApplicationContext());
	
			System.out.println("Internet Connected");
			welcomeText=(TextView)findViewById(R.id.textView1);
			schoolNameText=(TextView)findViewById(R.id.textView2);
			
			loginStatus=Home.sp1.getBoolean("login", false);
			
			// If the user is not logged in, none of these fields are read, so firstName, lastName,
			// SchId and the others keep their null values.
			if (loginStatus) {
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				email = Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);

				System.out.println("category=" + category);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
				WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
				TotalChild = Home.sp1.getString("TotalChild", null);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo=" + StudentRollno);

				feebillstatus = Home.sp1.getString("feebillstatus", null);
				System.out.println("Status=" + feebillstatus);
				alertstatus = Home.sp1.getString("alertstatus", null);
				MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
				System.out.println("alertStatus=" + alertstatus);
				StudentCode = Home.sp1.getString("StudentCode", null);

			}
			
			
			 System.out.println("inside Subcat5");
	
	       
	        Intent intent = getIntent();
	 		 //Add extras to get data from the previous page			
	 		  
	 		  	
	 		  Bundle extras = intent.getExtras();
	 	      // Without extras, SESSIONname and Wing stay null, and they are sent to the service
	 	      // as null properties.
	 	      if (extras != null) {
	 	    	  SESSIONname = extras.getString("Session");	    	  
	 	    	 Wing=extras.getString("Wing");
	 	    	 
	 	    	
	 	    	  
	 	      }
	 	      System.out.println("SESSIONnameeeeeeeeee in image garlary="+SESSIONname);
	 	      System.out.println("schoolname="+schoolname);
	 	     System.out.println("loginStatus SHOW"+loginStatus);
	 	      // String concatenation turns null names into the literal text "null", for example
	 	      // "Welcome null null".
	 	      String value="Welcome "+firstName+" "+lastName;
	 		  System.out.println("firstName"+firstName+"lastName"+lastName);
	 		  welcomeText.setText(value);
	 		  schoolNameText.setText(schoolname);
	 		  
	 		  System.out.println("schoolname="+schoolname);
	 		 
	 		 
	 		 logoutBtn=(ImageView)findViewById(R.id.imageView2);
			 // Logout asks for confirmation first; only the OK button changes the stored
			 // preferences.
			 logoutBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowImagecategory.this);
 			 			alertDialogBuilder.setMessage(R.string.logouttext);
 			 			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
 			 			public void onClick(DialogInterface dialog, int id) {
 			 				
 			 				System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							// Result code 200 marks a logout, and onActivityResult in each parent
							// screen forwards it the same way.
							setResult(200);
 			 			System.out.println("loginStatus LOGOUT if"+loginStatus);
							
							System.out.println("Inside login loginStatus"+loginStatus);
							// Ed.clear() together with commit() empties the "Login" preferences
							// file, so the individual null puts above it add nothing beyond the
							// login flag being false or absent.
							SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
							SharedPreferences.Editor Ed = sp.edit();
							 Ed.putString("pwd", null);
							 Ed.putString("usrname",null);
							 Ed.putString("sch", null);
							 Ed.putBoolean("login", false);
							 Ed.putString("fName",null);
							 Ed.putString("lName",null);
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
							 // Also wipes the password that Home keeps in memory, so a cached
							 // value cannot keep the session alive after logout.
							 Home.pass1=null;
								
							 System.out.println("before finish"+Home.usr1);
							 
							
							 finish();
 			 				
 			 			}
					 });
 					 
 			 			// Cancel only closes the dialog, so the login data and the result code
 			 			// stay unchanged.
 			 			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 			 				public void onClick(DialogInterface dialog, int id) {
 			 				dialog.cancel();
 			 			    }
 			 			});

 						// create alert dialog
 						AlertDialog alertDialog = alertDialogBuilder.create();
 						// show it
 						alertDialog.show();
							
						
						
						
					}
					

				});	
			 
			
			
		// When offline, no request is started, and the only way forward is the dialog, which
		// closes the activity.
		if (!cd.isConnectingToInternet()){

			AlertDialog.Builder builder = new AlertDialog.Builder(ShowImagecategory.this);
			 builder.setMessage("Please check your internet connection or try again later");
			 builder.setCancelable(false).setPositiveButton("Ok",
			 new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
					 finish();
				 }
				});
			 builder.show();
			
			
		}
		else
		{
			
			workertask= new WorkerTaskCategory();
			workertask.execute();
			
			
		}
			
	      
	      
	    }
	 
	  /**
	   * Runs the SOAP call off the UI thread and hands the outcome to the UI thread through the
	   * count field and the authenticated flag; onPostExecute runs only after doInBackground has
	   * returned.
	   */
	  private class WorkerTaskCategory extends AsyncTask<String, Void, String> {
		    
		   
		    /**
		     * Set in doInBackground and read in onPostExecute to decide how many radio buttons to
		     * build.
		     */
		    int count=0;
		    ArrayList< HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		    HashMap<String, String> map = new HashMap<String, String>();
		    String name,exceptiontext;
		    String authenticated;
		    
		    @Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled, which blocks the screen until onPostExecute
				// dismisses it.
				pd = ProgressDialog.show(ShowImagecategory.this, "", "Loading...", true, false);
			}
		 
		    @Override
		    protected String doInBackground(String... args) {
		    	SOAP_ACTION = "http://tempuri.org/PhotoGalleryCategory";
		      	NAMESPACE = "http://tempuri.org/";	
		      		
		        METHOD_NAME = "PhotoGalleryCategory";		
		        
		        URL = "http://m.schoolportal.example/webservice/webservice_PhotoGallery.asmx";
		 
		        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		        
		       
		        // All three properties come from fields filled in onCreate, so the task must start
		        // after the preferences and the extras have been read.
		        request.addProperty("ClientId",SchId);
		        
		        request.addProperty("SessionYear",SESSIONname);
		        
		        request.addProperty("Wing",Wing);
		        
		        System.out.println("\n UserId="+SchId+"SessionYear="+SESSIONname+"\n Wing="+Wing);
		 
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 
		        // Makes ksoap2 encode the envelope in the form that ASP.NET .asmx services expect.
		        envelope.dotNet = true;
		 
		        envelope.setOutputSoapObject(request);
		 
		        System.out.println("Before try");
		        try {
		 
		            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		 
		            System.out.println("After HttpTransportSE");
		            
		            androidHttpTransport.call(SOAP_ACTION, envelope);
		            
		            System.out.println("After HttpTransportSE");
		 
		            // If the response is not a SoapObject, this cast throws, and the catch below
		            // reports it as a server error.
		            SoapObject response = (SoapObject)envelope.getResponse();
		            
		          
		             count = response.getPropertyCount();
		             
		             // The arrays are sized from the response's property count, which keeps every
		             // index in the loop below within bounds.
		             CategoryId = new int[count];
		        	 CategoryName = new String[count];
		           	  System.out.println("count"+count);
		           	if (!(response instanceof SoapObject)) {
            			 System.out.println("sahkajshk");
            		}    
						else
						{
						 System.out.println("xxxxxxxxxxxxSHOWSMS");
						}   
		            
		        
		            System.out.println("Before HashMap");
		            
		           
		         

		            for (int i = 0; i < count; i++) {
		            	
		            	soapObject = (SoapObject) response.getProperty(i);	// Assign it to fresh SoapObject
		            
		            // A CategoryID that is not numeric makes parseInt throw NumberFormatException,
		            // and that also ends in the exception branch.
		            CategoryId[i]= Integer.parseInt(soapObject.getProperty("CategoryID").toString());
		            CategoryName[i]= soapObject.getProperty("Category").toString();
	
					}
		               
		           
		            // With an empty response, count is 0 and indexing [0] throws, so an empty
		            // category list also produces the server error dialog.
		            System.out.println("CategoryId="+CategoryId[0]+"CategoryName="+CategoryName[0]);
		           
		        } catch (Exception e) {
		        	
		        	authenticated = "exception";

					exceptiontext = "Exeption in Show SMS "
							+ e.toString();
		        }
		 
		        // On success nothing assigns authenticated, so the method returns null, and only
		        // the catch sets the "exception" marker.
		        return authenticated;
		    }
		
		    protected void onPostExecute(String result) {
    			
    			// The progress dialog is dismissed before either branch runs, so it closes on both
    			// success and failure.
    			pd.dismiss();

    			if (authenticated == "exception") {

    				System.out.println(exceptiontext);
    				// On failure the user can only acknowledge the error, and Ok closes this
    				// screen without setting a result code.
    				AlertDialog.Builder builder = new AlertDialog.Builder(
    						ShowImagecategory.this);
    				builder.setIcon(R.drawable.errorred);
    				builder.setTitle("Server Error");
    				builder.setMessage("Unable to connect to server, please contact the school.");

    				builder.setCancelable(false).setPositiveButton(
    						"Ok",
    						new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,
    									int which) {
    							finish();
    							
    							}

    							
    						});
    				builder.show();

    			} else {

		// The radio group comes from the layout, so it is looked up here on the UI thread, after
		// the data has arrived.
		rgroup=(RadioGroup)findViewById(R.id.optionRadioGroup);
		rgroup.setOrientation(RadioGroup.VERTICAL);
		System.out.println("inside else of worker");
		addRadioButtons(count);
		
		}

    			}
		    }
	  
	  /**
	   * Builds number buttons from the shared arrays, so number must not exceed the arrays'
	   * length; onPostExecute passes count, which matches that length.
	   */
	  private void addRadioButtons(int number) {
			for (int row = 0; row < number; row++) {
				System.out.println("for="+row);

				final RadioButton radioButton = new RadioButton(this);
				radioButton.setChecked(false);
				radioButton.setText(CategoryName[row]);

				// The view id holds the server's category id, so the click handler recovers it
				// with getId. For example, a category with CategoryID 7 becomes a button with id
				// 7.
				radioButton.setId(CategoryId[row]);
				System.out.println("Integer.parseInt(CategoryId[i])="+CategoryId[row]);

				rgroup.addView(radioButton);
				radioButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Schools 48 and 49 go to ShowImageGalleryYear; every other school goes to
						// ShowImagesubCategory. Both paths pass the same four extras.
						if(SchId.equals("48") || SchId.equals("49"))
						{
							int Selectoption = radioButton.getId();
							System.out.println("RadioButton clicked" + Selectoption);

							String selectName=radioButton.getText().toString();
							System.out.println("RadioButton clicked" + selectName);
							Intent intent = new Intent(ShowImagecategory.this,
									ShowImageGalleryYear.class);
							
						    intent.putExtra("Session", SESSIONname);
						    intent.putExtra("CATid", Selectoption);
						    intent.putExtra("CATNAME", selectName);
						    intent.putExtra("Wing",Wing);
							System.out.println("CategoryId="+Selectoption);
							
							// Unchecking the button before leaving means that coming back shows no
							// category selected, so tapping the same category again still fires.
							radioButton.setChecked(false);
							startActivityForResult(intent, 100);
						}
						else
						{
							int Selectoption = radioButton.getId();
							System.out.println("RadioButton clicked" + Selectoption);

							String selectName=radioButton.getText().toString();
							System.out.println("RadioButton clicked" + selectName);
							Intent intent = new Intent(ShowImagecategory.this,
									ShowImagesubCategory.class);
							
						    intent.putExtra("Session", SESSIONname);
						    intent.putExtra("CATid", Selectoption);
						    intent.putExtra("CATNAME", selectName);
						    intent.putExtra("Wing",Wing);
							System.out.println("CategoryId="+Selectoption);
							
							radioButton.setChecked(false);
							startActivityForResult(intent, 100);
						}
						
					}
				});
			}

		}

	 /**
	  * Forwards the exit (100) and logout (200) codes from child screens and closes this one. Any
	  * other result leaves this screen open.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			if(resultCode==200){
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
