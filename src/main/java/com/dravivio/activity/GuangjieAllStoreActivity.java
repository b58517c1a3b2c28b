/*
 * Shows a pull-to-refresh, paged list of stores in one of two modes chosen by the "type" extra. In
 * mode "1" each page of micro shops arrives in msg.obj and is kept in microlist. Otherwise the
 * stores are read from MyApplication.getAllstore(), and the reply carries only the total page
 * count. Each request goes through HttpTools with this activity's handler and a reply code:
 * getdata for the first page, getmore for the next. onRefresh and onLoadMore start requests after
 * a one-second delay, and onLoad ends the list's loading state after each handled reply.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravivio.adapter.MicroStoreListAdapter;
import com.dravivio.adapter.StoreListAdapter;
import com.dravivio.bean.MicroShopListBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表: extra "type" 为 "0" 时列出全部店铺 (AllStore, 店铺保存在 MyApplication.allstore),
 * 为 "1" 时列出微店 (MicroshopList)。点击店铺打开 StoreInfoActivity (type 同上)。
 */
public class GuangjieAllStoreActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Reply codes for handler; the list requests pass getdata or getmore as the code of a
	 * successful reply.
	 */
	public static final int Token_error = -1;// token失效
	public static final int getdata = 10001;// 第一页
	public static final int getmore = 10002;// 加载更多
	public static final int http_error = 99;// 请求失败

	private MyTitleView title;
	private XListView listview;
	private TextView empty;
	private MyProgressView progress;

	private MyApplication myapp;
	private Handler mHandler;

	private StoreListAdapter storeListAdapter;// 全部店铺
	private MicroStoreListAdapter microStoreListAdapter;// 微店
	private List<MicroShopListBean> microlist;

	/** "0" 全部店铺 "1" 微店 */
	private String type = "0";
	/**
	 * page is the last page already shown, starting at 1; pagemax is the server's page total and
	 * is only used in mode "0".
	 */
	private int page = 1;
	private int pagemax = 1;
	/**
	 * Page size, sent as text with every list request.
	 */
	private String page_count = "10";
	/**
	 * Time text of the last first-page reply, shown as the list's refresh time by onLoad.
	 */
	private String label = "";

	/**
	 * Counts Token_error replies in a row; it bounds how often a request is repeated.
	 */
	private int http_count = 0;
	private String http_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guangjie_allstore);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply other than Token_error ends a retry run, so the next token failure starts
			// counting from zero again.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// token失效后重新请求
				http_count++;
				// msg.obj is read as the request flag ("list" or "more"); e.g. with http_countMax
				// 3, the fourth failure in a row stops retrying and only closes the list's loading
				// state.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
					onLoad();
				}
				break;
			case getdata:
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// A first-page reply resets paging, so the next load-more asks for page 2.
				page = 1;
				if (type.equals("1")) {
					microlist = (List<MicroShopListBean>) msg.obj;
					// A null page is replaced with an empty list so that load_Store and a later
					// getmore can call size() and addAll().
					if (microlist == null) {
						microlist = new ArrayList<MicroShopListBean>();
					}
				} else {
					// 总页数, 店铺在 MyApplication.getAllstore()
					pagemax = (Integer) msg.obj;
				}
				load_Store();
				break;
			case getmore:
				if (type.equals("1")) {
					List<MicroShopListBean> more = (List<MicroShopListBean>) msg.obj;
					// An empty or null page is not counted, so page stays the same and the next
					// load-more asks for the same page again.
					if (more == null || more.size() == 0) {
						showToast("已加载完所有内容", 1000);
					} else {
						page++;
						microlist.addAll(more);
						microStoreListAdapter.notifyDataSetChanged();
					}
				} else {
					// AllStore 已把这一页追加到 MyApplication.getAllstore()
					page++;
					// pagemax is taken again from each reply because the total may change between
					// pages.
					pagemax = (Integer) msg.obj;
					storeListAdapter.setData(MyApplication.getAllstore());
					storeListAdapter.notifyDataSetChanged();
				}
				onLoad();
				break;
			// On failure the progress view is hidden and the list keeps whatever it showed before.
			case http_error:// 请求失败
				progress.setVisibility(View.GONE);
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void findview() {
		title = (MyTitleView) findViewById(R.id.layout_allstore_title);
		listview = (XListView) findViewById(R.id.layout_allstore_xlistview);
		empty = (TextView) findViewById(R.id.layout_allstore_empty);
		progress = (MyProgressView) findViewById(R.id.layout_allstore_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		// mHandler only delays the refresh and load-more requests; server replies go to handler.
		mHandler = new Handler();
		storeListAdapter = new StoreListAdapter(this);
		microStoreListAdapter = new MicroStoreListAdapter(this);
	}

	@Override
	protected void date() {
		// Without a "type" extra the default "0" (all stores) stays in effect.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null) {
			type = getIntent().getExtras().getString("type");
		}
		http_StoreList();
	}

	@Override
	protected void parameter() {
		if (type.equals("1")) {
			title.setTitleText("微店");
		} else {
			title.setTitleText("全部店铺");
		}
		title.setLeftButtonImg(R.drawable.ic_return_c);
		title.setRightButtonVisibility(View.GONE);
		progress.setText("正在加载中...");
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0项是下拉刷新的头部
				int index = position - 1;
				Intent it = new Intent(GuangjieAllStoreActivity.this, StoreInfoActivity.class);
				if (type.equals("1")) {
					if (microlist == null || index < 0 || index >= microlist.size()) {
						return;
					}
					it.putExtra("type", "1");
					it.putExtra("store_id", microlist.get(index).getId());
				} else {
					if (MyApplication.getAllstore() == null || index < 0
							|| index >= MyApplication.getAllstore().size()) {
						return;
					}
					it.putExtra("type", "0");
					it.putExtra("store_id", MyApplication.getAllstore().get(index).getStore_id());
				}
				startActivity(it);
			}
		});
	}

	/**
	 * Repeats a request after a token failure: "list" reloads the first page, "more" asks again
	 * for page + 1, and any other flag does nothing.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "list":
			http_StoreList();
			break;
		case "more":
			http_StoreListMore();
			break;
		default:
			break;
		}
	}

	/** 第一页 */
	private void http_StoreList() {
		// The flag goes with the request so that a Token_error reply can say which request to
		// repeat.
		http_flg = "list";
		if (type.equals("1")) {
			new HttpTools(this).MicroshopList(myapp.getApitoken(), 1, page_count,
					handler, getdata, http_flg);
		} else {
			new HttpTools(this).AllStore(myapp.getApitoken(), "0", "", 1, page_count,
					handler, getdata, http_flg);
		}
	}

	/** 下一页 */
	private void http_StoreListMore() {
		http_flg = "more";
		if (type.equals("1")) {
			// Asks for the page after the last one shown, e.g. page 2 requests page 3; page itself
			// only grows when the reply is handled.
			new HttpTools(this).MicroshopList(myapp.getApitoken(), page + 1, page_count,
					handler, getmore, http_flg);
		} else {
			new HttpTools(this).AllStore(myapp.getApitoken(), "0", "", page + 1, page_count,
					handler, getmore, http_flg);
		}
	}

	private void load_Store() {
		int count;
		// Runs for each first-page reply, both the first load and a pull refresh, so the adapter
		// is set again and the empty hint is re-evaluated.
		listview.setPullLoadEnable(true);
		if (type.equals("1")) {
			microStoreListAdapter.setData(microlist);
			listview.setAdapter(microStoreListAdapter);
			count = microlist.size();
		} else {
			storeListAdapter.setData(MyApplication.getAllstore());
			listview.setAdapter(storeListAdapter);
			count = MyApplication.getAllstore() == null ? 0 : MyApplication.getAllstore().size();
		}
		listview.setXListViewListener(this);
		// The empty hint shows only when the loaded list has no entries.
		empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		progress.setVisibility(View.GONE);
		onLoad();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh waits one second, then asks for page 1 again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				http_StoreList();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// 全部店铺有总页数, 到最后一页就不再请求
		if (!type.equals("1") && page >= pagemax) {
			showToast("已加载完所有内容", 1000);
			onLoad();
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				http_StoreListMore();
			}
		}, 1000);
	}

	/**
	 * Stops both the refresh and load-more animations and shows label as the last refresh time.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(label);
	}
}
