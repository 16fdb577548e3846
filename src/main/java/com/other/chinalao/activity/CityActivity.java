/*
 * Lets the user pick a three-level city. getCity loads the top level into mLvParent, a tap there
 * shows its sons in mLvSon, and a tap on a son shows that son's sons in mLvArea. A tap on an area
 * returns all three ids and names plus the callback extra through setResult. The visible list is
 * the only record of the current level, so click and back branch on visibility, and both earlier
 * taps must have set mParentCity and mSonCity before clickArea runs.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.other.chinalao.R;
import com.other.chinalao.adatper.CityAdapter;
import com.other.chinalao.bean.City;
import com.other.chinalao.dialog.LoadingDialog;
import com.other.chinalao.units.LogUtil;
import com.other.chinalao.units.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mLvParent;
    private ListView mLvSon;
    private ListView mLvArea;
    private City mParentCity;
    /**
     * Copied from the launching intent and returned unchanged; it is null when the extra is
     * absent.
     */
    private String callback;
    private City mSonCity;
    LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        mIvBack = findViewById(R.id.city_iv_back);
        mLvParent = findViewById(R.id.city_lv_parent);
        mLvSon = findViewById(R.id.city_lv_son);
        mLvArea = findViewById(R.id.city_lv_area);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        getSupportActionBar().hide();
        callback = getIntent().getStringExtra("callback");
        getCity();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The else-if chain handles one level per tap, so making the next list visible cannot trigger
     * a second step in the same call.
     */
    public void click(City city) {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            LogUtil.i("city", "f start");
            showSons(city);
        } else if (mLvSon.getVisibility() == View.VISIBLE) {
           LogUtil.i("city", "s start");
            showAreas(city);
        } else if (mLvArea.getVisibility() == View.VISIBLE) {
            LogUtil.i("city", "t start");
            clickArea(city);
        }
    }

    public void showSons(City city) {
        mParentCity = city;
        mLvSon.setAdapter(new CityAdapter(CityActivity.this, city.getSons()));
        mLvParent.setVisibility(View.GONE);
        mLvSon.setVisibility(View.VISIBLE);
        mLvArea.setVisibility(View.GONE);
    }

    /**
     * Records the second-level choice; mParentCity from the earlier showSons is left as it is.
     */
    public void showAreas(City city) {
        mSonCity = city;
        mLvArea.setAdapter(new CityAdapter(CityActivity.this, city.getSons()));
        mLvParent.setVisibility(View.GONE);
        mLvSon.setVisibility(View.GONE);
        mLvArea.setVisibility(View.VISIBLE);
    }

    /**
     * The result has parent_id/fname, son_id/sname and area_id/tname for the three levels, plus
     * callback.
     */
    public void clickArea(City city) {
        Intent i = new Intent();
        i.putExtra("parent_id", mParentCity.getId());
        i.putExtra("son_id", mSonCity.getId());
        i.putExtra("area_id", city.getId());
        i.putExtra("fname", mParentCity.getName());
        i.putExtra("sname", mSonCity.getName());
        i.putExtra("tname", city.getName());
        i.putExtra("callback",callback);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * The three checks run in order without else. Going back from the area list shows mLvSon only
     * after the son check has been passed, so one press moves up exactly one level. Putting the
     * area block before the son block would make a press from the area list jump straight to the
     * parent list.
     */
    private void back() {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            // Leaves without setResult, so the caller gets no selection.
            finish();
        }
        if (mLvSon.getVisibility() == View.VISIBLE) {
            mLvParent.setVisibility(View.VISIBLE);
            mLvSon.setVisibility(View.GONE);
            mLvArea.setVisibility(View.GONE);
        }
        if (mLvArea.getVisibility() == View.VISIBLE) {
            mLvParent.setVisibility(View.GONE);
            mLvSon.setVisibility(View.VISIBLE);
            mLvArea.setVisibility(View.GONE);
        }
    }

    private void getCity() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://appv4.jobs.example/api/common/getcity")
                .build();
        Call call = okHttpClient.newCall(request);

        // The callbacks run off the main thread, so the toast goes through ThreadShowToast and the
        // adapter through mLvParent.post. The dialog is dismissed first on every path.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingDialog.dismiss();
                Util.ThreadShowToast(CityActivity.this, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoadingDialog.dismiss();
                if (!response.isSuccessful()) {
                    response.close();
                    // On a non-success status the body is closed and the list stays empty.
                    throw new IOException("Unexpected code " + response.code());
                }
                String jsonStr = response.body().string();
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    final List<City> cities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A null from optJSONObject skips that entry, so entries that are not
                        // objects never become City items.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            City city = new City(jsonObject);
                            cities.add(city);
                        }
                    }

                    mLvParent.post(new Runnable() {
                        @Override
                        public void run() {
                            mLvParent.setAdapter(new CityAdapter(CityActivity.this, cities));
                        }
                    });

                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; the list stays empty and no toast
                    // is shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
