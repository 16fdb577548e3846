/*
 * Lets the user pick one salary entry from a single list. getSalary fetches a JSON array from the
 * getsalary endpoint and fills mLvParent with Salary items, and a tap returns the entry's name
 * plus the callback extra through setResult. There is no second level, so back and the back key
 * simply finish.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.other.chinalao.R;
import com.other.chinalao.adatper.SalaryAdapter;
import com.other.chinalao.bean.Salary;
import com.other.chinalao.dialog.LoadingDialog;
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

public class SalaryActivity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mLvParent;
    private Salary mParentCity;
    private String callback;
    LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);

        mIvBack = findViewById(R.id.city_iv_back);
        mLvParent = findViewById(R.id.city_lv_parent);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        getSupportActionBar().hide();
        // Returned unchanged with the chosen name; it is null when the launching intent lacks the
        // extra.
        callback = getIntent().getStringExtra("callback");
        getSalary();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Acts only while mLvParent is visible; no code in this activity changes that visibility.
     */
    public void click(Salary salary) {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            clickArea(salary);
        }
    }


    public void clickArea(Salary salary) {
        Intent i = new Intent();
        // Only the name is put in the result, with no id.
        i.putExtra("name", salary.getName());
        i.putExtra("callback",callback);
        setResult(RESULT_OK, i);
        finish();
    }

    private void back() {
        // Finishes without setResult, so the caller receives no selection.
        finish();
    }

    private void getSalary() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://appv4.jobs.example/api/common/getsalary")
                .build();
        Call call = okHttpClient.newCall(request);

        // The callbacks run off the main thread, so the toast goes through ThreadShowToast and the
        // adapter through mLvParent.post, after the dialog is dismissed.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingDialog.dismiss();
                Util.ThreadShowToast(SalaryActivity.this, "网络错误");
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
                    final List<Salary> salaries = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // A null from optJSONObject skips that entry, so only object entries
                        // become Salary items.
                        if (jsonObject != null) {
                            Salary salary = new Salary(jsonObject);
                            salaries.add(salary);
                        }
                    }

                    mLvParent.post(new Runnable() {
                        @Override
                        public void run() {
                            mLvParent.setAdapter(new SalaryAdapter(SalaryActivity.this, salaries));
                        }
                    });

                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; no toast is shown and the list
                    // stays empty.
                    e.printStackTrace();
                }
            }
        });
    }
}
