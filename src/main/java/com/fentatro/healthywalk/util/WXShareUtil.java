/*
 * Sends a bitmap to WeChat as an image message with an 80-pixel-wide thumbnail, either to a chat
 * or to the timeline. wxShare checks the WeChat app first, builds the message and its thumbnail
 * through bmpToByteArray, and tags the request with an id from buildTransaction.
 */
package com.fentatro.healthywalk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareUtil {
	/**
	 * The bitmap is PNG-encoded into memory; recycling it when asked happens after compress has
	 * written every byte, so the returned array stays usable.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(); 
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
        if (needRecycle) {  
            bmp.recycle();  
        }  	      
        byte[] result = output.toByteArray();  
        try {  
            output.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return result;  
      
    }
	
	private static String buildTransaction(final String type) {  
    	   return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  	      
	}  
	public static boolean wxShare(Context mContext,String title,String shareconfig_url,Bitmap bitmap,String classNames) {
		boolean issuccess = false;
		IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
		wxapi.registerApp("YOUR_WX_APP_ID");
		// Returns false after a toast when WeChat is missing or unsupported, false with no message
		// when bitmap is null, and true once sendReq has been called, whatever it returned.
		if(!(wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI())){
			Toast.makeText(mContext, R.string.e_wx_noapp, Toast.LENGTH_LONG).show();
		}else{
    		if(bitmap!=null){
    			WXImageObject imageObj = new WXImageObject(bitmap);
    			WXMediaMessage msg = new WXMediaMessage();
    			msg.mediaObject = imageObj;
    			msg.title = title;
    			msg.description = shareconfig_url;
    			// The height keeps the aspect ratio with integer division, so a 400 by 300 bitmap
    			// gives 80*300/400 = 60, an 80 by 60 thumbnail.
    			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80*bitmap.getHeight()/bitmap.getWidth(), true);
    			msg.thumbData = bmpToByteArray(thumbBmp, true);
    						
    			SendMessageToWX.Req req = new SendMessageToWX.Req();
    			req.transaction = buildTransaction("img");
    			req.message = msg;
    			// classNames must not be null; only the exact string "1" picks a chat, and any
    			// other value posts to the timeline.
    			if(classNames.equals("1")){
    				req.scene = SendMessageToWX.Req.WXSceneSession;
    			}else{
    				req.scene = SendMessageToWX.Req.WXSceneTimeline;
    				
    			}
    			LogUtil.i("sendurl", "sendurl"+wxapi.sendReq(req));
    			issuccess = true;
    		}
		}
		return issuccess;
	}
	
}
