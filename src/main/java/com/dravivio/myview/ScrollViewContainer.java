package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Two pages on top of each other, each as big as the container: the first child (the goods page,
 * a ScrollView) and below it the second child (the details page). When the first page is
 * scrolled to its end, pulling further up slides the second page in; when the second page is at
 * its top, pulling further down slides back to the first. Let go past a quarter of the height (or
 * with a fling) and the slide completes, otherwise it springs back. With fewer than two children
 * it is a plain RelativeLayout.
 */
public class ScrollViewContainer extends RelativeLayout {
	/** 当前页: 0 上页, 1 下页 */
	private int mPage = 0;
	private boolean mDragging = false;
	private float mDownY;
	private float mLastY;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	public ScrollViewContainer(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mScroller = new Scroller(context);
	}

	private boolean twoPages() {
		return getChildCount() >= 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!twoPages()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!twoPages()) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		int height = b - t;
		// Page i lies i heights down; the container's scroll position shows one of them.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		if (!mDragging && mScroller.isFinished()) {
			scrollTo(0, mPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!twoPages()) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			mDragging = !mScroller.isFinished();
			if (mDragging) {
				mScroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			mLastY = ev.getY();
			break;
		default:
			break;
		}
		return mDragging;
	}

	/** A drag of the pages starts when the page in view can go no farther the finger's way. */
	private void checkStartDrag(MotionEvent ev) {
		if (mDragging) {
			return;
		}
		float dy = ev.getY() - mDownY;
		if (mPage == 0 && dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1)) {
			// 上页已到底, 继续上拉
			mDragging = true;
		} else if (mPage == 1 && dy > mTouchSlop && !getChildAt(1).canScrollVertically(-1)) {
			// 下页已到顶, 继续下拉
			mDragging = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!twoPages()) {
			return super.onTouchEvent(ev);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mDragging) {
				int height = getHeight();
				int y = getScrollY() + (int) (mLastY - ev.getY());
				scrollTo(0, Math.max(0, Math.min(height, y)));
			}
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mDragging) {
				settle(velocity);
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Ends a drag: goes to the page the drag (or fling, velocity in px/s, negative upwards) points
	 * to, or back.
	 */
	private void settle(float velocity) {
		mDragging = false;
		int height = getHeight();
		int y = getScrollY();
		if (mPage == 0) {
			if (y > height / 4 || (velocity < -mMinFlingVelocity && y > 0)) {
				mPage = 1;
			}
		} else {
			if (y < height * 3 / 4 || (velocity > mMinFlingVelocity && y < height)) {
				mPage = 0;
			}
		}
		int target = mPage * height;
		mScroller.startScroll(0, y, 0, target - y, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.forceFinished(true);
		scrollTo(0, mPage * h);
	}
}
