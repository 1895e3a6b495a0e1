/*
 * Binds Xiangqpingl comments to rows of il_xiangq_pingl_item_shiyan and reuses recycled rows
 * through a ViewHolder1 stored in the view's tag. Each bind shows the nickname, the conten text, a
 * shortened addTime and an avatar loaded from Constant.IMAGE_TOU plus the image path. getCount,
 * getItem and getView all read the list given to the two-argument constructor.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.bean.Xiangqpingl;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class XiangqpAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Xiangqpingl> itemps;

	public XiangqpAdapter(Context context, ArrayList<Xiangqpingl> itemps) {
		super();
		this.context = context;
		this.itemps = itemps;
	}

	public XiangqpAdapter(Context context) {
		super();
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
		// The position doubles as the id, so ids change when items are inserted or removed.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder1 holder;
		
		Xiangqpingl xqpl = itemps.get(position);
		// A null convertView means a new row: inflate it, find the four views once and keep them
		// in the tag. Otherwise the cached holder is reused without any findViewById call.
		if (convertView == null) {
			holder = new ViewHolder1();
			convertView = View.inflate(context,
					R.layout.il_xiangq_pingl_item_shiyan, null);
			holder.iv_xiangq_ping = (ImageView) convertView
					.findViewById(R.id.iv_xiangq_ping);
			holder.tv_xiangq_pingl_content = (TextView) convertView
					.findViewById(R.id.tv_xiangq_pingl_content);
			holder.tv_xiangq_pingl_name = (TextView) convertView
					.findViewById(R.id.tv_xiangq_pingl_name);
			holder.tv_xiangq_pingl_time = (TextView) convertView
					.findViewById(R.id.tv_xiangq_pingl_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		// substring(5) drops the first five characters, so an addTime of length n shows its last n
		// minus 5. A string of exactly five shows empty, and a shorter one throws
		// StringIndexOutOfBoundsException.
		holder.tv_xiangq_pingl_time.setText(xqpl.addTime.substring(5));
		holder.tv_xiangq_pingl_name.setText(xqpl.nickname);
		holder.tv_xiangq_pingl_content.setText(xqpl.conten);
		// default_collection is passed as the default image for the avatar view.
		XinApplication.getIns().display(Constant.IMAGE_TOU+xqpl.image,holder.iv_xiangq_ping,R.drawable.default_collection);
		
		return convertView;
	}
	private class ViewHolder1 {
		TextView tv_xiangq_pingl_content;
		ImageView iv_xiangq_ping;
		TextView tv_xiangq_pingl_name;
		TextView tv_xiangq_pingl_time;
	}

}
