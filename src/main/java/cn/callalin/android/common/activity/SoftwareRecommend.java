package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.PageTracker;

/**
 * Shows four recommended apps. The first and second each have an entry view and a button that
 * share one listener, so either tap does the same thing. The third and fourth are reachable only
 * through their entry view.
 */
public class SoftwareRecommend extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.softwareRecommend);

        findViewById(ViewIds.backButton).setOnClickListener(new CloseClickListener(this));

        FirstAppClickListener fl = new FirstAppClickListener(this);
        SecondAppClickListener sl = new SecondAppClickListener(this);
        ThirdAppClickListener tl = new ThirdAppClickListener(this);
        FourthAppClickListener fol = new FourthAppClickListener(this);
        
        findViewById(ViewIds.firstAppEntry).setOnClickListener(fl);
        findViewById(ViewIds.firstAppButton).setOnClickListener(fl);
        findViewById(ViewIds.thirdAppEntry).setOnClickListener(tl);
        findViewById(ViewIds.secondAppEntry).setOnClickListener(sl);
        findViewById(ViewIds.secondAppButton).setOnClickListener(sl);
        findViewById(ViewIds.fourthAppEntry).setOnClickListener(fol);
    }

    /**
     * endPage here pairs with startPage in onResume.
     */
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
