/*
 * Drives rewarded videos through AppActivity's static methods with the stub IronSource, which
 * plays a video to its reward within the show call and readies the next only when the main looper
 * runs. The stub Lua bridge logs each call, so the tests count log lines.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupersonicHelperTest {
    private static final String LUA = "Cocos2dxLuaJavaBridge";
    /**
     * Logged once for every granted reward, with or without a callback handle.
     */
    private static final String PAID = "callLuaGlobalFunctionWithString nativePaySuccess 1000";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void rewardReachesLuaAndTheHandleOnce() {
        AppActivity.showRewardedVideo("DefaultRewardedVideo", 2, 7);

        assertEquals(1, count(LUA, PAID));
        assertEquals(1, count(LUA, "callLuaFunctionWithString 7 success"));
        assertEquals(1, count(LUA, "releaseLuaFunction 7"));
        // The show used up the video and its reload still waits on the main looper.
        assertFalse(AppActivity.isRewardedVideoAvailable());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppActivity.isRewardedVideoAvailable());
        AppActivity.showRewardedVideo("DefaultRewardedVideo");
        assertEquals(2, count(LUA, PAID));
        assertEquals(1, count(LUA, "callLuaFunctionWithString 7 success"));
    }

    @Test
    public void failedShowLeavesTheHandleForTheNextReward() {
        // Uses up the only ready video, so the next show fails with error 509 before any reward.
        AppActivity.showRewardedVideo("DefaultRewardedVideo");
        AppActivity.showRewardedVideo("DefaultRewardedVideo", 2, 9);

        assertEquals(1, count("SupersonicHelper",
                "onRewardedVideoAdShowFailed errorCode:509, errorMessage:No ads to show"));
        assertEquals(1, count(LUA, PAID));
        assertEquals(0, count(LUA, "callLuaFunctionWithString 9 success"));

        // After the reload, the pending handle 9 is answered by the next reward even though that
        // show passes no handle.
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.showRewardedVideo("DefaultRewardedVideo");
        assertEquals(2, count(LUA, PAID));
        assertEquals(1, count(LUA, "callLuaFunctionWithString 9 success"));
        assertEquals(1, count(LUA, "releaseLuaFunction 9"));
    }
}
