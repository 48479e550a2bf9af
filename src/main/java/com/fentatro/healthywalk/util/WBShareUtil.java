package com.fentatro.healthywalk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.j;

/**
 * Static helpers for sharing text and an image to Weibo. State is held in static fields that
 * AuthListener also uses.
 */
public class WBShareUtil{

    public static a mSsoHandler;

    public static com.sina.weibo.sdk.a.b mWeiboAuth;

    public static e mWeiboShareAPI = null; 

    public static Context mContext;
    
    public static a_2 mAccessToken;
    
    private static ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
	imageObject.a(bitmap);
	return imageObject;
    }

    private static TextObject getTextObj(String str, String shareconfig_url) {
	TextObject textObject = new TextObject();
	textObject.g = str;
	textObject.e = shareconfig_url;
	return textObject;
    }

    public static boolean wbShareT(Context context,Activity activity,String catename,String shareconfig_url,Bitmap bitmap){
	boolean issuccess = true;
    	mContext = context;
    	LogUtil.i("分享到微博", "分享到微博");
    	mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        // A valid stored token skips creating the auth objects. Otherwise the SSO handler is only
        // built here and authorization is not started.
        if (mAccessToken.a()) {
        } else {
            mWeiboAuth = new com.sina.weibo.sdk.a.b(mContext, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mSsoHandler = new a(activity, mWeiboAuth);
        }
    	mWeiboShareAPI = j.a(mContext, "YOUR_WEIBO_APP_KEY");
    	mWeiboShareAPI.a();
		// If this check fails, the method returns false and nothing is sent.
		if(mWeiboShareAPI.a(true)){
	    com.sina.weibo.sdk.api.a_2 weiboMessage = new com.sina.weibo.sdk.api.a_2();
			
			f imageAPI = new f();
			// The current time in milliseconds serves as the transaction id for this request.
			imageAPI.a = String.valueOf(System.currentTimeMillis());
			imageAPI.b = weiboMessage;
	    
		    TextObject textObject = getTextObj(catename,shareconfig_url);
				weiboMessage.a_4 = textObject;
				ImageObject imageObj = getImageObj(bitmap);
				weiboMessage.b = imageObj;
				LogUtil.i("分享到微博", mWeiboShareAPI.a(imageAPI)+"");
			}else{
			issuccess = false;
				}
		// True means a send was attempted. The send's own result is only logged.
		return issuccess;
		}

/**
 * Stores and announces a new token only when it is valid. Exceptions are ignored.
 */
class AuthListener implements com.sina.weibo.sdk.a.c {
	@Override
	public void onComplete(Bundle values) {
		LogUtil.i("mAccessToken  l", mAccessToken+"");
		mAccessToken = a_2.a(values);
		if (mAccessToken.a()) {
			AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
			Toast.makeText(mContext, "新浪微博授权成功", 
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onCancel() {
		Toast.makeText(mContext, "取消新浪微博授权", 
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.b.c e) {
	}

}

}
