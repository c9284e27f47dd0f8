// Stand-in for the ironSource SDK (an ad service, not rebuilt here): init readies one rewarded
// video; showing it plays it through to its reward at once and uses it up, and the next one is
// ready when the main looper runs its load.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final String REWARD_NAME = "Virtual Item";
    private static final int REWARD_AMOUNT = 1;
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static RewardedVideoListener sListener;
    private static boolean sAvailable;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * Availability turns true at once, inside init, unlike the ironSource SDK, which loads videos
     * over the network first.
     */
    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "init " + appKey);
        setAvailable(true);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static boolean isRewardedVideoAvailable() {
        return sAvailable;
    }

    /**
     * Every callback runs within this call, unlike the SDK, whose callbacks follow as the user
     * watches.
     */
    public static void showRewardedVideo(String placementName) {
        if (!sAvailable) {
            sListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show"));
            return;
        }
        sListener.onRewardedVideoAdOpened();
        sListener.onRewardedVideoAdStarted();
        sListener.onRewardedVideoAdEnded();
        Placement placement = new Placement(placementName, REWARD_NAME, REWARD_AMOUNT);
        Log.d(TAG, "showRewardedVideo " + placement);
        sListener.onRewardedVideoAdRewarded(placement);
        sListener.onRewardedVideoAdClosed();
        setAvailable(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setAvailable(true);
            }
        });
    }

    private static void setAvailable(boolean available) {
        sAvailable = available;
        sListener.onRewardedVideoAvailabilityChanged(available);
    }
}
