/*
 * Shows a walking ranking for a family group over a week, month or year, and lets the user switch
 * between the family they own and another family they belong to. onActivityCreated sets up the
 * config, the family repository and the progress dialog, then initViews binds the views and picks
 * the family to show, and selectWeek starts the first load. requestData runs
 * SportDataSync.getFamilySport on a worker thread, which posts 10000 on success or 10001 on
 * failure to the handler. On 10000, refreshData reads the JSON that config holds under a key built
 * from type and familyId and rebuilds the rank list that the adapter shares. The click handlers
 * change the shared fields type, timeType and familyId before each requestData, so every reply is
 * read using the values those fields hold at that moment.
 */
package com.fentatro.healthywalk.ui.rank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.exit.SportDataSync;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.entity.WalkingRankInfo;
import com.fentatro.healthywalk.ui.family.FamilyInviteActivity;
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

public class FamilyRankFragment extends Fragment {

    private TextView weekButton ,moonButton,yearButton,selfButton,familyButton;
    private ImageView firstPhoto;
    private TextView firstName ,familyNameText,ownerText;
    private LinearLayout firstLayout;
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private Context context;
    private SysConfig config;
    /**
     * Period code: "1" is week, "2" is month and "3" is year. It is passed to getFamilySport,
     * forms part of the config key, and makes a click on the period already shown do nothing.
     */
    private String type ="1";
    /**
     * Mirrors type as 0, 1 or 2 and is copied into each WalkingRankInfo row.
     */
    private int timeType = 0;
    private ProgressDialog progressDialog;
    /**
     * ID of the family whose ranking is shown. It stays empty until initViews finds a family, and
     * it is part of the config key read by refreshData.
     */
    private String familyId ="";
    /**
     * For the family whose user system ID matches the current user: [0] family ID as a string, [1]
     * family name, [2] the reserve text shown in ownerText. The entries are null until a match is
     * found.
     */
    private String[] selfInfo = new String[3];
    /**
     * Same layout as selfInfo, but for a family owned by someone else. If several such families
     * exist, the last one in the list is kept.
     */
    private String[] familyInfo = new String[3];
    private List<UsrFamily> families;
    public UsrFamilyRepository dataManager=null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The list the adapter was built with. It is filled in place so that notifyDataSetChanged
     * shows the new rows, and it is null until initViews runs.
     */
    private List<WalkingRankInfo> rankInfos = null;
    /**
     * Shows the page_moren drawable while loading, for an empty URI and on failure, and caches in
     * memory and on disk.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.page_moren)
            .showImageForEmptyUri(R.drawable.page_moren)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType. EXACTLY)
            .showImageOnFail(R.drawable.page_moren)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. That lets the worker thread in requestData hand its result back to where the
     * views are updated.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Rows are rebuilt before the dialog closes, so the list is already current
                    // when it becomes visible.
                    refreshData();
                    progressDialog.dismiss();
                    break;
                case 10001:
                    Toast.makeText(context.getApplicationContext(), R.string.prompt_net, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Builds the key from the current period and family. For example, type "2" and familyId "15"
     * give "usrstepsfamily&2&15". A blank value leaves the rows as they were, but the adapter is
     * still notified. If a JSONException occurs partway through, the rows added so far are kept.
     */
    private void refreshData(){
        String strGetData = "usrstepsfamily&"+ type+"&"+familyId;
        String userSteps = config.getCustomConfig(strGetData);

        if (!BaseUtil.isSpace(userSteps)) {
            try {
                JSONObject json = new JSONObject(userSteps);
                JSONArray jsonArray = json.getJSONArray("list");
                // An empty list clears the rows and the leader's name and photo too.
                rankInfos.clear();
                firstName.setText("");
                imageLoader.displayImage(null, firstPhoto, displayOptions);
                // The first entry fills the header with the leader's name and icon.
                if (jsonArray.length() > 0) {
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    String name =  jobj.getString("name");
                    String  picture=jobj.getString("icon");
                    firstName.setText(name);
                    imageLoader.displayImage(picture, firstPhoto,
                            displayOptions);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job =jsonArray.getJSONObject(i);
                    String userName = job.getString("name");
                    String distance = job.getString("distance");
                    String steps = job.getString("steps");
                    String picture=job.getString("icon");
                    // Parses sportTime with lngNullDowith and formats it with DateUtil.getFromS
                    // for display.
                    Long sportTime=DoNumberUtil.lngNullDowith(job.getString("sportTime"));
                    String sportTimes =DateUtil.getFromS(sportTime);
                    String praiseCheck=job.getString("praisecheck");
                    String userId=job.getString("userID");
                    String reserve=job.getString("reserve");
                    int    praiseCount=DoNumberUtil.intNullDowith(job.getString("praisecount"));
                    // Every row gets the first entry's distance as its maxDistance. For example,
                    // with distances "8.0" and "4.0", both rows carry 8.0.
                    float maxDistance= DoNumberUtil.floatNullDowith(jsonArray.getJSONObject(0).getString("distance"));
                    // Passes "1" and familyId in the slots where HomeRankFragment passes "3" and
                    // an empty string.
                    rankInfos.add(new WalkingRankInfo(reserve,userName,maxDistance,distance,picture,sportTimes,steps,"1","2015-7-29",this.timeType,praiseCheck,userId,"1",familyId,praiseCount));
                }
            } catch (JSONException e) {
            }
        }
        // Runs on every path, including a blank value or a parse error, so the list always
        // redraws.
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows the dialog, then fetches the data off the main thread. Calls are not serialized: a
     * second click while a load is running starts another thread, and each reply refreshes from
     * the type and familyId current at that time.
     */
    private void requestData(){
        progressDialog.show();
        new Thread() {
            public void run() {
                SportDataSync sportSync = new SportDataSync(context);
                boolean result=sportSync.getFamilySport(config,type,familyId);//get data;
                if (result){
                    Message msg = handler.obtainMessage();
                    msg.what = 10000;
                    handler.sendMessage(msg);
                }else{
                    Message msg = handler.obtainMessage();
                    msg.what = 10001;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Needs getView(), context, config and dataManager to be ready. It is therefore only called
     * from onActivityCreated, after they are set.
     */
    public void initViews() {
        View rootView=getView();
        weekButton =(TextView)rootView.findViewById(R.id.bt_week);
        moonButton =(TextView)rootView.findViewById(R.id.bt_moon);
        yearButton =(TextView)rootView.findViewById(R.id.bt_year);
        selfButton =(TextView)rootView.findViewById(R.id.tv_self);
        familyButton =(TextView)rootView.findViewById(R.id.tv_family);
        firstPhoto =(ImageView)rootView.findViewById(R.id.im_firstPhoto);
        firstName=(TextView)rootView.findViewById(R.id.tv_firstName);
        familyNameText=(TextView)rootView.findViewById(R.id.tv_family_name);
        ownerText =(TextView)rootView.findViewById(R.id.tv_owner);

        // Greys out month and year at start. Week is highlighted by selectWeek.
        moonButton.setTextColor(context.getResources().getColor(R.color.gray));
        yearButton.setTextColor(context.getResources().getColor(R.color.gray));


        //set recyclerview data
        rankInfos =  new ArrayList<WalkingRankInfo>(5);
        adapter = new RankAdapter(context,rankInfos);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //set rank layout height;
        firstLayout = (LinearLayout)rootView.findViewById(R.id.l_first);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)firstLayout.getLayoutParams();
        // Scales a height of 340 designed for a 640-wide screen. On a 1080-wide screen, 1080/640 =
        // 1.6875, times 340 gives 573.75, which is truncated to 573.
        lp.height =(int)(340*(config.getScreenWidth()/640.f));
        firstLayout.setLayoutParams(lp);

        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through selectWeek only when another period is showing.
                if (!type.equals("1")){
                    selectWeek();
                }
            }
        });
        moonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!type.equals("2")){
                    type = "2";
                    timeType = 1;
                    requestData();
                    weekButton.setTextColor(context.getResources().getColor(R.color.gray));
                    yearButton.setTextColor(context.getResources().getColor(R.color.gray));
                    moonButton.setTextColor(context.getResources().getColor(R.color.black_little));
                }
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!type.equals("3")){
                    type = "3";
                    timeType = 2;
                    requestData();
                    moonButton.setTextColor(context.getResources().getColor(R.color.gray));
                    weekButton.setTextColor(context.getResources().getColor(R.color.gray));
                    yearButton.setTextColor(context.getResources().getColor(R.color.black_little));
                }
            }
        });
        // The own-family tab starts highlighted. The block at the end of this method swaps the
        // highlight if the user has no own family.
        selfButton.setTextColor(getResources().getColor(R.color.white));
        familyButton.setTextColor(getResources().getColor(R.color.black));

        families =dataManager.getFamilies();

        // Finds a family whose user system ID equals the current user's ID. If several match, the
        // last one sets familyId and selfInfo.
        for (int i=0;i<families.size();i++){
            UsrFamily usrFamily=families.get(i);
            if (usrFamily.getUserSysID()==config.getUserID_()){
                familyId =DoNumberUtil.LonToStr(usrFamily.getFamilyID());
                selfInfo[0] =DoNumberUtil.LonToStr(usrFamily.getFamilyID());
                selfInfo[1] =usrFamily.getFamilyName();
                familyNameText.setText(usrFamily.getFamilyName());
                ownerText.setText(usrFamily.getReserve());
                selfInfo[2] =usrFamily.getReserve();
            }
        }
        selfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no own family, opens the invite screen instead of loading a
                        // ranking.
                        if (BaseUtil.isSpace(selfInfo[0])) {
                            //跳转到邀请创建功能界面;
                            Intent intent=new Intent(context,FamilyInviteActivity.class);
                            startActivity(intent);
                        } else {
                            selfButton.setTextColor(getResources().getColor(R.color.white));
                            familyButton.setTextColor(getResources().getColor(R.color.black));
                            familyNameText.setText(selfInfo[1]);
                            ownerText.setText(selfInfo[2]);
                            familyId =selfInfo[0];
                            // Keeps the current period and reloads for the user's own family.
                            requestData();
                        }
                    }
                });

        // Collects a family owned by another user. Like the loop above, the last match wins.
        for (int i=0;i<families.size();i++) {
            UsrFamily usrFamily = families.get(i);
            if (usrFamily.getUserSysID() != config.getUserID_()) {
                familyInfo[0] =DoNumberUtil.LonToStr(usrFamily.getFamilyID());
                familyInfo[1] =usrFamily.getFamilyName();
                familyInfo[2] =usrFamily.getReserve();
            }
        }

        familyButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // With no other family, shows a long toast explaining how to join a friend group
                // with an invite code.
                if (BaseUtil.isSpace(familyInfo[0])) {
                    Toast.makeText(context,"如有朋友邀请您加入，请点击菜单“我”中的“个人信息”，输入对方邀请短信中的朋友组邀请码就能参加。",Toast.LENGTH_LONG).show();

                }else{
                    familyButton.setTextColor(getResources().getColor(R.color.white));
                    selfButton.setTextColor(getResources().getColor(R.color.black));
                    familyId = familyInfo[0];
                    familyNameText.setText(familyInfo[1]);
                    ownerText.setText(familyInfo[2]);
                    requestData();
                }
            }
        });

        // Without an own family, the view starts on the other family. familyId takes
        // familyInfo[0], which is null if the user has no other family either.
        if (BaseUtil.isSpace(selfInfo[0])) {
            familyButton.setTextColor(getResources().getColor(R.color.white));
            selfButton.setTextColor(getResources().getColor(R.color.black));
            familyId =familyInfo[0];
            familyNameText.setText(familyInfo[1]);
            ownerText.setText(familyInfo[2]);
        }

    }

    /**
     * Unlike the period clicks, it does not check the current type, so it always reloads. This is
     * how the first load runs at start.
     */
    public void selectWeek(){
            type ="1";
            timeType=0;
            requestData();
            moonButton.setTextColor(context.getResources().getColor(R.color.gray));
            yearButton.setTextColor(context.getResources().getColor(R.color.gray));
            weekButton.setTextColor(context.getResources().getColor(R.color.black_little));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container the fragment shows no view.
        if (container == null)
            return null;
        return inflater.inflate(R.layout.family, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields must be set before initViews reads them. selectWeek runs last so the first
        // request uses the familyId that initViews chose.
        context = getActivity();
        config = SysConfig.getConfig(context);
        dataManager=new UsrFamilyRepository(context);
        progressDialog = new ProgressDialog(context);
        // The title and message are empty, so only the spinner shows.
        progressDialog.setTitle("");
        progressDialog.setMessage("");
        initViews();
        selectWeek();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter so the RecyclerView stops holding it after the view is gone, and
        // closes a loading dialog with its pending replies.
        recyclerView.setAdapter(null);
        // Drops replies still queued for the handler and closes the dialog if it is open.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
    }
}
