package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the ad helpers and forwards its resume and pause to ironSource.
 */
public class AppActivity extends Cocos2dxActivity {
    private AdmobHelper mAdmobHelper;
    private SupersonicHelper mSupersonicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
