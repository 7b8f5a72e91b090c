/*
 * Authorization listener for Share. When authorization completes it shares the text that Share
 * kept pending. Errors are only logged, and a cancel does nothing.
 */
package cn.callalin.android.kaka.accountbook;

import android.os.Bundle;

import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.webauth.AuthException;
import cn.callalin.share.oauth.AuthListener;
import cn.callalin.share.oauth.ShareAuthorizer;

final class ShareCallback implements AuthListener {

	final Share share;

	ShareCallback(Share share) {
		this.share = share;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(ShareAuthorizer authorizer, Bundle values) {
		// The pending text is read only here, so it must be set on Share before authorization
		// starts.
		share.shareTo(authorizer, share.pendingText);
	}

	@Override
	public final void onError(AuthException e) {
		LogUtils.logInfo("info", "exception: " + e.getMessage());
	}

}
