package cn.callalin.android.common.location;

/**
 * A task that LocationFacade keeps until refresh.
 */
public final class PendingTask {
}
