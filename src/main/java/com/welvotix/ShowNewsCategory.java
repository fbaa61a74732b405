/*
 * Lists the news categories for the logged-in user's school as radio buttons and opens the news
 * screen for the one tapped. onCreate fills the header from the Home.sp1 login values. When
 * online, it runs WorkerTaskNewsCategory, whose SOAP call fills CategoryId before onPostExecute
 * passes the count to addRadioButtons. When offline, it rebuilds CategoryId from the
 * "newscategory" preferences that addRadioButtons wrote on an earlier run. CategoryId, rgroup, sp2
 * and Ed are shared between these steps, so CategoryId must be filled before addRadioButtons runs.
 * Result codes 200 and 100 from the news screen, and 200 from logout, are passed up to the caller
 * before this screen closes.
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
import android.view.View.OnClickListener;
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

public class ShowNewsCategory extends Activity {
	WorkerTaskNewsCategory workertask;
	TextView welcomeText, schoolNameText;
	/**
	 * Set by doInBackground just before the SOAP request is built; static, so shared by every
	 * instance of this screen.
	 */
	private static String SOAP_ACTION, METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	SoapObject soapObject;
	ProgressDialog pd;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ImageView logoutBtn;
	RadioGroup rgroup;
	int totalNews = 0, firstIndex = 1, lastIndex = 15, SMSStatus = 0;
	String category, ClassName;
	/**
	 * Handle on the "newscategory" preferences; reassigned in onCreate and on each pass of
	 * addRadioButtons, which writes through the static Ed editor below.
	 */
	public static SharedPreferences sp2;
	int TTstatus = 1, NewsStatus = 1, msgtoSch = 1, progressalert = 1, assignStatus =1,
			gallerystatus = 1;
	ImageView exitBtn;
	String firstName, lastName, fName, lName, mobileNum, SchId, schoolname, alertstatus,
			MsgToSchstatus, feebillstatus, WeekStartDay, WeekEnd1, WeekEnd2,
			WeekEnd3, TotalChild, StudentRollno;

	public static String name;
	public static SharedPreferences.Editor Ed;
	public static String email;
	public static String mobilenum;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus, loginStatus;
	String membertype;
	String CATEGORYNAME[], memberType, StudentCode,
			FlagBtn, progalertcap;
	static String regId;
	static boolean active = false;
	/**
	 * Category ids in display order, sized by the SOAP response count when online or fixed at 4
	 * when offline; addRadioButtons reads it by index, so its length must be at least the count
	 * passed there.
	 */
	int CategoryId[];

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newscategory);
		System.out.println("inside image category");
		System.out.println("Internet Connected");
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		// Profile values are read only when the login flag is set; otherwise they keep their null
		// defaults, which the header below prints as they are.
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
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		// Exit closes the screen without setting a result, so the caller sees the default
		// cancelled result.
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity decides where the categories come from: the cache when offline, the web
		// service otherwise.
		if (!cd.isConnectingToInternet()) {

			System.out.println("not connected to internet");
			

			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// Offline: fall back to the categories cached by addRadioButtons
			sp2 = getSharedPreferences("newscategory", MODE_PRIVATE);
			// SN1 is written only for a second cached category, so the cache is used only when it
			// holds at least two entries.
			String newsCat = sp2.getString("SN1", null);
			System.out.println("ShowNewsCategory.sp2=" + newsCat);

			if (newsCat != null) {
				System.out.println("inside else");
				// The offline list is fixed at four slots; a slot never saved reads as id 0
				// through the getInt default and as a null name. Example: a cache of ids 0, 4 and
				// 6 gives CategoryId {0, 4, 6, 0}.
				CategoryId = new int[4];
				CATEGORYNAME = new String[4];

				System.out.println(" connected to internet");
				for (int i = 0; i < 4; i++) {

					System.out.println(" inside for");
					System.out.println("ShowNewsCategory.sp2="
							+ sp2.getString("SN0", null));
					CategoryId[i] = sp2.getInt("Categid" + i, 0);
					System.out.println("ShowNewsCategory.sp2="
							+ sp2.getInt("Categid0", 0));

					CATEGORYNAME[i] = sp2.getString("SN" + i, null);

				}
				System.out.println(" inside for000000=" + CategoryId[0]);
				System.out.println(" inside for000000=" + CategoryId[1]);
				System.out.println(" inside for000000=" + CategoryId[2]);
				System.out.println(" inside for000000=" + CategoryId[3]);
				// Labels are rebuilt from the ids inside addRadioButtons, not taken from
				// CATEGORYNAME.
				addRadioButtons(4);
			
	
			} else {
				System.out.println("inside DisplayNews");

				// With no cache and no connection there is nothing to show, so the only button
				// closes the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("Unable to connect to internet.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								finish();
							}

						});

				builder.show();
			}

		}

		else {

			// Network work runs off the main thread; the buttons are added in onPostExecute once
			// CategoryId is filled.
			workertask = new WorkerTaskNewsCategory();
			workertask.execute();
		}

		logoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowNewsCategory.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Result 200 tells the caller the user logged out; it is set
								// before the login check, so it is set even when loginStatus is
								// false, though this screen then stays open.
								setResult(200);
								System.out
										.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);

								if (loginStatus) {

									System.out
											.println("loginStatus LOGOUT if"
													+ loginStatus);
									System.out
											.println("Inside login loginStatus"
													+ loginStatus);

									SharedPreferences sp = getSharedPreferences(
											"Login", MODE_PRIVATE);
									SharedPreferences.Editor Ed = sp.edit();
									Ed.putString("pwd", null);
									Ed.putString("usrname", null);
									Ed.putString("sch", null);
									Ed.putString("SchId", null);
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
									// Android applies clear() before the puts of the same commit,
									// whatever their order, and a null string put removes its key,
									// so the file ends holding only login=false.
									Ed.clear();
									Ed.commit();
									Home.usr1 = null;
									Home.pass1 = null;
									System.out.println("before finish"
											+ Home.usr1);

									// Cached category slots 0 to TotalChild-1 are blanked; for
									// example, TotalChild "2" clears SN0, SN1, Categid0 and
									// Categid1.
									SharedPreferences sp3 = getSharedPreferences(
											"newscategory", MODE_PRIVATE);
									SharedPreferences.Editor Eds = sp3.edit();
									for (int i = 0; i < Integer
											.parseInt(TotalChild); i++) {

										Eds.putString("SN" + i, null);
										Eds.putString("Categid" + i, null);

									}
									Eds.commit();

									finish();
								}
							}
						});

				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}

		});
	}

	/**
	 * Fetches the category ids for SchId from the SOAP service. authenticated stays null on
	 * success and becomes "exception" on any failure, which onPostExecute uses to choose between
	 * an error dialog and the button list.
	 */
	private class WorkerTaskNewsCategory extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext, name;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {
			// Non-cancelable spinner shown on the main thread and dismissed first thing in
			// onPostExecute.
			pd = ProgressDialog.show(ShowNewsCategory.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/NewsType_App";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "NewsType_App";
			URL = "http://m.newsportal.example/webservice/webservice_Apps.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);

			System.out.println("\n UserId=" + SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport
						.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child of the response is one category; count sizes CategoryId and later
				// sets the number of buttons. Example: three children with NTypes 0, 4 and 6 give
				// count 3 and CategoryId {0, 4, 6}.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				CategoryId = new int[count];
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");
				}

				else {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {

					// A non-numeric NTypes throws here and is reported through the server error
					// dialog.
					soapObject = (SoapObject) response.getProperty(i);
					CategoryId[i] = Integer.parseInt(soapObject.getProperty(
							"NTypes").toString());

				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in CategoryNameNews " + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			// Dismissed before either branch so the spinner never outlives the task.
			pd.dismiss();
			// Matches only when the catch in doInBackground assigned the "exception" literal;
			// string literals are interned, so this reference comparison holds in that case.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNewsCategory.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");

				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Closing the screen on error leaves the caller with the default
								// result.
								finish();
							}

						});

				builder.show();

			}

			else {
				// Vertical orientation is set on the online path only; the offline path keeps
				// whatever the layout defines.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);

			}
		}
	}

	/**
	 * Builds one radio button per CategoryId entry and caches each id and label under Categid<row>
	 * and SN<row>, which onCreate reads back when offline. The button id is the category id, and
	 * the label comes from a fixed map: 0 Latest Update, 3 Awards, 4 Urgent Information, 6
	 * Circular/Notice. Any other id gets no label here. A row beyond the length of CategoryId
	 * throws, so the count must not exceed it.
	 */
	private void addRadioButtons(int numberOfRadioButtons) {

		for (int row = 0; row < numberOfRadioButtons; row++) {
			sp2 = getSharedPreferences("newscategory", MODE_PRIVATE);
			Ed = sp2.edit();

			RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setId(CategoryId[row]);

			if (CategoryId[row] == 0) {
				radioButton.setText("Latest Update");
			}
			if (CategoryId[row] == 3) {
				radioButton.setText("Awards");
			}

			if (CategoryId[row] == 4) {
				radioButton.setText("Urgent Information");
			}
			if (CategoryId[row] == 6) {
				radioButton.setText("Circular/Notice");
			}
			// Committed per row, so earlier rows stay cached even if a later row fails; the stored
			// label is the one just set, so offline runs show the same text.
			Ed.putInt("Categid" + row, CategoryId[row]);
			Ed.putString("SN" + row, radioButton.getText().toString());
			Ed.commit();

			System.out.println("CategoryId[" + row + "]" + CategoryId[row]);

			System.out.println("radioButton[3]" + sp2.getString("SN" + row, null));
			System.out.println("radioButton[3]" + sp2.getString("SN1", null));
			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + row, null));
			System.out.println("ParentChildForBusAlert");
			rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
			rgroup.addView(radioButton);
			

			radioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the captured button's id, which is the category id set above, and its
					// label; ShowNews receives them as CATid and CATname.
					int Selectoption = radioButton.getId();

					System.out.println("RadioButton clicked" + Selectoption);
					String SelectionName = radioButton.getText().toString();
					System.out.println("RadioButton SelectionName"
							+ SelectionName);
					Intent intent = new Intent(ShowNewsCategory.this,
							ShowNews.class);
					intent.putExtra("CATid", Selectoption);
					intent.putExtra("CATname", SelectionName);
					System.out.println("CategoryId=" + Selectoption);

					// Request code 100; onActivityResult ignores the code and looks only at the
					// result.
					startActivityForResult(intent, 100);

				}

			});
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 200, the same code this screen sets on logout, or a 100 from ShowNews is forwarded to
		// this screen's caller before closing, so the stack of screens unwinds together; any other
		// result leaves this screen open.
		if (resultCode == 200) {
			setResult(200);// child activity result
			finish();
		}
		if (resultCode == 100) {
			setResult(100);// child activity result
			finish();
		}

	}

}
