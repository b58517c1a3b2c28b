/*
 * Shows a store's goods for one goods class at a time, either in a pull-to-refresh grid or in an
 * XListView list, and the title bar's right button switches between them. HttpTools requests post
 * their results to the shared handler: listwhat for a first-page load, listpage for a next-page
 * load, and Token_error for a failed request, which is resent by its flag up to
 * Constant.http_countMax times. Goods lists are read from MyApplication.getStoregoods(), keyed by
 * class id. pageState remembers the current and maximum page for each class, so switching back to
 * a class resumes its paging. onCreate's order matters: date() sends a request that needs myapp
 * from instantiation(), and parameter() and setlistener() need the views found by findview().
 */
package com.dravivio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.StoreGoodsGridGAdapter;
import com.dravivio.adapter.StoreGoodsListAdapter;
import com.dravivio.bean.MicroStoreInfoBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreGoodsActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Message code for a failed request. It is negative, so it cannot clash with listwhat or
	 * listpage.
	 */
	public static final int Token_error = -1;// TOKEN错误
	public static final int listwhat = 1;
	public static final int listpage = 2;
	private MyApplication myapp;
	private MicroStoreInfoBean msib;
	/**
	 * 1 while the grid is showing and 0 while the list is showing. The title's right button flips
	 * it.
	 */
	private int type = 1;
	private MyTitleView title;
	private MyProgressView progress, progress1;
	private LinearLayout classtype, mainview;
	private RelativeLayout mainview1;
	private XListView listview;
	private PullToRefreshGridView gridview;
	private StoreGoodsListAdapter storeGoodsListAdapter;
	private StoreGoodsGridGAdapter storeGoodsGridGAdapter;
	/**
	 * "1" selects the micro-store request and class source; any other value takes the regular
	 * store path.
	 */
	private String storetype = "";
	/**
	 * Last page loaded for the current class. It only grows in the listpage branch, and Refresh()
	 * sets it back to 1.
	 */
	private int curpage = 1;
	private int curpageMax = 1;
	/**
	 * Maps each class id to {curpage, curpageMax}. It is written after every successful reply and
	 * read when a class label is tapped.
	 */
	private final Map<String, int[]> pageState = new HashMap<String, int[]>();
	private String store_id = "";
	/**
	 * Falls back to "all" when the intent gives no class id or an empty one. It is also the key
	 * into the goods map and into pageState.
	 */
	private String stc_id = "all";
	/**
	 * Used only to post the delayed XListView refresh and load-more runnables; onDestroy drops any
	 * that are still pending.
	 */
	private Handler mHandler;

	private String label = "";
	/**
	 * Counts consecutive Token_error messages. Any other message resets it to zero.
	 */
	private int http_count = 0;
	/**
	 * Flag of the last request sent, "list" or "page". It is passed to HttpTools so a failure can
	 * be resent as the same kind of request.
	 */
	private String http_flg = "";
	private String return_flg = "";

	/**
	 * Receives every HttpTools reply for this screen and updates paging state and views on the
	 * main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A successful reply resets the retry counter, so the next failure gets the full
			// number of retries again.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case listwhat:
				// For a first-page load, msg.obj carries the total page count as an Integer.
				curpageMax = (Integer) msg.obj;
				pageState.put(stc_id, new int[] { curpage, curpageMax });
				// Time of the last successful load. It is shown under the grid's pull-down labels
				// and in the list's refresh header through onLoad().
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 初始化标题
				initIndicator(label);
				// 加载适配器
				storeGoodsGridGAdapter.setData((List) MyApplication.getStoregoods()
						.get(stc_id));
				gridview.setAdapter(storeGoodsGridGAdapter);
				// Binds the same class list to the list view, so both views show the same goods
				// when the user toggles between them.
				setdata();
				// 停止刷新
				new GetDataTask().execute();
				// 更新界面
				mainview.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				mainview1.setVisibility(View.VISIBLE);
				progress1.setVisibility(View.GONE);
				break;
			case listpage:
				// The page request asked for curpage + 1, so curpage advances only once that page
				// has arrived, and never past curpageMax. For example, curpage 2 with curpageMax 3
				// becomes 3, and the next LoadMore shows the all-loaded toast.
				if (curpage < curpageMax) {
					curpage = curpage + 1;
				}
				pageState.put(stc_id, new int[] { curpage, curpageMax });
				// Only the list adapter is notified here; the grid adapter is notified when
				// GetDataTask finishes.
				storeGoodsListAdapter.notifyDataSetChanged();

				// 停止刷新
				onLoad();
				// 停止刷新
				new GetDataTask().execute();

				break;
			case Token_error:
				/*******
				 * 判断是否重新请求 *
				 ********/
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					String returnstr = (String) msg.obj;
					http_Administration(returnstr);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_storegoods);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed runnables so they do not run after the activity is gone, then sets
		// the shared goods map to null.
		mHandler.removeCallbacksAndMessages(null);
		MyApplication.setStoregoods(null);
	}

	@Override
	protected void findview() {
		mainview = (LinearLayout) findViewById(R.id.layout_storegoods_mainview);
		progress = (MyProgressView) findViewById(R.id.layout_storegoods_progress);
		mainview1 = (RelativeLayout) findViewById(R.id.layout_storegoods_mainview1);
		progress1 = (MyProgressView) findViewById(R.id.layout_storegoods_progress1);
		title = (MyTitleView) findViewById(R.id.layout_storegoods_title);
		classtype = (LinearLayout) findViewById(R.id.layout_storegoods_classtype);
		listview = (XListView) findViewById(R.id.layout_storegoods_listview);
		gridview = (PullToRefreshGridView) findViewById(R.id.layout_storegoods_gridview);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		mHandler = new Handler();

		storeGoodsListAdapter = new StoreGoodsListAdapter(this);
		storeGoodsGridGAdapter = new StoreGoodsGridGAdapter(this);
		msib = MyApplication.getStoreinfomicro();
	}

	@Override
	protected void date() {
		// getExtras() is dereferenced without a check, so this activity must be started with an
		// extras bundle.
		if (getIntent().getExtras().getString("storetype") != null) {
			storetype = getIntent().getExtras().getString("storetype");// 店铺类型
		}
		if (getIntent().getExtras().getString("store_id") != null) {
			store_id = getIntent().getExtras().getString("store_id");// 店铺ID
		}
		if (getIntent().getExtras().getString("stc_id") != null
				&& !getIntent().getExtras().getString("stc_id").equals("")) {
			stc_id = getIntent().getExtras().getString("stc_id");// 商品分类id
		}

		// The first request uses page 1 and the class from the intent; its reply comes back to the
		// handler as listwhat.
		http_StoreGoods();

	}

	@Override
	protected void parameter() {
		initIndicator();
		// Class labels come from the micro-store info when storetype is "1", and from the regular
		// store info otherwise.
		if (storetype.equals("1")) {
			microshowclass();
		} else {
			showclass();
		}

		title.setTitleText(R.string.storegoods_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		title.setRightButtonImg(R.drawable.ic_guangjie_goodslist_type);
		title.setRightButtonVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		gridview.setVisibility(View.VISIBLE);
		// Both content areas stay hidden behind their progress views until the first listwhat
		// reply.
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		mainview1.setVisibility(View.GONE);
		progress1.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds one tappable label per goods class of the regular store, with the class id as its tag.
	 * A tap switches stc_id and either shows cached goods or loads page 1.
	 */
	private void showclass() {
		List<StoreInfoBean.Goods_class_list> classlist = MyApplication
				.getStoreinfo().getGoods_class_list();

		for (int i = 0; i < classlist.size(); i++) {

			TextView txt = new TextView(this);
			txt.setBackgroundResource(R.drawable.tx_mytxt_label);

			// 获取自动分配的尺寸
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip2px(this, 5), dip2px(this, 10), dip2px(this, 5),
					dip2px(this, 10));
			txt.setLayoutParams(lp);

			txt.setText(classlist.get(i).getGc_name().toString().trim());
			txt.setTextColor(Color.parseColor("#666666"));

			txt.setTag(classlist.get(i).getGc_id());
			txt.setTextSize(12);
			txt.setOnClickListener(new View.OnClickListener() {// 设置点击事件

						@Override
						public void onClick(View arg0) {
							mainview1.setVisibility(View.GONE);
							progress1.setVisibility(View.VISIBLE);

							// The store id is read again from the regular store info on every tap.
							store_id = MyApplication.getStoreinfo()
									.getStore_info().getStore_id();
							stc_id = (String) arg0.getTag();
							int[] state = pageState.get(stc_id);
							// For a class with no saved state, curpage resets to 1 but curpageMax
							// keeps the previous class's value until the new reply replaces it.
							curpage = state != null ? state[0] : 1;
							if (state != null) {
								curpageMax = state[1];
							}
							// A class already in the cached map with a non-null list is shown from
							// cache with no request. Any other class triggers a page 1 request.
							// Curpage is restored for a class loaded before, else reset to 1.
							Boolean is = false;
							Set publicKeys = MyApplication.getStoregoods()
									.keySet();
							Iterator iterator = publicKeys.iterator();

							while (iterator.hasNext()) {
								String publicKeyForMap = (String) iterator
										.next();
								if (stc_id.equals(publicKeyForMap)) {
									is = true;
									break;
								}
							}
							if (is) {
								if (MyApplication.getStoregoods().get(stc_id) != null) {
									storeGoodsGridGAdapter
											.setData((List) MyApplication
													.getStoregoods()
													.get(stc_id));
									storeGoodsGridGAdapter
											.notifyDataSetChanged();
									storeGoodsListAdapter
											.setData((List) MyApplication
													.getStoregoods()
													.get(stc_id));
									storeGoodsListAdapter
											.notifyDataSetChanged();
									mainview1.setVisibility(View.VISIBLE);
									progress1.setVisibility(View.GONE);
								}
							} else {
								Refresh();
							}
						}
					});

			classtype.addView(txt);

		}
	}

	/**
	 * Works like showclass, but takes the class list and store id from msib, and each label's tag
	 * is the class's getId() value.
	 */
	private void microshowclass() {
		List<MicroStoreInfoBean.Goods_class_list> classlist = msib
				.getGoods_class_list();

		for (int i = 0; i < classlist.size(); i++) {

			TextView txt = new TextView(this);
			txt.setBackgroundResource(R.drawable.tx_mytxt_label);

			// 获取自动分配的尺寸
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip2px(this, 5), dip2px(this, 10), dip2px(this, 5),
					dip2px(this, 10));
			txt.setLayoutParams(lp);

			txt.setText(classlist.get(i).getClass_name().toString().trim());
			txt.setTextColor(Color.parseColor("#666666"));

			txt.setTag(classlist.get(i).getId());
			txt.setTextSize(12);
			txt.setOnClickListener(new View.OnClickListener() {// 设置点击事件

						@Override
						public void onClick(View arg0) {
							mainview1.setVisibility(View.GONE);
							progress1.setVisibility(View.VISIBLE);

							store_id = msib.getStore_info().getId();
							stc_id = (String) arg0.getTag();
							int[] state = pageState.get(stc_id);
							curpage = state != null ? state[0] : 1;
							if (state != null) {
								curpageMax = state[1];
							}
							// A class already in the cached map with a non-null list is shown from
							// cache without a request; any other class triggers a page 1 request.
							Boolean is = false;
							Set publicKeys = MyApplication.getStoregoods()
									.keySet();
							Iterator iterator = publicKeys.iterator();

							while (iterator.hasNext()) {
								String publicKeyForMap = (String) iterator
										.next();
								if (stc_id.equals(publicKeyForMap)) {
									is = true;
									break;
								}
							}
							if (is) {
								if (MyApplication.getStoregoods().get(stc_id) != null) {
									storeGoodsGridGAdapter
											.setData((List) MyApplication
													.getStoregoods()
													.get(stc_id));
									storeGoodsGridGAdapter
											.notifyDataSetChanged();
									storeGoodsListAdapter
											.setData((List) MyApplication
													.getStoregoods()
													.get(stc_id));
									storeGoodsListAdapter
											.notifyDataSetChanged();
									mainview1.setVisibility(View.VISIBLE);
									progress1.setVisibility(View.GONE);
								}
							} else {
								Refresh();
							}
						}
					});

			classtype.addView(txt);

		}
	}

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

				// The adapter of the view being shown is notified so it redraws with the current
				// class's data.
				if (type == 1) {
					type = 0;
					listview.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);

					storeGoodsListAdapter.notifyDataSetChanged();
				} else {
					type = 1;
					listview.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);

					storeGoodsGridGAdapter.notifyDataSetChanged();
				}

			}
		});

		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				((List) MyApplication.getStoregoods().get(stc_id)).clear();
				// Empties the current class's cached list, then requests page 1 through Refresh().
				Refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				LoadMore();
			}

		});

		// 添加点击事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent it = new Intent(StoreGoodsActivity.this,
						GoodsDetailsActivity.class);
				it.putExtra("is_micro", storetype);
				// Grid positions index the cached list directly. For storetype "1", store_id is
				// also passed and is_micro is set to "1"; both branches cast items to
				// StoreInfoBean.Goods_list.
				if (storetype.equals("0")) {
					it.putExtra("goods_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position)).getGoods_id());
				} else if (storetype.equals("1")) {
					it.putExtra("goods_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position)).getGoods_id());
					it.putExtra("store_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position)).getStore_id());
					it.putExtra("is_micro", "1");
				}

				startActivity(it);
			}
		});

		// 添加点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent it = new Intent(StoreGoodsActivity.this,
						GoodsDetailsActivity.class);
				it.putExtra("is_micro", storetype);
				if (storetype.equals("0")) {
					// The index is position - 1 because the XListView puts its header at position
					// 0.
					it.putExtra("goods_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position - 1)).getGoods_id());
				} else if (storetype.equals("1")) {
					it.putExtra("goods_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position - 1)).getGoods_id());
					it.putExtra("store_id", ((StoreInfoBean.Goods_list) ((List) MyApplication.getStoregoods()
							.get(stc_id)).get(position - 1)).getStore_id());
					it.putExtra("is_micro", "1");
				}

				startActivity(it);

			}
		});
	}

	/*************************************************************************************
	 * http号请求错误
	 */

	private void http_Administration(String str) {
		String flg = str;
		switch (flg) {
		case "list":
			http_StoreGoods();
			break;
		case "page":
			http_StoreGoodsPage();
			break;
		}
	}

	// 首页
	private void http_StoreGoods() {
		// The flag is set before sending so a Token_error reply can name this request for a retry.
		http_flg = "list";

		String apiToken = "";
		String userToken = "";
		// Both branches read the API token; a user token is added only when getIslogin() is not 0,
		// and the micro-store request does not take one.
		if (myapp.getIslogin() == 0) {
			apiToken = myapp.getApitoken();
		} else {
			apiToken = myapp.getApitoken();
			userToken = myapp.getUser_2().getUserToken();
		}

		if (storetype.equals("1")) {
			HttpTools http = new HttpTools(this);
			// Requests pages of "9" goods. The regular store request also sorts by goods_addtime
			// in DESC order.
			http.MicroStoreGoods(apiToken, stc_id, store_id, curpage, "9",
					handler, listwhat, http_flg);
		} else {
			HttpTools http = new HttpTools(this);
			http.StoreGoods(apiToken, userToken, stc_id, store_id,
					"goods_addtime", "DESC", curpage, "9", handler, listwhat,
					http_flg);
		}
	}

	// 店铺商品分页
	private void http_StoreGoodsPage() {
		http_flg = "page";

		String apiToken = "";
		String userToken = "";
		if (myapp.getIslogin() == 0) {
			apiToken = myapp.getApitoken();
		} else {
			apiToken = myapp.getApitoken();
			userToken = myapp.getUser_2().getUserToken();
		}

		if (storetype.equals("1")) {
			HttpTools http = new HttpTools(this);
			// Asks for curpage + 1 without changing curpage, so a failed request leaves curpage as
			// it was and a retry asks for the same page.
			http.MicroStoreGoods(apiToken, stc_id, store_id, curpage + 1, "9",
					handler, listpage, http_flg);
		} else {
			HttpTools http = new HttpTools(this);
			http.StoreGoods(apiToken, userToken, stc_id, store_id,
					"goods_addtime", "DESC", curpage + 1, "9", handler,
					listpage, http_flg);
		}
	}

	/*************************************************************************************/
	private void setdata() {
		// Binds the list adapter, registers this activity for the XListView's refresh and
		// load-more callbacks, and stops any list indicator that is still running.
		listview.setPullLoadEnable(true);
		storeGoodsListAdapter.setData((List) MyApplication.getStoregoods().get(stc_id));
		listview.setAdapter(storeGoodsListAdapter);
		listview.setXListViewListener(this);
		onLoad();

	}

	// 设置下拉滚动的监控
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, empties the current class's cached list and reloads page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((List) MyApplication.getStoregoods().get(stc_id)).clear();
				Refresh();
			}
		}, 2000);
	}

	/**
	 * 设置上拉加载时的监控
	 * 
	 */
	@Override
	public void onLoadMore() {
		// Waits 2000 ms before LoadMore() runs, the same delay that the list's pull-down refresh
		// uses.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadMore();
			}
		}, 2000);
	}

	// 刷新页面
	private void Refresh() {
		// Only resets the page; pageState for the class is updated when the listwhat reply
		// arrives.
		curpage = 1;

		http_StoreGoods();

	}

	// 加载更多
	private void LoadMore() {
		// Requests the next page only while pages remain. For example, curpage 3 with curpageMax 3
		// stops both list and grid indicators and shows the all-loaded toast.
		if (curpage < curpageMax) {
			http_StoreGoodsPage();
		} else {
			onLoad();
			// 停止刷新
			new GetDataTask().execute();
			Toast.makeText(getApplicationContext(), "当前已加载所有数据",
					1000).show();
		}
	}

	/**
	 * Ends both the XListView's header and footer animations and shows the last load time, which
	 * is empty before the first listwhat reply.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(label);
	}

	/**
	 * Called after each first-page load; it appends the time to the pull-down labels only, so the
	 * pull-up labels keep the text set by initIndicator().
	 */
	private void initIndicator(String lable) {

		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新" + "\n" + lable);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载..." + "\n" + lable);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据" + "\n" + lable);// 下来达到一定距离时，显示的提示
	}

	/**
	 * Sets the grid's plain pull-down and pull-up labels once, from parameter(), before any load
	 * time is known.
	 */
	private void initIndicator() {

		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
	}

	/****** 停止刷新 *******/
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			storeGoodsGridGAdapter.notifyDataSetChanged();
			gridview.onRefreshComplete();

		}
	}

}
