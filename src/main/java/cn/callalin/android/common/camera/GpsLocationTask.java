package cn.callalin.android.common.camera;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * One contender in the getLocationConcurrently race: the GPS fix.
 */
final class GpsLocationTask implements Callable<Location> {
    private final long timeoutMillis;

    GpsLocationTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Location call() throws InterruptedException {
        Log.i("DebugLog", "call.c3.from");
        long curr = System.currentTimeMillis();
        Location result = LocationHelper.getProviderLocation(LocationManager.GPS_PROVIDER, timeoutMillis);
        Log.i("DebugLog", "call.c3.to," + result);
        // As in NetworkLocationTask, a null result sleeps out the remaining budget.
        if (result == null) {
            long left = timeoutMillis - (System.currentTimeMillis() - curr);
            if (left > 0) {
                Thread.sleep(left);
            }
        }
        return result;
    }
}
