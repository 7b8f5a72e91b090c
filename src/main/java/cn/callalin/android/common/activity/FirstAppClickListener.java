/*
 * Click handler for the first recommended app on SoftwareRecommend. It passes a fixed page URL and
 * title to LocationHelper.openWebView. The second to fourth handlers follow the same pattern with
 * their own URL and title.
 */
package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.camera.LocationHelper;

final class FirstAppClickListener implements View.OnClickListener {
	SoftwareRecommend recommend;

	FirstAppClickListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void onClick(View v) {
		// Opens the app's page in MyWebView.
		LocationHelper.openWebView(recommend, "http://ad.portal.example/driver-assit/android/app1.htm", "推荐应用一");
	}
}
