/*
 * Wraps LocationHelper.getProviderLocation for the network provider as one of the three Callables
 * raced in getLocationConcurrently. It returns the fix or null. When it gets null, it first sleeps
 * out the rest of timeoutMillis.
 */
package cn.callalin.android.common.camera;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.concurrent.Callable;

final class NetworkLocationTask implements Callable<Location> {
    private final long timeoutMillis;

    NetworkLocationTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Location call() throws InterruptedException {
        Log.i("DebugLog", "call.c2.from");
        long curr = System.currentTimeMillis();
        Location result = LocationHelper.getProviderLocation(LocationManager.NETWORK_PROVIDER, timeoutMillis);
        Log.i("DebugLog", "call.c2.to," + result);
        // getProviderLocation returns early when the provider is disabled. Sleeping out the rest
        // of the budget keeps that early null from winning invokeAny before the other tasks can
        // answer.
        if (result == null) {
            long cost = System.currentTimeMillis() - curr;
            long left = timeoutMillis - cost;
            if (left > 0) {
                Thread.sleep(left);
            }
        }
        return result;
    }
}
