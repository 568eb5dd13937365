/*
 * Runs the first of four complaint-form steps, where the complainant enters personal and address
 * details and can switch to a second panel for a person acting on their behalf. onCreateView binds
 * the views, then onActivityCreated wires the listeners and calls setupTopNavigation, which fills
 * the nationality, governorate and area pickers and restores saved input through
 * setValuesFromPref. The static flag HelperSharedPrefs.isSelfVisible selects which of the two
 * panels (fmyself or fonbehalf) is shown, and the radio group, the choice dialog and the Back
 * handling all read or write it. Next validates the visible data with collectFromFieldsSelf and,
 * on the on-behalf path, collectFromFieldsOnBehalfOf, stores the values in shared preferences and
 * in HelperSharedPrefs.mComplaint, and then pushes FormTwoFragment.
 */
package com.telsalio.ombudsman.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.Model.AreaModel;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.EmailTexWatcher;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class FormOneFragment extends Fragment implements View.OnClickListener {
    /**
     * One watcher instance is attached to both email fields, vemail and vEmailOnbehalf, in
     * onActivityCreated.
     */
    EmailTexWatcher textWatcher;
    Toast toast;
    private TextView formTitle, progTxt;
    private ImageView imgOne;
    /**
     * fonbehalf and fmyself are toggled as a pair. Back, Next and the key listener read their
     * visibility to decide which panel is active, so a new code path must set both of them.
     */
    private RelativeLayout formNav, fonbehalf;
    private LinearLayout fmyself;
    private RadioGroup rgroup;


    private Button next, back;
    private EditText firstvname, lastvname, vcpr, vmobnum, villaHouseBuilding, flat,
            road, block, vemail, voccu, vemployer;

    private AutoCompleteTextView autoArea, autoNationality;


    private EditText vNameOnbehalf, vCPROnbehalf, vEmailOnbehalf, vMobileNumOnbehalf;
    private Spinner sGovernorate;


    /**
     * These are the preference keys for the complainant's own details, in a fixed order. Index i
     * here matches keyList index i in collectFromFieldsSelf and fromPrf index i in
     * setValuesFromPref, so reordering the keys mismatches stored values. Index 3 stores a
     * position in Constants.nlist, 9 stores an area id, and 10 stores the governorate spinner
     * position.
     */
    public static String[] fOneArr = {"FirstName", "LastName", "CPR", "Nationality", "MobileHomeNum",
            "VillaHouseBuilding", "Flat", "Road", "Block", "Area", "Governorate", "Email",
            "Occupation", "Employer"};
    /**
     * Holds the dialog built by show so that its button listeners can cancel it. Each call to show
     * replaces it.
     */
    AlertDialog alertDialog;

    /**
     * areaString is the last area text typed or picked. areaid stays 0 while that text matches no
     * AreaModel description.
     */
    String areaString;
    int areaid;
    /**
     * natid is the position of the nationality text in Constants.nlist, or -1 when the text is not
     * an exact entry. Validation rejects -1.
     */
    int natid = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Passes attachToRoot false because the returned view is attached by the fragment
        // machinery, not here.
        View rootView = inflater.inflate(R.layout.form_one_frag, container,
                false);
        textWatcher = new EmailTexWatcher(getActivity(), toast);
        next = (Button) rootView.findViewById(R.id.btnNext);
        back = (Button) rootView.findViewById(R.id.btnBack);

        rgroup = (RadioGroup) rootView.findViewById(R.id.rgroup);
        fmyself = (LinearLayout) rootView.findViewById(R.id.fmyself);
        fonbehalf = (RelativeLayout) rootView.findViewById(R.id.fOnBehalf);

        formNav = (RelativeLayout) rootView.findViewById(R.id.formNav);
        // The icon, title and step text are looked up inside the formNav header, not in the whole
        // root view.
        imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);
        progTxt = (TextView) formNav.findViewById(R.id.progTxt);


        // Initialisations
        firstvname = (EditText) rootView.findViewById(R.id.v_fname);
        lastvname = (EditText) rootView.findViewById(R.id.v_lname);
        vcpr = (EditText) rootView.findViewById(R.id.v_cpr);
        vmobnum = (EditText) rootView.findViewById(R.id.v_mobhomenum);
        villaHouseBuilding = (EditText) rootView.findViewById(R.id.v_vill);

        flat = (EditText) rootView.findViewById(R.id.v_flat);
        road = (EditText) rootView.findViewById(R.id.v_rd);

        block = (EditText) rootView.findViewById(R.id.v_block);


        autoNationality = (AutoCompleteTextView) rootView.findViewById(R.id.v_nationality);

        autoArea = (AutoCompleteTextView) rootView.findViewById(R.id.v_area);

        sGovernorate = (Spinner) rootView.findViewById(R.id.v_govrnarate);

        vemail = (EditText) rootView.findViewById(R.id.v_email);
        voccu = (EditText) rootView.findViewById(R.id.v_occu);
        vemployer = (EditText) rootView.findViewById(R.id.v_emplr);

        vNameOnbehalf = (EditText) rootView.findViewById(R.id.v_name_onbehalf);
        vCPROnbehalf = (EditText) rootView.findViewById(R.id.v_cpr_onbehalf);
        vEmailOnbehalf = (EditText) rootView.findViewById(R.id.v_email_onbehalf);

        vMobileNumOnbehalf = (EditText) rootView.findViewById(R.id.v_mobilenum_onbehalf);

        // For a locale containing "ar", each text input is right-aligned. The governorate spinner
        // is not part of this list.
        if (HelperSharedPrefs.CurrentLocale.contains("ar")) {
            HelperSharedPrefs.setGravityRight(firstvname);
            HelperSharedPrefs.setGravityRight(lastvname);
            HelperSharedPrefs.setGravityRight(vcpr);
            HelperSharedPrefs.setGravityRight(villaHouseBuilding);
            HelperSharedPrefs.setGravityRight(flat);
            HelperSharedPrefs.setGravityRight(road);
            HelperSharedPrefs.setGravityRight(block);
            HelperSharedPrefs.setGravityRight(voccu);
            HelperSharedPrefs.setGravityRight(vemployer);
            HelperSharedPrefs.setGravityRight(vNameOnbehalf);
            HelperSharedPrefs.setGravityRight(vCPROnbehalf);
            HelperSharedPrefs.setGravityRight(vEmailOnbehalf);
            HelperSharedPrefs.setGravityRight(vMobileNumOnbehalf);
            HelperSharedPrefs.setGravityRight(autoNationality);
            HelperSharedPrefs.setGravityRight(autoArea);
            HelperSharedPrefs.setGravityRight(vemail);
            HelperSharedPrefs.setGravityRight(vmobnum);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps fields such as natid and areaid across configuration changes.
        setRetainInstance(true);
        setupTopNavigation();
        setHasOptionsMenu(true);
        Log.d("alex", "HelperSharedPrefs.isSelfVisible : " + HelperSharedPrefs.isSelfVisible);
        // The panel is restored from the static flag. rgroup.check runs before the change listener
        // is installed further down, so this call does not trigger the rule that on-behalf needs
        // saved details.
        if (HelperSharedPrefs.isSelfVisible) {
            Log.i("alex", "firstRef is true");
            rgroup.check(R.id.rdOne);
            fmyself.setVisibility(View.VISIBLE);
            fonbehalf.setVisibility(View.GONE);
            HelperSharedPrefs.isSelfVisible = true;

        } else {
            Log.i("alex", "firstRef is false");
            rgroup.check(R.id.rdTwo);
            fonbehalf.setVisibility(View.VISIBLE);
            fmyself.setVisibility(View.GONE);
            HelperSharedPrefs.isSelfVisible = false;

        }
        // Each field gets its own BackListener, so a hardware Back press on a focused field
        // behaves the same as btnBack.
        firstvname.setOnKeyListener(new BackListener());
        lastvname.setOnKeyListener(new BackListener());
        vcpr.setOnKeyListener(new BackListener());
        vmobnum.setOnKeyListener(new BackListener());
        villaHouseBuilding.setOnKeyListener(new BackListener());
        flat.setOnKeyListener(new BackListener());
        road.setOnKeyListener(new BackListener());
        block.setOnKeyListener(new BackListener());
        autoNationality.setOnKeyListener(new BackListener());
        autoArea.setOnKeyListener(new BackListener());
        vemail.setOnKeyListener(new BackListener());
        // The same watcher instance serves both email inputs.
        vemail.addTextChangedListener(textWatcher);
        vEmailOnbehalf.addTextChangedListener(textWatcher);
        vemployer.setOnKeyListener(new BackListener());
        vNameOnbehalf.setOnKeyListener(new BackListener());
        vCPROnbehalf.setOnKeyListener(new BackListener());
        vEmailOnbehalf.setOnKeyListener(new BackListener());
        autoNationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's view is read as a TextView, and its text is looked up by exact
                // match in Constants.nlist. indexOf gives -1 when the text is absent.
                String Nationstring = ((TextView) view).getText().toString();

                natid = Constants.nlist.indexOf(Nationstring);
            }

        });
        // natid is recomputed on every edit from the full text. Partial input such as the first
        // three letters of a name yields -1, so validation fails until the text equals a list
        // entry, either by typing it fully or by picking it.
        autoNationality.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                try {
                    // A failure here, for example a null Constants.nlist, also leaves natid at -1.
                    natid = Constants.nlist.indexOf(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    natid = -1;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        autoArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text comes from the adapter item at the picked position, not from the row
                // view.
                areaString = (String) parent.getItemAtPosition(position);
                // The first entry whose English or Arabic description equals areaString wins. If
                // nothing matches, areaid ends as 0, which validation rejects.
                for (int i = 0; i < Constants.areaLang.size(); i++) {
                    // Each AreaModel is checked against both the English and the Arabic
                    // description, so a pick in either language resolves to the same id.
                    AreaModel areaModel = Constants.areaLang.get(i);
                    if (areaModel.getDescription_Eng().equals(areaString)) {
                        areaid = areaModel.getId();
                        Log.i("alex", "ID ======: " + areaModel.getId());
                        Log.i("alex", "Area====" + areaModel.getDescription_Eng());


                        break;
                    } else if (areaModel.getDescription_Arb().equals(areaString)) {
                        areaid = areaModel.getId();
                        break;
                    } else {
                        areaid = 0;
                    }

                }

            }

        });
        // This watcher also fires when setValuesFromPref calls setText, so areaid is re-derived
        // from the restored text. If Constants.areaLang is empty, the loop does not run and areaid
        // keeps its previous value.
        autoArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                areaString = s.toString();
                if (Constants.areaLang != null) {
                    for (int i = 0; i < Constants.areaLang.size(); i++) {
                        AreaModel areaModel = Constants.areaLang.get(i);
                        // Example: with entries A(id 5) and B(id 7) and text equal to B's Arabic
                        // description, the first pass sets areaid to 0 and the second sets it to 7
                        // and stops. Text matching neither entry ends with areaid 0.
                        if (areaModel.getDescription_Eng().equals(areaString)) {
                            areaid = areaModel.getId();
                            Log.i("alex", "ID ======: " + areaModel.getId());
                            Log.i("alex", "Area====" + areaModel.getDescription_Eng());
                            break;
                        } else if (areaModel.getDescription_Arb().equals(areaString)) {
                            areaid = areaModel.getId();
                            break;
                        } else {
                            areaid = 0;
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to the self panel needs no precondition.
                if (checkedId == R.id.rdOne) {
                    fmyself.setVisibility(View.VISIBLE);
                    fonbehalf.setVisibility(View.GONE);
                    HelperSharedPrefs.isSelfVisible = true;

                } else if (checkedId == R.id.rdTwo) {
                    // "on behalf of" is only allowed once the complainant's own details were saved;
                    // they are read at each check, so details saved on this screen count too.
                    String frstRef = HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[0]);
                    if (frstRef != null && frstRef.length() > 0) {
                        fonbehalf.setVisibility(View.VISIBLE);
                        fmyself.setVisibility(View.GONE);
                        HelperSharedPrefs.isSelfVisible = false;
                    } else {
                        // Reverting the check re-enters this listener with rdOne, which shows the
                        // self panel and sets the flag to true before the toast appears.
                        rgroup.check(R.id.rdOne);
                        HelperSharedPrefs.showToast(getActivity(),
                                getResources().getString(R.string.plsEntDtl), Toast.LENGTH_SHORT);
                    }
                }

            }
        });
    }


    private void setupTopNavigation() {

        imgOne.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_action_makecomplaint_white));
        formTitle.setText(R.string.cpdetails);
        // The step label is the localized "step" string followed by " 1/4".
        progTxt.setText(getActivity().getString(R.string.step) + " 1/4");

        // The pickers are filled before setValuesFromPref runs, so restored texts and the
        // governorate position refer to populated adapters.
        HelperSharedPrefs.setNatSpinner(getActivity(), Constants.natLang, autoNationality);
        HelperSharedPrefs.setGovSpinner(getActivity(), Constants.govLang, sGovernorate);
        HelperSharedPrefs.setAreaSpinner(getActivity(), Constants.areaLang, autoArea);

        // populate values from shared pref while loading this screen
        setValuesFromPref();

        // call the onclick listeners here.
        next.setOnClickListener(this);
        // Click handling is attached only after the screen is filled, so both buttons are routed
        // to onClick below.
        back.setOnClickListener(this);


    }

    /**
     * Restores the complainant's fields from preferences on every load. It then uses the
     * "first_time" counter to decide whether on-behalf values are copied back from mComplaint.
     */
    private void setValuesFromPref() {
        // set natinality auto completete text view
        if (!HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[3]).isEmpty()) {
            natid = Integer.parseInt(HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[3]));
            autoNationality.setText(Constants.nlist.get(Integer.parseInt(HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[3]))));
        }
        // The stored area is an id, not a position. The loop shows the description of each
        // AreaModel with that id in the current locale's language. Because it does not stop early,
        // the last match wins.
        if (!HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[9]).isEmpty()) {
            areaid = Integer.parseInt(HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[9]));
            for (int i = 0; i < Constants.areaLang.size(); i++) {
                AreaModel areaModel = Constants.areaLang.get(i);
                if (areaModel.getId() == areaid) {
                    areaString = HelperSharedPrefs.CurrentLocale.contains("ar") ? areaModel.getDescription_Arb()
                            : areaModel.getDescription_Eng();
                    autoArea.setText(areaString);
                }


            }
        }
        // The stored governorate value is a spinner position, applied as is.
        if (!HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[10]).isEmpty()) {
            sGovernorate.setSelection(Integer.parseInt(HelperSharedPrefs.getSharedPrefString(getActivity(), FormOneFragment.fOneArr[10])));
        }
        // The returned array is indexed in fOneArr order, and each text field below takes the
        // entry at its own key's position.
        String[] fromPrf = HelperSharedPrefs.getSharedPrefStringArray(getActivity(), FormOneFragment.fOneArr);
        Log.i("alex", "fromPrf.length : " + fromPrf.length);
        firstvname.setText(fromPrf[0]);
        lastvname.setText(fromPrf[1]);
        vcpr.setText(fromPrf[2]);
        try {
            // On an AutoCompleteTextView, setSelection(int) positions the text cursor. Any
            // exception, from parsing or from a position past the end of the text, is ignored.
            autoNationality.setSelection(Integer.parseInt(fromPrf[3]));
        } catch (Exception e) {
        }
        vmobnum.setText(fromPrf[4]);
        villaHouseBuilding.setText(fromPrf[5]);
        flat.setText(fromPrf[6]);
        road.setText(fromPrf[7]);
        block.setText(fromPrf[8]);
        try {
            autoArea.setSelection(Integer.parseInt(fromPrf[9]));
            sGovernorate.setSelection(Integer.parseInt(fromPrf[10]));
        } catch (Exception e) {
        }
        vemail.setText(fromPrf[11]);
        voccu.setText(fromPrf[12]);
        vemployer.setText(fromPrf[13]);

        // "first_time" equals 2 only after this method has run before, because it writes 2 at the
        // end. On-behalf fields are therefore refilled from mComplaint only on later visits.
        if (HelperSharedPrefs.getSharedPrefInteger(getActivity(), "first_time") == 2 && HelperSharedPrefs.mComplaint != null) {
            vNameOnbehalf.setText(HelperSharedPrefs.mComplaint.getOboName());
            vCPROnbehalf.setText(HelperSharedPrefs.mComplaint.getOboCpr());
            vEmailOnbehalf.setText(HelperSharedPrefs.mComplaint.getOboEmail());
            vMobileNumOnbehalf.setText(HelperSharedPrefs.mComplaint.getOboMobileNo());
        }

        // Marks that this screen has been loaded at least once.
        HelperSharedPrefs.putSharedPrefInteger(getActivity(), "first_time", 2);


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnBack:
                // When the on-behalf panel is showing, Back returns to the self panel without
                // leaving the screen. Otherwise it opens the dashboard. BackListener applies the
                // same rule.
                if (fonbehalf.getVisibility() == View.VISIBLE && fmyself.getVisibility() == View.GONE) {
                    fonbehalf.setVisibility(View.GONE);
                    fmyself.setVisibility(View.VISIBLE);
                } else {
                    ((MainActivity) getActivity()).pushFragments(new DashboardFragment());

                }
                break;
            case R.id.btnNext:
                // With the on-behalf panel shown, the flag decides what is checked. If it is true,
                // only the self data is checked. If it is false, the on-behalf data is checked
                // first, and the self data is checked only if that passes, because && stops at the
                // first false.
                if (fonbehalf.getVisibility() == View.VISIBLE && fmyself.getVisibility() == View.GONE) {
                    if ((HelperSharedPrefs.isSelfVisible && collectFromFieldsSelf()) ||
                            (!HelperSharedPrefs.isSelfVisible && collectFromFieldsOnBehalfOf()
                                    && collectFromFieldsSelf())) {
                        // The mobile number is stored under its own "mob_num" key exactly as
                        // typed, spaces included.
                        HelperSharedPrefs.putSharedPrefString(getActivity(), "mob_num", vmobnum.getText().toString());
                        ((MainActivity) getActivity()).pushFragments(new FormTwoFragment());

                    }
                } else if (fonbehalf.getVisibility() == View.GONE && fmyself.getVisibility() == View.VISIBLE) {
                    // With the self panel shown, a successful validation also starts the save. The
                    // dialog then asks whether to continue for oneself or on someone's behalf.
                    if (collectFromFieldsSelf()) {
                        show();

                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds and shows the choice dialog. Its two buttons either reveal the on-behalf panel or
     * validate again and move on.
     */
    private void show() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.on_behalf_of, null);
        builder.setView(layout);
        Button btnonbehalf = (Button) layout.findViewById(R.id.btn_on_behalf_of);
        Button btnmyself = (Button) layout.findViewById(R.id.btn_my_self);
        btnonbehalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing on-behalf only switches panels. The user fills that panel and presses
                // Next again, which then takes the on-behalf branch.
                HelperSharedPrefs.isSelfVisible = false;

                fonbehalf.setVisibility(View.VISIBLE);
                fmyself.setVisibility(View.GONE);
                alertDialog.cancel();
            }
        });

        btnmyself.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelperSharedPrefs.isSelfVisible = true;
                // The flag was just set to true, so this reduces to collectFromFieldsSelf. That
                // call validates and saves a second time. The dialog closes whether or not it
                // succeeds.
                if (HelperSharedPrefs.isSelfVisible && collectFromFieldsSelf()) {

                    ((MainActivity) getActivity()).pushFragments(new FormTwoFragment());
                }
                alertDialog.cancel();
            }
        });


        // alertDialog is assigned before the dialog is shown, so it is already set when either
        // button's listener runs.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns false at the first failing check, after showing common_error_msg and focusing that
     * field. On success it starts saving to preferences and mComplaint and returns true.
     */
    private boolean collectFromFieldsSelf() {
        List<String> keyList = new ArrayList<>();
        final List<String> emptyValidation = new ArrayList<>();

        if (firstvname.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            firstvname.requestFocus();
            return false;
        } else if (lastvname.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            lastvname.requestFocus();
            return false;
        } else if (vcpr.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vcpr.requestFocus();
            return false;
        } else if (natid == -1 || autoNationality.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            autoNationality.requestFocus();
            return false;
        } else if (vmobnum.getText().toString().trim().equals("") || !HelperSharedPrefs.isValidMobileNumber(getActivity(), vmobnum.getText().toString())) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vmobnum.requestFocus();
            return false;
        } else if (autoArea.getText().toString().trim().equals("") || areaid == 0) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            autoArea.requestFocus();
            return false;
        } else if (sGovernorate.getSelectedItemPosition() == 0) {
            sGovernorate.requestFocus();
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            return false;
        } else if (vemail.getText().toString().trim().equals("") || !HelperSharedPrefs.isValidEmail(getActivity(), vemail.getText().toString())) {
            vemail.requestFocus();
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            return false;
        } else {

            // keyList must stay in fOneArr order because saveToPref pairs the two lists.
            // Nationality, area and governorate are stored as numbers in text form, and the mobile
            // number is stored with spaces removed.
            keyList.add(firstvname.getText().toString());
            keyList.add(lastvname.getText().toString());
            keyList.add(vcpr.getText().toString());
            keyList.add(Integer.toString(natid));
            Log.i("jordan", "keylistpos" + natid);
            keyList.add(vmobnum.getText().toString().replace(" ", ""));
            keyList.add(villaHouseBuilding.getText().toString());
            keyList.add(flat.getText().toString());
            keyList.add(road.getText().toString());
            keyList.add(block.getText().toString());
            keyList.add(Integer.toString(areaid));
            Log.i("jordan", "keylistpos area" + areaid);
            keyList.add(Integer.toString(sGovernorate.getSelectedItemPosition()));
            keyList.add(vemail.getText().toString());
            keyList.add(voccu.getText().toString());
            keyList.add(vemployer.getText().toString());

            // Only the required texts are passed to EmptyCheck. A true result lets the save
            // proceed, and a false result shows errorFieldEmpty and returns false.
            emptyValidation.add(firstvname.getText().toString());
            emptyValidation.add(lastvname.getText().toString());
            emptyValidation.add(vcpr.getText().toString());
            emptyValidation.add(autoNationality.getText().toString());
            emptyValidation.add(vmobnum.getText().toString().replace(" ", ""));
            emptyValidation.add(vemail.getText().toString());
            emptyValidation.add(autoArea.getText().toString());

            boolean emptyCheck = HelperSharedPrefs.EmptyCheck(emptyValidation);

            if (emptyCheck) {
                // The mobile number is re-validated after its spaces are removed, together with
                // the email as entered.
                if (!HelperSharedPrefs.isValidMobileNumber(getActivity(), keyList.get(4)) ||
                        !HelperSharedPrefs.isValidEmail(getActivity(), keyList.get(11))) {
                    return false;
                } else {
                    // The write runs on a new thread, and the method returns true at once without
                    // waiting for it to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HelperSharedPrefs.saveToPref(getActivity(), FormOneFragment.fOneArr, keyList);
                            HelperSharedPrefs.mComplaint.setpFirstName(keyList.get(0));
                            HelperSharedPrefs.mComplaint.setpLastName(keyList.get(1));
                            HelperSharedPrefs.mComplaint.setpCpr(keyList.get(2));
                            // The numeric fields are parsed back from the strings built above, so
                            // they always hold integers in text form here.
                            HelperSharedPrefs.mComplaint.setpNationality(Integer.parseInt(keyList.get(3)));
                            HelperSharedPrefs.mComplaint.setpContactNo(keyList.get(4));
                            HelperSharedPrefs.mComplaint.setpAddress1(keyList.get(5));
                            HelperSharedPrefs.mComplaint.setpFlatNo(keyList.get(6));
                            HelperSharedPrefs.mComplaint.setpRoad(keyList.get(7));
                            HelperSharedPrefs.mComplaint.setpBlock(keyList.get(8));
                            HelperSharedPrefs.mComplaint.setpArea(Integer.parseInt(keyList.get(9)));
                            HelperSharedPrefs.mComplaint.setpGovernorate(Integer.parseInt(keyList.get(10)));
                            HelperSharedPrefs.mComplaint.setpEmail(keyList.get(11));
                            HelperSharedPrefs.mComplaint.setpOccupation(keyList.get(12));
                            HelperSharedPrefs.mComplaint.setpEmployer(keyList.get(13));
                        }
                    }).start();

                }
                return true;
            } else {
                HelperSharedPrefs.showToast(getActivity(), null, R.string.errorFieldEmpty);

            }
        }


        return false;
    }

    /**
     * Validates the four on-behalf fields in order and writes them to mComplaint on the calling
     * thread. They are not written to preferences, so a later visit restores them from mComplaint.
     */
    private Boolean collectFromFieldsOnBehalfOf() {

        List<String> keyList = new ArrayList<>();
        List<String> emptyValidation = new ArrayList<>();


        if (vNameOnbehalf.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vNameOnbehalf.requestFocus();
            return false;
        } else if (vCPROnbehalf.getText().toString().trim().equals("")) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vCPROnbehalf.requestFocus();
            return false;
        } else if (vEmailOnbehalf.getText().toString().trim().equals("") ||
                !HelperSharedPrefs.isValidEmail(vEmailOnbehalf.getText().toString())) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vEmailOnbehalf.requestFocus();
            return false;
        } else if (vMobileNumOnbehalf.getText().toString().trim().equals("") ||
                !HelperSharedPrefs.isValidMobileNumber(getActivity(), vMobileNumOnbehalf.getText().toString())) {
            HelperSharedPrefs.showToast(getActivity(), null, R.string.common_error_msg);
            vMobileNumOnbehalf.requestFocus();
            return false;
        } else {

            // Unlike the self mobile number, this one keeps any spaces as typed.
            keyList.add(vNameOnbehalf.getText().toString());
            keyList.add(vCPROnbehalf.getText().toString());
            keyList.add(vEmailOnbehalf.getText().toString());
            keyList.add(vMobileNumOnbehalf.getText().toString());

            emptyValidation.add(vNameOnbehalf.getText().toString());
            emptyValidation.add(vCPROnbehalf.getText().toString());
            emptyValidation.add(vEmailOnbehalf.getText().toString());
            emptyValidation.add(vMobileNumOnbehalf.getText().toString());

            boolean emptyCheck = HelperSharedPrefs.EmptyCheck(emptyValidation);

            if (emptyCheck) {
                // Only the mobile number is checked again before copying. The email was already
                // checked above.
                if (!HelperSharedPrefs.isValidMobileNumber(getActivity(), keyList.get(3))) {
                    return false;
                } else {
                    HelperSharedPrefs.mComplaint.setOboName(keyList.get(0));
                    HelperSharedPrefs.mComplaint.setOboCpr(keyList.get(1));
                    HelperSharedPrefs.mComplaint.setOboEmail(keyList.get(2));
                    HelperSharedPrefs.mComplaint.setOboMobileNo(keyList.get(3));
                    return true;
                }
            } else {
                HelperSharedPrefs.showToast(getActivity(), null, R.string.errorFieldEmpty);

            }
        }
        return false;
    }


    /**
     * Making the root view focusable and focused lets it receive the hardware Back key when no
     * input field holds focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolBarTitle(getString(R.string.form_title));
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackListener());


    }

    /**
     * Handles the hardware Back key the same way btnBack does. Only ACTION_DOWN of KEYCODE_BACK is
     * acted on. Other keys and the key-up event return false, so the view processes them normally.
     */
    public class BackListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {


            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:

                        if (fonbehalf.getVisibility() == View.VISIBLE && fmyself.getVisibility() == View.GONE) {

                            fonbehalf.setVisibility(View.GONE);
                            fmyself.setVisibility(View.VISIBLE);
                        } else {
                            ((MainActivity) getActivity()).pushFragments(new DashboardFragment());

                        }

                        // Returning true consumes the key-down event, so the activity's default
                        // back handling does not run for this press.
                        return true;
                    default:
                        return false;
                }
            }

            return false;
        }


    }


}
