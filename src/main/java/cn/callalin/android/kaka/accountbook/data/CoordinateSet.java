package cn.callalin.android.kaka.accountbook.data;

/**
 * The chart's money totals and shares: this month's, last month's and the all-time total, and for
 * one category its amounts and its shares of those totals in percent. The setters only store what
 * they are given; callers must set every field consistently.
 */
public final class CoordinateSet {
	private double currentAmount;
	private double previousAmount;
	private double overallAmount;
	private double categoryCurrentAmount;
	private double categoryPreviousAmount;
	private double categoryPreviousRate;
	private double categoryCurrentRate;
	private double categoryOverallAmount;
	private double categoryOverallRate;

	public final double getCurrentAmount() {
		return currentAmount;
	}

	public final void setCurrentAmount(final double currentAmount) {
		this.currentAmount = currentAmount;
	}

	public final double getPreviousAmount() {
		return previousAmount;
	}

	public final void setPreviousAmount(final double previousAmount) {
		this.previousAmount = previousAmount;
	}

	public final double getOverallAmount() {
		return overallAmount;
	}

	public final void setOverallAmount(double overallAmount) {
		this.overallAmount = overallAmount;
	}

	public final double getCategoryCurrentAmount() {
		return categoryCurrentAmount;
	}

	public final void setCategoryCurrentAmount(final double value) {
		categoryCurrentAmount = value;
	}

	public final double getCategoryPreviousAmount() {
		return categoryPreviousAmount;
	}

	public final void setCategoryPreviousAmount(final double value) {
		categoryPreviousAmount = value;
	}

	public final double getCategoryCurrentRate() {
		return categoryCurrentRate;
	}

	public final void setCategoryCurrentRate(final double value) {
		categoryCurrentRate = value;
	}

	public final double getCategoryPreviousRate() {
		return categoryPreviousRate;
	}

	public final void setCategoryPreviousRate(final double value) {
		categoryPreviousRate = value;
	}

	public final double getCategoryOverallAmount() {
		return categoryOverallAmount;
	}

	public final void setCategoryOverallAmount(final double value) {
		categoryOverallAmount = value;
	}

	public final double getCategoryOverallRate() {
		return categoryOverallRate;
	}

	public final void setCategoryOverallRate(final double value) {
		categoryOverallRate = value;
	}
}
