package cn.callalin.android.common.activity;

import cn.callalin.android.common.IntegerIds;

import java.util.Random;

/**
 * Draws the number on the device: a random number of column_count digits, above 0. The digits
 * roll for a second before it is shown.
 */
final class DrawThread extends Thread {
  final CheXianPrize prize;

  DrawThread(CheXianPrize prize) {
    this.prize = prize;
  }

  @Override
  public void run() {
    int max = (int) Math.pow(10, prize.getResources().getInteger(IntegerIds.columnCount));
    int key = 1 + new Random().nextInt(max - 1);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // A number ending in 8 wins; every other number wins nothing.
    prize.showPrize(key, key % 10 != 8);
  }
}
