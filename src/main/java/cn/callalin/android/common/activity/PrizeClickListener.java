/*
 * Click handler on CheXianMain that starts the CheXianPrize activity with an explicit intent
 * carrying no extras.
 */
package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the daily prize draw.
 */
final class PrizeClickListener implements View.OnClickListener {
  final CheXianMain main;

  PrizeClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    main.startActivity(new Intent(main, CheXianPrize.class));
  }
}
