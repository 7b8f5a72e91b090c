package cn.callalin.android.kaka.accountbook;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
    final ExpenseList owner;

    ListTouchListener(ExpenseList owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Lifting a finger closes an open popup. Returning false still lets the list handle the
        // touch.
        if (this.owner.popupShown && event.getAction() == MotionEvent.ACTION_UP) {
        	this.owner.togglePopup();
        }
        return false;
    }
}
