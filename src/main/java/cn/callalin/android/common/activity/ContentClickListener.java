package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A tap on the form's background closes the soft keyboard.
 */
final class ContentClickListener implements View.OnClickListener {
  final CheXianMain main;

  ContentClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    CheXianMain.hideSoftInput(main);
  }
}
