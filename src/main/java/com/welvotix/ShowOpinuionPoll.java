/*
 * Shows a two-option opinion poll loaded from a SOAP web service, lets the member answer it once,
 * and then draws the poll result as horizontal bars. onCreate reads the logged-in member from
 * Home.sp1, picks the member's code by category, checks connectivity and starts WorkerTask.
 * WorkerTask loads the question: if the member has already answered, it runs WorkerTaskcreatepoll
 * at once; otherwise it adds radio buttons whose click runs WorkerSaveOpinion, which starts
 * WorkerTaskcreatepoll when the server replies "True". The three tasks share the progress dialog
 * pd, the static SOAP endpoint fields and activity fields such as Opid, poll and totoption, so
 * they only work when run in that order.
 */
package com.welvotix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

@SuppressLint("NewApi")
public class ShowOpinuionPoll extends Activity {

	TextView welcomeText, schoolNameText;
	TextView question;
	static boolean active = false;
	ImageView exitBtn, logoutBtn;
	Button news;
	ProgressDialog pd;
	/**
	 * counter4graph is raised each time the result graph is drawn; once it is above zero, a radio
	 * click shows the "more than once" dialog and closes the activity instead of saving another
	 * answer.
	 */
	int firstIndex = 1, lastIndex = 5, counter4graph = 0;
	Boolean loginStatus, GCMPageStatus;
	SoapObject result, soapObject;
	/**
	 * StCODE is chosen in onCreate from the member's category. email is read from the "mobilenum"
	 * preference key, so it holds the same value as mobileNum.
	 */
	public static String name, email, mobilenum, StCODE;
	static String regId;
	String schoolname, firstName,
			lastName, mobileNum, SchId, WeekStartDay, WeekEnd1, StudentCode,
			StudentRollno, memberType, lName, fName, category,
			ClassName, TotalChild, WeekEnd2, WeekEnd3,Stdrollno,Studentid;

	/**
	 * Sized from TotalChild in onCreate, and replaced by the intent's array for a parent with
	 * several children.
	 */
	public static String[] StudCode; 
	
	int Selectoption;
	/**
	 * Question, the options and Opid are filled by WorkerTask from the last row of its response.
	 * Opid is later sent by WorkerSaveOpinion as the poll id.
	 */
	String Question, Option_A, Option_B, Option_C, Option_D, Answer, QuestionId,
			Opid;
	/**
	 * Answer_A, Answer_B and TotalCount come from splitting the result string. poll holds "True"
	 * or "False" and is sent as the answer's Result.
	 */
	String Answer_A, Answer_B, Answer_C, Answer_D, TotalCount, poll;
	/**
	 * alreadyPolled holds the row's Status column; "Yes" sends the screen straight to the results.
	 */
	String Date, membertype, alreadyPolled;
	ConnectionDetector cd;
	WorkerTask worker;
	WorkerTaskcreatepoll createpoll;
	WorkerSaveOpinion saveOpinion;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * totoption holds the two option texts and is reused as bar labels by WorkerTaskcreatepoll, so
	 * WorkerTask must have filled it first. totANSWER holds the two percentages as text.
	 */
	String[] totoption, totANSWER;
	RadioGroup Rpoll;
	AlertDialogManager alert = new AlertDialogManager();

	LinearLayout myLayout, myLayout2,mylayout_total;

	int totalSMS = 0;

	/**
	 * In newArray slot 0 is the question and slots 1 and 2 are the options. In newANSArray slots 0
	 * and 1 are the answers and slot 2 is the total count; no other slots are written.
	 */
	String[] newArray = new String[13];
	String[] newANSArray = new String[13];

	static MyDataBaseManager dataBaseManager;

	/**
	 * Static endpoint settings that each task's doInBackground overwrites before it builds its own
	 * request.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.opinionpolllatouy);
		System.out.println("View Created");

		System.out.println("Inside Opinion");

		/** Initialize ExitButton Obj **/
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		/** OnClick Exit Button **/
		exitBtn.setOnClickListener(new View.OnClickListener() {

			// When button is clicked, call finish
			// to close the activity.
			@Override
			public void onClick(View v) {

				// TotalChild must hold integer text here. With two or more children, result 100 is
				// set before finishing so the caller can tell that case apart; with fewer, the
				// activity finishes with no result set.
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

		/** Initialize Variables for TexView/RadioGroup Obj **/
		question = (TextView) findViewById(R.id.te_pollouest);
		Rpoll = (RadioGroup) findViewById(R.id.optionRadioGroup);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);

		System.out.println("Inside SHOWSMS");
		cd = new ConnectionDetector(getApplicationContext());

		// ---read data from sharedpreferences---//
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId",null);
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
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-------------------="+ StudentCode);
		    

		}
		// The array length comes from the stored child count, for example "3" gives three empty
		// slots.
		StudCode=new String[Integer.parseInt(TotalChild)];	
		// Check for a single child for parent//
		if (category.equals("Faculty")) {
			StCODE=StudentCode;
		}else if (category.equals("Student")) {
			Stdrollno = StudentRollno;
			StCODE=StudentCode;
		} 
		
		
		else if (category.equals("Parent")) {
			if (Integer.parseInt(TotalChild) < 2) {
				Stdrollno = StudentRollno;
				StCODE=Studentid;
			} else {
				
				Intent intent = getIntent();
				Bundle extras = intent.getExtras();
				// Without extras, Stdrollno and StCODE keep their earlier values and StudCode
				// keeps the empty array sized above.
				if (extras != null) {
					Stdrollno = extras.getString("STDrollno");
					StCODE = extras.getString("STDCode");
					StudCode=intent.getStringArrayExtra("STDCodeArr");
					System.out.println("StudCode="+StudCode.length);
				}
				
			}

		}else{
			Stdrollno = StudentRollno;
			StCODE=StudentCode;
		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		// display the user's name and the school name in the class//
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		// --- onCLICK LOGOUT BUTTON ---//
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowOpinuionPoll.this);

				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				// Not cancelable, so the dialog closes only through OK or Cancel.
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								System.out.println("loginStatus OUTSIDE LOGOUT if"
										+ loginStatus);

								// Result 200 is also what onActivityResult here treats as a reason
								// to close, so a logout in a child activity closes this one too.
								setResult(200);
								System.out
										.println("loginStatus LOGOUT if" + loginStatus);

								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// Editor.clear is applied before the puts when committing, and a
								// null putString removes its key. The stored file therefore ends
								// up holding only login set to false.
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

								// Commit the edits!
								Ed.clear();
								Ed.commit();

								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);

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
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}// end onClick

		});

		cd = new ConnectionDetector(getApplicationContext());

		// Connectivity is checked once. With no connection the dialog's OK finishes the activity
		// and no task is started.
		if (!cd.isConnectingToInternet()) {

			AlertDialog.Builder builder3 = new AlertDialog.Builder(
					ShowOpinuionPoll.this);
			builder3.setMessage("Please check your internet connection.");
			builder3.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder3.show();

		} else {

			System.out.println("inside else of savepoll");
			// WorkerTask begins the chain of question, then answer, then result.
			worker = new WorkerTask();
			worker.execute();

		}

	}// end onCreate

	/** This happens when we press BackButton of Mobile **/
	@Override
	public void onBackPressed() {
		// Finishes without setting a result, unlike the exit button when there are several
		// children.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the code set on logout, so a logout in an activity started from here closes this
		// one as well.
		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * Sends the member's chosen answer. The first property of the response body is the server's
	 * reply, and only "True" leads on to the result graph.
	 */
	private class WorkerSaveOpinion extends AsyncTask<String, Void, String> {

		String[] Msg;
		String authenticated;
		String exceptiontext;
		String mobileNum;

		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			// pd is shared by all three tasks: each one shows a new dialog here and dismisses the
			// current one in onPostExecute, so the tasks are only started one after another.
			pd = ProgressDialog.show(ShowOpinuionPoll.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("inside in background");

			SOAP_ACTION = "http://tempuri.org/MemberAnswerOpinionPollDotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MemberAnswerOpinionPollDotNet";
			URL = "http://m.schoolportal.example/webservice/WebService_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// OPid must already have been set by WorkerTask, and poll by the radio click, before
			// this task runs.
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("OPid", Opid);
			request.addProperty("Result", poll);
			System.out.println("ClientId=" + SchId);
			System.out.println("MemberId=" + StudentCode);
			System.out.println("Result=" + poll);
			System.out.println("OPid=" + Opid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet makes ksoap2 encode the request in the form a .NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// bodyIn is the whole response object; property 0 is the method's return value,
				// read as text.
				result = (SoapObject) envelope.bodyIn;

				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();

				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			System.out.println("inside on post");
			// The error dialog's OK only closes the dialog; the activity stays open and the answer
			// is not sent again.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowOpinuionPoll.this);

				builder3.setIcon(R.drawable.errorred);
				builder3.setTitle("Server Error");
				builder3.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {

									}
								});

				builder3.show();

			}
			System.out.println("After exception");

			
			// Only an exact "True" reply starts the result task; any other reply leaves the screen
			// as it is.
			if (authenticated.equals("True")) {
				System.out.println("inside Record Inserted Successfully");
				createpoll = new WorkerTaskcreatepoll();
				createpoll.execute();
			}

		}

	}

	/** Request for Display **/
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated,Blank;
		String exceptiontext;

		int count = 0;

		String text=" ";

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();

		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ShowOpinuionPoll.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			// This local result hides the activity field of the same name.
			SoapObject result;

			SOAP_ACTION = "http://tempuri.org/QuestionOpinionPollDotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "QuestionOpinionPollDotNet";
			URL = "http://m.schoolportal.example/webservice/WebService_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberId", StudentCode);
			System.out.println("ClientId="+SchId);
			System.out.println("MemberId="+StudentCode);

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

				// getResponse returns the first body property, whose children are the poll rows.
				result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
				}
				System.out.println("Before For");

				// Each row overwrites the same fields, so the last row wins; with two rows the
				// screen shows the second. With zero rows nothing is assigned.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);

					System.out.println("After soapObject");
					
					// The server sends the literal "BLANK" in the Question column when there is no
					// poll; onPostExecute checks this value.
					Blank=soapObject.getProperty("Question").toString();
					

					alreadyPolled = soapObject.getProperty("Status").toString();
					Opid = soapObject.getProperty("OPid").toString();

					newArray[0] = Question = soapObject
							.getProperty("Question").toString();

					newArray[1] = Option_A = soapObject.getProperty("Option1")
							.toString();
					newArray[2] = Option_B = soapObject.getProperty("Option2")
							.toString();

					System.out.println("exitspoll" + alreadyPolled);
					System.out.println("newArray[0]=" + newArray[0]);

				}

			} catch (Exception e) {
				// authenticated is only ever set here. On success it stays null and doInBackground
				// returns null.
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// This compares the reference with the literal assigned in doInBackground; both are
			// the same interned constant, so the test matches after an exception.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowOpinuionPoll.this);

				builder3.setIcon(R.drawable.errorred);
				builder3.setTitle("Server Error");
				builder3.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {

									}
								});

				builder3.show();
				return;

			}
			
			// "BLANK" means no poll is open. The dialog's OK closes the activity.
			if(Blank.equals("BLANK"))
			{
				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowOpinuionPoll.this);
				builder3.setMessage("No data found.");
				builder3.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder3.show();
				
			}else{

			// show the poll question//
			question.setText(Question);
			
			// With m = 1, a = 0 copies newArray[1], which is Option_A, and a = 1 copies
			// newArray[2], which is Option_B.
			totoption = new String[2];
			int m = 1;
			for (int a = 0; a < 2; a++) {

				totoption[a] = newArray[m + a];

				System.out.println("totoption[]=" + totoption[a]);
			}

			// Already answered: show the results instead of the options.
			if (alreadyPolled.equals("Yes")) {
				System.out.println("savepollsavepollsavepoll=**********"
						+ alreadyPolled);
				createpoll = new WorkerTaskcreatepoll();
				createpoll.execute();
			} else {

				// The buttons get ids 0 and 1, and the click handler maps the id straight to the
				// answer: 0 means the first option ("True") and 1 means the second ("False").
				for (int j = 0; j < 2; j++) {
					RadioButton Radioobj = new RadioButton(ShowOpinuionPoll.this);
					Radioobj.setChecked(false);
					Radioobj.setText(totoption[j]);
					Radioobj.setId(j);
					Radioobj.setTextSize(13);
					Rpoll.addView(Radioobj);
					final RadioButton rb = Radioobj;

					Radioobj.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// After the result graph has been drawn, any further click only shows
							// the dialog, whose OK closes the activity.
							if (counter4graph > 0) {

								AlertDialog.Builder builder3 = new AlertDialog.Builder(
										ShowOpinuionPoll.this);
								builder3.setMessage("You can't share your opinion more than once.");
								builder3.setCancelable(false)
										.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												});
								builder3.show();
							} else {

							Selectoption = rb.getId();
							System.out.println("RadioButton clicked"
									+ Selectoption);

							if (Selectoption == 0) {
								poll = "True";
								System.out.println("poll1=" + poll);
							} else if (Selectoption == 1) {
								poll = "False";
								System.out.println("poll1=" + poll);
							}

							// On a "True" reply the save task starts the result task, which draws
							// the graph and raises counter4graph.
							saveOpinion = new WorkerSaveOpinion();
							saveOpinion.execute();
						  }
						}
					});
				}
			}
		  }
		}
	}
		
		

	/** Request for Display **/
	private class WorkerTaskcreatepoll extends AsyncTask<String, Void, String> {

		String pollresult,name;

		String exceptiontext;

		int count = 0;
		String text=" ";
		String text1="";

		String[] Blank=new String[10];
		
		
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();

		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ShowOpinuionPoll.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/OpinionPollResultDotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "OpinionPollResultDotNet";
			URL = "http://m.schoolportal.example/webservice/WebService_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Only ClientId is sent; no member or poll id is part of this request.
			request.addProperty("ClientId",SchId);
			
			System.out.println("ClientId="+SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;

				count = result.getPropertyCount();
				// Property 0 is the dash-separated result text; count is the number of body
				// properties.
				pollresult = result.getProperty(0).toString();

			} catch (Exception e) {
				pollresult = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();
			}

			return pollresult;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// This is the same reference comparison against the interned "exception" literal used
			// in WorkerTask.
			if (pollresult == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowOpinuionPoll.this);

				builder3.setIcon(R.drawable.errorred);
				builder3.setTitle("Server Error");
				builder3.setMessage(
						"Unable to connect to server, please contact the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {

									}
								});

				builder3.show();
				return;

			}
			
			// "BLANK" means there are no results yet; the dialog's OK closes the activity.
			if(pollresult.equals("BLANK"))
			{
				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowOpinuionPoll.this);
				builder3.setMessage("No data found.");
				builder3.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder3.show();
				
			}else{
				
			System.out.println("Count"+count);
			
            
			// separated is replaced by split on every pass of the loop below, so the outcome is
			// the same as a single split. For example, "60-40-25" gives ["60", "40", "25"]. At
			// least three parts are needed for the indexes that follow.
			String [] separated =new String[count];
			
			
			System.out.println("complete string="+pollresult);
			// result comes as "<answer A>-<answer B>-<total count>"
			for(int i=0; i<=count; i++)
			{
			 separated=pollresult.split("-");
			}
			
			// Parts 0 and 1 are the per-option percentages and part 2 is the number of opinions.
			newANSArray[0]=Answer_A=separated[0];
			newANSArray[1]=Answer_B = separated[1];
	        newANSArray[2] =TotalCount= separated[2];
			
			
			totANSWER = new String[2];
			int m = 0;
			// With m = 0, totANSWER gets the two percentages in option order, matching totoption.
			for (int c = 0; c < 2; c++) {

				totANSWER[c] = newANSArray[m + c];

				System.out.println("totANSWER[]=" + totANSWER[c]);
			}

			int leftRightMargin, Width;

			// Get screen width for the bar graph
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;

			// 250 pixels are kept back for the label and percent columns; for example, a
			// 1080-pixel-wide screen gives Width = 830.
			leftRightMargin = 250;
			Width = width - leftRightMargin;

			// The three containers come from the layout: the heading above the graph, the graph
			// row and the total line below it.
			myLayout2 = (LinearLayout) findViewById(R.id.laynew_heading);
			myLayout = (LinearLayout) findViewById(R.id.laynew_text);
			mylayout_total = (LinearLayout) findViewById(R.id.total_text);

			TextView headingText = new TextView(ShowOpinuionPoll.this);
			
			// This heading is shown both after a fresh answer and when the member had already
			// answered.
			text = text + "<html><body>" + "<p>" + "<br> <i> <B>"
					+ "<font color =#405582>"
					+"You have already polled your opinion."
					+"</font>" + " </B></i> <br> <br> The status of the opinion poll till now:" + "</p> " + "</body></html>";
			
			headingText.setText(Html.fromHtml(text));
			myLayout2.addView(headingText);
			
			// The horizontal row holds three vertical columns, for labels, bars and percentages,
			// so each option's three views line up on the same line.
			myLayout.setOrientation(LinearLayout.HORIZONTAL);

			
			
			// Create layoutParams for TextView and LinearLayout with margin
			// Assigned
			LinearLayout.LayoutParams lp;

			
			// Dynamically create a LinearLayout to set TextViews' Text
			// and Color dynamically
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// One shared params object with weight 1 lets the three columns split the row's spare
			// width.
			lp.setMargins(10, 1, 10, 1);

			LinearLayout l1 = new LinearLayout(ShowOpinuionPoll.this);
			l1.setOrientation(LinearLayout.VERTICAL);

			LinearLayout l2 = new LinearLayout(ShowOpinuionPoll.this);
			l2.setOrientation(LinearLayout.VERTICAL);

			LinearLayout l3 = new LinearLayout(ShowOpinuionPoll.this);
			l3.setOrientation(LinearLayout.VERTICAL);

			TextView[] bars = new TextView[4];
			TextView[] optionLabels = new TextView[4];
			TextView[] percentLabels = new TextView[4];

			for (int k = 0; k < 2; k++) 
			{

				System.out.println("inside for");
				optionLabels[k] = new TextView(ShowOpinuionPoll.this);
				optionLabels[k].setTextSize(15);
				optionLabels[k].setLayoutParams(lp);
				optionLabels[k].setText(totoption[k]);

				// Dynamically Create Bar from TextViews
				System.out.println("inside for");
				bars[k] = new TextView(ShowOpinuionPoll.this);
				bars[k].setTextSize(15);
				bars[k].setLayoutParams(lp);

				bars[k].setBackgroundColor(Color.parseColor("#6599FF")); 

				bars[k].setId(k);

				System.out.println("inside for");
				System.out.println("inside for totANSWER[i]---"+totANSWER[k]);

				// Set Width of View According to Value
				Double grp = Integer.parseInt(totANSWER[k]) / 100.0;
				System.out.println("Double=" + grp);
				System.out.println("graph width" + Width);
				System.out.println("graph width" + Width);
				System.out.println("graph width" + (Width * grp));
				System.out.println("graph width" + (int) (Width * grp));

				bars[k].setWidth((int) (Width * grp));
				System.out.println("@@@@@@@@@");
				percentLabels[k] = new TextView(ShowOpinuionPoll.this);
				System.out.println("@@@@@@@@@");
				percentLabels[k].setTextSize(15);
				System.out.println("@@@@@@@@@");
				percentLabels[k].setLayoutParams(lp);
				System.out.println("@@@@@@@@@");
				percentLabels[k].setText(totANSWER[k] + "%");
				System.out.println("@@@@@@@@@");
				l1.addView(optionLabels[k]);
				System.out.println("############");
				l2.addView(bars[k]);
				System.out.println("############");
				l3.addView(percentLabels[k]);
				System.out.println("############");

			}// end of loop, one bar per option

			System.out.println("**********");
			myLayout.addView(l1);
			myLayout.addView(l2);
			myLayout.addView(l3);

			System.out.println("@@@@@@@@@");
			
			// Marks the graph as drawn so the radio listeners refuse a second answer.
			counter4graph++;

			TextView tot = new TextView(ShowOpinuionPoll.this);
			// The footer reports how many opinions the percentages are based on, taken from
			// TotalCount.
			text1 = text1 + "<html><body>" + "<p>" + "<br> <i> <B>"
					+ "<font color =#405582>"
					+"Result on the basis of "+TotalCount+" opinions."
					+"</font>" + " </B> </i>" + "</p> " + "</body></html>";
			 tot.setText(Html.fromHtml(text1));
			 mylayout_total.addView(tot);
			 
		 }
			
		}
		
	}

}
