/*
 * Copies one product into CheXianPriceView's views on the UI thread: a title built from its type,
 * the scope text, both prices rolled in with animation, and the saving as market minus actual
 * price, so 3000 and 2500 give ¥500.
 */
package cn.callalin.android.common.ui;

import cn.callalin.android.common.data.CheXianDataItem;

/**
 * 将产品数据显示到价格视图上
 */
final class PriceUpdateTask implements Runnable {
    final CheXianPriceView owner;
    private final CheXianDataItem item;

    PriceUpdateTask(CheXianPriceView owner, CheXianDataItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        owner.titleText.setText(item.getType() + "车险套餐保障范围：");
        owner.descText.setText(item.getScope());
        owner.priceView.setValue(item.getMarketPrice(), true);
        owner.discountView.setValue(item.getActualPrice(), true);
        owner.savingText.setText("¥" + (item.getMarketPrice() - item.getActualPrice()));
    }
}
