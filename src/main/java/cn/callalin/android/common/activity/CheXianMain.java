/*
 * Collects a car's purchase year, price, insurance expiry month and plate plus a mobile number,
 * validates them, and asks a server for insurance quotes. submit checks the form, saves the
 * entries to the activity's private preferences, shows a progress dialog and starts a QueryThread.
 * queryInsurance builds a GET request from the entries plus device, app and location data, parses
 * the JSON reply and opens CheXianResult with up to three quotes. onCreate wires the listeners and
 * restores the saved entries; when earlier uploads are recorded as failed, it starts a
 * RetryUploadThread with them, and retryUpload resends one such record.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.callalin.android.common.AnimIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.data.ResultSource;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.weizhang.city.CityManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXianMain extends Activity {

  /**
   * Layout that slideBack animates out; slideBack only acts while slideState is nonzero.
   */
  LinearLayout animatedLayout;

  View extraView;
  CheckBox insuranceCheck;
  View optionsView;
  /**
   * Takes focus after hideSoftInput so that no edit field keeps the cursor.
   */
  View focusView;
  EditText yearEdit;
  EditText carNoEdit;
  EditText priceEdit;
  EditText expiredMonthEdit;
  EditText mobileEdit;

  private LinearLayout resultLayout;

  /**
   * Zero means no slide is active; onKeyDown and slideBack both test it, and slideBack resets it
   * to zero.
   */
  private int slideState;

  /**
   * Resets slideState before starting the slide-out animation, so a second call while the
   * animation runs does nothing; SlideBackAnimationListener receives the animation's callbacks.
   */
  final void slideBack() {
    if (slideState != 0) {
      slideState = 0;
      Animation animation = AnimationUtils.loadAnimation(this, AnimIds.slideOut);
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      animation.setAnimationListener(new SlideBackAnimationListener(this));
      animatedLayout.startAnimation(animation);
    }
  }

  /**
   * Checks the fields in a fixed order and stops at the first failure with a toast: year, then
   * price, then the expiry month only when the insurance box is unchecked, then the mobile number.
   * The plate field is never validated and may be empty.
   */
  static void submit(CheXianMain main) {
    String year = main.yearEdit.getText().toString();
    String price = main.priceEdit.getText().toString();
    String expiredMonth = main.expiredMonthEdit.getText().toString();
    String mobile = main.mobileEdit.getText().toString();
    String carNo = main.carNoEdit.getText().toString();
    if (LocationHelper.isBlank(year)) {
      LocationHelper.showLongToast(main, "购车年份不能为空！");
    } else if (LocationHelper.isBlank(price)) {
      LocationHelper.showLongToast(main, "购车价格不能为空！");
    } else {
      if (!main.insuranceCheck.isChecked()) {
        if (LocationHelper.isBlank(expiredMonth)) {
          LocationHelper.showLongToast(main, "保险到期月份不能为空！");
          return;
        }
        // The month must be 1 to 12: "0" and "13" are both rejected, and so is any text for which
        // parseIntOrZero returns 0.
        if (LocationHelper.parseIntOrZero(expiredMonth) > 12
            || LocationHelper.parseIntOrZero(expiredMonth) <= 0) {
          LocationHelper.showLongToast(main, "请输入有效月份！");
          return;
        }
      }
      // 11-digit mobile number
      if (!Pattern.compile("1[34589][0-9]{9}").matcher(mobile).matches()) {
        LocationHelper.showLongToast(main, "请输入合法的手机号码！");
      } else {
        // Saves the entries before querying so onCreate can refill the form next time, with
        // "exists" telling it saved values are present. The expiry month is saved even when its
        // check was skipped, the plate is not saved, and commit writes synchronously.
        SharedPreferences.Editor editor = main.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("year", year);
        editor.putString("price", price);
        editor.putString("expiredMonth", expiredMonth);
        editor.putString("mobile", mobile);
        editor.putBoolean("exists", true);
        editor.commit();
        // The dialog is handed to QueryThread together with the entries.
        ProgressDialog dialog = new ProgressDialog(main);
        dialog.setMessage("正在获取数据...");
        dialog.show();
        new QueryThread(main, dialog, expiredMonth, year, price, mobile, carNo).start();
      }
    }
  }

  /**
   * Keeps the form in step with the checkbox: checked hides the options and extra views, matching
   * submit skipping the expiry month check; unchecked shows them again.
   */
  static void onInsuranceCheckClick(CheXianMain main, View view) {
    if (((CheckBox) view).isChecked()) {
      main.optionsView.setVisibility(View.GONE);
      main.extraView.setVisibility(View.GONE);
    } else {
      main.optionsView.setVisibility(View.VISIBLE);
      main.extraView.setVisibility(View.VISIBLE);
    }
  }

  static void showToast(CheXianMain main, String message) {
    LocationHelper.showLongToast(main, message);
  }

  /**
   * Resends one recorded upload by GET to its stored URL. Only a reply equal to "ok", ignoring
   * case, removes the record from the BAOXIAN fail list; any other reply is turned into an
   * IOException so it takes the same path as a network error, which logs and keeps the record for
   * a later retry.
   */
  static void retryUpload(ResultSource record) {
    String url = record.getUrl();
    try {
      if (!"ok".equalsIgnoreCase(HttpClientFactory.httpGet(url))) {
        throw new IOException("fuck");
      }
      DataUtils.removeFailNumber(record, ServiceType.BAOXIAN);
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.logInfo("info", "catch exception");
    }
  }

  /**
   * Hides the keyboard for the window of the currently focused view, then moves focus to
   * focusView.
   */
  static void hideSoftInput(CheXianMain main) {
    ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(main.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    main.focusView.requestFocus();
  }

  /**
   * Runs the quote request synchronously: it waits on the location lookup and then on the HTTP GET
   * before going on. A missing package entry or malformed JSON, including a data element that
   * lacks one of the four fields read, escapes as the declared exceptions.
   */
  final void queryInsurance(String year, String price, String expiredMonth, String mobile, String carNo) throws PackageManager.NameNotFoundException,
      JSONException {
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
    // With no location, latitude and longitude are sent as 0.0.
    Location location = LocationHelper.getLocationConcurrently(2000L);
    double latitude = 0.0;
    double longitude = 0.0;
    String imei = LocationHelper.getImei();
    if (location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }
    // The SIM's line number is used when present; otherwise the extra data from UpdateManager's
    // state is sent instead.
    String phoneNumber = telephonyManager.getLine1Number();
    if (LocationHelper.isBlank(phoneNumber)) {
      phoneNumber = UpdateManager.getInstance().getState().getExtraData();
    }
    // Sent as realCarno; it comes from CityManager, not from the plate the user typed, which goes
    // in carno.
    String currentCity = CityManager.getInstance().getCarNo();
    if (LocationHelper.isBlank(currentCity)) {
      currentCity = "";
    }
    String application = packageManager.getApplicationLabel(applicationInfo).toString();
    String version = packageInfo.versionName;
    // Every value except the last is URL-encoded as UTF-8 before formatting, and all arguments are
    // strings, so MessageFormat applies no number formatting. Placeholders {0} to {14} take the
    // array entries in order, e.g. {4} is the typed plate and {13} is the fixed action "upload".
    String url = MessageFormat
        .format(
            "http://chexian.example/gateway?mobile={0}&year={1}&price={2}&expiredMonth={3}&carno={4}&imei={5}&platform={6}&product={7}&version={8}&latitude={9}&longitude={10}&realCarno={11}&rm={12}&action={13}&extra={14}",
            new Object[] { LocationHelper.urlEncode(mobile, "utf8"), LocationHelper.urlEncode(year, "utf8"),
                LocationHelper.urlEncode(price, "utf8"), LocationHelper.urlEncode(expiredMonth, "utf8"),
                LocationHelper.urlEncode(carNo, "utf8"), LocationHelper.urlEncode(imei, "utf8"),
                LocationHelper.urlEncode("Android", "utf8"), LocationHelper.urlEncode(application, "utf8"),
                LocationHelper.urlEncode(version, "utf8"), LocationHelper.urlEncode(String.valueOf(latitude), "utf8"),
                LocationHelper.urlEncode(String.valueOf(longitude), "utf8"), LocationHelper.urlEncode(currentCity, "utf8"),
                LocationHelper.urlEncode(phoneNumber, "utf8"), LocationHelper.urlEncode("upload", "utf8"), "0" });
    // The whole response body must be one JSON object; otherwise the constructor throws
    // JSONException.
    JSONObject jsObject = new JSONObject(HttpClientFactory.httpGet(url));
    // A reply whose result is false or missing opens nothing and shows the server's message, or a
    // default text when there is none.
    if (jsObject.optBoolean("result")) {
      JSONArray array = jsObject.getJSONArray("data");
      ArrayList allItems = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        CheXianDataItem item = new CheXianDataItem();
        JSONObject json = array.getJSONObject(i);
        // getInt and getString throw when a field is absent, so one incomplete quote aborts
        // handling of the whole reply.
        item.setActualPrice(json.getInt("actualPrice"));
        item.setMarketPrice(json.getInt("marketPrice"));
        item.setType(json.getString("type"));
        item.setScope(json.getString("scope"));
        allItems.add(item);
      }
      ArrayList items = new ArrayList();
      // The tags are hot, comprehensive and basic, the same order as CheXianResult's three tabs. A
      // tag with no matching quote adds nothing, so the list can hold fewer than three entries; a
      // quote whose type contains two tags is added once for each.
      String[] tags = { "热门", "全面", "基本" };
      // Take the first item matching each tag, in tag order
      for (int i = 0; i < tags.length; i++) {
        Iterator iterator = allItems.iterator();
        while (iterator.hasNext()) {
          CheXianDataItem candidate = (CheXianDataItem) iterator.next();
          if (candidate.getType().contains(tags[i])) {
            items.add(candidate);
            break;
          }
        }
      }
      // The list travels as a Serializable extra under the key that CheXianResult reads back.
      Intent intent = new Intent(this, CheXianResult.class);
      intent.putExtra("__data_item_list__", items);
      startActivity(intent);
      return;
    }
    LocationHelper.showLongToast(this, jsObject.optString("message", "获取数据出错！"));
  }

  /**
   * Order matters here: the year default is set before preferences are restored, so a saved year
   * wins, and the plate comes from CityManager on each start rather than from preferences.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Blurs whatever lies behind this window, as the other CheXian screens do.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    setContentView(LayoutIds.cheXianMain);
    insuranceCheck = ((CheckBox) findViewById(ViewIds.insuranceCheck));
    yearEdit = ((EditText) findViewById(ViewIds.yearEdit));
    priceEdit = ((EditText) findViewById(ViewIds.priceEdit));
    expiredMonthEdit = ((EditText) findViewById(ViewIds.expiredMonthEdit));
    mobileEdit = ((EditText) findViewById(ViewIds.mobileEdit));
    carNoEdit = ((EditText) findViewById(ViewIds.carNoEdit));
    optionsView = findViewById(ViewIds.optionsView);
    extraView = findViewById(ViewIds.extraView);
    // The current year is the default. A saved value below replaces it.
    yearEdit.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    focusView = findViewById(ViewIds.focusView);
    animatedLayout = ((LinearLayout) findViewById(ViewIds.animatedLayout));
    resultLayout = ((LinearLayout) findViewById(ViewIds.resultLayout));
    String carNo = CityManager.getInstance().getCarNo();
    findViewById(ViewIds.backButton).setOnClickListener(new MainBackClickListener(this));
    insuranceCheck.setOnClickListener(new InsuranceCheckClickListener(this));
    findViewById(ViewIds.submitButton).setOnClickListener(new SubmitClickListener(this));
    findViewById(ViewIds.prizeButton).setOnClickListener(new PrizeClickListener(this));
    findViewById(ViewIds.moreButton).setOnClickListener(new MoreClickListener(this));
    findViewById(ViewIds.mobileEdit).setOnFocusChangeListener(new MobileFocusChangeListener(this));
    findViewById(ViewIds.priceEdit).setOnFocusChangeListener(new PriceFocusChangeListener(this));
    findViewById(ViewIds.contentLayout).setOnClickListener(new ContentClickListener(this));
    SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
    if (preferences.getBoolean("exists", false)) {
      // These getString defaults only apply when "exists" is set but a key is missing; the month
      // default is the current month from LocationHelper.
      String year = preferences.getString("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
      String price = preferences.getString("price", "");
      String expiredMonth = preferences.getString("expiredMonth", String.valueOf(LocationHelper.getCurrentMonth()));
      String mobile = preferences.getString("mobile", "");
      yearEdit.setText(year);
      priceEdit.setText(price);
      expiredMonthEdit.setText(expiredMonth);
      mobileEdit.setText(mobile);
    }
    if (LocationHelper.isBlank(carNo)) {
      carNo = "";
    }
    carNoEdit.setText(carNo);
    // Failed uploads are retried on a separate thread so onCreate does not wait on the network; an
    // empty list starts nothing.
    List failList = DataUtils.loadFailNumbers(ServiceType.BAOXIAN);
    if (!LocationHelper.isEmptyCollection(failList)) {
      new RetryUploadThread(this, failList).start();
    }
  }

  /**
   * Returning true consumes the back key so the default handling does not also run.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The first press undoes a slide, and the press after that finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (slideState != 0) {
        slideBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Pairs with onResume so that PageTracker hears of each pause and resume of this screen.
   */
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
