package com.dravivio.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dravivio.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the items of a WheelViewAdapter in a column, visibleItems of them in view, the
 * current item in the middle between two lines (setLineColor). Dragging or flinging turns the
 * wheel; the item that reaches the middle becomes the current item, and every change of the
 * current item (by touch or by setCurrentItem) goes to the OnWheelChangedListeners with the old
 * and the new index. When the wheel stops it settles with an item exactly in the middle. The
 * wheel stops at its first and last items (no wrapping around).
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/** 滚动偏移 (px): how far the items are moved down from the current item's rest place */
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final Paint linePaint = new Paint();

	private Scroller scroller;
	private int lastScrollY;
	private boolean justifying = false;
	private boolean touching = false;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private int minFlingVelocity;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	/**
	 * Sets the items. The current item is kept (moved to the last item if the new items are
	 * fewer), without notifying the listeners.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataChanged();
	}

	private void dataChanged() {
		itemViews.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		scroller.forceFinished(true);
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 可见条目数 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** 中间两条线的颜色 */
	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts the item at the index (limited to the items there are) in the middle; the listeners
	 * hear of it when it is another item than before. Ignored while there are no items.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	/** 条目高度: the first item's natural height. */
	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight == 0) {
			return (int) (40 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getItemsCount(); i++) {
			View view = getItemView(i);
			view.measure(spec, spec);
			maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
		}
		int width = maxWidth + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	/** The top of the middle place, where the current item rests. */
	private int getCentreTop() {
		return (getHeight() - getItemHeight()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int centreTop = getCentreTop();
		int count = getItemsCount();
		if (count > 0) {
			int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int half = visibleItems / 2 + 1;
			int first = Math.max(0, currentItem - half);
			int last = Math.min(count - 1, currentItem + half);
			for (int i = first; i <= last; i++) {
				View view = getItemView(i);
				view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, view.getMeasuredWidth(), h);
				canvas.save();
				canvas.translate(getPaddingLeft(), centreTop + (i - currentItem) * h + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
		canvas.drawLine(0, centreTop + h, getWidth(), centreTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			justifying = false;
			touching = true;
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (event.getY() - lastTouchY));
			// Only the whole pixels used are taken off, so slow drags still add up.
			lastTouchY += (int) (event.getY() - lastTouchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP) {
				lastScrollY = 0;
				justifying = false;
				scroller.fling(0, 0, 0, (int) velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moves the items down by delta px (up when negative). An item that passes the middle by more
	 * than half its height becomes the current item. The first item never goes below the middle
	 * nor the last above it; returns false when an end stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		int h = getItemHeight();
		if (count == 0 || h == 0) {
			return false;
		}
		int offset = scrollingOffset + delta;
		// 经过中线的条目数 (positive: the items moved down, so an earlier item is in the middle)
		int steps = 0;
		if (offset > h / 2) {
			steps = (offset + h / 2) / h;
		} else if (offset < -h / 2) {
			steps = -((-offset + h / 2) / h);
		}
		int newItem = currentItem - steps;
		boolean free = true;
		if (newItem < 0) {
			newItem = 0;
		} else if (newItem > count - 1) {
			newItem = count - 1;
		}
		offset -= (currentItem - newItem) * h;
		if (newItem == 0 && offset > 0) {
			offset = 0;
			free = false;
		} else if (newItem == count - 1 && offset < 0) {
			offset = 0;
			free = false;
		}
		scrollingOffset = offset;
		changeCurrentItem(newItem);
		invalidate();
		return free;
	}

	/** Turns the wheel the rest of the way so that the current item sits exactly in the middle. */
	private void justify() {
		if (scrollingOffset == 0) {
			justifying = false;
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (touching) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (!doScroll(delta)) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				postInvalidate();
				return;
			}
		} else if (!justifying && scrollingOffset == 0) {
			// 静止
			return;
		}
		// The scroller has stopped: a fling is followed by the settling; a settling is done.
		if (justifying) {
			justifying = false;
			scrollingOffset = 0;
			invalidate();
		} else if (scrollingOffset != 0) {
			justify();
		}
	}
}
