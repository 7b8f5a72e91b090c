/*
 * Keeps process-wide static references to the Application, an icon supplier and app info for other
 * classes to read. setApplication must run before NoticeManager or UpdateConfig call
 * getApplication, as they dereference its result directly.
 */
package cn.callalin.android.common.location;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

// 用作项目Facade的类，保存项目中一些全局性的对象，方便各处调用。
public final class LocationFacade {
	private static Application application;

	private static IconProvider iconProvider;

	private static AppInfo appInfo;
	
	private static PendingTask pending;

	public static Drawable getIcon() {
		// Returns null when no provider has been set.
		return iconProvider == null ? null : iconProvider.getIcon();
	}

	public static void setApplication(Application app) {
		application = app;
	}
	
	public static String getPackageName() {
		Context context = application;
		// Null until setApplication has been called.
		return context != null ? context.getPackageName() : null;
	}
	
	public static Application getApplication() {
		return application;
	}

	public static AppInfo getAppInfo() {
		return appInfo;
	}
	
	public static void refresh() {
		if (pending != null) {
			
		}
	}

}
