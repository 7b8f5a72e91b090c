/*
 * Click handler that closes the About screen by finishing that activity.
 */
package cn.callalin.android.kaka.accountbook;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {

	final About about;

	AboutCloseListener(About about) {
		this.about = about;
	}

	@Override
	public final void onClick(View v) {
		about.finish();
	}

}
