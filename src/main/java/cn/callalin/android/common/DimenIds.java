/*
 * Exposes two dimension resource ids and two colour resource ids from the generated R class as
 * constants under shorter names.
 */
package cn.callalin.android.common;

/**
 * 维度ID
 * 
 */
public final class DimenIds {

  
      public static final int marginSmall = cn.callalin.android.common.R.dimen.margin_small;
    
      public static final int marginLarge = cn.callalin.android.common.R.dimen.margin_large;

      public static final int selectedText = cn.callalin.android.common.R.color.selected_text;

      public static final int normalText = cn.callalin.android.common.R.color.normal_text;
    
    
    
  
}
