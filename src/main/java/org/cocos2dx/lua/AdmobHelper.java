/*
 * Manages one interstitial ad for the activity. The constructor initializes the ads SDK and starts
 * loading an ad. showInterstitial shows the ad when it is loaded and otherwise asks for a new one.
 * The close listener reloads after each showing, so one ad object is reused for every load.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobHelper {
    private static final String APP_ID          = "ca-app-pub-0000000000000000~0000000000";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String TAG             = "AdmobHelper";

    private AppActivity mAppActivity;
    private InterstitialAd mInterstitialAd;

    public AdmobHelper(AppActivity activity){
        mAppActivity = activity;
        initInterstitial();
    }

    public void showInterstitial(){
            // Show the ad if it's ready.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d(TAG, "Admob interstitial ad did not load");
                // Only requests a new ad when none is loading or loaded, so repeated calls while
                // an ad is still on its way don't restart the load.
                if (! (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) ) {
                    requestNewInterstitial();
                }
            }

    }

    private void initInterstitial(){
        // The SDK is initialized before the ad object is created and asked to load.
        MobileAds.initialize(mAppActivity, APP_ID);
        mInterstitialAd = new InterstitialAd(mAppActivity);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starting the next load as soon as an ad is closed gives it time to be ready for
                // the next showInterstitial.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
