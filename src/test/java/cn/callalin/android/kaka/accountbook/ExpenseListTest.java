/*
 * Drives ExpenseList, opened from Main, over three records: 加油 100 and 洗车 50.50 this month, and 加油
 * 30 last month. Months load on an ExpenseLoadThread and reach the rows on the UI thread, so each
 * action waits for the dialogs to close before checking the adapter, the total and the month
 * arrows. The tests cover month paging, the type filter, and editing a tapped record with the
 * result handed back by hand. They also cover deleting from the context menu and the moment when
 * loaded rows are handed over.
 */
package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.record;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitForDialogsClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.kaka.accountbook.data.ExpenseData;

@RunWith(RobolectricTestRunner.class)
public class ExpenseListTest {

	private ExpenseData wash;

	@Before
	public void setUp() throws Exception {
		freshDatabase();
		record("加油", 100, 0, 1);
		// The 洗车 record is kept so its id can be matched against the record the editor opens.
		wash = record("洗车", 50.5, 0, 2);
		record("加油", 30, 1, 1);
	}

	private static ExpenseList openList() throws Exception {
		ExpenseList list = openFromMain(R.id.main_btn_list, ExpenseList.class);
		waitForDialogsClosed();
		return list;
	}

	private static String row(ExpenseList list, int position) {
		// Builds the row view straight from the adapter and reads its first and third text lines:
		// type and amount.
		View row = list.adapter.getView(position, null, list.listView);
		return ((TextView) row.findViewById(R.id.line_text1)).getText() + " "
				+ ((TextView) row.findViewById(R.id.line_text3)).getText();
	}

	private static void click(View view) throws Exception {
		view.performClick();
		waitForDialogsClosed();
	}

	@Test
	public void listsEachMonthAndTypeWithTotalAndArrows() throws Exception {
		ExpenseList list = openList();
		assertEquals("全部", list.titleView.getText().toString());
		assertEquals(2, list.adapter.getCount());
		// 洗车, the later of the two records this month, is row 0.
		assertEquals("洗车 ¥50.50", row(list, 0));
		assertEquals("加油 ¥100.00", row(list, 1));
		assertEquals("150.50", list.expenseView.getText().toString());
		// In the current month only the left arrow, which goes back a month, is enabled.
		assertTrue(list.leftButton.isEnabled());
		assertFalse(list.rightButton.isEnabled());

		click(list.leftButton);
		assertEquals(1, list.adapter.getCount());
		assertEquals("加油 ¥30.00", row(list, 0));
		assertEquals("30.00", list.expenseView.getText().toString());
		// Last month is the earliest with records: left is now off and right on.
		assertFalse(list.leftButton.isEnabled());
		assertTrue(list.rightButton.isEnabled());

		list.titleView.performClick();
		ListView types = (ListView) list.findViewById(R.id.expense_list_types);
		assertEquals(View.VISIBLE, types.getVisibility());
		shadowOf(types).performItemClick(2); // 洗车
		waitForDialogsClosed();
		assertEquals("洗车", list.titleView.getText().toString());
		// Last month has no 洗车, so the empty view replaces the list and the total reads 0.00.
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		assertEquals(View.GONE, list.listView.getVisibility());
		assertEquals("0.00", list.expenseView.getText().toString());
		assertTrue(list.rightButton.isEnabled());

		// Going forward keeps the 洗车 filter, so this month shows just that record.
		click(list.rightButton);
		assertEquals(1, list.adapter.getCount());
		assertEquals("洗车 ¥50.50", row(list, 0));
	}

	@Test
	public void tappedRecordOpensInEditRecordAndTheListReloads() throws Exception {
		ExpenseList list = openList();
		// Tapping row 0 (洗车) starts EditRecord for a result with request code 2012.
		shadowOf(list.listView).performItemClick(0);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(EditRecord.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2012, started.requestCode);
		// An editor built from that intent loads the tapped record by its id.
		EditRecord edit = Robolectric.buildActivity(EditRecord.class, started.intent).setup().get();
		assertEquals(wash.getId(), edit.expenseData.getId());
		assertEquals("50.50", ((TextView) edit.findViewById(R.id.edit_record_money)).getText().toString());

		// Types 8 on the calculator and saves.
		edit.findViewById(R.id.edit_record_money).performClick();
		edit.findViewById(R.id.numpad_8).performClick();
		edit.findViewById(R.id.top_btn).performClick();
		assertTrue(edit.isFinishing());
		// The editor runs apart from the list, so its RESULT_OK is handed back by hand; the list
		// then reloads the month.
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
		waitForDialogsClosed();
		assertEquals("洗车 ¥8.00", row(list, 0));
		// 100 for 加油 plus the edited 8 gives 108.00.
		assertEquals("108.00", list.expenseView.getText().toString());
	}

	@Test
	public void deleteFromTheContextMenuAfterConfirm() throws Exception {
		ExpenseList list = openList();
		// Opens the context menu for the second visible row, 加油 ¥100.00.
		list.listView.showContextMenuForChild(list.listView.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
		// Deleting asks for confirmation; the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForDialogsClosed();
		assertEquals("删除费用记录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.adapter.getCount());
		// Only 洗车 remains, so the total drops to its 50.50.
		assertEquals("洗车 ¥50.50", row(list, 0));
		assertEquals("50.50", list.expenseView.getText().toString());
	}

	@Test
	public void loadedMonthReachesTheRowsOnlyOnTheUiThread() throws Exception {
		ExpenseList list = openList();
		list.leftButton.performClick();
		// Joins every ExpenseLoadThread alive, waiting at most 20 s for each, so loading is done
		// before the row count is checked.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ExpenseLoadThread) {
				t.join(20000);
			}
		}
		// Loaded, not yet handed on: the list, which has not been told, still counts the former rows.
		assertEquals(2, list.adapter.getCount());
		waitForDialogsClosed();
		// Running the main looper delivers the loaded month, and the list shows last month's
		// single row.
		assertEquals(1, list.adapter.getCount());
	}
}
