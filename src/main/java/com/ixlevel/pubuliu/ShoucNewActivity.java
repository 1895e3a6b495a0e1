/*
 * Shows items from the storeHistory.do endpoint in a multi-column list, loading page 1 on start
 * and more pages when the list asks. Each request goes through Aesafinalutil, which calls show()
 * before and close() after. The parsed result lands in the shared NewInfoBean, and the handler
 * either builds the adapter or appends to it.
 */
package com.ixlevel.pubuliu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.huewu.pla.lib.MultiColumnListView;
import com.ixlevel.R;
import com.ixlevel.onetwoseven.BaseTwoActivity;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.util.Constant;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class ShoucNewActivity extends BaseTwoActivity {

	private MultiColumnListView waterfallView_shouc;
	private ImageButton ib_shoucnew_to_newmain;
	private WaterfallAdapter adapter;
	private int currentPage=2;
	private NewInfoBean nib;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucnew);
		nib= new NewInfoBean();
		initView();
		setListener();
		// Page 1 is requested just below, so the first load-more asks for page 2.
		currentPage=2;
		initData(1,1);
		
	}
	private void setListener() {
		waterfallView_shouc.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				initData(currentPage, 2);
				// Advanced as soon as the request starts; an empty page still advances it.
				currentPage++;
			}
		});
		
		ib_shoucnew_to_newmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	private void initView() {
		waterfallView_shouc=(MultiColumnListView) findViewById(R.id.waterfallView_shouc);
		ib_shoucnew_to_newmain=(ImageButton) findViewById(R.id.ib_shoucnew_to_newmain);
	}
	
	private void initData(int currentPage2,final int type) {
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("currentPage", currentPage2 + "");
		Aesafinalutil af = new Aesafinalutil() {
			@Override
			public void onPreExecute() {
				show();
			}

			@Override
			public void onPostExecute() {
				// Type 1 always rebuilds the list from scratch; for type 2, an empty page only
				// ends the loading state and nothing is appended.
				nib.parseJSON_waterfall(result);
				if (type==1) {
					handler.sendEmptyMessage(1);
				}else if (type==2) {
					if (nib.mjb.isEmpty()) {
						waterfallView_shouc.onLoadMoreComplete();
					}else {
						Message msg= handler.obtainMessage(2, nib.mjb);
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
				
				close();
			}
		};
		af.execute(Constant.URL + "storeHistory.do?", params.toString());
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter = new WaterfallAdapter(nib.mjb, ShoucNewActivity.this,getUids());
				adapter.notifyDataSetChanged();
				waterfallView_shouc.setAdapter(adapter);
				
				break;
			case 2:
				// Expects the adapter built by case 1, so load-more only works after the first
				// page has been shown.
				adapter.list.addAll((ArrayList)msg.obj);
				adapter.notifyDataSetChanged();
				waterfallView_shouc.onLoadMoreComplete();
				break;
			default:
				break;
			}
		};
	};
}
