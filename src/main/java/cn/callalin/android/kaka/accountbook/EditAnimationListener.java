package cn.callalin.android.kaka.accountbook;

import android.view.animation.Animation;

/**
 * Makes the animated view visible (0 is View.VISIBLE) when the animation starts, and records value
 * as the current position only once it ends.
 */
final class EditAnimationListener implements Animation.AnimationListener {
    final EditRecord owner;
   	private final int value;

    EditAnimationListener(EditRecord owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public final void onAnimationEnd(Animation animation) {
        this.owner.panelState = this.value;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.owner.popPanel.setVisibility(0);
    }
}
