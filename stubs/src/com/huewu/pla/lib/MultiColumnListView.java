/*
 * Small replacement for an outside multi-column list library that no registry serves: a ListView
 * whose rows hold the adapter's items side by side in columns (2), and that asks its
 * OnLoadMoreListener for more once the last row shows, until onLoadMoreComplete().
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MultiColumnListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * The column count is fixed at two; the library sets the column count from layout attributes.
	 */
	private int columns = 2;
	private ColumnAdapter columnAdapter;
	private OnLoadMoreListener loadMoreListener;
	private boolean loading;
	/** 上次要更多时的条数，条数不变（没有新数据）就不再要 */
	private int countAtLoad = -1;

	public MultiColumnListView(Context context) {
		super(context);
		init();
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setDivider(null);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total) {
					loadMore();
				}
			}
		});
	}

	private void loadMore() {
		int count = columnAdapter == null ? 0 : columnAdapter.items.getCount();
		if (loadMoreListener == null || loading || count == countAtLoad) {
			return;
		}
		loading = true;
		countAtLoad = count;
		loadMoreListener.onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** 加载完成，可以再要更多 */
	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		countAtLoad = -1;
		columnAdapter = adapter == null ? null : new ColumnAdapter(adapter);
		super.setAdapter(columnAdapter);
	}

	/** 把条目按列数并成一行 */
	private class ColumnAdapter extends BaseAdapter {
		final ListAdapter items;

		ColumnAdapter(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return (items.getCount() + columns - 1) / columns;
		}

		@Override
		public Object getItem(int position) {
			// Each list position is a whole row, so positions, clicks and getItem, which gives the
			// row's first item, count rows, unlike the library's staggered view where each item
			// has its own position.
			return items.getItem(position * columns);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
			}
			View[] old = new View[columns];
			for (int i = 0; i < columns && i < row.getChildCount(); i++) {
				old[i] = row.getChildAt(i);
			}
			row.removeAllViews();
			for (int i = 0; i < columns; i++) {
				int index = position * columns + i;
				View child;
				if (index < items.getCount()) {
					child = items.getView(index, old[i] instanceof Cell ? null : old[i], row);
				} else {
					child = new Cell(getContext());
				}
				row.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			return row;
		}
	}

	/** 最后一行不满时的空格 */
	private static class Cell extends View {
		Cell(Context context) {
			super(context);
		}
	}
}
