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

/**
 * This is the insurance quote form. It validates the input, saves it to preferences, queries in a
 * background thread and opens CheXianResult with the matched plans.
 */
public class CheXianMain extends Activity {

  LinearLayout animatedLayout;

  View extraView;
  CheckBox insuranceCheck;
  View optionsView;
  View focusView;
  EditText yearEdit;
  EditText carNoEdit;
  EditText priceEdit;
  EditText expiredMonthEdit;
  EditText mobileEdit;

  private LinearLayout resultLayout;

  /**
   * slideBack and the back key act only when this is non-zero.
   */
  private int slideState;

  final void slideBack() {
    if (slideState != 0) {
      // The state is reset before the animation starts, so a repeated call does nothing while the
      // slide runs.
      slideState = 0;
      Animation animation = AnimationUtils.loadAnimation(this, AnimIds.slideOut);
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      animation.setAnimationListener(new SlideBackAnimationListener(this));
      animatedLayout.startAnimation(animation);
    }
  }

  /**
   * Checks run in order: year, price, expiry month, then mobile. The first failure shows a toast
   * and stops. The expiry month is checked only when the insurance box is unchecked.
   */
  static void submit(CheXianMain main) {
    String year = main.yearEdit.getText().toString();
    String price = main.priceEdit.getText().toString();
    String expiredMonth = main.expiredMonthEdit.getText().toString();
    String mobile = main.mobileEdit.getText().toString();
    String carNo = main.carNoEdit.getText().toString();
    if (cn.callalin.android.common.camera.LocationHelper.isBlank(year)) {
      cn.callalin.android.common.camera.LocationHelper.showLongToast(main, "购车年份不能为空！");
    } else if (cn.callalin.android.common.camera.LocationHelper.isBlank(price)) {
      cn.callalin.android.common.camera.LocationHelper.showLongToast(main, "购车价格不能为空！");
    } else {
      if (!main.insuranceCheck.isChecked()) {
        if (cn.callalin.android.common.camera.LocationHelper.isBlank(expiredMonth)) {
          cn.callalin.android.common.camera.LocationHelper.showLongToast(main, "保险到期月份不能为空！");
          return;
        }
        // Only months 1 to 12 pass this check.
        if (cn.callalin.android.common.camera.LocationHelper.parseIntOrZero(expiredMonth) > 12
            || cn.callalin.android.common.camera.LocationHelper.parseIntOrZero(expiredMonth) <= 0) {
          cn.callalin.android.common.camera.LocationHelper.showLongToast(main, "请输入有效月份！");
          return;
        }
      }
      // 11-digit mobile number
      if (!Pattern.compile("1[34589][0-9]{9}").matcher(mobile).matches()) {
        cn.callalin.android.common.camera.LocationHelper.showLongToast(main, "请输入合法的手机号码！");
      } else {
        // Input is saved before the query, so the next onCreate restores it even if the query
        // fails. carNo is not saved; onCreate refills it from CityManager.
        SharedPreferences.Editor editor = main.getPreferences(0).edit();
        editor.putString("year", year);
        editor.putString("price", price);
        editor.putString("expiredMonth", expiredMonth);
        editor.putString("mobile", mobile);
        // onCreate restores saved values only when this flag is set.
        editor.putBoolean("exists", true);
        editor.commit();
        ProgressDialog dialog = new ProgressDialog(main);
        dialog.setMessage("正在获取数据...");
        dialog.show();
        new QueryThread(main, dialog, expiredMonth, year, price, mobile, carNo).start();
      }
    }
  }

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
    cn.callalin.android.common.camera.LocationHelper.showLongToast(main, message);
  }

  /**
   * Any reply other than "ok", in any letter case, counts as a failure. The record is removed only
   * on success; otherwise it is kept for the next launch.
   */
  static void retryUpload(ResultSource record) {
    String url = record.getUrl();
    try {
      if (!"ok".equalsIgnoreCase(cn.callalin.android.common.camera.HttpClientFactory.httpGet(url))) {
        throw new IOException("fuck");
      }
      cn.callalin.android.common.camera.DataUtils.removeFailNumber(record, ServiceType.BAOXIAN);
    } catch (IOException e) {
      e.printStackTrace();
      cn.callalin.android.common.camera.LogUtils.logInfo("info", "catch exception");
    }
  }

  static void hideSoftInput(CheXianMain main) {
    ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(main.getCurrentFocus().getApplicationWindowToken(), 2);
    // This moves focus away from the edit fields.
    main.focusView.requestFocus();
  }

  /**
   * This blocks on HTTP and waits up to 2000 ms for a location, so it must run off the main
   * thread.
   */
  final void queryInsurance(String year, String price, String expiredMonth, String mobile, String carNo) throws PackageManager.NameNotFoundException,
      JSONException {
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
    Location location = cn.callalin.android.common.camera.LocationHelper.getLocationConcurrently(2000L);
    // Without a location fix, the query sends 0.0 for both coordinates.
    double latitude = 0.0;
    double longitude = 0.0;
    String imei = cn.callalin.android.common.camera.LocationHelper.getImei();
    if (location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }
    String phoneNumber = telephonyManager.getLine1Number();
    // A blank SIM line number falls back to the phone number stored by UpdateManager.
    if (cn.callalin.android.common.camera.LocationHelper.isBlank(phoneNumber)) {
      phoneNumber = UpdateManager.getInstance().getState().getExtraData();
    }
    String currentCity = CityManager.getInstance().getCarNo();
    if (cn.callalin.android.common.camera.LocationHelper.isBlank(currentCity)) {
      currentCity = "";
    }
    String application = packageManager.getApplicationLabel(applicationInfo).toString();
    String version = packageInfo.versionName;
    // All fifteen arguments are Strings, so MessageFormat inserts them unchanged. A numeric
    // argument would get locale grouping, e.g. 12,345. Every value is URL-encoded except "extra",
    // which is the literal "0".
    String url = MessageFormat
        .format(
            "http://chexian.example/gateway?mobile={0}&year={1}&price={2}&expiredMonth={3}&carno={4}&imei={5}&platform={6}&product={7}&version={8}&latitude={9}&longitude={10}&realCarno={11}&rm={12}&action={13}&extra={14}",
            new Object[] { cn.callalin.android.common.camera.LocationHelper.urlEncode(mobile, "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(year, "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode(price, "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(expiredMonth, "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode(carNo, "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(imei, "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode("Android", "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(application, "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode(version, "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(String.valueOf(latitude), "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode(String.valueOf(longitude), "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode(currentCity, "utf8"),
                cn.callalin.android.common.camera.LocationHelper.urlEncode(phoneNumber, "utf8"), cn.callalin.android.common.camera.LocationHelper.urlEncode("upload", "utf8"), "0" });
    // A reply that is not JSON throws JSONException to the caller.
    JSONObject jsObject = new JSONObject(cn.callalin.android.common.camera.HttpClientFactory.httpGet(url));
    if (jsObject.optBoolean("result")) {
      JSONArray array = jsObject.getJSONArray("data");
      ArrayList tmpItems = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        CheXianDataItem item = new CheXianDataItem();
        JSONObject item0 = array.getJSONObject(i);
        // getInt and getString throw if a field is missing, so one bad entry aborts the whole
        // result.
        item.setActualPrice(item0.getInt("actualPrice"));
        item.setMarketPrice(item0.getInt("marketPrice"));
        item.setType(item0.getString("type"));
        item.setScope(item0.getString("scope"));
        tmpItems.add(item);
      }
      ArrayList items = new ArrayList();
      String[] tags = { "热门", "全面", "基本" };
      // Take the first item matching each tag, in tag order
      for (int i = 0; i < tags.length; i++) {
        Iterator iterator = tmpItems.iterator();
        while (iterator.hasNext()) {
          CheXianDataItem tmp = (CheXianDataItem) iterator.next();
          if (tmp.getType().contains(tags[i])) {
            items.add(tmp);
            break;
          }
        }
      }
      Intent intent = new Intent(this, CheXianResult.class);
      intent.putExtra("__data_item_list__", items);
      startActivity(intent);
      return;
    }
    // When "result" is false or missing, the server's message is shown, or the default text if
    // there is none.
    cn.callalin.android.common.camera.LocationHelper.showLongToast(this, jsObject.optString("message", "获取数据出错！"));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(4, 4);
    setContentView(LayoutIds.cheXianMain);
    insuranceCheck = ((CheckBox) findViewById(ViewIds.insuranceCheck));
    yearEdit = ((EditText) findViewById(ViewIds.yearEdit));
    priceEdit = ((EditText) findViewById(ViewIds.priceEdit));
    expiredMonthEdit = ((EditText) findViewById(ViewIds.expiredMonthEdit));
    mobileEdit = ((EditText) findViewById(ViewIds.mobileEdit));
    carNoEdit = ((EditText) findViewById(ViewIds.carNoEdit));
    optionsView = findViewById(ViewIds.optionsView);
    extraView = findViewById(ViewIds.extraView);
    // Field 1 is Calendar.YEAR, so the current year is the default. A saved value below replaces
    // it.
    yearEdit.setText(String.valueOf(Calendar.getInstance().get(1)));
    focusView = findViewById(ViewIds.focusView);
    animatedLayout = ((LinearLayout) findViewById(ViewIds.animatedLayout));
    resultLayout = ((LinearLayout) findViewById(ViewIds.resultLayout));
    String automaticCity = CityManager.getInstance().getCarNo();
    findViewById(ViewIds.backButton).setOnClickListener(new MainBackClickListener(this));
    insuranceCheck.setOnClickListener(new InsuranceCheckClickListener(this));
    findViewById(ViewIds.submitButton).setOnClickListener(new SubmitClickListener(this));
    findViewById(ViewIds.prizeButton).setOnClickListener(new PrizeClickListener(this));
    findViewById(ViewIds.moreButton).setOnClickListener(new MoreClickListener(this));
    findViewById(ViewIds.mobileEdit).setOnFocusChangeListener(new MobileFocusChangeListener(this));
    findViewById(ViewIds.priceEdit).setOnFocusChangeListener(new PriceFocusChangeListener(this));
    findViewById(ViewIds.contentLayout).setOnClickListener(new ContentClickListener(this));
    SharedPreferences preferences = getPreferences(0);
    // Saved input exists only after a submit has passed validation.
    if (preferences.getBoolean("exists", false)) {
      String year = preferences.getString("year", String.valueOf(Calendar.getInstance().get(1)));
      String price = preferences.getString("price", "");
      String expiredMonth = preferences.getString("expiredMonth", String.valueOf(cn.callalin.android.common.camera.LocationHelper.getCurrentMonth()));
      String mobile = preferences.getString("mobile", "");
      yearEdit.setText(year);
      priceEdit.setText(price);
      expiredMonthEdit.setText(expiredMonth);
      mobileEdit.setText(mobile);
    }
    // The plate field always comes from CityManager, and a blank value becomes an empty string.
    String carNo = automaticCity;
    if (cn.callalin.android.common.camera.LocationHelper.isBlank(carNo)) {
      carNo = "";
    }
    carNoEdit.setText(carNo);
    // Uploads that failed earlier are retried in the background on every launch.
    List failList = cn.callalin.android.common.camera.DataUtils.loadFailNumbers(ServiceType.BAOXIAN);
    if (!cn.callalin.android.common.camera.LocationHelper.isEmptyCollection(failList)) {
      RetryUploadThread retry = new RetryUploadThread(this, failList);
      retry.start();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KEYCODE_BACK. The first press undoes a slide, and the press after that
    // finishes the activity.
    if (keyCode == 4) {
      if (slideState != 0) {
        slideBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    cn.callalin.android.common.camera.PageTracker.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    cn.callalin.android.common.camera.PageTracker.onResume(this);
  }
}
