package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Selects the restored mobile number when the field gets focus, so typing replaces it.
 */
final class MobileFocusChangeListener implements View.OnFocusChangeListener {
  final CheXianMain main;

  MobileFocusChangeListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      main.mobileEdit.selectAll();
    }
  }
}
