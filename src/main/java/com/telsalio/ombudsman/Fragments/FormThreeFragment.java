/*
 * Third step of a four-step complaint form. It collects details about a defendant into the shared
 * HelperSharedPrefs.mComplaint object. While the view is set up, setupTopNavigation fills the
 * nationality, governorate, area and rank pickers from the Constants lists, and setValuesFromModel
 * then copies any saved values back into the fields, all before the pick and radio listeners are
 * attached. Nationality, area and rank are held as numeric ids, found by matching the picked text
 * against English or Arabic descriptions, while the governorate is held as a spinner position.
 * Next either saves the fields or, when "no" is chosen, resets them, then hands a new
 * FormFourFragment to MainActivity.pushFragments; the Back button and the device back key both
 * hand it a new FormTwoFragment.
 */
package com.telsalio.ombudsman.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.Model.AreaModel;
import com.telsalio.ombudsman.Model.NatModel;
import com.telsalio.ombudsman.Model.RankModel;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FormThreeFragment extends Fragment implements View.OnClickListener {

    private EditText fname, fvehno, fdiv, fspeinfo;
    private Button nextBtn, backBtn;
    private AutoCompleteTextView autoRank, autoNationality, autoArea;
    Spinner sGovernorate;

    RadioButton rbYes, rbNo;

    private RadioGroup rgroup;

    private LinearLayout formWraper;
    /**
     * Mirrors the yes/no radio choice and decides in onClick whether Next saves the typed details
     * or clears them; it stays false until a "yes" is restored or picked.
     */
    private boolean isYesClicked = false;

    private RelativeLayout formNav;
    private ImageView imgOne;
    private TextView formTitle, progTxt;


    /**
     * Last text picked or restored for each lookup field, used to find or show the matching entry.
     */
    private String natString, areaString, rankString;
    /**
     * Ids written to mComplaint on save. They start at 0, the value setValuesFromModel reads as
     * nothing chosen, and they keep their last value when the user types text without picking from
     * the list.
     */
    int natid, rankid, areaid;

    public FormThreeFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_two_frag, container, false);

        rgroup = (RadioGroup) view.findViewById(R.id.rgroup);
        formWraper = (LinearLayout) view.findViewById(R.id.fwraper);
        nextBtn = view.findViewById(R.id.next);
        backBtn = view.findViewById(R.id.back);

        fname = view.findViewById(R.id.v_name);
        fvehno = view.findViewById(R.id.v_vehno);
        fdiv = view.findViewById(R.id.v_div);
        fspeinfo = view.findViewById(R.id.v_speinfo);
        rbYes = view.findViewById(R.id.rdOne);
        rbNo = view.findViewById(R.id.rdTwo);

        autoRank = view.findViewById(R.id.v_miltranknum);
        autoNationality = view.findViewById(R.id.v_nat);
        autoArea = view.findViewById(R.id.v_area);
        sGovernorate = view.findViewById(R.id.v_govrnarate);

        formNav = view.findViewById(R.id.formNav);
        // The step header views are looked up inside formNav rather than in the whole layout.
        imgOne = formNav.findViewById(R.id.imgOne);
        formTitle = formNav.findViewById(R.id.formTitle);
        progTxt = formNav.findViewById(R.id.progTxt);

        // Puts the wrapper in the same state the radio listener sets for "no"; setValuesFromModel
        // sets it again later from the saved choice.
        HelperSharedPrefs.showHideLayoutChild(true, formWraper);

        // Right-aligns the text inputs when the app's current locale string contains "ar"; the
        // governorate spinner is not included.
        if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
            HelperSharedPrefs.setGravityRight(fname);
            HelperSharedPrefs.setGravityRight(fvehno);
            HelperSharedPrefs.setGravityRight(fdiv);
            HelperSharedPrefs.setGravityRight(fspeinfo);
            HelperSharedPrefs.setGravityRight(autoNationality);
            HelperSharedPrefs.setGravityRight(autoArea);
            HelperSharedPrefs.setGravityRight(autoRank);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so its id fields, across activity re-creation such as
        // a rotation.
        setRetainInstance(true);

        // Runs before the listeners below are attached, and fills the pickers' adapters before
        // restoring saved values into them.
        setupTopNavigation();


        // Turns the picked rank text back into an id by scanning every RankModel for an equal
        // English or Arabic description, so lists in either language work. The loop has no break,
        // so with duplicate descriptions the last match wins; with no match, rankid keeps its
        // earlier value. For example, picking the Arabic text of the entry with id 5 fails the
        // English test, passes the Arabic one, and sets rankid to 5.
        autoRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rankString = (String) parent.getItemAtPosition(position);
                int i;

                for (i = 0; i < Constants.rankLang.size(); i++) {
                    RankModel listItemObj = Constants.rankLang.get(i);

                    if (listItemObj.getDescription_Eng().equals(rankString)) {
                        rankid = listItemObj.getId();
                        Log.i("salin", "IDrankid : " + listItemObj.getId());
                        Log.i("salin", "rankid" + listItemObj.getDescription_Eng());
                    } else if (listItemObj.getDescription_Arb().equals(rankString)) {
                        rankid = listItemObj.getId();
                    }
                }
            }
        });


        // Same lookup as for rank, filling natid from Constants.natLang.
        autoNationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                natString = (String) parent.getItemAtPosition(position);

                int i;

                for (i = 0; i < Constants.natLang.size(); i++) {
                    NatModel listItemObj = Constants.natLang.get(i);

                    if (listItemObj.getDescription_Eng().equals(natString)) {
                        natid = listItemObj.getId();
                        Log.i("salin", "ID : " + listItemObj.getId());
                        Log.i("salin", listItemObj.getDescription_Eng());
                    } else if (listItemObj.getDescription_Arb().equals(natString)) {
                        natid = listItemObj.getId();
                    }
                }
            }
        });

        // Same lookup again, filling areaid from Constants.areaLang; collectFromFields saves the
        // id, not the text.
        autoArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaString = (String) parent.getItemAtPosition(position);

                int i;

                for (i = 0; i < Constants.areaLang.size(); i++) {
                    AreaModel listItemObj = Constants.areaLang.get(i);

                    if (listItemObj.getDescription_Eng().equals(areaString)) {
                        areaid = listItemObj.getId();
                        Log.i("salin", "ID : " + listItemObj.getId());
                        Log.i("salin", listItemObj.getDescription_Eng());
                    } else if (listItemObj.getDescription_Arb().equals(areaString)) {
                        areaid = listItemObj.getId();
                    }
                }
            }
        });


        // rdOne is the "yes" choice. The wrapper helper gets false for yes and true for no, and
        // isYesClicked follows so that onClick takes the matching path.
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdOne) {
                    HelperSharedPrefs.showHideLayoutChild(false, formWraper);
                    isYesClicked = true;
                } else if (checkedId == R.id.rdTwo) {
                    HelperSharedPrefs.showHideLayoutChild(true, formWraper);
                    isYesClicked = false;
                }
            }
        });

        // A focused text field receives the key event itself, so these four get the same back
        // handler as the root view; the three auto-complete fields get none.
        fname.setOnKeyListener(new BackListener());
        fvehno.setOnKeyListener(new BackListener());
        fdiv.setOnKeyListener(new BackListener());
        fspeinfo.setOnKeyListener(new BackListener());


    }

    private void setupTopNavigation() {

        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_makecomplaint_white));
        formTitle.setText(R.string.dpdetails);
        // The header reads as step 3 of 4, with the localized step label in front.
        progTxt.setText(getActivity().getString(R.string.step) + " 3/4");

        nextBtn.setText(R.string.nxt);
        backBtn.setText(R.string.bak);
        nextBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);


        // Adapters are set from the Constants lists before setValuesFromModel runs, because the
        // restore looks ids up in the same lists and selects a spinner position.
        HelperSharedPrefs.setNatSpinner(getActivity(), Constants.natLang, autoNationality);

        HelperSharedPrefs.setGovSpinner(getActivity(), Constants.govLang, sGovernorate);

        HelperSharedPrefs.setAreaSpinner(getActivity(), Constants.areaLang, autoArea);

        HelperSharedPrefs.setRankSpinner(getActivity(), Constants.rankLang, autoRank);
        setValuesFromModel();
    }

    private void setValuesFromModel() {
        Log.e("salin", "F2 insert called");
        // Text fields are copied back as stored; the "no" path in onClick stores empty strings, so
        // they come back blank.
        fname.setText(HelperSharedPrefs.mComplaint.getdDefendantName());
        fvehno.setText(HelperSharedPrefs.mComplaint.getdVehicleNo());
        fdiv.setText(HelperSharedPrefs.mComplaint.getdDevision());
        fspeinfo.setText(HelperSharedPrefs.mComplaint.getdOtherInformation());

        // A stored 0 means no rank was chosen, so the box is cleared. Otherwise the id is looked
        // up and shown in the language given by Locale.getDefault() tested for "ar_", while the
        // nationality and area lookups below test CurrentLocale for "ar".
        if (HelperSharedPrefs.mComplaint.getdMilitaryRankNumber() == 0) {
            autoRank.setText("");
        } else {
            rankid = HelperSharedPrefs.mComplaint.getdMilitaryRankNumber();
            Log.i("Defendent", "rankid" + rankid);

            String localeString = Locale.getDefault().toString();

            int i;
            for (i = 0; i < Constants.rankLang.size(); i++) {
                RankModel listItemObj = Constants.rankLang.get(i);
                if (listItemObj.getId() == rankid) {
                    if (localeString.contains("ar_")) {
                        rankString = listItemObj.getDescription_Arb();
                    } else {
                        rankString = listItemObj.getDescription_Eng();
                    }

                    Log.i("salin", "ID : " + rankid);
                    Log.i("salin", listItemObj.getDescription_Eng());

                    // Set inside the loop, so the text changes only when some entry carries the
                    // stored id.
                    autoRank.setText(rankString);

                }
            }
        }


        if (HelperSharedPrefs.mComplaint.getdNationality() == 0) {
            autoNationality.setText("");
        } else {
            natid = HelperSharedPrefs.mComplaint.getdNationality();
            Log.i("Defendent", "natid" + natid);

            int i;
            for (i = 0; i < Constants.natLang.size(); i++) {
                NatModel listItemObj = Constants.natLang.get(i);
                if (listItemObj.getId() == natid) {
                    if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
                        natString = listItemObj.getDescription_Arb();
                    } else
                        natString = listItemObj.getDescription_Eng();

                    Log.i("salin", "ID : " + natid);
                    Log.i("salin", listItemObj.getDescription_Eng());

                }
            }

            // Set after the loop, so if no entry carries natid, the box gets whatever natString
            // held before.
            autoNationality.setText(natString);

        }

        if (HelperSharedPrefs.mComplaint.getdArea() == 0) {
            autoArea.setText("");
        } else {
            areaid = HelperSharedPrefs.mComplaint.getdArea();
            Log.i("Defendent", "areaid" + areaid);

            int i;
            for (i = 0; i < Constants.areaLang.size(); i++) {
                AreaModel listItemObj = Constants.areaLang.get(i);
                if (listItemObj.getId() == areaid) {
                    if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
                        areaString = listItemObj.getDescription_Arb();
                    } else
                        areaString = listItemObj.getDescription_Eng();

                    Log.i("salin", "ID : " + areaid);
                    Log.i("salin", listItemObj.getDescription_Eng());

                }
            }

            // As with nationality, this is set after the loop with whatever areaString ends up
            // holding.
            autoArea.setText(areaString);

        }

        // The governorate is stored as the spinner's item position, not as an id, so a stored 0
        // selects the first entry.
        sGovernorate.setSelection(HelperSharedPrefs.mComplaint.getdGovernorate());

        // Restores the yes/no choice and the form state that goes with it.
        // The radio group's listener is attached only later, so isYesClicked is set here.
        if (HelperSharedPrefs.mComplaint.isDefendents()) {
            HelperSharedPrefs.showHideLayoutChild(false, formWraper);
            rbYes.setChecked(true);
            rbNo.setChecked(false);
            isYesClicked = true;
        } else {
            HelperSharedPrefs.showHideLayoutChild(true, formWraper);
            rbYes.setChecked(false);
            rbNo.setChecked(true);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back hands a new FormTwoFragment to MainActivity.pushFragments; nothing typed on this
        // step is saved on that path.
        if (id == R.id.back) {
            ((MainActivity) getActivity()).pushFragments(new FormTwoFragment());
        } else if (id == R.id.next) {
            // With "no" chosen, the defendant details saved under an earlier "yes" are dropped.
            if (isYesClicked) {
                // collectFromFields returns true on every path, so after saving, this always moves
                // on to FormFourFragment.
                if (collectFromFields())
                    ((MainActivity) getActivity()).pushFragments(new FormFourFragment());
            } else {
                HelperSharedPrefs.mComplaint.setDefendents(false);
                HelperSharedPrefs.mComplaint.setdDefendantName("");
                HelperSharedPrefs.mComplaint.setdVehicleNo("");
                HelperSharedPrefs.mComplaint.setdDevision("");
                HelperSharedPrefs.mComplaint.setdOtherInformation("");
                // 0 is the value setValuesFromModel treats as nothing chosen, so a later return to
                // this step shows empty pickers and governorate position 0.
                HelperSharedPrefs.mComplaint.setdArea(0);
                HelperSharedPrefs.mComplaint.setdNationality(0);
                HelperSharedPrefs.mComplaint.setdMilitaryRankNumber(0);
                HelperSharedPrefs.mComplaint.setdGovernorate(0);
                ((MainActivity) getActivity()).pushFragments(new FormFourFragment());
            }
        }
    }

    /**
     * Saves the four text fields and the current ids into mComplaint without checks, so empty text
     * and unpicked ids (0) are stored as they are. The list stages the four strings in a fixed
     * order: index 0 name, 1 vehicle number, 2 division, 3 other information.
     */
    private boolean collectFromFields() {

        List<String> fieldList = new ArrayList<>();
        fieldList.add(fname.getText().toString());
        fieldList.add(fvehno.getText().toString());
        fieldList.add(fdiv.getText().toString());
        fieldList.add(fspeinfo.getText().toString());

        // Reached only when isYesClicked is true in onClick; if neither button is checked, this
        // branch still stores true.
        if (rbNo.isChecked()) {
            HelperSharedPrefs.mComplaint.setDefendents(false);
        } else
            HelperSharedPrefs.mComplaint.setDefendents(true);

        HelperSharedPrefs.mComplaint.setdDefendantName(fieldList.get(0));
        HelperSharedPrefs.mComplaint.setdVehicleNo(fieldList.get(1));
        HelperSharedPrefs.mComplaint.setdDevision(fieldList.get(2));
        HelperSharedPrefs.mComplaint.setdOtherInformation(fieldList.get(3));
        HelperSharedPrefs.mComplaint.setdArea(areaid);
        HelperSharedPrefs.mComplaint.setdNationality(natid);
        HelperSharedPrefs.mComplaint.setdMilitaryRankNumber(rankid);
        Log.i("salin", "ncollectfrmfield areaid=" + areaid);
        HelperSharedPrefs.mComplaint.setdGovernorate(sGovernorate.getSelectedItemPosition());

        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and focused on every resume so it receives key events,
        // letting the device back key reach BackListener when no text field holds focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackListener());
    }

    /**
     * Acts only on the key-down of the back key, so the matching key-up does not push a second
     * FormTwoFragment. Returning true consumes the event; returning false leaves every other key,
     * such as typing, to the view.
     */
    public class BackListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                ((MainActivity) getActivity()).pushFragments(new FormTwoFragment());
                return true;

            } else {
                return false;
            }
        }
    }
}
