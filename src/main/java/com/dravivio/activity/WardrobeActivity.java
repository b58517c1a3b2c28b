/*
 * Shows a wardrobe screen: a list of goods classes beside a pull-to-refresh grid of the selected
 * class's goods, over a background image. Classes and goods lists are cached in the MyApplication
 * instance: getGclist() holds the classes, and getGslist() holds goods keyed by class id. A
 * request through HttpTools is made only when that cache is empty, when the intent's "isr" extra
 * is true, or when a class has no cached goods. Every request passes the shared handler and a
 * message code. The handler shows classes, shows goods and stores the page count, or advances
 * paging; on a goods detail reply it returns the class id and page to the caller and finishes. The
 * selected class id and grid scroll position are kept in MyApplication so a later visit can
 * restore them.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravivio.adapter.WardrobeGoodsAdapter;
import com.dravivio.adapter.WardrobeListAdapter;
import com.dravivio.bean.GoodsClassBean;
import com.dravivio.bean.GoodsListBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的衣柜
 */
public class WardrobeActivity extends BaseActivity implements
		View.OnClickListener {

	private WardrobeListAdapter wardrobeLisAdapter;
	private WardrobeGoodsAdapter wardrobeGoodsAdapter;

	private RelativeLayout wardrobe_titleview;
	private ImageButton fanhui;
	private ListView wardrobe_listview_class;
	/**
	 * Static, so it is shared across instances; onDestroy clears it only when the finishing
	 * instance is still act.
	 */
	public static ImageView wardrobe_bg;
	private PullToRefreshGridView gridview;
	private Button wardrobe_imgbtn_mycollocation;// 我的搭配
	private Button wardrobe_imgbtn_newgoods;// 最新上传

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the finishing instance,
	 * so an older instance being destroyed does not clear a newer one.
	 */
	public static WardrobeActivity act = null;// 当前实例

	private String sex = "1";// 性别
	/**
	 * Key into myapp.getGslist(); the value "new" is set by the newest-goods button and by the
	 * default load instead of a class id from getGclist().
	 */
	public String gc_id;// 商品分类id
	private String goods_id = "";
	/**
	 * Last page loaded; http_GoodsPage asks for page + 1, and the GOODSLISTPAGE reply advances
	 * page but never past pagemax.
	 */
	private int page = 1;// 第几页,默认第一页
	private int http_count = 0;// 接口尝试次数
	/**
	 * Flag of the latest request, passed to HttpTools; http_Administration maps it back to the
	 * request to send again.
	 */
	private String http_flg = "";
	private String return_flg = "";

	private String label = "";// 刷新时间

	private HttpTools httpTools;

	/**
	 * Page count taken from the last GOODSLIST reply; static, so every instance of this activity
	 * shares it.
	 */
	private static int pagemax = 1;

	private MyApplication myapp;// 自定义的Application类
	/**
	 * Message codes the handler switches on; replies to http_OnlineGoodsinfo use the literal 3
	 * instead.
	 */
	public static final int Token_error = -1;// Token值错误，需要重新获取
	public static final int GOODSCLASS = 0;// 商品分类
	public static final int GOODSLIST = 1;// 商品列表
	public static final int GOODSLISTPAGE = 2;// 商品列表分页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wardrobe_layout);
		hideActionBar();
		act = this;
		inidate();
	}

	/**
	 * 初始化操作：（1）视图控件的获取。（2）实例化。（3）赋初始值。 （4）成员参数。 （5）设置监听器。
	 */
	private void inidate() {
		// Order matters: date() sets myapp, which parameter() reads at once through setbg and the
		// listeners read when clicked.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		wardrobe_bg = (ImageView) findViewById(R.id.wardrobe_bg);
		wardrobe_titleview = (RelativeLayout) findViewById(R.id.wardrobe_titleview);
		fanhui = (ImageButton) findViewById(R.id.wardrobe_fanhui);
		wardrobe_listview_class = (ListView) findViewById(R.id.wardrobe_listview_class);
		wardrobe_imgbtn_mycollocation = (Button) findViewById(R.id.wardrobe_imgbtn_mycollocation);
		wardrobe_imgbtn_newgoods = (Button) findViewById(R.id.wardrobe_imgbtn_newgoods);
		gridview = (PullToRefreshGridView) findViewById(R.id.id_wardrobe_gridview);
	}

	@Override
	protected void instantiation() {
		wardrobeLisAdapter = new WardrobeListAdapter(this);
		wardrobeGoodsAdapter = new WardrobeGoodsAdapter(this);
		httpTools = new HttpTools(this);
	}

	@Override
	protected void date() {
		// Runs before any request, since the class and goods requests send sex.
		issex();
		myapp = MyApplication.getApplication();
		// 如果本地没有缓存
		if ((myapp.getGclist().size() == 0)
				| getIntent().getExtras().getBoolean("isr")) {
			// Classes are fetched when none are cached or "isr" forces a reload, and they are
			// shown once the GOODSCLASS reply arrives; getExtras() is dereferenced here and in
			// issex, so the starting intent must carry extras.
			http_GoodsClass();
		} else {
			// From cache: page comes back from the intent's "page" extra, and showGoodsClass
			// reselects the class saved in MyApplication.getGC_ID().
			page = getIntent().getExtras().getInt("page");
			// 加载本地缓存数据
			showGoodsClass();
		}
		// 加载商品列表
		if ((MyApplication.getGC_ID() == null)
				|| MyApplication.getGC_ID().equals("")
				| getIntent().getExtras().getBoolean("isr")) {
			// With no saved class, or on a forced reload, the screen starts on "new" from page 1;
			// otherwise the saved class's goods come from the cache through showGoodsClass.
			gc_id = "new";
			page = 1;
			http_GoodsList();
		}
	}

	@Override
	protected void parameter() {
		setbg();
		initIndicator();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(this);
		wardrobe_listview_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position indexes getGclist() directly, so the list adapter must be bound to that
				// same list, as showGoodsClass does.
				gc_id = myapp.getGclist().get(position).getGc_id();
				wardrobeLisAdapter.setselect(position);
				wardrobeLisAdapter.notifyDataSetInvalidated();// 每次改变都刷新
				// A class with goods already cached is shown without a request; otherwise its
				// first page is fetched.
				if (myapp.getGslist().get(gc_id) == null) {
					page = 1;
					http_GoodsList();
				} else {
					showGoodsView();
				}
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position indexes the cached goods of the current class, the same list
				// showGoodsView binds to the grid; the detail reply comes back as message 3.
				goods_id = myapp.getGslist().get(gc_id).get(position)
						.getGoods_id();
				http_OnlineGoodsinfo();
			}
		});
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// 0 is the idle scroll state; the first visible position is saved so showGoodsView
				// can restore it with setSelection.
				if (arg1 == 0) {
					MyApplication.setScrollY(gridview
							.getFirstVisiblePosition());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> arg0) {
				page = 1;
				http_GoodsList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> arg0) {
				// Asks for the next page; page itself moves only when the GOODSLISTPAGE reply
				// arrives.
				http_GoodsPage();
			}
		});
		wardrobe_imgbtn_newgoods.setOnClickListener(this);
		wardrobe_imgbtn_mycollocation.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case GOODSCLASS:
				showGoodsClass();
				break;
			case GOODSLIST:
				// msg.obj must be an Integer page count; the time of this load becomes the second
				// line of the pull-down labels.
				pagemax = ((Integer) msg.obj).intValue();
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				showGoodsView();
				break;
			case GOODSLISTPAGE:
				// Example: with page 1 and pagemax 3 the request was for page 2, and this reply
				// makes page 2; at page 3 it stays 3. GetDataTask then ends the pull-up state.
				if (page < pagemax) {
					page++;
				}
				new GetDataTask().execute();
				break;
			case 3:
				// Goods detail reply: the result carries gc_id, page and a flag, plus "ceng"
				// parsed from the matching class's gc_zindex, which must be an integer string;
				// result code 1 then closes this screen.
				Intent it = new Intent(WardrobeActivity.this,
						ModelShiyiActivity.class);
				it.putExtra("gc_id", gc_id);
				it.putExtra("page", page);
				it.putExtra("DressingState", true);
				for (int i = 0; i < myapp.getGclist().size(); i++) {
					if (myapp.getGclist().get(i).getGc_id().equals(gc_id)) {
						it.putExtra("ceng", Integer.parseInt(myapp.getGclist()
								.get(i).getGc_zindex()));
					}
				}
				setResult(1, it);
				finish();
				break;
			// msg.obj holds the http_flg of the failed call, which is sent again. http_count is
			// reset by any reply other than a token error, so http_countMax limits consecutive
			// retries.
			case Token_error:
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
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

	/**
	 * 请求接口管理总入口
	 */
	private void http_Administration(String flg) {
		// Maps a request flag back to its request for the token-error retry; an unknown flag sends
		// nothing.
		switch (flg) {
		case "gc":
			http_GoodsClass();
			break;
		case "gl":
			http_GoodsList();
			break;
		case "gp":
			http_GoodsPage();
			break;
		case "og":
			http_OnlineGoodsinfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 商品分类接口
	 */
	private void http_GoodsClass() {
		http_flg = "gc";
		// Reply arrives as GOODSCLASS; showGoodsClass then reads the classes from
		// myapp.getGclist(), not from the message.
		httpTools.GoodsClassList(myapp.getApitoken(), sex, handler,
				GOODSCLASS, http_flg);
	}

	/**
	 * 商品列表接口
	 */
	private void http_GoodsList() {
		http_flg = "gl";
		// Constant.app_v_code picks the plain or the per-store endpoint; any other value sends no
		// request, so no reply comes. Always page 1, newest edit time first.
		if (Constant.app_v_code == 0) {
			httpTools.GoodsListList(myapp.getApitoken(), gc_id, sex,
					"goods_edittime", "DESC", 1, "18", handler, GOODSLIST,
					http_flg);
		} else if (Constant.app_v_code == 1) {
			httpTools.GoodsListListStore(myapp.getApitoken(), gc_id, sex,
					MyApplication.getStoreid(), "goods_edittime", "DESC", 1,
					"18", handler, GOODSLIST, http_flg);
		}

	}

	/**
	 * 商品列表分页接口
	 */
	private void http_GoodsPage() {
		http_flg = "gp";
		if (Constant.app_v_code == 0) {
			// Asks for page + 1 but leaves page unchanged until the reply.
			httpTools.GoodsListList(myapp.getApitoken(), gc_id, sex,
					"goods_edittime", "DESC", page + 1, "18", handler,
					GOODSLISTPAGE, http_flg);
		} else if (Constant.app_v_code == 1) {
			httpTools.GoodsListListStore(myapp.getApitoken(), gc_id, sex,
					MyApplication.getStoreid(), "goods_edittime", "DESC",
					page + 1, "18", handler, GOODSLISTPAGE, http_flg);
		}
	}

	/**
	 * 商品图片接口
	 */
	private void http_OnlineGoodsinfo() {
		http_flg = "og";
		if (Constant.app_v_code == 0) {
			// Uses a fresh HttpTools; the reply comes back as message 3, which ends this activity
			// with a result.
			new HttpTools(this).OnlineGoodsinfo(myapp.getApitoken(), goods_id,
					handler, 3, http_flg);
		} else if (Constant.app_v_code == 1) {
			new HttpTools(this).OnlineGoodsinfoStore(myapp.getApitoken(),
					goods_id, MyApplication.getStoreid(), handler, 3, http_flg);
		}

	}

	/**
	 * 刷新时间按钮实现
	 * 
	 * @param label
	 */
	private void initIndicator(String label) {
		// Start (pull-down) labels only, each with the time of the last GOODSLIST reply on a
		// second line.
		ILoadingLayout startLabels = gridview
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新" + "\n" + label);
		startLabels.setRefreshingLabel("正在加载..." + "\n" + label);
		startLabels.setReleaseLabel("松开刷新数据" + "\n" + label);
	}

	/**
	 * 刷新时间按钮实现 ： 拉刷新,拉加载
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = gridview
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");
		// 上拉加载
		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 下来达到一定距离时，显示的提示
	}

	/**
	 * 设置背景
	 */
	private void setbg() {
		// A null or blank URL leaves the layout's own background in place.
		if (myapp.getWardrobe_bg() != null
				&& !myapp.getWardrobe_bg().trim().equals("")) {
			Picasso.with(this).load(myapp.getWardrobe_bg()).into(wardrobe_bg);
		}
	}

	/**
	 * 展示衣柜分类
	 */
	@SuppressLint("NewApi")
	private void showGoodsClass() {
		// Binds the cached classes, then looks for the class saved in MyApplication.getGC_ID():
		// "new" shows the newest goods, and a matching id is scrolled to, highlighted and shown.
		// With no match, gc_id is left as it was and nothing is shown here; an empty list does
		// nothing.
		wardrobeLisAdapter.setData(myapp.getGclist());
		wardrobe_listview_class.setAdapter(wardrobeLisAdapter);
		for (int i = 0; i < myapp.getGclist().size(); i++) {
			if ("new".equals(MyApplication.getGC_ID())) {
				gc_id = MyApplication.getGC_ID();
				showGoodsView();
			} else if (myapp.getGclist().get(i).getGc_id()
					.equals(MyApplication.getGC_ID())) {
				gc_id = MyApplication.getGC_ID();
				wardrobe_listview_class.setSelection(i);
				wardrobeLisAdapter.setselect(i);
				wardrobeLisAdapter.notifyDataSetInvalidated();
				showGoodsView();
				break;
			}
		}
	}

	/**
	 * 展示衣柜商品列表
	 */
	@SuppressLint("NewApi")
	private void showGoodsView() {
		// Binds the cached goods for gc_id, restores the saved scroll position, and lets
		// GetDataTask close any running pull refresh.
		wardrobeGoodsAdapter.setData(myapp.getGslist().get(gc_id));
		gridview.setAdapter(wardrobeGoodsAdapter);
		gridview.setSelection(MyApplication.getScrollY());
		new GetDataTask().execute();// 所有刷新完成后调用
	}

	/**
	 * Waits 500 ms off the UI thread, then on the UI thread refreshes the grid adapter and ends
	 * the pull-to-refresh state.
	 */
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
			wardrobeGoodsAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			gridview.onRefreshComplete();
		}
	}

	/**
	 * 获得性别
	 */
	private void issex() {
		// An optional "sex" extra overrides the default "1".
		if (getIntent().getExtras().get("sex") != null) {
			sex = (String) getIntent().getExtras().get("sex");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved so the next date() can skip the default reload and showGoodsClass can reselect
		// this class.
		MyApplication.setGC_ID(gc_id);
		if (act == this) {
			act = null;
			wardrobe_bg = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wardrobe_fanhui:
			finish();
			break;
		case R.id.wardrobe_imgbtn_newgoods:
			// Same as the default load: newest goods from page 1.
			gc_id = "new";
			page = 1;
			http_GoodsList();
			break;
		case R.id.wardrobe_imgbtn_mycollocation:
			// Taps that Prevent.isFastClick reports as fast are ignored; when getIslogin() is 0
			// the login screen opens instead.
			if (!Prevent.isFastClick()) {
				if (myapp.getIslogin() == 0) {
					Intent login = new Intent(WardrobeActivity.this,
							LoginActivity.class);
					startActivity(login);
				} else {
					Intent it = new Intent(WardrobeActivity.this,
							MyCollocationActivity.class);
					startActivity(it);
				}
			}
			break;
		default:
			break;
		}

	}
}
