/*
 * Lists GangWei names through NameAdapter and passes a tapped GangWei to GangweiActivity.click.
 * The activity is held for the adapter's whole life so that taps can reach it.
 */
package com.other.chinalao.adatper;

import com.other.chinalao.activity.GangweiActivity;
import com.other.chinalao.bean.GangWei;

import java.util.List;

public class GangWeiAdapter extends NameAdapter<GangWei> {
    private final GangweiActivity activity;

    public GangWeiAdapter(GangweiActivity activity, List<GangWei> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    String getName(GangWei item) {
        return item.getName();
    }

    @Override
    void onClick(GangWei item) {
        activity.click(item);
    }
}
