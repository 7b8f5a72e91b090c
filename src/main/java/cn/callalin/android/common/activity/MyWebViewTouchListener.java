/*
 * Detects taps on a view and, for each tap, asks the handler to deliver message 2000 after 500 ms.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class MyWebViewTouchListener implements View.OnTouchListener {
	private final Handler handler;
	
	MyWebView myWebView;
	float startX,startY;
	
	MyWebViewTouchListener(MyWebView myWebView, Handler handler) {
		this.myWebView = myWebView;
		this.handler = handler;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;	
		case MotionEvent.ACTION_UP:
			float newX = event.getX();
			float newY = event.getY();
			// A tap is a release within 10 pixels of the press on both axes: down at (100, 200)
			// and up at (105, 208) counts, but up at (100, 215) doesn't.
			if (Math.abs(newX - startX) < 10 && Math.abs(newY - startY) < 10) {
				handler.sendEmptyMessageDelayed(2000, 500);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view still scrolls and handles
		// clicks.
		return false;
	}
}
