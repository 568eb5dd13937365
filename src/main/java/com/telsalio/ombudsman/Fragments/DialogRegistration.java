/*
 * Shows a registration dialog that the user cannot cancel by touching outside it. It prefills the
 * name, CPR, mobile and email fields from shared preferences and shows the current captcha image.
 * On save it validates the fields in order and posts a registration request through
 * AsyncServiceCall. It must be created through newInstance, which stores the Context that the
 * prefill, the toasts and the service calls use. Form values are copied into static fields of
 * Constants, and the captcha image and code are read from static fields of HelperSharedPrefs, so
 * this dialog shares that state with the rest of the app.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.AsyncServiceCall;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.EmailTexWatcher;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class DialogRegistration extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance; loadRefInfo, every validation toast and both AsyncServiceCall
     * constructions read it.
     */
    Context context;
    private EditText firstName, lastName, cpr, mobileValue, emailValue, secCapVal;
    private RelativeLayout formNav;
    private TextView formTitle;
    private ImageView imgOne, capView, refreshBtn;
    private Button save, cancel;
    Toast toast;
    /**
     * Created in onCreateView and attached to the mobile number field in onActivityCreated.
     */
    EmailTexWatcher textWatcher;

    /**
     * Use this instead of the constructor so that the context field is filled before the dialog is
     * shown.
     */
    public static DialogFragment newInstance(Context ctx) {
        DialogRegistration frag = new DialogRegistration();
        frag.context = ctx;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        View v = inflater.inflate(R.layout.reg_frag, container, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textWatcher = new EmailTexWatcher(getActivity(),toast);
        firstName = (EditText) v.findViewById(R.id.firstName_val);
        lastName = (EditText) v.findViewById(R.id.lastName_val);
        cpr = (EditText) v.findViewById(R.id.v_cpr);
        mobileValue = (EditText) v.findViewById(R.id.v_mnum);
        emailValue = (EditText) v.findViewById(R.id.v_email);

        formNav = (RelativeLayout) v.findViewById(R.id.formNav);
        imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);

        capView = (ImageView) v.findViewById(R.id.capView);
        secCapVal = (EditText) v.findViewById(R.id.secCapVal);
        refreshBtn = (ImageView) v.findViewById(R.id.refreshBtn);
        save = (Button) v.findViewById(R.id.save);
        cancel = (Button) v.findViewById(R.id.cancel);

        // The cast requires the host activity to be MainActivity. The id stored in the static
        // Constants.MACId is later sent as DeviceId.
        Constants.MACId = ((MainActivity) getActivity()).giveMACid();
        Log.d("marlo","MAc Id : "+Constants.MACId);

        /**
         * if locale is Arabic, change fields gravity to right
         */
        if (Locale.getDefault().toString().contains("ar_")) {
            // The default-locale test needs a country suffix: "ar_BH" contains "ar_" and matches,
            // but a bare "ar" does not.
            HelperSharedPrefs.setGravityRight(firstName);
            HelperSharedPrefs.setGravityRight(lastName);
            HelperSharedPrefs.setGravityRight(cpr);
            HelperSharedPrefs.setGravityRight(mobileValue);
            HelperSharedPrefs.setGravityRight(emailValue);
        }



        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, including its context field, across configuration changes;
        // onDestroyView relies on this flag.
        setRetainInstance(true);
        // A non-cancelable dialog ignores outside touches and the dialog's own back handling, so
        // back is handled only through the BackListener instances attached below and in onResume.
        setCancelable(false);
        setupTopNavigation();
        loadRefInfo();
        // Each field needs its own listener because key events go to the focused view. A back
        // press while typing reaches the field, not the root view that onResume listens on.
        firstName.setOnKeyListener(new BackListener());
        lastName.setOnKeyListener(new BackListener());
        cpr.setOnKeyListener(new BackListener());
        mobileValue.setOnKeyListener(new BackListener());
        emailValue.setOnKeyListener(new BackListener());
        secCapVal.setOnKeyListener(new BackListener());
        mobileValue.addTextChangedListener(textWatcher);
    }

    /**
     * Reads the keys FirstName, LastName, CPR, MobileHomeNum and Email. This dialog writes only
     * UserMobNom and UserEmail, so a save does not change what is prefilled next time.
     */
    private void loadRefInfo() {
        firstName.setText(HelperSharedPrefs.getSharedPrefString(context, "FirstName"));
        lastName.setText(HelperSharedPrefs.getSharedPrefString(context, "LastName"));
        cpr.setText(HelperSharedPrefs.getSharedPrefString(context, "CPR"));
        mobileValue.setText(HelperSharedPrefs.getSharedPrefString(context, "MobileHomeNum"));
        emailValue.setText(HelperSharedPrefs.getSharedPrefString(context, "Email"));
    }

    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_login));
        formTitle.setText(R.string.reg_yourself);
        // The captcha is decoded only when a non-empty image string is present; otherwise capView
        // keeps its layout content.
        if (HelperSharedPrefs.captchaImageString.length() > 0)
            capView.setImageBitmap(MainActivity.collectCaptchaImage(HelperSharedPrefs.captchaImageString));
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                getDialog().dismiss();
                break;
            case R.id.save:
                checkValidation();
                break;
            case R.id.refreshBtn:
                // Asks CAPTCHA_API for a new captcha with no request parameters. The shown image
                // changes only when setUpdated is called later.
                AsyncServiceCall callRefreshCaptcha = new AsyncServiceCall(context, true);
                callRefreshCaptcha.execute(Constants.CAPTCHA_API, null);
                break;
        }
    }

    /**
     * Copies all five fields into Constants before any check, so the copies are updated even when
     * validation fails. The checks run in order: first name, last name, CPR, mobile, email,
     * captcha. The first failure shows its toast, focuses that field and returns false. Example:
     * with an empty last name and a bad email, only errorCheckLname appears.
     */
    private Boolean checkValidation() {

        Constants.firstName = firstName.getText().toString();
        Constants.lastName = lastName.getText().toString();
        Constants.cpr = cpr.getText().toString();
        Constants.mobString = mobileValue.getText().toString();
        Constants.emailString = emailValue.getText().toString();

        if (firstName.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(context, null, R.string.errorCheckFname);
            firstName.requestFocus();
            return false;
        } else if (lastName.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(context, null, R.string.errorCheckLname);
            lastName.requestFocus();
            return false;
        } else if (cpr.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(context, null, R.string.errorCheckCpr);
            cpr.requestFocus();
            return false;
        } else if (mobileValue.getText().toString().trim().equals("")
                || !HelperSharedPrefs.isValidMobileNumber(context,mobileValue.getText().toString())) {
            HelperSharedPrefs.showToast(context, null, R.string.errorCheckPhoneBahrain);
            mobileValue.requestFocus();
            return false;
        } else if (emailValue.getText().toString().trim().equals("")
                || !HelperSharedPrefs.isValidEmail(context,emailValue.getText().toString())) {
            HelperSharedPrefs.showToast(context, null, R.string.errorCheckEmail);
            emailValue.requestFocus();
            return false;
        } else if (secCapVal.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(context, null, R.string.invCaptcha);
            secCapVal.requestFocus();
            return false;
        }
        else {

            Log.e("Arjun Old", Constants.mobString);
            Log.e("Arjun New", mobileValue.getText().toString());
            // Email is not in this list, so EmptyCheck sees only the other five entries. When it
            // fails, the generic errorFieldEmpty toast is shown instead.
            List<String> mList = new ArrayList<>();
            mList.add(firstName.getText().toString());
            mList.add(lastName.getText().toString());
            mList.add(cpr.getText().toString());
            mList.add(mobileValue.getText().toString());
            mList.add(secCapVal.getText().toString());
            if(HelperSharedPrefs.EmptyCheck(mList))
            {
                // Repeats the mobile and email checks on the copies taken at the top. A failure
                // here returns false without a toast.
                if(!HelperSharedPrefs.isValidMobileNumber(context,Constants.mobString) || !HelperSharedPrefs.isValidEmail(context,Constants.emailString)) {
                    return false;

                }else
                {
                    // The mobile and email are saved before the request is sent, so they remain
                    // stored even if the request fails.
                    HelperSharedPrefs.putSharedPrefString(context, "UserMobNom", Constants.mobString);
                    HelperSharedPrefs.putSharedPrefString(context, "UserEmail", Constants.emailString);

                    // do the request here.
                    List requestParams = new ArrayList<>();
                    requestParams.add(new BasicNameValuePair("First_Name", Constants.firstName));
                    requestParams.add(new BasicNameValuePair("Last_Name", Constants.lastName));
                    requestParams.add(new BasicNameValuePair("CPR", Constants.cpr));
                    // IsLangArab follows HelperSharedPrefs.CurrentLocale, not the default Locale
                    // used for gravity. Example: "ar" gives "Y" and "en_US" gives "N".
                    String currentLang = "N";
                    if(HelperSharedPrefs.CurrentLocale.contains("ar")) {
                        currentLang = "Y";
                    }
                    requestParams.add(new BasicNameValuePair("MobileNo", Constants.mobString));
                    requestParams.add(new BasicNameValuePair("IsLangArab", currentLang));
                    requestParams.add(new BasicNameValuePair("EmailId", Constants.emailString));
                    // When no MAC id was obtained, a fixed literal is sent as DeviceId instead.
                    if(Constants.MACId == null){
                        requestParams.add(new BasicNameValuePair("DeviceId","54645654"));
                    }else{
                        requestParams.add(new BasicNameValuePair("DeviceId",Constants.MACId));
                    }
                    // Sends the user's captcha entry together with the captcha code string held in
                    // HelperSharedPrefs.
                    requestParams.add(new BasicNameValuePair("DummyText", secCapVal.getText().toString()));
                    requestParams.add(new BasicNameValuePair("DummyValue", HelperSharedPrefs.captchaCodeString));


                    // call the async service
                    AsyncServiceCall mServiceCall = new AsyncServiceCall(context, requestParams, true);
                    /**
                     * retain the mobile num in the complaint
                     */
                    HelperSharedPrefs.mComplaint.setpContactNo(mobileValue.getText().toString());
                    Log.e("Arjun 1",HelperSharedPrefs.JObjectToFetch.toString());
                    // The request runs asynchronously and the dialog is not dismissed here, so
                    // true only means the request was started.
                    mServiceCall.execute(Constants.REGISTRATION_API, null);



                    return true;
                }
            }
            else
            {
                HelperSharedPrefs.showToast(context, null, R.string.errorFieldEmpty);
                return false;
            }

        }
    }

    /**
     * Public hook that redraws the captcha from HelperSharedPrefs.captchaImageString, applying the
     * same non-empty check as setupTopNavigation.
     */
    public void setUpdated() {
        if (HelperSharedPrefs.captchaImageString.length() > 0)
            capView.setImageBitmap(MainActivity.collectCaptchaImage(HelperSharedPrefs.captchaImageString));
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message stops the destruction of the view
        // from sending a dismiss callback. The dialog therefore survives a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Only the key-down of back is consumed and dismisses the dialog. The key-up and every other
     * key return false and pass through.
     */
    public class BackListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
                DialogRegistration.this.dismiss();

                return true;
            }
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the root view focusable and focused lets it receive back key events when no field
        // holds focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackListener());
    }
}
