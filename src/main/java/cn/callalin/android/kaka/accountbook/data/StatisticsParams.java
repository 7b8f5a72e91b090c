package cn.callalin.android.kaka.accountbook.data;

import java.util.List;

/**
 * State holder for statistics screens. The scale step defaults to 100 and start year to 2012. Lists are
 * held by reference, and nothing here validates the values.
 */
public final class StatisticsParams {
	private boolean loaded;
	private int scaleStep = 100;
	private int startYear = 2012;
	private List expenseList;
	private List monthList;
	private double totalExpense;

	public final int getStartYear() {
		return startYear;
	}

	public final void setTotalExpense(final double expense) {
		totalExpense = expense;
	}

	public final void setStartYear(final int year) {
		startYear = year;
	}

	public final void setMonthList(final List list) {
		monthList = list;
	}

	public final void setLoaded(final boolean value) {
		loaded = value;
	}

	public final int getScaleStep() {
		return scaleStep;
	}

	public final void setScaleStep(final int step) {
		scaleStep = step;
	}

	public final void setExpenseList(final List list) {
		expenseList = list;
	}

	public final List getMonthList() {
		return monthList;
	}

	public final List getExpenseList() {
		return expenseList;
	}

	public final double getTotalExpense() {
		return totalExpense;
	}
}
