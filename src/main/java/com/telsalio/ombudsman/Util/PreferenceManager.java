/*
 * Lazily created singleton over its own "ombudsman_pref" file, used to store the app language
 * code. The constructor makes one editor that the instance keeps, and save writes through it with
 * a synchronous commit. getInstance builds the instance on the first call and ignores the context
 * on later calls.
 */
package com.telsalio.ombudsman.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to manage Preferences in entire application
 */
public class PreferenceManager {
    public static final String LANGUAGE_CODE = "language_code";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int PRIVATE_MODE = 0;
    private static PreferenceManager sessionManager;

    // Preference file name
    public static String APP_PREFERENCE_NAME = "ombudsman_pref";

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public static PreferenceManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new PreferenceManager(context);
        }
        return sessionManager;
    }

    public PreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(APP_PREFERENCE_NAME, PRIVATE_MODE);
        mEditor = mPreferences.edit();
        mEditor.apply();
    }

    public void setLanguageCode(String languageCode) {
        save(LANGUAGE_CODE, languageCode);
    }

    public String getLanguageCode() {
        // Returns "" when no language code has been saved.
        return mPreferences.getString(LANGUAGE_CODE, "");
    }

    public void save(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }
}
