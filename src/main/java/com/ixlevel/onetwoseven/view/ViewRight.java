/*
 * Builds a white one-row panel from right_name and right_cid, read once in the constructor. A tap
 * reports the stored id and name together, in the same two-string shape as ViewLeft's listener.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * CustExpandTabView第三个tab的内容：配置里的右边分类(right_name、right_cid)。点它报告id和名称。
 */
public class ViewRight extends RelativeLayout {
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		/** @param distance 分类id  @param showText 分类名称 */
		public void getValue(String distance, String showText);
	}

	public ViewRight(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		final String name = sp.getString("right_name", "");
		// The id stays text, like ViewLeft's typeId, and is passed on unchanged.
		final String cid = sp.getString("right_cid", "");
		ListView listView = new ListView(context);
		listView.setAdapter(ViewLeft.newAdapter(context, new String[] { name }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every tap reports the same pair because the list has one row; without a
				// listener, nothing happens.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(cid, name);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
}
