/*
 * Shows one button per child of a logged-in parent and opens a timetable screen for the child who
 * is picked. onCreate reads the login profile from Home.sp1. When online, it starts getchild on a
 * worker thread, which calls the ParentChildDetails SOAP service, fills four parallel arrays and
 * hands control back to the UI thread for createButtons. When offline, it rebuilds the same arrays
 * from the "transalert" preferences that createButtons stored on an earlier online visit. The
 * progress dialog opened in onCreate is closed only by createButtons or by an error dialog.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Parentchild extends Activity
{
	/**
	 * Parallel arrays indexed by child position: entry i of each array belongs to the same child,
	 * and createButtons walks all four by StudentCode.length, so they must be filled to the same
	 * length.
	 */
	String[] ClaName,StudentCode,StudentName,StudentRollNo;
	String category,fName,lName,SchId,schoolname,mobileNum;
	/**
	 * Static, so other classes can read them after onCreate; email is filled from the stored
	 * "mobilenum" value and name from "usrname".
	 */
	public static String email,mobilenum,name;
	Boolean loginStatus;
	
	String firstName;
	String lastName;
	TextView welcomeText,schoolNameText;
	String TotalChild;
	ImageView exitBtn;
	ImageView logoutBtn;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	

	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	
	String WeekEnd2;
	String WeekEnd3;
	String memberType;
	SoapObject soapObject;
	ProgressDialog pd;
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	/**
	 * Preferences file "transalert" holding the cached child list under keys SC<i>, SN<i>, CN<i>
	 * and SRN<i>, written through the static editor Ed.
	 */
	public static SharedPreferences sp2;
	
	String membertype,stucode,stuclass,sturollno,stuname;
	static String regId;	
	public static SharedPreferences.Editor Ed;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		System.out.println("inside busparentchild");
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.parentchild);
		System.out.println("after view created");
		
		System.out.println("Inside Parent Child for message");
		
		// Not cancelable (last argument false), so the screen stays covered until createButtons or
		// one of the error dialogs dismisses it.
		pd = ProgressDialog.show(Parentchild.this, "", "Loading...", true, false); 
		cd = new ConnectionDetector(getApplicationContext());
	    System.out.println("Internet Connected");
	    	System.out.println("loginStatus = "+ loginStatus);
	    	
		    welcomeText = (TextView) findViewById(R.id.textView1);
		    schoolNameText = (TextView) findViewById(R.id.textView2);
			
			// Only a logged-in profile fills the name, school and child-count fields; otherwise
			// they stay null.
			loginStatus = Home.sp1.getBoolean("login", false);
			if(loginStatus)
			{
		    firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId =Home.sp1.getString("SchId",null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			System.out.println("name"+name);
			email=Home.sp1.getString("mobilenum", null);
		
			category=Home.sp1.getString("category", null);
			
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			// TotalChild is kept as a string and parsed with Integer.parseInt wherever it is used,
			// so a non-numeric value throws NumberFormatException there.
			TotalChild=Home.sp1.getString("TotalChild", null);
			
			}
			
			System.out.println("schoolname="+schoolname);
			System.out.println("name+Phone="+name+"/"+email);
			
				System.out.println("loginStatus SHOW"+loginStatus);
				
				String	value = "Welcome "+firstName + " " + lastName;
				    welcomeText.setText( value );
				    schoolNameText.setText(schoolname);
					System.out.println("schoolname="+schoolname);
					
				
				// Offline path: the child list comes from the cache written by createButtons
				// instead of the service.
				if (! cd.isConnectingToInternet()) {
					// Internet Connection is not present
					System.out.println("not connected to internet");
					
				    System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
					
					sp2 = getSharedPreferences("transalert", MODE_PRIVATE);
					
					System.out.println("Parentchild.sp2="+sp2.getString("SC0", null));
					
						// SC0 is written only by createButtons, so its presence means at least one
						// child was cached before; TotalChild sets how many entries are read, e.g.
						// "2" reads SC0/SN0/CN0/SRN0 and SC1/SN1/CN1/SRN1, and any key never
						// cached comes back null.
						if (TotalChild!=null && sp2.getString("SC0", null)!=null) 
							{
									 StudentCode = new String[Integer.parseInt(TotalChild)];
									 StudentName= new String[Integer.parseInt(TotalChild)];
									 ClaName= new String[Integer.parseInt(TotalChild)];
									 StudentRollNo= new String[Integer.parseInt(TotalChild)];
									 System.out.println(" connected to internet");
									for(int i=0;i<Integer.parseInt(TotalChild);i++){
										
								           System.out.println(" inside for");
								    	   System.out.println("Parentchild.sp2="+sp2.getString("SC0", null));
								    	   StudentCode[i] = sp2.getString("SC"+i, null);
								    	   StudentName[i] = sp2.getString("SN"+i, null);
								    	   ClaName[i] = sp2.getString("CN"+i, null);
								    	   StudentRollNo[i] = sp2.getString("SRN"+i, null);
						    				  
						    				  
						    				  }
									
									System.out.println(" inside for000000="+StudentCode[0]);
									createButtons();
							}
						
							
							else
							{
								// Nothing cached and no connection: the only choice offered closes
								// the screen.
								pd.dismiss();
								System.out.println("inside DisplayNews");
								AlertDialog.Builder builder = new AlertDialog.Builder(Parentchild.this);
								builder.setMessage("Unable to connect to internet.");
								builder.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									finish();
								}
								}
								);
								
								builder.show();
								
							}
					
				}
				else
				{
					
						System.out.println("connected to internnnnnnnnnet");
					    
									System.out.println("name"+name);
									
									// Copied to a final local because the anonymous Runnable can
									// only capture effectively final values.
									final String UserId=name;
									
									System.out.println("UserId of login parent"+UserId);
									
									// method called off the UI thread
									new Thread(new Runnable() {
										// The SOAP call blocks on the network, and Android does
										// not allow network I/O on the main thread, so getchild
										// runs on a plain background thread and posts its results
										// back with runOnUiThread.
										public void run() {
											getchild(UserId);
										}
									}).start();
									System.out.println("getchild called");
										
									
					     
				}
				
				
	    
	     
	    // Both branches finish the screen; the child count only changes what is logged, though
	    // parseInt still runs on TotalChild when it is non-null.
	    exitBtn = (ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
	   		
	        	 public void onClick(View v) {
	          	 
	        		 
	        		 if(TotalChild!=null && (Integer.parseInt(TotalChild))<2)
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
		
		
		
		
			logoutBtn=(ImageView)findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				Parentchild.this);

			alertDialogBuilder.setMessage(R.string.logouttext);
			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					
					System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
				
					// Result 200 is the same code onActivityResult forwards from the timetable
					// screen, so the caller sees one signal for a logout at either level.
					setResult(200);
				
					
					System.out.println("loginStatus LOGOUT if"+loginStatus);	
					System.out.println("Inside login loginStatus"+loginStatus);
	    	 		SharedPreferences sp;
	 				sp=getSharedPreferences ("Login",MODE_PRIVATE);
	 					
	 				// A local Ed that shadows the static Ed field; this one edits the "Login"
	 				// file, not the transalert cache.
	 				SharedPreferences.Editor Ed=sp.edit();//use for put values
	 					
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
	 					
	 				// On commit, Android applies clear() before the puts of the same editor, so
	 				// every key in the Login file ends up removed, including those just set to
	 				// null; the transalert cache is left as it is.
	 				Ed.clear();
						Ed.commit();//statement use for update details of authentication
						//empty variable
					
						Home.pass1 = null;
					
					System.out.println("before finish"+Home.usr1);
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

				}
				
			);
		
		
		
	}
	
	 /**
	  * Runs on the worker thread started in onCreate. Builds a ParentChildDetails request for a
	  * .NET-style service (SOAP 1.1, dotNet = true), reads the response as a list of child records
	  * and sizes the four arrays to the record count, so a response with zero records gives empty
	  * arrays and no buttons. Any exception, from the network or from a missing property, ends in
	  * a dialog on the UI thread that closes the screen.
	  */
	 public void getchild(String UserId){
		
			
		  //Create request 
		  SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		  NAMESPACE = "http://tempuri.org/";
		  METHOD_NAME = "ParentChildDetails";
	 	  URL = "http://m.school-portal.example/webservice/WebService_TimeTable.asmx";
		   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		   //Property which holds input parameters
		   request.addProperty("UserId",name);
		   System.out.println("UserId="+UserId);
		
		   //Create envelope
		   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( 
		     SoapEnvelope.VER11);
		   envelope.setOutputSoapObject(request);
		   envelope.dotNet = true;
		
		   System.out.println("Before try inside getchild");
		   try {
		   //Invoke web service
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    
		    System.out.println("Before SOAP_ACTION");
		    androidHttpTransport.call(SOAP_ACTION, envelope);
		    System.out.println("Before envelope.getResponse");
		    //Get the response
		    SoapObject response = (SoapObject)envelope.getResponse();
		    System.out.println("Before");
		      // Each property of the response is one child record; e.g. two children give count 2,
		      // and the loop below reads indices 0 and 1.
		      int count=response.getPropertyCount();
		      System.out.println("count"+count);
		     
		    
			if(response instanceof SoapObject)
			{
		
		   System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
		   
			}
		
		   
			else
			{
				System.out.println("sahkajshk");
				
				
			}
			StudentCode =new String[count];
			StudentName =new String[count];
			ClaName =new String[count];
			StudentRollNo =new String[count];
		
			for (int i=0;i<count;i++)
			{
				System.out.println("inside map for loop");
				 // Each record is cast to SoapObject and read by field name; a record that is not
				 // a complex element or lacks one of the four fields throws and lands in the catch
				 // below.
				 soapObject=(SoapObject)response.getProperty(i);
				 System.out.println("inside map for loop2");
				 
				 StudentCode[i] =soapObject.getProperty("StudentCode").toString();
				 StudentName[i] =soapObject.getProperty("StudentName").toString();
				 ClaName[i] =soapObject.getProperty("ClassName").toString();
				 StudentRollNo[i] =soapObject.getProperty("StudentRollNo").toString();
				 System.out.println("inside map for loop3");
			}
		
			
		    
		    
		    // createButtons touches views, so it must run on the UI thread; all four arrays are
		    // complete before this post, so the UI thread sees them filled.
		    runOnUiThread(new Runnable() {
		    	public void run() {
		    		createButtons();
		    	}
		    });
		    
		   } catch (Exception e) {
		    	 System.out.println("Exception="+e);
		    	 // The progress dialog is dismissed here as well, since createButtons never runs
		    	 // after a failure.
		    	 runOnUiThread(new Runnable() {
		    		 public void run() {
		    			 pd.dismiss();
		    			 AlertDialog.Builder builder = new AlertDialog.Builder(Parentchild.this);
		    			 builder.setMessage("Unable to connect to server, please contact the school.");
		    			 builder.setCancelable(false)
		    			 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
		 * Adds to the main layout one labelled button per child followed by a blank spacer button,
		 * and rewrites the transalert cache entry for each index so the offline path in onCreate
		 * can rebuild the list. It must run on the UI thread after the four arrays are filled, and
		 * it closes the progress dialog at the end.
		 */
		public void createButtons(){
			
			  sp2= getSharedPreferences("transalert", MODE_PRIVATE);
			  Ed = sp2.edit();
			    
			  LinearLayout linear=(LinearLayout) findViewById(R.id.main);
			  linear.setGravity(Gravity.CENTER);
			  System.out.println("for loop for dynamic button");
			 
			  for(int i =0;i < StudentCode.length;i++)
			  {
				   System.out.println("total child in loop"+StudentCode.length);
				  LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				   
				  final Button btn=new Button(this);
				  // The array index becomes the view id, so findViewById(id_) after addView finds
				  // this button, which then gets the click listener.
				  btn.setId(i);
				  int id_= btn.getId();
				  // Copied into final locals so each click listener keeps its own child's values
				  // instead of reading the arrays later.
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
				  Button b=(Button) findViewById(id_);
				  System.out.println("Button");
				  
				  b.setOnClickListener(new View.OnClickListener() 
				  {

				    public void onClick(View v)
				    {
				    	
				    
				     Intent intent = new Intent(Parentchild.this, ShowTimeTable.class);
				     
				     intent.putExtra("STDrollno", Stdrollno);
				     System.out.println("STDrollno"+Stdrollno);
				     
				     intent.putExtra("STDCode", StdCode);
				     System.out.println("STDCode"+StdCode);
				     
				     intent.putExtra("STDclass", StdClass);
				     System.out.println("STDclass"+StdClass);
				     
				     // Request code 100; onActivityResult looks only at the result code when the
				     // timetable screen returns.
				     startActivityForResult(intent, 100);
				    
				    }
				  });
				  
				  System.out.println("LinearLayout ");
				  
				  LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				  System.out.println("Button");
				  final Button btn2=new Button(this);
				  btn2.setBackgroundResource(R.drawable.blank);
				System.out.println("setBackgroundResource");
				  linear.addView(btn2,params);
				  Button b1=(Button) findViewById(id_);
				  System.out.println("i="+i);
				  
				  	 // Stored per index; if fewer children come back than last time, higher-index
				  	 // entries stay in the file, but onCreate reads only as many as TotalChild
				  	 // says.
				  	 Ed.putString("SC"+i, StudentCode[i]);
					 Ed.putString("SN"+i, StudentName[i]);
					 Ed.putString("CN"+i, ClaName[i]);
					 Ed.putString("SRN"+i, StudentRollNo[i]);
					 
					 // Committed inside the loop, so each child's entries are written before the
					 // next button is built.
					 Ed.commit();
				  
					  
					 System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
					  
					 System.out.println("Parentchild");
					 
			  }
			  pd.dismiss();
		}
		 
		   /**
		    * Result codes 200 and 100 from the timetable screen are passed on to this screen's
		    * caller, and this screen closes too, so the signal travels back down the activity
		    * stack; any other result leaves this screen open.
		    */
		   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			   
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
		 * Back finishes without calling setResult, so the caller receives the default result
		 * rather than 200 or 100.
		 */
		public void onBackPressed()
		   {
			finish();
		 
		   }
}
