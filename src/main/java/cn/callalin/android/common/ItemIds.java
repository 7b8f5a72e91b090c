/*
 * Re-exports one view id (itemTitle) and three string resource ids from the generated R class as
 * plain int constants.
 */
package cn.callalin.android.common;

/**
 * IDs for items
 * 
 */
public final class ItemIds {

  
      public static final int itemTitle = cn.callalin.android.common.R.id.item_title;
    
      public static final int itemSpinner = cn.callalin.android.common.R.string.item_spinner;
    
      public static final int itemValue = cn.callalin.android.common.R.string.item_value;
    
      public static final int itemIcon = cn.callalin.android.common.R.string.item_icon;
    
    
    
  
  
}
