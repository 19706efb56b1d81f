// Stand-in for Google Play services' result callback (see PendingResult in this folder).
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
    void onResult(R result);
}
