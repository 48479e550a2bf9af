/*
 * Asks the top-banner service which address a tapped banner should open. fetchSkipUrl builds a GET
 * address from the constructor's link values, the current user's cached invitation activity number
 * and the stored token. It logs that address without the token and returns the raw response body,
 * or null for any failure.
 */
package com.fentatro.healthywalk.exit;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.util.SysConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BannerSkipUrlFetcher {
    private Context context;
    private String linkFlag;
    private String webLink;

    public BannerSkipUrlFetcher(Context context, String linkFlag, String webLink) {
        this.context = context;
        this.linkFlag = linkFlag;
        this.webLink = webLink;
    }

    public String fetchSkipUrl() {

            String uri = ApiUrls.topAdvUrl;
            UsrCacheRepository cacheDao = new UsrCacheRepository(context);
            SysConfig config = new SysConfig(context);
            // Read per user from the cache under "use_com_invitation"; with no entry the empty
            // default is still sent, as activityNo=.
            String activityNo = cacheDao.getCacheValueOrDefault(config.getUserID_(), "use_com_invitation", "");
            // The values are encoded, so a webLink with its own query or spaces stays one value.
            String uriAPI = ApiUrls.topAdvUrl + "?webLink=" + Uri.encode(webLink) + "&linkFlag=" + Uri.encode(linkFlag) + "&activityNo=" + Uri.encode(activityNo) + "&token=" + config.getToken() + "&from=" + "android";
            // the token is left out of the logged address
            String loggedUri = ApiUrls.topAdvUrl + "?webLink=" + webLink + "&linkFlag=" + linkFlag + "&activityNo=" + activityNo + "&from=" + "android";
            Log.e("TopBannerGetSkipUrl", "uriAPI:" + loggedUri);
            Log.i("net_request", "uriAPI: " + loggedUri);
            HttpGet httpGet = new HttpGet(uriAPI);
            String strResult = "";
            HttpResponse response;

            try {
                // A fresh client is made for each call and executed on the calling thread, so this
                // blocks until the server answers or the request throws.
                response = new DefaultHttpClient().execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    strResult = EntityUtils.toString(response.getEntity());
                    Log.i("net_request", "strResult: " + strResult);
                    return strResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Reached for any status other than 200 as well as after an exception, so a null return
        // does not say which of the two happened.
        return null;
    }
}
