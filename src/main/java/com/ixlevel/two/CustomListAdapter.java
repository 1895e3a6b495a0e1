/*
 * Shows GetTask_Bean tasks in a list, one inflated gettask_new_item row each. The constructor
 * removes entries whose usource is "ads" from the passed list in place and keeps that same list,
 * so the caller's list changes too. getView reuses rows through a ViewHolder stored in the view
 * tag. It then fills the text, the status label and two images, and the images load through
 * XinApplication's display with Constant prefixes.
 */
package com.ixlevel.two;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.GetTask_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is the caller's own list object, so changes made to it outside also change what
	 * getCount and getView see.
	 */
	public ArrayList<GetTask_Bean> mList;

	public CustomListAdapter(Context pContext, ArrayList<GetTask_Bean> pList) {
		mInflater = LayoutInflater.from(pContext);
		if (pList != null) {
			// 去掉广告条目
			for (int i = 0; i < pList.size(); i++) {
				// After a removal the next element moves into index i, so i is stepped back to
				// check that index again; for example, [ads, ads, x] ends as [x]. A null usource
				// throws NullPointerException.
				if (pList.get(i).usource.equals("ads")) {
					pList.remove(i);
					i--;
				}
			}
			mList = pList;
		} else {
			// A null argument gives an empty list, so getCount returns 0.
			mList = new ArrayList<GetTask_Bean>();
		}

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getCount() == 0)
			return null;

		final ViewHolder holder;
		final GetTask_Bean item = mList.get(position);

		if (convertView == null) {
			// The row is inflated with no parent, so the root layout params in the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.gettask_new_item, null);
			holder = new ViewHolder();
			holder.iv_gettask_new_item_type = (ImageView) convertView
					.findViewById(R.id.iv_gettask_new_item_type);
			holder.iv_gettask_new_item_tupian = (ImageView) convertView
					.findViewById(R.id.iv_gettask_new_item_tupian);
			holder.tv_gettask_item_content = (TextView) convertView
					.findViewById(R.id.tv_gettask_item_content);
			holder.tv_gettask_new_item_money = (TextView) convertView
					.findViewById(R.id.tv_gettask_new_item_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_gettask_item_content.setText(item.signs);
		// The price label is shown only when usource is empty. INVISIBLE hides it but keeps its
		// space in the row.
		if (!item.usource.equals("")) {
			holder.tv_gettask_new_item_money.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_gettask_new_item_money.setVisibility(View.VISIBLE);
		}
		// Status 0 shows the price with its unit, and 1 and 2 show fixed labels. Any other value
		// leaves whatever text the reused row last had.
		switch (item.status) {

		case 0:
			holder.tv_gettask_new_item_money.setText(item.price + "金蛋");
			break;
		case 1:
			holder.tv_gettask_new_item_money.setText("已完成");
			break;
		case 2:
			holder.tv_gettask_new_item_money.setText("去签到");
			break;

		}

		XinApplication.getIns().display(Constant.IMAGE_TOU + item.classImage,
				holder.iv_gettask_new_item_type);

		// An empty thumbnImage hides the picture with GONE so the row collapses. thumbnImage must
		// not be null.
		if (item.thumbnImage.length() < 1) {
			holder.iv_gettask_new_item_tupian.setVisibility(View.GONE);
		} else {
			holder.iv_gettask_new_item_tupian.setVisibility(View.VISIBLE);
			XinApplication.getIns().display(
					Constant.IAMGE_TWO + item.thumbnImage,
					holder.iv_gettask_new_item_tupian);
		}

		return convertView;
	}
}
