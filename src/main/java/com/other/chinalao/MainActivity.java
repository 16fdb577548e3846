/*
 * Runs the app's main screen as a WebView over bundled HTML pages and connects that page to native
 * features. The page calls methods on the object registered as "android" to store key-value data,
 * share to WeChat or QQ, pick dates, cities, posts or salaries, take or choose pictures and ask
 * for the location. Native code answers by loading "javascript:..." URLs that call functions in
 * the page, such as getlocation, getfilename or a callback name the page supplied. Picture flows
 * span several calls: a dialog records zoomWidth, zoomHeight and zoomCategory, the camera or
 * gallery result arrives in onActivityResult keyed by request code, and the crop and upload
 * methods later read those fields and mCutUri or imageuri_const. At start-up a version request
 * fills the url field and hands the response body to the main-thread handler, which reads url to
 * run the update check.
 */
package com.other.chinalao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.other.chinalao.activity.City2Activity;
import com.other.chinalao.activity.CityActivity;
import com.other.chinalao.activity.GangweiActivity;
import com.other.chinalao.activity.SalaryActivity;
import com.other.chinalao.bean.UpdateBean;
import com.other.chinalao.dialog.LoadingDialog;
import com.other.chinalao.units.EmptyUtil;
import com.other.chinalao.units.IntentUtil;
import com.other.chinalao.units.LogUtil;
import com.other.chinalao.units.SpUtil;
import com.other.chinalao.units.TimeUtil;
import com.other.chinalao.units.Util;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private Bundle bundle;
    private WebView webView;
    /**
     * Uri of the camera output file for the no-crop upload flow. It is set in
     * showChoosePicUploadDialog just before the camera starts and read back in onActivityResult
     * case 8, because the camera writes to this Uri rather than returning the image in the result
     * intent.
     */
    private Uri imageuri_const;
    /**
     * Destination of the crop step. CutForPhoto and CutForCamera both point it at the same
     * cutcamera.png file; onActivityResult case 2 and sendMultipart read it after the crop
     * activity returns.
     */
    private Uri mCutUri;
    /**
     * Date shown in and returned by the date picker; mMonth is zero-based like Calendar.MONTH, so
     * setdate subtracts one from the page's month and adds one back when formatting.
     */
    int mDay;
    int mMonth;
    int mYear;
    /**
     * Crop aspect ratio and output size for the crop flow, and the decode bounds for the base64
     * flow. They are assigned only when the user picks an item in a picture dialog, so a result
     * always uses the values from the most recent pick.
     */
    private int zoomWidth = 0;
    private int zoomHeight = 0;
    /**
     * Category sent with each upload: a form field in sendMultipartBase64 and a query parameter in
     * sendMultipart. Empty until a picture dialog item is chosen.
     */
    private String zoomCategory = "";
    /**
     * Replaced by a new client on every getLocation call after the previous one is stopped;
     * onDestroy stops the current one.
     */
    public LocationClient mLocationClient = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starts at 0 so the
     * first press never exits.
     */
    private long firstTime = 0;
    /**
     * WeChat handle created and registered in init; every WeChat share and openMiniProgram send
     * their requests through it.
     */
    private IWXAPI api;
    //腾讯
    private Tencent mTencent;
    /**
     * Listener handed to the Tencent SDK in onActivityResult so QQ share results are delivered;
     * its callbacks take no action.
     */
    private IUiListener mIUiListener;
    //腾讯

    public LoadingDialog mLoadingDialog;


    /**
     * Chooses the start page from stored data: a missing "mendianid" reads as "0" and loads
     * index.html, while any other stored value, for example "12", loads bindindex.html. The page
     * can change this key through savedata, so the choice takes effect on the next launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String softStatus = SpUtil.getString(MainActivity.this, "mendianid", "0");
        String url = "file:///android_asset/index.html";
        if (!softStatus.equals("0")) {
            url = "file:///android_asset/bindindex.html";
        }
        // init must come before the location request, because getLocationPermession can call
        // getLocation at once when permission is already held, and its callback posts to webView.
        init(url);
        getSupportActionBar().hide();
        //获取版本更新
        getVersion_P();
        //定位
        getLocationPermession(0);
    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends location delivery so the listener does not post to a WebView
        // whose activity is being destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Every resource lookup resets the resources to a freshly defaulted Configuration, for example
     * a font scale of 1, so the app's resources are resolved without the user's system setting for
     * that value.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Starts one low-power location fix in bd09ll coordinates. The listener stores the result
     * under "lat" and "long" in SpUtil and passes a JSON-like string to the page's getlocation
     * function. Any earlier client is stopped first, so repeated calls from the page never leave
     * two clients running.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类

        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                String coorType = location.getCoorType();
                int errorCode = location.getLocType();
                // Uses single quotes inside so the whole string can sit in the double-quoted
                // JavaScript argument below. For lat 31.2, lon 121.5, type bd09ll and code 161 it
                // gives {'lat':'31.2','long':'121.5','coortype':'bd09ll','errorcode':'161'}; the
                // page receives a string, not an object.
                String json = "{'lat':'" + String.valueOf(lat) + "','long':'" + String.valueOf(lon) + "','coortype':'" + coorType + "','errorcode':'" + String.valueOf(errorCode) + "'}";
                // Only codes 61 and 161 keep the coordinates. Any other code stores empty strings,
                // so getlocationhome then returns empty values rather than an older position.
                if (errorCode == 61 || errorCode == 161) {
                    SpUtil.putString(MainActivity.this, "lat", String.valueOf(lat));
                    SpUtil.putString(MainActivity.this, "long", String.valueOf(lon));
                } else {
                    SpUtil.putString(MainActivity.this, "lat", "");
                    SpUtil.putString(MainActivity.this, "long", "");
                }
                // WebView methods must run on the UI thread, so the script call is queued there
                // with post instead of being made directly from the listener.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        //调用js中的函数
                        webView.loadUrl("javascript:getlocation(\"" + json + "\")");
                    }
                });
                LogUtil.i("location", json);
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//0 即仅定位一次
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();                //调用LocationClient的start()方法，便可发起定位请求
    }

    /**
     * Sets up the WebView with JavaScript, file access and multiple windows, installs the bridge
     * object and the URL-routing client, loads the start page, and creates the WeChat and QQ
     * handles that the bridge methods use later. It must run before any bridge call, since those
     * methods read api and mTencent.
     */
    private void init(String url) {
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // 不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to page scripts as window.android, for example android.savedata(k,
        // v). Bridge methods run on a WebView background thread, which is why those that touch
        // dialogs post their work with runOnUiThread.
        webView.addJavascriptInterface(new JavaScriptinterface(MainActivity.this), "android");
        webView.loadUrl(url);
        /**
         * WebViewClient就是帮助WebView处理各种通知、请求事件的
         */
        webView.setWebViewClient(new HelloWebViewClient());
        //wx start
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        //wx end
        //qq start
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        mIUiListener = new BaseUiListener();
        //qq end
    }

    /**
     * Receives QQ share outcomes. onComplete casts the response to JSONObject and forwards it to
     * doComplete; doComplete, onError and onCancel have empty bodies, so the page is not told
     * whether a share succeeded.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        public void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Back is consumed and never navigates the WebView's history. Two presses within 2000 ms end
     * the process: a press at 10000 ms stores firstTime, a press at 11500 ms (gap 1500) exits, but
     * one at 12500 ms (gap 2500) shows the toast again and restarts the window. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long seconds = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (seconds - firstTime < 2000) {
                System.exit(0);
            } else {
                Util.showToast(MainActivity.this, "再按一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webviewclient extends
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        //shouldOverrideUrlLoading方法表示这个url不使用系统的网页处理，而是在本app中处理
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("tel://") == 0) {
                String mobile = url.replace("tel://", "");
                callmobile(mobile);
                return true;
            }
            LogUtil.i("HelloWebViewClient", "shouldOverrideUrlLoading url:" + url);
            if (isAssetPage(url)) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
            return true;
        }

        private boolean isAssetPage(String url) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return "file".equalsIgnoreCase(uri.getScheme())
                    && path != null
                    && path.startsWith("/android_asset/")
                    && !path.contains("..");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.i("HelloWebViewClient", "onPageFinished url:" + url);
        }

        /**
         * On a load error the current page is stopped and cleared, then message 1 is sent so the
         * handler loads 404.html on the main thread after this callback returns.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.stopLoading();
            //清空已加载的内容
            view.clearView();
            //发送404消息：
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            LogUtil.i("javascript", "url" + failingUrl);
        }
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread.
     * Message 1 shows the bundled 404 page; message 59 carries the version response from
     * getVersion and starts the update check.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webView.stopLoading();
                webView.loadUrl("file:///android_asset/404.html");
            } else if (msg.what == 59) {
                Gson gson = new Gson();
                String data = msg.getData().getString("data");
                // This parse of the body getVersion already fetched is used only for isDelta
                // below; the dialog content comes from the library's own request.
                UpdateBean bean = gson.fromJson(data, UpdateBean.class);
                // The library requests the url field itself and passes that body to
                // onRequestVersionSuccess. The field is set in getVersion before message 59 is
                // sent, so it is filled when read here.
                DownloadBuilder builder = AllenVersionChecker
                        .getInstance()
                        .requestVersion()
                        .setRequestUrl(url)
                        .request(new RequestVersionListener() {
                            @Nullable
                            @Override
                            public UIData onRequestVersionSuccess(String result) {
                                Log.e("TAG", "onRequestVersionSuccess: " + result);
                                UpdateBean bean = gson.fromJson(result, UpdateBean.class);
                                // Only the exact string "Yes" (case-sensitive) builds a dialog
                                // with the log, title and APK URL; returning null tells the
                                // library there is no update to show.
                                if ("Yes".equals(bean.getUpdate())) {
                                    //这里可以判断是否是force，然后确定要不要强制更新。
                                    UIData uiData = UIData.create();
                                    uiData.setContent(bean.getUpdate_log());
                                    uiData.setTitle(bean.getUpdate_def_dialog_title());
                                    uiData.setDownloadUrl(bean.getApk_file_url());
                                    Log.e("TAG", "onRequestVersionSuccess: " + uiData.getVersionBundle());
                                    return uiData;
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public void onRequestVersionFailure(String message) {
                            }
                        });
                // When isDelta is true a force-update listener is attached before the mission
                // starts; its callback body is empty.
                if (bean.isDelta()) {
                    builder.setForceUpdateListener(new ForceUpdateListener() {
                        @Override
                        public void onShouldForceUpdate() {
                            //直接回调该方法，告诉version sdk 需要强制更新
                        }
                    });
                }
                builder.executeMission(MainActivity.this);
            }
        }
    };

    // 供网页调用的接口
    public class JavaScriptinterface {
        Context c;
        public JavaScriptinterface(Context c) {
            this.c = c;
        }

        @JavascriptInterface
        public void showToast(String msg){
            Util.showToast(c, msg);
        }

        @JavascriptInterface
        public void sendmsg(String details){
            sendMsg(details);
        }

        @JavascriptInterface
        public String outstring(String msg){
            return "msg:"+msg;
        }

        @JavascriptInterface
        public void savedata(String name,String value){
            SpUtil.putString(c,name,value);
        }

        @JavascriptInterface
        public String getdata(String name){
            return  SpUtil.getString(c,name,"");
        }

        @JavascriptInterface
        public void cleardata(){
            SpUtil.clearAll(c);
        }

        @JavascriptInterface
        public void log(String msg){

            LogUtil.i("javascript", msg);
        }

        @JavascriptInterface
        public void shareWeixinTextFriend(String message){
            if(Util.isWeixinAvilible(c)){
                WXTextObject textObj = new WXTextObject();
                textObj.text = message;
                WXMediaMessage msg = new WXMediaMessage(textObj);
                msg.description = message;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is the type followed by the current milliseconds, e.g.
                // "text" plus the time, so each request gets its own id.
                req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
// 调用api接口，发送数据到微信
                api.sendReq(req);
            }
            else{
                Util.showToast(c, "请先安装微信");
            }
        }

        @JavascriptInterface
        public void shareWeixinFriend(String urlString,String titleString,String describe){
            if(Util.isWeixinAvilible(c)){
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlString;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = titleString;
                msg.description = describe;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
            else{
                Util.showToast(c, "请先安装微信");
            }
        }
        @JavascriptInterface
        public void shareWeixinFriends(String urlString,String titleString,String describe){
            if(Util.isWeixinAvilible(c)){
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlString;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = titleString;
                msg.description = describe;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
            else{
                Util.showToast(c, "请先安装微信");
            }
        }
        @JavascriptInterface
        public void openMiniProgram(String sid){
            if(Util.isWeixinAvilible(c)){
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/index/index?source=zhiduoduo&userid="+sid;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
            else{
                Util.showToast(c, "请先安装微信");
            }
        }

        @JavascriptInterface
        public void shareToQQ(String urlString,String titleString,String describe,String imgurl){
            if(Util.isQQClientAvailable(c)){
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", titleString);
                params.putString("summary",describe);
                params.putString("targetUrl", urlString);
                params.putString("imageUrl", imgurl);
                params.putString("appName", "职多多");
                params.putInt("cflag", 2);
                mTencent.shareToQQ(MainActivity.this,params,new BaseUiListener());
            }
            else{
                Util.showToast(c, "请先安装QQ");
            }
        }

        @JavascriptInterface
        public void shareToQQZone(String urlString,String titleString,String describe,String imgurl){
            if(Util.isQQClientAvailable(c)){
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", titleString);
                params.putString("summary",describe);
                params.putString("targetUrl", urlString);
                params.putString("imageUrl", imgurl);
                params.putString("appName", "职多多");
                params.putInt("cflag", 1);
                mTencent.shareToQQ(MainActivity.this,params,new BaseUiListener());
            }
            else{
                Util.showToast(c, "请先安装QQ");
            }
        }

        @JavascriptInterface
        public void showChoosePic(final int widthx,final int heightx,final String category){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChoose(c,widthx,heightx,category);
                }
            });
        }

        @JavascriptInterface
        public void showChoosePicUpload(final int widthx,final int heightx,final String category){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChooseUpload(c,widthx,heightx,category);
                }
            });
        }

        @JavascriptInterface
        public void setdate(int year,int month,int day,final String minDate,final String maxDate,final String callback){
            // Read here on the bridge thread; the mYear, mMonth and mDay fields are then used as
            // the dialog's starting date.
            final Calendar ca = Calendar.getInstance();
            if(year>0){
                mYear = year;
            }
            else{
                mYear = ca.get(Calendar.YEAR);
            }
            if(month>0){
                mMonth = month-1;
            }
            else{
                mMonth = ca.get(Calendar.MONTH);
            }
            if(day>0){
                mDay = day;
            }
            else{
                mDay = ca.get(Calendar.DAY_OF_MONTH);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DatePickerDialog dpd  = new DatePickerDialog(c,
                            DatePickerDialog.THEME_HOLO_LIGHT,
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker dp,
                                                      int year, int month,
                                                      int dayOfMonth) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = dayOfMonth;
                                    final String result =new StringBuffer().append(mYear).append("-").append(mMonth+1).append("-").append(mDay).toString();
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //调用js中的函数
                                            webView.loadUrl("javascript:"+callback+"('" + result + "')");
                                        }
                                    });
                                    LogUtil.i("date",result);
                                }
                            }, mYear, mMonth, mDay);
                    DatePicker datePicker = dpd.getDatePicker();
                    // Bounds are optional and parsed as yyyy-MM-dd by TimeUtil; an empty or null
                    // string leaves that side open.
                    if(!TextUtils.isEmpty(minDate)){
                        datePicker.setMinDate(TimeUtil.getTimeStamp(minDate,"yyyy-MM-dd"));
                    }
                    if(!TextUtils.isEmpty(maxDate)){
                        datePicker.setMaxDate(TimeUtil.getTimeStamp(maxDate,"yyyy-MM-dd"));
                    }
                    dpd.show();
                }
            });
        }

        @JavascriptInterface
        public void getlocation(){
            getLocationPermession(1);
        }

        @JavascriptInterface
        public String getlocationhome(){
            String lat = SpUtil.getString(c,"lat","");
            String lon = SpUtil.getString(c,"long","");
            String json = "{'lat':'"+lat+"','long':'"+lon+"'}";
            return json;
        }

        @JavascriptInterface
        public void setcity(String callback){
            Intent intent = new Intent(c, CityActivity.class);
            intent.putExtra("callback",callback);
            startActivityForResult(intent,3);
        }

        @JavascriptInterface
        public void setcity2(String callback){
            Intent intent = new Intent(c, City2Activity.class);
            intent.putExtra("callback",callback);
            startActivityForResult(intent,6);
        }

        @JavascriptInterface
        public void setgangwei(String callback){
            Intent intent = new Intent(c, GangweiActivity.class);
            intent.putExtra("callback",callback);
            startActivityForResult(intent,4);
        }

        @JavascriptInterface
        public void setsalary(String callback){
            Intent intent = new Intent(c, SalaryActivity.class);
            intent.putExtra("callback",callback);
            startActivityForResult(intent,5);
        }

        @JavascriptInterface
        public void loading(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog =new LoadingDialog(c);
                    mLoadingDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeload(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showweb(String url){
            if(!EmptyUtil.isEmpty(url)){
                Intent intent = new Intent(c, InfoActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void showwebback(String url){
            if(!EmptyUtil.isEmpty(url)){
                Intent intent = new Intent(c, InfoActivity.class);
                intent.putExtra("url",url);
                startActivityForResult(intent,9);
            }
        }

        @JavascriptInterface
        public String getversionname(){
            return  Util.getCurrentVerName();
        }

        private String buildTransaction(final String type) {
            // A null type gives just the millisecond count; otherwise the type is the prefix.
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }
    }
    /**
     * Needs camera and both storage permissions. If all are held the picture dialog opens at once;
     * otherwise they are requested, and the dialog opens only from the success callback. If the
     * user has permanently denied any of them, a dialog leading to system settings is shown
     * instead. Every permission request in this activity uses code 200, and each callback checks
     * for it.
     */
    private void showChoose(Context c, final int width, final int height,final String category) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (AndPermission.hasPermission(c, permissions)) {
            showChoosePicDialog(width,height,category);
        } else {
            LogUtil.i("pic", "没有权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                showChoosePicDialog(width,height,category);
                                LogUtil.i("pic", "申请权限");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("CallMobile", "拒绝权限");
                                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要的'读取相册、拍照'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Same permission handling as showChoose, but it leads to the direct-upload dialog instead of
     * the crop dialog.
     */
    private void showChooseUpload(Context c, final int width, final int height,final String category) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (AndPermission.hasPermission(c, permissions)) {
            showChoosePicUploadDialog(width,height,category);
        } else {
            LogUtil.i("pic", "没有权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                showChoosePicUploadDialog(width,height,category);
                                LogUtil.i("pic", "申请权限");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("CallMobile", "拒绝权限");
                                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要的'读取相册、拍照'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Offers gallery (request 0) or camera (request 1) for the crop flow. The zoom fields are
     * stored before each launch so that the crop intent built in onActivityResult sees the sizes
     * and category of this pick.
     */
    private void showChoosePicDialog(final int width, final int height, final String category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        builder.setTitle("上传图片"); // 设置标题
        final String[] arr = {"从相册中选择", "使用相机拍照"};
        builder.setNegativeButton("取消",null).setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // 相册
                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 0);
                        break;
                    }
                    case 1: {
                        // 相机
                        File outputImage = new File(getExternalCacheDir(), "output.png");
                        try {
                            if (outputImage.exists()) {
                                outputImage.delete();
                            }
                            outputImage.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Uri imageuri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageuri = FileProvider.getUriForFile(MainActivity.this, "com.chinalao.fileprovider", outputImage);
                        } else {
                            imageuri = Uri.fromFile(outputImage);
                        }
                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        startActivityForResult(intent,1);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Offers gallery (request 7) or camera (request 8) for the direct base64 upload. The camera
     * writes to output1.png, a different file from the crop flow's output.png.
     */
    private void showChoosePicUploadDialog(final int width, final int height, final String category) {
        System.out.println("category:"+category);
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        builder.setTitle("上传图片"); // 设置标题
        final String[] arr = {"从相册中选择", "使用相机拍照"};
        builder.setNegativeButton("取消",null).setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // 相册
                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        System.out.println("CHOOSE_PICTURE_UPLOAD");
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent,7);
                        break;
                    }
                    case 1: {
                        LogUtil.i("idcard","start tack picture");
                        // 相机
                        File outputImage = new File(getExternalCacheDir(), "output1.png");
                        try {
                            if (outputImage.exists()) {
                                outputImage.delete();
                            }
                            outputImage.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Uri imageuri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageuri = FileProvider.getUriForFile(MainActivity.this, "com.chinalao.fileprovider", outputImage);
                        } else {
                            imageuri = Uri.fromFile(outputImage);
                        }
                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        // Kept because the camera saves to this Uri instead of returning it; case
                        // 8 reads it to build the upload.
                        imageuri_const = imageuri;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                        startActivityForResult(intent, 8);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Dials through IntentUtil when CALL_PHONE is granted, otherwise requests it and dials from
     * the success callback. A false return from intentToDIAL is reported to the user as an empty
     * number. A permanent denial leads to the settings dialog.
     */
    private void callmobile(final String mobile) {
        if (AndPermission.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            LogUtil.i("CallMobile", "有权限，拨打电话开始");
            boolean opened = IntentUtil.intentToDIAL(this, mobile);
            if (!opened) {
                LogUtil.i("CallMobile", "拨打电话为空");
                Util.showToast(this, "电话号码不能为空");
            }
            LogUtil.i("CallMobile", "有权限，拨打电话结束");
        } else {
            LogUtil.i("CallMobile", "没有拨打电话权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CALL_PHONE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                LogUtil.i("CallMobile", "申请权限，拨打电话开始");
                                boolean opened = IntentUtil.intentToDIAL(MainActivity.this, mobile);
                                if (!opened) {
                                    LogUtil.i("CallMobile", "拨打电话为空");
                                    Util.showToast(MainActivity.this, "电话号码不能为空");
                                }
                                LogUtil.i("CallMobile", "申请权限，拨打电话结束");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("CallMobile", "拒绝权限");
                                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要的'拨打电话'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }


    /**
     * Mirrors callmobile with SEND_SMS: when granted, IntentUtil.intentToSMS opens with the given
     * text; a false return shows the "content cannot be empty" toast. Without permission it is
     * requested first, and a permanent denial leads to the settings dialog.
     */
    private void sendMsg(final String msg) {
        if (AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)) {
            LogUtil.i("sendMsg", "有权限，发送短信开始");
            boolean opened = IntentUtil.intentToSMS(this, msg);
            if (!opened) {
                LogUtil.i("sendMsg", "拨打电话为空");
                Util.showToast(this, "短信内容不能为空");
            }
            LogUtil.i("sendMsg", "有权限，拨打电话结束");
        } else {
            LogUtil.i("sendMsg", "没有拨打电话权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.SEND_SMS)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                LogUtil.i("sendMsg", "申请权限，拨打电话开始");
                                boolean opened = IntentUtil.intentToSMS(MainActivity.this, msg);
                                if (!opened) {
                                    LogUtil.i("CallMobile", "拨打电话为空");
                                    Util.showToast(MainActivity.this, "短信内容不能为空");
                                }
                                LogUtil.i("sendMsg", "申请权限，拨打电话结束");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("sendMsg", "拒绝权限");
                                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要的'发送短信'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Every result goes to the Tencent SDK first so QQ share outcomes reach mIUiListener. After
     * that only RESULT_OK is handled, and the request code picks the flow: 0 and 1 start a crop, 2
     * uploads the cropped file, 7 and 8 upload base64, 3 to 6 return picker choices to the page,
     * and 9 refreshes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onactivityresult");
        System.out.println(requestCode);
        System.out.println(resultCode);
        System.out.println(data);
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        if (resultCode == RESULT_OK) {
            System.out.println("activityresult:resultCode:"+resultCode);
            if (requestCode != 10100) {
                switch (requestCode) {
                    case 0:
                        System.out.println("activityresult:CHOOSE_PICTURE");
                        // The gallery's content Uri becomes the crop source; the crop result
                        // returns as request 2. If CutForPhoto returns null the flow stops here.
                        Intent cutPhoto = CutForPhoto(data.getData());
                        if (cutPhoto != null) {
                            startActivityForResult(cutPhoto, 2);// 裁剪图片
                        }
                        break;
                    case 7:// 相册图片直接上传
                        System.out.println("activityresult:CHOOSE_PICTURE_UPLOAD");
                        GetBase64Photo(data.getData());
                        break;
                    case 1:
                        // 裁剪相机拍摄的图片
                        Intent cutCamera = CutForCamera(getExternalCacheDir().getPath(), "output.png");
                        if (cutCamera != null) {
                            startActivityForResult(cutCamera, 2);
                        }
                        break;
                    case 2:
                        // 上传裁剪后的图片
                        try (InputStream cut = getContentResolver().openInputStream(mCutUri)) {
                            BitmapFactory.decodeStream(cut);
                            System.out.println("mCuturl:"+mCutUri);
                            sendMultipart();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        // Direct camera upload: no crop, the Uri stored before the camera launched
                        // is encoded and sent.
                        GetBase64Photo(imageuri_const);
                        break;
                    case 3:
                        // Missing int extras default to 0. With ids 1, 2, 3 and names a, b, c the
                        // page's callback gets the text
                        // {'fid':'1','sid':'2','tid':'3','fname':'a','sname':'b','tname':'c'};
                        // single quotes let it sit inside the double-quoted argument.
                        String fname = data.getStringExtra("fname");
                        String sname = data.getStringExtra("sname");
                        String tname = data.getStringExtra("tname");
                        int fid = data.getIntExtra("parent_id",0);
                        int sid = data.getIntExtra("son_id",0);
                        int tid = data.getIntExtra("area_id",0);
                        String callback = data.getStringExtra("callback");
                        final String json = "{'fid':'"+String.valueOf(fid)+"','sid':'"+String.valueOf(sid)+"','tid':'"+String.valueOf(tid)+"','fname':'"+fname+"','sname':'"+sname+"','tname':'"+tname+"'}";
                        webView.loadUrl("javascript:"+callback+"(\"" + json + "\")");
                        break;
                    case 6:
                        // Two-level reply: fid and sid with their names, e.g.
                        // {'fid':'1','sid':'2','fname':'a','sname':'b'}, with no tid or tname.
                        String fname1 = data.getStringExtra("fname");
                        String sname1 = data.getStringExtra("sname");
                        int fid1 = data.getIntExtra("parent_id",0);
                        int sid1 = data.getIntExtra("son_id",0);
                        String callback1 = data.getStringExtra("callback");
                        final String json1 = "{'fid':'"+String.valueOf(fid1)+"','sid':'"+String.valueOf(sid1)+"','fname':'"+fname1+"','sname':'"+sname1+"'}";
                        webView.loadUrl("javascript:"+callback1+"(\"" + json1 + "\")");
                        break;
                    case 4:
                        // Same three-level shape as case 3, built from the post picker's result.
                        String fname2 = data.getStringExtra("fname");
                        String sname2 = data.getStringExtra("sname");
                        String tname2 = data.getStringExtra("tname");
                        int fid2 = data.getIntExtra("parent_id",0);
                        int sid2 = data.getIntExtra("son_id",0);
                        int tid2 = data.getIntExtra("area_id",0);
                        String callback2 = data.getStringExtra("callback");
                        final String json2 = "{'fid':'"+String.valueOf(fid2)+"','sid':'"+String.valueOf(sid2)+"','tid':'"+String.valueOf(tid2)+"','fname':'"+fname2+"','sname':'"+sname2+"','tname':'"+tname2+"'}";
                        webView.loadUrl("javascript:"+callback2+"(\"" + json2 + "\")");
                        break;
                    case 5:
                        // The salary picker returns a single "name" value, passed to the callback
                        // as a plain string.
                        String name = data.getStringExtra("name");
                        String callback3 = data.getStringExtra("callback");
                        webView.loadUrl("javascript:"+callback3+"(\"" + name + "\")");
                        break;

                    case 9:
                        System.out.println("activityresult:GOBACK_REFRESH");
                        // Called when an InfoActivity opened by showwebback finishes with
                        // RESULT_OK.
                        webView.loadUrl("javascript:refreshme()");
                        break;
                }
            }else if(resultCode == 10103||resultCode == 10104||resultCode == 11103){
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Builds a crop intent for a gallery image that writes the crop result to cutcamera.png in the
     * external storage root and records that file in mCutUri. Aspect and output size both come
     * from the zoom fields: zoomWidth 300 and zoomHeight 200 give a 3:2 crop of 300×200 pixels.
     * Returns null if the destination file cannot be created, and the caller then skips the crop.
     */
    @Nullable
    private Intent CutForPhoto(Uri uri) {
        try {
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            // Deleting and recreating gives the crop activity an empty destination; the case 2
            // upload reads this same file through mCutUri.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            System.out.println("CutForPhoto: "+file);
            mCutUri = Uri.fromFile(file);
            System.out.println("mCameraUri: "+mCutUri);
            intent1.putExtra("crop", true);
            intent1.putExtra("aspectX", zoomWidth);
            intent1.putExtra("aspectY", zoomHeight);
            intent1.putExtra("outputX", zoomWidth);
            intent1.putExtra("outputY", zoomHeight);
            //是否保留比例
            intent1.putExtra("scale", true);
            intent1.putExtra("return-data", false);
            if (uri != null) {
                intent1.setDataAndType(uri, "image/*");
            }
            if (mCutUri != null) {
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            intent1.putExtra("noFaceDetection", true);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Nullable
    private Intent CutForCamera(String filepath, String filename) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            File fromFile = new File(filepath, filename);
            Uri fromUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fromUri = FileProvider.getUriForFile(this, "com.chinalao.fileprovider", fromFile);
            } else {
                fromUri = Uri.fromFile(fromFile);
            }
            Uri toUri = Uri.fromFile(file);
            mCutUri = toUri;
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", zoomWidth);
            intent.putExtra("aspectY", zoomHeight);
            intent.putExtra("outputX", zoomWidth);
            intent.putExtra("outputY", zoomHeight);
            intent.putExtra("scale", true);      //是否保留比例
            intent.putExtra("return-data", false);
            if (fromUri != null) {
                intent.setDataAndType(fromUri, "image/*");
            }
            if (toUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the image through Util.getBitmapFormUri, passing zoomHeight then zoomWidth as
     * bounds, and encodes it as base64 with an empty prefix. The bitmap is recycled before the
     * upload so only the string stays in memory. A null Uri shows a toast; an IOException is
     * logged and nothing is uploaded.
     */
    @NonNull
    private void GetBase64Photo(Uri imageUri) {
        if (imageUri != null) {
            try {
                Bitmap bp = Util.getBitmapFormUri(this, imageUri, zoomHeight, zoomWidth);
                String base64 = Util.imgToBase64("", bp);
                if (null != bp && !bp.isRecycled()) {
                    bp.recycle();
                }
                System.gc();
                sendMultipartBase64(base64);
            } catch (IOException e) {
                LogUtil.e("idcard", e.getMessage());
            }
        } else {
            Util.showToast(context, "uri null");
        }
    }

    /**
     * Posts the base64 image as form field "img" with "category" to the base64 endpoint. Each call
     * builds its own OkHttpClient with a 10 MiB (10 × 1024 × 1024 = 10485760 bytes) cache in the
     * external cache dir. The reply body is passed to the page's getfilename function; a network
     * failure shows a toast instead.
     */
    public void sendMultipartBase64(String base64) {
        System.out.println("sendmultipart1");
        File sdcache = getExternalCacheDir();
        int cacheSize = 10 * 1024 * 1024;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //文件
        builder.addFormDataPart("img",base64);
        //参数
        builder.addFormDataPart("category",zoomCategory);

        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .addHeader("X-UA", "android")
                .url("http://appv4.jobsite.example/api/common/uploadfile_base64")//地址
                .post(requestBody)//添加请求体
                .build();

        client.newCall(request)
                .enqueue(new okhttp3.Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("InfoMSG","fail");
                        // OkHttp callbacks run on a background thread, so the toast goes through
                        // Util.ThreadShowToast.
                        Util.ThreadShowToast(MainActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once; JSONObject.quote turns it into an
                        // escaped, double-quoted JavaScript string literal, so quotes or line
                        // breaks in the reply do not break the script.
                        final String filename = response.body().string();
                        System.out.println(filename);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                //调用js中的函数
                                webView.loadUrl("javascript:getfilename(" + JSONObject.quote(filename) + ")");
                            }
                        });
                        Log.i("InfoMSG",filename);
                    }
                });
    }

    /**
     * Uploads the cropped file named by mCutUri as a multipart form. The Uri is resolved to a file
     * path through Util.getRealFilePath, and the category goes in the query string rather than the
     * form. Timeouts are shorter than the base64 upload (20 s read and write). The reply is passed
     * to the page's getfilename, as in sendMultipartBase64.
     */
    public void sendMultipart(){
        System.out.println("sendmultipart");
        File sdcache = getExternalCacheDir();
        int cacheSize = 10 * 1024 * 1024;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //文件
        System.out.println("sendmultipart:"+mCutUri.toString());
        List<File> files = new ArrayList<File>();
        String url1 = Util.getRealFilePath(this, mCutUri);
        System.out.println("sendmultipart:url" + url1);
        File file1 = new File(url1);
        files.add(file1);
        // Parts are named image0, image1 and so on, counting only files that exist; the single
        // cropped file becomes "image0" with its own file name and an image/png type.
        int index = 0;
        for (File file : files) {
            if (!file.exists()) {               //文件不存在情况
                continue;
            }
            Log.i("imageName:", file.getName());
            // create RequestBody instance from file
            builder.addFormDataPart("image" + index, file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            index++;
        }
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .addHeader("X-UA", "android")
                .url("http://appv4.jobsite.example/api/common/uploadfile"+"?category="+zoomCategory)//地址
                .post(requestBody)//添加请求体
                .build();

        client.newCall(request)
                .enqueue(new okhttp3.Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("InfoMSG","fail");
                        Util.ThreadShowToast(MainActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String filename = response.body().string();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                //调用js中的函数
                                webView.loadUrl("javascript:getfilename(" + JSONObject.quote(filename) + ")");
                            }
                        });
                        Log.i("InfoMSG",filename);
                    }
                });
    }

    /**
     * Needs phone state and both location permissions before getLocation runs. isPermession
     * controls only the denial path: 1 (a page request) shows the settings dialog after a
     * permanent denial, 0 (start-up) just logs it.
     */
    private void getLocationPermession(final int isPermession) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (AndPermission.hasPermission(this, permissions)) {
            getLocation();
        } else {
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                getLocation();
                                LogUtil.i("location", "申请权限，成功");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("location", "拒绝权限");
                                if (isPermession == 1&&AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要'获取地理位置'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * The version check runs only after both storage permissions are held, either at once or from
     * the success callback. On a denial the check is skipped, and a permanent denial shows the
     * settings dialog.
     */
    private void getVersion_P() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (AndPermission.hasPermission(context, permissions)) {
            getVersion();
        } else {
            LogUtil.i("pic", "没有权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // 权限申请成功回调。
                            if (requestCode == 200) {
                                getVersion();
                                LogUtil.i("getversion", "申请权限");
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // 权限申请失败回调。
                            if (requestCode == 200) {
                                LogUtil.i("getversion", "拒绝权限");
                                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(MainActivity.this, 1)
                                            .setTitle("权限申请")
                                            .setMessage("我们需要的'读、写存储卡'权限被您拒绝，请您到设置页面手动授权！")
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Version-check URL, written by getVersion and read by the handler for message 59; the message
     * is sent only after this field is set.
     */
    private String url;

    /**
     * Builds the check URL from the installed versionName (empty if the package lookup fails) and
     * app.UMengChannel, then fetches it asynchronously. A failure is ignored. A response is moved
     * to the main thread as message 59 with the body under "data", where the handler starts the
     * update check.
     */
    private void getVersion() {
        PackageManager packageManager = getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "versionName: " + versionName + "----channel" + app.UMengChannel);
        url = "http://appv4.jobsite.example/api/common/getversion_zhiduoduo" + "?vername=" + versionName + "&channel=" + app.UMengChannel;
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.e("TAG", "获取的数据: " + data);
                // This local Bundle only carries the body into the Message; it is separate from
                // the activity's bundle field.
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = 59;
                handler.sendMessage(msg);
                // Records a Umeng analytics event named "onClick" after each version response; it
                // runs only on success, not in onFailure.
                MobclickAgent.onEvent(MainActivity.this, "onClick");
            }
        });
    }

}
