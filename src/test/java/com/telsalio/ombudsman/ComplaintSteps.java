package com.telsalio.ombudsman;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.telsalio.ombudsman.Fragments.FormFourFragment;
import com.telsalio.ombudsman.Fragments.FormThreeFragment;
import com.telsalio.ombudsman.Fragments.FormTwoFragment;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A complainant filling the four steps of the complaint form from the Dashboard's tile. Lists are
 * picked by position, so the steps work in either language.
 */
final class ComplaintSteps {
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(MainActivity main, int id, String text) {
        type(main.findViewById(R.id.content_frame), id, text);
    }

    /** Step 1 for oneself, moving on with "Myself". */
    static void stepOne(MainActivity main) throws Exception {
        App.click(main, R.id.makeBtn);
        fillStepOne(main);
        App.click(main, R.id.btnNext);
        App.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_my_self));
        // Step 1 saves on background threads; the employer is the last value each of them writes.
        App.waitFor(() -> App.screen(main) instanceof FormTwoFragment
                && "Isa Town School".equals(HelperSharedPrefs.getSharedPrefString(main, "Employer"))
                && "Isa Town School".equals(HelperSharedPrefs.mComplaint.getpEmployer()));
    }

    static void fillStepOne(MainActivity main) {
        type(main, R.id.v_fname, "Sara");
        type(main, R.id.v_lname, "Ali");
        type(main, R.id.v_cpr, "880101234");
        App.pick(main.findViewById(R.id.v_nationality), 0);
        type(main, R.id.v_mobhomenum, "36001234");
        type(main, R.id.v_vill, "Villa 12");
        type(main, R.id.v_flat, "3");
        type(main, R.id.v_rd, "Road 45");
        type(main, R.id.v_block, "310");
        App.pick(main.findViewById(R.id.v_area), 1);
        ((Spinner) main.findViewById(R.id.v_govrnarate)).setSelection(2);
        type(main, R.id.v_email, "sara@mail.example");
        type(main, R.id.v_occu, "Teacher");
        type(main, R.id.v_emplr, "Isa Town School");
    }

    /** Step 2: 1 December 2026 at 15:05, with a witness and no other review body. */
    static void stepTwo(MainActivity main) throws Exception {
        App.click(main, R.id.cal_img);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 1);
        App.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        App.click(main, R.id.clk_img);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 5);
        App.click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        type(main, R.id.v_site, "Exhibition Road");
        App.click(main, R.id.rd1);
        type(main, R.id.v_fwit, "Omar Hasan");
        type(main, R.id.v_mobnum, "39001234");
        type(main, R.id.v_cpr, "770707070");
        App.click(main, R.id.rd4);
        App.click(main, R.id.next);
        App.waitFor(() -> App.screen(main) instanceof FormThreeFragment);
    }

    /** Step 3: the defendant is known; the third rank, second nationality and second area. */
    static void stepThree(MainActivity main) throws Exception {
        App.click(main, R.id.rdOne);
        type(main, R.id.v_name, "Officer on duty");
        App.pick(main.findViewById(R.id.v_miltranknum), 2);
        App.pick(main.findViewById(R.id.v_nat), 1);
        App.pick(main.findViewById(R.id.v_area), 2);
        ((Spinner) main.findViewById(R.id.v_govrnarate)).setSelection(1);
        type(main, R.id.v_vehno, "44321");
        type(main, R.id.v_div, "Traffic");
        type(main, R.id.v_speinfo, "Blue uniform");
        App.click(main, R.id.next);
        App.waitFor(() -> App.screen(main) instanceof FormFourFragment);
    }

    /** Step 4 with the declaration ticked; Next asks for a captcha. */
    static void stepFour(MainActivity main) throws Exception {
        type(main, R.id.v_details, "I was stopped and fined without a reason.");
        App.click(main, R.id.cb1);
        App.click(main, R.id.next);
        App.waitFor(() -> dialog(main, "dialogReg") != null);
    }

    static void stepsOneToThree(MainActivity main) throws Exception {
        stepOne(main);
        stepTwo(main);
        stepThree(main);
    }

    /** Steps 1 to 4, then the registration with the right captcha code, up to the OTP dialog. */
    static View upToOtp(MainActivity main) throws Exception {
        stepsOneToThree(main);
        stepFour(main);
        View registration = dialog(main, "dialogReg");
        type(registration, R.id.secCapVal, last("Captcha code: (\\d+)"));
        App.click(registration.findViewById(R.id.save));
        App.waitFor(() -> dialog(main, "dialogOtp") != null);
        return dialog(main, "dialogOtp");
    }

    static View dialog(MainActivity main, String tag) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    /** How often the stand-in has printed the text. */
    static int printed(String text) {
        return App.standIn.toString().split(Pattern.quote(text), -1).length - 1;
    }

    /** The first group of the pattern's last match in what the stand-in printed. */
    static String last(String pattern) {
        Matcher match = Pattern.compile(pattern).matcher(App.standIn);
        String found = null;
        while (match.find()) {
            found = match.group(1);
        }
        return found;
    }
}
