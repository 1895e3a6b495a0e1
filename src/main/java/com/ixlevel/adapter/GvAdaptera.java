/*
 * Fills a grid of InfoBeanPin items. Each cell is one image sized to about half the screen width
 * and loaded with Universal Image Loader from Constant.URL, then "uploadimages/", then the item's
 * thumbnImage. The main constructor builds the display options and reads the screen width once.
 * getView uses both for every cell and recycles cells through the ViewHolder tag.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlevel.R;
import com.ixlevel.bean.InfoBeanPin;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class GvAdaptera extends BaseAdapter {
	private Context context;
	private ArrayList<InfoBeanPin> items1;
	public Bitmap bp;
	private int windowWideh;
	private DisplayImageOptions options;
	public GvAdaptera(Context context ,ArrayList<InfoBeanPin> items1){
		this.context = context;
		this.items1 = items1;
		// These options request only disc caching.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.build();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
		System.out.println("----->"+dm.widthPixels+"*"+dm.heightPixels);
	}
	/**
	 * Replaces the backing list without notifying. Callers call notifyDataSetChanged afterwards
	 * for the grid to redraw.
	 */
	public void setItems(ArrayList<InfoBeanPin> items) {
		this.items1 = items;
	}
	/**
	 * Sets only the context. Items must then come through setItems before the adapter is attached.
	 */
	public GvAdaptera(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return items1.size();
	}

	@Override
	public Object getItem(int position) {
		return items1.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoBeanPin item = items1.get(position);
		ViewHolder e;
		if(convertView == null){
			e = new ViewHolder();
			convertView = View.inflate(context, R.layout.il_gridview_item, null);
			e.iv = (ImageView)convertView.findViewById(R.id.iv_gridview_item);
			convertView.setTag(e);
		}else{
			e = (ViewHolder)convertView.getTag();
		}
		// The cell is (width-7)/2 wide and (width-7)/3 high in integer math. On a 1080-pixel
		// screen that gives 1073/2 = 536 by 1073/3 = 357.
		e.iv.setLayoutParams(new LinearLayout.LayoutParams((windowWideh-2-5)/2, (windowWideh-2-5)/3));
		// Resetting to default_home first stops a recycled cell from showing the previous item's
		// image while the new one loads.
		e.iv.setImageResource(R.drawable.default_home);
		System.out.println("----->"+e.iv.getWidth()+"*"+e.iv.getHeight());
		ImageLoader.getInstance().displayImage(Constant.URL+"uploadimages/"+item.thumbnImage, e.iv, options);
		return convertView;
	};
	public class ViewHolder{
		ImageView iv;
	}

}
