/*
 * Click handler for a SoftwareRecommend screen that finishes that activity when tapped.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	SoftwareRecommend recommend;

	CloseClickListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void onClick(View v) {
		// Closes the recommendation screen.
		recommend.finish();
	}
}
