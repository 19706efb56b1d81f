/*
 * Adapts the IronSource SDK to the framework's interstitial backend contract. The constructor
 * reads the app key, a reward and a debug switch from the backend data; init() registers this
 * object as the SDK's listener and starts the SDK with the bound activity. A request either fails
 * at once for a missing key, reports an ad that is already ready, or starts a load. The outcome of
 * that load arrives through the SDK callbacks below, which become the base class's received or
 * failed calls, or a dismissed event sent straight to InterstitialManager.
 */
package com.hg.framework.ironsource;

import com.hg.framework.FrameworkWrapper;
import com.hg.framework.manager.AbstractInterstitialBackend;
import com.hg.framework.manager.InterstitialManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;

/**
 * Interstitial backend for the IronSource ad SDK.
 */
public class InterstitialBackendIronSource extends AbstractInterstitialBackend implements InterstitialListener
{
	/**
	 * App key of the game at IronSource
	 */
	private String mAppKey;

	/**
	 * Reward for watching an interstitial, 0 for none
	 */
	private int mReward;

	/**
	 * Standard constructor.
	 * @param moduleId Identifier string used in callbacks for identify the interstitial module
	 * @param backendData Hash map with backend specific parameters
	 */
	public InterstitialBackendIronSource(final String moduleId, final HashMap<String, String> backendData)
	{
		super(moduleId, backendData);
		// Set after super() because the base constructor runs first; logCallback() and the warning
		// in doRequestInterstitial() read these values.
		mLogTag = "InterstitialBackendIronSource";
		mEnableDebugLogs = "true".equals(FrameworkWrapper.getStringProperty("ironsource.debug.logs", backendData, "false"));
		mAppKey = FrameworkWrapper.getStringProperty("ironsource.app.key", backendData, "");
		// A missing or non-numeric value gives 0, meaning no reward.
		mReward = FrameworkWrapper.getIntegerProperty("ironsource.reward", backendData, 0);
	}

	/**
	 * Initializes the module and starts the SDK.
	 */
	@Override
	public void init()
	{
		super.init();
		// The listener is set before IronSource.init(), so it is already in place for any callback
		// the SDK raises once started.
		IronSource.setInterstitialListener(this);
		IronSource.init(FrameworkWrapper.getActivity(), mAppKey);
	}

	/**
	 * Asks the SDK for an interstitial.
	 * @return INTERSTITIAL_FAILED without an app key, INTERSTITIAL_AVAILABLE if the SDK has one ready, else INTERSTITIAL_REQUESTED
	 */
	@Override
	protected InterstitialManager.InterstitialRequestStatus doRequestInterstitial()
	{
		// An empty key is the constructor's default for a missing ironsource.app.key, so nothing
		// is loaded and the request fails at once.
		if (mAppKey.length() == 0)
		{
			FrameworkWrapper.logWarning(mLogTag + "(" + mModuleIdentifier + "): no ironsource.app.key configured");
			return InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_FAILED;
		}
		if (IronSource.isInterstitialReady())
			return InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_AVAILABLE;

		// The answer comes later through onInterstitialAdReady() or onInterstitialAdLoadFailed().
		IronSource.loadInterstitial();
		return InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_REQUESTED;
	}

	/**
	 * Shows the SDK's interstitial.
	 * @return TRUE
	 */
	@Override
	protected boolean doShowInterstitial()
	{
		IronSource.showInterstitial();
		return true;
	}

	/**
	 * @return TRUE if the SDK has an interstitial ready, else FALSE
	 */
	@Override
	protected boolean hasInterstitialReady()
	{
		return IronSource.isInterstitialReady();
	}

	/**
	 * @return The configured reward, 0 for none
	 */
	@Override
	protected int getInterstitialReward()
	{
		return mReward;
	}

	/**
	 * SDK callback: an interstitial was loaded.
	 */
	@Override
	public void onInterstitialAdReady()
	{
		onInterstitialReceived();
	}

	/**
	 * SDK callback: loading failed.
	 * @param error Error reported by the SDK
	 */
	@Override
	public void onInterstitialAdLoadFailed(final IronSourceError error)
	{
		logCallback("onInterstitialAdLoadFailed()", error);
		// Every load failure is reported as a network error, whatever the SDK's error says.
		onInterstitialFailed(InterstitialManager.InterstitialErrors.INTERSTITIAL_ERROR_NETWORK);
	}

	/**
	 * SDK callback: the interstitial opened.
	 */
	@Override
	public void onInterstitialAdOpened()
	{
		logCallback("onInterstitialAdOpened()", null);
	}

	/**
	 * SDK callback: the interstitial closed.
	 */
	@Override
	public void onInterstitialAdClosed()
	{
		InterstitialManager.fireOnInterstitialDismissed(mModuleIdentifier);
	}

	/**
	 * SDK callback: showing failed.
	 * @param error Error reported by the SDK
	 */
	@Override
	public void onInterstitialAdShowFailed(final IronSourceError error)
	{
		logCallback("onInterstitialAdShowFailed()", error);
		// A failed show ends like a closed ad, so the game gets a dismissed event whether or not
		// the ad was seen.
		InterstitialManager.fireOnInterstitialDismissed(mModuleIdentifier);
	}

	/**
	 * Logs an SDK callback when debug logs are enabled.
	 * @param callback Name of the callback
	 * @param error Error reported by the SDK, or null
	 */
	private void logCallback(final String callback, final IronSourceError error)
	{
		if (mEnableDebugLogs)
		{
			// Builds, for example, "InterstitialBackendIronSource(ads): onInterstitialAdOpened()",
			// a newline, then "    Thread: " with the thread info; an error line comes between
			// them only when error is not null.
			final StringBuffer buffer = new StringBuffer();
			buffer.append(mLogTag).append("(").append(mModuleIdentifier).append("): ").append(callback).append("\n");
			if (error != null)
				buffer.append("    Error: ").append(error.getErrorMessage()).append("\n");
			buffer.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(buffer.toString());
		}
	}
}
