/*
 * Adapts a list of mall products to rows of the mall_item layout. getView reuses a recycled row
 * through the ViewHolder kept in its tag, so findViewById runs only once per created row. It then
 * fills the name, score and picture from the MallBean at that position. The list is held by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.ixlevel.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.newbean.MallBean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

/**
 * 积分商城: each row shows the product's picture, name and the score it costs.
 */
public class MallAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MallBean> mb;

	public MallAdapter(Context context, ArrayList<MallBean> mb) {
		this.context = context;
		this.mb = mb;
	}

	@Override
	public int getCount() {
		return mb.size();
	}

	@Override
	public Object getItem(int position) {
		return mb.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position serves as the id, so ids are not stable when the list changes.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MallBean item = mb.get(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.mall_item, null);
			vh.iv_mall_item_tupian = (ImageView) convertView.findViewById(R.id.iv_mall_item_tupian);
			vh.tv_mall_item_name = (TextView) convertView.findViewById(R.id.tv_mall_item_name);
			vh.tv_mall_item_score = (TextView) convertView.findViewById(R.id.tv_mall_item_score);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_mall_item_name.setText(item.pname);
		// 个 is appended to the raw score text, so for example "50" shows as 50个.
		vh.tv_mall_item_score.setText(item.score + "个");
		// The address is Constant.IAMGE_TWO and thumbnImage joined with nothing between them.
		XinApplication.getIns().display(Constant.IAMGE_TWO + item.thumbnImage, vh.iv_mall_item_tupian, R.drawable.default_collection);
		return convertView;
	}

	/**
	 * Caches the three child views of one row. It is stored in the row's tag, so a recycled row
	 * skips the lookups.
	 */
	private class ViewHolder {
		ImageView iv_mall_item_tupian;
		TextView tv_mall_item_name;
		TextView tv_mall_item_score;
	}

}
