package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more.
 * <p>
 * Refresh: a header row (always row 0, so item positions in click listeners are one higher than
 * adapter indexes) is pulled down from the top of the list; let go once it is fully out and the
 * IXListViewListener's onRefresh is called, the header staying out until stopRefresh.
 * <p>
 * Load more: with setPullLoadEnable(true) a footer row ("查看更多") is shown; when the list comes
 * to rest scrolled to its end (the last row in view), or the footer is tapped, onLoadMore is
 * called once, the footer showing "正在加载..." until stopLoadMore. The footer is added by the
 * first setAdapter unless setmIsFooterReady(true) said it is already in place.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** 回弹时间 (ms) */
	private static final int SCROLL_DURATION = 400;
	/** 拉动阻尼: the header moves this many times slower than the finger */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContainer;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;

		// 头部: the container's height is the pulled-out part; the content keeps its height and
		// sits at the container's bottom.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContentHeight = (int) (60 * density);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressLp.rightMargin = (int) (10 * density);
		mHeaderContent.addView(mHeaderProgress, progressLp);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.parseColor("#666666"));
		mHeaderHint.setTextSize(14);
		texts.addView(mHeaderHint);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.parseColor("#999999"));
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		setHeaderState(STATE_NORMAL);
		// Not selectable: a tap on the header or footer is no item click.
		addHeaderView(mHeaderView, null, false);

		// 底部
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressLp));
		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.parseColor("#666666"));
		mFooterHint.setTextSize(14);
		mFooterContent.addView(mFooterHint);
		setFooterState(STATE_NORMAL);
		// Hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只添加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * true: the footer counts as already added, so setAdapter adds none.
	 */
	public void setmIsFooterReady(boolean isFooterReady) {
		mIsFooterReady = isFooterReady;
	}

	/**
	 * 下拉刷新开关
	 */
	public void setEnablePullRefresh(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 加载更多开关: shows (enabled) or hides the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Same as setPullLoadEnable.
	 */
	public void setEnableMoreRefresh(boolean enable) {
		setPullLoadEnable(enable);
	}

	/**
	 * 停止刷新: hides the header again.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多: the footer shows "查看更多" again and the next end of the list loads again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 上次刷新时间, shown under the header's hint; null hides the line.
	 */
	public void setRefreshTime(String time) {
		if (time == null) {
			mHeaderTime.setVisibility(View.GONE);
		} else {
			mHeaderTime.setText("上次更新时间：" + time);
			mHeaderTime.setVisibility(View.VISIBLE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The list listens itself and passes every event on.
		mScrollListener = l;
	}

	private void setHeaderState(int state) {
		switch (state) {
		case STATE_READY:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			break;
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the top of the list in view while the header grows.
		setSelection(0);
	}

	/** Slides the header back: fully out while refreshing, else away. */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		if (height == 0) {
			return;
		}
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getVisibleHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Load more when the list has come to rest with its last row in view (and there are rows
	 * besides the header and footer).
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
