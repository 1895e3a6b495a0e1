/*
 * Binds a list of Friend records to rows that show an avatar, a sex icon and a nickname. Rows are
 * recycled through the ViewHolder tag, but getView still looks up each child view with
 * findViewById on every call. While binding, it also writes each row's uids into the public fid
 * field.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.bean.Friend;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter {
	private Context context;
	public String fid;
	public Bitmap bitmap;
	private ArrayList<Friend> fpss;
	/**
	 * Stores the given list by reference. getCount, getItem and getView all read from it.
	 */
	public FriendAdapter(Context context, ArrayList<Friend> fps) {
		this.context = context;
		fpss = fps;
	}

	public FriendAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
			return fpss.size();
	}

	@Override
	public Object getItem(int position) {
	     return fpss.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row position serves as the id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record at this position supplies every value bound below.
		Friend cf = fpss.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.il_friend_item, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.iv_friend_item_touxiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These lookups run on every bind, recycled or not, so the holder's cached iv is not what
		// the bindings below use.
		ImageView iv_friend_item_touxiang = (ImageView) convertView
				.findViewById(R.id.iv_friend_item_touxiang);
		TextView tv_friend_item_name_xiaoxi = (TextView) convertView
				.findViewById(R.id.tv_friend_item_name_xiaoxi);
		ImageView tv_friend_item_xingbie = (ImageView) convertView
				.findViewById(R.id.tv_friend_item_xingbie);
		TextView tv_friend_item_state = (TextView) convertView
				.findViewById(R.id.tv_friend_item_state);
		// Overwritten on each getView call, so fid holds the uid of whichever row was drawn most
		// recently, not of a chosen row.
		fid = cf.uids;
		// The avatar URL is Constant.IMAGE_TOU followed by the friend's image, with
		// default_collection as the default drawable.
		XinApplication.getIns().display(Constant.IMAGE_TOU+cf.image, iv_friend_item_touxiang,
				R.drawable.default_collection);
		// sex is an int here. Only 1 selects ixlevel_12; every other value selects ixlevel_11, so a
		// recycled row never keeps a stale icon.
		if (cf.sex == 1) {
			tv_friend_item_xingbie.setImageResource(R.drawable.ixlevel_12);
		} else {
			tv_friend_item_xingbie.setImageResource(R.drawable.ixlevel_11);
		}
		tv_friend_item_name_xiaoxi.setText(cf.nickname);
		System.out.println("-----?nick" + cf);
		System.out.println("-----?" + cf.nickname);
		return convertView;
	}

	public class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
