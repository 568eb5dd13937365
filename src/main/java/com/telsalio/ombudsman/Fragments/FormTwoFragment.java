/*
 * Second step of a four-step complaint form, editing the incident date, time and site, an optional
 * witness and an optional earlier complaint to another review body, all held in the shared
 * HelperSharedPrefs.mComplaint. onActivityCreated wires the pickers and back keys. Through
 * setupTopNavigation it also registers the two radio-group listeners before setValuesFromPref
 * refills the fields. Those listeners keep isWitness, isReviewBody, the
 * "HasWitness"/"OtherReviewBody" preferences and the optional sections' visibility in step. Next
 * runs collectFromFields, which writes the fields back into mComplaint before FormThreeFragment
 * opens; Back and the back key return to FormOneFragment.
 */
package com.telsalio.ombudsman.Fragments;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FormTwoFragment extends Fragment implements View.OnClickListener {
    private ImageView imgOne, clkImg;
    private Button nxtBtn, bakBtn;
    private RadioGroup rgroup, rgroup2;
    private ImageView detimg, detimgR;
    private EditText detTxt, timeTxt, siteTxt, witOneName, witOneMob, witOneCpr;
    private EditText detTxtR, refNum, refAgenc;
    private RelativeLayout formNav;
    private TextView formTitle, progTxt;
    /**
     * Hour from 0 to 23, seeded with the current time and replaced by each picked time, so the
     * time dialog reopens at the last choice.
     */
    private int hours;
    private int minutes;
    private LinearLayout wrapLay, wrapLay2;
    Runnable r;

    Handler handler;
    /**
     * Set only by the rgroup listener (true when rd1 is checked); decides whether
     * collectFromFields gathers and saves the witness fields.
     */
    boolean isWitness = false;
    /**
     * Set only by the rgroup2 listener (true when rd3 is checked); decides whether the agency is
     * required and the review-body fields are saved.
     */
    boolean isReviewBody = false;

    RadioButton rbOne;
    RadioButton rbTwo;
    RadioButton rbThree;
    RadioButton rbFour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout named form_three_frag supplies this step's views.
        View view = inflater.inflate(R.layout.form_three_frag, container, false);
        nxtBtn = view.findViewById(R.id.next);
        bakBtn = view.findViewById(R.id.back);
        formNav = view.findViewById(R.id.formNav);
        imgOne = formNav.findViewById(R.id.imgOne);
        formTitle = formNav.findViewById(R.id.formTitle);
        progTxt = formNav.findViewById(R.id.progTxt);
        rgroup = view.findViewById(R.id.rgroup);
        rgroup2 = view.findViewById(R.id.rgroup2);
        rbOne = view.findViewById(R.id.rd1);
        rbTwo = view.findViewById(R.id.rd2);
        rbThree = view.findViewById(R.id.rd3);
        rbFour = view.findViewById(R.id.rd4);
        detTxt = view.findViewById(R.id.v_dateInfo);
        timeTxt = view.findViewById(R.id.v_time);
        siteTxt = view.findViewById(R.id.v_site);
        witOneName = view.findViewById(R.id.v_fwit);
        witOneMob = view.findViewById(R.id.v_mobnum);
        witOneCpr = view.findViewById(R.id.v_cpr);
        detTxtR = view.findViewById(R.id.r_date);
        refNum = view.findViewById(R.id.r_refnom);
        refAgenc = view.findViewById(R.id.r_agenc);
        clkImg = view.findViewById(R.id.clk_img);
        detimg = view.findViewById(R.id.cal_img);
        detimgR = view.findViewById(R.id.cal_img2);
        wrapLay = view.findViewById(R.id.wrapLay);
        wrapLay2 = view.findViewById(R.id.wrapLay2);


        // For an Arabic locale the text fields are right-aligned; other locales keep the layout's
        // gravity.
        if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
            HelperSharedPrefs.setGravityRight(timeTxt);
            HelperSharedPrefs.setGravityRight(detTxt);
            HelperSharedPrefs.setGravityRight(siteTxt);
            HelperSharedPrefs.setGravityRight(witOneName);
            HelperSharedPrefs.setGravityRight(witOneMob);
            HelperSharedPrefs.setGravityRight(witOneCpr);
            HelperSharedPrefs.setGravityRight(detTxtR);
            HelperSharedPrefs.setGravityRight(refNum);
            HelperSharedPrefs.setGravityRight(refAgenc);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seeding from HOUR_OF_DAY gives the time dialog a 24-hour starting value, e.g. hours 14
        // and minutes 5 at 2:05 PM.
        Calendar now = Calendar.getInstance();
        hours = now.get(Calendar.HOUR_OF_DAY);
        minutes = now.get(Calendar.MINUTE);
        setupTopNavigation();
        clkImg.setOnClickListener(this);
        detimg.setOnClickListener(this);
        detimgR.setOnClickListener(this);
        // The date and time fields are disabled so they are filled only through the calendar and
        // clock icons, which write into them from onClick and launchTimeDialog.
        detTxt.setOnClickListener(null);
        detTxt.setEnabled(false);
        timeTxt.setOnClickListener(null);
        timeTxt.setEnabled(false);
        detTxtR.setOnClickListener(null);
        detTxtR.setEnabled(false);

        // Each field gets its own BackListener because a focused EditText receives the key events;
        // without it the back key would not reach the FormOneFragment navigation.
        timeTxt.setOnKeyListener(new BackListener());
        detTxt.setOnKeyListener(new BackListener());
        siteTxt.setOnKeyListener(new BackListener());
        witOneName.setOnKeyListener(new BackListener());
        witOneMob.setOnKeyListener(new BackListener());
        witOneCpr.setOnKeyListener(new BackListener());
        detTxtR.setOnKeyListener(new BackListener());
        refNum.setOnKeyListener(new BackListener());
        refAgenc.setOnKeyListener(new BackListener());

    }

    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_makecomplaint_white));
        formTitle.setText(R.string.abtcomplaint);
        // Appends the fixed step counter to the localized word, e.g. "Step 2/4".
        progTxt.setText(getActivity().getString(R.string.step) + " 2/4");
        // Passing true matches what the listeners pass for a "no" answer, so both optional
        // sections start that way until a radio choice or setValuesFromPref changes them.
        HelperSharedPrefs.showHideLayoutChild(true, wrapLay);
        HelperSharedPrefs.showHideLayoutChild(true, wrapLay2);

        nxtBtn.setOnClickListener(this);
        bakBtn.setOnClickListener(this);

        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Branches on the group's currently checked button rather than the passed id; any
                // button other than rd1 counts as "no witness".
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton rdButton = radioGroup.findViewById(selectedId);
                if (rdButton.getId() == R.id.rd1) {
                    isWitness = true;
                    // The answer is stored twice: as "true"/"false" in mComplaint and as "1"/"0"
                    // under "HasWitness" in shared preferences.
                    HelperSharedPrefs.mComplaint.setHasWitness("true");
                    HelperSharedPrefs.putSharedPrefString(getActivity(), "HasWitness", "1");
                    HelperSharedPrefs.showHideLayoutChild(false, wrapLay);
                } else {
                    isWitness = false;
                    HelperSharedPrefs.mComplaint.setHasWitness("false");
                    HelperSharedPrefs.putSharedPrefString(getActivity(), "HasWitness", "0");
                    HelperSharedPrefs.showHideLayoutChild(true, wrapLay);
                }

            }
        });

        rgroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton rdButton = radioGroup.findViewById(selectedId);
                // Same pattern as the witness group: rd3 means another review body was involved,
                // stored as "true"/"false" and as "1"/"0" under "OtherReviewBody".
                if (rdButton.getId() == R.id.rd3) {
                    isReviewBody = true;
                    HelperSharedPrefs.mComplaint.setOtherReviewBody("true");
                    HelperSharedPrefs.putSharedPrefString(getActivity(), "OtherReviewBody", "1");
                    HelperSharedPrefs.showHideLayoutChild(false, wrapLay2);
                } else {
                    isReviewBody = false;
                    HelperSharedPrefs.mComplaint.setOtherReviewBody("false");
                    HelperSharedPrefs.putSharedPrefString(getActivity(), "OtherReviewBody", "0");
                    HelperSharedPrefs.showHideLayoutChild(true, wrapLay2);
                }
            }
        });
        // Runs after both listeners are registered, so checking buttons in setValuesFromPref can
        // fire them and bring the flags, preferences and sections in line with the restored
        // answers.
        setValuesFromPref();

    }


    /**
     * Refills every field from mComplaint and restores both radio choices from its isWitness and
     * isOtherReview flags; an exception is printed and the remaining steps are skipped.
     */
    private void setValuesFromPref() {
        try {
            detTxt.setText(HelperSharedPrefs.mComplaint.getComplaintDate());
            timeTxt.setText(HelperSharedPrefs.mComplaint.getComplaintTime());
            siteTxt.setText(HelperSharedPrefs.mComplaint.getIncidentSite());
            witOneName.setText(HelperSharedPrefs.mComplaint.getwWitnessName());
            witOneMob.setText(HelperSharedPrefs.mComplaint.getwMobileNo());
            witOneCpr.setText(HelperSharedPrefs.mComplaint.getwCpr());
            detTxtR.setText(HelperSharedPrefs.mComplaint.getoOtherComplaintDate());
            refNum.setText(HelperSharedPrefs.mComplaint.getoRefNo());
            refAgenc.setText(HelperSharedPrefs.mComplaint.getoAgencyName());

            // wrapLay is toggled directly from the stored flag, while wrapLay2 is left to the
            // rgroup2 listener.
            HelperSharedPrefs.showHideLayoutChild(!HelperSharedPrefs.mComplaint.isWitness(), wrapLay);


            if (HelperSharedPrefs.mComplaint.isWitness()) {
                rbOne.setChecked(true);
                rbTwo.setChecked(false);
            } else {
                rbOne.setChecked(false);
                rbTwo.setChecked(true);
            }

            if (HelperSharedPrefs.mComplaint.isOtherReview()) {
                rbThree.setChecked(true);
                rbFour.setChecked(false);
            } else {
                rbThree.setChecked(false);
                rbFour.setChecked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.next:

                // Next advances only when collectFromFields returns true; otherwise the user stays
                // on this step.
                if (collectFromFields()) {
                    ((MainActivity) getActivity()).pushFragments(new FormThreeFragment());
                }
                break;
            case R.id.back:

                ((MainActivity) getActivity()).pushFragments(new FormOneFragment());
                break;
            case R.id.cal_img:
                // Both calendar icons use the same helper, each writing into its own disabled date
                // field.
                HelperSharedPrefs.updateDate(getActivity(), detTxt);
                break;
            case R.id.cal_img2:
                HelperSharedPrefs.updateDate(getActivity(), detTxtR);
                break;
            case R.id.clk_img:
                launchTimeDialog();
                break;
        }
    }


    /**
     * Reads the fields into lists by section. These are incident (date, time, site), witness
     * (name, mobile, CPR) only when isWitness, the agency alone for EmptyCheck, and review body
     * (date, reference number, agency) only when isReviewBody. For example, with a witness but no
     * review body, fields2 holds three values while fields3 and fields4 stay empty. The witness
     * and review flags are copied into mComplaint before any check, so they are saved even when
     * the method returns false.
     */
    private boolean collectFromFields() {
        List<String> fields = new ArrayList<>();
        List<String> fields2 = new ArrayList<>();
        List<String> fields3 = new ArrayList<>();
        List<String> fields4 = new ArrayList<>();
        fields.add(detTxt.getText().toString());
        fields.add(timeTxt.getText().toString());
        fields.add(siteTxt.getText().toString());
        if (isWitness) {
            fields2.add(witOneName.getText().toString());
            fields2.add(witOneMob.getText().toString());
            fields2.add(witOneCpr.getText().toString());
            HelperSharedPrefs.mComplaint.setWitness(true);
        } else {
            HelperSharedPrefs.mComplaint.setWitness(false);
        }

        if (isReviewBody) {
            HelperSharedPrefs.mComplaint.setOtherReview(true);
            // A blank or whitespace-only agency stops here: focus moves to that field, a toast
            // appears and nothing else is saved.
            if (refAgenc.getText().toString().trim().equals("")) {
                refAgenc.requestFocus();
                HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
                return false;
            }


            fields3.add(refAgenc.getText().toString());
            fields4.add(detTxtR.getText().toString());
            fields4.add(refNum.getText().toString());
            fields4.add(refAgenc.getText().toString());
        } else {
            HelperSharedPrefs.mComplaint.setOtherReview(false);
        }

        // The && short-circuits, so onCleanSubmit writes into mComplaint only after EmptyCheck
        // accepts fields3.
        return (HelperSharedPrefs.EmptyCheck(fields3) && onCleanSubmit(fields, fields2, fields4));
    }


    /**
     * Copies the lists into mComplaint by fixed position, so the index order must match what
     * collectFromFields adds; each list is read only when its flag is set, and the method returns
     * true in every case.
     */
    private boolean onCleanSubmit(List<String> incidentFields, List<String> witnessFields, List<String> reviewFields) {


        if (isWitness) {
            HelperSharedPrefs.mComplaint.setwWitnessName(witnessFields.get(0));
            HelperSharedPrefs.mComplaint.setwCpr(witnessFields.get(2));
            if (witnessFields.get(1) != null) {
                // The mobile number is stored only when isValidMobileNumber accepts it; otherwise
                // the value already in mComplaint stays.
                if (HelperSharedPrefs.isValidMobileNumber(getActivity(), witnessFields.get(1))) {
                    HelperSharedPrefs.mComplaint.setwMobileNo(witnessFields.get(1));
                }
            } else {
                HelperSharedPrefs.mComplaint.setwMobileNo(witnessFields.get(1));
            }
        }

        if (isReviewBody) {

            HelperSharedPrefs.mComplaint.setoOtherComplaintDate(reviewFields.get(0));
            HelperSharedPrefs.mComplaint.setoRefNo(reviewFields.get(1));
            HelperSharedPrefs.mComplaint.setoAgencyName(reviewFields.get(2));
        }

        HelperSharedPrefs.mComplaint.setComplaintDate(incidentFields.get(0));
        HelperSharedPrefs.mComplaint.setComplaintTime(incidentFields.get(1));
        HelperSharedPrefs.mComplaint.setIncidentSite(incidentFields.get(2));

        return true;
    }

    private void launchTimeDialog() {
        // Opens at the stored hours and minutes in 12-hour mode (the last argument is false); a
        // chosen time is kept in the fields and written to timeTxt by updateTime.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        hours = selectedHour;
                        minutes = selectedMinute;
                        HelperSharedPrefs.updateTime(hours, minutes, timeTxt);
                    }
                }, hours, minutes, false);

        // Relabels the positive button; passing the dialog itself as the click listener keeps
        // TimePickerDialog's own handling, which reports the time to the OnTimeSetListener.
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.select_t), timePickerDialog);
        timePickerDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and focused so back-key events reach its BackListener
        // when no field holds focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackListener());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Consumes only the key-down of the back key and replaces this step with FormOneFragment;
     * other keys return false so the fields still receive typing.
     */
    public class BackListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainActivity) getActivity()).pushFragments(new FormOneFragment());
                    return true;
                }
            }
            return false;
        }
    }
}
