/*
 * Shows one button per child of the logged-in parent and, on a tap, opens the feature screen
 * chosen earlier for that child. onCreate reads the chosen feature from IndexPage.sp2, the profile
 * and child count from Home.sp1, and each child's code, name, class and roll number from
 * IndexPage.sp2. createButtons then builds the buttons from those arrays, copies the child data
 * into the "transalert" preferences and dismisses the loading dialog. A tap starts the matching
 * activity for result; result codes 200 and 100 coming back are passed on to this page's caller,
 * and this page then closes. Logout empties the "Login" preferences and the per-child SC keys in
 * "transdetail" before returning 200.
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

import org.ksoap2.serialization.SoapObject;

public class ParentChildPage extends Activity {

	ProgressDialog pd;
	AsyncTask<Void, Void, Void> mRegisterTask;

	String SchId,fName;
	String buttonName,stucode;
	String stuclass,lastName;
	String lName;
	String schoolname;
	String mobileNum;
	String TotalChild;
	/**
	 * name holds the stored user name, while email is filled from the mobilenum preference, so it
	 * carries the phone number rather than an address; both are static, so their values are
	 * visible to other classes and outlive this activity.
	 */
	public static String name, email, mobilenum;
	/**
	 * Assigned in createButtons to the "transalert" preferences and their editor; being static,
	 * they point to whatever the latest run of createButtons opened.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	String WeekEnd2, WeekEnd3, WeekEnd1;
	String membertype;
	String stuname;
	String ClassName;
	String WeekStartDay;
	String category, memberType, firstName;
	String sturollno;
	/**
	 * Parallel arrays indexed by child position from 0 to TotalChild-1; entry i of each array
	 * describes the same child.
	 */
	String StudentCode[], StudentName[], ClaName[], StudentRollNo[];
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	TextView welcomeText, schoolNameText;

	Boolean loginStatus;
	ImageView exitBtn;
	ImageView logoutBtn;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	SoapObject soapObject;
	static String regId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.parentchildpagelayout);

		System.out.println("after view created");

		// Feature name picked on the previous screen; the click handler in createButtons compares
		// it with eleven fixed names to choose which activity to open.
		buttonName = IndexPage.sp2.getString("btnName", null);

		System.out.println("Inside Parent Child for Fee");
		// The dialog cannot be cancelled by the user and stays up until createButtons dismisses it.
		pd = ProgressDialog.show(ParentChildPage.this, "", "Loading...", true,
				false);
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
		
		
		// Profile fields are read only when the login flag is true; otherwise they stay null and
		// the welcome text becomes "Welcome null null".
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);

			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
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
		 String value = "Welcome" +" " +firstName +" "+lastName;
		 welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		// ############################Start Dynamic Button######################\
		StudentCode = new String[Integer.parseInt(TotalChild)];

		// TotalChild must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException on null or any other text and onCreate would stop here; with "3",
		// each array gets three slots.
		StudentName = new String[Integer.parseInt(TotalChild)];
		ClaName = new String[Integer.parseInt(TotalChild)];
		StudentRollNo = new String[Integer.parseInt(TotalChild)];

		System.out.println(" connected to internet");
		for (int i = 0; i < Integer.parseInt(TotalChild); i++)

		{
			System.out.println(" inside for");
			// Keys are a prefix plus the child index, so child 1 is read from SC1, SN1, CN1 and
			// SRN1; a missing key leaves null in that slot.
			StudentCode[i] = IndexPage.sp2.getString("SC" + i, null);
			StudentName[i] = IndexPage.sp2.getString("SN" + i, null);
			ClaName[i] = IndexPage.sp2.getString("CN" + i, null);
			StudentRollNo[i] = IndexPage.sp2.getString("SRN" + i, null);

			System.out.println("StudentCode[i]=" + StudentCode[i]);
			System.out.println("StudentName[i]=" + StudentName[i]);
			System.out.println("ClaName[i]=" + ClaName[i]);
			System.out.println("StudentRollNo[i]=" + StudentRollNo[i]);
		}

		System.out.println(" inside for000000=" + StudentCode[0]);

		// Must run after the arrays are filled, since createButtons reads them both to label the
		// buttons and to capture each child's values for its click handler.
		createButtons();

		// ################################End Of Dynamic Button
		// ####################

		System.out.println("connected to internnnnnnnnnet");
		System.out.println("name" + name);
		String UserId =  name;
		System.out.println("UserId of login parent" + UserId);
		System.out.println("getchild called");
		// exit button

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Both branches only call finish, so the exit icon closes the page without setting a
		// result, whatever the child count is.
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else
				{
					System.out.println("Inside (TotalChild)>2");

					finish();

				}
			}
		});

		// ###########Logout
		// +++++++++++++++++++++++++++++++++++++++++++++++++++++
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation in a dialog marked not cancelable, so only OK or Cancel can
		// close it.
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ParentChildPage.this);
				// set dialog message
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// This is the same code that onActivityResult passes up
										// from child screens, so the caller sees a logout made
										// here in the same way as one made on a later screen.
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
										// SharedPreferences applies clear before the other edits
										// of the same editor, whatever order they were called in,
										// so commit leaves the Login file with no keys; the null
										// puts above also just remove their keys.
										Ed.clear();
										Ed.commit();
										// The static credentials held in Home are dropped as well,
										// so they do not outlive the cleared preferences.
										Home.usr1 = null;
										Home.pass1 = null;
										
										System.out.println("before finish" +Home.usr1);
										
										SharedPreferences sp3 = getSharedPreferences("transdetail", MODE_PRIVATE);
										SharedPreferences.Editor Eds = sp3.edit();
										// Only the SC keys for indices below TotalChild are
										// removed from transdetail, since putting null removes a
										// key; keys with any other name stay.
										for (int i = 0; i < Integer.parseInt(TotalChild); i++)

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
										// Cancel only closes the dialog; nothing is cleared and no
										// result is set.
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		});

		// ####################END OF Listner
		// ###########################
	}

	/**
	 * Builds one button per child inside the layout with id main and must run after onCreate has
	 * set TotalChild and filled the four arrays. It also stores each child's data in the
	 * transalert preferences and dismisses the loading dialog.
	 */
	public void createButtons() {

		// This rebinds the static sp2 and Ed of this class; the IndexPage.sp2 that onCreate read
		// from is a separate field.
		sp2 = getSharedPreferences("transalert", MODE_PRIVATE);
		Ed = sp2.edit();

		Button btn[], b[], button[];
		LinearLayout linear = (LinearLayout) findViewById(R.id.main);
		linear.setGravity(Gravity.CENTER);

		btn = new Button[Integer.parseInt(TotalChild)];
		b = new Button[Integer.parseInt(TotalChild)];
		button = new Button[Integer.parseInt(TotalChild)];
		System.out.println("for loop for dynamic button");

		for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
			System.out.println("total child in loop"
					+ Integer.parseInt(TotalChild));

			// Full width and wrapped height; the spacer button added later in the same pass uses
			// these params too.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			btn[i] = new Button(this);
			// The child index doubles as the view id, so the ids run from 0 to TotalChild-1 and
			// the button is looked up again by that number.
			btn[i].setId(i);
			final int id_ = btn[i].getId();
			// Copying into final locals gives each click listener the values of its own child
			// instead of depending on the loop index later.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			final String stname = StudentName[i];
			
			// The label is the name followed by the class in brackets; name N1 with class 5A gives
			// "N1 (5A)".
			btn[i]
					.setText(StudentName[i]+' ' + '(' + ClaName[i] + ')');
			System.out.println("i=" + i);
			btn[i]
					.setBackgroundResource(R.drawable.parent_childbutton);
			btn[i].setTextColor(Color.parseColor("#034262"));

			System.out.println("exitbutton");

			// place button at the end of the linear layout
			linear.addView(btn[i], params);

			System.out.println("params");
			// The listener goes on the view that findViewById returns for id i, which is expected
			// to be the button just added.
			b[i] = (Button) findViewById(id_);

			System.out.println("Button");

			b[i].setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// buttonName selects the destination. Every branch starts it with request code
					// 100 and passes the child's code and roll number, plus the class, the name or
					// the whole code array depending on the screen. A name that matches no branch
					// makes the tap do nothing.
					if (buttonName.equals("SMS")) {
						Intent i = new Intent(ParentChildPage.this,
								ShowSMS.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDCodeArr", StudentCode);// Pass whole
																// studentcode
																// array
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);

					} else if (buttonName.equals("FeeDue")) {
						Intent i = new Intent(ParentChildPage.this,
								Showfeebill.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("FeeStructure")) {
						Intent i = new Intent(ParentChildPage.this,
								ShowfeeStructure.class);
						i.putExtra("STDrollno", Stdrollno);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						startActivityForResult(i, 100);
					}
					else if (buttonName.equals("TimeTable")) {
						Intent i = new Intent(ParentChildPage.this,
								ShowTimeTable.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("MessageToSchool"))

					{
						Intent i = new Intent(ParentChildPage.this,
								ShowMsgToSchToParentIndex.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDName", stname);
						System.out.println("STDName" + stname);
						startActivityForResult(i, 100);

					} else if (buttonName.equals("ProgressAlertReport"))

					{
						Intent i = new Intent(ParentChildPage.this,
								ShowProgAlertForParent.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						startActivityForResult(i, 100);

					}
					
					else if (buttonName.equals("BusAlertParent"))

					{
						
						Intent i = new Intent(ParentChildPage.this,
								BusAlertForParent.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDCodeArr", StudentCode);// Pass whole
																// studentcode
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);

					} 
					else if (buttonName.equals("BusDetailparent")) {
					
						Intent i = new Intent(ParentChildPage.this,
								ShowbusDetails.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);

						i.putExtra("STDCodeArr", StudentCode);// Pass whole
																// studentcode
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);
					} 
					else if (buttonName.equals("Assignment")) {
					
						Intent i = new Intent(ParentChildPage.this,
								Assignment.class);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);

						startActivityForResult(i, 100);
					} else if (buttonName.equals("Syllabus")) {
						Intent i = new Intent(ParentChildPage.this,
								ShowSyllabus.class);
						i.putExtra("STDCode", StdCode);
						i.putExtra("STDclass", StdClass);
						i.putExtra("STDrollno", Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("Syllabus_asp")) {
						
						Intent i = new Intent(ParentChildPage.this,
								ShowSyllabus_ASP_MonthWise.class);
						i.putExtra("STDCode", StdCode);
						System.out.println("STDCode" + StdCode);
						i.putExtra("STDclass", StdClass);
						System.out.println("STDclass" + StdClass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);

						startActivityForResult(i, 100);
					}

				}

			});

			// ///////////////Created new button which are used for layout
			// allignment///////
			// //=========================================================
			System.out.println("LinearLayout ");

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			System.out.println("Button");
			// A blank-background button is added after each child button to space them apart, laid
			// out with the same full-width params as the child button.
			button[i] = new Button(this);
			button[i].setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");

			linear.addView(button[i], params);

			button[i] = (Button) findViewById(id_);
			System.out.println("i=" + i);
			// saving created button wise details in shared prefrence
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + i, null));

			// ##########################################################
			System.out.println("ParentChildFeebill");
			// This is called on every pass; the first call closes the loading dialog and later
			// passes call it again on a dialog already dismissed.
			pd.dismiss();
		} // for loop close
	}

	/**
	 * A child screen that returns 200 or 100 makes this page return the same code and close, so
	 * the code travels on to whatever opened this page; any other code, such as RESULT_CANCELED,
	 * leaves this page open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			
			setResult(200);
			finish();
		}

		else if (resultCode == 100) {
			setResult(100);
			finish();
		}
		
	}
	
	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED unless an earlier
	 * step already set a result.
	 */
	public void onBackPressed() {
		
		finish();
		
	}
}
