// Stand-in for the AllenVersionChecker update library (not served): executeMission fetches the
// request url with OkHttp, hands the body to the listener and, for a returned UIData, shows the
// update dialog, whose download button hands the url to Android's DownloadManager. With a force
// listener the dialog can't be cancelled.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final String requestUrl;
    private final RequestVersionListener listener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(String requestUrl, RequestVersionListener listener) {
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /**
     * The SDK runs the request, its own dialog screen and the apk download in a service of its
     * own. Here the request runs directly, a plain AlertDialog is shown, and the download is
     * handed to the system DownloadManager.
     */
    public void executeMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(requestUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestVersionFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        UIData uiData = listener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            show(context, uiData.getVersionBundle());
                        }
                    }
                });
            }
        });
    }

    private void show(final Context context, final Bundle data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(data.getString("title"))
                .setMessage(data.getString("content"))
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(data.getString("download_url"));
                        DownloadManager.Request request = new DownloadManager.Request(uri)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    }
                });
        // The force listener is never called here. The SDK calls onShouldForceUpdate when a forced
        // update is put off, whereas this stub only removes the later button and blocks
        // cancelling.
        if (forceUpdateListener == null) {
            builder.setNegativeButton("以后再说", null);
        } else {
            builder.setCancelable(false);
        }
        builder.show();
    }
}
