/*
 * Lists Kabean items, each row showing an image, a name and a price. getView recycles rows through
 * the ViewHolder2 tag. On each bind it sets the name, the price and the image for the bean at that
 * position.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.bean.Kabean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

public class KaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Kabean> kb;
	public String fid;
	public Bitmap bitmap;
	
	/**
	 * Holds the caller's list by reference. Changes to it appear after a data-change notification.
	 */
	public KaAdapter(Context context, ArrayList<Kabean> kb) {
		this.context = context;
		this.kb = kb;
	}
	
	public KaAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return kb.size();
	}

	@Override
	public Object getItem(int position) {
	return kb.get(position);
	}


	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Kabean luba = kb.get(position);
		ViewHolder2 e;
		// All five child views are looked up once on inflation and cached in the holder.
		if (convertView == null) {
			e = new ViewHolder2();
			convertView = View.inflate(context, R.layout.il_main_duihuan_liwu_ka_item, null);
			e.iv_duihuan_tup=(ImageView) convertView.findViewById(R.id.iv_duihuan_tup);
			e.tv_duihuan_name =(TextView) convertView.findViewById(R.id.tv_duihuan_name);
			e.tv_duihuan_num =(TextView) convertView.findViewById(R.id.tv_duihuan_num);
			e.tv_dianshu =(TextView) convertView.findViewById(R.id.tv_dianshu);
			e.tv_jinjinjin =(TextView) convertView.findViewById(R.id.tv_jinjinjin);
			convertView.setTag(e);
		} else {
			e = (ViewHolder2) convertView.getTag();
		}
		e.tv_duihuan_name.setText(luba.rname);
		// The price is joined with a unit suffix by string concatenation, with no formatting.
		e.tv_jinjinjin.setText(luba.price+"元");
	
		// The image URL is Constant.URLIMAGE plus the fixed "uploadimages/person/" folder, so the
		// bean's image must be a name relative to that folder.
		XinApplication.getIns().display(Constant.URLIMAGE+"uploadimages/person/"+luba.image, e.iv_duihuan_tup,R.drawable.default_collection);
		return convertView;
	}
	private class ViewHolder2{
		ImageView iv_duihuan_tup;
		TextView tv_duihuan_name;
		TextView tv_duihuan_num;
		TextView tv_dianshu;
		TextView tv_jinjinjin;
	}
	
	

}
