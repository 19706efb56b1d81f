// Stand-in for the IronSource ad SDK's interstitial listener (see IronSource in this folder).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Lacks the SDK's onInterstitialAdShowSucceeded and onInterstitialAdClicked callbacks.
 */
public interface InterstitialListener
{
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(IronSourceError error);
}
