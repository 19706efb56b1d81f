// Stand-in for Google Play services' client: there is no sign-in service here, so connecting signs
// the player in at once.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient
{
    private boolean mConnected;

    public static class Builder
    {
        public Builder(Context context)
        {
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient();
        }
    }

    public void connect()
    {
        // Unlike the Play Games client, which connects asynchronously and reports through
        // connection callbacks, this one calls no callback.
        mConnected = true;
    }

    public void disconnect()
    {
        mConnected = false;
    }

    public boolean isConnected()
    {
        return mConnected;
    }
}
