/*
 * Shows a paged, pull-to-refresh grid of GiftBean items. The first load and each pull-down request
 * page 1 through HttpTools.IntegralList and replace the list; each pull-up requests cashingpages +
 * 1 and appends the items. Replies reach the handler as cashingwhat or cashingpage, and a token
 * error re-sends the request named by the flag in msg.obj. After a non-empty first load, a
 * showtimer message posts itself again every second to redraw the adapter until onDestroy removes
 * it.
 */
package com.dravivio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.adapter.GiftAdapter;
import com.dravivio.bean.GiftBean;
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
 * 积分
 * 
 */
public class GuangjieJfActivity extends BaseActivity {

	private MyProgressView progress;
	private MyApplication myapp;
	/** 标题栏 */
	private MyTitleView title;

	private List<GiftBean> list;
	private GiftAdapter ca;
	private PullToRefreshGridView cashing_show;
	/**
	 * Last page appended to the list; reset to 1 by each full refresh.
	 */
	private int cashingpages = 1;
	private int cashingpagesMax = 1;

	private String label = "";
	// 无数据布局
	private RelativeLayout nulldate;
	private RelativeLayout mainview;
	
	/** APP 返回代码 */
	/** Token失效 */
	public static final int Token_error = -1;

	/**
	 * Counts consecutive token-error replies, shared by the refresh and load-more requests.
	 */
	private int http_count = 0;
	/** 请求标记 */
	private String http_flg = "";
	/** 失败加载标记 */
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guangjie_jf);

		hideActionBar(); // 隐藏actionBar

		// findview must run before the other steps, which use the views it assigns.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	/**
	 * findview
	 */
	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.layout_guangjie_jf_progress);
		title = (MyTitleView) findViewById(R.id.layout_guangjie_jf_title);
		cashing_show = (PullToRefreshGridView) findViewById(R.id.layout_guangjie_jf_cashing_show);
		nulldate = (RelativeLayout) findViewById(R.id.id_guangjiejf_nulldate);
	}

	/**
	 * instantiation
	 */
	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		ca = new GiftAdapter(this);
	}

	/**
	 * date
	 */
	@Override
	protected void date() {
		// Labels are set before the request so the pull indicators read correctly from the first
		// pull.
		initIndicator();
		http_GjIntegral();
	}

	/**
	 * parameter
	 */
	@Override
	protected void parameter() {
		title.setTitleText(R.string.jf_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		title.setRightButtonVisibility(View.VISIBLE);
		title.setRightButtonImg(R.drawable.ic_details_cart);
		title.setRightButtonScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Until the first reply arrives, only the spinner is visible.
		cashing_show.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		nulldate.setVisibility(View.GONE);
	}

	/**
	 * setlistener
	 */
	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});

		title.setRightButton(new MyTitleView.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
			}
		});
		
		cashing_show
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						http_GjIntegral();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						http_GjIntegralMore();
					}
				});
	}


	@Override
	protected void onDestroy() {
		// Removing pending showtimer messages ends the once-per-second redraw loop, which would
		// otherwise keep reposting itself after destroy; ca.stop pairs with the ca.start calls
		// made on load.
		handler.removeMessages(showtimer);
		ca.stop();
		super.onDestroy();
	}

	/** 加载失败的处理 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "jf":
			http_GjIntegral();
			break;
		case "jfmore":
			http_GjIntegralMore();
			break;
			
		}
	}

	/** 请求积分列表 */
	private void http_GjIntegral() {
		http_flg="jf";
		cashingpages = 1;
		// A full refresh always asks for page 1, and its reply comes back as cashingwhat.
		new HttpTools(this).IntegralList(myapp.getApitoken(), 1, "10", handler, cashingwhat, http_flg);

	}

	/** 加载更多积分列表 */
	private void http_GjIntegralMore() {
		http_flg="jfmore";
		// cashingpages is advanced only when the reply has items, so an empty or failed pull-up
		// asks for the same page next time.
		new HttpTools(this).IntegralList(myapp.getApitoken(), cashingpages + 1, "10", handler,
				cashingpage, http_flg);
	
	}


	/** 下拉刷新文字中显示刷新时间 */
	private void initIndicator(String label) {

		// The (true, false) arguments select the pull-down header only; the label is appended to
		// each of its three texts.
		ILoadingLayout startLabels = cashing_show.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新\n" + label);
		startLabels.setRefreshingLabel("正在加载...\n" + label);
		startLabels.setReleaseLabel("松开刷新数据\n" + label);

	}

	/** 上拉加载下拉刷新底文 */
	private void initIndicator() {
		// 刷新
		ILoadingLayout startLabels = cashing_show.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");

		// 加载更多
		ILoadingLayout endLabels = cashing_show.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多数据");
	}

	/** 积分列表 第一次请求 */
	public static final int cashingwhat = 10001;
	/** 刷新时间 */
	public static final int showtimer = 10000;
	/** 积分列表 更多 */
	public static final int cashingpage = 10002;

	/** 拉与刷新 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.setVisibility(View.GONE);
			cashing_show.onRefreshComplete();
		}
	}

	/** 网络请求回调 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// showtimer ticks are excluded so the once-per-second loop does not clear the token
			// retry count.
			if (msg.what != Token_error && msg.what != showtimer) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error: //token失效
				http_count++;
				// Retries the flagged request up to Constant.http_countMax times. http_count is
				// shared by both requests and reset by any reply other than a token error.
				if(http_count<=Constant.http_countMax){
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext,1000);
					}
				}
				break;

			case showtimer: // 刷新时间
				ca.notifyDataSetChanged();
				// Each tick posts the next one, giving one adapter redraw per second.
				handler.sendEmptyMessageDelayed(showtimer, 1000);

				break;

			case cashingwhat: // 首次加载

				// Replaces the field list, so a pull-down discards the pages appended before.
				list = ( List<GiftBean>) msg.obj;

				if (list.size() > 0) {
					// The current time, abbreviated, is shown under the pull-down texts as the
					// last refresh time.
					label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					initIndicator(label);
					ca.setData(list);
					cashing_show.setAdapter(ca);
					ca.start();
					cashing_show.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					nulldate.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(showtimer, 1000);
					/* 刷新数据完毕 */
					new GetDataTask().execute();
				} else {
					cashing_show.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					nulldate.setVisibility(View.VISIBLE);
					/* 刷新数据完毕 */
					new GetDataTask().execute();
				}

				break;

			case cashingpage: // 加载更多

				// This local list shadows the field, hence the explicit
				// GuangjieJfActivity.this.list when appending.
				List<GiftBean> list = (List<GiftBean>) msg.obj;
				if (list.size() > 0) {
					// E.g. with page 1 loaded, a pull-up asks for page 2; a non-empty reply sets
					// cashingpages to 2, so the next pull-up asks for page 3.
					cashingpages++;
					GuangjieJfActivity.this.list.addAll(list);
					ca.setData(GuangjieJfActivity.this.list);
					ca.start();
					ca.notifyDataSetChanged();
				} else {
					// An empty page shows a toast and leaves the page counter unchanged.
					showToast("已加载完所有数据", 1000);

				}
				/* 刷新数据完毕 */
				new GetDataTask().execute();
				
				break;

			}

		}
	};

}
