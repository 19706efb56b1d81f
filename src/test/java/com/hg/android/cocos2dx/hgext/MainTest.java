/*
 * Launches the app's launcher activity under Robolectric and checks three effects. A save placed
 * under external storage is copied into the app's data directory, the activity is bound to
 * FrameworkWrapper, and lifecycle changes are logged under the "XmApi" tag.
 */
package com.hg.android.cocos2dx.hgext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.hg.framework.FrameworkWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    @Test
    public void launchRestoresSavesBindsTheFrameworkAndTellsTheChannelSdk() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The save must exist before the activity is built, since the copy is checked right after
        // setup().
        File save = new File(Environment.getExternalStorageDirectory(), "savegame/com.hg.townsmen7/saves/slot1.sav");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), "day 42".getBytes(StandardCharsets.UTF_8));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
        Main main = controller.get();

        File restored = new File(main.getApplicationInfo().dataDir, "saves/slot1.sav");
        assertEquals("day 42", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));
        assertEquals(main, FrameworkWrapper.getActivity());

        // setup() already resumed once, so pause and resume add the second and third expected
        // calls.
        controller.pause().resume();
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XmApi"))
            calls.add(item.msg.substring(0, item.msg.indexOf('(')));
        assertEquals(List.of("onLauncherResume", "onLauncherPause", "onLauncherResume"), calls);
    }
}
