package com.britenix.for_.writing.babylon;

import android.app.Application;

import com.britenix.for_.writing.babylon.utils.DbUtils;

public class MyApp extends Application {

    /**
     * Counts the actions that may show an interstitial; the screens reset it at 3.
     */
    public static int combinedClickCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        DbUtils.init(this);
    }
}
