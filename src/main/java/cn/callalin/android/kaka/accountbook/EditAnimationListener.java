package cn.callalin.android.kaka.accountbook;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the animated view visible when the animation starts, and sets panelState to nextState only
 * once it ends.
 */
final class EditAnimationListener implements Animation.AnimationListener {
    final EditRecord owner;
   	private final int nextState;

    EditAnimationListener(EditRecord owner, int nextState) {
        this.owner = owner;
        this.nextState = nextState;
    }

    public final void onAnimationEnd(Animation animation) {
        this.owner.panelState = this.nextState;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.owner.popPanel.setVisibility(View.VISIBLE);
    }
}
