package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.camera.LocationHelper;

/**
 * Runs CheXianMain.queryInsurance off the UI thread; any failure is shown as a toast, and the
 * progress dialog is dismissed either way.
 */
final class QueryThread extends Thread {
  /**
   * The activity whose queryInsurance does the work; the remaining fields are the form values
   * captured when the thread was built.
   */
  final CheXianMain main;
  private final ProgressDialog dialog;
  private final String expiredMonth;
  private final String year;
  private final String price;
  private final String mobile;
  private final String carNo;

  QueryThread(CheXianMain main, ProgressDialog dialog, String expiredMonth, String year, String price, String mobile,
      String carNo) {
    this.main = main;
    this.dialog = dialog;
    this.expiredMonth = expiredMonth;
    this.year = year;
    this.price = price;
    this.mobile = mobile;
    this.carNo = carNo;
  }

  @Override
  public void run() {
    try {
      // The arguments go in a different order than the constructor's: year, price and expiredMonth
      // here, against expiredMonth, year and price there.
      main.queryInsurance(year, price, expiredMonth, mobile, carNo);
    } catch (Exception e) {
      e.printStackTrace();
      // When the exception has no usable message, getMessageOrDefault supplies the fixed "error
      // getting data" text.
      CheXianMain.showToast(main, LocationHelper.getMessageOrDefault(e, "获取数据出错！"));
    } finally {
      // In finally, the dialog closes after success and failure alike; Dialog.dismiss may be
      // called from this worker thread.
      dialog.dismiss();
    }
  }
}
