/*
 * Copies the camera's photo into the save directory under a timestamp name, and can also write a
 * small reduced copy to the crop directory. It then asks the media scanner to index the full-size
 * file and notifies the callback. The source is the capture file if it exists, else the result's
 * data URI, else the thumbnail bitmap in the result's extras. If the full-size copy fails, the
 * user gets a toast and no callback.
 */
package cn.callalin.android.common.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

final class ImageProcessThread extends Thread {
	private final Intent intent;
	private final ProgressDialog progressDialog;
	final CameraHelper camera;

	ImageProcessThread(CameraHelper camera, ProgressDialog progressDialog, Intent intent) {
		this.camera = camera;
		this.progressDialog = progressDialog;
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			Uri uri;
			// The camera wrote straight to the capture file, so the intent is consulted only when
			// that file is absent.
			if (camera.captureFile != null && camera.captureFile.exists()) {
				uri = Uri.fromFile(camera.captureFile);
			} else {
				uri = intent.getData();
			}

			String timestamp = LocationHelper.formatDate(new Date(), "yyyyMMddHHmmss");
			// Names have one-second resolution, so two photos processed in the same second share a
			// path and the later one overwrites the earlier.
			File desFile = new File(camera.saveDir, timestamp + ".jpg");
			File desFileCut;
			if (camera.cropDir != null)
				desFileCut = new File(camera.cropDir, desFile.getName());
			else
				desFileCut = null;

			if (uri == null) {
				Bundle extras = intent.getExtras();
				// Without a URI, only the small bitmap under the data extra is available; missing
				// extras throw and end in the outer catch.
				Bitmap bitmap = (Bitmap) extras.get("data");
				if (bitmap != null) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(desFile);
						bitmap.compress(CompressFormat.JPEG, 80, fos);
					} catch (Exception e) {
						// Nothing is reported as taken: the outer catch tells the user.
						throw e;
					} finally {
						DataUtils.closeQuietly(fos);
					}
					try {
						if (desFileCut != null) {
							int width = camera.maxWidth, height = camera.maxHeight;
							desFileCut.getParentFile().mkdirs();
							fos = new FileOutputStream(desFileCut);
							Matrix matrix = new Matrix();
							// Uses one scale factor that fits both limits. With 130-pixel limits,
							// a 260x195 bitmap gets min(0.5, 0.667) = 0.5, about 130x98. A bitmap
							// smaller than the limits gets a ratio above 1 and is enlarged.
							float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
							matrix.setScale(ratio, ratio);
							Bitmap bitmapDes = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
							bitmapDes.compress(CompressFormat.JPEG, 50, fos);
							bitmapDes.recycle();
						}
						bitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						DataUtils.closeQuietly(fos);
					}
				}
			} else {
				InputStream in = null;
				FileOutputStream out = null;
				if (uri != null) {
					try {
						in = camera.activity.getContentResolver().openInputStream(uri);
						desFile.getParentFile().mkdirs();
						out = new FileOutputStream(desFile);
						DataUtils.copyStream(in, out);
					} catch (Exception e) {
						// Nothing is reported as taken: the outer catch tells the user.
						throw e;
					} finally {
						DataUtils.closeQuietly(out);
						DataUtils.closeQuietly(in);
					}
					if (desFileCut != null) {
						in = null;
						out = null;
						InputStream scaledIn = null;
						Bitmap bitmap = null;
						try {
							desFileCut.getParentFile().mkdirs();
							in = camera.activity.getContentResolver().openInputStream(uri);
							out = new FileOutputStream(desFileCut);

							// The stream is read twice: first with bounds-only decoding to learn
							// the size, then reopened for the sampled decode.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							// 首先仅读取图片bound
							BitmapFactory.decodeStream(in, null, options);

							int reqWidth = LocationHelper.getDimenPixels(65), reqHeight = LocationHelper.getDimenPixels(65);
							// 缩放计算
							int width = options.outWidth;
							int height = options.outHeight;
							// A sample size of 1 keeps images that are already below the target
							// unsampled. The loop stops once either halved side would drop below
							// its target, so each decoded side stays at or above it.
							int inSampleSize = 1;
							// The sample size doubles per halving. For example, 4000x3000
							// with a 130-pixel target halves four times (to 250x187), giving 16.
							while ((width /= 2) >= reqWidth && (height /= 2) >= reqHeight) {
								inSampleSize *= 2;
							}
							options.inSampleSize = inSampleSize;
							options.inJustDecodeBounds = false;

							// 加载缩小后的图片
							scaledIn = camera.activity.getContentResolver().openInputStream(uri);
							bitmap = BitmapFactory.decodeStream(scaledIn, null, options);
							bitmap.compress(CompressFormat.JPEG, 50, out);
							bitmap.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							DataUtils.closeQuietly(in);
							DataUtils.closeQuietly(scaledIn);
							DataUtils.closeQuietly(out);
						}
					}
				}
			}

			// 使媒体库刷新
			Activity activity = camera.activity;
			// The client calls scanFile through this connection, so it is attached before connect;
			// scanning then proceeds in the client's callbacks.
			MediaScanClient scanClient = new MediaScanClient(new String[] { desFile.getPath() });
			MediaScannerConnection scanner = new MediaScannerConnection(activity, scanClient);
			scanClient.scanner = scanner;
			scanner.connect();

			// Runs on this background thread, once the full-size copy is written. A failure of the
			// small copy alone is caught, so the callback still fires.
			if (camera.callback != null)
				camera.callback.onPhotoTaken(desFile.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			camera.showToast("当前获取照片失败，请使用系统自带相机进行拍摄！");
		} finally {
			// Dismissed in finally so that the non-cancelable dialog closes after both success and
			// failure.
			progressDialog.dismiss();
		}
	}

}
