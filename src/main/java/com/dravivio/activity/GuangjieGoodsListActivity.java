/*
 * Shows a paged result list of goods or stores, picked by the launching intent: keyword goods
 * search, goods of a category or brand, or keyword store search. Each request goes through
 * HttpTools with the inner handler and a message code. Replies arrive as Load_datelist for a first
 * page, Load_page for a next page, or a token or failure code carrying a short flag that
 * http_Administration maps back to the request to resend. Rows are read from the goods and store
 * lists held statically by MyApplication, and onDestroy sets both to null.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravivio.adapter.GuangjieGoodsAdapter;
import com.dravivio.adapter.GuangjieGoodsGAdapter;
import com.dravivio.adapter.StoreListAdapter;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MySoushuoTitle;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 *		广界搜索界面
 */
public class GuangjieGoodsListActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Failure view shown by Data_request_failed; its image is the retry button.
	 */
	private RelativeLayout failedlayout;
	private ImageView failedimg;
	/**
	 * Shown when a goods result reports zero pages.
	 */
	private RelativeLayout nullgoods;
	private ImageView nullimg;
	private LinearLayout mainview;
	private MyProgressView progress;
	/**
	 * Second view and progress pair, swapped by a title-bar search and restored by setdata.
	 */
	private LinearLayout mainview1;
	private MyProgressView progress1;
	private MySoushuoTitle soushuo;
	private XListView xview;
	private PullToRefreshGridView gridview;
	private ImageView list_type;
	private LinearLayout storesort;
	private RelativeLayout goodssort;
	
	/**
	 * The list and grid goods adapters are bound to the same goods list from MyApplication; the
	 * store adapter is only ever set on the list.
	 */
	private GuangjieGoodsAdapter guangjieGoodsAdapter;
	private GuangjieGoodsGAdapter guangjieGoodsGAdapter;
	private StoreListAdapter storeListAdapter;
	private MyApplication myapp;
	
	/**
	 * Last page loaded; page requests ask for pages+1.
	 */
	private int pages=1;
	/**
	 * Total page count from the latest first-page reply.
	 */
	private int pagesMax=1;
	private int type=0;	//0：搜索的商品；1：分类的商品；2：搜索的店铺
	/**
	 * 1 shows the grid, 0 the list; parameter() starts it at 0.
	 */
	private int g_is_l=1;
	
	/**
	 * Only type 1 sends these; date() fills at most one of them from the intent.
	 */
	private String classid="";
	private String brandid="";
	private String label="";
	
	/**
	 * Carries the delayed refresh and load-more runnables, apart from handler, which receives the
	 * replies.
	 */
	private Handler mHandler;
	public final static int Token_error=-1;				//token过期
	public final static int Data_request_failed=99;		//请求失败
	public final static int Load_datelist=10001;			//返回list
	public final static int Load_page=10002;				//返回page
	
	private int http_count=0;
	/**
	 * Flag of the most recent request sent.
	 */
	private String http_flg="";
	/**
	 * Flag of the last failed request, replayed by the retry image.
	 */
	private String return_flg="";
	
	/**
	 * The steps run in this order because date() sends a request and sets the grid labels, which
	 * needs the views found first. The reply is handled later on the main thread, so parameter()
	 * shows the progress view before any result is bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goods_list);
		hideActionBar();
		
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	
	/**
	 * Drops the delayed refresh and load-more runnables posted on mHandler so they cannot run
	 * after the screen is gone, then releases the shared result lists.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		MyApplication.setGjgoods(null);
		MyApplication.setGjstore(null);
	}

	@Override
	protected void findview() {
		failedlayout=(RelativeLayout) findViewById(R.id.id_goodslist_failedlayout);
		failedimg=(ImageView) findViewById(R.id.id_goodslist_failedimg);
		
		nullgoods=(RelativeLayout) findViewById(R.id.id_goodslist_nulllayout);
		nullimg=(ImageView) findViewById(R.id.id_goodslist_img);
		
		mainview=(LinearLayout) findViewById(R.id.layout_goods_list_mainview);
		progress=(MyProgressView) findViewById(R.id.layout_goods_list_progress);
		mainview1=(LinearLayout) findViewById(R.id.layout_goods_list_mainview1);
		progress1=(MyProgressView) findViewById(R.id.layout_goods_list_progress1);
		soushuo=(MySoushuoTitle) findViewById(R.id.layout_goods_list_soushuo);
		xview=(XListView) findViewById(R.id.layout_goods_list_listview);
		gridview=(PullToRefreshGridView) findViewById(R.id.layout_goods_list_gridview);
		list_type=(ImageView) findViewById(R.id.layout_goods_list_type);
		storesort=(LinearLayout) findViewById(R.id.layout_goods_list_sort);
		goodssort=(RelativeLayout) findViewById(R.id.layout_goods_list_menu);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		mHandler = new Handler();
		guangjieGoodsAdapter=new GuangjieGoodsAdapter(this);
		guangjieGoodsGAdapter=new GuangjieGoodsGAdapter(this);
		storeListAdapter=new StoreListAdapter(this);
	}

	/**
	 * Reads the intent extras "text" and "type" to pick the mode and send the first request; when
	 * "text" is absent no request is sent, but the grid labels are still set. For type 1, an
	 * absent "iscb" or "class" makes text the class id, "brand" makes it the brand id, and any
	 * other value leaves both ids empty.
	 */
	@Override
	protected void date() {
		if (getIntent().getExtras().getString("text")!=null) {
			if (getIntent().getExtras().getInt("type")==0) {	//搜索商品
				storesort.setVisibility(View.GONE);
				goodssort.setVisibility(View.GONE);
				type=0;
				soushuo.setTypevalue(1);
				soushuo.setEdtText(getIntent().getExtras().getString("text"));
				
				http_KeywordGoodsList();
			}else if (getIntent().getExtras().getInt("type")==1) {	//分类
				storesort.setVisibility(View.GONE);
				goodssort.setVisibility(View.GONE);
				type=1;
				soushuo.setTypevalue(1);
				if (getIntent().getExtras().getString("iscb")==null) {	//GC类别
					classid=getIntent().getExtras().getString("text");
				}else if (getIntent().getExtras().getString("iscb").equals("class")) {	//GC类别
					classid=getIntent().getExtras().getString("text");
				}else if (getIntent().getExtras().getString("iscb").equals("brand")) {	//品牌
					brandid=getIntent().getExtras().getString("text");
				}
				
				http_ClassGoodsList();
			}else{	//搜索店铺
				storesort.setVisibility(View.GONE);
				goodssort.setVisibility(View.GONE);
				type=2;
				soushuo.setTypevalue(0);
				soushuo.setEdtText(getIntent().getExtras().getString("text"));
				
				http_KeywordStoreList();
			}
		}
		
		initIndicator();
	}

	/**
	 * Every mode starts in list layout with the main view hidden behind the progress view until
	 * setdata reveals it.
	 */
	@Override
	protected void parameter() {
		soushuo.clearFocus();
		soushuo.setLeftImg(R.drawable.ic_return_b);
		soushuo.setBgColor("#000000");
		g_is_l=0;
		xview.setVisibility(View.VISIBLE);
		gridview.setVisibility(View.GONE);
		
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		// Resends the request named in return_flg; a flag that http_Administration does not know
		// sends nothing and leaves the progress view showing.
		failedimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				progress.setVisibility(View.VISIBLE);
				http_Administration(return_flg);		//请求失败处理
			}
		});
		
		xview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list's row position is one more than the index into the shared list, so
				// arg2-1 is used here, while the grid below uses arg2 directly.
				if (type==2) {		//店铺
					Intent it=new Intent(GuangjieGoodsListActivity.this, StoreInfoActivity.class);
					it.putExtra("type", "0");
					it.putExtra("store_id", ((ShopStoreBean) MyApplication.getGjstore().get(arg2-1)).getStore_id());
					startActivity(it);
				}else{				//商品
					Intent it=new Intent(GuangjieGoodsListActivity.this, GoodsDetailsActivity.class);
					it.putExtra("goods_id", ((GuangjieGoodsBean) MyApplication.getGjgoods().get(arg2-1)).getGoods_id());
					startActivity(it);
				}
			}
		});
		/*****	广界widget响应	*****/
		soushuo.setRightButton(new MySoushuoTitle.OnRightButtonClickListener() {
			public void onClick(View button) {
				mainview1.setVisibility(View.GONE);
				progress1.setVisibility(View.VISIBLE);

				// A new search from the title bar restarts at page 1; mainview1 stays hidden and
				// progress1 shown until setdata reverses them.
				int typevalue=soushuo.getTypevalue();
				if (typevalue==0) {		//搜索商品
					storesort.setVisibility(View.GONE);
					goodssort.setVisibility(View.GONE);
					type=0;
					pages=1;
					
					http_KeywordGoodsList();
				}else{					//搜索店铺
					storesort.setVisibility(View.GONE);
					goodssort.setVisibility(View.GONE);
					type=2;
					pages=1;
					
					http_KeywordStoreList();
				}
			}
		});
		soushuo.setLeftButton(new MySoushuoTitle.OnLeftButtonClickListener() {
			public void onClick(View button) {
				finish();
			}
		});
		
		// Both views are already bound to the goods list by setdata, so switching only needs a
		// notify on the adapters of the view being shown.
		list_type.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (g_is_l==1) {
					g_is_l=0;
					xview.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					guangjieGoodsAdapter.notifyDataSetChanged();
					storeListAdapter.notifyDataSetChanged();
				}else{
					g_is_l=1;
					xview.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					guangjieGoodsGAdapter.notifyDataSetChanged();
				}
			}
		});
		
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down on the grid empties the goods list so old rows are gone before Refresh
				// asks for page 1 again.
				MyApplication.getGjgoods().clear();
				Refresh();
			}
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				LoadMore();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it=new Intent(GuangjieGoodsListActivity.this, GoodsDetailsActivity.class);
				it.putExtra("goods_id", ((GuangjieGoodsBean) MyApplication.getGjgoods().get(arg2)).getGoods_id());
				startActivity(it);
			}
		});
	}
	
	//http请求管理器
	private void http_Administration(String flg) {
		// cg, kg and ks resend a first-page request; cgp, kgp and ksp resend a next-page request;
		// any other flag does nothing.
		switch (flg) {
		case "cg":
			http_ClassGoodsList();		//获取分类商品列表
			break;
		case "kg":
			http_KeywordGoodsList();	//获取商品搜索列表
			break;
		case "ks":
			http_KeywordStoreList();	//获取店铺搜索列表
			break;
		case "cgp":
			http_ClassGoodsListPage();		//获取分类商品分页
			break;
		case "kgp":
			http_KeywordGoodsListPage();	//获取商品搜索分页
			break;
		case "ksp":
			http_KeywordStoreListPage();	//获取店铺搜索分页
			break;
		default:
			break;
		}
	}
	
	/******************************* http ********************************/
	/*****	获取商品搜索列表	*****/
	private void http_KeywordGoodsList() {
		// The flag is stored and passed with the handler and Load_datelist, so a token or failure
		// reply can name this request for a resend. Rows come 15 per page.
		http_flg="kg";
		String userToken="";
		// The user token stays empty unless getIslogin() is nonzero.
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				soushuo.getEdittext(),		//搜索内容
				"goods",					//搜索类别(goods:商品,store:店铺)
				pages,						//当前页码
				"15",						//每页总数
				handler, Load_datelist, http_flg);
	}
	/*****	获取分类商品列表	*****/
	private void http_ClassGoodsList() {
		// Same pattern as the keyword goods request, but filtered by the class id and brand id set
		// in date(), newest goods first by goods_addtime.
		http_flg="cg";
		String userToken="";
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsClassidSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				classid,					//当前分类ID
				brandid,					//品牌ID
				pages,						//当前页码
				"goods_addtime",			//排序字段
				"DESC",						//ASC：正序， DESC：倒序
				"15",						//每页总数
				handler, Load_datelist, http_flg);
	}
	/*****	获取店铺搜索列表	*****/
	private void http_KeywordStoreList() {
		// Uses the same GoodsSS call as the goods search, differing only in the category "store"
		// and the flag "ks".
		http_flg="ks";
		String userToken="";
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				soushuo.getEdittext(),		//搜索内容
				"store",					//搜索类别(goods:商品,store:店铺)
				pages,						//当前页码
				"15",						//每页总数
				handler, Load_datelist, http_flg);
	}
	/******************************* end ********************************/
	
	/******************************* http Pages 分页******************************/
	/*****	获取商品搜索列表	*****/
	private void http_KeywordGoodsListPage() {
		// Page requests ask for pages+1 without changing pages; it advances only when Load_page
		// arrives, so a resend after a token error asks for the same page again. Example: with
		// pages 2 and pagesMax 5, page 3 is requested and the reply sets pages to 3.
		http_flg="kgp";
		String userToken="";
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				soushuo.getEdittext(),		//搜索内容
				"goods",					//搜索类别(goods:商品,store:店铺)
				pages+1,					//当前页码
				"15",						//每页总数
				handler, Load_page, http_flg);
	}
	/*****	获取分类商品列表	*****/
	private void http_ClassGoodsListPage() {
		// Next page of category or brand goods, with the same sort and page size as the first-page
		// request.
		http_flg="cgp";
		String userToken="";
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsClassidSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				classid,					//当前分类ID
				brandid,					//品牌ID
				pages+1,					//当前页码
				"goods_addtime",			//排序字段
				"DESC",						//ASC：正序， DESC：倒序
				"15",						//每页总数
				handler, Load_page, http_flg);
	}
	/*****	获取店铺搜索列表	*****/
	private void http_KeywordStoreListPage() {
		// Next page of the store search; pages is again left for the Load_page case to advance.
		http_flg="ksp";
		String userToken="";
		if (myapp.getIslogin()!=0) {
			userToken=myapp.getUser_2().getUserToken();
		}
		new HttpTools(this).GoodsSS(
				myapp.getApitoken(),		//ApiToken
				userToken,					//登录USERTOKEN
				soushuo.getEdittext(),		//搜索内容
				"store",					//搜索类别(goods:商品,store:店铺)
				pages+1,					//当前页码
				"15",						//每页总数
				handler, Load_page, http_flg);
	}
	/******************************* end *********************************/
	
	Handler handler=new Handler(){
		// Runs on the main thread for every reply; each case either binds data and stops the
		// loading indicators or arranges a resend.
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			
			/**************		加载数据		**************/
			case Load_datelist:		//显示最初界面
				// msg.obj carries the total page count as an Integer, and 0 makes setdata show the
				// empty-goods view. The label is the current date and time, shown as the list's
				// refresh time and in the grid's pull-down labels.
				pagesMax=(Integer)(msg.obj);
				label= DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				setdata();
				
				// GetDataTask ends the grid's refresh after a short delay and notifies its
				// adapter.
				new GetDataTask().execute();
				break;
			case Load_page:			//分页数据刷新
				// The bound keeps pages from passing pagesMax even if an extra page reply arrives.
				if (pages<pagesMax) {
					pages++;
				}
				// Only the list adapters are notified here. The grid adapter is notified by
				// GetDataTask.
				guangjieGoodsAdapter.notifyDataSetChanged();
				storeListAdapter.notifyDataSetChanged();
				onLoad();
				
				new GetDataTask().execute();
				failedlayout.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				break;
			
			/**************		错误集合		**************/
			case Token_error:
				// Each token error resends the request named by the flag in msg.obj, up to
				// Constant.http_countMax times. http_count is reset by any reply other than a token
				// error, so the limit counts consecutive token errors on this screen.
				http_count++;
				if (http_count<=Constant.http_countMax) {
					String flg=(String) msg.obj;
					http_Administration(flg);		//请求失败处理
				}else {
					// Past the limit, the toast shows only when Constant.http_request is set, and
					// onLoad stops the list's spinners so the list does not stay loading.
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
					onLoad();
				}
				break;
			case Data_request_failed:
				// The failed request's flag is kept for the retry image; the failure view stays
				// until a later data reply hides it.
				return_flg=(String) msg.obj;
				failedlayout.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	//显示加载后的数据
	private void setdata(){
		// Rebinds the adapters on each first-page reply. Stores go to the list and the grid is
		// hidden; goods are bound to both grid and list so the list_type toggle needs no
		// rebinding.
		xview.setPullLoadEnable(true);
		if (type==2) {	//搜索店铺
			storeListAdapter.setData(MyApplication.getGjstore());
			xview.setAdapter(storeListAdapter);
			
			gridview.setVisibility(View.GONE);
			xview.setVisibility(View.VISIBLE);
		}else {
			if (pagesMax==0) {
				nullgoods.setVisibility(View.VISIBLE);
			}else {
				nullgoods.setVisibility(View.GONE);
			}
			
			guangjieGoodsGAdapter.setData(MyApplication.getGjgoods());
			gridview.setAdapter(guangjieGoodsGAdapter);
			guangjieGoodsAdapter.setData(MyApplication.getGjgoods());
			xview.setAdapter(guangjieGoodsAdapter);
		}
		// After the listener is set, onLoad ends any refresh or load-more the list was showing,
		// then the main views replace both progress views.
		xview.setXListViewListener(this);
		onLoad();
		mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		mainview1.setVisibility(View.VISIBLE);
		progress1.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onRefresh() {
		// After a one-second delay on mHandler, empties the goods list and requests page 1 again;
		// the store list is not emptied here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MyApplication.getGjgoods().clear();
				Refresh();
			}
		}, 1000);
	}
	
	/**
	 * After a one-second delay, LoadMore decides whether another page exists.
	 */
	@Override
	public void onLoadMore() {
		// 加载更多
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadMore();
			}
		}, 1000);
	}
	
	//刷新ListView的数据
	private void Refresh() {
		// Its reply comes back as Load_datelist, which rebinds the adapters through setdata.
		pages=1;
		if (type==0) {		//搜索商品
			http_KeywordGoodsList();
		}else if (type==1) {	//分类商品
			http_ClassGoodsList();
		}else {				//搜索店铺
			http_KeywordStoreList();
		}
	}
	
	//添加ListView的数据
	private void LoadMore() {
		// Once all pages are loaded, no request is sent; the list and grid indicators are stopped
		// directly and a toast says everything is loaded. Example: pages 5 with pagesMax 5 takes
		// the else branch.
		if (pages<pagesMax) {
			if (type==0) {		//搜索商品
				http_KeywordGoodsListPage();
			}else if (type==1) {	//分类商品
				http_ClassGoodsListPage();
			}else {					//搜索店铺
				http_KeywordStoreListPage();
			}
		}else {
			onLoad();
			new GetDataTask().execute();
			Toast.makeText(getApplicationContext(), "当前已加载所有数据", 1000).show();
		}
	}
	
	private void onLoad() {
		// Stops both list indicators and stamps the refresh time with label, which stays empty
		// until the first Load_datelist reply.
		xview.stopRefresh();
		xview.stopLoadMore();
		xview.setRefreshTime(label);
	}
	
	/**
	 * Waits about half a second off the main thread, then on the main thread notifies the grid
	 * adapter and ends the grid's pull-to-refresh; an interrupted sleep ends the same way.
	 */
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
			guangjieGoodsGAdapter.notifyDataSetChanged();
			gridview.onRefreshComplete();
		}
	}
	
	/**
	 * 
	 * @param label
	 *            提示的文字内容
	 */
	private void initIndicator(String label) {
		// Adds the timestamp on a second line to the pull-down labels only; the pull-up labels
		// keep the text set by the no-argument version.
		ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n"+label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...\n"+label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据\n"+label);// 下来达到一定距离时，显示的提示
	}
	/**
	 * Sets the grid's default pull-down and pull-up labels; date() calls it once, before any reply
	 * arrives.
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
}
