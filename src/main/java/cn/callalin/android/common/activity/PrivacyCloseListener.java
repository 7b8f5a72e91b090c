/*
 * Finishes the Privacy activity when its close control is clicked, with no other action.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class PrivacyCloseListener implements View.OnClickListener {
	
	Privacy privacy;
	
	PrivacyCloseListener(Privacy privacy) {
		this.privacy = privacy;
	}
	
	@Override
	public void onClick(View v) {
		privacy.finish();
	}
}
