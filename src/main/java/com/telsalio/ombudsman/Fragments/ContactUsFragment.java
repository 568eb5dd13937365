/*
 * Shows the contact screen: phone, fax, three e-mail addresses, a map image and a back button,
 * each starting an action when tapped. onCreateView finds the views and shows either the Arabic or
 * the plain phone and fax rows, depending on the saved language. onActivityCreated then makes this
 * fragment the click listener for all of them. onClick routes each tap by view id to
 * MainActivity's call method, to the HelperSharedPrefs e-mail or open-view helpers, or back to the
 * dashboard.
 */
package com.telsalio.ombudsman.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

public class ContactUsFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout formNav;
	private ImageView imgOne;
    private ImageView googleMap;
	private TextView formTitle;
	private TextView tvFaxNumber;
	private TextView tvPhoneNumber;
	private TextView forGovEmail;
	private TextView forAppealsEmail;
	private TextView forPressEmail;
	RelativeLayout llArabicPhone;
	RelativeLayout llArabicFax;
	private Button navigate;
	TextView tvLine;

	public ContactUsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.contact_us_frag, container, false);
		formNav = (RelativeLayout) v.findViewById(R.id.formNav);
		imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);
		llArabicPhone = (RelativeLayout) v.findViewById(R.id.ll_eng);
		llArabicFax = (RelativeLayout) v.findViewById(R.id.rl_faxi);
		tvPhoneNumber = (TextView) v.findViewById(R.id.tv_office_phone);
		tvFaxNumber = (TextView) v.findViewById(R.id.tv_office_fax);
		forAppealsEmail = (TextView) v.findViewById(R.id.tv_appeal_mail);
		forPressEmail = (TextView) v.findViewById(R.id.tv_press_email);
		forGovEmail = (TextView) v.findViewById(R.id.tv_gov_email);
        googleMap = (ImageView) v.findViewById(R.id.googleMap);
		navigate = (Button) v.findViewById(R.id.back);
		tvLine = (TextView)v.findViewById(R.id.tv_line);

		showNumbersForLanguage();

		return v;
	}

	  /**
	   * Exactly one view of each pair is shown: the Arabic phone and fax rows when Arabic is set,
	   * and the plain number views otherwise.
	   */
	  public void showNumbersForLanguage(){
		if (HelperSharedPrefs.isArabic(getActivity())){




			llArabicPhone.setVisibility(View.VISIBLE);
			tvPhoneNumber.setVisibility(View.GONE);
			llArabicFax.setVisibility(View.VISIBLE);
			tvFaxNumber.setVisibility(View.GONE);

		}else {


			llArabicPhone.setVisibility(View.GONE);
			tvPhoneNumber.setVisibility(View.VISIBLE);
			llArabicFax.setVisibility(View.GONE);
			tvFaxNumber.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Both language variants get listeners, and each pair dials the same number in onClick, so
		// whichever variant is visible behaves the same.
		tvPhoneNumber.setOnClickListener(this);
		tvFaxNumber.setOnClickListener(this);
		forAppealsEmail.setOnClickListener(this);
		forPressEmail.setOnClickListener(this);
		forGovEmail.setOnClickListener(this);
        googleMap.setOnClickListener(this);
		navigate.setOnClickListener(this);
		llArabicPhone.setOnClickListener(this);
		llArabicFax.setOnClickListener(this);
		setupTopNavigation();
	}

	private void setupTopNavigation() {
		imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_contact_white));
		formTitle.setText(R.string.contactus);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// The phone and fax cases pass numbers fixed in the code to MainActivity.callOnClick.
			// Changing the displayed text does not change what is dialed.
			case R.id.tv_office_phone: {
                tvPhoneNumber.getText().toString().replaceAll("\\D+","");
                ((MainActivity)getActivity()).callOnClick("+97300000001");
				break;
			}

			case R.id.rl_faxi:{
				((MainActivity)getActivity()).callOnClick("+973 0000 0002");
				break;
			}
			case R.id.ll_eng:{
				((MainActivity)getActivity()).callOnClick("+97300000001");
				break;
			}

			case R.id.tv_office_fax: {
				tvFaxNumber.getText().toString().replaceAll("\\D+","");
				((MainActivity)getActivity()).callOnClick("+973 0000 0002");
				break;
			}
			// Each e-mail address is read from its view's text and passed to sendEmail along with
			// a label naming which inbox it is.
			case R.id.tv_appeal_mail: {
				HelperSharedPrefs.sendEmail(getActivity(),  forAppealsEmail.getText().toString(), "For Appeal");
				break;
			}
			case R.id.tv_press_email: {
				HelperSharedPrefs.sendEmail(getActivity(),  forPressEmail.getText().toString(), "For Press");
				break;
			}
			case R.id.tv_gov_email: {
				HelperSharedPrefs.sendEmail(getActivity(),  forGovEmail.getText().toString(), "For Government");
				break;
			}


            // Opens a maps place link through the same helper the about screen uses for its decree
            // link.
            case R.id.googleMap: {
                HelperSharedPrefs.openActionView("https://www.google.com/maps/place/@0.0,0.0,21z", getActivity());
                break;
            }

			// Back pushes a new dashboard fragment through pushFragments rather than returning to
			// an earlier instance.
			case R.id.back:
				((MainActivity) getActivity()).pushFragments(new DashboardFragment());

				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus moves to the fragment's root view on each resume, before the toolbar title is set.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		((MainActivity) getActivity()).setToolBarTitle(getString(R.string.form_title));
	}
}
