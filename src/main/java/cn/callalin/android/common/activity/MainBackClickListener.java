/*
 * Click handler that finishes the CheXianMain activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class MainBackClickListener implements View.OnClickListener {
  final CheXianMain main;

  MainBackClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    main.finish();
  }
}
