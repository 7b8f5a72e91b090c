package cn.callalin.android.common.camera;

import android.location.LocationManager;

/**
 * Posted to the main looper, so that the listener's callbacks arrive on a thread with a looper.
 */
final class RequestLocationUpdatesTask implements Runnable {
    private final LocationManager locationManager;
    private final String provider;
    private final SingleLocationListener listener;

    RequestLocationUpdatesTask(LocationManager locationManager, String provider, SingleLocationListener listener) {
        this.locationManager = locationManager;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final void run() {
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener);
    }
}
