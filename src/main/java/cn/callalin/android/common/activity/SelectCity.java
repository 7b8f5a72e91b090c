/*
 * Lets the user pick a city from a list and returns the choice to the caller as a result extra. It
 * can also look up the device location and check whether the resolved city appears in the chosen
 * data set. onCreate reads the data type, list level and title from the intent, fills the name
 * list and wires the list, back and locate buttons. Locating runs on a separate thread through
 * startLocate and locate, and its outcome goes back to the UI through the handler via runIfAlive.
 * An OK result from request 1244 is passed straight on, so nested selections finish with the same
 * value.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.PageTracker;
import cn.callalin.android.common.location.LocationCache;
import cn.callalin.sdk.weizhang.data.City;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectCity extends Activity {
    /**
     * City objects behind the list; only filled when level is 1, otherwise it stays null.
     */
    List cities;

    ArrayList cityNames = new ArrayList();

    int dataType;

    private String selectedKey;

    /**
     * Created with the activity, so it is bound to the UI thread's looper and runnables posted
     * from the locate thread run there.
     */
    private Handler handler = new Handler();

    Button locateButton;

    int level;

    ProgressBar progressBar;

    static void deliverResult(SelectCity city, String result) {
        city.finishWithResult(result);
    }

    /**
     * The finishing check happens only when posting; a runnable already queued still runs if the
     * activity starts finishing afterwards.
     */
    private void runIfAlive(Runnable runnable) {
        if (!isFinishing()) {
            handler.post(runnable);
        }
    }

    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("__select_city_result__", result);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear search by exact name; the first match wins, and null comes back when no City has that
     * name.
     */
    static City findCity(SelectCity city, String name) {
        for (Object item : city.cities) {
            City candidate = (City) item;
            if (LocationHelper.objectsEqual(name, candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Swaps the locate button for the progress bar before the thread starts, so the button cannot
     * be pressed again while a lookup runs.
     */
    static void startLocate(SelectCity city) {
        city.locateButton.setVisibility(View.GONE);
        city.progressBar.setVisibility(View.VISIBLE);
        new LocateThread(city).start();
    }

    // Resolves the current city from the device location and posts whether it is in the city data
    static void locate(SelectCity city) {
        String cityName;
        try {
            // Blocking location and HTTP calls, so this must run off the UI thread.
            Location location = LocationCache.getLocation(1000L);
            cityName = HttpClientFactory.httpGet(location != null
                    ? MessageFormat.format("http://api.city-service.example/ip.ashx?lat={0}&lng={1}",
                    String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))
                    : "http://api.city-service.example/ip.ashx?lat={0}&lng={1}");
        } catch (Exception e) {
            // On failure the error runnable is posted and cityName becomes null; the matching
            // below still runs and a result runnable is posted as well.
            e.printStackTrace();
            city.runIfAlive(new LocateErrorRunnable(city, e));
            cityName = null;
        }
        // The match list is loaded again from dataType rather than taken from cities, so the check
        // also works on a level other than 1.
        List allCities = city.dataType == 1 ? DataUtils.getWeizhangData() : DataUtils.getWeatherCities();
        boolean supported = false;
        // A city counts as supported if its own name matches or its sub-city list contains the
        // name; the loop stops at the first hit.
        for (Object item : allCities) {
            City candidate = (City) item;
            if (LocationHelper.objectsEqual(cityName, candidate.getName())) {
                supported = true;
                break;
            }
            List subCities = candidate.getSubCities();
            if (LocationHelper.isNotEmpty(subCities) && subCities.contains(cityName)) {
                supported = true;
                break;
            }
        }
        if (!city.isFinishing()) {
            city.runIfAlive(new LocateResultRunnable(city, supported, cityName));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1244 is forwarded; a cancelled child leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1244) {
            finishWithResult(data.getStringExtra("__select_city_result__"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.selectCity);
        Intent intent = getIntent();
        selectedKey = intent.getStringExtra("__selected_key__");
        // Defaults are data type 2, which loads weather cities because only 1 selects
        // getWeizhangData, and level 1.
        dataType = intent.getIntExtra("__city_data_type__", 2);
        level = intent.getIntExtra("__selected_level_", 1);

        String title = intent.getStringExtra("__title__");

        if (!LocationHelper.isBlank(title)) {
            ((TextView)findViewById(ViewIds.titleText)).setText(title);
        }

        // A missing key is replaced by a single space, so the field is never null.
        if (selectedKey == null) {
            selectedKey = " ";
        }

        if (level == 1) {
            if (dataType == 1) {
                cities = DataUtils.getWeizhangData();
            } else {
                cities = DataUtils.getWeatherCities();
            }
            for (Object item : cities) {
                City city = (City) item;
                cityNames.add(city.getName());
            }
        } else {
            // Below level 1 the names come ready-made from the caller's "__city_list__" extra and
            // no City objects are loaded.
            cityNames = intent.getStringArrayListExtra("__city_list__");
        }
        ListView listView = (ListView)findViewById(ViewIds.cityList);
        listView.setDividerHeight(0);
        listView.setFocusable(false);
        
        // 隐藏标题logo图片
        findViewById(ViewIds.titleLogo).setVisibility(View.GONE);

        listView.setAdapter(new CityListAdapter(this, this, cityNames));
        listView.setOnItemClickListener(new CityItemClickListener(this));

        findViewById(ViewIds.backButton).setOnClickListener(new SelectCityCloseListener(this));
        progressBar = (ProgressBar)findViewById(ViewIds.locateProgress);
        locateButton = (Button)findViewById(ViewIds.locateButton);
        locateButton.setOnClickListener(new LocateClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startPage in onResume, so each visible period is tracked once.
        PageTracker.endPage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.startPage(this);
    }

}
