/*
 * Drives a full language round trip: the drawer's language dialog switches to Arabic, which
 * finishes MainActivity and starts a new one. The Arabic title, news feed, right-aligned and
 * translated complaint form and the IsLangArab flag of a sent complaint are then checked before
 * switching back to English. Each switch hands back the new activity, and every later step must
 * use it, not the finished one.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telsalio.ombudsman.Model.FeedPostModel;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void arabicRestartsTheScreensInArabicAndTheComplaintSaysSo() throws Exception {
        MainActivity arabic = switchTo(App.start(), R.id.langAr);
        assertEquals("لوحة التحكم", title(arabic));

        App.click(arabic, R.id.newsBtn);
        ListView news = arabic.findViewById(R.id.rsslist);
        App.waitFor(() -> news.getAdapter() != null);
        assertEquals("افتتاح فرع جديد للأمانة في المحرق", ((FeedPostModel) news.getAdapter().getItem(0)).getPostTitle());
        assertEquals("الأخبار والفعاليات", App.text(arabic.findViewById(R.id.formNav), R.id.formTitle));
        App.back(arabic);

        App.click(arabic, R.id.makeBtn);
        View form = arabic.findViewById(R.id.content_frame);
        // getGravity also carries vertical bits, so only the horizontal part is compared against
        // right alignment.
        assertEquals(Gravity.RIGHT, ((EditText) form.findViewById(R.id.v_fname)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        App.pick(form.findViewById(R.id.v_nationality), 0);
        assertEquals("بحريني", App.text(form, R.id.v_nationality));
        App.click(arabic, R.id.btnBack);
        ComplaintSteps.stepsOneToThree(arabic);
        ComplaintSteps.stepFour(arabic);
        // JObjectToFetch is static and still holds the request built during the steps, so the flag
        // can be read after stepFour.
        assertEquals("Y", HelperSharedPrefs.JObjectToFetch.getJSONObject("personaldetailsinfo").get("IsLangArab"));

        MainActivity english = switchTo(arabic, R.id.langEn);
        assertEquals("Dashboard", title(english));
        // CurrentLocale is a static field, so this shows the app-wide language after the restart,
        // not only this activity's.
        assertEquals("en", HelperSharedPrefs.CurrentLocale);
    }

    /**
     * Opens the language dialog from the drawer header, picks the option with the given id and
     * confirms. The old activity must then be finishing, and the intent it started is launched and
     * returned as the new MainActivity.
     */
    private static MainActivity switchTo(MainActivity main, int language) throws Exception {
        NavigationView nav = main.findViewById(R.id.navView);
        App.click(nav.getHeaderView(0).findViewById(R.id.lnrLanguage));
        View dialog = main.getSupportFragmentManager().findFragmentByTag("lang").getView();
        App.click(dialog.findViewById(language));
        App.click(dialog.findViewById(R.id.okBtn));
        assertTrue(main.isFinishing());
        return (MainActivity) App.launch(shadowOf(main).getNextStartedActivity());
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.abTitle)).getText().toString();
    }
}
