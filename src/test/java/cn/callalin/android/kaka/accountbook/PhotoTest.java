package cn.callalin.android.kaka.accountbook;

import static cn.callalin.android.kaka.accountbook.AppTestSupport.freshDatabase;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.openFromMain;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitFor;
import static cn.callalin.android.kaka.accountbook.AppTestSupport.waitForDialogsClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/** The device's media store: Android has it scan the camera's output file, and it answers with the file's address. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		freshDatabase();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Taps an empty slot and plays the camera app: writes a 1000x800 photo to the requested file. */
	private static String takePhoto(EditRecord edit, int slotId, int slot) throws Exception {
		edit.findViewById(slotId).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> slot == 1 ? edit.expenseData.getImagePath1() != null : edit.expenseData.getImagePath2() != null);
		waitForDialogsClosed();
		return slot == 1 ? edit.expenseData.getImagePath1() : edit.expenseData.getImagePath2();
	}

	@Test
	public void photoGoesIntoTheSlotWithItsThumbnail() throws Exception {
		EditRecord edit = openFromMain(R.id.main_btn_add, EditRecord.class);
		String path = takePhoto(edit, R.id.edit_record_image1, 1);
		assertEquals(path, edit.imageView1.getTag());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ExpenseData.getThumbnailFile(path).getPath(), bounds);
		// Halved while both sides stay at least 65dip: 1000 -> 125 at mdpi.
		assertTrue(bounds.outWidth > 0 && bounds.outWidth < 2 * LocationHelper.getDimenPixels(65));
	}

	@Test
	public void viewPhotosMovesDeletesAndReturnsThePaths() throws Exception {
		EditRecord edit = openFromMain(R.id.main_btn_add, EditRecord.class);
		String first = takePhoto(edit, R.id.edit_record_image1, 1);
		Thread.sleep(1100); // photo files are named by the second
		takePhoto(edit, R.id.edit_record_image2, 2);

		edit.findViewById(R.id.edit_record_image2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		ViewPhoto viewer = Robolectric.buildActivity(ViewPhoto.class, started.intent).setup().get();
		TextView page = (TextView) viewer.findViewById(R.id.view_photo_text_view);
		waitFor(() -> "2/2".equals(page.getText().toString()));
		viewer.findViewById(R.id.view_photo_btn_previous).performClick();
		waitFor(() -> "1/2".equals(page.getText().toString()));
		viewer.findViewById(R.id.view_photo_btn_next).performClick();
		waitFor(() -> "2/2".equals(page.getText().toString()));

		viewer.findViewById(R.id.view_photo_btn_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1/1".equals(page.getText().toString()));
		viewer.findViewById(R.id.top_back).performClick();
		assertTrue(viewer.isFinishing());

		shadowOf(edit).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, edit.expenseData.getImagePath1());
		assertNull(edit.expenseData.getImagePath2());
		assertEquals(first, edit.imageView1.getTag());
		assertNull(edit.imageView2.getTag());
	}

	@Test
	public void photoThatCannotBeReadIsReportedAndNotKept() throws Exception {
		EditRecord edit = openFromMain(R.id.main_btn_add, EditRecord.class);
		edit.findViewById(R.id.edit_record_image1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		// The camera app wrote no file and returns an address that can't be opened.
		new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		Intent answer = new Intent().setData(Uri.fromFile(new File(edit.getCacheDir(), "gone.jpg")));
		shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, answer);
		waitForDialogsClosed();
		assertEquals("当前获取照片失败，请使用系统自带相机进行拍摄！", ShadowToast.getTextOfLatestToast());
		assertNull(edit.expenseData.getImagePath1());
	}
}
