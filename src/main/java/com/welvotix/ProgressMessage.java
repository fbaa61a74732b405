/*
 * Sends a free-text message about one student or a whole section to a SOAP web service, then
 * reports the outcome in a dialog. onCreate checks connectivity, loads the logged-in user's
 * profile from Home.sp1, and reads the target student or section from the intent extras. It also
 * wires the exit, submit and logout buttons. Submit starts a WorkerTask, which builds the request
 * from the activity's fields, calls the service off the UI thread and shows success or error.
 * Result codes 100 (exit), 200 (logout) and 2000 (back) tell the calling screen how this one
 * ended.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProgressMessage extends Activity {

	EditText messageEdit;
	TextView welcomeText, schoolNameText;
	TextView heading;

	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	String usrname, strtext, usr1;
	Boolean loginStatus;
	SoapObject soapObject;
	String firstName, lastName, schoolname, mobileNum,
			memberType, ClassName, Pflag, stuid = "", StuClass = "", sturoll = "",
			stumob = "", membertype, category, stuName = "", studentName="",SchId,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String fName, lName;
	WebView mWebView;

	/**
	 * Filled by splitting usr1 at '@'; only the first part is kept, as usrname, and sent as
	 * SentBy. For example, "abc@12" gives ["abc", "12"] and usrname "abc".
	 */
	String[] usrAndSchid = new String[2];
	ListView myListView;
	Handler handler, handler1;
	ListAdapter adapter;
	ProgressDialog show, show2;
	private List<String> data;

	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * Static, so the values outlive this instance. Despite its name, email holds the "mobilenum"
	 * preference, and the Section flow uses it as the mobile number sent with the message.
	 */
	public static String name, email, mobilenum;
	Boolean GCMPageStatus;
	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;

	int totalNews = 0, firstIndex = 1, lastIndex = 15;
	String select;
	SoapObject result;
	/**
	 * Created in WorkerTask.onPreExecute and dismissed in onPostExecute. Because it lives on the
	 * activity, each task must finish before another replaces it.
	 */
	ProgressDialog pd;
	WorkerTask worker;
	ImageView exitBtn;
	static boolean active = false;

	ImageView submit, logoutBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressmessage);
		System.out.println("Inside Progress message");
		messageEdit = (EditText) findViewById(R.id.ed_msg);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 100 asks the caller to close as well; onActivityResult forwards the same
				// code, so a chain of screens unwinds together.
				setResult(100);
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// check for an internet connection
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Setting Dialog Title
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");

			// Setting Dialog Message
			builder.setMessage("Please check your network connection or try again later");

			// Setting Positive Button
			builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();

						}
					});

			// Showing Alert Message
			builder.show();

		}

		else {
			System.out.println("Internet Connected");

			System.out.println("loginStatus = " + loginStatus);
			welcomeText = (TextView) findViewById(R.id.textView1);
			schoolNameText = (TextView) findViewById(R.id.textView2);
			// These keys are the same ones cleared at logout. Nothing is read when the flag is
			// false, so the fields keep their defaults.
			loginStatus = Home.sp1.getBoolean("login", false);
			if(loginStatus){
				usr1 = Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS=" + usr1);
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name = Home.sp1.getString("fName", null);
				email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			}
			
			
			Intent intent = getIntent();

			Bundle extras = intent.getExtras();
			// There are two extras layouts, chosen by PageFlag. "Section" targets a whole section:
			// stuid comes from "STUid", the mobile number is the logged-in user's, and the roll
			// number stays "". Any other flag targets one student, using the STUDid, Mob, Roll,
			// SNAME and StudName keys.
			if (extras != null) {
				StuClass = extras.getString("STDClass");
				Pflag = extras.getString("PageFlag");
				if (Pflag.equals("Section")) {
					stuid = extras.getString("STUid");
					stumob = email;
					stuName = extras.getString("STUname");
				} else {
					stuid = extras.getString("STUDid");
					stumob = extras.getString("Mob");
					sturoll = extras.getString("Roll");
					stuName = extras.getString("SNAME");
					studentName = extras.getString("StudName");
				}
			}

			System.out.println("StuClass=" + StuClass);
			System.out.println("sturoll=" + sturoll);
			System.out.println("STUDid=" + stuid);
			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);
				String username = "Welcome " + firstName + " " + lastName;
				System.out.println("firstName" + firstName + "lastName"
						+ lastName);
				welcomeText.setText(username);
				schoolNameText.setText(schoolname);
				System.out.println("schoolname=" + schoolname);
				// usr1 is expected to contain an '@'-separated user name; without '@', the whole
				// string becomes usrname.
				usrAndSchid = usr1.split("@");
				usrname = usrAndSchid[0];
				System.out.println("usrname" + usrname);
			submit = (ImageView) findViewById(R.id.but_sub);
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("submit button click");
					// Only an exactly empty string is rejected; text made only of spaces is sent
					// as is.
					strtext = messageEdit.getText().toString();
					System.out.println("checking if");
					if (strtext.equals("")) {
						if (strtext.equals("")) {

							System.out.println("Inside ifelse Worker");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ProgressMessage.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Invalid Input");
							builder.setMessage("Please fill the text");
							builder.setCancelable(false).setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
										}
									});

							// Showing Alert Message
							builder.show();

						}

						else {

							System.out.println("Inside else Worker");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ProgressMessage.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Invalid Input");
							builder.setMessage("Please provide input for all the given field.");
							builder.setCancelable(false).setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
										}
									});

							// Showing Alert Message
							builder.show();

						}
					} else {

							// A fresh WorkerTask is created on every click because an AsyncTask
							// instance can only be executed once.
							worker = new WorkerTask();
							worker.execute();

				}
				}
			});
			
			logoutBtn = (ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ProgressMessage.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											// Result 200 tells the caller that the user logged
											// out, so it can close too.
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+loginStatus);
											
											
											System.out.println("Inside login loginStatus"+loginStatus);
											SharedPreferences sp;
											SharedPreferences.Editor Ed;
											// Editor.commit applies clear() before any puts,
											// whatever order they were called in. Every key in
											// "Login" is therefore removed, and the null puts
											// amount to removals as well.
											sp = getSharedPreferences("Login",
													MODE_PRIVATE);
											Ed = sp.edit();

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
											Ed.clear();
											Ed.commit();
											// Home.pass1 is static state shared with Home, cleared
											// here alongside the stored preferences.
											Home.pass1 = null;

											System.out
													.println("before finish"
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

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
					
					
				}
			});
			
			
			
			
		}
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Codes 200 (logout) and 100 (exit) from a child screen are re-set as this screen's result
		// before finishing, passing the signal further up. Any other code leaves this screen open.
		if (resultCode == 200) {

			setResult(200);
			finish();
			
		}

		else if (resultCode == 100) {

			setResult(100);
			finish();
			
		}
	}
	
	public void onBackPressed() {
		// 2000 lets the caller tell a plain back press apart from exit (100) and logout (200).
		setResult(2000);
		finish();
	}
	

	/**
	 * Reads the activity's fields (SchId, usrname, stuid, stuName, sturoll, studentName, strtext,
	 * stumob) when doInBackground runs, not when the task is created. authenticated ends as
	 * "exception", the service's first response property, or its initial "true" if neither is set.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

				int count = 0;
				String authenticated = "true";
				ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
				String exceptiontext,mobileNum;
				SoapObject soapObject;
				
				private String SOAP_ACTION, NAMESPACE, METHOD_NAME , URL;
			

				@Override
				protected void onPreExecute() {
					
                    // Indeterminate and non-cancelable, so the user cannot interact until
                    // onPostExecute dismisses it.
                    pd = ProgressDialog.show(ProgressMessage.this, "","Loading...", true,false);
					
				}

				@Override
				protected String doInBackground(String... arg0) {
					
					
					// These instance fields shadow the activity's static fields of the same names;
					// only these are used for the call.
					SOAP_ACTION = "http://tempuri.org/ProgressAlertInsert";
					NAMESPACE = "http://tempuri.org/";
					METHOD_NAME = "ProgressAlertInsert";
					URL = "https://m.schoolportal.example/webservice/webservice_timetable.asmx";
					
					
					
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					request.addProperty("ClientId", SchId);
					request.addProperty("SentBy", usrname);
        			// The property names do not match the fields: SectionId carries stuid, and
        			// ClassName carries stuName.
        			request.addProperty("SectionId", stuid);
        			request.addProperty("ClassName", stuName);
        			request.addProperty("SRollNo", sturoll);
        			request.addProperty("StudentName", studentName);
        			request.addProperty("Message", strtext);
        			
        			// The literal text "anyType{}" is replaced with an empty string so it is never
        			// sent as a mobile number.
        			if(stumob.equals("anyType{}")){
        				stumob ="";
        			}
        			
        			request.addProperty("MobileNo", stumob);
        			
        			System.out.println("ClientId="+SchId+"SentBy="+usrname+"SectionId="+stuid+"ClassName="+stuName+"SRollNo="+sturoll+"Message="+strtext+"MobileNo="+stumob+"studentName="+studentName);
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);

					// With dotNet set, ksoap2 encodes the request the way an ASMX (.NET) service
					// expects.
					envelope.dotNet = true;

					envelope.setOutputSoapObject(request);
					System.out.println("Before try");
					// Any failure here (network error, a SOAP fault, or a response body that is
					// not a SoapObject) is caught and recorded as "exception" with its text, so
					// onPostExecute never sees a thrown error.
					try {
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						System.out.println("After HttpTransportSE");
						androidHttpTransport.call(SOAP_ACTION, envelope);
						System.out.println("After HttpTransportSE");
						result = (SoapObject) envelope.bodyIn;
						System.out.println("After HttpTransportSE");
						// The first response property is the service method's return value; "1" is
						// treated as success in onPostExecute.
						authenticated = result.getProperty(0).toString();
						System.out.println("authenticated=" + authenticated);
					

					} catch (Exception e) {
						authenticated = "exception";
						exceptiontext = "Exeption in ProgressMessage" + e.toString();
						

					}

					// onPostExecute checks the authenticated field rather than this return value;
					// both hold the same string.
					return authenticated;   
				}

				@Override
				protected void onPostExecute(String result) {
				
					// The progress dialog is dismissed first so that the result dialog appears
					// over a usable screen.
					pd.dismiss();
					
				
					System.out.println("onPostExecute");
					// On error, the activity stays open with the message still typed, so the user
					// can press submit again.
					if (authenticated.equals("exception")) {
						System.out.println(exceptiontext);
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);

						// Setting Dialog Title
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Server Error");

						// Setting Dialog Message
						builder.setMessage("Unable to connect to server, please contact the school.");

						// Setting Positive Button
						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});

						// Showing Alert Message
						builder.show();
					}
					System.out.println("After exception");

					// Only "1" counts as success. Its Ok finishes without calling setResult, so
					// the caller gets the default RESULT_CANCELED. Any other value shows no dialog
					// and leaves the screen as it was.
					if (authenticated.equals("1")) {
						System.out.println("inside Record Inserted Successfully");
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);

						// Setting Dialog Icon
						builder.setIcon(R.drawable.done);

						// Setting Dialog Message
						builder.setMessage("Message sent successfully");

						// Setting Positive Button
						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										finish();
										
									}
								});

						// Showing Alert Message
						builder.show();
					}
					System.out.println("After Record Inserted");
				}
			}		

}
