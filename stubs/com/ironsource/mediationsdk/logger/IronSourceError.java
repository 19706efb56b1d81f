// Stand-in for the IronSource ad SDK's error (see IronSource in this folder).
package com.ironsource.mediationsdk.logger;

public class IronSourceError
{
    private final int mCode;
    private final String mMessage;

    public IronSourceError(int code, String message)
    {
        mCode = code;
        mMessage = message;
    }

    public String getErrorMessage()
    {
        // The SDK's getErrorMessage returns only the message; this one puts the code in front.
        return mCode + ": " + mMessage;
    }
}
