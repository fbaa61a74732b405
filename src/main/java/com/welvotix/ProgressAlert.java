/*
 * Lets a signed-in user pick class sections, or a single student, and opens the matching progress
 * screen. onCreate first checks connectivity. It then loads the user's name, school and id, either
 * from the stored login values in Home.sp1 or from the launching intent. Choosing a radio button
 * starts WorkerTasksection, which fetches the user's class sections over SOAP and fills the shared
 * SectionName and SectionId arrays that drive the list and both ways of moving on. Result code 200
 * means close: the exit and logout buttons set it, and onActivityResult passes it on when a child
 * screen returns it.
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
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProgressAlert extends Activity {
	
/**
 * Static, so they keep their values outside this instance; email is filled from the mobile-number
 * value, not from an address.
 */
public static String email;
public static String name;

public static String mobilenum;
ImageView  logoutBtn;
AlertDialogManager alert = new AlertDialogManager();
ConnectionDetector cd;
WebView mWebView;
ProgressDialog show;
ProgressDialog show2;
int totalNews=0;
int firstIndex=1;
int lastIndex=15;
ListView listView;
boolean isChecked;
RadioButton sec,stu;
TextView welcomeText,schoolNameText;
ImageView getResult,exitBtn;
ProgressDialog pd;
Handler handler;
ArrayAdapter <String> adapter;
Handler handler1;
WorkerTasksection workersection;
/**
 * Holds either "Section" or "Student", set by the radio buttons before WorkerTasksection runs;
 * onPostExecute reads it to choose between a multi-choice and a single-choice list.
 */
String Flagbtn;
private static String SOAP_ACTION;
private static String METHOD_NAME;
private static String NAMESPACE;
private static String URL;
SoapObject soapObject;

String SchId;
String mobileNum,memberType;
String firstName,lastName;
static String regId; 
String usr1;
CheckBox chk;
/**
 * Parallel arrays rebuilt by each WorkerTasksection run: index i of SectionName is the label shown
 * at list position i and SectionId holds its id, so one adapter position indexes both.
 */
String[] SectionName,SectionId;
AsyncTask<Void, Void, Void> mRegisterTask;
Boolean loginStatus;
/**
 * Shared by every instance of this class; onStart sets it, and onStop and onDestroy clear it.
 */
static boolean active = false; 
Boolean GCMPageStatus; 
String lName,fName,category;
String membertype,schoolname;
String ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.progresslayout);
		System.out.println("Inside Progress Alert");
		System.out.println("before imgbtn");
		// Exit finishes with result 200, the same code onActivityResult treats as a request to
		// close.
		exitBtn =  (ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(200);
				ProgressAlert.this.finish();
			}
		});
		
       
        cd = new ConnectionDetector(getApplicationContext());
		// With no connection the screen only shows a non-cancelable dialog whose Ok finishes the
		// activity, and none of the views below are wired up.
		if(!cd.isConnectingToInternet())
		{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ProgressAlert.this);
			builder1.setIcon(R.drawable.errorred);
			builder1.setTitle("Internet Connection Error");
			builder1.setMessage("Please check your network connection or try again later");
			builder1.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				
	                      public void onClick(DialogInterface dialog,int which) {
	 
	                              finish();
	                             
	                      }
	                      });
	              
			  
			AlertDialog alert = builder1.create();
			  
	                alert.show();
		      
		   }
		else
		{
			System.out.println("Internet Connected");
			System.out.println("loginStatus = "+loginStatus);
			welcomeText = (TextView)findViewById(R.id.textView1);
			schoolNameText = (TextView)findViewById(R.id.textView2);
			
			 // Stored login data wins. Intent extras are read only when the login flag is false,
			 // and they use different keys (firstname, lastname, mobile) from the stored ones.
			 loginStatus=Home.sp1.getBoolean("login", false);
			 if(loginStatus)
			 {
				 usr1=Home.sp1.getString("usrname",null);	
				 System.out.println("USER NAME IS="+usr1);
				 firstName=Home.sp1.getString("fName",null);
				 lastName=Home.sp1.getString("lName",null);
				 mobileNum=Home.sp1.getString("mobilenum",null);
				 
				 SchId=Home.sp1.getString("SchId",null);
				 schoolname=Home.sp1.getString("sch",null);
				 name=Home.sp1.getString("fName",null);
				 email=Home.sp1.getString("mobilenum",null);
				 category=Home.sp1.getString("category",null);
				 ClassName=Home.sp1.getString("ClassName",null);
				 WeekStartDay=Home.sp1.getString("WeekStartDay",null);
				 WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			}
			 else if (getIntent().getExtras() != null)
			 {
				 Bundle extras=getIntent().getExtras();
				 usr1=extras.getString("usrname");
				 firstName=extras.getString("firstname");
				 lastName=extras.getString("lastname");
				 mobileNum=extras.getString("mobile");
				 SchId=extras.getString("SchId");
				 schoolname=extras.getString("sch");
				 name=extras.getString("firstname");
				 email=extras.getString("mobile");
			 }		
			 
			 System.out.println("schoolname="+schoolname);
			 System.out.println("loginStatus SHOW"+loginStatus);
			 String value="Welcome "+firstName+" "+lastName;
			 System.out.println("firstName"+firstName+"lastName"+lastName);
			
			welcomeText.setText(value);
			schoolNameText.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			sec = (RadioButton)findViewById(R.id.rb_section);
			stu = (RadioButton)findViewById(R.id.rb_student);
			
			getResult = (ImageView)findViewById(R.id.but_sub);
			 // The submit button is only needed in section mode, where several rows are picked
			 // before moving on; student mode moves on as soon as a row is tapped.
			 getResult.setVisibility(View.INVISIBLE);
			
			sec.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					sec.setChecked(true);
					stu.setChecked(false);
					Flagbtn="Section";
					System.out.println("select"+Flagbtn);
					// A new task is made on each click because an AsyncTask instance can run only
					// once; both modes fetch the same section list and differ only in how
					// onPostExecute shows it.
					workersection = new WorkerTasksection();	
					workersection.execute(usr1);
					
					getResult.setVisibility(View.VISIBLE);
				}
			});
			   
			stu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sec.setChecked(false);
					stu.setChecked(true);
					Flagbtn="Student";
					System.out.println("select"+Flagbtn);
					
					workersection = new WorkerTasksection();
					
					workersection.execute(usr1);
				
					
					getResult.setVisibility(View.INVISIBLE);
				}
			});
			
			
			
			/** Code Related to Logout **/
			logoutBtn=(ImageView) findViewById(R.id.imageView2);
			logoutBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
				 final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ProgressAlert.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								
								System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								System.out.println("Inside login loginStatus"+loginStatus);
								// When it commits, the editor applies clear() before the queued
								// puts, and putString with null removes a key, so the file ends
								// with login stored as false and every other key gone.
								SharedPreferences sp=getSharedPreferences("Login", MODE_PRIVATE);
								final SharedPreferences.Editor Ed=sp.edit();
								Ed.putString("pwd",null);
								Ed.putString("usrname",null);
								Ed.putString("sch",null);
								Ed.putBoolean("login",false);
								Ed.putString("fName",null);
								Ed.putString("lName",null);
								Ed.putString("mobilenum",null);
								Ed.putString("category",null);
								Ed.putString("ClassName",null);
								Ed.putString("WeekStartDay",null);
								Ed.putString("WeekEnd1",null);
								Ed.putString("WeekEnd2",null);
								Ed.putString("WeekEnd3",null);
								Ed.putString("TotalChild",null);
								Ed.putString("StudentRollno",null);
								Ed.putString("feebillstatus",null);
								Ed.putString("StudentCode",null);
								Ed.putString("classteacherStatus",null);
								Ed.clear();
								Ed.commit();
								Home.pass1=null;
								
								System.out.println("before finish"+Home.usr1);
								ProgressAlert.this.finish();
								
							}
							})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

					
				}
			});
			getResult.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					int i,position = 0;
					// listView stays null until a section list has loaded, so an early tap sees an
					// empty selection and gets the prompt below.
					SparseBooleanArray checked = listView == null ? new SparseBooleanArray() : listView.getCheckedItemPositions();
					ArrayList<String> selectedItems = new ArrayList<String>();
					ArrayList<String> selectedItemsid = new ArrayList<String>();
				
					
					// getCheckedItemPositions can keep entries with value false for rows that were
					// unchecked, so the test needs at least one true value; that guarantees
					// outputStrArrid[0] exists below.
					if(checked.size()!=0 && checked.indexOfValue(true) >= 0)
					{
						for (i = 0; i < checked.size(); i++) {
							 // keyAt gives the list position, which indexes both the adapter and
							 // SectionId.
							 position = checked.keyAt(i);
							
							if (checked.valueAt(i))
							{   
								
								selectedItems.add(adapter.getItem(position));
								selectedItemsid.add(SectionId[position]);
								}
						}
						String[] outputStrArr = new String[selectedItems.size()];
						String[] outputStrArrid = new String[selectedItems.size()];
					
						for (i = 0; i < selectedItems.size(); i++) {
								
							outputStrArr[i] = selectedItems.get(i);
							
							System.out.println("adapter.getItem(position)="+position);
							outputStrArrid[i] = selectedItemsid.get(i);
							System.out.println("outputStrArrid["+i+"]"+outputStrArrid[i]);
							System.out.println("outputStrArr["+i+"] "+outputStrArr[i]);
												
						}
						
						// Joins ids and names with commas in list order; for example, checked
						// positions 0 and 2 with names 5A and 5C and ids 11 and 13 give STUid
						// 11,13 and STUname 5A,5C.
						String sectionall=outputStrArrid[0];
						String Nameall=outputStrArr[0];
						
						for (i = 1; i < outputStrArrid.length; i++) 
						{
							sectionall=sectionall+","+outputStrArrid[i];
							Nameall=Nameall+","+outputStrArr[i];
							System.out.println("outputStrArrid"+outputStrArrid.length);
							System.out.println("sectionall"+sectionall);
							System.out.println("Nameall"+Nameall);
							
						}
						
						
						
						Intent intent = new Intent(ProgressAlert.this, ProgressMessage.class);
						intent.putExtra("STUid", sectionall);
						intent.putExtra("STUname", Nameall);
						intent.putExtra("PageFlag", "Section");
						System.out.println("STUid"+sectionall);
						
							// Request code 100 is not checked on return; only result code 200
							// matters in onActivityResult.
							startActivityForResult(intent, 100);
								
				 }	
					else
					{
						System.out.println("getCheckedItemPositions()");
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressAlert.this);
						builder.setMessage("Please select the name of student.");
						builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog,int which) 
						  {
		                              
		                      }
		                      });
		              
						  
						AlertDialog alert = builder.create();
						  
				                alert.show();
					}
					
				}
			});
		}
			

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that finishes with 200 makes this screen finish with 200 too, so the code passes
		// up through every screen that handles it the same way.
		if (resultCode == 200) {
			setResult(200);
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives the default canceled result
		// rather than 200.
		finish();
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	// Only one instance is kept: a second start closes this activity.
	@Override
	public void onStart() {
		super.onStart();
		// onStop clears the flag, so finding it set here means another instance started and has
		// not stopped; this one then clears it and closes.
		if (active) {
			active = false;
			finish();
		} else {
			active = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * Fetches the user's class sections on a background thread, then shows them in the list in the
	 * shape chosen by Flagbtn.
	 */
	private class WorkerTasksection extends AsyncTask<String,Void,String>
	{
			@Override
		  protected void onPreExecute() {
			  
		   // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
		   pd = ProgressDialog.show(ProgressAlert.this, "", "Loading...", true, false);
		  
		  }
		   String name;
		  String authenticated;String exceptiontext;
		  int count=0;
		  /**
		   * Only slot 0 is used: it holds the Class text of the last row read, which onPostExecute
		   * compares to "Blank".
		   */
		  String[] BlankTest = new String[5];
		  ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		  HashMap<String, String> map = new HashMap<String, String>();
		  
		  protected String doInBackground(String... params1) 
		  {
				// The String parameters are ignored; the request's UserId comes from the usr1
				// field.
				SOAP_ACTION="http://tempuri.org/StudentClassDetails";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="StudentClassDetails";
				URL = "http://m.school-portal.example/webservice/webservice_timetable.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				System.out.println("\n UserId="+usr1);
				request.addProperty("UserId", usr1);
				
						
					final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					
					// dotNet makes ksoap2 encode the request the way a .NET ASMX service expects.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
						
				   System.out.println("Before try");
					
			
		  	  try {
		  		final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		  		System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				
				// Each child of the response is one section with Class and SectionId properties.
				// Both arrays are sized to the child count, so zero children give empty arrays and
				// an empty list.
				count=response.getPropertyCount();
				SectionId = new String[count];
				SectionName = new String[count];
				System.out.println("count"+count);
				if (!(response instanceof SoapObject)) 
				{
					System.out.println("sahkajshk");
				} 
				else
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				

				System.out.println("Before HashMap");
				
				for (int i = 0; i < count; i++) 
				{
					soapObject = (SoapObject) response.getProperty(i);
					SectionName[i]=soapObject.getProperty("Class").toString();
					SectionId[i]=soapObject.getProperty("SectionId").toString();
					BlankTest[0]=soapObject.getProperty("Class").toString();

					
				}
				
				
							
			} 
		  	  
		  	catch (Exception e) 
		  	{
		  		// Any failure lands here, from the network call to a missing property or a bad
		  		// cast. On success authenticated stays null, which onPostExecute treats as the
		  		// normal path.
		  		authenticated="exception";
		  		System.out.println("BlankTest=="+BlankTest[0]);
		  		exceptiontext="Exeption in Show SMS "+e.toString();
		  		
		  	} 
		  	  
		  	 
		  	  return authenticated;
			
				
		  }        
		  @Override       
		  protected void onPostExecute(String result) {
			  		
			  
			  pd.dismiss();
			  // A reply whose last Class is the text Blank means the user has no sections;
			  // pressing Ok on that dialog closes the screen.
			  if("Blank".equals(BlankTest[0]))
				  {
				  	System.out.println("inside Blank");
				  	System.out.println(count);
				  	System.out.println("No Class found");
				  	AlertDialog.Builder builder = new AlertDialog.Builder(ProgressAlert.this);
					builder.setMessage("No class section define");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		                      public void onClick(DialogInterface dialog,int which) {
		                    		ProgressAlert.this.finish();
		                      }
		                      });
		              
					AlertDialog alert = builder.create();
			                alert.show();
				  }	
			  if(authenticated=="exception")
			  {
				  System.out.println(exceptiontext);
					android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(ProgressAlert.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
							"Unable to connect to server, please contact the school.").setCancelable(false)
							.setPositiveButton("Ok", listener);

					AlertDialog alert = builder.create();

					alert.show();
					
				 }
			  else {
					// Section mode: multi-choice rows whose checked positions the submit button
					// reads.
					if (Flagbtn.equals("Section")) 
					{
						listView = (ListView) findViewById(R.id.mylist);
						 adapter=new ArrayAdapter<String>(ProgressAlert.this, android.R.layout.simple_list_item_multiple_choice , SectionName);
						 listView.setAdapter(adapter);
						 listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						 listView.setAdapter(adapter);
						
					}
					else if (Flagbtn.equals("Student"))

					{
						listView = (ListView) findViewById(R.id.mylist);
						 // Student mode: single-choice rows, and a tap opens the student screen at
						 // once.
						 adapter=new ArrayAdapter<String>(ProgressAlert.this, android.R.layout.select_dialog_singlechoice , SectionName);
						 listView.setAdapter(adapter);
						 listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						 listView.setAdapter(adapter);
						 
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								  // ArrayAdapter uses the position as the item id, so ind equals
								  // the tapped position and indexes both parallel arrays.
								  long value = parent.getItemIdAtPosition(position);
								  System.out.println("value="+value);
								  int ind=Integer.parseInt(String.valueOf(value));
								 
									System.out.println("SectionName="+SectionName[ind]);
									System.out.println("SectionId="+SectionId[ind]);
								    Intent intent = new Intent(ProgressAlert.this, StudentprogressAlert.class);
								    intent.putExtra("STUNAME", SectionName[ind]);
									 intent.putExtra("STUID", SectionId[ind]);
									 startActivityForResult(intent, 100);

								  }
								}); 
						
					}

				}
			}}
}
