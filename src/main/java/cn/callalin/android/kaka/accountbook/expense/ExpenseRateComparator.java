package cn.callalin.android.kaka.accountbook.expense;

import cn.callalin.android.kaka.accountbook.data.CategoryItem;

import java.util.Comparator;

/**
 * Orders CategoryItem by expenseRate, largest first. Any other type throws ClassCastException.
 */
final class ExpenseRateComparator implements Comparator{


	@Override
	public int compare(Object o1, Object o2) {
		CategoryItem item1 = (CategoryItem) o1;
		CategoryItem item2 = (CategoryItem) o2;
		return item2.getExpenseRate() - item1.getExpenseRate();
	}

}
