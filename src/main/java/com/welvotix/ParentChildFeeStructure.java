/*
 * Shows one button per child of the logged-in parent and opens that child's fee screen when a
 * button is pressed. onCreate reads the login values from Home.sp1. Online, it loads the children
 * from a SOAP service on a background thread (getchild); offline, it loads them from the
 * "transalert" preferences. Both paths fill the parallel arrays StudentCode, StudentName, ClaName
 * and StudentRollNo and then call createButtons on the UI thread. createButtons adds the buttons,
 * writes the children back to "transalert" for the next offline start, and dismisses the loading
 * dialog; result codes 200 and 100 from the fee screen are passed back up.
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

/**
 * Entry i of each of the four String arrays describes the same child, so they must always be
 * filled together and with the same length.
 */
public class ParentChildFeeStructure extends Activity {
	ConnectionDetector cd;
	ImageView exitBtn,logoutBtn;
    AlertDialogManager alert = new AlertDialogManager();
    AsyncTask<Void, Void, Void> mRegisterTask;
	String firstName,lastName,mobileNum,SchId,schoolname,memberType,membertype,fName,lName;
	String stucode,stuname,stuclass,sturollno;
	static String regId;
	/**
	 * name holds the stored user name and is the value getchild sends as UserId; email is filled
	 * from the mobilenum key.
	 */
	public static String name,email,mobilenum;
	String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
    public static SharedPreferences sp2;
    TextView welcomeText,schoolNameText;
    SoapObject soapObject;
    /**
     * Assigned at the start of every getchild call, before the request is built.
     */
    private static String SOAP_ACTION,NAMESPACE,URL,METHOD_NAME;
    /**
     * Reassigned by each createButtons call to an editor on the "transalert" file.
     */
    public static SharedPreferences.Editor Ed;
    /**
     * These arrays stay null until getchild or the offline branch sizes and fills them.
     */
    String[] StudentCode,StudentRollNo,StudentName,ClaName;
    Boolean loginStatus;
    ProgressDialog pd;
  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	System.out.println("inside busparentchild");
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feestructureparentchild);    
        System.out.println("after view created");
        System.out.println("Inside Parent Child for message");
        // Non-cancelable loading dialog; createButtons dismisses it after its loop, and each error
        // path before its message.
        pd =ProgressDialog.show(ParentChildFeeStructure.this,"","Loading...",true,false);
        cd = new ConnectionDetector(getApplicationContext());
       System.out.println("Internet Connected");
        System.out.println("loginStatus = " +loginStatus);
       welcomeText = (TextView)findViewById(R.id.textView1);    	
       schoolNameText = (TextView)findViewById(R.id.textView2); 
       // TotalChild is read only when logged in; it is parsed only where it is not null.
       loginStatus = Home.sp1.getBoolean("login", false);
   	// When not logged in, these fields stay null; a null TotalChild sends the offline branch to
   	// the error dialog instead of the cached list.
   	if(loginStatus)
   	{
   		 
   		firstName=Home.sp1.getString("fName",null);
   		lastName=Home.sp1.getString("lName",null);
   		mobileNum=Home.sp1.getString("mobilenum",null);
   		SchId=Home.sp1.getString("SchId",null);
   		schoolname=Home.sp1.getString("sch",null);
   		name=Home.sp1.getString("usrname",null);System.out.println("name"+name);
   		email=Home.sp1.getString("mobilenum",null);
   		category=Home.sp1.getString("category",null);
   		ClassName=Home.sp1.getString("ClassName",null);
   		WeekStartDay=Home.sp1.getString("WeekStartDay",null);
   		WeekEnd1=Home.sp1.getString("WeekEnd1",null);
   		TotalChild=Home.sp1.getString("TotalChild",null);
   		
   	}  
       System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);	
		System.out.println("loginStatus SHOW"+loginStatus);
		
		String value = "Welcome "+firstName+" "+lastName;
		welcomeText.setText(value);	
		schoolNameText.setText(schoolname);
		System.out.println("schoolname="+schoolname);	       
    	
   	if(!cd.isConnectingToInternet())
    	{System.out.println("not connected to internet");
    	AlertDialog.Builder builder;
    	System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
  	// Same "transalert" file that createButtons fills, keyed by child index (SC0, SN0, CN0, SRN0,
  	// SC1, …).
  	sp2= getSharedPreferences("transalert", MODE_PRIVATE);
  	String firstChildCode=sp2.getString("SC0", null);
  	System.out.println("ParentChildFeeStructure.sp2="+firstChildCode);
  	// For example, a TotalChild of "2" with SC0 cached gives arrays of length 2, read from SC0,
  	// SN0, CN0, SRN0 and SC1, SN1, CN1, SRN1. A TotalChild that is not a number makes parseInt
  	// throw.
  	if(TotalChild!=null && firstChildCode!=null)
  	{
  	// offline: rebuild the children list from the cached values
  	StudentCode = new String[Integer.parseInt(TotalChild)];
	StudentName = new String[Integer.parseInt(TotalChild)];
	ClaName = new String[Integer.parseInt(TotalChild)];
	StudentRollNo = new String[Integer.parseInt(TotalChild)];
	
			System.out.println(" connected to internet");
			// A key missing for some index comes back as null, and createButtons then shows that
			// child as the text "null (null)".
			for (int i = 0; i < Integer.parseInt(TotalChild); i++) 
		     {System.out.println(" inside for");
		     System.out.println("ParentChildFeeStructure.sp2="+sp2.getString("SC0",null));
		     StudentCode[i]=sp2.getString("SC"+i,null);
		     StudentName[i]=sp2.getString("SN"+i,null);
		     ClaName[i]=sp2.getString("CN"+i,null);
		     StudentRollNo[i]=sp2.getString("SRN"+i,null);
		     
		     }
			System.out.println(" inside for000000="+StudentCode[0]);
			// Called directly here because no network call was made, so this code is already on
			// the UI thread.
			createButtons();
  	}
  	else
  {
	  pd.dismiss();
	  System.out.println("inside DisplayNews");											
		builder = new AlertDialog.Builder(ParentChildFeeStructure.this);
	 	builder.setMessage("Unable to connect to internet.");
	 	builder.setCancelable(false)
	 	  		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int id) {
	 				   finish();
	 				}
	 			});
	 		builder
	 		.show();
  }
    	}
    else
    	{
    	
    	System.out.println("connected to internnnnnnnnnet");
   		/***************getting the children from server****************/
		System.out.println("name"+name);		
		// Captured as final for the anonymous Runnable; getchild itself sends the static name
		// field, which holds the same value at this point.
		final String UserId = name;
		System.out.println("UserId of login parent"+UserId);
		// Buttons are built from inside getchild, and only when the request succeeds; the request
		// runs off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				getchild(UserId);
			}
		}).start();
    		System.out.println("getchild called");
    	}
   	/**************back button*******************/
    	exitBtn = (ImageView)findViewById(R.id.imageView1);
		// Both branches only call finish, so the child count does not change what this button does
		// beyond parsing TotalChild.
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
				public void onClick(View v) 
				{
					//if no.of child<2
				if(TotalChild!=null && Integer.parseInt(TotalChild)<2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish(); }
				else{//no.of child>2
					System.out.println("Inside (TotalChild)>2");
					finish(); }}}); 
	/*********logout button*********************/
		  logoutBtn  = (ImageView) findViewById(R.id.imageView2);
		  logoutBtn.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		 	   final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ParentChildFeeStructure.this);
		 	   alertDialogBuilder.setMessage(R.string.logouttext);
		 	   alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		            	 
		            	 System.out.println("loginStatus OUTSIDE LOGOUT if" +loginStatus);
		            	 // Result 200 tells the calling screen that the user logged out;
		            	 // onActivityResult here forwards the same code, so the logout travels up
		            	 // the whole chain of screens.
		            	 setResult(200);
		            	 System.out.println("loginStatus LOGOUT if" +loginStatus);
		            	 
		            		 	System.out.println("Inside login loginStatus" +loginStatus);
		        				// The explicit nulls are followed by clear(), so after commit the
		        				// Login file holds no entries at all.
		        				SharedPreferences sp=getSharedPreferences("Login", MODE_PRIVATE);
		    	          	      SharedPreferences.Editor Ed=sp.edit();
		    	                  
		    	                 Ed.putString("pwd",null);
		    	                 Ed.putString("usrname",null);
		    	                 Ed.putString("sch",null);
		    	                 Ed.putString("SchId",null);
		    	                 Ed.putBoolean("login", false);
		    	                 Ed.putString("fName", null);
		    	               	 Ed.putString("lName", null);
		    	               	 Ed.putString("mobilenum", null);
		    	                 Ed.putString("category", null);
		    	                 Ed.putString("ClassName", null);
		    	                 Ed.putString("WeekStartDay", null);
		    	                 Ed.putString("WeekEnd1", null);
		    	                 Ed.putString("TotalChild", null);
		    	                 Ed.clear();
		    	                 Ed.commit();
		    	                 
		    	                 Home.usr1=null;
		    	                 Home.pass1=null;
		    	                 
		    	                 System.out.println("before finish"+Home.usr1);
		            	
		            	// clear the cached children
		  	          	SharedPreferences sp3= getSharedPreferences("transalert", MODE_PRIVATE); 	
		  	          	 SharedPreferences.Editor Eds = sp3.edit();
		            	// Only the SC keys are removed; the offline branch tests SC0 before
		            	// reading anything, so the SN, CN and SRN entries left behind are not
		            	// shown. The loop reads StudentCode.length, so it relies on the arrays
		            	// having been filled.
		            	for (int i = 0; i < StudentCode.length; i++) 
		            	{
		  	          	      Eds.putString("SC"+i,null);
		            	}
			         	   Eds.commit();
		            	
		            	finish();
		             }
		 	   }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		      		   // Cancel only closes the dialog; nothing is cleared.
		      		   dialog.cancel();
		   	   	      }
		   	   	   });      	   		 
		 	   		    AlertDialog alertDialog = alertDialogBuilder.create();
		 	   		    alertDialog.show();
		      }  
		  	});	
     }
       
   /**
    * Runs on the worker thread started in onCreate, so it never touches views itself; both the
    * success path and the error path post their UI work with runOnUiThread.
    */
   public void getchild(String UserId)
     {
		SOAP_ACTION="http://tempuri.org/ParentChildDetails";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL="http://m.schoolportal.example/webservice/WebService_TimeTable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The property value is the static name field, not the UserId parameter; onCreate passes
		// name in, so both hold the same string.
		request.addProperty("UserId",name);
		System.out.println("UserId="+UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.setOutputSoapObject(request);
		// ksoap2's .NET mode encodes the request the way ASMX services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		
			try {
		 				//Sending request
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
		 		androidHttpTransport.call(SOAP_ACTION, envelope);		 		
		 		System.out.println("Before envelope.getResponse");
		 		// getResponse returns the first body element; if it is not a SoapObject, the cast
		 		// throws and the catch block shows the server error dialog.
		 		SoapObject response =(SoapObject)envelope.getResponse();
		 		
		 		System.out.println("Before");
		 		
		 		// Each top-level property is one child; each must be a SoapObject holding
		 		// StudentCode, StudentName, ClassName and StudentRollNo, or the cast or toString
		 		// throws and the catch below skips createButtons.
		 		int	count = response.getPropertyCount();
		 		System.out.println("count"+count);		 		
		 		// Both branches only log; the cast and getPropertyCount above have already
		 		// required response to be a SoapObject.
		 		if (response instanceof SoapObject)
		 		{
		 			System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
		 		}
		 		else
		 		{
		 			System.out.println("sahkajshk");
		 		}
		 		
		 		// Arrays are sized from the server count, and createButtons loops over them.
		 		StudentCode = new String[count];
		 		StudentName = new String[count];
		 		ClaName = new String[count];
		 		StudentRollNo = new String[count];
		 		for(int i=0;i<count;i++)
		 		{System.out.println("inside map for loop");
					soapObject=(SoapObject)response.getProperty(i);
					System.out.println("inside map for loop2");
				    StudentCode[i] = soapObject.getProperty("StudentCode").toString();	
				    StudentName[i]=soapObject.getProperty("StudentName").toString();
				    ClaName[i]=soapObject.getProperty("ClassName").toString();
			 		StudentRollNo[i]=soapObject.getProperty("StudentRollNo").toString();
			 		System.out.println("inside map for loop3");
		 		}

		    // createButtons touches views and the shared ProgressDialog, so it is posted to the UI
		    // thread; by then this thread has finished writing every array entry.
		    runOnUiThread(new Runnable() {
		    	public void run() {
		    		createButtons();
		    	}
		    });
			 	
		 	}			
			catch (Exception e)
		 	{
		 		System.out.println("Exception="+e);
		 		// Dialogs must be shown from the UI thread; the loading dialog is dismissed first
		 		// so it does not stay over the error message.
		 		runOnUiThread(new Runnable() {
		 			public void run() {
		 				pd.dismiss();
		 				AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildFeeStructure.this);
		 				builder.setMessage("Unable to connect to server, please contact the school.");
		 				builder.setCancelable(false)
		 				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		 					public void onClick(DialogInterface dialog, int id) {
		 						finish();
		 					}
		 				});
		 				builder.show();
		 			}
		 		});
		 	}
			}
		 		
		
     /**
      * Must run on the UI thread after the four arrays are filled. Each child i gets a button with
      * id i, a blank spacer below it, and four cache entries.
      */
     public void createButtons()
      {
    	 sp2= getSharedPreferences("transalert", MODE_PRIVATE); 	
    	   	
    	 Ed = sp2.edit();
    	 System.out.println("for loop for dynamic button");
    	 
      // Loop bound is the number of children loaded, from the server or the offline cache.
      for (int i = 0; i < StudentCode.length; i++) {
      	System.out.println("total child in loop"+StudentCode.length);
          LayoutParams params = new LayoutParams
              (LayoutParams.FILL_PARENT,
              LayoutParams.WRAP_CONTENT);
          LinearLayout linear = (LinearLayout)findViewById(R.id.main);
          linear.setGravity(Gravity.CENTER);         
          
          Button btn = new Button(this);
          // The id i is what findViewById(id_) uses below to fetch this button back for its
          // listener.
          btn.setId(i);
          final int id_ = btn.getId();

          // Copied into final locals so that each button's listener keeps its own child's values
          // rather than reading the arrays later.
          final String StdCode = StudentCode[i];
    	    final String StdClass = ClaName[i];
    	    final String Stdrollno = StudentRollNo[i];

          // For a child with StudentName "N" and ClassName "4B", the label reads "N (4B)".
          btn.setText(StudentName[i]+" ("+ClaName[i]+")");
          
          System.out.println("i="+i);
                      
          btn.setBackgroundResource(R.drawable.btn2);
          btn.setTextColor(Color.WHITE);
          System.out.println("exitbutton");

          // params gives the button the full width of the layout and the height of its content.
          linear.addView(btn, params);
          System.out.println("params");
          Button b = (Button)findViewById(id_);
          System.out.println("Button");
          b.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
              	Intent i = new Intent(ParentChildFeeStructure.this, ShowfeeStructure.class);
            	i.putExtra("STDrollno", Stdrollno);
            	System.out.println("STDrollno"+Stdrollno);
            	i.putExtra("STDCode", StdCode);
            	System.out.println("STDCode"+StdCode);
            	i.putExtra("STDclass", StdClass);
            	System.out.println("STDclass"+StdClass);
                  
            	// Request code 100; whatever the fee screen returns comes back through
            	// onActivityResult below.
            	startActivityForResult(i,100);
            	
              }
          });
          
          // blank spacer below each child button
          System.out.println("LinearLayout ");
          LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.WRAP_CONTENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          System.out.println("Button");
          Button btn2 = new Button(this);
          btn2.setBackgroundResource(R.drawable.blank);
          System.out.println("setBackgroundResource");
          // The spacer is added with the same full-width params as the child button.
          linear.addView(btn2, params);
         
          Button button = (Button) findViewById(id_);
          System.out.println("i="+i);
          
          //***************cache for displaying from shared preference when offline**********************
          Ed.putString("SC"+i,StudentCode[i]);
          Ed.putString("SN"+i,StudentName[i]);
          Ed.putString("CN"+i,ClaName[i]);
          Ed.putString("SRN"+i,StudentRollNo[i]);
       		  // commit writes synchronously inside the loop, so each child is saved as soon as its
       		  // button is added.
       		  Ed.commit();
             
       		System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));

      		System.out.println("ParentChildFeeStructure");
          
      }
      // Runs even when no child was added, so the loading dialog always closes once the list is
      // built.
      pd.dismiss();

     }	  
  
  
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result codes 200 and 100 close this screen; any other code leaves the list of
    	// children showing.
    	if (resultCode == 200) {
    		// Logout pressed in a child screen: pass it to the parent screen
    		setResult(200);    		
    		finish();    	    	
    		} 
    	else if(resultCode==100){            //Navigation code
            		// Result 100 is forwarded the same way as a logout, so a navigation request
            		// also closes each screen until one handles it.
            		setResult(100);
            		finish();
            }
    	
    		}		
    
  @Override
	public void onBackPressed() {
	finish();}
  }
