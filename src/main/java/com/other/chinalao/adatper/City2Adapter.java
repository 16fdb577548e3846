/*
 * Lists City names through NameAdapter and passes a tapped City to City2Activity.click. The
 * activity is kept so that a tap reaches the screen that built the list.
 */
package com.other.chinalao.adatper;

import com.other.chinalao.activity.City2Activity;
import com.other.chinalao.bean.City;

import java.util.List;

public class City2Adapter extends NameAdapter<City> {
    private final City2Activity activity;

    public City2Adapter(City2Activity activity, List<City> list) {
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
