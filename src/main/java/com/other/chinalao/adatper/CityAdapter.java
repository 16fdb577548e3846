/*
 * Lists City names through NameAdapter and passes a tapped City to CityActivity.click. The list is
 * the same as City2Adapter's; only the screen that receives the tap differs.
 */
package com.other.chinalao.adatper;

import com.other.chinalao.activity.CityActivity;
import com.other.chinalao.bean.City;

import java.util.List;

public class CityAdapter extends NameAdapter<City> {
    private final CityActivity activity;

    public CityAdapter(CityActivity activity, List<City> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    String getName(City item) {
        return item.getName();
    }

    @Override
    void onClick(City item) {
        activity.click(item);
    }
}
