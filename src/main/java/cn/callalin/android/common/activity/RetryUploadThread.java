/*
 * Worker thread for CheXianMain that passes each kept record to the static
 * CheXianMain.retryUpload, in list order.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.data.ResultSource;

import java.util.List;

/**
 * Sends the kept call records again, off the UI thread.
 */
final class RetryUploadThread extends Thread {
  final CheXianMain main;
  private final List records;

  RetryUploadThread(CheXianMain main, List records) {
    this.main = main;
    this.records = records;
  }

  @Override
  public void run() {
    // Each element is cast to ResultSource; the list is read by index while the thread runs.
    for (int i = 0; i < records.size(); i++) {
      CheXianMain.retryUpload((ResultSource) records.get(i));
    }
  }
}
