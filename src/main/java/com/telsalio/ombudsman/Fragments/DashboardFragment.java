/*
 * Home screen with six tiles: one starts a new complaint, and the other five open the media, news,
 * reports, about and contact screens through MainActivity.pushFragments. Views are found in
 * onCreateView and listeners are attached in onActivityCreated. On a configuration change the
 * layout is inflated again into the existing root and every view field and listener is bound anew,
 * because the old fields would still point at removed views. Starting a complaint resets the
 * shared complaint state in HelperSharedPrefs but keeps the language choice.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import org.json.JSONArray;

public class DashboardFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout makeBtn;
	private RelativeLayout statusBtn;
	private RelativeLayout newsBtn;
	private RelativeLayout reportsBtn;
	private RelativeLayout aboutBtn;
	private RelativeLayout contactBtn;
	View view;
	Context context;
	String recOtp = null;

	public DashboardFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dashboard_fragment, container, false);
		makeBtn = (RelativeLayout) view.findViewById(R.id.makeBtn);
		statusBtn = (RelativeLayout) view.findViewById(R.id.cStatusBtn);
		newsBtn = (RelativeLayout) view.findViewById(R.id.newsBtn);
		reportsBtn = (RelativeLayout) view.findViewById(R.id.reportsBtn);
		aboutBtn = (RelativeLayout) view.findViewById(R.id.about_us_btn);
		contactBtn = (RelativeLayout) view.findViewById(R.id.contactBtn);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListeners();
	}

	private void setListeners() {
		makeBtn.setOnClickListener(this);
		statusBtn.setOnClickListener(this);
		newsBtn.setOnClickListener(this);
		reportsBtn.setOnClickListener(this);
		aboutBtn.setOnClickListener(this);
		contactBtn.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", getActivity().getTitle().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makeBtn:
			// The Arabic flag is read before removeAllData and written back after it, so wiping
			// the stored complaint data does not also change the language.
			HelperSharedPrefs.isSelfVisible = true;
			boolean isArabic = HelperSharedPrefs.isArabic(getActivity());
			HelperSharedPrefs.removeAllData(getActivity());
			HelperSharedPrefs.setArabic(getActivity(), isArabic);
			// The "first_time" value becomes 1 and evidanceArray is replaced with an empty
			// JSONArray before MainActivity starts the complaint flow.
			HelperSharedPrefs.putSharedPrefInteger(getActivity(), "first_time", 1);
			HelperSharedPrefs.evidanceArray = new JSONArray();
			((MainActivity) getActivity()).MakeAComplaint();
			break;
		case R.id.cStatusBtn:
			((MainActivity) getActivity()).pushFragments(new MediaFragment());
			break;
		case R.id.newsBtn:
			((MainActivity) getActivity()).pushFragments(new NewsEventFragment());
			break;
		case R.id.reportsBtn:
			((MainActivity) getActivity()).pushFragments(new ReportsFragment());
			break;
		case R.id.about_us_btn:
			((MainActivity) getActivity()).pushFragments(new AboutUsFragment());
			break;
		case R.id.contactBtn:
			((MainActivity) getActivity()).pushFragments(new ContactUsFragment());
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		populateViewForOrientation(LayoutInflater.from(getActivity()),
				(ViewGroup) getView());

	}

	/**
	 * removeAllViewsInLayout drops the old children. Because a root is passed, inflate attaches
	 * the new layout under it and returns that root, so the lookups below search the new children.
	 */
	private void populateViewForOrientation(LayoutInflater inflater,
			ViewGroup viewGroup) {
		viewGroup.removeAllViewsInLayout();
		view = inflater.inflate(R.layout.dashboard_fragment,
				viewGroup);
		makeBtn = (RelativeLayout) view.findViewById(R.id.makeBtn);
		statusBtn = (RelativeLayout) view.findViewById(R.id.cStatusBtn);
		newsBtn = (RelativeLayout) view.findViewById(R.id.newsBtn);
		reportsBtn = (RelativeLayout) view.findViewById(R.id.reportsBtn);
		aboutBtn = (RelativeLayout) view.findViewById(R.id.about_us_btn);
		contactBtn = (RelativeLayout) view.findViewById(R.id.contactBtn);
		// The new views are fresh objects with no listeners, so setListeners has to run again.
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		getView().setFocusableInTouchMode(true);
		// Focus moves to the root view on each resume, and the toolbar shows the dashboard title.
		getView().requestFocus();
		((MainActivity) getActivity()).setToolBarTitle(getString(R.string.dashboard));
	}

}
