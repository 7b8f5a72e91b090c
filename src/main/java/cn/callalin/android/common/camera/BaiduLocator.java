package cn.callalin.android.common.camera;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.util.List;
import java.util.Locale;

/**
 * Locates the phone with Android's own location providers and looks its address up with the
 * platform Geocoder. Blocks, so it is called off the UI thread. The location request itself is
 * made on the main looper (LocationHelper.getProviderLocation), so the handler is not needed.
 */
public final class BaiduLocator {

    private static final long TIMEOUT_MILLIS = 10 * 1000;

    public static BaiduLocation locate(Context context, Handler handler) {
        BaiduLocation result = new BaiduLocation();
        Location fix = LocationHelper.getProviderLocation(LocationManager.GPS_PROVIDER, TIMEOUT_MILLIS);
        if (fix == null) {
            fix = LocationHelper.getProviderLocation(LocationManager.NETWORK_PROVIDER, TIMEOUT_MILLIS);
        }
        if (fix == null) {
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.accuracy = fix.getAccuracy();
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    text.append(address.getAddressLine(i));
                }
                result.address = text.toString();
                result.success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
