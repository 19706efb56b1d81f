// Stand-in for Google Play Games' achievement calls, with the game's server kept in memory: the
// achievements that exist there are defined by define(), which only a test or the README's example
// calls, doing the console's part.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Achievements
{
    public interface LoadAchievementsResult
    {
        Status getStatus();

        AchievementBuffer getAchievements();
    }

    private static final LinkedHashMap<String, Achievement> sServer = new LinkedHashMap<String, Achievement>();

    /**
     * The console's part: the achievements that exist on the server, each still locked.
     */
    public static void define(Achievement... achievements)
    {
        sServer.clear();
        for (Achievement achievement : achievements)
            sServer.put(achievement.getAchievementId(), achievement);
    }

    /**
     * forceReload is ignored here; in Play Games it asks for fresh server data rather than cached
     * data.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
    {
        final boolean connected = client.isConnected();
        final AchievementBuffer buffer = new AchievementBuffer(
                connected ? new ArrayList<Achievement>(sServer.values()) : new ArrayList<Achievement>());
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult()
        {
            @Override
            public Status getStatus()
            {
                // 4 is the status of a client that is not signed in.
                return new Status(connected ? 0 : 4);
            }

            @Override
            public AchievementBuffer getAchievements()
            {
                return buffer;
            }
        });
    }

    public void unlock(GoogleApiClient client, String id)
    {
        // Changes the server at once and accepts any client, even null; Play Games sends the
        // unlock to its server in the background.
        Achievement achievement = sServer.get(id);
        if (achievement != null)
            achievement.mState = Achievement.STATE_UNLOCKED;
    }

    public void setSteps(GoogleApiClient client, String id, int numSteps)
    {
        Achievement achievement = sServer.get(id);
        if (achievement == null)
            return;
        achievement.mCurrentSteps = Math.max(achievement.mCurrentSteps, Math.min(numSteps, achievement.getTotalSteps()));
        if (achievement.mCurrentSteps >= achievement.getTotalSteps())
            achievement.mState = Achievement.STATE_UNLOCKED;
    }

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
