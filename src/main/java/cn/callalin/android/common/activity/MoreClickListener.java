package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the insurance guide for more about the packages.
 */
final class MoreClickListener implements View.OnClickListener {
  final CheXianMain main;

  MoreClickListener(CheXianMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View view) {
    main.startActivity(new Intent(main, ZhiNanMain.class));
  }
}
