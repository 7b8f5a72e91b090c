/*
 * Runnable that fills the four image views of an EditRecord screen with thumbnails of the record's
 * four image paths. It pairs view 1 with path 1, view 2 with path 2, and so on.
 */
package cn.callalin.android.kaka.accountbook;

final class EditRecordThumbnailLoader implements Runnable {

	final EditRecord record;

	EditRecordThumbnailLoader(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void run() {
		EditRecord.loadThumbnail(this.record.imageView1, this.record.expenseData.getImagePath1());
		EditRecord.loadThumbnail(this.record.imageView2, this.record.expenseData.getImagePath2());
		EditRecord.loadThumbnail(this.record.imageView3, this.record.expenseData.getImagePath3());
		EditRecord.loadThumbnail(this.record.imageView4, this.record.expenseData.getImagePath4());
	}

}
