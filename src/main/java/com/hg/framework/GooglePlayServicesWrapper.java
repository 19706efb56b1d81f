/*
 * Hands out request codes that are unique within the process through one lazily created shared
 * instance; both methods are synchronized, so concurrent callers never get two instances or the
 * same code. The first code is 9000, then 9001, and so on.
 */
package com.hg.framework;

/**
 * Shared state of the Google Play services modules.
 */
public class GooglePlayServicesWrapper
{
    /**
     * The one instance.
     */
    private static GooglePlayServicesWrapper sInstance = null;
    /**
     * The next request code to hand out.
     */
    private int mNextResultCode = 9000;


    /**
     * @return The one instance.
     */
    public static synchronized GooglePlayServicesWrapper getInstance()
    {
        if (sInstance == null)
            sInstance = new GooglePlayServicesWrapper();
        return sInstance;
    }


    /**
     * @return A request code that has not been handed out before.
     */
    public synchronized int getUnusedResultCode()
    {
        return mNextResultCode++;
    }
}
