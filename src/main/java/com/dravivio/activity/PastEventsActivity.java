/*
 * Shows a paged list of activities in an XListView with pull-to-refresh and load-more. date() asks
 * for page 1. The Getlist reply replaces dablist, resets page to 1 and binds the adapter, while a
 * Getpage reply appends rows and advances page. Refresh and load-more requests go out one second
 * after the gesture through mHandler. A Token_error message carries a "list" or "page" flag and
 * resends that request until the shared retry count passes Constant.http_countMax.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.adapter.PastEventsAdapter;
import com.dravivio.bean.DrxActListBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;

import java.util.List;

public class PastEventsActivity extends BaseActivity implements
		XListView.IXListViewListener {
	// 标志变量
	public static final int Token_error = -1;
	/**
	 * Message codes handed to HttpTools: Getlist for the first page, Getpage for each following
	 * page.
	 */
	public static final int Getlist = 10001;
	public static final int Getpage = 10002;

	private MyApplication myapp;
	private ImageView fanhui;

	private XListView listview;

	private List<DrxActListBean> dablist;

	// 整理方式
	private String order_cell = "";
	private String order = "";
	/**
	 * The last page loaded; a load-more asks for page + 1. page_count is sent unchanged with every
	 * request.
	 */
	private int page = 1;
	private String page_count = "5";
	Handler mHandler;
	private String label = "";

	// 重新请求次数
	private int http_count = 0;
	// 记录请求标志
	private String http_flg = "";
	// 记录请求判断标志
	private String return_flg = "";

	// 初始化PastEventsAdapter
	private PastEventsAdapter pastEventsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pastevents);
		// 取消工具条
		hideActionBar();

		// 初始化
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_pastevents_return);
		listview = (XListView) findViewById(R.id.id_pastevents_list);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		// Used only to delay refresh and load-more requests.
		mHandler = new Handler();
		pastEventsAdapter = new PastEventsAdapter(this);
	}

	@Override
	protected void date() {
		// 请求参数
		http_PastList();
	}

	@Override
	protected void parameter() {

	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	// ///////////////////////////////////
	// 接口请求
	// ///////////////////////////////////
	// 调取Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:
				http_count += 1;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					// 调取接口
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
					// When retries run out, the refresh and load-more indicators are still
					// stopped.
					onLoad();
				}
				break;
			case Getlist:
				// Records when the first page last loaded; onLoad shows it as the refresh time.
				label =DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				dablist = (List<DrxActListBean>) msg.obj;
				page = 1;
				showdata();

				break;
			case Getpage:
				// A null or empty page ends loading with a toast; page stays the same, so the next
				// load-more asks for the same page again.
				boolean a = msg.obj == null ? true : false;
				boolean b = a || ((List<DrxActListBean>) msg.obj).size() == 0 ? true
						: false;
				if (a | b) {
					showToast("已加载完所有内容", 1000);
					onLoad();
				} else {
					// page advances only when rows arrive, so it counts the pages actually shown.
					page += 1;
					dablist.addAll((List<DrxActListBean>) msg.obj);
					pastEventsAdapter.notifyDataSetChanged();
					onLoad();
				}
				break;
			}

		}

	};

	// 首先判断接口参数齐整不
	private void http_Administration(final String flg) {
		switch (flg) {
		case "list":
			http_PastList();
			break;
		case "page":
			http_PastListPage();
			break;
		}
	}

	/**
	 * 获取活动列表第一页
	 */
	private void http_PastList() {
		// 设置接口标志
		http_flg = "list";
		new HttpTools(this).GetActivityList(myapp.getApitoken(), order_cell,
				order, 1, page_count, handler, Getlist, http_flg);
	}

	/**
	 * 下一页
	 */
	private void http_PastListPage() {
		// 设置接口标志
		http_flg = "page";
		new HttpTools(this).GetActivityList(myapp.getApitoken(), order_cell,
				order, page + 1, page_count, handler, Getpage, http_flg);
	}

	// 展示数据

	private void showdata() {
		// The adapter and listener are bound again on each first-page load.
		listview.setPullLoadEnable(true);
		pastEventsAdapter.setData(dablist);
		listview.setAdapter(pastEventsAdapter);
		listview.setXListViewListener(this);
		onLoad();
	}

	@Override
	public void onRefresh() {
		// The first page is requested again one second after the pull, not at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				http_PastList();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				http_PastListPage();
			}
		}, 1000);
	}

	/**
	 * Ends both the refresh and load-more indicators and shows the time of the last first-page
	 * load.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(label);
	}

}
