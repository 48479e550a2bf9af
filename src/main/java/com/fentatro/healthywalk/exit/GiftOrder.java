/*
 * Submits a gift order with the recipient's name, address, phone and postcode, and maps the
 * server's answer onto a short result code for the caller. The constructor builds an address DAO
 * from DataHelper.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrAddressDao;
import com.fentatro.healthywalk.entity.UsrAddress;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.util.SysConfig;
import com.fentatro.healthywalk.util.WebUtil;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.Map;

public class GiftOrder {
    private Context context;
    /**
     * Kept between calls: a server code other than 100, 205 or 206 leaves it untouched, so the
     * method returns whatever an earlier call on this object set, or "" on a fresh one.
     */
    private String resultCode = "";
    private UsrAddressDao addressDao;

    public GiftOrder(Context context) {
        this.context = context;
        Dao<UsrAddress, Integer> addressDao = DataHelper.getDataHelper(this.context).getUsrAddressDao();
        this.addressDao = new UsrAddressDao(addressDao);
    }

    /**
     * 保存订单
     */
    public String saveGiftOrder(SysConfig config, String userName, String userAddress, String giftID, String userPhone, String zipCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userName", userName);
        param.put("userAddress", userAddress);
        param.put("giftID", giftID);
        param.put("userPhone", userPhone);
        param.put("zipCode", zipCode);
        param.put("token", config.getToken());
        param.put("from", "android");
        ResultJSONVo resultVo = WebUtil.getResultJSONVoFile("mobctsavegiftorder", param, context, null);
        if (resultVo != null) {
            // Server code "100" maps to "1", "205" to "2" and "206" to "3".
            if (resultVo.getCode().equals("100")) {// 成功
                try {
                    resultCode = "1";
                } catch (Exception e) {
                }
            } else if (resultVo.getCode().equals("205")) {
                resultCode = "2";
            } else if (resultVo.getCode().equals("206")) {
                resultCode = "3";
            }
        } else {
            // With no response at all, the network prompt is shown and the current resultCode is
            // returned unchanged.
            Toast.makeText(context.getApplicationContext(),
                    R.string.prompt_net, Toast.LENGTH_LONG).show();
        }
        return resultCode;
    }


}
