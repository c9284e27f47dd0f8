/*
 * Tests AdmobHelper's interstitial cycle against the stub InterstitialAd, whose loads finish only
 * when the main looper runs.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {
    private static final String SHOW = "show ca-app-pub-0000000000000000/0000000000";
    private static final String LOAD = "loadAd ca-app-pub-0000000000000000/0000000000";

    @Test
    public void loadedAdIsShownAndReloadedAfterCloseButNotWhileThatLoadIsPending() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // Setup has already let the first load finish, so the ad shows, and its immediate close
        // starts the second load.
        AppActivity.showInterstitial();
        assertEquals(1, count("InterstitialAd", SHOW));
        assertEquals(2, count("InterstitialAd", LOAD));

        // That second load is still waiting on the main looper, so this call only logs the failure
        // and starts no further load.
        AppActivity.showInterstitial();
        assertEquals(1, count("AdmobHelper", "Admob interstitial ad did not load"));
        assertEquals(1, count("InterstitialAd", SHOW));
        assertEquals(2, count("InterstitialAd", LOAD));

        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.showInterstitial();
        assertEquals(2, count("InterstitialAd", SHOW));
    }
}
