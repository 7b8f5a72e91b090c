/*
 * Confirm handler for deleting the current photo in ViewPhoto. It removes the id by position and
 * marks the set changed. It returns when no ids remain, otherwise it shows a neighbour.
 */
package cn.callalin.android.kaka.accountbook;

import android.content.DialogInterface;

final class PhotoDeleteListener implements DialogInterface.OnClickListener {

	final ViewPhoto photo;

	PhotoDeleteListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		photo.changed = true;
		photo.idList.remove(photo.index);
		if (photo.idList.isEmpty()) {
			photo.returnResult();
		} else {
			// Deleting the last entry steps the index back, e.g. deleting index 2 of 3 leaves 2
			// entries and index 1.
			if (photo.index > (photo.idList.size() - 1)) {
				photo.index = photo.idList.size() - 1;
			}
			photo.loadPhoto(true);
		}
	}

}
