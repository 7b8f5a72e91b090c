package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;

/**
 * The result's title-bar action opens the daily prize draw.
 */
final class ResultActionClickListener implements View.OnClickListener {
  final CheXianResult result;

  ResultActionClickListener(CheXianResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    result.startActivity(new Intent(result, CheXianPrize.class));
  }
}
