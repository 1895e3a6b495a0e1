/*
 * Lists DuijLishi records, each row showing an image, a message and a time. getView inflates a row
 * only when none is offered for reuse and keeps its three child views in the ViewHolder tag. On
 * every call it sets the message, time and image from the record at that position.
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
import com.ixlevel.bean.DuijLishi;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class LiShiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DuijLishi> djlishi;
	public String uids;

	/**
	 * Stores the list by reference. getCount and getView read it directly.
	 */
	public LiShiAdapter(Context context, ArrayList<DuijLishi> djlishi) {
		this.context = context;
		this.djlishi = djlishi;
	}
	
	public LiShiAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return djlishi.size();
	}

	@Override
	public Object getItem(int position) {
	return djlishi.get(position);
	}


	@Override
	public long getItemId(int id) {
		// The position is the id, so an item's id changes when items before it are added or
		// removed.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DuijLishi dj = djlishi.get(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.il_duijiang_lishi_item, null);
			vh.iv_duijiang_lishi_item_tup=(ImageView) convertView.findViewById(R.id.iv_duijiang_lishi_item_tup);
			vh.tv_dujiang_lishi_item_name=(TextView) convertView.findViewById(R.id.tv_dujiang_lishi_item_name);
			vh.tv_dujiang_lishi_item_time=(TextView) convertView.findViewById(R.id.tv_dujiang_lishi_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// rmessage fills the name view and rtime fills the time view. Both are set on every bind,
		// so recycled rows never keep old text.
		vh.tv_dujiang_lishi_item_name.setText(dj.rmessage);
		vh.tv_dujiang_lishi_item_time.setText(dj.rtime);
	
		// The image URL is Constant.IMAGE_TOU followed by rimage, with default_collection passed
		// as the default drawable.
		XinApplication.getIns().display(Constant.IMAGE_TOU+dj.rimage, vh.iv_duijiang_lishi_item_tup,R.drawable.default_collection);
		return convertView;
	}
	private class ViewHolder{
		ImageView iv_duijiang_lishi_item_tup;
		TextView tv_dujiang_lishi_item_name;
		TextView tv_dujiang_lishi_item_time;
		
	}
	
	

}
