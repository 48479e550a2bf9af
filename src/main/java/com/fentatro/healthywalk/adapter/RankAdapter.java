/*
 * Shows a list of WalkingRankInfo rows in a RecyclerView, with one Step_Item view per row.
 * onCreateViewHolder makes an empty full-width FrameLayout. onBindViewHolder fills that frame with
 * a new Step_Item built from every field of the row at that position. The list is kept by
 * reference, so getItemCount always reports its current size.
 */
package com.fentatro.healthywalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentatro.healthywalk.entity.WalkingRankInfo;
import com.fentatro.healthywalk.ui.family.component.Step_Item;

import java.util.List;

/**
 * 排名列表：每行一个 Step_Item；Step_Item 只在构造时取值，所以每次绑定都换一个新的
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
	private Context context;
	private List<WalkingRankInfo> rankInfos;

	public RankAdapter(Context context, List<WalkingRankInfo> rankInfos) {
		this.context = context;
		this.rankInfos = rankInfos;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(frame);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		WalkingRankInfo r = rankInfos.get(position);
		// Clearing first matters because a recycled frame still holds the Step_Item of the row it
		// showed last, and the new item would otherwise be stacked beside it.
		holder.frame.removeAllViews();
		holder.frame.addView(new Step_Item(context, r.rank, r.name, r.maxStep, r.distance, r.picture,
				r.time, r.steps, r.nice, r.date, r.flag, r.isNice, r.userSysID, r.rankFlag,
				r.praiseMemo, r.praisecount));
	}

	@Override
	public int getItemCount() {
		return rankInfos.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		FrameLayout frame;

		ViewHolder(FrameLayout frame) {
			super(frame);
			this.frame = frame;
		}
	}
}
