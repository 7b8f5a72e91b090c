/*
 * Animation listener that sets a given view to GONE when its animation ends. The view stays drawn
 * during the animation and leaves the layout afterwards.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.animation.Animation;

final class HideViewListener implements Animation.AnimationListener {

	final ExpenseList list;

	private final View view;

	HideViewListener(ExpenseList list, View view) {
		this.list = list;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
