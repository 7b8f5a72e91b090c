/*
 * Copies a located position into the record being edited: longitude, latitude and accuracy go into
 * owner.expenseData, and the address text fills the place field. It is a Runnable because updating
 * that view needs the UI thread.
 */
package cn.callalin.android.kaka.accountbook;

import cn.callalin.android.common.camera.BaiduLocation;

final class UpdateLocationRunnable implements Runnable {
    final EditRecord owner;
   	private final BaiduLocation location;

    UpdateLocationRunnable(EditRecord owner, BaiduLocation location) {
        this.owner = owner;
        this.location = location;
    }

    public final void run() {
    	this.owner.expenseData.setLongtitude(this.location.longitude);
        this.owner.expenseData.setLatitude(this.location.latitude);
        this.owner.expenseData.setAccuracy(this.location.accuracy);
        this.owner.placeEdit.setText(this.location.address);
    }
}
