package com.telsalio.ombudsman;

import static com.telsalio.ombudsman.ComplaintSteps.dialog;
import static com.telsalio.ombudsman.ComplaintSteps.last;
import static com.telsalio.ombudsman.ComplaintSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.telsalio.ombudsman.Fragments.FormFourFragment;
import com.telsalio.ombudsman.Fragments.FormOneFragment;
import com.telsalio.ombudsman.Fragments.FormThreeFragment;
import com.telsalio.ombudsman.Fragments.FormTwoFragment;
import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.Util.HelperSharedPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    /**
     * App.start clears Constants.areaLang and HelperSharedPrefs' static state, then waits until
     * the master list arrives again.
     */
    @Test
    public void stepOneChecksTheFieldsTakesOnBehalfOfAndRestoresTheValues() throws Exception {
        MainActivity main = App.start();
        App.click(main, R.id.makeBtn);
        // The progress line joins the localised "step" string with "1/4", so the check holds in
        // either language.
        assertEquals(main.getString(R.string.step) + " 1/4", App.text(main.findViewById(R.id.formNav), R.id.progTxt));
        ComplaintSteps.fillStepOne(main);
        App.pick(main.findViewById(R.id.v_area), 5);
        // Seven digits instead of eight. The later retry keeps area position 5 and passes once the
        // number is 36001234, so this number alone is what makes Next refuse.
        type(main, R.id.v_mobhomenum, "3600123");
        App.click(main, R.id.btnNext);
        assertEquals(main.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(App.screen(main) instanceof FormOneFragment);

        type(main, R.id.v_mobhomenum, "36001234");
        App.click(main, R.id.btnNext);
        // Next now opens the choice dialog. Picking on-behalf-of swaps the complainant section for
        // the on-behalf fields and stays on step 1.
        App.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_on_behalf_of));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fOnBehalf).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fmyself).getVisibility());
        type(main, R.id.v_name_onbehalf, "Huda Ali");
        type(main, R.id.v_cpr_onbehalf, "900202020");
        type(main, R.id.v_email_onbehalf, "huda@mail.example");
        type(main, R.id.v_mobilenum_onbehalf, "33001122");
        App.click(main, R.id.btnNext);
        // Step 1 saves on background threads, so the wait covers both the screen change and the
        // saved first name before the model is read.
        App.waitFor(() -> App.screen(main) instanceof FormTwoFragment && "Sara".equals(HelperSharedPrefs.getSharedPrefString(main, "FirstName")));
        assertEquals("Huda Ali", HelperSharedPrefs.mComplaint.getOboName());

        // Going back rebuilds step 1 from the saved values: nationality position 0 shows as
        // "Bahraini" and area position 5 as "Hamad Town (Roundabout 1)".
        App.click(main, R.id.back);
        assertTrue(App.screen(main) instanceof FormOneFragment);
        View form = main.findViewById(R.id.content_frame);
        assertEquals("Sara", App.text(form, R.id.v_fname));
        assertEquals("Bahraini", App.text(form, R.id.v_nationality));
        assertEquals("Hamad Town (Roundabout 1)", App.text(form, R.id.v_area));
        assertEquals(2, ((Spinner) form.findViewById(R.id.v_govrnarate)).getSelectedItemPosition());
        assertEquals("33001122", App.text(form, R.id.v_mobilenum_onbehalf));
    }

    @Test
    public void stepTwoTakesTheIncidentWithPickersAndTheWitness() throws Exception {
        MainActivity main = App.start();
        ComplaintSteps.stepOne(main);
        // rd3 reveals the wrapLay2 fields. Leaving those and the incident data empty makes Next
        // refuse with the common error.
        App.click(main, R.id.rd3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.wrapLay2).getVisibility());
        App.click(main, R.id.next);
        assertEquals(main.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(App.screen(main) instanceof FormTwoFragment);

        ComplaintSteps.stepTwo(main);
        ModelComplaint complaint = HelperSharedPrefs.mComplaint;
        // updateDate(2026, 11, 1) takes a zero-based month, so December is stored day-first as
        // "01/12/2026". The time 15:05 is stored in 12-hour form as "3:05 PM".
        assertEquals("01/12/2026", complaint.getComplaintDate());
        assertEquals("3:05 PM", complaint.getComplaintTime());
        assertEquals("Exhibition Road", complaint.getIncidentSite());
        assertTrue(complaint.isWitness());
        assertEquals("Omar Hasan", complaint.getwWitnessName());
        assertEquals("39001234", complaint.getwMobileNo());
        assertEquals(false, complaint.isOtherReview());
    }

    @Test
    public void stepThreeKeepsTheDefendantWhenComingBack() throws Exception {
        MainActivity main = App.start();
        ComplaintSteps.stepsOneToThree(main);
        ModelComplaint complaint = HelperSharedPrefs.mComplaint;
        // Position 1 in the nationality list gives id 11, position 2 in the rank list gives 33,
        // and position 2 in the area list gives id 2.
        assertEquals(11, complaint.getdNationality());
        assertEquals(33, complaint.getdMilitaryRankNumber());
        assertEquals(2, complaint.getdArea());

        App.click(main, R.id.back);
        assertTrue(App.screen(main) instanceof FormThreeFragment);
        View form = main.findViewById(R.id.content_frame);
        // A known defendant keeps fwraper shown when coming back, with its fields and governorate
        // spinner position 1 refilled.
        assertEquals(View.VISIBLE, form.findViewById(R.id.fwraper).getVisibility());
        assertEquals("Officer on duty", App.text(form, R.id.v_name));
        assertEquals("Indian", App.text(form, R.id.v_nat));
        assertEquals("Captain", App.text(form, R.id.v_miltranknum));
        assertEquals("Muharraq", App.text(form, R.id.v_area));
        assertEquals(1, ((Spinner) form.findViewById(R.id.v_govrnarate)).getSelectedItemPosition());

        // Editing a revisited step replaces the saved value on the next Next.
        type(form, R.id.v_name, "Officer at the gate");
        App.click(main, R.id.next);
        App.waitFor(() -> App.screen(main) instanceof FormFourFragment);
        assertEquals("Officer at the gate", HelperSharedPrefs.mComplaint.getdDefendantName());

        App.click(main, R.id.back);
        // Switching to an unknown defendant clears the defendant data: the flag becomes false, the
        // name "" and the rank id 0.
        App.click(main, R.id.rdTwo);
        App.click(main, R.id.next);
        App.waitFor(() -> App.screen(main) instanceof FormFourFragment);
        assertFalse(HelperSharedPrefs.mComplaint.isDefendents());
        assertEquals("", HelperSharedPrefs.mComplaint.getdDefendantName());
        assertEquals(0, HelperSharedPrefs.mComplaint.getdMilitaryRankNumber());
    }

    @Test
    public void stepFourWarnsNeedsTheDeclarationTakesEvidenceAndBuildsTheComplaint() throws Exception {
        MainActivity main = App.start();
        ComplaintSteps.stepsOneToThree(main);
        // 2001 characters raise the limit toast while typing, before Next is pressed.
        type(main, R.id.v_details, "x".repeat(2001));
        assertEquals("Crossed Maximum Character Limit", ShadowToast.getTextOfLatestToast());
        type(main, R.id.v_details, "I was stopped and fined without a reason.");
        // With cb1 unticked, Next shows an alert with the declaration warning instead of moving
        // on.
        App.click(main, R.id.next);
        assertEquals(main.getString(R.string.check_box_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        App.click(main, R.id.docProofDialog);
        App.click(dialog(main, "dialogProof").findViewById(R.id.pickBtn));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the ic_login drawable's bytes for the made-up image URI, so
        // DialogProof has real data to copy.
        shadowOf(main.getContentResolver()).registerInputStream(photo, main.getResources().openRawResource(R.drawable.ic_login));
        // The result passes through the activity to the fragment that started the picker. That
        // fragment then closes, and its toast counts one attachment.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        App.waitFor(() -> dialog(main, "dialogProof") == null);
        assertEquals(main.getString(R.string.attached, 1), ShadowToast.getTextOfLatestToast());

        App.click(main, R.id.cb1);
        App.click(main, R.id.next);
        App.waitFor(() -> dialog(main, "dialogReg") != null);
        // JObjectToFetch is built once Next passes the declaration check, so it is read only after
        // the registration dialog appears.
        JSONObject json = HelperSharedPrefs.JObjectToFetch;
        assertEquals("I was stopped and fined without a reason.", json.get("IncidentFact"));
        assertTrue(json.getJSONArray("EvedanceDocsList").getString(0).startsWith("data:image/jpeg;base64,"));
        // The JSON carries the date month-first as "12/01/2026", while the model keeps
        // "01/12/2026".
        assertEquals("12/01/2026", json.get("ComplaintDate"));
        JSONObject person = json.getJSONObject("personaldetailsinfo");
        assertEquals("Sara Ali", person.get("Name"));
        // Step 1's nationality position 0 becomes id 10 and its governorate position 2 becomes 22.
        // The defendant's governorate position 1 becomes 21 below.
        assertEquals(10, person.get("Nationality"));
        assertEquals(22, person.get("Governorate"));
        JSONObject defendant = json.getJSONObject("complaintdefendantpersonalinfo");
        assertEquals(11, defendant.get("Nationality_Id"));
        assertEquals(33, defendant.get("MilitaryRankNumber"));
        assertEquals(21, defendant.get("Governorate_Id"));
    }

    @Test
    public void registrationShowsAndRefreshesTheCaptchaRefusesAWrongCodeAndSendsTheOtp() throws Exception {
        MainActivity main = App.start();
        ComplaintSteps.stepsOneToThree(main);
        ComplaintSteps.stepFour(main);
        View registration = dialog(main, "dialogReg");
        ImageView captcha = registration.findViewById(R.id.capView);
        // The first drawable is kept so that the refresh shows up as a different drawable object.
        Drawable first = captcha.getDrawable();
        assertNotNull(first);
        assertEquals("36001234", App.text(registration, R.id.v_mnum));
        int shown = ComplaintSteps.printed("Captcha code");
        App.click(registration.findViewById(R.id.refreshBtn));
        App.waitFor(() -> captcha.getDrawable() != first);
        assertEquals(shown + 1, ComplaintSteps.printed("Captcha code"));

        type(registration, R.id.secCapVal, "wrong");
        // Clearing earlier toasts stops an old invCaptcha toast from satisfying the wait.
        ShadowToast.reset();
        App.click(registration.findViewById(R.id.save));
        App.waitFor(() -> main.getString(R.string.invCaptcha).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog(main, "dialogReg"));

        // The last printed code is the refreshed captcha's, and entering it leads on to the OTP
        // dialog.
        type(registration, R.id.secCapVal, last("Captcha code: (\\d+)"));
        App.click(registration.findViewById(R.id.save));
        App.waitFor(() -> dialog(main, "dialogOtp") != null);
        // Registration stores the mobile number that DialogOTP sends with every request.
        assertEquals("36001234", HelperSharedPrefs.getSharedPrefString(main, "receivedMobileNo"));
        assertTrue(last("SMS to 36001234: .*'(\\d+)'") != null);
    }

    @Test
    public void otpIsCheckedResentAndTheComplaintSubmitted() throws Exception {
        MainActivity main = App.start();
        View otp = ComplaintSteps.upToOtp(main);
        // The empty-field check runs on the main thread, so its toast is there without waiting.
        App.click(otp.findViewById(R.id.verifyBtn));
        assertEquals(main.getString(R.string.errorFieldEmpty), ShadowToast.getTextOfLatestToast());
        type(otp, R.id.otpVal, "0");
        App.click(otp.findViewById(R.id.verifyBtn));
        // The wrong code "0" comes back as a failure toast, and the same dialog is used for the
        // resend.
        App.waitFor(() -> main.getString(R.string.gen_otp_fail).equals(ShadowToast.getTextOfLatestToast()));
        App.click(otp.findViewById(R.id.resendBtn));
        App.waitFor(() -> main.getString(R.string.re_send_otp).equals(ShadowToast.getTextOfLatestToast()));

        // After the resend, the last SMS line carries the newest code.
        type(otp, R.id.otpVal, last("SMS to 36001234: .*'(\\d+)'"));
        int received = ComplaintSteps.printed(" received: ");
        App.click(otp.findViewById(R.id.verifyBtn));
        App.waitFor(() -> main.getString(R.string.complete_success).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Exactly one more " received: " line shows that the complaint was sent once.
        assertEquals(received + 1, ComplaintSteps.printed(" received: "));
        String complaint = last("Complaint \\d+ received: (.*)");
        assertTrue(complaint.contains("\"IncidentFact\":\"I was stopped and fined without a reason.\""));
        assertTrue(complaint.contains("\"Name\":\"Sara Ali\""));
        assertTrue(complaint.contains("\"WitnessName\":\"Omar Hasan\""));

        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        App.click(success.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the success alert finishes this MainActivity and starts a new one.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewListsTheComplainantWithItsLabels() throws Exception {
        MainActivity main = App.start();
        ComplaintSteps.stepOne(main);
        // The preview shows Nationality 0 and Area 1, the positions picked in fillStepOne, not the
        // id 10 that the JSON carries. The labels, spaces and line breaks are all part of the
        // expected text.
        assertEquals("Complainant's Details : \nName : Sara Ali \n CPR Number : 880101234 \n Nationality : 0 \n "
                        + "Mobile Number : 36001234 \n Villa / House / Building : Villa 12 \n Flat : 3 \n Road : Road 45 \n "
                        + "Block : 310 \n Area : 1 \n ",
                HelperSharedPrefs.mComplaint.AllValuesForPreview(main));
    }
}
