/*
 * Click handler that finishes the CheXianPrize activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class PrizeBackClickListener implements View.OnClickListener {
  final CheXianPrize prize;

  PrizeBackClickListener(CheXianPrize prize) {
    this.prize = prize;
  }

  @Override
  public void onClick(View view) {
    prize.finish();
  }
}
