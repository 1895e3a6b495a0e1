/*
 * Fetches the category list once, then builds one GridContentActivity fragment and one text tab
 * per category, in the same order, and pages between them with a ViewPager. Tabs and pages stay in
 * step through their shared index. Tapping tab i shows page i, and swiping to page i colours tab i
 * through setTab. The adapter is set only after the reply is parsed, so the pager is empty until
 * then and stays empty if the request fails.
 */
package com.ixlevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.util.Constant;
import com.ixlevel.util.DensityUtil;
import com.ixlevel.util.LoadingDialog;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 首页：每个分类一页GridContentActivity，顶部是分类标签
 * 
 */
public class ViewPagerGridViewActivity extends FragmentActivity {
	private ViewPager vp_viewpager;
	private LinearLayout ll_viewpager_tab;
	/**
	 * fragments and tabs are filled together in one loop, so index i in one list always belongs
	 * with index i in the other.
	 */
	private ArrayList<GridContentActivity> fragments = new ArrayList<GridContentActivity>();
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private NewInfoBean nib = new NewInfoBean();
	private String uids;
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpagergridview);
		vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
		ll_viewpager_tab = (LinearLayout) findViewById(R.id.ll_viewpager_tab);
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		ld = new LoadingDialog(this);
		vp_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTab(position);
			}
		});
		initData();
	}

	/**
	 * 分类列表：classProducts的cname做标签，cid给GridContentActivity
	 */
	private void initData() {
		FinalHttp fh = new FinalHttp();
		fh.post(Constant.URL + "findByClassificationList.do?aes=1", new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ld.close();
			}

			@Override
			public void onSuccess(Object response) {
				String json = (String) response;
				try {
					// The loop runs to ceshishi.size() and reads typeId at the same index. typeId
					// must therefore have at least as many entries, or get(i) throws into the
					// catch below.
					nib.parseJSON_ces(ViewPagerGridViewActivity.this, json);
					for (int i = 0; i < nib.ceshishi.size(); i++) {
						fragments.add(GridContentActivity.newInstance(nib.ceshishi.get(i),
								nib.typeId.get(i), uids));
						addTab(i, nib.ceshishi.get(i));
					}
					// Created after the loop so getCount sees the full fragment list.
					// FragmentPagerAdapter keeps the fragments it has already handed out, so the
					// list should not change afterwards.
					vp_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
						@Override
						public Fragment getItem(int position) {
							return fragments.get(position);
						}

						@Override
						public int getCount() {
							return fragments.size();
						}
					});
					// The new adapter shows page 0 without a page change event, so the first tab
					// is highlighted here by hand.
					setTab(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Closes the dialog whether parsing succeeded or not.
				ld.close();
				super.onSuccess(response);
			}
		});
	}

	private void addTab(final int position, String name) {
		TextView tv = new TextView(this);
		tv.setText(name);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(this, 12);
		tv.setPadding(padding, 0, padding, 0);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured as final, so each tab always jumps to its own page.
				vp_viewpager.setCurrentItem(position);
			}
		});
		ll_viewpager_tab.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tabs.add(tv);
	}

	/** 选中的标签为红色 */
	private void setTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			// Every tab is recoloured on each call, so only the tab at position is highlighted and
			// the rest are grey. A position outside the range leaves all tabs grey.
			tabs.get(i).setTextColor(i == position ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
		}
	}
}
