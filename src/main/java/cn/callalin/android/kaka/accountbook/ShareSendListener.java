/*
 * Forwards a send tap to Share.send, which keeps the text and starts sign-in.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;

final class ShareSendListener implements View.OnClickListener {

	final Share share;

	ShareSendListener(Share share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		share.send();
	}

}
