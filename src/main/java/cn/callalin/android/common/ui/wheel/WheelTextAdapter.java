package cn.callalin.android.common.ui.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text adapter of a WheelView: the item count, each item's text, and the look of the text view
 * that shows them.
 */
public abstract class WheelTextAdapter {
    private TextView textView;

    protected WheelTextAdapter(Context context) {
    }

    /**
     * @return 选项数量
     */
    public abstract int getItemsCount();

    /**
     * @return 指定位置的文字
     */
    protected abstract CharSequence getItemText(int position);

    /**
     * 配置选项的文本视图; subclasses adjust it further after calling this.
     */
    protected void configureTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Text size in pixels of the configured text view.
     */
    protected final void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Configures textView and returns the texts of all items, for WheelView.
     */
    public final String[] itemTexts(TextView textView) {
        configureTextView(textView);
        String[] texts = new String[getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = getItemText(i).toString();
        }
        return texts;
    }
}
