/*
 * Shows the user's home walking ranking for a week, month or year, with the leader's name and
 * photo in a header above a list. onActivityCreated sets up the config and a non-cancelable
 * progress dialog, then initViews binds the views and click handlers, and requestData starts the
 * first load for the week. requestData runs SportDataSync.getHomeSport on a worker thread, which
 * posts 10000 or 10001 to the handler. On 10000, refreshData reads the JSON that config holds
 * under a key built from type, rebuilds the rank list the adapter shares, and sets the owner text.
 * The period buttons change type and timeType before calling requestData.
 */
package com.fentatro.healthywalk.ui.rank;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.adapter.RankAdapter;
import com.fentatro.healthywalk.exit.SportDataSync;
import com.fentatro.healthywalk.entity.WalkingRankInfo;
import com.fentatro.healthywalk.util.BaseUtil;
import com.fentatro.healthywalk.util.DateUtil;
import com.fentatro.healthywalk.util.DoNumberUtil;
import com.fentatro.healthywalk.util.LogUtils;
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRankFragment extends Fragment {

    private TextView weekButton, moonButton, yearButton;
    private ImageView firstPhoto;
    private TextView firstName, ownerText;
    private LinearLayout firstLayout;
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private Context context;
    private SysConfig config;
    /**
     * Period code: "1" is week, "2" is month and "3" is year. It goes into the config key and the
     * getHomeSport call, and a click on the period already shown does nothing.
     */
    private String type = "1";
    private ProgressDialog progressDialog;
    /**
     * Mirrors type as 0, 1 or 2 and is copied into each row.
     */
    private int timeType = 0;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared with the adapter and filled in place. It is null until initViews runs.
     */
    private List<WalkingRankInfo> rankInfos = null;

    /**
     * Shows page_moren while loading, for an empty URI and on failure, with memory and disk
     * caching.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.page_moren)
            .showImageForEmptyUri(R.drawable.page_moren)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.page_moren)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Built with the default constructor, so it handles messages on the creating thread's looper,
     * where the views can be updated after the worker thread finishes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // The list is refreshed before the dialog closes.
                    refreshData();
                    progressDialog.dismiss();
                    break;
                case 10001:
                    Toast.makeText(context.getApplicationContext(),
                            R.string.prompt_net, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    break;

            }
        }

    };

    /**
     * Reads the value under, for example, "usrstepshome&3" for the year. A blank value keeps the
     * old rows. A JSONException keeps the rows added before it, and the adapter is still notified.
     */
    private void refreshData() {
        String strGetData = "usrstepshome&" + type;
        String userSteps = config.getCustomConfig(strGetData);
        LogUtils.E("_reInitData", "userSteps：" + userSteps);

        if (!BaseUtil.isSpace(userSteps)) {

            try {
                JSONObject json = new JSONObject(userSteps);
                JSONArray jsonArray = json.getJSONArray("list");
                // An empty list clears the rows and the leader's name and photo too.
                rankInfos.clear();
                firstName.setText("");
                imageLoader.displayImage(null, firstPhoto, displayOptions);
                // The first entry becomes the header leader.
                if (jsonArray.length() > 0) {
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    String name = jobj.getString("name");
                    String picture = jobj.getString("icon");
                    firstName.setText(name);
                    LogUtils.E("_reInitData", "name:" + name
                            + "picture:" + picture);
                    imageLoader.displayImage(picture, firstPhoto, displayOptions);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job = jsonArray.getJSONObject(i);
                    String userName = job.getString("name");
                    String distance = job.getString("distance");
                    String steps = job.getString("steps");
                    String picture = job.getString("icon");
                    // Parses sportTime with lngNullDowith and formats it with DateUtil.getFromS.
                    Long sportTime = DoNumberUtil
                            .lngNullDowith(job.getString("sportTime"));
                    String sportTimes = DateUtil.getFromS(sportTime);
                    String praiseCheck = job.getString("praisecheck");
                    String userId = job.getString("userID");
                    String reserve = job.getString("reserve");
                    int praiseCount = DoNumberUtil.intNullDowith(job
                            .getString("praisecount"));
                    // Each row stores the first entry's distance as its maxDistance.
                    float maxDistance = DoNumberUtil.floatNullDowith(jsonArray
                            .getJSONObject(0).getString("distance"));
                    // Passes "3" and an empty family ID in the slots where FamilyRankFragment
                    // passes "1" and a family ID.
                    rankInfos.add(new WalkingRankInfo(reserve, userName,
                            maxDistance, distance, picture, sportTimes, steps,
                            "1", "2015-7-29", this.timeType, praiseCheck,
                            userId, "3", "", praiseCount));
                }
            } catch (JSONException e) {
            }
        }
        LogUtils.E("_reInitData", "开始刷新了");
        adapter.notifyDataSetChanged();
        LogUtils.E("_reInitData", "刷新完毕");
        // Updated on every refresh, even when no list was parsed, from the "usrhome" config value,
        // which defaults to empty.
        ownerText.setText(config.getCustomConfig("usrhome", ""));
    }

    /**
     * Shows the dialog and fetches on a new thread for each call. Overlapping calls each post
     * their own reply.
     */
    private void requestData() {
        progressDialog.show();
        new Thread() {
            public void run() {
                SportDataSync sportSync = new SportDataSync(context);
                boolean result = sportSync.getHomeSport(config, type);// get data;
                if (result) {
                    Message msg = handler.obtainMessage();
                    msg.what = 10000;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 10001;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Needs getView(), context and config, so it is only called from onActivityCreated.
     */
    public void initViews() {
        View rootView = getView();
        weekButton = (TextView) rootView.findViewById(R.id.bt_week);
        moonButton = (TextView) rootView.findViewById(R.id.bt_moon);
        yearButton = (TextView) rootView.findViewById(R.id.bt_year);
        firstPhoto = (ImageView) rootView.findViewById(R.id.im_firstPhoto);
        firstName = (TextView) rootView.findViewById(R.id.tv_firstName);
        ownerText = (TextView) rootView.findViewById(R.id.tv_owner);
        // Month and year start grey because the first load is the week.
        moonButton.setTextColor(context.getResources().getColor(R.color.gray));
        yearButton.setTextColor(context.getResources().getColor(R.color.gray));

        // set recyclerview data
        rankInfos = new ArrayList<WalkingRankInfo>(5);
        adapter = new RankAdapter(context, rankInfos);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts when another period is showing, so repeat clicks send no request.
                if (!type.equals("1")) {
                    type = "1";
                    timeType = 0;
                    requestData();
                    moonButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    yearButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    weekButton.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            }
        });
        moonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!type.equals("2")) {
                    type = "2";
                    timeType = 1;
                    requestData();
                    weekButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    yearButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    moonButton.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!type.equals("3")) {
                    type = "3";
                    timeType = 2;
                    requestData();
                    weekButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    moonButton.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    yearButton.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            }
        });

        // set rank layout height;
        firstLayout = (LinearLayout) rootView.findViewById(R.id.l_first);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) firstLayout
                .getLayoutParams();
        // Scales a height of 340 designed for a 640-wide screen. On a 720-wide screen, 720/640 =
        // 1.125, times 340 gives 382.5, which is truncated to 382.
        lp.height = (int) (340 * (config.getScreenWidth() / 640f));
        firstLayout.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container the fragment has no view.
        if (container == null)
            return null;
        return inflater.inflate(R.layout.home_rank, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        config = SysConfig.getConfig(context);
        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the dialog while loading. It closes only when the handler gets a
        // reply.
        progressDialog.setCancelable(false);
        progressDialog.setTitle("");
        progressDialog.setMessage("");
        initViews();
        // type starts as "1", so the first load is the weekly ranking.
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A loading dialog and its pending replies do not outlive the view.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
    }
}
