/*
 * Game activity built on Townsmen that runs SavesRestoringPortable.DoSmth before the base
 * onCreate, and passes each pause and resume on to XmApi after the base handler has run.
 */
package com.hg.android.cocos2dx.hgext;

import android.os.Bundle;

import com.hg.townsmen7.Townsmen;
import com.savegame.SavesRestoringPortable;
import com.xiaomi.helper.XmApi;

public class Main extends Townsmen
{
    @Override
    public void onCreate(Bundle bundle) {
        SavesRestoringPortable.DoSmth(this);
        super.onCreate(bundle);
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        XmApi.onLauncherPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        XmApi.onLauncherResume(this);
    }

}
