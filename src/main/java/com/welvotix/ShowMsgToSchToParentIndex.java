/*
 * Entry screen for messages between a parent and the school. One button opens SendMessageToSchool
 * and the other opens ShowMsgToSchToParent. onCreate reads the logged-in user from Home.sp1 and
 * chooses the student. With fewer than two children it uses the stored roll number. Otherwise it
 * takes the student's roll number, code, class and name from the launching intent. Logout, exit
 * and back set result codes 200, 100 and 2000 for the caller. Codes 200 and 100 coming back from
 * the started screens are passed upward.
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

public class ShowMsgToSchToParentIndex extends Activity {

	String memberType, firstName, lastName, mobileNum;
	String SchId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	String schoolname, membertype;
	static boolean active = false;
	Boolean loginStatus;
	TextView welcomeText, schoolNameText;

	ImageView logoutBtn;
	String category, ClassName, WeekStartDay, WeekEnd1,
			WeekEnd2, WeekEnd3, TotalChild, StudentRollno, Stdrollno, StdCode,
			StdClass, studentName;
	String fName, lName;

	Boolean GCMPageStatus;
	ConnectionDetector cd;

	public static String name, email, mobilenum;
	ImageView prev, nxt, exitBtn;
	AlertDialogManager alert = new AlertDialogManager();
	Button viewAlert, sendAlert;
	int totalSMS = 0;
	/**
	 * Neither value is read by the code shown here.
	 */
	int firstIndex = 1, lastIndex = 5; // params for no. of SMS to be displayed

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.msgtoschindexlayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 100 asks the calling screen to close too.
				setResult(100);
				finish();
			}
		});

		// Check for Internet Connection
		System.out.println("Inside SHOWSMS");
		cd = new ConnectionDetector(getApplicationContext());

		// The offline branch only attaches listeners, and execution continues below. The later
		// setOnClickListener calls replace these with equivalent ones, so offline and online end
		// with the same handlers.
		if (!cd.isConnectingToInternet()) {

			viewAlert = (Button) findViewById(R.id.button2);
			viewAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(ShowMsgToSchToParentIndex.this,
							ShowMsgToSchToParent.class);
					i.putExtra("STDrollno", Stdrollno);
					startActivityForResult(i, 100);
				}
			});

			exitBtn = (ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(100);
					finish();
				}
			});

		}
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);

		// The user fields are filled only when the stored login flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email is read from the mobilenum key, the same value as mobileNum.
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

		// TotalChild is stored as text. For example, "1" gives 1 < 2, so the stored roll number is
		// used. "3" makes the student come from the intent extras instead.
		if (Integer.parseInt(TotalChild) < 2) {
			Stdrollno = StudentRollno;
		} else {
			Intent myIntent = getIntent();
			Bundle extras = myIntent.getExtras();
			if (extras != null) {
				// With several children, all four student values come from the launching intent.
				// If that intent has no extras, they stay null.
				Stdrollno = extras.getString("STDrollno");
				StdCode = extras.getString("STDCode");
				StdClass = extras.getString("STDclass");
				studentName = extras.getString("STDName");
			}
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String value = "Welcome " + firstName + " " + lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ShowMsgToSchToParentIndex.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										System.out.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);
										// Result 200 marks a logout, which every screen up the
										// chain passes on.
										setResult(200);
										System.out.println("loginStatus LOGOUT if"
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

										// clear() is applied before the puts in the same commit,
										// so the commit empties the Login preferences file.
										Ed.clear();
										Ed.commit();

										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();
									}
								});
				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		sendAlert = (Button) findViewById(R.id.button1);
		sendAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShowMsgToSchToParentIndex.this,
						SendMessageToSchool.class);
				// The send screen gets the full student identity. The view screen, below, receives
				// only the roll number.
				i.putExtra("STDCode", StdCode);
				i.putExtra("STDclass", StdClass);
				i.putExtra("STDrollno", Stdrollno);
				i.putExtra("STDName", studentName);
				startActivityForResult(i, 100);

			}
		});

		viewAlert = (Button) findViewById(R.id.button2);
		viewAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShowMsgToSchToParentIndex.this,
						ShowMsgToSchToParent.class);
				i.putExtra("STDrollno", Stdrollno);
				startActivityForResult(i, 100);
			}
		});
	}

	@Override
	public void onBackPressed() {

		// 2000 differs from 100 and 200, so the caller can tell a back press from an exit or a
		// logout.
		setResult(2000);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two independent checks: 200 and 100 each close this screen and pass the same code
		// upward. Any other code, such as 2000 from a child's back press, leaves this screen open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
}
