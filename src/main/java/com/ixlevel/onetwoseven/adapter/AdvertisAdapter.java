/*
 * Binds a list of Advertis_Bean records to list rows, each showing a thumbnail, the signs text, a
 * price and a review count. getView inflates onetwosevsn_list_item only when no recycled row is
 * passed in, and caches its four child views in a ViewHolder1 stored as the view tag, so later
 * calls just rebind data. Images load through XinApplication.getIns().display with default_home as
 * the placeholder.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class AdvertisAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Advertis_Bean> itemps;
	
	/**
	 * The list is kept by reference, not copied, so caller changes show once notifyDataSetChanged
	 * is called.
	 */
	public AdvertisAdapter(Context context, ArrayList<Advertis_Bean> itemps) {
		this.context = context;
		this.itemps = itemps;
	}
	public AdvertisAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return itemps.size();
	}
	@Override
	public Object getItem(int position) {
		return itemps.get(position);
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Advertis_Bean adv = itemps.get(position);
		ViewHolder1 holder = null;
		if(convertView==null){
			holder = new ViewHolder1();
			convertView = View.inflate(context, R.layout.onetwosevsn_list_item, null);
			holder.iv_adver = (ImageView)convertView.findViewById(R.id.iv_adver);
			holder.tv_gettask_1 = (TextView)convertView.findViewById(R.id.tv_gettask_1);
			holder.tv_gettask_2 = (TextView)convertView.findViewById(R.id.tv_gettask_2);
			holder.tv_gettask_3 = (TextView)convertView.findViewById(R.id.tv_gettask_3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder1)convertView.getTag();
		}
		// signs and commCount are trimmed while price is not; price gets a "￥" prefix, so a price
		// of 12 shows as ￥12.
		holder.tv_gettask_1.setText(adv.signs.trim());
		holder.tv_gettask_2.setText("￥"+adv.price);
		holder.tv_gettask_3.setText("评价："+adv.commCount.trim());
		
		// The image address is Constant.IAMGE_TWO followed by the bean's thumbnImage.
		XinApplication.getIns().display(Constant.IAMGE_TWO+adv.thumbnImage, holder.iv_adver,R.drawable.default_home);
		return convertView;
	}
	
	private class ViewHolder1{
		ImageView iv_adver;
		TextView tv_gettask_1;
		TextView tv_gettask_2;
		TextView tv_gettask_3;
	}
}
