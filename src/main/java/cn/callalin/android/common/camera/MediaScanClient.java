/*
 * Feeds paths to a media scanner connection one at a time. Connecting scans the first path, each
 * completed scan starts the next, and the connection is disconnected after the last. The scanner
 * field must be set before connecting.
 */
package cn.callalin.android.common.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	int index;
	MediaScannerConnection scanner;
	final String[] paths, mimeTypes;

	MediaScanClient(String[] paths) {
		this.paths = paths;
		this.mimeTypes = null;
	}

	private void scanNext() {
		if (index < paths.length) {
			String mimeType = mimeTypes != null ? mimeTypes[index] : null;
			scanner.scanFile(paths[index], mimeType);
			index++;
		} else {
			scanner.disconnect();
		}
	}

	@Override
	public final void onMediaScannerConnected() {
		scanNext();
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		scanNext();
	}
}
