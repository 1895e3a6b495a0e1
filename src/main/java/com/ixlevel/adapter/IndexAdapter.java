package com.ixlevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.util.IndexGridItemEntity;

import java.util.List;

/**
 * Grid of one category's IndexGridItemEntity images. The "任务" category is shown in one column,
 * so its images take the whole width; the others fill two columns.
 */
public class IndexAdapter extends MyBaseAdapter {
	private LayoutInflater inflater = null;
	private String cid;
	private String defaultTitle;
	private int windowWideh;

	public IndexAdapter(Context context, String cid, String defaultTitle) {
		super();
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.cid = cid;
		this.defaultTitle = defaultTitle;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
	}

	/**
	 * Appends a page; the change is announced only when boo is true.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list and refreshes the view at once.
	 */
	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.index_grid_item_1, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIndexItemimg = (ImageView) convertView.findViewById(R.id.ivIndexItemimg1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 任务: one column of the whole width; otherwise two columns, as in IndexAdapter1.
		int width = defaultTitle.equals("任务") ? windowWideh : (windowWideh - 2 - 5) / 2;
		viewHolder.ivIndexItemimg.setLayoutParams(new LinearLayout.LayoutParams(width, (windowWideh - 2 - 5) / 3));

		IndexGridItemEntity indexEntity = (IndexGridItemEntity) alObjects.get(position);
		if (!TextUtils.isEmpty(indexEntity.getSERVER_DOMAIN()))
			XinApplication.getIns().display(indexEntity.getSERVER_DOMAIN(), viewHolder.ivIndexItemimg, R.drawable.default_home);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIndexItemimg;
	}
}
