/*
 * Returns one ImageView per position, each 100 by 100 pixels, loaded by Universal Image Loader
 * from Constant.URL plus uploadimages/product2/ plus the XiangQ's thumbnImage2. getCount and
 * getItem use users, while getView reads xiangQs and users at the same index, so both lists must
 * be at least as long as users. The constructor stores only the context and infoItems.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlevel.bean.InfoBeanItem;
import com.ixlevel.bean.User;
import com.ixlevel.bean.XiangQ;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class ScAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoBeanItem> infoItems;
	private ArrayList<InfoBeanItem> items;
	private ArrayList<XiangQ> xiangQs;
	private ArrayList<User> users;
	
	
	
	@Override
	public int getCount() {
		return users.size();
	}

	public ScAdapter(Context context, ArrayList<InfoBeanItem> infoItems) {
		super();
		this.context = context;
		this.infoItems = infoItems;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XiangQ xiangq = xiangQs.get(position);
		User user = users.get(position);
		
		
		// A new ImageView is built on every call and convertView is ignored.
		ImageView iv = new ImageView(context);
		// AbsListView.LayoutParams are needed because the view goes straight into a list or grid
		// parent; 100 is in raw pixels, not dp.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(100,100);
		iv.setLayoutParams(params);
		
		ImageLoader.getInstance().displayImage(Constant.URL + "uploadimages/product2/" + xiangq.thumbnImage2, iv);
		return iv;
	}
	
}
