/*
 * Binds Charity_tot_bean records to rows that show an avatar, a sex icon, a nickname, a time and a
 * money total. getView reuses a recycled row through the ViewHolder_ch_list in its tag. It then
 * sets every field it uses, so nothing from the previous record stays visible. The avatar URL is
 * Constant.IMAGE_TOU followed by the record's image.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.bean.Charity_tot_bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class Charity_list_Adapter extends BaseAdapter{
	private Context context;
	private ArrayList<Charity_tot_bean> items;
	/**
	 * Keeps a reference to the caller's list rather than a copy. Changes the caller makes appear
	 * once the adapter is told the data changed.
	 */
	public Charity_list_Adapter(Context context ,ArrayList<Charity_tot_bean> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Charity_tot_bean ctb = items.get(position);
		ViewHolder_ch_list e;
		// The row is inflated and its five child views are looked up only on first use. Recycled
		// rows take them from the tag instead.
		if(convertView == null){
			e = new ViewHolder_ch_list();
			convertView = View.inflate(context, R.layout.charity_list_item, null);
			e.iv_charity_item_touxiang = (ImageView) convertView.findViewById(R.id.iv_charity_item_touxiang);
			e.iv_charity_item_xingbie = (ImageView) convertView.findViewById(R.id.iv_charity_item_xingbie);
			e.tv_friend_item_name = (TextView) convertView.findViewById(R.id.tv_friend_item_name);
			e.tv_charity_item_money = (TextView) convertView.findViewById(R.id.tv_charity_item_money);
			e.tv_charity_time = (TextView)convertView.findViewById(R.id.tv_charity_time);
			convertView.setTag(e);
		}else{
			e = (ViewHolder_ch_list)convertView.getTag();
		}
		// sex is compared as a string and must be non-null. Only exactly "1" selects ixlevel_12;
		// any other value, empty included, gets ixlevel_11.
		if (ctb.sex.equals("1")) {
			e.iv_charity_item_xingbie.setImageResource(R.drawable.ixlevel_12);
		} else {
			e.iv_charity_item_xingbie.setImageResource(R.drawable.ixlevel_11);
		}
		// The avatar view, the URL and default_collection are handed to XinApplication's display
		// helper.
		XinApplication.getIns().display(Constant.IMAGE_TOU+ctb.image, e.iv_charity_item_touxiang, R.drawable.default_collection);
		e.tv_friend_item_name.setText(ctb.nickname);
		e.tv_charity_time.setText(ctb.addTime);
		// The money value is joined between a fixed label and a unit suffix by plain string
		// concatenation, with no number formatting.
		e.tv_charity_item_money.setText("捐款总额： "+ctb.money+"元");
		return convertView;
	}
	private class ViewHolder_ch_list{
		ImageView iv_charity_item_touxiang;
		ImageView iv_charity_item_xingbie;
		TextView tv_friend_item_name;
		TextView tv_charity_time;
		TextView tv_charity_item_money;
	}

}
