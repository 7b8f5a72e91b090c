/*
 * Re-exports three integer resource ids from the generated R class; CheXianPrize reads them to
 * configure its number view.
 */
package cn.callalin.android.common;

/**
 * 整数的ID
 * 
 */
public final class IntegerIds {

  
      public static final int columnCount = cn.callalin.android.common.R.integer.column_count;
    
      public static final int animDuration = cn.callalin.android.common.R.integer.anim_duration;
    
      public static final int itemCount = cn.callalin.android.common.R.integer.item_count;
    
    
    
  
}
