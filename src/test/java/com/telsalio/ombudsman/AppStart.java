package com.telsalio.ombudsman;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsalio.ombudsman.Util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric as Android would, against the stand-in that pom.xml's
 * settings point at (README). Not part of the test run; its name keeps it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = App.open();
        App.waitFor(() -> Constants.areaLang != null);
        System.out.println("Toolbar: " + App.text(main.findViewById(R.id.layoutBarMain), R.id.abTitle));
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.makeBtn).getParent();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = ((ViewGroup) tiles.getChildAt(i)).getChildAt(0);
            System.out.println("Tile: " + ((TextView) tile).getText());
        }
    }
}
