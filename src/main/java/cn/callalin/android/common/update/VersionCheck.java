/*
 * Holds an update server reply and compares it with the local version read from UpdateManager at
 * construction. The local string is split on dots into at least four integers; the checks compare
 * either the first three parts or the fourth against the target fields, and forceFlag "0K" (any
 * case) selects between the forced and unforced build checks.
 */
package cn.callalin.android.common.update;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * 更新检查的返回信息。
 * 
 * 
 */
public final class VersionCheck {
	String name, url, site, forceFlag;
	final String currentVersion;
	String notes = "", title = "";

	int targetMajor, targetMinor;
	int targetPatch;
	int targetBuild;
	boolean forced;

	VersionCheck() {
		currentVersion = UpdateManager.getInstance().getLocalVersion();
	}

	private int[] parseVersion() {
		int[] parts;
		if (LocationHelper.isBlank(currentVersion)) {
			parts = new int[4];
		} else {
			String[] segments = currentVersion.split("\\.");
			parts = new int[segments.length];
			// 版本号不足四段时补足长度。
			if (parts.length < 4) 
				parts = new int[4];
			for (int i = 0; i < segments.length; i++) {
				// Non-numeric segments count as 0.
				parts[i] = LocationHelper.parseIntOrDefault(segments[i], 0);
			}
		}
		return parts;
	}
	
	/**
	 * 是否需要更新。
	 * 
	 * @return 如果当前版本低于检测版本则返回true。
	 */
	public final boolean needsUpdate() {
		if (!"0K".equalsIgnoreCase(forceFlag)) {
			int[] localVersion = parseVersion();
			// E.g. local 1.2.3 against target 1.3.0 is true through the minor part; against target
			// 1.2.3 it is false since the patch is not lower.
			return localVersion[0] < targetMajor
					|| (localVersion[0] == targetMajor && localVersion[1] < targetMinor)
					|| (localVersion[0] == targetMajor && localVersion[1] == targetMinor && localVersion[2] < targetPatch);
		}
		return false;
	}
	
	/**
	 * 通过版本号的第四段判断是否需要更新。
	 */
	public final boolean needsUpdateByBuild() {
		return !"0K".equalsIgnoreCase(forceFlag) && parseVersion()[3] < targetBuild;
	}
	
	/**
	 * Whether the reply names an official site: neither blank nor "NULL" (any case).
	 */
	final boolean hasSite() {
		return !"NULL".equalsIgnoreCase(site) && !LocationHelper.isBlank(site);
	}

	public final boolean needsForcedBuildUpdate() {
		return "0K".equalsIgnoreCase(forceFlag) && parseVersion()[3] < targetBuild;
	}
}
