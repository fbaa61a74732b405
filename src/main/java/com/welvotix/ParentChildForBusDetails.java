/*
 * Shows one button per child of the logged-in parent and opens ShowbusDetails for the chosen
 * child. onCreate reads the login profile from Home.sp1. When online it fetches the child list
 * with the ParentChildDetailsBus SOAP call on a worker thread; when offline it rebuilds the list
 * from the "transdetail" preferences cached on an earlier run. Both paths fill the parallel arrays
 * StudentCode, StudentName, ClaName and StudentRollNo and end in createButtons, which draws the
 * buttons, writes the cache and dismisses the progress dialog. Results LOGOUT and MSG from the
 * child screen are passed up and close this one, and the logout button clears the stored login and
 * cached codes.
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

public class ParentChildForBusDetails extends Activity {
	private  static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * Used as the request code for ShowbusDetails and also as a result code passed back to the
	 * caller in onActivityResult.
	 */
	private final int  MSG=100;
	/**
	 * Result code set on logout, both here and when forwarded from ShowbusDetails.
	 */
	private final int  LOGOUT=200;
	ProgressDialog pd;
	Boolean loginStatus;
	/**
	 * The "transdetail" preferences hold the cached child list under the keys SC, SN, CN and SRN
	 * followed by the child index.
	 */
	public static SharedPreferences sp2;
	/**
	 * Parallel arrays in which index i of each describes the same child; getchild or the offline
	 * cache fills them and createButtons reads them.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String ClassName;
	String schoolname;
	String memberType;
	String fName;
	
	String lName;
	String firstName;
	String membertype;
	public static String name;
	public static String email;
	String category;
	public static String mobilenum;
	public static SharedPreferences.Editor Ed;
	String SchId;
	SoapObject soapObject;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	TextView welcomeText;
	TextView schoolNameText;
	/**
	 * Child count kept as text from Home.sp1 and parsed with Integer.parseInt wherever it is used,
	 * so when not null it must be a decimal number.
	 */
	String TotalChild;
	ImageView logoutBtn;
	String stucode;
	String stuname;
	String stuclass;
	String WeekStartDay;
	String WeekEnd1;
	String mobileNum;
	
	ImageView exitBtn;
	ConnectionDetector cd;
	String[] StudentRollNo;
	String WeekEnd2;
	String WeekEnd3;
	String sturollno;
	String lastName;
	@Override
	public void onCreate(Bundle savedInstanceState) { 	
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.busdetailsparentchild);
		System.out.println("after view created");  
		System.out.println("Inside Parent Child for message");
		// Stays up until createButtons finishes or an error dialog replaces it.
		pd = ProgressDialog.show(this, "", "Loading...", true, false);
		cd = new ConnectionDetector(this.getApplicationContext());
		
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		welcomeText = (TextView) findViewById(R.id.textView1);
		schoolNameText = (TextView) findViewById(R.id.textView2);
			// The profile fields below are read only when the login flag is set; otherwise they
			// stay null.
			loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus  == true) {
			 firstName = Home.sp1.getString("fName", null);
	         lastName=Home.sp1.getString("lName",null);
	   		 mobileNum=Home.sp1.getString("mobilenum", null);	
			 SchId=Home.sp1.getString("SchId", null);
			 schoolname = Home.sp1.getString("sch", null);				
				name = Home.sp1.getString("usrname", null);
				System.out.println("name" + name);
				// email is read from the same mobilenum key as mobileNum.
				email = Home.sp1.getString("mobilenum", null);	
				category=Home.sp1.getString("category", null);
				ClassName			= Home.sp1.getString("ClassName", null);
				WeekStartDay =Home.sp1.getString("WeekStartDay", null);
				WeekEnd1= Home.sp1.getString("WeekEnd1", null);
			    TotalChild=Home.sp1.getString("TotalChild", null);
		 }
		 System.out.println("schoolname="+schoolname);
		 System.out.println("name+Phone=" + name+"/"+email);
		 System.out.println("loginStatus SHOW"+loginStatus);	
		
		String value="Welcome " + firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
	    if (!cd.isConnectingToInternet()) {
	    	System.out.println("not connected to internet");
	    	System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
	    	// offline: rebuild the buttons from the cached child list
	    	sp2 = getSharedPreferences("transdetail", MODE_PRIVATE);
	    	System.out.println("ParentChildForBusDetails.sp2="+sp2.getString("SC0", null));
	    	// The cache is used only if both a child count and a first code SC0 exist; with
	    	// TotalChild "2" the loop reads SC0, SN0, CN0, SRN0, then SC1, SN1, CN1, SRN1.
	    	if (TotalChild!=null && (sp2.getString("SC0", null)!=null)) {
	    		StudentCode = new String[Integer.parseInt(TotalChild)];
	    		StudentName= new String[Integer.parseInt(TotalChild)];	
	    		ClaName= new String[Integer.parseInt(TotalChild)];
	    		StudentRollNo= new String[Integer.parseInt(TotalChild)];
	    		System.out.println(" connected to internet");
	    		for(int i=0;i<Integer.parseInt(TotalChild);i++){
	    			System.out.println(" inside for");
	    			System.out.println("ParentChildForBusDetails.sp2="+sp2.getString("SC0", null));
	    			StudentCode[i]=sp2.getString("SC"+i,null);
	    			StudentName[i]=sp2.getString("SN"+i,null);	
	    			ClaName[i]=sp2.getString("CN"+i,null);	
	    			StudentRollNo[i]=sp2.getString("SRN"+i,null);	
	    		}
	    		System.out.println(" inside for000000="+StudentCode[0]);
	    		createButtons();
			}else{
				// There is no list to show, so the progress dialog gives way to a message whose
				// only button closes the screen.
				pd.dismiss();
				System.out.println("inside DisplayNews");
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        builder.setMessage("Unable to connect to internet.");
			     
			        builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    		
			    		@Override
			    		public void onClick(DialogInterface dialog, int which) {
			    			finish();
			    		}
			    	});
			        builder.show();
			}
	    }else {
	    	System.out.println("connected to internnnnnnnnnet");
				System.out.println("name" + name);
				// Captured in a final local so that the worker thread's Runnable can use it.
				final String UserId = name;
				System.out.println("UserId of login parent" + UserId);
				// The request runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						// getchild posts back to the UI thread itself, after both success and
						// failure.
						getchild(UserId,SchId);
					}
				}).start();
				System.out.println("getchild called");
			 
		}
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches finish the activity; the child count only changes the log line.
				if(TotalChild!=null && Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					finish();
				}
				}
			});
		
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ParentChildForBusDetails.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder.setCancelable(false).setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
									// LOGOUT as the result lets the caller close too, the same way
									// onActivityResult passes it up from ShowbusDetails.
									setResult(LOGOUT);																	
									System.out.println("loginStatus LOGOUT if"+loginStatus);

									System.out.println("Inside login loginStatus"+loginStatus);
										// Putting null removes a key and clear drops every entry,
										// so after commit the Login file holds none of the listed
										// keys.
										SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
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
										Ed.clear().commit();
										// The static Home.usr1 and Home.pass1 are reset as well.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"+Home.usr1);
										
										// Only the SC keys are removed, which is enough to block
										// the offline path because it requires SC0.
										SharedPreferences sp3 = getSharedPreferences("transdetail", MODE_PRIVATE);
								    	SharedPreferences.Editor Eds=sp3.edit();
								    	for(int i=0;i<StudentCode.length;i++){
										Eds.putString("SC"+i,null);}
										Eds.commit();
										finish();
										
								}
									
							})
					
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
		}
		});
		
	}
	
	/**
	 * Runs on the worker thread started in onCreate: it makes a blocking SOAP 1.1 call, parses
	 * each returned element into the four arrays, then hands createButtons to the UI thread. The
	 * request properties come from the fields SchId and name; the parameters appear only in the
	 * log line.
	 */
	public void getchild(final String UserId, final String ClientId) {
		
		SOAP_ACTION = "http://tempuri.org/ParentChildDetailsBus";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetailsBus";
		URL = "http://m.school-portal.example/webservice/WebService_TimeTable.asmx";
			
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("UserId", name);
			System.out.println("SchId="+SchId+"UserId="+UserId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Turns on ksoap2's .NET-compatible encoding to match the .asmx endpoint.
			envelope.dotNet = true;			
				System.out.println("Before try inside getchild");
			    try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before envelope.getResponse");
				// The response has one child property per child; a count of 0 gives empty arrays
				// and a screen with no buttons.
				SoapObject response = (SoapObject) envelope.getResponse();				
				System.out.println("Before");
				int count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
				} else {
					System.out.println("sahkajshk");
				}
				// The arrays are replaced, not appended to, so a repeated call yields only the
				// latest list.
				StudentCode = new String[count];
				StudentName= new String[count];	
	    		ClaName= new String[count];
				StudentRollNo= new String[count];
			
				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);
					
					System.out.println("inside map for loop2");
					// Each element must carry all four properties; a missing one throws and lands
					// in the catch below, which shows the server error.
					StudentCode[i] = soapObject.getProperty("StudentCode").toString();				
					StudentName[i] = soapObject.getProperty("StudentName").toString();
					ClaName[i] = soapObject.getProperty("ClassName").toString();
					StudentRollNo[i] = soapObject.getProperty("StudentRollNo").toString();
					
					
					System.out.println("inside map for loop3");			
				}
				// Views may be changed only on the UI thread, hence the hand-off.
				runOnUiThread(new Runnable() {
					public void run() {
						createButtons();
					}
				});
							
		} catch (Exception e) {
			// Any failure, network or parsing, ends the same way: the progress dialog is
			// dismissed, the message is shown, and the screen closes on Ok.
			System.out.println("Exception=" + e);
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildForBusDetails.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.show();
				}
			});
		}
		
	}
	/**
	 * Called on the UI thread from either path once the arrays are set.
	 */
	public void createButtons() {
		
		sp2 = getSharedPreferences("transdetail", MODE_PRIVATE);
		Ed=sp2.edit();
		LinearLayout linear = (LinearLayout)findViewById(R.id.main);
		linear.setGravity(Gravity.CENTER);		
		System.out.println("for loop for dynamic button");
		// For three children this adds six views, a child button and a blank spacer in turn, and
		// writes cache keys for indexes 0 to 2.
		for (int i = 0; i <StudentCode.length; i++) {			
			System.out.println("total child in loop"+ StudentCode.length);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			Button btn = new Button(this);
			// Button ids equal the index 0..n-1, and the button is looked up again by that id to
			// attach the listener.
			btn.setId(i);
			final int id_ = btn.getId();
			// Copied to final locals so each listener keeps its own child's values.
			final String StdCode=StudentCode[i];
			final String StdClass=ClaName[i];
			final String Stdrollno=StudentRollNo[i];
			btn.setText(StudentName[i]+" ("+ClaName[i]+")");
			System.out.println("i="+i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			 System.out.println("exitbutton");	
			linear.addView(btn,params);
			System.out.println("params");
			Button b = ((Button) findViewById(id_));
			System.out.println("Button");
		    b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(ParentChildForBusDetails.this,ShowbusDetails.class);
					i.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					i.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					// The whole code array is sent along with the chosen code.
					i.putExtra("STDCodeArr", StudentCode);
					System.out.println("STDCodeArr"+StudentCode);
					// Started with request code MSG; its result arrives in onActivityResult.
					startActivityForResult(i,MSG);
					
				}
			});
		  System.out.println("LinearLayout ");
		  LinearLayout.LayoutParams lp1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    System.out.println("Button");
		Button btn2 = new Button(this);
		btn2.setBackgroundResource(R.drawable.blank);
		System.out.println("setBackgroundResource");
		// Spacer with a blank background, sized by the same params as the child button.
		linear.addView(btn2,params);  
		Button  button= (Button) findViewById(id_);
		System.out.println("i="+i);
		// The cache is rewritten on every run, so an online fetch refreshes what the offline path
		// reads later; commit runs once per child.
		Ed.putString("SC"+i, StudentCode[i]);
		Ed.putString("SN"+i, StudentName[i]);
		Ed.putString("CN"+i, ClaName[i]);
		Ed.putString("SRN"+i, StudentRollNo[i]);
		Ed.commit();
		System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i,null));		  
		System.out.println("ParentChildForBusDetails");
		}
		// Closes the dialog shown in onCreate now that the list is drawn.
		pd.dismiss();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // LOGOUT and MSG are forwarded to the caller and close this screen; any other result,
		 // such as a cancelled one, leaves the list open.
		 if(resultCode==LOGOUT)
		    {
			 setResult(LOGOUT);
	            finish();
		    }
		    else
		    
		    if(resultCode==MSG)
		    {setResult(MSG);		    
		      finish();
		    }
}
	@Override
	public void onBackPressed() {		
		// Back closes the screen without setting a result.
		finish();

	}
}
