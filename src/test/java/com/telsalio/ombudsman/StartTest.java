/*
 * Checks how the app starts. The launcher activity is the splash screen, with English as the
 * default language and its video taken from raw resources. The main activity then shows the
 * dashboard with the master lists loaded into Constants. A second test cuts every network before
 * the main activity opens and checks that OK on its warning finishes the activity.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.telsalio.ombudsman.Fragments.DashboardFragment;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashPlaysItsVideoThenTheDashboardLoadsTheMasterLists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so the cast also checks that
        // SplashActivity is the entry point.
        SplashActivity splash = (SplashActivity) App.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertEquals("en", PreferenceManager.getInstance(splash).getLanguageCode());
        VideoView video = splash.findViewById(R.id.videoHolder);
        // The video comes from an android.resource URI whose authority is the package and whose
        // last segment is a resource id, turned back into its entry name to check which file
        // plays.
        Uri uri = Uri.parse(shadowOf(video).getVideoURIString());
        assertEquals("com.telsalio.ombudsman", uri.getAuthority());
        assertEquals("splash", splash.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));

        MainActivity main = App.start();
        assertEquals(main.getString(R.string.dashboard), ((TextView) main.findViewById(R.id.abTitle)).getText().toString());
        assertTrue(App.screen(main) instanceof DashboardFragment);
        // Constants holds the lists statically once the dashboard has loaded them, so they can be
        // read straight after start.
        assertEquals(5, Constants.areaLang.size());
        assertEquals(3, Constants.natLang.size());
        assertEquals("العاصمة", Constants.govLang.get(0).getDescription_Arb());
        assertEquals(33, Constants.rankLang.get(2).getId());
    }

    @Test
    public void withoutNetworkTheWarningIsShownAndOkCloses() throws Exception {
        App.startStandIn();
        Context context = RuntimeEnvironment.getApplication();
        // Every network is marked disconnected before App.open, since the warning must already be
        // showing when the activity has opened.
        for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        MainActivity main = App.open();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.internetwarning), shadowOf(warning).getMessage().toString());
        App.click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }
}
