/*
 * Keeps the game's interstitial modules in a static map keyed by module identifier and forwards
 * each game call to the matching backend; every module is an IronSource backend. Backends answer
 * asynchronously through the fire methods, which pass events to the single registered listener.
 * Calls for an unknown identifier do nothing and raise no event. Events raised while no listener
 * is set are dropped, so setListener() has to come before create() and requestInterstitial().
 */
package com.hg.framework.manager;

import com.hg.framework.ironsource.InterstitialBackendIronSource;

import java.util.HashMap;

/**
 * Interstitial modules by identifier, and the events they report to the game.
 */
public class InterstitialManager
{
	/**
	 * Answer of a backend to a request.
	 */
	public enum InterstitialRequestStatus
	{
		/**
		 * A load was started, and its outcome arrives later through the backend's callbacks.
		 */
		INTERSTITIAL_REQUESTED,
		/**
		 * An interstitial is ready now, without loading.
		 */
		INTERSTITIAL_AVAILABLE,
		INTERSTITIAL_FAILED
	}

	/**
	 * Reason for a failed request.
	 */
	public enum InterstitialErrors
	{
		INTERSTITIAL_ERROR_UNKNOWN,
		INTERSTITIAL_ERROR_NETWORK
	}

	/**
	 * Receives the events of the interstitial modules.
	 */
	public interface InterstitialListener
	{
		/**
		 * An interstitial is ready to show.
		 * @param moduleId Identifier of the module
		 */
		void onInterstitialReceived(String moduleId);

		/**
		 * A rewarded interstitial is ready to show.
		 * @param moduleId Identifier of the module
		 * @param reward Reward for watching it
		 */
		void onRewardedInterstitialReceived(String moduleId, int reward);

		/**
		 * A request failed.
		 * @param moduleId Identifier of the module
		 * @param error Reason for the failure
		 */
		void onFailedToReceiveInterstitial(String moduleId, InterstitialErrors error);

		/**
		 * The interstitial is gone, or there was none to show.
		 * @param moduleId Identifier of the module
		 */
		void onInterstitialDismissed(String moduleId);
	}

	/**
	 * The modules by identifier.
	 */
	private static final HashMap<String, InterstitialBackend> sBackends = new HashMap<String, InterstitialBackend>();

	/**
	 * The game's listener.
	 */
	private static InterstitialListener sListener = null;

	/**
	 * Registers the game's listener.
	 * @param listener The listener, or null for none
	 */
	public static void setListener(final InterstitialListener listener)
	{
		// Replaces any previous listener; null silences all events.
		sListener = listener;
	}

	/**
	 * Creates and initializes a module.
	 * @param moduleId Identifier of the module
	 * @param backendData Hash map with backend specific parameters
	 */
	public static void create(final String moduleId, final HashMap<String, String> backendData)
	{
		final InterstitialBackend backend = new InterstitialBackendIronSource(moduleId, backendData);
		// An existing module under the same identifier is replaced in the map without being
		// disposed.
		sBackends.put(moduleId, backend);
		// init() runs after the module is in the map, so the module is already reachable by its
		// identifier while it initializes.
		backend.init();
	}

	/**
	 * Shuts a module down and forgets it.
	 * @param moduleId Identifier of the module
	 */
	public static void dispose(final String moduleId)
	{
		// remove() both finds and forgets the module, so a second dispose() of the same identifier
		// does nothing.
		final InterstitialBackend backend = sBackends.remove(moduleId);
		if (backend != null)
			backend.dispose();
	}

	/**
	 * Requests an interstitial, answered by onInterstitialReceived(), onRewardedInterstitialReceived()
	 * or onFailedToReceiveInterstitial().
	 * @param moduleId Identifier of the module
	 */
	public static void requestInterstitial(final String moduleId)
	{
		// For an unknown identifier nothing is requested and no event follows, so the game gets no
		// answer.
		final InterstitialBackend backend = sBackends.get(moduleId);
		if (backend != null)
			backend.requestInterstitial();
	}

	/**
	 * @param moduleId Identifier of the module
	 * @return TRUE if the module has an interstitial ready, else FALSE
	 */
	public static boolean isInterstitialReady(final String moduleId)
	{
		final InterstitialBackend backend = sBackends.get(moduleId);
		// Unknown identifiers count as not ready.
		return backend != null && backend.isInterstitialReady();
	}

	/**
	 * Shows the ready interstitial, answered by onInterstitialDismissed().
	 * @param moduleId Identifier of the module
	 */
	public static void showInterstitial(final String moduleId)
	{
		// An unknown identifier gives no dismissed event either.
		final InterstitialBackend backend = sBackends.get(moduleId);
		if (backend != null)
			backend.showInterstitial();
	}

	/**
	 * Reports a received interstitial.
	 * @param moduleId Identifier of the module
	 */
	public static void fireOnInterstitialReceived(final String moduleId)
	{
		// With no listener the event is dropped, not queued; the same holds for every fire method
		// below.
		if (sListener != null)
			sListener.onInterstitialReceived(moduleId);
	}

	/**
	 * Reports a received rewarded interstitial.
	 * @param moduleId Identifier of the module
	 * @param reward Reward for watching it
	 */
	public static void fireOnRewardedInterstitialReceived(final String moduleId, final int reward)
	{
		if (sListener != null)
			sListener.onRewardedInterstitialReceived(moduleId, reward);
	}

	/**
	 * Reports a failed request.
	 * @param moduleId Identifier of the module
	 * @param error Reason for the failure
	 */
	public static void fireOnFailedToReceiveInterstitial(final String moduleId, final InterstitialErrors error)
	{
		if (sListener != null)
			sListener.onFailedToReceiveInterstitial(moduleId, error);
	}

	/**
	 * Reports a dismissed interstitial.
	 * @param moduleId Identifier of the module
	 */
	public static void fireOnInterstitialDismissed(final String moduleId)
	{
		if (sListener != null)
			sListener.onInterstitialDismissed(moduleId);
	}
}
