/*
 * Hosts a WebView page and gives it native features through a JavaScript bridge registered as
 * "android". The page calls bridge methods for storage, WeChat and QQ sharing, a date picker,
 * picker activities, dialogs, location and image upload. Results go back by running JavaScript
 * through loadUrl("javascript:..."); the callback name either comes from the page, or is fixed as
 * getfilename or getlocation. An upload runs in order: showChoosePic, showChoose,
 * showChoosePicDialog, onActivityResult code 0 or 1, a crop intent that sets mCutUri, code 2, then
 * sendMultipart. State shared across these steps lives in the zoom fields and mCutUri.
 */
package com.other.chinalao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.other.chinalao.activity.City2Activity;
import com.other.chinalao.activity.CityActivity;
import com.other.chinalao.activity.GangweiActivity;
import com.other.chinalao.activity.SalaryActivity;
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

/**
 * Bridge methods are called on a WebView background thread rather than the UI thread, so the ones
 * that build dialogs hop over with runOnUiThread and the ones that answer the page post to
 * webView.
 */
public class InfoActivity extends BaseActivity {
    /**
     * Created in init; every result for the page is delivered by calling loadUrl on this view.
     */
    private WebView webView;
    /**
     * Passed to Tencent.onActivityResultData for every activity result, so QQ share outcomes reach
     * a BaseUiListener, which ignores them.
     */
    private IUiListener mIUiListener;
    private Tencent mTencent;
    /**
     * Registered with the app id in init; every WeChat share and mini program launch is sent
     * through it.
     */
    private IWXAPI api;


    /**
     * mMonth is zero-based, as Calendar and DatePickerDialog expect. setdate turns the page's
     * 1-based month into this form and onDateSet adds 1 back, so a month of 3 from the page is
     * stored as 2 and returned as 3.
     */
    int mYear;
    int mMonth;
    int mDay;

    private Bundle bundle;
    /**
     * Stored by showChoosePicDialog before the gallery or camera starts, and read later by
     * CutForPhoto and CutForCamera as both the crop aspect ratio and the output size in pixels;
     * both stay 0 until the first choice.
     */
    private int zoomWidth = 0;
    private int zoomHeight = 0;
    /**
     * Sent as the category query value of the upload URL in sendMultipart.
     */
    private String zoomCategory = "";
    private Uri mCutUri; //裁剪后输出的图片
    /**
     * Replaced on every loading() call, so closeload can only dismiss the dialog created most
     * recently.
     */
    public LoadingDialog mLoadingDialog;

    //定位 声明LocationClient类
    public LocationClient mLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Page loaded when no "url" extra is given or when it is empty.
        String url = "file:///android_asset/index.html";

        Intent intent = getIntent();
        String urlpath = intent.getStringExtra("url"); //对应webview的地址h5

        if (!EmptyUtil.isEmpty(urlpath)) {
            if (urlpath.indexOf("http://") == -1 && urlpath.indexOf("https://") == -1) {
                url = "file://" + urlpath;
            }else{
                url = urlpath;
            }
        }
        LogUtil.i("infoweb",url);

        // init loads the page and sets up the bridge and the WeChat and QQ handles before the
        // action bar is hidden.
        init(url);
        getSupportActionBar().hide();
    }

    /**
     * Sets up the WebView, registers the bridge, starts loading url and creates the WeChat and QQ
     * handles that the bridge methods use.
     */
    private void init(String url) {
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // Together with setJavaScriptCanOpenWindowsAutomatically below, this lets script on the
        // page ask for new windows.
        webSettings.setSupportMultipleWindows(true);
        // Every load skips the HTTP cache and goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 添加js交互接口类，并起别名 android
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        webView.loadUrl(url);
        webView.setWebViewClient(new HelloWebViewClient());
        //app和微信交互
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registration comes before any sendReq made by the bridge's WeChat methods.
        api.registerApp("YOUR_WECHAT_APP_ID");

        //app和qq交互
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // One listener is kept for onActivityResult; the share calls each make their own.
        mIUiListener = new BaseUiListener();

    }

    // 供网页js调用的接口类
    public class JavaScriptinterface {
        /**
         * Set to the activity itself by init, so dialogs and Intents built here belong to this
         * InfoActivity.
         */
        Context context = null;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        //短信 发送信息
        @JavascriptInterface
        public void sendmsg(String description) {
            // Goes through sendMsg, which checks or asks for SEND_SMS before opening the SMS
            // screen.
            sendMsg(description);
        }


        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void showToast(String toast) {
            Util.showToast(context, toast);
        }

        /**
         * Echoes its argument back with a prefix; "hi" returns "msg:hi".
         */
        @JavascriptInterface
        public String outstring(String msg) {
            return "msg:" + msg;
        }

        //历史缓存
        @JavascriptInterface
        public void savedata(String key, String val) {
            // Values are written through SpUtil under the key the page chooses; getdata reads them
            // back.
            SpUtil.putString(context, key, val);
        }

        @JavascriptInterface
        public String getdata(String key) {
            // Returns "" for a key that was never saved, so the page cannot tell a missing key
            // from one saved as empty.
            return SpUtil.getString(context, key, "");
        }

        @JavascriptInterface
        public void cleardata() {
            // Clears everything SpUtil holds for this context, not only the keys saved through
            // savedata.
            SpUtil.clearAll(context);
        }

        //log
        @JavascriptInterface
        public void log(String val) {
            LogUtil.i("javascript", val);
        }

        //微信单文字
        @JavascriptInterface
        public void shareWeixinTextFriend(String title) {
            // Sends the text as both the text object and the description to a single chat, tagged
            // "text" plus the current millisecond count.
            if (Util.isWeixinAvilible(context)) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = title;

                WXMediaMessage msg = new WXMediaMessage(textObj);
                msg.description = title;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("text");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//SendMessageToWX.Req.WXSceneSession是分享到好友会话

                api.sendReq(req);
            } else {
                Util.showToast(context, "请先安装微信");
            }
        }

        //微信单网页-朋友
        @JavascriptInterface
        public void shareWeixinFriend(String webpageUrl, String title, String descript) {

            if (Util.isWeixinAvilible(context)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webpageUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = descript;
                // The thumbnail comes from the app logo scaled to 120×120. The full-size bitmap is
                // recycled as soon as the scaled copy exists, since only the copy is sent.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//SendMessageToWX.Req.WXSceneSession是分享到好友会话
                api.sendReq(req);

            } else {
                Util.showToast(context, "请先安装微信");
            }
        }


        //微信单网页-朋友圈
        @JavascriptInterface
        public void shareWeixinFriends(String webpageUrl, String title, String descript) {

            // Same as shareWeixinFriend except the scene, which is the timeline instead of a
            // single chat.
            if (Util.isWeixinAvilible(context)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webpageUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = descript;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈
                api.sendReq(req);

            } else {
                Util.showToast(context, "请先安装微信");
            }
        }

        //微信单小程序
        @JavascriptInterface
        public void openMiniProgram(String user_id) {

            // Opens the release build of the mini program. For example, a user_id of "42" ends the
            // page path with "&userid=42".
            if (Util.isWeixinAvilible(context)) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";  // 小程序原始ID
                req.path = "pages/index/index?source=zhiduoduo&userid=" + user_id;    // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } else {
                Util.showToast(context, "请先安装微信");
            }
        }

        //QQ 分享功能
        @JavascriptInterface
        public void shareToQQ(String targetUrl, String title, String summary, String imageUrl) {
            // Only checks that the QQ client is present; the result of the share reaches a fresh
            // BaseUiListener, which does nothing with it.
            if (Util.isQQClientAvailable(context)) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);//必填
                params.putString("summary", summary);//选填
                params.putString("targetUrl", targetUrl);//必填
                params.putString("imageUrl", imageUrl);
                params.putString("appName", "职多多");//选填
                params.putInt("cflag", 2);
                mTencent.shareToQQ(InfoActivity.this, params, new BaseUiListener());
            } else {
                Util.showToast(context, "请先安装QQ");
            }
        }

        //QQ空间 分享功能
        @JavascriptInterface
        public void shareToQQZone(String targetUrl, String title, String summary, String imageUrl) {
            // Builds the same bundle as shareToQQ; the only difference is a cflag of 1 instead of
            // 2.
            if (Util.isQQClientAvailable(context)) {
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", title);//必填
                bundle.putString("summary",summary);//选填
                bundle.putString("targetUrl", targetUrl);//必填
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("appName", "职多多");//选填
                bundle.putInt("cflag", 1);
                mTencent.shareToQQ(InfoActivity.this, bundle, new BaseUiListener());
            } else {
                Util.showToast(context, "请先安装QQ");
            }
        }

        //图片上传（安卓自有相册）
        @JavascriptInterface
        public void showChoosePic(final int width, final int height, final String category) {
            // The dialog and the permission request in showChoose must run on the UI thread, and
            // bridge calls do not arrive there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InfoActivity.this.showChoose(context, width, height, category);
                }
            });
        }

        @JavascriptInterface
        public void setdate(int year, int month, int day, final String minDate, final String maxDate, final String callback) {
            // Any part given as 0 or less falls back to today. For example year 0, month 0, day 15
            // opens day 15 of the current month and year.
            Calendar ca = Calendar.getInstance();
            if (year > 0) {
                mYear = year;
            } else {
                mYear = ca.get(Calendar.YEAR);
            }
            if (month > 0) {
                mMonth = month - 1;
            } else {
                mMonth = ca.get(Calendar.MONTH);
            }
            if (day > 0) {
                mDay = day;
            } else {
                mDay = ca.get(Calendar.DAY_OF_MONTH);

            }

            // The mYear, mMonth and mDay fields are filled on the bridge thread before this
            // runnable reads them as the dialog's starting date.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            StringBuffer date = new StringBuffer();
                            // Builds the date without zero padding: month 3 and day 5 give
                            // "...-3-5".
                            date.append(mYear).append("-").append(mMonth + 1).append("-").append(mDay);
                            final String days = date.toString();

                            // The date is passed as a single-quoted string to the function named
                            // by callback, and the call runs on the WebView's own thread.
                            InfoActivity.this.webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    InfoActivity.this.webView.loadUrl("javascript:" + callback + "('" + days + "')");
                                }
                            });

                            LogUtil.i("date", days);
                        }
                    }, mYear, mMonth, mDay);

                    DatePicker datePicker = dialog.getDatePicker();
                    // Bounds are parsed by TimeUtil as yyyy-MM-dd; a null or empty value leaves
                    // that side of the picker open.
                    if (!TextUtils.isEmpty(minDate)) {
                        datePicker.setMinDate(TimeUtil.getTimeStamp(minDate, "yyyy-MM-dd"));
                    }
                    if (!TextUtils.isEmpty(maxDate)) {
                        datePicker.setMaxDate(TimeUtil.getTimeStamp(maxDate, "yyyy-MM-dd"));
                    }
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void getlocation() {
            // Passing 1 makes a permanent denial show the settings dialog; another value would
            // make a denial silent.
            InfoActivity.this.getLocationPermession(1);
        }

        @JavascriptInterface
        public String getlocationhome() {
            // Builds single-quoted text, not strict JSON, from the coordinates last saved by
            // getLocation. Both values are "" if no location has been saved or if the last fix
            // failed.
            return "{'lat':'"+SpUtil.getString(context,"lat","")+"','long':'"+SpUtil.getString(context,"long","")+"'}";
        }

        @JavascriptInterface
        public void setcity(String callback) {
            // The callback name travels in the Intent and is read back from the result data in
            // onActivityResult. Request codes 3, 6, 4 and 5 choose the city, two-level city, job
            // and salary branches there.
            Intent mIntent = new Intent(context, CityActivity.class);
            mIntent.putExtra("callback",callback);
            InfoActivity.this.startActivityForResult(mIntent, 3);

        }

        @JavascriptInterface
        public void setcity2(String callback) {
            Intent mIntent = new Intent(context, City2Activity.class);
            mIntent.putExtra("callback",callback);
            InfoActivity.this.startActivityForResult(mIntent, 6);
        }

        @JavascriptInterface
        public void setgangwei(String callback) {
            Intent mIntent = new Intent(context, GangweiActivity.class);
            mIntent.putExtra("callback",callback);
            InfoActivity.this.startActivityForResult(mIntent, 4);
        }

        @JavascriptInterface
        public void setsalary(String callback) {
            Intent mIntent = new Intent(context, SalaryActivity.class);
            mIntent.putExtra("callback",callback);
            InfoActivity.this.startActivityForResult(mIntent, 5);
        }

        @JavascriptInterface
        public void loading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is made on each call; an earlier one that is still showing
                    // loses its reference.
                    InfoActivity.this.mLoadingDialog = new LoadingDialog(context);
                    InfoActivity.this.mLoadingDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeload() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if loading() was never called or the dialog is already gone.
                    if (InfoActivity.this.mLoadingDialog != null && InfoActivity.this.mLoadingDialog.isShowing()){
                        InfoActivity.this.mLoadingDialog.dismiss();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showweb(String url) {
            // Opens the page in a new InfoActivity on top of this one, and onCreate applies the
            // same http/file check to it.
            if (!EmptyUtil.isEmpty(url)) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("url", url);
                InfoActivity.this.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void closeweb() {
            InfoActivity.this.finish();
        }

        @JavascriptInterface
        public void closewebback() {
            // RESULT_OK lets an activity that opened this page with startActivityForResult see a
            // completed result; closeweb finishes without setting a result.
            setResult(Activity.RESULT_OK);
            InfoActivity.this.finish();
        }

        @JavascriptInterface
        public String getversionname() {
            return Util.getCurrentVerName();
        }

        private String buildTransaction(final String type) {
            // Joins the type with the current millisecond count, or uses the count alone when type
            // is null.
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down, since the listener posts to
        // webView.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    //设置资源管理器对象
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including the logo decodes in the share methods. A fresh
        // default Configuration resets the font scale, so text ignores the system font size
        // setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // 这里强制使用系统字体大小，不跟随系统字体大小调整UI
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // 这里是要求系统字体不能调整大小，统一为以文字系统字体大小为基准，如果需要调整和设计图一致的文字大小，需要用dp
        return resources;
    }


    /*****************************图片上传（安卓自带相册 IUI组件）start****************************/
    private void showChoose(final Context context, final int width,final  int height, final String category) {
        // List 用来动态接收需要获取的权限参数
        List<String> permiss = new ArrayList<String>();
        // Camera, storage write and storage read must all be held before the dialog is shown;
        // otherwise the three are requested together under code 200.
        permiss.add(Manifest.permission.CAMERA);                         //相机权限
        permiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);         //写入权限
        permiss.add(Manifest.permission.READ_EXTERNAL_STORAGE);          //读取权限
        if(AndPermission.hasPermission(context, permiss)) {
            showChoosePicDialog(width,height,category);
        } else {
            LogUtil.i("pic","没有权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(permiss.toArray(new String[permiss.size()]))
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // The dialog is shown only after the request succeeds; after a denial
                            // that is not permanent, nothing happens.
                            if(requestCode == 200){
                                showChoosePicDialog(width,height,category);
                                LogUtil.i("pic","申请权限");
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("CallMobile","拒绝权限");
                                // The settings dialog appears only when Android will no longer
                                // show the permission prompt for a denied permission.
                                if (AndPermission.hasAlwaysDeniedPermission(InfoActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(InfoActivity.this, 1)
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
     * Item 0 starts the gallery under request code 0 and item 1 starts the camera under code 1.
     * Both store the size and category first, because the crop step after the result needs them.
     */
    private void showChoosePicDialog(final int width,final  int height,final String category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传图片");
        final String[] items = new String[] { "从相册中选择", "使用相机拍照" };
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    case 0:
                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        // The capture goes to output.png in the external cache dir; the file is
                        // recreated empty so the camera writes a fresh image. CutForCamera later
                        // reads the same name. A failure here is only printed and the camera still
                        // starts.
                        File output = new File(getExternalCacheDir(),"output.png");
                        try {
                            if (output.exists()) {
                                output.delete();
                            }
                            output.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(InfoActivity.this, "com.chinalao.fileprovider", output);
                        } else {
                            uri = Uri.fromFile(output);
                        }

                        zoomWidth = width;
                        zoomHeight = height;
                        zoomCategory = category;
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        takeIntent.putExtra("width",width);
                        takeIntent.putExtra("height",height);
                        startActivityForResult(takeIntent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }
    /*****************************图片上传（安卓自带相册 IUI组件）end****************************/

    /*****************************拨打电话start****************************/
    private void callmobile(final String mobile){
        if(AndPermission.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            LogUtil.i("CallMobile","有权限，拨打电话开始");
            boolean opened = IntentUtil.intentToDIAL(this,mobile);
            // A false return from IntentUtil.intentToDIAL is reported to the user as an empty
            // number.
            if (!opened) {
                LogUtil.i("CallMobile","拨打电话为空");
                Util.showToast(InfoActivity.this, "电话号码不能为空");
            }
            LogUtil.i("CallMobile","有权限，拨打电话结束");

        } else {
            LogUtil.i("CallMobile","没有拨打电话权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CALL_PHONE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("CallMobile","申请权限，拨打电话开始");
                                boolean opened = IntentUtil.intentToDIAL(InfoActivity.this,mobile);
                                if (!opened) {
                                    LogUtil.i("CallMobile","拨打电话为空");
                                    Util.showToast(InfoActivity.this, "电话号码不能为空");
                                }
                                LogUtil.i("CallMobile","申请权限，拨打电话结束");
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("CallMobile","拒绝权限");
                                // Only a permanent denial leads to the settings prompt; an
                                // ordinary denial drops the call.
                                if (AndPermission.hasAlwaysDeniedPermission(InfoActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(InfoActivity.this, 1)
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
    /*****************************拨打电话end****************************/


    /*****************************发送短信start****************************/
    private void sendMsg(final String description){
        // Follows the same pattern as callmobile with SEND_SMS: send the text now if the
        // permission is held, otherwise request it and send once granted.
        if(AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)) {
            LogUtil.i("sendMsg","有权限，发送短信开始");
            boolean opened = IntentUtil.intentToSMS(this,description);
            // A false return from IntentUtil.intentToSMS is shown as empty message content.
            if (!opened) {
                LogUtil.i("sendMsg","拨打电话为空");
                Util.showToast(InfoActivity.this, "短信内容不能为空");
            }
            LogUtil.i("sendMsg","有权限，拨打电话结束");

        } else {
            LogUtil.i("sendMsg","没有拨打电话权限");
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.SEND_SMS)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("sendMsg","申请权限，拨打电话开始");
                                boolean opened = IntentUtil.intentToSMS(InfoActivity.this,description);
                                if (!opened) {
                                    LogUtil.i("sendMsg","拨打电话为空");
                                    Util.showToast(InfoActivity.this, "短信内容不能为空");
                                }
                                LogUtil.i("sendMsg","申请权限，拨打电话结束");
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("sendMsg","拒绝权限");
                                // As in the other permission flows, only a permanent denial shows
                                // the settings dialog.
                                if (AndPermission.hasAlwaysDeniedPermission(InfoActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(InfoActivity.this, 1)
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
    /*****************************发送短信end****************************/


    /*****************************QQ分享 start****************************/
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Forwards to doComplete, which is empty; errors and cancels are empty too, so share
            // results have no effect in the app.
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
    /*****************************QQ分享 end****************************/


    //all result返回  接受返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onactivityresult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the QQ SDK first, whatever the request code, so share callbacks can
        // be dispatched before the app's own handling.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // Only RESULT_OK is handled. A cancelled gallery, camera, crop or picker screen produces
        // no upload and no JavaScript callback.
        if (resultCode == RESULT_OK) {
            System.out.println("activityresult:resultCode:" + resultCode);
            if (requestCode != 10100) {
                switch (requestCode) {
                    // The gallery's content URI becomes the crop source; the crop returns under
                    // code 2.
                    case 0:
                        System.out.println("activityresult:CHOOSE_PICTURE");
                        Uri choosedUri = data.getData();
                        Intent choosepictureintent = CutForPhoto(choosedUri);
                        if (choosepictureintent != null) {
                            startActivityForResult(choosepictureintent, 2);// 开始裁剪
                        }

                        break;
                    case 1:
                        // Crops the output.png the camera wrote in the external cache dir, the
                        // same file showChoosePicDialog prepared.
                        Intent takepictureintent = CutForCamera(getExternalCacheDir().getPath(), "output.png");
                        if (takepictureintent != null) {
                            startActivityForResult(takepictureintent, 2);// 裁剪
                        }
                        break;
                    case 2:
                        // Opening mCutUri checks that the cropped file can be read before
                        // uploading; the decoded bitmap is discarded. An IOException, such as a
                        // missing file, is printed and no upload happens.
                        try (InputStream cut = getContentResolver().openInputStream(mCutUri)) {
                            BitmapFactory.decodeStream(cut);
                            System.out.println("mCuturl:" + mCutUri);
                            sendMultipart();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 3:
                        //城市
                        String fname = data.getStringExtra("fname");
                        String sname = data.getStringExtra("sname");
                        String tname = data.getStringExtra("tname");
                        int fid = data.getIntExtra("parent_id",0);
                        int sid = data.getIntExtra("son_id",0);
                        int tid = data.getIntExtra("area_id",0);
                        String js_callback = data.getStringExtra("callback");
                        // Builds single-quoted object text and passes it inside double quotes, so
                        // the page function receives a string, not an object. Missing ids default
                        // to 0; for example ids 1, 2, 3 give
                        // "{'fid':'1','sid':'2','tid':'3',...}".
                        String callback_info = "{'fid':'"+String.valueOf(fid)+"','sid':'"+String.valueOf(sid)+"','tid':'"+String.valueOf(tid)+"','fname':'"+fname+"','sname':'"+sname+"','tname':'"+tname+"'}";
                        InfoActivity.this.webView.loadUrl("javascript:"+js_callback+"(\""+callback_info+"\")");
                        break;

                    case 4:
                        //岗位
                        String fname2 = data.getStringExtra("fname");
                        String sname2 = data.getStringExtra("sname");
                        String tname2 = data.getStringExtra("tname");
                        int fid2 = data.getIntExtra("parent_id",0);
                        int sid2 = data.getIntExtra("son_id",0);
                        int tid2 = data.getIntExtra("area_id",0);
                        String js_callback2 = data.getStringExtra("callback");
                        // The job picker returns the same keys as the city picker, so the page
                        // receives the same string layout.
                        String callback_info2 = "{'fid':'"+String.valueOf(fid2)+"','sid':'"+String.valueOf(sid2)+"','tid':'"+String.valueOf(tid2)+"','fname':'"+fname2+"','sname':'"+sname2+"','tname':'"+tname2+"'}";
                        InfoActivity.this.webView.loadUrl("javascript:"+js_callback2+"(\""+callback_info2+"\")");
                        break;
                    case 5:
                        //薪水
                        String salary_name = data.getStringExtra("name");
                        String js_callback4 = data.getStringExtra("callback");
                        // The salary picker returns only a name, which is passed to the page as a
                        // plain string.
                        InfoActivity.this.webView.loadUrl("javascript:"+js_callback4+"(\""+salary_name+"\")");
                        break;
                    case 6:
                        //城市
                        String fname1 = data.getStringExtra("fname");
                        String sname1 = data.getStringExtra("sname");
                        int fid1 = data.getIntExtra("parent_id",0);
                        int sid1 = data.getIntExtra("son_id",0);
                        String js_callback1 = data.getStringExtra("callback");
                        // The two-level city picker has no third level, so tid and tname are left
                        // out of the string.
                        String callback_info1 = "{'fid':'"+String.valueOf(fid1)+"','sid':'"+String.valueOf(sid1)+"','fname':'"+fname1+"','sname':'"+sname1+"'}";
                        InfoActivity.this.webView.loadUrl("javascript:"+js_callback1+"(\""+callback_info1+"\")");
                        break;
                }
            } else if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    // 裁剪图片的方法：
    //从相册中选取图片来进行裁剪（相对路径）
    @Nullable
    private Intent CutForPhoto(Uri uri) {
        try {
            // Crops a gallery image. The old cutcamera.png in the external storage root is
            // replaced with an empty file that the crop app writes into. If the file cannot be
            // created, null is returned and the caller skips the crop.
            Intent intent = new Intent("com.android.camera.action.CROP");
            //new 一个mCutUri文件
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            System.out.println("CutForPhoto: " + file);
            mCutUri =  Uri.fromFile(file);
            System.out.println("mCameraUri: " + mCutUri);
            // 裁剪图片的宽高
            intent.putExtra("crop", true);
            // The zoom values act as both the ratio and the pixel size: width 300 and height 200
            // ask for a 3:2 crop saved as 300×200.
            intent.putExtra("aspectX", zoomWidth);
            intent.putExtra("aspectY", zoomHeight);
            intent.putExtra("outputX", zoomWidth);
            intent.putExtra("outputY", zoomHeight);
            intent.putExtra("scale", true);
            // The crop is written to mCutUri instead of being returned in the Intent; request code
            // 2 reads it from there.
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //从相机中选取图片来进行裁剪（绝对路径）
    @Nullable
    private Intent CutForCamera(String path, String imageName) {
        // Crops the camera image at path/imageName and writes the result to the same cutcamera.png
        // as CutForPhoto. On Android N and later the source is a FileProvider URI, so the crop app
        // is given read access to it.
        try {
            //new 一个mCutUri文件，裁剪后输出图片的文件
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = null;
            File imgFile = new File(path, imageName);
            // Android 7.0需要临时添加读取Url的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(this, "com.chinalao.fileprovider", imgFile);
            } else { // 低版本使用 file:// uri
                uri = Uri.fromFile(imgFile);
            }
            mCutUri =  Uri.fromFile(file);
            // 裁剪图片的宽高
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", zoomWidth);
            intent.putExtra("aspectY", zoomHeight);
            intent.putExtra("outputX", zoomWidth);
            intent.putExtra("outputY", zoomHeight);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            //this is actual file
            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传图片的具体方法
     */
    public void sendMultipart() {

        // Uploads the cropped file at mCutUri as a multipart form and hands the raw response text
        // to the page's getfilename function.
        System.out.println("sendmultipart");
        File cacheDir = getExternalCacheDir();
        // A new client is built for each upload, with a 10 MB (10 × 1024 × 1024 bytes) response
        // cache in the external cache dir.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        /*****------------------file的准备------------------****/
        System.out.println("sendmultipart:"+mCutUri.toString());
        List<File> list = new ArrayList<>();
        String url = Util.getRealFilePath(this,mCutUri);
        System.out.println("sendmultipart:url"+url);
        File file =new File(url);
        list.add(file);
        /*****------------------file的准备------------------****/
        int n = 0;
        // Only existing files become parts, named "image0", "image1" and so on in order; with the
        // single cropped file the part is "image0".
        for (File f : list) {
            if (f.exists()) {
                Log.i("imageName:", f.getName());
                builder.addFormDataPart("image" + n, f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
                n++;
            }
        }

        MultipartBody multipartBody = builder.build();

        // The category from the upload request goes into the query string, and the X-UA header
        // marks the request as coming from Android.
        Request request = new Request.Builder().addHeader("X-UA", "android").url("http://api.example/api/common/uploadfile?category="+this.zoomCategory).post(multipartBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("InfoMSG", "fail");
                // OkHttp runs this callback on a background thread, so the toast goes through
                // Util.ThreadShowToast.
                Util.ThreadShowToast(InfoActivity.this, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text whatever the HTTP status. JSONObject.quote turns it
                // into a valid JavaScript string literal before it is posted to the WebView's
                // thread.
                final String filename = response.body().string();
                InfoActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        InfoActivity.this.webView.loadUrl("javascript:getfilename(" + JSONObject.quote(filename) + ")");
                    }
                });


                Log.i("InfoMSG", filename);
            }
        });
    }
    /*****************************图片上传 end****************************/


    /*****************************地理位置 IUI组件 star****************************/
    //申请定位相关权限后获取位置
    private void getLocationPermession(final int isPermession) {
        // Phone state plus coarse and fine location must all be held before getLocation runs;
        // otherwise they are requested together under code 200.
        List<String> permiss = new ArrayList<String>();
        permiss.add(Manifest.permission.READ_PHONE_STATE);                       //读取手机状态权限
        permiss.add(Manifest.permission.ACCESS_COARSE_LOCATION);                 //模糊定位权限
        permiss.add(Manifest.permission.ACCESS_FINE_LOCATION);                 //精确定位权限
        if(AndPermission.hasPermission(this, permiss)) {
            getLocation();
        } else {
            AndPermission.with(this)
                    .requestCode(200)
                    // 支持单个或者数组
                    .permission(permiss.toArray(new String[permiss.size()]))
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if(requestCode == 200){
                                getLocation();
                                LogUtil.i("location","申请权限，成功");
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if(requestCode == 200){
                                LogUtil.i("location","拒绝权限");
                                // With isPermession set to 1, a permanent denial leads to the
                                // settings dialog; any other value keeps a denial silent.
                                if (isPermession == 1){
                                    if (AndPermission.hasAlwaysDeniedPermission(InfoActivity.this, deniedPermissions)) {
                                        AndPermission.defaultSettingDialog(InfoActivity.this, 1)
                                                .setTitle("权限申请")
                                                .setMessage("我们需要'获取地理位置'权限被您拒绝，请您到设置页面手动授权！")
                                                .setPositiveButton("去设置")
                                                .show();
                                    }
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Starts one location request. The previous client is stopped first so only one listener is
     * left to post results to the page.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                float radius = location.getRadius();    //获取定位精度
                String coorType = location.getCoorType();        //获取经纬度坐标类型
                // The location type code decides success: only 61 and 161 save the coordinates,
                // and any other code clears both saved values to "".
                int errorCode = location.getLocType();

                // Single-quoted text holding the coordinates, coordinate type and code; it is
                // passed to the page's getlocation function inside double quotes, so the page
                // receives a string.
                final String result = "{'lat':'"+String.valueOf(latitude) + "','long':'" + String.valueOf(longitude)+"','coortype':'"+coorType+ "','errorcode':'"
                        +String.valueOf(errorCode)+"'}";
                if ((errorCode == 161)||(errorCode == 61)){
                    SpUtil.putString(InfoActivity.this,"lat",String.valueOf(latitude));
                    SpUtil.putString(InfoActivity.this,"long",String.valueOf(longitude));
                }else{
                    SpUtil.putString(InfoActivity.this,"lat","");
                    SpUtil.putString(InfoActivity.this,"long","");
                }
                // The listener is not on the WebView's thread, so the JavaScript call is posted to
                // webView.
                InfoActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        InfoActivity.this.webView.loadUrl("javascript:getlocation(\""+result+"\")");
                    }
                });
                LogUtil.i("location",result);
            }});
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程

        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        // Options must be set before start; with a scan span of 0, one fix is requested and the
        // result arrives later in onReceiveLocation.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /*****************************地理位置 IUI组件 end****************************/

    private long firstTime = 0;
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel:// 链接交给拨号处理；本地页面上的链接和同一网站的链接在本WebView中打开，其他网站的链接交给浏览器，不带 android 接口
            if (url.indexOf("tel://") == 0) {
                String call_mobile = url.replace("tel://","");
                callmobile(call_mobile);
                return true;
            }
            LogUtil.i("HelloWebViewClient","shouldOverrideUrlLoading url:"+url);
            // String.valueOf turns a null current URL into "null", which has no scheme and no
            // host.
            Uri page = Uri.parse(String.valueOf(view.getUrl()));
            // A link from a local file page always stays in this view. A link from a web page
            // stays only when its host matches, so a link from host A to host B opens in an
            // external app through ACTION_VIEW.
            if ("file".equals(page.getScheme()) || TextUtils.equals(page.getHost(), Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Always returns true, so the WebView never follows a link by itself; every navigation
            // goes through loadUrl or an Intent above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.i("HelloWebViewClient","onPageFinished url:"+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failed load and blanks the view, then posts a message so the 404 page is
            // loaded after this callback has returned.
            view.stopLoading();
            view.clearView();

            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);

            LogUtil.i("javascript","url"+failingUrl);

        }
    }

    /**
     * Created with no Looper while the activity is being constructed, so it runs on the main
     * thread where webView may be touched.
     */
    protected Handler handler = new Handler() {// 定义处理数据程序

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    webView.stopLoading();
                    // Any message with what equal to 1 replaces the current page with the bundled
                    // 404 page; other codes are ignored.
                    webView.loadUrl("file:///android_asset/404.html");
                    break;
            }
        }
    };

}
