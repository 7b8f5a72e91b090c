/*
 * Shows three insurance quotes as swipeable pages, one per tab. onCreate reads the quote list from
 * the intent, labels each tab with its quote's type and adds a CheXianPriceView per quote to a
 * ScrollLayout. When the layout reports a new page, onPageSelected checks the matching tab,
 * refreshes its price view and slides the indicator under it; scrollToPage moves the layout the
 * other way.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.ui.CheXianPriceView;
import cn.callalin.android.common.ui.PageChangeListener;
import cn.callalin.android.common.ui.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class CheXianResult extends Activity implements PageChangeListener {

  private ScrollLayout scrollLayout;
  /**
   * Indexed like radioButtons and the ScrollLayout pages: index 0 is the hot tab, 1 the full tab
   * and 2 the basic tab.
   */
  private List resultViews = new ArrayList();
  private View indicatorView;
  private List radioButtons = new ArrayList();

  /**
   * Sizes the indicator to the tab's width and offsets it by the tab's left edge, e.g. a tab at
   * left 120 with width 100 puts the indicator over pixels 120 to 220. Both values are 0 until the
   * tabs have been laid out.
   */
  private void alignIndicator(View button) {
    int left = button.getLeft();
    int width = button.getWidth();
    // The indicator spans the full height and has the tab's width.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
    params.leftMargin = left;
    params.gravity = Gravity.LEFT;
    indicatorView.setLayoutParams(params);
  }

  final void scrollToPage(int index) {
    scrollLayout.scrollToPage(index);
  }

  @Override
  public final void onPageSelected(int index) {
    ((RadioButton) radioButtons.get(index)).setChecked(true);
    ((CheXianPriceView) resultViews.get(index)).refresh();
    alignIndicator((View) radioButtons.get(index));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    setContentView(LayoutIds.cheXianResult);
    findViewById(ViewIds.backButton).setOnClickListener(new ResultBackClickListener(this));
    findViewById(ViewIds.resultActionButton).setOnClickListener(new ResultActionClickListener(this));
    RadioButton hotTab = (RadioButton) findViewById(ViewIds.hotTab);
    RadioButton fullTab = (RadioButton) findViewById(ViewIds.fullTab);
    RadioButton basicTab = (RadioButton) findViewById(ViewIds.basicTab);
    hotTab.setOnClickListener(new HotTabClickListener(this));
    fullTab.setOnClickListener(new FullTabClickListener(this));
    basicTab.setOnClickListener(new BasicTabClickListener(this));
    radioButtons.add(hotTab);
    radioButtons.add(fullTab);
    radioButtons.add(basicTab);
    scrollLayout = new ScrollLayout(this);
    scrollLayout.setPageListener(this);
    indicatorView = findViewById(ViewIds.tabIndicator);
    List list = (List) getIntent().getSerializableExtra("__data_item_list__");
    // The loop reads exactly three quotes; index i pairs quote i with tab i, which matches the tag
    // order CheXianMain uses to build the list.
    for (int i = 0; i < 3; i++) {
      RadioButton button = (RadioButton) radioButtons.get(i);
      CheXianDataItem item = (CheXianDataItem) list.get(i);
      button.setText(item.getType());
      CheXianPriceView view = new CheXianPriceView(this);
      view.setItem(item);
      resultViews.add(view);
      scrollLayout.addView(view);
    }
    ((LinearLayout) findViewById(ViewIds.contentLayout)).addView(scrollLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Pairs with onResume so that PageTracker hears of each pause and resume of this screen.
   */
  @Override
  protected void onPause() {
    super.onPause();
    PageTracker.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    PageTracker.onResume(this);
  }

}
