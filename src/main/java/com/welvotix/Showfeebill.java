/*
 * Shows a student's outstanding fee items as a two-column list ending in a TOTAL row. It fetches
 * them from a SOAP service and caches them in a local table through FeeBillDataBaseManager.
 * onCreate reads the logged-in user's details from Home.sp1, picks the roll number and shows
 * cached rows at once. When online it starts WorkerTask, which calls the service off the main
 * thread and builds rows keyed "train" (label) and "from" (amount). onPostExecute then either
 * shows a dialog or refreshes both the list and the cache. Result codes 100 and 200 are passed
 * back to the calling screen.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Showfeebill extends Activity {
	
	
	Button news;
	/**
	 * Static, so shared by every instance: onStart sets it true, onStop and onDestroy clear it,
	 * and an instance that finds it already true in onStart finishes itself.
	 */
	static boolean active = false;
	Button menubtn;
	
    String membertype;
	
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	
	
	 public static String mobilenum;
	 public static String email;
	 public static String name;
	 
	 AlertDialogManager alert = new AlertDialogManager();
	 ConnectionDetector cd;
	
	 String SchId;
	 String category;
	 
	 String WeekStartDay;
	 String WeekEnd1;
	 String WeekEnd2;
	 String WeekEnd3;
	 String ClassName;
	 /**
	  * Static and set in onCreate. WorkerTask sends this value as StudentRollNo and stores it with
	  * every cached row, rather than using the roll number handed to execute.
	  */
	 public static String  Stdrollno;
	 
	 TextView welcomeText;
	 TextView schoolNameText;
	 TextView tvtot;
	 TextView head;
	 TextView head1;
	 ImageView logoutBtn;
	 Button logout;
	 
	 String memberType;
	 String schoolname;
	 String firstName;
	 String lastName;
	 static String regId;
	 String mobileNum;
	 String fName;
	String lName;
  
	 Button nxt;
     Button prev;
     String TotalChild;
   
     int totalSMS=0;
  
	 int firstIndex = 1;
     int lastIndex = 5;
	 
     String StudentRollno;
     String StdCode="";
     String StdClass="";
     
     
     /**
      * Static, but onCreate builds a new instance each time with the application context, so it
      * does not hold a reference to the Activity.
      */
     static FeeBillDataBaseManager feebillmanager;
     
     SoapObject result;
     SoapObject soapObject;
     
     Boolean loginStatus;
     AsyncTask<Void, Void, Void> mRegisterTask;
     
     
     WorkerTask worker;
     ProgressDialog pd;
     Boolean GCMPageStatus;
     
     ImageView  exitBtn;
    
    private ProgressBar progressBar;
	/**
	 * Reset to 0 before each fetch.
	 */
	private static int myProgress;
	private Handler myHandler=new Handler();
	    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
       	setContentView(R.layout.feebilllayout);
        System.out.println("before imgbtn");
        exitBtn = (ImageView) findViewById(R.id.imageView1);
        
     
        exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		 
					// TotalChild is parsed as an integer, so a non-numeric stored value throws
					// NumberFormatException here. With one child the screen just finishes. With a
					// null count or two or more children it first returns result code 100 to the
					// caller.
					if(TotalChild != null && Integer.parseInt(TotalChild)<2)
			
					{
						System.out.println("___________________");
						System.out.println("Inside (TotalChild)<2");
						Showfeebill.this.finish();
						
					}
					else
					{
						System.out.println("Inside (TotalChild)>2");
						Showfeebill.this.setResult(100);
						Showfeebill.this.finish();
						
					}
			
		 
			}	
		});
		System.out.println("after imgbtn");
        System.out.println("Internet Connected");
        System.out.println("loginStatus = " + loginStatus );
		
   
    
    welcomeText = (TextView)findViewById(R.id.textView1);
    schoolNameText = (TextView)findViewById(R.id.textView2);
    head1 = (TextView)findViewById(R.id.head1);
    head = (TextView)findViewById(R.id.head_time);
    
    	
    	//get current date
		Calendar cal = Calendar.getInstance();
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    int month = cal.get(Calendar.MONTH );
	    System.out.println("month = " + month);
	    System.out.println("month = " + month);
	    int year = cal.get( Calendar.YEAR );
	    System.out.println("before");
	    // Calendar.MONTH is zero-based, hence the +1: day 5 of month index 2 is shown as "5/3/"
	    // followed by the year.
	    head1.setText(" Fee Due as on "+String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year));
	    System.out.println("after");
	    
	   
	   	  // When the login flag is false, every field below stays null, and the welcome line then
	   	  // reads "Welcome null null".
	   	  loginStatus=Home.sp1.getBoolean("login", false);
		  System.out.println("loginStatus is:"+loginStatus);
		 
       if(loginStatus)
       {
        	
        	 firstName = Home.sp1.getString("fName", null);
     	     lastName = Home.sp1.getString("lName", null);
     	     mobileNum = Home.sp1.getString("mobilenum", null);
		     SchId = Home.sp1.getString("SchId", null);
		     schoolname = Home.sp1.getString("sch", null);
		     name = Home.sp1.getString("usrname", null);
		     // email is filled from the "mobilenum" key, the same value as mobileNum.
		     email = Home.sp1.getString("mobilenum", null);
		     category = Home.sp1.getString("category", null);
		     ClassName = Home.sp1.getString("ClassName", null);
		     WeekStartDay = Home.sp1.getString("WeekStartDay", null);
		     WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
		     TotalChild=Home.sp1.getString("TotalChild", null);
		     System.out.println(TotalChild);
		     StudentRollno=Home.sp1.getString("StudentRollno", null);
		     System.out.println("Roll no is="+StudentRollno);
		       
        }
       
       // With one child, the roll number saved at login is used. Otherwise it comes from the
       // "STDrollno" extra. If there are no extras, the static Stdrollno keeps whatever value it
       // last held.
       if(TotalChild != null && Integer.parseInt(TotalChild)<2)
       {
    	   
		   Stdrollno=StudentRollno;
    	   
       }
       else{
    	   
    	   // with several children the selected child comes from the calling screen
    	   Intent intent = getIntent();
    	   Bundle extras = intent.getExtras();
    	  
    	   if(extras!=null)
    	   {
    		   StdCode=extras.getString("STDCode");
    		   Stdrollno=extras.getString("STDrollno");
    		   
    	   }
    	   
    	   
       }
       
       System.out.println("schoolname="+schoolname);
       System.out.println("name+Phone="+name+"/"+email);


        System.out.println("loginStatus SHOW"+loginStatus);
                 
        
       
        String value = "Welcome "+firstName+" "+lastName;
    
  
        welcomeText.setText(value);
 
        schoolNameText.setText(schoolname);
        System.out.println("schoolname="+schoolname);
        
        
           feebillmanager = new FeeBillDataBaseManager(getApplicationContext());
        
      
        cd = new ConnectionDetector(getApplicationContext());
        
        // Offline path: the screen only shows what the cache holds and starts no fetch.
        if (!cd.isConnectingToInternet())
        {
       
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
          
            
            System.out.println("StCODEEEEEEE="+Stdrollno);
    		
    		System.out.println("internet is not connected");
    		ListView list = (ListView)findViewById(R.id.mylist);
    		 ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
    		 
    		
    		 System.out.println("internet issssssssssssssss not connected");
    		 mylist = feebillmanager.selectFEEBILL();
    		 
    		
    		
    		// An empty cache leaves nothing to show, so a non-cancelable dialog offers only OK,
    		// which closes the screen.
    		if(mylist.size()==0)
    		{
    			System.out.println("mylist.size()()()()()="+mylist.size());
    			AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill.this);  
   			 
		   	       builder.setMessage(" Please check your internet connection.");  
		   	        
		   	       builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		   	           public void onClick(DialogInterface dialog, int which) {  
		   	        	   Showfeebill.this.finish();  
		   	               
		   	           }  
		   	           
		   	           
		   	       });  
		   	      
		          builder.show(); 
    		}
    		else
    		{
    		
	    			
	    			// Binds each row map's "train" value to column1 and its "from" value to
	    			// column2 of the fillbilllistrow layout.
	    			SimpleAdapter mSchedule = new SimpleAdapter(this,
	   					mylist, R.layout.fillbilllistrow,
	   					new String[] {"train","from"},new int[] {R.id.column1,R.id.column2});
	    
    	   			list.setAdapter(mSchedule);
    	   			
    		}	   			     
    		
   	      
            
        }
        
        else
        {
            // Online path: cached rows are shown at once with their stored time, and WorkerTask
            // then replaces them with fresh data.
            System.out.println("StCODEEEEEEE="+Stdrollno);
    		
    		System.out.println("internet is not connected");
    		ListView list = (ListView)findViewById(R.id.mylist);
    		 ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
    		 
    		
    		 System.out.println("internet issssssssssssssss not connected");
    		 mylist = feebillmanager.selectFEEBILL();
    		 
    		 // The stored update time is shown as the "Last Update" header whenever the cache has
    		 // rows.
    		 String listtime= feebillmanager.SelectTIME();
              System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
    		if(mylist.size()>0)
    		{
    			
    			
    		    head.setText("Last Update "+listtime);
    			
    			SimpleAdapter mSchedule = new SimpleAdapter(this,
           				mylist, R.layout.fillbilllistrow,
           				new String[] {"train","from"},new int[] {R.id.column1,R.id.column2});
           		 
           	  list.setAdapter(mSchedule);
           	  
              
             //Updating Progress bar
          	myProgress=0;
          	// The progress bar stays visible until onPostExecute hides it.
          	progressBar = (ProgressBar)findViewById(R.id.myProgress);
    		progressBar.setVisibility(View.VISIBLE);
    		
    		
    		worker = new WorkerTask();			 	
    		// The execute arguments become args[0] and args[1]. The request itself uses args[0] as
    		// UserId and the static Stdrollno as StudentRollNo.
    		worker.execute(name,StudentRollno);
    		
    		}
    		else
    		{
    			
    			
    			// With an empty cache there is no stored time, so the header shows today's date in
    			// the same day/month/year form as the cache rows.
    			Calendar cal1 = Calendar.getInstance();
    		    int day1 = cal1.get(Calendar.DAY_OF_MONTH);
    		    int month1 = cal1.get(Calendar.MONTH );
    		    System.out.println("month = " + month1);
    		    int year1 = cal1.get( Calendar.YEAR );
    		   
    		    String time = String.valueOf(day1)+"/"+String.valueOf(month1+1)+"/"+String.valueOf(year1);
    		    
    		    head.setText("Last Update "+time);
    			
    			
    			 
              //Updating Progress bar
           	myProgress=0;
    			 progressBar = (ProgressBar)findViewById(R.id.myProgress);
    	    	 progressBar.setVisibility(View.VISIBLE);
    	    		
    	    		
    	    		
    	    		 worker = new WorkerTask();			 	
    	    	 	 worker.execute(name,StudentRollno);
    		}
    		
    		 
        }
        
        
        logoutBtn = (ImageView)findViewById(R.id.imageView2);
        
        // Logout asks for confirmation first. Cancel only closes the dialog.
        logoutBtn.setOnClickListener(new View.OnClickListener() {  
        	  
         
        	public void onClick(View v) {  
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(  
                        Showfeebill.this);   
                  
                    alertDialogBuilder  
                            .setMessage(R.string.logouttext)  
                            .setCancelable(false)  
                            .setPositiveButton("OK",  
                                    new DialogInterface.OnClickListener() {  
                                        public void onClick(DialogInterface dialog,  
                                                int id) { 
                                        	
                                        	System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);

                                 		    
                                 		   // Result 200 tells the caller that the user logged out.
                                 		   // onActivityResult forwards the same code, so each
                                 		   // screen in the chain closes in turn.
                                 		   Showfeebill.this.setResult(200);
                                       	   System.out.println("loginStatus LOGOUT if"+loginStatus);

                                        	System.out.println("Inside login loginStatus"+loginStatus);
                                        	// Clears the "Login" preferences. Editor.clear() is
                                        	// applied first on commit, whatever its call order, so
                                        	// the puts still take effect. A null putString removes
                                        	// its key, which leaves only "login" stored as false.
                                        	SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
                                        	SharedPreferences.Editor Ed = sp.edit();
                                        	
                                        	Ed.putString("pwd", null);
                                        	Ed.putString("usrname", null);
                                        	Ed.putString("sch", null);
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
                                        	Ed.putString("alertstatus", null);
                                            Ed.putString("MsgToSchstatus", null);
                                            
                                        	Ed.clear();
											Ed.commit();
											// Drops the password kept in Home's static field so
											// the cleared login is not reused in memory.
											Home.pass1 = null;
											System.out.println("before finish"+Home.usr1);
											
											Showfeebill.this.finish();
                                    }  
                                })  
                                .setNegativeButton("Cancel",  
                                        new DialogInterface.OnClickListener() {  
                                            public void onClick(DialogInterface dialog,  
                                                    int id) {  
                                                dialog.cancel();  
                                            }  
                                        });  
  
                    AlertDialog alertDialog = alertDialogBuilder.create();  
  
                    // show alert  
                    alertDialog.show();  
               
        		
        	}  
		}); 
    }
    
     
        
     @Override
	 protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	 {
      // A child screen that logged out returns 200. This screen passes the same code up and
      // closes, so logout unwinds the whole stack.
      if(resultCode ==200)
      {
    	  Showfeebill.this.setResult(200);
    	  Showfeebill.this.finish();
    	  
    	  
      }
	 }


 @Override
 public void onBackPressed() {

	
     // Finishing here returns the default canceled result, never 100, unlike the exit button.
     finish();
     return;
 }
	
	@Override
	protected void onDestroy()  
	{
		Showfeebill.active = false;  
		// Cancelling the task means AsyncTask will not run onPostExecute, so no dialog is built on
		// a destroyed Activity.
		if (worker != null) worker.cancel(true);
	    super.onDestroy();
	}
	
	
	
	@Override
	public void onStart() 
    {
      super.onStart();
      
      // A second start while the flag is still set closes this instance and clears the flag.
      if(Showfeebill.active)
	    {
	    	Showfeebill.active = false;
	    	Showfeebill.this.finish();
	    }
	    else
	    {
	    	Showfeebill.active = true;
	    }
    }

	@Override
	public void onStop() {
		super.onStop();
		Showfeebill.active = false;
	}
	

	/***************************************
	 Fetches the fee bill of the student from the server,
	 shows it and stores it in the local database.
	*/
  	private class WorkerTask extends AsyncTask<String, Void, String> 
  	{
  		
		/**
		 * Status word: stays null on a normal parse, becomes "BLANK" when the service marks an
		 * item BLANK, and becomes "exception" when the call or parsing throws.
		 */
		String authenticated;
		String name;
		String StudentRollno;
		String mobileNum;
		String exceptiontext;

		/**
		 * Number of items in the response. It stays 0 if the call fails before the response is
		 * read.
		 */
		int count=0;
		int firstIndex,lastIndex;
		/**
		 * Sum of the two-decimal amounts of the rows added. It stays 0.0 when no item carries a
		 * numeric balance.
		 */
		Double totalfee=0.0;
		 /**
		  * Rows for display and caching. mylist2 is only used to read the cache before it is
		  * cleared.
		  */
		 ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
		 ArrayList<HashMap<String,String>> mylist2 = new ArrayList<HashMap<String,String>>();
		

		protected void onPreExecute(){
		}
		
		protected String doInBackground(final String... args)
		{
			 
			name=args[0];
			StudentRollno=args[1];
			System.out.println("name="+args[0]);
			System.out.println("StudentRollno="+args[1]);
			
			
								
			// The service settings are written to static fields on each run, just before the
			// request is built.
			SOAP_ACTION="http://tempuri.org/FeeBill";
		    NAMESPACE="http://tempuri.org/";
		    METHOD_NAME="FeeBill";
			URL="https://m.schoolapp.example/webservice/webservice_timetable.asmx";
			
			 /**** To Call Web Service ****/
			   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		      
			    request.addProperty("UserId", name);  
			    request.addProperty("StudentRollNo",Stdrollno);
		      
			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        // The dotNet flag makes ksoap2 encode the request in the form .NET ASMX services
		        // expect.
		        envelope.dotNet = true; 
		        envelope.setOutputSoapObject(request);
		        
		        System.out.println("\n UserId="+name+"\n StudentRollNo ="+Stdrollno);
		        
		        System.out.println("Before try");
	        try 
	      	{
	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	            
	            System.out.println("After HttpTransportSE");
	            androidHttpTransport.call(SOAP_ACTION, envelope);
	            System.out.println("After HttpTransportSE");
	            // The response is cast directly. Any other response type throws
	            // ClassCastException, which the catch below turns into "exception".
	            SoapObject response = (SoapObject) envelope.getResponse();
	            count = response.getPropertyCount();
	            System.out.println("count"+count);
	            
	            if (!(response instanceof SoapObject))
				{
	            	System.out.println("sahkajshk");
	            		
				}
	            else
	            {
	            	System.out.println("xxxxxxxxxxxxSHOWFee");
	            }
	            System.out.println("Before HashMap");
		  			// One map is reused across items, and a new one is made only after a row is
		  			// added. A "NO DEW" item's blank label therefore stays in the map until the
		  			// next item's FeeName overwrites it.
		  			HashMap<String, String> map = new HashMap<String, String>();
		  			int counter=0;
		  			String fee;
		  			
		  			for(int i=0;i<count;i++)
		  			{
		  				soapObject = (SoapObject) response.getProperty(i);						
		  									
		  				map.put("train",soapObject.getProperty("FeeName").toString());
		  				
		  				String FeeBalance= soapObject.getProperty("FeeBalance").toString();
		  				
		  				 // Three cases per item: "NO DEW" adds no row, "BLANK" adds no row and
		  				 // sets the status, and anything else must parse as a number.
		  				 if(FeeBalance.equals("NO DEW"))
		  		  		 {
		  		  			 map.put("train", ""); 
		  		  			 System.out.println("i="+i);
		  		  		 }
		  				 
		  				 else if(FeeBalance.equals("BLANK"))
		  				 {
		  					 System.out.println("BLANK");
		  					 authenticated="BLANK";
		  				 }
		  		  		 else
		  		  		 {
		  		  				
		  		  				// Rounds to two decimals before summing, so a balance of 1234.5 is
		  		  				// shown as "1234.50". A non-numeric balance throws, and the catch
		  		  				// turns it into "exception".
		  		  				fee=String.format("%.2f",Double.parseDouble(soapObject.getProperty("FeeBalance").toString()));
				  				map.put("from",fee);
				  				System.out.println("fee="+fee);
				  				totalfee=totalfee+Double.parseDouble(fee);
				  				
					  			System.out.println("totalfee="+String.format("%.2f",totalfee));
		  				
		  		  		        mylist.add(map);
		  		  		        map = new HashMap<String, String>();
				  				
		  		  		  }
		  				
		  				if(counter==count)
		  	  		 	{
		  				  System.out.println("counter="+counter);
		  				  System.out.println("count="+count);
		  	  		 	
		  				  authenticated="No dew"; 
		  	  		 	 }
		  	  		 	}
		  			// After the loop the map is either a fresh one or the one a skipped item left
		  			// behind. The total is written unformatted: items of 1500.00 and 250.50 give
		  			// "1750.5".
		  			map.put("train","TOTAL");
	  			    map.put("from",String.valueOf(totalfee));
		  		    mylist.add(map);
		  		  new HashMap<String, String>();
		  		  
		  		System.out.println("after map");

	      	} 
	        catch (Exception e)    
	       	{
              // Any failure, whether network, cast or number parsing, lands here. Rows already
              // built stay in mylist, but the "exception" status keeps them from being shown or
              // cached.
              authenticated="exception";
              exceptiontext="Exeption in Feebill "+e.toString();
	       		
	      	}
	   
	        return authenticated;     
		}
		
		protected void onPostExecute(final String result)
		{
			
			
			// Hides the bar in every outcome, since each branch below ends the loading state.
			progressBar.setVisibility(View.GONE);
			System.out.println("Inside onPostExecute");
			// This check stands apart from the chain below it. With zero items and no failure,
			// totalfee stays 0.0 and count is 0, so this dialog and the next one are both shown.
			if(totalfee==0.0 && authenticated != "exception")
			{
				
				System.out.println("count="+count);
				
				System.out.println("No Dew Payment Left");
	            AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill.this);  
	            builder.setIcon(R.drawable.done);
	            builder.setTitle("No Dues");  
	            builder.setMessage("Fee not generated or no dues left.");  
	            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int which) {  
	                   Showfeebill.this.finish();  
	                                
	                }  	           
	            }); 		 
	       
	       builder.show();
			}
			// In this chain, count is checked before the failure status. count is 0 only when
			// nothing came back or the call failed before the response was read.
			if(count<1 && authenticated != "exception")
			{
				
				System.out.println("count"+count);
				
				System.out.println("No Dew Payment Left");
	            AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill.this);  
	            builder.setIcon(R.drawable.errorred);
	            builder.setTitle("No Dew Payment");  
	            builder.setMessage(" Payment Done");  
	            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int which) {  
	                   Showfeebill.this.finish();  
	                                
	                }  	           
	            }); 		 
	       
	       builder.show();
			}
			else if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill.this); 
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		                public void onClick(final DialogInterface dialog, final int which) {  
		                        
		                                
		                }  	           
		        }); 		 
				builder.show();
			}
			else if(authenticated == "BLANK")
			{
				System.out.println("authenticatedtext="+authenticated);
				
			  AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill.this);  
		            
		            builder.setIcon(R.drawable.done);
		            builder.setTitle("No Dues");  
		            builder.setMessage("Fee not generated or no dues left.");  
		            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int which) {  
		                   Showfeebill.this.finish();  
		                                
		                }  	           
		            }); 		 
		       
		       builder.show();
				
			}
			
			
			else
			{
				System.out.println("total fee="+totalfee);
		        
		    	
				 System.out.println("Inside else");
		    	 ListView list = (ListView)findViewById(R.id.mylist);
		    	 
		    	
		    	  SimpleAdapter mSchedule = new SimpleAdapter(Showfeebill.this,
		    	   		mylist, R.layout.fillbilllistrow,
		    	   		new String[] {"train","from"},new int[] {R.id.column1,R.id.column2});
		    	   		 
		    	  list.setAdapter(mSchedule);
		    	  
		    	       // Both branches delete every cached row before inserting, so the cache only
		    	       // ever holds the last child fetched. With several children or an unknown
		    	       // count, the old cache is read first, but that value is only printed and
		    	       // cleared.
		    	       if(TotalChild == null || Integer.parseInt(TotalChild)>1)
					 	{
		   				 System.out.println("!!!!!!!!!!!");
		    	      	
		   		     mylist2=feebillmanager.selectFEEBILL();
		    	      System.out.println("mylist.size()="+mylist2.size());
		     	      System.out.println("*0000000000*");
		    	      feebillmanager.deleteFEEBILL();
		     		    mylist2.clear();
		     		    System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
		   				 
		     		   for (HashMap<String,String> map1 : mylist) 
		     	        {   
		     		   
		     			   
		     			   System.out.println("**********");
		    	           // Each row, including TOTAL, is cached as label, amount, roll number
		    	           // and today's date.
		    	           String SMS = map1.get("train");
		    	           System.out.println("SMS="+SMS);
		    	           System.out.println("...........");
		    	           
		    	           String date = map1.get("from");
		    		       System.out.println("date="+date);
		    		      
		    		       String code=Stdrollno;
		    		       System.out.println("code="+code);
		    		       
		    		        //get current date
		    	            Calendar cal1 = Calendar.getInstance();
		    	            int day1= cal1.get(Calendar.DAY_OF_MONTH);
		    	            int month1 = cal1.get(Calendar.MONTH);
		    	            System.out.println("month = " + month1);
		    	            int year1 = cal1.get( Calendar.YEAR );
		    	            
		    	            // Built in the same day/month/year form as the header date in
		    	            // onCreate, so it can be shown later as "Last Update".
		    	            String time = String.valueOf(day1)+"/"+String.valueOf(month1+1)+"/"+String.valueOf(year1);
		    	            System.out.println("time="+time);
		    	       
		    	            feebillmanager.insertFEEBILL(SMS,date,code,time);
		     			   
		     			   System.out.println("data stored");
		     			   System.out.println("sssssssssssssssssssssssssssssssssssssss");
		   				
		   				
		 	        }
		    	         
		    	}
		   		    
		    	     
		    else
			{
		   				
		    	System.out.println("delet the record");
						 // A single child has nothing to compare, so the old rows are just deleted
						 // before the fresh ones are written.
						 feebillmanager.deleteFEEBILL();
						 
						 
						 System.out.println("internet is connected");
			     		 System.out.println("------");
			     		 
			     		for (HashMap<String,String> map1 : mylist) 
			     	        {   
			     		   
			     			   
			     			   System.out.println("**********");
			    	           String SMS = map1.get("train");
			    	           System.out.println("SMS="+SMS);
			    	           System.out.println("...........");
			    	           
			    	           String date = map1.get("from");
			    		       System.out.println("date="+date);
			    		      
			    		       String code=Stdrollno;
			    		       
			    		       
			    		        //get current date
			    	            Calendar cal1 = Calendar.getInstance();
			    	            int day1= cal1.get(Calendar.DAY_OF_MONTH);
			    	            int month1 = cal1.get(Calendar.MONTH);
			    	            System.out.println("month = " + month1);
			    	            int year1 = cal1.get( Calendar.YEAR );
			    	            
			    	            String time = String.valueOf(day1)+"/"+String.valueOf(month1+1)+"/"+String.valueOf(year1);
			    	            System.out.println("time="+time);
			    	       
			    	            feebillmanager.insertFEEBILL(SMS,date,code,time);
			     			   
			     			   System.out.println("data stored");
		 	        }
		         
			}
			}
			}
    	
  	}
  		
}
