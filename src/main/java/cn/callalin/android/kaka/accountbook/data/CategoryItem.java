package cn.callalin.android.kaka.accountbook.data;

/**
 * 消费类别信息
 */
public final class CategoryItem {
	private String name;
	/**
	 * Sort order and icon id are stored as given. Nothing here checks them for uniqueness or
	 * validity.
	 */
	private int sortOrder;
	private int iconId;

	public final String getName() {
		return name;
	}

	public final void setSortOrder(int value) {
		sortOrder = value;
	}

	public final void setName(final String value) {
		name = value;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setIconId(final int id) {
		iconId = id;
	}

	public final int getIconId() {
		return iconId;
	}
}
