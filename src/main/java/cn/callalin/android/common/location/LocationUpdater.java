/*
 * Runs a loop on its own thread that stores a fresh location fix into LocationCache.lastLocation,
 * then waits out the rest of the interval on LocationCache.lock. stop clears the flags and wakes
 * the waiting thread through the same lock, so the loop ends at its next check.
 */
package cn.callalin.android.common.location;

import android.util.Log;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 地理坐标的更新器。
 * 
 */
final class LocationUpdater implements Runnable {

	// 定位线程对象。
	private Thread thread;
	// 是否在执行定位操作，以及是否暂停。
	private volatile boolean running, paused;

	/**
	 * 让线程等待一段时间。
	 * 
	 * @param millis
	 *            等待时间。
	 */
	private static void waitFor(long millis) {
		synchronized (LocationCache.lock) {
			try {
				// A non-positive value waits until notified, as the pause loop does; otherwise the
				// wait is timed.
				if (millis <= 0)
					LocationCache.lock.wait();
				else
					LocationCache.lock.wait(millis);
			} catch (InterruptedException e) {
				// An interrupt only ends the wait early; the loop goes on checking running.
				e.printStackTrace();
			}
		}
	}

	public final synchronized void start() {
		if (thread == null) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	public final void stop() {
		if (thread != null) {
			paused = false;
			running = false;
			synchronized (LocationCache.lock) {
				LocationCache.lock.notifyAll();
			}
			thread = null;
		}
	}

	@Override
	public final void run() {
		long timeout, start, end;
		while (running) {
			// Re-read on each pass, so a change to intervalSeconds applies from the next fix; e.g.
			// 60 gives a 60000 ms timeout.
			timeout = LocationCache.intervalSeconds * 1000;
			start = System.currentTimeMillis();
			LocationCache.lastLocation = LocationHelper.getLocationConcurrently(timeout);
			end = System.currentTimeMillis();
			// 如果发现定位的速度太快，强制等待一段时间。
			// A stop during the fix skips the wait, so the thread ends at once.
			if (running && (end - start) < timeout) {
				// E.g. a fix taking 15000 ms of a 60000 ms interval waits the remaining 45000 ms.
				waitFor(timeout - (end - start));
			}
			// 保持暂停。
			while (paused)
				waitFor(0);
		}
		Log.i("info", "end thread");
	}

}
