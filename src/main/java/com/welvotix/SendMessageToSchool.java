/*
 * Lets a logged-in parent write a message and send it to either the class teacher or the school
 * admin through a SOAP web service. onCreate loads the login details from Home.sp1; when
 * TotalChild is 2 or more, the student's code, roll number, name and class come from the launching
 * intent's extras instead. The radio buttons set strmessagefor, and submit checks the text and the
 * recipient before starting WorkerTask. WorkerTask shows a progress dialog, calls the service off
 * the main thread and reports success or a server error in a dialog. The caller receives result
 * code 100 on exit or a successful send, and 200 on logout.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendMessageToSchool extends Activity{
	
	/**
	 * Static, so these are shared by every instance; email is filled from the "mobilenum"
	 * preference and sent as MobileNo, so it holds the mobile number despite its name.
	 */
	public static String email,mobilenum,name;
	Boolean GCMPageStatus,loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	 static boolean active = false;
	 static String regId;
	/**
	 * Set by WorkerTask.doInBackground from the SOAP response body; the parameter of onPostExecute
	 * has the same name and shadows it there.
	 */
	SoapObject result;
ImageView logoutBtn,exitBtn,submit;
TextView welcomeText,schoolNameText;
EditText messageEdit;
WorkerTask worker;
/**
 * Only StdCode gets an initial empty string here; every other field in this declaration starts as
 * null until onCreate assigns it.
 */
String schoolname,SchId,fName,lName,category,ClassName,WeekStartDay,WeekEnd1,TotalChild,StudentRol,StudName,StdCode = "";
String WeekEnd2,WeekEnd3,StudentRollno;
RadioButton classTeacherBtn,adminBtn;
/**
 * strmessagefor stays null until one of the radio buttons is clicked, and submit refuses to send
 * while it is null or empty.
 */
String strmessagefor,strtext,ClaName,StdClass = "",memberType,mobileNum,firstName,membertype,lastName;
String Stdrollno = "";
AlertDialogManager alert = new AlertDialogManager();
ConnectionDetector cd;
/**
 * Shared by WorkerTask: onPreExecute stores the progress dialog here so that onPostExecute can
 * dismiss it.
 */
ProgressDialog pd;	
	@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	// Android requires requestWindowFeature to be called before setContentView, so these two
	// window calls must stay above the layout inflation.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.messagetoschool);
	
	System.out.println("inside message to school");
	StudentprogressAlert.active = false;
	messageEdit = (EditText)findViewById(R.id.ed_msg);
	
	System.out.println("before imgbtn");
	exitBtn = (ImageView)findViewById(R.id.imageView1);
	exitBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Both branches return result code 100 and close the screen, so the child count only
			// changes which log line is printed.
			if(Integer.parseInt(TotalChild)<2){
				System.out.println("___________________");
				System.out.println("Inside (TotalChild)<2");

				setResult(100);
			    finish();
			}
			else{
				System.out.println("Inside (TotalChild)>2");

				setResult(100);
			    finish();
			}
		}
	});
	System.out.println("after imgbtn");
	
	cd = new ConnectionDetector(getApplicationContext());	
	 // Without a connection, a non-cancelable dialog offers only Ok, which closes the screen; the
	 // whole else branch is skipped, so the radio, logout and submit buttons get no listeners.
	 if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please check your network connection or try again later");
			builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										 finish(); 			
									}
								});			
			builder.show();


        } else {
            // Internet Connection is Present
        	System.out.println("Internet Connected");

                	System.out.println("loginStatus = "+loginStatus);
                	
                	 welcomeText = (TextView)findViewById(R.id.textView1);
                	 schoolNameText = (TextView)findViewById(R.id.textView2);
             		 // Relies on Home.sp1 having been set up before this screen starts; the login
             		 // fields are read only when its stored login flag is true.
             		 loginStatus = Home.sp1.getBoolean("login", false);
             		 if (loginStatus) {
             				firstName = Home.sp1.getString("fName", null);
             				lastName = Home.sp1.getString("lName",null);
             				mobileNum = Home.sp1.getString("mobilenum", null);
             				SchId = Home.sp1.getString("SchId", null);
             				schoolname = Home.sp1.getString("sch", null);
             				name = Home.sp1.getString("usrname", null);
             				// Reads the same "mobilenum" key as mobileNum, so email and mobileNum
             				// hold the same value.
             				email = Home.sp1.getString("mobilenum", null);
             				category = Home.sp1.getString("category", null);
             				ClassName = Home.sp1.getString("ClassName", null);
             				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
             				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
             				TotalChild = Home.sp1.getString("TotalChild", null);
             				System.out.println(TotalChild);
            				StudentRollno = Home.sp1.getString("StudentRollno",null);
            				System.out.println("Roll no is="+StudentRollno);
            				
            			}
            			// For example, a stored TotalChild of "1" takes the class and roll number
            			// from preferences, while "2" or more takes them from the intent. StudName
            			// is assigned only in the second branch, so for a single child the
            			// StudentName property is sent as null.
            			if (Integer.parseInt(TotalChild) < 2) {
            				ClaName = ClassName;
            				StudentRol = StudentRollno;
            			} else {
            				// several children: the selected student's details come with the intent
            				Intent intent = getIntent();
        					// When the account has several children, the starting activity must
        					// supply STDCode, STDrollno, STDName and STDclass as extras.
        					Bundle extras = intent.getExtras();
        					
        					StdCode = extras.getString("STDCode");
        					StudentRol = extras.getString("STDrollno");
        					StudName = extras.getString("STDName");
        					ClaName = extras.getString("STDclass");
            			}
             		System.out.println("schoolname="+schoolname);
            		System.out.println("name+Phone="+name+"/"+email);
            		System.out.println("loginStatus SHOW"+loginStatus);
            			    
                	
                	String  value= "Welcome "+firstName+" "+lastName;
                	welcomeText.setText(value);
                	schoolNameText.setText(schoolname);
                	System.out.println("schoolname="+schoolname);	
                	
                	classTeacherBtn = (RadioButton)findViewById(R.id.rb_ct);
                	adminBtn = (RadioButton)findViewById(R.id.rb_admin);
                	System.out.println("create radio");
                	// Each radio button's click handler checks itself and unchecks the other,
                	// keeping exactly one selected, and sets the MessageFor value that WorkerTask
                	// sends: "Class Teacher" or "Admin".
                	classTeacherBtn.setOnClickListener(new View.OnClickListener() {
                		@Override
                		public void onClick(View v) 
                		{  
                			classTeacherBtn.setChecked(true);
                			adminBtn.setChecked(false);
                			strmessagefor = "Class Teacher";
                			System.out.println("strmessagefor="+strmessagefor);
                			
                		}
                		});
                	
                	adminBtn.setOnClickListener(new View.OnClickListener() {
                		@Override
                		public void onClick(View v) 
                		{ 
                			classTeacherBtn.setChecked(false);
                			adminBtn.setChecked(true);
                			strmessagefor = "Admin";
                			System.out.println("strmessagefor="+strmessagefor);
                		}
                		});
                	
                	logoutBtn = (ImageView)findViewById(R.id.imageView2);	
                	logoutBtn.setOnClickListener(new View.OnClickListener() {
                		@Override
                		public void onClick(View v) 
                		{  
                			// Logout asks for confirmation first; Cancel only dismisses the dialog
                			// and leaves the session untouched.
                			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageToSchool.this);
                	 		alertDialogBuilder.setMessage(R.string.logouttext);
                		 
                	 		alertDialogBuilder
                	 			.setCancelable(false)		 
                	 			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                	 				 		public void onClick(DialogInterface dialog, int id) {
                	 							
                	 							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
                	 							
                	 								// Result code 200 tells the caller that a logout
                	 								// happened; onActivityResult below passes the same
                	 								// code up the chain of screens.
                	 								setResult(200);
                	 							
                	 							System.out.println("loginStatus LOGOUT if"+loginStatus);
                	 							
                	 							System.out.println("Inside login loginStatus"+loginStatus);
                	 							
                	 									// On commit, SharedPreferences applies clear()
                	 									// before the queued puts, and a null put removes its
                	 									// key, so the "Login" file ends up holding only
                	 									// login=false.
                	 									SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                	 			                   		  SharedPreferences.Editor Ed=sp.edit();
                	 			                      		    Ed.putString("pwd", null);
                	 			                   		        Ed.putString("usrname",null);
                	 			                   		        Ed.putString("sch",null);
                	 			                   		        Ed.putBoolean("login", false);
                	 			                   		        Ed.putString("fName", null);
                	 			                   		        Ed.putString("lName", null);
                	 			                   		        Ed.putString("mobilenum", null);
                	 			                   		  		Ed.putString("category",null);
                	 			                   		  		Ed.putString("ClassName",null);
                	 			                   		  		Ed.putString("WeekStartDay", null);
                	 			                   		  		Ed.putString("WeekEnd1",null);
                	 			                   		  		Ed.putString("WeekEnd2",null);
                	 			                   		  		Ed.putString("WeekEnd3",null);
                	 			                   		  		Ed.putString("TotalChild",null);
                	 			                   		  		Ed.putString("StudentRollno",null);
                	 			                   		  		Ed.putString("feebillstatus", null);
                	 			                   		  		Ed.putString("StudentCode", null);
                	 			                   		  		Ed.putString("classteacherStatus", null);
                	 			                   		  		Ed.clear();
                	 			                   		   	Ed.commit();// commit changes
                	 			                   		   	
                	 			                   		 // Also drops the static password copy kept on Home,
                	 			                   		 // so the in-memory session is cleared along with the
                	 			                   		 // stored one.
                	 			                   		 Home.pass1 = null;
                	 			                   		 
                	 			                   	System.out.println("before finish"+Home.usr1);
                	 			                   finish();
                	 			                   
                	 						}
                	 				})
                	 				
                         
                	 			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                	 						public void onClick(DialogInterface dialog, int id) {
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
                	
                	submit = (ImageView)findViewById(R.id.but_sub);
                	submit.setOnClickListener(new View.OnClickListener() {
                		
                		@Override
                		public void onClick(View v) 
                		{  
                			System.out.println("submit button click");
                			strtext = messageEdit.getText().toString();  	
                			System.out.println("checking if");
                			
                			
                			// Checks run in order: empty text is reported first, and a missing
                			// recipient is reported only once text is present. Both alerts close
                			// without doing anything else, so the typed input is kept. There is no
                			// trimming, so a message of only spaces passes and is sent.
                			if(strtext.equals("") || strmessagefor == null || strmessagefor.equals("")){
                		    	if(strtext.equals("")){
                					System.out.println("Inside ifelse Worker");
                					AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
                					builder.setIcon(R.drawable.errorred);
                					builder.setTitle("Invalid Input");		
                					builder.setMessage("Please fill the text");
                					builder.setCancelable(false)
                								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                										public void onClick(DialogInterface dialog,int which) {
                											
                										}
                									});			
                					builder.show();
                				}
                		    	
                		    	else if(strmessagefor == null || strmessagefor.equals("")){
                		    		System.out.println("Inside ifelse Worker");
                					AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
                					builder.setIcon(R.drawable.errorred);
                					builder.setTitle("Invalid Input");		
                					builder.setMessage("Please mark whom you want to send message");
                					builder.setCancelable(false)
                								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                										public void onClick(DialogInterface dialog,int which) {
                											
                										}
                									});			
                					builder.show();
                				}
                		    	
                			}
                			else{
            					// A fresh WorkerTask is created on every valid submit because an
            					// AsyncTask instance may be executed only once. No parameters are
            					// passed, since doInBackground reads the activity fields directly.
            					worker = new WorkerTask();
                   				worker.execute();
                					
                			}
                			}
                	
                	});
                
                	
            }
	}
	
				/**
				 * A 200 (logout) or 100 result from an activity started from this screen is handed
				 * to this screen's caller and this screen closes; any other code leaves it open.
				 */
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	                if (resultCode == 200) {
	                    setResult(200);
	                    finish();
	                }   
	                if (resultCode == 100) {
	                    setResult(100);
	                    finish();
	                }
				}
				
				@Override
				public void onBackPressed()
				{
					
					// Closes without calling setResult, so unless a code was set earlier the
					// caller receives the default canceled result.
					finish();

				}
				
				@Override
				protected void onDestroy() {
					// Clears the static flag so that other code can tell this screen is no longer
					// alive.
					active = false;
					super.onDestroy();
				
				}
				
				/**
				 * authenticated starts as "true" and is replaced either by the server's first
				 * response property or by the "exception" marker; onPostExecute decides which
				 * dialog to show from that value.
				 */
				private class WorkerTask extends AsyncTask<String, Void, String> {
					String authenticated = "true";
					int count = 0;
					String exceptiontext;
					private String NAMESPACE;  
					 private String URL;  
					 private String SOAP_ACTION;  
					   private String METHOD_NAME;  
					SoapObject soapObject;
					
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					
					@Override
			        protected void onPreExecute() {
			            // The progress dialog is indeterminate and not cancelable, so the user
			            // cannot interact until onPostExecute dismisses it.
			            pd = ProgressDialog.show(SendMessageToSchool.this, "", "Loading...", true,false);
			        }
					
					 @Override  
				        protected String doInBackground(String... params) {  
					 
					 	SOAP_ACTION = "http://tempuri.org/MessageToSchool";
						NAMESPACE = "http://tempuri.org/";
						METHOD_NAME ="MessageToSchool";
						
						 URL = "https://m.schoolportal.example/webservice/webservice_timetable.asmx";
					     // Both Id and SchoolId carry SchId, and ClassName and RollNO use ClaName
					     // and StudentRol, chosen in onCreate from either preferences or intent
					     // extras.
					     SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
					     request.addProperty("Id", SchId); 
					     request.addProperty("SchoolId", SchId);
					     request.addProperty("ClassName", ClaName);
					     request.addProperty("SchoolNames",schoolname); 
					     request.addProperty("MobileNo", email);
					     request.addProperty("MessageText", strtext);
					     request.addProperty("RollNO",StudentRol);
						 request.addProperty("StudentName", StudName);
						 request.addProperty("MessageFor",strmessagefor);
					     // This log line prints ClassName and StudentRollno from preferences, not
					     // the sent ClaName and StudentRol, so in the multi-child case the logged
					     // values can differ from the request.
					     System.out.println("Id="+SchId+"SchoolId="+SchId+"SchoolNames="+schoolname+"ClassName="+ClassName+"MobileNo="+email+"MessageText="+strtext+"RollNO="+StudentRollno+"MessageFor="+strmessagefor+"StudName="+StudName);
					     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
					     // Makes ksoap2 serialize the request in the form ASP.NET .asmx services
					     // expect.
					     envelope.dotNet = true;  
					     envelope.setOutputSoapObject(request); 
					     System.out.println("Before try");
					    
					try{  
					        //send request  
					        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
					        System.out.println("After HttpTransportSE");
					        androidHttpTransport.call(SOAP_ACTION, envelope);  
					        System.out.println("After HttpTransportSE");
					        // Any failure from here on, including a response body that cannot be
					        // cast to SoapObject, is handled by the catch below.
					        result = (SoapObject) envelope.bodyIn;  
					        System.out.println("After HttpTransportSE");
					        // The first property of the response is the status text that
					        // onPostExecute compares against the exact success string.
					        authenticated = result.getProperty(0).toString();//here i am getting the response and parsing it
					        
					        System.out.println("authenticated="+authenticated);
					        
					     } catch (Exception e) {
							// Every kind of failure collapses into the single "exception" marker;
							// the detail in exceptiontext is only printed to the log.
							authenticated = "exception";
							exceptiontext = "Exeption in Registration"+e.toString();	
							
						}  
						// The same value is also kept in the authenticated field, and
						// onPostExecute reads the field rather than its parameter.
						return authenticated;
				        
				        }
					
					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						System.out.println("onPostExecute");
						// After a server error the screen stays open with the message intact, so
						// the user can press submit again.
						if(authenticated.equals("exception")){
							
							System.out.println(exceptiontext);
							
							AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
								builder.setIcon(R.drawable.errorred);
								builder.setTitle("Server Error");		
								builder.setMessage("Unable to connect to server, please contact the school.");
								builder.setCancelable(false)
											.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {
														
													}
												});			
								builder.show();
							
						}
						System.out.println("After exception");
							// Success requires an exact match with this reply text. Any other
							// server reply dismisses the progress dialog and shows nothing. On a
							// match, Ok returns 100 and closes the screen.
							if(authenticated.equals("Record Inserted Successfully.......!")){
									System.out.println("inside Record Inserted Successfully");
									AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
									builder.setIcon(R.drawable.done);
									builder.setMessage("Message sent successfully");
									builder.setCancelable(false)
												.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) {
															setResult(100);
															finish();
														}
													});			
									builder.show();
								
							}

							System.out.println("After Record Inserted");
					}
					
				}
				
			}
