/*
 * Final step of the complaint form. It collects the incident facts text and a declaration
 * checkbox. On next it writes the facts into the shared HelperSharedPrefs.mComplaint, builds the
 * JSON request from it into HelperSharedPrefs.JObjectToFetch, and asks MainActivity to open the
 * login. The back button and the back key both replace this fragment with a new FormThreeFragment
 * through MainActivity.pushFragments, and the proof button opens MainActivity's proof dialog.
 * Every navigation action casts getActivity() to MainActivity, so it must host this fragment.
 */
package com.telsalio.ombudsman.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class FormFourFragment extends Fragment implements View.OnClickListener{


    private RelativeLayout formNav;
    private EditText dFacts;
    private CheckBox declarationCheck;
    private TextView formTitle, progTxt;
    private Button nxtBtn, bakBtn, docProofDialog;
    private ImageView imgOne;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.form_four_frag, container, false);

        nxtBtn = (Button) v.findViewById(R.id.next);
        bakBtn = (Button) v.findViewById(R.id.back);
        dFacts = (EditText) v.findViewById(R.id.v_details);
        declarationCheck = (CheckBox) v.findViewById(R.id.cb1);
        formNav = (RelativeLayout) v.findViewById(R.id.formNav);
        imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);
        progTxt = (TextView) formNav.findViewById(R.id.progTxt);
        docProofDialog = (Button) v.findViewById(R.id.docProofDialog);

        /**
         * if locale is Arabic, change fields gravity to right
         */
        if(HelperSharedPrefs.CurrentLocale.contains("ar")){
            // This test reads HelperSharedPrefs.CurrentLocale and needs only "ar" somewhere in it,
            // so a bare "ar" locale also matches.
            HelperSharedPrefs.setGravityRight(dFacts);
        }

        return v;
    }





    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        setupTopNavigation();
        // The facts field gets its own listener because a focused EditText receives the back key
        // before the root view set up in onResume.
        dFacts.setOnKeyListener(new BackListener());
    }

    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_makecomplaint_white));
        formTitle.setText(R.string.factsofinc);
        // The progress label is the localized step string followed by a fixed " 4/4".
        progTxt.setText(getActivity().getString(R.string.step) + " 4/4");
        nxtBtn.setText(R.string.next_con);
        docProofDialog.setOnClickListener(this);
        nxtBtn.setOnClickListener(this);
        bakBtn.setOnClickListener(this);

        // The watcher only warns: the text is neither cut nor blocked and can still be submitted.
        // The toast appears on every change while the text is over the limit, so typing the 2001st
        // and then the 2002nd character shows it twice.
        dFacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //warn when the complaint text exceeds 2000 characters
                if (s.length() > 2000) {
                    HelperSharedPrefs.showToast(getActivity(),"Crossed Maximum Character Limit",R.string.maxCharacterLimit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // A fresh FormThreeFragment is created on each back press rather than an existing one
            // being reused.
            case R.id.back:
                ((MainActivity)getActivity()).pushFragments(new FormThreeFragment());
                Log.d("marlo","back");
                break;
            case R.id.docProofDialog:
                ((MainActivity)getActivity()).loadProofDialog();
                Log.d("marlo","docProofDialog");
                break;
            case R.id.next:
                Log.d("marlo","next");
                // The JSON is generated only after collectFromFields has written the facts into
                // mComplaint, so swapping these two steps would send a request without the facts.
                if(collectFromFields()) {
                    Log.d("marlo","collectFromFields() is true");
                    HelperSharedPrefs.JObjectToFetch = Constants.generateJSONRequest(HelperSharedPrefs.mComplaint);
                    Log.e("marlo",HelperSharedPrefs.JObjectToFetch.toString());
                    ((MainActivity) getActivity()).OpenLogin();
                    Log.d("marlo","next collectFromFields");
                }
                break;
        }
    }

    /**
     * Both lists hold the same facts text; only mEmptyCheck goes to EmptyCheck. The complaint is
     * updated and true is returned only when the text passes EmptyCheck and the declaration is
     * checked. Example: with filled text but an unchecked box, the warning dialog appears and
     * false is returned; with empty text, the common error toast appears whatever the checkbox
     * state.
     */
    private boolean collectFromFields(){
        List<String> mList = new ArrayList<>();
        List<String> mEmptyCheck = new ArrayList<>();
        mList.add(dFacts.getText().toString());

        mEmptyCheck.add(dFacts.getText().toString());
        if(HelperSharedPrefs.EmptyCheck(mEmptyCheck)) {

            if (declarationCheck.isChecked()) {
                HelperSharedPrefs.mComplaint.setIncidentFact(mList.get(0));

                return true;

            } else {
                showCheckBoxWarning();
            }
        }else{
            HelperSharedPrefs.showToast(getActivity(),null,R.string.common_error_msg);

        }
        return false;

    }
    /**
     * The dialog is cancelable and has a single OK button that cancels it, so nothing in the form
     * changes.
     */
    public void showCheckBoxWarning(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.check_box_warning))
                .setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                                dialog.cancel();


                            }

                        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * A back key-down sends the user to step three and is consumed; all other key events pass
     * through.
     */
    public class BackListener implements View.OnKeyListener
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK))
            {
                ((MainActivity) getActivity()).pushFragments(new FormThreeFragment());
                return true;
            }
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the root view focusable and focused lets it receive back key events when the
        // facts field is not focused.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackListener());
    }
}
