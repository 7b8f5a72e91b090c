package cn.callalin.android.common.weizhang.city;

import android.content.Context;

import cn.callalin.android.common.location.LocationFacade;

/**
 * Keeps the plate prefix of the user's city (e.g. "京A") in its preferences.
 */
public final class CityManager {
    private static final CityManager instance = new CityManager();

    public static CityManager getInstance() {
        return instance;
    }

    /**
     * The stored plate prefix, or "" when none has been kept.
     */
    public String getCarNo() {
        return LocationFacade.getApplication().getSharedPreferences("city_manager", Context.MODE_PRIVATE).getString("carNo", "");
    }
}
