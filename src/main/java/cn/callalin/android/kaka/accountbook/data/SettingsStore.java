/*
 * Loads app settings from the private "setting.db" preferences once, at construction, and keeps
 * them in fields. setCityName writes the city back at once.
 */
package cn.callalin.android.kaka.accountbook.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.camera.LocationHelper;

public final class SettingsStore {
	private String cityName;
	private String feedBackTitle;
	private String feedBackContent;
	private int helpVersion;
	private boolean dataImported;

	/**
	 * Reads through MyApplication.getInstance(), so it must be built only after onCreate has set
	 * the instance. Missing keys fall back to "北京", empty strings, -1 and false.
	 */
	SettingsStore() {
		cityName = "";
		feedBackTitle = "";
		feedBackContent = "";
		SharedPreferences settings = MyApplication.getInstance()
				.getSharedPreferences("setting.db", Context.MODE_PRIVATE);
		cityName = settings.getString("currentCity", "北京");
		feedBackTitle = settings.getString("feedBackTitle", "");
		feedBackContent = settings.getString("feedBackContent", "");
		helpVersion = settings.getInt("showHelpVersion", -1);
		dataImported = settings.getBoolean("importData", false);
		// A city that is stored but blank is also replaced by the default.
		if (LocationHelper.isBlank(cityName)) {
			cityName = "北京";
		}
	}

	public String getCityName() {
		return cityName;
	}

	/** Keeps the city picked for the traffic offices, in setting.db as well. */
	public void setCityName(String cityName) {
		this.cityName = cityName;
		MyApplication.getInstance().getSharedPreferences("setting.db", Context.MODE_PRIVATE).edit()
				.putString("currentCity", cityName).commit();
	}
}
