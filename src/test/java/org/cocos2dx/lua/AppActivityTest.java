package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void startStartsBothHelpers() {
        Robolectric.buildActivity(AppActivity.class).setup();

        assertTrue(logged("MobileAds", "initialize ca-app-pub-0000000000000000~0000000000"));
        assertTrue(logged("InterstitialAd", "loadAd ca-app-pub-0000000000000000/0000000000"));
        assertTrue(logged("IronSource", "init YOUR_IRONSOURCE_APP_KEY"));
        assertTrue(logged("SupersonicHelper", "onRewardedVideoAvailabilityChanged true"));
        assertTrue(logged("IronSource", "onResume"));
    }
}
