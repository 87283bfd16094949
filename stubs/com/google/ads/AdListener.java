// Stand-in for the AdMob SDK, which can't be had here: only what DrumLoop uses.
package com.google.ads;

/** Told what happens to an ad. */
public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
