/*
 * Receives the path of the saved full-size photo and is called from the processing thread.
 */
package cn.callalin.android.common.camera;

public interface PhotoCallback {
	void onPhotoTaken(String photoPath);
}
