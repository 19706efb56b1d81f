package com.hg.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hg.android.cocos2dx.hgext.Main;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest
{
	/**
	 * JUnit makes a new instance for each test method, so this list always starts empty.
	 */
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void setUp()
	{
		Robolectric.buildActivity(Main.class).setup();
		// setListener is static, so each setUp installs a listener bound to the current test's
		// list.
		InterstitialManager.setListener(new InterstitialManager.InterstitialListener()
		{
			public void onInterstitialReceived(String moduleId)
			{
				mEvents.add("received " + moduleId);
			}

			public void onRewardedInterstitialReceived(String moduleId, int reward)
			{
				mEvents.add("rewarded " + moduleId + " " + reward);
			}

			public void onFailedToReceiveInterstitial(String moduleId, InterstitialManager.InterstitialErrors error)
			{
				mEvents.add("failed " + moduleId + " " + error);
			}

			public void onInterstitialDismissed(String moduleId)
			{
				mEvents.add("dismissed " + moduleId);
			}
		});
	}

	/**
	 * A null reward leaves ironsource.reward out and gives a plain module; only
	 * moduleWithARewardGetsRewardedResults passes one.
	 */
	private static void create(String moduleId, String appKey, String reward)
	{
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("ironsource.app.key", appKey);
		data.put("ironsource.debug.logs", "true");
		if (reward != null)
			data.put("ironsource.reward", reward);
		InterstitialManager.create(moduleId, data);
	}

	private List<String> idleFor(int seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return mEvents;
	}

	@Test
	public void requestShowAndDismissAnInterstitial()
	{
		create("ads", "key", null);
		InterstitialManager.requestInterstitial("ads");
		assertEquals(List.of("received ads"), idleFor(0));
		assertTrue(InterstitialManager.isInterstitialReady("ads"));

		InterstitialManager.showInterstitial("ads");
		assertEquals(List.of("received ads", "dismissed ads"), idleFor(0));
		assertFalse(InterstitialManager.isInterstitialReady("ads"));
	}

	@Test
	public void unansweredRequestTimesOutAndALateFillFiresNothing()
	{
		create("ads", "key", null);
		IronSource.setLoadAnswer(true, 15000);
		InterstitialManager.requestInterstitial("ads");
		assertTrue(idleFor(9).isEmpty());
		assertEquals(List.of("failed ads INTERSTITIAL_ERROR_NETWORK"), idleFor(1));
		// Running on to 20 s passes the late fill at 15 s, yet no second event appears and the
		// module stays not ready.
		assertEquals(1, idleFor(10).size());
		assertFalse(InterstitialManager.isInterstitialReady("ads"));
	}

	@Test
	public void secondRequestWhilePendingDoesNotRestartTheTimeout()
	{
		create("ads", "key", null);
		IronSource.setLoadAnswer(true, 60000);
		InterstitialManager.requestInterstitial("ads");
		idleFor(5);
		// This request comes at 5 s, and the failure still lands 5 s later, 10 s after the first
		// request, so the pending timeout was not restarted.
		InterstitialManager.requestInterstitial("ads");
		assertEquals(List.of("failed ads INTERSTITIAL_ERROR_NETWORK"), idleFor(5));
	}

	@Test
	public void loadFailureIsANetworkErrorAndAMissingAppKeyFailsAtOnce()
	{
		create("ads", "key", null);
		IronSource.setLoadAnswer(false, 0);
		InterstitialManager.requestInterstitial("ads");
		// A no-fill answer with no delay is reported as a network error as soon as the looper
		// runs.
		assertEquals(List.of("failed ads INTERSTITIAL_ERROR_NETWORK"), idleFor(0));

		create("nokey", "", null);
		InterstitialManager.requestInterstitial("nokey");
		// Index 1 because index 0 holds the first module's failure; the empty key fails without
		// any idle.
		assertEquals("failed nokey INTERSTITIAL_ERROR_UNKNOWN", mEvents.get(1));
	}

	@Test
	public void showingWithNothingReadyReportsADismissalAtOnce()
	{
		create("ads", "key", null);
		// Nothing was requested, so the dismissal comes at once, without running the looper.
		InterstitialManager.showInterstitial("ads");
		assertEquals(List.of("dismissed ads"), mEvents);
	}

	@Test
	public void moduleWithARewardGetsRewardedResults()
	{
		create("rewarded", "key", "25");
		InterstitialManager.requestInterstitial("rewarded");
		// The reward string "25" arrives as the int 25 through onRewardedInterstitialReceived.
		assertEquals(List.of("rewarded rewarded 25"), idleFor(0));
	}
}
