/*
 * Shows a logged-in user's list of alerts. It reads the user's details from the saved login
 * preferences or from the launching intent, and caches alert rows in MyAlertDataBaseManager. It
 * fetches fresh rows from a SOAP service on a background WorkerTask. In onCreate the cached list
 * is shown first, and WorkerTask's onPostExecute then replaces the list and rewrites the cache.
 * The activity and the task share the outer fields SchId, mobileNum, firstIndex, lastIndex,
 * counter_sms, StudentCode and dataBaseMan. The exit, back and logout actions all finish the
 * activity, and logout also wipes the stored login data and returns result code 200.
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

/**
 * Full-screen activity whose list rows use the keys "train", "to" and "from", bound to
 * R.id.column5, column1 and column2 everywhere a SimpleAdapter is built.
 */
public class  ShowAlert extends Activity{
			SoapObject soapObject ;
			 SoapObject result;
			String firstName;			
			/**
			 * Filled in onCreate from either the stored preferences or the intent extras;
			 * WeekEnd2, WeekEnd3 and membertype are not assigned in the code shown.
			 */
			String	lastName,WeekStartDay,WeekEnd1,WeekEnd3,WeekEnd2,SchId,schoolname,category,mobileNum,ClassName,Studentid,membertype,memberType;
			
		    String fName,lName;
			private Handler myHandler= new Handler();
			// Progress Dialog
			 ProgressDialog pd;

			 AsyncTask<Void, Void, Void> mRegisterTask;
			     
			 /**
			  * Only the first-load path checks it: while it is 0, onPostExecute replaces the
			  * cached rows, and nothing here increments it.
			  */
			 int counter_sms;
			
		     ConnectionDetector cd;
		     
		     Boolean GCMPageStatus,loginStatus;
			 public static String name;
			 /**
			  * Static so the anonymous dialog listeners and WorkerTask can reach the same cache
			  * instance; it is recreated on every onCreate.
			  */
			 static MyAlertDataBaseManager dataBaseMan;
			 public static String mobilenum;
			 public static  String email;
			 public static  String StudentCode;
			 /**
			  * Assigned inside WorkerTask.doInBackground on each run, just before the request is
			  * built.
			  */
			 private static String SOAP_ACTION;
			 private static String NAMESPACE;
			 private static String METHOD_NAME;
			 private static String URL;
			  		 		  		
				  private ProgressBar progressBar;
				  private static int myProgress = 0;

				  WorkerTask worker;
			AlertDialogManager alert = new AlertDialogManager();
			 /**
			  * firstIndex and lastIndex are the paging window sent as StartIndex and LastIndex, 1
			  * to 25. totalSMS is overwritten with the AlertCount of each returned row, so it ends
			  * holding the last row's value.
			  */
			 int totalSMS=0,firstIndex=1,lastIndex= 25;	
			 
			 String StdCode="",StdClass="",Stdrollno="";
			 ImageView exitBtn;
			 Button news;
			 static boolean active = false;
			 static String regId;
			 ImageView logoutBtn;
			 	
			 TextView welcomeText,schoolNameText,head;
			/**
			 * Chooses the source of the user details from the "login" flag, wires the exit and
			 * logout buttons, then shows cached alerts and, when online, starts WorkerTask to
			 * refresh them.
			 */
			@Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
				
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        setContentView(R.layout.alertlayout);	
		       System.out.println("before imgbtn");
		        welcomeText=(TextView)findViewById(R.id.textView1);
		        schoolNameText=(TextView)findViewById(R.id.textView2);
		        head=(TextView)findViewById(R.id.head_time);
			   
			   // Home.sp1 is read without a null check, so Home must have set it before this
			   // activity starts.
			   loginStatus=Home.sp1.getBoolean("login", false);

		       	              
		       // When logged in, missing keys come back as null and are later shown literally, for
		       // example "Welcome null null".
		       if(loginStatus==true){
		    	   
		    	   /*getting details from shared preferences*/
		    	   firstName=Home.sp1.getString("fName", null);
		    	   lastName=Home.sp1.getString("lName", null);
		    	   mobileNum=Home.sp1.getString("mobilenum", null);
		    	   SchId=Home.sp1.getString("SchId", null);
		    	   schoolname=Home.sp1.getString("sch", null);
		    	   name=Home.sp1.getString("usrname", null);
		    	   email=Home.sp1.getString("mobilenum", null);
		    	  
		    	   category=Home.sp1.getString("category", null);
		    	   ClassName=Home.sp1.getString("ClassName", null);
		    	  
			   	      	   
		    	   WeekStartDay=Home.sp1.getString("WeekStartDay", null);
		    	   WeekEnd1=Home.sp1.getString("WeekEnd1", null);
		    	   // Parent Information
		    	   StudentCode=Home.sp1.getString("StudentCode", null);
		    	   System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		    	   Studentid=Home.sp1.getString("Studentid", null);
			   	   System.out.println("StudentidStudentidStudentidStudentidStudentidStudentid="+Studentid);

		    	  	                
		                  	                
		       }else {
		    	   	// Without the login flag, the caller must supply extras; a null Bundle here
		    	   	// would throw on the first getString.
		    	   	Intent intent=getIntent();
					Bundle extras=intent.getExtras();
					firstName=extras.getString("firstname");
					lastName=extras.getString("lastname");
					mobileNum=extras.getString("mobile");
					SchId=extras.getString("SchId");
					schoolname=extras.getString("sch");
					name=extras.getString("usrname");
				    email=extras.getString("mobile");  // email holds the phone number
		       }
		        
		        // exit button
		        exitBtn=(ImageView)findViewById(R.id.imageView1);		        
		        // Exit only finishes this screen; the stored login is left unchanged.
		        exitBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						System.out.println("inside imgbtn");
						finish();

						
					}
				});
		        
		        System.out.println("after imgbtn");
		        ///////////Logout Code///////////////////////////
		 		logoutBtn = (ImageView)findViewById(R.id.imageView2);
		 		 // Logout asks for confirmation; Cancel dismisses the dialog and keeps the
		 		 // session.
		 		 logoutBtn.setOnClickListener(new View.OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
		 				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowAlert.this);
					 			 
					 			// set dialog message
					 			alertDialogBuilder
					 				.setMessage(R.string.logouttext)
					 				.setCancelable(false)
					 				
					 				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					 					public void onClick(DialogInterface dialog,int id) {
					 						// if this button is clicked, close
					 						// current activity
					 						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											// Result code 200 is what onActivityResult below
											// reacts to, so an activity that started this one for
											// a result can close too.
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+loginStatus);
											/*********************************************************/
											/*********Clearing the stored login******/
											SharedPreferences sp=null;
											System.out.println("Inside login loginStatus"+loginStatus);
											// The "Login" preferences file is the one the logout
											// code clears.
											sp = getSharedPreferences("Login",MODE_PRIVATE);
											SharedPreferences.Editor Ed=sp.edit();
											
											Ed.putString("pwd",null);
											Ed.putString("usrname",null);
											Ed.putString("sch", null);
											Ed.putBoolean("login",false);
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
											// parent information
											Ed.putString("StudentCode", null);
											
											Ed.putString("classteacherStatus", null);
											// SharedPreferences.Editor applies clear() before the
											// puts whatever the call order, and putString with
											// null removes a key, so after commit only login=false
											// remains in the file.
											Ed.clear();
											Ed.commit();
											Home.pass1=null;
											
											/*********************************************************/
											System.out.println("before finish"+Home.usr1);
											finish();
					 					}
					 				  })
					 				
					 				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					 					public void onClick(DialogInterface dialog,int id) {
					 						// if this button is clicked, just close
					 						// the dialog box and do nothing
					 						dialog.cancel();
					 					}
					 				});
					 			 
					 				// create alert dialog
					 				AlertDialog alertDialog = alertDialogBuilder.create();
					 			 
					 				// show it
					 				alertDialog.show();
		 				
		 				
		 			}
		 		});
			 		
		       
		        
		        //////////Main code /////////////////////////////////
			System.out.println("Inside SHOwalert");
			System.out.println("schoolname="+schoolname);
			
			/*********************************************************/
			//for displaying name and school name on alert
			
			System.out.println("name+Phone="+name+"/"+email);
			System.out.println("loginStatus SHOW"+loginStatus);
			
			// Built from firstName and lastName, which came from preferences or extras depending
			// on the branch above.
			String value = "Welcome "+firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
			
			/********************************************************/
			System.out.println("schoolname=" + schoolname);
								 
    	dataBaseMan= new MyAlertDataBaseManager(getApplicationContext());
    	
        cd = new ConnectionDetector(getApplicationContext());

        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
        	Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
        	System.out.println("internet is not connected");
        	ListView list = (ListView) findViewById(R.id.mylist);
    		ArrayList<HashMap<String, String>> mylst = new ArrayList<HashMap<String, String>>();
			// Both cache reads happen before the size check, so listtime is fetched even when
			// there are no rows.
			mylst = dataBaseMan.selectALERT();
			String listtime = dataBaseMan.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);

		      // With no cached rows and no network there is nothing to show, so the only button
		      // closes the activity.
		      if(mylst.size() == 0)
		      {
		    	  head.setText("Internet is not connected");
		    	  System.out.println("mylst.size()()()()()="+mylst.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowAlert.this);
	    			builder.setMessage("Please check your internet connection.");
	    			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    			@Override
					public void onClick(DialogInterface dialog, int which) {
						ShowAlert.this.finish();
					}
				});
				builder.show();
				
			}else {
				
				// Shows the day/month/year text that onPostExecute stored with each row at its
				// last refresh.
				head.setText("Last Update "+listtime);
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylst, R.layout.alertlistrow, new String[] { "train", "to", "from" }, new int[] { R.id.column5,R.id.column1, R.id.column2 });

						list.setAdapter(mSchedule);
			}

        } 
             
        else
        {

        	System.out.println("inside net is connected");
        	ListView list = (ListView) findViewById(R.id.mylist);
    	
    		ArrayList<HashMap<String, String>> mylst = new ArrayList<HashMap<String, String>>();
    		mylst = dataBaseMan.selectALERT();
    		String listtime = dataBaseMan.SelectTIME();
    		System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
    		
	      // Online with cached rows: they are displayed at once and then refreshed in the
	      // background.
	      if(mylst.size() > 0)
	      {
	    	
				head.setText("Last Update"+listtime);
    		
	    	  SimpleAdapter mSchedule = new SimpleAdapter(this, mylst, R.layout.alertlistrow, new String[] { "train", "to", "from" }, new int[] { R.id.column5,R.id.column1, R.id.column2 });

					list.setAdapter(mSchedule);
					// progressBar is assigned here and in the empty-cache branch; onPostExecute
					// hides it and relies on one of these paths having set it.
					myProgress=0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					 progressBar.setVisibility(View.VISIBLE);
					 
					 worker= new WorkerTask();
					 // Passes the paging window as strings; doInBackground parses them with
					 // Integer.parseInt.
					 worker.execute(SchId,mobileNum,String.valueOf(firstIndex), String.valueOf(lastIndex));
	      }
	      else
	      {

				// Empty cache: the header gets today's date instead of a stored one.
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				// Calendar.MONTH is zero-based, so a MONTH value of 2 becomes 3 before formatting
				// as day/month/year.
				month++;
				int year =cal.get(Calendar.YEAR);
	    	  String time = "";
	    	
			time = String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
			// Resets the first-load marker so the fetched rows are written to the cache.
			counter_sms=0;
			head.setText("Last Update "+time);
			
	    		System.out.println("inside else of internet is connected");
	    		myProgress=0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				 progressBar.setVisibility(View.VISIBLE);
				 
				 worker= new WorkerTask();
				 worker.execute(SchId,mobileNum,String.valueOf(firstIndex), String.valueOf(lastIndex));
			
	    }
    }
        		 
    }
	
	/**
	 * Finishes this activity when a child activity returns 200, passing a logout back down the
	 * stack.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==200)
		{finish();}
	}
	
	/**
	 * Back behaves exactly like the exit button.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
	}

	/**
	 * Cancelling with interruption stops the pending request; a cancelled AsyncTask does not call
	 * onPostExecute, so it never touches views or the database after destruction.
	 */
	@Override
	protected void onDestroy() {
		// worker stays null on the offline path, which the null check covers.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}
		
  /**
   * Calls the "Alert" SOAP method off the main thread, turns each response row into a list map,
   * then on the main thread either shows "no alert", shows a server error, or shows and caches the
   * rows.
   */
  private class WorkerTask extends AsyncTask<String, Void, String>{
		
		/**
		 * startindex and lastindex receive the parsed params, but the request itself is built from
		 * the outer SchId, firstIndex and lastIndex.
		 */
		String schoolid;
		 String mobileNum;
		 int startindex;
		 int lastindex;
		 /**
		  * Stays null on success and becomes "exception" only in the catch block below.
		  */
		 String authenticated;
		 String  exceptiontext;
		 
	int count = 0;
	/**
	 * Only slot 0 is written, once per row, so after the loop it holds the Sms of the last row, or
	 * null if none arrived.
	 */
	String[] BlankTest = new String[5];
	
	 /**
	  * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after
	  * doInBackground returns.
	  */
	 ArrayList<HashMap<String, String>> mylst = new ArrayList<HashMap<String, String>>();
	 ArrayList<HashMap<String, String>> mylst1 = new ArrayList<HashMap<String, String>>();
		
		@Override
		protected void onPreExecute() {
				
				
		}
		
		/* below funtion calling web service*/
		@Override
		protected String doInBackground(String... params) {
		
			// params order must match execute(): school id, mobile number, start index, last
			// index; a non-numeric index throws NumberFormatException here, before the try block.
			schoolid=params[0];
			mobileNum=params[1];
			startindex=Integer.parseInt(params[2]);
			lastindex=Integer.parseInt(params[3]);
			
			 SOAP_ACTION = "http://tempuri.org/Alert";
			 NAMESPACE = "http://tempuri.org/";
			 METHOD_NAME = "Alert";
			 URL = "https://m.school-portal.example/webservice/webservice_timetable.asmx";
			 
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 request.addProperty("Id",SchId);
		
			 request.addProperty("MobileNo",mobileNum);
			 request.addProperty("StartIndex",firstIndex);
			 request.addProperty("LastIndex",lastIndex);
			 

			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					 SoapEnvelope.VER11);
			 // dotNet mode makes ksoap2 serialise the request the way ASP.NET .asmx services
			 // expect.
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 System.out.println("\n Id="+SchId
				 		+ "\n MobileNo =" + mobileNum+ "\n StartIndex ="
						+ firstIndex + "\nLastIndex= " + lastIndex);
			// making object of call
				System.out.println("Before try");
				// Any failure in the call or in parsing, such as a missing property or a bad
				// AlertCount, lands in the single catch, and rows added before the failure stay in
				// mylst.
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					//using soap object to get result
					SoapObject response = (SoapObject) envelope.getResponse();
					// Getting count
					count = response.getPropertyCount();
					 System.out.println("count"+count);

					 if (!(response instanceof SoapObject)) {
						System.out.println("sahkajshk");

						} else {
							System.out.println("xxxxxxxxxxxxSHOWSMS");
							
						}
					/*********************************************Checking SMS ******************************************/
					
					System.out.println("Before HashMap");
					HashMap<String, String> map = new HashMap<String, String>();
					System.out.println("after HashMap");
					
					for (int i = 0; i < count; i++) {
					
						System.out.println("inside for");
						// Each child is cast to SoapObject; a primitive child would throw
						// ClassCastException into the catch block.
						soapObject = (SoapObject) response.getProperty(i);
						
					if(soapObject.getProperty("Name").toString().equals("-")){
						System.out.println("inside blank");
						map.put("train",  "-");
					}else {
					map.put("train",  soapObject.getProperty("Name").toString());
					}
					
					map.put("to", soapObject.getProperty("Sms").toString());
					
					
					// Records the Sms text so onPostExecute can detect a server row whose Sms is
					// "BLANK".
					BlankTest[0] = soapObject.getProperty("Sms").toString();			
					
					// Combines two fields into one display string; Date "12/4" and Time "10:30"
					// become "12/4 (10:30)".
					map.put("from",
								soapObject.getProperty("Date").toString()
									+" ("
									+ soapObject.getProperty("Time").toString() +
								")");
					
					//total sms in inbox related to this particular user
					totalSMS = Integer.parseInt(soapObject.getProperty("AlertCount").toString());
					
					// Adds the current map, and the line after it starts a fresh one so that later
					// rows do not overwrite entries already in the list.
					mylst.add(map);
					
					map = new HashMap<String, String>();
					
					}
					System.out.println("outside for loop");
							
					 
				} catch (Exception e) {
					  // Marks the failure for onPostExecute; exceptiontext is only printed there.
					  authenticated= "exception";
		        	  exceptiontext = "Exeption in Show SMS "+e.toString();
		        	  
				}
			
			
			// Returned value is unused; onPostExecute reads the authenticated field directly.
			return authenticated;
		}
		
		/* Inside the On Post Execute Code*/
		@Override
		protected void onPostExecute(String result) {
		
			// Runs on the main thread, so dialogs and the list can be touched here.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
		// Constant-first equals avoids a NullPointerException when no row arrived and BlankTest[0]
		// is null.
		if("BLANK".equals(BlankTest[0]))
		
			{
			
			
			// A "BLANK" reply clears the cache, so the next offline open finds no rows and shows
			// the connection dialog.
			dataBaseMan.deleteALERT();
			System.out.println("inside Blank");
			System.out.println(count);
			System.out.println("No alert found");
   			AlertDialog.Builder builder = new AlertDialog.Builder(ShowAlert.this);
   			builder.setMessage("NO Alert found.");
   			
   			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int which) {
   					ShowAlert.this.finish();
   				}
   			});
   			builder.show();
			}
		else {
		
				// Compares references; it matches because the catch block assigns the same string
				// literal.
				if(authenticated =="exception"){
					//exception Message
		        	  System.out.println(exceptiontext);
		        	  AlertDialog.Builder builder = new AlertDialog.Builder(ShowAlert.this);
		          			  builder.setIcon (R.drawable.errorred);
		          	          builder.setTitle("Server Error");
		          			  builder.setMessage("Unable to connect to server, please contact the school.");
		          			  builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		          			  // Server error leaves the activity open, still showing whatever
		          			  // cached rows were already displayed.
		          			  public void onClick(DialogInterface dialog, int which) {

		          					}
		          			  });
		          				builder.show();
		          				
				}
				else {
					
				System.out.println("inside else condition");
							
					ListView list = (ListView) findViewById(R.id.mylist);
			
					// Replaces the adapter with the fetched rows, even when the loop produced none
					// and the list becomes empty.
					SimpleAdapter mSchedule = new SimpleAdapter(ShowAlert.this, mylst, R.layout.alertlistrow, new String[] { "train", "to", "from" }, new int[] { R.id.column5,R.id.column1, R.id.column2 });
			
					list.setAdapter(mSchedule);
					
					
					System.out.println("sms_counter---------------------------------------------------="
							+ counter_sms);
					// Delete-then-insert keeps the cache an exact copy of the latest successful
					// fetch instead of piling up duplicates.
					if (counter_sms == 0) { // Delete the database in first time
											// only

						System.out.println("delet the record");
						dataBaseMan.deleteALERT(); // Deleting old records
						System.out.println("------");

						for (HashMap<String, String> map : mylst) {
							System.out.println("**********");
							// The local names follow the map keys: SMS gets the Name value, name
							// gets the Sms text, and date gets the combined date and time string.
							String SMS = map.get("train");
							System.out.println("SMS="+SMS);
							String name = map.get("to");
							System.out.println("name="+name);
							String date = map.get("from");
							System.out.println("date="+date);
							// StudentCode is only read from preferences on the logged-in path, so
							// it is null for sessions started from intent extras.
							String code=StudentCode;
							System.out.println("code="+code);
							
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = "+month);
							++month;
							int year =cal.get(Calendar.YEAR);

						String time = "";
							time = String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
							System.out.println("time="+time);
							// Each row is stored with today's day/month/year, which SelectTIME
							// later returns for the "Last Update" header.
							dataBaseMan.insertALERT(SMS, name, date,code,time);
							System.out.println("data stored");
						}
					}		
				}
		
			}

			
			
		}
		 
		
	}
	
	

		
		
}
