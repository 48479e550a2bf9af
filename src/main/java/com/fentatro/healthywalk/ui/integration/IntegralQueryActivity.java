/*
 * Loads the current user's credit history from UsrCreditDetailRepository, passing the current
 * date, and maps each record to a two-line list row. The repository decides the row order and
 * which records are totals. This page only formats them.
 */
package com.fentatro.healthywalk.ui.integration;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fentatro.healthywalk.R;
import com.fentatro.healthywalk.dao.UsrCreditDetailRepository;
import com.fentatro.healthywalk.entity.UsrCreditDetail;
import com.fentatro.healthywalk.ui.BaseActivity;
import com.fentatro.healthywalk.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分明细：每天一行合计，其下是当天的每笔积分
 */
public class IntegralQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView2Base(R.layout.integral_query);
		setTitle(R.string.integral_query);
		setToolBarLeftButton2();
		List<UsrCreditDetail> history = new UsrCreditDetailRepository(mContext).getCreditHistory(userSysID, new Date());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UsrCreditDetail d : history) {
			Map<String, String> row = new HashMap<String, String>();
			// userSysID 1 是合计行，0 是明细行
			boolean total = d.getUserSysID() == 1;
			// Total rows show the date. Detail rows show the detail text indented by four spaces.
			row.put("title", total ? DateUtil.getFormatDate("yyyy-MM-dd", d.getCreateDateTime()) : "    " + d.getCreditDetail());
			// A plus sign is added for zero and positive values, while negatives keep their own
			// minus. For example, a detail of 20 at 09:30 shows "+20  09:30", and a total of -5
			// shows "-5".
			row.put("credits", (d.getCredits() >= 0 ? "+" : "") + d.getCredits()
					+ (total ? "" : "  " + DateUtil.getFormatDate("HH:mm", d.getCreateDateTime())));
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.lv_integral_query);
		// simple_list_item_2 puts title in text1 and credits in text2.
		list.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "credits" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
