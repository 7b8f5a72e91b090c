package cn.callalin.android.kaka.accountbook.data;

/**
 * Total amount for one month and day. Month and day are stored as given, with no range check.
 */
public final class DailySummary {
	private int month;
	private int day;
	private double amount;

	public final int getMonth() {
		return month;
	}

	public final void setAmount(final double value) {
		amount = value;
	}

	public final void setMonth(final int value) {
		month = value;
	}

	public final int getDay() {
		return day;
	}

	public final void setDay(final int value) {
		this.day = value;
	}

	public final double getAmount() {
		return amount;
	}
}
