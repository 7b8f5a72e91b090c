/*
 * An Application subclass that publishes itself as a static instance in onCreate and then runs a
 * one-time setup: it logs a market-app check, creates the SettingsStore and a map, and registers
 * itself with LocationFacade. It also decodes bitmaps from files, either as they are or
 * downsampled to fit the screen. onTerminate clears the instance and the initialized flag.
 */
package cn.callalin.android.kaka.accountbook.data;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.location.LocationFacade;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	private static MyApplication instance;
	private volatile boolean initialized;
	private SettingsStore settings;
	private Map cache;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		Log.i("AppDebug", "@@@@@@@@@@@@@@@@@Application.onCreate...");
		super.onCreate();
		// The instance must be set before initialize, because the SettingsStore constructor reads
		// its preferences through MyApplication.getInstance().
		instance = this;
		initialize();
	}

	@Override
	public void onTerminate() {
		Log.i("AppDebug", "@@@@@@@@@@@@@@@@@Application.onTerminate...");
		super.onTerminate();
		initialized = false;
		instance = null;
	}

	/**
	 * The synchronized check-and-set on the flag runs the body only once until onTerminate resets
	 * it.
	 */
	private synchronized void initialize() {
		if (!initialized) {
			initialized = true;
			PageTracker.trackEvent(this, "checkMarket",
					String.valueOf(LocationHelper.hasMarketApp(this)));
			settings = new SettingsStore();
			cache = new HashMap();
			LocationFacade.setApplication(this);
		}
	}
	
	public final SettingsStore getSettings() {
		return settings;
	}

	/**
	 * Decodes a small image such as a thumbnail as it is; null if it can't be decoded.
	 */
	public final Bitmap loadBitmap(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	public final Bitmap loadScaledBitmap(final File target) {
		Bitmap result = null;
		if (target != null && target.exists()) {
			FileInputStream input = null;
			try {
				input = new FileInputStream(target);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(displayMetrics); 
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass decodes only the bounds into outWidth and outHeight, without
				// allocating pixels.
				options.inJustDecodeBounds = true;
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				options.inTargetDensity = displayMetrics.densityDpi;  
				options.inScreenDensity = displayMetrics.densityDpi;  
				BitmapFactory.decodeStream(input, null, options);
				int desiredWidth = displayMetrics.widthPixels;  
				int desiredHeight = displayMetrics.heightPixels; 
				int width = options.outWidth;
				int height = options.outHeight;
				int sampleSize = 1;
				// 至少缩小一半，直到宽高都小于屏幕尺寸
				do {
					width /= 2;
					height /= 2;
					sampleSize *= 2;
				} while (width >= desiredWidth || height >= desiredHeight);
				Log.i("AppDebug", "sampleSize="+sampleSize);
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
				// The bounds pass has read the stream, so it is closed and reopened before the
				// real decode.
				DataUtils.closeQuietly(input);
				input = new FileInputStream(target);
				result = BitmapFactory.decodeStream(input,null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DataUtils.closeQuietly(input);
			}
		}
		return result;
	}
}
