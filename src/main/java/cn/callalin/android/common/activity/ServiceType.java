/*
 * Maps each service type to the string value it is stored under.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 服务类型
 * 
 */
public enum ServiceType {
	DAIJIA("daijia"), BAOXIAN("baoxian");
	private String value;
	
	ServiceType(String value) {
		this.value = value;
	}

	/**
	 * Returns the first constant whose value matches by objectsEqual; any unmatched string, such
	 * as "other", gives BAOXIAN rather than null.
	 */
	public static ServiceType fromValue(String value) {
		for (ServiceType type : values()) {
			if (LocationHelper.objectsEqual(value, type.value))
				return type;
		}
		return ServiceType.BAOXIAN;
	}

	public String getValue() {
		return value;
	}
}
