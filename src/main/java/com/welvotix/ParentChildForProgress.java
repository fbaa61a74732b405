/*
 * Shows one button per child of the logged-in parent and opens the progress-alert screen for the
 * child tapped. On create it reads the user's details from Home.sp1. Without a connection it
 * rebuilds the child list from the "progalert" preferences that an earlier run cached. Otherwise
 * it fetches the list from a SOAP service on a worker thread. Both paths fill the four parallel
 * arrays and end in createButtons, which builds the buttons, refreshes the cache and dismisses the
 * loading dialog. Result codes 200 and 100, from the child screen or from logout, are handed back
 * to the caller as this activity finishes.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class ParentChildForProgress extends Activity 
{
	ImageView logoutBtn;
	ImageView exitBtn;
	
	TextView welcomeText;
	TextView schoolNameText;
	
	String firstName;
	String fName;
	String lastName;
	String category;
	String lName;
	public static String mobilenum;
	String mobileNum;
	String schoolname;
	String SchId;
	public static String name;
	public static String email;
	String TotalChild;
	
	Boolean loginStatus;
	ProgressDialog pd;
	String memberType,membertype;
	String stucode,sturollno,stuclass,stuname;
	
	/**
	 * Parallel arrays indexed by child: entry i of each array holds the code, name, class and roll
	 * number of the same child. createButtons and the logout handler take the first array's length
	 * as the child count.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String[] StudentRollNo;
	SoapObject soapObject;
	/**
	 * Handle on the "progalert" preferences, which cache each child under the keys SC, SN, CN and
	 * SRN followed by its index; for example SC0 and SN0 belong to the first child.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	
	// flag for Internet connection status
	ConnectionDetector cd;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;

	static String regId;

	/**
	 * These SOAP settings are assigned inside getchild just before each call, so they are unset
	 * until the first request.
	 */
	private static String SOAP_ACTION;// Soap Action 
	private static String METHOD_NAME; // method name
	private static String NAMESPACE; //  name space must be same as the base path of *.asmx file
	private static String URL;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.progessalertparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");
		// The dialog cannot be cancelled by the user, so every path must end in createButtons or
		// in one of the error dialogs, which are the only places that dismiss it.
		pd=ProgressDialog.show(ParentChildForProgress.this, "", "Loading...", true, false);//progressbar start
		
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = "+loginStatus);

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);

		// Home.sp1 is read as a static field, so it must be initialised before this activity is
		// created or this line throws.
		loginStatus = Home.sp1.getBoolean("login", false);// it returns false if no key is found

		if (loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);		
			System.out.println("name"+name);
			email = Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);		

			ClassName=Home.sp1.getString("ClassName", null);	
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);//total child for validation
		}
		System.out.println("schoolname="+schoolname);		
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);

		// When login is false every name field stays null, and Java string concatenation then
		// shows "Welcome null null".
		String value= "Welcome"+" "+firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);

		System.out.println("schoolname="+schoolname);

		if(!cd.isConnectingToInternet())
		{
			System.out.println("not connected to internet");
			
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			sp2 = getSharedPreferences("progalert", MODE_PRIVATE);


			System.out.println("ParentChildForProgress.sp2="+sp2.getString("SC0",null));

			// Offline reuse needs both a child count and a cached first entry. For example,
			// TotalChild "2" reads SC0 to SRN1. TotalChild must be a decimal integer string,
			// otherwise parseInt throws.
			if(TotalChild!=null && sp2.getString("SC0",null)!=null)
			{

			StudentCode = new String[Integer.parseInt(TotalChild)];
			StudentName = new String[Integer.parseInt(TotalChild)];
			ClaName = new String[Integer.parseInt(TotalChild)];
			StudentRollNo = new String[Integer.parseInt(TotalChild)];

			System.out.println(" connected to internet");
			for (int i = 0; i <Integer.parseInt(TotalChild) ; i++) 
			{
				System.out.println(" inside for");
				
				System.out.println("ParentChildForProgress.sp2="+sp2.getString("SC0",null));
				// A key missing from the cache yields null, which later appears on the button as
				// "null (null)".
				StudentCode[i] = sp2.getString("SC"+i,null);
				StudentName[i] = sp2.getString("SN"+i,null);
				ClaName[i] = sp2.getString("CN"+i,null);
				StudentRollNo[i] = sp2.getString("SRN"+i,null);
			}

			System.out.println(" inside for000000="+StudentCode[0]);

			createButtons();
			}
			
			else
			{
				// With no network and no cache there is nothing to show, so the only way out of
				// the alert closes the activity.
				pd.dismiss();
				System.out.println("inside DisplayNews");
				AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildForProgress.this);
				builder.setMessage("Unable to connect to internet.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{   			               	
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();

					}
				});
				builder.show();

			}
		}
		else
		{
			System.out.println("connected to internnnnnnnnnet");

			System.out.println("name"+name);

			// A final copy is needed so the anonymous Runnable below can capture the value.
			final String UserId = name;
			System.out.println("UserId of login parent"+UserId);

			// The request runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					getchild(UserId);
				}
			}).start();
			// This runs at once, before the request finishes; the loading dialog stays up until
			// getchild posts its result back.
			System.out.println("getchild called");
		}

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Both branches finish the activity; the child count only decides which message is
				// logged.
				if(TotalChild!=null && Integer.parseInt(TotalChild)< 2)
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

		logoutBtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ParentChildForProgress.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// Result 200 is the same code that onActivityResult forwards, so a logout
						// on any screen in the chain closes the screens beneath it too.
						setResult(200);
						{
							System.out.println("loginStatus LOGOUT if"+loginStatus);

							System.out.println("Inside login loginStatus"+loginStatus);
							SharedPreferences sp = getSharedPreferences("Login",   MODE_PRIVATE);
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
							// On commit, SharedPreferences applies clear before the puts, and a
							// put with null removes the key. The "Login" file therefore ends up
							// empty either way.
							Ed.clear();
							Ed.commit();
						
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish"+Home.usr1);
							
							SharedPreferences sp3 = getSharedPreferences("progalert", MODE_PRIVATE);
							SharedPreferences.Editor Eds = sp3.edit();
							// Only the SC keys are removed. Because the offline path requires SC0,
							// this alone stops a later offline start from reusing this parent's
							// cached children.
							for (int i = 0; i < StudentCode.length; i++) 
							{
								Eds.putString("SC"+i, null);
							}
							Eds.commit();

							finish();
						}

					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

	}
	/**
	 * Runs on the worker thread. It sends a ParentChildDetails request, treats each child property
	 * of the response as one child record, fills the parallel arrays, and posts createButtons to
	 * the UI thread. Any exception, whether from the network, a cast or a missing property,
	 * instead posts an error dialog that closes the activity.
	 */
	public void getchild(String UserId) 
	{
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL = "http://m.schoolservice.example/webservice/WebService_TimeTable.asmx";

		SoapObject  request = new SoapObject(NAMESPACE, METHOD_NAME);//Creating object of request to call webservice

		// The property is taken from the static field name; when called from onCreate it holds the
		// same value as the UserId parameter.
		request.addProperty("UserId",name);

		System.out.println("UserId="+UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The ksoap2 dotNet flag formats the request for an ASP.NET .asmx service, which expects
		// namespace-qualified parameters.
		envelope.dotNet=true;

		System.out.println("Before try inside getchild");

		try 
		{

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);         
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);//Sending request to webservice
			System.out.println("Before envelope.getResponse");
			// If the service returns a primitive instead of a record list, this cast throws and
			// control goes to the catch block.
			SoapObject response = (SoapObject)envelope.getResponse();    
			System.out.println("Before");
			// Zero records gives empty arrays: no buttons are built, but createButtons still
			// dismisses the dialog.
			int count = response.getPropertyCount();	//It reads no. of ResponseListArray records		

			System.out.println("count"+count);



			if(!(response instanceof SoapObject)) 
			{
				System.out.println("sahkajshk");
			}
			else
			{
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			}

			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];

			for (int i = 0; i < count; i++) 
			{
				System.out.println("inside map for loop");
				soapObject = (SoapObject)response.getProperty(i);	
				System.out.println("inside map for loop2");

				// A record lacking any of these named properties makes getProperty fail, which
				// also ends in the catch block.
				StudentCode[i] = soapObject.getProperty("StudentCode").toString();
				StudentName[i] = soapObject.getProperty("StudentName").toString();

				
				ClaName[i] = (soapObject.getProperty("ClassName").toString()); 		//It reads ClassName mapping from WebService_TimeTable.asmx webService
				StudentRollNo[i] = soapObject.getProperty("StudentRollNo").toString();	//It reads StudentRollNo mapping from WebService_TimeTable.asmx webService
				System.out.println("inside map for loop3");
			}

			//* Calling createButtons Template to create dynamic buttons according to the students data */
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					createButtons();
				}
			});

		}
		
		catch (Exception e) 
		{
			System.out.println("Exception="+e);
			// The error dialog is posted to the UI thread for the same reason, and it dismisses
			// the loading dialog first.
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					pd.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildForProgress.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{   			               	
						public void onClick(DialogInterface dialog, int which) 
						{
							finish();
						}
					});
					builder.show();
				}
			});
		}
	}

	/**
	 * Must run on the UI thread after the arrays are filled. It appends a child button and a
	 * spacer to R.id.main for each entry, caches every entry in "progalert", and dismisses the
	 * loading dialog at the end.
	 */
	public void createButtons() 
	{
		sp2 = getSharedPreferences("progalert", MODE_PRIVATE);
		Ed = sp2.edit();

		LinearLayout linear = (LinearLayout) findViewById(R.id.main);
		linear.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		
		for (int i = 0; i <StudentCode.length; i++) 				//Dynamically creates buttons based on no. of students
		{
			System.out.println("total child in loop"+StudentCode.length);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			Button btn = new Button(this);
			// Set the ID of the button  
			btn.setId(i);
			int id_ = btn.getId();

			// These per-iteration finals let each listener keep its own child's values rather than
			// those of the last loop pass.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			
			//Button.setText is used to custom the button name like s name, class name
			btn.setText(StudentName[i]+" ("+ClaName[i]+")");
			System.out.println("i="+i);
			// Set the button's background  
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			// Set the layout of the button  
			linear.addView(btn, params);
			System.out.println("params");
			// Return the reference of  
			// the button component 
			Button b = (Button) findViewById(id_);
			System.out.println("Button");
			b.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View view) 
				{
					//Pass student rollnumber to next activity VIA INTENT through click of button
					Intent intent = new Intent(ParentChildForProgress.this,ShowProgAlertForParent.class);

					intent.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					
					//Pass student class to next activity VIA INTENT through click of button
					intent.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					
					//Pass student code to next activity VIA INTENT through click of button
					intent.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);

					// Request code 100 starts the child screen; whatever result code it returns is
					// handled in onActivityResult.
					startActivityForResult(intent, 100);

				}  
			});

			//for blank space below buttons
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");

			Button btn2 = new Button(this);
			btn2.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			// Adds a blank spacer after each child button.
			linear.addView(btn2,params);

			Button button = (Button)findViewById(id_);

			System.out.println("i="+i);

			// Committing on every pass refreshes the cache that the offline branch of onCreate
			// reads by index.
			Ed.putString("SC"+i,StudentCode[i]);
			Ed.putString("SN"+i,StudentName[i]);
			Ed.putString("CN"+i,ClaName[i]);
			Ed.putString("SRN"+i,StudentRollNo[i]);			
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i,null));//Commit and test whether data is stored or not
			System.out.println("ParentChildForProgress");

		}
		// Dismissed only after the loop, so the dialog covers the whole build, including the empty
		// case.
		pd.dismiss();

	}
	/**
	 * Codes 200 and 100 are forwarded to this activity's own caller before closing, so a whole
	 * chain of screens can unwind. Any other code, such as a plain back press on the child screen,
	 * leaves this list open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == 200)
		{
			setResult(200);
			finish();
		}
		else if(resultCode == 100)
		{
			setResult(100);
			finish();

		}
	}
	/**
	 * No result is set here, so the caller receives Android's default RESULT_CANCELED.
	 */
	public  void onBackPressed() 
	{
	  finish();
	}
}
