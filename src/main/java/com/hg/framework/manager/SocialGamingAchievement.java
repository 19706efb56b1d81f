/*
 * Plain data holder for one achievement. Its public fields pair the game's identifier and step
 * count with the backend's, and carry the player's progress and unlock flag, which the game's
 * listener reads.
 */
package com.hg.framework.manager;

/**
 * An achievement of a social gaming module, with its local configuration and the player's state.
 */
public class SocialGamingAchievement
{
	/**
	 * Kind of achievement.
	 */
	public enum AchievementType
	{
		DEFAULT,
		INCREMENTAL
	}

	/**
	 * Identifier used by the game
	 */
	public String localIdentifier;
	/**
	 * Identifier used by the backend
	 */
	public String remoteIdentifier;
	/**
	 * Kind of achievement
	 */
	public AchievementType achievementType;
	/**
	 * Number of steps to unlock, as the game counts them
	 */
	public int totalProgress;
	/**
	 * Number of steps to unlock, as the backend counts them
	 */
	public int remoteTotalProgress;
	/**
	 * Completed steps, as the backend counts them
	 */
	public int remoteProgress;
	/**
	 * Completed steps, as the game counts them
	 */
	public int currentProgress;
	/**
	 * Is the achievement unlocked
	 */
	public boolean isUnlocked;

	/**
	 * Standard constructor.
	 * @param localIdentifier Identifier used by the game
	 * @param remoteIdentifier Identifier used by the backend
	 * @param achievementType Kind of achievement
	 * @param totalProgress Number of steps to unlock
	 */
	public SocialGamingAchievement(final String localIdentifier, final String remoteIdentifier, final AchievementType achievementType, final int totalProgress)
	{
		this.localIdentifier = localIdentifier;
		this.remoteIdentifier = remoteIdentifier;
		this.achievementType = achievementType;
		this.totalProgress = totalProgress;
		// The constructor goes through clear(), so a new achievement and a cleared one start
		// alike: with totalProgress 10, remoteTotalProgress is 10, both progress counts are 0 and
		// isUnlocked is false.
		clear();
	}

	/**
	 * Puts the state back as it was constructed.
	 */
	public void clear()
	{
		// Copies the game's step count, so the backend count equals it until something else sets
		// it.
		remoteTotalProgress = totalProgress;
		remoteProgress = 0;
		currentProgress = 0;
		isUnlocked = false;
	}
}
