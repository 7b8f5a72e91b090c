/*
 * Asks BaiduLocator for one fix, using the application context and a main-looper Handler, and
 * turns an accepted fix into an Android Location. It is one of the three tasks that
 * LocationHelper.getLocationConcurrently races through invokeAny. When no usable fix comes back,
 * it sleeps out the rest of its time budget and then returns null.
 */
package cn.callalin.android.common.camera;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.callalin.android.common.location.LocationFacade;

import java.util.concurrent.Callable;

final class BaiduLocationTask implements Callable<Location> {
    private final long timeoutMillis;

    BaiduLocationTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Location call() throws InterruptedException {
        Log.i("DebugLog", "call.c1.from");
        long curr = System.currentTimeMillis();
        BaiduLocation data = BaiduLocator.locate(LocationFacade.getApplication(), new Handler(Looper.getMainLooper()));
        Location result = null;
        Log.i("DebugLog", "call.c1.to," + data);
        // Both coordinates must exceed 1.0, which rejects zeroed or missing fixes even when the
        // success flag is set.
        if (data != null && data.success && data.latitude > 1.00d && data.longitude > 1.00d) {
            // The provider string "BaiduSDK" tags where the fix came from. Only latitude,
            // longitude and accuracy are copied over.
            result = new Location("BaiduSDK");
            result.setLongitude(data.longitude);
            result.setLatitude(data.latitude);
            result.setAccuracy((float) data.accuracy);
        } else {
            // invokeAny accepts a null return as a finished result, so returning null at once
            // could beat a slower task that has a real fix. Sleeping until timeoutMillis has
            // passed since the start gives the other tasks that time first.
            long cost = System.currentTimeMillis() - curr;
            long left = timeoutMillis - cost;
            if (left > 0) {
                Thread.sleep(left);
            }
        }
        return result;
    }
}
