/*
 * Re-exports the StyleAttributes styleable id array from the generated R class.
 */
package cn.callalin.android.common;

/**
 * Attribute 资源的ID
 * 
 */
public final class StyleableAttrs {

  
      public static final int [] styleAttributes = cn.callalin.android.common.R.styleable.StyleAttributes;
    
    
    
  
}
