/*
 * Shows the flash-sale list in a pull-to-refresh grid, ten items per request. The first load or a
 * pull-down asks for page 1 and replies with showdate, which replaces the list. A pull-up asks for
 * page + 1 and replies with showdatepage, which appends. A non-empty first page starts a showtimer
 * message loop that redraws the adapter every second until onDestroy clears the handler. Each page
 * reply runs GetDataTask to close the refresh indicator, and token errors re-send the request
 * named by the flag in msg.obj through http_Administration.
 */
package com.dravivio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dravivio.adapter.GuangjieBuyLimitAdapter;
import com.dravivio.bean.BuyLimitBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/**
 * 限时抢购列表
 */
public class GuangjieShowTimeActivity extends BaseActivity {
	private MyApplication myapp;
	private MyProgressView progress;
	private MyTitleView title;
	private RelativeLayout nulldate;
	private PullToRefreshGridView gridview;
	private GuangjieBuyLimitAdapter guangjieBuyLimitAdapter;
	private List<BuyLimitBean> list;
	// 页数
	private int page = 1;
	private int pageMax = 1;
	// 最后一次刷新时间
	private String label = "";
	
	
	
	// 返回值
	public final static int Token_error = -1; // Token验证失败
	// 请求计数
	private int http_count = 0;
	// 请求标记
	private String http_flg = "";
	// 失败重试标记
	private String return_flg = "";

	// Handler消息标记
	public final static int showtimer = 10000;
	/**
	 * Message codes for the per-second redraw, the first-page reply and the next-page reply; they
	 * must not clash with Token_error (-1).
	 */
	public final static int showdate = 10001;
	public final static int showdatepage = 10002;
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all pending messages ends the showtimer loop, which would otherwise keep
		// reposting itself every second after the screen is gone and keep touching the adapter.
		handler.removeCallbacksAndMessages(null);
		guangjieBuyLimitAdapter.setIsstop(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guangjie_sale);
		// 隐藏ActionBar
		hideActionBar();
		// 绑定控件
		findview();
		// 实例化
		instantiation();
		// 获取资源
		date();
		// 初始化参数
		parameter();
		// 设置监听
		setlistener();
	}

	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.layout_guangjie_sale_progress);
		title = (MyTitleView) findViewById(R.id.layout_guangjie_sale_title);
		gridview = (PullToRefreshGridView) findViewById(R.id.layout_guangjie_sale_showview);
		nulldate = (RelativeLayout) findViewById(R.id.id_guangjiesale_nulldate);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		guangjieBuyLimitAdapter = new GuangjieBuyLimitAdapter(this);
	}

	@Override
	protected void date() {
		http_GjFlashsale();
	}

	@Override
	protected void parameter() {
		initIndicator();
		title.setTitleText(R.string.showtime_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		gridview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		nulldate.setVisibility(View.GONE);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});
		// Pull-down reloads page 1 (http_GjFlashsale); pull-up loads the next page
		// (http_GjFlashsaleMore).
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				http_GjFlashsale();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				http_GjFlashsaleMore();
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case showtimer:
				guangjieBuyLimitAdapter.notifyDataSetChanged();
				// Reposts itself every 1000 ms so the adapter redraws and the shown time moves.
				// Each showdate message starts another such chain.
				handler.sendEmptyMessageDelayed(showtimer, 1000);
				break;
				// 首页刷新
			case showdate:
				// Only page replies reset http_count; showtimer ticks do not, so the redraw loop
				// never clears the token retry count.
				http_count = 0;
				list = (List<BuyLimitBean>) msg.obj;
				if (list.size() > 0) {
					// A successful refresh restarts paging: page returns to 1, so the next pull-up
					// asks for page 2.
					page = 1;
					// label records when the list was last refreshed, as abbreviated date and
					// time, and is added under each pull-down label.
					label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					initIndicator(label);
					// 设置数据
					guangjieBuyLimitAdapter.setData(list);
					gridview.setAdapter(guangjieBuyLimitAdapter);
					guangjieBuyLimitAdapter.start();
					// 启动handle以显示时间
					handler.sendEmptyMessageDelayed(showtimer, 1000);
					// Closes the pull-down indicator; the empty branch below does the same, so it
					// ends whether or not rows came back.
					new GetDataTask().execute();
					gridview.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					nulldate.setVisibility(View.GONE);
				} else {
					// list now points to the empty reply while the adapter still holds the
					// previous rows; the grid is hidden and the empty layout shown instead.
					nulldate.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					new GetDataTask().execute();
				}
				break;
				// 加载更多
			case showdatepage:
				http_count = 0;
				List<BuyLimitBean> listpage = (List<BuyLimitBean>) msg.obj;
				if (listpage.size() > 0) {
					// Example: after a refresh page is 1, so a pull-up requests 2; a non-empty
					// reply makes page 2 and the next pull-up requests 3. An empty reply leaves
					// page as is, so the next pull-up asks for the same page again.
					page += 1;
					// Appends into the same list the adapter holds and hands it over again, so the
					// countdown flags cover the new rows. This needs a showdate message first, or
					// list is null.
					list.addAll(listpage);
					guangjieBuyLimitAdapter.setData(list);
					guangjieBuyLimitAdapter.notifyDataSetChanged();
				} else {
					showToast("已加载完所有数据", 1000);
				}
				new GetDataTask().execute();
				break;
			case Token_error:
				http_count++;
				if (http_count <= Constant.http_countMax) {
					// 获取参数
					String flg = (String) msg.obj;
					// 请求数据
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private void http_Administration(String flg) {
		switch (flg) {
		// 加载更多
		case "stmore":
			http_GjFlashsaleMore();
			break;
		// 下拉刷新
		case "st":
			http_GjFlashsale();
			break;
		default:
			break;
		}
	}

	/**
	 * 首页数据（刷新）
	 */
	private void http_GjFlashsale() {
		http_flg = "st";
		// Always page 1 with a page size of "10", passed as a string; the reply comes back as
		// showdate.
		new HttpTools(this).FlashsaleList(myapp.getApitoken(), 1, "10", handler, showdate,
				http_flg);
	}

	/**
	 * 首页数据（加载更多）
	 */
	private void http_GjFlashsaleMore() {
		http_flg = "stmore";
		// Asks for the page after the last one that returned rows; page only advances in the
		// handler on a non-empty reply, so a failed or empty load can be repeated.
		new HttpTools(this).FlashsaleList(myapp.getApitoken(), page + 1, "10", handler,
				showdatepage, http_flg);
	}

	/**
	 * Updates only the pull-down labels, adding the last refresh time under each one; the pull-up
	 * labels keep what initIndicator() set.
	 */
	private void initIndicator(String label) {
		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n" + label);
		startLabels.setRefreshingLabel("正在加载...\n" + label);
		startLabels.setReleaseLabel("松开刷新数据\n" + label);
	}

	/**
	 * Sets the starting text for both ends without a time; parameter() calls it before any data
	 * arrives.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");

		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多数据");
	}

	/**
	 * Waits about 500 ms on a background thread, then calls onRefreshComplete in onPostExecute on
	 * the main thread, after the handler has finished updating the grid.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt only ends the wait early; the refresh is still completed.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			gridview.onRefreshComplete();
		}
	}
}
