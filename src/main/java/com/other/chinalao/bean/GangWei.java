package com.other.chinalao.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the backend's list: id, name and the entries of the next level down (sons).
 */
public class GangWei {
    private int id;
    private String name;
    private List<GangWei> sons = new ArrayList<>();

    public GangWei(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("sons");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject son = array.optJSONObject(i);
            if (son != null) {
                sons.add(new GangWei(son));
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GangWei> getSons() {
        return sons;
    }
}
