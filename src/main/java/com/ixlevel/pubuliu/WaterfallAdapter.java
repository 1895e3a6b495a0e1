/*
 * Feeds a shared MogujieBean list to the grid as WaterfallItemView cells. The list reference is
 * kept, not copied, so the activity appends to it and calls notifyDataSetChanged. getView reuses a
 * recycled cell when it gets one, binds it to the product at that position, then sets the
 * favourite icon from isClick.
 */
package com.ixlevel.pubuliu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.R;
import com.ixlevel.newbean.MogujieBean;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WaterfallAdapter extends BaseAdapter {

	public ArrayList<MogujieBean> list;
	private String uids;
	private Context context;
	private MogujieBean mb;

	public WaterfallAdapter(ArrayList<MogujieBean> plist, Context context,
			String uids) {
		this.list = plist;
		this.uids=uids;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}

	public int setCount(int count) {
		return count;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		mb = list.get(position);
		WaterfallItemView itemview;
		// A recycled view is cast directly, so the list must only ever receive cells created here.
		if(view==null)
		{
			view=new WaterfallItemView(context);
			itemview=(WaterfallItemView)view;
		}else
		{
			itemview=(WaterfallItemView)view;
		}
		itemview.setData(mb,uids);
		/*进行 view的初始化*/
		if (mb.isClick) {
			itemview.getZanView().setImageResource(R.drawable.waterfall_shouc_0);
		}else
		{
			itemview.getZanView().setImageResource(R.drawable.waterfall_shouc_1);
		}
		return view;
	}

	/** 收藏 */
    private void Shou(String pid) {

        AjaxParams params = new AjaxParams();
        params.put("uids", uids);
        params.put("pid", pid);
        params.put("aes", "1");
        FinalHttp fh = new FinalHttp();
        fh.post(Constant.URL + "storeMgjPro.do", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {

                        super.onSuccess(t);
                    }

                });
    }
}
