/*
 * An abstract BaseAdapter that adds three protected fields for subclasses and implements none of
 * the adapter methods itself. alObjects starts as an empty ArrayList, not null.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the grid adapters: the shown objects, the context and the list view they sit in.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Object> alObjects = new ArrayList<Object>();
	protected AbsListView absListView;

}
