package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.sdk.weizhang.data.City;

import java.util.ArrayList;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCity city;

	CityItemClickListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A level 1 city with sub-cities opens them in a nested SelectCity, whose pick comes back
		// with request code 1244; any other row is the result.
		String name = (String) city.cityNames.get(position);
		City item = city.level == 1 ? SelectCity.findCity(city, name) : null;
		if (item != null && LocationHelper.isNotEmpty(item.getSubCities())) {
			Intent intent = new Intent(city, SelectCity.class);
			intent.putExtra("__title__", name);
			intent.putExtra("__selected_level_", 2);
			intent.putExtra("__city_data_type__", city.dataType);
			intent.putStringArrayListExtra("__city_list__", new ArrayList(item.getSubCities()));
			city.startActivityForResult(intent, 1244);
		} else {
			SelectCity.deliverResult(city, name);
		}
	}
}
