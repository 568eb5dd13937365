/*
 * Watches an email input and, on each change, shows a toast in Arabic when the last character
 * typed has a code of 127 or more. Only the final character is checked. Text pasted with a
 * non-ASCII character earlier in it raises no toast.
 */
package com.telsalio.ombudsman.Util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * <h1>EmailTexWatcher</h1> <br>
 * <p><b>Description:</b> <br>
 * This class is used for warning about non-English (non-ASCII) characters in email.
 * </p>
 */
public class EmailTexWatcher implements TextWatcher {
    Activity context;
    Toast toast;

    public EmailTexWatcher(Activity context, Toast toast) {
        this.context = context;
        this.toast = toast;
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Empty or null text is ignored, so deleting the last character never triggers the
        // warning.
        if (s != null && s.length() > 0) {
            System.out.println((int) s.charAt(s.length() - 1));
            // 'a' (97) passes, while 'é' (233) and the control code 127 itself trigger the toast.
            if (s.charAt(s.length() - 1) < 127) {
                System.out.println("ok");
            } else {
                // Posting to the UI thread allows Toast creation even when the watcher is called
                // off the main thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String arabicTitle = "أادخل بريدك معرف في اللغة الإنجليزية";
                        // Replaces the stored toast each time without cancelling the previous one,
                        // so fast typing can queue several.
                        toast = Toast.makeText(context, arabicTitle, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
