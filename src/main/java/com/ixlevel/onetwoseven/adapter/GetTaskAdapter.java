/*
 * Shows each GetTask_Bean as a full-width picture from its thumbnImage, using the il_gridview_item
 * layout with a one-ImageView holder. The constructor captures the screen width. getView sets
 * every image to that width, with a height of (width + 2 + 5) / 3 * 2. On a 1080-pixel screen that
 * is 1087 / 3 = 362 after integer division, times 2 = 724 pixels.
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
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.GetTask_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class GetTaskAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GetTask_Bean> itemps;
	
	private int windowWideh;
	public GetTaskAdapter(Context context, ArrayList<GetTask_Bean> itemps) {
		this.context = context;
		this.itemps = itemps;
		DisplayMetrics dm = new DisplayMetrics();    
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		manager.getDefaultDisplay().getMetrics(dm);  
		windowWideh = dm.widthPixels;
	}
	public GetTaskAdapter(Context context){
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
		GetTask_Bean gtb = itemps.get(position);
		ViewHolder1 holder = null;
		if(convertView==null){
			holder = new ViewHolder1();
			convertView = View.inflate(context, R.layout.il_gridview_item, null);
			holder.iv_adver = (ImageView)convertView.findViewById(R.id.iv_gridview_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder1)convertView.getTag();
		}
		// Division runs before multiplication, so the remainder is dropped first; the size is
		// reapplied on every bind so recycled rows match.
		holder.iv_adver.setLayoutParams(new LinearLayout.LayoutParams(windowWideh, (windowWideh+2+5)/3*2 ));
		// The picture address is Constant.IAMGE_TWO followed by the task's thumbnImage.
		XinApplication.getIns().display(Constant.IAMGE_TWO+gtb.thumbnImage, holder.iv_adver);
		return convertView;
	}
	
	private class ViewHolder1{
		ImageView iv_adver;
		TextView tv_gettask_1;
		TextView tv_gettask_2;
		TextView tv_gettask_3;
	}
}
