/*
 * Shows a full-screen menu for progress alerts. Two buttons open the alert-sending and
 * alert-viewing screens for a result, the welcome line and school name come from login values in
 * Home.sp1, and a logout dialog wipes the "Login" preferences. Result codes 200 (logout) and 100
 * (exit) from a child screen are passed straight back to the caller, so a logout or exit deep in
 * the stack closes each of these screens in turn. Back returns 2000 instead. The static active
 * flag is set in onStart and cleared in onStop and onDestroy, so an instance that starts while the
 * flag is still set closes itself.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProgressAlertIndex extends Activity {
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex=5;
	static String regId;
	public static String name; 
	public static String email; 
	public static String mobilenum;
	/**
	 * Static, so the flag is shared by every instance of this screen; onStart reads it.
	 */
	static boolean active=false;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String SchId, membertype, memberType, schoolname, firstName, lastName,
	mobileNum, StudentRollno,Stdrollno,fName,lName;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild,category,ClassName;
	Boolean loginStatus,GCMPageStatus ;
	TextView welcomeText, schoolNameText;
	ImageView logoutBtn,nxt,prev,exitBtn;
	Button viewAlert,sendAlert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressalertindexlayout);
		// Both buttons use request code 100, but onActivityResult ignores the request code and
		// looks only at the result code.
		sendAlert=(Button) findViewById(R.id.button1);
		sendAlert.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						Intent intent=new Intent(ShowProgressAlertIndex.this, ProgressAlert.class);		
						startActivityForResult(intent, 100);
					}
				});
				viewAlert=(Button) findViewById(R.id.button2);
				viewAlert.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						Intent intent=new Intent(ShowProgressAlertIndex.this, ShowProgAlertForFaculty.class);		
						startActivityForResult(intent, 100);
					}
				});
				
				//exit functionality
				exitBtn=(ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					// Result 100 asks the caller to close too; it is the same exit code this
					// screen forwards from its children.
					setResult(100);
					finish();
				}
			});
		System.out.println("Inside SHOWSMS");
		cd = new ConnectionDetector(getApplicationContext());
		// With no connection the same two listeners are set again, so the buttons behave the same
		// whether or not the device is online.
		if (!cd.isConnectingToInternet()) {
				sendAlert=(Button) findViewById(R.id.button1);
				sendAlert.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						Intent intent=new Intent(ShowProgressAlertIndex.this, ProgressAlert.class);		
						startActivityForResult(intent, 100);
					}
				});
				viewAlert=(Button) findViewById(R.id.button2);
				viewAlert.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						Intent intent=new Intent(ShowProgressAlertIndex.this, ShowProgAlertForFaculty.class);		
						startActivityForResult(intent, 100);
					}
				});
			
		}
		System.out.println("Internet Connected");
		
		System.out.println("loginStatus = "+ loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);

		
		// Every profile value stays null unless the stored login flag is true; string
		// concatenation then makes the welcome line read "Welcome null null".
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname",null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println(TotalChild);
				StudentRollno=Home.sp1.getString("StudentRollno",null);
				System.out.println("Roll no is="+StudentRollno);
			
		} 
		
		// TotalChild is null when not logged in, which takes the extras branch; a non-numeric value
		// makes parseInt throw NumberFormatException.
		if(TotalChild != null && Integer.parseInt(TotalChild)<2)
		{
			// With one child (TotalChild "1"), the roll number saved at login is used. With "3",
			// the roll number must come in the STDrollno extra, and Stdrollno stays null if no
			// extras arrive.
			Stdrollno=StudentRollno;
		}
		else
		{
			 Intent intent = getIntent();
			 Bundle extras = intent.getExtras();
			 if (extras != null) {
				 Stdrollno= extras.getString("STDrollno");
				 
	         }
			 
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name+"/"+email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String value = "Welcome " + firstName + " " +lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		
	
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowProgressAlertIndex.this);
				 
				// set dialog message
				alertDialogBuilder
					.setMessage(R.string.logouttext)
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							
							/*
							 * finishing this activity with the logout result
							 * and clearing the stored login data.
							 */
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								// Result 200 is the logout code; onActivityResult below forwards
								// this same code when a child reports it.
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+loginStatus);
										
								// changing status of logged in to false.
								System.out.println("Inside login loginStatus"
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
										  Ed.putString("feebillstatus",null);
										  Ed.putString("alertstatus", null);
										  Ed.putString("MsgToSchstatus",null);
										  
										
								// Android applies clear() first on commit, whatever the call
								// order. So every other key in "Login" is dropped while the puts
								// above still take effect. A null string removes its key, which
								// leaves only login set to false.
								Ed.clear();
								// commit() writes synchronously, so the stored data is gone before
								// the screen finishes.
								Ed.commit();
								Home.pass1 = null;
								System.out.println("before finish"
										+ Home.usr1);
								finish();
							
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
		
	}

	/*
	 * Passes the logout (200) or exit (100) result of a child
	 * activity back to the caller and finishes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so results from either child screen are handled alike.
		// Any other result code, such as 2000 from Back, leaves this screen open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// 2000 matches neither forwarded code, so a screen of this kind that receives it stays
		// open.
		setResult(2000);
		finish();
	}
	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}
	@Override
	public void onStart(){
	super.onStart();
	//if it is active
	if(active){

				active = false;
				finish();

		}
		else {

	active = true;

	}


	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on every stop, so coming back to this screen passes the onStart check instead of
		// finishing.
		active = false;
	}

}
