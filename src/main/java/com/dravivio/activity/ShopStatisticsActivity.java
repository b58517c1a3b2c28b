/*
 * Shows sales statistics for the store whose id arrives in the "storeid" intent extra: summary
 * figures, two proportional bars and a paged order list inside a pull-to-refresh scroll view. Each
 * request goes through HttpTools with the shared handler and a what code. handleMessage then fills
 * the views, appends a further page or removes a deleted row, and a short AsyncTask closes the
 * refresh indicator. A year/month wheel dialog, which opens only after a first reply has set ssb,
 * stores the chosen month in order_time, and every later list request sends it. Token errors
 * repeat the request named by a flag string until a retry limit is passed.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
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

import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.adapter.ShopStatisticsListAdapter;
import com.dravivio.bean.ShopStatisticsBean;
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

/**
 * Registers itself as the two-way refresh listener, so pulling down reloads the list and pulling
 * up asks for the next page.
 */
public class ShopStatisticsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	private ImageView fanhui;
	private PullToRefreshScrollView scrollview;
	private ScrollDisabledListView listview;
	private MyApplication myapp;
	private ImageView orderimg;
	private ImageView commissionimg;
	private TextView orderall;
	private TextView ordernum;
	private TextView commissionall;
	private TextView commissionnum;
	private TextView datatxt;
	private TextView commissiontxt;
	private ImageView dataPicker;
	
	/**
	 * Last page already shown. A pull-up requests page+1 and moves this only once that page
	 * returns rows, and a full list reply resets it to 1.
	 */
	private int page = 1;
	/**
	 * Page size sent with each list request, passed as a string.
	 */
	private String page_count = "5";
	private String label = "";
	/**
	 * Latest list reply. It stays null until the first statisticsdate message, and the date picker
	 * click checks for that before opening.
	 */
	private ShopStatisticsBean ssb;
	/**
	 * The same list object is handed to the adapter, so appending or removing here followed by a
	 * notify call updates the rows.
	 */
	private List<ShopStatisticsBean.Order_goods> list;
	private ShopStatisticsListAdapter shopStatisticsListAdapter;
	Handler mHandler; 
	/**
	 * Store id taken from the intent and sent with every list request.
	 */
	private String micro_id = "";
	/**
	 * Record id of the row whose delete button was pressed, read by http_ShopOrderDel.
	 */
	private String rec_id = "";
	
	/**
	 * What codes for the list, next-page and delete replies. HttpTools is given the code to send
	 * back to handler.
	 */
	public final static int statisticsdate = 10001;
	public final static int statisticsdatemore = 10002;
	public final static int statisticsdel = 10003;
	/**
	 * Row index removed from list when the delete reply arrives.
	 */
	private int delindex = 0;
	
	/**
	 * What code for a token failure. Its obj carries the flag of the request to repeat.
	 */
	public static final int Token_error = -1;
	//==========时间表选择========================
	private String[] datemonth;
	/**
	 * Month filter joined as year-month. It is empty until the picker is confirmed, and both list
	 * requests send it, so refreshes keep the chosen month.
	 */
	private String order_time = "";
	private WheelView mViewMonth;//月
	private WheelView mViewYear;//年
	private TextView myPickertitle;
	private String mYear ="";
	private String mMonth ="";
	/**
	 * The steps run in order: views are looked up before the adapter is built, and the first
	 * request fires in date() before the refresh labels and listeners are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopstatistics);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	@Override
	protected void findview() {
		fanhui=(ImageView)findViewById(R.id.id_shopstatistics_return);
		scrollview=(PullToRefreshScrollView)findViewById(R.id.id_shopstatistics_scroll);
		listview=(ScrollDisabledListView)findViewById(R.id.id_shopstatistics_xlistview);
		orderimg=(ImageView)findViewById(R.id.id_shopstatistics_ycenter);
		commissionimg=(ImageView)findViewById(R.id.id_shopstatistics_ocenter);
		orderall=(TextView)findViewById(R.id.id_shopstatistics_gtxt);
		ordernum=(TextView)findViewById(R.id.id_shopstatistics_ytxt);
		commissionall=(TextView)findViewById(R.id.id_shopstatistics_btxt);
		commissionnum=(TextView)findViewById(R.id.id_shopstatistics_otxt);
		datatxt=(TextView)findViewById(R.id.id_shopstatistics_datetxt);
		commissiontxt=(TextView)findViewById(R.id.id_shopstatistics_commission);
		dataPicker=(ImageView)findViewById(R.id.id_shopstatistics_data);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		mHandler = new Handler();
		shopStatisticsListAdapter=new ShopStatisticsListAdapter(this);
	}

	@Override
	protected void date() {
		// The starting intent must carry extras with "storeid", because getExtras() returns null
		// when there are none.
		micro_id=getIntent().getExtras().getString("storeid");//服务店经销商id
		http_ShopOrderList();
	}

	@Override
	protected void parameter() {
		initIndicator();
	}
	@Override
	protected void setlistener() {
		scrollview.setOnRefreshListener(this);
		fanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dataPicker.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The picker builds its wheels from ssb.getMonarr(), so it opens only after a list
				// reply has arrived.
				if(ssb!=null){
					open_MyPickerDialog();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent it=new Intent(ShopStatisticsActivity.this,OrderDetailActivity.class);
				// arg2 indexes list directly, so the rows must stay in the order of the list held
				// by the adapter.
				it.putExtra("orderid", list.get(arg2).getOrder_id());
				it.putExtra("isMicro", "1");
				startActivity(it);
			}});
	}
	//接口====================================================================
	/**
	 * 用于判断哪个访问没成功，重新访问
	 */
	private int http_count=0;
	/**
	 * Name of the latest request, also passed to HttpTools. http_Administration maps it back to
	 * the request method.
	 */
	private String http_flg="";
	/**
	 * Flags other than list, listmore and del do nothing.
	 */
	private void http_Administration(String flg){
		switch (flg) {
		case "list":
			http_ShopOrderList();
			break;
		case "listmore":
			http_ShopOrderListMore();
			break;
		case "del":
			http_ShopOrderDel();
			break;
		default:
			break;
		}
	}
	private String return_flg="";
	//服务店统计页面
	private void http_ShopOrderList(){
		http_flg="list";
		// Sends the current page and order_time. The reply arrives as statisticsdate.
		new HttpTools(this).Distribution_shopstatistics(myapp.getApitoken(), myapp.getUser_2().getUserToken(), micro_id, order_time, page, page_count, handler, statisticsdate,http_flg);
	}
	private void http_ShopOrderListMore(){
		http_flg="listmore";
		// Asks for page+1 without changing page. The statisticsdatemore branch advances page only
		// if rows come back.
		new HttpTools(this).Distribution_shopstatistics(myapp.getApitoken(), myapp.getUser_2().getUserToken(), micro_id, order_time, page+1, page_count, handler, statisticsdatemore,http_flg);
	}
	private void http_ShopOrderDel(){
		http_flg="del";
		// Deletes the record in rec_id. The reply arrives as statisticsdel.
		new HttpTools(this).Distribution_shopstatisticsdel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), rec_id, handler, statisticsdel,http_flg);
	}
	/**
	 * Bound to the looper of the thread that builds the activity, so the view updates in these
	 * branches run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			case statisticsdate:
				// Time of this refresh, formatted as date plus abbreviated time, shown under the
				// pull-down labels.
				label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				ssb=(ShopStatisticsBean) msg.obj;
				// A missing reply is replaced by an empty bean, so the later steps have an object
				// to read.
				if(ssb==null){
					ssb=new ShopStatisticsBean();
				}
				list=ssb.getOrder_goods();
				page=1;
				load_stainfo();
				load_ordergoods();
				// Each branch that answers a pull starts GetDataTask, whose onPostExecute closes
				// the refresh indicator after about 500 ms.
				new GetDataTask().execute();
				break;
			case statisticsdatemore:
				// z becomes 1 when the page has no order list or an empty one. The size check runs
				// only when the list is not null.
				int z=0;
				z |= ((ShopStatisticsBean)msg.obj).getOrder_goods() == null ? 1 : 0;
				if(z==0){
					z |= ((ShopStatisticsBean)msg.obj).getOrder_goods().size() != 0 ? 0 : 1;
				}
				if(z==1){
					showToast("已加载完所有内容", 1000);
					new GetDataTask().execute();
				}else{
					page+=1;
					// Appends to the list the adapter already holds, so notifyDataSetChanged is
					// enough.
					list.addAll(((ShopStatisticsBean)msg.obj).getOrder_goods());
					shopStatisticsListAdapter.notifyDataSetChanged();
					new GetDataTask().execute();
				}
				break;
			case statisticsdel:
				// delindex was set by the delete button before the request, so the row removed is
				// the one that was pressed.
				list.remove(delindex);
				showToast("删除成功", 1000);
				shopStatisticsListAdapter.notifyDataSetInvalidated();
				break;
			//========接口判断!=Token==========================
			case Token_error:
				// The counter covers all requests of this activity, so retries stop once the total
				// exceeds Constant.http_countMax. After that a message shows only when
				// Constant.http_request is true.
				http_count+=1;
				if (http_count<=Constant.http_countMax) {
					String flg=(String) msg.obj;
					http_Administration(flg);
				} else {
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			}
		}
	};
	//==================================================================================
	private void load_ordergoods(){
		// The adapter gets the list reference itself. Each delete click stores that row's rec_id
		// and index before sending.
		shopStatisticsListAdapter.setdate(list);
		shopStatisticsListAdapter.setDeleteOnClickListener(new ShopStatisticsListAdapter.DeleteOnClickListener() {
			@Override
			public void deleteOnClickListener(int position) {
				rec_id=list.get(position).getRec_id();
				delindex=position;
				http_ShopOrderDel();
			}
		});
		// Setting the adapter again on each full load redraws the list from the new data.
		listview.setAdapter(shopStatisticsListAdapter);
	}
	private void load_stainfo(){
		// Each text is a label, then the value on the next line, for example 成交总量 followed by 12单.
		orderall.setText("成交总量:\n\t\t"+ssb.getInfo().getOrdercount()+"单");
		ordernum.setText("当月订单:\n\t\t"+ssb.getInfo().getMonth_count_order()+"单");
		commissionall.setText("总金额:\n\t\t"+ssb.getInfo().getOrdercount_price()+"元");
		commissionnum.setText("获取佣金:\n\t\t"+ssb.getInfo().getOrder_price()+"元");
		// The statistics time field is formatted as year and month for the header.
		datatxt.setText(com.dravivio.tools.DateUtils.times(ssb.getInfo().getTime(), "yyyy年MM月"));
		commissiontxt.setText("本月获取佣金:"+ssb.getInfo().getMonth_cps_price()+"元");
		count_Proportion();
	}
	private void count_Proportion() {
		// Bar heights in dp are percentages. Here month_count_order is divided by ordercount, so 5
		// this month out of 20 in total gives 25dp. A result of zero or less falls back to a 3dp
		// stub.
		float single_y = Integer.parseInt(ssb.getInfo().getOrdercount());
		float total_y = Integer.parseInt(ssb.getInfo().getMonth_count_order());
		float pressent_y = (total_y / single_y) * 100;
		if (pressent_y > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) orderimg
					.getLayoutParams();
			lp.height = dip2px(this, pressent_y);
			orderimg.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) orderimg
					.getLayoutParams();
			lp.height = dip2px(this, 3);
			orderimg.setLayoutParams(lp);
		}
		float single_o = Float.parseFloat(ssb.getInfo().getMonth_cps_price());
		float total_o = Float.parseFloat(ssb.getInfo().getOrdercount_price());
		// Same scheme for amounts: month_cps_price as a percentage of ordercount_price, e.g. 50
		// of 200 gives 25dp.
		float pressent_o = (single_o / total_o) * 100;
		if (pressent_o > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commissionimg
					.getLayoutParams();
			lp.height = dip2px(this, pressent_o);
			commissionimg.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commissionimg
					.getLayoutParams();
			lp.height = dip2px(this, 3);
			commissionimg.setLayoutParams(lp);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 下拉加载最新
		http_ShopOrderList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 上拉加载更多
		http_ShopOrderListMore();
	}
	
	/**
	 * Only the top (pull-down) labels change. The bottom labels keep the text set in
	 * initIndicator().
	 */
	private void initIndicator(String label) {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新\n"+label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...\n"+label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据\n"+label);// 下来达到一定距离时，显示的提示
	}
	private void initIndicator() {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
	}
	/**
	 * Does no work of its own: it waits about 500 ms off the main thread, then ends the refresh on
	 * the main thread.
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
			// Call onRefreshComplete when the list has been refreshed.
			scrollview.onRefreshComplete();
		}
	}
	
	//==========日历选择========================
	@SuppressLint("InflateParams")
	private void open_MyPickerDialog(){
		// The dialog fields are reassigned each time it opens, so the wheel listeners and the
		// title refer to the latest dialog.
		final Dialog dlg = new Dialog(this,R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_statisticsdialog, null);
		myPickertitle=(TextView) view.findViewById(R.id.id_wheelviewdialog_title);
		mViewYear = (WheelView) view.findViewById(R.id.id_wheelview_year);//年
		mViewMonth = (WheelView) view.findViewById(R.id.id_wheelview_month);
		TextView cancel = (TextView) view.findViewById(R.id.id_wheelviewdialog_cancel);
		TextView confirm = (TextView) view.findViewById(R.id.id_wheelviewdialog_confirm);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// Must run after the wheels and the title are found, since it fills both wheels and writes
		// the title.
		setUpData();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		//设置窗口宽高
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Seven tenths of the first value from getPhoneXY in integer arithmetic, so 1080 gives
		// 756.
		lp.width = (int)getPhoneXY()[0]*7/10; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);// 设置弹出框大小位置
		mViewYear.setLineColor(Color.parseColor("#c60001"));
		mViewMonth.setLineColor(Color.parseColor("#c60001"));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps that Prevent.isFastClick reports are ignored, so they send no request.
				if(!Prevent.isFastClick()){
					// Joins the wheel choices with a dash, the form order_time is sent in.
					order_time=mYear+"-"+mMonth;
					http_ShopOrderList();
					dlg.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		// Changing the year rebuilds the month wheel, which resets the month to its first entry.
		mViewYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateMonth();
			}
		});
		mViewMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes datemonth, which belongs to the year shown when the month wheel
				// was last rebuilt.
				mMonth = datemonth[newValue];
				myPickertitle.setText(mYear+"年"+mMonth+"月");
			}
		});
		dlg.show();
	}
	/**
	 * Years come from ssb.getMonarr() in its order. mYear starts at the first one, so monarr must
	 * hold at least one entry.
	 */
	private String[] initDateDatas(){
		int length=ssb.getMonarr().size();
		String[] dateyear=new String[length];
		for(int i=0;i<ssb.getMonarr().size();i++){
			dateyear[i]=ssb.getMonarr().get(i).getYear();
		}
		mYear = dateyear[0];
		return dateyear;
	}
	/**
	 * 设置月份与年份绑定
	 */
	private void setUpData() {
		// The year wheel must be filled before updateMonth, which reads its current item.
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, initDateDatas()));
		mViewYear.setVisibleItems(5);
		mViewMonth.setVisibleItems(5);
		updateMonth();
	};
	private void updateMonth() {
		// The current year index selects both the year and its month list from monarr.
		int pCurrent=mViewYear.getCurrentItem();
		mYear=ssb.getMonarr().get(pCurrent).getYear();
		int length=ssb.getMonarr().get(pCurrent).getMonth().size();
		datemonth=new String[length];
		// toArray fills the presized array in place.
		ssb.getMonarr().get(pCurrent).getMonth().toArray(datemonth);// 得到那个月的列表
		if (datemonth==null) {
			datemonth=new String[]{""};
		}
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, datemonth));
		mViewMonth.setCurrentItem(0);
		// The month defaults to the first entry, so the title and a later confirm use it until the
		// month wheel moves.
		mMonth = datemonth[0];
		myPickertitle.setText(mYear+"年"+mMonth+"月");
	}
}
