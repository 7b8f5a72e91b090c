/*
 * Confirm-button handler for an AlertDialog on ZhiNanTuiJian; a tap dismisses that dialog and does
 * nothing else.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.view.View;

final class ZhiNanDialogConfirmListener implements View.OnClickListener {
	final ZhiNanTuiJian tuiJian;
	private final AlertDialog dialog;

	ZhiNanDialogConfirmListener(ZhiNanTuiJian tuiJian, AlertDialog dialog) {
		this.tuiJian = tuiJian;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
