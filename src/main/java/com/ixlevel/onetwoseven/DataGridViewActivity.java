/*
 * Shows a grid of items for class id "3". onCreate posts a request with fixed page and area
 * parameters, and the callback parses the reply into nib.adv. It then sends message 3, whose
 * handler attaches a DataGridViewAdapter over that list to the grid.
 */
package com.ixlevel.onetwoseven;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.adapter.DataGridViewAdapter;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DataGridViewActivity extends BaseTwoActivity {

	private GridView gv;
	private NewInfoBean nib;
	/**
	 * Created in a field initializer, so the handler is bound to the thread that builds the
	 * activity, and adapter changes run there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				gv.setAdapter(new DataGridViewAdapter(DataGridViewActivity.this, nib.adv));
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datagridview);
		gv = (GridView)findViewById(R.id.gv);
		nib = new NewInfoBean();
		initData("3");
	}
	/**
	 * Only classId varies; the page is always "1", the three area values are fixed, and "aes" is
	 * sent as a plain form field.
	 */
	protected void initData(String id) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids",getUids());
		params.put("classId",id);
		params.put("currentPage","1");
		params.put("area1","北京市");
		params.put("area2","北京市");
		params.put("area3","朝阳区");
		params.put("aes","1");
		System.out.println("params=" + params);
		fh.post( Constant.URL + Interface.FINDBYCLASSID2, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = (String) t;
				// The adapter is set only after a successful reply; on failure the grid stays
				// empty.
				nib.parseJSON_adv(json);
				handler.sendEmptyMessage(3);
			}
		});
	}
}
