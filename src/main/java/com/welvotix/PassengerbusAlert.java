/*
 * Shows the passengers of one bus route as a multiple-choice list and passes the ticked ones on to
 * BusAlertMessage. onCreate checks connectivity, reads the signed-in user's details from Home.sp1
 * and the route id and name from the intent extras, then starts WorkerTaskPassenger. That task
 * fetches the passengers over SOAP into the shared PassengerName and PassengerId arrays.
 * onPostExecute builds the list from PassengerName, and the submit handler maps ticked positions
 * back to both arrays by index, so the two must keep the same length and order. A result code of
 * 200, from logout here or coming back from BusAlertMessage, finishes the screen and is passed on
 * to the caller.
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
import android.view.View.OnClickListener;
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

public class PassengerbusAlert extends Activity {

	String WeekEnd1, WeekEnd2, WeekEnd3;
	String WeekStartDay;
	String membertype;
	RadioButton sec, stu;
	/**
	 * Filled by WorkerTaskPassenger, where index i of each array describes the same passenger;
	 * both stay null until a fetch gets a response.
	 */
	String[] PassengerId, PassengerName;
	String memberType;
	SoapObject soapObject;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String RouteID, RouteName;
	ImageView exitBtn;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ArrayAdapter<String> adapter;
	ListView myListView;
	ListView listView;
	WebView mWebView;
	String select;

	ImageView logoutBtn;
	TextView promptText, schoolNameText, welcomeText;
	public static String name;
	CheckBox selectAll;
	String fName, lName, lastName, firstName, mobileNum, schoolname;

	Boolean GCMPageStatus, loginStatus;
	static String regId;

	String Flagbtn;
	public static String mobilenum, email;
	ImageView getResult;
	String SchId, usr1;

	private static String URL;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	ProgressDialog pd, show, show2;
	Handler handler, handler1;
	WorkerTaskPassenger workerPassenger;

	/**
	 * Shared by every instance: true from onStart until onStop or onDestroy, and read by onStart
	 * to close a second copy of this screen.
	 */
	static boolean active = false;
	String category, ClassName;

	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.passengerbusalert);

		System.out.println("Inside student Alert");

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				System.out.println("inside imgbtn");
				finish();
			}
		});

		cd = new ConnectionDetector(getApplicationContext());

		// Without a connection the dialog is shown and onCreate returns early, so no buttons are
		// wired and the fetch never starts; Ok closes the screen.
		if (cd.isConnectingToInternet()) {

			System.out.println("Internet Connected");
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					PassengerbusAlert.this);
			alertDialogBuilder.setIcon(R.drawable.errorred);
			alertDialogBuilder.setTitle("Internet Connection Error");
			// set dialog message
			alertDialogBuilder
					.setMessage("Please check your network connection or try again later");

			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									finish();

								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();
			return;
		}

		System.out.println("loginStatus = " + loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);

		schoolNameText = (TextView) findViewById(R.id.textView2);

		// The user fields below are only read when the login flag is true and otherwise keep their
		// null defaults.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus == true) {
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

		// RouteID goes into the SOAP request and RouteName into the prompt text; both are
		// forwarded to BusAlertMessage.
		if (extras != null) {

			RouteName = extras.getString("RotNAME");
			RouteID = extras.getString("RotID");

		}

		String text1 = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);

		welcomeText.setText(text1);

		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		workerPassenger = new WorkerTaskPassenger();
		// Started only after SchId and RouteID are set, because doInBackground reads them from the
		// activity fields.
		workerPassenger.execute();

		getResult = (ImageView) findViewById(R.id.but_sub);
		getResult.setOnClickListener(new ImageView.OnClickListener() {

			public void onClick(View v) {

				// myListView is only assigned once a fetch succeeds, so before that an empty array
				// leaves nothing to collect; getCheckedItemPositions can also hold entries for
				// rows that were unticked, which valueAt filters out.
				SparseBooleanArray checked = myListView != null ? myListView
						.getCheckedItemPositions() : new SparseBooleanArray();
				ArrayList<String> selectedItems = new ArrayList<String>();
				ArrayList<String> selectedItemsId = new ArrayList<String>();
				ArrayList<String> selectedItemsName = new ArrayList<String>();
				int inc;

				for (inc = 0; inc < checked.size(); inc++) {
					int position = checked.keyAt(inc);

					if (checked.valueAt(inc)) {
						// position indexes adapter, PassengerId and PassengerName alike, because
						// the adapter was built directly from PassengerName.
						selectedItems.add(adapter.getItem(position));
						selectedItemsId.add(PassengerId[position]);
						selectedItemsName.add(PassengerName[position]);
					}
				}

				String[] outputStrArr = new String[selectedItems.size()];
				String[] outputStrArrid = new String[selectedItems.size()];
				String[] outputStrArrName = new String[selectedItems.size()];
				// getting values in string from arraylist
				for (inc = 0; inc < selectedItems.size(); inc++) {
					outputStrArr[inc] = selectedItems.get(inc);
					outputStrArrid[inc] = selectedItemsId.get(inc);
					outputStrArrName[inc] = selectedItemsName.get(inc);
					System.out.println("outputStrArrmob="
							+ outputStrArrid[inc]);
					System.out.println("outputStrArrName="
							+ outputStrArrName[inc]);

					System.out
							.println("outputStrArr[" + inc + "] " + outputStrArr[inc]);

				}
				// Nothing ticked (or no list after a server error): there is no one to alert.
				if (outputStrArr.length == 0) {
					return;
				}

				// Joins ids and names with commas, e.g. ids 7, 12 and 30 give "7,12,30"; the first
				// is taken before the loop so no leading comma appears.
				String PassIDAll = outputStrArrid[0];
				String PassNmaeall = outputStrArrName[0];
				for (inc = 1; inc < outputStrArr.length; inc++) {

					PassIDAll = PassIDAll + ("," + outputStrArrid[inc]);
					PassNmaeall = PassNmaeall + ("," + outputStrArrName[inc]);
					System.out.println("Rollall" + PassIDAll);
					System.out.println("Nameall" + PassNmaeall);

				}

				Intent intent = new Intent(PassengerbusAlert.this,
						BusAlertMessage.class);
				intent.putExtra("PageFlag", "Passenger");
				intent.putExtra("Pid", PassIDAll);
				intent.putExtra("PNAME", PassNmaeall);
				intent.putExtra("Rid", RouteID);
				intent.putExtra("RName", RouteName);
				// Request code 100; onActivityResult reacts only to result code 200, whatever the
				// request code was.
				startActivityForResult(intent, 100);

			}

		});
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new ImageView.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PassengerbusAlert.this);

				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// Same result code that onActivityResult passes up when
										// BusAlertMessage returns 200.
										setResult(200);

										System.out.println("loginStatus LOGOUT if"
												+ loginStatus);

										System.out.println("Inside login loginStatus"
												+ loginStatus);

										SharedPreferences sp = getSharedPreferences(
												"Login", MODE_PRIVATE);
										// On commit the editor applies clear() before the puts,
										// and putting null removes a key, so the "Login" file ends
										// up empty either way.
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
										Ed.putString("StudentCode", null);
										Ed.putString("classteacherStatus", null);
										Ed.clear();
										Ed.commit();
										// Home.pass1 is dropped alongside the stored login data.
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();

									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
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

		promptText = (TextView) findViewById(R.id.txt_sec);
		String text = "Select The Passenger Of Route " + RouteName;
		promptText.setText(text);

	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	/**
	 * If another instance is already between onStart and onStop, this one closes itself and resets
	 * the flag; otherwise it claims the flag.
	 */
	public void onStart() {
		super.onStart();
		if (active) {
			active = false;
			finish();
		} else {
			active = true;

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * Any other result code, including a cancelled return, leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	// Class with extends AsyncTask class
	private class WorkerTaskPassenger extends AsyncTask<String, Void, String> {

		/**
		 * Number of passengers in the last response; stays 0 if the call fails before the count is
		 * read.
		 */
		int count = 0;
		String authenticated;
		String exceptiontext, name;

		/**
		 * Only slot 0 is used: it holds the Name of the last row read and is compared with "Blank"
		 * in onPostExecute to detect a route without passengers.
		 */
		String BlankTest[] = new String[5];

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {

			// Not cancelable, so the user waits for the call; it is dismissed first thing in
			// onPostExecute.
			pd = ProgressDialog.show(PassengerbusAlert.this, "",
					"Loading...", true, false);

		}

		// The code to be executed in a background thread.
		@Override
		protected String doInBackground(String... params) {

			// These static fields are set on every run, just before the request is built from
			// them.
			SOAP_ACTION = "http://tempuri.org/SchoolBusStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusStudent";
			URL = "http://m.campusnet.example/webservice/webservice_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("RouteId", RouteID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 shape the request the way an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("ClientId=" + SchId + "RouteID=" + RouteID);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child property of the response is one passenger carrying Name and
				// CommmemId.
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();
				System.out.println("count" + count);

				// Both arrays are sized to the property count before filling, so a failure partway
				// through leaves the later slots null.
				PassengerName = new String[count];
				PassengerId = new String[count];

				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					PassengerName[i] = soapObject.getProperty("Name")
							.toString();
					PassengerId[i] = soapObject.getProperty("CommmemId")
							.toString();

					BlankTest[0] = soapObject.getProperty("Name").toString();
				}

			} catch (Exception e) {
				// authenticated stays null on success; "exception" sends onPostExecute to the
				// server-error dialog instead of building the list.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();
			// A last row named "Blank" means no passengers: this dialog closes the screen on Ok,
			// while the branch below still builds a list from that row.
			if ("Blank".equals(BlankTest[0])) {

				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No Passenger found");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PassengerbusAlert.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("No Passenger Found");
				// set dialog message
				alertDialogBuilder
						.setMessage("No Passenger define on this route");

				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();

			}

			if (authenticated == "exception") {

				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PassengerbusAlert.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				// set dialog message
				alertDialogBuilder
						.setMessage("Unable to connect to server, please contact the school.");

				// Ok only closes the dialog, leaving the screen open without a list, so submit
				// finds nothing ticked.
				alertDialogBuilder.setCancelable(false).setPositiveButton(
						"Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();

			} else {

				myListView = (ListView) findViewById(R.id.mylist);

				// simple_list_item_multiple_choice gives each row a checkbox; reading straight
				// from PassengerName keeps row positions aligned with PassengerId.
				adapter = new ArrayAdapter<String>(PassengerbusAlert.this,
						android.R.layout.simple_list_item_multiple_choice,
						PassengerName);

				// Set The Adapter
				myListView.setAdapter(adapter);

				myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				myListView.setAdapter(adapter);

				selectAll = (CheckBox) findViewById(R.id.sel);
				// Clicking selectAll sets every row to the box's new state; rows ticked by hand
				// later do not update the box.
				selectAll.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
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
