/*
 * Sets up a VideoView with a platform MediaController and gives it a URI from the intent. It
 * requests focus and then starts playback from a newly created thread.
 */
package com.ralritra.shipin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.api.ApiUrls;

/**
 * Plays the MP4 given in the "URI" extra (without one, the stand-by file on the server) with the
 * platform media controller.
 */
public class Mp4Activity extends Activity{
    private VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the view with id videoview, which is looked up right after the
        // content view is set.
        setContentView(R.layout.activity_showmp4);
        videoView = (VideoView) this.findViewById(R.id.videoview);
        //创建一个所需的控制对象
        MediaController mediaController = new MediaController(this);
        //设置vidioView与mediaController建立关联
        videoView.setMediaController(mediaController);
        String uri = getIntent().getStringExtra("URI");
        // TextUtils.isEmpty covers both a missing extra, which reads as null, and an empty string.
        // In either case the fixed file under ApiUrls.baseUrl is played.
        if (TextUtils.isEmpty(uri)) {
            uri = ApiUrls.baseUrl + "staticFile/20160407180546951209.mp4";
        }
        videoView.setVideoURI(Uri.parse(uri));
        //让VideoView获取焦点
        videoView.requestFocus();
        new Thread(){
            @Override
            public void run() {
                try {
                    videoView.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
