/*
 * Static helpers, mostly for getting a device location. getLocationConcurrently runs three
 * Callable tasks on a three-thread pool and keeps the first result. getProviderLocation registers
 * a one-shot listener through the main thread and blocks on a monitor until a fix arrives or the
 * wait ends, then falls back to the last known location. getCellBasedLocation reads the serving
 * GSM or CDMA cell and posts it as JSON to a remote lookup endpoint. The other helpers cover
 * parsing with defaults, month boundaries, URL query parameters, intents, and toasts or dialogs
 * posted to the main thread.
 */
package cn.callalin.android.common.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import cn.callalin.android.common.ItemIds;
import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.location.LocationFacade;
import cn.callalin.android.common.update.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationHelper {

    /**
     * Returns defaultVal for null or unparsable input, because Double.parseDouble throws in both
     * cases and the exception is caught. For example, "abc" returns defaultVal.
     */
    public static double toDouble(String val, double defaultVal) {
        double res = defaultVal;
        try {
            res = Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Looks up a dimension resource named from the number: 12 becomes "dimen_12_dip", and the
     * result is its pixel size. Zero or a negative value returns 0 without any lookup. A name that
     * does not exist gives id 0, and getDimensionPixelSize then throws
     * Resources.NotFoundException, which is not caught here.
     */
    public static int getDimenPixels(int value) {
        int res = 0;
        if (value > 0) {
            Context context = LocationFacade.getApplication();
            int id = context.getResources().getIdentifier("dimen_" + value + "_dip", "dimen", context.getPackageName());
            res = context.getResources().getDimensionPixelSize(id);
        }
        return res;
    }

    /**
     * Input is not trimmed before parsing, so " 12" passes the blank check but fails
     * Integer.parseInt and returns defaultVal.
     */
    public static int parseIntOrDefault(String str, int defaultVal) {
        int result = defaultVal;
        if (!isBlank(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 根据基站定位
    public static Location getCellBasedLocation() {
        Location res = null;
        try {
            // Any failure in this block yields null rather than an exception. That includes a
            // missing service, an operator string shorter than expected, and a failed HTTP call.
            TelephonyManager tm = (TelephonyManager) LocationFacade.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cellLocation = tm.getCellLocation();
            CellInfo cellInfo = null;
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
                int cid = gsm.getCid();
                int lac = gsm.getLac();
                cellInfo = new CellInfo();
                cellInfo.cellId = cid;
                cellInfo.locationAreaCode = lac;
                // The operator string is MCC followed by MNC. For "46000", chars 0-3 give MCC
                // "460" and chars 3-5 give MNC "00". An empty operator string makes substring
                // throw, which the outer catch turns into null.
                cellInfo.mobileNetworkCode = tm.getNetworkOperator().substring(3, 5);
                cellInfo.mobileCountryCode = tm.getNetworkOperator().substring(0, 3);
                cellInfo.radioType = "gsm";
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdm = (CdmaCellLocation) tm.getCellLocation();
                int cid = cdm.getBaseStationId();
                int lac = cdm.getNetworkId();
                int msc = cdm.getSystemId();
                cellInfo = new CellInfo();
                cellInfo.cellId = cid;
                cellInfo.locationAreaCode = lac;
                cellInfo.mobileNetworkCode = msc + "";
                cellInfo.mobileCountryCode = tm.getNetworkOperator().substring(0, 3);
                cellInfo.radioType = "cdma";
            }
            // When the cell location is neither type (for example null), cellInfo stays null and
            // queryGoogleLocation returns null.
            res = queryGoogleLocation(cellInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // 并发获取位置
    public static Location getLocationConcurrently(long timeoutMillis) {
        // Three threads let all three tasks run at once. invokeAny returns the first result that
        // completes without throwing, even a null, and cancels the tasks still running. It throws
        // only if every task fails, and that case yields null here.
        ExecutorService executor = Executors.newFixedThreadPool(3);
        List<Callable<Location>> callableList = new ArrayList<Callable<Location>>();
        callableList.add(new BaiduLocationTask(timeoutMillis));
        callableList.add(new NetworkLocationTask(timeoutMillis));
        callableList.add(new GpsLocationTask(timeoutMillis));
        try {
            return executor.invokeAny(callableList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Builds a request with a single cell-tower entry, posts it, and reads latitude, longitude and
     * accuracy from the "location" object in the reply. An MCC of "460" selects zh_CN as the
     * address language; anything else selects en_US. Non-numeric codes make Integer.parseInt
     * throw, which is caught. A blank body leaves the result null. The connection manager is shut
     * down in finally on every path.
     */
    private static Location queryGoogleLocation(CellInfo locInfo) {
        if (locInfo == null) {
            return null;
        }
        HttpClient httpClient = HttpClientFactory.createHttpClient();
        HttpPost post = new HttpPost("http://www.google.com/loc/json");
        JSONObject mJsonObject = new JSONObject();
        Location location = null;
        try {
            mJsonObject.put("version", "1.1.0");
            mJsonObject.put("host", "maps.google.com");
            mJsonObject.put("radio_type", locInfo.radioType);
            mJsonObject.put("request_address", true);
            mJsonObject.put("carrier", "HTC");
            if ("460".equals(locInfo.mobileCountryCode)) {
                mJsonObject.put("address_language", "zh_CN");
            } else {
                mJsonObject.put("address_language", "en_US");
            }
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("cell_id", locInfo.cellId);
            data.put("location_area_code", locInfo.locationAreaCode);
            data.put("mobile_country_code", Integer.parseInt(locInfo.mobileCountryCode));
            data.put("mobile_network_code", Integer.parseInt(locInfo.mobileNetworkCode));
            data.put("age", 0);
            array.put(data);
            mJsonObject.put("cell_towers", array);
            post.setEntity(new StringEntity(mJsonObject.toString()));
            HttpResponse resp = httpClient.execute(post);
            String jsonString = EntityUtils.toString(resp.getEntity());
            if (!isBlank(jsonString)) {
                JSONObject jsonObj = new JSONObject(jsonString);
                jsonObj = jsonObj.getJSONObject("location");
                location = new Location("MobileCellInfo");
                location.setLatitude(jsonObj.getDouble("latitude"));
                location.setLongitude(jsonObj.getDouble("longitude"));
                location.setAccuracy((float) jsonObj.getDouble("accuracy"));
                location.setTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return location;
    }

    // 获取位置
    public static Location getProviderLocation(String provider, long waitMillis) {
        // result is a one-slot array shared with the listener, and monitor is the object this
        // thread waits on. Both are created per call, so concurrent callers do not share state.
        Handler handler = new Handler(Looper.getMainLooper());
        LocationManager locationManager = (LocationManager) LocationFacade.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Object monitor = new Object();
        Location[] result = new Location[1];
        SingleLocationListener locListener = new SingleLocationListener(result, monitor, locationManager);
        if (locationManager.isProviderEnabled(provider)) {
            // The registration is posted to the main thread. requestLocationUpdates needs a Looper
            // on the thread that calls it, and a pool thread has none. If this method itself ran
            // on the main thread, the posted task could only run after the wait ended, so the wait
            // would always use its full time.
            handler.post(new RequestLocationUpdatesTask(locationManager, provider, locListener));
            synchronized (monitor) {
                try {
                    // The slot is checked under the lock so a fix stored before the wait starts is
                    // not missed. A waitMillis of 0 makes Object.wait block with no time limit.
                    if (result[0] == null) {
                        monitor.wait(waitMillis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on timeout or when the provider is disabled. Removing the listener stops later
        // callbacks, and the last known location, which may be null, is returned instead.
        if (result[0] == null) {
            locationManager.removeUpdates(locListener);
            result[0] = locationManager.getLastKnownLocation(provider);
        }
        return result[0];
    }

    /**
     * NaN and infinite values are formatted as zero. With pattern "0.00", NaN gives "0.00".
     */
    public static String formatDouble(double value, String pattern) {
        double temp = value;
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            temp = 0.00d;
        }
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(temp);
    }

    /**
     * A null string or encoding returns null. An unsupported encoding returns "" instead. With
     * UTF-8, "a b" becomes "a+b".
     */
    public static String urlEncode(String string, String enc) {
        String result = null;
        if (string == null || enc == null) {
            return result;
        }
        result = "";
        try {
            result = URLEncoder.encode(string, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * throwable must not be null. A null or whitespace-only message returns defaultMessage.
     */
    public static String getMessageOrDefault(Throwable throwable, String defaultMessage) {
        String msg = throwable.getMessage();
        return isBlank(msg) ? defaultMessage : msg;
    }

    public static final String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    // 获取当月第一天 00:00:00.000
    public static Date getMonthStart(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Posting to the main looper lets any thread call this.
     */
    public static void showToast(Activity activity, String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(activity, msg));
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, MyWebView.class);
        // The URL and title are passed to MyWebView as extras under these two keys.
        intent.putExtra("__intent_url__", url);
        intent.putExtra("__intent_title__", title);
        context.startActivity(intent);
    }

    public static void appendCommonParams(StringBuilder sb) {
        String vr = urlEncode(UpdateManager.getChannel(), "UTF-8");
        String ren = urlEncode(UpdateManager.getRenyuan(), "UTF-8");
        String ver = urlEncode(UpdateManager.getInstance().getLocalVersion(), "UTF-8");
        String im = urlEncode(getImei(), "UTF-8");
        String sys = urlEncode(Build.ID, "UTF-8");
        String name = urlEncode(Build.MODEL, "UTF-8");
        String net = urlEncode(UpdateManager.getCarrierCode(), "UTF-8");

        // The separator depends on where "?" sits. With no "?", it appends "?". If "?" is not the
        // last character, it appends "&". If "?" is the last character, it appends nothing. So
        // "/p" becomes "/p?pf=...", "/p?a=1" becomes "/p?a=1&pf=...", and "/p?" becomes
        // "/p?pf=...".
        if (sb.indexOf("?") == -1) {
            sb.append("?");
        } else if (sb.indexOf("?") != sb.length() - 1) {
            sb.append("&");
        }

        // The pr value is appended as read from resources, without URL encoding. A value whose
        // urlEncode input was null is appended as the text "null".
        sb.append("pf=android&pr=").append(LocationFacade.getApplication().getResources().getString(ItemIds.itemValue));
        sb.append("&vr=").append(vr);
        sb.append("&ren=").append(ren);
        sb.append("&ver=").append(ver);
        sb.append("&sys=").append(sys);
        sb.append("&id=").append("unkown");
        sb.append("&name=").append(name);
        sb.append("&im=").append(im);
        sb.append("&net=").append(net);
    }

    // Blocks the calling background thread until the dialog posted to the main thread delivers a result
    public static boolean showDialogAndWait(Activity activity, String title, String msg) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread, this wait would block the same looper that has to run the posted
        // dialog, so the result could never arrive.
        if (Thread.currentThread() == mainLooper.getThread()) {
            throw new IllegalStateException("此方法只能在非主线程上调用！");
        }
        Handler handler = new Handler(mainLooper);
        Boolean[] result = new Boolean[1];
        Object lock = new Object();
        BlockingDialogRunnable dialogRunnable = new BlockingDialogRunnable(activity, title, msg, result, lock);
        handler.post(dialogRunnable);
        // The outer loop waits again after an early wake-up or an interrupt, because the exception
        // is caught and logged. It therefore returns only once the dialog runnable has stored a
        // result.
        while (result[0] == null) {
            synchronized (lock) {
                try {
                    // Checked again under the lock, so a result stored after the loop's check is
                    // not missed.
                    if (result[0] == null) {
                        lock.wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result[0];
    }

    public static boolean hasMarketApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return isNotEmpty(infos);
    }

    public static boolean objectsEqual(Object o1, Object o2) {
        // Two nulls are equal. When exactly one side is null, the non-null side's equals is called
        // with null.
        return o1 != null ? o1.equals(o2) : (o2 != null ? o2.equals(o1) : o1 == o2);
    }

    public static boolean setFieldValue(Object instance, String fieldName, Object val) {
        Class<? extends Object> clazz = instance.getClass();
        boolean res = true;
        try {
            // getDeclaredField searches only the runtime class itself, so a field inherited from a
            // superclass is not found and false is returned.
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(instance, val);
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    public static boolean isProviderEnabled(String provider) {
        LocationManager locationManager = (LocationManager) LocationFacade.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(provider);
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isNotEmpty(Collection col) {
        return !isEmptyCollection(col);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January returns 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static void showLongToast(Activity activity, String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LongToastRunnable(activity, msg));
    }

    public static void callPhone(Context context, String phoneNumber) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the call. ACTION_CALL
        // places the call directly instead of opening the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 获取当月最后一天 23:59:59.999
    public static Date getMonthEnd(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // The day is moved to 1 before adding a month so the month never overflows. From the 31st
        // of a 31-day month: day 1, plus one month gives the 1st of the next month, minus one day
        // gives the 31st. Adding the month first would clamp to the shorter next month and land a
        // day early.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * A malformed URL returns "" rather than null.
     */
    public static String getHostFromUrl(String url) {
        String result = "";
        try {
            result = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Date parseDate(String dateStr, String format) {
        Date res;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format);
            // Non-lenient parsing rejects values such as day 30 in February instead of rolling
            // them over. Any parse failure returns the current time, not null.
            fmt.setLenient(false);
            res = fmt.parse(dateStr);
        } catch (Exception e) {
            res = new Date();
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Like parseIntOrDefault with a default of 0, but parse failures are swallowed without
     * logging.
     */
    public static int parseIntOrZero(String str) {
        int result = 0;
        if (!isBlank(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getImei() {
        String deviceId = ((TelephonyManager) LocationFacade.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null or empty device id is replaced by the fixed value "123", so callers always get a
        // non-empty string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "123";
        }
        Log.i("DebugLog", "imei=" + deviceId);
        return deviceId;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) LocationFacade.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Reports only whether an active network exists and is available. It does not test
            // reachability.
            return info != null && info.isAvailable();
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String str) {
        // Strings that hold only whitespace count as blank.
        return str == null || str.trim().length() == 0;
    }
}
