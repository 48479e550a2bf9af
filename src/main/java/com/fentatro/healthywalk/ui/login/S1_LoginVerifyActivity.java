/*
 * Runs the phone-verification login screen: it finds the user's mobile number from a name and ID
 * or invitation code, requests an SMS code, submits the login, and on success runs a one-time
 * cloud data sync before opening MainActivity. Every network call runs on a worker thread and
 * reports back by posting numbered messages to messageHandler or syncHandler, which dismiss the
 * progress dialogs and update the views. The fields phoneNumber, deviceCode, activeNo, activeFlag,
 * userName and resultCode are shared between the UI thread, those workers and the lookup callback,
 * and each step reads what the step before it wrote. The usual order is phone lookup, then
 * verify-code request with its 60-second countdown, then login, then sync.
 */
package com.fentatro.healthywalk.ui.login;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.MainActivity;
import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.net.JsonRequester;
import com.fentatro.healthywalk.net.Response;
import com.fentatro.healthywalk.net.ResultCallback;
import com.fentatro.healthywalk.exit.ConfigChangeHandler;
import com.fentatro.healthywalk.exit.FamilyService;
import com.fentatro.healthywalk.exit.InitDataLoader;
import com.fentatro.healthywalk.exit.InitDataSync;
import com.fentatro.healthywalk.exit.Login;
import com.fentatro.healthywalk.ui.A1_HomeActivity;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.ui.set.PrivacyClauseActivity;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.LogUtil;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.MD5Util;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WifiManagerUtil;
import com.ralritra.util.GsonUtil;
import com.ralritra.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S1_LoginVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate, so every use of appContext here is an Activity
     * context.
     */
    Context appContext;
    /**
     * Kept equal to activePhoneInput's text by the TextWatcher in bindListeners, and also written
     * directly by the lookup and the send button; login() falls back to reading the input when
     * this holds fewer than 5 characters.
     */
    String phoneNumber = "";
    String verifyCode;
    /**
     * Written by the login worker thread and read on the UI thread in showErrorByCode after
     * message 10004 arrives.
     */
    String resultCode;
    /**
     * Persisted under "config_deviceCode", so the same identifier is reused on later runs once it
     * has been saved.
     */
    String deviceCode = "";

    private EditText userNameInput;//输入姓名的edittext
    private EditText activeNoInput;//输入证件号的edittext
    private EditText activePhoneInput;//输入手机号的edittext
    private TextView activePhoneText;//显示手机号的textview
    private EditText verifyCodeInput;// 编辑验证码输入框
    private TextView sendCodeButton;// 发送验证码

    /**
     * Seconds left before the send button works again; updateCountdown counts it down from 60 and
     * puts it back to 60 when it reaches 0.
     */
    int countdownSeconds = 60;

    private ProgressDialog sendCodeDialog;
    private ProgressDialog loginDialog;
    private ProgressDialog queryDialog;
    private ProgressDialog syncDialog;

    private ImageView okButton;
    private LinearLayout phoneLayout;

    /**
     * Created in onCreate and used only by the sync worker to cache an invitation code.
     */
    private UsrCacheRepository userInfoStore = null;

    private int clickCount = 0;

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on the main looper; the sync worker's single empty message closes the dialog and
     * moves on to MainActivity.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            syncDialog.dismiss();
            Intent intent = new Intent(appContext, MainActivity.class);
            appContext.startActivity(intent);
            close();
        }
    };

    /**
     * Worker threads post codes here instead of touching views themselves. 10000 always follows
     * 10001 or 10002 from the verify-code worker, so sendCodeDialog may be dismissed twice, once
     * per message.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted last by the verify-code worker whatever the outcome, after 10001 or
                // 10002.
                case 10000:
                    sendCodeDialog.dismiss();
                    break;
                case 10001:
                    sendCodeDialog.dismiss();
                    Toast.makeText(appContext.getApplicationContext(),
                            R.string.prompt_net, Toast.LENGTH_LONG).show();
                    sendCodeButton.setEnabled(true);
                    break;
                // One countdown tick; updateCountdown posts the next tick itself until the count
                // reaches zero.
                case 20000:
                    updateCountdown();
                    break;
                case 10002:
                    sendCodeDialog.dismiss();
                    Toast.makeText(appContext.getApplicationContext(),
                            R.string.login_getverify_aftersent, Toast.LENGTH_LONG).show();
                    break;
                // 10003 and 10004 come from the login worker, and only 10003 leads on to the data
                // sync.
                case 10003:
                    loginDialog.dismiss();
                    okButton.setEnabled(true);
                    syncData();
                    break;
                case 10004:
                    loginDialog.dismiss();
                    okButton.setEnabled(true);
                    showErrorByCode();
                    break;
                // Ends the phone lookup. It is posted from several branches and sometimes twice,
                // but the isShowing check means only the first one dismisses the dialog and
                // re-enables okButton.
                case 172:
                        if (queryDialog != null && queryDialog.isShowing()) {
                            queryDialog.dismiss();
                            okButton.setEnabled(true);
                        }
                        break;


            }
        }
    };

    /**
     * Acts 300 ms later on the thread of a new Timer, by which time setPhoneInputMode has already
     * asked for focus on the field. Each call creates its own Timer.
     */
    public static void toggleSoftInput(final EditText edit, final boolean isShow) {
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) edit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (isShow) {
                    inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
            }
        }, 300);

    }

    /**
     * Returns true as soon as the background request has been started, not when it succeeds; the
     * real result arrives later as message 10002 or 10001. Every path that starts no request
     * re-enables sendCodeButton, which the caller disables beforehand.
     */
    private boolean requestVerifyCode(String phoneId) {
        boolean success = false;

        deviceCode = sysConfig.getCustomConfig("config_deviceCode", "");
        phoneNumber = phoneId;
        if (BaseUtil.isSpace(deviceCode)) {
            deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime()));
        }
        sysConfig.setCustomConfig("config_deviceCode", deviceCode);

        if (BaseUtil.isSpace(phoneNumber)) {
            Toast.makeText(getApplicationContext(),
                    R.string.e_phoneid, Toast.LENGTH_LONG).show();
            sendCodeButton.setEnabled(true);
        } else {
            // The number is stored before its format is checked, so a number that then fails
            // isMobileNO is still saved.
            sysConfig.setCustomConfig("config_phone_id", phoneNumber);
            if (BaseUtil.isMobileNO(phoneNumber)) {
                sendCodeDialog = ProgressDialog.show(this, null, "获取验证码……");
                new Thread() {
                    public void run() {
                        Login login = new Login(appContext);
                        if (login.requestVerifyCode(phoneNumber, deviceCode)) {
                            // A separate thread posts the first countdown tick with a 1000 ms
                            // delay, so "59秒重发" shows about one second after the code is sent.
                            new Thread(new Runnable() {
                                public void run() {
                                    Message message = messageHandler.obtainMessage();
                                    message.what = 20000;
                                    messageHandler.sendMessageDelayed(message, 1000);
                                }
                            }).start();
                            Message message = messageHandler.obtainMessage();
                            message.what = 10002;
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = messageHandler.obtainMessage();
                            message.what = 10001;
                            messageHandler.sendMessage(message);
                        }
                        // Posted whether or not the request succeeded, so the progress dialog is
                        // always dismissed.
                        Message message = messageHandler.obtainMessage();
                        message.what = 10000;
                        messageHandler.sendMessage(message);
                    }
                }.start();
                success = true;
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.e_phoneid, Toast.LENGTH_LONG).show();
                sendCodeButton.setEnabled(true);
            }
        }
        return success;
    }

    /**
     * Finds the form views and wires the two buttons. Both buttons disable themselves before doing
     * any work, and each failure path further down re-enables them, which stops duplicate
     * requests.
     */
    private void initViews(){
        setTitle(R.string.head_register);
        userNameInput = (EditText)findViewById(R.id.et_userName);
        activeNoInput = (EditText) findViewById(R.id.et_activeNO);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify);
        sendCodeButton = (TextView) findViewById(R.id.tv_send);
        okButton = (ImageView) findViewById(R.id.im_ok);
        activePhoneInput = (EditText) findViewById(R.id.et_activePhone);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_userphone);
        activePhoneText = (TextView) findViewById(R.id.txt_activePhone);

        // Sends to whatever number is in activePhoneInput at that moment, which is either filled
        // by the lookup or typed in manual-input mode.
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeButton.setEnabled(false);
                Log.e("hello" , "js" + clickCount);
                    phoneNumber = activePhoneInput.getText().toString().trim();
                    requestVerifyCode(phoneNumber);
            }
        });

        // login() re-enables okButton on every validation failure; otherwise messages 10003, 10004
        // or 172 do it.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okButton.setEnabled(false);
                login();
            }
        });
    }

    /**
     * Runs on the UI thread for each 20000 message. For example, from 60 the first tick shows 59
     * and posts another tick; after 59 more ticks the count hits 0, so the button is re-enabled,
     * its label cleared and its background reset, and the count goes back to 60 for the next send.
     */
    private void updateCountdown() {
        countdownSeconds--;
        if (countdownSeconds == 0) {
            countdownSeconds = 60;
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("");
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jxtx_zhuce_btn02));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(countdownSeconds + "秒重发");
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jxtx_zhuce_btn03g));
            messageHandler.sendEmptyMessageDelayed(20000, 1000);
        }
    }

    /**
     * Filled only by fetchPhoneByIdCard, so login() gets past its name check only after a phone
     * lookup has read the name field.
     */
    private String userName = "";
    private String activeNo;
    /**
     * Passed to loginWithVerifyCode; starts as "1" and is set to "" whenever the user has to type
     * the phone number in manual mode.
     */
    private String activeFlag = "1";

    /**
     * Checks, in this order, name, phone, verify code and ID or invitation code; the first failure
     * shows a toast and re-enables okButton. When all pass, a worker thread submits the login and
     * reports back through message 10003 or 10004.
     */
    private boolean login() {
        boolean success = false;
        if (userName != null && !userName.trim().equals("")) {

//判断文本输入的手机号码是否为空，非空后再逐一判断。
            if (phoneNumber == null || phoneNumber.equals("") || phoneNumber.length() < 5) {
                phoneNumber = activePhoneInput.getText().toString();
            }

            // The device code is taken from config, then from the local MAC address, then from the
            // MD5 of the current time. The stored or MAC value is saved back, but a time-based
            // value made here is not saved.
            deviceCode = sysConfig.getCustomConfig("config_deviceCode", "");
            if (BaseUtil.isSpace(deviceCode)) {
                deviceCode = WifiManagerUtil.getLocalMacAddress(appContext);
            } else {
                sysConfig.setCustomConfig("config_deviceCode", deviceCode);
            }

            if (BaseUtil.isSpace(deviceCode)) {
                deviceCode = MD5Util.encode(DoNumberUtil.LonToStr(new Date().getTime()));
            } else {
                sysConfig.setCustomConfig("config_deviceCode", deviceCode);
            }

            // The empty-phone check comes after the fallback read above, so it sees whatever is in
            // the input field.
            if (BaseUtil.isSpace(phoneNumber)) {
                Toast.makeText(getApplicationContext(),
                        R.string.e_phoneid, Toast.LENGTH_LONG).show();
                okButton.setEnabled(true);
            } else {
                // As in requestVerifyCode, the number is saved before isMobileNO checks it.
                sysConfig.setCustomConfig("config_phone_id", phoneNumber);
                if (BaseUtil.isMobileNO(phoneNumber)) {
                    verifyCode = verifyCodeInput.getText().toString();
                    if (BaseUtil.isSpace(verifyCode)) {
                        Toast.makeText(getApplicationContext(),
                                R.string.e_verifycode, Toast.LENGTH_LONG).show();
                        okButton.setEnabled(true);
                    } else {
                        activeNo = activeNoInput.getText().toString();
                        // An empty activeNo is allowed through, and so is a 15- or 18-character ID
                        // number or anything BaseUtil.InvitationCodeCheck accepts.
                        if (BaseUtil.isSpace(activeNo) || isIdCardNumber(activeNo) || BaseUtil.InvitationCodeCheck(activeNo)) {

                            loginDialog = ProgressDialog.show(this, null,
                                    "登陆中……");
                            // Only the string "100" counts as success; any other resultCode,
                            // including an empty one, goes to showErrorByCode.
                            new Thread() {
                                public void run() {
                                    Login login = new Login(appContext);
                                    resultCode = login.loginWithVerifyCode(phoneNumber,
                                            deviceCode, verifyCode, activeNo, activeFlag,userName);
                                    if (resultCode.equals("100")) {
                                        Message message = messageHandler.obtainMessage();
                                        message.what = 10003;
                                        messageHandler.sendMessage(message);
                                    } else {
                                        Message message = messageHandler.obtainMessage();
                                        message.what = 10004;
                                        messageHandler.sendMessage(message);
                                    }

                                }

                            }.start();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    R.string.prompt_login2_activeno, Toast.LENGTH_LONG).show();
                            okButton.setEnabled(true);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.e_phoneid, Toast.LENGTH_LONG).show();
                    okButton.setEnabled(true);
                }
            }

        } else {
            ToastUtil.showToastWithDuration(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT);
            okButton.setEnabled(true);
        }
        return success;
    }

    /**
     * The sync work runs only when "hasInit" is blank, and the flag is set to "1" before the work
     * starts, so later logins on the same install skip straight to opening MainActivity.
     */
    private void syncData() {
        syncDialog = ProgressDialog.show(this, null,
                "正在从云端下载数据，请保持网络连接，并且不要退出或关闭程序……");
        new Thread() {
            public void run() {
                String hasInit = sysConfig.getCustomConfig("hasInit");
                if (BaseUtil.isSpace(hasInit)) {
                    sysConfig.setCustomConfig("hasInit", "1");
                    String config_has_user = sysConfig.getCustomConfig("config_has_user", "0");
                    // When "config_has_user" is missing or "0", the code applies config changes
                    // and loads initial data; any other value runs InitDataSync instead.
                    if (config_has_user.equals("0")) {
                        LogUtil.i("login", "dataChangeStart");
                        new ConfigChangeHandler(appContext).onConfigChanged(sysConfig);
                        LogUtil.i("login", "dataChangeEnd");
                        // The branch depends on the first character of the ID or invitation code;
                        // for example, "8..." syncs the family list and "7..." caches the code
                        // under the current user ID as "use_com_invitation". Any other prefix does
                        // neither.
                        if (!BaseUtil.isSpace(activeNo)) {
                            if (activeNo.startsWith("8")) {
                                new FamilyService(appContext).syncFamilyList(sysConfig);
                            }
                            if (activeNo.startsWith("7")) {
                                userInfoStore.putCacheValue(sysConfig.getUserID_(), "use_com_invitation", activeNo);
                            }
                        }
                        new InitDataLoader(appContext).loadInitData(sysConfig);
                    } else {
                        LogUtil.i("login", "dataInitStart");
                        new InitDataSync(appContext).initData(sysConfig);
                        LogUtil.i("login", "dataInitEnd");
                    }
                }
                // Sent on every path, including when the sync was skipped, so syncHandler always
                // closes the dialog and starts MainActivity.
                syncHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 根据输入的证件号与姓名查询手机号码
     */
    private void fetchPhoneByIdCard() {
        // Looks up the mobile number registered for the typed name and ID or invitation code, and
        // then either shows it read-only and sends a verify code to it, or switches to manual
        // phone entry. This is also the only method that sets userName, which login() requires.
        Log.e("getauserphone" , "执行了");
        activeNo = activeNoInput.getText().toString().trim();
        // Prefixing "" means userName is never null, so the null half of the next check always
        // passes.
        userName = ""+ userNameInput.getText().toString().trim();

        if (userName!=null && userName.equals("")) {
            showToast("姓名不能为空");
            sendCodeButton.setEnabled(true);
        }else  if (activeNo.length() < 6) {
            sendCodeButton.setEnabled(true);
            showToast("请输入真确的证件号或邀请码");
        } else if (activeNo.length() == 6) {
                setPhoneInputMode(true);
                activeFlag = "";
        } else if (activeNo.length() > 6) {
            // The same acceptance test as in login(); for example, seventeen digits followed by
            // "X" match isIdCardNumber.
            if (BaseUtil.isSpace(activeNo) || isIdCardNumber(activeNo) || BaseUtil.InvitationCodeCheck(activeNo)) {
                queryDialog = ProgressDialog.show(this, null, "验证中");
                // The request sends the typed ID as "appntIDNo", the name as "appntName" and a
                // fixed "appntIDType".
                String url = ApiUrls.baseUrl + "mbgetmphone";
                HashMap<String, String> param = new HashMap<>();
                param.put("appntIDNo", activeNo);
                param.put("appntIDType", "15");
                param.put("appntName", userName);

                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The callback disables both identity fields and ends the dialog through
                        // code 172 before the response is parsed. The values that were looked up
                        // cannot be edited after this, unless the server refuses the lookup.
                        userNameInput.setEnabled(false);
                            activeNoInput.setEnabled(false);
                            messageHandler.sendEmptyMessage(172);
                            sendCodeButton.setEnabled(true);

                        try {
                            // The reply is read as code, then data.response.status, with
                            // statusMessage and statusCode, and finally data.response.result. A
                            // code other than 100 goes to the final else, a missing data object
                            // shows a "check your information" toast, and any other missing level
                            // goes to resetPhoneInput.
                            JSONObject jsonObject = new JSONObject("" + response.getData());
                            if (jsonObject != null) {
                                int code = jsonObject.optInt("code", -1);
                                Log.e("code:" , "a" + code + "b");
                                if (code == 100) {// 请求成功
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject response2 = data.optJSONObject("response");
                                        if (response2 != null) {
                                            JSONObject status = response2.optJSONObject("status");
                                            if (status != null) {
                                                JSONArray statusMessage = status.optJSONArray("statusMessage");
                                                if ( statusMessage != null) {

                                                    String message = "";
                                                    if (statusMessage != null && statusMessage.length() > 0) {
                                                        message = statusMessage.getString(0).toString().trim();
                                                    }
                                                    String statusCode = status.optString("statusCode", "").toString().trim();
                                                    // "400" opens manual phone entry and clears
                                                    // activeFlag, the same as the six-character path.
                                                    if (statusCode.equals("400")) {
                                                        Message message1 = messageHandler.obtainMessage();
                                                        message1.what=172;
                                                        messageHandler.sendMessage(message1);
                                                        setPhoneInputMode(true);
                                                        activeFlag = "";
                                                    } else if (statusCode.equals("200")) {
                                                        // A status message of at least two characters is
                                                        // shown to the user and manual entry is opened, with
                                                        // the name and ID fields left locked.
                                                        if (!message.equals("") && message.length() >= 2) {
                                                            messageHandler.sendEmptyMessage(172);
                                                            showToast("" + message);
                                                            setPhoneInputMode(true);
                                                            userNameInput.setEnabled(false);
                                                            activeNoInput.setEnabled(false);

                                                        } else {// 此种情况说明查找有数据
                                                            // Only the first result entry is used. Its mobile
                                                            // fills both the input and the read-only text, and
                                                            // requestVerifyCode is started straight away, so the
                                                            // SMS goes out without a tap on the send button. A
                                                            // missing "mobile" becomes "", which
                                                            // requestVerifyCode rejects with a toast.
                                                            JSONArray result = response2.optJSONArray("result");
                                                            if (result != null && result.length() > 0) {
                                                                JSONObject items = result.optJSONObject(0);
                                                                String mobile = items.optString("mobile", "");// 获取到的手机号
                                                                phoneNumber = mobile;
                                                                activePhoneInput.setText(mobile);
                                                                activePhoneText.setText(mobile);
                                                                requestVerifyCode(mobile);
                                                                setPhoneInputMode(false);
                                                                userNameInput.setEnabled(false);
                                                                activeNoInput.setEnabled(false);

                                                            }

                                                        }

                                                    } else {// 此种情况说明未知情况
                                                        showToast("未知情况");
                                                        messageHandler.sendEmptyMessage(172);
                                                    }

                                                } else {
                                                    resetPhoneInput();
                                                }

                                            } else {
                                                resetPhoneInput();
                                            }

                                        } else {
                                            resetPhoneInput();
                                        }

                                    } else {
                                        // The phone field stays locked in this case, so the user
                                        // can only fix the name or ID and tap again.
                                        sendCodeButton.setEnabled(true);
                                        showToast("请核对信息后再试一次");
                                        activePhoneInput.setEnabled(false);
                                        messageHandler.sendEmptyMessage(172);
                                    }
                                } else {
                                    // A lookup the server refuses ends as a failed request does,
                                    // with name and ID open again for another try.
                                    userNameInput.setEnabled(true);
                                    activeNoInput.setEnabled(true);
                                    showToast("服务器后台错误,请联系客服");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure shows the read-only phone text rather than the input and
                    // re-enables the send button for another try.
                    @Override
                    public void onFailure(Response<String> response) {
                        sendCodeButton.setEnabled(true);

                        showToast("服务器后台错误,请联系客服");
                        setPhoneInputMode(false);
                        messageHandler.sendEmptyMessage(172);
                    }
                };

                JsonRequester.sendRequest(appContext, url, param, 0, callback,
                        "utf-8", true);

            } else {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_activeno, Toast.LENGTH_LONG).show();
                sendCodeButton.setEnabled(true);
                okButton.setEnabled(true);

            }
        } else {
            Toast.makeText(appContext, "您输入的证件号码不能为空", Toast.LENGTH_SHORT).show();
            sendCodeButton.setEnabled(true);
        }


    }


    /**
     * Must run after initViews, because it uses the views found there.
     */
    public void bindListeners() {

        activePhoneInput.setEnabled(false);//禁止编辑手机号的输入框
        activePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A lookup starts only while no number is known and the shown text is shorter than
                // 5 characters, so tapping again after a successful lookup does nothing.
                if (phoneNumber.length() <= 0) {
                    String shownPhone = "" + activePhoneText.getText().toString().trim();
                    if (shownPhone.length() < 5) {
                        fetchPhoneByIdCard();
                    }
                }

            }
        });

        activePhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for programmatic setText too, so filling the number after the lookup or
                // clearing it in onClick also updates phoneNumber.
                phoneNumber = editable.toString();
            }
        });


    }


    //吐丝
    public void showToast(String value) {
        Toast.makeText(appContext, "" + value, Toast.LENGTH_SHORT).show();
    }

    /**
     * true shows an editable, focused phone input and opens the keyboard; false shows the number
     * as read-only text and locks the input.
     */
    public void setPhoneInputMode(boolean isInput) {
        if (isInput) {
            activePhoneInput.setEnabled(true);
            activePhoneText.setVisibility(View.GONE);
            activePhoneInput.setVisibility(View.VISIBLE);
            activePhoneInput.requestFocus();
            toggleSoftInput(activePhoneInput,true);
        } else {
            activePhoneInput.setEnabled(false);
            activePhoneText.setVisibility(View.VISIBLE);
            activePhoneInput.setVisibility(View.GONE);

        }
    }


    /**
     * Every known code is checked on its own and shows its string resource; a blank code shows the
     * network prompt, and a non-blank code that matches none of them shows nothing.
     */
    public void showErrorByCode() {
        if (BaseUtil.isSpace(resultCode)) {
            Toast.makeText(appContext.getApplicationContext(),
                    R.string.prompt_net, Toast.LENGTH_LONG).show();
        } else {
            if (resultCode.equals("202")) {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_encode, Toast.LENGTH_LONG).show();
            }
            if (resultCode.equals("92003")) {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_verifycodewrong, Toast.LENGTH_LONG).show();
            }
            if (resultCode.equals("92004")) {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_activeno, Toast.LENGTH_LONG).show();
            }
            if (resultCode.equals("92005")) {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_usercode, Toast.LENGTH_LONG).show();
            }
            if (resultCode.equals("92006")) {
                Toast.makeText(appContext.getApplicationContext(),
                        R.string.prompt_login2_familycode, Toast.LENGTH_LONG).show();
            }
        }
    }

    //正则验证证件号码
    public boolean isIdCardNumber(String s) {
        // Accepts 15 characters (14 digits and then a digit) or 18 characters (17 digits and then
        // a digit or x/X); the pattern is compiled again on each call.
        String regex = "^(\\d{14}|\\d{17})(\\d|[xX])$";
        return Pattern.compile(regex).matcher(s).matches();
    }

    /**
     * Ends a lookup whose reply has an unexpected shape: the send button works again, the phone
     * field stays locked and the query dialog is closed.
     */
    public void resetPhoneInput(){
        sendCodeButton.setEnabled(true);
        activePhoneInput.setEnabled(false);
        messageHandler.sendEmptyMessage(172);
    }

    /**
     * Goes back to A1_HomeActivity and closes this screen instead of just finishing it; onKeyDown
     * sends the back key here too.
     */
    @Override
    public void leftButtonClick() {
        Intent intent = new Intent(appContext, A1_HomeActivity.class);
        startActivity(intent);
        close();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // Both cases clear the phone text, which resets phoneNumber through the TextWatcher. The
        // personal case locks the phone input and shows the name field, while the group case
        // unlocks the phone input and hides the name field.
        switch (v.getId()) {
            case R.id.tv_personal:
                activeNoInput.setHint("请输入您的证件号码");
                Drawable drawable0 = getResources().getDrawable(R.drawable.wechat_usericon);
                drawable0.setBounds(0, 0, drawable0.getMinimumWidth(),drawable0.getMinimumHeight());
                activePhoneInput.setText("");
                activePhoneInput.setEnabled(false);
                userNameInput.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_group:
                activePhoneInput.setHint("请输入您手机号");
                activeNoInput.setHint("请输入您的证件号码或邀请码");
                Drawable drawable = getResources().getDrawable(R.drawable.jxtx_zhuce_icon02);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                activePhoneInput.setText("");
                activePhoneInput.setEnabled(true);
                userNameInput.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * appContext and sysConfig are set before initViews and bindListeners, because every listener
     * and worker reads them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView2Base(R.layout.s1_login_verify2);
        appContext = this;
        sysConfig = new SysConfig(appContext);
        setToolBarLeftButton2();
        setToolBarRightButtonByString0(R.string.privacy_clause);
        userInfoStore = new UsrCacheRepository(appContext);
        initViews();
        bindListeners();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through leftButtonClick, so it goes to the home
        // screen instead of simply closing this screen.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            leftButtonClick();

            return true;
        }
        return false;
    }

    @Override
    public void rightButtonClick() {
        Intent i = new Intent(appContext, PrivacyClauseActivity.class);
        startActivity(i);
    }
}
