/*
 * Binds ChaFriend search results to rows of il_friend_item and recycles rows through a ViewHolder3
 * kept as the view's tag, so the four child views are looked up only when a row is first inflated.
 * Each bind sets a gender icon, a relationship label chosen from friendState, the nickname, and an
 * avatar loaded from Constant.IMAGE_TOU plus the bean's image. getCount and getItem read the list
 * given to the two-argument constructor. The one-argument constructor sets only the context.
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
import com.ixlevel.bean.ChaFriend;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class LvAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Overwritten by every getView call, so uids and friendState1 hold the values of the row bound
	 * most recently, not of a row the user picked.
	 */
	public String uids;
	public int friendState1;
	private ArrayList<ChaFriend> friends;
	public LvAdapter(Context context, ArrayList<ChaFriend> friends) {
		super();
		this.context = context;
		this.friends = friends;
	}
	public LvAdapter(Context context) {
		super();
		this.context = context;
	}
	

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder3 holder;
		ChaFriend cf = friends.get(position);
		// convertView is null only when the list needs a new row; then the views are found once
		// and cached in a holder set as the tag, and later binds read them back with getTag.
		if (convertView == null) {
			holder = new ViewHolder3();
			convertView = View.inflate(context, R.layout.il_friend_item, null);
			holder.iv_cha_item_touxiang = (ImageView) convertView
					.findViewById(R.id.iv_friend_item_touxiang);
			holder.tv_friend_item_name_xiaoxi = (TextView) convertView
					.findViewById(R.id.tv_friend_item_name_xiaoxi);
			holder.tv_cha_item_xingbie = (ImageView) convertView
					.findViewById(R.id.tv_friend_item_xingbie);
			holder.tv_friend_item_state = (TextView) convertView
					.findViewById(R.id.tv_friend_item_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder3) convertView.getTag();
		}
		int sex = cf.sex;
		uids = cf.uids;
		friendState1 = cf.friendState;
		// Only sex 1 gets ixlevel_12. Every other value, including 0, gets ixlevel_11.
		if (sex == 1) {
			holder.tv_cha_item_xingbie.setImageResource(R.drawable.ixlevel_12);
		} else {
			holder.tv_cha_item_xingbie.setImageResource(R.drawable.ixlevel_11);
		}
		// friendState 0 and 2 both show 加为好友 (add as friend), 1 shows that a request was sent, and
		// 3 shows already friends. Any other value sets no text, so a recycled row keeps the label
		// of the item it showed before.
		if (cf.friendState == 0) {
			holder.tv_friend_item_state.setText("加为好友");
		}
		if (cf.friendState == 3) {
			holder.tv_friend_item_state.setText("已是好友");
		}
		if (cf.friendState == 1) {
			holder.tv_friend_item_state.setText("已发送好友请求");
		}
		if (cf.friendState == 2) {
			holder.tv_friend_item_state.setText("加为好友");
		}

		holder.tv_friend_item_name_xiaoxi.setText(cf.nickname);
		// default_collection is passed as the default image while the avatar is fetched from
		// IMAGE_TOU plus the stored path.
		XinApplication.getIns().display(Constant.IMAGE_TOU + cf.image,holder.iv_cha_item_touxiang, R.drawable.default_collection);
		return convertView;
	}
	private class ViewHolder3 {
		TextView tv_friend_item_name_xiaoxi;
		TextView tv_friend_item_state;
		ImageView tv_cha_item_xingbie;
		ImageView iv_cha_item_touxiang;
	}
}
