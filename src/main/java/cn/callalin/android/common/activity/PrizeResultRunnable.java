package cn.callalin.android.common.activity;

/**
 * Shows the draw's result, marks today as drawn and gives the button back, so a second tap is
 * answered with the refusal.
 */
final class PrizeResultRunnable implements Runnable {
  final CheXianPrize prize;
  private final boolean noPrize;

  PrizeResultRunnable(CheXianPrize prize, boolean noPrize) {
    this.prize = prize;
    this.noPrize = noPrize;
  }

  @Override
  public void run() {
    prize.statusText.setText(noPrize ? "很遗憾，您没有中奖，明天再来吧！" : "恭喜您中奖了！请拨打客服热线领奖。");
    CheXianPrize.markDrawnToday(prize);
    prize.drawButton.setEnabled(true);
  }
}
