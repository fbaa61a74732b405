/*
 * Shows one day of a school timetable for the logged-in user, picked from a spinner of working
 * days. onCreate reads the saved profile from Home.sp1, settles the static StdCode, and fills the
 * spinner with every day that is not one of the three weekend settings, preselecting today. Each
 * selection first binds whatever TimeTableDataBaseManager has cached. When online, it then starts
 * WorkerTask for students and parents, or WorkerTaskforFaculty for faculty; the task's
 * onPostExecute replaces the list and rewrites the cache. StdCode and value are shared static
 * state that the tasks read when they run, so onCreate must set StdCode before any selection
 * fires. Result code 100 marks an exit with several children; result code 200 marks a logout and
 * is passed up through stacked screens.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowTimeTable extends Activity {

	TextView welcomeText, schoolNameText, tv5, classText, head;
	Button menubtn, logout;
	ImageView logoutBtn;
	/**
	 * StdCode is settled once in onCreate. WorkerTask sends it as the StudentCode property, and
	 * both tasks store it as the code of every cached row.
	 */
	public static String name, StdCode;

	static String regId;
	/**
	 * Holds the day name last picked in the spinner. It is always one of the upper-case names from
	 * totaldays, which the day blocks in the listener compare against exactly.
	 */
	public static String value;
	/**
	 * Copied from Home.sp1 in onCreate only when the login flag is true, and left null otherwise.
	 * TotalChild is parsed with Integer.parseInt in many places, so it must hold a decimal integer
	 * string.
	 */
	String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,
			TotalChild, membertype, mobileNum;
	Spinner spinner;
	/**
	 * These four SOAP settings are static and have no initial value. Each task's doInBackground
	 * assigns them just before its call, so they always hold whatever the most recently started
	 * task wrote.
	 */
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	AlertDialogManager alert = new AlertDialogManager();
	Boolean GCMPageStatus, loginStatus;
	/**
	 * Static, so it is shared by every instance of this screen. onStart sets it, and onStop and
	 * onDestroy clear it; onStart uses it to end a second instance that starts while another is
	 * still visible.
	 */
	static boolean active = false;
	/**
	 * Each spinner selection creates a new task and overwrites this reference. A task still
	 * running from an earlier selection keeps going and still updates the list when it finishes.
	 */
	WorkerTask worker;
	WorkerTaskforFaculty worker4faculty;
	int totalSMS = 0;

	String firstName;
	String lastName;
	String schoolname;
	public static String mobilenum;
	public static String email;
	/**
	 * Shared by both tasks' parsing loops and holds the response row currently being read.
	 */
	SoapObject soapObject;
	ImageView exitBtn;
	ProgressDialog pd;
	String SchId, fName, lName, Studentid, StudentCode, memberType;
	SoapObject result;
	int firstIndex = 1;
	int lastIndex = 10;
	private static int myProgress;
	/**
	 * Looked up again just before each task starts, because onPostExecute hides whichever bar this
	 * field refers to at that moment.
	 */
	private ProgressBar progressBar;

	/**
	 * Class label for a parent with more than one child, taken from the "STDclass" intent extra;
	 * it stays empty when the intent has no extras.
	 */
	String StdClass = "";
	AsyncTask<Void, Void, Void> mRegisterTask;

	private Handler myHandler = new Handler();
	/**
	 * Static and recreated on every spinner selection. All cache reads, deletes and inserts in
	 * this screen and its tasks go through it.
	 */
	static TimeTableDataBaseManager timetablemanager;
	ConnectionDetector cd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs in a fixed order: window setup, reading the profile, choosing StdCode, building the
		// working-day spinner, and then wiring the selection and logout listeners.
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.timetablelayout);

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// TotalChild must parse here. For example, "1" finishes with no explicit result,
				// while "3" returns 100 so the caller can tell that a parent with several children
				// left this screen.
				if (Integer.parseInt(TotalChild) < 2) {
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
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		classText = (TextView) findViewById(R.id.textView6);
		head = (TextView) findViewById(R.id.head_time);

		// Everything after this block calls category.equals without a null check, so the code
		// assumes the login flag was true and these keys were saved.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			System.out.println(firstName);
			lastName = Home.sp1.getString("lName", null);
			System.out.println(lastName);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);

			name = Home.sp1.getString("usrname", null);
			// email is filled from the "mobilenum" key, so it holds the same value as mobileNum.
			email = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);
			System.out.println(category);

			ClassName = Home.sp1.getString("ClassName", null);
			System.out.println(ClassName);

			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			System.out.println(WeekEnd1);

			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println("TotalChild" + TotalChild);

			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-------------------="
					+ StudentCode);
		}

		// Picks the code sent to the server and stored with cached rows. Faculty, Student and any
		// other category use StudentCode. A Parent with TotalChild "1" uses Studentid. A Parent
		// with two or more children uses the "STDCode" extra, and if the intent has no extras the
		// static keeps whatever value it held before.
		if (category.equals("Faculty")) {
			StdCode = StudentCode;
		} else if (category.equals("Student")) {

			StdCode = StudentCode;
		}

		else if (category.equals("Parent")) {

				if (Integer.parseInt(TotalChild) < 2) {
					StdCode = Studentid;

				}

				else {

					Bundle extras = getIntent().getExtras();

					if (extras != null) {

						StdCode = extras.getString("STDCode");

					}

				}

		}

		else
			StdCode = StudentCode;

		// Built with the application context, so the manager is not tied to this activity's
		// lifecycle.
		timetablemanager = new TimeTableDataBaseManager(getApplicationContext());

		System.out.println("StdCode=" + StdCode);
		System.out.println("Internet Connected");

		System.out.println("schoolname=" + schoolname);

		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String value1 = "Welcome" + " " + firstName + " " + lastName;

			welcomeText.setText(value1);

			schoolNameText.setText(schoolname);
			// Only a student or a single-child parent shows the saved ClassName. A parent with
			// several children shows the class passed in the intent instead. Faculty get no class
			// text.
			if (category.equals("Student")
					|| (category.equals("Parent") && Integer
							.parseInt(TotalChild) < 2))
				classText.setText(ClassName);

			if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

				Intent intent = getIntent();

				Bundle extras = intent.getExtras();

				if (extras != null) {

					StdClass = extras.getString("STDclass");

				}

				classText.setText(StdClass);
				System.out.println("StdClass="+StdClass);
			}

		cd = new ConnectionDetector(getApplicationContext());

		String workDays = "";

		// Only indices 1 to 3 are compared in the loop below, so WeekStartDay never removes a day
		// from the list. Each of WeekEnd1 to WeekEnd3 is upper-cased, so each must be non-null,
		// and the stored case does not matter.
		String[] preday = { WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3 };
		String[] totaldays = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
				"THURSDAY", "FRIDAY", "SATURDAY" };
		System.out.println("totaldays.length" + " =" + totaldays.length);

		// Collect every day that is not one of the weekend days, joined by "-"
		for (int j = 0; j < totaldays.length; j++) {

			// Worked example: with WeekEnd1 "Saturday", WeekEnd2 "Sunday" and WeekEnd3 "Friday",
			// SUNDAY matches the second entry, SATURDAY the first and FRIDAY the third. workDays
			// ends as "MONDAY-TUESDAY-WEDNESDAY-THURSDAY".
			if (preday[1].toUpperCase().equals(totaldays[j])) {
				System.out.println("preday1");

			} else {

				if (preday[2].toUpperCase().equals(totaldays[j])) {
					System.out.println("preday2");

				} else {

					if (preday[3].toUpperCase().equals(totaldays[j])) {
						System.out.println("preday3");

					}

					else {
						System.out.println("else");
						// The first kept day starts the string and each later one is prefixed with
						// "-". Splitting on "-" then gives back exactly the kept days, in
						// totaldays order.
						if (workDays.equals("")) {
							workDays = totaldays[j];
							System.out.println("else blank" + " ="
									+ totaldays[j]);

						}

						else {
							workDays += "-" + totaldays[j];
							System.out.println("else" + "=" + totaldays[j]);
						}
					}

				}

			}

		}
		// The seven-slot array is replaced by the split result. Every pass of the loop stores the
		// same split, so afterwards separated has one entry per kept day. At most three days are
		// excluded, so at least four remain.
		String[] separated = new String[totaldays.length];
		System.out.println(separated.length);
		for (int i = 0; i <= workDays.length(); i++) {
			separated = workDays.split("-");

		}
		spinner = (Spinner) findViewById(R.id.spinner1);
		// The spinner lists days in totaldays order, starting from Sunday, minus the excluded
		// ones.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, separated);

		spinner.setAdapter(adapter);
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
		// totaldays. For example, a Wednesday gives 4, which becomes index 3, "WEDNESDAY".
		String setDay = totaldays[dayOfWeek - 1];
		System.out.println("setDay =" + setDay);
		// indexOf gives -1 when today is one of the excluded weekend days, and that -1 is passed
		// to setSelection unchanged.
		int choicePosition = Arrays.asList(separated).indexOf(setDay);

		spinner.setSelection(choicePosition);
		System.out.println(choicePosition);

		// A Spinner also reports its initial selection, so this listener runs once when the screen
		// opens, without any touch, and loads the preselected day.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				System.out.println("value is inside string");
				value = parent.getItemAtPosition(pos).toString();
				System.out.println("value is" + value);

				// A fresh manager is built on every selection and replaces the static one that the
				// tasks later use.
				timetablemanager = new TimeTableDataBaseManager(
						getApplicationContext());

				// Offline path: no task is started, only the cache is shown. selecttimetable takes
				// no day argument, so the rows shown here are not chosen by the picked day.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(ShowTimeTable.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();

					ListView list = (ListView) findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("internet issssssssssssssss not connected");
					mylist = timetablemanager.selecttimetable();
					String listtime = timetablemanager.SelectTIME();
					System.out.println("listtimelisttimelisttimelisttisttime="
							+ listtime);
					// With an empty cache, the header shows a notice and a dialog appears that
					// cannot be dismissed by tapping outside it. Its OK handler is empty, so
					// pressing it only closes the dialog.
					if (mylist.size() == 0) {

						head.setText("Internet is not connected");

						System.out.println("mylist.size()()()()()="
								+ mylist.size());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShowTimeTable.this);
						builder.setIcon(R.drawable.errorred);
						builder.setMessage(
								"Please check your internet connection.")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}

										});
						builder.show();

					} else {
						head.setText("Last Update " + listtime);
						// The keys "train", "the", "from" and "to" map to column1, column5,
						// column2 and column4. The tasks fill maps with these same keys, so
						// renaming a key means changing every adapter and every map.put together.
						SimpleAdapter mSchedule = new SimpleAdapter(
								ShowTimeTable.this, mylist,
								R.layout.timetablelistrow, new String[] {
										"train", "the", "from", "to" },
								new int[] { R.id.column1, R.id.column5,
										R.id.column2, R.id.column4 });

						list.setAdapter(mSchedule);

					}

				} else {

					// Online path: the cached rows are bound at once, and the task started below
					// later replaces the adapter with fresh rows.
					ListView list = (ListView) findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("internet isssssssssss connected");
					mylist = timetablemanager.selecttimetable();
					String listtime = timetablemanager.SelectTIME();
					System.out.println("listtimelisttimelisttimelisttisttime="
							+ listtime);
					// The header shows the stored update time when the cache has rows. The else
					// branch instead shows today's date as the update time.
					if (mylist.size() > 0) {

						head.setText("Last Update " + listtime);
						System.out
								.println("inside if of net connectedc");

						SimpleAdapter mSchedule = new SimpleAdapter(
								ShowTimeTable.this, mylist,
								R.layout.timetablelistrow, new String[] {
										"train", "the", "from", "to" },
								new int[] { R.id.column1, R.id.column5,
										R.id.column2, R.id.column4 });

						list.setAdapter(mSchedule);

						// Exactly one of the seven day blocks matches, since value always comes
						// from the spinner. Inside it, Faculty starts WorkerTaskforFaculty with
						// user and day, and both Parent cases and Student start WorkerTask with
						// user, category and day. Any other category starts no request. The seven
						// blocks differ only in the day string.
						if (value.equals("SUNDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 0");
								myProgress = 0;

								// The bar must be assigned before execute, because the task's
								// onPostExecute hides this field on the UI thread.
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}

							// For a Parent, exactly one of this test and the "< 2" test below
							// holds for any parsed count. For example, "2" lands here and "1"
							// lands below, and both start the same WorkerTask call.
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println(TotalChild);

								System.out.println("Student/parent called at 0");

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);

								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 0");

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

								category, value);
							}

						}

						// Same dispatch as the Sunday block: faculty go to the faculty task, and
						// students and parents go to WorkerTask.
						if (value.equals("MONDAY")) {

							System.out.println("inside monday");

							if (category.equals("Faculty")) {
								System.out.println("faculty called at 1");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 1");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);

								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 1");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

								category, value);
							}
						}
						// Same three-way dispatch, keyed on "TUESDAY".
						if (value.equals("TUESDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 2");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 2");

								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {

								System.out.println("Student/parent called at 2");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

								category, value);
							}
						}

						// Same three-way dispatch, keyed on "WEDNESDAY".
						if (value.equals("WEDNESDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 3");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 3");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 3");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

								category, value);
							}
						}
						// Same three-way dispatch, keyed on "THURSDAY".
						if (value.equals("THURSDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 4");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 4");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 4");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}
						}
						// Same three-way dispatch, keyed on "FRIDAY".
						if (value.equals("FRIDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 5");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 5");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 5");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}
						}
						// Same three-way dispatch, keyed on "SATURDAY".
						if (value.equals("SATURDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 6");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);
								System.out.println("Student/parent called at 6");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 6");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}
						}

					} else {
						// Empty cache while online: the header shows today's date as the update
						// time until the task's rows arrive.
						Calendar cal = Calendar.getInstance();
						int date1 = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);

						// Calendar.MONTH counts from 0, hence the +1. Nothing is zero-padded, so
						// the fifth day of January is written "5/1/" followed by the year. This
						// matches the format the tasks store.
						String lastupdate = String.valueOf(date1) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);

						head.setText("Last Update " + lastupdate);
						System.out
								.println("inside else of net connectedc");

						// This and the following day blocks repeat the dispatch above unchanged.
						// Only the header text set before them differs.
						if (value.equals("SUNDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 0");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println(TotalChild);

								System.out.println("Student/parent called at 0");

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);

								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 0");

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

								category, value);
							}

						}

						// Same three-way dispatch, keyed on "MONDAY".
						if (value.equals("MONDAY")) {

							System.out.println("inside monday");

							if (category.equals("Faculty")) {
								System.out.println("faculty called at 1");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 1");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);

								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 1");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

								category, value);
							}

						}
						// Same three-way dispatch, keyed on "TUESDAY".
						if (value.equals("TUESDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 2");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 2");

								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();

								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {

								System.out.println("Student/parent called at 2");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

								category, value);
							}

						}

						// Same three-way dispatch, keyed on "WEDNESDAY".
						if (value.equals("WEDNESDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 3");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 3");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 3");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

								category, value);
							}

						}

						// Same three-way dispatch, keyed on "THURSDAY".
						if (value.equals("THURSDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 4");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 4");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(name,

										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 4");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}

						}
						// Same three-way dispatch, keyed on "FRIDAY".
						if (value.equals("FRIDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 5");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);

								System.out.println("Student/parent called at 5");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 5");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}

						}
						// Same three-way dispatch, keyed on "SATURDAY".
						if (value.equals("SATURDAY")) {
							if (category.equals("Faculty")) {
								System.out.println("faculty called at 6");
								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker4faculty = new WorkerTaskforFaculty();
								worker4faculty
										.execute(name, value);
							}
							if (category.equals("Parent") && Integer.parseInt(TotalChild) > 1) {

								System.out.println("TotalChild = "+TotalChild);
								System.out.println("Student/parent called at 6");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);

							}

							if (category.equals("Student")
									|| (category.equals("Parent") && Integer
											.parseInt(TotalChild) < 2)) {
								System.out.println("Student/parent called at 6");
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute(
										name,
										category, value);
							}

						}

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Logout asks for confirmation first. Cancel only closes the dialog, and OK wipes the
		// saved login and leaves with result 200.
		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		logoutBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowTimeTable.this);

				// Setting Alert Dialog Message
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

										// The result is set before finish so the caller receives
										// 200, and onActivityResult in the screens stacked below
										// can pass it on.
										setResult(200);

										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										// Writes to the "Login" preferences file, which is opened
										// here by name rather than through Home.sp1.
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

										// On commit an editor applies clear before any puts,
										// whatever order they were called in. Putting null also
										// removes a key, so the "Login" file ends up empty.
										Ed.clear();
										Ed.commit();
										// Clears Home.pass1 so the static field no longer holds a
										// value once this screen closes.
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
										dialog.cancel();
									}
								});

				// Showing Alert Dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// Only 200 is acted on. It makes this screen return 200 and close as well, so one logout
	// closes every stacked screen back to the first caller. Any other result code is ignored.
	if (resultCode == 200)
	{
		setResult(200);
		finish();
	}
	}

	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets the default cancelled result
		// rather than 100 or 200.
		finish();

	}

	@Override
	protected void onDestroy() {

		// Clears the shared flag so the next instance's onStart proceeds normally.
		active = false;
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		// A newly started activity runs onStart before the previous one runs onStop. So if another
		// instance of this screen is still visible, the new one sees true, resets the flag and
		// closes itself instead of stacking.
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
	 * Fetches a student or parent timetable for one day on a background thread. onPostExecute then
	 * binds the rows and rewrites the cache on the UI thread. Each execute needs a new instance,
	 * which the spinner listener creates every time.
	 */
	public class WorkerTask extends AsyncTask<String, Void, String> {
		/**
		 * These fields shadow the activity's fields of the same names. Inside this task, name,
		 * category and value are the execute arguments, not the outer statics.
		 */
		String name, mobileNum, category, value, exceptiontext;
		int firstIndex, lastIndex;
		String authenticated = "true";
		int count = 0;
		/**
		 * The initializer runs where the task is constructed, which is on the UI thread inside the
		 * spinner listener.
		 */
		ListView list = (ListView) findViewById(R.id.mylist);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The argument order must match the listener's call: user name, then category, then
			// day.
			name = params[0];
			category = params[1];
			value = params[2];

			System.out.println("Inside do in background");
			// Assigns the shared static SOAP settings from the worker thread. A faculty task
			// running at the same time would overwrite them with its own values.
			SOAP_ACTION = "http://tempuri.org/TimeTableParentStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TimeTableParentStudent";
			URL = "http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 request.addProperty("UserId", name);
             request.addProperty("Category", category);
             request.addProperty("Day", value);
			 // StdCode is read when the request is built, so it must already have been set by
			 // onCreate.
			 request.addProperty("StudentCode", StdCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style ASP.NET services expect. Without
			// it, the server would not read the properties.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// The response must be a SoapObject. Any other reply fails this cast, and the
				// failure is caught below.
				SoapObject response = (SoapObject) envelope.getResponse();

				System.out.println("After getResponse");

				int count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				// Each row gets its own map: after an add, a new map is created, so earlier list
				// entries are never changed by later rows.
				HashMap<String, String> map = new HashMap<String, String>();

				System.out.println("given string are");

				System.out.println("set list color");
				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);

					map.put("train", soapObject.getProperty("Period")
							.toString());

					String starttime = soapObject.getProperty("StartTime")
							.toString();
					System.out.println(starttime);
					String endtime = soapObject.getProperty("EndTime")
							.toString();
					System.out.println(endtime);

					// Builds the time column. If either time is exactly ":", the column is a
					// blank. A row whose Period is "Period Details Not Defined" shows StartTime
					// alone. Otherwise it shows "start to end", so "09:00" and "09:45" give "09:00
					// to 09:45".
					if (starttime.equals(":") || endtime.equals(":"))

					{

						map.put("the", " ");

					}

					else {

						if (soapObject.getProperty("Period").toString()
								.equals("Period Details Not Defined"))

						{
							map.put("the",
									soapObject.getProperty("StartTime")
											.toString());

						} else {

							map.put("the", soapObject.getProperty("StartTime")
									.toString()
									+ " to "
									+ soapObject.getProperty("EndTime")
											.toString());
						}

					}
					// Subject goes under "from" and Faculty under "to", which the adapter shows in
					// column2 and column4.
					map.put("from", soapObject.getProperty("Subject")
							.toString());
					map.put("to", soapObject.getProperty("Faculty").toString());

					mylist.add(map);
					map = new HashMap<String, String>();
				}

			}

			catch (Exception e) {
				// Any failure, whether in transport, the cast or a missing property, turns the
				// result into "exception". Rows parsed before the failure stay in mylist but are
				// never shown, because only the success path binds the list.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Hides whichever bar the outer field refers to now. That is the bar looked up just
			// before the most recent task started.
			progressBar.setVisibility(View.GONE);

			// Branches on the task's own flag, which holds the same string that doInBackground
			// returned.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTimeTable.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				builder.show();

			} else {

				ListView list = (ListView) findViewById(R.id.mylist);

				SimpleAdapter mSchedule = new SimpleAdapter(ShowTimeTable.this,
						mylist, R.layout.timetablelistrow, new String[] {
								"train", "the", "from", "to" }, new int[] {
								R.id.column1, R.id.column5, R.id.column2,
								R.id.column4 });

				list.setAdapter(mSchedule);

				// Both branches call deletetimetable and then insert every fetched row. The
				// multi-child branch also reads the cache into mylist2 first, but uses it only to
				// log its size before clearing it.
				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");
					mylist2 = timetablemanager.selecttimetable();
					System.out.println("mylist.size()=" + mylist2.size());
					System.out.println("*0000000000*");

					timetablemanager.deletetimetable();
					mylist2.clear();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					// Iterates the fetched rows, not the cache, so an empty response leaves the
					// cache with no new rows after the delete.
					for (HashMap<String, String> map : mylist) {
						String SMS;
						String date;
						String time;
						String faculty;
						String head;
						String code;
						String lastupdate;

						System.out.println("**********");
						// Storage mapping: "train" becomes SMS, "the" becomes date, "from" becomes
						// time, and "to" becomes faculty. head is this task's day, and code is
						// StdCode.
						SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						date = map.get("the");
						System.out.println("date=" + date);
						time = map.get("from");
						System.out.println("time=" + time);
						faculty = map.get("to");
						System.out.println("faculty=" + faculty);
						head = value;
						System.out.println("head=" + head);
						code = StdCode;
						System.out.println("code=" + code);
						Calendar cal = Calendar.getInstance();
						int date1 = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);

						// Each row is stamped with today's date in d/m/yyyy form, unpadded, as in
						// onCreate. This is the text the header later shows after "Last Update".
						lastupdate = String.valueOf(date1) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
						System.out.println("lastupdate=" + lastupdate);
						timetablemanager.inserttimetable(SMS, date, time,
								faculty, head, code, lastupdate);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				}

				else {
					System.out.println("delet the record");
					// Single-child path: the delete comes first so the inserted rows are written
					// after it.
					timetablemanager.deletetimetable();
					System.out.println("internet is connected");
					System.out.println("------");
					for (HashMap<String, String> map : mylist) {
						String SMS;
						String date;
						String time;
						String faculty;
						String head;
						String code;
						String lastupdate;

						System.out.println("**********");
						SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						date = map.get("the");
						System.out.println("date=" + date);
						time = map.get("from");
						System.out.println("time=" + time);
						faculty = map.get("to");
						System.out.println("faculty=" + faculty);
						head = value;
						System.out.println("head=" + head);
						code = StdCode;
						System.out.println("code=" + code);
						Calendar cal = Calendar.getInstance();
						int date1 = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);

						lastupdate = String.valueOf(date1) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
						System.out.println("lastupdate=" + lastupdate);
						System.out.println("data stored");
						timetablemanager.inserttimetable(SMS, date, time,
								faculty, head, code, lastupdate);
					}

				}

			}

		}

	}

	/**
	 * Faculty version of the fetch. It sends only UserId and Day to the TimeTableFaculty
	 * operation, puts the Class property under "to" instead of Faculty, and clears the cache with
	 * deleteAlltimetable before storing rows.
	 */
	public class WorkerTaskforFaculty extends AsyncTask<String, Void, String> {
		String name, mobileNum, category, value, exceptiontext;

		String authenticated = "true";
		int count = 0;
		ListView list = (ListView) findViewById(R.id.mylist);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// The argument order must match the listener's call: user name, then day. This task
			// sends no category.
			name = params[0];

			value = params[1];

			System.out.println("Inside do in background");
			// Overwrites the same static SOAP settings that WorkerTask uses, from this task's
			// worker thread.
			SOAP_ACTION = "http://tempuri.org/TimeTableFaculty";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TimeTableFaculty";
			URL = "http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			 request.addProperty("UserId", name);
             request.addProperty("Day", value);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject response = (SoapObject) envelope.getResponse();

				System.out.println("After getResponse");

				int count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();

				System.out.println("given string are");

				System.out.println("set list color");
				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);

					map.put("train", soapObject.getProperty("Period")
							.toString());

					String starttime = soapObject.getProperty("StartTime")
							.toString();
					System.out.println(starttime);
					String endtime = soapObject.getProperty("EndTime")
							.toString();
					System.out.println(endtime);

					// Same time-column rules as WorkerTask. Either time equal to ":" gives a
					// blank, an undefined period shows StartTime alone, and otherwise the column
					// reads "start to end".
					if (starttime.equals(":") || endtime.equals(":"))

					{

						map.put("the", " ");

					}

					else {

						if (soapObject.getProperty("Period").toString()
								.equals("Period Details Not Defined"))

						{
							map.put("the",
									soapObject.getProperty("StartTime")
											.toString());

						} else {

							map.put("the", soapObject.getProperty("StartTime")
									.toString()
									+ " to "
									+ soapObject.getProperty("EndTime")
											.toString());
						}

					}
					map.put("from", soapObject.getProperty("Subject")
							.toString());
					// For faculty, the fourth column holds the class taught, read from the "Class"
					// property.
					map.put("to", soapObject.getProperty("Class").toString());

					mylist.add(map);
					map = new HashMap<String, String>();
				}

				System.out.println("totalSMS=" + totalSMS);
			}

			catch (Exception e) {
				// Any failure in the call or in parsing sets "exception", and onPostExecute then
				// shows the server-error dialog instead of binding rows.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// As in WorkerTask, this hides whichever bar was looked up most recently.
			progressBar.setVisibility(View.GONE);

			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTimeTable.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				builder.show();

			} else {

				ListView list = (ListView) findViewById(R.id.mylist);

				SimpleAdapter mSchedule = new SimpleAdapter(ShowTimeTable.this,
						mylist, R.layout.timetablelistrow, new String[] {
								"train", "the", "from", "to" }, new int[] {
								R.id.column1, R.id.column5, R.id.column2,
								R.id.column4 });

				list.setAdapter(mSchedule);

					System.out.println("delet the record");
					// Clears the cache with deleteAlltimetable rather than deletetimetable, then
					// refills it from the fetched rows only.
					timetablemanager.deleteAlltimetable();
					System.out.println("internet is connected");
					System.out.println("------");
					for (HashMap<String, String> map : mylist) {
						String SMS;
						String date;
						String time;
						String faculty;
						String head;
						String code;
						String lastupdate;

						System.out.println("**********");
						SMS = map.get("train");
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						date = map.get("the");
						System.out.println("date=" + date);
						time = map.get("from");
						System.out.println("time=" + time);
						faculty = map.get("to");
						System.out.println("faculty=" + faculty);
						head = value;
						System.out.println("head=" + head);
						// Rows cached by the faculty task are still tagged with StdCode, which
						// onCreate sets from StudentCode for the Faculty category.
						code = StdCode;
						System.out.println("code=" + code);
						Calendar cal = Calendar.getInstance();
						int date1 = cal.get(Calendar.DATE);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = cal.get(Calendar.YEAR);

						lastupdate = String.valueOf(date1) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
						System.out.println("lastupdate=" + lastupdate);
						timetablemanager.inserttimetable(SMS, date, time,
								faculty, head, code, lastupdate);

					}

			}

		}

	}

}
