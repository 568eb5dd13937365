/*
 * Fetches an RSS feed by GET on a background thread, parses it with XmlPullParser into
 * FeedPostModel items and shows them through an RSSAdapter on the given ListView. params[0] is the
 * feed URL and params[1] the filter mode. "ALL" keeps items whose category lacks the
 * reports_search text, and any other mode keeps items whose category contains reports_search or
 * report_search. The currentTag field is shared across parser events and records which element the
 * next text belongs to. A progress dialog covers the task from onPreExecute to onPostExecute, and
 * on a handled error the items collected so far are still shown.
 */
package com.telsalio.ombudsman.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.telsalio.ombudsman.Adapter.RSSAdapter;
import com.telsalio.ombudsman.Model.FeedPostModel;
import com.telsalio.ombudsman.Model.RSSXMLTag;
import com.telsalio.ombudsman.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <h1>FeedReaderTask</h1> <br>
 * <p><b>Description:</b> <br>
 * This async method runs in the background and reads rss feed in xml form.<br>
 * Data is fetched from uRL using http connection method and parsed using xmlPullParser.
 * </p>
 */
public class FeedReaderTask extends AsyncTask<String, Integer, ArrayList<FeedPostModel>> {
    ListView rssview;
    Context myContext;
    /**
     * Created in onPreExecute; onPostExecute and the error handlers check isShowing before
     * dismissing it.
     */
    ProgressDialog pDialog;

    public FeedReaderTask(ListView view, Context context) {
        rssview = view;
        myContext = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(myContext);
        pDialog.setMessage(myContext.getString(R.string.plzWait));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected ArrayList<FeedPostModel> doInBackground(String... params) {
        // Both params[0] and params[1] are read, so execute must be passed two values. A null mode
        // becomes "", which selects the report filter.
        String strUrl = params[0];
        String catg = params[1];
        if (catg == null)
            catg = "";

        ArrayList<FeedPostModel> result = new ArrayList<FeedPostModel>();

        FeedPostModel feedPostObject = null;
        InputStream inputStream=null;

        try {
            URL feedUrl = new URL(strUrl);

            HttpURLConnection conn = (HttpURLConnection)feedUrl.openConnection();
            // The read timeout and the connect timeout are 10 seconds each.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The status is only logged. For an error status, getInputStream throws IOException,
            // and the task then returns the list as collected so far.
            int response = conn.getResponseCode();
            Log.d("debug", "The response is: " + response);
            inputStream = conn.getInputStream();

            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();
            // A null encoding lets the parser detect it from the document.
            parser.setInput(inputStream, null);

            int event = parser.getEventType();
            // Reformatting keeps the weekday, day, month and year and drops the time and zone.
            // Locale.ENGLISH lets the RSS weekday and month names parse whatever the device
            // locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each item start creates a fresh model and clears the tag, so text before
                        // the item's first child element is not attributed.
                        if (parser.getName().equals("item")) {
                            feedPostObject = new FeedPostModel();
                            currentTag = RSSXMLTag.IGNORETAG;
                        } else if (parser.getName().equals("title")) {
                            currentTag = RSSXMLTag.TITLE;
                        } else if (parser.getName().equals("link")) {
                            currentTag = RSSXMLTag.LINK;
                        } else if (parser.getName().equals("pubDate")) {
                            currentTag = RSSXMLTag.PUBDATE;
                        } else if (parser.getName().equals("category")) {
                            currentTag = RSSXMLTag.CATEGORY;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // At the end of an item, missing fields are defaulted, the date is
                        // reformatted and the filter decides whether to keep the item.
                        if (parser.getName().equals("item")) {
                            // An item may have no date or category; each is read as empty then
                            if (feedPostObject.getPostDate() == null)
                                feedPostObject.setPostDate("");
                            if (feedPostObject.getPostCategory() == null)
                                feedPostObject.setPostCategory("");
                            try {
                                // An empty or unparseable date throws ParseException and keeps its
                                // raw text.
                                Date date = inputFormat.parse(feedPostObject.getPostDate());
                                feedPostObject.setPostDate(outputFormat.format(date));
                            } catch (ParseException pe) {}
                            // For example, in "ALL" mode an item whose category contains the
                            // reports_search text is skipped, while the other mode keeps exactly
                            // such items.
                            if (catg.equals("ALL")) {
                                // Pattern.quote makes the resource text match literally. find with
                                // CASE_INSENSITIVE makes it a case-insensitive substring test.
                                Pattern p = Pattern.compile(Pattern.quote(myContext.getString(R.string.reports_search)), Pattern.CASE_INSENSITIVE);
                                Matcher m = p.matcher(feedPostObject.getPostCategory());
                                if (!m.find()) {
                                    result.add(feedPostObject);
                                }
                            } else {
                                Pattern pr = Pattern.compile(Pattern.quote(myContext.getString(R.string.reports_search)), Pattern.CASE_INSENSITIVE);
                                Matcher mr = pr.matcher(feedPostObject.getPostCategory());
                                Pattern ps = Pattern.compile(Pattern.quote(myContext.getString(R.string.report_search)), Pattern.CASE_INSENSITIVE);
                                Matcher ms = ps.matcher(feedPostObject.getPostCategory());
                                // An item matching both texts is still added only once.
                                if (mr.find() || ms.find()) {
                                    result.add(feedPostObject);
                                }
                            }
                        } else {
                            // Any other closing tag clears currentTag, so whitespace or text
                            // between elements is not appended to the last field.
                            currentTag = RSSXMLTag.IGNORETAG;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text is trimmed, so whitespace-only text has length 0 and is skipped by
                        // every branch below.
                        String content = parser.getText().trim();
                        Log.d("debug",content);
                        // Text before the first item, such as the channel's own title, is dropped
                        // because no model exists yet.
                        if (feedPostObject != null) {
                            // currentTag is set to IGNORETAG at every item start, so it is never
                            // null once feedPostObject exists.
                            switch (currentTag) {
                                case CATEGORY:
                                    if (content.length() != 0) {
                                        if (feedPostObject.getPostCategory() != null) {
                                            // An item with several category elements gets their
                                            // texts joined with no separator. For example, "News"
                                            // and "Reports" become "NewsReports", and the
                                            // substring filter still finds either.
                                            feedPostObject.setPostCategory(feedPostObject.getPostCategory() + content);
                                        } else {
                                            feedPostObject.setPostCategory(content);
                                        }
                                    }
                                    break;
                                case TITLE:
                                    if (content.length() != 0) {
                                        if (feedPostObject.getPostTitle() != null) {
                                            feedPostObject.setPostTitle(feedPostObject.getPostTitle() + content);
                                        } else {
                                            feedPostObject.setPostTitle(content);
                                        }
                                    }
                                    break;
                                case LINK:
                                    if (content.length() != 0) {
                                        if (feedPostObject.getPostLink() != null) {
                                            feedPostObject.setPostLink(feedPostObject.getPostLink() + content);
                                        } else {
                                            feedPostObject.setPostLink(content);
                                        }
                                    }
                                    break;
                                case PUBDATE:
                                    if (content.length() != 0) {
                                        if (feedPostObject.getPostDate() != null) {
                                            // Several pubDate texts are joined the same way.
                                            // Joined text that no longer fits the input format
                                            // stays unformatted.
                                            feedPostObject.setPostDate(feedPostObject.getPostDate() + content);
                                        } else {
                                            feedPostObject.setPostDate(content);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    default:
                        break;
                }
                event = parser.next();
            }
            Log.v("tst", String.valueOf(result.size()));
        } catch (MalformedURLException e) {
            Log.d("OLOG","Malformed URL");
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IOException ex) {
            Log.d("OLOG","IO Exception");
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (XmlPullParserException xe) {
            Log.d("OLOG","Unable to Pull Feed");
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (android.net.ParseException e) {
            Log.d("OLOG","Unable to Parse Feed");
            if (pDialog.isShowing())
                pDialog.dismiss();
        } finally {
            // The stream is closed whether parsing finished or failed, and an error on close is
            // ignored.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
        }
        return result;
    }

    /**
     * Shared between START_TAG, END_TAG and TEXT handling across loop iterations.
     */
    private RSSXMLTag currentTag;

    @Override
    protected void onPostExecute(ArrayList<FeedPostModel> feedData)
    {
        super.onPostExecute(feedData);
        if (pDialog.isShowing())
            pDialog.dismiss();
        // The adapter is built even when the list is empty, which leaves the ListView with no
        // rows.
        RSSAdapter rssAdapter = new RSSAdapter(feedData, myContext);
        rssview.setAdapter(rssAdapter);
    }

}
