// Stand-in for a Google Play Games achievement: its definition on the server and the player's state.
package com.google.android.gms.games.achievement;

/**
 * Here a concrete class with a public constructor; the Play Games Achievement is an interface that
 * only the library implements.
 */
public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    public static final int TYPE_INCREMENTAL = 1;
    /** Any state but STATE_UNLOCKED: the achievement is still locked. */
    static final int STATE_LOCKED = 1;

    private final String mAchievementId;
    private final String mName;
    private final int mType;
    private final int mTotalSteps;
    int mState = STATE_LOCKED;
    int mCurrentSteps;

    /**
     * @param type TYPE_INCREMENTAL, or any other value for a standard achievement
     */
    public Achievement(String achievementId, String name, int type, int totalSteps)
    {
        mAchievementId = achievementId;
        mName = name;
        mType = type;
        mTotalSteps = totalSteps;
    }

    public String getAchievementId()
    {
        return mAchievementId;
    }

    public String getName()
    {
        return mName;
    }

    public int getType()
    {
        return mType;
    }

    public int getState()
    {
        return mState;
    }

    public int getTotalSteps()
    {
        return mTotalSteps;
    }

    public int getCurrentSteps()
    {
        return mCurrentSteps;
    }
}
