/*
 * Hosts a WebView whose first page depends on the integer extra web_view_come_source, and offers a
 * JavaScript bridge named "android" through which the page can open photo, video and publish
 * screens. onCreate reads the extras, sets the title bar and startUrl, then calls loadHome.
 * loadHome builds a HostConfig and posts to loadHandler, which rebuilds every page URL from that
 * host and loads the page for the current source. PageClient, ChromeClient and errorHandler keep
 * currentUrl, the title, the progress bar and the error layout in step with navigation. Before
 * leaving for capture screens the current URL is saved to the "historyurl" preferences, and the
 * static lastResultCode and pendingRefresh values tell onResume whether to reload the page, reload
 * home, or do nothing.
 */
package com.ralritra.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.CareApplication;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.SysTopAdvertisingDao;
import com.fentatro.healthywalk.entity.SysTopAdvertising;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.j256.ormlite.dao.Dao;
import com.ralritra.HostConfig;
import com.ralritra.HostConfigFactory;
import com.ralritra.pic.BitmapSaver;
import com.ralritra.pic.PhotoSelection;
import com.ralritra.pic.PublishedActivity;
import com.ralritra.pic.TestPicActivity;
import com.ralritra.shipin.Mp4Activity;
import com.ralritra.shipin.ServerUrls;
import com.ralritra.shipin.VideoNewActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 主页面
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class RalritraMainProEnterActivity2 extends Activity {
    // Application object, fetched and registered in onCreate; later used to set the display-time
    // key whenever the page or title changes.
    private CareApplication app = null;

    // Self-reference set in onCreate, so anonymous listeners and the popup can reach the activity
    // without qualifying this.
    private RalritraMainProEnterActivity2 context;

    private View titleBar;
    private FrameLayout backButtonLayout;
    private Button recordVideoButton;
    private Button takePhotoButton;
    private Button choosePicButton;
    private Button cancelButton;
    private Button openMp4Button;
    private ProgressBar progressBar;
    KeyboardListenRelativeLayout keyboardLayout;
    // Static, so each new instance replaces it and other classes reach the WebView of the most
    // recently created activity.
    public static WebView webView;
    // Stays at -10 until loadHandler runs and sets it to 0; the branches that hide the title bar
    // set it to 8, and errorHandler tests for 8.
    private static int pageState = -10;
    // Set true by any popup menu click and back to false on cancel; onResume reloads home when it
    // is true and lastResultCode is not positive.
    public static boolean pendingRefresh = false;
    // onResume acts only on positive values: 340, set when the camera is cancelled, just resets
    // both flags, while any other positive value reloads the page. It is reset to -1 after use.
    public static int lastResultCode = -1;
    // Shows the camera button on the share, post-bar list and home pages (exact match) and on any
    // hot-talk detail page (substring). For example ".../app/hotTalkM?id=5" contains
    // hotTalkDetailUrl, so the button shows. INVISIBLE keeps the button's layout space.
    private void updateCameraVisibility(String url) {
        if (url.equals(shareUrl) || url.equals(postbarListUrl) || url.equals(homeUrl) || url.contains(hotTalkDetailUrl)) cameraButtonLayout.setVisibility(View.VISIBLE);
        else cameraButtonLayout.setVisibility(View.INVISIBLE);
    }

    // Created on first use by selectPhoto and created again on every camera-button tap; its
    // buttons are written into the activity's button fields.
    PickMenuPopup pickMenu;
    private FrameLayout cameraButtonLayout;
    private TextView titleView;
    private final String httpFileName = "http.txt";
    private LinearLayout errorLayout;
    private Button retryButton;

    // Empty until loadHandler builds it from the user ID and invite code. For source 3 it also
    // gets the random suffix appended, and that suffixed form is what the back button and camera
    // visibility compare against.
    private String homeUrl = "";
    // Initial values only; loadHandler replaces each with an address built from
    // hostConfig.getHost() before any page is loaded.
    private String newsUrl = "http://203.0.113.10:8026/RunManager/#";
    private String hotTalkListUrl = "http://203.0.113.10:8026/RunManager/app/hotTalkList";
    private String postbarListUrl = "http://203.0.113.10:8026/RunManager/postbar/app/listbar";
    private String hotTalkDetailUrl = "http://203.0.113.10:8026/RunManager/app/hotTalkM";
    private String shareUrl = "http://203.0.113.10:8026/RunManager/app/index";
    private String pageTitle = "跑友圈";
    // Records hot-talk and detail pages as they open, skipping a URL equal to the last entry;
    // source 3 also adds the home URL first.
    private List<String> urlHistory = new ArrayList<>();
    // Set in onPageStarted to the address being loaded; onAppPage checks it, and it is saved to
    // preferences before capture screens are launched.
    private String currentUrl = "";
    // Passed as the FROMENAME extra to the screens this activity starts; each action overwrites it
    // with its own label before use.
    private String fromName = "RalritraMainProEnterActivity";
    // Cleared by onReceivedError and set again once a normal title arrives; while it is false,
    // either header button simply finishes the activity.
    private boolean pageOk = true;

    // Becomes 10 when a load fails while pageState is 8, so the following success message can tell
    // that this page failed earlier.
    private int networkErrorState = -1;

    // Preference file "historyurl", whose only key used here is CURRENTURL. It is committed before
    // the video, camera and picker screens start, and cleared by the back button.
    private SharedPreferences historyPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String savedUrl;

    // Created on the main thread, so messages are handled there after the current call returns.
    // That is why loadHome can post here before setupWebView runs: the clients and settings are in
    // place before any loadUrl. The message code is ignored.
    final Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int userID = SysConfig.getConfig(context).getUserID_();
            String useComInvitation = new UsrCacheRepository(context).getCacheValueOrDefault(userID, "use_com_invitation", "");
            homeUrl = "http://" + hostConfig.getHost() + "/RunManager/app/index?partnerUserCode=" + userID + "&enterpriseInviteCode=" + useComInvitation;
            newsUrl = "http://" + hostConfig.getHost() + "/RunManager/#";
            hotTalkListUrl = "http://" + hostConfig.getHost() + "/RunManager/app/hotTalkList";
            postbarListUrl = "http://" + hostConfig.getHost() + "/RunManager/postbar/app/listbar";
            hotTalkDetailUrl = "http://" + hostConfig.getHost() + "/RunManager/app/hotTalkM";
            shareUrl = "http://" + hostConfig.getHost() + "/RunManager/app/index";
            // Points the shared upload endpoints in ServerUrls at the same host, so video and
            // post-bar uploads go to the server that is serving the page.
            ServerUrls.setPostbarHost(hostConfig.getHost());
            ServerUrls.setSaveVideoHost(hostConfig.getHost());
            ServerUrls.setTextPostbarHost(hostConfig.getHost());



            // Yields "" when nothing is stored, for example after the back button has cleared the
            // preferences.
            savedUrl = historyPrefs.getString("CURRENTURL", "");
            pageState = 0;


            LogUtils.I("web_view", "spUrl : " + homeUrl);
            if (comeSource == 3) {
                // The history gets homeUrl before the random parameter is appended, so this entry
                // lacks the suffix that the loaded URL has.
                urlHistory.add(homeUrl);

                // Math.random() is in [0,1), so times 100 and cast it gives 0..99, and adding 1
                // gives 1..100. For example "&hello=42" makes the requested URL differ between
                // loads.
                int randNum = ((int) (Math.random() * 100) + 1);
                homeUrl = homeUrl + "&hello=" + randNum;

                webView.loadUrl(homeUrl);

                LogUtils.I("web_view", "跑友圈url: " + homeUrl);
            } else if (comeSource == 2) {
                // Banner source: reads the target from the extras, or from getStringExtra when
                // getExtras() returns null.
                Bundle bundle = getIntent().getExtras();
                String temp = null;
                if (null != bundle) {
                    temp = bundle.getString("banner_skip_url");
                } else {
                    temp = getIntent().getStringExtra("banner_skip_url");
                }
                LogUtils.E("myHandler", "WEB_VIEW_TOP_BANNER 的url:" + temp);
                webView.loadUrl(temp);
                LogUtils.I("web_view", "顶部图片的url: " + bundle.getString("banner_skip_url"));
            } else if (comeSource == 1) {
                // Collects the web links of top adverts whose link flag is "10", skipping empty
                // links. Links "a" and "b" give "a,b,", and removing the trailing comma leaves
                // "a,b".
                StringBuilder webLinkBuilder = new StringBuilder();
                for (SysTopAdvertising topAdvertising : topAdvertisings) {
                    if (topAdvertising.getLinkFlag().equals("10")) {
                        if (!TextUtils.isEmpty(topAdvertising.getWebLink())) {
                            webLinkBuilder.append(topAdvertising.getWebLink() + ",");
                        }
                    }
                }
                if (!TextUtils.isEmpty(webLinkBuilder.toString())) {
                    String urlsStr = webLinkBuilder.toString().trim();
                    urlsStr = urlsStr.substring(0, urlsStr.length() - 1);
                    int randNum = ((int) (Math.random() * 100) + 1);
                    // inviteCode, token and topAdvertisings are filled in onCreate only for source
                    // 1, which is the only branch that reads them.
                    webView.loadUrl(String.format(ApiUrls.activityUrl, inviteCode, urlsStr, token));
                    LogUtils.I("web_view", "活动url: " + String.format(ApiUrls.activityUrl, inviteCode, urlsStr, token));
                } else {
                    // Without any qualifying advert link, the fixed activity list page is loaded
                    // instead of the formatted activity URL.
                    webView.loadUrl(ApiUrls.baseUrl + "activity/activityList2.jsp");
                }
            } else if (comeSource == 5) {
                // Sources 5 and 6 hide the title bar, mark pageState 8 so errorHandler treats the
                // page as title-less, and load activityGroup with a random hello parameter.
                titleBar.setVisibility(View.GONE);//隐藏标题栏

                pageState = 8;

                int randNum = ((int) (Math.random() * 100) + 1);
                String realURL = "?hello=" + randNum;

                // The stored invite code is read here only for logging; the URL below does not
                // include it.
                String inviteCode = SysConfig.getConfig(RalritraMainProEnterActivity2.this).getCustomConfig("config_invite_code", "");
                LogUtils.E("loadUrl",inviteCode+"");


                webView.loadUrl(ApiUrls.baseUrl + "activityGroup" + realURL);
            } else if (comeSource == 5) {
                titleBar.setVisibility(View.GONE);//隐藏标题栏

                pageState = 8;

                int randNum = ((int) (Math.random() * 100) + 1);
                String realURL = "?hello=" + randNum;
                webView.loadUrl(ApiUrls.baseUrl + "activityGroup" + realURL);
            } else if (comeSource == 6) {
                LogUtils.E("WEB_VIEW_ACTIVITY_PHOTO", "执行了");
                titleBar.setVisibility(View.GONE);
                pageState = 8;

                int randNum = ((int) (Math.random() * 100) + 1);
                String realURL = "?hello=" + randNum;
                webView.loadUrl(ApiUrls.baseUrl + "activityGroup" + realURL);
            } else if (comeSource == 4) {//悦动保障
                titleView.setText("悦动保障");
                Bundle bundle = getIntent().getExtras();
                String yuedongbaozhangUrl = bundle.getString("yue_dong_safeguard_url");
                if (!TextUtils.isEmpty(yuedongbaozhangUrl)) {
                    LogUtils.I("web_view", "开始加载悦动保障url: " + yuedongbaozhangUrl);
                    webView.loadUrl(yuedongbaozhangUrl);
                }
            }
        }
    };


    // Starts at -1 and is replaced from the extras in onCreate; Bundle.getInt returns 0 for a
    // missing key, and 0 matches no loading branch.
    private int comeSource = -1;


    // Loaded from the database in onCreate for source 1 and read again by loadHandler to build the
    // link list.
    private List<SysTopAdvertising> topAdvertisings;
    private String inviteCode;
    private int userId;
    private String token;
    // Set for sources 1, 2 and 4. The back key reloads it when leaving the lottery page and
    // compares it with the current URL to decide whether to go back or finish.
    private String startUrl = null;
    // Set in onPageStarted only when the URL exactly equals the lottery_draw_url string resource.
    private boolean mLotteryDrawPage = false; //当前是否为抽奖页面
    private long loadStartTime;
    private String logTag = RalritraMainProEnterActivity2.class.getSimpleName();
    // Cancelled and purged in onPageFinished whenever it is non-null.
    private Timer loadTimer;

    // Assigned in loadHome. loadHandler and onAppPage both read it, so onAppPage depends on
    // loadHome having run.
    HostConfig hostConfig = null;

    // Only updates comeSource; nothing is reloaded, and getIntent() still returns the original
    // intent because setIntent is not called.
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.E("hello_onNewIntent", "onNewIntent");
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            comeSource = bundle.getInt("web_view_come_source");
            LogUtils.I("hello_onNewIntent", "mPassOver: " + comeSource);
        }
    }

    // Enables JavaScript, DOM storage and databases, and exposes this activity to page scripts as
    // "android". Of its methods, only those marked @JavascriptInterface are callable, and each
    // first checks onAppPage.
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {

        new CacheHelper(this);

        webView.requestFocus();
        webView.setWebChromeClient(new AlertWebChromeClient());
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        webView.addJavascriptInterface(this, "android");

        webView.setWebViewClient(new PageClient());
        // A WebView holds a single chrome client, so ChromeClient replaces the
        // AlertWebChromeClient set above.
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * android 接口只响应本应用服务器的页面
     */
    private boolean onAppPage() {
        return currentUrl.startsWith("http://" + hostConfig.getHost() + "/") || currentUrl.startsWith(ApiUrls.baseUrl);
    }

    private class CacheHelper {

        CacheHelper(Context context) {
        }
    }

    // Order matters only in that the host config must exist before the handler message is
    // processed; the load itself runs after setupWebView because the message is handled later on
    // the main looper.
    private void loadHome() {
        hostConfig = HostConfigFactory.createHostConfig();
        loadHandler.sendEmptyMessage(100);
        setupWebView();
    }

    // Bottom menu for recording video, taking a photo, choosing pictures, cancelling or opening
    // the MP4 player. Its buttons are stored in the activity's fields so menuClickListener can
    // identify a click by reference.
    public class PickMenuPopup extends PopupWindow {

        private View popupView;

        /**
         * Overridden with an empty body, so any dismiss listener passed in is dropped.
         */
        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        }

        public PickMenuPopup(Activity context, View.OnClickListener menuClickListener) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.popup_window, null);
            // Writing into the outer fields means a newly built popup rebinds them, and
            // menuClickListener then matches only the newest popup's buttons.
            recordVideoButton = (Button) popupView.findViewById(R.id.paizhao_vedio);
            recordVideoButton.setOnClickListener(menuClickListener);

            takePhotoButton = (Button) popupView.findViewById(R.id.paizhao_pic);
            takePhotoButton.setOnClickListener(menuClickListener);

            choosePicButton = (Button) popupView.findViewById(R.id.choice_pic_btn);
            choosePicButton.setOnClickListener(menuClickListener);

            cancelButton = (Button) popupView.findViewById(R.id.quxiao_btn);
            cancelButton.setOnClickListener(menuClickListener);

            openMp4Button = (Button) popupView.findViewById(R.id.openmp4);


            setContentView(popupView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes key and touch focus while it is shown.
            setFocusable(true);

            // Semi-transparent black background: alpha 0xb0 out of 0xff over black.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            // Opens the MP4 player with an empty URI; this button is not wired to
            // menuClickListener.
            openMp4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intend = new Intent(RalritraMainProEnterActivity2.this.context, Mp4Activity.class);
                    intend.putExtra("URI", "");
                    startActivity(intend);
                }
            });
        }
    }

    // Used by the retry button. It deletes the two WebView database files and then removes the
    // cache directories that exist; a failure while deleting the databases is only printed.
    public void clearWebCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        LogUtils.E(logTag, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtils.E(logTag, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        if (webviewCacheDir.exists()) {
            deleteFileOrDir(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFileOrDir(appCacheDir);
        }
    }

    // Depth-first: a directory's children are removed before the directory itself, because
    // File.delete fails on a non-empty directory. A missing path is only logged.
    public void deleteFileOrDir(File f) {
        LogUtils.I(logTag, "delete file path=" + f.getAbsolutePath());
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDir(files[i]);
                }
            }
            f.delete();
        } else {
            LogUtils.E(logTag, "delete file no exists " + f.getAbsolutePath());
        }
    }

    // Dismissal is posted through the WebView so it runs on the UI thread even when called from a
    // bridge callback; whether it runs is decided by isShowing at the time of the call.
    public void dismissPopup() {
        if (pickMenu != null && pickMenu.isShowing()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    pickMenu.dismiss();
                }
            });
        }

    }


    /**
     * 拍照图片保存目录
     */
    private String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gavin/";
    private String pendingName = "";
    private String photoPath = "";


    // Any choice except cancel leaves pendingRefresh true, so onResume reloads home on return
    // unless a positive lastResultCode takes priority. The current URL is committed synchronously
    // before each launch so it is stored when the next screen starts.
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pendingRefresh = true;
            dismissPopup();
            if (v == recordVideoButton) {
                Intent intent = new Intent(context, VideoNewActivity.class);
                // fromName is replaced only when it is non-empty, so a previously cleared label
                // would send no FROMENAME extra.
                if (fromName != null && !fromName.equals("")) {
                    fromName = "ACTIVITYPAGE_CLICK_VIDEO";
                    intent.putExtra("FROMENAME", fromName);
                }
                prefsEditor.putString("CURRENTURL", currentUrl);
                prefsEditor.commit();
                startActivity(intent);
            } else if (v == takePhotoButton) {
                openCamera();

            } else if (v == choosePicButton) {
                // PhotoSelection is shared static state; it is cleared so a new pick does not
                // carry over earlier paths or bitmaps.
                PhotoSelection.selectedPaths.clear();
                PhotoSelection.bitmaps.clear();
                PhotoSelection.max = 0;
                prefsEditor.putString("CURRENTURL", currentUrl);
                prefsEditor.commit();
                Intent intent = new Intent(context, TestPicActivity.class);
                if (!fromName.equals("")) {
                    fromName = "ACTIVITYPAGE_CLICK_PICTURE";
                    intent.putExtra("FROMENAME", fromName);
                }
                startActivity(intent);
            } else if (v == cancelButton) {
                pendingRefresh = false;
            }
            dismissPopup();
        }
    };

    // Starts the system camera with request code 0 and no output URI, so the camera returns only a
    // small bitmap in the "data" extra. mkdir creates only the last path element.
    private void openCamera() {
        Log.d("TAKE_PICTURE", PhotoSelection.selectedPaths.size() + "");
        PhotoSelection.selectedPaths.clear();
        PhotoSelection.bitmaps.clear();
        PhotoSelection.max = 0;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        prefsEditor.putString("CURRENTURL", currentUrl);
        prefsEditor.commit();
        startActivityForResult(intent, 0);
    }

    /**
     * 打开发布页面并记录邀请码
     */
    @JavascriptInterface
    public void longPressGesture(String inviteCode) {
        if (!onAppPage()) return;
        fromName = "ACTIVITYPAGE_LONG";
        try {
            Intent intent = new Intent(RalritraMainProEnterActivity2.this, PublishCharactor.class);
            intent.putExtra("FROMENAME", fromName);
            startActivity(intent);
            SysConfig.getConfig(context).setCustomConfig("config_invite_code", inviteCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出拍照/选图菜单并记录邀请码
     */
    @JavascriptInterface
    public void selectPhoto(final String inviteCode) {
        if (!onAppPage()) return;
        fromName = "ACTIVITYPAGE_CLICK";
        try {
            if (pickMenu == null) {
                pickMenu = new PickMenuPopup(context, menuClickListener);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    pickMenu.showAtLocation((View) context.findViewById(R.id.webView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    //点击记录邀请码
                    SysConfig.getConfig(context).setCustomConfig("config_invite_code", inviteCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playerMp4(String uri) {
        if (!onAppPage()) return;
        Intent intent = new Intent(context, Mp4Activity.class);
        intent.putExtra("URI", uri);
        Log.d("Mp4show", "js  调用安卓 播放视频 uri=" + uri);
        if (uri != null && (uri.endsWith(".mp4") || uri.endsWith(".mov"))) {
            startActivity(intent);
        } else {
            LogUtils.E("Mp4show", "uri error");
        }
    }


    @JavascriptInterface // 隐藏键盘
    public void hideKeyboard() {
        if (!onAppPage()) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @JavascriptInterface
    public void backFirstPage() {
        if (!onAppPage()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    // Shared by the back and camera header buttons. After a failed load either button just
    // finishes. Otherwise the camera button opens a fresh menu, and back either closes on home,
    // returns hot-talk pages to home, or steps back in WebView history.
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!pageOk) {
                finish();
            } else {
                if (v == cameraButtonLayout) {
                    try {
                        pickMenu = new PickMenuPopup(context, menuClickListener);
                        pickMenu.showAtLocation((View) context.findViewById(R.id.webView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (v.getId() == R.id.back_fl) {

                        if (!pageOk) {
                            finish();
                        }
                        // Clearing the preferences drops the saved CURRENTURL so later reads get
                        // "".
                        prefsEditor.clear();
                        prefsEditor.commit();

                        if (currentUrl.equals(homeUrl)) {
                            //当前页面为跑友圈首页
                            webView.destroy();
                            finish();
                        } else {
                            // Hot-talk pages do not step back; history is cleared and loadHome
                            // rebuilds and reloads the home page for the current source.
                            if (currentUrl.contains("hotTalkM") || currentUrl.contains("hotTalkList")) {
                                webView.clearHistory();
                                app.setDisplayTimeKey("showTime");
                                titleView = (TextView) findViewById(R.id.include_title_2);
                                titleView.setText(pageTitle);
                                loadHome();
                            } else {
                                webView.goBack();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "000", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    // Request 0 is the camera, and request 110 is the publish screen that follows it. For a
    // successful camera result the thumbnail is saved to photoDir plus "<millis>.jpg". Only if the
    // file exists is its path queued and the publish screen started.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.E("TAKE_PICTURE", "resultCode:" + resultCode + "requestCode:" + requestCode);
        switch (requestCode) {
            case 0:
                // openCamera clears selectedPaths, so the size is normally 0 here; the limit of 6
                // only matters if paths were added in between.
                if (PhotoSelection.selectedPaths.size() <= 6 && resultCode == RESULT_OK) { // 照相机完成
                    Log.d("TAKE_PICTURE", PhotoSelection.selectedPaths.size() + "");
                    String photoName = System.currentTimeMillis() + ".jpg";
                    photoPath = photoDir + photoName;

                    if (data != null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        BitmapSaver.saveToPath(photo, photoPath);
                        if (new File(photoPath).exists()) {
                            LogUtils.E("TAKE_PICTURE", photoPath + "");

                            PhotoSelection.selectedPaths.add(photoPath);
                            Intent intent = new Intent(context, PublishedActivity.class);
                            lastResultCode = RESULT_OK;
                            fromName = "ACTIVITYPAGE_CLICK_PHOTO";
                            intent.putExtra("FROMENAME", fromName);
                            startActivityForResult(intent, 110);
                        }
                    }
                } else {
                    Log.d("TAKE_PICTURE", "fanhui=resultCode" + resultCode);
                }


                break;
            // Returning from the publish screen steps the WebView back one page, whatever the
            // result code.
            case 110:

                LogUtils.E("hello", "requestCode:" + requestCode);
                webView.goBack();
                break;

        }
        // A cancelled camera sets 340 so onResume resets the refresh flags instead of reloading.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            LogUtils.E("TAKE_PICTURE", "默认退出情况");
            lastResultCode = 340;
        }
    }


    // Every exit path, including bridge and key-driven ones, clears and destroys the static
    // WebView before the activity finishes.
    @Override
    public void finish() {
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();
        super.finish();
    }

    // Branch order: lottery page, then draw pages, then activity list, then any page other than
    // startUrl. Matching is case-insensitive for the draw and list tests; for example
    // ".../activity/ActivityDraw.jsp?id=3" takes the draw branch. Returning false skips
    // super.onKeyDown for Enter and for the branches that stay on the page.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //屏蔽回车
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            LogUtils.I("web_view", "mLotteryDrawPage ： " + mLotteryDrawPage);
            LogUtils.E("web_view", "theWebUrl ： " + webView.getUrl());

            String theWebUrl = null;
            if (webView != null) theWebUrl = webView.getUrl();

            if (mLotteryDrawPage) {
                LogUtils.I("web_view", "mLotteryDrawPage....");
                // 跳转回去
                if (TextUtils.isEmpty(startUrl)) {
                    return false;
                }
                // Leaving the lottery page reloads startUrl and clears the flag; with no startUrl
                // the key is swallowed and nothing changes.
                webView.loadUrl(startUrl);
                mLotteryDrawPage = false;
                return false;
            } else if (theWebUrl != null && (theWebUrl.toLowerCase().contains("/activity/activityDraw.jsp".toLowerCase()) || theWebUrl.toLowerCase().contains("/activity/activityFridayDraw.jsp".toLowerCase()))) {
                if (webView.canGoBack()) {
                    // From a draw page it jumps two history entries back when history exists, then
                    // calls the page's goAcList() function.
                    webView.goBackOrForward(-2);
                }
                //跳js中的方法
                webView.loadUrl("javascript:goAcList()");
                return false;
            } else if (theWebUrl != null && (theWebUrl.toLowerCase().contains("activityList?".toLowerCase()))) {
                finish();
            } else if (theWebUrl != null && (theWebUrl == null || !TextUtils.equals(theWebUrl, startUrl)) && (theWebUrl == null || !(theWebUrl.contains("INDEX_URL")))) {
                if (webView.canGoBack()) {
                    webView.goBack();

                    webView.loadUrl("javascript:goAcList()");

                    return false;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Views and preferences are set up before the extras are read, and loadHome runs only after
    // comeSource, startUrl and the title-bar state are set from those extras.
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        context = this;
        LogUtils.E("hello", "oncreate()执行");
        dismissPopup();

        historyPrefs = getSharedPreferences("historyurl", MODE_PRIVATE);
        prefsEditor = historyPrefs.edit();

        // 添加全局activity
        app = (CareApplication) getApplication();
        app.addActivity(this);

        backButtonLayout = (FrameLayout) findViewById(R.id.back_fl);
        cameraButtonLayout = (FrameLayout) findViewById(R.id.paizhao_fl);
        backButtonLayout.setOnClickListener(backClickListener);
        cameraButtonLayout.setOnClickListener(backClickListener);

        // Returning false leaves the long press unconsumed, so the normal click handler can also
        // fire on release.
        cameraButtonLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context, PublishCharactor.class);
                startActivity(intent);
                return false;
            }
        });

        /*
        监听键盘高度的布局文件
         */
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        // Keyboard state -2 triggers the page function xiala(); all other states are ignored.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -2: // 键盘弹出
                        webView.loadUrl("javascript:xiala()");
                        break;
                    default:
                        break;
                }
            }
        });



        webView = (WebView) findViewById(R.id.webView1);
        titleBar = findViewById(R.id.title);
        app.setDisplayTimeKey("showTime");

        titleView = (TextView) findViewById(R.id.include_title_2);
        progressBar = (ProgressBar) findViewById(R.id.pb_common);
        titleView.setText(pageTitle);

        startUrl = null;

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            comeSource = bundle.getInt("web_view_come_source");

            LogUtils.I("web_view", "mPassOver: " + comeSource);
            // Builds startUrl the same way loadHandler does, and stores inviteCode, token and the
            // adverts in fields for loadHandler to reuse.
            if (comeSource == 1) {
                UsrCacheRepository repo = new UsrCacheRepository(this);
                SysConfig config = SysConfig.getConfig(this);
                userId = config.getUserID_();
                inviteCode = repo.getCacheValueOrDefault(userId, "use_com_invitation", "");
                token = config.getToken();


                DataHelper dataHelper = DataHelper.getDataHelper(this);
                Dao<SysTopAdvertising,Integer> sysTopAdvertisingDao = dataHelper.getSysTopAdvertisingDao();
                SysTopAdvertisingDao sysTopAdvertisingDaoDao = new SysTopAdvertisingDao(sysTopAdvertisingDao);

                topAdvertisings = sysTopAdvertisingDaoDao.getAll();
                String urlsStr = "";
                StringBuilder webLinkBuilder = new StringBuilder();
                for (SysTopAdvertising topAdvertising : topAdvertisings) {
                    if (topAdvertising.getLinkFlag().equals("10")) {
                        if (!TextUtils.isEmpty(topAdvertising.getWebLink())) {
                            webLinkBuilder.append(topAdvertising.getWebLink() + ",");
                        }
                    }
                }
                if (!TextUtils.isEmpty(webLinkBuilder.toString())) {
                    urlsStr = webLinkBuilder.toString().trim();
                    urlsStr = urlsStr.substring(0, urlsStr.length() - 1);
                } else {
                    urlsStr = "";
                }

                // With no qualifying links startUrl gets an empty link list, while loadHandler
                // loads the fixed activity list page instead.
                startUrl = String.format(ApiUrls.activityUrl, inviteCode, urlsStr, token);
                titleBar.setVisibility(View.GONE);//隐藏标题栏

                pageState = 8;
            } else if (comeSource == 2) {//顶部图片跳转过来的
                startUrl = bundle.getString("banner_skip_url");
                titleBar.setVisibility(View.GONE);//隐藏标题栏

                pageState = 8;
                LogUtils.I("web_view", "点击顶部banner url: " + startUrl);
            } else if (comeSource == 3) {//跑友圈

            } else if (comeSource == 4) {//悦动保障
                startUrl = bundle.getString("yue_dong_safeguard_url");
            } else if (comeSource == 4) {//悦动保障
                titleBar.setVisibility(View.GONE);//隐藏标题栏

                pageState = 8;

                int randNum = ((int) (Math.random() * 100) + 1);
                String realURL = "?hello=" + randNum;
                webView.loadUrl(ApiUrls.baseUrl + "activityGroup" + realURL);
            } else if (comeSource == 6) {
                LogUtils.E("WEB_VIEW_ACTIVITY_PHOTO", "执行了");
                titleBar.setVisibility(View.GONE);
                pageState = 8;

                int randNum = ((int) (Math.random() * 100) + 1);
                String realURL = "?hello=" + randNum;
                webView.loadUrl(ApiUrls.baseUrl + "activityGroup" + realURL);
            } else if (comeSource == -1) {

                titleBar.setVisibility(View.GONE);//隐藏标题栏
            }
        }


        loadHome();

        // Retry clears the WebView caches, hides the error layout and reloads the current page.
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        retryButton = (Button) findViewById(R.id.btn_agrin);

        retryButton.setOnClickListener(new View.OnClickListener() {//重试

            @Override
            public void onClick(View v) {
                clearWebCache();
                errorLayout.setVisibility(View.GONE);
                webView.reload();
            }
        });
    }

    private final int timeoutMs = 5000;
    // Runs on the main thread. Code 404 comes from onReceivedError and shows the error layout;
    // code 200 comes from onReceivedTitle and sets the title bar per source. Later assignments
    // win: for source 4 the bar is first shown and then hidden with an empty title.
    private Handler errorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 404:
                    titleBar.setVisibility(View.VISIBLE);//显示标题栏
                    titleView.setText("网络故障");
                    errorLayout.setVisibility(View.VISIBLE);
                    // Remembers that a title-less page failed, so the later success message hides
                    // the bar again.
                    if (pageState == 8)
                        networkErrorState = 10;
                    break;

                case 200:
                    pageOk = true;
                    LogUtils.E("mHandler", "vealut==" + msg.what + "执行了，mPassOver=" + comeSource);

                    // Title-less pages, or pages that failed earlier, hide the bar first; the
                    // source checks below may show it again, as source 3 does.
                    if (pageState == 8 || networkErrorState == 10) {
                        titleView.setText("网络故障");
                        titleBar.setVisibility(View.GONE);
                    }

                    if (comeSource == 3) {
                        titleView.setText("跑友圈");
                        titleBar.setVisibility(View.VISIBLE);
                    } else if (comeSource == 1) {
                        titleBar.setVisibility(View.GONE);
                    } else if (comeSource == 2) {
                        titleView.setText("");
                        titleBar.setVisibility(View.GONE);
                    } else if (comeSource == 4) {
                        titleView.setText("悦动保障");
                        titleBar.setVisibility(View.VISIBLE);
                    } else if (comeSource == -1) {
                        titleBar.setVisibility(View.GONE);
                    }

                    if (comeSource == 4) {//悦动保障不显示title
                        titleView.setText("");
                        titleBar.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    // Shows the progress bar while progress is below 100 and hides it at 100.
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.E("onReceivedTitle", "onReceivedTitle:" + title);
            // The page's own title is not shown; any title other than the error-page text counts
            // as a successful load and posts code 200.
            super.onReceivedTitle(view, pageTitle);
            if (!title.equals("找不到网页")) {
                errorHandler.sendEmptyMessage(200);
                pageOk = true;
            }
        }
    }

    // Tracks each navigation: the start time, the lottery flag, currentUrl, the hot-talk history,
    // the header title and the camera button. Failures are reported to errorHandler.
    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            long endTime = System.currentTimeMillis();
            long time = endTime - loadStartTime;
            LogUtils.E("jiazaishijian", "--" + time);


            if (loadTimer != null) {
                loadTimer.cancel();
                loadTimer.purge();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap facivon) {
            super.onPageStarted(view, url, facivon);
            loadStartTime = System.currentTimeMillis();

            LogUtils.I("web_view", "currentUrl: " + url);
            LogUtils.I("web_view", "比较: " + getResources().getString(R.string.lottery_draw_url));
            // Exact string match against the lottery_draw_url resource, so extra query parameters
            // clear the flag.
            if (TextUtils.equals(
                    url, getResources().getString(R.string.lottery_draw_url))) {
                LogUtils.I("web_view", "inner....");
                mLotteryDrawPage = true;
            } else {
                LogUtils.I("web_view", "outter....");
                mLotteryDrawPage = false;
            }

            currentUrl = url;
            // Deduplication only checks the last entry: A then A records one A, but A, B, A
            // records all three.
            if (url.contains("queryDetails") || url.contains("hotTalkM")) {
                if (urlHistory.isEmpty() || !urlHistory.get(urlHistory.size() - 1).equals(url)) { //避免重复添加当前页面的URL
                    urlHistory.add(url);
                }
            }
            // Exact matches are tried first, then the detail substring, then loose
            // "index"/"active" tests. For example the home URL with query parameters equals none
            // of these, does not contain the detail URL, but contains "index", so it gets the home
            // title.
            if (url.equals(newsUrl)) {
                pageTitle = "运动资讯";
                titleView.setText(pageTitle);
                app.setDisplayTimeKey("showTime");
            } else if (url.equals(hotTalkListUrl)) {
                pageTitle = "热门话题";
                titleView.setText(pageTitle);
                app.setDisplayTimeKey("热门话题");
            } else if (url.equals(shareUrl)) {
                pageTitle = "跑友分享";
                titleView.setText(pageTitle);
            } else if (url.equals(postbarListUrl)) {
                pageTitle = "话题详情";
                titleView.setText(pageTitle);
            } else if (url.contains(hotTalkDetailUrl)) {
                pageTitle = "热门话题帖子";
                titleView.setText(pageTitle);


                // The value from UrlCodec.extractValue is percent-decoded as UTF-8 and run through
                // extractValue again, and that result becomes the display-time key. UTF-8 is
                // always supported, so the catch does not fire for this charset.
                String theAfterUrl = UrlCodec.extractValue(url);
                try {
                    theAfterUrl = URLDecoder.decode(theAfterUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                theAfterUrl = UrlCodec.extractValue(theAfterUrl);
                app.setDisplayTimeKey(theAfterUrl);
            } else {
                if (url.contains("index")) {
                    pageTitle = "跑友圈";
                    titleView.setText(pageTitle);
                } else if (url.contains("active")) {
                    pageTitle = "运动资讯";
                    titleView.setText(pageTitle);
                }
            }

            updateCameraVisibility(url);
        }


        /**
         * Every link is loaded into this WebView and the method returns true, so no navigation
         * leaves the app. Titles are set here and again in onPageStarted, which also covers the
         * "index" and "active" cases this method skips.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            LogUtils.I("web_view", "override url: " + url);
            webView.loadUrl(url);
            if (url.contains("queryDetails") || url.contains("hotTalkM")) {

                if (urlHistory.isEmpty() || !urlHistory.get(urlHistory.size() - 1).equals(url)) { //避免重复添加当前页面的URL
                    urlHistory.add(url);
                }
            }

            if (url.equals(newsUrl)) {
                pageTitle = "运动资讯";
                titleView.setText(pageTitle);
                app.setDisplayTimeKey("showTime");
            } else if (url.equals(hotTalkListUrl)) {
                pageTitle = "热门话题";
                titleView.setText(pageTitle);
                app.setDisplayTimeKey("热门话题");
            } else if (url.equals(shareUrl)) {
                pageTitle = "跑友分享";
                titleView.setText(pageTitle);
            } else if (url.equals(postbarListUrl)) {
                pageTitle = "话题详情";
                titleView.setText(pageTitle);
            } else if (url.contains(hotTalkDetailUrl)) {
                pageTitle = "热门话题帖子";
                titleView.setText(pageTitle);


                String theAfterUrl = UrlCodec.extractValue(url);
                try {
                    theAfterUrl = URLDecoder.decode(theAfterUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                theAfterUrl = UrlCodec.extractValue(theAfterUrl);
                app.setDisplayTimeKey(theAfterUrl);
            }
            updateCameraVisibility(url);


            return true;
        }


        /**
         * Posts the error code to errorHandler, which shows the error layout on the main thread;
         * pageOk is cleared at once so the header buttons finish the activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Message msg = errorHandler.obtainMessage();
            msg.what = 404;
            errorHandler.sendMessage(msg);
            pageOk = false;
            LogUtils.E("onReceivedError", "errorCode:" + errorCode + "description:" + description);

        }

    }


    // WebView.onPause is called by reflection, so lookup or invocation failures are only printed.
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    // A positive lastResultCode takes priority. 340 (camera cancelled) just resets both flags, and
    // any other positive value reloads the current page. Otherwise a pending menu action restores
    // the title and reloads home via loadHome; for example, returning from the picker with
    // pendingRefresh true rebuilds and reloads the home page.
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        LogUtils.E("hello", "onResume()执行");

        dismissPopup();
        if (lastResultCode > 0) {
            if (lastResultCode != 340) {
                LogUtils.E("hello", "onResume()大于0");
                LogUtils.E("hello_url:", webView.getUrl() + "");
                webView.reload();
                lastResultCode = -1;

            } else {
                lastResultCode = -1;
                pendingRefresh = false;
            }
        } else {
            if (pendingRefresh) {
                app.setDisplayTimeKey("showTime");
                titleView = (TextView) findViewById(R.id.include_title_2);
                titleView.setText(pageTitle);
                loadHome();
                pendingRefresh = false;
            }
            LogUtils.E("hello", "onResume() 结束");
        }


    }

}
