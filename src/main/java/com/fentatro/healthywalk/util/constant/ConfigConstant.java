/*
 * Defines string constants, most of them key names for stored configuration: device and user
 * identity, step counts and dates, walk start and end times, weather data, sync and update
 * timestamps, and init flags. A few are values rather than keys: the default weather city code,
 * two app credentials, and an OAuth redirect address with its scope list. Key values mix styles
 * (config_ prefixes, camel case, run-together words), so a key must be copied exactly as written.
 */
package com.fentatro.healthywalk.util.constant;

public class ConfigConstant {
    /**
     * The three ACCESS_ values use mixed-case labels unlike the other keys.
     */
    public static final String ACCESS_APP_HOME = "APP_Home";
    public static final String ACCESS_SHARE_FLAG = "Share_Flag";
    public static final String ACCESS_STEP_UPLOAD = "Step_Upload";
    public static final String APP_EXIT_FLAG = "app_exit_flag";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String CONFIG_ACCESS_TRACKING_UPLOAD_TIME = "config_access_tracking_upload_time";
    public static final String CONFIG_DEVICE_CODE = "config_deviceCode";
    public static final String CONFIG_HAS_SET_NICKNAME = "config_has_set_nickname";
    // 计步器是否有个人信息
    public static final String CONFIG_HAS_USER = "config_has_user";
    public static final String CONFIG_IS_CHANGE_PHOTO = "configischangephoto";
    // 手机唯一id
    public static final String CONFIG_PHONEID = "config_phone_id";
    // 屏幕宽度
    public static final String CONFIG_SCREEN_WIDTH = "config_screenWidth";
    // 配置文件保存步数数据
    public static final String CONFIG_STEPS = "ConfigSteps";
    // 步数日期
    public static final String CONFIG_STEP_DATE = "ConfigStepDate";
    // 用户id
    public static final String CONFIG_USER_ID = "config_user_id";
    public static final String CONFIG_USER_SEX = "config_user_sex";
    // 用户暗号
    public static final String CONFIG_USER_TOKEN = "config_user_token";
    // 用户机构（家）
    public static final String CONFIG_USR_COM_HOME = "usrcomhome";
    // 用户家
    public static final String CONFIG_USR_HOME = "usrhome";
    // 用户个人档案状态
    public static final String CONFIG_USR_MEMO = "config_usr_memo";
    public static final String CONFIG_USR_PHONE_CHECK = "config_usr_phone_check";
    // 用户相关机构步数
    public static final String CONFIG_USR_STEPS_COM = "usrstepscom";
    // 用户家人步数
    public static final String CONFIG_USR_STEPS_FAMILY = "usrstepsfamily";
    public static final String CONFIG_USR_STEPS_HOME = "usrstepshome";
    public static final String CONFIG_USR_VIP = "config_usr_vip";
    // 配置文件版本号
    public static final String CONFIG_VERSION = "config_version";
    // 默认城市天气地址
    public static final String CONFIG_WEATHER_CITY_CODE = "config_weather_city_code";
    // 系统默认的城市天气地址
    public static final String CONFIG_WEATHER_CITY_CODE_MOREN = "101020100";
    // 所有天气数据
    public static final String CONFIG_WEATHER_INFO = "config_weather_info";
    // 昨日天气
    public static final String CONFIG_YES_WEATHER_INFO = "config_yes_weather_info";
    /**
     * The values of these two keys carry a config_ prefix that the constant names lack.
     */
    public static final String DATA_INIT_FLAG = "config_data_init_flag";
    public static final String DATA_INIT_TIME = "config_data_init_time";
    public static final String END_WALK_TIME = "end_walk_time";
    // 获取医院
    public static final String GET_HOSPITAL = "get_hospital";
    /**
     * "hasInit" is a separate key from DATA_INIT_FLAG; the two are not aliases.
     */
    public static final String HASINIT = "hasInit";
    public static final String HAS_RECORD_TIME = "has_record_time";
    /**
     * These step keys differ only by suffix, so swapping one for another silently reads a
     * different entry.
     */
    public static final String HAS_STEP = "has_step";
    public static final String HAS_STEP_FLAG = "has_step_flag";
    public static final String HAS_STEP_FLAG2 = "has_step_flag2";
    public static final String HAS_STEP_RECORD_TIME = "has_step_record_time";
    // 重置时间
    public static final String HAS_STEP_RECORD_TIME1 = "has_step_record_time1";
    public static final String IS_TODAY_UPDATE = "is_today_update";
    /**
     * Sync time and update time for sport data are kept under two distinct keys.
     */
    public static final String LAST_SYNC_USER_SPORT_TIME = "usrsportLastSyncTime";
    // 用户运动信息
    public static final String LAST_USER_SPORT_TIME = "usrsportLastUpdateTime";
    public static final String PHONE_MODEL = "phone_model";
    /**
     * In OAuth 2 the redirect address sent must match the one registered for the app key, or
     * authorization fails.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Comma-separated permission names requested during authorization.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static final String START_WALK_TIME = "start_walk_time";
    // 运动开始时间
    public static final String START_WALK_TIME_DATE = "start_walk_time_date";
    // 运动开始时步数
    public static final String START_WALK_TIME_STEP = "start_walk_time_step";
    public static final String SYNC_USER_SPORT_BLACKLIST = "sync_user_sport_blacklist";
    // 机构排行榜更新时间
    public static final String USR_CREDIT_LAST_UPDATETIME = "usrcreditLastUpdateTime";
    // 用户积分礼品的更新时间
    public static final String USR_GIFT_DATETIME = "usrgiftdatetime";
    // 用户奖章更新时间
    public static final String USR_MEDAL_DATETIME = "usrmedaldatetime";
    // 用户奖运动信息更新时间
    public static final String USR_SPORTINFO_UPDATETIME = "usrsportinfoupdatetime";

    /**
     * Same value as BaseConstant.WALKSWITCH.
     */
    public static final String WALKSWITCH = "WalkSwitch";
}
