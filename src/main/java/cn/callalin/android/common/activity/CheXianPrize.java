/*
 * Runs a once-a-day lucky draw on a number view. onCreate configures the view from three integer
 * resources; when preferences hold today's date and a positive number, it shows that number and
 * sets drawnToday. startDraw refuses a second draw, and otherwise disables the button, spins the
 * view and starts a DrawThread. showPrize stores today's date and the key, shows the key with
 * animation and posts a PrizeResultRunnable once the spin has had time to settle.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.IntegerIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.ui.CheXianNumberView;

import java.util.Date;

public class CheXianPrize extends Activity {

  TextView statusText;

  private CheXianNumberView numberView;
  /**
   * Created along with the activity on the main thread, so the runnables posted to it run there.
   */
  private Handler handler = new Handler();
  Button drawButton;
  boolean drawnToday;

  /**
   * Sets the same flag onCreate sets for a stored draw; after that, startDraw only shows the
   * refusal toast.
   */
  static void markDrawnToday(CheXianPrize prize) {
    prize.drawnToday = true;
  }

  final void startDraw() {
    if (drawnToday) {
      LocationHelper.showLongToast(this, "您今天已经抽过奖了，请明天再来。");
    } else {
      drawButton.setEnabled(false);
      numberView.startAnimation();
      statusText.setVisibility(View.VISIBLE);
      statusText.setText("抽奖中，请稍侯...");
      new DrawThread(this).start();
    }
  }

  /**
   * The delay is the animation duration plus one second; with an anim_duration of 800, the result
   * appears after 1800.
   */
  final void showPrize(int key, boolean noPrize) {
    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("checkDate", LocationHelper.formatDate(new Date(), "yyyy-MM-dd"));
    editor.putInt("checkNumber", key);
    editor.commit();
    numberView.setValue(key, true);
    int duration = getResources().getInteger(IntegerIds.animDuration);
    handler.postDelayed(new PrizeResultRunnable(this, noPrize), duration + 1000);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    setContentView(LayoutIds.cheXianPrize);
    findViewById(ViewIds.backButton).setOnClickListener(new PrizeBackClickListener(this));
    numberView = ((CheXianNumberView) findViewById(ViewIds.numberView));
    statusText = ((TextView) findViewById(ViewIds.statusText));
    int columnCount = getResources().getInteger(IntegerIds.columnCount);
    int itemCount = getResources().getInteger(IntegerIds.itemCount);
    int animDuration = getResources().getInteger(IntegerIds.animDuration);
    numberView.configure(columnCount, animDuration, itemCount);
    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
    String date = preferences.getString("checkDate", "");
    int number = preferences.getInt("checkNumber", -1);
    drawButton = ((Button) findViewById(ViewIds.drawButton));
    // Only a stored date equal to today's yyyy-MM-dd string together with a number above 0 counts
    // as drawn; the -1 default and a stored 0 do not.
    if (LocationHelper.objectsEqual(date, LocationHelper.formatDate(new Date(), "yyyy-MM-dd"))
        && (number > 0)) {
      numberView.setValue(number, false);
      statusText.setVisibility(View.VISIBLE);
      drawnToday = true;
    }
    drawButton.setOnClickListener(new DrawClickListener(this));
  }

  /**
   * Stops the number animation so that it does not keep running after the screen is gone.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    numberView.stopAnimation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    PageTracker.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    PageTracker.onResume(this);
  }

}
