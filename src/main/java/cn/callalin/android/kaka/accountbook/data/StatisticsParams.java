package cn.callalin.android.kaka.accountbook.data;

import java.util.List;

/**
 * State holder for statistics screens. Page size defaults to 100 and start year to 2012. Lists are
 * held by reference, and nothing here validates the values.
 */
public final class StatisticsParams {
	private boolean loaded;
	private int pageSize = 100;
	private int startYear = 2012;
	private List expenseList;
	private List categoryList;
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

	public final void setCategoryList(final List list) {
		categoryList = list;
	}

	public final void setLoaded(final boolean islodaed) {
		loaded = islodaed;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(final int size) {
		pageSize = size;
	}

	public final void setExpenseList(final List list) {
		expenseList = list;
	}

	public final List getCategoryList() {
		return categoryList;
	}

	public final List getExpenseList() {
		return expenseList;
	}

	public final double getTotalExpense() {
		return totalExpense;
	}
}
