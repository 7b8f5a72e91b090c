/*
 * Re-exports drawable resource ids from the library's R class as named public constants, so other
 * code reads them from one place. The expand and collapse arrows, refresh and stop buttons, five
 * product images and the number and reload backgrounds each get one field. Each value is copied
 * from R when the class initializes, so renaming a drawable means renaming the matching R
 * reference here.
 */
package cn.callalin.android.common;

/**
 * drawable resource ids
 */
public final class DrawableIds {

  public static final int arrowCollapsed = cn.callalin.android.common.R.drawable.arrow_collapsed;
  public static final int arrowExpanded = cn.callalin.android.common.R.drawable.arrow_expanded;
  public static final int btnRefresh = cn.callalin.android.common.R.drawable.btn_refresh;
  public static final int btnStop = cn.callalin.android.common.R.drawable.btn_stop;
  public static final int fifthProduct = cn.callalin.android.common.R.drawable.fifth_product;
  public static final int firstProduct = cn.callalin.android.common.R.drawable.first_product;
  public static final int fourthProduct = cn.callalin.android.common.R.drawable.fourth_product;
  public static final int numberBackground = cn.callalin.android.common.R.drawable.number_background;
  public static final int numberDigitBackground = cn.callalin.android.common.R.drawable.number_digit_background;
  public static final int numberDigitCover = cn.callalin.android.common.R.drawable.number_digit_cover;
  public static final int reloadButtonBackground = cn.callalin.android.common.R.drawable.reload_button_background;
  public static final int secondProduct = cn.callalin.android.common.R.drawable.second_product;
  public static final int thirdProduct = cn.callalin.android.common.R.drawable.third_product;
}
