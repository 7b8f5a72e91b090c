/*
 * Inflates the price layout and keeps references to its two number views and three text views so
 * PriceUpdateTask can fill them, and wires the call button to CallButtonClickListener. setItem
 * only stores a product; refresh must follow to show it, which posts the work to the UI thread.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.data.CheXianDataItem;

public final class CheXianPriceView extends LinearLayout {
    CheXianNumberView priceView;
    CheXianNumberView discountView;
    TextView titleText;
    TextView descText;
    TextView savingText;
    private CheXianDataItem item;

    public CheXianPriceView(Context context) {
        super(context);
        View content = View.inflate(getContext(), LayoutIds.cheXianPrice, null);
        addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        priceView = (CheXianNumberView) content.findViewById(ViewIds.priceNumber);
        discountView = (CheXianNumberView) content.findViewById(ViewIds.discountNumber);
        content.findViewById(ViewIds.callButton).setOnClickListener(
                new CallButtonClickListener(this)
        );

        titleText = (TextView) content.findViewById(ViewIds.titleText);
        descText = (TextView) content.findViewById(ViewIds.descText);
        savingText = (TextView) content.findViewById(ViewIds.savingText);
    }

    /**
     * 刷新数据
     */
    public final void refresh() {
        // Copied to a local so the posted task shows the item current at refresh time, even if
        // setItem runs before the task does; with no item nothing happens.
        CheXianDataItem dataItem = item;
        if (dataItem != null) {
            post(new PriceUpdateTask(this, dataItem));
        }
    }

    /**
     * 设置显示的产品
     *
     * @param dataItem
     */
    public final void setItem(CheXianDataItem dataItem) {
        item = dataItem;
    }

}
