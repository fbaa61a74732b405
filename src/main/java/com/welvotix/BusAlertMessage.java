/*
 * Lets a logged-in user type a free-text alert for one bus route and post it to a SOAP web
 * service, or log out. onCreate checks connectivity first. Only when online does it read the saved
 * profile, take the route (and, for the "Passenger" page flag, the member) from the intent extras,
 * and wire the submit and logout buttons. Submit starts WorkerTask, which sends the activity's
 * SchId, strtext, routeID, routeName, Memid, MemName and usrname fields in a background call and
 * reports the reply in a dialog. Result code 100 marks a plain exit and 200 a logout, and a 200
 * returned by a child screen is passed up the same way.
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
import android.view.View.OnClickListener;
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

public class BusAlertMessage extends Activity

{
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;

	TextView heading;
	public static String name;
	public static String email;
	public static String mobilenum;
	ProgressDialog show, show2;
	ProgressDialog pd;
	Handler handler1, handler;
	Boolean loginStatus;
	EditText messageEdit;
	Boolean GCMPageStatus;
	TextView welcomeText, schoolNameText;
	String usr1, strtext;

	/**
	 * Starts as two nulls, so usrname stays null when no user name was saved; otherwise it is
	 * replaced by the result of splitting usr1.
	 */
	String[] usrAndSchid = new String[2];
	/**
	 * Route and member fields come from the intent extras; Memid and MemName are set only for the
	 * "Passenger" page flag and otherwise go to the service as null.
	 */
	String SchId, usrname, category, routeID, routeName, Memid, MemName;

	WorkerTask worker;
	ImageView exitBtn, submit, logoutBtn;
	AlertDialogManager alert = new AlertDialogManager();

	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject soapObject;

	static String regId;
	String firstName, lastName, mobileNum, schoolname, ClassName,
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	String StuClass = "", sturoll = "", stuid = "", stumob = "",
			stuName = "", studentName = "";
	SoapObject result;
	String memberType;
	int totalNews = 0;
	String select;
	ListAdapter adapter;
	ListView myListView;
	String membertype;
	int firstIndex = 1;
	int lastIndex = 15;
	String fName, lName;
	static boolean active = false;
	private List<String> data;
	WebView mWebView;
	String Pflag;
	ConnectionDetector cd;

	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		// Removing the title bar has to be requested before setContentView, which is why these
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busalertmessage);
		System.out.println("Inside BusMessage");
		messageEdit = (EditText) findViewById(R.id.ed_msg);

		// The exit button is wired before the connectivity check, so it works even while the
		// offline dialog is shown.
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");

				// Result 100 tells the calling screen this was a plain close, as opposed to 200
				// for a logout.
				setResult(100);
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// When offline, a non-cancelable dialog appears whose only button finishes the activity;
		// the profile, extras, submit and logout buttons are never set up on this branch.
		if (cd.isConnectingToInternet() == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BusAlertMessage.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage(
					"Please check your network connection or try again later")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									BusAlertMessage.this.finish();

								}

							});
			AlertDialog alert = builder.show();
		} else {
			System.out.println("Internet Connected");
			System.out.println("loginStatus = " + loginStatus);
			welcomeText = (TextView) findViewById(R.id.textView1);
			schoolNameText = (TextView) findViewById(R.id.textView2);
			// Profile fields are read only when this flag is true. Otherwise they stay null, and
			// so does the SentBy name split from usr1 below.
			loginStatus = Home.sp1.getBoolean("login", false);

			if (loginStatus) {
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
			// Without extras the route and member fields stay null and are sent that way.
			if (extras != null) {
				Pflag = extras.getString("PageFlag");
				// The "Passenger" flag reads the Rid, RName, Pid and PNAME keys; any other flag
				// reads only RTid and RTname, so the member fields stay null.
				if (Pflag.equals("Passenger")) {

					routeID = extras.getString("Rid");
					routeName = extras.getString("RName");
					Memid = extras.getString("Pid");
					MemName = extras.getString("PNAME");

				} else {
					routeID = extras.getString("RTid");
					routeName = extras.getString("RTname");

				}

			}
			System.out.println("schoolname=" + schoolname);

			System.out.println("loginStatus SHOW" + loginStatus);

			// String concatenation turns a missing name into the text "null", e.g. "Welcome null
			// null" when no login was saved.
			String wel = "Welcome " + firstName + " " + lastName;

			System.out.println("firstName" + firstName + "lastName" + lastName);
			welcomeText.setText(wel);
			schoolNameText.setText(schoolname);

			System.out.println("schoolname=" + schoolname);

			// The part before the first "@" is the name sent as SentBy, e.g. "alice@12" gives
			// "alice".
			if (usr1 != null) {
				usrAndSchid = usr1.split("@");
			}
			usrname = usrAndSchid[0];
			System.out.println("usrname" + usrname);
			submit = (ImageView) findViewById(R.id.but_sub);
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("submit button click");
					// The text is read at click time, so each tap sends whatever the box holds at
					// that moment; strtext is the field WorkerTask sends as MessageText.
					strtext = messageEdit.getText().toString();
					System.out.println("checking if");
					// Only a non-empty string starts a task; an empty box shows the "Invalid
					// Input" dialog and sends nothing. Text made only of spaces counts as
					// non-empty and is sent.
					if (!strtext.equals("")) {

						// A fresh task is made on every tap because an AsyncTask instance can be
						// executed only once.
						worker = new WorkerTask();
						worker.execute();
					} else if (strtext.equals("")) {
						// show message
						System.out.println("Inside ifelse Worker");

						AlertDialog.Builder builder = new AlertDialog.Builder(
								BusAlertMessage.this);
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Invalid Input");
						builder.setMessage("Please fill the text")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}

										});
						AlertDialog alert = builder.show();

					}

					else {
						// show message
						System.out.println("Inside else Worker");

						AlertDialog.Builder builder = new AlertDialog.Builder(
								BusAlertMessage.this);
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Invalid Input");
						builder.setMessage(
								"Please provide input for all the given field.")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}

										});
						AlertDialog alert = builder.show();
					}

				}
			});
			logoutBtn = (ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							BusAlertMessage.this);

					// set dialog message
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											System.out
													.println("loginStatus OUTSIDE LOGOUT if"
															+ loginStatus);

											// Result 200 is set before finishing so the caller
											// sees a logout; onActivityResult below forwards the
											// same code from child screens.
											BusAlertMessage.this.setResult(200);

											System.out
													.println("loginStatus LOGOUT if"
															+ loginStatus);

											System.out
													.println("Inside login loginStatus"
															+ loginStatus);
											// Only the "Login" preferences file is written here.
											SharedPreferences sp = getSharedPreferences(
													"Login",
													MODE_PRIVATE);
											Editor Ed = sp.edit();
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
											Ed.putString(
													"classteacherStatus", null);

											// On commit the editor applies clear before the queued
											// puts, so every key in the file is removed and only
											// "login" = false is stored; putting null for a key
											// also removes it.
											Ed.clear();
											Ed.commit();
											Home.pass1 = null;
											System.out.println("before finish"
													+ Home.usr1);

											BusAlertMessage.this.finish();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// Cancel only closes the dialog and changes nothing.
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 200 is forwarded: setting the same result and finishing lets a logout in a screen
		// started from here close this one too and reach its caller. Any other result code is
		// ignored.
		if (resultCode == 200) {
			setResult(200);

			finish();

		}

	}

	/**
	 * Sends the alert in one SOAP call. Its own NAMESPACE, URL, SOAP_ACTION and METHOD_NAME fields
	 * hide the activity's static fields of the same names, so only the inner ones are set. The
	 * string it returns decides which dialog onPostExecute shows.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		/**
		 * Starts as "true" and is replaced by the server's first reply property or by "exception".
		 * Any value other than the two strings checked in onPostExecute shows no dialog and leaves
		 * the screen open.
		 */
		String authenticated = "true";
		int count = 0;
		String mobileNum;
		SoapObject soapObject;
		private String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		/**
		 * The progress dialog is kept in the activity's pd field and cannot be cancelled, so the
		 * user waits until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			pd = ProgressDialog.show(BusAlertMessage.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/BusRouteAlertInsert";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusRouteAlertInsert";
			URL = "http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";

			// The property names are sent as the parameter names of BusRouteAlertInsert, so their
			// spelling has to match the service's parameters exactly.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);

			request.addProperty("MessageText", strtext);
			request.addProperty("RouteId", routeID);
			request.addProperty("RouteName", routeName);
			request.addProperty("CommmemId", Memid);
			request.addProperty("FullName", MemName);
			request.addProperty("SentBy", usrname);

			System.out.println("\n ClientId=" + SchId + "\n SentBy="
					+ usrname+ "\n MessageText="
					+ strtext+ "RouteId=" + routeID+ "RouteName="
					+ routeName+ "MemberId=" + Memid+ "FullName="
					+ MemName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 serialize the request the way the .asmx service expects,
			// so it can read the parameters.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The reply's first property is taken as the status text. A body that is not a
				// SoapObject, or one with no properties, throws and falls into the catch.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in BusMessage" + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();

			System.out.println("onPostExecute");

			// The two checks are separate ifs, but "exception" and the success text can never both
			// match.
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertMessage.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});
				AlertDialog alert = builder.show();
			}
			System.out.println("After exception");
			// Only this exact reply counts as success. Its Ok button finishes the activity.
			if (authenticated
					.equals("Record Inserted Successfully.......!")) {
				System.out.println("Record Inserted Successfully.......!");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlertMessage.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								});
				AlertDialog alert = builder.show();

			}
			System.out.println("After Record Inserted");

		}

	}

}
