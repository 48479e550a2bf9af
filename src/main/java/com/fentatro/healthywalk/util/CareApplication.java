/*
 * Extends Application to hold process-wide state: a static context set in onCreate, a map with two
 * fixed object slots, an open flag, a theme string and a list of tracked activities. onCreate
 * configures the Universal Image Loader singleton first, then publishes the context. Activities
 * are added through onAddActivity, and onRemove or onRemove2 finish them from the newest back.
 * Nothing here is locked, so all of it is plain shared mutable state.
 */
package com.fentatro.healthywalk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareApplication extends Application {
    public static final String OBJ_FRIST = "obj_frist";
    public static final String OBJ_SECORD = "obj_secord";

    public static Context context;

    /**
     * Only the keys OBJ_FRIST and OBJ_SECORD are ever put or removed, so the map holds at most two
     * entries; clear drops both.
     */
    private Map<String, Object> ObjectMap = new HashMap<String, Object>();
    private boolean isOpen = true;

    private List<Activity> arrayActivity = new ArrayList<Activity>();
    private String theme1 = "showTime";

    public void clear() {
        ObjectMap.remove(CareApplication.OBJ_FRIST);
        ObjectMap.remove(CareApplication.OBJ_SECORD);
    }

    public Object getObjFrist() {
        return ObjectMap.get(CareApplication.OBJ_FRIST);
    }

    public Object getObjSecond() {
        return ObjectMap.get(CareApplication.OBJ_SECORD);
    }

    public String getTheme1() {
        return theme1;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void onAddActivity(Activity activity) {
        arrayActivity.add(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());

        // The static context stays null until this line runs.
        context = this;
    }

    // Finishes every tracked activity except the first one
    public void onRemove() {
        // Walking from the end keeps the remaining indices valid while removing; with three
        // entries i takes 2 then 1, and index 0 is left in the list.
        for (int i = arrayActivity.size() - 1; i > 0; i--) {
            arrayActivity.get(i).finish();
            arrayActivity.remove(i);
        }
    }

    public void onRemove2() {
        // Same backward walk but down to index 0, so every tracked activity is finished and the
        // list ends empty.
        for (int i = arrayActivity.size() - 1; i >= 0; i--) {
            arrayActivity.get(i).finish();
            arrayActivity.remove(i);
        }
    }

    public void removeObjFrist() {
        ObjectMap.remove(CareApplication.OBJ_FRIST);
    }

    public void removeObjSecond() {
        ObjectMap.remove(CareApplication.OBJ_SECORD);
    }

    public void setObjFrist(Object object) {
        ObjectMap.put(CareApplication.OBJ_FRIST, object);
    }

    public void setObjSecond(Object object) {
        ObjectMap.put(CareApplication.OBJ_SECORD, object);
    }

    public void setOpen(boolean b) {
        isOpen = b;
    }

    public void setTheme1(String theme) {
        theme1 = theme;
    }

    /**
     * Disk cache names are MD5 hashes, capped at 50 * 1024 * 1024 = 52,428,800 bytes; LIFO serves
     * the most recently queued image first, and only one size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
        // Must run before any image is requested from the ImageLoader singleton, which is why
        // onCreate calls it first.
        ImageLoader.getInstance().init(config);
    }

}
