/*
 * Media and feedback screen: onCreateView binds the header and four link rows, onActivityCreated
 * sets the header and the back button, and onClick routes each tap by view id. The social rows
 * open fixed addresses, the feedback row opens a text dialog that posts to FEEDBACK_API, and back
 * returns to DashboardFragment.
 */
package com.telsalio.ombudsman.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.AsyncServiceCall;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MediaFragment extends Fragment implements View.OnClickListener {


    private ImageView imgOne;
    private RelativeLayout formNav;
    private TextView formTitle;
    private LinearLayout facebook_lnk;
    private LinearLayout twitter_lnk;
    Button backBtn;

    private LinearLayout feedback, instagram;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.media_fragment, container, false);

        // The header's icon and title are looked up inside formNav rather than the whole view.
        formNav = (RelativeLayout) view.findViewById(R.id.formNav);
        imgOne = formNav.findViewById(R.id.imgOne);
        formTitle = formNav.findViewById(R.id.formTitle);
        facebook_lnk = view.findViewById(R.id.facebook_txt);
        twitter_lnk = view.findViewById(R.id.twitter_txt);

        feedback = view.findViewById(R.id.feedback_txt);
        instagram = view.findViewById(R.id.instagram);

        facebook_lnk.setOnClickListener(this);
        twitter_lnk.setOnClickListener(this);
        feedback.setOnClickListener(this);
        instagram.setOnClickListener(this);
        // The back button is found here but gets its listener in onActivityCreated, together with
        // the header setup.
        backBtn = view.findViewById(R.id.back);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTopNavigation();
        backBtn.setOnClickListener(this);
    }


    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.mediafeedback));
        formTitle.setText(R.string.media);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((MainActivity) getActivity()).pushFragments(new DashboardFragment());
                break;
            case R.id.facebook_txt:
                // Each link opens its fixed address through openActionView with the hosting
                // activity.
                HelperSharedPrefs.openActionView("https://www.facebook.com/complaintsoffice", getActivity());
                break;
            case R.id.twitter_txt:
                HelperSharedPrefs.openActionView("https://twitter.com/complaints_office", getActivity());
                break;
            case R.id.instagram:
                HelperSharedPrefs.openActionView("https://instagram.com/complaints_office", getActivity());
                break;
            case R.id.feedback_txt:
                showFeedbackDialog();
                break;

        }
    }

    /**
     * Asks for one feedback text. Blank text is refused; otherwise it goes to FEEDBACK_API, and
     * MainActivity.asyncResponse shows whether it was sent.
     */
    private void showFeedbackDialog() {
        // A new EditText is built for each dialog, so every opening starts with empty text.
        final EditText feedbackText = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.feedback)
                .setView(feedbackText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check trims, but the text is sent untrimmed; the dialog closes after
                        // OK in either case, since AlertDialog buttons dismiss it by default.
                        if (feedbackText.getText().toString().trim().equals("")) {
                            HelperSharedPrefs.showToast(getActivity(), null, R.string.errorFieldEmpty);
                            return;
                        }
                        // The request carries a single form parameter named "Feedback".
                        List<NameValuePair> requestParams = new ArrayList<>();
                        requestParams.add(new BasicNameValuePair("Feedback", feedbackText.getText().toString()));
                        new AsyncServiceCall(getActivity(), requestParams, true).execute(Constants.FEEDBACK_API, null);
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken on resume, and the toolbar title is set to the shared form_title string
        // rather than this screen's media title.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        ((MainActivity) getActivity()).setToolBarTitle(getString(R.string.form_title));
    }


}
