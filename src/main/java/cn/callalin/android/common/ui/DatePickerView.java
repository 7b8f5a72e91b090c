/*
 * Builds a date and time picker from three wheels for day, hour and minute, and reports the
 * combined choice to OnDateSelectedListener. DayWheelAdapter produces the day labels from
 * datePattern, and onChanged parses them back with the same pattern, while hour and minute come
 * straight from wheel indices. The day wheel covers dayRange days, with today at index dayRange /
 * 2.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.ui.wheel.OnWheelChangedListener;
import cn.callalin.android.common.ui.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期选择组件
 */
public final class DatePickerView extends LinearLayout implements OnWheelChangedListener {
    /**
     * 天的选择项
     */
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private OnDateSelectedListener dateListener;
    /**
     * Used both to format the day labels and to parse them back in onChanged(), so one pattern must serve
     * both.
     */
    String datePattern = "yyyy年MM月dd日";
    /**
     * The constructor sets this to 3650 before building DayWheelAdapter, which sizes its label
     * cache from it, so the order of those steps matters.
     */
    int dayRange = 200;

    public DatePickerView(Context context) {
        super(context);
        // 可选的天数，今天位于中间
        dayRange = 3650;
        addView(View.inflate(getContext(), LayoutIds.datePicker, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        dayWheel = (WheelView) findViewById(ViewIds.dayWheel);
        hourWheel = (WheelView) findViewById(ViewIds.hourWheel);
        minuteWheel = (WheelView) findViewById(ViewIds.minuteWheel);

        dayWheel.setViewAdapter(new DayWheelAdapter(this, getContext()));
        hourWheel.setViewAdapter(new HourWheelAdapter(this, getContext()));
        minuteWheel.setViewAdapter(new MinuteWheelAdapter(this, getContext()));

        dayWheel.showItems();
        hourWheel.showItems();
        minuteWheel.showItems();

        dayWheel.setChangedListener(this);
        hourWheel.setChangedListener(this);
        minuteWheel.setChangedListener(this);

    }

    /**
     * 将选择的时间通知监听器
     */
    public final void onChanged() {
        if (dateListener != null) {
            // The day label text is the only link between the day wheel's position and a real
            // date.
            CharSequence dayLabel = ((DayWheelAdapter) dayWheel.getViewAdapter()).getItemText(dayWheel.getCurrentItem());
            Date date = LocationHelper.parseDate(dayLabel.toString(), datePattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Hour and minute wheel indices equal the hour and minute, since their adapters list
            // 0–23 and 0–59 in order.
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
            dateListener.onDateSelected(calendar.getTime());
        }
    }

    /**
     * 设置日期选择监听器
     *
     * @param dateListener 监听器
     */
    public final void setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * 设置日期
     */
    public final void setDate(Date date) {
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date now = new Date();
        int zone = TimeZone.getDefault().getRawOffset();
        // Whole days since the epoch in local standard time: milliseconds plus the zone's raw
        // offset, divided by 86,400,000.
        int today = (int) ((now.getTime() + zone) / (1000 * 60 * 60 * 24));
        int day = (int) ((date.getTime() + zone) / (1000 * 60 * 60 * 24));
        // Index relative to today: a date three days ahead with dayRange 3650 gives 3 + 1825 =
        // 1828.
        int dayDiff = (day - today) + dayRange / 2;
        // 判定是否在范围内
        if (dayDiff < 0 || dayDiff >= dayRange) {
            // Dates outside the wheel's range fall back to today's index.
            dayDiff = dayRange / 2;
        }
        dayWheel.setCurrentItem(dayDiff);
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

}
