// Replacement for the pull-to-refresh library (com.handmark.pulltorefresh.library), written for this project from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a GridView, made from the XML element's attributes (numColumns,
 * spacing...). The grid calls made on this view go to the inner GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
			return true;
		}
		if (grid.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = grid.getChildAt(0);
		return first == null || first.getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
			return true;
		}
		if (grid.getLastVisiblePosition() < grid.getCount() - 1) {
			return false;
		}
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return last == null || last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	/**
	 * Sets the inner grid's scroll listener directly in this stub, unlike the library, where the
	 * view stays the grid's own scroll listener and passes each scroll event on to the listener
	 * given here.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public int getFirstVisiblePosition() {
		return getRefreshableView().getFirstVisiblePosition();
	}
}
