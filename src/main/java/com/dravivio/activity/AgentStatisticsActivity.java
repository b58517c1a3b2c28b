/*
 * Shows an agent's order statistics: summary counts and totals, two bars sized by month-to-total
 * ratios, and a paged order list inside a pull-to-refresh scroll view. Each request hands
 * HttpTools the inner handler, a message code and a flag string. The handler's cases fill the
 * bean, views and adapter, then start GetDataTask to end the refresh animation. A Token_error
 * message re-issues the request named by its flag until a retry limit is reached. A year/month
 * picker built from the bean's month array sets order_time and reloads from page one.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.adapter.AgentStatisticsListAdapter;
import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.bean.AgentStatisticsBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.OnWheelChangedListener;
import com.dravivio.myview.ScrollDisabledListView;
import com.dravivio.myview.WheelView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

@SuppressWarnings("unused")
public class AgentStatisticsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private ImageView fanhui;
	private PullToRefreshScrollView scrollview;
	private MyApplication myapp;
	private ScrollDisabledListView listview;
	/**
	 * Shared with the adapter through setdate, so appending pages here and calling
	 * notifyDataSetChanged updates the list in place.
	 */
	private List<AgentStatisticsBean.Order_goods> list;
	private ImageView orderimg,commissionimg,dataPicker;
	private AgentStatisticsListAdapter shopStatisticsListAdapter;
	Handler mHandler;
	/**
	 * Last page loaded; a load-more request asks for page+1, and this value advances only when
	 * that page comes back non-empty.
	 */
	private int page=1;
	/**
	 * Page size is sent as a string; label holds the time of the last full load, shown in the
	 * pull-down labels.
	 */
	private String page_count="5",label="";
	private TextView orderall,ordernum,commissionall,commissionnum,datatxt,commissiontxt;
	private AgentStatisticsBean ssb;
	private int delindex=0;
	
	/**
	 * Message codes passed to HttpTools and matched in the handler; Token_error's msg.obj carries
	 * the flag string of the request to retry.
	 */
	public static final int statisticsdate=10001;
	public static final int statisticsdatemore=10002;
	public static final int statisticsdel=10003;
	public static final int Token_error= -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopstatistics);
		hideActionBar();
		// Views are bound before date() fires the first request, because the handler's response
		// case writes into them.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_shopstatistics_return);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.id_shopstatistics_scroll);
		listview = (ScrollDisabledListView) findViewById(R.id.id_shopstatistics_xlistview);
		orderimg = (ImageView) findViewById(R.id.id_shopstatistics_ycenter);
		commissionimg = (ImageView) findViewById(R.id.id_shopstatistics_ocenter);
		orderall= (TextView) findViewById(R.id.id_shopstatistics_gtxt);
		ordernum = (TextView) findViewById(R.id.id_shopstatistics_ytxt);
		commissionall = (TextView) findViewById(R.id.id_shopstatistics_btxt);
		commissionnum = (TextView) findViewById(R.id.id_shopstatistics_otxt);
		datatxt = (TextView) findViewById(R.id.id_shopstatistics_datetxt);
		commissiontxt = (TextView) findViewById(R.id.id_shopstatistics_commission);
		dataPicker = (ImageView) findViewById(R.id.id_shopstatistics_data);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		mHandler = new Handler();
		shopStatisticsListAdapter=new AgentStatisticsListAdapter(this);
	}

	@Override
	protected void date() {
		http_ShopOrderList();
		
	}

	@Override
	protected void parameter() {
		initIndicator();
	}

	@Override
	protected void setlistener() {
		scrollview.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ScrollView>) this);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dataPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker reads its years and months from ssb, so it stays closed until a first
				// response has set the bean.
				if (ssb != null) {
					open_MyPickerDialog();
				}
			}
		});
		
		//点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it=new Intent(AgentStatisticsActivity.this,OrderDetailActivity.class);
				// The position indexes the same list the adapter was given, so the clicked row and
				// its order id match.
				it.putExtra("orderid", list.get(position).getOrder_id());
				it.putExtra("isMicro", "1");
				startActivity(it);
			}
		});
	}
	
	//--------------------------------------------Administration----------------------------------------------
	private void http_Administration(String flg) {
		// Dispatches by the flag strings the request methods store in http_flg, so a Token_error
		// retry repeats the same kind of call.
		switch (flg) {
		case "del":
			http_ShopOrderDel();
			break;
		case "list":
			http_ShopOrderList();
			break;
		case "listmore":
			http_ShopOrderListMore();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts consecutive token-error retries; both success cases reset it to zero.
	 */
	private int http_count=0;
	private String http_flg="",return_flg="";
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case statisticsdate:
				// Records the refresh time, e.g. abbreviated date plus time, and appends it to the
				// pull-down labels.
				label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				ssb=(AgentStatisticsBean) msg.obj;
				// A null result is replaced by an empty bean so list and ssb are assigned from an
				// object.
				if (ssb==null) {
					ssb=new AgentStatisticsBean();
				}
				list=ssb.getOrder_goods();
				// A full load always requests page 1, so the paging counter restarts there.
				page=1;
				http_count=0;
				load_stainfo();
				load_ordergoods();
				// Closes the refresh indicator after GetDataTask's half-second delay.
				new GetDataTask().execute();
				break;
			case statisticsdatemore:
				http_count=0;
				// A null or empty page means no more data; page is left unchanged, so the next
				// pull-up asks for the same page again.
				boolean fal= ((AgentStatisticsBean) msg.obj).getOrder_goods()==null||((AgentStatisticsBean) msg.obj).getOrder_goods().size()==0;
				if (fal) {
					showToast("已加载完所有内容", 1000);
					new GetDataTask().execute();
				}else {
					page++;
					list.addAll(((AgentStatisticsBean) msg.obj).getOrder_goods());
					shopStatisticsListAdapter.notifyDataSetChanged();
					new GetDataTask().execute();
				}
				break;
			case statisticsdel:
				list.remove(delindex);
				showToast("删除成功", 1000);
				shopStatisticsListAdapter.notifyDataSetInvalidated();
				break;
			case Token_error:
				http_count++;
				// With a limit of N, the (N+1)th consecutive error stops retrying and shows the
				// toast only if Constant.http_request is set.
				if (http_count<=Constant.http_countMax) {
					String flg=(String) msg.obj;
					http_Administration(flg);
				}else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Empty until the picker is confirmed, then the chosen year and month joined by a hyphen; both
	 * list requests send it as the period filter.
	 */
	private String order_time="";
	private String mYear="";
	private String mMonth="";
	
				private void http_ShopOrderList() {
					http_flg="list";
					// Always requests page 1 with page_count items; the reply arrives as
					// statisticsdate.
					new HttpTools(this).AgentStatistics(myapp.getApitoken(), myapp.getUser_2().getUserToken(),order_time, 1, page_count, handler, statisticsdate, http_flg);
				}

				private void http_ShopOrderListMore() {
					http_flg="listmore";
					// Asks for the page after the last loaded one; the reply arrives as
					// statisticsdatemore and is appended.
					new HttpTools(this).AgentStatistics(myapp.getApitoken(), myapp.getUser_2().getUserToken(),order_time, page+1, page_count, handler, statisticsdatemore, http_flg);
				}

				private void http_ShopOrderDel() {
					http_flg="del";
				}
	
	
	
	//--------------------------------------------Administration----------------------------------------------
	
	
	
	
	
	
	
	

	
	private void load_ordergoods(){
		// Hands the new list to the adapter and reattaches it, so each full load replaces the
		// rows.
		shopStatisticsListAdapter.setdate(list);
		listview.setAdapter(shopStatisticsListAdapter);
	}
	
	private void load_stainfo(){
		orderall.setText("成交总量:\n\t\t"+ssb.getInfo().getSum_count()+"单");
		ordernum.setText("当月订单:\n\t\t"+ssb.getInfo().getMonth_count()+"单");
		commissionall.setText("总金额:\n\t\t"+ssb.getInfo().getSum()+"元");
		commissionnum.setText("获取佣金:\n\t\t"+ssb.getInfo().getSum_proportion()+"元");
		// Formats the bean's time value as year and month with the app's own DateUtils helper.
		datatxt.setText(com.dravivio.tools.DateUtils.times(ssb.getInfo().getTime(), "yyyy年MM月"));
		commissiontxt.setText("本月获取佣金:"+ssb.getInfo().getMonth_proportion()+"元");
		count_Proportion();
	}
	
	/**
	 * 算比例
	 */
	private void count_Proportion(){
		// Bar height in dp is month count divided by total count times 100, e.g. total 40 and
		// month 10 give 25dp. When the ratio is zero or NaN (both counts zero), the bar falls back
		// to a 3dp minimum.
		float single_y = Float.parseFloat(ssb.getInfo().getSum_count());
		float total_y = Float.parseFloat(ssb.getInfo().getMonth_count());
		float pressent_y = total_y / single_y * 100;
		if (pressent_y>0) {
			RelativeLayout.LayoutParams lp_order=(RelativeLayout.LayoutParams) orderimg.getLayoutParams(); 
			lp_order.height = dip2px(AgentStatisticsActivity.this, pressent_y);
			orderimg.setLayoutParams(lp_order);
		}else {
			RelativeLayout.LayoutParams lp_order=(RelativeLayout.LayoutParams) orderimg.getLayoutParams(); 
			lp_order.height = dip2px(AgentStatisticsActivity.this, (float) 3);
			orderimg.setLayoutParams(lp_order);
		}
		
		// Same scaling for the commission bar: sum_proportion over sum times 100, e.g. 30 over 200
		// gives 15dp.
		float single_o = Float.parseFloat(ssb.getInfo().getSum());
		float total_o = Float.parseFloat(ssb.getInfo().getSum_proportion());
		float pressent_o = total_o / single_o * 100;
		if (pressent_o>0) {
			RelativeLayout.LayoutParams lp_commission=(RelativeLayout.LayoutParams) commissionimg.getLayoutParams(); 
			lp_commission.height = dip2px(AgentStatisticsActivity.this, pressent_o);
			commissionimg.setLayoutParams(lp_commission);
		}else {
			RelativeLayout.LayoutParams lp_commission=(RelativeLayout.LayoutParams) commissionimg.getLayoutParams(); 
			lp_commission.height = dip2px(AgentStatisticsActivity.this, (float) 3);
			commissionimg.setLayoutParams(lp_commission);
		}
		
	}
	
	
	
	
	
	//-scollview下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads from page 1 with the current order_time.
		http_ShopOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up appends the next page.
		http_ShopOrderListMore();
	}
	
	/**
	 * Sleeps 500 ms off the main thread, then calls onRefreshComplete on the main thread; an
	 * interruption just ends the wait early.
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
			scrollview.onRefreshComplete();
		}
	}
	
	
	
	/**
	 * Only the header labels get the timestamp; the footer keeps the labels set by the no-argument
	 * version.
	 */
	private void initIndicator(String label) {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n"+label);
		startLabels.setRefreshingLabel("正在加载...\n"+label);
		startLabels.setReleaseLabel("松开刷新数据\n"+label);
	}
	
	/**
	 * Called once during setup to set both the pull-down and pull-up label sets.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");
		ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多数据");
	}
	
	
	
	
	
	 private TextView myPickertitle;
	 private WheelView mViewYear;
	 private WheelView mViewMonth;
	 /**
	  * Months of the currently selected year; the month wheel's index is used directly into this
	  * array.
	  */
	 private String[] datemonth;
	/**
     * 月份日期选择对话框
     */
	private void open_MyPickerDialog() {
		// The dialog and its wheel fields are rebuilt on every open, so the shared fields always
		// refer to the visible dialog.
		final Dialog dlg = new Dialog(this, R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_statisticsdialog, null);
		myPickertitle = (TextView) view.findViewById(R.id.id_wheelviewdialog_title);
		mViewYear = (WheelView) view.findViewById(R.id.id_wheelview_year);
		mViewMonth = (WheelView) view.findViewById(R.id.id_wheelview_month);
		TextView cancel = (TextView) view.findViewById(R.id.id_wheelviewdialog_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.id_wheelviewdialog_confirm);

		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);

		// Fills both wheels and sets mYear, mMonth and the title before the change listeners are
		// attached.
		setUpData();

		// 获取屏幕
		// dlg显示参数
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Dialog is 70% of screen width, e.g. 756 px on a 1080 px screen.
		lp.width = getPhoneXY()[0] * 7 / 10;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		mViewYear.setLineColor(Color.parseColor("#c60001"));
		mViewMonth.setLineColor(Color.parseColor("#c60001"));

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				// Ignores a rapid repeat tap so a second reload isn't queued.
				if (!Prevent.isFastClick()) {
					// Filters by the chosen period and reloads from page 1, resetting paging in
					// the handler.
					order_time=new StringBuilder().append(mYear).append("-").append(mMonth).toString();
					http_ShopOrderList();
					dlg.dismiss();
				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 滚动监听
		mViewYear.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateMonth();
			}
		});
		// 滚动监听
		mViewMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps mMonth and the title in step with the month wheel's index.
				mMonth=datemonth[newValue];
				myPickertitle.setText(new StringBuilder().append(mYear).append("年").append(mMonth).append("月"));
			}
		});
		dlg.show();
	}
	
	
	 /**
	  * Years come in the bean's monarr order, and mYear starts as the first entry to match the
	  * wheel's initial item.
	  */
	 private String[] initDateDatas() {
		 String[] dateyear=new String[ssb.getMonarr().size()];
		 for (int i = 0; i < ssb.getMonarr().size(); i++) {
			dateyear[i]=ssb.getMonarr().get(i).getYear();
		}
		 mYear=dateyear[0];
		 return dateyear;
	    }
	 
	@SuppressWarnings("unchecked")
	private void setUpData() {
		   mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, initDateDatas()));
	       // Both wheels show five rows.
	       mViewYear.setVisibleItems(5);
	       mViewMonth.setVisibleItems(5);
	       updateMonth();
	 }
	 
	 @SuppressWarnings("unchecked")
	private void updateMonth() {
		 	// The year wheel's index selects the monarr entry whose month list fills the month
		 	// wheel.
		 	int pCurrent = mViewYear.getCurrentItem();
		 	mYear=ssb.getMonarr().get(pCurrent).getYear();
		 	datemonth=new String[ssb.getMonarr().get(pCurrent).getMonth().size()];
		 	ssb.getMonarr().get(pCurrent).getMonth().toArray(datemonth);
		 	if (datemonth == null){
		 		datemonth = new String[] { "" };
		 	}
		 	
		 	mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, datemonth));
		 	// Selection returns to the first month, and mMonth is set to match.
		 	mViewMonth.setCurrentItem(0);
		 	mMonth=datemonth[0];
		 	myPickertitle.setText(new StringBuilder().append(mYear).append("年").append(mMonth).append("月"));
       }
}
