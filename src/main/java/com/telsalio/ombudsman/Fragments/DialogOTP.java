/*
 * Shows the OTP form and, on each tap, sends a verification or a regeneration request through
 * AsyncServiceCall for the mobile number that registration stored under "receivedMobileNo". The
 * dialog must be made with newInstance so that the context field is set before any click, because
 * onClick reads shared preferences and starts calls with it. onCreateView looks up the views, and
 * onActivityCreated, which runs after it, sets the text and attaches the listeners to those
 * fields.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.AsyncServiceCall;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks for the OTP sent to the mobile number that registration returned. The answers go to
 * MainActivity.asyncResponse, which submits the complaint once the OTP is valid.
 */
public class DialogOTP extends DialogFragment implements View.OnClickListener {

    Context context;
    private EditText otpValue;
    private RelativeLayout formNav;
    private TextView formTitle;
    private ImageView imgOne;
    private Button verify, resend, cancel;

    /**
     * Stores the caller's context in a field rather than taking it from the fragment, and all
     * later reads and calls use that stored context.
     */
    public static DialogOTP newInstance(Context ctx) {
        DialogOTP frag = new DialogOTP();
        frag.context = ctx;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.otp_dialog, container, false);
        otpValue = (EditText) v.findViewById(R.id.otpVal);
        formNav = (RelativeLayout) v.findViewById(R.id.formNav);
        imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);
        verify = (Button) v.findViewById(R.id.verifyBtn);
        resend = (Button) v.findViewById(R.id.resendBtn);
        cancel = (Button) v.findViewById(R.id.cancel);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back and taps outside the dialog do not close it, so the cancel button is the way out
        // here.
        setCancelable(false);
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_login));
        formTitle.setText(R.string.otp);
        verify.setOnClickListener(this);
        resend.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The mobile number is the first entry for both verify and resend; cancel also builds the
        // list but never sends it.
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("MobileNo",
                HelperSharedPrefs.getSharedPrefString(context, "receivedMobileNo")));
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.verifyBtn:
                // A blank or space-only code stops here with a toast and keeps focus on the field.
                // The check trims the text, but the text sent below is the untrimmed one.
                if (otpValue.getText().toString().trim().equals("")) {
                    HelperSharedPrefs.showToast(context, null, R.string.errorFieldEmpty);
                    otpValue.requestFocus();
                    break;
                }
                requestParams.add(new BasicNameValuePair("Otp", otpValue.getText().toString()));
                // The request runs in the background and its answer is handled outside this class,
                // so nothing here dismisses the dialog.
                new AsyncServiceCall(context, requestParams, true).execute(Constants.OTPVERIFICATION_API, null);
                break;
            case R.id.resendBtn:
                // Regeneration sends only the mobile number, without any typed code.
                new AsyncServiceCall(context, requestParams, true).execute(Constants.OTPREGENERATE_API, null);
                break;
        }
    }

    /**
     * Puts a code taken from an incoming SMS into the field.
     */
    public void onUpdateOTP(String otp) {
        // Overwrites whatever the user typed, and needs onCreateView to have run first, since
        // otpValue is set there.
        otpValue.setText(otp);
    }
}
