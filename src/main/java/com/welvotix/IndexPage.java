/*
 * Shows the signed-in home screen as a grid of feature buttons and sends each tap to the matching
 * feature screen. onCreate loads the profile from Home.sp1 and cached feature flags from the
 * "index" preferences, or takes names from the launching intent when there is no stored login.
 * When online, WorkerTaskgettingVal fetches a fresh '%'-separated flag string over SOAP, caches
 * it, builds the grid and may start WorkerTaskgetChild to store the login's children in the
 * "ParentChild" preferences. ButtonAdapter turns the flags plus Adminid or category into an
 * ordered list of labels, and each tap sets FlagBtn and runs WorkerTask, which opens the screen,
 * going through ParentChildPage when TotalChild is 2 or more. Result code 200 passes back along
 * the chain so that every screen closes together.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity's fields double as shared state for its inner adapter and tasks. Flag strings
 * written by the network task or read from preferences are later read by ButtonAdapter, and
 * FlagBtn, set by a button tap on the main thread, is read by WorkerTask in the background.
 */
public class IndexPage extends Activity {
	/**
	 * Endpoint settings for the ksoap2 calls. They are static and each task rewrites all four at
	 * the start of its doInBackground, so a task never depends on values left by another task.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	/**
	 * result holds the SOAP body returned for the feature-flag request; soapObject holds the child
	 * record being read in the child-list loop.
	 */
	SoapObject result, soapObject;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Task handles: workerVal fetches flags at start-up, worker is replaced by a new WorkerTask on
	 * every tap because an AsyncTask can run only once, and childWorker fetches the children of
	 * the login.
	 */
	WorkerTaskgettingVal workerVal;
	WorkerTask worker;
	WorkerTaskgetChild childWorker;
	/**
	 * One progress dialog slot shared by every task and tap handler. Whoever shows a dialog
	 * overwrites this field, and each task's completion dismisses whatever it holds at that
	 * moment.
	 */
	ProgressDialog pd;
	ConnectionDetector cd;
	GridView gridview;
	ImageView exitBtn;
	/**
	 * FlagBtn carries the tapped button's key from the click listener to WorkerTask. TotalChild
	 * stays text and is parsed with Integer.parseInt wherever the route depends on how many
	 * children the login has. The ParentChild arrays are filled by WorkerTaskgetChild, one slot
	 * per child, with the same index across all four.
	 */
	String FlagBtn, schoolname, ClassName, WeekStartDay,
			WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno,
			classteacherStatus, StudentCode, StudentRollNoParentChild[], category,
			ClickedButtonName,  StudentCodeParentChild[], StudentName[], ClaName[], SchId, Adminid, Studentid;
	/**
	 * Action string that the broadcast receiver is registered for in onCreate.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.welvotix.DISPLAY_MESSAGE";
	/**
	 * name is the login id: WorkerTaskgettingVal takes the text after its '@' as the school short
	 * name, WorkerTaskgetChild sends it as the user id, and the push registration task sends it
	 * with email. Being static, these values outlive the activity.
	 */
	public static String email, name, mobilenum;
	String firstName, lastName, mobileNum;
	int totalNews = 0;
	/**
	 * counter4GetChild is read from the ParentChild preferences under counterGetCh and written
	 * back under the same key after the flag fetch; nothing in this class changes it in between.
	 */
	int firstIndex = 1, lastIndex = 15, counter4GetChild = 0;
	String messagestatus1;
	String fName, lName, msgtoSch;
	/**
	 * Feature flags, one per button. A button appears only when its flag is "1" or "2"; any other
	 * value hides it. ButtonAdapter calls equals on each flag its branch checks, so those must be
	 * non-null when the adapter counts its items.
	 */
	String  NewsStatus,CompressImageGalleryStatus,
			feeStructurestatus, gallerystatus, MessageFromParentStatus,
			messagestatus, alertstatus, ClientIdStattus, SchoolNameStattus, PTypeStattus,
			SMSStatus, TTstatus, progressalert, AssignmentStattus1, MessagetoSchoolStatus,
			assignStatus,  FeeStattus, BusDetailStattus,
			OpinionpollStatus1, CommunicationStatus1, MsgToSchstatus1, CalendarStatus1, MessagetoSchoolStattus1,SyllabusStatus1,
			SMSStattus1, NewsStattus1, TimeTableStattus1, MessageFromParentStattus1, ProgresAlertStattus1, ClientIdStattus1, SchoolNameStattus1,
			FeeStattus1, BusAlertStattus1, BusDetailStattus1, CommunicationStatus,feeduestatus1,
			CalendarStatus,AssignmentDoneByStudentStatus,
        Imagegallery_compresspath;
	ImageView logoutBtn;
	Boolean GCMPageStatus;
	/**
	 * sp is the "index" preferences file that caches feature flags, sp2 the "ParentChild" file
	 * that holds the child list, the counter and the last button routed through child selection.
	 * Ed is reused for edits to both files.
	 */
	public static SharedPreferences sp, sp2;
	public static SharedPreferences.Editor Ed, Ed1;
	/**
	 * Registration id read from GCMRegistrar; static so the anonymous registration task reads this
	 * field rather than the local copies of the same name inside onCreate.
	 */
	static String regId;
	Boolean loginStatus;
	/**
	 * True from onStart until onStop or onDestroy of an instance; static so that a second instance
	 * can see one is already on screen.
	 */
	static boolean active = false;
	String projectType, feeStructurestatus1,
			ClassAttendenceStattus1,BusAttendenceStattus1,
			SyllabusStatus,
			ParentBusAttendenceStattus1;
	String Busalert, alertstatus1, appTime, memberType, membertype,
			PTypeStattus1, PhotoGalleryStattus1;
	TextView welcomeText, schoolNameText;
	/**
	 * Defaults to "0" and is later set from the flag string, but no button depends on it and it is
	 * not cached.
	 */
	String libraryStatus = "0";
	/**
	 * Receiver for DISPLAY_MESSAGE_ACTION. It reads the "message" extra, so the broadcast must
	 * carry extras, then acquires and at once releases the wake lock through WakeLocker. It is
	 * registered only on the online path of onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("Inside BroadcastReceiver");
			String newMessage = intent.getExtras().getString("message");
			System.out.println("Inside BroadcastReceiver newMessage ="
					+ newMessage);
			WakeLocker.acquire(getApplicationContext());
			System.out.println("Inside BroadcastReceiver WakeLocker.acquire");
			WakeLocker.release();
			System.out.println("Inside BroadcastReceiver WakeLocker.release");
		}
	};
	/**
	 * Background task that reports the push id to the server; kept so onDestroy can cancel it, and
	 * set back to null by its onPostExecute once it has finished.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	/**
	 * The order matters: fields read from preferences here are what the offline path hands to
	 * ButtonAdapter, while the online path replaces them with server values before the grid is
	 * built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android refuses window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.indexlayout);
		System.out.println("Inside INDEX GCMPageStatus" + Splashscreen.GCMPageStatus);
		
		// Restores the child counter and the name of the last button that went through
		// ParentChildPage from the ParentChild preferences.
		sp2 = getSharedPreferences("ParentChild", MODE_PRIVATE);
		counter4GetChild = sp2.getInt("counterGetCh", 0);
		ClickedButtonName = sp2.getString("btnName", null);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Result code 200 tells the activity that started this one to close as well, the same
		// convention onActivityResult and onBackPressed follow.
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(200);
				finish();
			}

		});
		gridview = (GridView) findViewById(R.id.gridview);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		// Home.sp1 must already be initialised by the login screen; its login flag chooses between
		// the stored profile and the intent extras.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			System.out.println("category=" + category);
			SchId = Home.sp1.getString("SchId", null);
			System.out.println("SchId  is=" + SchId);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			classteacherStatus = Home.sp1.getString("classteacherStatus", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
			schoolname = Home.sp1.getString("sch", null);
			// SchId is assigned three times in this branch; the value that remains is the one read
			// from the index preferences below, stored under ClientIdStattus by an earlier
			// successful flag fetch.
			SchId = Home.sp1.getString("ClientIdStattus", null);
			Studentid = Home.sp1.getString("Studentid", null);
			Adminid = Home.sp1.getString("Adminid", null);
			System.out.println("Adminid=" + Adminid);
			System.out.println("------------------------------");
			System.out.println("SchId=" + SchId);
			// Loads the flags cached by WorkerTaskgettingVal. The keys here, such as alertStattus
			// or msgtoschool, must stay equal to those written in its onPostExecute or the cached
			// value reads back as null; on a first run every value is null.
			sp = getSharedPreferences("index", MODE_PRIVATE);
			SchId = sp.getString("ClientIdStattus", null);
			System.out.println("ClientIdStattus1  IS=" + SchId);
			projectType = sp.getString("PTypeStattus", null);
			System.out.println("PTypeStattus1  IS=" + projectType);
			SMSStatus = sp.getString("SMSStattus", null);
			System.out.println("SMSStattus1  IS=" + SMSStatus);
			NewsStatus = sp.getString("NewsStattus", null);
			System.out.println("NewsStattus1  IS=" + NewsStatus);
			alertstatus = sp.getString("alertStattus", null);
			System.out.println("alertstatus1  IS=" + alertstatus);
			TTstatus = sp.getString("TimeTableStattus", null);
			System.out.println("TimeTableStattus1  IS=" + TTstatus);
			assignStatus = sp.getString("AssignmentStattus", null);
			System.out.println("AssignmentStattus1  IS=" + assignStatus);
			progressalert = sp.getString("ProgresAlertStattus", null);
			System.out.println("ProgresAlertStattus1  IS=" + progressalert);
			feeduestatus1 = sp.getString("FeedueStattus", null);
			System.out.println("feeduestatus1  IS=" + feeduestatus1);
			MessageFromParentStatus = sp.getString("MessageFromParentStattus", null);
			System.out.println("MessageFromParentStattus1  IS=" + MessageFromParentStatus);
			gallerystatus = sp.getString("PhotoGalleryStattus", null);
			System.out.println("PhotoGalleryStattus1  IS=" + gallerystatus);
			BusAlertStattus1 = sp.getString("BusAlertStattus", null);
			System.out.println("BusAlertStattus1  IS=" + BusAlertStattus1);
			BusDetailStattus1 = sp.getString("BusDetail", null);
			System.out.println("BusDetailStattus1  IS=" + BusDetailStattus1);
			MessagetoSchoolStatus = sp.getString("msgtoschool", null);
			System.out.println("MessagetoSchoolStattus1  IS=" + MessagetoSchoolStatus);
			CommunicationStatus1 = sp.getString("SMSCommunication", null);
			System.out.println("CommunicationStatus1  IS=" + CommunicationStatus1);
			CalendarStatus1 = sp.getString("Calendar", null);
			System.out.println("CalendarStatus1  IS=" + CalendarStatus1);
			feeStructurestatus1 = sp.getString("FeeStructure", null);
			System.out.println("feeStructurestatus1  IS=" + feeStructurestatus1);
			ClassAttendenceStattus1 = sp.getString("ClassAttandance", null);
			System.out.println("ClassAttendenceStattus1  IS="
					+ ClassAttendenceStattus1);
			BusAttendenceStattus1 = sp.getString("BusAttendance", null);
			System.out.println("BusAttendenceStattus1  IS="
					+ BusAttendenceStattus1);
			ParentBusAttendenceStattus1 = sp
					.getString("ParentBusAttendence", null);
			System.out.println("ParentBusAttendenceStattus1  IS="
					+ ParentBusAttendenceStattus1);
		
			OpinionpollStatus1 = sp.getString("Opinionpoll", null);
			System.out.println("OpinionpollStatus1  IS=" + OpinionpollStatus1);
			SyllabusStatus1 = sp.getString("Syllabus", null);
			System.out.println("SyllabusStatus1  IS=" + SyllabusStatus1);
			
			CompressImageGalleryStatus = sp.getString("CompressImageGallery", null);
			System.out.println("CompressImageGalleryStatus  IS=" + CompressImageGalleryStatus);
		
			AssignmentDoneByStudentStatus = sp.getString("AssignmentDoneByStudent", null);
			System.out.println("AssignmentDoneByStudentStatus  IS=" + AssignmentDoneByStudentStatus);
            Imagegallery_compresspath = sp.getString("Imagegallery_compresspath", null);
            System.out.println("Imagegallery_compresspath------"+Imagegallery_compresspath);

            System.out.println("------------------------------");
		} else {

			// Without a stored login the launching intent must carry extras with these keys.
			// category and Adminid stay null on this path, so ButtonAdapter uses its final branch
			// for other users.
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			firstName = extras.getString("firstname");
			lastName = extras.getString("lastname");
			mobileNum = extras.getString("mobile");
			name = extras.getString("usrname");
			email = extras.getString("mobile");

		}
		// A missing first or last name shows as the text null, since Java string concatenation
		// prints null references that way.
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		// Online, the flag task runs first and builds the grid when it completes; offline, the
		// grid is built at once from the cached flags, if any.
		cd = new ConnectionDetector(getApplicationContext());

		if (cd.isConnectingToInternet()) {
			System.out.println("WorkerTaskgettingVal call ");
			workerVal = new WorkerTaskgettingVal();
			workerVal.execute();
			// checkDevice and checkManifest verify that the device and manifest support push
			// messaging before the receiver is registered and the id is read.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					DISPLAY_MESSAGE_ACTION));
			regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("regId before if= " + regId);

			// An empty id means the device has no registration yet, so registration is requested
			// with the sender id. The regId declared inside each branch shadows the static field
			// and is only logged.
			if (regId.equals("")) {
				GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
				final String regId = GCMRegistrar.getRegistrationId(this);
				System.out.println("reg Id = " + regId);

			} else {
				final String regId = GCMRegistrar.getRegistrationId(this);
				System.out.println("regId = " + regId);

				// The device has an id but the server has not recorded it, so
				// ServerUtilities.register runs on a background thread with the login name, email
				// and the static regId, keeping the network call off the main thread.
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					System.out.println("Sending data to server......");

					// The activity is captured as a plain Context so the anonymous task can pass
					// it to ServerUtilities.
					final Context page = this;

					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {

							ServerUtilities.register(page, name, email, IndexPage.regId);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Clearing the reference marks the registration as finished, so
							// onDestroy has nothing left to cancel.
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}

		} else {
			System.out.println("not connected to internet");
			// A non-null SMSStatus shows that cached flags were loaded, so the adapter has values
			// to compare; when nothing was cached the grid stays empty until the next online
			// start.
			if (SMSStatus != null)
				gridview.setAdapter(new ButtonAdapter(this));
		}
		System.out.println("qqqqqqq");
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout asks for confirmation. The dialog cannot be cancelled by back or an
				// outside touch, so one of its two buttons must be chosen.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						IndexPage.this);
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

										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										// Clears the Login preferences. Android applies clear
										// before the puts of the same commit whatever the call
										// order, so the keys put as null end up removed while
										// login false and counter 0 remain stored.
										SharedPreferences pref = getSharedPreferences(
												"Login", MODE_PRIVATE);
										Editor Ed = pref.edit();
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
										Ed.putString("FeedueStattus", null);
										Ed.putString("StudentCode", null);
										Ed.putString("classteacherStatus", null);
										Ed.putInt("counter", 0);
										Ed.putString("PassChange", null);
										Ed.putString("ClientIdStattus", null);
										Ed.putString("SchoolNameStattus", null);
										Ed.putString("PTypeStattus", null);
										Ed.putString("SMSStattus", null);
										Ed.putString("NewsStattus", null);
										Ed.putString("TimeTableStattus", null);
										Ed.putString("AssignmentStattus", null);
										Ed.putString("ProgresAlertStattus", null);
										Ed.putString("FeeStattus", null);
										Ed.putString("MessageFromParentStattus", null);
										Ed.putString("PhotoGalleryStattus", null);
										Ed.putString("BusAlertStattus", null);
										Ed.putString("BusDetail", null);
										Ed.putString("Calendar", null);
										Ed.putString("FeeStructure", null);
										Ed.putString("ClassAttandance", null);
										Ed.putString("BusAttendance", null);
										Ed.putString("SMSCommunication", null);
										Ed.putString("ParentBusAttendence",null);
										Ed.putString("Opinionpoll",null);
										Ed.putString("Syllabus", null);
										Ed.putString("CompressImageGallery", null);
										Ed.putString("AssignmentDoneByStudent", null);
										Ed.clear();
										Ed.commit();
										// Also drops the in-memory credentials held on Home before
										// finish closes this screen.
										Home.pass1 = null;
										Home.usr1 = null;
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog; nothing stored is
										// touched.
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

	
	}

	/**
	 * Adapter that turns the current flag fields into grid buttons. getCount decides which labels
	 * exist and in which order, and getView draws and wires the label found at each position in
	 * the same list.
	 */
	public class ButtonAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Labels of the enabled features in grid order; getView and the click listener look them
		 * up by position.
		 */
		ArrayList list = new ArrayList();

		public ButtonAdapter(Context c) {

			mContext = c;

		}

		/**
		 * Appends one label per enabled feature to list and returns how many it added in this
		 * call. Branches are tried in order: Adminid "1" wins over any category, then Parent or
		 * Father, Student, Faculty, and finally every other category including null. Example: a
		 * Parent whose alert flag is "1", SMS flag "2" and other flags "0" gets Alerts then SMS,
		 * and a count of 2.
		 */
		@Override
		public int getCount() {
			int totbtn = 0;
			// Admin branch: no time-table, assignment, progress or fee-due buttons, but it
			// includes Message from Parent and the fee structure screen.
			if ("1".equals(Adminid)) {
				System.out.println("INSIDE CATEGORYYYYYYYYYY" + category);
				if (SMSStatus.equals("1") || SMSStatus.equals("2")) {
					list.add("SMS");
					totbtn++;
				}
				if (alertstatus.equals("1") || alertstatus.equals("2")) {
					list.add("Alerts");
					totbtn++;
				}
				if (NewsStatus.equals("1") || NewsStatus.equals("2")) {
					list.add("News");
					totbtn++;
				}
				if (feeStructurestatus1.equals("1") || feeStructurestatus1.equals("2")) {
					list.add("FeeStructure");
					totbtn++;
				}
				if (BusAlertStattus1.equals("1")
						|| BusAlertStattus1.equals("2")) {
					list.add("Bus Alerts");
					totbtn++;
				}
				if (CompressImageGalleryStatus.equals("1") || CompressImageGalleryStatus.equals("2")){
            		list.add("Photo GalleryCompress");
					totbtn++;
                }
				if (gallerystatus.equals("1") || gallerystatus.equals("2")) {
                	list.add("Photo Gallery");
					totbtn++;
                }
				if (MessageFromParentStatus.equals("1") || MessageFromParentStatus.equals("2")) {
					list.add("Message from Parent");
					totbtn++;
				}

				if (BusDetailStattus1.equals("1")
						|| BusDetailStattus1.equals("2")) {
					list.add("Bus Details");
					totbtn++;
				}
				if (CommunicationStatus1.equals("1")
						|| CommunicationStatus1.equals("2")) {
					list.add("Communication Message");
					totbtn++;
				}
				if (CalendarStatus1.equals("1") || CalendarStatus1.equals("2")) {
					list.add("Calendar");
					totbtn++;
				}
				if (OpinionpollStatus1.equals("1")
						|| OpinionpollStatus1.equals("2")) {
					list.add("Opinion");
					totbtn++;
				}
			} else if ("Parent".equals(category) || "Father".equals(category)) {

				System.out.println("Inside category Parent & Father");
				System.out.println("After parentttttttttttttttttttttttttttttttttttttttttttt");
				if (alertstatus.equals("1") || alertstatus.equals("2")) {
					System.out.println("inside alert status");
					list.add("Alerts");
					totbtn++;
				}
				if (SMSStatus.equals("1") || SMSStatus.equals("2")) {
					System.out.println("inside SMSStatus");
					list.add("SMS");
					totbtn++;
				}
				if (TTstatus.equals("1") || TTstatus.equals("2")) {
					System.out.println("inside TTStatus");
					list.add("Time-Table");
					totbtn++;
				}
				if (NewsStatus.equals("1") || NewsStatus.equals("2")) {
					System.out.println("inside NewsStatus");
					list.add("News");
					totbtn++;
				}
			if (feeStructurestatus1.equals("1")
							|| feeStructurestatus1.equals("2")) {
					System.out.println("Inside feebill");
					list.add("FeeStructure");
					totbtn++;
				}
				
				if (assignStatus.equals("1") || assignStatus.equals("2")) {
					System.out.println("inside assignStatus");
					list.add("Assignment");
					totbtn++;
				}
				
				// AssignmentMark uses the assignment icon in getView but sends its own key to
				// WorkerTask.
				if (AssignmentDoneByStudentStatus.equals("1") || AssignmentDoneByStudentStatus.equals("2")) {
                	System.out.println("inside assignStatus");
                	list.add("AssignmentMark");
					totbtn++;
                }
				
				System.out.println("After assignStatus");
				// For a parent, Progress Alert later routes to the per-child report rather than
				// the faculty screen.
				if (progressalert.equals("1") || progressalert.equals("2")) {
					System.out.println("Insert progressalert");
					list.add("Progress Alert");
					totbtn++;
				}
				if (MessagetoSchoolStatus.equals("1")
						|| MessagetoSchoolStatus.equals("2")) {
					System.out.println("inside msgtosch");
					list.add("Message To School");
					totbtn++;
				}
				if (BusAlertStattus1.equals("1")
						|| BusAlertStattus1.equals("2")) {
					System.out.println("Insert progressalert");
					list.add("Bus Alerts");
					totbtn++;
				}
				if (gallerystatus.equals("1") || gallerystatus.equals("2")) {
					list.add("Photo Gallery");
					totbtn++;
				}
				 
				 if (CompressImageGalleryStatus.equals("1") || CompressImageGalleryStatus.equals("2")) {
	                	
	                	list.add("Photo GalleryCompress");
						totbtn++;
	                }
				  
				if (BusDetailStattus1.equals("1")
						|| BusDetailStattus1.equals("2")) {
					list.add("Bus Details");
					totbtn++;
				}
				if (CommunicationStatus1.equals("1")
						|| CommunicationStatus1.equals("2")) {
					list.add("Communication Message");
					totbtn++;
				}
				if (feeduestatus1.equals("1") || feeduestatus1.equals("2")) {
					list.add("FeeDue");
					totbtn++;
				}
				if (CalendarStatus1.equals("1") || CalendarStatus1.equals("2")) {
					list.add("Calendar");
					totbtn++;
				}
			if (SyllabusStatus1.equals("1") || SyllabusStatus1.equals("2")) {
					list.add("Syllabus");
					totbtn++;
				}
				if (ParentBusAttendenceStattus1.equals("1")
						|| ParentBusAttendenceStattus1.equals("2")) {
					System.out.println("Insert progressalert");
					list.add("ParentBusAttendence");
					totbtn++;
				}
				if (OpinionpollStatus1.equals("1") || OpinionpollStatus1.equals("2")) {
					list.add("Opinion");
					totbtn++;
				}
			} else if ("Student".equals(category)) {

				System.out.println("Inside category Student");
				if (alertstatus.equals("1") || alertstatus.equals("2")) {
					list.add("Alerts");
					totbtn++;
				}
				if (SMSStatus.equals("1") || SMSStatus.equals("2")) {
					list.add("SMS");
					totbtn++;
				}
				if (TTstatus.equals("1") || TTstatus.equals("2")) {
					list.add("Time-Table");
					totbtn++;
				}
				if (NewsStatus.equals("1") || NewsStatus.equals("2")) {
					list.add("News");
					totbtn++;
				}
				if (feeStructurestatus1.equals("1") || feeStructurestatus1.equals("2")) {
              System.out.println("Inside feebill");
					list.add("FeeStructure");
					totbtn++;
				}
				if (assignStatus.equals("1") || assignStatus.equals("2")) {
					System.out.println("inside assignStatus");
					list.add("Assignment");
					totbtn++;
				}
				
				if (AssignmentDoneByStudentStatus.equals("1") || AssignmentDoneByStudentStatus.equals("2")) {
                	System.out.println("inside assignStatus");
					list.add("AssignmentMark");
					totbtn++;
                }
				 
			
				if (BusAlertStattus1.equals("1")|| BusAlertStattus1.equals("2")) {
					System.out.println("inside BusAlertStattus1");
					list.add("Bus Alerts");
					totbtn++;
				}
				if (gallerystatus.equals("1") || gallerystatus.equals("2")) {
					System.out.println("inside gallerystatus");
					list.add("Photo Gallery");
					totbtn++;
				}
				if (CompressImageGalleryStatus.equals("1") || CompressImageGalleryStatus.equals("2")) {
                	
                	list.add("Photo GalleryCompress");
					totbtn++;
                }
				if (BusDetailStattus1.equals("1")|| BusDetailStattus1.equals("2")) {
					list.add("Bus Details");
					totbtn++;
					System.out.println("totbtn BusDetailStattus1=");
				}
				if (CommunicationStatus1.equals("1")|| CommunicationStatus1.equals("2")) {
					list.add("Communication Message");
					totbtn++;
					System.out.println("totbtn CommunicationStatus1=");
				}
				if (CalendarStatus1.equals("1")	|| CalendarStatus1.equals("2")) {
					list.add("Calendar");
					totbtn++;
					System.out.println("totbtn CalendarStatus1=");
				}
			if (SyllabusStatus1.equals("1")|| SyllabusStatus1.equals("2")) {
					list.add("Syllabus");
					totbtn++;
					System.out.println("totbtn SyllabusStatus1=");
				}
				
				if (feeduestatus1.equals("1") || feeduestatus1.equals("2")) {
					list.add("FeeDue");
					totbtn++;
					System.out.println("totbtn feeduestatus1=");
				}
				if (OpinionpollStatus1.equals("1")	|| OpinionpollStatus1.equals("2")) {
					list.add("Opinion");
					totbtn++;
					System.out.println("totbtn OpinionpollStatus1=");
				}

			} else if ("Faculty".equals(category)) {

				System.out.println("Inside category Faculty");
				if (SMSStatus.equals("1") || SMSStatus.equals("2")) {
					list.add("SMS");
					totbtn++;
				}
				if (TTstatus.equals("1") || TTstatus.equals("2")) {
					list.add("Time-Table");
					totbtn++;
				}
				if (NewsStatus.equals("1") || NewsStatus.equals("2")) {
					list.add("News");
					totbtn++;
				}
				if (alertstatus.equals("1") || alertstatus.equals("2")) {
					list.add("Alerts");
					totbtn++;
				}
				if (assignStatus.equals("1") || assignStatus.equals("2")) {
					list.add("Assignment");
					totbtn++;
				}
				
				if (AssignmentDoneByStudentStatus.equals("1") || AssignmentDoneByStudentStatus.equals("2")) {
                	System.out.println("inside assignStatus");
					list.add("AssignmentMark");
					totbtn++;
                }
				 
			
				// Progress Alert and ClassAttendence need both their flag at "1" or "2" and
				// classteacherStatus "1", which only the stored login provides; classteacherStatus
				// must be non-null whenever the flag matches. A faculty login with any other
				// classteacherStatus never sees them.
				if ((progressalert.equals("1") && classteacherStatus
						.equals("1"))
						|| (progressalert.equals("2") && classteacherStatus
								.equals("1"))) {
					list.add("Progress Alert");
					totbtn++;
				}
				if ((ClassAttendenceStattus1.equals("1") && classteacherStatus
						.equals("1"))
						|| (ClassAttendenceStattus1.equals("2") && classteacherStatus
								.equals("1"))) {
					list.add("ClassAttendence");
					totbtn++;
				}
				if (BusAlertStattus1.equals("1")
						|| BusAlertStattus1.equals("2")) {
					System.out.println("Insert progressalert");
					list.add("Bus Alerts");
					totbtn++;
				}
				if (MessageFromParentStatus.equals("1")
						|| MessageFromParentStatus.equals("2")) {
					list.add("Message from Parent");
					totbtn++;
				}
				if (gallerystatus.equals("1") || gallerystatus.equals("2")) {
					list.add("Photo Gallery");
					totbtn++;
				}
				 
				 if (CompressImageGalleryStatus.equals("1") || CompressImageGalleryStatus.equals("2")) {
	                	
	                	list.add("Photo GalleryCompress");
						totbtn++;
	                }
				  if (BusDetailStattus1.equals("1")|| BusDetailStattus1.equals("2")) {
					list.add("Bus Details");
					totbtn++;
				}
				if (CommunicationStatus1.equals("1")
						|| CommunicationStatus1.equals("2")) {
					list.add("Communication Message");
					totbtn++;
				}
				if (CalendarStatus1.equals("1") || CalendarStatus1.equals("2")) {
					list.add("Calendar");
					totbtn++;
				}
				if (OpinionpollStatus1.equals("1")
						|| OpinionpollStatus1.equals("2")) {
					list.add("Opinion");
					totbtn++;
				}
			} else {
				System.out.println("Inside Other User");
				if (SMSStatus.equals("1") || SMSStatus.equals("2")) {
					list.add("SMS");
					totbtn++;
				}
				if (NewsStatus.equals("1") || NewsStatus.equals("2")) {
					list.add("News");
					totbtn++;
				}
				if (alertstatus.equals("1") || alertstatus.equals("2")) {
					list.add("Alerts");
					totbtn++;
				}
				if (gallerystatus.equals("1") || gallerystatus.equals("2")) {
					list.add("Photo Gallery");
					totbtn++;
				}
				 
				 if (CompressImageGalleryStatus.equals("1") || CompressImageGalleryStatus.equals("2")) {
	                	
	                	list.add("Photo GalleryCompress");
						totbtn++;
	                }
				if (CommunicationStatus1.equals("1")
						|| CommunicationStatus1.equals("2")) {
					list.add("Communication Message");
					totbtn++;
				}
				if (CalendarStatus1.equals("1") || CalendarStatus1.equals("2")) {
					list.add("Calendar");
					totbtn++;
				}
				
				if (BusAttendenceStattus1.equals("1")
						|| BusAttendenceStattus1.equals("2")) {
					// The label is spelled BusAttendenc; getView and the click handler compare
					// against this exact text.
					list.add("BusAttendenc");
					totbtn++;
				}
				if (OpinionpollStatus1.equals("1")|| OpinionpollStatus1.equals("2")) {
					list.add("Opinion");
					totbtn++;
				}
			}
			System.out.println("totbtn=" + totbtn);
			return totbtn;
		}

		/**
		 * Items are not used as objects; the grid works only from positions and the labels in
		 * list.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled ImageView when the grid passes one, otherwise creates a wrap-content
		 * one, then sets its background from the label at this position. Each label has its own
		 * icon, except that the compressed gallery, AssignmentMark and both bus attendance labels
		 * reuse another label's drawable.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView btn;
			if (convertView == null) { // if it's not recycled, initialize
										// some attributes
				btn = new ImageView(mContext);
				System.out
						.println("k*********************************************************************");
				btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			} else {
				btn = (ImageView) convertView;
				
			}
			
			if (list.get(position).toString().equals("SMS")) {

				btn.setBackgroundResource(R.drawable.smsapp);
			
				
			}
			if (list.get(position).toString().equals("Alerts")) {

				btn.setBackgroundResource(R.drawable.alertapp);
				
			}
			if (list.get(position).toString().equals("News")) {

				btn.setBackgroundResource(R.drawable.newsapp);
				
			}
			if (list.get(position).toString().equals("Time-Table")) {

				btn.setBackgroundResource(R.drawable.timetableapp);
				
			}

			if (list.get(position).toString().equals("Assignment")) {

				btn.setBackgroundResource(R.drawable.assignmentapp);
				
			}
			if (list.get(position).toString().equals("Progress Alert")) {
                 
				btn.setBackgroundResource(R.drawable.progressalertapp);
				
			}

			if (list.get(position).toString().equals("Bus Alerts")) {
	
				btn.setBackgroundResource(R.drawable.transportalertapp);
				
			}

			if (list.get(position).toString().equals("Bus Details")) {

				btn.setBackgroundResource(R.drawable.transportdetailsapp);
				
			}

			if (list.get(position).toString().equals("Photo Gallery")) {

				btn.setBackgroundResource(R.drawable.imggalleryapp);
				
			}
			if (list.get(position).toString().equals("Message from Parent")) {

				btn.setBackgroundResource(R.drawable.msgfrmparentapp);
				
			}

			if (list.get(position).toString().equals("Message To School")) {

				btn.setBackgroundResource(R.drawable.msgtoschapp);
				
			}

			if (list.get(position).toString().equals("Calendar")) {

				btn.setBackgroundResource(R.drawable.calendar);
				
			}
			if (list.get(position).toString().equals("FeeStructure")) {

				btn.setBackgroundResource(R.drawable.fees_structure);
				
			}

			if (list.get(position).toString().equals("Communication Message")) {

				btn.setBackgroundResource(R.drawable.communicationapp);
				
			}

			if (list.get(position).toString().equals("ClassAttendence")) {

				btn.setBackgroundResource(R.drawable.class_attendance);
				
			}

			if (list.get(position).toString().equals("BusAttendenc")) {

				 
				btn.setBackgroundResource(R.drawable.transport_attendance);
				
			}

			if (list.get(position).toString().equals("ParentBusAttendence")) {

				btn.setBackgroundResource(R.drawable.transport_attendance);
				
			}

			if (list.get(position).toString().equals("FeeDue")) {

				btn.setBackgroundResource(R.drawable.fees_dues);
				
			}
			if (list.get(position).toString().equals("Opinion")) {

				btn.setBackgroundResource(R.drawable.opinion_poll);
				
			}
			if (list.get(position).toString().equals("Syllabus")) {

				btn.setBackgroundResource(R.drawable.syallbus);
							}
			
			 if (list.get(position).toString().equals("Photo GalleryCompress")){
                 
                     btn.setBackgroundResource(R.drawable.imggalleryapp);
                     
                 }
             
			 if (list.get(position).toString().equals("AssignmentMark")){
                    
                 btn.setBackgroundResource(R.drawable.assignmentapp);
                 
             }
			// The view id is the grid position, the same value getItemId returns.
			btn.setId(position);
			// A new listener capturing position is attached on every getView call, so a recycled
			// view always acts on its current label. Each label maps to a FlagBtn key that
			// WorkerTask tests, and some keys differ from the label, e.g. Alerts becomes Alert and
			// Photo Gallery becomes PhotoGallery.
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.get(position).toString().equals("SMS")) {
						FlagBtn = "SMS";
						// The dialog is indeterminate and not cancelable; WorkerTask dismisses it
						// once it has started the next screen, or in onPostExecute if no screen
						// matched.
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
						System.out.println("AFTER INTENT");
					}

					if (list.get(position).toString().equals("News")) {
						System.out.println("selected news");
						FlagBtn = "News";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}

					if (list.get(position).toString().equals("Time-Table")) {
						// category is compared with equals directly, so it must be non-null here;
						// categories outside the four listed get an explanatory dialog instead of
						// a task.
						if (category.equals("Student")
								|| category.equals("Parent")
								|| category.equals("Father")
								|| category.equals("Faculty")) {
							System.out.println("select tt");
							FlagBtn = "TimeTable";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									IndexPage.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Invalid Category");
							builder.setMessage("Timetable is available only for Student, Parent and Faculty.");
							// The Ok button only closes the dialog.
							builder.setCancelable(false).setPositiveButton(
									"Ok", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							builder.show();
						}
					}

					if (list.get(position).toString().equals("Message To School")) {
						System.out.println("select message");
						FlagBtn = "MessageToSchool";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					if (list.get(position).toString().equals("Message from Parent")) {
						System.out.println("select message");
						FlagBtn = "Message from Parent";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					if (list.get(position).toString().equals("Alerts")) {
						System.out.println("selected Alert");
						FlagBtn = "Alert";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					if (list.get(position).toString().equals("FeeDue")) {
						System.out.println("selected feebill");
						FlagBtn = "FeeDue";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					if (list.get(position).toString().equals("FeeStructure")) {
						// Three admin category names, compared exactly as written including
						// spacing, pick the admin fee screen; every other category gets the
						// per-child fee structure.
						if(category.equals("Admin") || category.equals("School  Admin") || category.equals("Administrator")){
						System.out.println("selected feebill");
						FlagBtn = "AdminFeeStructure";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();	
						}else{
						System.out.println("selected feebill");
						FlagBtn = "FeeStructure";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();}
					}

					if (list.get(position).toString().equals("Assignment")) {
						System.out.println("selected assign");
						FlagBtn = "Assignment";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					
					if (list.get(position).toString().equals("AssignmentMark")) {
                    	System.out.println("selected assign");
                    	FlagBtn = "AssignmentMark";
                        pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                        worker = new WorkerTask();
                        worker.execute();
                    }
					
					
					if (list.get(position).toString().equals("Calendar")) {
						System.out.println("selected assign");
						FlagBtn = "Calendar";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}

					if (list.get(position).toString().equals("Progress Alert")) {
						// Faculty opens the screen that sends progress alerts; everyone else opens
						// the report, possibly after choosing a child.
						if (category.equals("Faculty")) {
							System.out.println("selected Progressalert");
							FlagBtn = "Progress Alert";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							System.out.println("selected Progressalert");
							FlagBtn = "ProgressAlertReport";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}

					}
					if (list.get(position).toString().equals("Bus Alerts")) {
						// Adminid "1" opens the admin bus alert screen; any other value takes the
						// parent route, which may go through child selection. Adminid must be
						// non-null here.
						if (Adminid.equals("1")) {
							System.out.println("selected Alert");
							FlagBtn = "BusAlert";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							System.out.println("selected bussalert");
							FlagBtn = "BusAlertParent";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
					if (list.get(position).toString().equals("Photo Gallery")) {
						System.out.println("selected assign");
						FlagBtn = "PhotoGallery";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					
					if (list.get(position).toString().equals("Photo GalleryCompress")) {
                    	System.out.println("selected assign");
                    	FlagBtn = "PhotoGalleryCompress";
                        pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                        worker = new WorkerTask();
                        worker.execute();
                    }
					
					if (list.get(position).toString().equals("Bus Details")) {
						// Three routes: admin first, then faculty, then the parent route that may
						// go through child selection.
						if (Adminid.equals("1")) {
							FlagBtn = "AdminBusDetail";
							pd = ProgressDialog.show(IndexPage.this, "",
									"Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							if (category.equals("Faculty")) {
								System.out.println("selected assign");
								FlagBtn = "BusDetail";
								pd = ProgressDialog.show(IndexPage.this, "",
										"Loading...", true, false);
								worker = new WorkerTask();
								worker.execute();
							} else {
								System.out.println("selected assign");
								FlagBtn = "BusDetailparent";
								pd = ProgressDialog.show(IndexPage.this, "",
										"Loading...", true, false);
								worker = new WorkerTask();
								worker.execute();
							}

						}
					}
					if (list.get(position).toString().equals("Communication Message")) {
						System.out.println("selected assign");
						FlagBtn = "CommunicationMessage";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}

					if (list.get(position).toString().equals("ClassAttendence")) {
						FlagBtn = "ClassAttendence";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
						System.out.println("AFTER INTENT");
					}

					if (list.get(position).toString().equals("BusAttendenc")) {
						FlagBtn = "BusAttendence";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
						System.out.println("AFTER INTENT");
					}
					if (list.get(position).toString()
							.equals("ParentBusAttendence")) {
						FlagBtn = "ParentBusAttendence";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
						System.out.println("AFTER INTENT");
					}
				
					if (list.get(position).toString().equals("Opinion")) {
						System.out.println("selected assign");
						FlagBtn = "Opinion";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					}
					
					if (list.get(position).toString().equals("Syllabus")) {
						System.out.println("selected assign");
						FlagBtn = "Syllabus";
						pd = ProgressDialog.show(IndexPage.this, "",
								"Loading...", true, false);
						worker = new WorkerTask();
						worker.execute();
					
					}
					
				
				}
			});
			return btn;
		}
	}

	/**
	 * Runs the navigation for the tapped button. doInBackground tests FlagBtn against every key in
	 * turn, starts the matching activity with request code 100 so its result reaches
	 * onActivityResult, and dismisses the dialog. A key that matches nothing starts no screen, and
	 * onPostExecute still dismisses the dialog.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The SMS branch checks TotalChild for null before parsing and sends a null value down
			// the multi-child path. Every other branch below parses TotalChild directly, so it
			// must hold an integer there.
			if (FlagBtn.equals("SMS")) {

				// Example: TotalChild "1" opens ShowSMS straight away; "3" first saves btnName SMS
				// in the ParentChild preferences so that ParentChildPage, after a child is picked,
				// knows which screen was asked for.
				if (TotalChild != null && Integer.parseInt(TotalChild) < 2) {
					System.out.println("inside SMS TotalChild<2=" + TotalChild);
					Intent i = new Intent(IndexPage.this, ShowSMS.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                    Ed = sp2.edit();
                    Ed.putString("btnName", "SMS");
                    Ed.commit();
                    System.out.println("inside SMS else TotalChild" + TotalChild);
                    Intent i1 = new Intent(IndexPage.this,ParentChildPage.class);
                    System.out.println("inside SMS else TotalChild" + TotalChild);
                    System.out.println("inside Scounter4GetChild"+ counter4GetChild);
                    startActivityForResult(i1, 100);
                    System.out.println("inside SMS else TotalChild" + TotalChild);
                    pd.dismiss();
                    System.out.println("inside SMS else TotalChild" + TotalChild);
                

				}

			}

			if (FlagBtn.equals("News")) {
				Intent i = new Intent(IndexPage.this, ShowNews.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			System.out.println("outside tt if");
			// Same single-child or child-selection split as SMS, saving btnName TimeTable for the
			// multi-child route.
			if (FlagBtn.equals("TimeTable")){
				System.out.println("flagbut is timetable");
				if (Integer.parseInt(TotalChild) < 2) {

					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, ShowTimeTable.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                    Ed = sp2.edit();
                    Ed.putString("btnName", "TimeTable");
		            Ed.commit();
                    System.out.println("TotalChild" + TotalChild);
                    Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                    startActivityForResult(i, 100);
                    pd.dismiss();
                

				}
			}
			System.out.println("outside fb if");
			// Same split, saving btnName MessageToSchool when a child must be chosen first.
			if (FlagBtn.equals("MessageToSchool")) {
				System.out.println("flagbut is MessageToSchool");
				if (Integer.parseInt(TotalChild) < 2) {

					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this,
							ShowMsgToSchToParentIndex.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                     Ed = sp2.edit();
                     Ed.putString("btnName", "MessageToSchool");
                     Ed.commit();
                     System.out.println("TotalChild" + TotalChild);
                     Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                     startActivityForResult(i, 100);
                     pd.dismiss();
                   
				}
			}
			// Alerts and Message from Parent need no child selection and open their screens
			// directly.
			if (FlagBtn.equals("Alert")) {
				System.out.println("flagbut is Alert");
				Intent i = new Intent(IndexPage.this, ShowAlert.class);
				System.out.println("Alert");
				startActivityForResult(i, 100);
				System.out.println("Alert dis");
				pd.dismiss();
				System.out.println("Alert dismiss");
			}
		if(FlagBtn.equals("Message from Parent")){
			System.out.println("flagbut is Message from Parent");
			Intent i = new Intent(IndexPage.this, msgfromparent.class);
			System.out.println("Alert");
			startActivityForResult(i, 100);
			System.out.println("Alert dis");
			pd.dismiss();
			System.out.println("Alert dismiss");
		}
			// Fee dues follow the single-child or child-selection split with btnName FeeDue.
			if (FlagBtn.equals("FeeDue")) {
				System.out.println("flagbut FeeDue");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, Showfeebill.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                  Ed = sp2.edit();
                  Ed.putString("btnName", "FeeDue");
		          Ed.commit();
                  System.out.println("TotalChild" + TotalChild);
                  Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                  startActivityForResult(i, 100);
                  pd.dismiss();
                 
				}

			}
			// Per-child fee structure; the admin key below opens the school-wide screen without
			// child selection.
			if (FlagBtn.equals("FeeStructure")) {
			System.out.println("flagbut billsfeev");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, ShowfeeStructure.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
					Ed = sp2.edit();
                    Ed.putString("btnName", "FeeStructure");
		            Ed.commit();
                    System.out.println("TotalChild" + TotalChild);
                    Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                    startActivityForResult(i, 100);
                    pd.dismiss();
				}

			}
			if (FlagBtn.equals("AdminFeeStructure")) {
				Intent i = new Intent(IndexPage.this, AdminFeeStructure.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			// Assignment follows the same split with btnName Assignment; the AssignmentMark key
			// has no branch here, so it starts no screen.
			if (FlagBtn.equals("Assignment")) {
				System.out.println("flagbutAssignment");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, Assignment.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                    Ed = sp2.edit();
                    Ed.putString("btnName", "Assignment");
		            Ed.commit();
                    System.out.println("TotalChild" + TotalChild);
                    Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                    startActivityForResult(i, 100);
                    pd.dismiss();
                   
				}
			}
			// Faculty key: opens the alert-sending screen directly.
			if (FlagBtn.equals("Progress Alert")) {
				System.out.println(" flagbut Progress Alert");
				Intent i = new Intent(IndexPage.this,
						ShowProgressAlertIndex.class);
				startActivityForResult(i, 100);
				pd.dismiss();

			}
			// Parent and student key: the report follows the child split with btnName
			// ProgressAlertReport.
			if (FlagBtn.equals("ProgressAlertReport")) {
				System.out.println("flagbut is ProgressAlertReport");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this,
							ShowProgAlertForParent.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                   Ed = sp2.edit();
                   Ed.putString("btnName", "ProgressAlertReport");
		           Ed.commit();
                   System.out.println("TotalChild" + TotalChild);
                   Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                   startActivityForResult(i, 100);
                   pd.dismiss();
                  
				}
			}
			if (FlagBtn.equals("BusAlert")) {
				System.out.println("flagbut BusAlert");
				Intent i = new Intent(IndexPage.this, BusAlert.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			// Non-admin bus alerts follow the child split with btnName BusAlertParent.
			if (FlagBtn.equals("BusAlertParent")) {
				System.out.println("flagbut BusAlertParent");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this,
							BusAlertForParent.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                     Ed = sp2.edit();
                     Ed.putString("btnName", "BusAlertParent");
			         Ed.commit();
                     System.out.println("TotalChild" + TotalChild);
                     Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                     startActivityForResult(i, 100);
                     pd.dismiss();
                    
				}

			}
			
			// Which gallery screen opens depends on SchId: the ids listed here open the year view,
			// id "3" opens the wings view and ids "48" or "49" open the category view. Both
			// gallery keys behave alike, and a SchId outside all three lists opens nothing.
			if ((FlagBtn.equals("PhotoGallery") || FlagBtn.equals("PhotoGalleryCompress")) && (SchId.equals("4") || SchId.equals("20")
					|| SchId.equals("11") || SchId.equals("17")
					|| SchId.equals("18") || SchId.equals("64")
					|| SchId.equals("12") || SchId.equals("14")
					|| SchId.equals("16") || SchId.equals("47")
					|| SchId.equals("60") || SchId.equals("65")
                    || SchId.equals("67") || SchId.equals("63")
			        || SchId.equals("58") 
			        || SchId.equals("62") || SchId.equals("46") 
			        || SchId.equals("61") || SchId.equals("38") || SchId.equals("70")
					))
			{
				Intent i = new Intent(IndexPage.this, ShowImageGalleryYear.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			if ((FlagBtn.equals("PhotoGallery") || FlagBtn.equals("PhotoGalleryCompress")) && SchId.equals("3")) {
				Intent i = new Intent(IndexPage.this, ShowImageGalleryWings.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			if ((FlagBtn.equals("PhotoGallery") || FlagBtn.equals("PhotoGalleryCompress")) && (SchId.equals("48") || SchId.equals("49"))) {
				Intent i = new Intent(IndexPage.this, ShowImagecategory.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			// Faculty see bus details directly; parents go through the child split with btnName
			// BusDetailparent, and admins use their own screen.
			if (FlagBtn.equals("BusDetail")) {
				Intent i = new Intent(IndexPage.this, ShowbusDetails.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("BusDetailparent")) {
				System.out.println("flagbut BusDetailparent");
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this,ShowbusDetails.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
					
                     Ed = sp2.edit();
                     Ed.putString("btnName", "BusDetailparent");
		             Ed.commit();
                     System.out.println("TotalChild" + TotalChild);
                     Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                     startActivityForResult(i, 100);
                     pd.dismiss();
                  
				}

			}
			if (FlagBtn.equals("AdminBusDetail")) {
				System.out.println("TotalChild" + TotalChild);
				Intent i = new Intent(IndexPage.this, AdminBusDetail.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
		
			// The project type is passed on as the PROJType extra, as read from the cache or the
			// server.
			if (FlagBtn.equals("CommunicationMessage")) {
				System.out.println("TotalChild" + TotalChild);
				Intent i = new Intent(IndexPage.this,ShowComuicationMessageBox.class);
				i.putExtra("PROJType",projectType);
				System.out.println("projectType="+projectType);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			// Calendar and Opinion open their screens directly, with no child selection.
			if (FlagBtn.equals("Calendar")) {
				System.out.println("TotalChild" + TotalChild);
				Intent i = new Intent(IndexPage.this, ShowCalender.class);
				startActivityForResult(i, 100);
				pd.dismiss();
			}
			
			
			if (FlagBtn.equals("Opinion")) {
				System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, ShowOpinuionPoll.class);
					startActivityForResult(i, 100);
					pd.dismiss();
				
			}
			// Syllabus depends on projectType: ".net" opens ShowSyllabus for any school, while
			// "asp" opens the month-wise screen only for SchId "20" or "7", storing btnName
			// Syllabus_asp on the multi-child route. Any other pair starts no screen, and
			// projectType must be non-null when the key is Syllabus.
			if (FlagBtn.equals("Syllabus") && projectType.equals(".net")){
                System.out.println(",..............................net");
                if (Integer.parseInt(TotalChild) < 2) {

					System.out.println("TotalChild" + TotalChild);
					Intent i = new Intent(IndexPage.this, ShowSyllabus.class);
					startActivityForResult(i, 100);
					pd.dismiss();

				} else {
                  Ed = sp2.edit();
                  Ed.putString("btnName", "Syllabus");
		          Ed.commit();
                  System.out.println("TotalChild" + TotalChild);
                  Intent i = new Intent(IndexPage.this,ParentChildPage.class);
                  startActivityForResult(i, 100);
                  pd.dismiss();
                  
				}
            }
			
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp")&&  SchId.equals("20")){
				
				if (Integer.parseInt(TotalChild) < 2) {
				System.out.println("TotalChild-------------------------------------------------"+ TotalChild);
				Intent i = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
				startActivityForResult(i, 100);
				pd.dismiss();
				} else {
				Ed = sp2.edit();
				Ed.putString("btnName", "Syllabus_asp");
				Ed.commit();
				System.out.println("TotalChild" + TotalChild);
				Intent i = new Intent(IndexPage.this,ParentChildPage.class);
				startActivityForResult(i, 100);
				pd.dismiss();

                 }
            }
			
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("7")){
            	if (Integer.parseInt(TotalChild) < 2) {
            		System.out.println("TotalChild-------------------------------------------------"+ TotalChild);
            		Intent i = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
            		startActivityForResult(i, 100);
            		pd.dismiss();
            	} else {
            		Ed = sp2.edit();
            		Ed.putString("btnName", "Syllabus_asp");
            		Ed.commit();
            		System.out.println("TotalChild" + TotalChild);
            		Intent i = new Intent(IndexPage.this,ParentChildPage.class);
            		startActivityForResult(i, 100);
            		pd.dismiss();
            		
            	}
            }
			
			
           
           // The return value is not used; onPostExecute only handles the dialog.
           return null;
		}
		/**
		 * Dismisses the dialog when no branch matched; dismissing an already dismissed dialog here
		 * is harmless.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (pd != null)
				pd.dismiss();
		}
	}

	/**
	 * Any started screen that returns 200 closes this one as well, so a close request passes back
	 * through the whole chain; other result codes leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * Back sends 200 to the caller, so leaving this screen also closes the screen that opened it.
	 */
	@Override
	public void onBackPressed() {
		setResult(200);
		finish();
	}

	/**
	 * Records in the splash preferences that the app has been run once, rebinding Splashscreen.sp
	 * to that file before editing it.
	 */
	@Override
	protected void onDestroy() {
		Splashscreen.sp = getSharedPreferences("splash", MODE_PRIVATE);
		
		Editor edt = Splashscreen.sp.edit();
		edt.putInt("app1sttime", 1);
		edt.commit();
		System.out.println("Splashscreen.AppCount4GCM inside workertast-------------------- ="
						+ appTime);
		// Resets the single-instance guard and drops the dialog so it does not outlive the
		// activity's window.
		active = false;
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		// Stops a push registration still in progress when the screen goes away.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// The receiver is registered only on the online path, and unregisterReceiver throws for a
		// receiver that is not registered, so the call sits in a try; an exception there also
		// skips GCMRegistrar.onDestroy.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Lets only one instance stay on screen: active is static and true from start to stop. When a
	 * second instance starts while the first has not yet stopped, as when one IndexPage opens
	 * another, the newcomer sees true and finishes.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (active)
			finish();
		else
			active = true;
	}

	/**
	 * Clearing the flag lets this instance, or a later one, start again normally.
	 */
	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}
	/**
	 * Fetches the children linked to the login and stores them in the ParentChild preferences for
	 * the child selection screen.
	 */
	private class WorkerTaskgetChild extends AsyncTask<String, Void, String> {
		int count = 0;

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			URL = "https://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The full login id is sent as UserId, not the short name.
			request.addProperty("UserId", name);
			System.out.println("UserId=" + name);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 format the request the way .NET web services expect.
			envelope.dotNet = true;
			System.out.println("Before try inside getchild");
			System.out.println("Before try inside getchild");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("Before SOAP_ACTION");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				System.out.println("Before envelope.getResponse");
				// Each property of the response is one child record with StudentCode, StudentName,
				// ClassName and StudentRollNo. count sizes the four arrays so that slot i of each
				// belongs to the same child.
				SoapObject response = (SoapObject) envelope.getResponse();
				System.out.println("Before");
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getChild");
				} else {
					System.out.println("sahkajshk");
				}

				StudentCodeParentChild = new String[count];
				StudentName = new String[count];
				ClaName = new String[count];
				StudentRollNoParentChild = new String[count];

				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);

					System.out.println("inside map for loop2");
					StudentCodeParentChild[i] = soapObject.getProperty(
							"StudentCode").toString();
					StudentName[i] = soapObject.getProperty("StudentName")
							.toString();
					ClaName[i] = soapObject.getProperty("ClassName").toString();
					StudentRollNoParentChild[i] = soapObject.getProperty(
							"StudentRollNo").toString();

					System.out.println("inside map for loop3");
					System.out.println("StudentCodeParentChild[i]="
							+ StudentCodeParentChild[i]);
					System.out.println("StudentName[i]" + StudentName[i]);
					System.out.println("ClaName[i]=" + ClaName[i]);
					System.out.println("StudentRollNo[i]="
							+ StudentRollNoParentChild[i]);
				}
				// Stored under indexed keys: two children give SC0, SN0, CN0, SRN0 and SC1, SN1,
				// CN1, SRN1. Keys from an earlier, longer list are not removed.
				SharedPreferences.Editor edit = sp2.edit();
				for (int i = 0; i < count; i++) {

					edit.putString("SC" + i, StudentCodeParentChild[i]);
					edit.putString("SN" + i, StudentName[i]);
					edit.putString("CN" + i, ClaName[i]);
					edit.putString("SRN" + i, StudentRollNoParentChild[i]);

				}
				edit.commit();

			} catch (Exception e) {
				System.out.println("Exception=" + e);
			}
			return null;

		}

		/**
		 * Dismisses the dialog shown just before this task was started by WorkerTaskgettingVal.
		 */
		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();
		}
	}

	/**
	 * Fetches the school's feature flags as one '%'-separated string, caches them in the index
	 * preferences and builds the grid from them.
	 */
	private class WorkerTaskgettingVal extends AsyncTask<String, Void, String> {
		String exceptiontext;
		/**
		 * authenticated starts as "true" and becomes the first property of the response, or
		 * "exception" when the call fails.
		 */
		String authenticated = "true", pwd, usrname, shortname;
		int count = 0;
		String[] usernameShortName = new String[1];

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/DynamicButtonToAppsNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DynamicButtonToAppsNew";
			URL = "https://m.schoolportal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			System.out.println("Inside WorkerTaskgettingVal");
			// The school short name is the text after the first '@' in the login id: abc@xyz gives
			// xyz. name must contain '@', since index 1 is read outside the try.
			for (int i = 0; i <= 1; i++) {
				usernameShortName = name.split("@");
			}
			shortname = usernameShortName[1];
			System.out.println("shortname:" + shortname);
			request.addProperty("ShortName", shortname);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			System.out.println("Before try inside Authentication");
			try {
				System.out.println("inside try");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// bodyIn is the whole response body; its first property carries the flag string.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("inside try2");
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated" + authenticated);

			} catch (Exception e) {
				// The exception text is kept only for the log printed by onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		/**
		 * Runs on the main thread, so it can update preferences, the grid and dialogs directly.
		 */
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			System.out.println("After pd.dismiss");
			if (result != null) {
				System.out.println("if (result != null)");
				System.out.println("Authenticated value is: " + authenticated);
				System.out.println("result value is: " + result);
				// Only a successful call reaches parsing; "exception" shows the server error
				// dialog instead.
				if (!authenticated.equals("exception")) {
					System.out.println("Count" + count);

					// The response is split on '%' and read by position. Example: a string
					// starting 5%Name%.net%1 gives SchId 5, schoolname Name, projectType .net and
					// SMSStatus 1. Positions 16 and 18 are not read, and the highest index read is
					// 28, so the string needs at least 29 fields.
					String[] separated = new String[count];
					System.out.println("complete string=" + authenticated);
					for (int i = 0; i <= count; i++) {
						separated = authenticated.split("%");
					}
					System.out.println("Done");
					SchId = separated[0];
					System.out.println("Done0");
					System.out.println("separated[1]=" + separated[1]);
					schoolname = separated[1];
					System.out.println("Done1");
					projectType = separated[2];
					System.out.println("Done2");
					SMSStatus = separated[3];
					System.out.println("SMSStatus =" + SMSStatus);
					NewsStatus = separated[4];
					System.out.println("NewsStatus=" + NewsStatus);
					TTstatus = separated[5];
					System.out.println("TTstatus =" + TTstatus);
					alertstatus = separated[6];
					System.out.println("alertstatus" + alertstatus);
					assignStatus = separated[7];
					System.out.println("assignStatus=" + assignStatus);
					progressalert = separated[8];
					System.out.println("progressalert =" + progressalert);
					libraryStatus = separated[9];
					System.out.println("libraryStatus =" + libraryStatus);
					MessagetoSchoolStatus = separated[10];
					System.out.println("MsgToSchstatus ="+ MessagetoSchoolStatus);
					feeduestatus1 = separated[11];
					System.out.println("feeduestatus" + feeduestatus1);
					MessageFromParentStatus = separated[12];
					System.out.println("MessageFromParentStatus"+ MessageFromParentStatus);
					gallerystatus = separated[13];
					System.out.println("gallerystatus" + gallerystatus);
					BusAlertStattus1 = separated[14];
					System.out.println("BusRouteAlertStatus"  + BusAlertStattus1);
					BusDetailStattus1 = separated[15];
					System.out.println("BusDetailStatus" + BusDetailStattus1);
					CommunicationStatus1 = separated[17];
					System.out.println("CommunicationStatus1="+ CommunicationStatus1);
					CalendarStatus1 = separated[19];
					System.out.println("CalendarStatus1=" + CalendarStatus1);
					SyllabusStatus1 = separated[20];
					System.out.println("SyllabusStatus1=" + SyllabusStatus1);
					OpinionpollStatus1 = separated[21]; 
					System.out.println("OpinionpollStatus1=" + OpinionpollStatus1);
					ClassAttendenceStattus1 = separated[22];
					System.out.println("ClassAttendenceStattus1"+  ClassAttendenceStattus1);
					BusAttendenceStattus1 = separated[23];
					System.out.println("BusAttendenceStattus1" + BusAttendenceStattus1);
					feeStructurestatus1 = separated[24];
					System.out.println("feeStructurestatus1=" + feeStructurestatus1);
					ParentBusAttendenceStattus1 = separated[25];
					System.out.println("ParentBusAttendenceStattus1"+  ParentBusAttendenceStattus1);
					CompressImageGalleryStatus = separated[26];
					System.out.println("CompressImageGalleryStatus"+  CompressImageGalleryStatus);
					AssignmentDoneByStudentStatus = separated[27];
					System.out.println("AssignmentDoneByStudentStatus"  + AssignmentDoneByStudentStatus);
					Imagegallery_compresspath = separated[28];
					System.out.println("Imagegallery_compresspath****" + Imagegallery_compresspath);
				
					// Cached under the keys onCreate reads back on the next launch, so the offline
					// path can rebuild the same grid.
					sp = getSharedPreferences("index", MODE_PRIVATE);
					Ed = sp.edit();
					Ed.putString("ClientIdStattus", SchId);
					System.out.println("SchIddddddddddddddddddddddddddddddddd"+ SchId);
					Ed.putString("SchoolNameStattus", schoolname);
					Ed.putString("PTypeStattus", projectType);
					Ed.putString("SMSStattus", SMSStatus);
					Ed.putString("NewsStattus", NewsStatus);
					Ed.putString("TimeTableStattus", TTstatus);
					Ed.putString("alertStattus", alertstatus);
					Ed.putString("AssignmentStattus", assignStatus);
					Ed.putString("ProgresAlertStattus", progressalert);
					Ed.putString("msgtoschool", MessagetoSchoolStatus);

					Ed.putString("FeedueStattus", feeduestatus1);
					Ed.putString("MessageFromParentStattus",MessageFromParentStatus);
					Ed.putString("PhotoGalleryStattus", gallerystatus);
					Ed.putString("BusAlertStattus", BusAlertStattus1);
					Ed.putString("BusDetail", BusDetailStattus1);
					Ed.putString("SMSCommunication", CommunicationStatus1);
					Ed.putString("Calendar", CalendarStatus1);
					Ed.putString("FeeStructure", feeStructurestatus1);
					Ed.putString("ClassAttandance", ClassAttendenceStattus1);
					Ed.putString("BusAttendance", BusAttendenceStattus1);
					Ed.putString("ParentBusAttendence",ParentBusAttendenceStattus1);
					Ed.putString("Opinionpoll", OpinionpollStatus1);
					Ed.putString("Syllabus", SyllabusStatus1);
					Ed.putString("CompressImageGallery", CompressImageGalleryStatus);
					Ed.putString("AssignmentDoneByStudent",AssignmentDoneByStudentStatus);
					Ed.putString("Imagegallery_compresspath", Imagegallery_compresspath);
					
					Ed.commit();
					// The grid is built only now, after every flag is set, because ButtonAdapter
					// reads the flags when it counts its items.
					gridview.setAdapter(new ButtonAdapter(IndexPage.this));
					schoolNameText.setText(" " + schoolname);
					 
                    sp2.getString("SRN0", null);
		              System.out.println("inside counter4GetChild");
		               // A null or greater-than-one TotalChild starts the child-list fetch; its
		               // dialog is shown here and dismissed by WorkerTaskgetChild.onPostExecute.
		               if(TotalChild == null || Integer.parseInt(TotalChild)> 1){
						
						pd = ProgressDialog.show(IndexPage.this, "", "Loading...",
								true, false);
						childWorker = new WorkerTaskgetChild();
						childWorker.execute();
						System.out.println("inside--------------");
					}
		            
					System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
					System.out.println("counter4GetChild="+ counter4GetChild);
					// Writes the child counter back under counterGetCh with the value read in
					// onCreate.
					Ed = sp2.edit();
					Ed.putInt("counterGetCh", counter4GetChild);
					Ed.commit();

				} else {
					System.out.println("Exception in login=" + exceptiontext);
					// Shown after any failed call, including one that fails before reaching the
					// server.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							IndexPage.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				}
			}
		}

	}
}
