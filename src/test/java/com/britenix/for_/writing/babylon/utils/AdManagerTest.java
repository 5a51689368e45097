/*
 * Pins down AdManager's counters in SharedPreferences: the app-open ad is due on every second
 * open, the rewarded ad on every fourth, and a reward turns ads off for two hours. Each test
 * expects its counters to start at zero.
 */
package com.britenix.for_.writing.babylon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appOpenAdShowsEverySecondOpen() {
        // With a count of 0 the ad is due before any open has been counted.
        assertTrue(AdManager.shouldShowAppOpenAd(context));
        assertEquals(1, AdManager.incrementAppOpenCount(context));
        assertFalse(AdManager.shouldShowAppOpenAd(context));
        // After two opens the count is 2 and the ad is due again; the next increment returns 1, so
        // the count wraps after 2.
        assertEquals(2, AdManager.incrementAppOpenCount(context));
        assertTrue(AdManager.shouldShowAppOpenAd(context));
        assertEquals(1, AdManager.incrementAppOpenCount(context));
        AdManager.resetAppOpenCount(context);
        // After a reset the next open counts as 1.
        assertEquals(1, AdManager.incrementAppOpenCount(context));
    }

    @Test
    public void rewardedAdShowsEveryFourthTime() {
        assertTrue(AdManager.shouldShowRewardedAd(context));
        // Counts 1 to 3 are not due; only at 4 is the rewarded ad due again.
        for (int i = 1; i < 4; i++) {
            assertEquals(i, AdManager.incrementRewardedAppOpenCount(context));
            assertFalse(AdManager.shouldShowRewardedAd(context));
        }
        assertEquals(4, AdManager.incrementRewardedAppOpenCount(context));
        assertTrue(AdManager.shouldShowRewardedAd(context));
        AdManager.incrementRewardedAppOpenCount(context);
        AdManager.resetRewardedAdCount(context);
        // The reset drops whatever count the extra increment left, so the next one returns 1.
        assertEquals(1, AdManager.incrementRewardedAppOpenCount(context));
    }

    @Test
    public void rewardDisablesAdsForTwoHours() {
        AdManager.disableAdsForLimitedTime(context);
        assertTrue(AdManager.areAdsDisabled(context));
        // While ads are disabled neither ad is due, even with counters at zero.
        assertFalse(AdManager.shouldShowAppOpenAd(context));
        assertFalse(AdManager.shouldShowRewardedAd(context));

        context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
                .putLong("REWARD_TIMESTAMP", System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000).apply();
        assertFalse(AdManager.areAdsDisabled(context));
        // Once the window has passed, the app-open check goes back to its counter, still 0 here,
        // so the ad is due.
        assertTrue(AdManager.shouldShowAppOpenAd(context));
    }
}
