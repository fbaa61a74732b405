/*
 * Shows one class's fee structure as a three-column list. When online it fetches the rows from a
 * SOAP web service; when offline it reads them from a local fee-structure database. onCreate reads
 * the logged-in user's values from Home.sp1 and picks the class from either the stored preferences
 * or the launching intent. It then fills the list from FeeStructureDataBaseManager or starts
 * WorkerTask. WorkerTask fetches rows in the background, then shows them on the UI thread and
 * rewrites the local cache so the offline path can show them later. Result codes 100 and 200 tell
 * the calling activity about a multi-child exit or a logout.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Full-screen activity with no title bar, holding the exit and logout buttons, the welcome header
 * and the fee list.
 */
public class ShowfeeStructure extends Activity{

	TextView welcomeText,schoolNameText, tvtot;
	ImageView exitBtn, logoutBtn;
	/**
	 * These four SOAP settings are static and stay null until WorkerTask.doInBackground assigns
	 * them right before building its request.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String  URL;
	Boolean GCMPageStatus;
	String firstName,lastName,mobileNum,category,SchId,schoolname,membertype,lName;
	public static String mobilenum, name, email;
	TextView head1;
	/**
	 * StdCLASS is public static, so it keeps the previous instance's class when a new instance
	 * gets no extras; NEWclass is derived from it in onCreate.
	 */
	public static String StdCLASS; String NEWclass; String ClassName;
	String StdCode = "", TotalChild, StudentRollno;
	Boolean loginStatus; String WeekStartDay, WeekEnd1,WeekEnd2, WeekEnd3, memberType, fName;
	/*************for push not*************/ AsyncTask<Void, Void, Void> mRegisterTask;static String regId;
	/**
	 * pd is created in WorkerTask.onPreExecute and dismissed in onPostExecute, so it exists only
	 * while a fetch runs.
	 */
	ConnectionDetector cd;         ProgressDialog pd;     SoapObject soapObject; SoapObject result;
	/**
	 * Static manager, replaced on every onCreate and used both by the offline path and by
	 * WorkerTask to refresh the cache.
	 */
	static FeeStructureDataBaseManager feemanager;	   
	WorkerTask worker;
	AlertDialogManager alert = new AlertDialogManager();
	int totalSMS = 0;
	/*******************************FeeBillDefaultIndex*****************************/ int firstIndex = 1,lastIndex = 5;
	/**
	 * Shared by all instances: onStart finishes any instance that starts while another is marked
	 * active, and onStop and onDestroy clear the mark.
	 */
	static boolean active = false;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feestrucurelayout);

		welcomeText = (TextView)findViewById(R.id.textView1);
		schoolNameText = (TextView)findViewById(R.id.textView2);
		head1 = (TextView)findViewById(R.id.head1);
		// Only a logged-in user's values are loaded; otherwise every field read below stays null.
		loginStatus = Home.sp1.getBoolean("login",false);
		if(loginStatus == true)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum",null);
			SchId = Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch",null);
			name = Home.sp1.getString("usrname",null);
			email = Home.sp1.getString("mobilenum",null);
			category= Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);			
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild= Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno= Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
		}
		// A TotalChild of "0" or "1" takes the class from the preferences; null or two or more
		// takes "STDclass" and "STDCode" from the intent extras. Without extras, StdCLASS keeps
		// whatever value it already had.
		if(TotalChild != null && Integer.parseInt(TotalChild)<2)
			StdCLASS=ClassName;
		else
		{
			Intent intent = getIntent(); Bundle extras = intent.getExtras();
			if (extras != null) {
				StdCode= extras.getString("STDCode"); StdCLASS= extras.getString("STDclass");	
			}
		}

		// Sends the second space-separated token as the class name, e.g. "Class 5 A" splits into
		// ["Class","5","A"] and gives "5".
		NEWclass=(StdCLASS.split(" "))[1];
		System.out.println("NEWclassss"+NEWclass);           
		exitBtn= (ImageView)findViewById(R.id.imageView1);  
		// A single-child user leaves with no result set, while a multi-child user leaves with
		// result 100 so the caller can tell the two apart.
		exitBtn.setOnClickListener(new View.OnClickListener() {    	
			@Override
			public void onClick(View v) 
			{	 /**if child count less than 2*/if(TotalChild != null && Integer.parseInt(TotalChild)<2)
			{					System.out.println("___________________");

			System.out.println("Inside (TotalChild)<2");
			finish();
			}else/**if child count more than one*/
			{					System.out.println("Inside (TotalChild)>2");

			setResult(100);
			finish();
			}
			}
		});     					System.out.println("after imgbtn");

			System.out.println("Inside SHOWfeebill");
			System.out.println("schoolname="+schoolname);
			System.out.println("name+Phone="+ name+"/"+ email);
			System.out.println("loginStatus SHOW"+loginStatus);
			String Welcome = "Welcome "+firstName+" "+lastName;
			welcomeText.setText(Welcome);schoolNameText.setText(schoolname); System.out.println("schoolname="+schoolname);
			System.out.println("before imgbtn");			String feehead="Fee Structure of "+StdCLASS;
			head1.setText(feehead);	

			// Both helpers get the application context, so they do not hold this activity after it
			// finishes.
			feemanager= new FeeStructureDataBaseManager(getApplicationContext()); cd = new ConnectionDetector(getApplicationContext());
			if(!cd.isConnectingToInternet()) // if connection is not there
			{
				System.out.println("StdCLASSssssssssssssssssssss="+StdCLASS);
				System.out.println("internet is not connected");
				ListView list = (ListView) findViewById(R.id.mylist);
				ArrayList<HashMap<String, String>> mylist =new ArrayList<HashMap<String,String>>();
				System.out.println("internet issssssssssssssss not connected");
				// selectfeest is called without the class, so the list shows whatever rows the
				// last online load cached.
				mylist = feemanager.selectfeest();
				// An empty cache shows a non-cancelable dialog whose OK button closes the
				// activity.
				if(mylist.size()==0)
				{
					System.out.println("mylist.size()()()()()="+mylist.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(this);builder.setMessage("Fee structure not uploaded.");             builder.setCancelable(false)
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.show();	
				}else
				{
					// Row keys map to views: "train" (fee head) to column1, "the" (amount) to
					// column2 and "from" (frequency text) to column5.
					SimpleAdapter mSchedule = new SimpleAdapter(this,mylist,R.layout.fillstructurelistrow,new String[] {"train","from","the"},new int[] {R.id.column1, R.id.column5,R.id.column2});
					list.setAdapter(mSchedule);
				}
			}else//if connection is there
			{
				// Online path: WorkerTask both fills the list and refreshes the cache.
				worker = new WorkerTask();worker.execute();
			}
			logoutBtn= (ImageView)findViewById(R.id.imageView2); 	logoutBtn.setOnClickListener(new View.OnClickListener() {                     
				@Override
				public void onClick(View v) 
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ShowfeeStructure.this);                                                  
					alertDialogBuilder.setMessage(R.string.logouttext);                            

					alertDialogBuilder                                                     
					.setCancelable(false)   .setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)                     
						{                
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							// Result 200 set before finishing makes the caller's onActivityResult
							// close itself too, so logout unwinds every activity that passes the
							// code on.
							setResult(200);
							System.out.println("loginStatus LOGOUT if"+loginStatus);
							System.out.println("Inside login loginStatus"+loginStatus);

							SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
							SharedPreferences.Editor Ed=sp.edit();
							Ed.putString("pwd", null);
							Ed.putString("usrname", null);
							Ed.putString("sch",null);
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
							Ed.putString("feebillstatus", null);Ed.putString("alertstatus", null);
							// With commit, SharedPreferences applies clear() before the puts no
							// matter the order, and null strings remove their keys, so the "Login"
							// file ends holding only login=false.
							Ed.putString("MsgToSchstatus", null);Ed.clear();Ed.commit();		

							// Clears the static password held by Home as well as the stored
							// preferences.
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
			});	                                                                               
	}/*****onCreate*********/
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Passes a logout from a started activity up the chain; any other result code leaves this
		// screen open.
		if(resultCode==200)
		{
			setResult(200);
			finish();
		}
	}
	@Override
	public void onBackPressed() { finish();}
	@Override protected void onDestroy() { active = false; super.onDestroy();}
	@Override public void onStart() { super.onStart();  if (active) { active = false;finish();} else { active  = true;}}
	@Override public void onStop() { super.onStop(); active = false;}
	/**
	 * Runs the fee fetch off the UI thread. doInBackground returns null on success and "exception"
	 * on failure, and onPostExecute reads the instance fields it filled.
	 */
	private  class WorkerTask extends AsyncTask<String,Void,String> {
		int count = 0; String authenticated, exceptiontext;
		/**
		 * These fields shadow the activity fields of the same names; doInBackground reads the
		 * activity's SchId and NEWclass.
		 */
		int firstIndex,lastIndex; String  name,  mobileNum,StudentRollno;Double totalfee = 0.0;  
		/**
		 * Only slot 0 is used: it ends up holding the FeeHead of the last row parsed, and a value
		 * of "Blank" means no fee structure was uploaded.
		 */
		String[] BlankTest = new String[3];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>(); ArrayList<HashMap<String, String>> mylist2= new ArrayList<HashMap<String, String>>();
		@Override
		protected void onPreExecute() { pd = ProgressDialog.show(ShowfeeStructure.this,"","Loading...", true,false);}
		@Override
		protected String doInBackground(String...strings ) 
		{
			SOAP_ACTION="http://tempuri.org/FeeStructure";NAMESPACE = "http://tempuri.org/";METHOD_NAME="FeeStructure";URL="http://m.school-service.example/webservice/webservice_Apps.asmx"; 
			// The service receives the school id from the preferences as ClientId and the class
			// token derived in onCreate as ClassName.
			SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME); request.addProperty("ClientId",SchId);request.addProperty("ClassName",NEWclass);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet=true makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;envelope.setOutputSoapObject(request);
			System.out.println("\n SchId="+SchId+"\n ClassName ="+NEWclass);System.out.println("Before try");try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);System.out.println("After HttpTransportSE");androidHttpTransport.call(SOAP_ACTION, envelope);System.out.println("After HttpTransportSE");
				// Each child property of the response is one fee row holding FeeHead, Frequency
				// and Amount.
				SoapObject response = (SoapObject) envelope.getResponse(); count= response.getPropertyCount();System.out.println("count"+count);
				if(response instanceof SoapObject)System.out.println("xxxxxxxxxxxxSHOWFee");else System.out.println("sahkajshk");System.out.println("Before HashMap");
				// A fresh map is created after each add, so every list entry is a separate row.
				HashMap<String, String> map = new HashMap<String, String>();String [] ss=new String[count];
				for (int i = 0; i < count; i++)
				{ 
					soapObject = (SoapObject) response.getProperty(i); 
					map.put("train",soapObject.getProperty("FeeHead").toString());System.out.println("complete string="+authenticated);
					for (int j = 0; j <= count; j++) 
					{
						String[] separated = ((soapObject.getProperty("FeeHead").toString()).split(" "));
						// A fee head whose first word is "Bus" or "Transport" gets "(if using bus
						// facility)". A Frequency of a single space is kept as is. Any other
						// Frequency is wrapped, e.g. "Monthly" becomes "(Monthly)".
						if(separated[0].equals("Bus")||separated[0].equals("Transport"))map.put("from","(if using bus facility)");else if((soapObject.getProperty("Frequency").toString()).equals(" "))map.put("from",soapObject.getProperty("Frequency").toString());
						else map.put("from","("+soapObject.getProperty("Frequency").toString()+")");
					}
					map.put("the",soapObject.getProperty("Amount").toString());BlankTest[0]=soapObject.getProperty("FeeHead").toString();mylist.add(map);map =new HashMap<String, String>();
				}}catch (Exception e) {authenticated = "exception";	exceptiontext = "Exeption in Feebill "+ e.toString();	}/*end catch*/
			return authenticated;
		}/***********************END OF MAIN BODY****************/
		@Override
		protected void onPostExecute(String result) {
			// The "Blank" check comes before the exception check, so an empty upload wipes the
			// cache and closes the screen even if the fetch failed later.
			pd.dismiss();			System.out.println("Inside onPostExecute");
			/**if fees are not uploaded*/if("Blank".equals(BlankTest[0])){ feemanager.deletefeest(); AlertDialog.Builder builder = new AlertDialog.Builder(ShowfeeStructure.this); builder.setMessage("Fee structure not uploaded. ");             builder.setCancelable(false) .setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {finish(); }}); builder.show();
			}else if (authenticated == "exception") 
			{							System.out.println(exceptiontext);
			// OK only closes the dialog, leaving the activity open with an empty list and the
			// cache untouched.
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowfeeStructure.this);builder.setIcon(R.drawable.errorred);builder.setTitle("Server Error"); builder.setMessage("Unable to connect to server, please contact the school.");             builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {                  public void onClick(DialogInterface dialog, int which) {}});                    builder.show();			
			}	else
			{ ListView list = (ListView) findViewById(R.id.mylist);SimpleAdapter mSchedule = new SimpleAdapter(ShowfeeStructure.this, mylist, R.layout.fillstructurelistrow,new String[] { "train", "from", "the" }, new int[] { R.id.column1, R.id.column5, R.id.column2 });list.setAdapter(mSchedule);
			// Both branches delete the cache and then insert every fetched row tagged with
			// StdCLASS, so the cache always ends holding exactly the rows just shown.
			if(TotalChild == null || Integer.parseInt(TotalChild)>1)
			{System.out.println("!!!!!!!!!!!");	mylist2= feemanager.selectfeest();System.out.println("mylist.size()="+mylist2.size());System.out.println("*0000000000*");
				feemanager.deletefeest(); mylist2.clear();System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
				for(HashMap<String,String> map:mylist)
				{System.out.println("**********");String SMS = map.get("train");System.out.println("SMS="+SMS);String date= map.get("from");System.out.println("date="+date);
				String time=map.get("the");System.out.println("time="+time);String code=StdCLASS;System.out.println("code="+code);
				// Stores fee head, frequency text, amount and class for each row, matching the
				// keys the offline adapter reads back.
				feemanager.insertfeest(SMS,date,time,code);System.out.println("data stored");System.out.println("sssssssssssssssssssssssssssssssssssssss");}
			}
			else{System.out.println("delet the record");feemanager.deletefeest();System.out.println("internet is connected");System.out.println("------");
			for(HashMap<String,String> map:mylist){System.out.println("**********");String SMS = map.get("train");System.out.println("SMS="+SMS);System.out.println("...........");
			String date= map.get("from");System.out.println("date="+date);String time=map.get("the");System.out.println("time="+time);
			// Single-child branch: same rewrite as above, so an offline reopen shows this class's
			// latest rows.
			String code=StdCLASS;feemanager.insertfeest(SMS,date,time,code);System.out.println("data stored");}
			}
			}
		}/**onPostExecute*/
	}
}/**main class*/
