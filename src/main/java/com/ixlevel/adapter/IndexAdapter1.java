/*
 * Backs an index grid whose items sit in the alObjects list inherited from MyBaseAdapter. Each
 * item is an IndexGridItemEntity that shows one image. Callers add items with setList, which
 * appends, and empty the grid with clear. getView sizes each image from the screen width read at
 * construction. It loads the image from the entity's SERVER_DOMAIN value through XinApplication's
 * display helper.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.util.IndexGridItemEntity;

import java.util.List;

public class IndexAdapter1 extends MyBaseAdapter{
	private LayoutInflater inflater = null;   
	private int windowWideh;
	private int windowhingt;
	private DisplayImageOptions options;

	/**
	 * mContext is the inherited context field. The options request both memory and disc caching,
	 * and the screen height is stored alongside the width.
	 */
	public IndexAdapter1(Context context) {
		super();
		inflater = LayoutInflater.from(context);   
		mContext=context;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
		windowhingt = dm.heightPixels;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}
	/**
	 * Appends rather than replaces, so passing the same list twice duplicates its items. boo
	 * decides whether to redraw now or leave notifying to the caller.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {	
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Always notifies, so the attached view empties at once.
	 */
	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// 加载新的ItemView   
			convertView = inflater.inflate(R.layout.index_grid_item_1, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.ivIndexItemimg = (ImageView) convertView.findViewById(R.id.ivIndexItemimg1);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// Uses the same sizing as GvAdaptera: (width-7)/2 by (width-7)/3, which is 536 by 357
			// pixels on a 1080-pixel screen.
			viewHolder.ivIndexItemimg.setLayoutParams(new LinearLayout.LayoutParams((windowWideh-2-5)/2, (windowWideh-2-5)/3));
	
		// Every object in alObjects must be an IndexGridItemEntity, or this cast fails.
		IndexGridItemEntity indexEntity = (IndexGridItemEntity) alObjects.get(position);
		// Loading is skipped when SERVER_DOMAIN is null or empty, since TextUtils.isEmpty covers
		// both.
		if (!TextUtils.isEmpty(indexEntity.getSERVER_DOMAIN()))
          	XinApplication.getIns().display(indexEntity.getSERVER_DOMAIN(), viewHolder.ivIndexItemimg,R.drawable.default_home);
					
			return convertView;
		}
		@Override
		public int getCount() {
			return alObjects.size();
		}

		static class ViewHolder {

			ImageView ivIndexItemimg;
			TextView tvIndexItemValue;

		}

		@Override
		public Object getItem(int arg0) {
			return alObjects.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {

			return arg0;
		}
}
