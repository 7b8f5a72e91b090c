/*
 * Full-screen activity for paging through an expense's photos. It receives alternating id/path
 * pairs plus five detail strings and shows one photo at a time. The user can page with buttons or
 * horizontal flings, delete a photo, or retake it with the camera. Photos are decoded on a
 * PhotoLoadThread and shown through the handler, which also carries toasts. Edits live in idList
 * and dataMap and are flagged by changed. On back or close, the entries go back as a flattened
 * pair array, but only when something changed.
 */
package cn.callalin.android.kaka.accountbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.camera.CameraHelper;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.camera.PhotoCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPhoto extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, PhotoCallback {

	/**
	 * Shared with PhotoShowRunnable, which sets each decoded bitmap here and updates
	 * pageIndexView.
	 */
	ImageView imageView;
	TextView pageIndexView;
	private GestureDetector gestureDetector;
	private View topPanel, bottomPanel, centerPanel;
	/**
	 * Flipped by single taps; the panels start visible.
	 */
	private boolean panelsVisible = true;
	/**
	 * The five detail strings, kept so they can be written back into saved state.
	 */
	private String[] otherData;
	/**
	 * Position in idList of the shown photo, read from the bundle with 0 as default.
	 */
	int index = -1;
	/**
	 * Created with the activity, so posted runnables run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Maps each photo id to its image path; idList holds the display order.
	 */
	Map dataMap;
	List idList;
	/**
	 * The bitmap on screen; PhotoShowRunnable recycles each replaced one and onDestroy recycles
	 * the last.
	 */
	Bitmap bitmap;
	private CameraHelper photoManager;
	/**
	 * Set by a delete or a retake; returnResult sends data back only when it is true.
	 */
	boolean changed;

	private void previousPhoto() {
		if (index > 0) {
			index--;
			loadPhoto(true);
		} else {
			showToast("已经是第一页！");
		}
	}

	/**
	 * Wires buttons and panels, then reads state from the saved bundle or, on first start, from
	 * the launching intent's extras.
	 */
	private void initialize(Bundle savedInstanceState) {
		this.findViewById(R.id.top_back).setOnClickListener(this);
		this.findViewById(R.id.view_photo_btn_delete).setOnClickListener(this);
		this.findViewById(R.id.view_photo_btn_next).setOnClickListener(this);
		this.findViewById(R.id.view_photo_btn_previous).setOnClickListener(this);
		this.findViewById(R.id.view_photo_btn_retake).setOnClickListener(this);
		imageView = (ImageView) this.findViewById(R.id.view_photo_image_view);
		pageIndexView = (TextView) this.findViewById(R.id.view_photo_text_view);
		topPanel = findViewById(R.id.panel_top);
		bottomPanel = findViewById(R.id.panel_bottom);
		centerPanel = findViewById(R.id.panel_center);

		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = this.getIntent().getExtras();
		}
		String[] array = bundle.getStringArray("__view_data_id__");
		String[] others = bundle.getStringArray("__view_data_other__");
		// A missing or odd-length id array, or a detail array without exactly five entries,
		// finishes the activity.
		if (array == null || (array.length % 2) != 0 || others == null || others.length != 5) {
			Toast.makeText(this, "当前数据非法！", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		dataMap = new HashMap();
		idList = new ArrayList();
		// the array holds alternating id / image path pairs
		for (int i = 0; i < array.length; i++) {
			// The counter advances twice per pass, here and in the header; e.g. {a, p1, b, p2}
			// yields ids a, b with paths p1, p2.
			String key = array[i++];
			String value = array[i];
			idList.add(key);
			// A repeated id appears twice in idList but keeps only its last path in dataMap.
			dataMap.put(key, value);
		}
		setTextOrHide(others[0], R.id.view_photo_txt_expense);
		setTextOrHide(others[1], R.id.view_photo_txt_expense_type);
		setTextOrHide(others[2], R.id.view_photo_txt_expense_time);
		setTextOrHide(others[3], R.id.view_photo_txt_expense_place);
		setTextOrHide(others[4], R.id.view_photo_txt_expense_remark);
		otherData = others;
		index = bundle.getInt("__view_index__", 0);
		changed = bundle.getBoolean("changed", false);
		loadPhoto(true);
	}

	/**
	 * Blank text hides the view instead of showing an empty line.
	 */
	private void setTextOrHide(String text, int id) {
		TextView textView = (TextView) findViewById(id);
		if (LocationHelper.isBlank(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	/**
	 * A dialog is always built because PhotoLoadThread takes one, but it is shown, and later
	 * dismissed by that thread, only when useDialog is true.
	 */
	final void loadPhoto(boolean useDialog) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载中...");
		if (useDialog) {
			dialog.show();
		}
		new PhotoLoadThread(this, useDialog, dialog).start();
	}

	/**
	 * With 3 photos, index 2 is the last, so a further step only shows a toast.
	 */
	private void nextPhoto() {
		if (index < (idList.size() - 1)) {
			index++;
			loadPhoto(true);
		} else {
			showToast("已经是最后一页！");
		}
	}

	/**
	 * Posted to the handler so PhotoLoadThread can call it from its worker thread.
	 */
	final void showToast(String text) {
		handler.post(new ViewPhotoToastRunnable(this, text));
	}

	/**
	 * Rebuilds the alternating id/path array in idList order, the layout initialize parses; e.g.
	 * ids a, b give {a, pathA, b, pathB}.
	 */
	private String[] flattenEntries() {
		String[] ret = new String[idList.size() * 2];
		int index = 0;
		for (int i = 0; i < idList.size(); i++) {
			ret[index++] = (String) idList.get(i);
			ret[index++] = (String) dataMap.get(idList.get(i));
		}
		return ret;
	}

	/**
	 * With no change, no result is set and the caller receives RESULT_CANCELED.
	 */
	final void returnResult() {
		Log.i("info", "changed: " + changed);
		if (changed) {
			Intent intent = new Intent();
			intent.putExtra("__edit_data__", flattenEntries());
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public final void onPhotoTaken(String path) {
		// A blank path is ignored; otherwise the current id gets the new path and the reload is
		// posted without a progress dialog.
		if (LocationHelper.isNotBlank(path)) {
			String key = (String) idList.get(index);
			dataMap.put(key, path);
			changed = true;
			handler.post(new ViewPhotoRefreshRunnable(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands results back to the camera helper that started the capture.
		photoManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			returnResult();
			break;
		// Deletion waits for confirmation; PhotoDeleteListener does the removal.
		case R.id.view_photo_btn_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认");
			builder.setMessage("您确认要删除此照片吗？");
			builder.setPositiveButton("确定", new PhotoDeleteListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		case R.id.view_photo_btn_next:
			nextPhoto();
			break;
		case R.id.view_photo_btn_previous:
			previousPhoto();
			break;
		case R.id.view_photo_btn_retake:
			PageTracker.trackEvent(this, "capture_photo", "重拍照片");
			// This activity is passed as the PhotoCallback that receives the new path.
			photoManager.takePhoto(1999, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.view_photo);

		// Built before initialize, since the retake button and onActivityResult rely on it.
		photoManager = new CameraHelper(this, DataUtils.getExternalDir("PHOTOS"), DataUtils.getExternalDir("PHOTOS/thumb"));
		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(false);
		initialize(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the helper to remove its capture file, then frees the last shown bitmap.
		photoManager.deleteCaptureFile();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = true;
		// dx is start minus end, so a leftward drag of 200 pixels goes to the next photo and a
		// rightward one to the previous. Moves of 120 or less return false and are not consumed.
		float dx = e1.getX() - e2.getX();
		LogUtils.logInfo("RobinFox", "onFling...:" + dx + ",velocityX:" + velocityX + "velocityY:" + velocityY);
		if (dx > 120) {
			nextPhoto();
		} else if (dx < -120) {
			previousPhoto();
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through returnResult, so edits are returned as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		// The media receiver is registered only between onResume and onPause.
		this.photoManager.unregisterMediaReceiver();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// State is actually restored in onCreate, where initialize reads this same bundle.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		this.photoManager.registerMediaReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same keys initialize reads, so a recreated activity keeps its edits, index
		// and changed flag.
		outState.putStringArray("__view_data_id__", flattenEntries());
		outState.putStringArray("__view_data_other__", otherData);
		outState.putInt("__view_index__", index);
		outState.putBoolean("changed", changed);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Each tap flips all three panels together between visible and gone.
		int visibility = View.VISIBLE;
		panelsVisible = !panelsVisible;
		if (!panelsVisible) {
			visibility = View.GONE;
		}
		topPanel.setVisibility(visibility);
		centerPanel.setVisibility(visibility);
		bottomPanel.setVisibility(visibility);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector, which calls back onFling and onSingleTapUp.
		return this.gestureDetector.onTouchEvent(event);
	}

}
