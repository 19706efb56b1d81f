/*
 * Connects one social gaming module to Google Play Games: it owns the API client and passes every
 * achievement call on to an AchievementHelper built with the same backend data. The constructor
 * reads the activity from FrameworkWrapper, so the activity must be bound first. login() and
 * logout() drive the client's connection, and logout() also empties the helper's achievement
 * cache.
 */
package com.hg.framework;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

/**
 * Social gaming backend for Google Play Games services.
 */
public class SocialGamingBackendGooglePlay
{
    /**
     * String identifying the social gaming module.
     */
    private String mModuleIdentifier;
    /**
     * The client for Google Play Games services.
     */
    private GoogleApiClient mApiClient;
    /**
     * Handles the achievements.
     */
    private AchievementHelper mAchievementHelper;


    /**
     * Constructor.
     * 
     * @param moduleId
     *            Identifier string of the module.
     * @param backendData
     *            The backend data.
     */
    public SocialGamingBackendGooglePlay(String moduleId, HashMap<String, String> backendData)
    {
        mModuleIdentifier = moduleId;
        // Built without further options from the bound activity, so a null activity here means
        // setActivity() has not run yet.
        mApiClient = new GoogleApiClient.Builder(FrameworkWrapper.getActivity()).build();
        // Only the exact string "true" turns debug logging on; "TRUE" or a missing key leave it
        // off.
        boolean enableDebugLogs = "true".equals(FrameworkWrapper.getStringProperty("googleplay.debug.logs",
                backendData, "false"));
        mAchievementHelper = new AchievementHelper(this, backendData, enableDebugLogs);
    }


    /**
     * @return Identifier string of the module.
     */
    public String getModuleIdentifier()
    {
        return mModuleIdentifier;
    }


    /**
     * @return The client for Google Play Games services.
     */
    public GoogleApiClient getApiClient()
    {
        return mApiClient;
    }


    /**
     * Throws an IllegalStateException when not called on the UI thread.
     */
    public void assertUIThread()
    {
        // Compares loopers rather than threads: any thread whose looper is not the main looper, or
        // that has none, throws with its name and id in the message.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on the UI thread: " + FrameworkWrapper.getThreadInfo());
    }


    /**
     * Signs the player in.
     */
    public void login()
    {
        // connect() returns at once; the connection is made asynchronously.
        mApiClient.connect();
    }


    /**
     * Signs the player out and forgets the player's achievements.
     */
    public void logout()
    {
        mAchievementHelper.clearAchievementCache();
        mApiClient.disconnect();
    }


    /**
     * Unlocks an achievement.
     * 
     * @param achievementId
     *            The identifier of the achievement.
     */
    public void unlockAchievement(String achievementId)
    {
        mAchievementHelper.unlockAchievement(achievementId);
    }


    /**
     * Sets the progress of an achievement.
     * 
     * @param achievementId
     *            The identifier of the achievement.
     * @param numSteps
     *            The total number of completed steps.
     */
    public void setAchievementProgress(String achievementId, int numSteps)
    {
        mAchievementHelper.setAchievementProgress(achievementId, numSteps);
    }


    /**
     * Requests the achievements.
     */
    public void requestAchievements()
    {
        mAchievementHelper.requestAchievements();
    }


    /**
     * Shows the achievements screen.
     */
    public void showAchievements()
    {
        mAchievementHelper.showAchievements();
    }
}
