/*
 * Holds a device's descriptive strings, an extras map and a history list, identified by a random
 * UUID made at construction. Equality and hash code depend only on that UUID, so two objects with
 * identical hardware fields but different UUIDs are unequal, while a clone keeps the UUID and
 * stays equal to its source.
 */
package cn.callalin.android.common.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 保存设备的基本信息。
 * 
 * 
 */
public final class DeviceInfo implements Serializable, Cloneable {
	private String uuid;
	private String model;
	private String brand;
	private String imei;
	private String mac;
	private String serial;
	private String hardware;
	private String board;
	private String androidId;
	private String deviceName;
	private Map extras;
	private String network;
	private List history;
	
	private String channel, carrier, osVersion;

	public DeviceInfo() {
		uuid = UUID.randomUUID().toString();
		model = brand = imei = mac = serial = hardware = board = deviceName = androidId = "";
		extras = new LinkedHashMap();
		network = "";
		history = new ArrayList();
		channel = carrier = osVersion = "";
	}

	private DeviceInfo copy() {
		DeviceInfo info;
		try {
			// super.clone copies every field reference, so the copy shares the history list and
			// the uuid; only extras is replaced by a fresh map holding the same entries.
			info = (DeviceInfo) super.clone();
			info.extras = new LinkedHashMap();
			info.extras.putAll(extras);
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch is not reached; were it reached,
			// clone would return null.
			info = null;
		}
		return info;
	}

	public final String getUuid() {
		return uuid;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final String getCompositeId() {
		// Plain concatenation with no separator, e.g. androidId "ab" and deviceName "c" give
		// "abc".
		return androidId + deviceName;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (getClass() != other.getClass()) {
			return false;
		}
		DeviceInfo otherInfo = (DeviceInfo) other;
		if (uuid == null) {
			if (otherInfo.uuid != null) {
				return false;
			}
		} else if (!uuid.equals(otherInfo.uuid)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Matches equals by hashing only uuid; a null uuid hashes to 31.
		return 31 + ((uuid == null) ? 0 : uuid.hashCode());
	}

}
