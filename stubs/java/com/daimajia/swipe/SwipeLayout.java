// Replacement for the swipe library (com.daimajia.swipe), written for this project from its callers.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that swipes open. Its children are the bottom view(s) first and the surface view last. A
 * horizontal drag to the left moves the surface and pulls the bottom view in from the right edge;
 * let go past half of the bottom view's width and the row stays open, else it closes. A tap on an
 * open row closes it; a tap on a closed row is an item click of the list holding it.
 */
public class SwipeLayout extends FrameLayout {

	/** Told when the row has opened or closed. */
	public interface SwipeListener {
		public void onOpen(SwipeLayout layout);

		public void onClose(SwipeLayout layout);
	}

	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private int mTouchSlop;
	/** How far the surface is moved left of its place: 0 (closed) down to -bottom width (open). */
	private int mOffset = 0;
	private boolean mOpen = false;
	private boolean mDragging = false;
	private float mDownX, mDownY;
	private int mDownOffset;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	public View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	/** The bottom view next to the surface, shown when open. */
	public View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	public void open() {
		setOffset(-getDragDistance());
		if (!mOpen) {
			mOpen = true;
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onOpen(this);
			}
		}
	}

	public void close() {
		setOffset(0);
		if (mOpen) {
			mOpen = false;
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onClose(this);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		if (!mDragging) {
			mOffset = mOpen ? -getDragDistance() : 0;
		}
		surface.offsetLeftAndRight(mOffset);
		// Bottom views follow the surface's right edge.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			child.layout(surface.getRight(), child.getTop(),
					surface.getRight() + child.getMeasuredWidth(), child.getBottom());
		}
	}

	private void setOffset(int offset) {
		int delta = offset - mOffset;
		mOffset = offset;
		if (delta != 0) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(delta);
			}
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkStartDrag(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkStartDrag(ev)) {
				int offset = mDownOffset + Math.round(ev.getX() - mDownX);
				setOffset(Math.max(-getDragDistance(), Math.min(0, offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				settle();
			} else if (mOpen) {
				close();
			} else {
				performAdapterViewItemClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle();
			}
			return true;
		}
		return true;
	}

	private void startGesture(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDownOffset = mOffset;
		mDragging = false;
	}

	/** A drag starts when the move is horizontal and past the touch slop. */
	private boolean checkStartDrag(MotionEvent ev) {
		if (mDragging) {
			return true;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (getDragDistance() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			mDownX = ev.getX();
			mDownOffset = mOffset;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	/** After a drag: open if more than half of the bottom view shows, else closed. */
	private void settle() {
		if (mOffset < -getDragDistance() / 2) {
			open();
		} else {
			close();
		}
	}

	/** A tap on the row: the item click of the list (AdapterView) holding it, else a plain click. */
	private void performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		} else {
			performClick();
		}
	}
}
