package cn.callalin.android.common.location;

/**
 * Information about the app that LocationFacade keeps.
 */
public final class AppInfo {
}
