/*
 * A single callback that ad code runs so the caller can go on with its pending save or update.
 */
package com.britenix.for_.writing.babylon.utils;

public interface CustomInterstitialAdCallback {
    void onSaveUpdate();
}
