package cn.callalin.android.common.data;

import java.io.Serializable;

/**
 * One insurance package of a quote: its type (name), scope, market price and actual (discount)
 * price. It travels to CheXianResult inside a Serializable list.
 */
public class CheXianDataItem implements Serializable {
    private String type;
    private String scope;
    private int marketPrice;
    private int actualPrice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }
}
