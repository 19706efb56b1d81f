// Stand-in for Google Play Games services: the game's server is the in-memory one of Achievements.
package com.google.android.gms.games;

public class Games
{
    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements();
}
