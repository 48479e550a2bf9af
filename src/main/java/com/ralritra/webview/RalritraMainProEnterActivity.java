/*
 * Shows server web pages in a WebView, choosing the first page from an integer entry source in the
 * launching intent, and connects those pages to native photo, video and publish screens. onCreate
 * binds the views and calls initData, which opens the "historyurl" preferences and calls
 * loadHostConfig; that builds a HostConfig, queues a message for urlLoadHandler and configures the
 * WebView with PageClient and PageChromeClient. urlLoadHandler runs after onCreate returns, builds
 * the host-based URLs and loads the page for comeSource. PageClient keeps currentUrl, the title
 * and the application's display-time key in step with navigation, and load events reach
 * messageHandler as codes 200 and 404. The activity is exposed to page scripts as "android", and
 * each exposed method first checks onAppPage against currentUrl.
 */
package com.ralritra.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class RalritraMainProEnterActivity extends Activity {
    // Starts at -10. onCreate sets it to 8 for sources 1 and 2, and each run of urlLoadHandler
    // sets it to 0; the 404 branch of messageHandler compares it with 8.
    private static int lastState = -10;
    PhotoPopupWindow popupWindow;
    // Static flag read by onResume: any positive value other than 340 triggers one reload and is
    // then reset to -1. onActivityResult sets 340 when the camera is cancelled and -1 before
    // opening the publish screen. Being static, it keeps its value across instances of this
    // activity.
    public static int hello = -1;
    private final int timeoutMillis = 5000;
    private int errorRetryLimit = -1;
    @BindView(R.id.pb_common)
    ProgressBar mProgressBar;
    @BindView(R.id.include_title_2)
    TextView titleTV;
    // Holds the page URL loaded for sources 1 and 2, set inside urlLoadHandler.
    private String bannerUrl = "";
    private CareApplication careApp = null;
    private RalritraMainProEnterActivity selfActivity;
    // This and the following URL fields stay empty until urlLoadHandler builds them from
    // hostConfig, and they are rebuilt on each loadHostConfig call.
    private String indexUrl = "";
    private String spaUrl = "";
    private String hotTalkListUrl = "";
    private String postbarListUrl = "";
    private String hotTalkDetailUrl = "";
    private String appIndexUrl = "";
    private String titleText = "跑友圈";
    // Receives indexUrl for source 3 and each detail URL containing "queryDetails" or "hotTalkM";
    // an entry is skipped when it equals the current last entry.
    private List<String> urlHistory = new ArrayList<String>();
    // Set in onPageStarted. It gates every JavaScript-facing method through onAppPage, is saved
    // under CURRENTURL before leaving for media screens, and drives the back button in
    // mainClickListener.
    private String currentUrl = "";

    @BindView(R.id.back_fl)
    FrameLayout backFrameLayout;
    @BindView(R.id.paizhao_fl)
    FrameLayout paizhaoFrameLayout;
    @BindView(R.id.webView1)
    WebView webView;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.btn_agrin)
    Button btn_agrin;
    @BindView(R.id.title)
    View mPyqTitle;

    @BindView(R.id.keyboardRelativeLayout)
    KeyboardListenRelativeLayout relativeLayout;
    // Preferences file "historyurl". The key CURRENTURL is written before opening the camera,
    // album or video screens, read into savedUrl by urlLoadHandler and wiped by the back button.
    private SharedPreferences historyPrefs;
    private Editor prefsEditor;
    private String savedUrl;
    private String fromName = "RalritraMainProEnterActivity";
    // Comes from the "web_view_come_source" extra in onCreate and onNewIntent. Bundle.getInt
    // returns 0 when the key is absent, and 0 matches none of the branches; the default of -1
    // applies only when there are no extras.
    private int comeSource = -1;
    // Target page for the back key on the lottery page. It is set in onCreate for sources 1, 2 and
    // 4; when it is empty, the back key there is swallowed.
    private String entryUrl = null;

    private Button videoButton;
    private Button photoButton;
    private Button cancelButton;
    private Button albumButton;
    private Button mp4Button;
    // When non-null, it is cancelled and purged once a page finishes loading.
    private Timer loadTimer;
    private long pageStartTime;

    private String userToken;
    // These three are filled only in onCreate's source-1 branch, and urlLoadHandler's source-1
    // branch iterates topAdvertisings, so it relies on that order.
    private List<SysTopAdvertising> topAdvertisings;
    private int userId;
    private String invitationCode;

    // True while the page that last started loading equals the string resource lottery_draw_url;
    // it is checked first by the back key.
    private boolean lotteryDrawPage = false;

    // Bound to the thread that constructs the activity, so messages sent from onCreate are handled
    // only after onCreate returns. Every message, whatever its what value, rebuilds the host URLs,
    // points ServerUrls at the same host and loads the page for comeSource.
    final Handler urlLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int userId = SysConfig.getConfig(selfActivity).getUserID_();
            UsrCacheRepository usrCacheRepository = new UsrCacheRepository(selfActivity);
            String inviteCode = usrCacheRepository.getCacheValueOrDefault(userId, "use_com_invitation", "");
            // The partner code is the configured user id and the invite code comes from the user
            // cache, defaulting to empty.
            indexUrl = "http://" + hostConfig.getHost() + "/RunManager/app/index?partnerUserCode=" + userId + "&enterpriseInviteCode=" + inviteCode;
            spaUrl = "http://" + hostConfig.getHost() + "/RunManager/#";
            hotTalkListUrl = "http://" + hostConfig.getHost() + "/RunManager/app/hotTalkList";
            postbarListUrl = "http://" + hostConfig.getHost() + "/RunManager/postbar/app/listbar";
            hotTalkDetailUrl = "http://" + hostConfig.getHost() + "/RunManager/app/hotTalkM";
            appIndexUrl = "http://" + hostConfig.getHost() + "/RunManager/app/index";

            ServerUrls.setPostbarHost(hostConfig.getHost());
            ServerUrls.setSaveVideoHost(hostConfig.getHost());
            ServerUrls.setTextPostbarHost(hostConfig.getHost());

            // Reads the last URL saved under CURRENTURL; it is empty when nothing was stored.
            savedUrl = historyPrefs.getString("CURRENTURL", "");
            lastState = 0;
            String requestString = null;
            // The bare indexUrl goes into urlHistory before a random "hello" parameter is
            // appended. From then on indexUrl itself carries that parameter, and that is the form
            // mainClickListener compares with currentUrl.
            if (comeSource == 3) {
                urlHistory.add(indexUrl);
                // Math.random() is in [0,1), so this gives 1 to 100; for example 0.4237 gives 42 +
                // 1 = 43.
                int hello = (int) (Math.random() * 100.0) + 1;
                indexUrl += "&hello=" + hello;
                loadUrl(indexUrl);
                LogUtils.I("web_view", "跑友圈url: " + indexUrl);
            } else if (comeSource == 2) {
                // A non-null extras bundle is read first, with getStringExtra as the route when
                // there are no extras.
                Bundle bundle = getIntent().getExtras();
                String webUrl = null;
                if (bundle != null) {
                    webUrl = bundle.getString("banner_skip_url");
                } else {
                    webUrl = getIntent().getStringExtra("banner_skip_url");
                }
                LogUtils.E("myHandler", "WEB_VIEW_TOP_BANNER 的url:" + webUrl);
                bannerUrl = webUrl;
                loadUrl(webUrl);
                LogUtils.I("web_view", "顶部图片的url: " + bundle.getString("banner_skip_url"));
            } else if (comeSource == 1) {
                StringBuilder stringBuilder = new StringBuilder();
                for (SysTopAdvertising sysTopAdvertising : topAdvertisings) {
                    // Only adverts whose link flag is exactly "10" and whose web link is non-empty
                    // are joined. A null link flag would throw here.
                    if (sysTopAdvertising.getLinkFlag().equals("10") && !TextUtils.isEmpty(sysTopAdvertising.getWebLink())) {
                        stringBuilder.append(sysTopAdvertising.getWebLink() + ",");
                    }
                }
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    String tempString = stringBuilder.toString().trim();
                    // Drops the trailing comma. For links "a" and "b" the builder holds "a,b,",
                    // and this yields "a,b".
                    requestString = tempString.substring(0, tempString.length() - 1);
                    // The format arguments are invite code, joined links and token, in that order.
                    bannerUrl = String.format(ApiUrls.activityUrl, invitationCode, requestString, userToken);
                    loadUrl(bannerUrl);
                } else {
                    // Used when no advert qualifies, so the page loads without any advert links.
                    String url = ApiUrls.baseUrl + "activity/activityList2.jsp";
                    loadUrl(url);
                }
            } else if (comeSource == 5) {
                mPyqTitle.setVisibility(View.GONE);
                String appendParams = "?hello=" + ((int) (Math.random() * 100.0) + 1);
                LogUtils.E("loadUrl", "" + SysConfig.getConfig(RalritraMainProEnterActivity.this).getCustomConfig("config_invite_code", ""));
                String url = ApiUrls.baseUrl + "activityGroup" + appendParams;
                loadUrl(url);
            } else if (comeSource == 5) {
                mPyqTitle.setVisibility(View.GONE);
                String appendParams = "?hello=" + ((int) (Math.random() * 100.0) + 1);
                String url = ApiUrls.baseUrl + "activityGroup" + appendParams;
                loadUrl(url);
            } else if (comeSource == 6) {
                LogUtils.E("WEB_VIEW_ACTIVITY_PHOTO", "执行了");
                mPyqTitle.setVisibility(View.GONE);
                String appendParams = "?hello=" + ((int) (Math.random() * 100.0) + 1);
                String url = ApiUrls.baseUrl + "activityGroup" + appendParams;
                loadUrl(url);
            } else if (comeSource == 4) {
                // 悦动保障 标题设置
                titleTV.setText("悦动保障");
                // Source 4 reads "yue_dong_safeguard_url" from the extras, so it needs them to be
                // non-null. A blank URL loads nothing.
                String url = getIntent().getExtras().getString("yue_dong_safeguard_url");
                if (!TextUtils.isEmpty(url)) {
                    LogUtils.I("web_view", "开始加载悦动保障url: " + url);
                    loadUrl(url);
                }
            }
        }
    };
    private String className = RalritraMainProEnterActivity.class.getSimpleName();
    HostConfig hostConfig = null;

    /**
     * 使用Handler机制，在handleMessage回调函数中更新UI
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 200:
                    // Restoring the flag lets mainClickListener handle clicks again after an
                    // earlier error.
                    pageReady = true;
                    LogUtils.E("mHandler", "vealut==200执行了，mPassOver=" + comeSource);
                    // Each source gets its own title bar state; sources 5 and 6 leave it as it is.
                    if (comeSource == 3) {
                        titleTV.setText("跑友圈");
                        mPyqTitle.setVisibility(View.VISIBLE);
                    } else if (comeSource == 1) {
                        mPyqTitle.setVisibility(View.GONE);
                    } else if (comeSource == 2) {
                        mPyqTitle.setVisibility(View.GONE);
                    } else if (comeSource == 4) {
                        // 悦动保障 标题设置
                        titleTV.setText("悦动保障");
                        mPyqTitle.setVisibility(View.VISIBLE);
                    } else if (comeSource == -1) {
                        mPyqTitle.setVisibility(View.GONE);
                    }
                    break;
                case 404:
                    // Shows the title bar with an error title and the retry panel, whose button is
                    // wired in initOnORlongClickListener.
                    mPyqTitle.setVisibility(View.VISIBLE);
                    titleTV.setText("网络故障");
                    ll_error.setVisibility(View.VISIBLE);
                    if (lastState == 8) {
                        errorRetryLimit = 10;
                    }
                    break;
            }
        }
    };

    // Every branch ends with the popup dismissed through onClose. Video and album save currentUrl
    // first and pass FROMENAME and the entry source to the next screen. The photo branch goes
    // through takePicture, and cancel only dismisses.
    OnClickListener popupClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onClose();
            if (v == videoButton) {
                Intent intent = new Intent(selfActivity, VideoNewActivity.class);
                fromName = "ACTIVITYPAGE_CLICK_VIDEO";
                intent.putExtra("FROMENAME", fromName);
                intent.putExtra("web_view_come_source", comeSource);
                prefsEditor.putString("CURRENTURL", currentUrl);
                // commit writes synchronously, so the stored URL is on disk before the next screen
                // starts.
                prefsEditor.commit();
                startActivity(intent);
            } else if (v == photoButton) {
                takePicture();
            } else if (v == albumButton) {
                // 清除现在的相册缓存数据
                PhotoSelection.selectedPaths.clear();
                // PhotoSelection is static state shared with the picture screens, so the selection
                // is reset here before the album opens.
                PhotoSelection.bitmaps.clear();
                PhotoSelection.max = 0;
                prefsEditor.putString("CURRENTURL", currentUrl);
                prefsEditor.commit();
                Intent intent = new Intent(selfActivity, TestPicActivity.class);
                fromName = "ACTIVITYPAGE_CLICK_PICTURE";
                intent.putExtra("FROMENAME", fromName);
                intent.putExtra("web_view_come_source", comeSource);
                LogUtils.E("RalritraMainProEnterActivity", "itemsOnClick_to_TestPicActivity+mPassOver:" + comeSource);
                startActivity(intent);
            } else if (v == cancelButton) {
            }
            onClose();
        }
    };
    // Set to false by onReceivedError and back to true by a non-error title or code 200. While it
    // is false, any tap handled by mainClickListener finishes the activity.
    private boolean pageReady = true;
    OnClickListener mainClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!pageReady) {
                finish();
            } else if (v == paizhaoFrameLayout) {
                try {
                    // A new popup is built on every tap. Its constructor also replaces the button
                    // fields that popupClickListener compares against.
                    popupWindow = new PhotoPopupWindow(selfActivity, popupClickListener);
                    popupWindow.showAtLocation(webView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (v.getId() == R.id.back_fl) {//取消，点击返回上一页或者跳转到index
                // Clears the whole "historyurl" file, CURRENTURL included, before navigating.
                prefsEditor.clear();
                prefsEditor.commit();
                // On a topic page the history is cleared and loadHostConfig rebuilds the URLs and
                // reloads the start page through urlLoadHandler. Other pages step back once, and
                // the start page itself closes the activity.
                if (!currentUrl.equals(indexUrl)) {
                    if (currentUrl.contains("hotTalkM") || currentUrl.contains("hotTalkList")) {
                        // 从话题页面退出时，需返回首界面， 首界面的url=indexUrl
                        webView.clearHistory();
                        // 刷新访问时长 为 显示时长
                        careApp.setDisplayTimeKey("showTime");
                        titleTV.setText(titleText);
                        loadHostConfig();
                    } else
                        webView.goBack();
                } else {
                    finish();
                }
            } else
                Toast.makeText(getApplicationContext(), "未知", Toast.LENGTH_SHORT).show();
        }
    };

    // The photo button shows only on the start, list and topic-detail pages. INVISIBLE keeps its
    // layout space, so the title bar does not shift.
    private void updatePaizhaoVisibility(String currentUrl) {
        if (currentUrl.equals(RalritraMainProEnterActivity.this.appIndexUrl) ||
                currentUrl.equals(RalritraMainProEnterActivity.this.postbarListUrl) ||
                currentUrl.equals(RalritraMainProEnterActivity.this.indexUrl) ||
                currentUrl.contains(RalritraMainProEnterActivity.this.hotTalkDetailUrl))
            paizhaoFrameLayout.setVisibility(View.VISIBLE);
        else
            paizhaoFrameLayout.setVisibility(View.INVISIBLE);
    }


    // Returning true from shouldOverrideUrlLoading after calling loadUrl makes every link go
    // through this activity's loader. The same URL then reaches onPageStarted, which is why both
    // methods repeat the history check and title mapping.
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.I("web_view", "override url: " + url);
            loadUrl(url);

            // Compares only with the last entry, so the override call and the start call for one
            // link add a single entry.
            if ((url.contains("queryDetails") || url.contains("hotTalkM")) && (urlHistory.isEmpty() || !urlHistory.get(urlHistory.size() - 1).equals(url))) {
                urlHistory.add(url);
            }
            if (url.equals(spaUrl)) {
                titleText = "运动资讯";
                titleTV.setText(titleText);
                careApp.setDisplayTimeKey("showTime");
            } else if (url.equals(hotTalkListUrl)) {
                titleText = "热门话题";
                titleTV.setText(titleText);
                careApp.setDisplayTimeKey("热门话题");
            } else if (url.equals(appIndexUrl)) {
                titleText = "跑友分享";
                titleTV.setText(titleText);
            } else if (url.equals(postbarListUrl)) {
                titleText = "话题详情";
                titleTV.setText(titleText);
            } else if (url.contains(hotTalkDetailUrl)) {
                titleText = "热门话题帖子";
                titleTV.setText(titleText);
                String decodedUrl = UrlCodec.extractValue(url);
                try {
                    decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String topic = UrlCodec.extractValue(decodedUrl);
                careApp.setDisplayTimeKey(topic);
            }
            updatePaizhaoVisibility(url);

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Message message = messageHandler.obtainMessage();
            message.what = 404;
            messageHandler.sendMessage(message);
            pageReady = false;
            LogUtils.E("onReceivedError", "errorCode:" + errorCode + "description:" + description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs how many milliseconds have passed since onPageStarted recorded pageStartTime.
            LogUtils.E("jiazaishijian", "--" + (System.currentTimeMillis() - pageStartTime));
            if (loadTimer != null) {
                loadTimer.cancel();
                loadTimer.purge();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = System.currentTimeMillis();
            LogUtils.I("web_view", "currentUrl: " + url);
            LogUtils.I("web_view", "比较: " + getResources().getString(R.string.lottery_draw_url));
            // TextUtils.equals treats two nulls as equal and does not throw when url is null.
            if (TextUtils.equals(url, getResources().getString(R.string.lottery_draw_url))) {
                LogUtils.I("web_view", "inner....");
                lotteryDrawPage = true;
            } else {
                LogUtils.I("web_view", "outter....");
                lotteryDrawPage = false;
            }
            currentUrl = url;
            if ((url.contains("queryDetails") || url.contains("hotTalkM")) && (urlHistory.isEmpty() || !urlHistory.get(urlHistory.size() - 1).equals(url))) {
                urlHistory.add(url);
            }
            if (url.equals(spaUrl)) {
                titleText = "运动资讯";
                titleTV.setText(titleText);
                careApp.setDisplayTimeKey("showTime");
            } else if (url.equals(hotTalkListUrl)) {
                titleText = "热门话题";
                titleTV.setText(titleText);
                careApp.setDisplayTimeKey("热门话题");
            } else if (url.equals(appIndexUrl)) {
                titleText = "跑友分享";
                titleTV.setText(titleText);
            } else if (url.equals(postbarListUrl)) {
                titleText = "话题详情";
                titleTV.setText(titleText);
            } else if (url.contains(hotTalkDetailUrl)) {
                titleText = "热门话题帖子";
                titleTV.setText(titleText);
                String decodedUrl = UrlCodec.extractValue(url);
                try {
                    decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String topic = UrlCodec.extractValue(decodedUrl);
                careApp.setDisplayTimeKey(topic);
            } else if (url.contains("index")) {
                titleText = "跑友圈";
                titleTV.setText(titleText);
            } else if (url.contains("active")) {
                titleText = "运动资讯";
                titleTV.setText(titleText);
            }
            updatePaizhaoVisibility(url);
        }
    }

    // Hides the progress bar at 100 and shows it with the current value below that. It also turns
    // load titles into code 200 for messageHandler.
    public class PageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.E("onReceivedTitle", "onReceivedTitle:" + title);
            // Passes titleText rather than the page's own title to the superclass.
            super.onReceivedTitle(view, titleText);
            // Any title other than this literal text counts as a successful load and re-enables
            // taps.
            if (!title.equals("找不到网页")) {
                messageHandler.sendEmptyMessage(200);
                pageReady = true;
            }
        }
    }

    // Directory under the external storage root where camera shots are saved before publishing.
    private String photoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gavin/";
    private String lastSavedUrl = "";

    /**
     * 打开系统相机进行拍照
     */
    private void takePicture() {
        Log.d("TAKE_PICTURE", "" + PhotoSelection.selectedPaths.size());

        PhotoSelection.selectedPaths.clear();
        PhotoSelection.bitmaps.clear();
        PhotoSelection.max = 0;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoDirFile = new File(photoDirectory);
        if (!photoDirFile.exists()) {
            photoDirFile.mkdir();
        }
        prefsEditor.putString("CURRENTURL", currentUrl);
        prefsEditor.commit();
        startActivityForResult(intent, 0);
    }

    private String photoFilePath = "";

    // Inflates popup_window and stores its buttons in the outer activity's fields, so
    // popupClickListener can tell them apart by reference. The semi-transparent background and
    // focusable flag are set before it is shown.
    public class PhotoPopupWindow extends PopupWindow {
        private View contentView;

        public PhotoPopupWindow(Activity context, OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            contentView = inflater.inflate(R.layout.popup_window, null);

            videoButton = (Button) contentView.findViewById(R.id.paizhao_vedio);
            videoButton.setOnClickListener(itemsOnClick);
            photoButton = (Button) contentView.findViewById(R.id.paizhao_pic);
            photoButton.setOnClickListener(itemsOnClick);
            albumButton = (Button) contentView.findViewById(R.id.choice_pic_btn);
            albumButton.setOnClickListener(itemsOnClick);
            cancelButton = (Button) contentView.findViewById(R.id.quxiao_btn);
            cancelButton.setOnClickListener(itemsOnClick);
            mp4Button = (Button) contentView.findViewById(R.id.openmp4);

            this.setContentView(contentView);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);

            // The MP4 button opens the player with an empty URI and does not go through
            // itemsOnClick, so this handler does not dismiss the popup.
            mp4Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(selfActivity, Mp4Activity.class);
                    intent.putExtra("URI", "");
                    startActivity(intent);
                }
            });

        }

        @Override
        public void setOnDismissListener(OnDismissListener onDismissListener) {
        }

    }


    /**
     * 刷新/重新加载页面
     * @param url 如果传递进来有url参数则加载该url,如果为null或者空则重新加载当前页面
     */
    public void Refresh_Reload(String url) {
        if (url != null && !url.trim().equals("")) {
            // Prepending "" leaves the URL as it is.
            webView.loadUrl("" + url);
        } else {
            webView.reload();
        }
    }

    /**
     * 处理拍照及发布页面返回的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param intent 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 0 is the camera from takePicture and request 110 is the publish screen started
        // below; a cancelled camera also sets hello to 340 after the switch.
        LogUtils.E("TAKE_PICTURE", "resultCode:" + resultCode + "requestCode:" + requestCode);
        switch (requestCode) {
            case 0: // 系统拍照
                // takePicture clears selectedPaths, so normally this passes whenever the camera
                // returns RESULT_OK; more than six selected paths also skips the save.
                if (PhotoSelection.selectedPaths.size() > 6 || resultCode != RESULT_OK) {
                    Log.d("TAKE_PICTURE", "fanhui=resultCode" + resultCode);
                } else {
                    Log.d("TAKE_PICTURE", "" + PhotoSelection.selectedPaths.size());
                    // Each shot gets a unique name from the current millisecond time, for example
                    // "<millis>.jpg" under photoDirectory.
                    String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    photoFilePath = photoDirectory + fileName;
                    if (intent != null) {
                        // Assumes the returned intent has extras holding the thumbnail under
                        // "data".
                        Bitmap bm = (Bitmap) intent.getExtras().get("data");
                        BitmapSaver.saveToPath(bm, photoFilePath);
                        // Continues only if the saved file is on disk; otherwise nothing is
                        // published.
                        if (new File(photoFilePath).exists()) {
                            LogUtils.E("TAKE_PICTURE", "" + photoFilePath);
                            PhotoSelection.selectedPaths.add(photoFilePath);
                            Intent i = new Intent(selfActivity, PublishedActivity.class);
                            // Resetting hello to -1 means onResume does not reload on return; the
                            // page reloads instead in the 110 branch.
                            hello = -1;
                            fromName = "ACTIVITYPAGE_CLICK_PHOTO";
                            i.putExtra("FROMENAME", fromName);
                            i.putExtra("web_view_come_source", comeSource);
                            startActivityForResult(i, 110);
                        }
                    }
                }
                break;
            case 110:
                LogUtils.E("hello", "requestCode:" + requestCode);
                // Reloads after the publish screen returns, so the page can show the new post.
                webView.reload();
                break;
            default:
                break;
        }
        // A cancelled camera sets 340, which onResume checks to skip its reload.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            LogUtils.E("TAKE_PICTURE", "默认退出情况");
            hello = 340;
        }
    }



    // The dismiss is posted to the WebView's queue, so it runs after the current click has been
    // handled.
    public void onClose() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                });
            }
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

    /*
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        //清除缓存
        try {
            //清理webview缓存数据库
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //webview缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        LogUtils.E(className, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtils.E(className, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * 递归删除 文件/文件夹
     * @param file
     */
    public void deleteFile(File file) {
        LogUtils.I(className, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtils.E(className, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void finish() {
        if (webView != null) {
            try {
                webView.clearFormData();
                webView.clearHistory();
                webView.destroy();
            } catch (Exception e) {
                webView.destroy();
            }
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfActivity = this;
        careApp = (CareApplication) getApplication();
        setContentView(R.layout.main);
        // ButterKnife
        ButterKnife.bind(this);
        StatService.bindJSInterface(selfActivity, webView);
        initOnORlongClickListener();

        LogUtils.E("RalritraMainProEnterActivity", "oncreate()执行");
        initData();
        careApp.setDisplayTimeKey("showTime");
        titleTV.setText(titleText);
        entryUrl = null;

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt yields 0 if the extra is missing.
            comeSource = extras.getInt("web_view_come_source");
            LogUtils.I("web_view", "mPassOver: " + comeSource);
            // Builds entryUrl from the same advert join as urlLoadHandler, so the lottery back key
            // can return to this page.
            if (comeSource == 1) {
                LogUtils.E("RalritraMainProEnterActivity", "getIntent().getExtras()来源于活动的页面:1");
                UsrCacheRepository usrCacheRepository = new UsrCacheRepository(this);
                SysConfig sysConfig = SysConfig.getConfig(this);
                userId = sysConfig.getUserID_();
                invitationCode = usrCacheRepository.getCacheValueOrDefault(userId, "use_com_invitation", "");
                userToken = sysConfig.getToken();
                Dao<SysTopAdvertising, Integer> sysTopAdvertisingIntegerDao = DataHelper.getDataHelper(this).getSysTopAdvertisingDao();
                topAdvertisings = new SysTopAdvertisingDao(sysTopAdvertisingIntegerDao).getAll();
                StringBuilder stringBuilder = new StringBuilder();
                for (SysTopAdvertising sysTopAdvertising : topAdvertisings) {
                    if (sysTopAdvertising.getLinkFlag().equals("10") && !TextUtils.isEmpty(sysTopAdvertising.getWebLink())) {
                        stringBuilder.append(sysTopAdvertising.getWebLink() + ",");
                    }
                }
                // When no advert qualifies, requestString stays empty but entryUrl is still
                // formatted.
                String requestString = "";
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    String tempString = stringBuilder.toString().trim();
                    requestString = tempString.substring(0, tempString.length() - 1);
                }
                entryUrl = String.format(ApiUrls.activityUrl, invitationCode, requestString, userToken);
                mPyqTitle.setVisibility(View.GONE);
                lastState = 8;
            } else if (comeSource == 2) {
                entryUrl = extras.getString("banner_skip_url");
                mPyqTitle.setVisibility(View.GONE);
                lastState = 8;
                LogUtils.I("web_view", "点击顶部banner url: " + entryUrl);
            } else if (comeSource == 3) {

            } else if (comeSource == 4) {
                // 悦动保障详情页面
                entryUrl = extras.getString("yue_dong_safeguard_url");
            } else if (comeSource == 4) {
                mPyqTitle.setVisibility(View.GONE);
                String appendParams = "?hello=" + ((int) (Math.random() * 100.0) + 1);
                String url = ApiUrls.baseUrl + "activityGroup" + appendParams;
                loadUrl(url);
            } else if (comeSource == 6) {
                LogUtils.E("WEB_VIEW_ACTIVITY_PHOTO", "执行了");
                mPyqTitle.setVisibility(View.GONE);
                String appendParams = "?hello=" + ((int) (Math.random() * 100.0) + 1);
                String url = ApiUrls.baseUrl + "activityGroup" + appendParams;
                loadUrl(url);
            } else if (comeSource == -1) {
                mPyqTitle.setVisibility(View.GONE);
            }
        } else if (getIntent() == null) {
            // 没有标识来源时只做提示
            LogUtils.Print(selfActivity, "这里什么标识都没有,请添加一个来源标识");
        }



    }

    /**
     * 设置点击事件
     */
    public void initOnORlongClickListener() {

        paizhaoFrameLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(selfActivity, PublishCharactor.class);
                intent.putExtra("web_view_come_source", comeSource);
                startActivity(intent);
                return false;
            }
        });

        relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -2: // 键盘收起
                        // Runs the page's xiala function through a javascript: URL.
                        loadUrl("javascript:xiala()");
                        break;
                    default:
                        break;
                }
            }
        });

        // Retry clears the WebView caches, hides the error panel and reloads the current page.
        btn_agrin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearWebViewCache();
                ll_error.setVisibility(View.GONE);
                webView.reload();
            }
        });

        onClose();
        // Both frames share mainClickListener, which tells them apart by view reference and by id.
        backFrameLayout.setOnClickListener(mainClickListener);
        paizhaoFrameLayout.setOnClickListener(mainClickListener);
    }

    // Must run after careApp is set in onCreate. The preferences editor is created here, before
    // any listener or handler writes through it.
    public void initData() {
        historyPrefs = getSharedPreferences("historyurl", Context.MODE_PRIVATE);
        prefsEditor = historyPrefs.edit();

        careApp.addActivity(selfActivity);
        loadHostConfig();
    }

    /**
     * 获取服务器配置信息(域名，IP等)
     */
    private void loadHostConfig() {
        LogUtils.E("RalritraMainProEnterActivity", "ReadNetInfor执行了");
        hostConfig = HostConfigFactory.createHostConfig();
        urlLoadHandler.sendEmptyMessage(100);
        setupWebView();
    }

    /**
     * 初始化Webview
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        initWebViewConfig();
    }


    /**
     * 初始化WebView属性
     */
    public void initWebViewConfig() {
        if (webView != null) {
            webView.requestFocus();
            webView.setWebChromeClient(new AlertWebChromeClient());
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);

            webView.addJavascriptInterface(this, "android");
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new PageChromeClient());
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String theWebUrl = null;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.I("web_view", "mLotteryDrawPage ： " + lotteryDrawPage);
            LogUtils.E("web_view", "theWebUrl ： " + webView.getUrl());
            LogUtils.E("RalritraMainProEnterActivity", "onKeyDown:");

            if (comeSource == 2) {
                if (webView.getUrl() == null || webView.getUrl().toString().trim().toLowerCase().contains("app=f")) {
                    finish();
                } else {
                    webView.goBack();
                }
                return true;
            }

            if (webView != null) {
                theWebUrl = webView.getUrl();
            }

            // 在抽奖页面点击返回键时直接加载入口页面
            if (lotteryDrawPage) {
                LogUtils.I("web_view", "mLotteryDrawPage....");
                if (TextUtils.isEmpty(entryUrl)) {
                    return true;
                }
                loadUrl(entryUrl);
                lotteryDrawPage = false;
                return true;
            }

            // Both sides are lowercased, so "/Activity/ActivityDraw.jsp" and
            // "/activity/activitydraw.jsp" both match.
            if (theWebUrl != null && (theWebUrl.toLowerCase().contains("/activity/activityDraw.jsp".toLowerCase()) || theWebUrl.toLowerCase().contains("/activity/activityFridayDraw.jsp".toLowerCase()))) {
                if (webView.canGoBack())
                    webView.goBackOrForward(-2);
                loadUrl("javascript:goAcList()");
                return true;
            } else if (theWebUrl != null && theWebUrl.toLowerCase().contains("activityList?".toLowerCase())) {
                finish();
            } else if (theWebUrl != null && (theWebUrl == null || !TextUtils.equals(theWebUrl, entryUrl)) && (theWebUrl == null || !theWebUrl.contains("INDEX_URL"))) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    loadUrl("javascript:goAcList()");
                    return true;
                }
                finish();
            } else {
                finish();
            }
        }
        // The Enter key returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtils.E("RalritraMainProEnterActivity", "onPause调用了");
        super.onPause();
        try {
            // WebView.onPause is called by reflection, and any reflective failure is logged rather
            // than thrown.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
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

    /**
     * 退出
     */
    @Override
    protected void onDestroy() {
        LogUtils.E("RalritraMainProEnterActivity", "onDestroy调用了");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        LogUtils.E("hello", "onResume()执行");
        onClose();
        if (hello > 0) {
            if (hello != 340) {
                LogUtils.E("hello", "onResume()大于0");
                LogUtils.E("hello_url:", "" + webView.getUrl());
                webView.reload();
                hello = -1;
            }
        } else {
            LogUtils.E("hello", "onResume() 结束");
        }
    }

    @Override
    protected void onStop() {
        LogUtils.E("RalritraMainProEnterActivity", "onStop调用了");
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.E("RalritraMainProEnterActivity", "onNewIntent");
        super.onNewIntent(intent);

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            comeSource = extras.getInt("web_view_come_source");
            LogUtils.I("hello_onNewIntent", "mPassOver: " + comeSource);
        }

    }

    /**
     * 显示照相机选择照片
     */
    @JavascriptInterface
    public void selectPhoto(String inviterCode) {
        // Reuses one popup across bridge calls, unlike the photo button, which builds a new one.
        // Showing it and storing the invite code under "config_invite_code" happen on the UI
        // thread.
        if (!onAppPage()) return;
        fromName = "ACTIVITYPAGE_CLICK";
        LogUtils.E("RalritraMainProEnterActivity", "selectPhoto:" + inviterCode);

        try {
            if (popupWindow == null) {
                popupWindow = new PhotoPopupWindow(selfActivity, popupClickListener);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(webView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    SysConfig.getConfig(selfActivity).setCustomConfig("config_invite_code", inviterCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 长按进入发布页面，并保存邀请码
     * @param inviterCode 邀请码
     */
    @JavascriptInterface
    public void longPressGesture(String inviterCode) {
        // Opens PublishCharactor with FROMENAME and the entry source, then stores the invite code
        // under "config_invite_code".
        if (!onAppPage()) return;
        fromName = "ACTIVITYPAGE_LONG";
        try {
            Intent i = new Intent(RalritraMainProEnterActivity.this, PublishCharactor.class);
            i.putExtra("FROMENAME", fromName);
            i.putExtra("web_view_come_source", comeSource);
            startActivity(i);
            SysConfig.getConfig(selfActivity).setCustomConfig("config_invite_code", inviterCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void playerMp4(String uri) {
        // Only URIs ending exactly in ".mp4" or ".mov" open the player; the suffix test is
        // case-sensitive, and anything else is only logged.
        if (!onAppPage()) return;
        Intent i = new Intent(selfActivity, Mp4Activity.class);
        i.putExtra("URI", uri);
        Log.d("Mp4show", "js  调用安卓 播放视频 uri=" + uri);
        if (uri == null || (!uri.endsWith(".mp4") && !uri.endsWith(".mov"))) {
            LogUtils.E("Mp4show", "uri error");
        } else {
            startActivity(i);
        }
    }

    @JavascriptInterface
    public void hideKeyboard() {
        if (!onAppPage()) return;
        // toggleSoftInput switches the keyboard state, hiding it when it is showing.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * android 接口只响应本应用服务器的页面
     */
    private boolean onAppPage() {
        return currentUrl.startsWith("http://" + hostConfig.getHost() + "/") || currentUrl.startsWith(ApiUrls.baseUrl);
    }

    /**
     * 加载页面
     * @param url 为null或者空时不加载
     */
    public void loadUrl(String url) {
        // Null and blank URLs are ignored. javascript: URLs also pass through here, which is how
        // the keyboard and back handlers call page functions.
        if (url != null && !url.trim().equals("")) {
            LogUtils.E("RalritraMainProEnterActivity", "loadUrl：" + url);
            webView.loadUrl(url);
        }
    }


}
