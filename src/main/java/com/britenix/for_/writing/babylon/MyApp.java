package com.britenix.for_.writing.babylon;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.britenix.for_.writing.babylon.utils.DbUtils;
import com.britenix.for_.writing.babylon.utils.InitApplication;

public class MyApp extends Application {

    /**
     * Counts the actions that may show an interstitial; the screens reset it at 3.
     */
    public static int combinedClickCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened before any screen, since every DbUtils call uses the static db.
        DbUtils.init(this);
        // Applies the saved choice before the first screen is created.
        AppCompatDelegate.setDefaultNightMode(new InitApplication(this).isNightEnable()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
