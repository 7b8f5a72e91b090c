// Stand-in for the weizhang SDK's weather city: a City whose sub-cities are its districts.
package cn.callalin.sdk.weizhang.data;

import java.util.ArrayList;
import java.util.List;

public class WeatherCity extends City {

	public WeatherCity() {
		super(null, new ArrayList<String>());
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistricts(List<String> districts) {
		this.subCities = districts;
	}
}
