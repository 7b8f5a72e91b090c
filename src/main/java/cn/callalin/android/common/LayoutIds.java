/*
 * Re-exports the library's layout resource ids as named public constants, one field per layout,
 * each copied from the matching R entry when the class initializes. Screens and rows use these
 * names instead of reaching into R directly. A layout that is renamed or removed must change here
 * too, or this class stops compiling.
 */
package cn.callalin.android.common;

/**
 * layout resource ids
 */
public final class LayoutIds {

  public static final int cheXianMain = cn.callalin.android.common.R.layout.che_xian_main;
  public static final int cheXianPrice = cn.callalin.android.common.R.layout.che_xian_price;
  public static final int cheXianPrize = cn.callalin.android.common.R.layout.che_xian_prize;
  public static final int cheXianResult = cn.callalin.android.common.R.layout.che_xian_result;
  public static final int daijiaCallDialog = cn.callalin.android.common.R.layout.daijia_call_dialog;
  public static final int daijiaMain = cn.callalin.android.common.R.layout.daijia_main;
  public static final int datePicker = cn.callalin.android.common.R.layout.date_picker;
  public static final int feedback = cn.callalin.android.common.R.layout.feedback;
  public static final int jiaoGuanJuChild = cn.callalin.android.common.R.layout.jiao_guan_ju_child;
  public static final int jiaoGuanJuGroup = cn.callalin.android.common.R.layout.jiao_guan_ju_group;
  public static final int jiaoguanjuInfo = cn.callalin.android.common.R.layout.jiaoguanju_info;
  public static final int myWebView = cn.callalin.android.common.R.layout.my_web_view;
  public static final int privacy = cn.callalin.android.common.R.layout.privacy;
  public static final int resultChild = cn.callalin.android.common.R.layout.result_child;
  public static final int resultGroup = cn.callalin.android.common.R.layout.result_group;
  public static final int selectCar = cn.callalin.android.common.R.layout.select_car;
  public static final int selectCity = cn.callalin.android.common.R.layout.select_city;
  public static final int softwareRecommend = cn.callalin.android.common.R.layout.software_recommend;
  public static final int zhiNanAnswerDialog = cn.callalin.android.common.R.layout.zhi_nan_answer_dialog;
  public static final int zhiNanDetail = cn.callalin.android.common.R.layout.zhi_nan_detail;
  public static final int zhiNanMain = cn.callalin.android.common.R.layout.zhi_nan_main;
  public static final int zhiNanTuiJian = cn.callalin.android.common.R.layout.zhi_nan_tui_jian;
  /**
   * Shared row layout that both CityListAdapter and SelectCarAdapter inflate; each adapter shows
   * or hides the row's group, icon and arrow parts itself.
   */
  public static final int pickersItem = cn.callalin.android.common.R.layout.pickers_item;
}
