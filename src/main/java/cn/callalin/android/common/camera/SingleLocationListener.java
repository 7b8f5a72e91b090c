/*
 * Hands one location fix from a platform provider to a thread blocked on a shared monitor, through
 * a one-slot array that the caller owns.
 */
package cn.callalin.android.common.camera;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Takes the first fix into result[0], wakes the thread waiting on the monitor and stops listening.
 */
final class SingleLocationListener implements LocationListener {
    private final Location[] result;
    private final Object monitor;
    private final LocationManager locationManager;

    SingleLocationListener(Location[] result, Object monitor, LocationManager locationManager) {
        this.result = result;
        this.monitor = monitor;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        synchronized (monitor) {
            // Only the first fix is kept, so a later callback arriving before removeUpdates takes
            // effect cannot overwrite it.
            if (result[0] == null) {
                result[0] = location;
            }
            monitor.notifyAll();
        }
        // Called outside the lock, so the monitor is not held while calling into LocationManager.
        // Unregistering makes the listener one-shot.
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
