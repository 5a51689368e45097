/*
 * Stores whether night mode is on as one boolean in its own preferences file. The file is opened
 * again on every call through the context given to the constructor.
 */
package com.britenix.for_.writing.babylon.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class InitApplication {
    private static final String PREF_NAME = "com.britenix.for_.writing.babylon.utils.Pref";
    Context context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String isNightModeName = "isNightModeName";

    public InitApplication(Context applicationContext) {
        this.context = applicationContext;
    }

    public boolean isNightEnable() {
        preferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Reads false until setNightEnable has stored a value.
        return preferences.getBoolean(isNightModeName, false);
    }

    public void setNightEnable(boolean nightEnable) {
        preferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = preferences.edit();
        editor.putBoolean(isNightModeName, nightEnable);
        // commit writes to disk synchronously before returning, so a later isNightEnable call sees
        // the new value.
        editor.commit();
    }
}
