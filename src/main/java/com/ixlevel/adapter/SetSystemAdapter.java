/*
 * Binds SetSystem messages to set_system_item rows, putting conten and addtime into two text
 * views. Rows are reused through a ViewHolder kept in the view's tag, so lookups happen once per
 * created row.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.bean.SetSystem;

import java.util.ArrayList;

/**
 * Lists the system messages, each with its text and the time it was sent.
 */
public class SetSystemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SetSystem> ssm;

	/**
	 * The list is held by reference, and getCount reads its current size each time.
	 */
	public SetSystemAdapter(Context context, ArrayList<SetSystem> ssm) {
		this.context = context;
		this.ssm = ssm;
	}

	@Override
	public int getCount() {
		return ssm.size();
	}

	@Override
	public Object getItem(int position) {
		return ssm.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SetSystem ss = ssm.get(position);
		ViewHolder vh;
		// A new row is inflated and its two views looked up only when no recycled view is offered.
		// Otherwise the holder comes from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.set_system_item, null);
			vh.tv_set_system_item_conten = (TextView) convertView.findViewById(R.id.tv_set_system_item_conten);
			vh.tv_set_system_item_time = (TextView) convertView.findViewById(R.id.tv_set_system_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row shows only the current message.
		vh.tv_set_system_item_conten.setText(ss.conten);
		vh.tv_set_system_item_time.setText(ss.addtime);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_set_system_item_conten;
		TextView tv_set_system_item_time;
	}

}
