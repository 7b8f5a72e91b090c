package cn.callalin.android.kaka.accountbook;

final class EditRecordImageCopier implements Runnable {

	final EditRecord record;

	EditRecordImageCopier(EditRecord record) {
		this.record = record;
	}

	@Override
	public final void run() {
		// Fills all four image views from the record's four image paths, one slot each.
		record.copyImageInto(this.record.imageView1, this.record.expenseData.getImagePath1());
		record.copyImageInto(this.record.imageView2, this.record.expenseData.getImagePath2());
		record.copyImageInto(this.record.imageView3, this.record.expenseData.getImagePath3());
		record.copyImageInto(this.record.imageView4, this.record.expenseData.getImagePath4());
	}

}
