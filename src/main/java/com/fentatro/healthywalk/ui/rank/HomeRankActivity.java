/*
 * Shows the ranking screen and picks its tab bar from cached data: the user's company invitation
 * value from UsrCacheRepository and the family list from UsrFamilyRepository. setupTabs works out
 * one of four tab styles, shows the matching layout, and gives each tab button a listener that
 * swaps the button backgrounds and calls showTab. showTab replaces the fragment in content_frame
 * with the personal, company or family ranking fragment. onCreate builds both repositories before
 * setupTabs, which reads them.
 */
package com.fentatro.healthywalk.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCacheRepository;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.ui.BaseFragmentActivity;
import com.fentatro.healthywalk.util.BaseUtil;

import java.util.List;

/**
 * 排名主窗体
 */
public class HomeRankActivity extends BaseFragmentActivity {
    public UsrFamilyRepository familyManager = null;
    private TextView tvPersonal, tvUnit, tvFamily, tvOne, tvTwo;
    private LinearLayout layoutOne, layoutTwo, layoutThree;
    private UsrCacheRepository rankDataManager = null;

    /**
     * Holds 0, 1 or 2 for the fragment currently shown; -1 means none yet, so the first showTab(1)
     * always goes ahead.
     */
    private int currentTab = -1;

    /**
     * Maps tab 1, 2 or 3 to HomeRankFragment, CompanyRankFragment or FamilyRankFragment, and
     * returns early when that fragment is already showing, so an old fragment is not rebuilt.
     */
    private void showTab(int tabIndex) {
        Fragment newFragment = null;

        switch (tabIndex) {
        case 1:
            if (currentTab != 0) {
                newFragment = new HomeRankFragment();
                currentTab = 0;
            } else
                return;
            break;
        case 2:
            if (currentTab != 1) {
                newFragment = new CompanyRankFragment();
                currentTab = 1;
            } else
                return;
            break;
        case 3:
            if (currentTab != 2) {
                newFragment = new FamilyRankFragment();
                currentTab = 2;
            } else
                return;
            break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes the previous ranking fragment, so only one is attached at a time.
        transaction.replace(R.id.content_frame, newFragment);
        transaction.commit();
    }

    /**
     * Reads the company value for userSysID, with "" as the default, plus the family list, then
     * sets up the layout that suits them and opens the personal tab.
     */
    public void setupTabs() {
        String companyID = rankDataManager.getCacheValueOrDefault(userSysID,
                "use_com_invitation", "");
        List<UsrFamily> families = familyManager.getFamilies();

        String tabStyle = "1";
        // Style "4" means both are present, "2" only a company, "3" only families, and "1"
        // neither; for example, a non-empty family list with companyID "" gives "3". Both values
        // are judged by BaseUtil.isSpace.
        if (!BaseUtil.isSpace(families) && !BaseUtil.isSpace(companyID)) {
            tabStyle = "4"; // 同时有公司和家庭
        } else {
            if (!BaseUtil.isSpace(companyID))
                tabStyle = "2"; // 只有公司
            if (!BaseUtil.isSpace(families))
                tabStyle = "3"; // 只有家庭
        }

        tvPersonal = (TextView) findViewById(R.id.tv_geren);
        tvUnit = (TextView) findViewById(R.id.tv_danwei);
        tvFamily = (TextView) findViewById(R.id.tv_jiatingzu);

        layoutOne = (LinearLayout) findViewById(R.id.l_one);
        layoutTwo = (LinearLayout) findViewById(R.id.l_two);
        layoutThree = (LinearLayout) findViewById(R.id.l_three);

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);

        // All three bars are hidden first, so exactly the one matching tabStyle is visible.
        layoutOne.setVisibility(View.GONE);
        layoutTwo.setVisibility(View.GONE);
        layoutThree.setVisibility(View.GONE);

        // Style "1" shows only the personal bar and attaches no listeners; the personal ranking
        // still opens through showTab(1) below.
        if (tabStyle.equals("1")) {
            layoutOne.setVisibility(View.VISIBLE);
        }

        // The two-button bar is shared with style "3": here tvTwo opens the company ranking.
        if (tabStyle.equals("2")) {
            layoutTwo.setVisibility(View.VISIBLE);

            tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn10);
            tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn07);

            tvOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn10);
                    tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn07);
                    showTab(1);
                }
            });

            tvTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn09);
                    tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn08);
                    showTab(2);
                }
            });
        }

        // Same two-button bar, but here tvTwo opens the family ranking and uses its own pair of
        // backgrounds.
        if (tabStyle.equals("3")) {
            layoutTwo.setVisibility(View.VISIBLE);

            tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn12);
            tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn07);

            tvOne.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn12);
                    tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn07);
                    showTab(1);
                }
            });

            tvTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTwo.setBackgroundResource(R.drawable.jxtx_jzphbtn11);
                    tvOne.setBackgroundResource(R.drawable.jxtx_jzphbtn08);
                    showTab(3);
                }
            });
        }

        // The three-button bar: each listener sets all three backgrounds so that only the tapped
        // tab looks selected, then shows its fragment.
        if (tabStyle.equals("4")) {
            layoutThree.setVisibility(View.VISIBLE);

            tvPersonal.setBackgroundResource(R.drawable.jxtx_jzphbtn01);
            tvUnit.setBackgroundResource(R.drawable.jxtx_jzphbtn04);
            tvFamily.setBackgroundResource(R.drawable.jxtx_jzphbtn06);

            tvPersonal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPersonal.setBackgroundResource(R.drawable.jxtx_jzphbtn01);
                    tvUnit.setBackgroundResource(R.drawable.jxtx_jzphbtn04);
                    tvFamily.setBackgroundResource(R.drawable.jxtx_jzphbtn06);
                    showTab(1);
                }
            });

            tvUnit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPersonal.setBackgroundResource(R.drawable.jxtx_jzphbtn02);
                    tvUnit.setBackgroundResource(R.drawable.jxtx_jzphbtn03);
                    tvFamily.setBackgroundResource(R.drawable.jxtx_jzphbtn06);
                    showTab(2);
                }
            });

            tvFamily.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPersonal.setBackgroundResource(R.drawable.jxtx_jzphbtn02);
                    tvUnit.setBackgroundResource(R.drawable.jxtx_jzphbtn04);
                    tvFamily.setBackgroundResource(R.drawable.jxtx_jzphbtn05);
                    showTab(3);
                }
            });
        }

        // Every style starts on the personal ranking.
        showTab(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView2Base(R.layout.rank);
        setTitle(R.string.rank_title);
        this.setToolBarLeftButton2();

        // Both repositories must exist before setupTabs reads them.
        familyManager = new UsrFamilyRepository(mContext);
        rankDataManager = new UsrCacheRepository(mContext);

        setupTabs();
    }
}
