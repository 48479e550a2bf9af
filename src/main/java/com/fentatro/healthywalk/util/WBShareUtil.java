/*
 * Shares a text with a link and a bitmap to Weibo through its SDK, and keeps the Weibo session
 * state in static fields that every call shares. wbShareT reads the stored access token, builds
 * auth objects when that token is not valid, then registers the share API and sends one
 * multi-message request. AuthListener, an inner class, saves a newly granted token and reads the
 * same static mContext, so it relies on wbShareT having set that context first.
 */
package com.fentatro.healthywalk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WBShareUtil{

    public static SsoHandler mSsoHandler;

    public static WeiboAuth mWeiboAuth;

    public static IWeiboShareAPI mWeiboShareAPI = null; 

    public static Context mContext;
    
    public static Oauth2AccessToken mAccessToken;
    
    private static ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
	imageObject.setImageObject(bitmap);
	return imageObject;
    }

    private static TextObject getTextObj(String str, String shareconfig_url) {
	TextObject textObject = new TextObject();
	textObject.text = str;
	textObject.actionUrl = shareconfig_url;
	return textObject;
    }

    /**
     * Returns false only when checkEnvironment fails; once the request is built it returns true,
     * and the result of sendRequest is only logged.
     */
    public static boolean wbShareT(Context context,Activity activity,String catename,String shareconfig_url,Bitmap bitmap){
	boolean issuccess = true;
    	mContext = context;
    	LogUtil.i("分享到微博", "分享到微博");
    	mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        // With a valid stored session nothing is built here; otherwise WeiboAuth and SsoHandler
        // are created and kept in the static fields, and this method starts no authorization
        // itself.
        if (mAccessToken.isSessionValid()) {
        } else {
            mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        }
    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
    	mWeiboShareAPI.registerApp();
		if(mWeiboShareAPI.checkEnvironment(true)){
	    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			
			SendMultiMessageToWeiboRequest imageAPI = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id, so two requests sent
			// within the same millisecond share one id.
			imageAPI.transaction = String.valueOf(System.currentTimeMillis());
			imageAPI.multiMessage = weiboMessage;
	    
		    TextObject textObject = getTextObj(catename,shareconfig_url);
				weiboMessage.textObject = textObject;
				ImageObject imageObj = getImageObj(bitmap);
				weiboMessage.imageObject = imageObj;
				LogUtil.i("分享到微博", mWeiboShareAPI.sendRequest(imageAPI)+"");
			}else{
			issuccess = false;
				}
		return issuccess;
		}

class AuthListener implements WeiboAuthListener {
	@Override
	public void onComplete(Bundle values) {
		LogUtil.i("mAccessToken  l", mAccessToken+"");
		// The old token is logged above before it is replaced; only a valid parsed token is
		// written back through AccessTokenKeeper, so an invalid result leaves the stored one
		// untouched.
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		if (mAccessToken.isSessionValid()) {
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
	public void onWeiboException(WeiboException e) {
	}

}

}
