/*
 * Tab click handler that scrolls CheXianResult to page 2; the full and hot tabs use 1 and 0.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class BasicTabClickListener implements View.OnClickListener {
  final CheXianResult result;

  BasicTabClickListener(CheXianResult result) {
    this.result = result;
  }

  @Override
  public void onClick(View view) {
    result.scrollToPage(2);
  }
}
