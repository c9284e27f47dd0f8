/*
 * Connects IronSource rewarded video to the Lua layer of the activity. onCreate validates the
 * integration and then initializes the SDK with this object as listener; onResume and onPause pass
 * the activity lifecycle to the SDK. Showing a video with a Lua callback stores the callback's
 * handle. When the SDK reports a reward, the GL thread calls the global nativePaySuccess with
 * "1000", then calls and releases the stored callback once. The other listener events only log.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SupersonicHelper implements RewardedVideoListener{
    private AppActivity mAppActivity;

    private static final String TAG             = "SupersonicHelper";
    // fields for rewarded video
    private final String APP_KEY                = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * The Lua function handle for the pending reward, or -1 when there is none. It is static,
     * while hasCallback belongs to each instance.
     */
    private static int callback                 = -1;
    private boolean hasCallback                 = false;
    /**
     * Set to the type of the last video shown with a callback.
     */
    private static int level                    = 0 ;

    public SupersonicHelper(AppActivity activity){
        mAppActivity = activity;
    }

    public void onCreate(){
        IntegrationHelper.validateIntegration(mAppActivity);
        startIronSourceInitTask();

    }

    private void startIronSourceInitTask(){

        // rewarded video
        initIronSource(APP_KEY);

    }

    private void initIronSource(String appKey) {
        // The listener is registered before init, so events from the SDK's start-up already reach
        // this object.
        IronSource.setRewardedVideoListener(this);
        IronSource.init(mAppActivity, appKey);
    }

    public void onResume(){
        IronSource.onResume(mAppActivity);
    }

    public void onPause(){
        IronSource.onPause(mAppActivity);
    }


    public boolean isRewardedVideoAvailable(){
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * Leaves any stored callback in place, so a reward from this video still calls a handle stored
     * by an earlier call.
     */
    public void showRewardedVideo(String tag){
        Log.d(TAG, "showRewardedVideo");

        IronSource.showRewardedVideo(tag);
    }

    /**
     * Only one callback is held. A second call before a reward releases and replaces the earlier handle.
     */
    public void showRewardedVideo(String tag, final int type, final int callback) {
        if(hasCallback){
            // The old handle is captured before the static field is overwritten below, because the
            // Runnable runs later on the GL thread.
            final int earlier = SupersonicHelper.callback;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(earlier);
                }
            });
        }
        level = type;
        SupersonicHelper.callback = callback;
        this.hasCallback = true;
        Log.d(TAG, "showRewardedVideo");
        IronSource.showRewardedVideo(tag);
    }

    private void rewardPlayer(){
        Log.d(TAG, "reward player");

        // return to the cocos2dx layer, give player a reward.
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("nativePaySuccess", "1000"); // 1000 is for view ad
                // The callback is cleared after release, so a second reward event calls only
                // nativePaySuccess and never a released handle.
                if(hasCallback){
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "success");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    hasCallback = false;
                    callback = -1;
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(TAG, "onRewardedVideoAvailabilityChanged " + available);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(TAG, "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        String rewardName = placement.getRewardName();
        int rewardAmount = placement.getRewardAmount();
        // The reward passed to Lua is always the fixed value in rewardPlayer, whatever the
        // placement's name or amount.
        rewardPlayer();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        // A failed show only logs, so a stored callback stays held until a later reward or the
        // next call that replaces it.
        Log.d(TAG, "onRewardedVideoAdShowFailed " + ironSourceError);
    }
}
