package com.other.chinalao.bean;

import org.json.JSONObject;

/**
 * One salary range of the backend's list.
 */
public class Salary {
    private String name;

    public Salary(JSONObject json) {
        name = json.optString("name");
    }

    public String getName() {
        return name;
    }
}
