/*
 * Keeps ad pacing state in one private SharedPreferences file: an app-open counter, a rewarded
 * counter, and a time-limited flag that turns ads off. Callers bump a counter with an increment
 * method, then ask the matching shouldShow method, which first checks the ads-off flag. When the
 * counter meets its interval, the check resets it to zero. Writes use apply, so they are saved in
 * the background.
 */
package com.britenix.for_.writing.babylon.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdManager {

    private static final String OPEN_COUNT_KEY = "APP_OPEN_COUNT";
    private static final String PREFS_NAME = "AppPreferences";
    private static final String REWARDED_COUNT_KEY = "REWARDED_COUNT_KEY";
    private static final String ADS_DISABLED_KEY = "ADS_DISABLED";
    private static final String REWARD_TIMESTAMP_KEY = "REWARD_TIMESTAMP";
    /**
     * The window is 2 × 60 × 60 × 1000 = 7,200,000 ms, which fits easily in an int.
     */
    private static final int REWARDED_HOURS = 2;

// Check if the last reward was given within the legit hours times;
    public static boolean areAdsDisabled(Context context) {
        // The literal equals PREFS_NAME, so every method here reads and writes the same file.
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        boolean disabled = prefs.getBoolean(ADS_DISABLED_KEY, false);
        long rewardTimestamp = prefs.getLong(REWARD_TIMESTAMP_KEY, 0);
        long currentTime = System.currentTimeMillis();
        // Reset the adsDisabled if more than 2 hours have passed
        if (disabled && (currentTime - rewardTimestamp > REWARDED_HOURS * 60 * 60 * 1000)) {
            prefs.edit().putBoolean(ADS_DISABLED_KEY, false).apply();
            return false;
        }
        return disabled;

    }

    /**
     * Sets the flag and its start time in one edit, so the expiry check in areAdsDisabled always
     * measures from this moment.
     */
    public static void disableAdsForLimitedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        prefs.edit()
                .putBoolean(ADS_DISABLED_KEY, true)
                .putLong(REWARD_TIMESTAMP_KEY, currentTime)
                .apply();

    }

    public static void resetAppOpenCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(OPEN_COUNT_KEY, 0).apply();

    }

    public static void resetRewardedAdCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(REWARDED_COUNT_KEY, 0).apply();

    }

    /**
     * Returns the new value, so the first call on a fresh file returns 1.
     */
    public static int incrementAppOpenCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(OPEN_COUNT_KEY, 0);
        count++;
        prefs.edit().putInt(OPEN_COUNT_KEY, count).apply();
        return count;
    }

    public static boolean shouldShowAppOpenAd(Context context) {
        if (areAdsDisabled(context)) return false;
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // A stored 0 also passes the test, so an ad can show before any increment. With increments
        // the pattern is 1 → no, 2 → yes and reset to 0.
        boolean shouldShow = prefs.getInt(OPEN_COUNT_KEY, 0) % 2 == 0; // Show at every 2
        if (shouldShow) {
            prefs.edit().putInt(OPEN_COUNT_KEY, 0).apply();
        }
        return shouldShow;

    }

    /**
     * Works like incrementAppOpenCount but on the rewarded counter.
     */
    public static int incrementRewardedAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(REWARDED_COUNT_KEY, 0);
        count++;
        prefs.edit().putInt(REWARDED_COUNT_KEY, count).apply();
        return count;
    }

    public static boolean shouldShowRewardedAd(Context context){
        if (areAdsDisabled(context)) return false;
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // With one increment before each check, counts 1 to 3 give no ad, and 4 shows one and
        // resets the counter to 0.
        boolean shouldShow = prefs.getInt(REWARDED_COUNT_KEY, 0) % 4 == 0; // Show at every 4
        if (shouldShow){
            prefs.edit().putInt(REWARDED_COUNT_KEY, 0).apply();
        }
        return shouldShow;
    }
}
