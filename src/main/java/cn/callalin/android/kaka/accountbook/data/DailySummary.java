package cn.callalin.android.kaka.accountbook.data;

/**
 * Total amount for one year and month. Year and month are stored as given, with no range check.
 */
public final class DailySummary {
	private int year;
	private int month;
	private double amount;

	public final int getYear() {
		return year;
	}

	public final void setAmount(final double value) {
		amount = value;
	}

	public final void setYear(final int value) {
		year = value;
	}

	public final int getMonth() {
		return month;
	}

	public final void setMonth(final int value) {
		this.month = value;
	}

	public final double getAmount() {
		return amount;
	}
}
