package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the ad helpers and forwards its resume and pause to ironSource.
 * The engine's LuaJavaBridge calls static methods only, so the game's Lua scripts reach the
 * helpers through the static methods below.
 */
public class AppActivity extends Cocos2dxActivity {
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

    public static void showRewardedVideo(final String tag, final int type, final int callback) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAppActivity.mSupersonicHelper.showRewardedVideo(tag, type, callback);
            }
        });
    }
}
