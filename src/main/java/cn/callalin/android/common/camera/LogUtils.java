package cn.callalin.android.common.camera;

import android.util.Log;

public final class LogUtils {

    /**
     * 是否可用
     */
    public static boolean enabled = true;
    public static int logLevel = Log.INFO; // 2-4-6 verbose,info,error

    /**
     * logLevel is the lowest level written: info (4) when logLevel is 4 or less, errors (6) when it
     * is 6 or less. Otherwise 0 is returned.
     */
    public static int logInfo(String tag, String msg) {
        return (logLevel > Log.INFO) ? 0 : Log.i(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return logLevel > Log.ERROR ? 0 : Log.e(tag, msg);
    }
}
