// Stand-in for the IronSource ad SDK, which is not served here: no ads are fetched or shown. A load
// answers later on the main looper, filled by default; only a test's own call to setLoadAnswer()
// changes that.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource
{
    private static InterstitialListener sListener;
    private static boolean sReady;
    private static boolean sFill;
    private static long sDelayMillis;

    public static void init(Activity activity, String appKey)
    {
        sReady = false;
        setLoadAnswer(true, 0);
    }

    public static void setInterstitialListener(InterstitialListener listener)
    {
        sListener = listener;
    }

    /**
     * For tests only: how the following loads answer.
     *
     * @param fill false answers "no fill"
     * @param delayMillis how long a load takes to answer
     */
    public static void setLoadAnswer(boolean fill, long delayMillis)
    {
        sFill = fill;
        sDelayMillis = delayMillis;
    }

    public static void loadInterstitial()
    {
        final boolean fill = sFill;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                sReady = fill;
                if (fill)
                    sListener.onInterstitialAdReady();
                else
                    sListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
            }
        }, sDelayMillis);
    }

    public static boolean isInterstitialReady()
    {
        return sReady;
    }

    public static void showInterstitial()
    {
        final boolean shown = sReady;
        sReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (shown)
                {
                    sListener.onInterstitialAdOpened();
                    sListener.onInterstitialAdClosed();
                }
                else
                    sListener.onInterstitialAdShowFailed(new IronSourceError(520, "No ad to show"));
            }
        });
    }
}
