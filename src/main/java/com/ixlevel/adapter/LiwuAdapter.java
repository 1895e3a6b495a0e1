/*
 * Builds one row per LiwuBean gift, showing its pname, its point price with a 点 suffix, its cash
 * price after a slash with a 元 suffix, and an image. The image is fetched through the
 * application-wide display helper from Constant.URLIMAGE plus uploadimages/person/ plus the bean's
 * image name. getCount, getItem and getView all read the list passed to the two-argument
 * constructor. The one-argument constructor sets only the context.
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
import com.ixlevel.bean.LiwuBean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class LiwuAdapter extends BaseAdapter {
	private Context context;
	public String fid;
	public Bitmap bitmap;
	private ArrayList<LiwuBean> gifts;

	public LiwuAdapter(Context context, ArrayList<LiwuBean> gifts) {
		super();
		this.context = context;
		this.gifts = gifts;
	}

	public LiwuAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position itself is the id, so an id is not stable when the list changes.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and convertView is not reused, so all five child
			// views are looked up again on each bind.
			View view = View.inflate(context,
					R.layout.il_main_duihuan_liwu_ka_item, null);
			ImageView iv_duihuan_tup = (ImageView) view
					.findViewById(R.id.iv_duihuan_tup);
			TextView tv_duihuan_name = (TextView) view
					.findViewById(R.id.tv_duihuan_name);
			TextView tv_duihuan_num = (TextView) view
					.findViewById(R.id.tv_duihuan_num);
			TextView tv_dianshu = (TextView) view
					.findViewById(R.id.tv_dianshu);
			TextView tv_jinjinjin = (TextView) view
					.findViewById(R.id.tv_jinjinjin);
		LiwuBean luba = gifts.get(position);
		tv_duihuan_name.setText(luba.pname);
		// Numbers are concatenated as they are; pointprice 300 and price 25 render as "300点" and
		// "/25元".
		tv_dianshu.setText(luba.pointprice+"点");
		tv_jinjinjin.setText("/"+luba.price+"元");
		// default_collection is passed as the default image for the ImageView while the remote
		// file is fetched.
		XinApplication.getIns().display(Constant.URLIMAGE + "uploadimages/person/" + luba.image,
				iv_duihuan_tup, R.drawable.default_collection);
	
		return view;
	}
}
