package com.hg.framework.manager;

import android.os.Handler;

import com.hg.framework.FrameworkWrapper;

import java.util.HashMap;

/**
 * Base implementation of InterstitialBackend interface providing default pending
 * request timeout watchdog and tailored onXxxx() methods to optimize interface
 * callbacks to InterstitialManager.
 * <p>
 * This module provides:
 * <ul>
 * <li>mLogTag: -> tag string used for logging messages
 * <li>mEnableDebugLogs: -> flag to enable/disable debug output
 * <li>mModuleIdentifier: -> identifier string for the module
 * <li>mHasInterstitialReady: -> indicates whether the module currently has an
 * interstitial ready to show
 * <li>mHasPendingRequest: -> indicates whether there is currently a pending
 * interstitial request
 * <li>mRequestTimeout: -> time in seconds after which a pending request is
 * abandoned
 * </ul>
 */
public abstract class AbstractInterstitialBackend implements InterstitialBackend
{
	/**
	 * Tag string for the module to use in logging
	 */
	protected String mLogTag;
	/**
	 * Flag to enable debug logs.
	 */
	protected boolean mEnableDebugLogs;

	/**
	 * String identifying the interstitial module
	 */
	protected String mModuleIdentifier;

	/**
	 * Has an interstitial at the moment ready for showing. Cache should implicitly:<br>
	 * (mHasInterstitialReady == true) => (hasInterstitialReady() == true)
	 */
	protected boolean mHasInterstitialReady;

	/**
	 * Is there currently a request to an ad service in progress
	 */
	protected boolean mHasPendingRequest;

	/**
	 * Time in seconds after which a pending request is cancelled
	 */
	protected float mRequestTimeout;

	/**
	 * Standard constructor.
	 * @param moduleId Identifier string used in callbacks for identify the interstitial module
	 * @param backendData Hash map with backend specific parameters
	 */
	public AbstractInterstitialBackend(final String moduleId, final HashMap<String, String> backendData)
	{
		mModuleIdentifier = moduleId;
		mLogTag = "";
		mEnableDebugLogs = false;
		mHasInterstitialReady = false;
		mRequestTimeout = 10.0f;
		mHasPendingRequest = false;
		mCancelTaskScheduled = false;
	}

	/**
	 * Initializes the interstitial backend module.
	 */
	@Override
	public void init()
	{
		// The handler binds to the looper of the thread calling init(), and the timeout runs
		// there. init() must come before requestInterstitial(), or posting the timeout fails on a
		// null handler.
		mHandler = new Handler();
	}

	/**
	 * Shuts down the interstitial backend module.
	 */
	@Override
	public void dispose()
	{
	}

	/**
	 * Request an interstitial. It should be prepared for instant presentation
	 * to user when InterstitialManager.showInterstitial() is called.
	 */
	@Override
	public void requestInterstitial()
	{
		if (mEnableDebugLogs)
		{
			final StringBuffer buffer = new StringBuffer();
			buffer.append(mLogTag).append("(").append(mModuleIdentifier).append("): ")
					.append("requestInterstitial()\n");
			buffer.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(buffer.toString());
		}

		if (!mHasPendingRequest)
		{
			// A timeout still scheduled from an earlier request is removed first, so it cannot
			// fail this new request.
			if (mCancelTaskScheduled)
				mCancelRequestTimer.run();

			// Both the cached flag and the backend must agree. If the backend no longer holds the
			// ad, a fresh request is issued.
			if (mHasInterstitialReady && hasInterstitialReady())
			{
				generateSuccessCallback();
			}
			else
			{
				mHasInterstitialReady = false;
				// The pending flag is set before doRequestInterstitial() so that a callback
				// arriving during that call finds it set and can clear it.
				mHasPendingRequest = true;

				final InterstitialManager.InterstitialRequestStatus requestStatus = doRequestInterstitial();
				switch (requestStatus)
				{
				case INTERSTITIAL_REQUESTED:
					// If onInterstitialReceived() or onInterstitialFailed() already ran inside
					// doRequestInterstitial(), the request is no longer pending and no timeout is
					// scheduled. The delay is in milliseconds: the default 10.0 s gives 10000.
					if (mHasPendingRequest)
					{
						// Timer execution handled in separate callback
						mHandler.postDelayed(mRequestTimer, (long) (mRequestTimeout * 1000.0f));
						mCancelTaskScheduled = true;
					}
					break;
				case INTERSTITIAL_AVAILABLE:
					// This relies on mHasPendingRequest still being true, so the success callback
					// is generated.
					onInterstitialReceived();
					break;
				case INTERSTITIAL_FAILED:
					// Synchronous failure is reported as unknown, callback failures with their given
					// reason and timeouts as network errors.
					mHasPendingRequest = false;
					InterstitialManager.fireOnFailedToReceiveInterstitial(mModuleIdentifier, InterstitialManager.InterstitialErrors.INTERSTITIAL_ERROR_UNKNOWN);
					break;
				default:
					// Avoid compiler warnings
					break;
				}
			}
		}
	}

	/**
	 * Based on the current status, does an interstitial exist to display.
	 *
	 * @return TRUE if an interstitial is ready, else FALSE
	 */
	@Override
	public boolean isInterstitialReady()
	{
		if (mEnableDebugLogs)
		{
			final StringBuffer buffer = new StringBuffer();
			buffer.append(mLogTag).append("(").append(mModuleIdentifier).append("): ")
					.append("isInterstitialReady()\n");
			buffer.append("    Has Interstitial: ").append(mHasInterstitialReady ? "Yes" : "No").append("\n");
			buffer.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(buffer.toString());
		}

		return (mHasInterstitialReady && hasInterstitialReady());
	}

	/**
	 * Show the ready interstitial, or report it as dismissed if there is none.
	 */
	@Override
	public void showInterstitial()
	{
		if (mEnableDebugLogs)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(mLogTag).append("(").append(mModuleIdentifier).append("): ")
					.append("showInterstitial()\n");
			buffer.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(buffer.toString());
		}

		// With nothing to show, a dismissal is reported so the caller's flow still completes.
		if (mHasInterstitialReady && hasInterstitialReady())
		{
			// The flag is cleared before showing so the same ad is not reported ready again. If
			// the ad can't be shown, a dismissal is reported as well.
			mHasInterstitialReady = false;
			if (!doShowInterstitial())
				InterstitialManager.fireOnInterstitialDismissed(mModuleIdentifier);
		}
		else
			InterstitialManager.fireOnInterstitialDismissed(mModuleIdentifier);
	}

	/**
	 * Derived classes should call this when receiving a interstitial from the ad backend.
	 */
	protected void onInterstitialReceived()
	{
		// The handler removal is posted to the UI thread because this callback may arrive on
		// another thread. mCancelTaskScheduled stays true until that runs.
		if (mCancelTaskScheduled)
			FrameworkWrapper.getActivity().runOnUiThread(mCancelRequestTimer);

		// A result arriving after a timeout, or without a request, fires no second callback to the
		// manager.
		if (mHasPendingRequest)
		{
			mHasPendingRequest = false;
			mHasInterstitialReady = true;

			generateSuccessCallback();
		}
	}

	/**
	 * Derived classes should call this when the ad backend failed to deliver an interstitial.
	 * @param errorReason Reason for failed request
	 */
	protected void onInterstitialFailed(final InterstitialManager.InterstitialErrors errorReason)
	{
		if (mCancelTaskScheduled)
			FrameworkWrapper.getActivity().runOnUiThread(mCancelRequestTimer);

		// The ready flag is cleared even when no request is pending.
		mHasInterstitialReady = false;
		if (mHasPendingRequest)
		{
			mHasPendingRequest = false;
			InterstitialManager.fireOnFailedToReceiveInterstitial(mModuleIdentifier, errorReason);
		}
	}

	/**
	 * Generates callback for the successful delivery of an interstitial.
	 */
	private void generateSuccessCallback()
	{
		final int reward = getInterstitialReward();
		// A reward of 0 means a plain interstitial. A negative reward is reported as rewarded with
		// 0, e.g. -5 gives 0.
		if (0 == reward)
			InterstitialManager.fireOnInterstitialReceived(mModuleIdentifier);
		else
			InterstitialManager.fireOnRewardedInterstitialReceived(mModuleIdentifier, (reward >= 0) ? reward : 0);
	}

	/**
	 * Returns the reward for watching the rewarded interstitial. Base implementation returns no reward.
	 * @return Reward for watching the interstitial
	 */
	protected int getInterstitialReward()
	{
		return 0;
	}

	/**
	 * Derived classes should implement this to issue a request for an interstitial to the ad backend.
	 *
	 * @return INTERSTITIAL_REQUESTED if a request was issued, INTERSTITIAL_AVAILABLE if an
	 *         interstitial is already available, INTERSTITIAL_FAILED if an interstitial
	 *         could not be loaded.
	 */
	protected abstract InterstitialManager.InterstitialRequestStatus doRequestInterstitial();

	/**
	 * Derived classes should implement this to show an interstitial from the ad backend.
	 *
	 * @return TRUE if the interstitial was shown (as far as it can be known), FALSE if not.
	 */
	protected abstract boolean doShowInterstitial();

	/**
	 * Derived classes should implement this to ask the ad backend if an interstitial is available.
	 *
	 * @return TRUE if interstitial exists, FALSE if not
	 */
	protected abstract boolean hasInterstitialReady();

	/**
	 * Request timeout function, cancels the pending request.
	 */
	private Runnable mRequestTimer = new Runnable() {
		@Override
		public void run()
		{
			if (mEnableDebugLogs)
			{
				final StringBuffer buffer = new StringBuffer();
				buffer.append(mLogTag).append("(").append(mModuleIdentifier).append("): ")
						.append("cancelRequest()\n");
				buffer.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
				FrameworkWrapper.logDebug(buffer.toString());
			}

			// The timeout has fired, so there is nothing left to remove on the next request.
			mCancelTaskScheduled = false;
			mHasInterstitialReady = false;
			if (mHasPendingRequest)
			{
				mHasPendingRequest = false;
				InterstitialManager.fireOnFailedToReceiveInterstitial(mModuleIdentifier, InterstitialManager.InterstitialErrors.INTERSTITIAL_ERROR_NETWORK);
			}
		}
	};

	/**
	 * Cancel timer runnable.
	 */
	private Runnable mCancelRequestTimer = new Runnable() {
		@Override
		public void run()
		{
			mHandler.removeCallbacks(mRequestTimer);
			mCancelTaskScheduled = false;
		}
	};
	private boolean mCancelTaskScheduled = false;
	private Handler mHandler;
}
