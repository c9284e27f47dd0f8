/*
 * Keeps the running activity in a static field so that static entry points can reach its two ad
 * helpers and send requests to NotificationService. The helpers are built in onCreate, so each
 * static method works only after onCreate has run; before then the field is null. Calls that show
 * an ad are moved onto the UI thread, while the availability check answers on the caller's thread.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the ad helpers and forwards its resume and pause to ironSource.
 * The engine's LuaJavaBridge calls static methods only, so the game's Lua scripts reach the
 * helpers through the static methods below.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Private and written only in onCreate, so it points at the most recently created instance and
     * nothing here ever clears it.
     */
    private static AppActivity sAppActivity;
    private AdmobHelper mAdmobHelper;
    private SupersonicHelper mSupersonicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAppActivity = this;
        mAdmobHelper = new AdmobHelper(this);
        mSupersonicHelper = new SupersonicHelper(this);
        mSupersonicHelper.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSupersonicHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSupersonicHelper.onPause();
    }

    public static void showInterstitial() {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
        // to the main looper, so the ad may show only after this method returns.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAppActivity.mAdmobHelper.showInterstitial();
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sAppActivity.mSupersonicHelper.isRewardedVideoAvailable();
    }

    public static void showRewardedVideo(final String tag) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAppActivity.mSupersonicHelper.showRewardedVideo(tag);
            }
        });
    }

    /**
     * In SupersonicHelperTest the callback number is the one later passed to
     * callLuaFunctionWithString and then to releaseLuaFunction.
     */
    public static void showRewardedVideo(final String tag, final int type, final int callback) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAppActivity.mSupersonicHelper.showRewardedVideo(tag, type, callback);
            }
        });
    }

    /**
     * Asks NotificationService to schedule a local notification; see NotificationService for
     * what each value means.
     */
    public static void pushNotification(String key, String pushtime, String addtime, String loop,
            String title, String content) {
        // startService hands the request over asynchronously; the service handles it in its
        // onStartCommand, not within this call.
        sAppActivity.startService(notificationRequest(0, key).putExtra("pushtime", pushtime)
                .putExtra("addtime", addtime).putExtra("loop", loop).putExtra("title", title)
                .putExtra("content", content));
    }

    public static void cancelNotification(String key) {
        sAppActivity.startService(notificationRequest(1, key));
    }

    /**
     * Service type 0 asks for a push and 1 for a cancel; the key names the notification that
     * either request refers to.
     */
    private static Intent notificationRequest(int serviceType, String key) {
        return new Intent(sAppActivity, NotificationService.class)
                .putExtra("service_type", serviceType).putExtra("key", key);
    }
}
