/*
 * Lists a school's bus routes and forwards the user's choice to the next screen. onCreate checks
 * connectivity and loads the user's name and school id, from Home.sp1 when its login flag is set
 * and from the intent extras otherwise. It then wires two radio buttons; each click records a mode
 * in Flagbtn and starts WorkerTaskRoute, which fetches route names and ids over SOAP into the
 * parallel RouteName and RouteId arrays. Its onPostExecute builds either a single-choice list
 * whose tap opens PassengerbusAlert, or a multi-choice list read by the submit button, which opens
 * BusAlertMessage. A 200 result, from a child screen or from logout, is passed back up by
 * finishing with the same code.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BusAlert extends Activity {

	ListView listView;
	ArrayAdapter<String> adapter;
	ProgressDialog pd;
	TextView welcomeText, schoolNameText;

	SoapObject soapObject;

	String usr1, firstName, lastName, category, ClassName,
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,
			SchId, Flagbtn, membertype, schoolname, memberType;

	ImageView exitBtn, getResult, logoutBtn;

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	// Soap response
	String[] RouteName, RouteId;
	static String regId;
	/**
	 * active is static, so one flag is shared by every instance of this screen.
	 */
	static boolean active = false;
	ProgressDialog show;
	Handler handler, handler1;
	WorkerTaskRoute workerRoute;
	CheckBox chk;
	public static String name, email, mobilenum;
	int totalNews = 0, firstIndex = 1, lastIndex = 15;

	RadioButton passengerRadio, routeRadio;
	boolean isChecked;
	ProgressDialog show2;

	Boolean loginStatus,GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;

	// Webservice
	private static String NAMESPACE, URL, METHOD_NAME, SOAP_ACTION;

	String fName, lName;
	String mobileNum;

	WebView mWebView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busalertlayout);
		System.out.println("Inside busalertlayout");
		// The exit button is wired before the network check, so it works even while the offline
		// dialog is shown.
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());

		// Check for network connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Offline, only this dialog appears and the rest of setup is skipped; it cannot be
			// cancelled, and Ok closes the screen.
			builder.setMessage(
					"Please check your network connection or try again later")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {

			System.out.println("Internet Connected");

			System.out.println("loginStatus = " + loginStatus);

			welcomeText = (TextView) findViewById(R.id.textView1);
			schoolNameText = (TextView) findViewById(R.id.textView2);

			loginStatus = Home.sp1.getBoolean("login", false);

			if (loginStatus) {
				usr1 = Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS=" + usr1);
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				// name and email are static, so one value is shared by all instances; email is
				// filled from the mobile number in both branches.
				name = Home.sp1.getString("fName", null);
				email = Home.sp1.getString("mobilenum", null);

				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

			} else {

				Intent intent = getIntent();
				// This branch needs the starting intent to carry extras, since extras is used
				// straight away; category, ClassName and the week fields stay null here.
				Bundle extras = intent.getExtras();

				firstName = extras.getString("firstname");
				lastName = extras.getString("lastname");
				mobileNum = extras.getString("mobile");
				SchId = extras.getString("SchId");
				schoolname = extras.getString("sch");
				name = extras.getString("firstname");
				email = extras.getString("mobile");
			}

			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);

			String text = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			welcomeText.setText(text);
			schoolNameText.setText(schoolname);

			System.out.println("schoolname=" + schoolname);
			passengerRadio = (RadioButton) findViewById(R.id.rb_pass);
			routeRadio = (RadioButton) findViewById(R.id.rb_route);
			getResult = (ImageView) findViewById(R.id.but_sub);
			// The submit button starts hidden and is shown only in route mode, because in
			// passenger mode a tap on a row opens the next screen directly.
			getResult.setVisibility(View.INVISIBLE);

			passengerRadio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passengerRadio.setChecked(true);
					routeRadio.setChecked(false);
					Flagbtn = "Passenger";
					System.out.println("select" + Flagbtn);
					// A new task is created on each click because an AsyncTask instance can run
					// only once.
					workerRoute = new WorkerTaskRoute();
					workerRoute.execute();
					getResult.setVisibility(View.INVISIBLE);
				}
			});

			routeRadio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passengerRadio.setChecked(false);
					routeRadio.setChecked(true);
					Flagbtn = "Route";
					System.out.println("select" + Flagbtn);
					workerRoute = new WorkerTaskRoute();
					workerRoute.execute();
					getResult.setVisibility(View.VISIBLE);
				}
			});

			logoutBtn = (ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							BusAlert.this);

					// set dialog message
					alertDialogBuilder
							.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											// if this button is
											// clicked, close current
											// activity
											System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
											// The caller receives result code 200, the same code
											// onActivityResult below relays upward.
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+ loginStatus);

											System.out.println("Inside login loginStatus"+ loginStatus);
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
											Ed.putString("classteacherStatus",null);

											// On commit the editor applies clear() before the
											// puts, so the file ends with only login set to false;
											// each null put acts as a removal.
											Ed.clear();
											Ed.commit();

											Home.pass1 = null;

											System.out.println("before finish"+Home.usr1);
											finish();
										}
									})

							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is
											// clicked, just close
											// the dialog box and do
											// nothing
											dialog.cancel();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});

			getResult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before any route list is loaded, listView is null. An empty array is used
					// instead, which leads to the select-route dialog.
					SparseBooleanArray checked = listView != null ? listView.getCheckedItemPositions() : new SparseBooleanArray();
					ArrayList<String> selectedItems = new ArrayList<String>();
					ArrayList<String> selectedItemsid = new ArrayList<String>();
					int position = 0, i;

					// Unchecked rows stay in the array with a false value
					if (checked.size() != 0 && checked.indexOfValue(true) >= 0) {
						// keyAt gives the list position, which indexes both the adapter and
						// RouteId. Both were filled from the same response index in
						// WorkerTaskRoute, so each name stays paired with its id.
						for (i = 0; i < checked.size(); i++) {
							position = checked.keyAt(i);

							if (checked.valueAt(i)) {
								selectedItems.add(adapter.getItem(position));
								selectedItemsid.add(RouteId[position]);
							}

						}

						String[] outputStrArr = new String[selectedItems.size()];
						String[] outputStrArrid = new String[selectedItems.size()];

						for (i = 0; i < selectedItems.size(); i++) {
							outputStrArr[i] = selectedItems.get(i);
							System.out.println("adapter.getItem(position)="+ position);

							outputStrArrid[i] = selectedItemsid.get(i);
							System.out.println("outputStrArrid[" + i+ "]"+ outputStrArrid[i]);
							System.out.println("outputStrArr[" + i + "] "
									+ outputStrArr[i]);

						}

						// Element 0 exists because at least one row was checked. For example, ids
						// 4 and 9 with names North and East give IdAll "4,9" and RouteAll
						// "North,East".
						String IdAll = outputStrArrid[0];
						String RouteAll = outputStrArr[0];
						for (i = 1; i < outputStrArrid.length; i++) {
							IdAll = IdAll + "," + outputStrArrid[i];
							RouteAll = RouteAll + "," + outputStrArr[i];
							System.out.println("outputStrArrid"
									+ outputStrArrid.length);
							System.out.println("IdAll" + IdAll);
							System.out.println("RouteAll" + RouteAll);

						}
						Intent intent = new Intent(BusAlert.this,
								BusAlertMessage.class);
						intent.putExtra("RTid", IdAll);
						intent.putExtra("RTname", RouteAll);
						intent.putExtra("PageFlag", "Route");
						// Request code 100 is not checked on return; onActivityResult reacts only
						// to the result code.
						startActivityForResult(intent, 100);

					} else {
						System.out.println("getCheckedItemPositions()");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BusAlert.this);
						builder.setMessage("Please Select The Route")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								});
						AlertDialog alert = builder.create();
						alert.show();

					}
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 200 from either child screen closes this one and passes 200 on, so the code travels
		// back through each screen that relays it.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult gives the caller RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onDestroy() {
		active = false; // when app is destroy change state to false
		super.onDestroy();
	}

	// A second start while the screen is already active closes it
	@Override
	public void onStart() {
		super.onStart();
		if (active) {
			// Clearing the flag here lets the next start go through.
			active = false;
			finish();
		} else {
			active = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Because onStop clears the flag, active is true only between onStart and onStop of a
		// visible instance.
		active = false;
	}

	private class WorkerTaskRoute extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		/**
		 * count is the number of routes in the reply and sizes both arrays.
		 */
		int count = 0;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled and is kept in the shared pd field, which
			// onPostExecute dismisses.
			pd = ProgressDialog.show(BusAlert.this, "", "Loading...", true,false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SchoolBusRoute";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusRoute";
			URL = "http://m.schoolportal.example/webservice/webservice_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			System.out.println("\n ClientId=" + SchId);
			
			
			request.addProperty("ClientId", SchId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The school id goes out as ClientId in a SOAP 1.1 envelope; dotNet makes ksoap2
			// encode the request in the form .NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				// Both arrays are replaced on every fetch; a reply with no routes gives empty
				// arrays and so an empty list.
				RouteId = new String[count];
				RouteName = new String[count];
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}

				System.out.println("Before HashMap");

				// Each child of the reply must carry RouteName and RouteId; getProperty throws for
				// a missing one, which lands in the catch and shows the server error dialog.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					RouteName[i] = soapObject.getProperty("RouteName").toString();
					RouteId[i] = soapObject.getProperty("RouteId").toString();
					
				}
			} catch (Exception e) {
				// authenticated is set only here, so on success it stays null and null is
				// returned; onPostExecute reads the field, not its argument.
				authenticated = "exception";

				exceptiontext = "Exeption in bus alert" + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BusAlert.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			} else if (Flagbtn.equals("Passenger")) {
				// Reached only on success. Flagbtn, set by the radio click before the task
				// started, picks the list type.
				listView = (ListView)findViewById(R.id.mylist);
				adapter = new ArrayAdapter<String>(BusAlert.this,android.R.layout.select_dialog_singlechoice, RouteName);
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

						long value = parent.getItemIdAtPosition(position);
						System.out.println("value=" + value);
						// For an ArrayAdapter the item id equals the position, so ind is the
						// tapped row; tapping the third row gives id 2 and opens RouteName[2] and
						// RouteId[2].
						int ind = Integer.parseInt(String.valueOf(value));

						System.out.println("RouteName=" + RouteName[ind]);
						System.out.println("RouteId=" + RouteId[ind]);

						Intent intent = new Intent(BusAlert.this,PassengerbusAlert.class);
						intent.putExtra("RotNAME", RouteName[ind]);
						intent.putExtra("RotID", RouteId[ind]);
						startActivityForResult(intent, 100);

					}
				});

			} else {
				listView = (ListView)findViewById(R.id.mylist);
				// Multiple choice lets several routes be checked; a tap only toggles a row, and
				// the submit button reads the checked positions.
				adapter =new ArrayAdapter<String>(BusAlert.this, android.R.layout.simple_list_item_multiple_choice, RouteName);
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				listView.setAdapter(adapter);

			}
		}
	}
}
