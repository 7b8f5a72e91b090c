package cn.callalin.android.common.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Scroll wheel of one column, on the platform's NumberPicker: shows its adapter's texts and tells
 * its listener when the user turns it to another item.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
    private cn.callalin.android.common.ui.wheel.a.b adapter;
    private b listener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void a(cn.callalin.android.common.ui.wheel.a.b adapter) {
        this.adapter = adapter;
    }

    public final cn.callalin.android.common.ui.wheel.a.b a() {
        return adapter;
    }

    /**
     * Shows the adapter's items; call after a(adapter).
     */
    public final void f() {
        TextView input = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                input = (TextView) getChildAt(i);
            }
        }
        String[] texts = adapter.itemTexts(input);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setOnValueChangedListener(this);
    }

    public final void a(b listener) {
        this.listener = listener;
    }

    /**
     * @return 当前选项的位置
     */
    public final int d() {
        return getValue();
    }

    public final void a(int index) {
        setValue(index);
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            listener.a();
        }
    }
}
