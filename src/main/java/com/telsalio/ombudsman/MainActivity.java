/*
 * Hosts the app's drawer-based screen: it swaps content fragments into one frame, applies the
 * saved language before the layout is inflated, and loads shared dropdown master data when a
 * network is up. Server replies from AsyncServiceCall come back through asyncResponse, which
 * dispatches on the request type and drives the complaint flow: a captcha fetch opens the
 * registration dialog, a successful registration opens the OTP dialog, a valid OTP submits the
 * stored complaint JSON, and a successful submit relaunches the activity. A receiver registered in
 * onCreate and removed in onDestroy feeds incoming SMS text into the open OTP dialog. Static
 * fields in Constants and HelperSharedPrefs carry state between these steps.
 */
package com.telsalio.ombudsman;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telsalio.ombudsman.Fragments.AboutUsFragment;
import com.telsalio.ombudsman.Fragments.ContactUsFragment;
import com.telsalio.ombudsman.Fragments.DashboardFragment;
import com.telsalio.ombudsman.Fragments.DialogLang;
import com.telsalio.ombudsman.Fragments.DialogOTP;
import com.telsalio.ombudsman.Fragments.DialogProof;
import com.telsalio.ombudsman.Fragments.DialogRegistration;
import com.telsalio.ombudsman.Fragments.FormOneFragment;
import com.telsalio.ombudsman.Fragments.MediaFragment;
import com.telsalio.ombudsman.Fragments.NewsEventFragment;
import com.telsalio.ombudsman.Fragments.ReportsFragment;
import com.telsalio.ombudsman.Model.AreaModel;
import com.telsalio.ombudsman.Model.GovModel;
import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.Model.NatModel;
import com.telsalio.ombudsman.Model.RankModel;
import com.telsalio.ombudsman.Util.AsyncServiceCall;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;
import com.telsalio.ombudsman.Util.PreferenceManager;
import com.telsalio.ombudsman.databinding.DrawerBinding;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AsyncServiceCall.OnAsyncRequestComplete, View.OnClickListener
{
    /**
     * Set by the first back press on the dashboard and cleared 2000 ms later by notifyBackPress; a
     * second press while it is set closes the task.
     */
    private boolean backPressedToExitOnce;
    DrawerBinding binder;
    Context context;
    /**
     * Static so the SMS alert callback can reach the OTP dialog created by loadOTPDialog; it is
     * null until an OTP dialog has been shown, and showSMSAlert does nothing while it is null.
     */
    static DialogOTP OtpFragment;
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // getMessagesFromIntent splits the broadcast into its message parts, and each part
            // gets its own alert showing the sender and body.
            for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent))
            {
                showSMSAlert(sms.getOriginatingAddress(), sms.getMessageBody());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = MainActivity.this;
        // Runs before inflation so Constants.isARB and HelperSharedPrefs.CurrentLocale are already
        // set when the first fragment and later releaseFormDetails read them.
        setLocale();
        // setControllers reads views from binder, so it must follow this inflation.
        binder = DataBindingUtil.setContentView(MainActivity.this, R.layout.drawer);
        setControllers();
        // Registered for the activity's lifetime; onDestroy unregisters it, so the two calls must
        // stay paired.
        registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));

        // The dashboard also goes through pushFragments, so it is added to the back stack under
        // its class name like every other screen.
        pushFragments(new DashboardFragment());
        setToolBarTitle(getString(R.string.dashboard));

        // Master data is requested only with a connection; otherwise the dialog offers the system
        // settings screen or, with OK, finishes the activity.
        if (checkInternetConnection(MainActivity.this))
        {
            // SpinDatacall skips the request when Constants.areaLang already holds data from an
            // earlier load.
            SpinDatacall();
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alertDialogBuilder.setMessage(getResources().getString(R.string.internetwarning)).setCancelable(true)
                    .setNegativeButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    dialogInterface.cancel();
                    finish();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private void setControllers()
    {
        binder.layoutBarMain.dIcon.setOnClickListener(this);

        // The menu rows live in the navigation header view at index 0 rather than as menu items,
        // so each row is wired to this activity's onClick by id.
        binder.navView.getHeaderView(0).findViewById(R.id.lnrDashBoard).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrAboutUs).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrContactUs).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrMedia).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrReports).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrNewsAndEvents).setOnClickListener(this);
        binder.navView.getHeaderView(0).findViewById(R.id.lnrLanguage).setOnClickListener(this);
    }

    public void setToolBarTitle(String str)
    {
        binder.layoutBarMain.abTitle.setText(str);
    }

    /**
     * Replaces whatever is in content_frame and records the transaction on the back stack, using
     * the fragment's class name as both tag and back-stack name; commitAllowingStateLoss lets the
     * replace run even after state has been saved, at the cost of the transaction possibly being
     * lost on restore.
     */
    public void pushFragments(Fragment fragment)
    {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.findFragmentByTag(fragment.getClass().getName());
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * dIcon toggles the drawer; each menu row closes the drawer first and then opens its screen.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dIcon:
                ShowHideDrawer();
                return;
            case R.id.lnrAboutUs:
                binder.drawerLayout.closeDrawers();
                pushFragments(new AboutUsFragment());
                return;
            case R.id.lnrContactUs:
                binder.drawerLayout.closeDrawers();
                pushFragments(new ContactUsFragment());
                return;
            case R.id.lnrDashBoard:
                binder.drawerLayout.closeDrawers();
                pushFragments(new DashboardFragment());
                return;
            case R.id.lnrLanguage:
                binder.drawerLayout.closeDrawers();
                DialogFragment frag = DialogLang.newInstance();
                if (frag.isVisible())
                {
                    frag.dismiss();
                    return;
                }
                else
                {
                    // The language picker is shown as a dialog under the tag "lang" instead of
                    // being swapped into content_frame.
                    frag.show(getSupportFragmentManager(), "lang");
                    return;
                }
            case R.id.lnrMedia:
                binder.drawerLayout.closeDrawers();
                pushFragments(new MediaFragment());
                return;
            case R.id.lnrNewsAndEvents:
                binder.drawerLayout.closeDrawers();
                pushFragments(new NewsEventFragment());
                return;
            case R.id.lnrReports:
                binder.drawerLayout.closeDrawers();
                pushFragments(new ReportsFragment());
                return;
            default:
                return;
        }
    }

    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    public void ShowHideDrawer()
    {
        if (binder.drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            binder.drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            binder.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Starts a direct call to ph when CALL_PHONE is granted; otherwise it requests the permission
     * with request code 2001 and places no call during this invocation.
     */
    public void callOnClick(String ph)
    {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + ph));
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissionsSafely(new String[]{Manifest.permission.CALL_PHONE}, 2001);
        }
        else
        {
            startActivity(intent);
        }
    }

    /**
     * Runtime permission requests exist from API 23; on older versions the request is skipped,
     * since permissions are granted at install there.
     */
    @TargetApi(23)
    private void requestPermissionsSafely(String[] permissions, int requestCode)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * An empty stored "FirstName" only triggers the onlyBahNum toast; the complaint form is opened
     * in either case.
     */
    public void MakeAComplaint()
    {
        if (HelperSharedPrefs.getSharedPrefString(getApplicationContext(), "FirstName").matches(""))
        {
            HelperSharedPrefs.showToast(getApplicationContext(), getResources().getString(R.string.onlyBahNum), 0);
        }
        pushFragments(new FormOneFragment());
    }

    /**
     * Publishes the stored language choice to Constants.isARB and HelperSharedPrefs.CurrentLocale
     * as "ar" or "en"; the resource locale itself is applied earlier in attachBaseContext.
     */
    private void setLocale()
    {
        boolean lang = HelperSharedPrefs.isArabic(this);
        Constants.isARB = HelperSharedPrefs.isArabic(this);
        if (lang)
        {
            HelperSharedPrefs.CurrentLocale = "ar";
            new Locale("ar");
            return;
        }
        HelperSharedPrefs.CurrentLocale = "en";
        new Locale("en");
    }

    /**
     * attachBaseContext runs before onCreate, so wrapping the base context here makes every
     * resource lookup of this activity use the language code saved in PreferenceManager.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(updateBaseContextLocale(newBase));
    }

    private Context updateBaseContextLocale(Context context)
    {
        String language = PreferenceManager.getInstance(this).getLanguageCode();
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default locale, affecting formatting
        // everywhere in the app, not just this activity.
        Locale.setDefault(locale);
        // From API 24 a new configuration context is created and returned; older versions change
        // the existing Resources in place and return the same context.
        return Build.VERSION.SDK_INT >= 24 ? updateResourcesLocale(context, locale) : updateResourcesLocaleLegacy(context, locale);
    }

    @TargetApi(24)

    private Context updateResourcesLocale(Context context, Locale locale)
    {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private Context updateResourcesLocaleLegacy(Context context, Locale locale)
    {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Starts the login flow by fetching a captcha; the reply arrives in asyncResponse under
     * CAPTCHA_API, which shows or refreshes the registration dialog.
     */
    public void OpenLogin()
    {
        new AsyncServiceCall(this, true).execute(Constants.CAPTCHA_API, null);
    }

    /**
     * Same connectivity warning as in onCreate but with the ok_new label; OK finishes the activity
     * and Settings opens the system settings screen.
     */
    public void newCloseApp()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setMessage(getResources().getString(R.string.internetwarning)).setCancelable(true).setNegativeButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_new), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.cancel();
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    public void loadProofDialog()
    {
        DialogFragment newFragment = DialogProof.newInstance(this);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.show(getSupportFragmentManager(), "dialogProof");
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, and false
     * when the service or the list is missing or no network is connected.
     */
    public static Boolean checkInternetConnection(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean status = false;
        if (connectivityManager != null)
        {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null)
            {
                for (int i = 0; i < networkInfoArray.length; i++)
                {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return status;
    }

    /**
     * A null areaLang means the master data has not been loaded yet, which is what triggers the
     * request.
     */
    private void SpinDatacall()
    {
        if (Constants.areaLang == null)
        {
            new AsyncServiceCall(this.context, true).execute(Constants.GET_SPINNER_MASTER_API, null);
        }
    }

    /**
     * Rebuilds four static lists in Constants from the "area", "nationality", "governorate" and
     * "rank" arrays, each entry giving an Id and English and Arabic descriptions; the opt getters
     * turn a missing Id into 0 and missing text into an empty string. A missing array or malformed
     * JSON throws, the catch swallows it, and lists not yet reached keep their previous values;
     * for example, without "rank" the first three lists are rebuilt but rankLang is left as
     * before.
     */
    public static void convertSpinnersToList(String result)
    {
        try
        {
            int i;
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray_area = jsonObject.getJSONArray("area");
            // Assigned only after getJSONArray succeeds, so a reply without "area" leaves areaLang
            // null and SpinDatacall will request the data again on the next launch.
            Constants.areaLang = new ArrayList();
            if (jsonArray_area.length() > 0)
            {
                for (i = 0; i < jsonArray_area.length(); i++)
                {
                    JSONObject inner_area = jsonArray_area.getJSONObject(i);
                    AreaModel md = new AreaModel();
                    md.setId(inner_area.optInt("Id"));
                    md.setDescription_Eng(inner_area.optString("Description_Eng"));
                    md.setDescription_Arb(inner_area.optString("Description_Arb"));
                    Constants.areaLang.add(md);
                }
            }
            JSONArray jsonArray_nationality = jsonObject.getJSONArray("nationality");
            Constants.natLang = new ArrayList();
            if (jsonArray_nationality.length() > 0)
            {
                for (i = 0; i < jsonArray_nationality.length(); i++)
                {
                    JSONObject inner_nat = jsonArray_nationality.getJSONObject(i);
                    NatModel nm = new NatModel();
                    nm.setId(inner_nat.optInt("Id"));
                    nm.setDescription_Eng(inner_nat.optString("Description_Eng"));
                    nm.setDescription_Arb(inner_nat.optString("Description_Arb"));
                    Constants.natLang.add(nm);
                }
            }
            JSONArray jsonArray_Governorate = jsonObject.getJSONArray("governorate");
            Constants.govLang = new ArrayList();
            if (jsonArray_Governorate.length() > 0)
            {
                for (i = 0; i < jsonArray_Governorate.length(); i++)
                {
                    JSONObject inner_gov = jsonArray_Governorate.getJSONObject(i);
                    GovModel gm = new GovModel();
                    gm.setId(inner_gov.optInt("Id"));
                    gm.setDescription_Eng(inner_gov.optString("Description_Eng"));
                    gm.setDescription_Arb(inner_gov.optString("Description_Arb"));
                    Constants.govLang.add(gm);
                }
            }
            JSONArray jsonArray_rank = jsonObject.getJSONArray("rank");
            Constants.rankLang = new ArrayList();
            if (jsonArray_rank.length() > 0)
            {
                for (i = 0; i < jsonArray_rank.length(); i++)
                {
                    JSONObject inner_rank = jsonArray_rank.getJSONObject(i);
                    RankModel rm = new RankModel();
                    rm.setId(inner_rank.optInt("Id"));
                    rm.setDescription_Eng(inner_rank.optString("Description_Eng"));
                    rm.setDescription_Arb(inner_rank.optString("Description_Arb"));
                    Constants.rankLang.add(rm);
                }
            }
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Single callback for every AsyncServiceCall started from this activity, dispatched on the
     * request type string; an empty result is ignored whatever the type.
     */
    public void asyncResponse(String result, String type, int respCode)
    {
        if (result.length() <= 0) {
        } else if (type.contentEquals(Constants.GET_SPINNER_MASTER_API)) {
            if (respCode == 200) {
                convertSpinnersToList(result);
            } else {
                // On a master-data failure the user sees a toast and, 3000 ms later, closeApp
                // sends the app home and kills the process.
                HelperSharedPrefs.showToast(this.context, "Server error", 0);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.closeApp();
                    }
                }, 3000);
            }
        } else if (type.contentEquals(Constants.REGISTRATION_API))
            try {
                JSONObject jObj = new JSONObject(result);

                Log.i("salin", jObj.optString("message"));

                // Any reply whose message is not "InValidCP" counts as success: the OTP and mobile
                // number are stored in preferences, the registration dialog is dismissed and the
                // OTP dialog opens. A missing "Otp" or "MobileNo" key throws into the empty catch,
                // skipping the dialog switch.
                if (!jObj.optString("message").matches("InValidCP")) {

                    HelperSharedPrefs.putSharedPrefString(this.context, "receivedOTP", jObj.get("Otp").toString());
                    HelperSharedPrefs.putSharedPrefString(this.context, "receivedMobileNo", jObj.get("MobileNo").toString());
                    DismissDialog(this.context, "dialogReg");
                    loadOTPDialog();
                } else
                    HelperSharedPrefs.showToast(this.context, getResources().getString(R.string.invCaptcha), 0);

            } catch (JSONException e) {


            }
        else if (type.contentEquals(Constants.OTPVERIFICATION_API)) {
            try {
                JSONObject jObj = new JSONObject(result);
                // RegistrationId is read before the message check, so a reply lacking it throws
                // and the catch dismisses the OTP dialog even if the message was "Valid".
                String RegID = jObj.get("RegistrationId").toString();
                if (jObj.get("message").toString().contentEquals("Valid")) {
                    DismissDialog(this.context, "dialogOtp");
                    releaseFormDetails(RegID);
                } else {
                    HelperSharedPrefs.showToast(this.context, this.context.getString(R.string.gen_otp_fail), 0);
                }
            } catch (JSONException e) {
                DismissDialog(this.context, "dialogOtp");
            }
        } else if (type.contentEquals(Constants.OTPREGENERATE_API)) {
            String otp = null;
            try {
                otp = new JSONObject(result).get("Otp").toString();
            } catch (JSONException e) {
            }
            Log.i("salin", "Resent OTP received");
            // A null OTP (parse failure) or one of one character or less is reported as a failed
            // resend.
            if (otp == null || otp.length() <= 1) {
                HelperSharedPrefs.showToast(this.context, this.context.getString(R.string.otp_fail), 0);
            } else {
                HelperSharedPrefs.showToast(this.context, this.context.getString(R.string.re_send_otp), 0);
            }
        } else if (type.contentEquals(Constants.SUBMITFORM_API)) {
            Log.i("salin", "Submit Result : " + result);
            // Success needs status 200 and a body of "true" in any letter case; then the stored
            // OTP and the complaint model are cleared, and OK on the dialog resets static helper
            // state, finishes and relaunches this activity.
            if (respCode != 200 || !"true".equalsIgnoreCase(result)) {
                HelperSharedPrefs.showToast(this.context, this.context.getString(R.string.complete_send_fail), 0);
            } else {
                HelperSharedPrefs.putSharedPrefString(this.context, "receivedOTP", "");
                HelperSharedPrefs.mComplaint = new ModelComplaint();
                new AlertDialog.Builder(this).setTitle(this.context.getString(R.string.app_name)).setMessage(this.context.getString(R.string.complete_success)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HelperSharedPrefs.InitializeStatic();
                        MainActivity.this.finish();
                        Intent inte = new Intent(MainActivity.this, MainActivity.class);
                        MainActivity.this.startActivity(inte);
                    }
                }).show();
            }
        } else if (type.contentEquals(Constants.CAPTCHA_API)) {
            Log.i("salin", "Submit Result : " + result);
            if (respCode == 200) {
                try {
                    JSONArray jsonArrayCaptcha = new JSONArray(result);
                    if (jsonArrayCaptcha.length() > 0) {
                        // With several entries the last one wins, since each overwrites the same
                        // static captcha image and text.
                        for (int caparr = 0; caparr < jsonArrayCaptcha.length(); caparr++) {
                            JSONObject captchaObj = jsonArrayCaptcha.getJSONObject(caparr);
                            HelperSharedPrefs.captchaImageString = captchaObj.optString("DummyValue");
                            HelperSharedPrefs.captchaCodeString = captchaObj.optString("DummyText");
                        }
                    }
                    // No dialog under "dialogReg" means this is the first fetch, so one is created
                    // and shown; otherwise the existing dialog is told through setUpdated to pick
                    // up the new captcha.
                    if (getSupportFragmentManager().findFragmentByTag("dialogReg") == null) {
                        Log.i("salin", "Already there");
                        DialogFragment newFragment = DialogRegistration.newInstance(this.context);
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        newFragment.show(getSupportFragmentManager(), "dialogReg");
                        return;
                    }
                    ((DialogRegistration) getSupportFragmentManager().findFragmentByTag("dialogReg")).setUpdated();
                    Log.i("salin", "Newly there");
                } catch (JSONException e) {
                }
            } else {
                Log.d("salin", "No Captha found");
            }
        } else if (type.contentEquals(Constants.FEEDBACK_API)) {
            Log.e("anil", result);
            if (respCode == 200) {
                // Feedback is reported only for status 200, with exactly "true" as success; other
                // status codes show nothing.
                if (result.equals("true")) {
                    HelperSharedPrefs.showToast(this.context, null, R.string.feedback_success);
                } else {
                    HelperSharedPrefs.showToast(this.context, null, R.string.feedback_fail);
                }
            }
        }
    }

    /**
     * Sends the user to the home screen, finishes, then kills the process, so static state in
     * Constants and HelperSharedPrefs is discarded with it.
     */
    public void closeApp()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * context must be a FragmentActivity or the cast throws ClassCastException; a tag with no
     * matching dialog is a no-op.
     */
    public static void DismissDialog(Context context, String tag)
    {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null)
        {
            fragment.dismiss();
        }
    }

    /**
     * Shows the OTP dialog under "dialogOtp" and keeps it in OtpFragment for the SMS path;
     * RECEIVE_SMS is requested with code 2002 if missing, since without it the receiver gets no
     * SMS broadcasts.
     */
    private void loadOTPDialog()
    {
        OtpFragment = DialogOTP.newInstance(this.context);
        OtpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        OtpFragment.show(getSupportFragmentManager(), "dialogOtp");
        if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissionsSafely(new String[]{Manifest.permission.RECEIVE_SMS}, 2002);
        }
    }
    /**
     * For each incoming SMS while an OTP dialog exists, shows the sender and a preview of the
     * body; OK hands the quoted code to the OTP dialog and Cancel does nothing.
     */
    void showSMSAlert(String title, final String smsBody) {
        if (OtpFragment != null) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // For a body "Your code is '4821'", split("'") gives ["Your code is ",
                        // "4821"] and index 1 is "4821"; a body without a quote leaves no index 1,
                        // and the catch leaves the OTP field unchanged.
                        try {
                            // The code is the text between the first pair of single quotes
                            OtpFragment.onUpdateOTP(smsBody.split("'")[1]);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            try {
                // Math.min caps the preview at 75 characters without letting substring run past
                // the end; a 40-character body is shown whole.
                System.out.println(smsBody.substring(0, Math.min(75, smsBody.length())));
                builder.setMessage(smsBody.substring(0, Math.min(75, smsBody.length()))).setPositiveButton(getString(R.string.ok), dialogClickListener).setNegativeButton(getString(R.string.cancel), dialogClickListener).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds RegistrationId as an int and IsLangArab as "Y" or "N" to the shared complaint JSON,
     * then submits it; the reply returns to asyncResponse under SUBMITFORM_API.
     */
    public void releaseFormDetails(String regID) {
        try {
            HelperSharedPrefs.JObjectToFetch.put("RegistrationId", Integer.parseInt(regID));
            String isLangArab = "N";
            // Matches the "ar" value that setLocale stores for Arabic.
            if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
                isLangArab = "Y";
            }

            HelperSharedPrefs.JObjectToFetch.put("IsLangArab", isLangArab);
        } catch (JSONException e) {

        }
        Log.d("salin", HelperSharedPrefs.JObjectToFetch.toString());
        new AsyncServiceCall(this.context, HelperSharedPrefs.JObjectToFetch, true).execute(Constants.SUBMITFORM_API, null);
    }

    /**
     * Returns the Wi-Fi MAC address reported by WifiManager, or a fixed literal when it reports
     * null.
     */
    public String giveMACid() {
        String macAddress;
        WifiManager wiFiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wiFiManager.getConnectionInfo();
        if (wInfo.getMacAddress() != null) {
            macAddress = wInfo.getMacAddress();
        } else {
            macAddress = "202020-emu-test";
        }
        return macAddress;
    }

    /**
     * Decodes Base64 captcha text such as HelperSharedPrefs.captchaImageString into a Bitmap;
     * BitmapFactory returns null when the bytes are not an image, and Base64.decode throws
     * IllegalArgumentException on bad input.
     */
    public static Bitmap collectCaptchaImage(String base64image) {
        byte[] decodedString = Base64.decode(base64image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Checks run in order: an open drawer is closed first; on the visible dashboard a double press
     * exits; the five menu screens return to a new dashboard; anything else gets the default
     * back-stack handling.
     */
    public void onBackPressed()
    {
        if (binder.drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            binder.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof DashboardFragment)
        {
            DashboardFragment dashFrag  = (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if  (dashFrag != null)
            if (dashFrag.isVisible()) {
                notifyBackPress();
                return;
            }
        }

        if (currentFragment instanceof NewsEventFragment)
        {
            // A new dashboard is pushed rather than popped back to, so each return adds another
            // entry to the back stack.
            pushFragments(new DashboardFragment());
            return;
        }
        if (currentFragment instanceof ReportsFragment)
        {
            pushFragments(new DashboardFragment());
            return;
        }
        if (currentFragment instanceof MediaFragment)
        {
            pushFragments(new DashboardFragment());
            return;
        }
        if (currentFragment instanceof AboutUsFragment)
        {
            pushFragments(new DashboardFragment());
            return;
        }
        if (currentFragment instanceof ContactUsFragment)
        {
            pushFragments(new DashboardFragment());
            return;
        }
        super.onBackPressed();
    }

    /**
     * The first press sets the flag and shows a toast; a second press within 2000 ms finishes
     * every activity in this task through finishAffinity, and after the delay the flag resets.
     */
    private void notifyBackPress()
    {
        if (this.backPressedToExitOnce)
        {
            ActivityCompat.finishAffinity(this);
            return;
        }
        this.backPressedToExitOnce = true;
        Toast.makeText(getApplicationContext(), getString(R.string.title_press_to_exit), Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                backPressedToExitOnce = false;
            }
        }, 2000);
    }
}
