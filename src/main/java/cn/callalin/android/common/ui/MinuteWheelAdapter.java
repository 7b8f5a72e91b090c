/*
 * Lists the 60 minutes as fixed two-digit labels, so a wheel index is the minute itself, as
 * DatePickerView.onChanged expects.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.widget.TextView;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.ui.wheel.WheelTextAdapter;

/**
 * 分钟选择适配器
 */
final class MinuteWheelAdapter extends WheelTextAdapter {
    private String[] data;
    final DatePickerView owner;

    /**
     * @param owner
     * @param context
     */
    protected MinuteWheelAdapter(DatePickerView owner, Context context) {
        super(context);
        data = new String[60];
        this.owner = owner;
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                // Minutes below ten are zero-padded, so 5 becomes "05".
                data[i] = "0" + i;
            } else {
                data[i] = String.valueOf(i);
            }
        }
    }

    /**
     * @return 选项数量
     */
    public final int getItemsCount() {
        return 60;
    }

    /**
     * @return 指定位置的文字
     */
    protected final CharSequence getItemText(int position) {
        return data[position];
    }

    /**
     * 配置选项的文本视图
     */
    protected final void configureTextView(TextView textView) {
        super.configureTextView(textView);
        // Equal side padding and a text size from LocationHelper.getDimenPixels(21); unlike the
        // hour labels, no gravity is set here.
        textView.setPadding(LocationHelper.getDimenPixels(3), 0, LocationHelper.getDimenPixels(3), 0);
        setTextSize(LocationHelper.getDimenPixels(21));
    }

}
