/*
 * Extends IndexAdapter1 and only changes getView. After the parent builds or reuses the row, it
 * widens ivIndexItemimg1 to the full screen width when defaultTitle is "任务".
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.R;

/**
 * Grid of one category's IndexGridItemEntity images, as IndexAdapter1 shows them. The "任务"
 * category is shown in one column, so its images take the whole width.
 */
public class IndexAdapter extends IndexAdapter1 {
	private String defaultTitle;

	public IndexAdapter(Context context, String cid, String defaultTitle) {
		super(context);
		this.defaultTitle = defaultTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The match is exact, so any other title keeps the width the parent gave. defaultTitle
		// must not be null.
		if (defaultTitle.equals("任务")) {
			convertView.findViewById(R.id.ivIndexItemimg1).getLayoutParams().width =
					mContext.getResources().getDisplayMetrics().widthPixels;
		}
		return convertView;
	}
}
