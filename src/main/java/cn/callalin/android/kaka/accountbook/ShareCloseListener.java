/*
 * Click handler that closes the Share screen by finishing it.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener {

	final Share share;

	ShareCloseListener(Share share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		share.finish();
	}

}
