/*
 * Exercises the content screens reached from the dashboard: the About page and its decree link,
 * the Contact page's call, mail and map rows, the Media page's social links and feedback dialog,
 * and the News and Reports lists read from the site feed. Outgoing links are checked through the
 * intents Robolectric records as started, not by following them. The feed and feedback steps wait
 * with App.waitFor because their results arrive later.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telsalio.ombudsman.Fragments.DashboardFragment;
import com.telsalio.ombudsman.Model.FeedPostModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void aboutUsShowsTheEnglishPageTheTextAndOpensTheDecree() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.about_us_btn);
        WebView page = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/aboutusme.html", shadowOf(page).getLastLoadedUrl());
        // The WebView only records the URL without loading it, so the asset is opened here to fail
        // the test if that file is not packaged.
        main.getAssets().open("aboutusme.html").close();
        assertTrue(App.text(main.findViewById(R.id.content_frame), R.id.abtTxt).startsWith("The Ombudsman is an independent office"));
        App.click(main, R.id.decree_link);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://agency.example/en/legal-references/decree-35-of-2013/", browser.getDataString());
    }

    @Test
    public void contactUsCallsAfterPermissionMailsEachAddressAndOpensTheMap() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.contactBtn);
        App.click(main, R.id.tv_office_phone);
        // Without the CALL_PHONE grant the first tap only asks for it, and whatever is started
        // must not be a call.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNotEquals("android.intent.action.CALL", shadowOf(main).getNextStartedActivity().getAction());
        // Granting through the application's shadow makes the next permission check pass, so the
        // same row now starts the tel: intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        App.click(main, R.id.tv_office_phone);
        // The phone number goes out as digits only, while the fax number below keeps its spaces in
        // the tel: URI.
        assertEquals("tel:+97300000001", shadowOf(main).getNextStartedActivity().getDataString());
        App.click(main, R.id.tv_office_fax);
        assertEquals("tel:+973 0000 0002", shadowOf(main).getNextStartedActivity().getDataString());

        int[] rows = {R.id.tv_appeal_mail, R.id.tv_press_email, R.id.tv_gov_email};
        String[] addresses = {"appeals@complaints-office.example", "press@complaints-office.example", "government@complaints-office.example"};
        for (int i = 0; i < rows.length; i++) {
            // Each mail row starts a chooser wrapping the mail intent; the address is read from
            // the wrapped intent's EXTRA_EMAIL, exactly one per row.
            App.click(main, rows[i]);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(new String[]{addresses[i]}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
        App.click(main, R.id.googleMap);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        App.click(main, R.id.back);
        assertTrue(App.screen(main) instanceof DashboardFragment);
    }

    @Test
    public void mediaOpensEachPageAndSendsFeedbackButNotBlankFeedback() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.cStatusBtn);
        int[] links = {R.id.facebook_txt, R.id.twitter_txt, R.id.instagram};
        String[] pages = {"https://www.facebook.com/complaintsoffice", "https://twitter.com/complaints_office", "https://instagram.com/complaints_office"};
        for (int i = 0; i < links.length; i++) {
            App.click(main, links[i]);
            assertEquals(pages[i], shadowOf(main).getNextStartedActivity().getDataString());
        }

        App.click(main, R.id.feedback_txt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Please open on Saturdays");
        App.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Sending finishes later, so the test waits for the success toast before looking at what
        // was received.
        App.waitFor(() -> main.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The text has the form of the Feedback line OfficeServer prints for each feedback request
        // it gets.
        assertTrue(App.standIn.toString().contains("Feedback: Please open on Saturdays"));

        // The count of Feedback lines printed so far is the baseline that a blank submission must
        // leave unchanged.
        int sent = ComplaintSteps.printed("Feedback:");
        App.click(main, R.id.feedback_txt);
        App.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.errorFieldEmpty), ShadowToast.getTextOfLatestToast());
        // The pause gives any request from the blank submission time to arrive, so an unchanged
        // count shows none was sent.
        Thread.sleep(300);
        assertEquals(sent, ComplaintSteps.printed("Feedback:"));

        App.click(main, R.id.back);
        assertTrue(App.screen(main) instanceof DashboardFragment);
    }

    @Test
    public void newsListsTheFeedWithoutReportsAndOpensAPost() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.newsBtn);
        ListView list = main.findViewById(R.id.rsslist);
        App.waitFor(() -> list.getAdapter() != null);
        ListAdapter posts = list.getAdapter();
        // The news list holds three posts in feed order; the third has no publication date and
        // shows an empty date line.
        assertEquals(3, posts.getCount());
        assertEquals("Office hours during the holidays", App.text(posts.getView(2, null, list), R.id.rssTitle));
        assertEquals("", App.text(posts.getView(2, null, list), R.id.rssDate));
        assertEquals("Office opens a new branch in Muharraq", App.text(posts.getView(0, null, list), R.id.rssTitle));
        assertEquals("Mon, 07 Dec 2026", App.text(posts.getView(0, null, list), R.id.rssDate));
        assertEquals("Events", ((FeedPostModel) posts.getItem(1)).getPostCategory());
        // Position and id are both passed as 1, the second post, whose link must be opened by the
        // click.
        list.performItemClick(posts.getView(1, null, list), 1, 1);
        assertEquals("https://www.complaints-office.example/en/events/open-day/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportsListsOnlyReportsAndOpensOne() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.reportsBtn);
        ListView list = main.findViewById(R.id.rsslist);
        App.waitFor(() -> list.getAdapter() != null);
        ListAdapter reports = list.getAdapter();
        // The reports list holds just two items, in feed order, and tapping the first opens its
        // link.
        assertEquals(2, reports.getCount());
        assertEquals("Annual Report 2025", ((FeedPostModel) reports.getItem(0)).getPostTitle());
        assertEquals("Quarterly Report on Complaints", ((FeedPostModel) reports.getItem(1)).getPostTitle());
        list.performItemClick(reports.getView(0, null, list), 0, 0);
        assertEquals("https://www.complaints-office.example/en/reports/annual-2025/", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
