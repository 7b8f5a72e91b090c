/*
 * Runs the screen that creates or edits one expense record held in expenseData: amount, type,
 * time, place, remark and up to four photo paths. onCreate loads the record from the database by
 * the intent's id, or from saved state, and showRecord copies it into the views. Every tap goes
 * through onClick, which slides up a bottom panel holding a calculator keypad, date picker or
 * expense-type picker, starts an address lookup, or takes or shows a photo. The picker and photo
 * callbacks write straight into expenseData, while validateForm copies the amount and text fields
 * back before ExpenseDao saves. Location results, thumbnail loading and toast messages are all
 * posted through the shared handler, and panelState lets the back key close an open panel before
 * leaving.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.ui.DatePickerView;
import cn.callalin.android.common.ui.OnDateSelectedListener;
import cn.callalin.android.common.camera.BaiduLocation;
import cn.callalin.android.common.camera.CameraHelper;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.camera.PhotoCallback;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.data.MyApplication;
import cn.callalin.android.kaka.accountbook.expense.ExpenseDao;
import cn.callalin.android.kaka.accountbook.ui.ExpenseTypeAndTimeListener;
import cn.callalin.android.kaka.accountbook.ui.ExpenseTypePicker;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for the date picker, the type picker and CameraHelper, so every
 * selection lands directly in expenseData.
 */
public class EditRecord extends Activity implements View.OnClickListener,
		PhotoCallback, OnDateSelectedListener, ExpenseTypeAndTimeListener {
	/**
	 * Values of calcOperator; with NONE, applyPendingOperation returns the amount unchanged and
	 * only clears pendingOperand.
	 */
	private final static int ADD = 1;
	private final static int SUBTRACT = 2;
	private final static int NONE = 0;
	/**
	 * Takes focus in onClick after the keyboard is hidden, so neither edit text keeps the cursor.
	 */
	private View hidePanelView;
	LinearLayout popPanel;
	EditText placeEdit;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	/**
	 * The record being edited; it is replaced by "save and add another", by a saved bundle in
	 * onCreate, and again in onRestoreInstanceState.
	 */
	ExpenseData expenseData;
	/**
	 * Zero means no pop panel is up; hidePopPanel resets it to zero and onKeyDown reads it to
	 * decide whether back closes the panel or leaves the screen. showPopPanel is given 1 for the
	 * calculator and 2 for the pickers.
	 */
	int panelState;
	/**
	 * True while an address lookup runs, so a second tap only shows a message; volatile because
	 * finishLocating may clear it from a thread other than the one reading it in onClick.
	 */
	volatile boolean locating;
	/**
	 * Created when the activity is constructed, so it posts to the main thread; other threads use
	 * it to touch views.
	 */
	Handler handler = new Handler();
	private TextView moneyView;
	private TextView expenseTypeView;
	private TextView timeView;
	private EditText remarkEdit;
	private CameraHelper photoHelper;
	/**
	 * Set when showPlaceInput raises the keyboard, so the next click hides it even if focus has
	 * moved.
	 */
	private boolean softInputShown;
	private LinearLayout popPanelContent;
	/**
	 * Request code of the slot a photo is being taken for; onPhotoTaken uses it to pick which of
	 * the four image paths receives the new file.
	 */
	private int pendingImageCode;
	/**
	 * This one button is labelled "OK" or "＝", and onClick chooses its branch from that label, so
	 * the label is the calculator's state.
	 */
	private Button numpadOkButton;

	/**
	 * Returns an error text or null. With checkAmount false nothing is checked and the fields are
	 * always copied into expenseData; with true, a blank type or an amount under 0.01 returns an
	 * error and leaves expenseData untouched.
	 */
	private String validateForm(boolean checkAmount) {
		String errorMessage = null;
		// 金额校验
		String moneyStr = moneyView.getText().toString();
		// The displayed text is parsed with 0 as the fallback value.
		double money = LocationHelper.toDouble(moneyStr, 0);
		if (checkAmount && LocationHelper.isBlank(expenseData.getExpenseType())) {
			errorMessage = "消费类型不能为空";
		} else {
			// Formatting with "0.00" and parsing again limits the stored amount to two decimal
			// places.
			moneyStr = LocationHelper.formatDouble(money, "0.00");
			money = LocationHelper.toDouble(moneyStr, money);
			if (checkAmount && money < 0.01) {
				errorMessage = "消费金额不能小于0.01";
			} else {
				String place = placeEdit.getText().toString();
				expenseData.setExpense(money);
				expenseData.setExpensePlace(place);
				String remark = remarkEdit.getText().toString();
				expenseData.setRemark(remark);
			}
		}
		return errorMessage;
	}

	/**
	 * Fills every view from expenseData; thumbnails are posted rather than drawn here, so they
	 * appear after this returns.
	 */
	private void showRecord() {
		moneyView.setText(LocationHelper.formatDouble(expenseData.getExpense(),
				"0.00"));
		expenseTypeView.setText(expenseData.getExpenseType());
		// Shows the record's time in the format onDateSelected uses.
		timeView.setText(LocationHelper.formatDate(expenseData.getExpenseTime(), "yyyy年MM月dd日 HH:mm"));
		placeEdit.setText(expenseData.getExpensePlace());
		refreshImageViews();
		remarkEdit.setText(expenseData.getRemark());
	}

	/**
	 * Marks targetId as selected by hiding its divider and setting the selected background, and
	 * also hides the divider of otherId; pass 0 when there is no neighbour to adjust.
	 * resetPanelHighlights undoes both.
	 */
	private void highlightPanelItem(int targetId, int otherId) {
		LinearLayout target = (LinearLayout) findViewById(targetId);
		target.findViewById(R.id.image_line).setVisibility(View.INVISIBLE);
		target.setBackgroundResource(R.drawable.record_select);
		if (otherId != 0) {
			findViewById(otherId).findViewById(R.id.image_line).setVisibility(
					View.INVISIBLE);
		}
	}

	/**
	 * Replaces the panel content, then plays the slide-in animation; nextState goes to the
	 * animation listener rather than being set here.
	 */
	private void showPopPanel(View viewToAdd, int nextState) {
		popPanelContent.removeAllViews();
		popPanelContent.addView(viewToAdd, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_panel_in);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new EditAnimationListener(this,
				nextState));
		popPanel.startAnimation(animation);
	}

	/**
	 * A view tagged with a String path already holds a photo, so the tap opens ViewPhoto; any
	 * other tag starts the camera for that slot. loadThumbnail is what sets or clears the tag.
	 */
	private void handleImageClick(View imageView, int requestId, String tagKey) {
		if (imageView.getTag() != null
				&& imageView.getTag() instanceof String) {
			LogUtils.logInfo("info", "not null");
			List<String> keyAndValues = new ArrayList<String>();
			int counter = 0;
			// imageIndex counts only non-blank slots, not array entries: with only paths 2 and 4
			// set, tapping image 4 gives keys [imagePath2, p2, imagePath4, p4] and index 1.
			int imageIndex = 0;
			if (LocationHelper.isNotBlank(expenseData.getImagePath1())) {
				keyAndValues.add("imagePath1");
				keyAndValues.add(expenseData.getImagePath1());
				if (LocationHelper.objectsEqual(tagKey, "imagePath1")) {
					imageIndex = counter;
				}
				counter++;
			}
			if (LocationHelper.isNotBlank(expenseData.getImagePath2())) {
				keyAndValues.add("imagePath2");
				keyAndValues.add(expenseData.getImagePath2());
				if (LocationHelper.objectsEqual(tagKey, "imagePath2")) {
					imageIndex = counter;
				}
				counter++;
			}
			if (LocationHelper.isNotBlank(expenseData.getImagePath3())) {
				keyAndValues.add("imagePath3");
				keyAndValues.add(expenseData.getImagePath3());
				if (LocationHelper.objectsEqual(tagKey, "imagePath3")) {
					imageIndex = counter;
				}
				counter++;
			}
			if (LocationHelper.isNotBlank(expenseData.getImagePath4())) {
				keyAndValues.add("imagePath4");
				keyAndValues.add(expenseData.getImagePath4());
				if (LocationHelper.objectsEqual(tagKey, "imagePath4")) {
					imageIndex = counter;
				}
				counter++;
			}
			// Flat array of alternating field name and path, which onActivityResult reads back in
			// the same pairs for request 1986.
			String[] keyAndValueArray = keyAndValues
					.toArray(new String[0]);
			String moneyInfo = moneyView.getText().toString();
			// The displayed texts go along unchanged, with the currency sign prefixed to the
			// amount.
			String[] otherInfo = new String[] { "¥" + moneyInfo,
					expenseTypeView.getText().toString(),
					timeView.getText().toString(),
					placeEdit.getText().toString(),
					remarkEdit.getText().toString() };
			Intent goView = new Intent(this, ViewPhoto.class);
			goView.putExtra("__view_data_id__", keyAndValueArray);
			goView.putExtra("__view_data_other__", otherInfo);
			goView.putExtra("__view_index__", imageIndex);
			startActivityForResult(goView, 1986);
			PageTracker.trackEvent(this, "capture_photo", "查看照片");
		} else {
			LogUtils.logInfo("info", "is null");
			PageTracker.trackEvent(this, "capture_photo", "请求拍照");
			// The request code is remembered so onPhotoTaken can route the returned path to the
			// right slot.
			photoHelper.takePhoto(requestId, this);
			this.pendingImageCode = requestId;
		}
	}

	/**
	 * 显示图片缩略图，无图片时显示添加照片的背景
	 */
	static void loadThumbnail(ImageView imageView, String imagePath) {
		// The bitmap is shown and the tag set only when both the thumbnail and the full image
		// exist; if either file is missing while the path is non-blank, the view keeps whatever it
		// showed before.
		File thumbnailFile = ExpenseData.getThumbnailFile(imagePath);
		Log.i("info", "thumb: " + thumbnailFile);
		Log.i("info", "path:" + imagePath);
		try {
			if (thumbnailFile != null && !LocationHelper.isBlank(imagePath)) {
				File imageFile = new File(imagePath);
				if (thumbnailFile.exists() && imageFile.exists()) {
					imageView.setImageBitmap(MyApplication.getInstance()
							.loadBitmap(thumbnailFile));
					imageView.setTag(imagePath);
				}
			} else {
				// No path: show the add-photo background and clear the tag, so the next tap takes
				// a photo.
				imageView.setImageResource(R.drawable.add_photobg);
				imageView.setTag(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while loading falls back to the empty-slot state.
			imageView.setImageResource(R.drawable.add_photobg);
			imageView.setTag(null);
		}
	}

	/**
	 * Hands the lookup result to the main thread, where UpdateLocationRunnable can touch the
	 * views.
	 */
	static void postLocationResult(EditRecord record, BaiduLocation result) {
		record.handler.post(new UpdateLocationRunnable(record, result));
	}

	final void updateAddressInfo(BaiduLocation location) {
		postLocationResult(this, location);
	}

	/**
	 * 两个路径不同时删除第二个路径的图片
	 */
	static void destroyImageIfDifferent(String keptPath, String path) {
		if (!LocationHelper.objectsEqual(keptPath, path)
				&& LocationHelper.isNotBlank(path)) {
			ExpenseData.destroyImage(path);
		}
	}

	/**
	 * Blank operands count as 0. The result is formatted with two decimals, or replaced by an
	 * over-limit message that also sets overflow and freezes the keypad until "清除" is pressed.
	 */
	private String addAmounts(String operand1, String operand2) {
		if (LocationHelper.isBlank(operand1)) {
			operand1 = "0";
		}
		if (LocationHelper.isBlank(operand2)) {
			operand2 = "0";
		}
		String sum;
		try {
			BigDecimal op1 = new BigDecimal(operand1);
			BigDecimal op2 = new BigDecimal(operand2);
			op1 = op1.add(op2);
			// longValue drops the fraction, so 9999999999.99 still passes while 9999999999.50 + 1
			// = 10000000000.50 exceeds the limit.
			if (op1.longValue() > 9999999999L) {
				overflow = true;
				sum = "当前结果超限";
			} else {
				sum = new DecimalFormat("0.00").format(op1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sum = "0.00";
		}
		return sum;
	}

	private void refreshImageViews() {
		handler.post(new EditRecordThumbnailLoader(this));
	}

	/**
	 * Same shape as addAmounts, but a negative difference is the error: "5" minus "7.5" gives
	 * -2.5, sets overflow and returns the positive-amount message instead of a number.
	 */
	private String subtractAmounts(String operand1, String operand2) {
		if (LocationHelper.isBlank(operand1)) {
			operand1 = "0";
		}
		if (LocationHelper.isBlank(operand2)) {
			operand2 = "0";
		}
		String result;
		try {
			BigDecimal op1 = new BigDecimal(operand1);
			BigDecimal op2 = new BigDecimal(operand2);
			op1 = op1.subtract(op2);
			if (op1.signum() < 0) {
				overflow = true;
				result = "支出必须为正数";
			} else {
				result = new DecimalFormat("0.00").format(op1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "0.00";
		}
		return result;
	}

	/**
	 * validateForm(false) first copies the typed amount, place and remark into expenseData so that
	 * isChanged can account for them; only then does the dialog appear, and an unchanged record
	 * simply finishes.
	 */
	private void confirmExit() {
		validateForm(false);
		if (expenseData.isChanged()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("确认");
			dialogBuilder.setMessage("当前消费记录已改动，需要保存吗？");
			dialogBuilder.setNegativeButton("取消", new EditRecordRevertListener(
					this));
			dialogBuilder.setPositiveButton("确定", new EditRecordSaveListener(
					this));
			dialogBuilder.create().show();
		} else {
			finish();
		}
	}

	/**
	 * Posting through the handler lets background threads call this; nothing is shown once the
	 * activity is finishing.
	 */
	final void showMessage(final String msg) {
		if (!isFinishing()) {
			handler.post(new ShowEditToastRunnable(this, msg));
		}
	}

	/**
	 * 是否重新输入
	 */
	private boolean freshInput = true;

	/**
	 * 溢出标志，清除复位
	 */
	private boolean overflow;

	/**
	 * 是否设置执行过操作符号
	 */
	private boolean operatorPressed;

	/**
	 * 计算式变量
	 */
	private String pendingOperand;

	/**
	 * 计算符号
	 */
	private int calcOperator = NONE;

	/**
	 * Set by "清除" so the next digit replaces the "0" on display instead of being appended to it.
	 */
	private boolean replaceOnInput;

	/**
	 * Combines pendingOperand with the displayed amount. If no second operand was typed, the
	 * amount is used for both: show 5, press "＋", then "＝" gives 5 + 5 = 10. pendingOperand is
	 * always cleared afterwards.
	 */
	private String applyPendingOperation(String amount) {
		if (pendingOperand == null) {
			pendingOperand = amount;
		}
		switch (this.calcOperator) {
		case ADD:
			amount = addAmounts(pendingOperand, amount);
			break;
		case SUBTRACT:
			amount = subtractAmounts(pendingOperand, amount);
			break;
		}
		pendingOperand = null;
		return amount;
	}

	/**
	 * 保存账目记录
	 */
	final boolean saveRecord() {
		// Returns true only when validation passes and ExpenseDao reports success; every outcome
		// is reported with a toast.
		String err = validateForm(true);
		boolean result = false;
		if (LocationHelper.isNotBlank(err)) {
			showMessage(err);
		} else {
			// 保存
			result = ExpenseDao.saveExpense(expenseData);
			if (result) {
				showMessage("保存成功");
				// Clearing the changed mark keeps confirmExit from asking to save what is already
				// stored.
				expenseData.resetChanged();
			} else {
				showMessage("保存失败");
			}
		}
		return result;
	}

	/**
	 * Restores the divider and transparent background on all three panel items that
	 * highlightPanelItem may have changed.
	 */
	final void resetPanelHighlights() {
		int[] layouts = new int[] { R.id.edit_record_panel_expense_type,
				R.id.edit_record_panel_place, R.id.edit_record_panel_time };
		for (int layoutId : layouts) {
			LinearLayout containerView = (LinearLayout) findViewById(layoutId);
			containerView.findViewById(R.id.image_line).setVisibility(
					View.VISIBLE);
			containerView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	final void hidePopPanel() {
		// Only animates when a panel is up, so calling this on every click costs nothing when none
		// is shown.
		if (panelState != 0) {
			panelState = 0;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_panel_out);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setAnimationListener(new EditRecordHideListener(this));
			popPanel.startAnimation(animation);
		}
	}

	/**
	 * Closes any panel and highlights the place row before asking for the keyboard on the place
	 * field.
	 */
	final void showPlaceInput() {
		resetPanelHighlights();
		hidePopPanel();
		highlightPanelItem(R.id.edit_record_panel_place,
				R.id.edit_record_panel_time);
		// Remembered so the next onClick hides the keyboard even if focus has already left the
		// field.
		softInputShown = true;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(placeEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	static void finishLocating(EditRecord record) {
		record.locating = false;
	}

	@Override
	public final void onPhotoTaken(final String photoPath) {
		// The codes match those handleImageClick passes for images 1 to 4; any other value stores
		// nothing but still refreshes the views.
		switch (pendingImageCode) {
		case 1982:
			expenseData.setImagePath1(photoPath);
			break;
		case 1983:
			expenseData.setImagePath2(photoPath);
			break;
		case 1984:
			expenseData.setImagePath3(photoPath);
			break;
		case 1985:
			expenseData.setImagePath4(photoPath);
			break;
		}
		refreshImageViews();
	}

	@Override
	public final void onDateSelected(Date date) {
		// Stores the picked date and shows it in the same pattern showRecord uses.
		expenseData.setExpenseTime(date);
		timeView.setText(LocationHelper.formatDate(date, "yyyy年MM月dd日 HH:mm"));
	}

	@Override
	public final void onExpenseTypeSelected(String expenseType) {
		expenseTypeView.setText(expenseType);
		expenseData.setExpenseType(expenseType);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			LogUtils.logInfo("info", "result ok");
			// Codes 1982 to 1985 are camera results handed to CameraHelper, which reports back
			// through onPhotoTaken; 1986 is the return from ViewPhoto.
			switch (requestCode) {
			case 1982:
			case 1983:
			case 1984:
			case 1985:
				photoHelper.handleActivityResult(requestCode, resultCode, data);
				break;
			case 1986:
				try {
					LogUtils.logInfo("info", "on activity view photo");
					// All four slots are cleared first, so the pairs ViewPhoto returns become the
					// complete new set of photos.
					expenseData.setImagePath1(null);
					expenseData.setImagePath2(null);
					expenseData.setImagePath3(null);
					expenseData.setImagePath4(null);
					String[] editValues = data
							.getStringArrayExtra("__edit_data__");
					if (editValues != null && editValues.length > 0) {
						// The index advances twice per pass, reading a field name and then its
						// value, and setFieldValue assigns that value to the named field.
						for (int index = 0; index < editValues.length; index++) {
							String key = editValues[index++];
							String value = editValues[index];
							LocationHelper.setFieldValue(expenseData, key, value);
						}
					}
					refreshImageViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Before anything else, a click hides the keyboard and moves focus to hidePanelView; the
		// try guards against having no focused view.
		if (softInputShown || getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			hidePanelView.requestFocus();
			softInputShown = false;
		}
		// Nearly every branch first resets highlights and closes the panel, so only one panel or
		// highlight is active at a time.
		switch (v.getId()) {
		// 返回上一页
		case R.id.top_back:
			resetPanelHighlights();
			hidePopPanel();
			confirmExit();
			break;
		// 隐藏面板
		case R.id.btn_hide_panel:
			resetPanelHighlights();
			hidePopPanel();
			break;
		// 保存并退出
		case R.id.top_btn:
			PageTracker.trackEvent(this, "save", "导航保存");
			if (saveRecord()) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.edit_record_panel_place:
		case R.id.edit_record_place:
			showPlaceInput();
			break;
		case R.id.edit_record_panel_time:
			resetPanelHighlights();
			hidePopPanel();
			highlightPanelItem(R.id.edit_record_panel_time,
					R.id.edit_record_panel_expense_type);
			DatePickerView datePicker = new DatePickerView(this);
			datePicker.setDate(expenseData.getExpenseTime());
			datePicker.setDateListener(this);
			showPopPanel(datePicker, 2);
			break;
		case R.id.edit_record_panel_expense_type:
			resetPanelHighlights();
			hidePopPanel();
			highlightPanelItem(R.id.edit_record_panel_expense_type, 0);
			ExpenseTypePicker expenseTypePicker = new ExpenseTypePicker(this);
			expenseTypePicker.setExpenseType(expenseData.getExpenseType());
			expenseTypePicker.setListener(this);
			showPopPanel(expenseTypePicker, 2);
			break;
		case R.id.edit_record_btn_location:
			resetPanelHighlights();
			hidePopPanel();
			highlightPanelItem(R.id.edit_record_panel_place,
					R.id.edit_record_panel_time);
			// The flag is set here and cleared elsewhere by finishLocating, so repeated taps never
			// start a second lookup thread.
			if (locating) {
				showMessage("当前正在获取地址...");
			} else {
				locating = true;
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在获取当前地址...");
				progressDialog.show();
				// The lookup runs on its own thread and is given the dialog so that thread can
				// dismiss it.
				new AddressLookupThread(this, progressDialog).start();
			}
			break;
		case R.id.edit_record_money:
			resetPanelHighlights();
			hidePopPanel();
			View calculatorPanel = View.inflate(this,
					R.layout.pop_panel_calculator, null);
			calculatorPanel.findViewById(R.id.numpad_0).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_1).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_2).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_3).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_4).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_5).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_6).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_7).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_8).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_9).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_add)
					.setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_c).setOnClickListener(this);
			calculatorPanel.findViewById(R.id.numpad_dot).setOnClickListener(
					this);
			calculatorPanel.findViewById(R.id.numpad_minus).setOnClickListener(
					this);
			calculatorPanel.findViewById(R.id.numpad_ok).setOnClickListener(
					this);
			numpadOkButton = (Button) calculatorPanel
					.findViewById(R.id.numpad_ok);
			// A fresh keypad starts with no pending operation; freshInput is not reset here, so it
			// keeps its value from earlier input.
			calcOperator = NONE;
			pendingOperand = null;
			operatorPressed = false;
			showPopPanel(calculatorPanel, 1);
			break;
		case R.id.edit_record_btn_save:
			resetPanelHighlights();
			hidePopPanel();
			PageTracker.trackEvent(this, "save", "普通保存");
			if (saveRecord()) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.edit_record_btn_again:
			PageTracker.trackEvent(this, "save", "保存并再记一笔");
			resetPanelHighlights();
			hidePopPanel();
			if (saveRecord()) {
				// 保留经纬度和消费地址
				ExpenseData nextData = new ExpenseData();
				nextData.setLongtitude(expenseData.getLongtitude());
				nextData.setLatitude(expenseData.getLatitude());
				nextData.setAccuracy(expenseData.getAccuracy());
				nextData.setExpensePlace(expenseData.getExpensePlace());
				expenseData = nextData;
				// Makes the first digit typed for the next record replace the displayed amount.
				freshInput = true;
				showRecord();
			}
			break;
		case R.id.edit_record_image1:
			resetPanelHighlights();
			hidePopPanel();
			handleImageClick(v, 1982, "imagePath1");
			break;
		case R.id.edit_record_image2:
			resetPanelHighlights();
			hidePopPanel();
			handleImageClick(v, 1983, "imagePath2");
			break;
		case R.id.edit_record_image3:
			resetPanelHighlights();
			hidePopPanel();
			handleImageClick(v, 1984, "imagePath3");
			break;
		case R.id.edit_record_image4:
			resetPanelHighlights();
			hidePopPanel();
			handleImageClick(v, 1985, "imagePath4");
			break;
		case R.id.numpad_c:
		case R.id.numpad_0:
		case R.id.numpad_1:
		case R.id.numpad_2:
		case R.id.numpad_3:
		case R.id.numpad_4:
		case R.id.numpad_5:
		case R.id.numpad_6:
		case R.id.numpad_7:
		case R.id.numpad_8:
		case R.id.numpad_9:
		case R.id.numpad_dot:
		case R.id.numpad_minus:
		case R.id.numpad_add:
		case R.id.numpad_ok:
			Button numpad = (Button) v;
			// Keys are told apart by their label text, not their id, so layout labels must match
			// these literals exactly, including the full-width "＋", "－" and "＝".
			String op = numpad.getText().toString();
			String amount = moneyView.getText().toString(); // 当前显示的金额
			// After an over-limit or negative result every key except "清除" is ignored, including
			// "OK".
			if (overflow && !"清除".equals(op)) {
				break;
			}
			if ("－".equals(op)) {
				// Operators are ignored until a number has been typed.
				if (freshInput) {
					break;
				}
				// Pressing a second operator without typing a digit in between only changes the
				// operator. Otherwise any pending operation is folded first: 5 ＋ 3 ＋ shows 8 and
				// keeps ADD pending.
				if (!operatorPressed) {
					operatorPressed = true;
					if (pendingOperand != null) {
						amount = applyPendingOperation(amount);
					}
				}
				calcOperator = SUBTRACT;
				numpadOkButton.setText("＝");
			} else if ("＋".equals(op)) {
				if (freshInput) {
					break;
				}
				if (!operatorPressed) {
					operatorPressed = true;
					if (pendingOperand != null) {
						amount = applyPendingOperation(amount);
					}
				}
				calcOperator = ADD;
				numpadOkButton.setText("＝");
			} else if ("OK".equals(op)) { // 收起面板
				resetPanelHighlights();
				hidePopPanel();
			} else if ("＝".equals(op)) {
				// Finishes the pending operation and turns the button back into "OK".
				amount = applyPendingOperation(amount);
				calcOperator = NONE;
				numpadOkButton.setText("OK");
			} else if ("清除".equals(op)) {
				// Resets all calculator state and shows "0"; freshInput becomes false, so
				// replaceOnInput is what makes the next digit overwrite the zero.
				overflow = false;
				freshInput = false;
				pendingOperand = null;
				replaceOnInput = true;
				operatorPressed = false;
				calcOperator = NONE;
				numpadOkButton.setText("OK");
				amount = "0";
			} else if (".".equals(op)) {
				replaceOnInput = false;
				// A leading dot on a fresh input becomes "0.".
				if (freshInput) {
					amount = "0.";
					freshInput = false;
				} else {
					switch (calcOperator) {
					case NONE:
						// 不允许输入多个小数点
						if (amount.indexOf(".") == -1) {
							amount = amount + ".";
						}
						break;
					case ADD:
					case SUBTRACT:
						// A dot right after an operator starts the second operand as "0." and
						// saves the displayed amount as pendingOperand.
						if (operatorPressed) {
							operatorPressed = false;
							pendingOperand = amount;
							amount = "0.";
						} else {
							// 不允许输入多个小数点
							if (amount.indexOf(".") == -1) {
								amount = amount + ".";
							}
						}
						break;
					}
				}
			} else {
				// The first digit of fresh input replaces the whole display.
				if (freshInput) {
					freshInput = false;
					amount = op;
				} else {
					// The first digit after an operator saves the shown amount as the first
					// operand and starts a new one.
					if (operatorPressed) {
						operatorPressed = false;
						pendingOperand = amount;
						amount = op;
					} else {
						// 数字为0-9
						// 当前最多10个数字，包括小数点
						// 当前小数点后最多2位
						if (amount.length() >= 10
								|| (amount.indexOf('.') != -1 && amount
										.lastIndexOf(".") == (amount.length() - 3))) {
							// Rejects the digit once the text has 10 characters, or already has
							// two digits after the dot: for "12.34", lastIndexOf(".") is 2, which
							// equals 5 - 3.
							break;
						} else {
							if (replaceOnInput) {
								amount = op;
								replaceOnInput = false;
							} else if ("0".equals(op)) {
								if (!"0".equals(amount)) {
									amount = amount + "0";
								}
							} else if ("0".equals(amount)) { // Old value = 0
								amount = op;
							} else { // Append the new digit
								amount += op;
							}
						}
					}
				}
			}
			// Update Display
			moneyView.setText(amount);

			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_record);
		// Photos and their thumbnails go in separate external directories given to CameraHelper.
		photoHelper = new CameraHelper(this, DataUtils.getExternalDir("PHOTOS"),
				DataUtils.getExternalDir("PHOTOS/thumb"));
		if (savedInstanceState == null) {
			// A missing id gives -1; a record that fails to load falls back to a new empty
			// ExpenseData below.
			long recordId = this.getIntent().getLongExtra("__edit_id__", -1);
			if (recordId != -1) {
				expenseData = ExpenseDao.loadExpense(recordId);
			}
			if (expenseData == null) {
				expenseData = new ExpenseData();
			}
		} else {
			// On recreation the record comes from the bundle written by onSaveInstanceState, not
			// from the database.
			expenseData = (ExpenseData) savedInstanceState
					.getParcelable("theData");
		}
		this.findViewById(R.id.edit_record_panel_expense_type)
				.setOnClickListener(this);
		this.findViewById(R.id.edit_record_panel_place).setOnClickListener(this);
		this.findViewById(R.id.edit_record_place).setOnClickListener(this);
		this.findViewById(R.id.edit_record_panel_time)
				.setOnClickListener(this);
		this.findViewById(R.id.edit_record_btn_again).setOnClickListener(this);
		this.findViewById(R.id.edit_record_money).setOnClickListener(this);
		this.findViewById(R.id.edit_record_btn_location).setOnClickListener(
				this);
		this.findViewById(R.id.edit_record_btn_save).setOnClickListener(this);
		this.findViewById(R.id.edit_record_image1).setOnClickListener(this);
		this.findViewById(R.id.edit_record_image2).setOnClickListener(this);
		this.findViewById(R.id.edit_record_image3).setOnClickListener(this);
		this.findViewById(R.id.edit_record_image4).setOnClickListener(this);
		this.findViewById(R.id.top_back).setOnClickListener(this);
		this.findViewById(R.id.top_btn).setOnClickListener(this);
		this.findViewById(R.id.btn_hide_panel).setOnClickListener(this);
		hidePanelView = this.findViewById(R.id.edit_record_hide_panel);
		popPanel = (LinearLayout) this.findViewById(R.id.edit_record_pop_panel);
		popPanelContent = (LinearLayout) this
				.findViewById(R.id.edit_record_pop_panel_content);
		moneyView = (TextView) this.findViewById(R.id.edit_record_money);
		expenseTypeView = (TextView) this
				.findViewById(R.id.edit_record_expense_type);
		timeView = (TextView) this.findViewById(R.id.edit_record_time);
		placeEdit = (EditText) this.findViewById(R.id.edit_record_place);
		remarkEdit = (EditText) this.findViewById(R.id.edit_record_remark);
		imageView1 = (ImageView) this.findViewById(R.id.edit_record_image1);
		imageView2 = (ImageView) this.findViewById(R.id.edit_record_image2);
		imageView3 = (ImageView) this.findViewById(R.id.edit_record_image3);
		imageView4 = (ImageView) this.findViewById(R.id.edit_record_image4);

		String presetType = this.getIntent().getStringExtra("__expense_type__");
		// A preset type from the caller is applied unless it is "全部".
		if (LocationHelper.isNotBlank(presetType) && !"全部".equals(presetType)) {
			expenseData.setExpenseType(presetType);
			expenseTypeView.setText(presetType);
		}

		// 如果为编辑则隐藏按钮
		if (expenseData.getId() > 0) {
			// Editing an existing record (id above zero) hides "save and add another" and the
			// bottom save button, leaving the top button as the way to save.
			this.findViewById(R.id.edit_record_btn_again).setVisibility(
					View.GONE);
			this.findViewById(R.id.edit_record_btn_save).setVisibility(
					View.GONE);
		}
		remarkEdit.setOnFocusChangeListener(new EditRecordRemarkFocusListener(this));
		placeEdit.setOnFocusChangeListener(new EditRecordFocusListener(this));
		// Runs after the preset type is applied, so showRecord shows the type stored in
		// expenseData.
		showRecord();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes CameraHelper's capture file when the screen is destroyed.
		photoHelper.deleteCaptureFile();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open panel; only with no panel does it go through confirmExit.
			// Either way the key is consumed.
			if (panelState != 0) {
				resetPanelHighlights();
				hidePopPanel();
			} else {
				confirmExit();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		// The media receiver is registered only between onResume and onPause.
		photoHelper.unregisterMediaReceiver();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate's showRecord and puts back the texts exactly as they were on screen,
		// including any edits not yet copied into expenseData.
		moneyView.setText(savedInstanceState.getCharSequence("expense"));
		expenseTypeView.setText(savedInstanceState
				.getCharSequence("expenseType"));
		placeEdit.setText(savedInstanceState.getCharSequence("place"));
		timeView.setText(savedInstanceState.getCharSequence("time"));
		remarkEdit.setText(savedInstanceState.getCharSequence("remark"));
		expenseData = (ExpenseData) savedInstanceState.getParcelable("theData");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		photoHelper.registerMediaReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("expense", moneyView.getText());
		outState.putCharSequence("expenseType", expenseTypeView.getText());
		outState.putCharSequence("place", placeEdit.getText());
		outState.putCharSequence("time", timeView.getText());
		outState.putCharSequence("remark", remarkEdit.getText());
		// The key "theData" must match what onCreate and onRestoreInstanceState read.
		outState.putParcelable("theData", expenseData);
	}
}
