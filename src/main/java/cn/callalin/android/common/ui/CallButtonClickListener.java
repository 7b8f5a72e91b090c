/*
 * Handles taps on the price view's call button: logs the click, passes the owner's context and a
 * fixed number string to LocationHelper.callPhone, then submits the same string through
 * ResultSource with true.
 */
package cn.callalin.android.common.ui;

import android.util.Log;
import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.data.ResultSource;

/**
 * 拨号按钮事件监听器
 */
final class CallButtonClickListener implements View.OnClickListener {
    final CheXianPriceView owner;

    /**
     * @param owner 所有者
     */
    CallButtonClickListener(CheXianPriceView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Log.i("info", "onClick");
        LocationHelper.callPhone(owner.getContext(), "4001234567");
        ResultSource.create("4001234567").submit(true);
    }
}
