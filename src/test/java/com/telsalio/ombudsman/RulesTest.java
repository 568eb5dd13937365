/*
 * Checks the helpers the complaint steps rely on, each on its own: mobile and email checks, date
 * and time formatting, the empty check on entered values, building the request JSON and matching
 * typed nationalities and areas. The last two tests first load the master lists into Constants
 * through MainActivity.convertSpinnersToList from stubs/master.json. That relative path only
 * resolves when the tests run from the project folder.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.Util.Constants;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the complaint steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mobileNumbersHaveExactlyEightCharacters() {
        // Length alone decides here: seven and nine characters fail, eight pass.
        assertFalse(HelperSharedPrefs.isValidMobileNumber(context, "3600123"));
        assertTrue(HelperSharedPrefs.isValidMobileNumber(context, "36001234"));
        assertFalse(HelperSharedPrefs.isValidMobileNumber(context, "360012345"));
    }

    @Test
    public void emailsNeedANameADomainAndALetterEnding() {
        assertTrue(HelperSharedPrefs.isValidEmail(context, "sara.ali@mail.example"));
        assertFalse(HelperSharedPrefs.isValidEmail(context, "sara@mail"));
        assertFalse(HelperSharedPrefs.isValidEmail(context, "sara ali@mail.example"));
        assertFalse(HelperSharedPrefs.isValidEmail(context, ""));
        // The one-argument overload must also answer false for null rather than throw.
        assertFalse(HelperSharedPrefs.isValidEmail(null));
    }

    @Test
    public void datesAreReorderedForTheServerAndBadOnesGiveNothing() {
        // Day/month/year input comes back as month/day/year, so 25/12/2020 gives 12/25/2020;
        // year-month-day input gives an empty string instead of an exception.
        assertEquals("12/25/2020", HelperSharedPrefs.changeDateFormat("25/12/2020"));
        assertEquals("", HelperSharedPrefs.changeDateFormat("2020-12-25"));
    }

    @Test
    public void timesAreShownOnATwelveHourClock() {
        EditText field = new EditText(context);
        // Each pair is hour and minute on a 24-hour clock. Hour 0 shows as 12 AM, hour 12 as 12 PM
        // and hour 15 as 3 PM; minutes keep two digits while hours do not.
        int[][] times = {{0, 30}, {9, 45}, {12, 5}, {15, 5}};
        String[] shown = {"12:30 AM", "9:45 AM", "12:05 PM", "3:05 PM"};
        for (int i = 0; i < times.length; i++) {
            HelperSharedPrefs.updateTime(times[i][0], times[i][1], field);
            assertEquals(shown[i], field.getText().toString());
        }
    }

    @Test
    public void emptyAndRecheckEntriesFailTheEmptyCheck() {
        // True means every entry is filled, so an empty list passes, while a blank entry or the
        // marker ReCheck fails.
        assertTrue(HelperSharedPrefs.EmptyCheck(Collections.emptyList()));
        assertTrue(HelperSharedPrefs.EmptyCheck(Arrays.asList("Sara", "Ali")));
        assertFalse(HelperSharedPrefs.EmptyCheck(Arrays.asList("Sara", "")));
        assertFalse(HelperSharedPrefs.EmptyCheck(Arrays.asList("ReCheck")));
    }

    @Test
    public void aComplaintWithoutDefendantKeepsItsWitness() throws Exception {
        MainActivity.convertSpinnersToList(Files.readString(Path.of("stubs/master.json")));
        ModelComplaint complaint = new ModelComplaint();
        complaint.setpFirstName("Sara");
        // The model's numbers are not sent as they are: with these master lists, nationality 1
        // goes out as 11 and governorate 4 as 24.
        complaint.setpNationality(1);
        complaint.setpGovernorate(4);
        complaint.setwWitnessName("Omar Hasan");
        JSONObject json = Constants.generateJSONRequest(complaint);
        JSONObject person = json.getJSONObject("personaldetailsinfo");
        assertEquals(11, person.get("Nationality"));
        assertEquals(24, person.get("Governorate"));
        // No defendant fields were set, yet the defendant block is still present with
        // Governorate_Id 0, and the witness list is filled regardless.
        assertEquals(0, json.getJSONObject("complaintdefendantpersonalinfo").get("Governorate_Id"));
        assertEquals("Omar Hasan", json.getJSONArray("complaintwitnessinfolist").getJSONObject(0).get("WitnessName"));
    }

    @Test
    public void typedNationalitiesAndAreasAreFoundInTheLists() throws Exception {
        MainActivity.convertSpinnersToList(Files.readString(Path.of("stubs/master.json")));
        // CurrentLocale is static, so it is set here instead of depending on what earlier tests
        // left; with en the typed values are matched against English names.
        HelperSharedPrefs.CurrentLocale = "en";
        assertTrue(HelperSharedPrefs.isValidNationalityVal(context, "Indian"));
        assertFalse(HelperSharedPrefs.isValidNationalityVal(context, "Martian"));
        assertTrue(HelperSharedPrefs.isValidAreaVal(context, "Hamad Town (Roundabout 1)"));
        assertFalse(HelperSharedPrefs.isValidAreaVal(context, "Atlantis"));
    }
}
