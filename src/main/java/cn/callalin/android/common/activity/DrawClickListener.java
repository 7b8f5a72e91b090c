/*
 * Click handler that starts CheXianPrize's draw through its startDraw method.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class DrawClickListener implements View.OnClickListener {
  final CheXianPrize prize;

  DrawClickListener(CheXianPrize prize) {
    this.prize = prize;
  }

  @Override
  public void onClick(View view) {
    prize.startDraw();
  }
}
