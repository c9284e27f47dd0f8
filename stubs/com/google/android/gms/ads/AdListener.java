// Stand-in for the AdMob SDK (an ad service, not rebuilt here): hears that an ad closed.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
