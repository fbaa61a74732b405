/*
 * Shows one button per child of the logged-in parent, and each button opens that child's fee bill
 * in Showfeebill. onCreate reads the login details from Home.sp1. It then loads the children in
 * one of two ways: from a SOAP web service on a background thread (getchild), or, when offline,
 * from the "transalert" preferences cache. Both paths fill four parallel arrays and end in
 * createButtons on the UI thread. createButtons adds the buttons, saves the arrays back to the
 * cache and dismisses the loading dialog. Result codes 200 and 100 from the fee bill screen, and
 * 200 from logout, are passed back to the caller.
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

public class ParentChildFeebill extends Activity { 
	
	/**
	 * Child count saved at login as a string. The offline path parses it as an int to size the
	 * arrays and to bound the cache reads.
	 */
	String TotalChild;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	
	/**
	 * These four are assigned on each getchild call, not at class load, so they are only
	 * meaningful once a request has been built.
	 */
	private static String SOAP_ACTION ;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	
	String SchId;
	String schoolname; 
	static String regId;
	public static String email; 
	String category;
	ImageView exitBtn;
	ImageView logoutBtn;
	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Parallel arrays: index i of each one describes the same child. getchild or the offline
	 * branch of onCreate fills them, and createButtons reads them.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String[] StudentRollNo;
	SoapObject soapObject;
	ProgressDialog pd;
	ConnectionDetector cd;
	public static String mobilenum;
	/**
	 * Static and public, so the cache and its editor outlive this instance. createButtons
	 * reassigns both on every call before writing.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	TextView welcomeText,schoolNameText;
	String firstName,lastName,mobileNum;
	public static String name;
	String fName;
	String lName;
	String memberType;
	String membertype;
	String stuclass;
	String stucode;
	String stuname;
	String sturollno;
	AlertDialogManager alert = new AlertDialogManager();
	public void onCreate(Bundle savedInstanceState)
	{ 
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feebillparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");
		
		// The dialog cannot be cancelled by the user. It stays up until createButtons dismisses it,
		// or an error path does before its message.
		pd = ProgressDialog.show(this, "" ,"Loading...", true,false);
		cd=new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		
		System.out.println("loginStatus = "+loginStatus);
		
		welcomeText=(TextView)findViewById(R.id.textView1);
		schoolNameText=(TextView)findViewById(R.id.textView2);
		// Home.sp1 is read directly, so Home must have set it before this activity starts. If
		// login is false, every field below stays null, and the welcome text reads "Welcome null
		// null".
		loginStatus =Home.sp1.getBoolean("login",false);
		if(loginStatus)
		{
			
			firstName =Home. sp1.getString("fName", null);
			lastName =Home. sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname =Home. sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name"+name);
			// email takes the value stored under "mobilenum", the same key as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category= Home.sp1.getString("category", null);
			ClassName= Home.sp1.getString("ClassName", null);
			WeekStartDay= Home.sp1.getString("WeekStartDay", null);
			WeekEnd1= Home.sp1.getString("WeekEnd1", null);
			TotalChild= Home.sp1.getString("TotalChild", null);
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW" +loginStatus);
		String value = "Welcome"+" "+firstName+" "+lastName;
		welcomeText.setText(value);
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		if(!cd.isConnectingToInternet())
		{ 
			System.out.println("not connected to internet"); 
			 
				System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
				// Offline: rebuild the child list from the cached copy
				sp2 = getSharedPreferences("transalert", Context.MODE_PRIVATE);
				// Index 0 of the cache marks whether a child list was ever saved. Entries are
				// written by createButtons under SC/SN/CN/SRN plus the child index.
				String firstChildCode=sp2.getString("SC0", null);
				System.out.println("ParentChildFeebill.sp2="+firstChildCode);
				// Both conditions are needed: TotalChild comes from the login, and SC0 exists only
				// after an earlier online run reached createButtons. With TotalChild "2", the
				// arrays get length 2 and keys SC0..SRN1 are read.
				if(TotalChild != null && firstChildCode != null)
				{ 
					
					StudentCode=new String[Integer.parseInt(TotalChild)];
					StudentName=new String[Integer.parseInt(TotalChild)];
					ClaName=new String[Integer.parseInt(TotalChild)];
					StudentRollNo=new String[Integer.parseInt(TotalChild)];
					
						System.out.println(" connected to internet");
						
						for(int i=0;i<Integer.parseInt(TotalChild);i++)
						{
							System.out.println(" inside for");
							
							 System.out.println("ParentChildFeebill.sp2="+sp2.getString("SC0", null));
							StudentCode[i]=sp2.getString("SC"+i, null);
							StudentName[i]=sp2.getString("SN"+i, null);
							ClaName[i]=sp2.getString("CN"+i, null);
							StudentRollNo[i]=sp2.getString("SRN"+i, null);
						} 
						System.out.println(" inside for000000="+StudentCode[0]);
					 createButtons();
				}
				else
				{
					// The loading dialog is closed first so the error dialog is not hidden behind
					// it. The OK button then closes the screen, because there is no data to show.
					pd.dismiss();
					System.out.println("inside DisplayNews");
					AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildFeebill.this);
			        builder.setMessage("Unable to connect to internet.");
			        builder.setCancelable(false)      
			               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog,int id) {
			            	   ParentChildFeebill.this.finish();       	   
			                   }
			               });             
			        builder.show();
				 } 
		} 
		else
		{
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name"+name);
			// The user name is copied into a final local so the anonymous Runnable can capture it.
			final String UserId=name;
			System.out.println("UserId of login parent"+UserId);
			// The request runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					getchild(UserId);
				}
			}).start();
			System.out.println("getchild called");
		}
				
		// Both branches finish the activity; the child count only changes what is logged.
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				if(TotalChild != null && (Integer.parseInt(TotalChild))<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					ParentChildFeebill.this.finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					ParentChildFeebill.this.finish();
				}
			}
		});
		logoutBtn = (ImageView) findViewById(R.id.imageView2);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
						ParentChildFeebill.this);
			alertDialogBuilder.setMessage(R.string.logouttext); 

			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,	int id) {
							System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
							// Code 200 tells the calling activity that the user logged out.
							setResult(200);
							System.out.println("loginStatus LOGOUT if"+ loginStatus);
					
					System.out.println("Inside login loginStatus" + loginStatus);
						
						SharedPreferences sp = getSharedPreferences( "Login", Context.MODE_PRIVATE);
					
						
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
				        Ed.putString("StudentCode", null);
				        Ed.putString("classteacherStatus", null); 
				        // The editor applies clear before the puts on commit, whatever the call
				        // order. So the "Login" file ends empty apart from login set to false, and
				        // each null put acts as a removal.
				        Ed.clear();
				        Ed.commit();
				        Home.pass1=null;
				        System.out.println("before finish"+ Home.usr1);
				        ParentChildFeebill.this.finish();
					}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,	int id) {
							dialog.cancel();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show alert
					alertDialog.show();
					}
				});
		
	} 
	 
	/**
	 * Runs on the worker thread started in onCreate. It blocks on the network call, fills the
	 * arrays, then posts createButtons to the UI thread. Any failure goes to the catch, which
	 * shows an error and finishes the screen: network errors, a response that is not a SoapObject,
	 * or a child missing one of the four fields.
	 */
	public void getchild(String UserId) { 
		 SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		 NAMESPACE = "http://tempuri.org/";
		 METHOD_NAME = "ParentChildDetails";
		 URL = "http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
		 		 
		 SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		 // The static name field is sent, which is the same value onCreate passed in as UserId.
		 request.addProperty("UserId" , name);
		 System.out.println("UserId="+ UserId);
		
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);  
		 envelope.setOutputSoapObject(request);
		 // dotNet makes ksoap2 format the request the way an ASP.NET service expects.
		 envelope.dotNet = true;
		 System.out.println("Before try inside getchild");	
		 try
		 {
		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		 System.out.println("Before SOAP_ACTION");
		 androidHttpTransport.call(SOAP_ACTION,envelope);		
		 System.out.println("Before envelope.getResponse");
		 SoapObject response = (SoapObject)envelope.getResponse();
		 System.out.println("Before");

		 // Each top-level property of the response is one child record. A count of 2 gives arrays
		 // of length 2, and createButtons then adds two child buttons.
		 int count = response.getPropertyCount();
		 System.out.println("count" + count);
			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} else{
				System.out.println("sahkajshk");
			}
		 StudentCode=new String[count];
		 StudentName=new String[count];
		 ClaName=new String[count];
		 StudentRollNo=new String[count];
			
		 for (int i = 0; i < count; i++){
			 System.out.println("inside map for loop");
				 // Each child is a nested SoapObject with named fields. The ClassName field fills
				 // ClaName.
				 soapObject = (SoapObject) response.getProperty(i);
				 System.out.println("inside map for loop2");
				 StudentCode[i]=soapObject.getProperty("StudentCode").toString();
				 StudentName[i]=soapObject.getProperty("StudentName").toString();
				 ClaName[i]=soapObject.getProperty("ClassName").toString();
				 StudentRollNo[i]=soapObject.getProperty("StudentRollNo").toString();
				 System.out.println("inside map for loop3");
			 
		 }
		// Views and dialogs can only be changed on the UI thread, so the button building is posted
		// there.
		runOnUiThread(new Runnable() {
			public void run() {
				createButtons();
			}
		});
	} 
	catch(Exception e)
	 {
		 System.out.println("Exception=" + e);
		 // The error dialog and the dismiss must also run on the UI thread. Finishing on OK
		 // returns the user to the caller.
		 runOnUiThread(new Runnable() {
			 public void run() {
				 pd.dismiss();
				 AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildFeebill.this);
				 builder.setMessage("Unable to connect to server, please contact the school.");
				 builder.setCancelable(false)
				 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog,int id) {
						 ParentChildFeebill.this.finish();
					 }
				 });
				 builder.show();
			 }
		 });
	 }
	 }
	
	/**
	 * Called on the UI thread from both load paths. With zero records it adds no buttons and
	 * writes nothing, but still dismisses the loading dialog.
	 */
	public void createButtons()
	  { sp2 = getSharedPreferences("transalert", Context.MODE_PRIVATE);
	  Ed = sp2.edit();
		LinearLayout linear = (LinearLayout) findViewById(R.id.main); 
		 linear.setGravity(Gravity.CENTER);
		 System.out.println("for loop for dynamic button");
		// The loop runs over the records loaded, from the server or the offline cache.
		for(int i=0;i<StudentCode.length;i++)
		{ 
		System.out.println("total child in loop"+StudentCode.length);
		LinearLayout.LayoutParams params = new
		LinearLayout.
		LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);			
		Button btn = new Button(this);
		// The view id equals the child index, so the first child's button gets id 0. The lookup
		// just below finds it by that id.
		btn.setId(i);
		final int id_ = btn.getId();
		// Per-iteration final copies, so each button's listener sends its own child's values
		// rather than the last child's.
		final String StdCode=StudentCode[i]; 
		final String StdClass=ClaName[i];
		final String Stdrollno=StudentRollNo[i];
		btn.setText(StudentName[i]+" "
				+ "("+ClaName[i]+")");
		System.out.println("i="+i);
		btn.setBackgroundResource(R.drawable.btn2);
		btn.setTextColor(Color.WHITE);
		System.out.println("exitbutton");  
		linear.addView(btn, params);
		System.out.println("params");
		
		Button b = (Button) findViewById(id_);
		System.out.println("Button");
	 	
		b.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) { 
				
				 Intent intent = new Intent(ParentChildFeebill.this, Showfeebill.class); 
		        		intent.putExtra("STDrollno", Stdrollno);
		        		System.out.println("STDrollno"+Stdrollno);
		        		intent.putExtra("STDCode", StdCode);
		        		System.out.println("STDCode"+StdCode);
		        		intent.putExtra("STDclass", StdClass);
		        		System.out.println("STDclass"+ StdClass);
		        		// Request code 100; the fee bill screen's answer arrives in
		        		// onActivityResult.
		        		startActivityForResult(intent, 100);
		            }  
		          });
		
		System.out.println("LinearLayout ");   
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		System.out.println("Button");
		// A blank-drawable button with the same full-width params, added after each child button
		// as a spacer.
		Button btn2 = new Button(this);
		btn2.setBackgroundResource(R.drawable.blank);
		System.out.println("setBackgroundResource");
		linear.addView(btn2, params); 
		
		
		Button button = (Button) findViewById(id_);
		System.out.println("i="+i);
	     Ed.putString("SC"+i,StudentCode[i]);
	     Ed.putString("SN"+i,StudentName[i]);
	     Ed.putString("CN"+i,ClaName[i]);
	     Ed.putString("SRN"+i,StudentRollNo[i]);
	     
	      // Committing per child writes the entries synchronously, so a later offline start can
	      // rebuild the list even if this one is interrupted.
	      Ed.commit();
	     System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
	     
	     System.out.println("ParentChildFeebill");
		}
		// This is where the non-cancellable loading dialog opened in onCreate closes on success.
		pd.dismiss();
	}
	  protected void onActivityResult(int requestCode, int resultCode, Intent data){
		 // 200 comes back when the fee bill screen or one below it logged out. Forwarding it and
		 // finishing passes the logout up the chain. Codes other than 200 and 100 leave this
		 // screen open.
		 if(resultCode==200)
		 {
			 setResult(200);
			 finish();
	    }
		 else if(resultCode==100)
		 { setResult(100);
			 finish(); 
		 }
	  }
 @Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets the default cancelled result,
		// unlike the logout path.
		ParentChildFeebill.this.finish();
	}

	 
}
