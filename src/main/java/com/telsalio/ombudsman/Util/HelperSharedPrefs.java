/*
 * Static helpers shared across the app's screens. They read and write one private
 * SharedPreferences file and hold complaint, evidence and captcha state in static fields that
 * outlive any single screen. They fill dropdowns with English or Arabic descriptions chosen by
 * CurrentLocale, check form input, and format dates, times and images. The spinner fillers publish
 * their lists into Constants fields, and the nationality and area checks compare typed text
 * against Constants.natLang and Constants.areaLang. CurrentLocale must therefore be set before any
 * of them runs. InitializeStatic resets every static field except CurrentLocale, while
 * removeAllData replaces only the complaint and also wipes the stored preferences.
 */
package com.telsalio.ombudsman.Util;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsalio.ombudsman.Model.AreaModel;
import com.telsalio.ombudsman.Model.GovModel;
import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.Model.NatModel;
import com.telsalio.ombudsman.Model.RankModel;
import com.telsalio.ombudsman.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelperSharedPrefs {
    /**
     * Name of the private preference file that every accessor in this class opens;
     * PreferenceManager keeps its own separate file.
     */
    private final static String PREF_NAME = "ombPref";
    /**
     * Captcha image and code kept in memory for the process; InitializeStatic clears both.
     */
    public static String captchaImageString = "", captchaCodeString = "";

    public static Boolean isSelfVisible = true;

    /**
     * The complaint being filled in across screens; removeAllData and InitializeStatic each
     * replace it with a fresh instance.
     */
    public static ModelComplaint mComplaint = new ModelComplaint();

    /**
     * Shared JSON payload and evidence list, both recreated empty by InitializeStatic.
     */
    public static JSONObject JObjectToFetch = new JSONObject();
    public static JSONArray evidanceArray = new JSONArray();

    /**
     * Locale string read by the spinner and validation helpers, where containing "ar" selects
     * Arabic descriptions; it has no default, so it must be assigned before those helpers call
     * contains on it.
     */
    public static String CurrentLocale;

    public static void setGravityRight(EditText editText) {
        editText.setGravity(Gravity.RIGHT);
    }

    /**
     * Uses commit, so the value is on disk when this returns, unlike the asynchronous apply used
     * by removeAllData and setArabic.
     */
    public static void putSharedPrefString(Context c, String key,
                                           String value) {
        SharedPreferences myPref = c.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPref.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }


    /**
     * A key that was never stored reads as "".
     */
    public static String getSharedPrefString(Context c, String key) {
        SharedPreferences myPref = c.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String retString = myPref.getString(key, "");
        return retString;
    }


    public static void putSharedPrefInteger(Context c, String key,
                                            int value) {

        SharedPreferences myPref = c.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPref.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * Clears every key in the file, not just complaint data; apply updates memory at once and
     * writes to disk later, and static fields other than mComplaint keep their values.
     */
    public static void removeAllData(Context con) {
        mComplaint = new ModelComplaint();
        SharedPreferences preferences = con.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A missing key reads as 0, so an absent value cannot be told apart from a stored 0.
     */
    public static int getSharedPrefInteger(Context c, String key) {

        SharedPreferences myPref = c.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        int retInt = myPref.getInt(key, 0);
        return retInt;
    }

    /**
     * Any exception while reading, such as the key holding a non-boolean value, gives false, the
     * same as when the flag was never set.
     */
    public static boolean isArabic(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences(
                    HelperSharedPrefs.PREF_NAME,
                    Context.MODE_PRIVATE);
            return settings.getBoolean("IsArabic", false);
        } catch (Exception ex) {
            return false;
        }
    }

    public static void setArabic(Context context, boolean isArab) {
        context.getSharedPreferences(HelperSharedPrefs.PREF_NAME,
                Context.MODE_PRIVATE).edit().putBoolean("IsArabic", isArab)
                .apply();
    }

    /**
     * Result slot i holds the stored value for key strArr[i], or "" when absent; for example keys
     * {"name","phone"} with only name stored give {storedName, ""}, and an empty key array gives
     * an empty result.
     */
    public static String[] getSharedPrefStringArray(Context context,
                                                    String[] strArr) {
        SharedPreferences myPref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String[] strRArray = new String[strArr.length];
        int i = 0;
        if (strArr.length > 0) {
            for (String ignored : strArr) {
                strRArray[i] = myPref.getString(strArr[i], "");
                i++;
            }
        }
        return strRArray;
    }

    public static void showHideLayoutChild(
            boolean isHide, LinearLayout layout) {
        if (isHide) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null target gives false; otherwise the platform email pattern decides, unlike the Context
     * overload below, which applies its own regex.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target)
                    .matches();
        }
    }


    /**
     * Rebuilds Constants.alist with "Select" at index 0 and one description per model after it, so
     * dropdown entry p corresponds to list.get(p - 1). A null or empty list returns early and
     * leaves the previous list and adapter in place.
     */
    public static void setAreaSpinner(Context context, List<AreaModel> list,
                                      AutoCompleteTextView spinner) {
        // Evaluated before the null check, so CurrentLocale must be non-null even when the list is
        // empty.
        boolean isEnglish = !CurrentLocale.contains("ar");
        if (list == null || list.isEmpty()) {
            return;
        }
        Constants.alist = new ArrayList<>();
        Constants.alist.add("Select");
        String data;
        for (int i = 0; i < list.size(); i++) {
            if (isEnglish) {
                data = list.get(i).getDescription_Eng();
            } else {
                data = list.get(i).getDescription_Arb();
            }
            Constants.alist.add(data);
        }

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_layout, Constants.alist);
        spinner.setThreshold(0);
        spinner.setAdapter(areaAdapter);

    }

    public static void setNatSpinner(Context context, List<NatModel> list,
                                     AutoCompleteTextView spinner) {
        boolean isEnglish = !CurrentLocale.contains("ar");
        if (list == null || list.isEmpty()) {
            return;
        }

        // No placeholder entry here, so position p in Constants.nlist maps straight to
        // list.get(p).
        Constants.nlist = new ArrayList<>();
        String data;
        for (int i = 0; i < list.size(); i++) {
            if (isEnglish) {
                data = list.get(i).getDescription_Eng();
            } else {
                data = list.get(i).getDescription_Arb();
            }
            Constants.nlist.add(data);
        }

        ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_layout, Constants.nlist);
        spinner.setThreshold(0);
        spinner.setAdapter(nationalityAdapter);
    }

    public static void setGovSpinner(Context context, List<GovModel> govModel,
                                     Spinner spinner) {
        boolean isEnglish = !CurrentLocale.contains("ar");
        if (govModel == null || govModel.isEmpty()) {
            return;
        }

        Constants.glist = new ArrayList<>();
        // The placeholder comes from a string resource, so it follows the app language, unlike the
        // fixed "Select" used for areas.
        Constants.glist.add(context.getString(R.string.select));
        String data;
        for (int i = 0; i < govModel.size(); i++) {
            if (isEnglish) {
                data = govModel.get(i).getDescription_Eng();
            } else {
                data = govModel.get(i).getDescription_Arb();
            }
            Constants.glist.add(data);
        }

        ArrayAdapter<String> govAdapter = new ArrayAdapter<>(
                context, R.layout.spinner_layout, Constants.glist);
        // A plain Spinner needs its own dropdown layout; the AutoCompleteTextView fillers do not
        // set one.
        govAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner.setAdapter(govAdapter);
    }

    public static void setRankSpinner(Context context, List<RankModel> list,
                                      AutoCompleteTextView spinner) {
        boolean isEnglish = !CurrentLocale.contains("ar");
        if (list == null || list.isEmpty()) {
            return;
        }

        // As with nationalities, Constants.rlist has no placeholder, so its positions match the
        // model list directly.
        Constants.rlist = new ArrayList<>();
        String data;
        for (int i = 0; i < list.size(); i++) {
            if (isEnglish) {
                data = list.get(i).getDescription_Eng();
            } else {
                data = list.get(i).getDescription_Arb();
            }
            Constants.rlist.add(data);
        }

        ArrayAdapter<String> rankAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_layout, Constants.rlist);
        spinner.setThreshold(0);
        spinner.setAdapter(rankAdapter);
    }

    /**
     * The value must equal a description of the current language.
     */
    public static boolean isValidNationalityVal(Context context, String value) {
        NatModel natModel;
        // A linear scan over Constants.natLang with exact, case-sensitive equals; an empty list
        // reaches the toast at once.
        for (int i = 0; i < Constants.natLang.size(); i++) {
            natModel = Constants.natLang.get(i);
            if (CurrentLocale.contains("ar")) {
                if (natModel.getDescription_Arb().equals(value)) {
                    return true;
                }
            } else {
                if (natModel.getDescription_Eng().equals(value)) {
                    return true;
                }
            }
        }
        // Reports the failure to the user here, so callers only need the boolean.
        showToast(context, null, R.string.errorCheckNationality);
        return false;
    }

    /**
     * Matches Arabic descriptions only when CurrentLocale contains "ar_", so a locale string of
     * just "ar" compares English descriptions. Unlike the nationality check, a failure shows no
     * toast, so the caller must report it.
     */
    public static boolean isValidAreaVal(Context context, String value) {
        AreaModel areaModel;
        for (int i = 0; i < Constants.areaLang.size(); i++) {
            areaModel = Constants.areaLang.get(i);
            if (CurrentLocale.contains("ar_")) {
                if (areaModel.getDescription_Arb().equals(value)) {
                    Log.i("Casey", "true");
                    return true;
                }
            } else {
                if (areaModel.getDescription_Eng().equals(value)) {
                    return true;
                }
            }
        }
        Log.i("Casey", "false");

        return false;
    }

    /**
     * True only when the length is exactly 8: "91234567" passes, while "9123456" and "912345678"
     * fail. Only the length is checked.
     */
    public static boolean isValidMobileNumber(Context context, String value) {
        boolean check = true;
        int maxLength = 8;
        if (value.length() < maxLength || value.length() > maxLength) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    public static boolean isValidEmail(Context context, String email) {
        boolean mailValid;
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        if (!TextUtils.isEmpty(email)) {
            mailValid = EMAIL_ADDRESS_PATTERN.matcher(email).matches();
        } else {
            mailValid = false;
        }
        return mailValid;
    }

    /**
     * Returns false as soon as any entry is null, empty or exactly "ReCheck"; for example
     * ["x","ReCheck"] gives false, and an empty list gives true.
     */
    public static boolean EmptyCheck(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i)) ||
                    list.get(i).contentEquals("ReCheck")) {
                return false;
            }
        }
        return true;
    }

    /**
     * When s is non-null it is shown and the resource id is ignored; only a null s causes message
     * to be looked up.
     */
    public static void showToast(Context context, String s, int message) {
        if (s == null) {
            Toast.makeText(context,
                    context.getResources().getString(message),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picker opens on today's date. Because monthOfYear is zero-based, choosing day 5 of month
     * index 2 writes "05/03/" followed by the year, with Locale.ENGLISH forcing Western digits
     * even under an Arabic locale.
     */
    public static void updateDate(Context context, final EditText etDate) {
        Calendar newCalendar = Calendar.getInstance();

        final SimpleDateFormat dateFormatter =
                new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                },
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Reorders day and month for the server: "17/04/yyyy" becomes "04/17/yyyy". Any parse failure
     * is logged, and the method returns "" instead of throwing.
     */
    public static String changeDateFormat(String currentDate) {
        Log.e("Jordan ", "currentDate " + currentDate);
        String SERVER_DATE_FORMAT = "MM/dd/yyyy"; // Server date format

        String timeString = "";

        SimpleDateFormat oldFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        Date date;
        try {
            date = oldFormatter.parse(currentDate);
            Log.e("Jordan ", "serverFormat " + serverFormat.format(date));

            timeString = serverFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Jordan parce exc", "" + e.getMessage());
        }
        return timeString;

    }

    /**
     * Converts a 24-hour time to 12-hour form: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays PM and
     * 13 to 23 lose 12 and become PM. Minutes are padded to two digits but hours are not, so (14,
     * 5) gives "2:05 PM" and (0, 30) gives "12:30 AM".
     */
    public static void updateTime(int hours, int mins, EditText editText) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes;
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        editText.setText(aTime);

    }

    /**
     * Writes strArr[i] → kList.get(i) on a new thread, committing each key separately, and returns
     * before the writes finish, so a read straight after may still see old values. kList needs at
     * least strArr.length entries.
     */
    public static void saveToPref(final Context context, final String[] strArr,
                                  final List<String> kList) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < strArr.length; i++) {
                    HelperSharedPrefs.putSharedPrefString(context, strArr[i],
                            kList.get(i));
                }
            }
        });
        mThread.start();
    }

    public static void sendEmail(Context context, String message,
                                 String subject) {

        // The message argument is the single entry in both the To and CC arrays; no body extra is
        // set.
        String[] TO = {message};
        String[] CC = {message};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        try {
            context.startActivity(
                    Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // No e-mail client available; nothing to do
        }

    }

    /**
     * Decodes the file at one quarter of its width and height (inSampleSize 4, so 4000x3000
     * becomes 1000x750), re-encodes it as JPEG at quality 80 and returns it as a
     * "data:image/jpeg;base64," string. Base64.DEFAULT inserts line breaks into the encoded text.
     * A missing file gives null.
     */
    public static String getImageString(String strImageCapturedPath) {
        String strImageString;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 4;
        options.inPreferQualityOverSpeed = true;
        options.inTempStorage = new byte[32 * 1024];

        File img = new File(strImageCapturedPath);
        if (img.exists()) {
            Bitmap capturedImaged = BitmapFactory.decodeFile(img.getAbsolutePath(), options);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            capturedImaged.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] ba = byteArrayOutputStream.toByteArray();
            strImageString = "data:image/jpeg;base64," + Base64.encodeToString(ba, Base64.DEFAULT);
        } else {
            return null;
        }
        return strImageString;
    }

    /**
     * No try/catch here, so if no app handles the URI, ActivityNotFoundException reaches the
     * caller, unlike in sendEmail.
     */
    public static void openActionView(String strURL, Context mContext) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
        mContext.startActivity(myIntent);
    }

    /**
     * Resets in-memory state only and leaves the preference file untouched, unlike removeAllData.
     */
    public static void InitializeStatic() {
        isSelfVisible = true;
        mComplaint = new ModelComplaint();
        JObjectToFetch = new JSONObject();
        evidanceArray = new JSONArray();
        captchaImageString = "";
        captchaCodeString = "";
    }
}
