/*
 * Lists the 24 hours as fixed, right-aligned labels, so a wheel index is the hour itself, which
 * DatePickerView.onChanged relies on.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.ui.wheel.WheelTextAdapter;

/**
 * 小时滚轮选项
 */
final class HourWheelAdapter extends WheelTextAdapter {
    private String[] data;
    final DatePickerView owner;

    /**
     * @param owner
     * @param context
     */
    protected HourWheelAdapter(DatePickerView owner, Context context) {
        super(context);
        data = new String[24];
        this.owner = owner;
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                // Hours below ten get a leading space instead of a zero, giving two characters
                // like the rest.
                data[i] = " " + i;
            } else {
                data[i] = String.valueOf(i);
            }
        }
    }

    /**
     * @return 选项数量
     */
    public final int getItemsCount() {
        return 24;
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
        // Labels sit against the right edge of their item with small padding; the text size comes
        // from LocationHelper.getDimenPixels(21).
        textView.setPadding(LocationHelper.getDimenPixels(3), 0, LocationHelper.getDimenPixels(2), 0);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setTextSize(LocationHelper.getDimenPixels(21));
    }
}
