/*
 * Click handler that finishes the CheXianResult activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class ResultBackClickListener implements View.OnClickListener {
  final CheXianResult result;

  ResultBackClickListener(CheXianResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    result.finish();
  }
}
