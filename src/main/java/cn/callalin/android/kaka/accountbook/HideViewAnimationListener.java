/*
 * Sets the given view to GONE once an animation ends, so the view leaves the layout only after the
 * animation has played; the start and repeat callbacks do nothing.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
    final ExpenseChart owner;
   	private final View view;

    HideViewAnimationListener(ExpenseChart owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
    	this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
