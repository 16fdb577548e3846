/*
 * Keeps itself in the static mContext at start-up, starts Bugly crash reporting and TCAgent with
 * uncaught-exception reporting, and reads the UMENG_CHANNEL meta-data into UMengChannel.
 */
package com.other.chinalao;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

public class app extends Application {
    public static Context mContext;
    private String TAG = "app";
    public static String UMengChannel;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        try {
            // If the lookup throws NameNotFoundException, UMengChannel stays null.
            UMengChannel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getMyApplicationContext() {
        return mContext;
    }


}
