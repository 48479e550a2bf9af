/*
 * Shows the company step ranking for a week, month or year period, with the leader's name and
 * photo in a header above a scrolling list of rows. onActivityCreated sets up the context,
 * SysConfig and a progress dialog, then calls initViews and requestRankData. requestRankData runs
 * SportDataSync.getComSport on a worker thread and posts a success or failure code to
 * messageHandler. On success, loadRankData reads the ranking JSON for the current period back from
 * SysConfig and refills the list that the adapter shares. Tapping a period label changes period
 * and periodIndex and repeats the request.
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
import android.view.View.OnClickListener;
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
import com.fentatro.healthywalk.util.SysConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRankFragment extends Fragment {
    private TextView tvWeek, tvMonth, tvYear;
    private ImageView ivFirstPhoto;
    private TextView tvFirstName;
    private TextView tvFamilyName;
    private TextView tvOwner;

    private Context context;
    private LinearLayout layoutFirst;
    private SysConfig sysConfig;
    private ProgressDialog progressDialog;

    private RankAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The period code "1", "2" or "3" is passed to getComSport and also ends the SysConfig key
     * that loadRankData reads; periodIndex carries the matching 0 to 2 into every row.
     */
    private String period = "1"; // 默认为周排名
    private int periodIndex = 0;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The adapter keeps this same list instance, so loadRankData only clears and refills it and
     * must not replace it.
     */
    private List<WalkingRankInfo> rankList = null;

    /**
     * The placeholder drawable shows while an image loads, when a load fails and when the URI is
     * empty, so passing a null URL in loadRankData resets the leader photo to it.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.page_moren)
            .showImageForEmptyUri(R.drawable.page_moren).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.page_moren).cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * This depends on context and sysConfig already being set, which onActivityCreated does before
     * calling it; with no view, nothing is bound.
     */
    public void initViews() {
        View v = getView();

        if (v != null) {
            tvWeek = (TextView) v.findViewById(R.id.bt_week);
            tvMonth = (TextView) v.findViewById(R.id.bt_moon);
            tvYear = (TextView) v.findViewById(R.id.bt_year);

            ivFirstPhoto = (ImageView) v.findViewById(R.id.im_firstPhoto);
            tvFirstName = (TextView) v.findViewById(R.id.tv_firstName);

            tvFamilyName = (TextView) v.findViewById(R.id.tv_family_name);
            tvOwner = (TextView) v.findViewById(R.id.tv_owner);

            // Only week stays dark at the start, matching the default period "1".
            tvMonth.setTextColor(context.getResources().getColor(
                    R.color.gray));
            tvYear.setTextColor(context.getResources().getColor(
                    R.color.gray));

            rankList = new ArrayList<WalkingRankInfo>(5);
            adapter = new RankAdapter(context, rankList);

            recyclerView = (RecyclerView) getView().findViewById(R.id.my_recycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);

            tvWeek.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the active period again does nothing, so no extra request or dialog
                    // is started.
                    if (period.equals("1"))
                        return;

                    period = "1"; // 周排名
                    periodIndex = 0;
                    // The request starts before the labels are recoloured; its rows arrive later
                    // through messageHandler.
                    requestRankData();
                    tvMonth.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    tvYear.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    tvWeek.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            });

            tvMonth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (period.equals("2"))
                        return;

                    period = "2"; // 月排名
                    periodIndex = 1;
                    requestRankData();
                    tvWeek.setTextColor(
                            context.getResources().getColor(
                                    R.color.gray));
                    tvYear.setTextColor(context.getResources().getColor(
                            R.color.gray));
                    tvMonth.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            });

            tvYear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (period.equals("3"))
                        return;

                    period = "3"; // 年排名
                    periodIndex = 2;
                    requestRankData();
                    tvMonth.setTextColor(
                            context.getResources().getColor(
                                    R.color.gray));
                    tvWeek.setTextColor(
                            context.getResources().getColor(
                                    R.color.gray));
                    tvYear.setTextColor(context.getResources().getColor(
                            R.color.black_little));
                }
            });

            layoutFirst = (LinearLayout) v.findViewById(R.id.l_first);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFirst
                    .getLayoutParams();
            // The header keeps a 640:340 shape relative to the screen width; for example, 1080 px
            // gives 1080 / 640 * 340 = 573.75, which is cast to 573.
            lp.height = (int) (sysConfig.getScreenWidth() / 640.0f * 340.0f);
            layoutFirst.setLayoutParams(lp);
        }
    }

    /**
     * Takes the worker thread's result and applies it where the views live: 10000 follows a
     * successful sync and loads the rows, 10001 follows a failed one and shows the network prompt.
     * Both cases close the dialog that requestRankData opened.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
            case 10000:
                loadRankData();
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
     * Reads the ranking saved under "usrstepscom&" plus the period, for example "usrstepscom&2"
     * for the month, then fills the header and rows.
     */
    private void loadRankData() {

        // 刷新第一名信息

        String json = sysConfig.getCustomConfig("usrstepscom&"
                + period);

        // A blank value leaves the previous rows in place, but the adapter is still notified and
        // the company header is still refreshed.
        if (!BaseUtil.isSpace(json)) {
            try {
                JSONObject js = new JSONObject(json);
                JSONArray arr = js.getJSONArray("list");
                // An empty list clears the rows and the leader's name and photo too.
                rankList.clear();
                tvFirstName.setText("");
                imageLoader.displayImage(null, ivFirstPhoto, displayOptions);
                if (arr.length() > 0) {
                    // The first array entry is taken as the leader shown in the header.
                    JSONObject rankInfo = arr.getJSONObject(0);

                    String nickName = rankInfo.getString("name");

                    String iconUrl = rankInfo.getString("icon");

                    tvFirstName.setText(nickName);
                    imageLoader.displayImage(iconUrl,
                            ivFirstPhoto, displayOptions);
                }

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject rankInfo = arr.getJSONObject(i);

                    String nickName = rankInfo.getString("name");

                    String distance = rankInfo.getString("distance");
                    String step = rankInfo.getString("steps");
                    String iconUrl = rankInfo.getString("icon");
                    String sportTime = rankInfo.getString("sportTime");
                    String praisecheck = rankInfo.getString("praisecheck");
                    String userID = rankInfo.getString("userID");
                    String reserve = rankInfo.getString("reserve");
                    // sportTime is turned into a long by DoNumberUtil and formatted for display by
                    // DateUtil.getFromS; praisecount becomes an int the same way.
                    String timeText = DateUtil.getFromS(DoNumberUtil.lngNullDowith(sportTime));
                    int praisecount = DoNumberUtil.intNullDowith(rankInfo.getString("praisecount"));

                    // 以第一名的距离为最大距离
                    float max = DoNumberUtil.floatNullDowith(arr.getJSONObject(0).getString("distance"));

                    WalkingRankInfo ui = new WalkingRankInfo(reserve, nickName, max,
                            distance, iconUrl, timeText, step, "1", "2015-7-29",
                            periodIndex, praisecheck, userID, "2", "", praisecount);
                    // If any key is missing, a JSONException ends parsing: rows added so far stay,
                    // the rest are dropped, and the adapter is still notified after the catch.
                    rankList.add(ui);
                }
            } catch (JSONException e) {

            }
        }

        adapter.notifyDataSetChanged();

        // The value is split on "&": "Name&Owner" fills both labels, while a value with one part,
        // or more than two, sets only the first label.
        String home = sysConfig.getCustomConfig("usrcomhome", "");

        if (!BaseUtil.isSpace(home)) {
            String[] usrcomhomes = home.split("&");

            tvFamilyName.setText(usrcomhomes[0]);

            if (usrcomhomes.length == 2) {
                tvOwner.setText(usrcomhomes[1]);
            }
        }
    }

    /**
     * The dialog is shown on the calling thread and the sync runs on a new thread, and the result
     * returns as a message so that only messageHandler touches views.
     */
    private void requestRankData() {
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                SportDataSync sportSync = new SportDataSync(context);
                if (sportSync.getComSport(sysConfig, period)) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 10000;
                    messageHandler
                            .sendMessage(msg);
                } else {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 10001;
                    messageHandler
                            .sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container, no view is inflated and getView later returns null.
        if (container == null)
            return null;
        View v = inflater.inflate(R.layout.company_rank,
                container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These three must be set before initViews and requestRankData, since both of them use
        // them.
        this.context = getActivity();
        this.sysConfig = SysConfig.getConfig(context);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("");

        initViews();
        requestRankData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A loading dialog and its pending replies do not outlive the view.
        messageHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
    }
}
