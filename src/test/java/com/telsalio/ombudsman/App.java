package com.telsalio.ombudsman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: the stand-in server, the app started as the launcher starts it, and the user's
 * taps.
 */
final class App {
    /** What the stand-in printed: captcha codes, the SMS texts it would send, the complaints. */
    static final StringBuffer standIn = new StringBuffer();
    private static boolean standInRunning;

    /** Starts stubs/OfficeServer.java once on a free port and points the app's settings at it. */
    static synchronized void startStandIn() throws Exception {
        if (standInRunning) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/OfficeServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    standIn.append(line).append('\n');
                }
            } catch (Exception e) {
                // the server stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        waitFor(() -> standIn.indexOf("Stand-in office server") >= 0);
        System.setProperty("ombudsman.api", "http://127.0.0.1:" + port + "/api/");
        System.setProperty("ombudsman.feed", "http://127.0.0.1:" + port + "/feed/");
        standInRunning = true;
    }

    /**
     * The stand-in running, the app started from its launcher as in a new process, once the
     * master list has come.
     */
    static MainActivity start() throws Exception {
        startStandIn();
        Constants.areaLang = null;
        HelperSharedPrefs.InitializeStatic();
        MainActivity main = open();
        waitFor(() -> Constants.areaLang != null);
        return main;
    }

    /** Starts the manifest's launcher activity, touches the splash and returns what it opens. */
    static MainActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return (MainActivity) launch(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup().get();
    }

    /** Lets the main thread run until done holds, as background calls come back. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the field's drop-down list and taps the entry at that position. */
    static void pick(AutoCompleteTextView field, int position) {
        field.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws no frames, so the drawer's slide is moved on here, frame by frame. */
    static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 40; frame++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The text of the view with that id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
