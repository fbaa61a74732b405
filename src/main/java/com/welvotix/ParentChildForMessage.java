/*
 * Shows one button per child of the logged-in parent; tapping a button opens
 * ShowMsgToSchToParentIndex with that child's roll number, class, code and name. Login details
 * come from Home.sp1. When online, getchild() calls the ParentChildDetails SOAP service on a
 * background thread, fills four parallel arrays and posts createButtons() to the UI thread.
 * createButtons() also caches each child in the "progalert" preferences, and onCreate reads that
 * cache back when there is no connection. Result codes 200 and 100 from the opened activity are
 * passed on to this activity's caller, and logout clears the stored login and sets result 200.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Only getchild() runs off the UI thread, and it hands its arrays to createButtons() through
 * instance fields instead of parameters.
 */
public class ParentChildForMessage extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	String membertype,firstName,lastName,mobileNum,category,ClassName;
	/**
	 * name is the user id sent to the service; email is filled from the "mobilenum" preference,
	 * not an e-mail key.
	 */
	public static String name, email,mobilenum;
	Boolean loginStatus;
	// Connection detector
	ConnectionDetector cd;
	/**
	 * Both fields are static and are reassigned to the "progalert" file each time createButtons()
	 * runs.
	 */
	public static SharedPreferences.Editor Ed;
	public static SharedPreferences sp2;
	/**
	 * Shown at the start of onCreate and dismissed only by createButtons() or by one of the two
	 * error alerts.
	 */
	ProgressDialog pd;
	ImageView exitBtn,logoutBtn;
	TextView welcomeText,schoolNameText;
	String fName,lName,SchId;
	String schoolname,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,stuname,stucode,sturollno,stuclass,memberType;
	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;
	// Parent-Student Details soap connection
	private static String NAMESPACE;
	private static String URL;
	// soap connection
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	static String regId;
	SoapObject soapObject;
	/**
	 * Parallel arrays: index i refers to the same child in all four, and their length sets how
	 * many buttons createButtons() adds.
	 */
	String StudentCode[];
	String StudentName[];
	String ClaName[];
	String StudentRollNo[];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.messagetoschparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");
		// show progress dialog
		 pd = ProgressDialog.show(ParentChildForMessage.this, "", "Loading...",
				true, false);
	
		cd = new ConnectionDetector(getApplicationContext());
		// get user data from SharedPreferences
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		// When login is false every profile field below stays null, and a null TotalChild later
		// rules out the offline cache.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name"+name);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
		}
		        System.out.println("schoolname=" + schoolname);
			System.out.println("name+Phone=" + name + "/" + email);
			System.out.println("loginStatus SHOW" + loginStatus);
			// display welcome text
			String value = "Welcome " + firstName + " " + lastName;
			welcomeText.setText(value);
			schoolNameText.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
	
		// if no any connection display error messange
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
		
			// use the children cached by createButtons() when offline
			sp2 = getSharedPreferences("progalert", Context.MODE_PRIVATE);
			System.out.println("ParentChildForMessage.sp2="+sp2.getString("SC" + 0, null));
			// A stored SC0 is taken as proof that createButtons() has cached the list before.
			if(TotalChild!=null && sp2.getString("SC" + 0, null)!=null)
			{
				// TotalChild sizes the arrays, not the number of cached entries. It is null when
				// not logged in, and then the cache is not read.
				StudentCode=new String[Integer.parseInt(TotalChild)];
				StudentName=new String[Integer.parseInt(TotalChild)];
				ClaName=new String[Integer.parseInt(TotalChild)];
				StudentRollNo=new String[Integer.parseInt(TotalChild)];
				System.out.println(" connected to internet");
				// Example: TotalChild "3" reads SC0..SC2, SN0..SN2, CN0..CN2 and SRN0..SRN2; a key
				// never written gives a null entry.
				for(int i=0;i<Integer.parseInt(TotalChild);i++)
				{
					System.out.println(" inside for");
					System.out.println("ParentChildForMessage.sp2="+sp2.getString("SC" + 0, null));
					
		StudentCode[i]=sp2.getString("SC" + i, null);
		StudentName[i]=sp2.getString("SN" + i, null);
		ClaName[i]=sp2.getString("CN" + i, null);
		StudentRollNo[i]=sp2.getString("SRN" + i, null);
		
				}
				System.out.println(" inside for000000="+StudentCode[0]);
				// Called directly because this branch already runs on the UI thread; it writes the
				// same values back into the cache.
				createButtons();

			}
			else
			{
				// show ok alert
				pd.dismiss();
				System.out.println("inside DisplayNews");
	
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ParentChildForMessage.this);
				builder.setMessage("Unable to connect to internet.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();
			}
			
		} else {
			System.out.println("connected to internnnnnnnnnet");
				System.out.println("name"+name);
				// Copied into a final local so the anonymous Runnable can capture it.
				final String UserId = name;
				System.out.println("UserId of login parent"+UserId);
				// The SOAP call runs off the UI thread. getchild() catches every exception
				// itself, so on failure no buttons are built and an error is shown.
				new Thread(new Runnable() {
					public void run() {
						getchild(UserId);
					}
				}).start();
				System.out.println("getchild called");
		}

		// create methood on exit button for cancel this activity
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches call finish(); TotalChild only decides which line is logged.
				if(TotalChild!=null && Integer.parseInt(TotalChild)<2)
				{
				System.out.println("___________________");
				System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
				System.out.println("Inside (TotalChild)>2");
					finish();
				}

			}
		});
	
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// method for logout.
				// After pressing yes Preference value set-null and finish

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ParentChildForMessage.this);
				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, close
										// current activity
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 tells the caller the user logged out;
										// onActivityResult forwards the same code from deeper
										// screens.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);
										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										// SharedPreferences applies clear() before the puts on
										// commit, and a null string acts as a removal, so "Login"
										// ends up holding only login=false.
										SharedPreferences sp = getSharedPreferences(
												"Login", Activity.MODE_PRIVATE);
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
										// Resets the credentials held in Home's static fields.
										Home.usr1 = null;
										Home.pass1 = null;

										System.out
												.println("before finish"
														+ Home.usr1);
										SharedPreferences sp3 = getSharedPreferences(
												"progalert", MODE_PRIVATE);
										SharedPreferences.Editor Eds = sp3
												.edit();
										// Only the SC keys are removed; that is enough to make the
										// offline check on SC0 fail after logout, while SN, CN and
										// SRN entries remain.
										for(int i=0;i<StudentCode.length;i++)
										{
											Eds.putString("SC" + i, null);
										}
										Eds.commit();
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

			}
		});
	
	}

	/**
	 * Blocking network call; it must run on a worker thread, and every UI update it makes is
	 * posted with runOnUiThread.
	 */
	public void getchild(String UserId){
			// Create request object or soap object
			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			URL="http://m.school-service.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", name);
			System.out.println("UserId="+UserId);
			// envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to encode the envelope the way a .NET .asmx service expects.
			envelope.dotNet = true;
			System.out.println("Before try inside getchild");
			// Finally our SoapObject is ready to go, Now we need to create a
			// HttpTransportSE
			// object to consumer our web service. The HttpTransportSE object is used
			// to invoke the
			// service.
			try {
				// AndroidHttpTransport
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before envelope.getResponse");
				// The response holds one nested SoapObject per child, each with StudentCode,
				// StudentName, ClassName and StudentRollNo properties.
				SoapObject response = (SoapObject) envelope.getResponse();
				
				System.out.println("Before");
				// Example: a parent with two children gives count 2, so every array gets length 2
				// and createButtons() adds two buttons.
				int count = response.getPropertyCount();
				System.out.println("count"+count);
				// Only logs; the cast on the previous line has already fixed the type.
				if(response instanceof SoapObject){
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
				}
				else
					System.out.println("sahkajshk");
				// createButtons() loops over these arrays, one button per entry.
				StudentCode=new String[count];
				StudentName=new String[count];
				ClaName=new String[count];
				StudentRollNo=new String[count];
				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					
					// Kept in the soapObject field, which is overwritten for each child.
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");
					
					StudentCode[i] = soapObject.getProperty(
							"StudentCode").toString();
					StudentName[i] = soapObject.getProperty(
							"StudentName").toString();
					ClaName[i] = soapObject.getProperty(
							"ClassName").toString();
					StudentRollNo[i] = soapObject.getProperty(
							"StudentRollNo").toString();
					System.out.println("inside map for loop3");
					
				}
				// createButtons() adds views, so it has to run on the UI thread instead of this
				// worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						createButtons();
					}
				});
			} 
			catch (Exception e) {
				System.out.println("Exception="+e);
				// Any exception in the call or the parsing reaches this block; the dialog and
				// alert are posted to the UI thread for the same reason.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ParentChildForMessage.this);
						builder.setMessage("Unable to connect to server, please contact the school.");
						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								});
						builder.show();
					}
				});
			}
			
	}
	public void createButtons()
	{
		// The same "progalert" file that the offline branch of onCreate reads.
		sp2 = getSharedPreferences("progalert", Context.MODE_PRIVATE);
		Ed = sp2.edit();

		// Buttons are added one after another to this layout, so each call adds to whatever views
		// it already holds.
		LinearLayout linear = (LinearLayout) findViewById(R.id.main);
		linear.setGravity(Gravity.CENTER);
		// create method for set button.
		System.out.println("for loop for dynamic button");
		// The bound is the length of the arrays, from the server or the offline cache.
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop" + StudentCode.length);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Button btn = new Button(ParentChildForMessage.this);
			// Ids run 0..n-1 in array order; the button is looked up again by this id to attach
			// its listener.
			btn.setId(i);
			final int id_ = btn.getId();

			// Per-iteration finals, so each listener keeps its own child's values instead of
			// reading the arrays later.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			final String stname = StudentName[i];
			btn.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			linear.addView(btn, params);

			System.out.println("params");

			Button b = (Button) findViewById(id_);
			System.out.println("Button");
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

						// Launching new Activity
						Intent i = new Intent(ParentChildForMessage.this,
								ShowMsgToSchToParentIndex.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno"+Stdrollno);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass"+StdClass);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode"+StdCode);
						i.putExtra("STDName", stname);
						System.out.println("STDName"+stname);
						// Request code 100; whatever that activity returns is handled in
						// onActivityResult.
						startActivityForResult(i, 100);
				}
			});
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");

			// blank button used as a spacer between the child buttons
			Button btn2 = new Button(ParentChildForMessage.this);
			btn2.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");

			linear.addView(btn2, params);
			Button button = (Button) findViewById(id_);
			System.out.println("i="+i);
			// Example: i = 1 writes SC1, SN1, CN1 and SRN1; committing inside the loop saves each
			// child as soon as its button is added.
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.commit();
	System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
	System.out.println("ParentChildForMessage");
		}
		// Dismissed only after the loop, so the dialog covers the whole list build.
		pd.dismiss();
	}

	// method for result code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; result 200 (logout) from the opened screen is passed up and
		// this screen closes too.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		// Result 100 is passed up the same way, so the whole chain of screens closes.
		if(resultCode==100){
			setResult(100);
			finish();
		}
	}


	@Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller gets the default result.
        finish();
    }
	
}
