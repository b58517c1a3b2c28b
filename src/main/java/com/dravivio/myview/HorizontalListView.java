package com.dravivio.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.WeakHashMap;

/**
 * A list laid out left to right that scrolls sideways (drag and fling). Only the items in view
 * are added as children; items scrolled out are kept for reuse as convertView. A tap on an item
 * goes to the OnItemClickListener with the item's adapter position. Items are as wide as they
 * measure and as high as the list (less its padding) unless their layout params say otherwise.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** 最左边子视图的位置 */
	private int mFirstPosition = 0;
	/** 最左边子视图的左边距 (<= 0 when it is cut by the left edge) */
	private int mFirstLeft = 0;
	/** 尚未处理的滚动距离 (px, positive moves the content left) */
	private int mPendingScroll = 0;
	private boolean mDataChanged = false;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	/** View type each item view was made for */
	private final WeakHashMap<View, Integer> mViewTypes = new WeakHashMap<View, Integer>();
	private Scroller mScroller;
	private int mLastFlingX;
	private GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mPendingScroll += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	private void reset() {
		removeAllViewsInLayout();
		mRecycled.clear();
		mViewTypes.clear();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mPendingScroll = 0;
		mScroller.forceFinished(true);
		mDataChanged = false;
	}

	@Override
	public View getSelectedView() {
		// No item is ever selected.
		return null;
	}

	/**
	 * Scrolls so that the item at the position is the first one in view.
	 */
	@Override
	public void setSelection(int position) {
		recycleAll();
		mFirstPosition = Math.max(0, position);
		mFirstLeft = 0;
		mPendingScroll = 0;
		mScroller.forceFinished(true);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the list is as high as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			View first = mAdapter.getView(0, null, this);
			ViewGroup.LayoutParams lp = first.getLayoutParams();
			int childHeightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged) {
			// Rebuild the children in view from the changed data, keeping the scroll place.
			recycleAll();
			mDataChanged = false;
		}
		if (count == 0) {
			recycleAll();
			mFirstPosition = 0;
			mFirstLeft = 0;
			return;
		}
		if (mFirstPosition >= count) {
			recycleAll();
			mFirstPosition = count - 1;
			mFirstLeft = 0;
		}
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			mPendingScroll += x - mLastFlingX;
			mLastFlingX = x;
		}
		fill(count);
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/** Applies the pending scroll, then adds and removes children so that the width is filled. */
	private void fill(int count) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int x = mFirstLeft - mPendingScroll;
		mPendingScroll = 0;
		for (int i = 0; i < getChildCount(); i++) {
			measureItem(getChildAt(i));
		}

		// 左边移出的子视图
		while (getChildCount() > 1 && x + getChildAt(0).getMeasuredWidth() <= 0) {
			x += getChildAt(0).getMeasuredWidth();
			recycle(0);
			mFirstPosition++;
		}
		x = addLeft(x);
		// The first item never starts right of the left edge.
		if (mFirstPosition == 0 && x > 0) {
			x = 0;
			mScroller.forceFinished(true);
		}
		int right = addRight(x, width, count);
		// The last item never ends left of the right edge (unless all items fit).
		if (mFirstPosition + getChildCount() == count && right < width) {
			int shift = width - right;
			x += shift;
			mScroller.forceFinished(true);
			x = addLeft(x);
			if (mFirstPosition == 0 && x > 0) {
				x = 0;
			}
			right = addRight(x, width, count);
		}
		// 右边移出的子视图
		int childRight = x;
		for (int i = 0; i < getChildCount(); i++) {
			if (childRight >= width && i > 0) {
				while (getChildCount() > i) {
					recycle(getChildCount() - 1);
				}
				break;
			}
			childRight += getChildAt(i).getMeasuredWidth();
		}
		mFirstLeft = x;

		int childLeft = getPaddingLeft() + x;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childTop = getPaddingTop();
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
	}

	/** Adds items on the left while there is room; returns the new left of the first child. */
	private int addLeft(int x) {
		if (getChildCount() == 0) {
			addChild(mFirstPosition, 0);
		}
		while (x > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			View child = addChild(mFirstPosition, 0);
			x -= child.getMeasuredWidth();
		}
		return x;
	}

	/** Adds items on the right while there is room; returns the right of the last child. */
	private int addRight(int x, int width, int count) {
		int right = x;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		while (right < width && mFirstPosition + getChildCount() < count) {
			View child = addChild(mFirstPosition + getChildCount(), -1);
			right += child.getMeasuredWidth();
		}
		return right;
	}

	private View addChild(int position, int index) {
		int type = mAdapter.getItemViewType(position);
		View convert = pollRecycled(type);
		View child = mAdapter.getView(position, convert, this);
		mViewTypes.put(child, type);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		measureItem(child);
		return child;
	}

	/** Width as the item wants it; height from its layout params within the list's height. */
	private void measureItem(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		mRecycled.offer(child);
	}

	/** Takes a kept view made for the given type, or returns null if there is none. */
	private View pollRecycled(int type) {
		if (type == ITEM_VIEW_TYPE_IGNORE) {
			return null;
		}
		for (Iterator<View> it = mRecycled.iterator(); it.hasNext();) {
			View view = it.next();
			Integer viewType = mViewTypes.get(view);
			if (viewType != null && viewType == type) {
				it.remove();
				return view;
			}
		}
		return null;
	}

	private void recycleAll() {
		while (getChildCount() > 0) {
			recycle(getChildCount() - 1);
		}
	}
}
