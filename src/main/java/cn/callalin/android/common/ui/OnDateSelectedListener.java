package cn.callalin.android.common.ui;

import java.util.Date;

/**
 * 日期选择事件监听回调
 */
public interface OnDateSelectedListener {
    /**
     * Receives the combined day, hour and minute each time DatePickerView.onChanged() runs while a
     * listener is set.
     */
    void onDateSelected(Date date);
}
