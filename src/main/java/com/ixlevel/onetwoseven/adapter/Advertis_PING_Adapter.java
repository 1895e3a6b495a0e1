/*
 * Shows each Advertis_Bean as a single full-width picture in il_gridview_item, using only its
 * thumbnImage. The constructor reads the screen width once from the WindowManager. getView sizes
 * every image to that width and half of it in height, so a 1080-pixel screen gives 1080×540
 * images. Rows are recycled through a ViewHolder1 tag that holds just the ImageView.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.util.Constant;
import com.ixlevel.util.DensityUtil;

import java.util.ArrayList;

public class Advertis_PING_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Advertis_Bean> itemps;
	
	/**
	 * Screen width in pixels, captured at construction; the context-only constructor leaves it at
	 * 0.
	 */
	private int windowWideh;
	public Advertis_PING_Adapter(Context context, ArrayList<Advertis_Bean> itemps) {
		this.context = context;
		this.itemps = itemps;
		DisplayMetrics dm = new DisplayMetrics();    
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		manager.getDefaultDisplay().getMetrics(dm);  
		windowWideh = dm.widthPixels;
	}
	public Advertis_PING_Adapter(Context context){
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
		Advertis_Bean gtb = itemps.get(position);
		ViewHolder1 holder = null;
		if(convertView==null){
			holder = new ViewHolder1();
			convertView = View.inflate(context, R.layout.il_gridview_item, null);
			holder.iv_adver = (ImageView)convertView.findViewById(R.id.iv_gridview_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder1)convertView.getTag();
		}
		
		// The size is set on every bind, not only at inflation, so recycled rows get the same
		// dimensions.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(windowWideh, windowWideh/2);
		holder.iv_adver.setLayoutParams(ll);
		
		// There is 8dp of padding on the left, top and right, and none at the bottom, converted to
		// pixels for the current screen density.
		holder.iv_adver.setPadding(DensityUtil.dip2px(context, 8),DensityUtil.dip2px(context, 8),DensityUtil.dip2px(context, 8), 0);
		
		XinApplication.getIns().display(Constant.IAMGE_TWO+gtb.thumbnImage, holder.iv_adver);
		return convertView;
	}
	
	private class ViewHolder1{
		ImageView iv_adver;
	}
}
