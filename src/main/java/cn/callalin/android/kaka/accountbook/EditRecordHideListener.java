/*
 * Animation listener that hides the EditRecord pop panel when the hide animation attached to it
 * ends.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.animation.Animation;

final class EditRecordHideListener implements Animation.AnimationListener {

	final EditRecord record;

	EditRecordHideListener(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.record.popPanel.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
