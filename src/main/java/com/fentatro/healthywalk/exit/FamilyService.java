/*
 * Wraps the server calls for family groups and praise messages. Each call builds a parameter map
 * with the session token and a "from" value of android, hands it to WebUtil with an action name,
 * and treats a non-null reply with code "100" as success. The family list, invite initialisation,
 * code check and member deletion calls pass the reply data to replaceFamilies, which overwrites
 * the local UsrFamily table through the DAO built in the constructor. Several calls show a
 * prompt_net toast when WebUtil returns null, so they need a Context that can show toasts.
 * savePraise also moves six reminder timestamps in shared preferences.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrFamilyDao;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.JSONToListUtil;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.ralritra.util.PrefsUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyService {
    private Context context;
    /**
     * Built once per instance from the shared DataHelper's UsrFamily DAO; every local read and
     * write in this class goes through it.
     */
    private UsrFamilyDao familyDao;

    public FamilyService(Context context) {
        this.context = context;
        Dao<UsrFamily, Integer> usrdao = DataHelper.getDataHelper(this.context).getUsrFamilyDao();
        familyDao = new UsrFamilyDao(usrdao);
    }

    // 将家庭组表的内容, 替换为服务器下回来的内容
    private void replaceFamilies(int userID, JSONObject json) {
        // Deletes first, then inserts. If reading "list" throws JSONException after the deletes,
        // the exception is only printed and the table is left empty. Callers still set their
        // result to true after this returns.
        try {
            // 1 清空所有记录, 物理删除
            List<UsrFamily> usrFamilies = this.familyDao.getUsrFamily();
            for (int i = 0; i < usrFamilies.size(); i++) {
                UsrFamily usr = usrFamilies.get(i);
                this.familyDao.delete(usr);
            }

            // 2 添加新的记录
            List<UsrFamily> usrNews = JSONToListUtil.getJSONSUsrFamily(userID, json.getString("list"));
            // userID is passed to the parser along with the raw list string, and each resulting
            // record is saved in list order.
            for (UsrFamily u : usrNews) {
                this.familyDao.save(u);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 点赞信息获取

    /**
     * @param UserSysID 需要被获取点赞信息的用户id
     */
    public String getPraiseMessage(SysConfig config, String UserSysID, String PraiseFlag, String row) {
        // Stays null unless the reply is non-null with code "100", so null covers both network
        // failure and a server error. Unlike the other calls, no toast is shown here.
        String result = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("praiseFlag", PraiseFlag);
        // The row argument is sent as praiseMemo and PraiseFlag as praiseFlag.
        map.put("praiseMemo", row);
        map.put("userSysID", UserSysID);
        map.put("token", config.getToken());
        map.put("from", "android");

        ResultVo vo = WebUtil.getResultVoFile(
                "mobctgetpraisemessage", map, context, null);

        if (vo != null && vo.getCode().equals("100")) {
            result = vo.getData();
        }

        return result;
    }

    // 同步家人列表

    /**
     * 从服务器获取家人列表并替换本地的家庭组记录
     *
     * @param config
     * @return true:请求成功，false请求失败
     */
    public boolean syncFamilyList(SysConfig config) {
        // Network failure and a non-"100" code both give false without any toast. On success the
        // local table is replaced for config.getUserID_() before returning true.
        boolean result = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", config.getToken());
        map.put("from", "android");
        ResultJSONVo gvo = WebUtil.getResultJSONVoFile(
                "mobctfamilylist", map, context, null);

        if (gvo != null && gvo.getCode().equals("100")) {
            replaceFamilies(config.getUserID_(), gvo.getData());
            result = true;
        } else {
            result = false;
        }

        return result;
    }


    // 发送手机邀请
    public boolean inviteFamily(SysConfig config, String invitePhone) {
        boolean result = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("invitePhone", invitePhone);
        map.put("token", config.getToken());
        map.put("from", "android");
        ResultVo gvo = WebUtil.getResultVoFile(
                "mobctinvitationfamily", map, context, null);
        // A null reply is treated as a network problem and shown as a toast; any other code just
        // returns false silently. Nothing is stored locally on success.
        if (gvo != null) {
            if (gvo.getCode().equals("100")) {
                result = true;
            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net,
                    Toast.LENGTH_LONG).show();
        }
        return result;
    }

    // 邀请手机初始化
    public boolean initFamily(SysConfig config, String invitePhone, String familyCode) {
        boolean result = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("invitePhone", invitePhone);
        // The familyCode argument is sent under the key familyName.
        map.put("familyName", familyCode);
        map.put("token", config.getToken());
        map.put("from", "android");
        ResultJSONVo gvo = WebUtil.getResultJSONVoFile(
                "mobctinitfamily", map, context, null);
        if (gvo != null) {
            if (gvo.getCode().equals("100")) {
                // On success the reply data becomes the new local family list, the same as in
                // syncFamilyList.
                replaceFamilies(config.getUserID_(), gvo.getData());
                result = true;
            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net,
                    Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Sends activeNO to the mobctcheckfamilynum action. On code "100" the local family list is
     * replaced from the reply and true is returned.
     */
    public boolean checkFamilyNum(String activeNO, SysConfig config) {
        boolean result = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("activeNO", activeNO);
        map.put("token", config.getToken());
        map.put("from", "android");
        ResultJSONVo gvo = WebUtil.getResultJSONVoFile(
                "mobctcheckfamilynum", map, context, null);
        if (gvo != null) {
            if (gvo.getCode().equals("100")) {
                replaceFamilies(config.getUserID_(), gvo.getData());
                result = true;
            } else if (gvo.getCode().equals("92006")) {
                Toast.makeText(context.getApplicationContext(),
                        R.string.prompt_login2_familycode,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "朋友组邀请码校验失败", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net,
                    Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * 发包祝福点赞消息
     */
    public boolean savePraise(String userSysID, String flag, String word) {
        boolean result = false;
        Map map = new HashMap();
        // Concatenating with "" turns a null flag into the text "null" rather than a null value.
        // The config is fetched with SysConfig.getConfig instead of being passed in.
        map.put("praiseFlag", "" + flag);
        map.put("userSysID", userSysID);
        map.put("praiseMemo", word);

        SysConfig config = SysConfig.getConfig(context);
        map.put("token", config.getToken());
        map.put("from", "android");

        ResultVo gvo = WebUtil.getResultVoFile(
                "mobctsavepraise", map, context, null);

        // 点赞之后,就更新提醒的时间
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrTiemStart1", Long.valueOf(System.currentTimeMillis() - 600000));
        // Each key gets its own System.currentTimeMillis() call, so the six stored values can
        // differ by a few milliseconds. Each is about ten minutes (600000 ms) before the write.
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrTiemStart2", Long.valueOf(System.currentTimeMillis() - 600000));
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrTiemStart3", Long.valueOf(System.currentTimeMillis() - 600000));
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrComTiemStart1", Long.valueOf(System.currentTimeMillis() - 600000));
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrComTiemStart2", Long.valueOf(System.currentTimeMillis() - 600000));
        PrefsUtil.putPref(context.getApplicationContext(),
                "UsrComTiemStart3", Long.valueOf(System.currentTimeMillis() - 600000));

        // The reply is checked only after the preference writes, so a failed or null reply still
        // resets the reminder timers.
        if (gvo != null) {
            if (gvo.getCode().equals("100")) {
                result = true;
            }
        } else {
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net,
                    Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Looks up the current user's local record with getUsrFamilyNe and sends its activeNO. The
     * request is skipped when no record is found or BaseUtil.isSpace rejects the value.
     */
    public boolean deleteFamilyMember(SysConfig config) {
        Map<String, String> map = new HashMap<String, String>();
        String activeNO = "";
        UsrFamily usrFamily = familyDao.getUsrFamilyNe(config.getUserID_());

        if (usrFamily != null) {
            activeNO = usrFamily.getActiveNO();
        }

        if (!BaseUtil.isSpace(activeNO)) {
            map.put("activeNO", activeNO);
            map.put("token", config.getToken());
            map.put("from", "android");

            // Unlike the other family calls, this one uses WebUtil.getResultJSONVoFilePic. On code
            // "100" the reply data replaces the local list.
            ResultJSONVo gvo = WebUtil.getResultJSONVoFilePic(
                    "mobctdelfamilymember", map, context, null);
            if (gvo != null && gvo.getCode().equals("100")) {
                replaceFamilies(config.getUserID_(), gvo.getData());
                return true;
            }

        }
        // A missing activeNO, a network failure and a non-"100" code all end here with false and
        // no toast.
        return false;
    }

}
