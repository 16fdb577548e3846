/*
 * Lets the user pick a two-level city. getCity fetches a JSON array from the getcity endpoint into
 * mLvParent, a tap there shows that entry's sons in mLvSon, and a tap on a son returns both ids
 * and names with the callback extra through setResult. Which list is visible is the only record of
 * the current level, so click and back both branch on visibility, and showSons must run before
 * showAreas.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.other.chinalao.R;
import com.other.chinalao.adatper.City2Adapter;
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

public class City2Activity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mLvParent;
    private ListView mLvSon;
    /**
     * Set by showSons and read by showAreas, so it stays null until a parent entry has been
     * tapped.
     */
    private City mParentCity;
    /**
     * Copied from the launching intent and put back unchanged in the result; it is null when the
     * extra is absent.
     */
    private String callback;
    private City mSonCity;
    LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city2);

        mIvBack = findViewById(R.id.city_iv_back);
        mLvParent = findViewById(R.id.city_lv_parent);
        mLvSon = findViewById(R.id.city_lv_son);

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
     * Only one level is handled per tap, and a tap is ignored when neither list is visible.
     */
    public void click(City city) {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            LogUtil.i("city", "f start");
            showSons(city);
        } else if (mLvSon.getVisibility() == View.VISIBLE) {
            LogUtil.i("city", "s start");
            showAreas(city);
        }
    }

    public void showSons(City city) {
        mParentCity = city;
        // Each parent tap builds a new adapter, replacing whatever son list was shown before.
        mLvSon.setAdapter(new City2Adapter(City2Activity.this, city.getSons()));
        mLvParent.setVisibility(View.GONE);
        mLvSon.setVisibility(View.VISIBLE);
    }

    public void showAreas(City city) {
        Intent i = new Intent();
        // The result carries parent_id and fname for the first level and son_id and sname for the
        // tapped son.
        i.putExtra("parent_id", mParentCity.getId());
        i.putExtra("son_id", city.getId());
        i.putExtra("fname", mParentCity.getName());
        i.putExtra("sname", city.getName());
        i.putExtra("callback",callback);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * From the son list this returns to the parent list. From the parent list it finishes without
     * setResult, so no selection is returned.
     */
    private void back() {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            finish();
        }
        if (mLvSon.getVisibility() == View.VISIBLE) {
            mLvParent.setVisibility(View.VISIBLE);
            mLvSon.setVisibility(View.GONE);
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
        // adapter is set through mLvParent.post. The dialog is dismissed first on every path.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingDialog.dismiss();
                Util.ThreadShowToast(City2Activity.this, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoadingDialog.dismiss();
                if (!response.isSuccessful()) {
                    response.close();
                    // On a non-success status the body is closed and the parent list stays empty.
                    throw new IOException("Unexpected code " + response.code());
                }
                String jsonStr = response.body().string();
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    final List<City> cities = new ArrayList<>();
                    // Array entries that are not JSON objects are skipped, so an array holding a
                    // number and one object yields one City.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            City city = new City(jsonObject);
                            cities.add(city);
                        }
                    }

                    mLvParent.post(new Runnable() {
                        @Override
                        public void run() {
                            mLvParent.setAdapter(new City2Adapter(City2Activity.this, cities));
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
