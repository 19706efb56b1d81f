/*
 * Keeps the game's social gaming modules in a static map keyed by module identifier and forwards
 * sign-in, achievement and display calls to the matching Google Play backend. Unlike the
 * interstitial manager, create() calls no init step; the backend connects only when login() is
 * called. Results travel back through the fire methods to one registered listener: a submitted or
 * failed achievement call, an unlock, or the list of achievements after a request. Unknown
 * identifiers are ignored silently, and events raised while no listener is set are lost.
 */
package com.hg.framework.manager;

import com.hg.framework.SocialGamingBackendGooglePlay;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Social gaming modules by identifier, and the events they report to the game.
 */
public class SocialGamingManager
{
	/**
	 * Receives the events of the social gaming modules.
	 */
	public interface SocialGamingListener
	{
		/**
		 * An achievement call was submitted.
		 * @param moduleId Identifier of the module
		 * @param achievementId Identifier of the achievement
		 */
		void onAchievementSubmitted(String moduleId, String achievementId);

		/**
		 * An achievement was unlocked.
		 * @param moduleId Identifier of the module
		 * @param achievementId Identifier of the achievement
		 */
		void onAchievementUnlocked(String moduleId, String achievementId);

		/**
		 * An achievement call could not be submitted.
		 * @param moduleId Identifier of the module
		 * @param achievementId Identifier of the achievement
		 */
		void onFailedToSubmitAchievement(String moduleId, String achievementId);

		/**
		 * The requested achievements arrived.
		 * @param moduleId Identifier of the module
		 * @param achievements The achievements
		 */
		void onAchievementsReceived(String moduleId, ArrayList<SocialGamingAchievement> achievements);
	}

	/**
	 * The modules by identifier.
	 */
	private static final HashMap<String, SocialGamingBackendGooglePlay> sBackends = new HashMap<String, SocialGamingBackendGooglePlay>();

	/**
	 * The game's listener.
	 */
	private static SocialGamingListener sListener = null;

	/**
	 * Registers the game's listener.
	 * @param listener The listener, or null for none
	 */
	public static void setListener(final SocialGamingListener listener)
	{
		// Replaces any previous listener; with null, every fire method below does nothing.
		sListener = listener;
	}

	/**
	 * Creates a module.
	 * @param moduleId Identifier of the module
	 * @param backendData Hash map with backend specific parameters
	 */
	public static void create(final String moduleId, final HashMap<String, String> backendData)
	{
		// Constructing the backend reads the bound activity, so setActivity() must have run; a
		// second create() with the same identifier replaces the first backend without logging it
		// out.
		sBackends.put(moduleId, new SocialGamingBackendGooglePlay(moduleId, backendData));
	}

	/**
	 * Signs the player in.
	 * @param moduleId Identifier of the module
	 */
	public static void login(final String moduleId)
	{
		// An identifier that was never created makes this a no-op; the other forwarding methods
		// below behave the same.
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		if (backend != null)
			backend.login();
	}

	/**
	 * Signs the player out.
	 * @param moduleId Identifier of the module
	 */
	public static void logout(final String moduleId)
	{
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		// The module stays in the map, so the same identifier can sign in again later.
		if (backend != null)
			backend.logout();
	}

	/**
	 * Unlocks an achievement.
	 * @param moduleId Identifier of the module
	 * @param achievementId Identifier of the achievement
	 */
	public static void unlockAchievement(final String moduleId, final String achievementId)
	{
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		if (backend != null)
			backend.unlockAchievement(achievementId);
	}

	/**
	 * Sets the progress of an achievement.
	 * @param moduleId Identifier of the module
	 * @param achievementId Identifier of the achievement
	 * @param numSteps Total number of completed steps
	 */
	public static void setAchievementProgress(final String moduleId, final String achievementId, final int numSteps)
	{
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		if (backend != null)
			backend.setAchievementProgress(achievementId, numSteps);
	}

	/**
	 * Requests the achievements, answered by onAchievementsReceived().
	 * @param moduleId Identifier of the module
	 */
	public static void requestAchievements(final String moduleId)
	{
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		// The list arrives later through fireOnAchievementsReceived(), and only if a listener is
		// set by then.
		if (backend != null)
			backend.requestAchievements();
	}

	/**
	 * Shows the achievements screen.
	 * @param moduleId Identifier of the module
	 */
	public static void showAchievements(final String moduleId)
	{
		final SocialGamingBackendGooglePlay backend = sBackends.get(moduleId);
		if (backend != null)
			backend.showAchievements();
	}

	/**
	 * Reports a submitted achievement call.
	 * @param moduleId Identifier of the module
	 * @param achievementId Identifier of the achievement
	 */
	public static void fireOnAchievementSubmitted(final String moduleId, final String achievementId)
	{
		// Each fire method checks the listener at the moment of the event, so a listener set after
		// a request still gets its later answer.
		if (sListener != null)
			sListener.onAchievementSubmitted(moduleId, achievementId);
	}

	/**
	 * Reports an unlocked achievement.
	 * @param moduleId Identifier of the module
	 * @param achievementId Identifier of the achievement
	 */
	public static void fireOnAchievementUnlocked(final String moduleId, final String achievementId)
	{
		if (sListener != null)
			sListener.onAchievementUnlocked(moduleId, achievementId);
	}

	/**
	 * Reports an achievement call that could not be submitted.
	 * @param moduleId Identifier of the module
	 * @param achievementId Identifier of the achievement
	 */
	public static void fireOnFailedToSubmitAchievement(final String moduleId, final String achievementId)
	{
		if (sListener != null)
			sListener.onFailedToSubmitAchievement(moduleId, achievementId);
	}

	/**
	 * Reports the requested achievements.
	 * @param moduleId Identifier of the module
	 * @param achievements The achievements
	 */
	public static void fireOnAchievementsReceived(final String moduleId, final ArrayList<SocialGamingAchievement> achievements)
	{
		// The listener receives the list object itself, so changes it makes to the achievements
		// are seen by whoever passed the list in.
		if (sListener != null)
			sListener.onAchievementsReceived(moduleId, achievements);
	}
}
