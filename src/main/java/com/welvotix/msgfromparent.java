/*
 * Shows the messages that parents sent, lets the user reply to the ones not yet replied to, and
 * keeps a local copy so the list can still be shown offline. onCreate takes the user's details
 * from Home.sp1 when logged in, or else from the launching intent's extras, and then checks
 * connectivity. When offline it shows the rows cached by messagefromparentDataManager, with reply
 * statuses from the "msgfromparent" preferences. When online it shows any cached rows first, then
 * runs WorkerTask, which fetches the list over SOAP, rebuilds the adapter and rewrites both
 * caches. Tapping a reply icon sets msgidforrpl, collects text into strtext and runs
 * WorkerSavemsg, which posts the reply.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
 * Activity fields double as shared state between onCreate, the adapters' click handlers and the
 * two AsyncTasks; several are static, so they outlive a single instance.
 */
public class msgfromparent extends Activity {
	WorkerTask worker;
	private Handler myHandler = new Handler();
	private static int myProgress;
	ProgressDialog pd;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	/**
	 * Reassigned in onCreate and again in WorkerTask.onPostExecute; it always points at the
	 * "msgfromparent" file, which holds "_size" and the "_rplsatus"+i entries.
	 */
	public static SharedPreferences prefs;
	String WeekEnd3, WeekEnd2, category, ClassName,
			WeekStartDay, WeekEnd1, TotalChild, StudentRollno, Stdrollno,
			 firstName, lastName, mobileNum, lName, SchId,
			fName, schoolname;
	SoapObject result, soapObject;
	private ProgressBar progressBar;
	/**
	 * Both tasks overwrite these statics at the start of doInBackground, so each request uses the
	 * values its own task has just set.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	int totalSMS = 0, firstIndex = 1, lastIndex = 5;
	/**
	 * One entry per row of the fetched list, from the server's ReplayStatus; getView treats "1" as
	 * already replied and any other value as open for reply.
	 */
	String[]replyStatuses;
	String membertype;
	/**
	 * Message ids in the same row order as replyStatuses; the online click handler reads the id
	 * for the tapped row from here.
	 */
	String[]mesggID;
	/**
	 * msgidforrpl and strtext are written by the reply dialog just before WorkerSavemsg starts,
	 * and read by its doInBackground, so they must be set before execute.
	 */
	String msgidforrpl;
	String strtext;
	Button news;
	Button rpl;
	Boolean loginStatus;
	/**
	 * Holds the activity so that the nested listeners can inflate the prompt layout and build
	 * dialogs without an outer-class reference.
	 */
	final Context context = this;
	WorkerSavemsg savemsg;
	String memberType;
	public static String name, email, StudentCode, mobilenum;
	/**
	 * Static flag that onStart and onStop use to stop a second start from showing this screen.
	 */
	static boolean active = false;
	Boolean GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	TextView welcomeText, schoolNameText, head;
	ImageView logoutBtn, prev, nxt, exitBtn, buttonObject;
	/**
	 * Static so that WorkerTask.onPostExecute reaches the same cache helper that onCreate created.
	 */
	static messagefromparentDataManager messgdata;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.msgfromparentlayout);
		
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("inside imgbtn");
				finish();
				
			}
		});
		
		System.out.println("Inside Message from Parent");
		System.out.println("Internet Connected");
		
	
		System.out.println("loginStatus = " + loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		
		rpl = (Button) findViewById(R.id.rpl);
		
		// The login flag picks the data source. When it is false, the launching intent's extras
		// are read, if it carries any.
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);
		// Logged-in users also get category, ClassName and TotalChild. The extras branch leaves
		// these null, and WorkerTask sends category as-is while the cache step tests TotalChild.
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
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		} else if (getIntent().getExtras() != null) {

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

		System.out.println("name+Phone=" + name+"/"+email);
		System.out.println("loginStatus SHOW" + loginStatus);

		// With either name missing, string concatenation prints the word null in the greeting.
		String text = "Welcome" + " " + firstName + " " + lastName;
		welcomeText.setText(text);
		schoolNameText.setText(schoolname);

		System.out.println("schoolname=" + schoolname);

		// Built from the application context, so the helper is not tied to this activity instance.
		messgdata = new messagefromparentDataManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked only once, here; the branch chosen decides whether WorkerTask
		// ever runs for this screen.
		final boolean isInternetPresent = cd.isConnectingToInternet();
		
		if (!isInternetPresent) {

			prefs = getSharedPreferences("msgfromparent", Context.MODE_PRIVATE);
			// When nothing has been cached yet, "_size" defaults to 0, which gives an empty status
			// array; with 3 cached rows, the loop reads _rplsatus0 to _rplsatus2.
			int size=prefs.getInt("_size",0);
			final String array[]=new String[size];
			for(int i=0;i<size;i++)
			array[i]=prefs.getString("_rplsatus"+i, null);
			System.out.println("StCODEEEEEEE="+Stdrollno);
			System.out.println("internet is not connected");
			final ListView list = (ListView) findViewById(R.id.list);
			System.out.println("internet issssssssssssssss not connected");
			// Cached rows come back as maps using the same "train", "from" and "the" keys the
			// adapter binds, because WorkerTask stores the row text it built under those keys.
			ArrayList<HashMap<String, String>> mylist = messgdata.selectmsgfromparent();
			
			String listtime=messgdata.SelectTIME();
			
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			
			// With no cached rows offline there is nothing to show, so the dialog's only button
			// closes the screen.
			if (mylist.size() == 0) {
				head.setText("Last Update:- " + "Internet is not connected");
				System.out.println("mylist.size()()()()()="+mylist.size());
				android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
						msgfromparent.this);
				builder1.setMessage("No message send by parent");
				builder1.setCancelable(false).setPositiveButton("Ok",
		                   new DialogInterface.OnClickListener() {
		               	public void onClick(DialogInterface dialog, int which) {
		           
		               		finish();

		                   }
		               });
				
				
		
					
					builder1.show();
				} else {
					head.setText("Last Update:- " + listtime);
					
						// SimpleAdapter fills column1 and column2 from the row maps, and the
						// getView override then sets the reply icon for the row from the cached
						// status at the same position.
						SimpleAdapter mSchedule = new SimpleAdapter(msgfromparent.this,
								mylist, R.layout.msgfromperent, new String[] {
										"train", "from", "the" }, new int[] {
										R.id.column1, R.id.column2, R.id.rpl }) {
							@Override
							public View getView(final int position,
									 View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView,
										parent);
								buttonObject = (ImageView) v.findViewById(R.id.rpl);
								// Cached statuses and cached rows are both written from one
								// response in WorkerTask.onPostExecute, which keeps position
								// inside the array's bounds.
								if(array[position].equals("1"))
								{
									System.out.println("rplsatussssssssssssssssssssss"+array[position]);
									buttonObject.setClickable(false);
									buttonObject.setBackgroundResource(R.drawable.replied);
								}
								else
								{
									System.out.println("000666666666666666666666666666666666666666600");
									buttonObject.setBackgroundResource(R.drawable.reply_1);
									// Offline, an open reply icon only shows a toast, because a
									// reply needs the SOAP call.
									buttonObject.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Toast.makeText(msgfromparent.this, "Unable to connect to internet.", Toast.LENGTH_LONG).show();
										}
									});
									
								}
								return v;
							}
						};

						list.setAdapter(mSchedule);
					

				}
			

		}else {
			// The online path first draws the same cached data the offline path uses, so the list
			// appears before the network call returns.
			prefs = getSharedPreferences("msgfromparent", Context.MODE_PRIVATE);
			final int size=prefs.getInt("_size",0);
			final String array[]=new String[size];
			for(int i=0;i<size;i++)
			array[i]=prefs.getString("_rplsatus"+i, null);
			System.out.println("StCODEEEEEEE="+Stdrollno);
			System.out.println("internet is not connected");
			final ListView list = (ListView) findViewById(R.id.list);
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String, String>> mylist = messgdata.selectmsgfromparent();
			
			String listtime=messgdata.SelectTIME();
			
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			
			// With cached rows present, the cached list is shown and WorkerTask then refreshes it;
			// with none, only the date header is set before the fetch.
			if (mylist.size() >0) {
				System.out.println("insie my list xsize()="+mylist.size());
				
		
					head.setText("Last Update:- " + listtime);
					
						SimpleAdapter mSchedule = new SimpleAdapter(msgfromparent.this,
								mylist, R.layout.msgfromperent, new String[] {
										"train", "from", "the" }, new int[] {
										R.id.column1, R.id.column2, R.id.rpl }) {
							@Override
							public View getView(final int position,
									 View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView,
										parent);
								buttonObject = (ImageView) v.findViewById(R.id.rpl);
								System.out.println("0000000000000000000000000000000000000000000");
								
								if(array[position].equals("1"))
								{
									System.out.println("rplsatussssssssssssssssssssss"+array[position]);
									buttonObject.setClickable(false);
									buttonObject.setBackgroundResource(R.drawable.replied);
								}
								else
								{
									System.out.println("insie else------------------------------------------");
									
									buttonObject.setBackgroundResource(R.drawable.reply_1);
									System.out.println("0000000000000000000000000000000000000000000");
									buttonObject.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										System.out.println("0000000000000000000000000000000000000000000");
										System.out.println("rplsatussssssssssssssssssssss elseee"+array[position]);
										// The row's message id comes from the array that
										// messgdata.Selectmsg returns, indexed by the tapped row,
										// because WorkerTask has not yet filled mesggID at this
										// point.
										String[] listmsg=messgdata.Selectmsg();
										
										
								System.out.println("listmsglistmsglistmsglistmsglistmsg="+listmsg);
								// getPositionForView maps the tapped icon to the position of the
								// list row that contains it, which selects that row's id.
								msgidforrpl = listmsg[list.getPositionForView(v)];
								LayoutInflater li = LayoutInflater.from(context);
								View promptsView = li.inflate(R.layout.prompts,
										null);

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										context);

								alertDialogBuilder.setView(promptsView);

								final EditText userInput = (EditText) promptsView
										.findViewById(R.id.editTextDialogUserInput);

								// set dialog message
								alertDialogBuilder
										.setCancelable(false)
										.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														strtext = userInput
																.getText()
																.toString();

														System.out.println("instrtextttttttttttttttttttttttttttt= "
																+ strtext);

														// A blank reply shows an error dialog and starts no
														// request; the prompt has already closed, so the
														// user must tap the icon again.
														if (!strtext.equals("")) {
															savemsg = new WorkerSavemsg();
																		savemsg.execute();
														} else {
															android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
																	msgfromparent.this);
															builder1.setIcon(R.drawable.errorred);
															builder1.setMessage("Blank message can't be send.");
															builder1.setCancelable(
																	false)
																	.setPositiveButton(
																			"Ok",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {

																				}
																			});

															builder1.show();

														}

													}
												})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								// show it
								alertDialog.show();
									}});
								}
								return v;
							}
						};

						list.setAdapter(mSchedule);
						
						// The fetch is started after setAdapter, so WorkerTask's own adapter
						// replaces this cached one when it finishes.
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						// The execute arguments are not read by WorkerTask; it builds the request
						// from the SchId, name and category fields.
						worker.execute(SchId,name);

				

				} 
			
			else
			
			{
				// Calendar.MONTH counts from zero, hence the +1 below: day 5 with month index 2
				// prints as "5/3/" followed by the year.
				Calendar cal = Calendar.getInstance();
				int date = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal.get(Calendar.YEAR);
				
				String lastupdate = String.valueOf(date) + "/"
						+ String.valueOf(month + 1) + "/"
						+ String.valueOf(year);
				
				head.setText("Last Update:- " + lastupdate);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute(SchId,name);
				
			}
			

		}
			

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						msgfromparent.this);
				alertDialogBuilder.setMessage(R.string.logouttext);

				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

						System.out.println("loginStatus OUTSIDE LOGOUT if"
								+ loginStatus);
						// Result 200 tells the launching activity that the user logged out;
						// onActivityResult passes the same code up the chain.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"
								+ loginStatus);
						System.out.println("Inside login loginStatus"
								+ loginStatus);
						SharedPreferences sp = getSharedPreferences("Login",
								MODE_PRIVATE);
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
						Ed.putString("StudentRollno",null);
						Ed.putString("feebillstatus", null);
						Ed.putString("StudentCode", null);
						Ed.putString("classteacherStatus", null);
						// Android's Editor applies clear before the puts when it commits, so the
						// commit removes every key in the "Login" file, including those set just
						// above.
						Ed.clear();
						Ed.commit();
						Home.pass1 = null;
						System.out.println("before finish" + Home.usr1);
						finish();

					}
				})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});

				// Showing Alert Message
				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // Any child activity that returns 200 makes this screen also return 200 and close, so a
	    // logout spreads back through every open screen.
	    if(resultCode == 200)
	    {
	        setResult(200);           
	        finish();
	    }
	}

	public void onBackPressed() {
		// Finishing without setResult leaves the default cancelled result, so callers can tell
		// back from logout.
		finish();
	}

	protected void onDestroy() {
		active = false;
		// cancel(true) interrupts the fetch, and AsyncTask then skips onPostExecute, which would
		// otherwise touch views of a destroyed activity.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
		
	}

	/**
	 * A second onStart while active is still set finishes the activity and clears the flag.
	 * Because the flag is static, this happens whether the call comes from another instance or
	 * from this one returning to the foreground; only a start with the flag clear shows the
	 * screen.
	 */
	public void onStart() {
		super.onStart();
		if (active) {
			active = false;
			finish();

		} else {
			active = true;
		}
	}

	/**
	 * Clearing the flag on stop means that the next onStart after this activity's own stop finds
	 * it clear and does not finish.
	 */
	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	

	/**
	 * Posts a single reply: onPreExecute shows a blocking dialog, doInBackground sends SchId,
	 * msgidforrpl and strtext to MessageToSchoolReplay_App, and onPostExecute reports the outcome.
	 * The execute call passes no arguments, and none are read.
	 */
	private class WorkerSavemsg extends AsyncTask<String, Void, String> {
		int count = 0;
		String mobileNum;
		String[] Msg;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		String authenticated, exceptiontext;

		@Override
		protected void onPreExecute() {

			// Stored in the activity field pd so that onPostExecute can dismiss the same dialog;
			// it cannot be cancelled, so the user waits for the reply to finish.
			pd = ProgressDialog.show(msgfromparent.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			System.out.println("inside in background");

			SOAP_ACTION = "http://tempuri.org/MessageToSchoolReplay_App";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MessageToSchoolReplay_App";
			URL = "https://api.schoolapp.example/webservice/webservice_Apps.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("clientId", SchId);
			Request.addProperty("MessageId", msgidforrpl);
			Request.addProperty("ReplayMessage", strtext);
			System.out.println("\n SchId=" + SchId + "\n msgidforrpl ="
					+ msgidforrpl+"\n strtext ="
					+ strtext);

			// VER11 is ksoap2's SOAP 1.1 envelope version, and dotNet adjusts the encoding for the
			// .NET asmx service.
			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sse.dotNet = true;
			sse.setOutputSoapObject(Request);
		

			System.out.println("Before try");

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, sse);
				System.out.println("After HttpTransportSE");
				// The activity-level result field receives the raw body, and its first property's
				// text becomes the status string that onPostExecute compares.
				result =(SoapObject) sse.bodyIn;
				System.out.println("After HttpTransportSE");
				
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
				

			} catch (Exception e) {
				// Any failure, including a body that is not a SoapObject, turns into the
				// "exception" marker, and the message is kept only for logging.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismissed first, so the progress dialog closes whatever the outcome.
			pd.dismiss();
			
			System.out.println("inside on post");
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);

				android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
						msgfromparent.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder1.show();

			}
			System.out.println("After exception");

			// Only this exact server text counts as success; any other reply string closes the
			// progress dialog and shows nothing further.
			if (authenticated.equals("Record Update Successfully.......!")) 
			{
				System.out.println("inside Record Inserted Successfully");
				
				android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
						msgfromparent.this);
				builder1.setIcon(R.drawable.done);
				builder1.setMessage("Message sent successfully");
				builder1.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Result 100 tells the launching activity that a reply was sent,
								// and finishing returns there.
								setResult(100);
								finish(); 

							}
						});

				builder1.show();

			} 

		} // end of onpost
	}

	/**
	 * Fetches the message list: doInBackground parses each child of the MessageFromParent response
	 * into a row map and fills replyStatuses and mesggID, and onPostExecute either closes on the
	 * server's "Blank" marker, shows the list and rewrites both caches, or shows a server error.
	 * authenticated is set only in the catch block, so it is null after a successful fetch.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		int count = 0;
		String mobileNum;
		String[] Msg;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		String authenticated, exceptiontext;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/MessageFromParent";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MessageFromParent";
			URL = "https://api.schoolapp.example/webservice/webservice_timetable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// ClientId, UserId and Category come from the activity fields, so category is null
			// when the screen was opened through intent extras.
			Request.addProperty("ClientId", SchId);
			Request.addProperty("UserId", name);
			Request.addProperty("Category", category);

			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sse.dotNet = true;
			sse.setOutputSoapObject(Request);
			System.out.println("\n SchId=" + SchId + "\n UserId =" + name
					+ "\n category =" + category);

			System.out.println("Before try");

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, sse);
				System.out.println("After HttpTransportSE");
				// getResponse returns the first child of the SOAP body; each property of that
				// object is taken as one message record.
				SoapObject result = (SoapObject) sse.getResponse();

				// A count of 0 gives empty arrays and an empty list, and onPostExecute then caches
				// a size of 0 and clears the stored rows.
				count = result.getPropertyCount();
				Msg = new String[count];
				// replyStatuses and mesggID are activity fields shared with the adapter and with the
				// click handler. They are replaced only once the response count is known, and
				// index i matches row i of mylist.
				replyStatuses=new String[count];
				mesggID=new String[count];
				System.out.println("count" + count);

				if (result instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				// A fresh map is made after each add, so every row keeps its own map instead of
				// all rows sharing the last one.
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					replyStatuses[i] =soapObject.getProperty("ReplayStatus").toString();
					mesggID[i]=soapObject.getProperty("MessageId").toString();
					
					// Row text reads "Name \n(roll)" and "Message \n(sent date)". These same
					// strings are what onPostExecute caches.
					map.put("train", soapObject.getProperty("StudentName").toString()+" \n("+soapObject.getProperty("StudentRollno").toString()+")");
					map.put("from",
							soapObject.getProperty("Message").toString()+" \n("+soapObject.getProperty("SentDate").toString()+")");
					// Msg[0] is overwritten on every pass, so after the loop it holds the message
					// of the last record; with three records it holds the third's.
					Msg[0] = soapObject.getProperty("Message").toString();
					
					// Both branches put an empty "the" value; the reply icon itself is set by the
					// adapter's getView from replyStatuses.
					if(replyStatuses[i].equals("0"))
					{
						System.out.println("value of i inside if="+i);
						System.out.println("rplsatus inside if="+replyStatuses[i]);
						map.put("the","");
					}
					else
					{System.out.println("value of i inside if="+i);
					System.out.println("rplsatus inside if="+replyStatuses[i]);
						map.put("the","");
					}
					
					mylist.add(map);

					map = new HashMap<String, String>();

				}
				System.out.println("totalSMS=" + totalSMS);

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}// end doinbackground

		@Override
		protected void onPostExecute(String result) {
			// Hidden before any branch, so the spinner stops whether the fetch succeeded, failed
			// or returned the blank marker.
			progressBar.setVisibility(View.GONE);

			// Msg stays null when the call or parsing fails before Msg is created, so the check falls
			// through to the error handling.
			if (Msg != null && Msg.length > 0 && "Blank".equals(Msg[0])) {
				// The server's "Blank" message means there is nothing to list; the dialog closes
				// the screen without touching either cache.
				System.out.println(count);
				System.out.println("No message send by parent.");
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						msgfromparent.this);
				builder.setMessage("No message send by parent.");
				builder.setCancelable(false).setPositiveButton("Ok",
		                   new DialogInterface.OnClickListener() {
		               	public void onClick(DialogInterface dialog, int which) {
		               		
		               		finish();

		                   }
		               });

				builder.show();
				
			}

			else {

				// On success authenticated is still null, so this branch runs; after a failure it
				// holds "exception".
				if (authenticated != "exception") {

					

					final ListView list = (ListView) findViewById(R.id.list);

					SimpleAdapter mSchedule = new SimpleAdapter(msgfromparent.this,
							mylist, R.layout.msgfromperent, new String[] {
									"train", "from", "the" }, new int[] {
									R.id.column1, R.id.column2, R.id.rpl }) {
						@Override
						public View getView(final int position,
								 View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);

							buttonObject = (ImageView) v.findViewById(R.id.rpl);
							// replyStatuses was filled from the same response as mylist, so each
							// position has a status.
							if(replyStatuses[position].equals("1"))
							{
								System.out.println("rplsatussssssssssssssssssssss"+replyStatuses[position]);
								buttonObject.setClickable(false);
								buttonObject.setBackgroundResource(R.drawable.replied);
							}
							else
							{

								buttonObject.setBackgroundResource(R.drawable.reply_1);
							
							buttonObject.setOnClickListener(new View.OnClickListener()

							{

								@Override
								public void onClick(View v) {
									System.out.println("rplsatussssssssssssssssssssss elseee"+replyStatuses[position]);

			// Here the id comes from mesggID, which this task filled in the same row order as
			// mylist.
			msgidforrpl = mesggID[list.getPositionForView(v)];
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.prompts,
					null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			alertDialogBuilder.setView(promptsView);

			final EditText userInput = (EditText) promptsView
					.findViewById(R.id.editTextDialogUserInput);

			// set dialog message
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									strtext = userInput
											.getText()
											.toString();

									System.out.println("instrtextttttttttttttttttttttttttttt= "
											+ strtext);

									// Same rule as the cached list: only non-empty text starts
									// WorkerSavemsg, which reads msgidforrpl and strtext set just
									// above.
									if (!strtext.equals("")) {
										savemsg = new WorkerSavemsg();
													savemsg.execute();
									} else {
										android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
												msgfromparent.this);
										builder1.setIcon(R.drawable.errorred);
										builder1.setMessage("Blank message can't be send.");
										builder1.setCancelable(
												false)
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {

															}
														});

										builder1.show();

									}

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder
					.create();
			// show it
			alertDialog.show();
						}});
							}
							return v;
						}

						
					};

					list.setAdapter(mSchedule);
					// Cache reply statuses for display while offline
					prefs = getSharedPreferences("msgfromparent", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
						
					// For 3 rows this writes _size 3 and _rplsatus0 to _rplsatus2; older keys with
					// higher indexes can remain, but readers stop at "_size".
					editor.putInt("_size", replyStatuses.length);
					for(int i=0;i<replyStatuses.length;i++)
					editor.putString("_rplsatus"+i,replyStatuses[i]);
					editor.commit();
					System.out.println("rplsatus.length="+replyStatuses.length);

					// TotalChild is loaded only on the logged-in path; the extras path leaves it
					// null, which takes this branch.
					if (TotalChild == null || Integer.parseInt(TotalChild) > 1) { 
						System.out.println("!!!!!!!!!!!");
						// The cached rows are read and then cleared without being used, so this
						// branch ends the same way as the other one: delete everything, then
						// insert the fresh rows.
						mylist2 = messgdata.selectmsgfromparent();
						System.out.println("mylist.size()=" + mylist2.size());
						
						System.out.println("*0000000000*");
						messgdata.deletemsgfromparent();
						
						mylist2.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						int i = 0;
						// i walks mesggID in step with mylist, since both were filled in the same
						// loop order in doInBackground.
						for (HashMap<String, String> item : mylist) {
							String msID = mesggID[i];
							System.out.println("msgID" + msID);
							i++;

							System.out.println("**********");
							String SMS = item.get("train");
							System.out.println("SMS=" + SMS);
							System.out.println("...........");
							String date = item.get("from");
							System.out.println("date=" + date);
							String code = name;
							System.out.println("code=" + code);

							// The stamp is today's day/month/year, with the month shifted from
							// zero-based, and it is stored with each row as the "Last Update" time
							// that later onCreate calls show.
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							String lastupdate = String.valueOf(day) + "/"
									+ String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("lastupdate=" + lastupdate);
						
						

							// Each cached row keeps the two display strings, the user name, the
							// stamp and the message id, which is what the offline and pre-fetch
							// lists read back.
							messgdata.insertmsgfromparent(SMS, date, code,
									lastupdate, msID);

							System.out.println("data stored");
							System.out
									.println("sssssssssssssssssssssssssssssssssssssss");

						}

					} else {
						System.out.println("delet the record");
						
						// The one-child path clears the cache and inserts every fetched row; ii
						// receives the insert's return value, which is only printed.
						messgdata.deletemsgfromparent();
						System.out.println("internet is connected");
						System.out.println("------");
						int i = 0;
						long ii = 0;
						for (HashMap<String, String> item : mylist) {
							String msID = mesggID[i];
							System.out.println("msgID" + msID);
							i++;

							System.out.println("**********");
							String SMS = item.get("train");
							System.out.println("SMS=" + SMS);
							String date = item.get("from");
							System.out.println("date=" + date);
							String code = name;
							System.out.println("code=" + code);

							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = cal.get(Calendar.YEAR);
							String lastupdate = String.valueOf(day) + "/"
									+ String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("lastupdate=" + lastupdate);
							ii = messgdata.insertmsgfromparent(SMS, date, code,
									lastupdate, msID);
							System.out.println("data stored" + ii);

						}
					}

					
				} 

				else {

					
					System.out.println(exceptiontext);

					// On failure the list from the cache, if any, stays on screen, and this dialog
					// only closes itself.
					android.app.AlertDialog.Builder builder4 = new android.app.AlertDialog.Builder(
							msgfromparent.this);
					builder4.setIcon(R.drawable.errorred);
					builder4.setTitle("Server Error");
					builder4.setMessage("Unable to connect to server, please contact the school.");
					builder4.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					builder4.show();

				}

			} // end of else

		} // end of onpost

	}// End of Worker
}
