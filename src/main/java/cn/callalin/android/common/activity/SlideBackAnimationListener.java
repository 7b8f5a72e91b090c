package cn.callalin.android.common.activity;

import android.view.animation.Animation;

/**
 * Ends CheXianMain's slide back: the slid layout is left where the animation put it.
 */
final class SlideBackAnimationListener implements Animation.AnimationListener {
  final CheXianMain main;

  SlideBackAnimationListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    main.animatedLayout.clearAnimation();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
