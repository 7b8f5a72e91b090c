/*
 * Wraps NumberPicker as a one-column wheel whose values 0 to n-1 stand for the adapter's item
 * texts. showItems pulls the texts from the adapter, and onValueChange forwards a user's turn to
 * the single OnWheelChangedListener. The current item is the picker value, so wheel positions
 * match adapter positions.
 */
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
    private WheelTextAdapter adapter;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
    }

    public final WheelTextAdapter getViewAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter's items; call after setViewAdapter(adapter).
     */
    public final void showItems() {
        TextView input = null;
        // Keeps the last TextView child of the picker for the adapter to configure. If there is
        // none, the adapter gets null.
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

    public final void setChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @return 当前选项的位置
     */
    public final int getCurrentItem() {
        // Positions start at 0 because showItems sets the minimum value to 0.
        return getValue();
    }

    public final void setCurrentItem(int index) {
        setValue(index);
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // NumberPicker calls this only for changes the user makes, not for setValue, so
        // setCurrentItem does not notify the listener.
        if (listener != null) {
            listener.onChanged();
        }
    }
}
