/*
 * Shows the messages a parent sent to the school for one child, with each message's reply state,
 * and opens the faculty reply when asked. onCreate reads the login data from Home.sp1 and picks
 * the child's roll number. When online, it first draws the rows cached in
 * MsgToSchParentDataBaseManager and then starts WorkerTask, which fetches up to ten messages over
 * SOAP, redraws the list, saves the per-row reply statuses in a per-child preferences file and
 * rewrites the cache. Offline, the cache and the saved statuses are shown and cannot open replies.
 * Clicking a replied row sets msgidforrpl and runs WorkerShowmsg, which fetches that reply and
 * shows it in a dialog.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
 * Holds screen state shared by onCreate, the two AsyncTasks and the row adapters; both tasks read
 * SchId, Stdrollno, firstIndex, lastIndex and msgidforrpl from these fields, not from their
 * execute arguments.
 */
public class ShowMsgToSchToParent extends Activity {

	AlertDialogManager alert = new AlertDialogManager();
	private static int myProgress;
	private Handler myHandler = new Handler();
	private ProgressBar progressBar;
	static MsgToSchParentDataBaseManager mtspmanager;
	ConnectionDetector cd;
	WorkerTask worker;
	WorkerShowmsg showmsg;
	/**
	 * Page bounds sent as StartIndex and LastIndex; no shown code changes them, so every load asks
	 * for messages 1 to 10.
	 */
	int firstIndex = 1;
	int lastIndex = 10;
	/**
	 * Stdrollno is the roll number of the child being shown; it is also the suffix of the
	 * preferences file name, so each child keeps its own saved reply statuses.
	 */
	public static String Stdrollno, email, mobilenum, name;
	static String regId;
	String showmessage, replyStatus, msgidforrpl, SchId,
			schoolname, fName, lName, category,
			ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StudentRollno, TotalChild,membertype,memberType;
	int totalSMS = 0;
	TextView welcomeText, schoolNameText, head;
	ImageView exitBtn, logoutBtn;
	Button news, rpl;
	/**
	 * Filled by WorkerTask on its background thread with one entry per returned row, then read on
	 * the UI thread by the adapter and click handler after onPostExecute; entry i belongs to list
	 * row i.
	 */
	String[] replyStatuses, mesggID;
	Boolean GCMPageStatus, loginStatus;
	/**
	 * Static, so it is shared by every instance of this screen; onStart uses it to let only one
	 * started instance stay open.
	 */
	static boolean active = false;
	String firstName, lastName, mobileNum;
	ProgressDialog pd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.msgtoschooltoparentlayout);
				exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				System.out.println("inside imgbtn");
				
				// Result 100 tells the caller the user closed this screen, as opposed to 200 for
				// logout.
				setResult(100);
				finish();

			}
		});

		System.out.println("Inside Message from Parent");
		 System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		rpl = (Button) findViewById(R.id.rpl);
		head = (TextView) findViewById(R.id.head_time);

		// If the stored login flag is false, every field read below stays null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email is read from the "mobilenum" key, so it holds the same value as mobileNum.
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
		// With one child the stored StudentRollno is used; with two or more, or when TotalChild is
		// missing, the roll number comes from the "STDrollno" intent extra, and Stdrollno keeps
		// its previous static value when there are no extras.
		if (TotalChild != null && Integer.parseInt(TotalChild)<2)
		{
			Stdrollno=StudentRollno;
		}
		else
		{
			Intent intent = getIntent(); 
		     // retrieve the data using key
		     Bundle extras = intent.getExtras();

		     if (extras != null) {

		        Stdrollno = extras.getString("STDrollno");

		      }
		   
		}
		
		
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		mtspmanager = new MsgToSchParentDataBaseManager(getApplicationContext());

		cd = new ConnectionDetector(getApplicationContext());

		// Online path: the cached rows are drawn first so the screen has content while WorkerTask
		// runs, and the task's result then replaces them.
		if (cd.isConnectingToInternet()) {
			// Internet Connection is Present
			// make HTTP requests
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);

			// reply states saved by the last successful load
			prefs = this.getSharedPreferences("preferencename" + Stdrollno,
					Context.MODE_PRIVATE);
			// Statuses are stored as "_size" plus "_rplsatus0" to "_rplsatus(size-1)"; array[i]
			// goes with cached row i because both were written from the same WorkerTask result.
			int size = prefs.getInt("_size", 0);
			final String[] array = new String[size];
			for (int i = 0; i < size; i++)

				array[i] = prefs.getString("_rplsatus" + i, null);

			System.out.println("StCODEEEEEEE=" + Stdrollno);
			System.out.println("internet is not connected");

			final ListView list = (ListView) findViewById(R.id.mylist);
			
			System.out.println("internet issssssssssssssss not connected");
			// Each cached row maps the keys "train", "from" and "the" to column1, column2 and the
			// rpl icon.
			ArrayList<HashMap<String, String>> mylist = mtspmanager.selectMTSparent();
			String listtime = mtspmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			if (mylist.size() > 0) {
				head.setText("Last Update " + listtime);

				SimpleAdapter mSchedule = new SimpleAdapter(
						ShowMsgToSchToParent.this, mylist,
						R.layout.msgtoschoolperentlist, new String[] { "train",
								"from", "the" }, new int[] { R.id.column1,
								R.id.column2, R.id.rpl }) {

					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);

						final ImageView buttonObject = (ImageView) v
								.findViewById(R.id.rpl);

						// Status "0" means no reply yet, so the icon shows pending and does not
						// react; any other value shows the view icon, which opens the reply.
						if (array[position].equals("0")) {

							System.out
									.println("rplsatussssssssssssssssssssss"
											+ array[position]);

							buttonObject.setClickable(false);
							buttonObject
									.setBackgroundResource(R.drawable.pending);

						} else {

							buttonObject
									.setBackgroundResource(R.drawable.view);
							buttonObject
									.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {

											// showing the reply

											String listmsg[] = mtspmanager
													.Selectmsg();
											System.out.println("listmsglistmsglistmsglistmsglistmsg="
													+ listmsg);
											// The message id is looked up among the cached ids at
											// the clicked view's list position, found when the
											// click happens, and stored in msgidforrpl for
											// WorkerShowmsg to read.
											msgidforrpl = listmsg[list
													.getPositionForView(v)];
											System.out.println("msgidforrpliiiiiiiiiiiiiiiiiiiiiiiiiiiii"
													+ msgidforrpl);
											showmsg = new WorkerShowmsg();
											showmsg.execute();
										}
									});

						}

						return v;
					}

				};

				list.setAdapter(mSchedule);

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);

				progressBar.setVisibility(View.VISIBLE);
				// Start lengthy operation in a background thread

				worker = new WorkerTask();
				// doInBackground ignores these arguments and reads the same values from fields, so
				// the no-argument call in the empty-cache branch sends an identical request.
				worker.execute(SchId, Stdrollno, String.valueOf(firstIndex),
						String.valueOf(lastIndex));

			} else {
				// **************get the current date

				Calendar cal = Calendar.getInstance();
				// With an empty cache the header shows today's date as day/month/year;
				// Calendar.MONTH counts from 0, so in March month is 2 and the header shows 3.
				int day = cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH);

				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR);
				String time = String.valueOf(day) + "/"
						+ String.valueOf(month + 1) + "/"
						+ String.valueOf(year);
				head.setText("Last Update " + time);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);

				progressBar.setVisibility(View.VISIBLE);
				// Start lengthy operation in a background thread

				worker = new WorkerTask();
				worker.execute();

			}

		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			// Offline path reads the same per-child file the online path and WorkerTask use.
			prefs = this.getSharedPreferences("preferencename" + Stdrollno,
					Context.MODE_PRIVATE);
			int size = prefs.getInt("_size", 0);

			// With no saved statuses nothing is listed, and the dialog's OK closes the screen.
			if (size > 0) {

				final String[] array = new String[size];
				for (int i = 0; i < size; i++)

					array[i] = prefs.getString("_rplsatus" + i, null);

				System.out.println("StCODEEEEEEE=" + Stdrollno);
				System.out.println("internet is not connected");

				final ListView list = (ListView) findViewById(R.id.mylist);
				
				System.out.println("internet issssssssssssssss not connected");
				ArrayList<HashMap<String, String>> mylist = mtspmanager.selectMTSparent();
				// Saved statuses but an empty cache also ends in a dialog whose OK closes the
				// screen.
				if (mylist.size() == 0) {
					System.out.println("mylist.size()()()()()=" + mylist.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							"Please check your internet connection.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												@SuppressWarnings("unused") final DialogInterface dialog,
												@SuppressWarnings("unused") final int id) {
											finish();

										}
									});
					builder.show();
				} else {

					SimpleAdapter mSchedule = new SimpleAdapter(
							ShowMsgToSchToParent.this, mylist,
							R.layout.msgtoschoolperentlist, new String[] { "train",
									"from", "the" }, new int[] { R.id.column1,
									R.id.column2, R.id.rpl }) {

						@Override
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);

							final ImageView buttonObject = (ImageView) v
									.findViewById(R.id.rpl);

							if (array[position].equals("0")) {

								System.out
										.println("rplsatussssssssssssssssssssss"
												+ array[position]);

								buttonObject.setClickable(false);
								buttonObject
										.setBackgroundResource(R.drawable.pending);

							} else {

								buttonObject
										.setBackgroundResource(R.drawable.view);
								buttonObject
										.setOnClickListener(new OnClickListener() {

											// Replies can only be fetched online, so here the view
											// icon just shows a warning.
											public void onClick(View v) {

												Toast.makeText(
														ShowMsgToSchToParent.this,
														"Unable to connect to internet.",
														Toast.LENGTH_LONG)
														.show();
											}
										});

							}

							return v;
						}

					};

					list.setAdapter(mSchedule);
				}

			} else {
				head.setText("Internet is not connected");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										finish();

									}
								});
				builder.show();
			}

		}

		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		// Logout asks for confirmation first; Cancel only dismisses the dialog and leaves the
		// login data as it is.
		logoutBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") DialogInterface dialog,
											@SuppressWarnings("unused") int id) {
										// if this button is clicked, close
										// current activity
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 tells the caller the user logged out;
										// onActivityResult forwards the same code from screens
										// started here.
										setResult(200);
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
										// On commit Android applies clear() before the puts,
										// whatever their order, so the "Login" file ends holding
										// only login=false; the null puts remove their keys either
										// way.
										Ed.clear();
										Ed.commit();
										// Clears the password kept in Home as well, so the stored
										// and in-memory login data are both gone before the screen
										// closes.
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") DialogInterface dialog,
											@SuppressWarnings("unused") int id) {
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

	}


	/**
	 * Static handle to the current child's status file; it is reassigned in onCreate and again
	 * after each successful load.
	 */
	public static SharedPreferences prefs;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Any child screen that ended with 200 makes this screen pass 200 on and close too, so a
		// logout travels back through every screen that forwards it this way.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		
	}

	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets whatever result was last set on
		// this screen.
		finish();

	}

	protected void onDestroy() {
		active = false;
		// cancel(true) stops a running load from reaching onPostExecute and touching the views of
		// a destroyed screen.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}

	public void onStart() {

		super.onStart();
		// If the flag is already set when an instance starts, another one is showing, so this one
		// clears the flag and finishes; otherwise it marks itself active. onStop clears the flag,
		// so a screen that comes back from the background starts normally.
		if (active == true) {
			active = false;
			ShowMsgToSchToParent.this.finish();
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
	 * Loads one page of the child's messages and redraws the list; the result is null on success
	 * and "exception" on failure, and onPostExecute reads the same value from the authenticated
	 * field.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String[] Msg;
		SoapObject soapObject;
		String mobileNum;
		private String SOAP_ACTION,NAMESPACE, METHOD_NAME, URL;
		int count = 0;
		String authenticated, exceptiontext;
		/**
		 * mylist holds the rows built by this run; AsyncTask runs only once, so each reload needs
		 * a new WorkerTask.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(),
				mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/ShowMessageToSchoolParent_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ShowMessageToSchoolParent_app";
			URL = "http://m.schoolportal.example/webservice/webservice_Apps.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			request.addProperty("RollNo", Stdrollno);
			
			request.addProperty("StartIndex", Integer.valueOf(firstIndex));
			request.addProperty("LastIndex", Integer.valueOf(lastIndex));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 build the envelope the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n SchId=" + SchId + "\n Stdrollno ="
					+ Stdrollno + "\n firstIndex =" + firstIndex
					+ "\n lastIndex =" + lastIndex);

			// call
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				// Each property of the response object is one message row; a response that is not
				// a SoapObject fails the cast and lands in the catch below.
				SoapObject result = (SoapObject) (envelope.getResponse());
				count = result.getPropertyCount();
				Msg = new String[count];
				System.out.println("count" + count);
				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				replyStatuses = new String[count];
				mesggID = new String[count];
				System.out.println("Before HashMap");
				// A new map is made after every add, so each list row keeps its own entries
				// instead of sharing one map.
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					replyStatuses[i] = soapObject.getProperty("ReplayStatus")
							.toString();
					mesggID[i] = soapObject.getProperty("MessageId")
							.toString();
					// With MessageText T, Date D and Time H, the first column reads "T \n(D/H)",
					// so the date and time appear on a second line.
					map.put("train", soapObject.getProperty("MessageText")
							.toString()
							+ " \n("
							+ soapObject.getProperty("Date").toString()
							+ "/"
							+ soapObject.getProperty("Time").toString() + ")");
					map.put("from", soapObject.getProperty("MessageFor")
							.toString());
					// Msg[0] is overwritten for every row, so after the loop it holds the last
					// row's text, which onPostExecute compares with "BLANK"; totalSMS likewise
					// ends with the last row's AlertCount.
					Msg[0] = soapObject.getProperty("MessageText")
							.toString();
					totalSMS = Integer.parseInt(soapObject.getProperty(
							"AlertCount").toString());
					// Both branches store an empty string; the pending or view icon is chosen
					// later in getView from replyStatuses.
					if (replyStatuses[i].equals("0")) {
						System.out.println("rplsatus=" + replyStatuses[i]);
						map.put("the", "");
					} else {
						System.out.println("rplsatus=" + replyStatuses[i]);
						map.put("the", "");
					}
					mylist.add(map);

					map = new HashMap<String, String>();
				}

				System.out.println("totalSMS=" + totalSMS);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			// Stays null when the whole request succeeds.
			return authenticated;

		}

		@Override
		protected void onPostExecute(final String result) {

			// Hides the bar that onCreate showed before starting this task.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside on post");
			// Msg is still null if the request failed before the row count was read, which this
			// null check allows for.
			if (Msg != null && Msg.length > 0 && "BLANK".equals(Msg[0])) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setMessage("No message send to school")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										finish();

									}

								});

				builder.show();

			} else

				if (authenticated != "exception") {
					System.out.println("inside else");

					final ListView list = (ListView) findViewById(R.id.mylist);
					SimpleAdapter mSchedule = new SimpleAdapter(
							ShowMsgToSchToParent.this, mylist,
							R.layout.msgtoschoolperentlist, new String[] { "train",
									"from", "the" }, new int[] { R.id.column1,
									R.id.column2, R.id.rpl }) {

						@Override
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);

							final ImageView buttonObject = (ImageView) v
									.findViewById(R.id.rpl);

							// Same rule as the cached list: status "0" gives a pending icon that
							// does not react, any other value a view icon.
							if (replyStatuses[position].equals("0")) {

								System.out
										.println("rplsatussssssssssssssssssssss"
												+ replyStatuses[position]);

								buttonObject.setClickable(false);
								buttonObject
										.setBackgroundResource(R.drawable.pending);

							} else {

								buttonObject
										.setBackgroundResource(R.drawable.view);
								buttonObject
										.setOnClickListener(new OnClickListener() {

											public void onClick(View v) {

												// showing the reply

												msgidforrpl = mesggID[list
														.getPositionForView(v)];
												System.out.println("msgidforrpliiiiiiiiiiiiiiiiiiiiiiiiiiiii"
														+ msgidforrpl);
												showmsg = new WorkerShowmsg();
												showmsg.execute();

											}
										});

							}

							return v;

						}

					};

					list.setAdapter(mSchedule);

					// Saves the statuses under the current roll number, so the next onCreate can
					// match them to the cached rows.
					prefs = getSharedPreferences("preferencename" + Stdrollno, MODE_PRIVATE);

					// Add some data
					Editor editor = prefs.edit();

					// Storing the count lets onCreate rebuild an array of the same length before
					// reading the entries.
					editor.putInt("_size", replyStatuses.length);

					for (int i = 0; i < replyStatuses.length; i++)
						editor.putString("_rplsatus" + i, replyStatuses[i]);

					editor.commit();

					System.out.println("rplsatus.length=" + replyStatuses.length);
					// Both branches delete the whole cache and insert this run's rows; the
					// multi-child branch first reads the old rows into mylist2 and then clears
					// that copy.
					if (TotalChild == null || Integer.parseInt(TotalChild) > 1)
					{
						System.out.println("!!!!!!!!!!!");
						mylist2 = mtspmanager.selectMTSparent();
						System.out.println("mylist.size()=" + mylist2.size());
						System.out.println("*0000000000*");
						mtspmanager.deleteMTSparent();
						mylist2.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						// insert the messages to database

						int i = 0;
						for (final HashMap<String, String> map : mylist) {
							final String msID = mesggID[i];
							System.out.println("msgID" + msID);
							i++;
							System.out.println("**********");
							// The local names do not match the values: SMS is the message text
							// with its date and time, date holds the MessageFor value, and time is
							// always the empty string.
							final String SMS = map.get("train");
							System.out.println("SMS=" + SMS);

							System.out.println("...........");
							final String date = map.get("from");
							System.out.println("date=" + date);
							final String time = map.get("the");
							System.out.println("time=" + time);
							final String code = Stdrollno;
							System.out.println("code=" + code);
							// **************get the current date

							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DATE);
							int month = cal.get(Calendar.MONTH);

							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							// Today's date as day/month/year, with the zero-based month raised by
							// one, is stored with each row as its last-update date.
							final String lastupdate = String.valueOf(day)
									+ "/" + String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							
							System.out.println("lastupdate=" + lastupdate);

							mtspmanager.insertMTSparent(SMS, date, time, code,
									lastupdate,msID);
							System.out.println("data stored");

							System.out
									.println("sssssssssssssssssssssssssssssssssssssss");
						}

					} 
					else
					{
						// delete the records from db

						System.out.println("delet the record");
						mtspmanager.deleteMTSparent();

						// insert the messages to database
						System.out.println("internet is connected");

						System.out.println("------");

						int i = 0;
						for (final HashMap<String, String> map : mylist) {
							// Ids are taken in the same order as mylist, so mesggID[i] is stored
							// with row i.
							String msID=mesggID[i];
							System.out.println("msgID"+msID);
							i++;
							System.out.println("**********");
							final String SMS = map.get("train");
							System.out.println("SMS=" + SMS);
							final String date = map.get("from");
							System.out.println("date=" + date);
							final String time = map.get("the");
							System.out.println("time=" + time);
							final String code = Stdrollno;
							// **************get the current date

							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DATE);
							int month = cal.get(Calendar.MONTH);

							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							String lastupdate = String.valueOf(day) + "/"
									+ String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("lastupdate=" + lastupdate);
							mtspmanager.insertMTSparent(SMS, date, time, code,
									lastupdate,msID);
							System.out.println("data stored");
						}
					}

				} else {
					System.out.println("inside elseif");
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowMsgToSchToParent.this);
					// This error dialog's OK only dismisses it, leaving the cached rows on screen.
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
							"Unable to connect to server, please contact the school.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												@SuppressWarnings("unused") final DialogInterface dialog,
												@SuppressWarnings("unused") final int id) {

										}
									});
					builder.show();
				}

		}
	}

	/**
	 * Fetches the faculty reply for the message chosen in the list and shows it in a dialog; like
	 * WorkerTask it marks failures through the authenticated field.
	 */
	private class WorkerShowmsg extends AsyncTask<String, Void, String> {

		private String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
		SoapObject soapObject;
		int count = 0;
		String authenticated, exceptiontext;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... args) {

			SOAP_ACTION = "http://tempuri.org/ShowParentMessageToSchoolReplayFaculty_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ShowParentMessageToSchoolReplayFaculty_app";
			URL = "http://m.schoolportal.example/webservice/webservice_Apps.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			// msgidforrpl must be set by the row click handler before this task starts.
			request.addProperty("MessageId", msgidforrpl);

			// calling webservice
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n SchId=" + SchId + "\n msgidforrpl ="
					+ msgidforrpl);

			// call
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) (envelope.getResponse());
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWFee");
				}

				System.out.println("Before HashMap");

				// Each row overwrites showmessage and replyStatus, so when several rows return,
				// the last one is shown.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					System.out.println("inside for");

					// Built the same way as the list text: with ReplyMessage R, Date D and Time H,
					// the dialog shows "R \n(D/H)".
					showmessage = soapObject.getProperty("ReplyMessage")
							.toString()
							+ " \n("
							+ soapObject.getProperty("Date").toString()
							+ "/"
							+ soapObject.getProperty("Time").toString() + ")";
					replyStatus = soapObject.getProperty("ReplyStatus")
							.toString();

				}

			} catch (Exception e) {

				// showmessage still holds the previous reply, or null, because the failure
				// happened before it could be set.
				System.out.println("showmessage" + showmessage);
				authenticated = "exception";
				exceptiontext = "Exeption in ShowMsgToSchToParent " + e.toString();

			}

			return authenticated;

		}

		@Override
		protected void onPostExecute(final String result) {
			progressBar.setVisibility(View.GONE);
			System.out.println("Inside onPostExecute");

			// Unlike the list load, a failed reply fetch closes the whole screen when OK is
			// pressed.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										finish();

									}
								});

				builder.show();
				return;
			}
			// When count is 0 the check stops there and replyStatus is not read; in both the
			// no-rows and status "0" cases, OK closes the screen.
			if (count == 0 || replyStatus.equals("0")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setMessage("No Reply Send By Faculty.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										finish();

									}

								});

				builder.show();

			} else {
				// A reply was found; this dialog's OK only dismisses it, so the user stays on the
				// list.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setIcon(R.drawable.reply);
				builder.setTitle("Reply");
				builder.setMessage(showmessage).setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {

									}

								});

				builder.show();
			}

		}

	}
}
