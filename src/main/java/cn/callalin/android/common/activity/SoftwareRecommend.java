/*
 * Shows a fixed screen of four recommended apps, wires a back button and one click listener per
 * app, and reports page start and end to PageTracker on resume and pause.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.PageTracker;

public class SoftwareRecommend extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.softwareRecommend);

        findViewById(ViewIds.backButton).setOnClickListener(new CloseClickListener(this));

        // One listener instance per app is shared between its entry and, for the first and second
        // apps, its button, so both views act alike; the third and fourth have only their entry
        // wired.
        FirstAppClickListener firstListener = new FirstAppClickListener(this);
        SecondAppClickListener secondListener = new SecondAppClickListener(this);
        ThirdAppClickListener thirdListener = new ThirdAppClickListener(this);
        FourthAppClickListener fourthListener = new FourthAppClickListener(this);
        
        findViewById(ViewIds.firstAppEntry).setOnClickListener(firstListener);
        findViewById(ViewIds.firstAppButton).setOnClickListener(firstListener);
        findViewById(ViewIds.thirdAppEntry).setOnClickListener(thirdListener);
        findViewById(ViewIds.secondAppEntry).setOnClickListener(secondListener);
        findViewById(ViewIds.secondAppButton).setOnClickListener(secondListener);
        findViewById(ViewIds.fourthAppEntry).setOnClickListener(fourthListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.endPage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.startPage(this);
    }
}
