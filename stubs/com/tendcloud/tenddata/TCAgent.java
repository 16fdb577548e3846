// Stand-in for the TalkingData analytics SDK (not served; its service can't be had): it keeps the
// settings it is given and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    static Context context;
    static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        TCAgent.context = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }
}
