/*
 * Lists report entries from the same feed as the news screen, narrowed with Type=R, and opens a
 * tapped entry's link. onCreateView starts a FeedReaderTask bound to the list, and
 * onActivityCreated sets the header and the click handler. Each click is logged under
 * "reports_log" before an ACTION_VIEW intent opens the link.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.Model.FeedPostModel;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.FeedReaderTask;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

public class ReportsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ImageView imgOne;
    private RelativeLayout formNav;
    private TextView  formTitle;
    ListView rsslist;
    Button backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reports, container, false);
        formNav = (RelativeLayout) view.findViewById(R.id.formNav);
        imgOne = formNav.findViewById(R.id.imgOne);
        formTitle = formNav.findViewById(R.id.formTitle);
        rsslist=(ListView)view.findViewById(R.id.rsslist);
        FeedReaderTask feedtask= new FeedReaderTask(rsslist,getActivity());
        // Example: an "ar" locale requests FEED_URL + "?Lang=arb&Type=R" and any other locale
        // "?Lang=eng&Type=R"; "Reports" is the tag handed to the task with it.
        String url = (HelperSharedPrefs.CurrentLocale.contains("ar")) ? Constants.FEED_URL + "?Lang=arb&Type=R" : Constants.FEED_URL + "?Lang=eng&Type=R";
        feedtask.execute(url,"Reports");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupTopNavigation();
        // The click listener is attached once the activity exists, after the header is set.
        rsslist.setOnItemClickListener(this);
    }


    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_report_white));
        formTitle.setText(R.string.reports);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Both log lines use the tag "reports_log"; the second prints the link, although its text
        // says title.
        Log.i("reports_log","===inside ITemclick===");
        FeedPostModel post= (FeedPostModel) rsslist.getItemAtPosition(position);
        Log.i("reports_log","title : "+post.getPostLink());

        // The parsed link opens in whichever app handles ACTION_VIEW for it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(post.getPostLink()));
        startActivity(i);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken on resume, and the toolbar shows the shared form_title string rather than
        // the reports title.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        ((MainActivity)getActivity()).setToolBarTitle( getString(R.string.form_title));
    }


}
