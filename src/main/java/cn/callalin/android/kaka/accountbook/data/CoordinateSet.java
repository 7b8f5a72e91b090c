package cn.callalin.android.kaka.accountbook.data;

/**
 * A position with its accuracy, plus a bounding box and its center. The setters do not keep min
 * below max, do not compute the center, and do not keep the center inside the box; callers must
 * set every field consistently.
 */
public final class CoordinateSet {
	private double latitude; // 纬度
	private double longitude; // 经度
	private double accuracy; // 精度
	private double minLatitude; // 最小纬度
	private double minLongitude; // 最小经度
	private double maxLongitude;// 最大经度
	private double maxLatitude; // 最大纬度
	private double centerLatitude; // 中心纬度
	private double centerLongitude; // 中心经度

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(final double longitude) {
		this.longitude = longitude;
	}

	public final double getAccuracy() {
		return accuracy;
	}

	public final void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public final double getMinLatitude() {
		return minLatitude;
	}

	public final void setMinLatitude(final double value) {
		minLatitude = value;
	}

	public final double getMinLongitude() {
		return minLongitude;
	}

	public final void setMinLongitude(final double value) {
		minLongitude = value;
	}

	public final double getMaxLatitude() {
		return maxLatitude;
	}

	public final void setMaxLatitude(final double value) {
		maxLatitude = value;
	}

	public final double getMaxLongitude() {
		return maxLongitude;
	}

	public final void setMaxLongitude(final double value) {
		maxLongitude = value;
	}

	public final double getCenterLatitude() {
		return centerLatitude;
	}

	public final void setCenterLatitude(final double value) {
		centerLatitude = value;
	}

	public final double getCenterLongitude() {
		return centerLongitude;
	}

	public final void setCenterLongitude(final double value) {
		centerLongitude = value;
	}
}
