/*
 * Starts the activity once under Robolectric and checks, through the log lines the stub SDKs
 * write, that both ad helpers were set up and ironSource was resumed; the count helper is shared
 * by the other tests.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Counts exact message matches only, over every line logged under the tag during the current
     * test.
     */
    static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void startStartsBothHelpers() {
        Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals(1, count("MobileAds", "initialize ca-app-pub-0000000000000000~0000000000"));
        assertEquals(1, count("InterstitialAd", "loadAd ca-app-pub-0000000000000000/0000000000"));
        assertEquals(1, count("IronSource", "init YOUR_IRONSOURCE_APP_KEY"));
        assertEquals(1, count("SupersonicHelper", "onRewardedVideoAvailabilityChanged true"));
        assertEquals(1, count("IronSource", "onResume"));
    }
}
