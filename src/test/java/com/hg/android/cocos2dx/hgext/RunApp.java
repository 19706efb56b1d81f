/*
 * Runs the whole app once under Robolectric and prints what happens instead of asserting. It seeds
 * a save on external storage, launches the launcher activity, pauses and resumes it, then drives
 * an interstitial module and a Google Play social gaming module through the managers. Listeners
 * are registered first, so every event is printed. After each step that posts work to the main
 * looper, idle() runs that work, so callbacks and the started achievements screen become visible.
 */
package com.hg.android.cocos2dx.hgext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.hg.framework.manager.InterstitialManager;
import com.hg.framework.manager.SocialGamingAchievement;
import com.hg.framework.manager.SocialGamingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app under Robolectric, with this class in the native game's part: run it with
 * mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
    @Test
    public void run() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The path is built from the package name at run time, so it follows whatever package the
        // app is built as.
        File save = new File(Environment.getExternalStorageDirectory(), "savegame/" + app.getPackageName() + "/saves/slot1.sav");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), "day 42, 17 houses".getBytes(StandardCharsets.UTF_8));
        System.out.println("Portable save: " + save);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by name from the intent's component, so this code needs no
        // compile-time reference to the game's activity class.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        System.out.println("Launched " + activity.getClass().getName());
        File restored = new File(activity.getApplicationInfo().dataDir, "saves/slot1.sav");
        System.out.println("Restored save: " + restored + " = \""
                + new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8) + "\"");
        controller.pause().resume();
        System.out.println("Paused and resumed");

        // Must precede create(), since the managers drop events raised while no listener is set.
        registerListeners();

        HashMap<String, String> adData = new HashMap<String, String>();
        // Any non-empty key avoids the immediate INTERSTITIAL_FAILED answer for a missing key.
        adData.put("ironsource.app.key", "example-app-key");
        InterstitialManager.create("ads", adData);
        InterstitialManager.requestInterstitial("ads");
        // Runs queued main-looper work, so the request's answer, if any, is printed before
        // readiness is checked.
        idle();
        System.out.println("Interstitial ready: " + InterstitialManager.isInterstitialReady("ads"));
        // A closed ad or a failed show reaches the listener as a dismissed event.
        InterstitialManager.showInterstitial("ads");
        idle();

        // The console's part: the achievements on the server.
        Achievements.define(new Achievement("CgkIfirst", "First house", 0, 1),
                new Achievement("CgkIbuilder", "Builder", Achievement.TYPE_INCREMENTAL, 100));
        // Numbered keys describe the achievements in the game's terms; "builder" is counted in 10
        // steps here, while its server definition above has 100.
        HashMap<String, String> gameData = new HashMap<String, String>();
        gameData.put("googleplay.achievement.0.gameId", "first_house");
        gameData.put("googleplay.achievement.0.storeId", "CgkIfirst");
        gameData.put("googleplay.achievement.0.type", "default");
        gameData.put("googleplay.achievement.1.gameId", "builder");
        gameData.put("googleplay.achievement.1.storeId", "CgkIbuilder");
        gameData.put("googleplay.achievement.1.type", "incremental");
        gameData.put("googleplay.achievement.1.steps", "10");
        SocialGamingManager.create("googleplay", gameData);
        // login() only starts connecting; the calls that follow are issued without waiting for the
        // connection.
        SocialGamingManager.login("googleplay");
        SocialGamingManager.unlockAchievement("googleplay", "first_house");
        // 4 is the total completed so far, in the game's 10-step count.
        SocialGamingManager.setAchievementProgress("googleplay", "builder", 4);
        SocialGamingManager.requestAchievements("googleplay");
        SocialGamingManager.showAchievements("googleplay");
        idle();
        // Reads the next activity started for a result; this is null if showAchievements() started
        // nothing, and the next line would then throw.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("Started for result: " + screen.intent.getAction() + ", request code " + screen.requestCode);
    }

    private static void idle()
    {
        // Executes the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both listeners only print, one console line per event; interstitial lines include the module
     * identifier, achievement lines do not.
     */
    private static void registerListeners()
    {
        InterstitialManager.setListener(new InterstitialManager.InterstitialListener()
        {
            public void onInterstitialReceived(String moduleId)
            {
                System.out.println("Interstitial received: " + moduleId);
            }

            public void onRewardedInterstitialReceived(String moduleId, int reward)
            {
                System.out.println("Rewarded interstitial received: " + moduleId + ", reward " + reward);
            }

            public void onFailedToReceiveInterstitial(String moduleId, InterstitialManager.InterstitialErrors error)
            {
                System.out.println("Interstitial failed: " + moduleId + ", " + error);
            }

            public void onInterstitialDismissed(String moduleId)
            {
                System.out.println("Interstitial dismissed: " + moduleId);
            }
        });
        SocialGamingManager.setListener(new SocialGamingManager.SocialGamingListener()
        {
            public void onAchievementSubmitted(String moduleId, String achievementId)
            {
                System.out.println("Achievement submitted: " + achievementId);
            }

            public void onAchievementUnlocked(String moduleId, String achievementId)
            {
                System.out.println("Achievement unlocked: " + achievementId);
            }

            public void onFailedToSubmitAchievement(String moduleId, String achievementId)
            {
                System.out.println("Achievement failed to submit: " + achievementId);
            }

            public void onAchievementsReceived(String moduleId, ArrayList<SocialGamingAchievement> achievements)
            {
                System.out.println("Achievements received: " + achievements.size());
                // Each achievement prints as its local identifier, the game-side progress over the
                // game's step count, and ", unlocked" when the flag is set, giving a line such as
                // "    builder: 4/10".
                for (SocialGamingAchievement achievement : achievements)
                    System.out.println("    " + achievement.localIdentifier + ": " + achievement.currentProgress + "/"
                            + achievement.totalProgress + (achievement.isUnlocked ? ", unlocked" : ""));
            }
        });
    }
}
