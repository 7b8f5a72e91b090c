/*
 * Mirrors the update.db preferences as package-visible fields: the constructor loads every key and
 * save writes every one back in a single synchronous commit. Other update classes read and change
 * the fields between those two calls, so changes stay in memory until save runs. Each key has a
 * default used when absent, mostly an empty string or -1.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.location.LocationFacade;

/**
 * 更新操作所需的参数。
 * 
 */
public final class UpdateConfig {
	String updateConfigFile = "";
	/*
	 * 上次更新的时间。
	 */
	long lastUpdateTime = -1;
	/*
	 * 软件安装时间。
	 */
	long installTime = System.currentTimeMillis();
	/*
	 * 上次更新的日期。
	 */
	String lastUpdateDate = "";
	/*
	 * 本地存储的版本信息。
	 */
	String storedVersion = "";
	/*
	 * 扩展数据。
	 */
	String extraData = "";

	/*
	 * 时间间隔。
	 */
	int dayInterval;
	/*
	 * 是否强制更新。
	 */
	boolean forceUpdate;
	/*
	 * 强制更新的标题。
	 */
	String forceTitle;
	/*
	 * 强制更新的更新日志。
	 */
	String forceContent;
	/*
	 * 强制更新的链接。
	 */
	String forceUrl;
	/*
	 * 存储的版本号信息。
	 */
	int versionCode;
	/*
	 * 强制更新的版本号信息。
	 */
	String toStoredVersion;
	/*
	 * 强制更新的类型。
	 */
	int forceUpdateType;

	public UpdateConfig() {
		// Requires LocationFacade.setApplication to have run; every field initializer above is
		// overwritten by the reads below.
		SharedPreferences sp = LocationFacade.getApplication().getSharedPreferences("update.db", Context.MODE_PRIVATE);
		dayInterval = sp.getInt("dayInterval", 0);
		installTime = sp.getLong("installTime", -1);
		lastUpdateDate = sp.getString("lastUpdateDate", "");
		lastUpdateTime = sp.getLong("lastUpdateTime", -1);
		storedVersion = sp.getString("storedVersion", "");
		forceUpdate = sp.getBoolean("forceUpdate", false);
		forceTitle = sp.getString("forceTitle", "");
		forceContent = sp.getString("forceContent", "");
		// The key is spelled forceURL while the field is forceUrl; save uses the same key, so
		// loading and saving match.
		forceUrl = sp.getString("forceURL", "");
		versionCode = sp.getInt("versionCode", -1);
		toStoredVersion = sp.getString("toStoredVersion", "");
		forceUpdateType = sp.getInt("forceUpdateType", -1);
		updateConfigFile = sp.getString("updateConfigFile", "");
		// extraData is kept under the short key "p", the same key save writes.
		extraData = sp.getString("p", "");
	}

	/**
	 * 保存更新信息。
	 * 
	 * @return 如果保存成功返回true，否则为false。
	 */
	public final boolean save() {
		SharedPreferences.Editor editor = LocationFacade.getApplication().getSharedPreferences("update.db", Context.MODE_PRIVATE).edit();
		editor.putInt("dayInterval", dayInterval);
		editor.putString("lastUpdateDate", lastUpdateDate);
		editor.putLong("installTime", installTime);
		editor.putLong("lastUpdateTime", lastUpdateTime);
		editor.putString("storedVersion", storedVersion);
		editor.putBoolean("forceUpdate", forceUpdate);
		editor.putString("forceTitle", forceTitle);
		editor.putString("forceContent", forceContent);
		editor.putString("forceURL", forceUrl);
		editor.putInt("versionCode", versionCode);
		editor.putString("toStoredVersion", toStoredVersion);
		editor.putInt("forceUpdateType", forceUpdateType);
		editor.putString("updateConfigFile", updateConfigFile);
		editor.putString("p", extraData);
		// Blocks until written and returns false if the write failed.
		return editor.commit();
	}

	public final String getExtraData() {
		return extraData;
	}

	/**
	 * 下载的数据包的desc.txt存放的文件名，没有下载过时为""。
	 */
	public final String getUpdateConfigFile() {
		return updateConfigFile;
	}

}
