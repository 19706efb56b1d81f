package com.hg.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.hg.android.cocos2dx.hgext.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialGamingManagerTest
{
	private static final int STANDARD = 0;
	private final List<String> mEvents = new ArrayList<String>();
	private final HashMap<String, SocialGamingAchievement> mReceived = new HashMap<String, SocialGamingAchievement>();
	private Achievement mFirst, mBuilder, mTrader;
	private Main mActivity;

	@Before
	public void setUp()
	{
		// The activity is kept for shadowOf, which lists the intents started for a result.
		mActivity = Robolectric.buildActivity(Main.class).setup().get();
		mFirst = new Achievement("CgkFirst", "First steps", STANDARD, 1);
		mBuilder = new Achievement("CgkBuilder", "Builder", Achievement.TYPE_INCREMENTAL, 50);
		mTrader = new Achievement("CgkTrader", "Trader", STANDARD, 1);
		// define clears the static server first, so nothing carries over from an earlier test.
		Achievements.define(mFirst, mBuilder, mTrader);

		SocialGamingManager.setListener(new SocialGamingManager.SocialGamingListener()
		{
			public void onAchievementSubmitted(String moduleId, String achievementId)
			{
				mEvents.add("submitted " + achievementId);
			}

			public void onAchievementUnlocked(String moduleId, String achievementId)
			{
				mEvents.add("unlocked " + achievementId);
			}

			public void onFailedToSubmitAchievement(String moduleId, String achievementId)
			{
				mEvents.add("failed " + achievementId);
			}

			public void onAchievementsReceived(String moduleId, ArrayList<SocialGamingAchievement> achievements)
			{
				mEvents.add("received " + achievements.size());
				for (SocialGamingAchievement achievement : achievements)
					mReceived.put(achievement.localIdentifier, achievement);
			}
		});
		HashMap<String, String> data = new HashMap<String, String>();
		String[][] achievements = { { "first", "CgkFirst", "default", "1" }, { "builder", "CgkBuilder", "incremental", "10" },
				{ "trader", "CgkTrader", "default", "3" } };
		for (int i = 0; i < achievements.length; i++)
		{
			// Entries are indexed from 0: gameId is the local id, storeId the server id, type
			// "default" or "incremental", and steps the game-side total.
			data.put("googleplay.achievement." + i + ".gameId", achievements[i][0]);
			data.put("googleplay.achievement." + i + ".storeId", achievements[i][1]);
			data.put("googleplay.achievement." + i + ".type", achievements[i][2]);
			data.put("googleplay.achievement." + i + ".steps", achievements[i][3]);
		}
		SocialGamingManager.create("gp", data);
	}

	private List<String> idle()
	{
		// Runs every Runnable that is already due, without moving the clock, and returns the live
		// event list.
		shadowOf(Looper.getMainLooper()).idle();
		return mEvents;
	}

	@Test
	public void unlockProgressRequestAndShowAchievements()
	{
		SocialGamingManager.login("gp");
		SocialGamingManager.unlockAchievement("gp", "first");
		SocialGamingManager.setAchievementProgress("gp", "builder", 10);
		SocialGamingManager.requestAchievements("gp");
		SocialGamingManager.showAchievements("gp");

		// Each unlock or progress call reports submitted, and then unlocked when it completes the
		// achievement; the request reports all 3 achievements.
		assertEquals(List.of("submitted first", "unlocked first", "submitted builder", "unlocked builder", "received 3"), idle());
		assertEquals(Achievement.STATE_UNLOCKED, mFirst.getState());
		// 10 of the game's 10 steps scale to all 50 on the server.
		assertEquals(50, mBuilder.getCurrentSteps());
		assertEquals(Achievement.STATE_UNLOCKED, mBuilder.getState());
		ShadowActivity.IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
	}

	@Test
	public void callsBeforeTheLoadAreReplayedInOrderAndUnknownIdsFail()
	{
		SocialGamingManager.login("gp");
		SocialGamingManager.setAchievementProgress("gp", "trader", 3);
		SocialGamingManager.unlockAchievement("gp", "unknown");
		SocialGamingManager.unlockAchievement("gp", "first");
		// The load has not run yet, so all three calls are still held, and nothing is reported.
		assertTrue(mEvents.isEmpty());

		// The unknown id fails in its own place in the replay and does not stop the calls after
		// it.
		assertEquals(List.of("submitted trader", "unlocked trader", "failed unknown", "submitted first", "unlocked first"), idle());
	}

	@Test
	public void incrementalProgressIsInterpolatedAndNeverSentBackwards()
	{
		// 15 of the server's 50 steps are 3 of the game's 10.
		Games.Achievements.setSteps(null, "CgkBuilder", 15);
		SocialGamingManager.login("gp");
		SocialGamingManager.setAchievementProgress("gp", "builder", 2);
		SocialGamingManager.setAchievementProgress("gp", "builder", 4);
		// 3 is below the 4 already sent. It is still reported as submitted, but the server keeps
		// 20 steps, which is 4 of 10 scaled to 50.
		SocialGamingManager.setAchievementProgress("gp", "builder", 3);
		SocialGamingManager.requestAchievements("gp");
		idle();

		assertEquals(List.of("submitted builder", "submitted builder", "submitted builder", "received 3"), mEvents);
		assertEquals(20, mBuilder.getCurrentSteps());
		// currentProgress is counted in game steps, while remoteProgress and remoteTotalProgress
		// are counted in server steps.
		assertEquals(4, mReceived.get("builder").currentProgress);
		assertEquals(20, mReceived.get("builder").remoteProgress);
		assertEquals(50, mReceived.get("builder").remoteTotalProgress);
	}

	@Test
	public void defaultAchievementUnlocksOnlyAtItsSteps()
	{
		SocialGamingManager.login("gp");
		SocialGamingManager.unlockAchievement("gp", "trader");
		// trader needs 3 game steps, so a bare unlock is submitted but does not unlock the
		// server's trader.
		assertEquals(List.of("submitted trader"), idle());
		assertNotEquals(Achievement.STATE_UNLOCKED, mTrader.getState());

		SocialGamingManager.setAchievementProgress("gp", "trader", 3);
		SocialGamingManager.unlockAchievement("gp", "trader");
		// Once loaded, calls report at once without idle; the second unlock of the finished trader
		// is submitted but not unlocked again.
		assertEquals(List.of("submitted trader", "submitted trader", "unlocked trader", "submitted trader"), mEvents);
		assertEquals(Achievement.STATE_UNLOCKED, mTrader.getState());
	}

	@Test
	public void failedLoadIsRetriedByTheNextCallAndLogoutDropsQueuedCalls()
	{
		// No login yet, so the load fails and neither call reports anything.
		SocialGamingManager.unlockAchievement("gp", "first");
		SocialGamingManager.requestAchievements("gp");
		assertTrue(idle().isEmpty());
		SocialGamingManager.logout("gp");
		// Made after logout, this unlock is kept and replayed at login, which gives the first
		// "submitted trader"; with 0 of 3 steps it does not unlock.
		SocialGamingManager.unlockAchievement("gp", "trader");
		assertTrue(idle().isEmpty());

		SocialGamingManager.login("gp");
		SocialGamingManager.setAchievementProgress("gp", "trader", 3);
		assertEquals(List.of("submitted trader", "submitted trader", "unlocked trader"), idle());
		// The unlock of first and the request that were held before logout were dropped, so
		// nothing reached the server.
		assertNotEquals(Achievement.STATE_UNLOCKED, mFirst.getState());
	}

	@Test
	public void achievementWithoutATypeIsADefaultOne()
	{
		// Without type or steps keys, a single unlock completes first.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("googleplay.achievement.0.gameId", "first");
		data.put("googleplay.achievement.0.storeId", "CgkFirst");
		SocialGamingManager.create("untyped", data);
		SocialGamingManager.login("untyped");
		SocialGamingManager.unlockAchievement("untyped", "first");
		SocialGamingManager.unlockAchievement("untyped", "unknown");
		assertEquals(List.of("submitted first", "unlocked first", "failed unknown"), idle());
	}

	@Test
	public void loadedStateAnswersRequestsAndEachScreenGetsAnUnusedCode()
	{
		// Unlocks first on the server before login, so the loaded state already shows it as
		// unlocked.
		Games.Achievements.unlock(null, "CgkFirst");
		SocialGamingManager.login("gp");
		SocialGamingManager.requestAchievements("gp");
		// The request is answered only after the load runs on the looper.
		assertTrue(mEvents.isEmpty());
		assertEquals(List.of("received 3"), idle());
		assertTrue(mReceived.get("first").isUnlocked);
		SocialGamingManager.unlockAchievement("gp", "first");
		// Already unlocked, so it is reported as submitted at once and not as unlocked again.
		assertEquals(List.of("received 3", "submitted first"), mEvents);

		SocialGamingManager.showAchievements("gp");
		SocialGamingManager.showAchievements("gp");
		ShadowActivity activity = shadowOf(mActivity);
		// Two screens started back to back must carry different request codes.
		assertNotEquals(activity.getNextStartedActivityForResult().requestCode,
				activity.getNextStartedActivityForResult().requestCode);
	}
}
