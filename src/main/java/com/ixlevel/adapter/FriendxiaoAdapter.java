/*
 * Shows Friend records as rows with an avatar, a nickname, a sex icon and a fixed status text.
 * getView ignores convertView and inflates a new row on every call. Each row therefore starts from
 * the layout's own defaults before its values are set.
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

public class FriendxiaoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Friend> fps;
	public Bitmap bitmap;

	public FriendxiaoAdapter(Context context, ArrayList<Friend> fps) {
		this.context = context;
		// Holds the caller's list by reference. Every item method reads it directly.
		this.fps = fps;
	}

	public FriendxiaoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return fps.size();
	}

	@Override
	public Object getItem(int position) {
		return fps.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // A fresh inflation per call means no view state carries over from one position to
		 // another.
		 View item=View.inflate(context, R.layout.il_friend_item, null);
		 ImageView iv_friend_item_touxiang=(ImageView) item.findViewById(R.id.iv_friend_item_touxiang);
		 TextView tv_friend_item_name_xiaoxi=(TextView) item.findViewById(R.id.tv_friend_item_name_xiaoxi);
		 ImageView tv_friend_item_xingbie=(ImageView) item.findViewById(R.id.tv_friend_item_xingbie);
		 TextView tv_friend_item_state=(TextView) item.findViewById(R.id.tv_friend_item_state);
		 // The status text is the same constant for every row.
		 tv_friend_item_state.setText("查看信息");
		 Friend cf=fps.get(position);
		 tv_friend_item_name_xiaoxi.setText(cf.nickname);
		 int sex=cf.sex;
		 // Only sex 1 and sex 2 change the icon. Any other value leaves the image the freshly
		 // inflated layout supplies.
		 if(sex==1){
			 tv_friend_item_xingbie.setImageResource(R.drawable.ixlevel_12);
		 }if(sex==2){
			 tv_friend_item_xingbie.setImageResource(R.drawable.ixlevel_11);
		 }
		 // The avatar URL is Constant.IMAGE_TOU followed by the friend's image.
		 XinApplication.getIns().display(Constant.IMAGE_TOU+cf.image, iv_friend_item_touxiang,R.drawable.default_collection);
		 return item;
	}

}
