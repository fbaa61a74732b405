/*
 * Lists the signed-in user's pending assignments. It shows rows cached in the local assignment
 * database right away, then refreshes them from a SOAP web service in the background. onCreate
 * reads the saved login from Home.sp1 and works out the student code and class from the login
 * category, or from intent extras when a parent has several children. It then starts WorkerTask
 * for students and parents, or WorkerTaskFaculty for faculty. Each worker fills a row list and a
 * FilePath array with matching indices, binds them to the ListView and rewrites the cache. Tapping
 * a row's icon runs DownloadFileFromURL, which saves that row's file under the external Download
 * folder.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Assignment extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog pd;
	TextView head,welcomeText,schoolNameText;
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject soapObject;
	WebView mWebView;
	ProgressDialog show,show2;
	ImageView exitBtn;
	WorkerTask worker;
	WorkerTaskFaculty workerFaculty;
	ImageView download,logoutBtn;
	private Handler myHandler = new Handler();
	private List<String> data;
	/**
	 * Login values copied out of Home.sp1 in onCreate. They stay null when the stored "login" flag
	 * is false.
	 */
	String SchId,code,filepath_ID,firstName,lastName,mobileNum,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,StudentRollno,Studentid,
	StudentCode;
	ConnectionDetector cd;
	Boolean loginStatus;
	SoapObject result;
    int totalNews=0,firstIndex=1,lastIndex=15;
    /**
     * Server file paths that line up with the rows of the last worker's list: FilePath[i] belongs
     * to row i, so a tap on row p downloads FilePath[p]. Each worker allocates a new array of its
     * response's child count.
     */
    String[] FilePath;
	static String regId;
	private ProgressBar progressBar;
	private static int myProgress;
	/**
	 * Replaced on every onCreate. It holds the cached rows shown before, or instead of, a server
	 * refresh.
	 */
	static MyassignmemtDatabase assignmentdb;
	ListAdapter adapter; 
	String schoolname,category,fName,lName,memberType,usr1,membertype,ClassName,TotalChild,StuCode,stdclass;
	/**
	 * StudentC is the student code sent to the student service and stored as the code column of
	 * every cached row.
	 */
	public static String StudentC,name,email,mobilenum;
	/**
	 * Service settings shared by both workers. Whichever worker runs assigns all four just before
	 * building its request.
	 */
	private static String URL,METHOD_NAME, SOAP_ACTION, NAMESPACE;
	Boolean GCMPageStatus;
	
	/**
	 * Dialog id passed to showDialog and dismissDialog, which routes it to the download progress
	 * dialog in onCreateDialog.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * Shared by every instance of this screen. It is set true in onStart and cleared in onStop and
	 * onDestroy; onStart uses it to close an instance that starts while another is still visible.
	 */
	static boolean active=false;
	// Progress Dialog
	private ProgressDialog pDialog;
	/**
	 * File name for the next download, taken from the last path segment of filepath_ID.
	 * DownloadFileFromURL reads this field when it runs.
	 */
	String fileshow;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {	
	   super.onCreate(savedInstanceState);
       // requestWindowFeature must come before setContentView, otherwise the platform throws once
       // content has been added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.assignmentlayout);
       System.out.println("Inside SHOWassigment");
       
       
       
       exitBtn =(ImageView) findViewById(R.id.imageView1);
		// add Exit button listner to close the screen
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This listener only runs after onCreate has loaded TotalChild from preferences.
				// With one child the screen just closes; with two or more it returns result code
				// 100 to the launching activity.
				if (Integer.parseInt(TotalChild)<2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else {
					System.out.println("Inside (TotalChild)>2");
					 setResult(100);
					finish();			
				}
				
				
			}
		});
		
		System.out.println("after imgbtn");
		
		
		cd=new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		
		 System.out.println("loginStatus = "+loginStatus);
		 
		 welcomeText=(TextView) findViewById(R.id.textView1); //To print Name
		 schoolNameText=(TextView) findViewById(R.id.textView2); //To print School Name
		 head=(TextView) findViewById(R.id.head_time);
			// Read the stored login details
			
			loginStatus = Home.sp1.getBoolean("login", false);
			if(loginStatus){
				usr1 = Home.sp1.getString("usrname",null);
				System.out.println("USER NAME IS="+usr1);
				firstName=Home.sp1.getString("fName", null);//Getting Name (First Name ) 
				lastName=Home.sp1.getString("lName", null);//Getting Name (Last Name ) 
				mobileNum=Home.sp1.getString("mobilenum", null);//Getting Mobile Number 
				SchId=Home.sp1.getString("SchId", null);		//Getting School ID
				schoolname = Home.sp1.getString("sch",null);	//Getting School Name
				StudentRollno=Home.sp1.getString("StudentRollno", null); //Getting Student RollNo
				System.out.println("RollNo="+StudentRollno);
				
				
				name = Home.sp1.getString("fName",null); // Getting First Name.
				email = Home.sp1.getString("mobilenum",null);	// Getting Mobile No.
				category = Home.sp1.getString("category",null);		//STUDENT,FACULTY , PARENT
				ClassName=Home.sp1.getString("ClassName", null);   //STUDENT CLASS
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				// TotalChild is a numeric string; it is later parsed to choose between a single
				// child and the child chosen on a previous screen.
				TotalChild=Home.sp1.getString("TotalChild", null);//FOR PARENT LOGIN  
				System.out.println(TotalChild);
				StudentCode=Home.sp1.getString("StudentCode", null);
				System.out.println("StudentCode"+StudentCode);
				Studentid=Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is="+Studentid);
			}
			
			// Picks the code and class to query. Student uses StudentCode and ClassName. Parent
			// with fewer than 2 children uses Studentid. Parent with, say, TotalChild "3" takes
			// "STDclass" and "STDCode" from the launching intent. Any other category, such as
			// Faculty, uses StudentCode and leaves stdclass unset.
			if (category.equals("Student")) {
				StudentC=StudentCode;
				stdclass=ClassName;
			} else if (category.equals("Parent")) {
					if (Integer.parseInt(TotalChild)<2) {
						StudentC=Studentid;
						stdclass=ClassName;
					} 
					else {
						Intent intent = getIntent();
						Bundle extras = intent.getExtras();
						if (extras != null) {
							stdclass = extras.getString("STDclass");
							StudentC = extras.getString("STDCode");
						}
					}
				} else {
					StudentC =StudentCode;
				}
			
			// Opened before either branch below, because both the offline view and the refresh
			// read or rewrite the cached rows.
			assignmentdb = new MyassignmemtDatabase(getApplicationContext());
			 
			 System.out.println("schoolname="+schoolname);
			 System.out.println("schoolname="+schoolname);
			 System.out.println("usrname="+name);
	
				System.out.println("loginStatus SHOW"+loginStatus);
				
					String Welcome1="Welcome "+ firstName +" "+lastName;
					welcomeText.setText(Welcome1);
					schoolNameText.setText(schoolname);
					System.out.println("schoolname="+schoolname);
					
					
					// Offline path: only cached rows can be shown, and nothing is fetched.
					if (!cd.isConnectingToInternet()) 
					{
						Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
						ListView list = (ListView) findViewById(R.id.mylist);
						ArrayList<HashMap<String, String>> mylist;
						System.out.println("internet issssssssssssssss not connected");
						// selectASSIGNMENT returns the cached rows as maps with the same "train",
						// "from", "to", "the" keys the workers produce, so one row layout serves
						// both.
						mylist = assignmentdb.selectASSIGNMENT();
						String listtime = assignmentdb.SelectTIME();
						System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
						// With no cache and no connection there is nothing to show. The
						// non-cancelable dialog closes the screen when Ok is pressed.
						if (mylist.size() == 0) {
							
							head.setText("Internet is not connected");
							System.out.println("mylist.size()()()()()="+mylist.size());
							AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);
							builder.setMessage("Please check your internet connection.");
							builder.setCancelable(false).setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											Assignment.this.finish();
										}
									});
							builder.show();
					} else {
					// The header shows the date string the cache was last written with, as
					// returned by SelectTIME.
					head.setText("Last Update " + listtime);
					SimpleAdapter mSchedule = new SimpleAdapter(Assignment.this,
							mylist, R.layout.assignmentlist, new String[] { "train", "from", "to", "the" }, new int[] {R.id.column2,
									R.id.column3, R.id.column4,R.id.rpl}) {
						
						// getView is overridden only to hook a click listener onto each row's rpl
						// image. While offline that listener only repeats the connection warning.
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							download = (ImageView) v.findViewById(R.id.rpl);
							System.out.println("inside download");
							  download.setOnClickListener(new View.OnClickListener() {
									  
									  @Override
									  public void onClick(View v) {
										  Toast.makeText(Assignment.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
									  }
								  });
	   
							return v;
						}
					};
					list.setAdapter(mSchedule);
					}
				} 
					else 
					{
						// Online path: show the cache at once if there is one, then always start a
						// refresh, whose onPostExecute replaces the adapter.
						ListView list = (ListView) findViewById(R.id.mylist);
						ArrayList<HashMap<String, String>> mylist;
						System.out.println("internet issssssssssssssss not connected");
						mylist = assignmentdb.selectASSIGNMENT();
						String listtime = assignmentdb.SelectTIME();
						System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
						if (mylist.size() > 0) 
						{
							head.setText("Last Update " + listtime);
				    	SimpleAdapter mSchedule = new SimpleAdapter(
						Assignment.this, mylist, R.layout.assignmentlist,
					
						new String[] { "train", "from", "to", "the" }, new int[] { R.id.column2, R.id.column3, R.id.column4, R.id.rpl }) 
						{
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							download = (ImageView) v.findViewById(R.id.rpl);
							System.out.println("inside download");
							
							
						 	download.setOnClickListener(new View.OnClickListener() {
						 		
						 		@Override
						 		public void onClick(View v) {
						 			// Selectmsg returns the cached file paths. Indexing it by list
						 			// position assumes they come back in the same order as the
						 			// rows from selectASSIGNMENT.
						 			String[] listmsg=assignmentdb.Selectmsg();
						 			System.out.println("listmsglistmsglistmsglistmsglistmsg="+listmsg);
						 		    System.out.println("inside download");
						 		    
						 			// getPositionForView maps the tapped image back to its row
						 			// index in the ListView.
						 			filepath_ID = listmsg[list.getPositionForView(v)];
						 			
						 			// For a path such as a/b/hw1.pdf, split gives three parts and
						 			// the last one, hw1.pdf, becomes the saved file name.
						 			String separated[] = filepath_ID.split("/");
						 			System.out.println("separatedseparated*****************"+separated.length);
						 			// file name is the last path segment
						 			fileshow=separated[separated.length-1];
						    	 
						 		    System.out.println("inside else of onpost");
						 		    
						 		    System.out.println("inside download fileshow*******************"+fileshow);
						 		    System.out.println("inside download*******************"+filepath_ID);
						 		    // The task reads the fields filepath_ID and fileshow rather
						 		    // than its argument, so both are set before execute.
						 		    new DownloadFileFromURL().execute(filepath_ID);
						 		   }
						 	});
							return v;
						}
					};
					list.setAdapter(mSchedule);
					
					 // The spinner stays visible until the chosen worker's onPostExecute hides it.
					 myProgress = 0;
			            progressBar = (ProgressBar) findViewById(R.id.myProgress);
			            progressBar.setVisibility(View.VISIBLE);
					// Faculty rows come from a different service method keyed by school id and
					// username. Every other category queries by school, class and student code.
					if (category.equals("Faculty")) {
						System.out.println("worker task faculty");
						workerFaculty= new WorkerTaskFaculty();
				        workerFaculty.execute(SchId,usr1);
					} else {
					worker= new WorkerTask();
			        worker.execute(SchId,stdclass,StudentC);
					}
					} else
						{
						
						// With no cache, the header shows today's date as day/month/year.
						// Calendar.MONTH counts from zero, so MONTH 2 is printed as 3.
						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						String update = String.valueOf(day) + "/"+ String.valueOf(month + 1) + "/"+ String.valueOf(year);
						head.setText("Last Update " + update);
						myProgress = 0;
	            
			            progressBar = (ProgressBar) findViewById(R.id.myProgress);
			            progressBar.setVisibility(View.VISIBLE);
			              
					 if (category.equals("Faculty")) {
						 System.out.println("worker task faculty");
							workerFaculty= new WorkerTaskFaculty();
					        workerFaculty.execute(SchId,usr1);
						} else {
			        worker= new WorkerTask();
			        worker.execute(SchId,stdclass,StudentC);
				}
						}
					}

			 // Logout asks for confirmation. OK wipes the stored login and closes the screen with
			 // result 200; Cancel only dismisses the dialog.
			 logoutBtn = (ImageView) findViewById(R.id.imageView2);
		        logoutBtn.setOnClickListener(new View.OnClickListener(){
		 
		            @Override
		            public void onClick(View v) 
		            {
		            	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assignment.this);
						 
						// set dialog message
						alertDialogBuilder
							.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int id) 
								{
									
									System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
										// Result 200 is set before finish so the launching
										// activity receives it.
										setResult(200);
							        System.out.println("loginStatus LOGOUT if"+loginStatus);
						        		System.out.println("Inside login loginStatus"+loginStatus);
						    			// clear() is applied before the other edits at commit,
						    			// whatever the call order. Each putString with null
						    			// removes its key, so the file ends up holding only
						    			// login=false.
						    			SharedPreferences sp = getSharedPreferences("Login",Activity.MODE_PRIVATE);
						    			SharedPreferences.Editor Ed=sp.edit();
						    			Ed.putString("pwd", null);
						    			Ed.putString("usrname",null);
						    			Ed.putString("sch",null);
						    			Ed.putBoolean("login",false);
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
						    			Ed.putString("feebillstatus",null);
						    			Ed.putString("StudentCode",null);
						    			Ed.putString("classteacherStatus",null);
						    			Ed.clear();
						    			Ed.commit();
										
										 // Drops the password held in Home, so a stored login is
										 // not reused after logout.
										 Home.pass1 = null;
										 System.out.println("before finish"+ Home.usr1);
										finish();
									} 
								}
							)
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int id) 
								{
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
		        
	   }
	   
		@Override
		protected Dialog onCreateDialog(int id) {
			// showDialog calls this only the first time for an id and reuses the returned dialog
			// afterwards, so pDialog keeps pointing at the one horizontal 0–100 bar.
			switch (id) {
			case progress_bar_type:
				
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Downloading file. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Being cancelable lets the user close the dialog; the transfer itself keeps
				// running in the background.
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
			}
		}

	    //Background Async Task to download file
		class DownloadFileFromURL extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				// The progress dialog is shown on the UI thread before doInBackground starts.
				super.onPreExecute();
				showDialog(progress_bar_type);
			}

			/**
			 * Opens one connection only to read the content length, then a second stream to read
			 * the bytes, and writes them to Download/fileshow on external storage. It returns
			 * fileshow on success and null when either try block catches an exception.
			 */
			@Override
			protected String doInBackground(String... f_url) {
				int count;
				try {
					 URL url = new URL(filepath_ID); 
					 System.out.println("filepath_ID&&&&&&&="+filepath_ID);
						URLConnection connection = url.openConnection();
						connection.connect();
						// URLConnection reports -1 when the server sends no length; the percentage
						// below divides by this value.
						int lengthOfFile = connection.getContentLength();
						System.out.println("lenghtOfFile&&&&&&&="+lengthOfFile);
						try
						{

					// input stream to read file - with 8k buffer
					InputStream input = new BufferedInputStream(url.openStream(),8192);

					// Output stream to write file
					new File(Environment.getExternalStorageDirectory() + "/Download/").mkdirs();
					OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/"+fileshow );
					System.out.println("fileshow&&&&&&&="+fileshow);
					// Bytes are copied in 1 KB chunks, with a progress update after each chunk.
					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1)
					{
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress(""+(int)((total*100)/lengthOfFile));
						System.out.println("total&&&&&&&="+total);
						// writing data to file
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&="+"");
					// flushing output
					output.flush();
					System.out.println("fileshow&&&&&&&="+"");
					// closing streams
					output.close();
					System.out.println("fileshow&&&&&&&="+"");
					input.close();
					System.out.println("fileshow&&&&&&&="+"");
					// A non-null return tells onPostExecute the copy finished.
					return fileshow;
					}catch (Exception e) 
						{
							System.out.println("Exception first="+e);
						}
				 
				} catch (Exception e) {
					Log.e("Error: ", e.getMessage());
				}

				return null;
			}

			/**
			 * Updating progress bar
			 * */
			protected void onProgressUpdate(String... progress) {
				// setting progress percentage
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}

			/**
			 * The dialog is always dismissed, but the toast appears only when doInBackground
			 * returned a file name.
			 */
			@Override
			protected void onPostExecute(String file_url) {
				// dismiss the dialog after the file was downloaded
				dismissDialog(progress_bar_type);
				
				System.out.println("download");
				if (file_url != null)
				Toast.makeText(Assignment.this, "File downloaded.", Toast.LENGTH_LONG).show();
			}

		}

	   
		/**
		 * Back simply closes the screen, without the result codes the exit button sets.
		 */
		@Override
	    public void onBackPressed() {
			finish();
	 	  }

	protected void onDestroy() {
		active = false;
		super.onDestroy();

	}
	/**
	 * If another instance is still marked active, this one clears the flag and closes itself;
	 * otherwise it claims the flag.
	 */
	public void onStart() {
		super.onStart();
		if (active) {
			active = false;
			finish();
		} else
			active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}


	/**
	 * Fetches assignments for one student from the service, turns each response child into a
	 * display row plus a FilePath entry, then shows the rows and rewrites the cache.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String Schid;  
		String classname;
		String authenticated,exceptiontext;
		int count=0;
		/**
		 * Only index 0 is used. It holds the Subject of the last row read, and the value "Blank"
		 * there means the server reported no assignments.
		 */
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();   
		/**
		 * Filled from the cache and cleared again in the multi-child branch; nothing else reads
		 * it.
		 */
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		
		@Override
		protected void onPreExecute() 
		{
		}

		/**
		 * The request is built from the outer fields SchId, stdclass and StudentC rather than
		 * params. It returns authenticated, which stays null on success and is "exception" when
		 * the call or parsing failed.
		 */
		@Override
		protected String doInBackground(String... params) {
			
			// Getting data from SOAP
			SOAP_ACTION = "http://tempuri.org/StudentAssignmentDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentAssignmentDetail";
			URL = "http://m.schoolservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("StudentClass",stdclass);
			request.addProperty("StudentCode", StudentC);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes the envelope use the encoding an ASP.NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child property of the response is one assignment; the child count sizes
				// FilePath.
				SoapObject response=(SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				FilePath=new String[count];
				System.out.println("count"+count);
				if(response instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
							
				} else {
					System.out.println("sahkajshk");
				}

				// Fetching data from SOAP response
				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {
			
					soapObject=(SoapObject) response.getProperty(i);
					FilePath[i]=soapObject.getProperty("FilePath").toString();
					// When Subject is a single space, the second column shows only Type; otherwise
					// it shows "Type (Subject)", for example "Homework (Maths)".
					if (soapObject.getProperty("Subject").toString().equals(" ")) {
						map.put("from",soapObject.getProperty("Type").toString());
					} else {
					map.put("from",soapObject.getProperty("Type").toString()+" ("+soapObject.getProperty("Subject").toString()+")");
					}
					
					// "the" is bound to the rpl image, which only serves as the download button,
					// so it is given no text.
					map.put("the","");
					BlankTest[0]=soapObject.getProperty("Subject").toString();
					map.put("train",soapObject.getProperty("PaperName").toString());
					// The date column reads "DateFrom To DateTo".
					map.put("to",soapObject.getProperty("DateFrom").toString()+" To "+soapObject.getProperty("DateTo").toString());
					
					mylist.add(map);

					// re-assign the map
					map = new HashMap<String, String>();
				}

			} catch (Exception e) {
				authenticated="exception";
				exceptiontext="Exeption in Show SMS "+e.toString();
			}

			return authenticated;
		}

		/**
		 * Three outcomes are checked in order: a "Blank" reply clears the cache and closes the
		 * screen, a failed call shows a server error and keeps any cached list, and anything else
		 * shows the new rows and rewrites the cache.
		 */
		protected void onPostExecute(String result) {
			
			progressBar.setVisibility(View.GONE);	
			// The literal comes first, so a null BlankTest[0] (no rows or a failed call) goes on
			// to the next checks.
			if ("Blank".equals(BlankTest[0])) {
				assignmentdb.deleteASSIGNMENT();
				System.out.println(count);
				System.out.println("No Assignment found");
				AlertDialog.Builder builder=new AlertDialog.Builder(Assignment.this);
				builder.setMessage("NO Assignment Pending");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				public void onClick(DialogInterface dialog, int which) {
	  					
	  					finish();
	  					
	  					
	  					}
	  			});
	  			builder.show();
			} else {
		// True only when the catch in doInBackground assigned this literal; it stays null on
		// success.
		if (authenticated=="exception"){
			
			System.out.println(exceptiontext);
		
			AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
	  			builder.setMessage("Unable to connect to server, please contact the school.");
	  			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				public void onClick(DialogInterface dialog, int which) {
	  					
	  					
	  					
	  					}
	  			});
	  			builder.show();			
			
			
		
		} else {
			ListView list = (ListView) findViewById(R.id.mylist);
			SimpleAdapter mSchedule = new SimpleAdapter(
					Assignment.this, mylist, R.layout.assignmentlist,
					new String[] { "train", "from", "to", "the" }, new int[] {R.id.column2,
							R.id.column3, R.id.column4,R.id.rpl}) {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					download = (ImageView) v.findViewById(R.id.rpl);
					System.out.println("inside download");
					
			  	download.setOnClickListener(new View.OnClickListener() {
			  		@Override
			  		public void onClick(View v) {
			  			
			  		    System.out.println("inside download");
			  		    // FilePath was filled in the same order as mylist, so the row index picks
			  		    // the matching path.
			  		    filepath_ID = FilePath[list.getPositionForView(v)];
			  		    
			  			String separated[] = filepath_ID.split("/");
			  			System.out.println("separatedseparated*****************"+separated.length);
			  			// file name is the last path segment
			  			fileshow=separated[separated.length-1];
			  		  
			  		    System.out.println("inside else of onpost");
			  		   
			  		    System.out.println("inside download*******************"+filepath_ID);
			  		    System.out.println("inside download fileshow*******************"+fileshow);
			  		    new DownloadFileFromURL().execute(filepath_ID);
			  		   }
			  	});
					return v;
				}
			};
			list.setAdapter(mSchedule);
			// Parsed from the stored TotalChild. For example, "2" takes the multi-child branch,
			// which reads the cache before deleting it; both branches then store the fresh rows.
			if(Integer.parseInt(TotalChild)>1)
			 {
				System.out.println("!!!!!!!!!!!");
				mylist2 = assignmentdb.selectASSIGNMENT();
				 System.out.println("mylist.size()="+mylist2.size());
				 System.out.println("*0000000000*");
				 assignmentdb.deleteASSIGNMENT();
				 mylist2.clear();
				 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
				// i walks FilePath alongside mylist, because both were filled in the same loop.
				int i=0;
			for (HashMap<String, String> map : mylist) {
				String msID = FilePath[i];
				System.out.println("msgID"+msID);
				i++;
				System.out.println("**********");
				String SMS=map.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=map.get("from");
				System.out.println("date="+date);
				String time=map.get("to");
				System.out.println("time="+time);
				// Each cached row is tagged with the code used for this query.
				String code=StudentC;
				System.out.println("code="+code);
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				// Stored with every row and shown later as "Last Update"; Calendar.MONTH is zero
				// based, hence the +1.
				String lastupdate = String.valueOf(day) + "/"+ String.valueOf(month + 1)+ "/" + String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				assignmentdb.insertASSIGNMENT(SMS,date,time,code,lastupdate,msID);
				System.out.println("data stored");
				System.out.println("sssssssssssssssssssssssssssssssssssssss");
			}
			} else {
				System.out.println("delet the record");
				assignmentdb.deleteASSIGNMENT();
				System.out.println("internet is connected");
				System.out.println("------");
				int i=0;
			for (HashMap<String, String> map : mylist) {
				String msID = FilePath[i];
				System.out.println("msgID"+msID);
				i++;
				System.out.println("**********");
				String SMS=map.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=map.get("from");
				System.out.println("date="+date);
				String time=map.get("to");
				System.out.println("time="+time);
				String code=StudentC;
				System.out.println("code="+code);
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				String lastupdate = String.valueOf(day) + "/"+ String.valueOf(month + 1)+ "/" + String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				assignmentdb.insertASSIGNMENT(SMS,date,time,code,lastupdate,msID);
				System.out.println("data stored");
			}
			
			}
		}
			}
		}
	}
	
	/**
	 * Fetches the assignments posted by a faculty user, keyed by school id and username. Rows show
	 * "class:- paper (subject)" with the type and date range, and each row's file is downloadable
	 * like the student list.
	 */
	private class WorkerTaskFaculty extends AsyncTask<String, Void, String> {
		String Schid,name;  
		String authenticated,exceptiontext;
		int count=0;
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();    
		
		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected String doInBackground(String... params) {
			
			  // These copies are only printed; the request below reads the outer fields SchId and
			  // usr1, which onCreate passed in as the same values.
			  Schid = params[0];
			    name = params[1];
			// Getting data from SOAP
			SOAP_ACTION ="http://tempuri.org/FacultytAssignmentDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME ="FacultytAssignmentDetail";
			URL ="http://m.schoolservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);  
			request.addProperty("UserId", usr1);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n ClientId="+SchId+"\n UserId ="+name);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response=(SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if(response instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
							
				} else {
					System.out.println("sahkajshk");
				}

				// Fetching data from SOAP response
				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();
				// FilePath is allocated only after the response arrives, so a failed call leaves
				// the previous array in place.
				FilePath=new String[count];

				for (int i = 0; i < count; i++) {

					soapObject=(SoapObject) response.getProperty(i);
					FilePath[i]=soapObject.getProperty("FilePath").toString();
					// A class "7", paper "Essay" and subject "English" become "7:- Essay
					// (English)".
					map.put("train",soapObject.getProperty("StudentClass").toString()+":- "+soapObject.getProperty("PaperName").toString()+" ("+soapObject.getProperty("Subject").toString()+")");

					// For faculty rows, the "Blank" marker is read from PaperName rather than
					// Subject.
					BlankTest[0]=soapObject.getProperty("PaperName").toString();
					map.put("from", soapObject.getProperty("Type").toString());
					map.put("to",soapObject.getProperty("DateFrom").toString()+" To "+soapObject.getProperty("DateTo").toString());
					
					mylist.add(map);

					// re-assign the map
					map = new HashMap<String, String>();
				}

			} catch (Exception e) {
				authenticated="exception";
				exceptiontext="Exeption in Show SMS "+e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {
		
			progressBar.setVisibility(View.GONE);	
			// A "Blank" reply clears the cache and closes the screen after Ok, as in WorkerTask.
			if ("Blank".equals(BlankTest[0])) {
				assignmentdb.deleteASSIGNMENT();
				System.out.println(count);
				System.out.println("No Assignment found");
				AlertDialog.Builder builder=new AlertDialog.Builder(Assignment.this);
				builder.setMessage("NO Assignment Pending");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				public void onClick(DialogInterface dialog, int which) {
	  					
	  					finish();
	  					
	  					
	  					}
	  			});
	  			builder.show();
			} else 
			{
		// Reached only when the SOAP call or parsing threw; the list keeps whatever the adapter
		// already shows.
		if (authenticated=="exception") {
			
			System.out.println(exceptiontext);
		
			AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
	  			builder.setMessage("Unable to connect to server, please contact the school.");
	  			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  				public void onClick(DialogInterface dialog, int which) {
	  					
	  					
	  					
	  					}
	  			});
	  			builder.show();			
			
			
		
		} else {
			
			ListView list = (ListView) findViewById(R.id.mylist);
			SimpleAdapter mSchedule = new SimpleAdapter(
					Assignment.this, mylist, R.layout.assignmentlist,
					new String[] { "train", "from", "to", "the" }, new int[] {R.id.column2,
							R.id.column3, R.id.column4,R.id.rpl}) {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					download = (ImageView) v.findViewById(R.id.rpl);
					System.out.println("inside download");
					
			  	download.setOnClickListener(new View.OnClickListener() {
			  		@Override
			  		public void onClick(View v) {
			  			
			  		    System.out.println("inside download");
			  		    // Row position indexes FilePath, which this task filled in the same order
			  		    // as mylist.
			  		    filepath_ID = FilePath[list.getPositionForView(v)];
			  		    
			  			String separated[] = filepath_ID.split("/");
			  			System.out.println("separatedseparated*****************"+separated.length);
			  			// file name is the last path segment
			  			fileshow=separated[separated.length-1];
			  		    System.out.println("inside else of onpost");
			  		   
			  		    System.out.println("inside download*******************"+filepath_ID);
			  		    System.out.println("inside download fileshow*******************"+fileshow);
			  		    new DownloadFileFromURL().execute(filepath_ID);
			  		   }
			  	});
					return v;
				}
			};
			list.setAdapter(mSchedule);
	
				System.out.println("delet the record");
				// Faculty always replaces the whole cache with the fetched rows; there is no
				// multi-child branch here.
				assignmentdb.deleteASSIGNMENT();
				System.out.println("internet is connected");
				System.out.println("------");
				int i=0;
			for (HashMap<String, String> map : mylist) {
				String msID = FilePath[i];
				System.out.println("msgID"+msID);
				i++;
				System.out.println("**********");
				String SMS=map.get("train");
				System.out.println("SMS="+SMS);
				System.out.println("...........");
				String date=map.get("from");
				System.out.println("date="+date);
				String time=map.get("to");
				System.out.println("time="+time);
				// The code column stores StudentC, which for a faculty login was set from
				// StudentCode in onCreate.
				String code=StudentC;
				System.out.println("code="+code);
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				// Date stamp in day/month/year form, with the zero-based month raised by one.
				String lastupdate = String.valueOf(day) + "/"+ String.valueOf(month + 1)+ "/" + String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				assignmentdb.insertASSIGNMENT(SMS,date,time,code,lastupdate,msID);
				System.out.println("data stored");
			}
			
		
		}
			}
		}
	}
	
}
