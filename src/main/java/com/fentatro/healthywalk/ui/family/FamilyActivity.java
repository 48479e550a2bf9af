/*
 * Opens the friend-group screen, but only when the user has at least one family record. onCreate
 * sets up the toolbar and content frame, then asks the repository for the family list. If the list
 * is non-empty, a FamilyRankFragment is placed into the content frame. Otherwise the invite screen
 * is started and this activity closes. The right toolbar button also opens the invite screen.
 */
package com.fentatro.healthywalk.ui.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrFamilyRepository;
import com.fentatro.healthywalk.entity.UsrFamily;
import com.fentatro.healthywalk.ui.BaseFragmentActivity;
import com.fentatro.healthywalk.ui.rank.FamilyRankFragment;
import com.fentatro.healthywalk.util.BaseUtil;

import java.util.List;

/**
 * "我的朋友圈" 显示朋友添加到我的朋友圈，分组展示
 * 
 */
public class FamilyActivity extends BaseFragmentActivity {
	
	public UsrFamilyRepository bllUsrFamily = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.content_frame); 
		setTitle(R.string.familygroup);// 朋友组
		setToolBarLeftButton2();
		setToolBarRightButtonByString0(R.string.invite);// 邀请

		// The repository must exist before isHaveFamily runs, because that method reads the family
		// list through it.
		bllUsrFamily = new UsrFamilyRepository(mContext);
		if (isHaveFamily()) {// 檢查是否有朋友組
			// 只有当存在家庭才初始化界面，不存在则会跳转
			init();
		}
	}

	public void init() {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_frame, new FamilyRankFragment());
		transaction.commit();
	}
	
	
	/**
	 * 判断系统是否存在家庭
	 * 
	 * @return true:有，false:没有
	 */
	public boolean isHaveFamily() {
		boolean brs = true;
		// 获取家庭列表，看是否有存在家庭
		List<UsrFamily> familyList = bllUsrFamily.getFamilies();
		// An empty or missing list, as BaseUtil.isSpace judges it, opens the invite screen, closes
		// this one and returns false, so onCreate skips init.
		if (BaseUtil.isSpace(familyList)) {
			// 如果没有则跳转到邀请页面
			Intent it = new Intent(mContext, FamilyInviteActivity.class);
			startActivity(it);
			close();
			brs = false;
		}
		return brs;
	}
	
	@Override
	public void rightButtonClick() {
		Intent it = new Intent(mContext, FamilyInviteActivity.class);
		startActivity(it);
	}
}
