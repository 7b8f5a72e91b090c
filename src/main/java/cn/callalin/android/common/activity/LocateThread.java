package cn.callalin.android.common.activity;

final class LocateThread extends Thread {

	final SelectCity city;

	LocateThread(SelectCity city) {
		this.city = city;
	}

	@Override
	public void run() {
		// Locating and the server request run off the UI thread.
		SelectCity.locate(city);
	}
}
