/*
 * Lists Salary names through NameAdapter and passes a tapped Salary to SalaryActivity.click. The
 * activity is held so that taps can reach the screen showing the list.
 */
package com.other.chinalao.adatper;

import com.other.chinalao.activity.SalaryActivity;
import com.other.chinalao.bean.Salary;

import java.util.List;

public class SalaryAdapter extends NameAdapter<Salary> {
    private final SalaryActivity activity;

    public SalaryAdapter(SalaryActivity activity, List<Salary> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    String getName(Salary item) {
        return item.getName();
    }

    @Override
    void onClick(Salary item) {
        activity.click(item);
    }
}
