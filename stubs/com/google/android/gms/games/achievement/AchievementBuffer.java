// Stand-in for Google Play Games' buffer of loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer
{
    private final ArrayList<Achievement> mAchievements;

    AchievementBuffer(ArrayList<Achievement> achievements)
    {
        mAchievements = achievements;
    }

    public int getCount()
    {
        return mAchievements.size();
    }

    public Achievement get(int position)
    {
        return mAchievements.get(position);
    }

    public void release()
    {
        mAchievements.clear();
    }
}
