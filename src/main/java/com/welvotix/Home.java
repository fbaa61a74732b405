/*
 * Runs the login screen. On start it reads cached login data from the "Login" shared preferences
 * and wipes that data when the installed version code is newer than the stored one. It then either
 * opens IndexPage directly or logs in again in the background. The login image checks the
 * username@schoolcode entry and starts WorkerTask, which calls a SOAP authentication service off
 * the UI thread. onPostExecute splits the '%'-separated reply into profile fields, saves them on a
 * fresh login together with a launch counter and the version code, then opens IndexPage for a
 * result. The static sp1, Ed, usr1 and pass1 are shared by onCreate, the click handler and the
 * task.
 */
package com.welvotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Activity {
    /**
     * The four endpoint fields are static and are assigned inside doInBackground on every run,
     * just before the request is built, so they stay unset until the first task runs.
     */
    private static String NAMESPACE;
    private static String METHOD_NAME;
    private static String SOAP_ACTION;
    private static String URL;
    String SchId;
    String SchName;
    String SchId1;
    String SchName1;
    /**
     * Holds the credentials cached in preferences, read in onCreate. Both are set to null when the
     * version check wipes the preferences, which disables both automatic paths to IndexPage.
     */
    static String usr1, pass1;
    /**
     * Assigned only when the server configuration check passes. The click handler, the dialogs and
     * WorkerTask all call sp1.edit() without a null check, so they depend on that branch having
     * run.
     */
    public static SharedPreferences sp1;
    /**
     * Reassigned from sp1.edit() before each group of writes. Every group ends with commit(), so
     * writes are synchronous and visible to the next read.
     */
    public static SharedPreferences.Editor Ed;
    /**
     * Profile values parsed from the server reply in onPostExecute; they are written to
     * preferences only on a fresh login.
     */
    String fName, lName, mobilenum, category, ClassName, TotalChild, StudentRollno, feebillstatus, StudentCode,
            WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, classteacherStatus, alertstatus, MsgToSchstatus, AssignmentStattus,
            TimeTableStattus, MessageFromParentStattus, NewsStattus, ProgresAlertStattus, Studentid, Adminid,
            SMSStattus, ClientIdStattus, BusDetailStattus, BusAlertStattus, PhotoGalleryStattus, SchoolNameStattus, FeeStattus,
            PTypeStattus, GCMPassChangeSP, messagestatus;
    /**
     * Values with the 1 suffix are read back from preferences at startup; a missing key leaves
     * them null.
     */
    String fName1, lName1, mobilenum1, category1, ClassName1, TotalChild1, StudentRollno1, feebillstatus1,
            WeekStartDay1, WeekEnd11, WeekEnd21, WeekEnd31, alertstatus1, MsgToSchstatus1, StudentCode1, Studentid1, Adminid1,
            AssignmentStattus1, TimeTableStattus1, MessageFromParentStattus1, NewsStattus1, ProgresAlertStattus1,
            SMSStattus1, ClientIdStattus1, BusDetailStattus1, BusAlertStattus1, PhotoGalleryStattus1,
            SchoolNameStattus1, FeeStattus1, PTypeStattus1, GCMPassChangeSP1, messagestatus1;
    /**
     * Next launch count, always computed as AppCounter1 + 1 and stored under "counter".
     */
    int AppCounterVal = 0;
    /**
     * AppCounter1 is the stored "counter" value, which defaults to 0. Zero means no online start
     * has been recorded since the preferences were last cleared, and that sends a cached login
     * back to the server.
     */
    int ver1, ver, AppCounter1, AppCounter;
    ConnectionDetector cd;
    EditText usrtxt, passtxt;
    String usr, pass;
    ProgressDialog pd;
    SoapObject soapObject, result;
    WorkerTask worker;
    /**
     * loginStatuschk is read again from the "login" key after authentication, to tell a fresh
     * login from an automatic re-login.
     */
    Boolean validloginvalue, loginStatus, loginStatuschk;
    ImageView login;
    Boolean chkBoxStatus;
    CheckBox cb1;
    static boolean active0 = false;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Result of splitting the typed user id on '@'; the initial two-element array is replaced by
     * each split.
     */
    String[] usrAndSchid = new String[2];

    public void onCreate(Bundle savedInstanceState) {
        System.out.println("inside on create");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        System.out.println("after view created");
        /******* ImageView ****************/
        login = (ImageView) findViewById(R.id.imageView1);
        usrtxt = (EditText) this.findViewById(R.id.editText1);
        passtxt = (EditText) this.findViewById(R.id.editText2);
        // Connectivity is checked here at startup and again on every tap of the login image, so
        // the click path follows the current network state.
        cd = new ConnectionDetector(getApplicationContext());
        System.out.println("Internet Connection is OK");
        String serverUrl = CommonUtilities.SERVER_URL;
        String gcmSenderId = CommonUtilities.SENDER_ID;
        // If the server URL or sender id is null or empty, only a configuration dialog is shown.
        // No preferences are read and no click listener is attached, so the login image does
        // nothing.
        if (serverUrl != null && gcmSenderId != null) {
            if (serverUrl.length() == 0 || gcmSenderId.length() == 0) {
                alert.showAlertDialog(Home.this, "Configuration Error!", "Please set your Server URL and GCM Sender ID", false);
            } else {
                System.out.println("Server Data is ok");
                // Each read below falls back to null, false or 0. A first run or a cleared file
                // therefore gives null credentials and a counter of 0.
                sp1 = getSharedPreferences("Login", MODE_PRIVATE);
                usr1 = sp1.getString("usrname", null);
                System.out.println("USER NAME IS=" + usr1);
                pass1 = sp1.getString("pwd", null);
                System.out.println("password is set=" + (pass1 != null));
                SchName1 = sp1.getString("sch", null);
                SchId1 = sp1.getString("SchId", null);
                loginStatus = sp1.getBoolean("login", false);
                fName1 = sp1.getString("fName", null);
                lName1 = sp1.getString("lName", null);
                mobilenum1 = sp1.getString("mobilenum", null);
                category1 = sp1.getString("category", null);
                ClassName1 = sp1.getString("ClassName", null);
                System.out.println("CLASS NAME IS=" + ClassName1);
                WeekStartDay1 = sp1.getString("WeekStartDay", null);
                WeekEnd11 = sp1.getString("WeekEnd1", null);
                WeekEnd21 = sp1.getString("WeekEnd2", null);
                WeekEnd31 = sp1.getString("WeekEnd3", null);
                TotalChild1 = sp1.getString("TotalChild", null);
                StudentRollno1 = sp1.getString("StudentRollno", null);
                feebillstatus1 = sp1.getString("feebillstatus", null);
                alertstatus1 = sp1.getString("alertstatus", null);
                StudentCode1 = sp1.getString("StudentCode", null);
                System.out.println("sssssssssssssssssscccccccode=" + StudentCode1);
                MsgToSchstatus1 = sp1.getString("MsgToSchstatus1", null);
                Studentid1 = sp1.getString("Studentid", null);
                Adminid1 = sp1.getString("Adminid", null);
                ver1 = sp1.getInt("ver1", 0);
                AppCounter1 = sp1.getInt("counter", 0);
                GCMPassChangeSP1 = sp1.getString("PassChange", null);

                // Stored login data is dropped after an app update
                int oldver = sp1.getInt("ver1", 0);
                System.out.println("oldver = " + oldver);
                if (oldver != 0) {
                    System.out.println("inside oldver!=0");
                    System.out.println("oldver = " + oldver);
                    int version = 1;
                    try {
                        version = getPackageManager().getPackageInfo(
                                getPackageName(), 0).versionCode;
                        System.out.println("Newver = " + version);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    System.out.println("new version = " + version);
                    if (oldver < version) {
                        System.out.println("oldver<version");
                        // This local sp and Ed shadow the static fields but edit the same "Login"
                        // file. Only usr1 and pass1 are reset here; the other fields with the 1
                        // suffix keep the values read above.
                        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor Ed = sp.edit();
                        Ed.clear();
                        Ed.commit();
                        usr1 = null;
                        pass1 = null;
                    }
                }

                // Offline with cached credentials, IndexPage opens without contacting the server.
                // The network toast is shown in both the offline cases.
                if (!cd.isConnectingToInternet()) {
                    System.out.println("Net Not Connected");
                    if ((usr1 != null) && (pass1 != null)) {
                        System.out.println("use name and pass already fill.");
                        Intent intent = new Intent(Home.this, IndexPage.class);
                        try {
                            // Request code 100. When IndexPage returns result 200,
                            // onActivityResult finishes this screen. Any exception while launching
                            // is swallowed, leaving the login form in place.
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {

                        }


                    }
                    Toast.makeText(Home.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
                } else {
                    if (cd.isConnectingToInternet()) {
                        System.out.println("AppCounterVal else if=" + AppCounterVal);
                        System.out.println("Net Connected");
                        // Online with cached credentials, the stored counter picks the path. A
                        // nonzero counter opens IndexPage without a server call unless a password
                        // change was flagged. A zero counter authenticates again in the
                        // background.
                        if ((usr1 != null) && (pass1 != null)) {
                            System.out.println("usr1 != null ");
                            System.out.println("PassChange = " + GCMPassChangeSP1);
                            if (AppCounter1 != 0) {
                                try {
                                    // A missing "PassChange" entry becomes an empty string so the
                                    // equals check below cannot throw on null.
                                    if (GCMPassChangeSP1 == null) {
                                        GCMPassChangeSP1 = "";
                                    }
                                    if (GCMPassChangeSP1.equals("Password Change")) {
                                        System.out.println("Password Change");
                                        Toast.makeText(Home.this, "You have changed your password on the school portal. Please login again.", Toast.LENGTH_LONG).show();
                                        // The wipe also removes "counter", but the code after this
                                        // branch writes it back at once. For example, AppCounter1
                                        // of 2 stores 3 again.
                                        Ed = sp1.edit();
                                        Ed.clear();
                                        Ed.commit();
                                    } else {
                                        System.out.println("PassChange = " + GCMPassChangeSP1);
                                        System.out.println("bypass");
                                        Intent intent = new Intent(Home.this, IndexPage.class);
                                        try {
                                            startActivityForResult(intent, 100);

                                        } catch (Exception e) {

                                        }
                                    }
                                } catch (Exception e) {
                                    System.out.println("Exception" + e.toString());
                                }
                            } else {
                                System.out.println("AppCounter1==0");
                                System.out.println("-@@@@@@@@@@@@@@@@@@@@@@@@");
                                System.out.println("AppCounterVal=" + AppCounterVal);
                                System.out.println("Data Available");
                                // The dialog cannot be cancelled by the user. It is dismissed in
                                // onPostExecute, or in onPause if the activity is covered first.
                                pd = ProgressDialog.show(Home.this, "", "Loading...", true, false);
                                AppCounter1 = 0;
                                worker = new WorkerTask();
                                // On this automatic re-login the stored "login" flag is normally
                                // already true, so onPostExecute opens IndexPage without rewriting
                                // the stored profile.
                                worker.execute(usr1, pass1);

                                new Intent(Home.this, ShowSMS.class);
                            }
                        }
                        System.out.println("-------------------------------------------");
                        System.out.println("AppCounter1=" + AppCounter1);
                        AppCounterVal = 0;
                        // Runs on every online start, with or without cached credentials. A stored
                        // 0 becomes 1, so the next online start with credentials takes the
                        // no-server path.
                        AppCounterVal = AppCounter1 + 1;
                        Ed = sp1.edit();
                        Ed.putInt("counter", AppCounterVal);
                        Ed.commit();
                        System.out.println("+++++++++++++++++++++++++++++++");
                        System.out.println("AppCounterVal=" + AppCounterVal);
                        System.out.println("+++++++++++++++++++++++++++++++");


                    }

                }
                System.out.println("loginStatus inside main else" + loginStatus);
                System.out.println("usr1" + usr1 + "SchName1" + SchName1 + "SchId1" + SchId1);


                // The username is read again from preferences so that, after a wipe above, the
                // field starts empty.
                usr = sp1.getString("usrname", null);
                if (usr != null) {
                    usrtxt.setText(usr);
                } else {
                    usrtxt.setText("");
                }
                System.out.println("before loginbtn");

                login.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Offline, a tap only checks for empty fields. Both outcomes end in a
                        // dialog and no request is sent; the network dialog clears the password
                        // when dismissed.
                        if (!cd.isConnectingToInternet()) {
                            System.out.println("usr before" + usr1);
                            System.out.println("pass1 before set=" + (pass1 != null));


                            usr = usrtxt.getText().toString();
                            pass = passtxt.getText().toString();

                            System.out.println("usr before" + usr);

                            System.out.println("usr" + usr);
                            if (usr.equals("") || pass.equals("")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                builder.setIcon(R.drawable.errorred);
                                builder.setTitle("Invalid Input");
                                builder.setMessage("Please enter User Name/Password");
                                builder.setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }


                                        });


                                builder.show();

                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                builder.setMessage("Please check your network connection.");
                                builder.setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                passtxt.setText("");


                                            }


                                        });
                                builder.show();

                            }

                        } else {

                            usr = usrtxt.getText().toString();
                            pass = passtxt.getText().toString();

                            System.out.println("usr before" + usr);

                            System.out.println("usr" + usr);
                            if (usr.equals("") || pass.equals("")) {


                                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                builder.setIcon(R.drawable.errorred);
                                builder.setTitle("Invalid Input");
                                builder.setMessage("Please enter User Name/Password");
                                builder.setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            // On the online path, closing the empty-input dialog
                                            // clears every stored preference, including the
                                            // counter and cached credentials.
                                            public void onClick(DialogInterface dialog, int id) {
                                                Ed = sp1.edit();
                                                Ed.clear();
                                                Ed.commit();

                                            }
                                        });
                                builder.show();


                            } else {


                                try {
                                    // User id has the form username@schoolcode
                                    usrAndSchid = usr.split("@");

                                    if ((usrAndSchid[0].length() > 0) && (usrAndSchid[1].length() > 0)) {
                                        System.out.println("Valid User Id");
                                        System.out.println("usr" + usr);
                                        validloginvalue = true;
                                        pd = ProgressDialog.show(Home.this, "", "Authenticating...", true, false);
                                        worker = new WorkerTask();
                                        worker.execute(usr, pass);
                                    } else if ((usrAndSchid[0].length() > 0) && (usrAndSchid[1].length() < 1)) {
                                        System.out.println("Invalid User Id");
                                        System.out.println("usr" + usr);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                        builder.setIcon(R.drawable.errorred);
                                        builder.setTitle("Invalid User Id");
                                        builder.setMessage(
                                                "Please provide your User Name along with School Code. (eg. username@schoolcode)");
                                        builder.setCancelable(false)
                                                .setPositiveButton(
                                                        "Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                                usrtxt.setText("");
                                                                passtxt.setText("");
                                                                Ed = sp1.edit();
                                                                Ed.clear();
                                                                Ed.commit();
                                                            }
                                                        });
                                        builder.show();
                                    }
                                } catch (Exception e) {
                                    System.out.println("Invalid User Id");
                                    System.out.println("usr" + usr);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                                    builder.setIcon(R.drawable.errorred);
                                    builder.setTitle("Invalid User Id");
                                    builder.setMessage(
                                            "Please provide your User Name along with School Code. (eg. username@schoolcode)");
                                    builder.setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    usrtxt.setText("");
                                                    passtxt.setText("");
                                                    Ed = sp1.edit();
                                                    Ed.clear();
                                                    Ed.commit();

                                                }
                                            });
                                    builder.show();
                                }

                                System.out.println("before pass text");
                                // The password field is cleared and focus moved to the username
                                // after every online attempt, even while the task is still
                                // running.
                                passtxt.setText("");

                                System.out.println("before pass text");

                                usrtxt.requestFocus();
                                System.out.println("after usr text");


                            }

                        }
                    }

                });


            }

        } else {
            alert.showAlertDialog(Home.this, "Configuration Error!", "Please set your Server URL and GCM Sender ID", false);
        }


    }

    /**
     * Hides the login image and both text fields; visibleTrue restores them and is called at the
     * end of every task result.
     */
    void visibleFalse() {
        login.setVisibility(View.INVISIBLE);

        passtxt.setVisibility(View.INVISIBLE);
        usrtxt.setVisibility(View.INVISIBLE);
    }

    void visibleTrue() {
        login.setVisibility(View.VISIBLE);

        passtxt.setVisibility(View.VISIBLE);
        usrtxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // When invoked, every orientation case does nothing beyond the superclass call.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;

            default:
                break;
        }


    }

    /**
     * Only the result code is checked, so 200 from any launched activity closes this screen. Any
     * other result leaves the login form showing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 200) {
            finish();
        }


    }

    /**
     * Takes the user id and password as params[0] and params[1] and returns a status or profile
     * string. The authenticated field mirrors the return value, and onPostExecute branches on that
     * field rather than on its parameter.
     */
    private class WorkerTask extends AsyncTask<String, Void, String> {
        String pwd, usrname, exceptiontext;
        String authenticated = "true";
        /**
         * Number of properties in the SOAP response body. It is set only on the profile path and
         * otherwise stays 0.
         */
        int count = 0;

        @Override
        protected String doInBackground(String... params) {

            usrname = params[0];
            pwd = params[1];

            SOAP_ACTION = "http://tempuri.org/TimeTableAuthentication";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "TimeTableAuthentication";
            URL = "https://m.school-service.example/webservice/webservice_timetable.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("un", usrname);
            request.addProperty("pass", pwd);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // With dotNet set, ksoap2 writes namespace-qualified request elements in the form
            // ASP.NET SOAP services expect.
            envelope.dotNet = true;
            System.out.println("Before try inside Authentication");
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Only the first response property is compared: "false", "Invalid Mobile No", or
                // any other text, which is kept whole. That includes "Not Paid" and the profile
                // string.
                result = (SoapObject) envelope.bodyIn;
                if (result.getProperty(0).toString()
                        .equals("false")) {
                    authenticated = "false";
                    System.out.println("Authenticated False");
                } else if (result.getProperty(0).toString()
                        .equals("Invalid Mobile No")) {
                    authenticated = "Invalid Mobile No";
                    System.out.println("Authenticated: Invalid Mobile No");
                } else {

                    count = result.getPropertyCount();
                    authenticated = result.getProperty(0).toString();

                    System.out.println("Authenticated: result inserted");

                }
            } catch (Exception e) {
                // Any failure maps to "exception": a network error, a body that is not a
                // SoapObject, or a missing property. The message is kept in exceptiontext for the
                // server-error branch.
                authenticated = "exception";
                exceptiontext = "Exeption in Show SMS " + e.toString();
            }

            return authenticated;
        }

        /**
         * Runs on the UI thread after doInBackground. Each branch shows a dialog or opens
         * IndexPage, and every branch falls through to dismissing the progress dialog.
         */
        protected void onPostExecute(String result) {

            if (result != null) {

                if (authenticated.equals("false")) {
                    System.out.println("inside result != null");

                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Invalid User");
                    builder.setMessage("Invalid User Name/Password");
                    builder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    passtxt.setText("");

                                    Ed = sp1.edit();
                                    Ed.clear();
                                    Ed.commit();

                                }
                            });
                    builder.show();

                } else if (authenticated.equals("Invalid Mobile No")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Invalid Mobile Number");
                    builder.setMessage("Please get updated your mobile no. in the school");
                    builder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    passtxt.setText("");

                                    Ed = sp1.edit();
                                    Ed.clear();
                                    Ed.commit();

                                }
                            });
                    builder.show();
                } else if (authenticated.equals("Not Paid")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Invalid Mobile Number");
                    builder.setMessage("You are not registered for this service. For registration please contact to the school.");
                    builder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    passtxt.setText("");

                                    Ed = sp1.edit();
                                    Ed.clear();
                                    Ed.commit();
                                }
                            });
                    builder.show();
                } else if (!authenticated.equals("exception")) {
                    System.out.println("Count" + count);
                    // The split result replaces this array, so its length follows the number of
                    // '%' fields in the reply, not count. Indices 0 to 19 are read below, so the
                    // record needs at least 20 fields.
                    String separated[] = new String[count];
                    System.out.println("complete string=" + authenticated);
                    // The user details come back as one '%'-separated string
                    for (int i = 0; i <= count; i++) {
                        separated = authenticated.split("%");

                    }
                    System.out.println("separated.length" + separated.length);
                    // Single-space placeholders in school id, school name, first name and mobile
                    // number together mark an incomplete record. Nothing is saved, no activity
                    // opens, and only the password field is cleared.
                    if (" ".equals(separated[0]) && " ".equals(separated[1]) && " ".equals(separated[2])
                            && " ".equals(separated[4])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setIcon(R.drawable.errorred);
                        builder.setTitle("Incomplete user information");
                        builder.setMessage("Please get updated your details in the school");
                        builder.setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        passtxt.setText("");

                                    }
                                });
                        builder.show();

                    } else {
                        SchId = separated[0];
                        SchName = separated[1];
                        fName = separated[2];
                        lName = separated[3];
                        mobilenum = separated[4];
                        category = separated[5];

                        // Faculty gets an empty class. Student and Parent take field 6. Any other
                        // category skips field 6 and leaves ClassName as it was, which is null on
                        // a first run.
                        if (category.equals("Faculty")) {
                            ClassName = "";
                            System.out.println("ClassName" + ClassName);
                        } else if (category.equals("Student") || category.equals("Parent")) {
                            ClassName = separated[6];
                            System.out.println("ClassName" + ClassName);
                        }
                        WeekStartDay = separated[7];
                        WeekEnd1 = separated[8];
                        WeekEnd2 = separated[9];
                        WeekEnd3 = separated[10];
                        TotalChild = separated[11];
                        StudentRollno = separated[12];
                        feebillstatus = separated[13];
                        alertstatus = separated[14];
                        MsgToSchstatus = separated[15];
                        StudentCode = separated[16];
                        System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
                        classteacherStatus = separated[17];
                        Studentid = separated[18];
                        Adminid = separated[19];
                        System.out.println("Adminid=" + Adminid);

                        // A roll number of "0" is stored as an empty string.
                        if (StudentRollno.equals("0")) {
                            StudentRollno = "";
                        }

                        // The profile is written only when the stored "login" flag is false, which
                        // means a fresh login. An automatic re-login keeps the stored profile,
                        // counter and version as they were.
                        loginStatuschk = sp1.getBoolean("login", false);

                        System.out.println("after loginstatus");
                        Intent intent = new Intent(Home.this, IndexPage.class);

                        if (!loginStatuschk) {
                            Ed = sp1.edit();
                            Ed.putString("usrname", usrname);
                            Ed.putString("pwd", pwd);
                            Ed.putString("SchId", SchId);
                            Ed.putBoolean("login", true);
                            Ed.putString("fName", fName);
                            Ed.putString("lName", lName);
                            Ed.putString("mobilenum", mobilenum);
                            Ed.putString("sch", SchName);
                            Ed.putString("category", category);
                            Ed.putString("ClassName", ClassName);
                            Ed.putString("WeekStartDay", WeekStartDay);
                            Ed.putString("WeekEnd1", WeekEnd1);
                            Ed.putString("WeekEnd2", WeekEnd2);
                            Ed.putString("WeekEnd3", WeekEnd3);
                            Ed.putString("TotalChild", TotalChild);
                            Ed.putString("StudentRollno", StudentRollno);
                            System.out.println("RollNo recieve=" + StudentRollno);
                            Ed.putString("feebillstatus", feebillstatus);
                            System.out.println("Status recieve=" + feebillstatus);
                            Ed.putString("alertstatus", alertstatus);
                            Ed.putString("MsgToSchstatus", MsgToSchstatus);
                            System.out.println("alertStatus recieve=" + alertstatus);
                            Ed.putString("StudentCode", StudentCode);
                            Ed.putString("Studentid", Studentid);
                            System.out.println("Studentid recieve=" + Studentid);
                            System.out.println("StudentCode recieve=" + StudentCode);
                            Ed.putString("classteacherStatus", classteacherStatus);
                            Ed.putString("Adminid", Adminid);
                            System.out.println("Adminid recieve=" + Adminid);
                            System.out.println("classteacherStatus recieve=" + classteacherStatus);


                            AppCounterVal = 0;
                            // Uses the count read at startup. Example: AppCounter1 of 1 stores 2,
                            // the same value the online startup path already wrote.
                            AppCounterVal = AppCounter1 + 1;
                            System.out.println("****************************");
                            System.out.println("AppCounter1" + AppCounter1);
                            System.out.println("****************************");
                            Ed.putInt("counter", AppCounterVal);

                            int version = 1;
                            try {
                                version = getPackageManager().getPackageInfo(
                                        getPackageName(), 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Storing the current version code lets the next start detect an
                            // update and wipe this data. If the package lookup fails, 1 is stored.
                            Ed.putInt("ver1", version);
                            Ed.commit();
                            System.out.println("inside cb chk");
                        }

                        try {
                            // IndexPage opens with request code 100 whether or not the profile was
                            // written, and launch failures are swallowed.
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {

                        }

                        System.out.println("AFTER INTENT");

                    }
                } else {
                    // Connection or parsing failures end here. Closing the dialog clears the
                    // password field and every stored preference.
                    System.out.println("Exception in login=" + exceptiontext);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Server Error");
                    builder.setMessage("Unable to connect to server, please contact the school.");
                    builder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    passtxt.setText("");

                                    Ed = sp1.edit();
                                    Ed.clear();
                                    Ed.commit();
                                }
                            });
                    builder.show();

                }
                // pd is the progress dialog from whichever path started this task. After closing
                // it, the login form is made visible again.
                pd.dismiss();
                visibleTrue();
            }
        }
    }

    /**
     * Closes the progress dialog when another activity such as IndexPage covers this one, so it is
     * not left attached to a paused window. The isShowing check skips a dialog that is already
     * gone.
     */
    public void onPause() {
        super.onPause();

        // dismissing  progressbar when activity is paused
        if ((pd != null) && pd.isShowing()) {
            pd.dismiss();
        }

    }
}
