/*
 * Shows an expandable list built from DataUtils.getJiaoguanjuList for the city name passed in the
 * launching intent, with a back button. onCreate builds the ExpandableListView in code with a
 * JiaoGuanJuAdapter that receives this activity, and adds it to fill a container in the layout.
 * Group expansion is handled by JiaoGuanJuGroupListener, and page tracking is reported on pause
 * and resume.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.camera.LocationHelper;

import java.util.List;

public class JiaoGuanJuInfo extends Activity {
	private JiaoGuanJuAdapter adapter;

	ExpandableListView listView;
	
	List groups;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.jiaoguanjuInfo);
		String cityName = getIntent().getStringExtra("__city_name__");
		// A missing or blank extra becomes an empty string, so the lookup never receives null.
		if(LocationHelper.isBlank(cityName)) {
			cityName = "";
		}
        groups = DataUtils.getJiaoguanjuList(cityName);// 获取交管局数据
        // 返回上一页面
        ((Button)findViewById(ViewIds.btnBack)).setOnClickListener(new JiaoGuanJuCloseListener(this));
        listView = new ExpandableListView(this);
        adapter = new JiaoGuanJuAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(0xffb1c2c9));
        listView.setDividerHeight(0);
        // Passing null removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);
        // A transparent hint stops the list from painting a solid color behind rows while
        // scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFocusable(false);
        listView.setOnGroupExpandListener(new JiaoGuanJuGroupListener(this));
		((LinearLayout)findViewById(ViewIds.jiaoguanjuContainer)).addView(listView, 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);// 页面跟踪
	}
	
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);// 页面跟踪
	}
}
