/*
 * Re-exports the library's two string resource ids, the product name and server url.
 */
package cn.callalin.android.common;

/**
 * string resource ids
 */
public final class StringIds {

  public static final int productName = cn.callalin.android.common.R.string.product_name;
  public static final int serverUrl = cn.callalin.android.common.R.string.server_url;
}
