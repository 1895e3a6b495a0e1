/*
 * Binds InfoBeanItem thumbnails into grid cells and reuses cells through a ViewHolder tag that
 * holds the single ImageView. The screen width is read once in the two-argument constructor, and
 * every cell is sized from it. Images load from Constant.IAMGE_ONE plus the item's thumbnImage,
 * with default_home shown while loading or on failure.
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
import com.ixlevel.bean.InfoBeanItem;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

/**
 * Two-column grid of InfoBeanItem product thumbnails sized from the screen width. The
 * one-argument constructor leaves items null, so it must not be attached to a grid.
 */
public class GvAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoBeanItem> items;
	/**
	 * Screen width in pixels, read once at construction. It stays 0 when the one-argument
	 * constructor is used.
	 */
	private int windowWideh;

	public GvAdapter(Context context, ArrayList<InfoBeanItem> items) {
		this.context = context;
		this.items = items;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
	}

	public GvAdapter(Context context) {
		this.context = context;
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoBeanItem item = items.get(position);
		ViewHolder e;
		// A cell is inflated and its ImageView looked up only when no recycled view is offered.
		// Otherwise the holder is taken back from the tag.
		if (convertView == null) {
			e = new ViewHolder();
			convertView = View.inflate(context, R.layout.il_gridview_item, null);
			e.iv = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
			convertView.setTag(e);
		} else {
			e = (ViewHolder) convertView.getTag();
		}
		// Same cell size as GvAdaptera: for 1080 px, 536 × 357.
		e.iv.setLayoutParams(new LinearLayout.LayoutParams((windowWideh - 2 - 5) / 2, (windowWideh - 2 - 5) / 3));
		XinApplication.getIns().display(Constant.IAMGE_ONE + item.thumbnImage, e.iv, R.drawable.default_home);
		return convertView;
	}

	public class ViewHolder {
		ImageView iv;
	}

}
