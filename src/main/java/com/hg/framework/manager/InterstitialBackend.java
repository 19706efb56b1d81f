package com.hg.framework.manager;

/**
 * An interstitial module, driven by InterstitialManager.
 */
public interface InterstitialBackend
{
	/**
	 * Initializes the interstitial backend module.
	 */
	void init();

	/**
	 * Shuts down the interstitial backend module.
	 */
	void dispose();

	/**
	 * Request an interstitial, answered through InterstitialManager.
	 */
	void requestInterstitial();

	/**
	 * @return TRUE if an interstitial is ready, else FALSE
	 */
	boolean isInterstitialReady();

	/**
	 * Show the ready interstitial, or report it as dismissed if there is none.
	 */
	void showInterstitial();
}
