package cn.callalin.android.kaka.accountbook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.callalin.android.common.ui.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ScratchWheelTest {
	@Test
	public void t() {
		EditRecord editor = Robolectric.buildActivity(EditRecord.class).setup().get();
		editor.findViewById(R.id.edit_record_panel_time).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		WheelView hour = (WheelView) editor.findViewById(R.id.hour_wheel);
		WheelView day = (WheelView) editor.findViewById(R.id.day_wheel);
		System.err.println("DBG vis=" + editor.findViewById(R.id.edit_record_pop_panel).getVisibility() + " h=" + hour.d() + " day=" + day.getDisplayedValues()[day.d()] + " size=" + hour.getWidth());
		boolean ok = hour.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		System.err.println("DBG ok=" + ok + " h=" + hour.d() + " time=" + ((TextView) editor.findViewById(R.id.edit_record_time)).getText());
	}
}
