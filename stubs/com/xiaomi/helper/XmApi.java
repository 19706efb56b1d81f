// Stand-in for the channel SDK helper, which is not served here: each call only logs one line.
package com.xiaomi.helper;

import android.app.Activity;
import android.util.Log;

public class XmApi
{
    private static final String TAG = "XmApi";

    public static void onLauncherPause(Activity activity)
    {
        Log.i(TAG, "onLauncherPause(" + activity + ")");
    }

    public static void onLauncherResume(Activity activity)
    {
        Log.i(TAG, "onLauncherResume(" + activity + ")");
    }
}
