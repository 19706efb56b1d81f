// Small working replacement for the portable save restorer: it copies the saves found under
// <external storage>/savegame/<package name>/ into the app's data folder, keeping the relative paths
// and never overwriting a file that is already there.
package com.savegame;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoringPortable
{
    private static final String TAG = "SavesRestoringPortable";

    public static void DoSmth(Activity activity)
    {
        File portable = new File(Environment.getExternalStorageDirectory(), "savegame/" + activity.getPackageName());
        if (portable.isDirectory())
            restore(portable, new File(activity.getApplicationInfo().dataDir));
    }

    private static void restore(File from, File to)
    {
        File[] children = from.listFiles();
        if (children == null)
            return;
        for (File child : children)
        {
            File target = new File(to, child.getName());
            if (child.isDirectory())
                restore(child, target);
            else if (!target.exists())
                copy(child, target);
        }
    }

    private static void copy(File from, File to)
    {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to))
        {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            Log.i(TAG, "Restored " + to);
        }
        catch (IOException e)
        {
            Log.w(TAG, "Cannot restore " + from, e);
        }
    }
}
