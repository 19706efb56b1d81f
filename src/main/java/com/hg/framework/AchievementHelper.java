/*
 * Links the game's own achievement ids to Google Play Games achievements. The constructor reads
 * numbered "googleplay.achievement.<i>.*" properties into a list and a map keyed by local id.
 * Progress and request calls made before the remote state is loaded are queued, and a single
 * asynchronous load is started. Its callback copies each matching achievement's unlock state and
 * step counts from Play, marks the cache loaded, and then replays the queued calls in order.
 * Outcomes are reported through SocialGamingManager events. clearAchievementCache resets the flags
 * and queues, so the next call loads again.
 */
package com.hg.framework;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.hg.framework.manager.SocialGamingAchievement;
import com.hg.framework.manager.SocialGamingManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AchievementHelper
{
    /**
     * The backend.
     */
    private SocialGamingBackendGooglePlay mBackend;
    /**
     * Enables debug logging.
     */
    private boolean mEnableDebugLogs = false;
    /**
     * Is achievement cache loaded?
     */
    private boolean mAchievementCacheLoaded = false;
    /**
     * Did we request the achievement cache?
     */
    private boolean mAchievementCacheRequested = false;
    /**
     * The achievement cache.
     */
    private ArrayList<SocialGamingAchievement> mAchievementCache = null;
    /**
     * Lis of pending set achievement progress action.
     */
    private ArrayList<CachedAchievmentCall> mPendingSetAchievementProgressCalls = new ArrayList<CachedAchievmentCall>();
    /**
     * Has a pending request achievement action
     */
    private boolean mHasPendingRequestAchievementCall = false;
    /**
     * Mapping from local identifier to achievement.
     */
    private HashMap<String, SocialGamingAchievement> mAchievementMappings;


    /**
     * Constructor.
     * 
     * @param backend
     *            The backend.
     * @param backendData
     *            The backend data.
     * @param enableLogs
     *            True to enable logs.
     */
    public AchievementHelper(SocialGamingBackendGooglePlay backend, HashMap<String, String> backendData,
            boolean enableLogs)
    {
        // The map gives direct lookup by local id for setAchievementProgress. If two entries share
        // a gameId, the later one replaces the earlier in the map, but both stay in
        // mAchievementCache.
        mAchievementMappings = new HashMap<String, SocialGamingAchievement>();
        mBackend = backend;
        mEnableDebugLogs = enableLogs;

        // Built only when logging is on, and every later use of it is guarded by the same flag.
        StringBuffer debugMsg = null;
        if (mEnableDebugLogs)
        {
            debugMsg = new StringBuffer();
            debugMsg.append("SocialGamingBackendGooglePlay(").append(mBackend.getModuleIdentifier())
                    .append("): Achievement Data:");
        }
        mAchievementCache = new ArrayList<SocialGamingAchievement>();

        // The loop has no upper bound. Entries must be numbered from 0 with no gaps, because the
        // first index whose gameId lookup returns null ends it: keys for 0, 1 and 3 load only two
        // achievements.
        for (int i = 0;; i++)
        {
            String localAchievementId = FrameworkWrapper.getStringProperty(
                    "googleplay.achievement." + i + ".gameId", backendData, null);
            if (localAchievementId == null)
                break;

            // localAchievementId is passed as the fallback, so an entry without a storeId uses its
            // game id as the Play id.
            String remoteAchievementId = FrameworkWrapper.getStringProperty(
                    "googleplay.achievement." + i + ".storeId", backendData, localAchievementId);

            // Any value other than "default" or "incremental", including a missing one, gives a
            // default achievement.
            SocialGamingAchievement.AchievementType type = SocialGamingAchievement.AchievementType.DEFAULT;
            String typeName = FrameworkWrapper.getStringProperty("googleplay.achievement." + i + ".type",
                    backendData, null);
            if ("default".equals(typeName))
            {
                type = SocialGamingAchievement.AchievementType.DEFAULT;
            }
            else if ("incremental".equals(typeName))
            {
                type = SocialGamingAchievement.AchievementType.INCREMENTAL;
            }

            // This is the local step total, with 1 as the fallback. For a default achievement, a
            // progress call unlocks only when its step count reaches this value.
            int totalProgress = FrameworkWrapper.getIntegerProperty("googleplay.achievement." + i + ".steps",
                    backendData, 1);

            SocialGamingAchievement achievement = new SocialGamingAchievement(localAchievementId,
                    remoteAchievementId, type, totalProgress);
            // The list keeps property order, and getAchievementFromRemoteId returns the first
            // entry in this order whose remote id matches.
            mAchievementCache.add(achievement);

            mAchievementMappings.put(localAchievementId, achievement);

            if (mEnableDebugLogs)
            {
                debugMsg.append("\n    Local Identifier:").append(localAchievementId);
                debugMsg.append("\n    Remote Identifier:").append(remoteAchievementId);
                debugMsg.append("\n    Type:").append(type);
                debugMsg.append("\n    Steps:").append(totalProgress);
            }
        }
        if (mEnableDebugLogs)
        {
            FrameworkWrapper.logDebug(debugMsg.toString());
        }

    }


    /**
     * Clears all achievements
     */
    public void clearAchievementCache()
    {
        // Runs under the backend's UI-thread assertion, because it resets the flags and queue that
        // the load callback also reads and writes.
        mBackend.assertUIThread();

        // Resetting both flags makes the next set or request call start a fresh load instead of
        // using stale state.
        mAchievementCacheLoaded = false;
        mAchievementCacheRequested = false;
        int numAchievements = mAchievementCache.size();
        for (int i = 0; i < numAchievements; i++)
        {
            // Entries stay in the list and the map; only clear() is called on each one.
            mAchievementCache.get(i).clear();
        }

        // Queued progress calls and a pending request are dropped here, not replayed.
        mHasPendingRequestAchievementCall = false;
        mPendingSetAchievementProgressCalls.clear();
    }


    /**
     * Unlocks an achievement
     * 
     * @param achievementId
     *            The identifier of the achievement.
     */
    public void unlockAchievement(String achievementId)
    {
        // Unlocking is a progress call with 1 step. A default achievement with 1 step unlocks,
        // while an incremental one with 10 local steps only moves to 1 of 10.
        setAchievementProgress(achievementId, 1);
    }


    /**
     * Sets the progress of the achievements
     * 
     * @param achievementId
     *            The achievement identifier.
     * @param numSteps
     *            The total number of completed steps.
     */
    public void setAchievementProgress(String achievementId, int numSteps)
    {
        // Check if cache exists
        if (!mAchievementCacheLoaded)
        {
            // As caching is working asynchronously store the call for later
            // execution
            mPendingSetAchievementProgressCalls.add(new CachedAchievmentCall(achievementId, numSteps));

            // Trigger caching
            if (!mAchievementCacheRequested)
            {
                // The requested flag keeps a burst of early calls to one load: three calls before
                // the callback queue three entries and start a single load.
                requestAchievementCache();
            }
            // No event fires for a queued call until it is replayed after the load succeeds.
            return;
        }

        SocialGamingAchievement achievement = getAchievementFromLocalId(achievementId);
        // An unknown local id reports a failed submission.
        if (achievement == null)
        {
            FrameworkWrapper.logWarning("Cannot find achievement with id: " + achievementId);
            SocialGamingManager.fireOnFailedToSubmitAchievement(mBackend.getModuleIdentifier(), achievementId);
            return;
        }

        // Once unlocked, later calls report success without contacting Play, so repeated unlocks
        // are harmless.
        if (achievement.isUnlocked)
        {
            SocialGamingManager.fireOnAchievementSubmitted(mBackend.getModuleIdentifier(), achievementId);
            return;
        }

        // Call the correct api for incremental and normal achievements

        switch (achievement.achievementType)
        {
            case DEFAULT:
                // Submission is reported even when numSteps is below the total; only the unlock
                // below depends on reaching it.
                SocialGamingManager.fireOnAchievementSubmitted(mBackend.getModuleIdentifier(), achievementId);
                if (numSteps >= achievement.totalProgress)
                {
                    if (mEnableDebugLogs)
                    {
                        StringBuffer debugMsg = new StringBuffer();
                        debugMsg.append("SocialGamingBackendGooglePlay(").append(mBackend.getModuleIdentifier())
                                .append("): Games.Achievements.unlock()\n");
                        debugMsg.append("    AchievementID: ").append(achievementId)
                                .append("\n");
                        debugMsg.append("    Google AchievementID: ").append(achievement.remoteIdentifier).append("\n");
                        debugMsg.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
                        FrameworkWrapper.logDebug(debugMsg.toString());
                    }
                    // The flag is set before the Play call, so any later call for this id returns
                    // early at the unlocked check.
                    achievement.isUnlocked = true;
                    Games.Achievements.unlock(mBackend.getApiClient(), achievement.remoteIdentifier);
                    SocialGamingManager.fireOnAchievementUnlocked(mBackend.getModuleIdentifier(), achievementId);
                }
                break;

            case INCREMENTAL:

                int interpolatedSteps;
                // Remote totals differ when Play's step count for this achievement does not match
                // the configured one. Example: local total 100, remote total 10, numSteps 45 gives
                // 0.45 × 10 = 4.5, which the cast truncates to 4.
                if (achievement.remoteTotalProgress != achievement.totalProgress)
                {
                    // We have to interpolate between local total progress and
                    // the remote total progress
                    interpolatedSteps = (int) ( ( (float) numSteps / achievement.totalProgress) * achievement.remoteTotalProgress);
                }
                else
                {
                    interpolatedSteps = numSteps;
                }
                SocialGamingManager.fireOnAchievementSubmitted(mBackend.getModuleIdentifier(), achievementId);

                FrameworkWrapper.logDebug("" + interpolatedSteps);

                // Only a strictly higher remote step count is sent, so progress never moves
                // backward. Example: remoteProgress 4 and interpolated 4 sends nothing and leaves
                // currentProgress unchanged.
                if (interpolatedSteps > achievement.remoteProgress)
                {
                    if (mEnableDebugLogs)
                    {
                        StringBuffer debugMsg = new StringBuffer();
                        debugMsg.append("SocialGamingBackendGooglePlay(").append(mBackend.getModuleIdentifier())
                                .append("): Games.Achievements.increment()\n");
                        debugMsg.append("    AchievementID: ").append(achievementId).append("\n");
                        debugMsg.append("    Google AchievementID: ").append(achievement.remoteIdentifier).append("\n");
                        debugMsg.append("    NumSteps: ").append(numSteps).append("\n");
                        debugMsg.append("    NumInterpolatedSteps: ").append(interpolatedSteps).append("\n");
                        debugMsg.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
                        FrameworkWrapper.logDebug(debugMsg.toString());
                    }
                    // setSteps sends an absolute step count, not an increment, so a replayed or
                    // repeated call does not add steps twice.
                    Games.Achievements
                            .setSteps(mBackend.getApiClient(), achievement.remoteIdentifier, interpolatedSteps);
                    // currentProgress stays in local units and remoteProgress in Play units. The
                    // check above compares in Play units.
                    achievement.currentProgress = numSteps;
                    achievement.remoteProgress = interpolatedSteps;
                    // Unlocking is decided in local units, so rounding in the interpolation cannot
                    // delay it.
                    if (numSteps >= achievement.totalProgress)
                    {
                        // The achievement now completed
                        achievement.isUnlocked = true;
                        SocialGamingManager.fireOnAchievementUnlocked(mBackend.getModuleIdentifier(), achievementId);
                    }
                }
                break;
        }
    }


    /**
     * Shows the achievements
     */
    public void showAchievements()
    {
        Intent intent = Games.Achievements.getAchievementsIntent(mBackend.getApiClient());
        // A fresh request code from the wrapper keeps this activity result apart from others.
        int id = GooglePlayServicesWrapper.getInstance().getUnusedResultCode();
        FrameworkWrapper.getActivity().startActivityForResult(intent, id);
    }


    /**
     * Requests the achievements.
     */
    public void requestAchievements()
    {
        // Check if cache exists
        if (!mAchievementCacheLoaded)
        {
            // This is a flag, not a count, so several requests before the load produce one event
            // after it.
            mHasPendingRequestAchievementCall = true;
            if (!mAchievementCacheRequested)
            {
                requestAchievementCache();
            }
        }
        else
        {
            // The whole cache is sent, including entries Play did not report.
            SocialGamingManager.fireOnAchievementsReceived(mBackend.getModuleIdentifier(), mAchievementCache);
        }
    }


    /**
     * Requests all achievements from google play and stores them in the cache
     */
    private void requestAchievementCache()
    {
        // Set before the load is issued, so calls made while it is in flight are queued instead of
        // starting another load.
        mAchievementCacheRequested = true;

        // The true argument is forceReload, which asks Play for fresh data instead of its local
        // copy.
        PendingResult<Achievements.LoadAchievementsResult> pendingResult = Games.Achievements.load(mBackend.getApiClient(), true);
        // Every cache update happens later in this callback, not in the calling method.
        pendingResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
        {

            @Override
            public void onResult(Achievements.LoadAchievementsResult result)
            {
                StringBuffer debugMsg = null;
                if (mEnableDebugLogs)
                {
                    debugMsg = new StringBuffer();
                    debugMsg.append("SocialGamingBackendGooglePlay(").append(mBackend.getModuleIdentifier())
                            .append("): onAchievementsLoaded()\n");
                    debugMsg.append("    StatusCode: ").append(result.getStatus().getStatusCode()).append("\n");
                    debugMsg.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
                }
                int response = result.getStatus().getStatusCode();

                // The loaded achievements are stored in an AchievementBuffer.
                AchievementBuffer buffer = result.getAchievements();

                // Check if the helper has been disposed
                if (mAchievementCache == null)
                {
                    FrameworkWrapper.logInfo("Disposed");
                    // The buffer is released on this early return as well.
                    buffer.release();
                    return;
                }

                // Status code 0 means success
                if (response == 0)
                {
                    int numAchievements = buffer.getCount();
                    if (mEnableDebugLogs)
                    {
                        debugMsg.append("\n    AchievementCount: ").append(numAchievements);
                    }

                    // First read the state of the achievements from google play
                    for (int i = 0; i < numAchievements; i++)
                    {
                        Achievement currentAchievement = buffer.get(i);
                        // Play entries are matched to local ones by remote id. Local entries that
                        // Play does not report keep their current state.
                        SocialGamingAchievement achievement = getAchievementFromRemoteId(currentAchievement
                                .getAchievementId());
                        if (achievement == null)
                        {
                            FrameworkWrapper.logWarning("No achievement matches the remote id: "
                                    + currentAchievement.getAchievementId());
                            continue;
                        }

                        // Play's unlock state overwrites the local flag.
                        achievement.isUnlocked = currentAchievement.getState() == Achievement.STATE_UNLOCKED;
                        if (currentAchievement.getType() == Achievement.TYPE_INCREMENTAL)
                        {
                            // When totals differ, local progress is scaled with the multiplication
                            // done first. Example: Play at 4 of 10 with a local total of 100 gives
                            // 4 × 100 / 10 = 40.
                            if (currentAchievement.getTotalSteps() != achievement.totalProgress)
                            {
                                achievement.remoteTotalProgress = currentAchievement.getTotalSteps();
                                achievement.remoteProgress = currentAchievement.getCurrentSteps();
                                achievement.currentProgress = currentAchievement.getCurrentSteps()
                                        * achievement.totalProgress / currentAchievement.getTotalSteps();
                            }
                            else
                            {
                                // Matching totals keep both scales equal, so
                                // setAchievementProgress takes the non-interpolating branch.
                                achievement.remoteTotalProgress = achievement.totalProgress;
                                achievement.remoteProgress = currentAchievement.getCurrentSteps();
                                achievement.currentProgress = currentAchievement.getCurrentSteps();
                            }

                            // A type mismatch is only logged. The local type still decides which
                            // branch setAchievementProgress uses.
                            if (achievement.achievementType != SocialGamingAchievement.AchievementType.INCREMENTAL)
                            {
                                FrameworkWrapper.logWarning("Achievement "
                                        + achievement.localIdentifier + " has wrong type: " + achievement.achievementType
                                        + " Expected: " + SocialGamingAchievement.AchievementType.INCREMENTAL);
                            }

                            if (mEnableDebugLogs)
                            {
                                debugMsg.append("\n    Incremental Achievement: ").append(currentAchievement.getName());
                                debugMsg.append("\n      Achievement Identifier: ").append(
                                        currentAchievement.getAchievementId());
                                debugMsg.append("\n      Progress: ").append(currentAchievement.getCurrentSteps())
                                        .append("/").append(currentAchievement.getTotalSteps());
                                debugMsg.append("\n      Status: ").append(currentAchievement.getState());
                            }
                        }
                        else
                        {
                            if (achievement.achievementType != SocialGamingAchievement.AchievementType.DEFAULT)
                            {
                                FrameworkWrapper.logWarning("Achievement "
                                        + achievement.localIdentifier + " has wrong type: " + achievement.achievementType
                                        + " Expected: " + SocialGamingAchievement.AchievementType.DEFAULT);
                            }

                            // Standard achievements count as 0 or 1 step locally.
                            achievement.currentProgress = achievement.isUnlocked ? 1 : 0;

                            if (mEnableDebugLogs)
                            {
                                debugMsg.append("\n    Standard Achievement: ").append(currentAchievement.getName());
                                debugMsg.append("\n      Achievement Identifier: ").append(
                                        currentAchievement.getAchievementId());
                                debugMsg.append("\n      Status: ").append(currentAchievement.getState());
                            }
                        }
                    }

                    // Set cache loaded after properly reading the values from
                    // google play
                    mAchievementCacheLoaded = true;

                    // Now execute the pending set achievement progress calls
                    for (int i = 0; i < mPendingSetAchievementProgressCalls.size(); i++)
                    {
                        // Loaded is already true here, so each replay takes the normal path and is
                        // not queued again. Calls run in the order they arrived.
                        mPendingSetAchievementProgressCalls.get(i).execute();
                    }
                    // The queue is emptied only after every call has run.
                    mPendingSetAchievementProgressCalls.clear();

                    // Retry pending request achievement calls
                    if (mHasPendingRequestAchievementCall)
                    {
                        // With the cache loaded, this call fires the received event right away.
                        // The flag is cleared after it.
                        requestAchievements();
                    }
                    mHasPendingRequestAchievementCall = false;
                }
                else
                {
                    // On a nonzero status loaded stays false, so queued calls wait, and the
                    // requested flag is reset so that the next call starts a new load.
                    mAchievementCacheRequested = false;
                }
                // The collected debug text is logged once per load result.
                if (mEnableDebugLogs)
                    FrameworkWrapper.logDebug(debugMsg.toString());

                // Release the buffer now that we no longer need it.
                buffer.release();
            }
        });
    }


    private SocialGamingAchievement getAchievementFromLocalId(String originalAchievementId)
    {
        // Returns null for an id that no property entry defined.
        return mAchievementMappings.get(originalAchievementId);
    }


    private SocialGamingAchievement getAchievementFromRemoteId(String mappedAchievementId)
    {
        // Linear search over the cache. It returns the first entry whose remote id matches, or
        // null if none does.
        int numAchievements = mAchievementCache.size();
        for (int i = 0; i < numAchievements; i++)
        {
            SocialGamingAchievement achievement = mAchievementCache.get(i);
            if (achievement.remoteIdentifier.equals(mappedAchievementId))
                return achievement;
        }

        return null;
    }

    /**
     * A cached set achievement progress call.
     */
    private class CachedAchievmentCall
    {
        /**
         * The achievement identifier
         */
        private final String mAchievementId;
        /**
         * The number of steps.
         */
        private final int mSteps;


        /**
         * Constructor.
         * 
         * @param originalAchievementId
         *            The achievement identifier.
         * @param steps
         *            The number of steps.
         */
        public CachedAchievmentCall(String originalAchievementId, int steps)
        {
            // The id and step count are kept unchanged until replay.
            mAchievementId = originalAchievementId;
            mSteps = steps;
        }


        /**
         * Executes the cached call.
         */
        public void execute()
        {
            // Called only from the load callback after loaded is set, so the replay is processed
            // rather than queued again.
            setAchievementProgress(mAchievementId, mSteps);
        }
    }
}
