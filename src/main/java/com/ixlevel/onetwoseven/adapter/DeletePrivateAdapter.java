/*
 * Lists PrivateLetter_Bean entries, each row showing an avatar in a RoundImageView, a nickname,
 * content, time and a red-dot marker for unread counts. getView keeps no holder: it reuses the
 * inflated row but looks up all five child views with findViewById on every call. remove deletes
 * an entry by index and refreshes the list at once.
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
import com.ixlevel.newutil.RoundImageView;
import com.ixlevel.onetwoseven.bean.PrivateLetter_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class DeletePrivateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PrivateLetter_Bean> mData;
	
	private int windowWideh;
	/**
	 * The list is kept by reference, so remove also shrinks the caller's list.
	 */
	public DeletePrivateAdapter(Context context, ArrayList<PrivateLetter_Bean> itemps) {
		this.context = context;
		this.mData = itemps;
	}
	
	public void remove(int position){
		// An index at or past the current size is ignored, with no error.
		if(position < mData.size() ){
			mData.remove(position);
			// Triggers a rebind so the deleted row disappears from the list.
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
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateLetter_Bean item = mData.get(position);
		
		if(convertView==null){
			convertView = View.inflate(context, R.layout.privateletter_listview_item, null);
		}
		RoundImageView iv_private_touxiang = (RoundImageView)convertView.findViewById(R.id.iv_private_touxiang);
		ImageView iv_private_hongdian = (ImageView)convertView.findViewById(R.id.iv_private_hongdian);
		TextView tv_private_nickname = (TextView)convertView.findViewById(R.id.tv_private_nickname);
		TextView tv_private_content = (TextView)convertView.findViewById(R.id.tv_private_content);
		TextView tv_private_time = (TextView)convertView.findViewById(R.id.tv_private_time);
		// The dot shows for any positive count and is hidden otherwise; hiding it explicitly
		// matters because a reused row may still show it from an earlier entry.
		if(item.counts>0){
			iv_private_hongdian.setVisibility(View.VISIBLE);
		}else{
			iv_private_hongdian.setVisibility(View.GONE);
		}
		tv_private_nickname.setText(item.nickname);
		tv_private_content.setText(item.conten);
		tv_private_time.setText(item.addtime);
		// The avatar address is Constant.IMAGE_TOU followed by item.image, with default_home as
		// the placeholder.
		XinApplication.getIns().display(Constant.IMAGE_TOU+item.image, iv_private_touxiang,R.drawable.default_home);
		
		
		return convertView;
	}
	
	private class ViewHolder1{
		ImageView iv_adver;
		TextView tv_gettask_1;
		TextView tv_gettask_2;
		TextView tv_gettask_3;
	}
}
