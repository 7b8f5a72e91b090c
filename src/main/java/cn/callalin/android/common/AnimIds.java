/*
 * Holds the library's one animation resource id as a public constant.
 */
package cn.callalin.android.common;

/**
 * anim resource ids
 */
public final class AnimIds {

  public static final int slideOut = cn.callalin.android.common.R.anim.slide_out;
}
