package cn.callalin.android.common.activity;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 服务类型
 * 
 */
public enum ServiceType {
	DAIJIA("daijia"), BAOXIAN("baoxian");
	private String value;
	
	ServiceType(String s) {
		value = s;
	}

	/**
	 * A value matching no constant returns BAOXIAN, never null.
	 */
	public static ServiceType fromValue(String s) {
		ServiceType[] types = ServiceType.values();
		for (ServiceType e : types) {
			if (LocationHelper.objectsEqual(s, e.value))
				return e;
		}
		return ServiceType.BAOXIAN;
	}

	public String getValue() {
		return value;
	}
}
