/*
 * Holds the game activity in one static field for all framework modules, writes their log lines
 * under one tag, describes the calling thread for those logs, and reads typed values from the
 * string map each module is created with. setActivity() must run before any module is constructed,
 * because the backends fetch the activity through getActivity() in their constructors or init().
 * The property readers never throw for a missing key or a bad number, and fall back to the
 * caller's default instead.
 */
package com.hg.framework;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Ties the framework modules to the game activity: the activity itself, logging and backend data.
 */
public class FrameworkWrapper
{
    /**
     * Tag for all framework log messages.
     */
    private static final String LOG_TAG = "HGFramework";
    /**
     * The game activity.
     */
    private static Activity sActivity = null;


    /**
     * Binds the framework to the game activity.
     * 
     * @param activity
     *            The game activity.
     */
    public static void setActivity(Activity activity)
    {
        // Overwrites any earlier activity; until the first call, getActivity() returns null.
        sActivity = activity;
    }


    /**
     * @return The game activity.
     */
    public static Activity getActivity()
    {
        return sActivity;
    }


    /**
     * Logs a debug message.
     * 
     * @param message
     *            The message.
     */
    public static void logDebug(String message)
    {
        Log.d(LOG_TAG, message);
    }


    /**
     * Logs an info message.
     * 
     * @param message
     *            The message.
     */
    public static void logInfo(String message)
    {
        Log.i(LOG_TAG, message);
    }


    /**
     * Logs a warning.
     * 
     * @param message
     *            The message.
     */
    public static void logWarning(String message)
    {
        Log.w(LOG_TAG, message);
    }


    /**
     * @return The current thread's name and id, and whether it is the UI thread.
     */
    public static String getThreadInfo()
    {
        Thread thread = Thread.currentThread();
        // Looper.myLooper() is null on a thread without a looper, so such threads report "not the
        // UI thread"; a result reads like "worker (12), not the UI thread".
        return thread.getName() + " (" + thread.getId() + ")"
                + (Looper.myLooper() == Looper.getMainLooper() ? ", UI thread" : ", not the UI thread");
    }


    /**
     * Reads a string from the backend data.
     * 
     * @param key
     *            The key.
     * @param data
     *            The backend data.
     * @param defaultValue
     *            The value when the key is absent.
     * @return The value of the key, or the default value.
     */
    public static String getStringProperty(String key, HashMap<String, String> data, String defaultValue)
    {
        // A key mapped to null is treated like an absent key; data itself must not be null.
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }


    /**
     * Reads a whole number from the backend data.
     * 
     * @param key
     *            The key.
     * @param data
     *            The backend data.
     * @param defaultValue
     *            The value when the key is absent or holds no number.
     * @return The value of the key, or the default value.
     */
    public static int getIntegerProperty(String key, HashMap<String, String> data, int defaultValue)
    {
        String value = data.get(key);
        if (value == null)
            return defaultValue;

        try
        {
            // Surrounding spaces are trimmed, so " 25 " gives 25; "25x", an empty string or a
            // value past the int range such as "3000000000" throw here and end in the default.
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            logWarning("Property " + key + " is no number: " + value);
            return defaultValue;
        }
    }
}
