/*
 * Binds GetTask_Bean tasks to gettask_new_item rows that show a class icon, the task text, a
 * status label and an optional picture. getView caches the four child views in a ViewHolder1 tag.
 * It then picks the label from status and shows the picture only when thumbnImage is non-empty.
 * Icons load from Constant.IMAGE_TOU followed by classImage, and pictures from Constant.IAMGE_TWO
 * followed by thumbnImage.
 */
package com.ixlevel.onetwoseven.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.onetwoseven.bean.GetTask_Bean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class GetTaskNewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GetTask_Bean> itemps;
	
	private int windowWideh;
	public GetTaskNewAdapter(Context context, ArrayList<GetTask_Bean> itemps) {
		this.context = context;
		this.itemps = itemps;
		DisplayMetrics dm = new DisplayMetrics();    
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		manager.getDefaultDisplay().getMetrics(dm);  
		windowWideh = dm.widthPixels;
	}
	public GetTaskNewAdapter(Context context){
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
			convertView = View.inflate(context, R.layout.gettask_new_item, null);
			holder.iv_gettask_new_item_type = (ImageView)convertView.findViewById(R.id.iv_gettask_new_item_type);
			holder.iv_gettask_new_item_tupian = (ImageView)convertView.findViewById(R.id.iv_gettask_new_item_tupian);
			holder.tv_gettask_item_content = (TextView)convertView.findViewById(R.id.tv_gettask_item_content);
			holder.tv_gettask_new_item_money = (TextView)convertView.findViewById(R.id.tv_gettask_new_item_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder1)convertView.getTag();
		}
		
		holder.tv_gettask_item_content.setText(gtb.signs);
		// Status 0 shows the price inside "赚…元", so a price of 5 gives 赚5元, while 1 and 2 show
		// fixed labels. Any other status sets no text, so the view keeps whatever it showed
		// before.
		switch (gtb.status) {
		case 0:
			holder.tv_gettask_new_item_money.setText("赚"+gtb.price+"元");
			break;
		case 1:
			holder.tv_gettask_new_item_money.setText("已完成");
			break;
		case 2:
			holder.tv_gettask_new_item_money.setText("去签到");
			break;
		}
		
		
		
		// The class icon is loaded for every row, whether or not it has a picture.
		XinApplication.getIns().display(Constant.IMAGE_TOU+gtb.classImage, holder.iv_gettask_new_item_type);
		// An empty thumbnImage hides the picture view instead of loading the bare base address;
		// thumbnImage must be non-null here or length() throws.
		if(gtb.thumbnImage.length()<1){
			holder.iv_gettask_new_item_tupian.setVisibility(View.GONE);
		}else{
			// a recycled row may have hidden the picture
			holder.iv_gettask_new_item_tupian.setVisibility(View.VISIBLE);
			XinApplication.getIns().display(Constant.IAMGE_TWO+gtb.thumbnImage, holder.iv_gettask_new_item_tupian);
		}
		
		return convertView;
	}
	
	private class ViewHolder1{
		ImageView iv_gettask_new_item_type;
		ImageView iv_gettask_new_item_tupian;
		TextView tv_gettask_item_content;
		TextView tv_gettask_new_item_money;
	}
}
