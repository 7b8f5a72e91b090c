/*
 * Click handler that passes each click to the static CheXianMain.submit.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  final CheXianMain main;

  SubmitClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    CheXianMain.submit(main);
  }
}
