/*
 * Shows a class syllabus as a drill-down from subject to month to a list of chapters, topics and
 * subtopics. onCreate reads the logged-in profile from Home.sp1 and picks the student identity,
 * either from preferences for a single child or from intent extras when there are several
 * children. It first fills the spinners from the local subject cache, the month list in the
 * "preference" file and the syllabus database. When online it also calls a SOAP service in three
 * steps: WorkerTaskSubject, then WorkerTaskMonth from the subject spinner, then WorkerTaskSyllabus
 * from the month spinner. Each step leaves ids in shared fields that the next request reads, so
 * the steps must run in that order, and each step's results are written back to the caches for
 * offline viewing.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowSyllabus extends Activity
{
	/**
	 * Boxed flag copied from the "login" preference in onCreate; it decides whether the profile
	 * fields below get loaded at all.
	 */
	Boolean loginStatus,GCMPageStatus;
	TextView welcomeText,schoolNameText,head,heading,content_view,footer_view,chapter,subtopic,topic;
	private ProgressBar progressBar;
	private static int myProgress;
	String memberType,lastName,schoolname,SchId;
	static boolean active =false;
	ImageView logoutBtn;
	Spinner monthSpinner,subjectSpinner;
	Button news,nxt,prev;
	private Handler myHandler = new Handler();
	/**
	 * Static, so these values outlive this activity instance and are shared with any other code
	 * that reads them; email is filled from the "mobilenum" preference, not from an email key.
	 */
	public static String name,email,mobilenum,StdCODE;
	String firstName,fName,lName,ClassId,Class,StudentRollno,StudentUserId,stclass;
	String mobileNum,StudentCode;
	/**
	 * One set of SOAP endpoint fields shared by all three worker tasks. Each task assigns all four
	 * at the start of doInBackground, which works because the tasks run one after another and
	 * never overlap.
	 */
	private static String SOAP_ACTION,URL,METHOD_NAME,NAMESPACE;
	/**
	 * Current spinner selections. WorkerTaskSyllabus sends subject_idno and monthid, and it tags
	 * the rows it caches with subject_name and monthname.
	 */
	public static String subject_idno,monthid,monthname,subject_name;
	/**
	 * prefs points at the "preference" file, which holds the cached month list written by
	 * WorkerTaskMonth and read by the offline spinner listeners.
	 */
	public static SharedPreferences prefs,prefs1;
	String authenticated;
	String new_topic,StdUSERID,StdCLASSID;
	/**
	 * Parallel arrays filled by WorkerTaskSubject, one entry per service row: index i in classid,
	 * class_sectionid, subject_id and Sub_items describes the same subject, and spinner positions
	 * index into them directly.
	 */
	String[] subject_id,classid,class_sectionid,Sub_items,subTopic_name,Topic_name,chapter_name,com_name;
	/**
	 * soapObject holds the response row currently being parsed; all three tasks overwrite it.
	 */
	SoapObject result,soapObject;
	/**
	 * Static class name; sent as the ClassName parameter of the subject request and stored as the
	 * code column of every cached subject and syllabus row.
	 */
	public static String ClassName;
	Object Subget,Mon_nameget;
	String  Month;
	/**
	 * Class and section ids taken from the first subject row only; they are sent with every later
	 * month and syllabus request.
	 */
	String class_idnumber,class_sectionidnumber;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ImageView exitBtn;
	int totalSMS=0;
	int firstIndex=1;
	int lastIndex=5;
	String StdCode="";
	String StdClass="";
	String Stdrollno="";
	public String Syllabus;
	String category;
	/**
	 * Subject names read from the local subject cache; the cached-subject spinner indexes this
	 * list by position.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	int sub,newmonth;
	WorkerTaskMonth worker;
	WorkerTaskSubject wSub;
	WorkerTaskSyllabus workersyllabus;
	/**
	 * TotalChild arrives as a string and is parsed with Integer.parseInt wherever it is used, so
	 * it must hold a decimal number; values below 2 mean a single child, values of 2 or more mean
	 * the multi-child path.
	 */
	String TotalChild, WeekEnd1, WeekEnd2, WeekEnd3, WeekStartDay;
	/**
	 * Static database managers; they are re-created in onCreate and again inside several listeners
	 * before use.
	 */
	static MySyllabusDataBaseManager syllabus_manager;
	static MySyllabusSubjectDataBaseManager sub_datmanager;
	static String regId;
	String membertype;
	/**
	 * Parallel month arrays from WorkerTaskMonth: month_name[i] is displayed and month_no[i] is
	 * the id sent as MonthId.
	 */
	String[] month_name,month_no;
	int str_MonthNo;
	String str_MonthName;
	ProgressDialog pd;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();


	/**
	 * Builds the screen, loads the profile, resolves which student to show, then takes either the
	 * offline (cache only) path or the online (cache, then refresh) path.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws an
		// AndroidRuntimeException; the fullscreen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.syllabuslayout);
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Exit returns result code 100 only in the multi-child case, so the launching
				// screen can tell that case apart from a plain finish.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					ShowSyllabus.this.finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					ShowSyllabus.this.finish();
				}

			}
		});

		logoutBtn=(ImageView)findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Logout asks for confirmation first; the dialog is not cancelable, so only OK or
				// Cancel can close it.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);

				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// Result 200 tells the caller that the user logged out; onActivityResult
						// forwards the same code so every screen in the stack closes.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
							System.out.println("Inside login loginStatus"+loginStatus);
							SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
							SharedPreferences.Editor Ed = sp.edit(); 
							// Putting null for a key removes it, and clear() is applied before the
							// puts at commit no matter where it was called, so the saved file ends
							// up holding only login=false.
							Ed.putString("pwd",null);
							Ed.putString("usrname",null); 
							Ed.putString("sch",null);
							Ed.putBoolean("login", false);	
							Ed.putString("fName",null);
							Ed.putString("lName",null);
							Ed.putString("mobilenum", null); 
							Ed.putString("category", null); 
							Ed.putString("ClassName", null); 
							Ed.putString("WeekStartDay",null); 
							Ed.putString("WeekEnd1",null);
							Ed.putString("WeekEnd2",null); 
							Ed.putString("WeekEnd3",null); 
							Ed.putString("TotalChild",null);
							Ed.putString("StudentRollno",null);
							Ed.putString("feebillstatus", null); 
							Ed.putString("alertstatus", null); 
							Ed.putString("MsgToSchstatus", null); 
							Ed.putString("StudentCode",null);
							Ed.clear();			
							Ed.commit();
							// Clears the static password held by Home so returning to it cannot
							// reuse the old session.
							Home.pass1=null;
							System.out.println("before finish"+Home.usr1);
							ShowSyllabus.this.finish();
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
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


		System.out.println("Inside SHOwbus alert");
		// The connection checker must exist before the isConnectingToInternet test that picks the
		// offline or online branch below.
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = "+loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		head=(TextView) findViewById(R.id.head_time);
		monthSpinner=(Spinner) findViewById(R.id.sp_month);
		subjectSpinner=(Spinner) findViewById(R.id.sp_Subject);

		// Home.sp1 is a static preferences handle that has to be set up before this activity
		// starts; the profile fields are only read when the login flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name=Home.sp1.getString("usrname", null);
			System.out.println("name="+name);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);				 
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			StudentCode =Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			ClassId=Home.sp1.getString("ClassId", null);
			System.out.println("ClassId="+ClassId);
			StudentUserId=Home.sp1.getString("StudentUserId", null);
			System.out.println("StudentUserId="+StudentUserId);
		}
		// A single child takes its identity from saved preferences. With two or more children the
		// chosen child's code, user id, class id and class name come from the intent extras.
		if(Integer.parseInt(TotalChild)<2)
		{
			if(category.equals("Student"))
			{
				System.out.println("inside if of category");
				// A student's user id is the part of the login name before the first '@'; for
				// example "abc@school" gives "abc", and a name without '@' is used whole.
				StdUSERID = name.split("@")[0];
				StdCLASSID = ClassId;
				Class = ClassName;
				StdCODE=StudentCode;
			}
			else
			{
				System.out.println("inside else of category");
				StdUSERID = StudentUserId;
				StdCLASSID = ClassId;
				Class = ClassName;
				StdCODE=StudentCode;
			}
		}
		else
		{
			// If the intent carries no extras, the student fields keep their previous values,
			// including the static StdCODE and ClassName.
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) 
			{
				StdCODE = extras.getString("STDCode");
				StdUSERID = extras.getString("STDuserid");
				StdCLASSID = extras.getString("STDclassid");
				ClassName = extras.getString("STDclass");
			}
		}

		sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
		syllabus_manager = new MySyllabusDataBaseManager(getApplicationContext());
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);

		// Absent names are concatenated as the text "null" by string conversion.
		String value="Welcome "+firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		// The offline path shows a toast, then fills the screen only from the local subject cache
		// and its stored last-update time.
		if (!cd.isConnectingToInternet())
		{
			System.out.println("internet connected************************");
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			sub_datmanager = new MySyllabusSubjectDataBaseManager(getApplicationContext());

			System.out.println("internet connected---------");
			data1 = sub_datmanager.selectsubject();
			String listtime = sub_datmanager.SelectTIME();

			System.out.println("data1data1data1data1----="+data1);			

			// If the subject cache has entries, both spinners are built from cached data.
			// Otherwise the dialog below closes the activity, because there is nothing to show.
			if(data1.size() > 0)
			{
				head.setText("Last Update "+listtime );
				System.out.println("internet is not contected if condition ");
				final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ShowSyllabus.this,android.R.layout.simple_spinner_item, data1);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				subjectSpinner.setAdapter(adapter1);


				subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,final int position, long itemId)
					{

						subject_name = data1.get(position);
						System.out.println("subject_name="+subject_name);
						System.out.println("internet is connected1 ");
						prefs = getSharedPreferences("preference",Context.MODE_PRIVATE);
						// Months are cached as "_size" plus "_array<i>" for the name and
						// "_arrayid<i>" for the id; with size 3 the keys read are _array0 to
						// _array2. A size of 0 leaves the month spinner unset.
						int size = prefs.getInt("_size", 0);
						if(size>0)
						{

							final String array[] = new String[size];
							final String arrayid[] = new String[size];
							for(int i=0;i < size;i++) 
							{
								array[i] = prefs.getString("_array" + i, null);
								arrayid[i] = prefs.getString("_arrayid" + i, null);
							}	

							final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShowSyllabus.this,android.R.layout.simple_spinner_item, array);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							monthSpinner.setAdapter(adapter);

							monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() 
							{
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) 
								{
									monthname = array[position];
									System.out.println("monthname monthname="+monthname);
									monthid = arrayid[position];

									syllabus_manager =new MySyllabusDataBaseManager(getApplicationContext());
									ArrayList<HashMap<String, String>> mylist;
									ListView list = (ListView)findViewById(R.id.mylist);
									System.out.println("internet issssssssssssssss not connected");

									// selectSyllabus returns the cached syllabus rows, and the
									// list shows them for whichever month is chosen. An empty
									// cache shows a dialog whose OK sets an adapter over an empty
									// list, which blanks the view.
									mylist =syllabus_manager.selectSyllabus();
									if(mylist.size() == 0){
										final ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();

										System.out.println( "mylist.size()()()()()="+mylist.size());
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);

										// set dialog message
										alertDialogBuilder.setMessage("Please check your internet connection.");
										alertDialogBuilder.setCancelable(false).
										setPositiveButton("Ok",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id)
											{	
												ListView list = (ListView)findViewById(R.id.mylist);
												SimpleAdapter mSchedule1 = new SimpleAdapter(ShowSyllabus.this, mylist1,R.layout.syllabus_newlistrow, new String[] {"tran", "fro", "t"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
												list.setAdapter(mSchedule1);
											}		
										});
										AlertDialog alertDialog1 = alertDialogBuilder.create();
										alertDialog1.show();		
									}
									else {
										// The keys train, from and to match how WorkerTaskSyllabus
										// stores chapter, topic and subtopic, and they map onto
										// column2 to column4 of each row.
										SimpleAdapter mSchedule = new SimpleAdapter(ShowSyllabus.this, mylist,R.layout.syllabus_newlistrow, new String[] {"train", "from", "to"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
										list.setAdapter(mSchedule);
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});



						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});



			}
			else
			{
				// With no network and no cached subjects there is nothing to display, so OK
				// finishes the activity.
				System.out.println("inside my;list size is 0000000000000000");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
				alertDialogBuilder.setMessage("Please check your internet connection.");
				alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{	
						ShowSyllabus.this.finish();
					}		
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();	
			}  


		}
		else
		{
			// The online path still shows the cached subjects first when there are any, so the
			// screen is filled before the server replies.
			sub_datmanager = new MySyllabusSubjectDataBaseManager(getApplicationContext());

			System.out.println("internet connected---------");
			data1 = sub_datmanager.selectsubject();
			String listtime = sub_datmanager.SelectTIME();

			System.out.println("data1data1data1data1----="+data1);			

			if(data1.size() > 0)
			{
				head.setText("Last Update "+listtime );
				System.out.println("internet is not contected if condition ");
				final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ShowSyllabus.this,android.R.layout.simple_spinner_item, data1);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				subjectSpinner.setAdapter(adapter1);


				subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,final int position, long itemId)
					{

						subject_name = data1.get(position);
						System.out.println("subject_name="+subject_name);
						System.out.println("internet is connected1 ");
						prefs = getSharedPreferences("preference",Context.MODE_PRIVATE);
						int size = prefs.getInt("_size", 0);
						if(size>0)
						{

							final String array[] = new String[size];
							final String arrayid[] = new String[size];
							for(int i=0;i < size;i++) 
							{
								array[i] = prefs.getString("_array" + i, null);
								arrayid[i] = prefs.getString("_arrayid" + i, null);
							}	

							final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShowSyllabus.this,android.R.layout.simple_spinner_item, array);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							monthSpinner.setAdapter(adapter);

							monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() 
							{
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) 
								{
									monthname = array[position];
									System.out.println("monthname monthname="+monthname);
									monthid = arrayid[position];

									syllabus_manager =new MySyllabusDataBaseManager(getApplicationContext());
									ArrayList<HashMap<String, String>> mylist;
									ListView list = (ListView)findViewById(R.id.mylist);
									System.out.println("internet issssssssssssssss not connected");

									mylist =syllabus_manager.selectSyllabus();
									// The no-connection dialog appears only when the cache is
									// empty and the connection has dropped since onCreate;
									// otherwise cached rows are shown and a server refresh starts.
									if(mylist.size() == 0 && !cd.isConnectingToInternet()){
										final ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();

										System.out.println( "mylist.size()()()()()="+mylist.size());
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);

										// set dialog message
										alertDialogBuilder.setMessage("Please check your internet connection.");
										alertDialogBuilder.setCancelable(false).
										setPositiveButton("Ok",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id)
											{	
												ListView list = (ListView)findViewById(R.id.mylist);
												SimpleAdapter mSchedule1 = new SimpleAdapter(ShowSyllabus.this, mylist1,R.layout.syllabus_newlistrow, new String[] {"tran", "fro", "t"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
												list.setAdapter(mSchedule1);
											}		
										});
										AlertDialog alertDialog1 = alertDialogBuilder.create();
										alertDialog1.show();		
									}
									else {
										SimpleAdapter mSchedule = new SimpleAdapter(ShowSyllabus.this, mylist,R.layout.syllabus_newlistrow, new String[] {"train", "from", "to"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
										list.setAdapter(mSchedule);

										// Calendar.MONTH counts from zero, hence month+1. Day 5
										// with MONTH 2 gives "5/3/" followed by the year, with no
										// zero padding.
										Calendar cal = Calendar.getInstance();
										int day = cal.get(Calendar.DATE); 
										int month = cal.get(Calendar.MONTH);
										System.out.println("month = "+month);
										int year = cal.get(Calendar.YEAR);
										String time = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));

										head.setText("Last Update "+time );
										// The progress bar shown here is hidden again in the
										// worker's onPostExecute.
										myProgress = 0;
										progressBar = (ProgressBar) findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);

										// refresh the cached data from the server
										wSub = new WorkerTaskSubject();
										// Each month selection starts a new subject fetch, whose
										// onPostExecute installs a new subject adapter and
										// listener. After that, the cache-based listeners set here
										// are replaced.
										wSub.execute();
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});



						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});



			}
			else
			{
				// Online with an empty subject cache, the fetch chain starts straight away, and
				// today's date becomes the last-update label.
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DATE); 
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				String time = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));

				head.setText("Last Update "+time );
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				wSub = new WorkerTaskSubject();
				wSub.execute();
			}  

		}
	}
	/**
	 * Only result 200 (logout) from an activity started here is forwarded to this activity's
	 * caller; all other result codes are ignored and the screen stays open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if(resultCode == 200)
		{
			setResult(200);
			ShowSyllabus.this.finish();
		}
	}
	/**
	 * First step of the fetch chain. It asks the service for the class's subjects, fills the
	 * shared subject arrays and builds the subject spinner. Selecting a subject rewrites the
	 * subject cache and starts WorkerTaskMonth.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> 
	{		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String,String>>();

		String exceptiontext,authenticated;
		int count=0;
		/**
		 * Only index 0 is used; after the loop it holds the SubjectName of the last row.
		 */
		String BlankTest[] = new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();

		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... params) {
			// These shared endpoint fields are overwritten here, before the request object is
			// built from them.
			SOAP_ACTION = "http://tempuri.org/StudentSyllabusSubject";		
			NAMESPACE = "http://tempuri.org/";     
			METHOD_NAME = "StudentSyllabusSubject";             
			URL = "http://m.school-portal.example/webservice/WebService_Syllabus.asmx";


			// The request carries the school id from the profile and the static ClassName.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",ClassName);	

			System.out.println("SchId="+SchId+"\n Finalclass="+ClassName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the envelope in the form ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);		
			System.out.println("Before try");
			try 
			{	
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);		
				System.out.println("After HttpTransportSE");		
				androidHttpTransport.call(SOAP_ACTION, envelope);	
				System.out.println("After HttpTransportSE");
				// Any failure here or below, such as a network error, a response that is not a
				// SoapObject, or a row missing a property, is caught and turned into the
				// "exception" state.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if (response instanceof SoapObject)
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				else
					System.out.println("sahkajshk");
				System.out.println("Before HashMap");			
				final HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");
				// The arrays are sized to the number of rows, so a reply with zero rows leaves
				// empty arrays and an empty subject spinner.
				classid = new String[count];
				class_sectionid = new String[count];
				subject_id = new String[count];
				Sub_items = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i <count; i++)
				{
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);

					classid[i]=soapObject.getProperty("ClassId").toString();
					class_sectionid[i]=soapObject.getProperty("ClassSectionId").toString();
					subject_id[i]=soapObject.getProperty("SubjectId").toString();
					Sub_items[i]=soapObject.getProperty("SubjectName").toString();
					// Rewritten on every pass but always from row 0, so month and syllabus
					// requests use the first subject's class and section ids whichever subject is
					// picked.
					class_idnumber = classid[0];
					class_sectionidnumber = class_sectionid[0];
					BlankTest[0]=soapObject.getProperty("SubjectName").toString();
				}
				System.out.println("outside for loop");
			}
			catch (Exception e) 
			{
				// authenticated stays null on success. onPostExecute checks this field rather than
				// its result1 argument.
				authenticated= "exception";  
				exceptiontext="Exeption in busAlert "+e.toString();
			}
			return authenticated;
		}		

		protected void onPostExecute(String result1) 
		{
			// Hides the bar that the code which started this task made visible.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");
			System.out.println("inside onpostexecute-------");
			// A SubjectName of "Blank" on the last row is treated as "no subjects", and the dialog
			// closes the activity.
			if("Blank".equals(BlankTest[0]))
			{
				System.out.println(count);
				System.out.println("No Syllabus found");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
				// set dialog message
				alertDialogBuilder.setMessage("NO Subject Define...");
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						ShowSyllabus.this.finish();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
			else if(authenticated== "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				// set dialog message
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
			else
			{
				System.out.println("inside else");
				// The adapter is built over Sub_items, so a spinner position indexes Sub_items and
				// subject_id in step.
				final ArrayAdapter aa = new ArrayAdapter(ShowSyllabus.this, android.R.layout.simple_spinner_item,Sub_items);
				subjectSpinner.setAdapter(aa);
				subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId)
					{
						subject_name = Sub_items[position];
						System.out.println("subject_name="+subject_name);

						subject_idno = subject_id[position];
						System.out.println("subject_idnosubject_idno="+subject_idno);

						// A subject named "BLANK" only shows a message and starts no month fetch.
						if(subject_name.equals("BLANK"))
						{
							System.out.println("if");
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
							alertDialogBuilder.setMessage("Subject are not define");
							alertDialogBuilder.setCancelable(false).
							setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id)
								{}
							});	
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
						else
						{

							// Both TotalChild branches do the same work: wipe the subject cache,
							// then insert every fetched row with ClassName as code and today's
							// date as last update.
							sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
							syllabus_manager = new MySyllabusDataBaseManager(getApplicationContext());

							if(Integer.parseInt(TotalChild)>1){
								sub_datmanager.deletesubject();

								System.out.println("data deleted )))))))))))))))))))))))))))))))");
								
								for (int i = 0; i <count; i++)
								{
									String class_id = classid[i];
									String classsection_id = class_sectionid[i];
									String subjectid = subject_id[i];
									String subject_name = Sub_items[i];
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+subject_name);
									String code = ShowSyllabus.ClassName;
									Calendar cal = Calendar.getInstance();
									int day = cal.get(Calendar.DATE); 
									int month = cal.get(Calendar.MONTH);
									System.out.println("month = "+month);
									int year = cal.get(Calendar.YEAR);
									String lastupdate = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));
									System.out.println("lastupdate="+lastupdate);
									long finaldata = sub_datmanager.insertsubject(class_id,classsection_id,subjectid,subject_name,code,lastupdate);
									System.out.println("inserted data value"+finaldata);
								}
							}
								
							else{
								sub_datmanager.deletesubject();
								System.out.println("data deleted))))))))))))))))))))))))))))))))");
								
								for (int i = 0; i <count; i++)
								{
									String class_id = classid[i];
									String classsection_id = class_sectionid[i];
									String subjectid = subject_id[i];
									String subject_name = Sub_items[i];
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+subject_name);
									String code = ShowSyllabus.ClassName;
									Calendar cal = Calendar.getInstance();
									int day = cal.get(Calendar.DATE); 
									int month = cal.get(Calendar.MONTH);
									System.out.println("month = "+month);
									int year = cal.get(Calendar.YEAR);
									String lastupdate = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));
									System.out.println("lastupdate="+lastupdate);
									long finaldata = sub_datmanager.insertsubject(class_id,classsection_id,subjectid,subject_name,code,lastupdate);
									System.out.println("inserted data value stored"+finaldata);
								}
							}
							
							// Spinners fire onItemSelected for their first item once an adapter is
							// set. So the chain continues automatically with the first subject,
							// and again each time the user picks another.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);

							worker = new WorkerTaskMonth();
							worker.execute();
						}

					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}

	}
	/**
	 * Second step of the fetch chain. It fetches the month list for the class chosen by the
	 * subject step, caches it in the "preference" file and builds the month spinner, whose
	 * selection starts WorkerTaskSyllabus.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> 
	{		

		String exceptiontext,authenticated;
		int count=0;
		String BlankTest[] = new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();
		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/StudentSyllabusMonth";		
			NAMESPACE = "http://tempuri.org/";     
			METHOD_NAME = "StudentSyllabusMonth";             
			URL = "http://m.school-portal.example/webservice/WebService_Syllabus.asmx";


			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			// class_idnumber comes from WorkerTaskSubject, so this task must only run after that
			// one has parsed its rows.
			request.addProperty("ClassId",class_idnumber);	

			System.out.println("SchId="+SchId+"\n ClassId="+classid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);		
			System.out.println("Before try");
			try 
			{	
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);		
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);	
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				// A reply with zero months gives empty arrays and an empty spinner. The loop then
				// writes "_size" as 0, so the offline listeners skip the month spinner.
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if (response instanceof SoapObject)
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				else
					System.out.println("sahkajshk");
				System.out.println("Before HashMap");			
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");	
				month_no = new String[count];
				month_name = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i <count; i++)
				{
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);

					// Month id and name for the same row share one index.
					month_no[i] =  soapObject.getProperty("MonthNo").toString();
					month_name[i] =  soapObject.getProperty("MonthName").toString();
				}
				System.out.println("outside for loop");
			}
			catch (Exception e) 
			{
				authenticated= "exception";  
				exceptiontext="Exeption in busAlert "+e.toString();
			}
			return authenticated;
		}		

		protected void onPostExecute(String result1) 
		{
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");			
			// Server or parsing errors show a dialog whose OK only closes it; the activity stays
			// open with the previous spinner contents.
			if(authenticated== "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				// set dialog message
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
			else
			{
				System.out.println("inside else");
				ArrayAdapter aa = new ArrayAdapter(ShowSyllabus.this, android.R.layout.simple_spinner_item,month_name);
				monthSpinner.setAdapter(aa);
				// cache the month list for offline use
				prefs = getSharedPreferences("preference",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Only "_size" bounds the readers. If an earlier list had 12 entries and this one
				// has 3, keys _array3 to _array11 stay in the file but are never read.
				editor.putInt("_size", month_name.length);
				for(int i=0;i < month_name.length;i++) 
				{
					editor.putString("_array" + i, month_name[i]);
					editor.putString("_arrayid" + i, month_no[i]);
					System.out.println("itemssssssssssssssssssssssssssss"+month_name[i]);
					System.out.println("itemssssssssssidddd"+month_no[i]);
				}
				editor.commit();	

				monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId)
					{
						// Records the chosen month for WorkerTaskSyllabus; monthid is sent as
						// MonthId and monthname labels the cached rows.
						monthname = month_name[position];
						System.out.println("monthname monthname="+monthname);
						monthid = month_no[position];
						System.out.println("monthid monthid="+monthid);

						syllabus_manager =new MySyllabusDataBaseManager(getApplicationContext());
						// The "BLANK" month marks a subject with no months, so no syllabus fetch
						// starts.
						if(monthname.equals("BLANK"))
						{
							System.out.println("if");
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
							alertDialogBuilder.setMessage("Month are not define for subject.");
							alertDialogBuilder.setCancelable(false).
							setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id)
								{}
							});	
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
						else
						{
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);

							// A new task instance is created each time, because an AsyncTask can
							// run only once.
							workersyllabus = new WorkerTaskSyllabus();
							workersyllabus.execute();
						}


					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}

	}
	/**
	 * Last step of the fetch chain. It fetches chapters, topics and subtopics for the selected
	 * subject and month, shows them in the list and replaces the local syllabus cache with them.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> 
	{		

		String exceptiontext,authenticated;
		int count=0;
		String BlankTest[] = new String[5];
		ArrayList list = new ArrayList();
		ArrayList<HashMap<String, String>> mylist ;
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String,String>>();
		ArrayList list_id = new ArrayList();

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so every run starts with
			// an empty row list.
			mylist  = new ArrayList<HashMap<String, String>>();
		}

		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/StudentSubjectSyllabus";		
			NAMESPACE = "http://tempuri.org/";     
			METHOD_NAME = "StudentSubjectSyllabus";             
			URL = "http://m.school-portal.example/webservice/WebService_Syllabus.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			// All five parameters come from fields set by the earlier steps and the spinner
			// listeners; starting this task earlier would send null ids.
			request.addProperty("SubjectId",subject_idno);
			request.addProperty("MonthId",monthid);
			request.addProperty("ClassId",class_idnumber);
			request.addProperty("ClassSectionId",class_sectionidnumber);

			System.out.println("ClientId="+SchId+"\n SubjectId="+subject_idno+"\n MonthId="+monthid+"\n ClassId="+class_idnumber+"\n classSectionId="+class_sectionidnumber);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);		
			System.out.println("Before try");
			try 
			{	
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);		
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);	
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if (response instanceof SoapObject)
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				else
					System.out.println("sahkajshk");
				System.out.println("Before HashMap");			
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");	
				com_name = new String[count];
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				for (int i = 0; i <count; i++)
				{
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);

					// Chapter, topic and subtopic go under train, from and to, the keys both list
					// adapters bind to column2, column3 and column4.
					map.put("train",soapObject.getProperty("ChapterName").toString());
					map.put("from", soapObject.getProperty("TopicName").toString());
					map.put("to", soapObject.getProperty("SubTopicName").toString());
					// After the loop this holds the last row's chapter, which is compared with
					// "BLANK" to detect an empty syllabus.
					BlankTest[0]=soapObject.getProperty("ChapterName").toString();
					com_name[i] = soapObject.getProperty("Name").toString();
					System.out.println("com_namecom_namecom_name---="+com_name[0]);

					mylist.add(map);
					System.out.println("mylistvalue------="+mylist);

					// A new map is needed for each row; reusing one map would make every list
					// entry point at the same object and show only the last row.
					map = new HashMap<String, String>();


				}
				System.out.println("outside for loop");
			}
			catch (Exception e) 
			{
				authenticated= "exception";  
				exceptiontext="Exeption in busAlert "+e.toString();
			}
			return authenticated;
		}		

		protected void onPostExecute(String result1) 
		{
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");			
			// The service's "BLANK" chapter means no syllabus for this subject and month. OK then
			// sets an adapter over an empty list, which clears whatever the list showed before.
			if("BLANK".equals(BlankTest[0]))
			{
				System.out.println(count);
				System.out.println("No Syllabus found");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);

				// set dialog message
				alertDialogBuilder.setMessage("NO Syllabus Define..");
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){

						chapter=(TextView) findViewById(R.id.column2);
						topic=(TextView) findViewById(R.id.column3);
						subtopic=(TextView) findViewById(R.id.column4);
						ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
						ListView list = (ListView)findViewById(R.id.mylist);
						SimpleAdapter mSchedule = new SimpleAdapter(ShowSyllabus.this, mylist,R.layout.syllabus_newlistrow, new String[] {"tran", "fro", "t"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
						list.setAdapter(mSchedule);

					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
			else if(authenticated== "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSyllabus.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				// set dialog message
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setCancelable(false).
				setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id)
					{
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
			else
			{
				System.out.println("inside else");
				ListView list = (ListView)findViewById(R.id.mylist);
				// The rows appear in the list before they are written to the cache.
				SimpleAdapter mSchedule = new SimpleAdapter(ShowSyllabus.this, mylist,R.layout.syllabus_newlistrow, new String[] {"train", "from", "to"}, new int[] {R.id.column2, R.id.column3,R.id.column4});
				list.setAdapter(mSchedule);

				// With two or more children the whole syllabus cache is wiped through
				// deleteallsyllabus. With one child deletesyllabus is used and the number of
				// deleted rows is logged.
				if(Integer.parseInt(TotalChild)>1)
				{
					System.out.println("!!!!!!!!!!!");
					mylist2 = syllabus_manager.selectSyllabus();
					System.out.println( "mylist.size()="+mylist2.size());
					System.out.println( "*0000000000*");
					syllabus_manager.deleteallsyllabus();
					mylist2.clear();
					System.out.println( "eeeeeeeeeeeeeeeeeeeeeeeee");
					for(HashMap<String, String> map : mylist){
						
						System.out.println("**********");
						String chapter=map.get("train");
						System.out.println("chapter="+chapter);			
						System.out.println("...........");
						String topic_name=map.get("from");
						System.out.println("topic_name="+topic_name);
						String sub_topic=map.get("to");
						System.out.println("sub_topic="+sub_topic);
						// Subject and month come from the static selection fields as they stand
						// when the result arrives, and the class name is stored as code.
						String subject = subject_name;
						System.out.println("subject="+subject);
						String month_na = monthname;
						System.out.println("month_na="+month_na);
						String code = ShowSyllabus.ClassName;
						System.out.println("code="+code);
						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE); 
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						String lastupdate = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));
						System.out.println("lastupdate="+lastupdate);
						
						// Each fetched row is inserted along with the subject, month and class
						// that tag it, so the offline path can later read it back through
						// selectSyllabus.
						long finaldata = syllabus_manager.insertsyllabus(chapter, topic_name, sub_topic, subject, month_na, code);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss"+finaldata);
					}
				}
				else
				{
					
					System.out.println("delet the record");
					// deletesyllabus returns the number of rows it removed, which is only logged
					// before the new rows are inserted.
					int deleted = syllabus_manager.deletesyllabus();
					
				
					System.out.println("deleted value is sqlite"+deleted);
					System.out.println("------");
					// Same insert loop as the multi-child branch: one cached row per fetched map,
					// read back through the train, from and to keys.
					for(HashMap<String, String> map : mylist){
						System.out.println("**********");
						String chapter=map.get("train");
						System.out.println("chapter="+chapter);			
						System.out.println("...........");
						String topic_name=map.get("from");
						System.out.println("topic_name="+topic_name);
						String sub_topic=map.get("to");
						System.out.println("sub_topic="+sub_topic);
						String subject = subject_name;
						System.out.println("subject="+subject);
						String month_na = monthname;
						System.out.println("month_na="+month_na);
						String code = ShowSyllabus.ClassName;
						System.out.println("code="+code);
						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DATE); 
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						String lastupdate = (String.valueOf(day))+"/"+(String.valueOf(month+1))+"/"+(String.valueOf(year));
						System.out.println("lastupdate="+lastupdate);
						long finaldata = syllabus_manager.insertsyllabus(chapter, topic_name, sub_topic, subject, month_na, code);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss"+finaldata);
					}
				}

			}

		}

	}
	/**
	 * Back always finishes without a result code, unlike the exit button, which sets 100 when
	 * there are several children.
	 */
	@Override
	public void onBackPressed() {
		ShowSyllabus.this.finish();

	}
}
