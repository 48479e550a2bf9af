/*
 * Sends the signed-in user's profile edits, company activation number, ID number and avatar to the
 * server. Each request carries the stored token and from=android. The two verification methods
 * show a toast on failure, while updateUserInfo and the photo upload only return false. A
 * successful ID check also stores the VIP and memo values and reloads initial data before it
 * returns.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.dao.UsrInfoRepository;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private Context context;
    private UsrInfoRepository userStore;


	public UserProfile(Context context) {
        this.context = context;
        userStore = new UsrInfoRepository(context);
    }

    /**
     * 更新个人信息
     */
    public boolean updateUserInfo(SysConfig config) {
        Map<String, String> param = new HashMap<String, String>();
        // The local profile for the current user must exist, because every field sent below is
        // read from it, with the birthday formatted as yyyy-MM-dd.
        UsrInfo usrInfo = userStore.getUserInfo(config.getUserID_());

        param.put("userName", usrInfo.getNickName());
        param.put("userSex", usrInfo.getSex());
        param.put("userBirthday", DateUtil.getFormatDate("yyyy-MM-dd", usrInfo.getBirthday()));
        param.put("userEmail", usrInfo.getMail());
        param.put("home", usrInfo.getHome());
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultJSONVo resultVo = WebUtil.getResultJSONVoFile("mobctupdateusermessage", param, context, null);
        // Any response other than code "100", including none, gives false with no prompt.
        if (resultVo != null && resultVo.getCode().equals("100")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkActiveNumber(String activeNumber, SysConfig config) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("activeNO", activeNumber);
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultVo resultVo = WebUtil.getResultVoFile("mobctcheckcomactivenumber", param, context, null);
        // There are three outcomes: "100" returns true silently, no response shows the network
        // prompt, and any other code shows a company-code failure toast. Both failures return
        // false.
        if (resultVo != null) {
            if (resultVo.getCode().equals("100")) {
                return true;
            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net, Toast.LENGTH_LONG).show();
            return false;
        }
        Toast.makeText(context, "公司验证码校验失败", Toast.LENGTH_SHORT).show();
        return false;
    }

    public boolean checkIdNum(String idNumber, SysConfig config) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("userCode", idNumber);
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultVo resultVo = WebUtil.getResultVoFile("mobctcheckidnum", param, context, null);
        if (resultVo != null) {
            if (resultVo.getCode().equals("100")) {
                // VIP status comes from the data string and the memo from the response memo, under
                // the same keys that Login fills from its own response.
                config.setCustomConfig("config_usr_vip",
                        resultVo.getData());
                config.setCustomConfig("config_usr_memo",
                        resultVo.getMemo());
                // Initial data is loaded synchronously here, so true is returned only after that
                // loader has run.
                new InitDataLoader(context).loadInitData(config);
                return true;
            } else if (resultVo.getCode().equals("92005")) {
                Toast.makeText(context.getApplicationContext(),
                        R.string.prompt_login2_usercode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "身份证号码校验失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * 上传头像
     */
    public boolean uploadPhoto(File photoFile, SysConfig config) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", config.getToken());
        param.put("from", "android");
        // Sent through the picture variant of WebUtil, with the file passed where the other calls
        // pass null.
        ResultJSONVo resultVo = WebUtil.getResultJSONVoFilePic("mobctupdatePhoto", param, context, photoFile);
        if (resultVo != null && resultVo.getCode().equals("100")) {
            // The "configischangephoto" flag is set to "0" only after a successful upload; a
            // failed upload leaves it as it was.
            config.setCustomConfig("configischangephoto", "0");
            return true;
        }
        return false;
    }

    /**
     * Uploads the photo path stored in the local profile and ignores the result; nothing happens
     * when there is no profile for the current user.
     */
    public void uploadCurrentPhoto(SysConfig config) {
        UsrInfo info=userStore.getUserInfo(config.getUserID_());
        if(info!=null){
            uploadPhoto(new File(info.getPhoto()),config);
        }
    }
}
