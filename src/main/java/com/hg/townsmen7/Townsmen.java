/*
 * Entry activity that binds itself to FrameworkWrapper as soon as it is created, before any
 * framework module can ask for it.
 */
package com.hg.townsmen7;

import android.app.Activity;
import android.os.Bundle;

import com.hg.framework.FrameworkWrapper;

/**
 * The game activity. Its setup binds the framework to it; the engine's own view is not part of this
 * project.
 */
public class Townsmen extends Activity
{
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FrameworkWrapper.setActivity(this);
    }

}
