/*
 * Supplies the day wheel's labels: position p is today moved by p − dayRange / 2 days, formatted
 * with the owner's datePattern; each label is built on first request and then kept.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.widget.TextView;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.ui.wheel.WheelTextAdapter;

import java.util.Calendar;

/**
 * 日期选择列表适配器
 */
final class DayWheelAdapter extends WheelTextAdapter {
    final DatePickerView owner;
    private String[] data;

    /**
     * @param owner   所有者
     * @param context 上下文
     */
    protected DayWheelAdapter(DatePickerView owner, Context context) {
        super(context);
        this.owner = owner;
        // Sized from dayRange at construction, so getItemsCount and this array agree only while
        // dayRange is not changed afterward.
        this.data = new String[owner.dayRange];
    }

    /**
     * @return 选项数量
     */
    public final int getItemsCount() {
        return owner.dayRange;
    }

    /**
     * @return 指定位置的日期文字
     */
    public final CharSequence getItemText(int position) {
        if (data[position] == null) {
            Calendar calendar = Calendar.getInstance();
            // With dayRange 3650, position 1825 is today and 1824 is yesterday.
            calendar.add(Calendar.DAY_OF_MONTH, position - owner.dayRange / 2);
            data[position] = LocationHelper.formatDate(calendar.getTime(), owner.datePattern);
        }
        return data[position];
    }

    /**
     * 配置选项的文本视图
     */
    protected final void configureTextView(TextView textView) {
        super.configureTextView(textView);
        setTextSize(20);
    }
}
