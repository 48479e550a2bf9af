/*
 * Handles phone-number sign-in in two steps. requestVerifyCode asks the server to send a code to
 * the phone, and loginWithVerifyCode submits that code and, on success, copies the returned
 * profile into local storage and SysConfig. Both requests carry an encoded string built from the
 * phone ID and the device code. The profile row is written on a background thread, while the
 * token, user ID and settings are written on the calling thread.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.util.Log;

import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.EncryptUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.fentatro.healthywalk.util.constant.ConfigConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Login {
    private Context context;
    /**
     * Repository for the local user profile table, used by both the background profile save and
     * the home-city update.
     */
    private UsrInfoRepository userStore;

    public Login(Context context) {
        this.context = context;
        userStore = new UsrInfoRepository(context);
    }

    /**
     * Sends the verification code with device details and returns the server's result code, or ""
     * when no response arrives or a "100" answer lacks a profile key. Only code "100" stores the
     * returned profile; any other code comes back to the caller unchanged.
     */
    public String loginWithVerifyCode(final String phoneId,
                                      final String deviceCode, String verifyCode, String activeNumber, String origin, String userNickName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phoneID", phoneId);
        param.put("activeNO", activeNumber);
        param.put("deviceCode", deviceCode);
        // Built by EncryptUtil from the same phone ID and device code that are sent alongside it.
        param.put("encodeStr", EncryptUtil.getEncodingStr(phoneId, deviceCode));
        param.put("verifyCode", verifyCode);
        param.put("from", "android");
        param.put("normalJudege",origin);
        param.put("userName", userNickName);
        Log.e("normalJudege", "时：" + origin);
        ResultJSONVo resultJSONVo = WebUtil.getResultJSONVoFile("mobctcheckverifycode", param, context, null);
        String code = "";
        if (resultJSONVo != null) {
            // The server's code is kept even when it is not "100", so callers can tell a refusal
            // from a missing response, which leaves "".
            code = resultJSONVo.getCode();
            if (code.equals("100")) {
                SysConfig config = new SysConfig(context);
                try {
                    // All nine profile fields are read before anything is saved, so a missing key
                    // here returns "" with nothing stored.
                    final String serverUserId = resultJSONVo.getData().getString("userId");
                    final String token = resultJSONVo.getData().getString("token");
                    final String userSex = resultJSONVo.getData().getString("userSex");
                    final String userBirthday = resultJSONVo.getData().getString("userBirthday");
                    final String userName = resultJSONVo.getData().getString("userName");
                    final String userPicture = resultJSONVo.getData().getString("userPicture");
                    final String weatherCity = resultJSONVo.getData().getString("userHome");
                    final String userEmailAddress = resultJSONVo.getData().getString("userEmail");
                    final String userRegistointParam=resultJSONVo.getData().getString("userCode");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on its own thread, so this method may return before the profile
                            // row is written. The server's user ID string becomes the int key
                            // through DoNumberUtil.intNullDowith, the same conversion updateHome
                            // uses below.
                            userStore.saveUserInfo(DoNumberUtil.intNullDowith(serverUserId),
                                    userName, userSex, userBirthday, weatherCity,
                                    userPicture, phoneId, userEmailAddress, userRegistointParam);
                        }
                    }).start();
                    // The phone ID is kept in settings as well as in the profile row.
                    config.setCustomConfig("config_phone_id", phoneId);
                    config.setUserID(serverUserId);
                    config.setToken(token);
                    config.setUserSex(userSex);
                    config.setCustomConfig("config_weather_city_code",
                            config.getCustomConfig("config_weather_city_code", weatherCity));
                    // A city chosen on this phone before the login is kept; without one the
                    // server's city was just set. The default city "101020100" gives way to the
                    // server's, and any other value is pushed into the user's home field.
                    String wCode = config.getCustomConfig("config_weather_city_code", ConfigConstant.CONFIG_WEATHER_CITY_CODE_MOREN);
                    Log.i("test", "wCode: " + wCode);
                    Log.i("test", "CONFIG_WEATHER_CITY_CODE_MOREN: 101020100");
                    // With no local city and a server city other than the default, wCode is that
                    // server city, so the else branch writes the server's own value back into the
                    // home field.
                    if (wCode.equals(ConfigConstant.CONFIG_WEATHER_CITY_CODE_MOREN)) {
                        config.setCustomConfig("config_weather_city_code",
                                weatherCity);
                    } else {
                        userStore.updateHome(DoNumberUtil.intNullDowith(serverUserId), wCode);
                    }
                    // The "has user" flag comes from the response memo, not from its data object.
                    config.setCustomConfig("config_has_user",
                            resultJSONVo.getMemo());

                    // These two keys are read after the other settings are already saved, so if
                    // either is missing the earlier writes stay, these two are skipped and the
                    // login is reported as failed.
                    String usrVip = resultJSONVo.getData().getString("userVIP");
                    String usrMemo = resultJSONVo.getData().getString("userMemo");
                    config.setCustomConfig("config_usr_vip", usrVip);
                    config.setCustomConfig("config_usr_memo", usrMemo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = "";
                }
            }
        }

        return code;
    }

    /**
     * Returns true only for server code "100"; a missing response and any other code both give
     * false, with no prompt shown.
     */
    public boolean requestVerifyCode(String phoneID, String deviceCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phoneID", phoneID);
        param.put("from", "android");
        param.put("deviceCode", deviceCode);
        param.put("encodeStr", EncryptUtil.getEncodingStr(phoneID, deviceCode));
        ResultVo resultVo = WebUtil.getResultVoFile("mobctgetverifycode", param, context, null);

        if (resultVo != null
                && resultVo.getCode().equals("100")) {
            return true;
        } else {
            return false;
        }
    }


}
