/*
 * Walks a complaint up to its OTP step, then delivers SMS broadcasts built from raw PDUs. It
 * checks that the app offers each message in a dialog and, on OK, copies the code into the OTP
 * field. The full message and the code come from the printed SMS line through ComplaintSteps.last,
 * so the test follows whatever code was sent rather than a fixed one.
 */
package com.telsalio.ombudsman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    @Test
    public void anIncomingOtpSmsIsOfferedAndFillsTheOtpField() throws Exception {
        MainActivity main = App.start();
        View otp = ComplaintSteps.upToOtp(main);
        // Reaching the OTP step asks for RECEIVE_SMS, the permission the incoming message
        // broadcast needs.
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        String sms = ComplaintSteps.last("SMS to 36001234: (.*)");
        // The code is the digit run between single quotes, the same quoting the short message
        // below uses.
        String code = ComplaintSteps.last("SMS to 36001234: .*'(\\d+)'");

        AlertDialog offer = receive(main, sms);
        // A long message is shown cut to its first 75 characters, while the short one below is
        // shown whole.
        assertEquals(sms.substring(0, 75), shadowOf(offer).getMessage().toString());
        App.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(code, App.text(otp, R.id.otpVal));

        AlertDialog shortOffer = receive(main, "Your OTP is '4821'");
        assertEquals("Your OTP is '4821'", shadowOf(shortOffer).getMessage().toString());
        App.click(shortOffer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("4821", App.text(otp, R.id.otpVal));
    }

    /** The SMS arrives from the office's sender; the offer it brings up. */
    private static AlertDialog receive(MainActivity main, String text) throws Exception {
        // Clearing the recorded dialogs makes the wait below see only a dialog raised by this
        // broadcast, not an earlier offer.
        ShadowAlertDialog.reset();
        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("97317000000", text)})
                .putExtra("format", "3gpp");
        main.sendBroadcast(received);
        // The title must be the sender with a leading plus, which is how an address of
        // international type is read back.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "+97317000000".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An SMS-DELIVER PDU as the network hands it over: international sender, 7-bit text. */
    private static byte[] deliverPdu(String sender, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                 // no service centre address
        pdu.write(0x04);              // SMS-DELIVER, no more messages
        pdu.write(sender.length());
        pdu.write(0x91);              // international number
        // Semi-octets are written low digit first and an odd count is padded with F, so a sender
        // 123 becomes 123F and is written as 0x21, 0xF3; the length byte above counts digits, not
        // bytes.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);                 // protocol
        pdu.write(0);                 // GSM 7-bit alphabet
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, (byte) 0x80, 0x00, 0x00, 0x00}); // 17 Dec 2026 08:00
        // The text must fit the GSM 7-bit alphabet, or the packing call throws.
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text)); // length in septets, then the text
        return pdu.toByteArray();
    }
}
