/*
 * Feeds a list of charityBean items where each row is one image as wide as the screen. The
 * constructor reads the screen width once, and getView uses it to size every image. The image URL
 * is Constant.IAMGE_ONE joined with the item's thumbnImage. Recycled rows are reused through the
 * ViewHolder_ch kept in the view's tag.
 */
package com.ixlevel.adapter;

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
import com.ixlevel.bean.charityBean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class CharityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<charityBean> items;
	/**
	 * Screen width in pixels, taken once at construction and applied to every row.
	 */
	private int windowWideh;
	
	public CharityAdapter(Context context ,ArrayList<charityBean> items){
		this.context = context;
		this.items = items;		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
		System.out.println("----->"+dm.widthPixels+"*"+dm.heightPixels);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		charityBean cb = items.get(position);
		ViewHolder_ch e;
		// A row is inflated only when the list offers none to reuse. Otherwise the holder in the
		// tag supplies the ImageView without another lookup.
		if(convertView == null){
			e = new ViewHolder_ch();
			convertView = View.inflate(context, R.layout.il_gridview_item, null);
			e.iv = (ImageView)convertView.findViewById(R.id.iv_gridview_item);
			convertView.setTag(e);
		}else{
			e = (ViewHolder_ch)convertView.getTag();
		}
		// The width is the full screen width, and the height is (width+7)/3*2 in integer math. On
		// a 1080-pixel screen that is 1087/3 = 362, times 2 = 724.
		e.iv.setLayoutParams(new LinearLayout.LayoutParams(windowWideh,(windowWideh+2+5)/3*2));
		XinApplication.getIns().display(Constant.IAMGE_ONE+cb.thumbnImage, e.iv,R.drawable.default_home);
		return convertView;
	}
	public class ViewHolder_ch{
		ImageView iv;
	}

}
