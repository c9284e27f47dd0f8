// Stand-in for the ironSource SDK (an ad service, not rebuilt here): there is no integration to check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "validateIntegration " + activity.getLocalClassName());
    }
}
