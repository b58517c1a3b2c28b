/*
 * Shows one agent-managed shop's sales statistics, with a shop header, order and commission totals
 * drawn as bars, and a paged order list inside a pull-to-refresh scroll view. Requests go through
 * HttpTools, which reports back to the shared handler by message code: a full load (page 1), a
 * next page, or a token error that retries the request named by its flag. The shop id comes from
 * the launching intent, and the year/month dialog sets order_time, which every later request
 * sends. Until the first full load arrives, the scroll view stays hidden behind the progress view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.adapter.AgentShopInfoAdapter;
import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.bean.AgentShopStatisticsBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.OnWheelChangedListener;
import com.dravivio.myview.ScrollDisabledListView;
import com.dravivio.myview.TopMemberImg;
import com.dravivio.myview.WheelView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.MoHuTransformation;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AgentStoreInfoActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Message codes passed to HttpTools and matched in the handler: getdata marks a page-1 reload,
	 * getstadata marks a next-page result, and Token_error makes the handler retry the request
	 * named in msg.obj.
	 */
	public final static int getdata = 10001;
	public final static int getstadata = 10002;
	public final static int Token_error = -1;
	private MyProgressView progress;
	private ImageView fanhui;//返回
	private TopMemberImg txbg;
	private CircleImageView tximg;
	private TextView storename;
	private TextView username;
	private ImageView typeimg;
	private TextView typename;
	private LinearLayout datalayout;
	private TextView datatxt1;
	private TextView datatxt2;
	private RelativeLayout mystore;
	private PullToRefreshScrollView scrollview;
	private ScrollDisabledListView listview;
	private ImageView orderimg;
	private ImageView commissionimg;
	private TextView orderall;
	private TextView ordernum;
	private TextView commissionall;
	private TextView commissionnum;
	private TextView datatxt;
	private TextView commissiontxt;
	private ImageView dataPicker;
	
	private AgentShopInfoAdapter shopStatisticsListAdapter;
	private AgentShopStatisticsBean asb;
	private List<AgentShopStatisticsBean.Order_goods> list;//订单列表
	/**
	 * Sent with every request; it starts empty and becomes "year-month" once the picker is
	 * confirmed.
	 */
	private String order_time = "";
	private String micro_id = "";//店铺id
	private String mYear = "";//查询年份
	private String mMonth = "";//查询月份
	/**
	 * The last page merged into the list; it is reset to 1 on a full reload and advanced only when
	 * a next-page request returns rows.
	 */
	private int page = 1;//页码
	private String page_count = "5";//返回数据量
	private MyApplication myapp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findview must run first because every later step uses the bound views, and date() starts
		// the first request with micro_id read from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agentstoreinfo);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	@Override
	protected void findview() {
		progress = (MyProgressView)findViewById(R.id.id_agentstoreinfo_progress);
		fanhui = (ImageView)findViewById(R.id.id_agentstoreinfo_return);
		txbg = (TopMemberImg)findViewById(R.id.id_agentstoreinfo_touxiangbg);
		tximg = (CircleImageView)findViewById(R.id.id_agentstoreinfo_touxiangimg);
		storename = (TextView)findViewById(R.id.id_agentstoreinfo_shorename);
		username = (TextView)findViewById(R.id.id_agentstoreinfo_username);
		typeimg = (ImageView)findViewById(R.id.id_agentstoreinfo_typeimg);
		typename = (TextView)findViewById(R.id.id_agentstoreinfo_typename);
		datalayout = (LinearLayout)findViewById(R.id.id_agentstoreinfo_datalayout);
		datatxt1 = (TextView)findViewById(R.id.id_agentstoreinfo_datatxt1);
		datatxt2 = (TextView)findViewById(R.id.id_agentstoreinfo_datatxt2);
		mystore = (RelativeLayout)findViewById(R.id.id_agentstoreinfo_instore);
		scrollview = (PullToRefreshScrollView)findViewById(R.id.id_agentstoreinfo_scroll);
		listview = (ScrollDisabledListView)findViewById(R.id.id_agentstoreinfo_xlistview);
		orderimg = (ImageView)findViewById(R.id.id_agentstoreinfo_ycenter);
		commissionimg = (ImageView)findViewById(R.id.id_agentstoreinfo_ocenter);
		orderall = (TextView)findViewById(R.id.id_agentstoreinfo_gtxt);
		ordernum = (TextView)findViewById(R.id.id_agentstoreinfo_ytxt);
		commissionall = (TextView)findViewById(R.id.id_agentstoreinfo_btxt);
		commissionnum = (TextView)findViewById(R.id.id_agentstoreinfo_otxt);
		datatxt = (TextView)findViewById(R.id.id_agentstoreinfo_datetxt);
		commissiontxt = (TextView)findViewById(R.id.id_agentstoreinfo_commission);
		dataPicker = (ImageView)findViewById(R.id.id_agentstoreinfo_data);
	}
	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		shopStatisticsListAdapter = new AgentShopInfoAdapter(this);
	}
	@Override
	protected void date() {
		// getExtras() must be non-null, so callers have to pass a "micro_id" extra when they start
		// this screen.
		this.micro_id = this.getIntent().getExtras().getString("micro_id");
		http_AgentStoreInfo();
	}
	@Override
	protected void parameter() {
		initIndicator();
		scrollview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setlistener() {
		scrollview.setOnRefreshListener(this);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgentStoreInfoActivity.this.finish();
			}
		});
		mystore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AgentStoreInfoActivity.this,StoreInfoActivity.class);
				it.putExtra("type", "1");
				it.putExtra("store_id", micro_id);
				startActivity(it);
			}
		});
		dataPicker.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker builds its years and months from the loaded bean, so it stays closed
				// until the first full load has set asb.
				if (asb != null) {
					open_MyPickerDialog();
				}
			}
		});
	}
	/**
	 * http_count counts token-error retries against Constant.http_countMax; http_flg names the
	 * request last sent, and HttpTools hands it back as msg.obj so the handler can resend the same
	 * one.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String label = "";
	/**
	 * Maps a flag back to its request: "date" reloads page 1 and "stadate" asks for the next page;
	 * any other value does nothing.
	 */
	private void http_Administration(String flg){
		switch(flg){
			case "date":
				http_AgentStoreInfo();
				break;
			case "stadate":
				http_AgentStoreInfoMore();
				break;
		}
	}
	private void http_AgentStoreInfo(){
		http_flg = "date";
		// Always asks for page 1 with the current order_time, so picking a new month or pulling
		// down replaces the list instead of adding to it.
		new HttpTools(this).AgentMicroStatistics(myapp.getApitoken(),myapp.getUser_2().getUserToken(),micro_id ,order_time,1,page_count,handler,AgentStoreInfoActivity.getdata,http_flg);
	}
	private void http_AgentStoreInfoMore(){
		http_flg = "stadate";
		// Asks for page+1, but page itself changes only in the handler after rows arrive, so a
		// failed or empty fetch leaves the next request pointing at the same page.
		new HttpTools(this).AgentMicroStatistics(myapp.getApitoken(),myapp.getUser_2().getUserToken(),micro_id,order_time,page+1,page_count,handler,AgentStoreInfoActivity.getstadata,http_flg);
	}
	private void load_storeinfo(){
		// The header, statistics and list are filled before the scroll view is shown and the
		// progress view hidden.
		show_store();
		show_statistics();
		show_adapter();
		scrollview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}
	@SuppressWarnings("deprecation")
	private void show_store(){
		// getShop_logo() must not return null, since equals is called on it. One logo URL loads
		// twice: cropped into the round avatar, and through MoHuTransformation into the header
		// background.
		String url = asb.getMicro_info().getShop_logo();
		if(!url.equals("")){
			try{
				Picasso.with(AgentStoreInfoActivity.this)
						.load(url)
						.fit()
						.centerCrop()
						.placeholder(R.drawable.img_m_touxiang)
						.error(R.drawable.img_m_touxiang)
						.into(tximg);
				txbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(AgentStoreInfoActivity.this)
						.load(url)
						.transform(new MoHuTransformation(AgentStoreInfoActivity.this))
						.placeholder(R.drawable.test_bg)
						.into(txbg);
			}catch(Exception e){
				
			}
		}
		if(!asb.getMicro_info().getShop_img().equals("")){
			Picasso.with(AgentStoreInfoActivity.this).load(asb.getMicro_info().getShop_img()).fit().centerCrop().into(typeimg);
		}
		storename.setText(asb.getMicro_info().getShop_name());
		username.setText(asb.getMicro_info().getMember_name());
		typename.setText(asb.getMicro_info().getShop_type());
		// On this screen the data row is hidden each time the store info loads.
		datalayout.setVisibility(View.GONE);
	}
	private void show_statistics(){
		orderall.setText("成交总量:\n\t\t"+asb.getInfo().getSum_count()+"单");
		ordernum.setText("当月订单:\n\t\t"+asb.getInfo().getMonth_count()+"单");
		commissionall.setText("总金额:\n\t\t"+asb.getInfo().getSum()+"元");
		commissionnum.setText("获取佣金:\n\t\t"+asb.getInfo().getSum_proportion()+"元");
		// The server time is shown as year and month with the "yyyy年MM月" pattern.
		datatxt.setText(com.dravivio.tools.DateUtils.times(asb.getInfo().getTime(), "yyyy年MM月"));
		commissiontxt.setText("本月获取佣金:"+asb.getInfo().getMonth_proportion()+"元");
		count_Proportion();
	}
	/**
	 * Bar heights in dp equal a percentage: month orders over total orders, and commission over
	 * total amount. For example, 5 of 20 orders gives 5/20*100 = 25, so the order bar becomes
	 * dip2px(25).
	 */
	private void count_Proportion(){
		// Each parseFloat needs a numeric string; otherwise a NumberFormatException is thrown.
		float single_y = Float.parseFloat(asb.getInfo().getSum_count());
		float total_y = Float.parseFloat(asb.getInfo().getMonth_count());
		float pressent_y = total_y/single_y*100f;
		// A zero ratio, or NaN when both counts are 0, fails this test and falls back to a 3 dp
		// bar, so the bar stays visible.
		if(pressent_y>0){
			RelativeLayout.LayoutParams lp_order = (RelativeLayout.LayoutParams) orderimg.getLayoutParams();
			lp_order.height = dip2px(this, pressent_y);
			orderimg.setLayoutParams(lp_order);
		}else{
			RelativeLayout.LayoutParams lp_order = (RelativeLayout.LayoutParams) orderimg.getLayoutParams();
			lp_order.height = dip2px(this, 3);
			orderimg.setLayoutParams(lp_order);
		}
		float single_o = Float.parseFloat(asb.getInfo().getSum());
		float total_o = Float.parseFloat(asb.getInfo().getSum_proportion());
		float pressent_o = total_o/single_o*100f;
		if(pressent_o>0){
			RelativeLayout.LayoutParams lp_commission = (RelativeLayout.LayoutParams) commissionimg.getLayoutParams();
			lp_commission.height = dip2px(this, pressent_o);
			commissionimg.setLayoutParams(lp_commission);
		}else{
			RelativeLayout.LayoutParams lp_commission = (RelativeLayout.LayoutParams) commissionimg.getLayoutParams();
			lp_commission.height = dip2px(this, 3);
			commissionimg.setLayoutParams(lp_commission);
		}
	}
	private void show_adapter(){
		// Gives the adapter the same list object that next-page results are added to, which lets
		// notifyDataSetChanged show appended rows.
		shopStatisticsListAdapter.setdate(list);
		listview.setAdapter(shopStatisticsListAdapter);
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		http_AgentStoreInfo();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		http_AgentStoreInfoMore();
	}
	/**
	 * Waits about 500 ms in the background and then calls onRefreshComplete on the UI thread, so
	 * the refresh indicator closes after every handled result, empty or not.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		// 后台处理部分
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(Void result) {
			// 调用加载完毕
			scrollview.onRefreshComplete();
		}
	}
	/**
	 * Only the pull-down header labels get the label appended; the handler passes the time of the
	 * last successful full load here.
	 */
	private void initIndicator(String label) {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n"+label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...\n"+label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据\n"+label);// 下来达到一定距离时，显示的提示
	}
	/**
	 * Sets plain labels for both ends: the header proxy is the pull-down reload and the footer
	 * proxy is the pull-up load-more.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 下来达到一定距离时，显示的提示

	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Each token error raises http_count and resends the flagged request while the count
			// is at most Constant.http_countMax; beyond that, the optional toast shows and the
			// refresh indicator closes directly.
			case Token_error:
				http_count++;
				if(http_count<=Constant.http_countMax){
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
					scrollview.onRefreshComplete();
				}
				break;
			case getdata:
				label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				asb = (AgentShopStatisticsBean) msg.obj;
				// A null result becomes an empty bean, so the fields below still get an object to
				// read from.
				if(asb==null){
					asb = new AgentShopStatisticsBean();
				}
				// Swaps in the new page-1 list and resets page, dropping any rows added by earlier
				// load-more calls.
				list = asb.getList();
				page = 1;
				load_storeinfo();
				new GetDataTask().execute();
				break;
			case getstadata:
				// msg.obj is cast to the bean with no null check; a null or empty list counts as
				// the end of the data.
				boolean b = ((((AgentShopStatisticsBean) msg.obj).getList() == null)||(((AgentShopStatisticsBean) msg.obj).getList().size() == 0));
				if(b){
					showToast("已加载完所有内容", 1000);
					new GetDataTask().execute();
				}else{
					page++;
					// New rows are added to the existing list only after page moves forward,
					// keeping page equal to the number of pages merged.
					list.addAll(((AgentShopStatisticsBean) msg.obj).getList());
					shopStatisticsListAdapter.notifyDataSetChanged();
					new GetDataTask().execute();
				}
				break;
			}
		}
	};
	private String[] datemonth;//月份
	private WheelView mViewYear;
	private WheelView mViewMonth;
	private TextView myPickertitle;
	/**
	 * Builds a new dialog on each open and rebinds the wheel fields to its views. setUpData runs
	 * after the title view is bound because updateMonth writes the title.
	 */
	private void open_MyPickerDialog(){
		final Dialog dlg = new Dialog(AgentStoreInfoActivity.this,R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(AgentStoreInfoActivity.this);
		final View view = inflater.inflate(R.layout.layout_statisticsdialog, null);
		myPickertitle = (TextView)view.findViewById(R.id.id_wheelviewdialog_title);
		mViewYear = (WheelView)view.findViewById(R.id.id_wheelview_year);
		mViewMonth = (WheelView)view.findViewById(R.id.id_wheelview_month);
		TextView cancel = (TextView)view.findViewById(R.id.id_wheelviewdialog_cancel);
		TextView confirm = (TextView)view.findViewById(R.id.id_wheelviewdialog_confirm);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		setUpData();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 7/10 of getPhoneXY()[0], using integer math: 1080 gives 7560/10 = 756
		// pixels.
		lp.width = getPhoneXY()[0]*7/10;  //宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度
		dialogWindow.setAttributes(lp);
		mViewYear.setLineColor(Color.parseColor("#c60001"));
		mViewMonth.setLineColor(Color.parseColor("#c60001"));
		confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While Prevent.isFastClick() reports a fast click, the confirm click is
						// ignored. Otherwise order_time takes the wheel values and a page-1 reload
						// starts.
						if(!Prevent.isFastClick()){
							order_time = mYear+"-"+mMonth;
							http_AgentStoreInfo();
							dlg.dismiss();
						}
					}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		/** Yaer重新设置Month内容 */
		mViewYear.addChangingListener(new OnWheelChangedListener(){
	 		// Changing the year rebuilds the month wheel from that year's months and resets the
	 		// selection to its first month.
	 		public void onChanged(WheelView wheel, int oldValue, int newValue) {  
				updateMonth();  
			}
		});
		/** Month值改变 */
		mViewMonth.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps mMonth and the title in step with the month wheel, so confirm sends the
				// displayed month.
				mMonth = datemonth[newValue];
				myPickertitle.setText(mYear +"年"+ mMonth +"月");
			}
		});
		dlg.show();
	}
	/**得到年份*/
	private String[] initDateDatas() {
		// Uses one year per getMonarr() entry, in server order, and sets mYear to the first. An
		// empty list throws at dateyear[0].
		String[] dateyear = new String[asb.getMonarr().size()];
		for(int i = 0;i<asb.getMonarr().size();i++){
			dateyear[i] = asb.getMonarr().get(i).getYear();
		}
		mYear = dateyear[0];
		return dateyear;
	}
	/**Year组件加载日期数据*/
	private void setUpData() {
		/** Year */
		ArrayWheelAdapter<String> adapterYear = new ArrayWheelAdapter<String>(AgentStoreInfoActivity.this, initDateDatas());
		mViewYear.setViewAdapter(adapterYear);
		mViewYear.setVisibleItems(5);
		/** Month */
		mViewMonth.setVisibleItems(5);
		updateMonth();
	}
	private void updateMonth(){
		// Reads the selected year index back from the wheel, so it works both on first setup
		// (index 0) and after a scroll.
		int pCurrent = mViewYear.getCurrentItem();  
		mYear = asb.getMonarr().get(pCurrent).getYear();
		datemonth = new String[asb.getMonarr().get(pCurrent).getMonth().size()];
		// Copies the month strings into an array sized to the list, so toArray fills that array in
		// place.
		asb.getMonarr().get(pCurrent).getMonth().toArray(datemonth);
		if (datemonth == null) {  
			datemonth = new String[]{""};
    	}  
		ArrayWheelAdapter<String> adapterMonth = new ArrayWheelAdapter<String>(AgentStoreInfoActivity.this, datemonth);
		mViewMonth.setViewAdapter(adapterMonth);
		// The first month is selected and stored; a year with no months would throw at
		// datemonth[0].
		mViewMonth.setCurrentItem(0);
		mMonth = datemonth[0];
		myPickertitle.setText(mYear +"年"+ mMonth +"月");
	}

}
