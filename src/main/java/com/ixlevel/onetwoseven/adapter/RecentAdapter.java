/*
 * Binds a list of private-letter records to ListView rows, showing the avatar, nickname, content,
 * time and an unread dot. The adapter keeps the caller's list itself, so both remove methods
 * change that same list and then refresh the rows.
 */
package com.ixlevel.onetwoseven.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.newutil.RoundImageView;
import com.ixlevel.onetwoseven.bean.PrivateLetter_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class RecentAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	// 布局装载器对象
	private LayoutInflater mInflater;
	// 数据
	private ArrayList<PrivateLetter_Bean> mData;
	// listview控件
	private ListView mListView;

	// 构造器：完成了属性的初始化
	public RecentAdapter(Context context, ArrayList<PrivateLetter_Bean> data,
			ListView listview) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		mListView = listview;

	}

	/**
	 * 删除发内容
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// A position at or past the end is ignored rather than throwing.
		if (position < mData.size()) {
			mData.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除发内容
	 * 
	 * @param item
	 */
	public void remove(PrivateLetter_Bean item) {
		// Removes the first element equal to item; nothing is refreshed when it is absent.
		if (mData.contains(item)) {
			mData.remove(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An inflated row is reused when convertView is given, but its child views are looked up
		// again on every call.
		PrivateLetter_Bean item = mData.get(position);// 数据源
		// 1 拿到一个将要被显示的View对象
		if (convertView == null) {

			// 如果转化的view为空，才重新生成view对象
			convertView = mInflater.inflate(R.layout.privateletter_listview_item, null);

		}

		// 2.1 头像
		RoundImageView iv_private_touxiang = (RoundImageView) convertView
				.findViewById(R.id.iv_private_touxiang);
		//小红点
		ImageView iv_private_hongdian=(ImageView) convertView.findViewById(R.id.iv_private_hongdian);
		// 2.2 昵称
		TextView tv_private_nickname = (TextView) convertView
				.findViewById(R.id.tv_private_nickname);
		// 2.3 内容
		TextView tv_private_content = (TextView) convertView
				.findViewById(R.id.tv_private_content);
		// 2.4 时间
		TextView tv_private_time = (TextView) convertView
				.findViewById(R.id.tv_private_time);
		// The dot shows only for a positive count; the GONE branch matters because a reused row
		// keeps its last visibility.
		if (item.counts > 0) {
			iv_private_hongdian.setVisibility(View.VISIBLE);
		} else {
			
			iv_private_hongdian.setVisibility(View.GONE);
		}
		// 3 绑定数据
		tv_private_nickname.setText(item.nickname);
		tv_private_content.setText(item.conten);
		tv_private_time.setText(item.addtime);
		// The avatar address is the IMAGE_TOU constant followed by the item's image name.
		XinApplication.getIns().display(Constant.IMAGE_TOU
				+ item.image, iv_private_touxiang,
				R.drawable.default_home);
		return convertView;
	}
}
