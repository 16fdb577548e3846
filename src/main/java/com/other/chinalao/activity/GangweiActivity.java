/*
 * Lets the user pick a three-level GangWei entry. getGangWei fetches a JSON array from the
 * getgangwei endpoint into mLvParent, a tap shows that entry's sons in mLvSon, a tap on a son
 * shows its sons in mLvArea, and a tap there ends in clickArea. Visibility of the three lists is
 * the only record of the current level, so click and back both branch on it.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.other.chinalao.R;
import com.other.chinalao.adatper.GangWeiAdapter;
import com.other.chinalao.bean.GangWei;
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

public class GangweiActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mLvParent;
    private ListView mLvSon;
    private ListView mLvArea;

    /**
     * Set by showSons and read by clickArea; it is null until a first-level entry is tapped.
     */
    private GangWei mParentGangWei;
    private String callback;
    /**
     * Set by showAreas and read by clickArea, so both must run before a third-level tap.
     */
    private GangWei mSonGangWei;
    LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gangwei);

        // The views are found by the city_* ids inside the activity_gangwei layout.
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
        // Returned unchanged in the result; it is null when the launching intent has no such
        // extra.
        callback = getIntent().getStringExtra("callback");
        getGangWei();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The else-if chain handles one level per tap, so the list that a step makes visible is not
     * acted on in the same call.
     */
    public void click(GangWei gangWei) {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            LogUtil.i("gangwei", "f start");
            showSons(gangWei);
        } else if (mLvSon.getVisibility() == View.VISIBLE) {
            LogUtil.i("gangwei", "s start");
            showAreas(gangWei);
        } else if (mLvArea.getVisibility() == View.VISIBLE) {
            LogUtil.i("gangwei", "t start");
            clickArea(gangWei);
        }
    }

    public void showSons(GangWei gangWei) {
        mParentGangWei = gangWei;
        mLvSon.setAdapter(new GangWeiAdapter(GangweiActivity.this, gangWei.getSons()));
        mLvParent.setVisibility(View.GONE);
        mLvSon.setVisibility(View.VISIBLE);
        mLvArea.setVisibility(View.GONE);
    }

    public void showAreas(GangWei gangWei) {
        mSonGangWei = gangWei;
        mLvArea.setAdapter(new GangWeiAdapter(GangweiActivity.this, gangWei.getSons()));
        mLvParent.setVisibility(View.GONE);
        mLvSon.setVisibility(View.GONE);
        mLvArea.setVisibility(View.VISIBLE);
    }

    /**
     * Needs mParentGangWei and mSonGangWei from the two earlier clicks. The ids and names come
     * from GangWei getters.
     */
    public void clickArea(GangWei gangWei) {
        Intent i = new Intent();
        i.putExtra("parent_id", mParentGangWei.getId());
        i.putExtra("son_id", mSonGangWei.getId());
        i.putExtra("area_id", gangWei.getId());
        i.putExtra("fname", mParentGangWei.getName());
        i.putExtra("sname", mSonGangWei.getName());
        i.putExtra("tname", gangWei.getName());
        i.putExtra("callback",callback);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * The checks run in order without else. From the area list, mLvSon is shown only after the son
     * check has been passed, so one press climbs exactly one level. Swapping the last two blocks
     * would jump from the area list straight to the parent list.
     */
    private void back() {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            // Finishes without setResult, so no selection reaches the caller.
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

    private void getGangWei() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://appv4.jobs.example/api/common/getgangwei")
                .build();
        Call call = okHttpClient.newCall(request);

        // The callbacks run off the main thread, so the toast uses ThreadShowToast and the adapter
        // is set through mLvParent.post. The dialog is dismissed first on each path.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingDialog.dismiss();
                Util.ThreadShowToast(GangweiActivity.this, "网络错误");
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
                    final List<GangWei> gangWeis = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries that are not JSON objects are skipped rather than turned into
                        // GangWei items.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            GangWei gangWei = new GangWei(jsonObject);
                            gangWeis.add(gangWei);
                        }
                    }

                    mLvParent.post(new Runnable() {
                        @Override
                        public void run() {
                            mLvParent.setAdapter(new GangWeiAdapter(GangweiActivity.this, gangWeis));
                        }
                    });

                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; the list stays empty and no toast
                    // appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
