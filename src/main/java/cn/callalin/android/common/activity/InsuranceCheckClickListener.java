/*
 * Passes each click to the static CheXianMain.onInsuranceCheckClick, together with the view that
 * received it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class InsuranceCheckClickListener implements View.OnClickListener {
  final CheXianMain main;

  InsuranceCheckClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    CheXianMain.onInsuranceCheckClick(main, view);
  }
}
