/*
 * Shows the fee structure of a school class that the user picks from a spinner. User details come
 * from Home.sp1. When online, getClassName fetches the class list on a background thread and
 * caches it in the "AdminFeeStructure" preferences; each selection then starts a WorkerTask that
 * fetches that class's fee rows over SOAP, shows them, and replaces that class's rows in the
 * SQLite cache. When offline, the spinner is filled from the cached class list and selections read
 * the cached rows instead. The static classname links the two classes: it must be set before a new
 * database manager is built, because the manager captures it as its filter.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminFeeStructure extends Activity {
	TextView welcomeText, schoolNameText, tvtot;
	Spinner classSpinner;
	ConnectionDetector cd;
	TextView head1;
	String SchId, schoolname;
	public static String name, email;
	String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,
			membertype;
	/**
	 * Replaced on every selection so that the class filter it captured at construction matches the
	 * newly set classname.
	 */
	static AdminFeeStructureDataBaseManager feemanager;
	Boolean loginStatus;
	/**
	 * Static, so it is shared by every instance of this screen: onStart sets it, and onStop and
	 * onDestroy clear it.
	 */
	static boolean active = false;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AlertDialogManager alert = new AlertDialogManager();
	WorkerTask worker;
	ProgressDialog pd;
	String mobileNum, firstName, lastName, lName, fName, TotalChild,
			StudentRollno;
	String memberType;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	SoapObject soapObject;
	SoapObject result;
	int totalSMS = 0;
	ImageView exitBtn, logoutBtn;
	public static SharedPreferences prefs;
	Boolean GCMPageStatus;
	public static String mobilenum;
	static String regId;
	/**
	 * classname is the class currently selected in the spinner; the fee request and the database
	 * manager's constructor both read it.
	 */
	public static String StdCLASS, classname;
	int firstIndex = 1, lastIndex = 5;
	/**
	 * Stays empty unless the "STDCode" extra is present in the multi-child branch below.
	 */
	String StdCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adminpagefeestrucurelayout);

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head1 = (TextView) findViewById(R.id.head1);
		classSpinner = (Spinner) findViewById(R.id.spinner1);

		// When login is false every field here stays null, and the null TotalChild sends the flow
		// to the intent-extras branch.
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
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
		}
		// A TotalChild below 2, such as "1", takes the class from the stored ClassName. Any other
		// value, including null, takes the class and code from the "STDclass" and "STDCode"
		// extras. A non-numeric TotalChild makes parseInt throw.
		if (TotalChild != null && Integer.parseInt(TotalChild) < 2) {
			StdCLASS = ClassName;
		} else {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				StdCode = extras.getString("STDCode");
				StdCLASS = extras.getString("STDclass");
			}
		}
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The same child-count test decides how the screen exits: with a single child it
				// just finishes; otherwise it first reports result code 100 to the launching
				// activity.
				if (TotalChild != null && Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}

			}
		});

		System.out.println("after imgbtn");

		System.out.println("Inside SHOWfeebill");
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		// Without a login both names are null, and the concatenation shows "Welcome null null".
		String value = "Welcome " + firstName + " " + lastName;
		// Displaying name on the header.
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		System.out.println("before imgbtn");

		//************************************** Check for Online ***********************************
		feemanager = new AdminFeeStructureDataBaseManager(getApplicationContext());

		cd = new ConnectionDetector(getApplicationContext());
		// The connectivity check picks the data source only once, at creation; getClassName still
		// shows its own error if the call then fails.
		if (cd.isConnectingToInternet()) {
			getClassName(SchId);
		} else {
			// ******************* Get SClass from Sharedprefrences
			System.out.println("StdCLASSssssssssssssssssssss=" + classname);
			// Reads the class list that getClassName saved: "_size" gives the count, and "_array0"
			// onward give the names. With nothing cached the size is 0 and the spinner stays
			// empty.
			prefs = getSharedPreferences("AdminFeeStructure", MODE_PRIVATE);
			int size = prefs.getInt("_size", 0);
			final String array[] = new String[size];
			for (int i = 0; i < size; i++)
				array[i] = prefs.getString("_array" + i, null);
			ArrayAdapter adapter = new ArrayAdapter(
					AdminFeeStructure.this,
					android.R.layout.simple_spinner_item, array);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			classSpinner.setAdapter(adapter);
			classSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					// classname must be set before the manager on the next lines is created,
					// because the manager reads it once in its constructor and selectfeest filters
					// by that value.
					classname = array[position];
					System.out.println("classname" + position);
					System.out.println("classnameeeeeeeeee" + array[position]);
					String feehead = "Fee Structure of class " + classname;
					head1.setText(feehead);
					feemanager = new AdminFeeStructureDataBaseManager(getApplicationContext());
					ListView list = (ListView) findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("internet issssssssssssssss not connected");
					mylist = feemanager.selectfeest();

					// When this class has no cached rows, the not-uploaded dialog appears and the
					// list keeps whatever it showed before.
					if (mylist.size() == 0) {
						System.out.println("mylist.size()()()()()=" + mylist.size());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AdminFeeStructure.this);						
						builder.setIcon(R.drawable.errorred);						
						builder.setMessage("Fee structure not uploaded. ");
						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									}
								});
						AlertDialog alert = builder.show();
					}
					else
					{						
						// The keys "train", "from" and "the" match the maps built by selectfeest
						// and WorkerTask, putting fee head, frequency note and amount into the
						// row's columns.
						SimpleAdapter mSchedule = new SimpleAdapter(AdminFeeStructure.this, mylist,
								R.layout.fillstructurelistrow, new String[] {
										"train", "from", "the" }, new int[] {
										R.id.column1, R.id.column5, R.id.column2 });
						list.setAdapter(mSchedule);
					}					
				}
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			}
		
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						AdminFeeStructure.this);

				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {

										System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
										// Result 200 tells the launching activity that the user
										// logged out; onActivityResult uses the same code to pass
										// it further up.
										setResult(200);
										System.out.println("loginStatus LOGOUT if" + loginStatus);
										System.out.println("Inside login loginStatus" + loginStatus);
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
										Ed.putString("StudentCode", null);
										Ed.putString("classteacherStatus", null);
										// clear() in the same edit removes every key in "Login",
										// including the ones just set to null, once commit applies
										// the edit.
										Ed.clear();
										Ed.commit();
										Home.pass1 = null;										
										System.out.println("before finish" + Home.usr1);										
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								});

				// create alert dialog
				final AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When a child activity finishes with 200, this one also finishes with 200, so a logout
		// closes each open screen back along the chain; other result codes are ignored.
		if (resultCode == 200) {
			setResult(200);
			finish();

		}
	}

	@Override
	public void onBackPressed() {
		finish();
	};
	
	/**
	 * Calls BindClass with the school id. Each child of the response has an "SClass" property,
	 * whose string becomes one spinner entry in response order. SOAP_ACTION, NAMESPACE,
	 * METHOD_NAME and URL are static fields shared with WorkerTask, so each call sets them again
	 * before use.
	 */
	public void getClassName(String SchId) {
		SOAP_ACTION = "http://tempuri.org/BindClass";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "BindClass";
		URL = "http://m.schoolportal.example/webservice/webservice_Apps.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("ClientId", SchId);
		System.out.println("SchId" + SchId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// With dotNet set, ksoap2 writes the parameters in the form a .NET ASMX service expects.
		envelope.dotNet = true;
		System.out.println("Before try inside Authentication");
		// The call runs off the UI thread; the spinner and the error dialog are set up back on it.
		new Thread(new Runnable() {
		public void run() {
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// If the response is not a SoapObject, this cast throws, and the catch below shows the
			// error dialog.
			SoapObject response = (SoapObject) envelope.getResponse();
			int count = response.getPropertyCount();
			System.out.println("count" + count);
			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getTestName");
			} else {
				System.out.println("sahkajshk");
			}
			if (response != null) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				// The property count sizes the array, one slot per class.
				final String[] items = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i < count; i++) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx Inside for");
					SoapObject test = (SoapObject) response.getProperty(i);
					
					items[i] = (test.getProperty("SClass").toString());
				}
				// The adapter, the preference cache and the listener are set up on the UI thread,
				// because views may only be changed there.
				runOnUiThread(new Runnable() {
				public void run() {
				ArrayAdapter adapter = new ArrayAdapter(
						AdminFeeStructure.this,
						android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				classSpinner.setAdapter(adapter);

				// Store items into shared preferance
				prefs = getSharedPreferences("AdminFeeStructure", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// "_size" is written together with the names so the offline branch knows how many
				// "_array" keys to read. Keys left over from an earlier, longer list remain but
				// are never read.
				editor.putInt("_size", items.length);
				for (int i = 0; i < items.length; i++) {
					editor.putString("_array" + i, items[i]);
					System.out.println("itemssssssssssssssssssssssssssss"
							+ items[i]);
				}
				editor.commit();

				// Each selection sets classname, builds a fresh manager that captures it, and
				// starts a new WorkerTask for that class.
				classSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								
						classname = items[position];
						System.out.println("classname" + position);
						System.out.println("classnameeeeeeeeee" + items[position]);
						String feehead = "Fee Structure of class " + classname;
						head1.setText(feehead);
						feemanager = new AdminFeeStructureDataBaseManager(getApplicationContext());
						worker = new WorkerTask();
						worker.execute();
					}
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				}});

			}
		} catch (Exception e) {			
			System.out.println("inside getTestName" + e.toString());
			// Any failure in the call or in parsing ends here, not just a missing connection, and
			// shows the same network error dialog.
			runOnUiThread(new Runnable() {
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);

			builder.setIcon(R.drawable.errorred);

			builder.setTitle("Network Error");

			builder.setMessage("No Internet Connection Available.");

			builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
			AlertDialog alert = builder.show();
			}});
		}
		}}).start();
	}
	
	// Main Worker Task Start
		private class WorkerTask extends AsyncTask<String, Void, String> {
			/**
			 * Stays null on success; only the catch in doInBackground sets it to "exception".
			 * onPostExecute then checks this field.
			 */
			String authenticated;
			String exceptiontext;
			Double totalfee = 0.0;
			String name, mobileNum;
			String StudentRollno;
			int firstIndex, lastIndex;
			int count = 0;
			ListView list;
			SimpleAdapter mSchedule;
			/**
			 * Slot 0 receives the FeeHead of every parsed row in turn, so after the loop it holds
			 * the last row's FeeHead, which onPostExecute compares with "Blank".
			 */
			String[] BlankTest = new String[3];
			/**
			 * Filled in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
			 * thread after the background work returns.
			 */
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			protected void onPreExecute() {

				// An indeterminate, non-cancelable dialog blocks input for the whole request;
				// onPostExecute dismisses it first.
				pd = ProgressDialog.show(AdminFeeStructure.this, "",
				"Loading...", true, false);
			}

			/**
			 * Sends FeeStructure with ClientId and the selected classname. Each response child
			 * becomes one map: the fee head under "train", a frequency note under "from" and the
			 * amount under "the".
			 */
			protected String doInBackground(final String... args) {

				SOAP_ACTION = "http://tempuri.org/FeeStructure";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "FeeStructure";
				URL = "http://m.schoolportal.example/webservice/webservice_Apps.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("ClientId", SchId);
				request.addProperty("ClassName", classname);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				
				envelope.setOutputSoapObject(request);

				System.out.println("\n SchId=" + SchId+ "\n ClassName =" + classname);

				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();
					count = response.getPropertyCount();
					System.out.println("count" + count);
					if (response instanceof SoapObject) {
						System.out.println("xxxxxxxxxxxxSHOWFee");
					} else {
						System.out.println("sahkajshk");
					}
					System.out.println("Before HashMap");

					HashMap<String, String> map = new HashMap<String, String>();
					String[] separated;
					for (int i = 0; i < count; i++) {

						soapObject = (SoapObject) response.getProperty(i);
						map.put("train",soapObject.getProperty("FeeHead").toString());

						System.out.println("complete string=" + authenticated);

						for (int j = 0; j <= count; j++) {
							
							// Chooses the "from" text. A FeeHead whose first word is "Bus" or
							// "Transport" gets "(if using bus facility)". A Frequency of a single
							// space is kept as it is. Any other Frequency is wrapped, so "Monthly"
							// becomes "(Monthly)". Every pass of the inner loop writes the same
							// value.
							separated = ((soapObject.getProperty("FeeHead").toString())).split(" ");
							if(separated[0].equals("Bus") || separated[0].equals("Transport")){
								map.put("from","(if using bus facility)");
							}				
							else if (soapObject.getProperty("Frequency").toString().equals(" ")) {
								map.put("from",(soapObject.getProperty("Frequency")).toString());
							} else {
								map.put("from", "" + "(" + soapObject.getProperty("Frequency").toString() + ")");
							}
						}
						map.put("the", soapObject.getProperty("Amount").toString());
						BlankTest[0] = soapObject.getProperty("FeeHead").toString();
						mylist.add(map);

						// A fresh map for each row, so list entries don't share one object.
						map = new HashMap<String, String>();

					}
				} catch (Exception e) {
					// Records any failure, including a null or non-object response; rows parsed
					// before the failure stay in mylist.
					authenticated = "exception";
					exceptiontext = "Exeption in Feebill " + e.toString();
				}

				return authenticated;
			}
			

			protected void onPostExecute(final String result) {				
				pd.dismiss();
				System.out.println("Inside onPostExecute");				
				System.out.println("mylist.size()=" + mylist.size());

				if (authenticated == "exception") {					
					System.out.println(exceptiontext);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							AdminFeeStructure.this);

					builder.setIcon(R.drawable.errorred);

					builder.setTitle("Server Error");

					builder.setMessage("Unable to connect to server, please contact the school.");

					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					AlertDialog alert = builder.show();

				} else {					
					// Success path: show the rows, then rebuild this class's cache from them.
					list = (ListView) findViewById(R.id.mylist);

					mSchedule = new SimpleAdapter(AdminFeeStructure.this, mylist,
							R.layout.fillstructurelistrow, new String[] {
									"train", "from", "the" }, new int[] {
									R.id.column1, R.id.column5, R.id.column2 });
					list.setAdapter(mSchedule);
					System.out.println("delet the record");
								
					// Removes this class's cached rows before the fresh ones are inserted, so the
					// cache holds one copy per class. feemanager was built in onItemSelected after
					// classname was set, so its filter is this class.
					feemanager.deletefeest();  
					System.out.println("internet is connected");					
					
					System.out.println("------");
					for (HashMap<String, String> singlerow : mylist) {
						System.out.println("**********");
						String SMS = singlerow.get("train");
						System.out.println("SMS="+SMS);
						
						System.out.println("...........");
						String date = singlerow.get("from");
						System.out.println("date="+date);
						String time = singlerow.get("the");
						System.out.println("time="+time);
						
						// The code column stores the class name, so selectfeest can find these
						// rows later while offline.
						String code =classname;
													
						feemanager.insertfeest(SMS, date, time,code);
						
						System.out.println("data stored");
					}
				}
				// A last FeeHead of "Blank" means the class has no structure: the list is emptied
				// through its adapter, the cached rows are removed and a dialog is shown. This
				// check runs after the success branch has already displayed and stored those rows.
				if ("Blank".equals(BlankTest[0])) {
					System.out.println("mylist.size()= if" + mylist.size());
					System.out.println("mylist.size()=" + mylist.size());
					mylist.clear();
					mSchedule.notifyDataSetChanged();
					feemanager.deletefeest();

					AlertDialog.Builder builder = new AlertDialog.Builder(
							AdminFeeStructure.this);
					

					builder.setIcon(R.drawable.errorred);					
					
					builder.setMessage("Fee structure not uploaded.");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
					AlertDialog alert = builder.show();
				}
			}
		}
		
	

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	@Override
	public void onStart() {

		super.onStart();
		// If the shared flag is already set when this instance starts, the instance clears the
		// flag and finishes at once; otherwise it marks itself active.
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

}
