/*
 * Wraps FirebaseAnalytics in a lazily created single instance built from the application context,
 * so a passed Activity is not held. Each logEvent overload builds a Bundle in a different shape
 * and sends it under the given event name. setUserProperty passes straight through.
 */
package com.britenix.for_.writing.babylon.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {
    private static AnalyticsManager instance;
    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsManager(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The enum constant's name is both the event name and the event_name parameter, with
     * event_count fixed at 1, so AddNote is logged as event "AddNote".
     */
    public void logEvent(FirebaseEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", event.name());
        bundle.putInt("event_count", 1);
        firebaseAnalytics.logEvent(event.name(), bundle);
    }

    public void logEvent(String eventName, Bundle bundle) {
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Fills Firebase's standard item id, item name and content type parameters.
     */
    public void logEvent(String eventName, String itemId, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Sends an event that carries exactly one string parameter.
     */
    public void logCustomEvent(String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void setUserProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }
}
