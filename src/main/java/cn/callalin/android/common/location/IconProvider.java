package cn.callalin.android.common.location;

import android.graphics.drawable.Drawable;

/**
 * 提供图标的对象。
 * 
 */
public interface IconProvider {
	/**
	 * 获取软件图标的方法。
	 */
	Drawable getIcon();
}
