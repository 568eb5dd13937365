/*
 * Shows the about screen, made of a header bar with an icon and title, a text block rendered from
 * an HTML string resource, a web view loading a bundled HTML page, and a link that opens a decree
 * page. onCreateView looks up the views, and onActivityCreated fills them and sets the click
 * listener. The bundled page and the decree address are each chosen by language, but by two
 * different checks on the default locale.
 */
package com.telsalio.ombudsman.Fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.Locale;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout formNav;
    private ImageView imgOne;
    private TextView formTitle;
    String language;
    private TextView decree_link, abtTxt;

    public AboutUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aboutus_fragment, container, false);
        formNav = (RelativeLayout) v.findViewById(R.id.formNav);
        imgOne = (ImageView) formNav.findViewById(R.id.imgOne);
        formTitle = (TextView) formNav.findViewById(R.id.formTitle);
        decree_link = (TextView) v.findViewById(R.id.decree_link);
        abtTxt = (TextView) v.findViewById(R.id.abtTxt);


        WebView myWebView = (WebView) v.findViewById(R.id.webview);
         // The display name is written in the default locale's own language, so only a device
         // whose default language is English gets a name containing "English". Every other
         // language loads the second page.
         language = Locale.getDefault().getDisplayLanguage();
        if(language.contains("English")) {
            myWebView.loadUrl("file:///android_asset/aboutusme.html");
        } else {
                myWebView.loadUrl("file:///android_asset/tmpl.html");
        }
        return v;

    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The icon and title sit inside the formNav header found in onCreateView.
		formTitle.setText(getString(R.string.aboutus));
		imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_aboutus_white));
		// Html.fromHtml turns the markup in the string resource into styled text.
		abtTxt.setText(Html.fromHtml(getString(R.string.abtText)));
		decree_link.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		// The toolbar title is set again on every resume, so coming back from another screen
		// restores it.
		super.onResume();
		((MainActivity) getActivity()).setToolBarTitle(getString(R.string.form_title));
	}

	@Override
    public void onClick(View v) {
	   if (v.getId() == R.id.decree_link) {
           String url;
           // Here the full locale string is checked instead, for example "en_US" contains "en".
           // That selects the English-path page, and any other locale gets the default page.
           url = Locale.getDefault().toString().contains("en") ? "http://agency.example/en/legal-references/decree-35-of-2013/" : "http://agency.example/legal-references/decree-35-of-2013/";
			HelperSharedPrefs.openActionView(url, getActivity());
		}
    }
}
