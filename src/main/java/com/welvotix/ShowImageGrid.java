/*
 * Shows the images of one gallery subcategory in a grid and opens the tapped image in
 * pagermainactivity. onCreate wires the exit and logout buttons, reads the logged-in user from
 * Home.sp1, and reads the kId, catNAME and catSUBNAME extras. Only when a connection is present
 * does it set the heading and attach a GridImageAdapter and click listener to the grid. Each tap
 * passes the key id, the position, and GridConfig's image id and path to the pager screen. Result
 * codes 100 and 200 from that screen are passed back to this screen's caller.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowImageGrid extends Activity {

	TextView welcomeText,schoolNameText;
	private static final String tag = "Main";
	static String regId;
	
	ProgressDialog pd;

  public static String name;
  
  public static String email;
  public static String mobilenum;
	static boolean active = false;

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;	
	 String progalertcap;
	 String feebillstatus,alertstatus,MsgToSchstatus;

	  String lastName;
	  String firstName;
	  String mobileNum ;
	  String schoolname;
	  String StudentRollno;
	  String StudentCode;
	  String category;
	   String ClassName;
	   String WeekStartDay;
	   String WeekEnd1;
	   String WeekEnd2;
	   String WeekEnd3;
	   String TotalChild;
	   String memberType;
	   String membertype;
	   
	   String lName;
       String fName;
       
       Boolean loginStatus;
	ImageView exitBtn;
	ImageView logoutBtn;
	  AsyncTask<Void, Void, Void> mRegisterTask;
	  
	String FlagBtn;	
	 Boolean GCMPageStatus;
	 private Gallery _gallery;
	
	int totalNews=0;
	int firstIndex=1;
	int lastIndex=15;
	int SMSStatus=0;
	int TTstatus=1;
	int NewsStatus=1;
	 int msgtoSch=1;
	  int progressalert=1;
	  int assignStatus=1;
	  int gallerystatus=1;
	  /**
	   * These are static, so they outlive this instance. A launch without extras keeps the values
	   * an earlier instance left here.
	   */
	  static String KeyID;
	  static String subCategoryName;
	  static String SchId;
	  static String categoryName;
	  TextView heading1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		setContentView(R.layout.imagegridlayout);
		
		//Network Connectivity details
		cd=new ConnectionDetector(getApplicationContext());
		
        	System.out.println("before imgbtn");
			exitBtn=(ImageView) findViewById(R.id.imageView1);
			
			// Exit sets result 100, which every screen below also passes on and finishes for.
			exitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					System.out.println("inside imgbtn");
				
					setResult(100);
					finish();

				}
			});
			
			logoutBtn=(ImageView)findViewById(R.id.imageView2);
			
			 // Logout is confirmed through a dialog. Only OK clears the session.
			 logoutBtn.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								ShowImageGrid.this);
						  
						alertDialogBuilder.
									setMessage(R.string.logouttext);
								
								alertDialogBuilder.setCancelable(false).setPositiveButton(
										"OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												
												System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											
														// Result 200 marks a logout, so each calling screen
														// closes in turn.
														setResult(200);
													
														System.out.println("loginStatus LOGOUT if"+loginStatus);
														
														System.out.println("Inside login loginStatus"+loginStatus);
														
																// Every key in "Login" ends up removed: clear() runs
																// first on commit, and null puts remove keys anyway.
																// commit writes before finish runs.
																SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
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
													            Ed.clear();
													            Ed.commit();
													            Home.pass1 = null;
													            System.out.println("before finish"+Home.usr1);
						
															finish();
												
											}
										})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog, int id) {
														dialog.cancel();
													}
												});		
				
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
			 
								// show it
								alertDialog.show();
						
					}
				});

      // User fields are filled only when the stored login flag is true. Otherwise they stay null.
      loginStatus = Home.sp1.getBoolean("login", false);

      if (loginStatus) {

      	firstName = Home.sp1.getString("fName", null);
      	lastName = Home.sp1.getString("lName", null);
      	mobileNum = Home.sp1.getString("mobilenum", null);
      	 SchId = Home.sp1.getString("SchId", null);
          schoolname = Home.sp1.getString("sch", null);
          name = Home.sp1.getString("usrname", null);
          email = Home.sp1.getString("mobilenum", null);
          category = Home.sp1.getString("category", null);
          System.out.println("category="+category);
          ClassName = Home.sp1.getString("ClassName", null);
          WeekStartDay = Home.sp1.getString("WeekStartDay", null);
          WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
          WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
          WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
          TotalChild = Home.sp1.getString("TotalChild", null);
          StudentRollno = Home.sp1.getString("StudentRollno", null);
          System.out.println("RollNo="+StudentRollno);
          feebillstatus = Home.sp1.getString("feebillstatus", null);
          System.out.println("Status="+feebillstatus);
          alertstatus = Home.sp1.getString("alertstatus", null);
          MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
          System.out.println("alertStatus="+alertstatus);

          StudentCode = Home.sp1.getString("StudentCode", null);
          
      }
      
      Intent intent = getIntent();

  	Bundle extras = intent.getExtras();
		// kId is what the tapped image passes on. The two names only build the heading.
		if (extras != null) {
			
			KeyID = extras.getString("kId");
			categoryName = extras.getString("catNAME");
			subCategoryName = extras.getString("catSUBNAME");
			
		}
		System.out.println("KeyID="+KeyID);
	    System.out.println("schoolname="+schoolname);
		
     System.out.println("loginStatus SHOW"+loginStatus);

		 welcomeText=(TextView)findViewById(R.id.textView1);	
	       schoolNameText=(TextView)findViewById(R.id.textView2);
	       heading1=(TextView)findViewById(R.id.texthead1);
	      System.out.println("schoolname="+schoolname);
			
	     System.out.println("loginStatus SHOW"+loginStatus);

	        String value = "Welcome "+ firstName+ " " + lastName;
			System.out.println("firstName"+firstName+"lastName"+lastName);
			welcomeText.setText(value);
			schoolNameText.setText(schoolname);
			System.out.println("schoolname="+schoolname);

		// When offline, the grid is never set up, and the dialog's Ok closes the screen.
		if (!cd.isConnectingToInternet()) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					ShowImageGrid.this);
			builder.setMessage("Please check your internet connection or try again later");
			
			builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
		} else {
			
	  // Worked example: catNAME "Sports" and catSUBNAME "Day" give "  Sports >> Day". A missing
	  // extra shows as null.
	  String headingText="  "+categoryName+" >> "+subCategoryName;
			heading1.setText(headingText);
			GridView gridView = (GridView) findViewById(R.id.gridview);
		    gridView.setAdapter(new GridImageAdapter(this));
		    
			gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
				 
					Intent intent = new Intent(ShowImageGrid.this,pagermainactivity.class);
					
				    intent.putExtra("kId", KeyID);
				    // Position is the zero-based grid index. GridConfig.imageId needs an entry for
				    // every position the adapter shows, or this lookup throws.
				    intent.putExtra("ImNUM", position);
						System.out.println("position="+position);
					 intent.putExtra("iID",GridConfig.imageId[position]);
					 intent.putExtra("iPath",GridConfig.imageFullpath);	
					 System.out.println("GridConfig.imageFullpath ="+GridConfig.imageFullpath );

					// The child's 100 or 200 result comes back through onActivityResult below.
					startActivityForResult(intent, 100);
				}
			});

		}   
		
	}
	/**
	 * Passes 200 (logout) or 100 (exit) back to the caller and finishes. Any other result code
	 * keeps the grid open.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {		
		 if(resultCode==200)
		 {		
			 setResult(200);
			 finish();
		 }	
		 if(resultCode==100)
		 {		
			 setResult(100);
			 finish();
		 }	
	 }

}
