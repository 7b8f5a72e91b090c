package cn.callalin.android.kaka.accountbook.data;

/**
 * 消费类别信息
 */
public final class CategoryItem {
	private String name;
	/**
	 * The share in degrees and in percent are stored as given. Nothing here checks them for
	 * validity.
	 */
	private int expenseDegree;
	private int expenseRate;

	public final String getName() {
		return name;
	}

	public final void setExpenseDegree(int value) {
		expenseDegree = value;
	}

	public final void setName(final String value) {
		name = value;
	}

	public final int getExpenseDegree() {
		return expenseDegree;
	}

	public final void setExpenseRate(final int value) {
		expenseRate = value;
	}

	public final int getExpenseRate() {
		return expenseRate;
	}
}
