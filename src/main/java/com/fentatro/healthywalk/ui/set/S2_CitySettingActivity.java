/*
 * Shows cities in two levels in one ListView: first the top level, then the children of a tapped
 * top-level row. Tapping a child row saves its weather code as the weather city and as the user's
 * home, clears config_location_city and closes the page. showCities always replaces shown and the
 * adapter together, so a click position points at the row that was tapped.
 */
package com.fentatro.healthywalk.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.LibCitysRepository;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.entity.LibCitys;
import com.fentatro.healthywalk.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市设置：先选省（直辖市），再选城市。所选城市存为天气城市（config_weather_city_code 与用户的 home），
 * 并清掉定位到的城市，使天气与“我的”页面改用所选城市。
 */
public class S2_CitySettingActivity extends BaseActivity {

	private LibCitysRepository citysRepository;
	private ListView cityList;
	private List<LibCitys> shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.city_setting);
		setTitle(R.string.city_setting);
		setToolBarLeftButton2();
		citysRepository = new LibCitysRepository(mContext);
		cityList = (ListView) findViewById(R.id.lv_city);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LibCitys city = shown.get(position);
				// A parent code of "-1" marks a top-level row; its city code is the parent code of
				// the rows listed next.
				if ("-1".equals(city.getParentCode())) {
					showCities(citysRepository.getCitiesByParentCode(city.getCityCode()));
				} else {
					sysConfig.setCustomConfig("config_weather_city_code", city.getWeatherCode());
					sysConfig.setCustomConfig("config_location_city", "");
					new UsrInfoRepository(mContext).updateHome(userSysID, city.getWeatherCode());
					close();
				}
			}
		});
		showCities(citysRepository.getTopLevelCities());
	}

	private void showCities(List<LibCitys> cities) {
		// Kept for onItemClick, which maps the clicked position back to its LibCitys.
		shown = cities;
		List<String> names = new ArrayList<String>();
		for (LibCitys city : cities) {
			names.add(city.getCityName());
		}
		cityList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
	}
}
