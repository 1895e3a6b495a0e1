/*
 * Builds a white panel with one list of category names, where tapping row i reports typeId[i] and
 * type[i]. newAdapter is shared with ViewMiddle and ViewRight, so all three panels draw their rows
 * the same way.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CustExpandTabView第一个tab的弹出内容：分类列表。点一项报告它的id和名称。
 */
public class ViewLeft extends RelativeLayout {
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		/** @param distance 分类id  @param showText 分类名称 */
		public void getValue(String distance, String showText);
	}

	/**
	 * type and typeId are parallel arrays of the same length and order. If typeId is shorter,
	 * tapping a row past its end throws ArrayIndexOutOfBoundsException.
	 */
	public ViewLeft(Context context, final String[] type, final String[] typeId) {
		super(context);
		setBackgroundColor(Color.WHITE);
		ListView listView = new ListView(context);
		listView.setAdapter(newAdapter(context, type));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener, taps are ignored instead of failing.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(typeId[position], type[position]);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/** 白底黑字的列表项，不随主题变色 */
	static ArrayAdapter<String> newAdapter(Context context, String[] items) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView already handles recycling, and simple_list_item_1's root is a
				// TextView, so this cast holds.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		};
	}
}
