/*
 * Defines the server base address and the action-name strings sent with requests, plus two fixed
 * values, FILEKEY and FROM. Most action names start with mobct; mobabout, mobprivacy and
 * sportsinfo do not. URL is the one member not fixed at compile time.
 */
package com.fentatro.healthywalk.util.constant;

public class NetConstant {
    public static final String FILEKEY = "myFile";
    public static final String FROM = "android";
    // 初始化
    public static final String INIT = "mobctinit";
    // 关于
    public static final String MOBABOUT = "mobabout";
    // 校验组织码
    public static final String MOBCTCHECKCOMACTIVENUMBER = "mobctcheckcomactivenumber";
    public static final String MOBCTCHECKFAMILYNUM = "mobctcheckfamilynum";
    // 查询用户公司
    public static final String MOBCTCHECKIDNUM = "mobctcheckidnum";
    // 校验验证码
    public static final String MOBCTCHECKVERIFYCODE = "mobctcheckverifycode";
    // 删除家人邀请(用于在重新绑定手机号时)
    public static final String MOBCTDELFAMILYMEMBER = "mobctdelfamilymember";
    // 获取家人列表
    public static final String MOBCTFAMILYLIST = "mobctfamilylist";
    // 获取指定手机号可注册机构邀请码列表
    public static final String MOBCTGETCOMINVITATION = "mobctgetcominvitation";
    // 获取机构相关用户的运动步数排行
    public static final String MOBCTGETCOMSPORT = "mobctgetcomsport";
    public static final String MOBCTGETCREDIT = "mobctgetcredit";
    // 兑换礼品
    public static final String MOBCTGETCREDITMESSAGE = "mobctgetcreditmessage";
    // 获取该用户家庭成员的步数汇总信息
    public static final String MOBCTGETFAMILYSPORT = "mobctgetfamilysport";
    // 用户积分兑换信息
    public static final String MOBCTGETGIFTMESSAGE = "mobctgetgiftmessage";
    // 统一获取当前用户的家庭步数信息,个人和配偶不能为空,孩子和父母可以为空
    public static final String MOBCTGETHOMESPORT = "mobctgethomesport";
    public static final String MOBCTGETHOSPITALMESSAGE = "mobctgethospitalmessage";
    // 用户奖章
    public static final String MOBCTGETMEDALMESSAGE = "mobctgetmedalmessage";
    // 获取用户最新奖章和最新鼓励通知
    public static final String MOBCTGETPRAISEMESSAGE = "mobctgetpraisemessage";
    // 用户运动信息列表
    public static final String MOBCTGETSPORTINFO = "mobctgetsportinfo";
    // 用户web应用系统登录免密码URL获取
    public static final String MOBCTGETURL = "mobctgeturl";
    /**
     * The value is spelled "useraddress" while the name says ADRESS; elsewhere too the name is not
     * a spelling of the value (ULAST_USER_SPORT, MOBCTPHONE, MOBCTGETWEATHER), so trace requests
     * by value.
     */
    public static final String MOBCTGETUSERADRESS = "mobctgetuseraddress";
    // 获取用户运动信息
    public static final String MOBCTGETUSERSPORT = "mobctgetusersportmessage";
    // 获取用户vip信息
    public static final String MOBCTGETUSRVIP = "mobctgetuservip";
    // 获取验证码
    public static final String MOBCTGETVERIFYCODE = "mobctgetverifycode";
    // 获取天气
    public static final String MOBCTGETWEATHER = "mobctgettianqi";
    // 用户初始化接口
    public static final String MOBCTINITFAMILY = "mobctinitfamily";
    //邀请家人绑定手机号
    public static final String MOBCTPHONE = "mobctinvitationfamily";
    // 保存用户反馈
    public static final String MOBCTSAVEFEEDBACK = "mobctsavefeedback";
    // 用户兑换时保存用户礼品订单
    public static final String MOBCTSAVEGIFTORDER = "mobctsavegiftorder";
    // 用户预约医院成功时记录用户预约
    public static final String MOBCTSAVEHOSPITALORDER = "mobctsavehospitalorder";
    // 用户给与鼓励
    public static final String MOBCTSAVEPRAISE = "mobctsavepraise";
    // 用户查看运动信息是记录查看时间
    public static final String MOBCTSAVESPORTINFOVIEWS = "mobctsavesportinfoviews";
    // 获取tab广告
    public static final String MOBCTSYSTOPADVERTISING = "mobctsystopadvertising";
    public static final String MOBCTSYSTOPADVERTISINGURL = "mobctsystopadvertisingurl";
    // 更新用户头像
    public static final String MOBCTUPDATEPHOTO = "mobctupdatePhoto";
    // 完善用户信息
    public static final String MOBCTUPDATEUSERMESSAGE = "mobctupdateusermessage";
    // 隐私声明及使用条款
    public static final String MOBPRIVACY = "mobprivacy";
    // 保存用户访问记录
    public static final String MOBSAVEUSRACCESSTRACKING = "mobctsaveusraccesstracking";
    //显示资讯
    public static final String SHOWSPORTINFO = "sportsinfo";
    // 用户运动步数
    public static final String ULAST_USER_SPORT = "mobctsaveusrsport";

    // 用户定位路线信息
    public static final String ULAST_USER_SPORTLOCATION = "mobctsaveusrsportlocation";

    public static final String URL = System.getProperty("healthywalk.url", "https://walkhealth.example/");

    // 保存用户操作记录
    public static final String USR_CACHE = "mobctsaveusrcache";
}
