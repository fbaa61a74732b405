/*
 * Shows one button per child linked to the signed-in parent and opens the assignment screen for
 * the chosen child. onCreate reads the parent's details from Home.sp1 when a saved login exists,
 * and otherwise from the launching Intent's extras, then shows a blocking progress dialog. When
 * online, getchild runs on a background thread, fills four parallel arrays from a SOAP reply and
 * posts createButtons back to the UI thread. When offline, the same arrays are rebuilt from the
 * "assignment" preferences that an earlier createButtons wrote. A result code of 200 is passed
 * back up the activity stack to close screens, and logout clears both preference files.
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
import android.view.ViewGroup;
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

public class parentchildforassign extends Activity {
	/**
	 * These SOAP settings are static and are assigned inside getchild before each call, so they
	 * stay null until the first online load.
	 */
	private static String URL;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	AlertDialogManager alert = new AlertDialogManager();
	static String regId;

	String TotalChild;
	/**
	 * sp2 and Ed are static and shared by every instance; createButtons reassigns both each time
	 * it runs.
	 */
	public static SharedPreferences sp2;
	public static Editor Ed;
	
	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String schoolname;
	String category;
	/**
	 * name is the user id sent to the service, and email holds the mobile number, not an address.
	 */
	public static String name;
	public static  String email ,mobilenum;
	String membertype;
	TextView welcomeText,schoolNameText;
	ImageView logoutBtn;
	/**
	 * The four arrays are parallel: index i in each describes the same child, and all four are
	 * always allocated together with one length.
	 */
	String StudentCode[];
	String ClaName[];
	String StudentName[]; 
	String StudentRollNo[];
	ConnectionDetector cd;
	SoapObject soapObject;
	 ImageView exitBtn;
	 String memberType;
	 String fName,lName,mobileNum,SchId;
	 String lastName, firstName;
	 String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	 String ClassName;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.assignparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for assignment");
		welcomeText=(TextView)findViewById(R.id.textView1);
		 schoolNameText=(TextView)findViewById(R.id.textView2);
		 // A missing "login" flag defaults to false and sends control to the Intent-extras branch.
		 loginStatus=  Home.sp1.getBoolean("login", false);
		 if(loginStatus)
		 {
			 firstName =Home.sp1.getString("fName", null);
			 lastName =Home.sp1.getString("lName", null);
			 mobileNum =Home.sp1.getString("mobilenum", null);
			 SchId=Home.sp1.getString("SchId", null);

				schoolname=Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name"+name);
			email = Home.sp1.getString("mobilenum", null);

				category = Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 =Home.sp1.getString("WeekEnd1", null);
				// TotalChild is set only in this branch, so after an extras-based start the
				// offline restore finds it null and shows the connection error.
				TotalChild = Home.sp1.getString("TotalChild", null);
		 } else {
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
		 System.out.println("schoolname="+schoolname);
		 System.out.println("name+Phone="+name+"/"+email);
		 System.out.println("loginStatus SHOW"+loginStatus);
	
		 // A missing first or last name is shown as the text null, because string concatenation
		 // renders null that way.
		 String value="Welcome"+" "+firstName+" "+lastName;
		 welcomeText.setText(value);
		 schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);

		// The dialog cannot be cancelled by the user, so every path below must dismiss it:
		// createButtons does so at its end, and each error path does so before showing its alert.
		pd=ProgressDialog.show(parentchildforassign.this, "", "Loading...",true,false);
		cd=new ConnectionDetector(getApplicationContext());
		if(cd.isConnectingToInternet())
		{	System.out.println("name"+name);


			System.out.println("imside net is connected else");
			final String UserId;
			// The final copy lets the anonymous Runnable capture the id; getchild still sends the
			// static name field, which holds the same value here.
			UserId=name;
			System.out.println("UserId of login parent"+UserId);
			// getting parent-child relatation off the UI thread; createButtons or the error dismisses pd
			new Thread(new Runnable() {
				public void run() {
					getchild(UserId);
				}
			}).start();
			System.out.println("getchild called");


		}
		else
		{
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// offline: rebuild the child list from the cached values
			sp2= getSharedPreferences("assignment", MODE_PRIVATE);
			System.out.println("ParentChildForassign.sp2="+sp2.getString("SC"+0, null));

			// Both the child count and the first cached code must exist. For example, TotalChild
			// "2" builds arrays of length 2 and reads SC0/SN0/CN0/SRN0 and SC1/SN1/CN1/SRN1; slots
			// never cached come back null.
			if(TotalChild!=null && sp2.getString("SC"+0, null)!=null)
			{	
				 // parseInt throws NumberFormatException if the stored count is not a decimal
				 // integer.
				 StudentCode=new String[Integer.parseInt(TotalChild)];
				 StudentName=new String[Integer.parseInt(TotalChild)];
				 ClaName=new String[Integer.parseInt(TotalChild)];
				 StudentRollNo=new String[Integer.parseInt(TotalChild)];
				
				System.out.println(" connected to internet");
				
				for(int i=0;i<Integer.parseInt(TotalChild);i++)
				{
					System.out.println(" inside for");
					System.out.println("ParentChildForassign.sp2="+sp2.getString("SC"+0, null));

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
				// The progress dialog must close before the alert appears; pressing OK finishes
				// the activity without setting a result.
				pd.dismiss();
				System.out.println("inside DisplayNews");

				AlertDialog.Builder dialog = new AlertDialog.Builder(parentchildforassign.this);
				dialog.setMessage("Unable to connect to internet.");
				dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
							public void onClick(DialogInterface dialog, int which) {
								parentchildforassign.this.finish();
							}
						}
				);
		
				dialog.show();
			}
			
		 }
		
		System.out.println("before imgbtn");
 exitBtn= (ImageView)findViewById(R.id.imageView1);
  
 
 exitBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v){
        	System.out.println("inside imgbtn");
			// Result 200 tells the caller to close too, the same code that onActivityResult
			// forwards.
			setResult(200);
			finish();
        }
		  

});
 System.out.println("after imgbtn");
 logoutBtn = (ImageView) findViewById(R.id.imageView2);
 logoutBtn.setOnClickListener(new View.OnClickListener() {

     public void onClick(View v){

     	
     	AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(parentchildforassign.this);
			alertDialogBuilder.setMessage(R.string.logouttext);
			alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
					setResult(200);
				
					System.out.println("loginStatus LOGOUT if"+loginStatus);
					
		     		   System.out.println("Inside login loginStatus"+loginStatus);
		     		  SharedPreferences sp=getSharedPreferences("Login", MODE_PRIVATE);
		              // This local Ed shadows the static field. clear() empties the whole "Login"
		              // file on commit, so the file ends up empty whatever the puts above wrote.
		              Editor Ed=sp.edit();
		              
			            Ed.putString("pwd",null);
			            Ed.putString("usrname",null);
			            Ed.putString("sch", null);
			            Ed.putString("SchId", null);
			            Ed.putBoolean("login",false);
			            Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum",null);

						Ed.putString("category", null);
		                Ed.putString("ClassName", null);
		                Ed.putString("WeekStartDay", null);
		                Ed.putString("WeekEnd1", null);
		                
		                
		                Ed.putString("TotalChild", null);
		
		                Ed.clear();
		                Ed.commit();
		                
		                // The static credentials held on Home are reset together with the stored
		                // login.
		                Home.usr1=null;
		     		    Home.pass1=null;
		     		    
		     		   System.out.println("before finish"+Home.usr1);
		            SharedPreferences sp3=getSharedPreferences("assignment", MODE_PRIVATE);
		              Editor Eds=sp3.edit();
		              
			          // Only the SC keys are removed, one per loaded child, while SN, CN and SRN
			          // remain. Because the offline branch checks SC0, the next offline start goes
			          // straight to the connection error.
			          for(int i=0;i<StudentCode.length;i++)
						{  Eds.putString("SC"+i, null); } 
			            Eds.commit();
					parentchildforassign.this.finish();

					
					}
			});
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
			});
			  AlertDialog alertDialog = alertDialogBuilder.create();
			  alertDialog.show();

     }


 
});
	}	
	 ProgressDialog pd;
	 public void getchild(String UserId)
		{
		// The endpoint settings are reassigned on every call before the request is built.
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME="ParentChildDetails";
		URL="http://m.school-service.example/webservice/WebService_TimeTable.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	    
		// The request carries the static name field, not the UserId parameter.
		request.addProperty("UserId", name);
		System.out.println("UserId="+UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			 androidHttpTransport.call(SOAP_ACTION, envelope);
			    System.out.println("Before envelope.getResponse");
			 // Any failure from here on is handled by the catch block, including a reply that
			 // cannot be cast to SoapObject or a null response.
			 SoapObject response = (SoapObject) envelope.getResponse();
			 System.out.println("Before");
			 int count= response.getPropertyCount();
			 System.out.println("count"+count);

			 if (!(response instanceof SoapObject))
			 {
				 System.out.println("sahkajshk");
			 }
			 else
			 {
				 System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			 }
			
			 
			 // The arrays are sized to the number of child records. A count of 0 gives empty
			 // arrays, so createButtons adds no buttons but still dismisses the dialog.
			 StudentCode=new String[count];
			 StudentName=new String[count];
			 ClaName=new String[count];
			 StudentRollNo=new String[count];
			 
			 for (int i = 0; i < count; i++)
				{
					System.out.println("inside map for loop");

					// Each top-level property is one child record. A record missing any of the
					// four named fields makes a line below throw, which shows the server error
					// dialog.
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");

					StudentCode[i]=soapObject.getProperty("StudentCode").toString();
					StudentName[i]=soapObject.getProperty("StudentName").toString();
					ClaName[i]=soapObject.getProperty("ClassName").toString();
					StudentRollNo[i]=soapObject.getProperty("StudentRollNo").toString();
					System.out.println("inside map for loop3");

				}
		
			// Views may only be touched on the UI thread; the arrays are fully written on this
			// worker thread before the post.
			runOnUiThread(new Runnable() {
				public void run() {
					createButtons();
				}
			});
			
		} catch (Exception e) {
			System.out.println("Exception="+e);
			// The dialog and alert are also UI work, so the error path is posted to the UI thread
			// as well.
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
					AlertDialog.Builder dialog = new AlertDialog.Builder(parentchildforassign.this);
					dialog.setMessage("Unable to connect to server, please contact the school.");
					dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
								public void onClick(DialogInterface dialog, int which) {
									parentchildforassign.this.finish();
								}
							}
					);
			
					dialog.show();
				}
			});
		}
	   
	}
	 
	 /**
	  * Adds a full-width button for each child, followed by a blank spacer. It also caches each
	  * child's four values under SC, SN, CN and SRN plus the index, which the offline branch in
	  * onCreate reads back, and dismisses the progress dialog last.
	  */
	 public void createButtons()
	   {	
		 System.out.println("inside cfreate button");
		  
		 sp2= getSharedPreferences("assignment", MODE_PRIVATE);
			 Ed=sp2.edit();
		 
		 
		  System.out.println("for loop for dynamic button");
			LinearLayout linear=(LinearLayout)this.findViewById(R.id.main);
			linear.setGravity(Gravity.CENTER);
		  System.out.println("for loop for dynamic button");
		  
		for(int i=0;i<StudentCode.length;i++)
		{
			System.out.println("total child in loop"+StudentCode.length);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Button btn = new Button(this);
			// The button id is its array index; for example, the third child gets id 2.
			btn.setId(i);
			final int id_ = btn.getId();
			
			
			// These per-iteration final copies give each click listener its own child's values
			// rather than the loop's last ones.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno=StudentRollNo[i];
			btn.setText(StudentName[i]+" ("+ClaName[i]+")");
			System.out.println("i="+i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			linear.addView(btn,param);
			Button b=(Button)findViewById(id_);
				b.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
				Intent intent=new Intent(parentchildforassign.this,Assignment.class);
				intent.putExtra("STDCode",StdCode);
				System.out.println("STDCode"+StdCode);

				intent.putExtra("STDclass",StdClass);
				System.out.println("STDclass"+StdClass);

				intent.putExtra("STDrollno", Stdrollno);
				System.out.println("STDrollno"+Stdrollno);
				// Request code 100 is not checked in onActivityResult, which reacts only to the
				// result code.
				startActivityForResult(intent, 100);
				}
			});
				
				LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				Button btn1 = new Button(this);
				btn1.setBackgroundResource(R.drawable.blank); 
				// The spacer reuses param, so it spans the full width like the child buttons.
				linear.addView(btn1,param);
				Button bb=(Button)findViewById(id_);
				Ed.putString("SC"+i, StudentCode[i]);
				Ed.putString("SN"+i, StudentName[i]);
				Ed.putString("CN"+i,ClaName[i]);
				Ed.putString("SRN"+i, StudentRollNo[i]);
				// Committing inside the loop writes the cache once per child, so a failure partway
				// still leaves the earlier children stored.
				Ed.commit();
				System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));

				System.out.println("parentchildforassign");
			}
			pd.dismiss();
			
			
	   }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			    // Forwarding 200 lets a close request from Assignment unwind through this screen
			    // to its own caller.
			    if(resultCode==200){
			    	  setResult(200);
			    	  finish();
			    }
	}
	@Override
	public void onBackPressed() {
		// Finishing without setResult returns the default cancelled result, so the caller does not
		// close.
		finish();
	}

}
