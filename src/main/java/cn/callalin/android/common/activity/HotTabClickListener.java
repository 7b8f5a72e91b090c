/*
 * Tab click handler that scrolls CheXianResult to page 0; the full and basic tabs use 1 and 2.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class HotTabClickListener implements View.OnClickListener {
  final CheXianResult result;

  HotTabClickListener(CheXianResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    result.scrollToPage(0);
  }
}
