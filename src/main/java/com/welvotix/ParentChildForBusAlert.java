/*
 * Shows a signed-in parent's children as buttons and opens a bus alert screen for the child that
 * is tapped. onCreate reads the login values from Home.sp1, then either fetches the child list
 * with a SOAP call on a worker thread or, when offline, rebuilds it from the "transalert"
 * preferences. Both paths fill four parallel arrays and end in createButtons, which draws the
 * list, caches it for the offline path and dismisses the progress dialog. Result codes 200 and 100
 * coming back from the child screen are passed on to this activity's caller, and the activity then
 * finishes.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForBusAlert extends Activity {
	
	
	  /**
	   * Static so other classes can read them; name holds the stored "usrname" and is sent as
	   * UserId, while email is filled from the "mobilenum" key.
	   */
	  public static String name;
	  public static String email;
	
		static String regId;

		AsyncTask<Void, Void, Void> mRegisterTask;

		/**
		 * These stay unset until getchild assigns them on each call.
		 */
		private static String SOAP_ACTION;
		private static String METHOD_NAME;
		private static String NAMESPACE;
		private static String URL;
		
		/**
		 * Shown in onCreate and dismissed only at the end of createButtons or on one of the error
		 * alerts.
		 */
		ProgressDialog pd;

	TextView welcomeText,schoolNameText;
	AlertDialogManager alert = new AlertDialogManager();
	String WeekEnd3;
	String WeekStartDay;
	String WeekEnd2;
	String WeekEnd1;
	String TotalChild;
	public static String mobilenum;
	String fName;
	String lName;
	String lastName;
	String firstName;
	String schoolname;
	String SchId;
	String membertype;
	String mobileNum;
	String category;
	
	Boolean loginStatus;
	
	public static SharedPreferences sp2;
	public static Editor Ed;
	ConnectionDetector cd;
	ImageView exitBtn;
	
	String ClassName;
	ImageView logoutBtn;
	
	String memberType;
	/**
	 * Parallel arrays: index i of each one describes the same child, and createButtons reads all
	 * four with the length taken from StudentCode.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] StudentRollNo;
	String[] ClaName;
	String stucode;
	String stuname;
	String stuclass;
	String sturollno;
	SoapObject soapObject;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busparentchild);
		System.out.println("after view created");

		System.out.println("Inside Parent Child for message");
		// The last argument false makes the dialog non-cancelable, so the screen stays blocked
		// until a dismiss path runs.
		pd = ProgressDialog.show(ParentChildForBusAlert.this, "", "Loading...", true,false);

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		
		System.out.println("loginStatus = " + loginStatus);
		
		welcomeText= (TextView) findViewById(R.id.textView1);
		schoolNameText= (TextView) findViewById(R.id.textView2);
	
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
			
			// Kept as a string and later passed to Integer.parseInt, so a non-numeric stored value
			// throws NumberFormatException there.
			TotalChild = Home.sp1.getString("TotalChild", null);
			
		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		
		 String value = "Welcome " + firstName + " " + lastName;
			
			welcomeText.setText(value);
			
			schoolNameText.setText(schoolname);
			
			System.out.println("schoolname=" + schoolname);
			if (!cd.isConnectingToInternet()) {

				System.out.println("not connected to internet");
				
				System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
				
				// offline: rebuild the child list from the cached values
				sp2=getSharedPreferences("transalert",MODE_PRIVATE);
				System.out.println("ParentChildForBusAlert.sp2="+sp2.getString("SC0", null));
				
                // The offline rebuild needs both a stored count and a cached first code; for
                // example, TotalChild "2" reads SC0, SN0, CN0, SRN0 and then SC1, SN1, CN1, SRN1.
                if(TotalChild!=null && sp2.getString("SC0", null)!=null)
                {
			
				// Arrays are sized by the stored count, not by how many keys exist, so a missing
				// key leaves a null entry.
				StudentCode=new String[Integer.parseInt(TotalChild)];
				StudentName=new String[Integer.parseInt(TotalChild)];
				
				ClaName=new String[Integer.parseInt(TotalChild)];
				StudentRollNo=new String[Integer.parseInt(TotalChild)];
				
				System.out.println(" connected to internet");
				for(int i=0;i<Integer.parseInt(TotalChild);i++)
				{
					System.out.println(" inside for");
				System.out.println("ParentChildForBusAlert.sp2="+sp2.getString("SC0", null));
				StudentCode[i]=sp2.getString("SC"+i,null);
				StudentName[i]=sp2.getString("SN"+i,null);
				ClaName[i]=sp2.getString("CN"+i,null);
				StudentRollNo[i]=sp2.getString("SRN"+i,null);
				}
				System.out.println(" inside for000000="+StudentCode[0]);
				
				 createButtons();
				
                }
                else
                {
    				pd.dismiss();
    				System.out.println("inside DisplayNews");
    				AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildForBusAlert.this);
    			    builder.setMessage("Unable to connect to internet.");
    			    builder.setCancelable(false)   .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    			    {
    				           public void onClick(DialogInterface dialog, int id) 
    				           {
    				        	   // Nothing can be shown without a network or cache, so OK closes
    				        	   // the screen.
    				        	   finish();
    				           } 
    				      });
    			   
    			    builder.show();
    				
    			}
				
			} else {
				System.out.println("connected to internnnnnnnnnet");
				System.out.println("name" + name);
				
				// Copied into a final local so the anonymous Runnable can capture it.
				final String UserId = name;
				System.out.println("UserId of login parent" + UserId);
				
				// The request runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						getchild(UserId,SchId);
					}
				}).start();
				
				System.out.println("getchild called");
				
			}
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Both branches finish, so the TotalChild check only changes what is logged.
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
		logoutBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ParentChildForBusAlert.this);
				// Setting Alert Dialog Message
				alertDialogBuilder.setMessage(R.string.logouttext);

				alertDialogBuilder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// when yes is clicked
										System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
										
										// Result 200 tells the caller a logout happened;
										// onActivityResult also forwards 200 when it comes up from
										// the child screen.
										ParentChildForBusAlert.this.setResult(200);
										
										System.out.println("loginStatus LOGOUT if" + loginStatus);

										System.out.println("Inside login loginStatus" + loginStatus);
										
										SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
										Editor Ed = sp.edit();
										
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
										
										// On commit, clear runs before the puts whatever their
										// order, so the "Login" file ends with login=false and the
										// string keys removed, since a null putString removes a
										// key.
										Ed.clear();
										Ed.commit();
										
										Home.usr1=null;
										Home.pass1=null;
										
										System.out.println("before finish"+Home.usr1);
										
										SharedPreferences sp3=getSharedPreferences("transalert",MODE_PRIVATE);
										Editor Eds = sp3.edit();
										
										// Only the SC keys are removed, which is enough to stop
										// the offline path because it checks SC0; the SN, CN and
										// SRN entries stay.
										for(int i=0;i<StudentCode.length;i++)
										{
											Eds.putString("SC"+i, null);
										}
										Eds.commit();
										
										ParentChildForBusAlert.this.finish();
									}

								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();

									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();

				// Showing Alert Message
				alertDialog.show();
			}
			
		});
		
	}

	/**
	 * Runs on the worker thread started in onCreate. The request properties come from the fields
	 * SchId and name, which hold the same values onCreate passes in.
	 */
	public void getchild(String UserId,String ClientId)
	{
		
		SOAP_ACTION = "http://tempuri.org/ParentChildDetailsBus";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetailsBus";
		URL = "http://m.schoolservice.example/webservice/WebService_TimeTable.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		request.addProperty("ClientId", SchId);
		request.addProperty("UserId", name); 
  
		System.out.println("UserId=" + UserId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
  
		// Makes ksoap2 build the request in the form ASP.NET services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// Each property of the response is one child record; for example, a count of 3 gives
			// arrays of length 3, each filled from StudentCode, StudentName, ClassName and
			// StudentRollNo.
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			
			 int count = response.getPropertyCount();
			 System.out.println("count" +count);
			 
			 // Both branches only log, so the flow continues the same way either way.
			 if (response instanceof SoapObject) {
				    
				    System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
				    
				}
				else
				{
					System.out.println("sahkajshk");
				}
			 
			 StudentCode=new String[count];
			 StudentName=new String[count];
			 
			 ClaName=new String[count];
			 StudentRollNo=new String[count];
			
			 for (int i = 0; i < count; i++)                  
				{
			System.out.println("inside map for loop");
				  // A property that is not a SoapObject, or a missing field, throws and leads to
				  // the error alert below.
				  soapObject = (SoapObject) response.getProperty(
		                    i);
			System.out.println("inside map for loop2");
			StudentCode[i]=(soapObject.getProperty("StudentCode")).toString();
			StudentName[i]=(soapObject.getProperty("StudentName")).toString();
			
			ClaName[i]=(soapObject.getProperty("ClassName")).toString();
			StudentRollNo[i]=(soapObject.getProperty("StudentRollNo")).toString();
			
			System.out.println("inside map for loop3");
				
				}
			 
			// Views may only be touched on the UI thread, so building the buttons is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					createButtons();
				}
			});
			
		} catch (Exception e) {
			System.out.println("Exception="+e);
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildForBusAlert.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false)   .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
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
	 * Runs on the UI thread. For each child it adds a full-width button and a blank spacer, and it
	 * saves the child's four values under indexed keys for the offline path.
	 */
	public void createButtons()
	{
		
		sp2=getSharedPreferences("transalert",MODE_PRIVATE);
		Ed=sp2.edit();
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.main);
		
		linear.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		
		// With zero children the layout stays empty, but the dialog below is still dismissed.
		for(int i=0;i<StudentCode.length;i++)
		{
			System.out.println("total child in loop"+StudentCode.length);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			final 		Button   	btn = new Button(this);
			
			// The id equals the loop index, and findViewById(id_2) below looks the button up by
			// this id after it has been added.
			btn.setId(i);
			final int id_2 = btn.getId();
			
			// Final locals captured per pass give each listener its own child's code and roll
			// number.
			final String StdCode = StudentCode[i];
			String StdClass=ClaName[i];
			
			final String Stdrollno=StudentRollNo[i];
			
			btn.setText(StudentName[i]+" ("+ClaName[i]+")");
			System.out.println("i="+i);
			
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			
			System.out.println("exitbutton");
			
			linear.addView(btn,params);
			
			System.out.println("params");
			final Button b = (Button) findViewById(id_2);
			
			System.out.println("Button");
			
			b.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					Intent i=new Intent(ParentChildForBusAlert.this,BusAlertForParent.class);
					 
                     i.putExtra("STDrollno", Stdrollno);
                     
                     System.out.println("STDrollno" + Stdrollno);
                     
                     i.putExtra("STDCode", StdCode);
                     
                     System.out.println("STDCode" + StdCode);
                     
                     // The full code array goes along too, not just the tapped child's code.
                     i.putExtra("STDCodeArr", StudentCode);
                     System.out.println("STDCodeArr" + StudentCode);
                     
                     // Request code 100; onActivityResult reacts only to the result code, not to
                     // this request code.
                     startActivityForResult( i , 100);
				}
			});
			
			System.out.println("LinearLayout ");
			LayoutParams linerarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			System.out.println("Button");
			
			// blank button used as a spacer between child buttons
			final Button btn1 = new Button(this);
			btn1.setBackgroundResource(R.drawable.blank);
			
			System.out.println("setBackgroundResource");
			// The spacer reuses the child button's FILL_PARENT/WRAP_CONTENT params.
			linear.addView(btn1,params);
			
			Button but1 = (Button) findViewById(id_2);
				  
			System.out.println("i="+i);
			
			Ed.putString("SC"+i,StudentCode[i]);
			Ed.putString("SN"+i,StudentName[i]);
			Ed.putString("CN"+i,ClaName[i]);
			Ed.putString("SRN"+i,StudentRollNo[i]);
			// Committing inside the loop writes the preferences synchronously once per child.
			Ed.commit();
			
			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i,null));
			
			System.out.println("ParentChildForBusAlert");
		}	
		pd.dismiss();
	}
	
	/**
	 * Codes 200 and 100 are passed up to the caller and this screen closes; any other code, such
	 * as a plain back from the child screen, leaves the list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		    if(resultCode==200)
		    {
		    	setResult(200);
		    	finish();
		    }
		    else if(resultCode==100)
		    {
		    	
		    	setResult(100);
		    	finish();
		    	
		    }
		
	}
	
	/**
	 * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
	 */
	public void onBackPressed() 
	{
		
		finish();
	    
	} 	
    
}
