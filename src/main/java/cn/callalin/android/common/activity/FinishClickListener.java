/*
 * Click handler that finishes the ZhiNanDetail activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ZhiNanDetail detail;

    FinishClickListener(ZhiNanDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.finish();
    }
}
