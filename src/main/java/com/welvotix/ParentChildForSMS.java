/*
 * Shows the parent's children as a column of buttons, each of which opens ShowSMS for one child.
 * The user's details come from Home.sp1 when its "login" flag is set, and otherwise from the
 * launch extras. When online, getchild fetches the list over SOAP on a worker thread and hands it
 * to createButtons on the UI thread. When offline, onCreate refills the same four index-aligned
 * arrays from the "sms" preferences that createButtons wrote on an earlier run. Result codes 200
 * and 100 from ShowSMS are passed up to the caller, and this screen then closes.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForSMS extends Activity  {
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	static String regId;

	SoapObject soapObject;
	private static String NAMESPACE, SOAP_ACTION, METHOD_NAME, URL;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Both point at the "sms" preferences file, which acts as the offline child cache. onCreate
	 * sets them on the offline path and createButtons sets them on every run.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	/**
	 * name is the user id sent to the service. email holds the mobile number, since it is read
	 * from "mobilenum" or the "mobile" extra.
	 */
	public static String name, email;
	ImageView logoutBtn;
	String membertype;
	Boolean loginStatus;
	public static String mobilenum;
	String WeekEnd1, WeekEnd2, WeekEnd3;
	String WeekStartDay;
	String TotalChild;
	TextView welcomeText, schoolNameText;
	String schoolname;
	String firstName;
	String stuclass;
	String lastName;
	String category;
	String ClassName;
	String SchId;
	String memberType;
	String mobileNum;
	/**
	 * These four arrays run in parallel: index i describes one child in each. getchild or the
	 * offline cache fills them, and createButtons and the logout handler read them.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String[] StudentRollNo;
	String stucode;
	String stuname;
	String sturollno;
	String fName;
	String lName;
	ImageView exitBtn;
	/**
	 * The spinner is shown at the start of onCreate. It is dismissed by createButtons, by the
	 * offline no-cache alert, or by getchild's failure alert.
	 */
	ProgressDialog pd;

	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smsparentchild);
		System.out.println("after view created");
		IndexPage.active = false;
		System.out.println("Inside Parent Child for message");
		// The last two arguments make the spinner indeterminate and not cancelable, so the user
		// cannot dismiss it. It stays until one of the code paths dismisses it.
		pd = ProgressDialog.show(this, "", "Loading...", true, false);
		cd = new ConnectionDetector(getApplicationContext());
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			// email receives the same stored value as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
		} else {
			// Precondition: the launching intent must carry these extras, because extras is
			// dereferenced without a check.
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			firstName = extras.getString("firstname");
			lastName = extras.getString("lastname");
			mobileNum = extras.getString("mobile");
			SchId = extras.getString("SchId");
			schoolname = extras.getString("sch");
			name = extras.getString("usrname");
			email = extras.getString("mobile");
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value1 = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value1);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// Offline: the list is rebuilt from the cache that createButtons writes.
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");
			System.out
					.println("nottttttttttttttttttttttttttttttttt connected to internet");
			sp2 = this.getSharedPreferences("sms", Context.MODE_PRIVATE);
			System.out.println("ParentChildForSMS.sp2="
					+ sp2.getString("SC0", null));
			// TotalChild is only read on the logged-in path, so a user who is not logged in always
			// gets the alert when offline. Example: TotalChild "2" with SC0 cached reads SC0, SN0,
			// CN0, SRN0, then SC1, SN1, CN1, SRN1. A key that is not cached reads back as null.
			if (TotalChild != null && sp2.getString("SC0", null) != null) {
				// Integer.parseInt throws NumberFormatException if the stored TotalChild is not a
				// whole number.
				StudentCode = new String[Integer.parseInt(TotalChild)];
				StudentName = new String[Integer.parseInt(TotalChild)];
				ClaName = new String[Integer.parseInt(TotalChild)];
				StudentRollNo = new String[Integer.parseInt(TotalChild)];
				System.out.println(" connected to internet");
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					System.out.println(" inside for");
					System.out.println("ParentChildForSMS.sp2="
							+ sp2.getString("SC0", null));
					StudentCode[i] = sp2.getString("SC" + i, null);
					StudentName[i] = sp2.getString("SN" + i, null);
					ClaName[i] = sp2.getString("CN" + i, null);
					StudentRollNo[i] = sp2.getString("SRN" + i, null);
				}
				System.out.println(" inside for000000=" + StudentCode[0]);
				createButtons();

			} else {
				// The spinner is dismissed before the alert opens. Pressing Ok closes this screen.
				pd.dismiss();
				System.out.println("inside DisplayNews");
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
		} else {
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name" + name);
			// The value is copied into a final local so that the anonymous Runnable can capture
			// it.
			final String UserId = name;
			System.out.println("UserId of login parent" + UserId);
			// The request runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					getchild(UserId);
				}
			}).start();
			System.out.println("getchild called");
		}
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Closing this way sets no result code, so the caller is not told about a logout.
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				finish();
			}

		});
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ParentChildForSMS.this);
				alertDialogBuilder.setMessage(R.string.logouttext);

				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								System.out
										.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);
								// The caller receives 200, the same code that onActivityResult
								// forwards when ShowSMS reports it.
								setResult(200);
								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);
								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// Under the SharedPreferences.Editor contract, clear is applied
								// first at commit whatever the call order. The puts therefore
								// still take effect: the null puts remove their keys, and "login"
								// ends up stored as false.
								SharedPreferences sp = getSharedPreferences(
										"Login", Context.MODE_PRIVATE);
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
								Ed.putString("TotalChild", null);
								Ed.clear();
								Ed.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish"
										+ Home.usr1);
								SharedPreferences sp3 = getSharedPreferences(
										"sms", Context.MODE_PRIVATE);
								// Only the SC keys are removed, and SN, CN and SRN stay. Removing
								// SC0 is still enough for onCreate's offline check to treat the
								// cache as empty.
								Editor Eds = sp3.edit();
								// Removes SC0..SC(n-1) of the n children listed from the "sms"
								// cache.
								for (int i = 0; i < StudentCode.length; i++) {
									Eds.putString("SC" + i, null);
								}
								Eds.commit();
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
	}

	/**
	 * Fetches the child list (call it off the UI thread) and builds the buttons on the UI thread.
	 * Each response property must be a SoapObject with StudentCode, StudentName, ClassName and
	 * StudentRollNo.
	 */
	public void getchild(String UserId) {
		// These static fields are assigned again on every call.
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL = "https://m.school-service.example/webservice/WebService_TimeTable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The UserId property is taken from the name field. onCreate passes this same value in as
		// UserId.
		request.addProperty("UserId", name);
		System.out.println("UserId=" + UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// This makes ksoap2 encode the request the way ASP.NET ASMX services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// If the response is a primitive rather than an object, the cast throws
			// ClassCastException. The catch below handles it and shows the server alert.
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			int count = response.getPropertyCount();
			System.out.println("count" + count);
			if (!(response instanceof SoapObject)) {
				System.out.println("sahkajshk");

			} else {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			}
			// The arrays are sized to the response's property count. A count of 0 gives empty
			// arrays, so createButtons adds no buttons but still dismisses the spinner.
			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];
			for (int i = 0; i < count; i++) {
				System.out.println("inside map for loop");
				// An item that is not a SoapObject throws here. The whole list then fails through
				// the catch instead of that child being skipped.
				soapObject = (SoapObject) response.getProperty(i);
				System.out.println("inside map for loop2");
				StudentCode[i] = soapObject.getProperty("StudentCode")
						.toString();
				StudentName[i] = soapObject.getProperty("StudentName")
						.toString();
				ClaName[i] = soapObject.getProperty("ClassName").toString();
				StudentRollNo[i] = soapObject.getProperty("StudentRollNo")
						.toString();
				System.out.println("inside map for loop3");
			}
			// Views may only be changed on the UI thread, so button creation is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					createButtons();
				}
			});
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ParentChildForSMS.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									finish();
								}
							});
					builder.show();
				}
			});
		}
	}

	/**
	 * Requires the four arrays to be filled and pd to be showing. Appends two views to the
	 * R.id.main layout for each child, a labelled button and a blank spacer button, and writes
	 * each child into the "sms" cache. It then dismisses the spinner.
	 */
	public void createButtons() {
		sp2 = this.getSharedPreferences("sms", Context.MODE_PRIVATE);
		Ed = sp2.edit();
		LinearLayout linear = (LinearLayout) findViewById(R.id.main);
		linear.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		// Example: with two children the layout receives button 0, a spacer, button 1 and a
		// spacer, and the cache gets keys for indexes 0 and 1.
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"
					+ StudentCode.length);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			Button btn = new Button(this);
			// Each button's id is its index, so findViewById(id_) below returns this button. Ids
			// repeat if createButtons runs again on the same layout.
			btn.setId(i);
			final int id_ = btn.getId();
			// The per-child values are copied into finals so that each click listener keeps its
			// own child's data.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			btn.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			linear.addView(btn, params);
			System.out.println("params");
			Button b = ((Button) findViewById(id_));
			System.out.println("Button");
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ParentChildForSMS.this,
							ShowSMS.class);
					intent.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno" + Stdrollno);
					intent.putExtra("STDCode", StdCode);
					System.out.println("STDCode" + StdCode);
					// The full array of student codes is sent along with the clicked child's own
					// code.
					intent.putExtra("STDCodeArr", StudentCode);
					System.out.println("STDCodeArr" + StudentCode);
					// onActivityResult acts only on the result code and does not check this
					// request code.
					startActivityForResult(intent, 100);
				}
			});
			System.out.println("LinearLayout ");
			LayoutParams param = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			System.out.println("Button");
			Button btn2 = new Button(this);
			btn2.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			// A spacer follows each child button and uses the same full-width params.
			linear.addView(btn2, params);
			Button button = ((Button) findViewById(id_));
			System.out.println("i=" + i);
			// Cache the child list so it can be shown offline
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			// Committing on every pass writes each child as soon as it is added. The offline
			// reader relies on TotalChild for the count, not on how many children were cached.
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + i, null));
			System.out.println("ParentChildForSMS");
		}
		// Runs after the loop, so the spinner is also dismissed when there are no children.
		pd.dismiss();

	}

	/**
	 * Codes 200 (logout) and 100 are forwarded to the caller and this screen closes. Any other
	 * code leaves the child list on screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
