package cn.callalin.android.common.ui.wheel;

/**
 * Told when a wheel settles on a new item.
 */
public interface OnWheelChangedListener {
    void onChanged();
}
