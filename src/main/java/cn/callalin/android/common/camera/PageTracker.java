package cn.callalin.android.common.camera;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Page and event tracking. No analytics service is named, so the calls are written to the log.
 */
public final class PageTracker {

	private static final String TAG = "PageTracker";

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void startPage(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public static void endPage(Activity activity) {
		Log.i(TAG, "end " + activity.getClass().getSimpleName());
	}

	public static void trackEvent(Context context, String event, String label) {
		Log.i(TAG, "event " + event + ": " + label);
	}
}
