/*
 * Serves the device location from a static cache that a background LocationUpdater refills every
 * intervalSeconds, falling back to a direct timed lookup while the cache is empty. lastLocation
 * and lock are shared with the updater in this package.
 */
package cn.callalin.android.common.location;

import android.location.Location;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 获取当前位置小助手。通过LocationUpdater定时更新获取坐标。以此最大程度确保获取位置不会超时。
 * 
 * 
 */
public final class LocationCache {
	// 自动更新地理坐标的间隔时间 (秒)
	public static long intervalSeconds = 60;

	// 上一次的地理坐标。
	static Location lastLocation;

	// 互斥锁。
	static final Object lock = new Object();

	// 定位线程对象。
	private static LocationUpdater worker;

	/**
	 * 获取当前最新的地理坐标。如果内存缓存有数据优先使用。（没有存储操作）
	 * 
	 * @param timeoutMillis
	 *            缓存没有数据时直接获取坐标所用的超时时间。
	 * @return 地理坐标。
	 */
	public static Location getLocation(long timeoutMillis) {
		// Once a fix is cached it is returned as is; the timeout only applies on the fallback
		// path.
		return lastLocation != null ? lastLocation :
				LocationHelper.getLocationConcurrently(timeoutMillis);
	}

	/**
	 * 启动定位线程。
	 */
	public static void start() {
		if (worker == null) {
			worker = new LocationUpdater();
			worker.start();
		}
	}

	/**
	 * 停止定位线程。
	 */
	public static void stop() {
		if (worker != null) {
			worker.stop();
			worker = null;
		}
	}

}
