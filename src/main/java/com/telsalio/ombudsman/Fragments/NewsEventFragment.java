/*
 * Lists news and events from a feed and opens a tapped item's link. onCreateView builds a
 * language-specific URL and starts a FeedReaderTask bound to the list. onActivityCreated sets the
 * header and the item click handler, which shows the link in a toast and opens it with an
 * ACTION_VIEW intent.
 */
package com.telsalio.ombudsman.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.MainActivity;
import com.telsalio.ombudsman.Model.FeedPostModel;
import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.FeedReaderTask;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.ArrayList;

public class NewsEventFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ImageView imgOne;
    private RelativeLayout formNav;
    private TextView  formTitle;
    ListView rsslist;
     ArrayList<FeedPostModel> list;
    FeedReaderTask feedtask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        View view = inflater.inflate(R.layout.news_event_fragment, container, false);
        formNav = (RelativeLayout) view.findViewById(R.id.formNav);
        imgOne = formNav.findViewById(R.id.imgOne);
        formTitle = formNav.findViewById(R.id.formTitle);
        rsslist=(ListView)view.findViewById(R.id.rsslist);
        // Example: for an "ar" locale the request goes to FEED_URL + "?Lang=arb"; every other
        // locale uses "?Lang=eng".
        String url = (HelperSharedPrefs.CurrentLocale.contains("ar")) ? Constants.FEED_URL + "?Lang=arb" : Constants.FEED_URL + "?Lang=eng";
        // The task receives the ListView to fill from the URL; "ALL" is the tag this screen
        // passes, where the reports screen passes "Reports".
        new FeedReaderTask(rsslist,getActivity()).execute(url,"ALL");


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        rsslist.setOnItemClickListener(this);



        setupTopNavigation();

    }


    private void setupTopNavigation() {
        imgOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_announcement_white));
        formTitle.setText(R.string.news_events);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the list's adapter holding FeedPostModel items, as loaded by
        // FeedReaderTask.
        FeedPostModel post= (FeedPostModel) rsslist.getItemAtPosition(position);
        Toast.makeText(getActivity(), post.getPostLink(),Toast.LENGTH_LONG).show();

        // The link is parsed as a URI and handed to whichever app can view it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(post.getPostLink()));
        startActivity(i);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken on resume, and the toolbar shows the shared form_title string.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        ((MainActivity)getActivity()).setToolBarTitle(getString(R.string.form_title));
    }


}
