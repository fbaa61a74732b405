/*
 * Shows the keyword sub-categories of one photo-gallery category as a vertical list of radio
 * buttons, and opens a keyword's gallery when one is tapped. onCreate reads the logged-in user's
 * details from Home.sp1 and the session, category and wing from the launching intent. If a
 * connection is available it then runs WorkerTaskSubCategory, which calls the
 * PhotoGallerySubCategory SOAP method off the UI thread and fills the KeyWordId and KeyWord
 * arrays. Back on the UI thread, the task hands the number of keywords to addRadioButtons. Result
 * codes 100 (exit) and 200 (logout) are passed back to the caller, both from this screen's own
 * buttons and from the screens it starts.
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
import android.widget.GridView;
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

public class ShowImagesubCategory extends Activity {

	private static String URL;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	static SoapObject soapObject;
	private static String SOAP_ACTION;
	String memberType, firstName, lastName, mobileNum;
	/**
	 * Static, so the client id read at login stays visible to every instance and to the worker
	 * task.
	 */
	static String SchId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	String schoolname, membertype;
	static boolean active = false;
	Boolean loginStatus;
	TextView welcomeText, schoolNameText;
	static ArrayList<String> resim_list = new ArrayList<String>();
	ImageView logoutBtn, exitBtn;
	String Session, CategoryNAME, category, ClassName, StudentCode,
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild,
			StudentRollno, feebillstatus, alertstatus, MsgToSchstatus;
	Boolean GCMPageStatus;
	ProgressDialog pd;
	ConnectionDetector cd;
	String Wing, fName, lName, progalertcap;
	String FlagBtn;
	/**
	 * Static, so when the intent carries no extras, the id left by an earlier instance of this
	 * screen is used again.
	 */
	static int CategoryID;
	static String[] MOBILE_OS;
	static String[] keyFile;
	static String[] keyId;
	static String[] keyName;
	private GridView girGridView;

	public static String name, email, mobilenum;

	/**
	 * Category is the value sent to the service and forwarded to the gallery screen. KeyWord and
	 * KeyWordId are parallel arrays filled by the worker task, one entry per keyword, at the same
	 * index.
	 */
	String Category, KeyWord[];
	int KeyWordId[];

	AlertDialogManager alert = new AlertDialogManager();
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int SMSStatus = 0;
	int TTstatus = 1;
	int NewsStatus = 1;
	int msgtoSch = 1;
	int progressalert = 1;
	int assignStatus = 1;
	int gallerystatus = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside Subcat");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 100 tells the caller to close as well, so an exit unwinds the whole chain
				// of screens.
				setResult(100);
				finish();
			}
		});
		System.out.println("inside Subcat2");

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("inside Subcat3");
		welcomeText = (TextView) findViewById(R.id.textView1);
		System.out.println("inside Subcat4");
		schoolNameText = (TextView) findViewById(R.id.textView2);
		System.out.println("inside Subcat5");

		System.out.println("inside Subcat5");
		// The user fields below are filled only when the stored login flag is true. Otherwise they
		// stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		System.out.println("inside Subcat5");
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email is read from the mobilenum key, so it holds the same value as mobileNum.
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
		System.out.println("inside Subcat5");
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Session = extras.getString("Session");
			// getInt returns 0 when CATid is absent, which selects the name branch below.
			CategoryID = extras.getInt("CATid");
			CategoryNAME = extras.getString("CATNAME");
			Wing = extras.getString("Wing");

		}
		// Without a numeric category id the category name is sent instead
		if (CategoryID == 0) {
			Category = CategoryNAME;

			System.out.println("Category inside if=" + Category);
		} else {
			// For example, CATid 7 makes Category the string "7". With CATid 0 and CATNAME "Annual
			// Day", Category would be "Annual Day".
			Category = String.valueOf(CategoryID);
			System.out.println("Category inside else=" + Category);
		}

		System.out.println("Session=" + Session);
		System.out.println("CategoryNAME=" + Category);
		System.out.println("CategoryID=" + Category);
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowImagesubCategory.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										System.out.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);
										// Result 200 signals a logout, and each screen's
										// onActivityResult passes it further up.
										setResult(200);
										System.out.println("loginStatus LOGOUT if"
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
										// An editor applies clear() before any puts in the same
										// commit, so the net effect is that the whole Login
										// preferences file is emptied.
										Ed.clear();
										Ed.commit();
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();
									}
								});
				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
		// Offline, the screen shows a blocking dialog whose only button finishes it, and no
		// request is made.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection or try again later");
			builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();

						} // public void onClick
					}); // positive button
			builder.show();
		} else {

			// The task is started only here, after Category, Session, Wing and SchId have been
			// set, because doInBackground reads them.
			workertask = new WorkerTaskSubCategory();
			workertask.execute();

		}

	}

	/**
	 * Adds one radio button per keyword to rgroup. It must run after rgroup has been looked up,
	 * and number must not exceed the length of the KeyWord and KeyWordId arrays. Each button's
	 * view id is the keyword's server id, and that id is what gets sent to the gallery screen.
	 */
	private void addRadioButtons(int number) {

		for (int row = 0; row < number; row++) {
			System.out.println("for=" + row);

			final RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setText(KeyWord[row]);
			// Copied into a final local so the click handler can reach it. The view id then
			// carries the keyword id, so getId() in the handler returns it.
			final int id = KeyWordId[row];
			radioButton.setId(id);
			rgroup.addView(radioButton);
			radioButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int Selectoption = radioButton.getId();
					System.out.println("RadioButton clicked" + Selectoption);
					String selectName = radioButton.getText().toString();
					System.out.println("RadioButton clicked" + selectName);
					Intent intent = new Intent(ShowImagesubCategory.this,
							pagermainactivity.class);
					intent.putExtra("Session", Session);
					intent.putExtra("KEYid", Selectoption);
					intent.putExtra("KEYNAME", selectName);

					intent.putExtra("CATNAME", Category);
					intent.putExtra("Wing", Wing);

					System.out.println("CategoryId=" + Selectoption);

					// Unchecking lets the same keyword be tapped again when the user returns from
					// the gallery.
					radioButton.setChecked(false);
					// Request code 100. The gallery's result is handled in onActivityResult.
					startActivityForResult(intent, 100);

				}
			});

		}
	}

	/**
	 * Runs the SOAP request for the sub-category keywords. The progress dialog is shown in
	 * onPreExecute, the arrays are filled in doInBackground, and the dialog is dismissed and the
	 * list is built in onPostExecute.
	 */
	private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {
		/**
		 * Stays null on success and becomes "exception" on any failure. onPostExecute branches on
		 * this field rather than on its result parameter.
		 */
		String authenticated;
		int count = 0;
		String name, exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ShowImagesubCategory.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			// The endpoint, namespace, method and action are set on the outer class's static
			// fields before each request.
			SOAP_ACTION = "http://tempuri.org/PhotoGallerySubCategory";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallerySubCategory";
			URL = "http://m.school-portal.example/webservice/webservice_PhotoGallery.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The service receives the client id, the category (a number as text, or a name), the
			// session year and the wing.
			request.addProperty("ClientId", SchId); // ClientId
			request.addProperty("CategoryId", Category);
			request.addProperty("SessionYear", Session); // SessionYear
			request.addProperty("Wing", Wing);

			System.out.println("\n UserId=" + SchId + "SessionYear=" + Session
					+ "CategoryId=" + Category);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// ksoap2's dotNet mode formats the request the way .NET ASMX services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is expected to hold one child object per keyword. A different shape
				// makes this cast or the loop below throw, which leads to the error dialog.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();

				// The arrays are sized from the response's property count before they are filled,
				// so index i in the loop always fits.
				KeyWordId = new int[count];
				KeyWord = new String[count];
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				System.out.println("Before HashMap");

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					// A non-numeric KeyWordId makes parseInt throw, which is handled by the catch
					// below.
					KeyWordId[i] = Integer
							.parseInt(soapObject.getProperty("KeyWordId")
									.toString());
					KeyWord[i] = soapObject.getProperty("KeyWord").toString();

				}
				// With zero keywords, reading index 0 here throws, so an empty response also ends
				// in the server-error dialog.
				System.out.println("KeyWordId=" + KeyWordId[0] + "KeyWord="
						+ KeyWord[0]);

			} catch (Exception e) {
				// Any network, parse or cast failure leads here. The message is only printed in
				// onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			// The catch assigns the same interned literal, so this reference comparison matches
			// it.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImagesubCategory.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false)
						.setPositiveButton(
								"Ok",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirming the error closes the screen without setting a
										// result.
										finish();

									} // public void onClick
								});
				builder.show();

			} else {
				// rgroup is first assigned here, which is why addRadioButtons is called only from
				// this branch.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");

				addRadioButtons(count);

			}
		}
	}

	WorkerTaskSubCategory workertask;
	/**
	 * Null until the worker task succeeds.
	 */
	RadioGroup rgroup;

	@Override
	protected void onDestroy() {
		// resim_list is static, so clearing it here empties it for every instance of this class.
		resim_list.clear();
		setResult(200);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 (logout) and 100 (exit) from the gallery are passed upward, and the screen closes.
		// Any other code keeps the keyword list open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}

		else if (resultCode == 100)

		{

			setResult(100);
			finish();
		}

	}
}
