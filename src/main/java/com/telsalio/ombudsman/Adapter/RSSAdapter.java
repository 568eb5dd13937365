/*
 * Binds a list of feed posts to a list view, one row per post showing the post's title and date.
 * The constructor keeps a reference to the caller's list rather than a copy, and gets a layout
 * inflater from the context. getCount, getItem and getView all read that same list by position.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag, so views are looked
 * up by id only when a row is first inflated.
 */
package com.telsalio.ombudsman.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsalio.ombudsman.Model.FeedPostModel;
import com.telsalio.ombudsman.R;

import java.util.ArrayList;

public class RSSAdapter extends BaseAdapter{
    ArrayList<FeedPostModel> rsslist;
    Context myContext;
    LayoutInflater inflater;
    public RSSAdapter(ArrayList<FeedPostModel> rsslist, Context myContext) {
        this.rsslist = rsslist;
        this.myContext = myContext;
        inflater = (LayoutInflater) this.myContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return rsslist.size();
    }

    @Override
    public FeedPostModel getItem(int position) {
        return rsslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a post if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no recycled row to reuse. Passing false keeps the new
        // row unattached, because the list view adds it itself.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.news_event_item, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.rssTitle);
            holder.dates = (TextView) convertView.findViewById(R.id.rssDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, including for reused rows, so a recycled row never
        // shows the previous post's data.
        FeedPostModel item = rsslist.get(position);
        String title = item.getPostTitle();
        holder.title.setText(title);
        String dates = item.getPostDate();
        holder.dates.setText(dates);
        return convertView;
    }

}
