/*
 * Shows a paged task list with pull-to-refresh, and opens a task's detail page on tap. initData
 * posts a page number and the user's uids through Aesafinalutil; on completion the response is
 * parsed into nib, and a handler message whose what is the mode passed in tells the handler how to
 * apply it. Mode 1 replaces the list (header refresh), mode 2 appends a page (footer refresh) and
 * mode 3 appends the first load. currentPage tracks the next page to fetch, and dataOfAdapter is
 * the single list every adapter built here is given.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.adapter.GetTaskAdapter;
import com.ixlevel.onetwoseven.adapter.GetTaskNewAdapter;
import com.ixlevel.onetwoseven.bean.GetTask_Bean;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class GetTaskActivity extends BaseTwoActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private ImageButton ib_gettask_to_newmain;
	private ListView lv_gettask;
	/**
	 * Backing list given to each adapter1; only mode 1 clears it.
	 */
	private ArrayList<GetTask_Bean> dataOfAdapter = new ArrayList<GetTask_Bean>();
	private GetTaskNewAdapter adapter1;
	private GetTaskAdapter adapter2;
	private PullToRefreshView getTask_pull_refresh_view;
	private NewInfoBean nib;
	/**
	 * Starts at 2 because onCreate already loads page 1.
	 */
	private int currentPage = 2;// 当前是第几页 默认为第二页
	/**
	 * Read by the handler when the response arrives, not when the request starts, so a second
	 * initData before the first finishes changes the mode for both.
	 */
	private int handlerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gettask_activity);
		initView();
		setListent();
		// First load: page 1, mode 3.
		initData(1,3);
	}

	private void initView() {
		getTask_pull_refresh_view = (PullToRefreshView) findViewById(R.id.getTask_pull_refresh_view);
		lv_gettask = (ListView) findViewById(R.id.lv_gettask);
		ib_gettask_to_newmain = (ImageButton) findViewById(R.id.ib_gettask_to_newmain);
	}

	private void setListent() {
		getTask_pull_refresh_view.setOnHeaderRefreshListener(this);
		getTask_pull_refresh_view.setOnFooterRefreshListener(this);
		ib_gettask_to_newmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetTaskActivity.this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		lv_gettask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				GetTask_Bean xq = (GetTask_Bean) arg0.getItemAtPosition(arg2);
				String pid = xq.pid;
				Intent intent = new Intent(GetTaskActivity.this, WebViewNewDownActivity.class);
				Bundle bundle = new Bundle();
				// The task's pid is passed under the key "fid".
				bundle.putString("fid", pid);
				bundle.putString("title", "任务详情");

				bundle.putString("packageName", xq.packageName);
				bundle.putString("androidurl", xq.androidurl);
				bundle.putInt("status", xq.status);
				bundle.putInt("time", xq.time);

				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void initData(int current,int hand) {
		handlerId=hand;
		AjaxParams params = new AjaxParams();
		params.put("currentPage", current + "");
		params.put("uids", getUids());
		Aesafinalutil afl = new Aesafinalutil() {

			@Override
			public void onPreExecute() {
				show();
			}

			@Override
			public void onPostExecute() {
				nib = new NewInfoBean();
				// Each response replaces nib, which the handler reads after the message is
				// delivered.
				nib.parseJSON(result);
				handler.sendEmptyMessage(handlerId);
				close();
			}

		};
		afl.execute(Constant.URL + Interface.FINDALLTASK, params.toString());
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.gtb);
				// Resets paging so the next pull-up asks for page 2 after a header refresh.
				currentPage = 2;
				adapter1 = new GetTaskNewAdapter(GetTaskActivity.this, dataOfAdapter);
				adapter1.notifyDataSetChanged();
				lv_gettask.setAdapter(adapter1);
				break;
			case 2:
				// adapter1 is null only if no response has set it yet; otherwise the page is
				// appended and the existing adapter is notified.
				if (adapter1 == null) {
					dataOfAdapter.addAll(nib.gtb);
					adapter1 = new GetTaskNewAdapter(GetTaskActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					lv_gettask.setAdapter(adapter1);
				} else {
					dataOfAdapter.addAll(nib.gtb);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				// Appends to whatever the list holds and installs a new adapter over it.
				dataOfAdapter.addAll(nib.gtb);
				adapter1 = new GetTaskNewAdapter(GetTaskActivity.this, dataOfAdapter);
				adapter1.notifyDataSetChanged();
				lv_gettask.setAdapter(adapter1);
				break;
			}
			// Both indicators are stopped for every mode, so whichever refresh started ends.
			getTask_pull_refresh_view.onFooterRefreshComplete();
			getTask_pull_refresh_view.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter advances as soon as the request starts, not on success. Example: after
		// onCreate it is 2, the first pull-up requests page 2 and leaves 3, and the next requests
		// page 3.
		initData(currentPage,2);
		currentPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before loading so later pull-ups start again at page 2.
		currentPage=2;
		initData(1,1);
	}


	@Override
	protected void onRestart() {

		super.onRestart();
	}
}
