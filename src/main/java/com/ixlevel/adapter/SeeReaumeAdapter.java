/*
 * Binds SeeResumeBean entries to see_resume_item rows. It reuses inflated rows through a
 * ViewHolder stored in the view's tag, so findViewById runs only when a row is first created. Each
 * bind writes companyName and viewTime straight into the two text views.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.bean.SeeResumeBean;

import java.util.ArrayList;

/**
 * Lists the companies that viewed the résumé, with the time they viewed it.
 */
public class SeeReaumeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SeeResumeBean> srb;

	/**
	 * The list is kept by reference, so entries added to it appear once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public SeeReaumeAdapter(Context context, ArrayList<SeeResumeBean> srb) {
		this.context = context;
		this.srb = srb;
	}

	@Override
	public int getCount() {
		return srb.size();
	}

	@Override
	public Object getItem(int position) {
		return srb.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeeResumeBean sr = srb.get(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.see_resume_item, null);
			vh.tv_see_resume_item_name = (TextView) convertView.findViewById(R.id.tv_see_resume_item_name);
			vh.tv_see_resume_item_time = (TextView) convertView.findViewById(R.id.tv_see_resume_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both fields are written on every bind, so a reused row never keeps the text of its
		// previous entry.
		vh.tv_see_resume_item_name.setText(sr.companyName);
		vh.tv_see_resume_item_time.setText(sr.viewTime);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_see_resume_item_name;
		TextView tv_see_resume_item_time;
	}

}
