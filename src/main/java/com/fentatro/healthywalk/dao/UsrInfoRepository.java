/*
 * Maintains a user's profile row through UsrInfoDao. saveUserInfo inserts or overwrites every
 * profile field and stores a remote photo locally first. The other writers load the row, change
 * one or a few fields and update it, and do nothing when the user has no row. Date strings are
 * parsed with the yyyy-MM-dd pattern.
 */
package com.fentatro.healthywalk.dao;

import android.content.Context;

import com.fentatro.healthywalk.db.DataHelper;
import com.fentatro.healthywalk.db.dao.UsrInfoDao;
import com.fentatro.healthywalk.entity.UsrInfo;
import com.fentatro.healthywalk.util.BYFileUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.util.Date;

public class UsrInfoRepository {
    private Context context;
    private UsrInfoDao usrInfoDao;

    public UsrInfoRepository(Context ctx) {
        this.context = ctx;
        Dao<UsrInfo, Integer> dao = DataHelper.getDataHelper(context).getUsrInfoDao();
        usrInfoDao = new UsrInfoDao(dao);
    }

    // 获取用户信息
    public UsrInfo getUserInfo(int userSysId) {
        return usrInfoDao.getUsrInfo(userSysId);
    }


    // 更新用户头像
    public void updatePhoto(int userSysId, String photoUrl) {
        // Unlike updateBasicInfo and updateHome, this does not refresh updateDate; updateUserCode
        // behaves the same way.
        UsrInfo usrInfo = usrInfoDao.getUsrInfo(userSysId);
        if (usrInfo != null) {
            usrInfo.setPhoto(photoUrl);
            usrInfoDao.update(usrInfo);
        }
    }

    // 更新用户基本信息
    public void updateBasicInfo(int userSysId, String nickName, String sex, String mail, String birthday) {
        UsrInfo usrInfo = usrInfoDao.getUsrInfo(userSysId);
        if (usrInfo != null) {
            // birthday must follow yyyy-MM-dd (four-digit year, two-digit month and day, separated
            // by hyphens); the result of DateUtil.getDate is stored as returned.
            usrInfo.setBirthday(DateUtil.getDate("yyyy-MM-dd", birthday));
            usrInfo.setSex(sex);
            usrInfo.setNickName(nickName);
            usrInfo.setMail(mail);
            usrInfo.setUpdateDate(new Date());
            usrInfoDao.update(usrInfo);
        }
    }

    // 修改用户信息
    public void saveUserInfo(int userSysId, String nickName, String sex, String birth, String city, String photo, String mobile, String mail, String number) {
        // Any photo string containing "http" anywhere is treated as remote and replaced by
        // whatever BYFileUtil.saveFileFromUrl returns for this user. A null photo throws
        // NullPointerException here, before any database work.
        if (photo.contains("http")) {
            //网络图片，下载保存到本地
            photo = BYFileUtil.saveFileFromUrl(context, userSysId, photo);
        }

        // Both branches set the same nine fields; only the new row also gets userSysId. Save or
        // update is chosen by whether getUsrInfo found a row.
        UsrInfo usrInfo = usrInfoDao.getUsrInfo(userSysId);
        if (usrInfo == null) {
            usrInfo = new UsrInfo();
            usrInfo.setUserSysID(userSysId);
            usrInfo.setBirthday(DateUtil.getDate("yyyy-MM-dd", birth));
            usrInfo.setHome(city);
            usrInfo.setPhoto(photo);
            usrInfo.setSex(sex);
            usrInfo.setNickName(nickName);
            usrInfo.setMobile(mobile);
            usrInfo.setUserCode(number);
            usrInfo.setMail(mail);
            usrInfo.setUpdateDate(new Date());
            usrInfoDao.save(usrInfo);
        } else {
            usrInfo.setBirthday(DateUtil.getDate("yyyy-MM-dd", birth));
            usrInfo.setHome(city);
            usrInfo.setPhoto(photo);
            usrInfo.setSex(sex);
            usrInfo.setNickName(nickName);
            usrInfo.setMobile(mobile);
            usrInfo.setUserCode(number);
            usrInfo.setMail(mail);
            usrInfo.setUpdateDate(new Date());
            usrInfoDao.update(usrInfo);
        }
    }

    // 更新所在城市
    public void updateHome(int userSysId, String home) {
        // As with the other single-field updates, a user with no profile row is skipped silently
        // rather than created.
        UsrInfo usrInfo = usrInfoDao.getUsrInfo(userSysId);
        if (usrInfo != null) {
            usrInfo.setHome(home);
            usrInfo.setUpdateDate(new Date());
            usrInfoDao.update(usrInfo);
        }
    }

    // 更新客户号
    public void updateUserCode(int userSysId, String userCode) {
        UsrInfo usrInfo = usrInfoDao.getUsrInfo(userSysId);
        if (usrInfo != null) {
            usrInfo.setUserCode(userCode);
            usrInfoDao.update(usrInfo);
        }
    }

}
