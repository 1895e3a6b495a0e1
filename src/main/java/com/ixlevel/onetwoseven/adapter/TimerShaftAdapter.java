/*
 * Binds timeline records to list rows and styles each row by its rtype. Type 1 uses the first set
 * of timeline images, the back_1 background and the ziti text colour; type 2 uses the second image
 * set, the left_2 drawable as background and white text. Child views are cached in a ViewHolder
 * kept as the row's tag, so reused rows skip the lookups.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.bean.TimerShaft_Bean;

import java.util.ArrayList;

public class TimerShaftAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;
	public String uids;
	/** 数据 */
	private ArrayList<TimerShaft_Bean> djlishi;

	public TimerShaftAdapter(Context context,
			ArrayList<TimerShaft_Bean> djlishi) {
		this.context = context;
		this.djlishi = djlishi;

	}

	/** 设置默认的构造函数  */
	public TimerShaftAdapter(Context context) {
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
		// The item id is simply the position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both background drawables are loaded on every call, whichever type the row turns out to
		// be.
		Resources res = context.getResources();
		// 加载资源
		Drawable btnDrawable2 = res.getDrawable(R.drawable.timershaft_left_2);
		/* 加载自带的 图片 */
		Drawable btnDrawable = res.getDrawable(R.drawable.timershaft_back_1);
		TimerShaft_Bean dj = djlishi.get(position);
		ViewHolder vh;

		// The holder is built once, when the row is inflated, and stored as its tag; reused rows
		// get it back through getTag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.timershaft_listview_item, null);
			vh.iv_timershaft_left = (ImageView) convertView
					.findViewById(R.id.iv_timershaft_left);
			vh.iv_timershaft_dian = (ImageView) convertView
					.findViewById(R.id.iv_timershaft_dian);
			vh.iv_timershaft_heng = (ImageView) convertView
					.findViewById(R.id.iv_timershaft_heng);
			vh.ll_timershaft_back = (LinearLayout) convertView
					.findViewById(R.id.ll_timershaft_back);
			vh.tv_timershaft_tiem = (TextView) convertView
					.findViewById(R.id.tv_timershaft_tiem);
			vh.tv_timershaft_content = (TextView) convertView
					.findViewById(R.id.tv_timershaft_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only types 1 and 2 are styled; for any other type a reused row keeps the images,
		// background and text left by its previous item, and a new row keeps the layout defaults.
		switch (dj.rtype) {

		case 1:

			vh.iv_timershaft_left.setImageResource(R.drawable.timershaft_left);
			vh.iv_timershaft_dian.setImageResource(R.drawable.tiemrshaft_dian);
			vh.iv_timershaft_heng
					.setImageResource(R.drawable.ixlevel_fen_xian);
			vh.ll_timershaft_back.setBackgroundDrawable(btnDrawable);
			vh.tv_timershaft_tiem.setText(dj.rtime);
			vh.tv_timershaft_tiem.setTextColor(res.getColor(R.color.ziti));

			vh.tv_timershaft_content.setText(dj.rmessage);
			vh.tv_timershaft_content.setTextColor(res.getColor(R.color.ziti));
			break;
		case 2:
			vh.iv_timershaft_left.setImageResource(R.drawable.timershaft_left_2);
			vh.iv_timershaft_dian
					.setImageResource(R.drawable.tiemrshaft_dian_2);
			vh.iv_timershaft_heng
					.setImageResource(R.drawable.timershaft_left_2);
			vh.ll_timershaft_back.setBackgroundDrawable(btnDrawable2);
			vh.tv_timershaft_tiem.setText(dj.rtime);
			vh.tv_timershaft_tiem.setTextColor(Color.WHITE);

			vh.tv_timershaft_content.setText(dj.rmessage);
			vh.tv_timershaft_content.setTextColor(Color.WHITE);
			break;
		}
		return convertView;
	}

	/**
	 * Cache of one row's child views, filled when the row is inflated and read back through the
	 * row's tag.
	 */
	private class ViewHolder {
		/** 图片 头 */
		ImageView iv_timershaft_left;
		/** 中间的点 */
		ImageView iv_timershaft_dian;
		/** 中间的线 */
		ImageView iv_timershaft_heng;
		/** 中间内容的背景*/
		LinearLayout ll_timershaft_back;
		/** 时间 */
		TextView tv_timershaft_tiem;
		/** 内容 */
		TextView tv_timershaft_content;
	}
}
