package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Selects the restored price when the field gets focus, so typing replaces it.
 */
final class PriceFocusChangeListener implements View.OnFocusChangeListener {
  final CheXianMain main;

  PriceFocusChangeListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      main.priceEdit.selectAll();
    }
  }
}
