/*
 * Shows a screen where a logged-in user picks students from their class section and then opens
 * ProgressMessage with the chosen students. onCreate checks the network and reads the saved login
 * from Home.sp1. It then starts WorkerTasksection, which looks up the user's section over SOAP and
 * fills StuClass and StuID. On success that task starts WorkerTaskstudent, which loads the
 * section's students into parallel arrays and a multiple-choice list. The submit button joins the
 * checked rows into comma-separated strings, and result codes 100 (close), 200 (logout) and 2000
 * (back) pass back up through every screen in the chain.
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
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StudentprogressAlert extends Activity {
	
	AlertDialogManager alert = new AlertDialogManager();

	ProgressDialog show;
	ProgressDialog show2;
	Boolean loginStatus;
	WebView mWebView ;
	String schoolname;
	String fName;
	String lName;
	TextView welcomeText;
	TextView schoolNameText;
	TextView sectionText;
	ProgressDialog pd;
	String SchId;
	String mobileNum;
	ImageView logoutBtn;
	ImageView exitBtn;
	RadioButton stu;
	RadioButton sec;
	
	String[] SectionName,SectionId;
	ArrayAdapter<String> adapter;
	/**
	 * Written by WorkerTasksection from the section row, then read by WorkerTaskstudent's request
	 * and sent as extras when the user submits.
	 */
	String StuClass="",StuID="";

	ListView myListView;
	int totalNews=0;
	int firstIndex=1;
	int lastIndex=15;
	String memberType,usr1,firstName,lastName,select,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,category,membertype,ClassName;
	/**
	 * Static, so these values outlive the activity; onCreate reloads them from Home.sp1 each time
	 * the user is logged in.
	 */
	public static String email;
	public static String mobilenum;
	public static String name;
	CheckBox selectAll;
	WorkerTaskstudent workerstudent;
	WorkerTasksection workersection;
	/**
	 * Shared by both tasks; each task overwrites all four just before its own call, so whichever
	 * task ran last leaves its endpoint here.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	Handler handler;
	Handler handler1;
	SoapObject soapObject;
	/**
	 * Parallel arrays filled by WorkerTaskstudent; index i in each one is the same student, and it
	 * matches row i of the list adapter.
	 */
	String[] StudentName,StudentRollNo,StudentMobileNo;
	ConnectionDetector cd;
	static String regId;
	Boolean GCMPageStatus;
	String Flagbtn;
	/**
	 * Static flag cleared in onDestroy.
	 */
	static boolean active = false; 
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The Android framework requires requestWindowFeature to run before setContentView, so
		// these two calls must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.studentprogressalert);
		System.out.println("Inside student Alert");
		// Clears ShowProgressAlertIndex's static active flag when this screen opens.
		ShowProgressAlertIndex.active = false;
		 exitBtn=(ImageView) findViewById(R.id.imageView1);
		 
		 exitBtn.setOnClickListener(new View.OnClickListener()
		 {
			 
			@Override
			public void onClick(View arg0) {
				
				System.out.println("inside imgbtn");
				// Code 100 means "close"; onActivityResult in this class forwards the same code,
				// so each screen down the chain closes in turn.
				setResult(100);
				StudentprogressAlert.this.finish();
				
					
				
			}
			 
		 });
		
		
		
		// When there is no connection, only a non-cancelable dialog is shown, and its OK button
		// finishes the activity; no views or tasks are set up.
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("Please check your network connection or try again later");
			
				builder2.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
							StudentprogressAlert.this.finish();
						
					}
				});
			builder2.show();
			
		} else {
			System.out.println("Internet Connected");
			System.out.println("loginStatus = " +loginStatus);
			
			welcomeText=(TextView)findViewById(R.id.textView1);
			schoolNameText=(TextView)findViewById(R.id.textView2);

			// If the saved login flag is false, the user fields keep their null defaults, so both
			// the welcome text and the section request get null values.
			loginStatus = Home.sp1.getBoolean("login", false);
			
			if (loginStatus == true) {
				
				usr1 = Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS=" + usr1);
				
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name=	Home.sp1.getString("fName", null);
				// The email field is filled from the "mobilenum" key, not from an email key.
				email=	Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				

			}
			String value = "Welcome " + firstName	+ " " + lastName;
			System.out.println("firstName" + firstName+ "lastName" + lastName);
			welcomeText.setText(value);
			schoolNameText.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			// The student list only loads after this section lookup succeeds, because
			// WorkerTasksection's onPostExecute starts WorkerTaskstudent.
			workersection = new WorkerTasksection();
			workersection.execute();
			
			getResult = (ImageView) findViewById(R.id.but_sub);
			getResult.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v1) {

			    	 // myListView stays null until the student task has finished, so a tap before
			    	 // that gets an empty array and falls through to the "select a student"
			    	 // dialog.
			    	 SparseBooleanArray checked = myListView == null ? new SparseBooleanArray() : myListView.getCheckedItemPositions();
			              	 ArrayList<String> selectedItems = new ArrayList<String>();
			              	 ArrayList<String> selectedItemsRoll = new ArrayList<String>();
			              	 ArrayList<String> selectedItemsMob = new ArrayList<String>();
			              	 ArrayList<String> selectedItemsStudentName = new ArrayList<String>();
			            // getCheckedItemPositions also holds rows that were checked and then
			            // unchecked, with a false value. A non-zero size therefore does not prove
			            // a selection, which is why selectedItems is tested again below.
			            if(checked.size() != 0){
			                    for (int k1 = 0; k1 < checked.size(); k1++) {
			                         // Item position in adapter
			                         int position = checked.keyAt(k1);
			                         // Add the student if it is checked
			                         if (checked.valueAt(k1)){
			                              // The position in the adapter can index the three arrays
			                              // directly because the adapter was built from
			                              // StudentName in the same order.
			                              selectedItems.add(adapter.getItem(position));
			                              selectedItemsRoll.add(StudentRollNo[position]);
			                              selectedItemsMob.add(StudentMobileNo[position]);
			                              selectedItemsStudentName.add(StudentName[position]);
			                         }
			                    }
			                    
			                    String[] outputStrArr = new String[selectedItems.size()];
			                    String[] outputStrArrmob = new String[selectedItems.size()];
			                    String[] outputStrArrRoll = new String[selectedItems.size()];
			                    String[] outputStrArrName = new String[selectedItems.size()];
			                    
			                    // Example: check row 2 and then uncheck it, so checked.size() is 1
			                    // but selectedItems is empty and this dialog is shown instead of
			                    // going on.
			                    if(selectedItems.size()<=0)
			                    {
			                    	
			                    	 System.out.println("getCheckedItemPositions()");

										AlertDialog.Builder builder = new AlertDialog.Builder(
												StudentprogressAlert.this);
										builder.setMessage("Please select the name of student.");		
									
											builder.setCancelable(false).setPositiveButton(
													"Ok",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {
															
															
														}
													});
										builder.show();

									// Returns so that no indexing into the empty output arrays
									// happens below.
									return;
			                    	
			                    }
			                    
			                    // Copy the selections into arrays and log them
			                    for (int i = 0; i < selectedItems.size(); i++) {
			                         outputStrArr[i] = selectedItems.get(i);
			                         outputStrArrmob[i] = selectedItemsMob.get(i);
			                         outputStrArrRoll[i] = selectedItemsRoll.get(i);
			                         outputStrArrName[i] = selectedItemsStudentName.get(i);
			                         
			                         System.out.println("outputStrArrmob="
			                           + outputStrArrmob[i]);
			                         System.out.println("outputStrArrRoll="
			                           + outputStrArrRoll[i]);
			                         System.out.println("outputStrArrName="
			                           + outputStrArrName[i]);
			                         System.out.println("outputStrArr[" + i
			                           + "] " + outputStrArr[i]);
			                    }
			                    
			                    // Seeds each joined string with the first selection and appends
			                    // the rest. Roll numbers 3, 7 and 12 become "3,7,12", and a single
			                    // selection gives just "3" because the loop does not run.
			                    String mobileall=outputStrArrmob[0];
			                    String Rollall=outputStrArrRoll[0];
			                    String Nameall=outputStrArrName[0];
			                    
			                    for(int j=1;j<outputStrArr.length;j++)
			                    {
			                         mobileall=mobileall+","+outputStrArrmob[j];
			                         Rollall=Rollall+","+outputStrArrRoll[j];
			                         Nameall=Nameall+","+outputStrArrName[j];
			                         System.out.println("outputStrArrid"+outputStrArrmob.length);
			                         System.out.println("outputStrArrid"+outputStrArrRoll.length);
			                         System.out.println("mobileall"+mobileall);
			                         System.out.println("Rollall"+Rollall);
			                         System.out.println("Nameall"+Nameall);
			                         
			                    }
			               	// STUDid carries the section id and SNAME the class text from
			               	// WorkerTasksection. The child's result comes back through
			               	// onActivityResult.
			               	Intent i = new Intent(StudentprogressAlert.this, ProgressMessage.class);
			               	
			               	i.putExtra("STUDid", StuID); 
			               	                i.putExtra("PageFlag", "Student");
			               	                i.putExtra("Mob", mobileall);
			               	                i.putExtra("Roll", Rollall);
			               	                i.putExtra("SNAME", StuClass);
			               	                i.putExtra("StudName", Nameall);
			               	                startActivityForResult(i,100);
			            }
			            else {
			            	
			            	 System.out.println("getCheckedItemPositions()");

								AlertDialog.Builder builder = new AlertDialog.Builder(
										StudentprogressAlert.this);
								builder.setMessage("Please select the name of student.");		
							
									builder.setCancelable(false).setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													
													
												}
											});
								builder.show();
			            	
			            }
				}
			});
			
			
			
			
			logoutBtn = (ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v1) {

					// Asks for confirmation first; Cancel only dismisses the dialog and the screen
					// stays open.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							StudentprogressAlert.this);

					// set dialog message
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											
											// Code 200 means "logged out", so the calling screen
											// can close too.
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+loginStatus);

											System.out
													.println("Inside login loginStatus"
															+ loginStatus);
											SharedPreferences sp;
									
											// Only the "Login" preferences file is edited here.
											sp = getSharedPreferences("Login",	MODE_PRIVATE);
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
										    
										    
											// Android applies clear() before any puts on commit,
											// whatever the call order, so after commit the "Login"
											// file is empty.
											Ed.clear();
											// commit writes synchronously, so the cleared login is
											// on disk before the activity finishes.
											Ed.commit();
											
											Home.pass1 = null;
											
											System.out.println("before finish" + Home.usr1);
											StudentprogressAlert.this.finish();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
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
			
			
			
			
		}
		
		
		
	}
	AsyncTask<Void, Void, Void> mRegisterTask;
	ListView listView;
	ImageView getResult;
	
	/**
	 * Back reports 2000, a code different from both close (100) and logout (200), so the caller
	 * can tell them apart.
	 */
	public void onBackPressed() {
	       
	     
			setResult(2000);
			StudentprogressAlert.this.finish();
	       
	        
	    }
	@Override
    protected void onDestroy() {
           
           active = false;
           super.onDestroy();
          

    }
	/**
	 * Forwards logout (200) and close (100) from ProgressMessage to this screen's own caller and
	 * finishes. Any other code leaves this screen showing with its selections.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode==200)
		{
			// Logged out in the next screen
			setResult(200);
			StudentprogressAlert.this.finish();
		}
		else if(resultCode==100)
		{
			// Close requested in the next screen
			setResult(100);
			StudentprogressAlert.this.finish();
		}
		
	}



	
	/**
	 * Looks up the logged-in user's class section on a background thread, then either reports no
	 * section, reports a server error, or starts the student load.
	 */
	private class WorkerTasksection extends AsyncTask<String, Void, String> {

		String name, authenticated, exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Only slot 0 is used; it holds the Class text of the last row returned. The value "Blank"
		 * is how the service's reply is checked for "no section".
		 */
		String[] BlankTest=new String[5];

		protected void onPreExecute() {
			// pd is shared with WorkerTaskstudent; each task creates it here and dismisses it in
			// onPostExecute, so the two dialogs never overlap as long as the tasks run one after
			// the other.
			pd = ProgressDialog.show(StudentprogressAlert.this, "", "Loading...", true, false);

		}

		protected String doInBackground(String... proccess) {
			SOAP_ACTION = "http://tempuri.org/StudentClassDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentClassDetails";
			URL = "https://m.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			System.out.println("\n UserId=" + usr1);

				// The saved username from Home.sp1 is the only request parameter.
				request.addProperty("UserId", usr1);
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the form expected by .NET ASMX services.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				// One property per returned row; count sets the size of both section arrays.
				count = response.getPropertyCount();
				SectionId= new String[count];
				SectionName= new String[count];
			
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {

				System.out.println("sahkajshk");

				} else {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				System.out.println("Before HashMap");
				// Every pass overwrites StuClass, StuID and BlankTest[0], so after the loop they
				// hold the last row. With one row, that row is the user's section.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("After SoapObj");	
					
					 StuClass=soapObject.getProperty("Class").toString();
					 System.out.println("After Class");
					 StuID=soapObject.getProperty("SectionId").toString();
					 System.out.println("After StudId");
					 BlankTest[0]=soapObject.getProperty("Class").toString();
					 System.out.println("After BlankTest");
					
				}
			} catch (Exception e) {
				// authenticated stays null on success and is set only here. onPostExecute reads
				// this field rather than its result parameter.
				authenticated = "exception";
				System.out.println("BlankTest==" +BlankTest[0]);
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();
			// Checked before the error branch: a "Blank" class means the user has no section, and
			// OK finishes the activity.
			if ("Blank".equals(BlankTest[0])) {

				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No Class found");
				AlertDialog.Builder builder = new AlertDialog.Builder(StudentprogressAlert.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("No Class Found");
				builder.setMessage("No class section define");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StudentprogressAlert.this.finish();
							}
						});
				builder.show();


			} else {
				// On a failed call the dialog's OK only dismisses it, leaving the screen without a
				// student list.
				if (authenticated == "exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(StudentprogressAlert.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
								}
							});
					builder.show();

				}

				else {
					
					
					sectionText = (TextView) findViewById(R.id.txt_sec);
					
					// StuClass holds the section text from the last row read in doInBackground.
					String value1 = "Select the student of section " + StuClass;
					
					sectionText.setText(value1);
					
					workerstudent = new WorkerTaskstudent();
					// The parameters are passed, but WorkerTaskstudent's doInBackground reads the
					// fields SchId and StuID directly.
					workerstudent.execute(SchId,StuClass);
					
}
			}
		}
	}

	// asyncTask to load the students of the section
	private class WorkerTaskstudent extends AsyncTask<String, Void, String> {

		/**
		 * Per-task result state: authenticated is "exception" only after a failed call, and count
		 * is the number of students returned.
		 */
		String name, authenticated, exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {
			pd = ProgressDialog.show(StudentprogressAlert.this, "", "Loading...", true, false);

		}

		protected String doInBackground(String... proccess) {
			SOAP_ACTION = "http://tempuri.org/StudentDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetails";
			URL = "https://m.school-portal.example/webservice/WebService_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// ClassId is sent as StuID, the SectionId from the section lookup, not the class text.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassId", StuID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("ClientId"+SchId+"ClassName" +StuClass);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();
				System.out.println("count" + count);
				// All three arrays are sized by count before they are filled, so row i of the
				// response always lands at index i in each one.
				StudentName=new String[count];
				StudentRollNo=new String[count];
				StudentMobileNo=new String[count];
				
				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					// Each row must carry SFullName, RollNo and MobileNo. A missing one throws
					// inside the try, and the server-error dialog is shown instead of the list.
					StudentName[i]=soapObject.getProperty("SFullName").toString();
					StudentRollNo[i]=soapObject.getProperty("RollNo").toString();
					StudentMobileNo[i]= soapObject.getProperty("MobileNo").toString();

				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();
			// On error, no adapter is created and myListView stays null, so the submit button only
			// shows the "select a student" dialog.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(StudentprogressAlert.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {						
									
							}
						});
				builder.show();

			}

			else {
				myListView = (ListView) findViewById(R.id.mylist);
				// The list shows only the names, but row order matches the three parallel arrays,
				// which the submit handler relies on.
				adapter = new ArrayAdapter<String>(StudentprogressAlert.this,android.R.layout.simple_list_item_multiple_choice, StudentName);
				myListView.setAdapter(adapter);
				// Multiple-choice mode is what makes getCheckedItemPositions fill the array that
				// the submit handler reads.
				myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				myListView.setAdapter(adapter);
				selectAll = (CheckBox) findViewById(R.id.sel);
				selectAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Sets every row to match the checkbox. With 5 students, ticking checks
						// rows 0 to 4, and unticking sets all 5 to false; they stay in the checked
						// array as false entries, which submit filters out.
						for (int i = 0; i < myListView.getCount(); i++) {
							if (selectAll.isChecked() == true) {
								myListView.setItemChecked(i, true);
							} else {
								myListView.setItemChecked(i, false);
							}
						}
					}
				});	
}
		}
	}
	
}
