// Stand-in for the weizhang SDK's city data: the cities where violations can be looked up, read
// once from weizhang_cities.txt beside this class ("city:sub-city,sub-city" lines, UTF-8; a city
// without sub-cities ends with the colon).
package cn.callalin.sdk.weizhang.utils;

import cn.callalin.sdk.weizhang.data.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WeizhangData {

	private static List<City> list;

	public static synchronized List<City> getList() {
		if (list == null) {
			List<City> cities = new ArrayList<City>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					WeizhangData.class.getResourceAsStream("weizhang_cities.txt"), "UTF-8"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					int colon = line.indexOf(':');
					if (colon < 0) {
						continue;
					}
					String subs = line.substring(colon + 1).trim();
					cities.add(new City(line.substring(0, colon).trim(), subs.isEmpty()
							? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(subs.split(",")))));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			list = cities;
		}
		return list;
	}
}
