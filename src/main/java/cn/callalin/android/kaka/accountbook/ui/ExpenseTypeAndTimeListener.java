package cn.callalin.android.kaka.accountbook.ui;

/**
 * Told which expense type was picked in ExpenseTypePicker.
 */
public interface ExpenseTypeAndTimeListener {
    void onExpenseTypeSelected(String expenseType);
}
