/*
 * Binds FenxPinl comments to chat rows, inflating a new row on every call and ignoring
 * convertView. For each comment it sets the send time and chooses the side by comparing the
 * comment's uids with the viewer's. It fills that side's text and loads that side's avatar from
 * Constant.IMAGE_TOU plus the comment's image name, with a default drawable.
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
import com.ixlevel.bean.FenxPinl;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

/**
 * Comment rows in the chat layout: the user's own comments (uids) in the right half (rl_fen_p2),
 * everyone else's in the left half (rl_fen_p1); the other half is hidden.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FenxPinl> items;
	private String uids;

	public ChatMsgViewAdapter(Context context, ArrayList<FenxPinl> items, String uids) {
		this.context = context;
		this.items = items;
		this.uids = uids;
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
		View view = View.inflate(context, R.layout.chatting_item_msg_text_left, null);
		FenxPinl fpl = items.get(position);
		TextView tv_fen_sendtime = (TextView) view.findViewById(R.id.tv_fen_sendtime);
		tv_fen_sendtime.setText(fpl.getAddTime());
		ImageView iv_tou;
		// uids is the receiver of equals, so it must not be null. An empty uids matches only
		// comments whose uids is also empty.
		if (uids.equals(fpl.getUids())) {
			// 用户
			view.findViewById(R.id.rl_fen_p1).setVisibility(View.GONE);
			iv_tou = (ImageView) view.findViewById(R.id.iv_fen_ping_you_tou);
			((TextView) view.findViewById(R.id.tv_fen_ping_you_content)).setText(fpl.getConten());
		} else {
			view.findViewById(R.id.rl_fen_p2).setVisibility(View.GONE);
			iv_tou = (ImageView) view.findViewById(R.id.iv_fen_zuo_tou);
			((TextView) view.findViewById(R.id.tv_fen_zuo_conent)).setText(fpl.getConten());
		}
		// iv_tou is assigned in both branches, so the avatar always goes into the half that stays
		// visible. default_collection covers loading, an empty url and failure.
		XinApplication.getIns().display(Constant.IMAGE_TOU + fpl.getImage(), iv_tou, R.drawable.default_collection);
		return view;
	}

}
