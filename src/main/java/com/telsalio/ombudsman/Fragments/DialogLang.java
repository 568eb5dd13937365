/*
 * Dialog that lets the user choose English or Arabic and then restarts the app in that language.
 * newInstance builds it without a title. onCreateView preselects a radio button from
 * HelperSharedPrefs.CurrentLocale. OK saves the choice to both CurrentLocale and
 * PreferenceManager, clears stored complaint data, finishes the current activity and starts
 * MainActivity again. Cancel only dismisses, and the dialog cannot be closed by back or by
 * touching outside it.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;
import com.telsalio.ombudsman.Util.PreferenceManager;

public class DialogLang extends DialogFragment implements View.OnClickListener {

	private Button canBtn;
	private Button okBtn;
	private RadioGroup langRdGrp;

	public DialogLang() {
		// Empty constructor required for DialogFragment
	}

	public static DialogLang newInstance() {
		DialogLang frag = new DialogLang();

		frag.setStyle(STYLE_NO_TITLE, 0);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.lang_dialog, container, false);

		canBtn = (Button) view.findViewById(R.id.canBtn);
		okBtn = (Button) view.findViewById(R.id.okBtn);
		langRdGrp = (RadioGroup) view.findViewById(R.id.langRdGrp);

		// Any code containing "ar" preselects Arabic, and every other value shows English as
		// checked.
		if (HelperSharedPrefs.CurrentLocale.contains("ar"))
			langRdGrp.check(R.id.langAr);
		else
			langRdGrp.check(R.id.langEn);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setCancelable(false);
		okBtn.setOnClickListener(this);
		canBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.canBtn:
			dismissAllowingStateLoss();
			break;
		case R.id.okBtn:
			setLang();
		default:
			break;
		}
	}
	
	private void setLang(){
		// Starts as English, so anything other than the Arabic button being checked, including no
		// selection, counts as English.
		boolean isArabic=false;

		if(langRdGrp.getCheckedRadioButtonId()==R.id.langAr)
		{
			isArabic=true;
			HelperSharedPrefs.CurrentLocale = "ar";
			PreferenceManager.getInstance(getActivity()).setLanguageCode("ar");
		}
		else {
			HelperSharedPrefs.CurrentLocale = "en";
			PreferenceManager.getInstance(getActivity()).setLanguageCode("en");
		}
		// setArabic runs after removeAllData, so the wipe cannot undo the newly chosen flag. The
		// in-memory complaint is also replaced with an empty one.
		HelperSharedPrefs.removeAllData(getActivity());
		HelperSharedPrefs.mComplaint = new ModelComplaint();
		HelperSharedPrefs.setArabic(getActivity(), isArabic);
		// finish() does not detach the fragment at once, so getActivity() still returns the
		// activity when the restart Intent is built below.
		dismissAllowingStateLoss();
		getActivity().finish();
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		// Keep a retained dialog from being dismissed along with the view
		if ((getDialog() != null) && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
