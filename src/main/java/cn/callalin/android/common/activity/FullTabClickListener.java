/*
 * Tab click handler that scrolls CheXianResult to page 1; the hot and basic tabs use 0 and 2.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FullTabClickListener implements View.OnClickListener {
  final CheXianResult result;

  FullTabClickListener(CheXianResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    result.scrollToPage(1);
  }
}
