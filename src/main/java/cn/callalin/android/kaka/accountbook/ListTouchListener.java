package cn.callalin.android.kaka.accountbook;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements android.view.View.OnTouchListener {
    final ExpenseList owner;

    ListTouchListener(ExpenseList owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP: lifting a finger closes an open popup. Returning false still lets
        // the list handle the touch.
        if ((this.owner.popupShown) && (event.getAction() == 1)) {
        	this.owner.togglePopup();
        }
        return false;
    }
}
