// Stand-in for the weizhang SDK's city: a name and the names of its sub-cities (may be empty).
package cn.callalin.sdk.weizhang.data;

import java.util.List;

public class City {

	protected String name;

	protected List<String> subCities;

	public City(String name, List<String> subCities) {
		this.name = name;
		this.subCities = subCities;
	}

	public String getName() {
		return name;
	}

	public List<String> getSubCities() {
		return subCities;
	}
}
