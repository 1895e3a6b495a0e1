/*
 * Shows a white panel with a single row whose text is read once from the config preferences when
 * the panel is built, and a tap reports that same text. Changing middle_name later does not affect
 * a panel that already exists.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * CustExpandTabView第二个tab的内容：配置里的中间分类(middle_name)。点它报告名称。
 */
public class ViewMiddle extends RelativeLayout {
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	public ViewMiddle(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		final String name = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("middle_name", "");
		ListView listView = new ListView(context);
		listView.setAdapter(ViewLeft.newAdapter(context, new String[] { name }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					// position is ignored because the list has only one row, so every tap reports
					// name.
					mOnSelectListener.getValue(name);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
}
