/*
 * Checks how the user moves between screens. The menu icon opens and closes the drawer, and each
 * drawer entry and dashboard tile replaces the content with its fragment. Back first closes the
 * drawer, then returns to the dashboard, then needs two presses to exit. Screens are read through
 * App.screen and compared by class, and App.settle runs after each drawer move so its open state
 * is final before it is asserted.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.telsalio.ombudsman.Fragments.AboutUsFragment;
import com.telsalio.ombudsman.Fragments.ContactUsFragment;
import com.telsalio.ombudsman.Fragments.DashboardFragment;
import com.telsalio.ombudsman.Fragments.FormOneFragment;
import com.telsalio.ombudsman.Fragments.MediaFragment;
import com.telsalio.ombudsman.Fragments.NewsEventFragment;
import com.telsalio.ombudsman.Fragments.ReportsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void menuIconTogglesTheDrawerAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = App.start();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        NavigationView nav = main.findViewById(R.id.navView);
        App.click(main, R.id.dIcon);
        App.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        App.click(main, R.id.dIcon);
        App.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // entries and screens pair up by index, so both arrays must keep the same length and
        // order; the dashboard comes last, so the loop ends back there.
        int[] entries = {R.id.lnrAboutUs, R.id.lnrContactUs, R.id.lnrMedia, R.id.lnrReports, R.id.lnrNewsAndEvents, R.id.lnrDashBoard};
        Class<?>[] screens = {AboutUsFragment.class, ContactUsFragment.class, MediaFragment.class, ReportsFragment.class,
                NewsEventFragment.class, DashboardFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // Choosing an entry closes the drawer, so it is reopened on every pass before the next
            // entry can be clicked.
            App.click(main, R.id.dIcon);
            App.settle(drawer);
            App.click(nav.getHeaderView(0).findViewById(entries[i]));
            App.settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(screens[i], App.screen(main).getClass());
        }
        // The language entry opens a dialog found by the tag lang rather than a screen, so it is
        // checked apart from the loop.
        App.click(nav.getHeaderView(0).findViewById(R.id.lnrLanguage));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("lang"));
    }

    @Test
    public void backClosesTheDrawerReturnsToTheDashboardAndTwiceExits() throws Exception {
        MainActivity main = App.start();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        App.click(main, R.id.dIcon);
        App.settle(drawer);
        // With the drawer open, back only closes it; the screen underneath is not left.
        App.back(main);
        App.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        App.click(main, R.id.about_us_btn);
        App.back(main);
        assertTrue(App.screen(main) instanceof DashboardFragment);
        // The first back on the dashboard only shows the press-to-exit toast and leaves the
        // activity running; it finishes on the second.
        App.back(main);
        assertEquals(main.getString(R.string.title_press_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        App.back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        MainActivity main = App.start();
        int[] tiles = {R.id.cStatusBtn, R.id.newsBtn, R.id.reportsBtn, R.id.about_us_btn, R.id.contactBtn, R.id.makeBtn};
        Class<?>[] screens = {MediaFragment.class, NewsEventFragment.class, ReportsFragment.class, AboutUsFragment.class,
                ContactUsFragment.class, FormOneFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            App.click(main, tiles[i]);
            assertEquals(screens[i], App.screen(main).getClass());
            App.back(main);
            // After backing out of the last tile's complaint form the screen is not asserted, so
            // the dashboard is checked only for the first five tiles.
            if (i < tiles.length - 1) {
                assertTrue(App.screen(main) instanceof DashboardFragment);
            }
        }
    }
}
