/*
 * Passes the page views straight to ViewPagerAdapter and adds no behaviour of its own.
 */
package com.ixlevel.two;

import android.view.View;

import com.ixlevel.onetwoseven.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * GetTask's pages: one list view a page.
 */
public class MyViewPagerAdatper extends ViewPagerAdapter {

	public MyViewPagerAdatper(ArrayList<View> mViews) {
		super(mViews);
	}
}
