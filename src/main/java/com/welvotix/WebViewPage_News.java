/*
 * Shows a news page in a full-screen WebView for a URL passed in the launching intent, with the
 * logged-in user's name and school from Home.sp1 shown above it. onCreate reads the intent extras
 * and preferences, then loads the page through startWebView only when ConnectionDetector reports a
 * connection; otherwise a non-cancellable dialog closes the screen. The exit button returns result
 * 100, while logout wipes the "Login" and "index" preferences, resets Home.pass1 and returns
 * result 200, so the caller can tell the two exits apart. Links ending in .pdf leave the app, and
 * other links stay in the WebView.
 */
package com.welvotix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewPage_News extends Activity {
	private WebView webView;
	String url;
	ImageView exitBtn,logoutBtn;
	TextView welcomeText,schoolNameText,heading,head;
	String firstName,lastName,schoolname;
	Boolean loginStatus;
	ConnectionDetector cd;
	/**
	 * Static, so it is shared by all instances; each onCreate replaces it with a new
	 * MYnewsDataBase built on the application context.
	 */
	static MYnewsDataBase dataBaseNew;
	@SuppressLint("SetJavaScriptEnabled")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// requestWindowFeature has to come before setContentView, otherwise the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.webviewpage_news);
		
		
		webView = (WebView)findViewById(R.id.WebView);
		// Overview mode together with a wide viewport opens the page zoomed out to fit the screen
		// width, and the zoom controls let the user enlarge it.
		webView.getSettings().setLoadWithOverviewMode(true);
    	webView.getSettings().setUseWideViewPort(true);
    	webView.getSettings().setBuiltInZoomControls(true);
   
    	
    	Intent intenturl=getIntent();
        Bundle extras=intenturl.getExtras();  
        // The launching intent must carry a "URL" extra; when it has no extras at all, getExtras
        // returns null and this call fails.
        url=extras.getString("URL");
        System.out.println("Value of Url is:"+url);
		System.out.println("Inside WebViewPage_News");
		
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result 100 marks a plain exit and is distinct from the 200 set on logout.
				setResult(100);
				finish();

			}
		});
		System.out.println("after imgbtn");		
		 System.out.println("loginStatus = "+ loginStatus);
		welcomeText = (TextView)findViewById(R.id.textView1);
		schoolNameText = (TextView)findViewById(R.id.textView2);
		head = (TextView)findViewById(R.id.head_time);
		
		// The names and school are read only when the "login" flag is true; otherwise they stay
		// null and string concatenation makes the welcome line read "Welcome null null".
		loginStatus=Home.sp1.getBoolean("login", false);
		if (loginStatus) {			
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			schoolname = Home.sp1.getString("sch", null);
		}
		dataBaseNew = new MYnewsDataBase(getApplicationContext());
		System.out.println("schoolname=" + schoolname);
		 System.out.println("loginStatus SHOW"+ loginStatus);
		
		String value="Welcome "+firstName+" "+lastName;
		welcomeText.setText(value);
		
		
		schoolNameText.setText(schoolname);
	
		
		cd = new ConnectionDetector(getApplicationContext());
		// The page is loaded only when there is a connection; without one the user sees a toast
		// and a dialog whose only button closes the activity, and setCancelable(false) stops the
		// back key from dismissing it.
		if (!cd.isConnectingToInternet()) {
			
			Toast.makeText(WebViewPage_News.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			AlertDialog.Builder builder = new AlertDialog.Builder(WebViewPage_News.this);
			builder.setMessage("Please check your internet connection.");
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							finish();
						}
					});
			builder.show();
		} 
		else {

			System.out.println("internet is connected");
			

			startWebView(url);			
		}
		
		logoutBtn = (ImageView) findViewById(R.id.imageView2);

		logoutBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WebViewPage_News.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
						// Result 200 tells the caller that the user logged out.
						setResult(200);
						
						System.out .println("loginStatus LOGOUT if"+ loginStatus);
						
						System.out .println("Inside login loginStatus"+ loginStatus);
						
                        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
						Editor Ed = sp.edit();
						
						// Putting null removes a key, and on commit the editor applies clear
						// before any puts whatever order they were called in, so the whole "Login"
						// file ends up empty.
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
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
				    
 		
						Ed.clear();
						Ed.commit();
						Home.pass1 = null;
						System.out.println("before finish" + Home.usr1);
						
					
						
						// The second preferences file, "index", holds per-feature status strings;
						// each is removed by putting null, with no clear, so any other keys in it
						// survive.
						SharedPreferences spf = getSharedPreferences("index", MODE_PRIVATE);
						Editor Eds = spf.edit();
						
					
						
						Eds.putString("ClientIdStattus", null);
						Eds.putString("SchoolNameStattus", null);
						Eds.putString("PTypeStattus", null);
						Eds.putString("SMSStattus", null);
						Eds.putString("NewsStattus", null);
						Eds.putString("TimeTableStattus", null);
						Eds.putString("AssignmentStattus", null);
						Eds.putString("ProgresAlertStattus", null);
						Eds.putString("FeeStattus", null);
						Eds.putString("MessageFromParentStattus", null);
						Eds.putString("PhotoGalleryStattus", null);
						Eds.putString("BusAlertStattus", null);
						Eds.putString("BusDetail", null);
						
						
						
						Eds.commit();
						
						// Both commits are synchronous, so the cleared state is already written
						// when the caller receives result 200.
						finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
		}
    /**
     * Installs a WebViewClient that keeps navigation inside the view and shows one loading dialog
     * per page, then enables JavaScript and loads the starting URL.
     */
    private void startWebView(String url) {
 
    	
        webView.setWebViewClient(new WebViewClient() {
            // Null between loads: it is created on the first resource load and reset to null when
            // the page finishes, so the next navigation shows a new dialog.
            ProgressDialog progressDialog;
             
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
                // Only the suffix is checked, so "…/report.pdf" opens an external ACTION_VIEW
                // activity while "…/report.pdf?x=1" loads in the WebView.
                if(url.endsWith(".pdf") ) {
                	// PDFs are handed to an external viewer
        			 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                	 startActivity(intent);
                }else{
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that this code has handled the URL, since both
                // branches take care of it.
                return true;
            }
             
            public void onLoadResource (WebView view, String url) {
                // onLoadResource fires for every image, script and stylesheet, and the null check
                // keeps this to one dialog per page.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(WebViewPage_News.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }
             
            public void onPageFinished(WebView view, String url) {
                // If the page finishes before any resource load has created the dialog,
                // progressDialog is null, and the resulting exception is caught and printed here.
                try{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }
            }
        });
             
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
    @Override
    public void onBackPressed() {
            // Back always finishes without calling setResult, so it does not step through the
            // WebView history and the caller gets the default canceled result.
            finish();
     }
}
