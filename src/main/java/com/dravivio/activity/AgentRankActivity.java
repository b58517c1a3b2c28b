/*
 * Shows a ranking list of agent order entries for one month, with pull-to-refresh, load-more
 * paging and a year/month wheel picker. The first page is requested on create. HttpTools posts
 * each reply to `handler`: a page-one reply replaces `arb`, `stores` and the adapter, while a
 * later page is appended to `stores`. The picker reads its years and months from
 * `arb.getMonarr()`, so it opens only after a reply has arrived. Confirming a month stores it in
 * `order_time` and refetches page one. Token-error replies re-send whichever request `http_flg`
 * names.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.adapter.AgentRankAdapter;
import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.bean.AgentRankBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.OnWheelChangedListener;
import com.dravivio.myview.WheelView;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

/**
 * @包名: com.dravivio.activity
 * @类名: AgentRankActivity
 */
public class AgentRankActivity extends BaseActivity implements XListView.IXListViewListener {

	private LinearLayout datebtn;
	private TextView datetxt;
	/* 滚轮 */
	private WheelView mViewYear;
	private WheelView mViewMonth;
	private TextView myPickertitle;

	private XListView listview;
	private ImageView fanhui;

	/**
	 * Rows of the current ranking: replaced by a page-one reply and extended by each later page;
	 * list clicks index into it.
	 */
	private List<AgentRankBean.Order_goods> stores;
	private AgentRankBean arb;
	/**
	 * Last page loaded; load-more always asks for page + 1, and the counter advances only when
	 * that page brings rows.
	 */
	private int page = 1;
	private String page_count = "5";
	/**
	 * Empty until a month is confirmed in the picker, then year and month joined by a hyphen; sent
	 * with every request, so refresh and load-more stay on the chosen month.
	 */
	private String order_time = "";

	/**
	 * Time of the latest page-one reply, formatted when it arrives and shown by onLoad as the
	 * list's refresh time.
	 */
	private String label = "";

	/**
	 * Months of the year currently on the year wheel; mYear and mMonth hold the two wheels'
	 * current values.
	 */
	private String[] datemonth;
	private String mYear = "";
	private String mMonth = "";

	private AgentRankAdapter agentRankAdapter;
	private MyApplication myapp;

	/**
	 * Counts token-error retries; it is checked against Constant.http_countMax before each
	 * re-send.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";

	/**
	 * Used only to delay refresh and load-more requests, separate from the reply `handler` below.
	 */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agent_rank);

		hideActionBar();

		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_agentrank_return);

		datebtn = (LinearLayout) findViewById(R.id.id_agentrank_datebtn);
		datetxt = (TextView) findViewById(R.id.id_agentrank_datetxt);

		listview = (XListView) findViewById(R.id.id_agentrank_xlistview);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
		mHandler = new Handler();
		agentRankAdapter = new AgentRankAdapter(this);

	}

	protected void date() {

		// First request always asks for page one with an empty order_time.
		http_AgentRankList();

	}

	protected void parameter() {

	}

	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		datebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker builds its wheels from arb, so taps before the first reply do
				// nothing.
				if (arb != null) {
					open_MyPickerDialog();
				}
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it = new Intent(AgentRankActivity.this,AgentStoreInfoActivity.class);				
				// Subtracts one because list position 0 is not a stores row; position 1 opens
				// stores[0].
				it.putExtra("micro_id", stores.get(arg2-1).getMicro_id());
				startActivity(it); 
				 
			}
		});

	}
	
	/**
	 * Message codes HttpTools uses when posting replies to `handler`; the last two are passed in
	 * by the two request methods.
	 */
	public static final int Token_error = -1;
	public static final int getdata = 10001;
	public static final int getstadata = 10002;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:
				// When http_count is at or below Constant.http_countMax, the request named in
				// msg.obj is sent again; past it, the optional toast is shown instead.
				http_count++;
				if (http_count<=Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
				    }
				}
				
				break;

			case getdata:
				// Records the current time as the refresh label before the list is rebuilt.
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				arb = (AgentRankBean) msg.obj;
				stores = arb.getOrder_goods();
				// A page-one reply resets paging, so after a refresh or month change load-more
				// asks for page 2 again.
				page = 1;
				load_AgentRank();
				break;

			case getstadata:
				// A null or empty page means there is nothing more: the toast is shown and the
				// list's loading state is ended, and page stays as it was.
				if ((((AgentRankBean) msg.obj) == null)
						|| (((AgentRankBean) msg.obj).getOrder_goods().size() == 0)) {
					showToast("已加载完所有内容", 1000);
					onLoad();
				} else {
					// Example: with page 1 loaded, load-more requests page 2; when it returns
					// rows, page becomes 2 and the next load-more requests page 3.
					page = page + 1;
					stores.addAll(((AgentRankBean) msg.obj).getOrder_goods());
					agentRankAdapter.notifyDataSetChanged();
					onLoad();
				}

				break;
			}
		}
	};

	private void http_Administration(String flg){
		switch (flg) {
		case "date":
			http_AgentRankList();
			break;

		case "more":
			http_AgentRankListMore();
			break;
		}
	}
	
	private void http_AgentRankList() {
		http_flg = "date";
		// Always requests page 1 and answers with getdata; http_flg lets a token error re-run this
		// same call.
		new HttpTools(this).AgentRank(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), order_time, 1, page_count, handler, getdata,http_flg);
	}

	private void http_AgentRankListMore() {
		http_flg = "more";
		// Requests the page after the last one loaded and answers with getstadata.
		new HttpTools(this).AgentRank(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), order_time, page + 1, page_count, handler,
				getstadata,http_flg);
	}

	private void load_AgentRank() {
		// The header text comes from arb.getInfo(), formatted by the project's DateUtils with a
		// year-and-month pattern.
		datetxt.setText(com.dravivio.tools.DateUtils.times(arb.getInfo(), "yyyy年MM月"));
		listview.setPullLoadEnable(true);
		// Runs on every page-one reply, so the adapter and the list listener are attached again
		// after each refresh.
		agentRankAdapter.setData(stores);
		listview.setAdapter(agentRankAdapter);
		listview.setXListViewListener(this);
		onLoad();
	}

	@Override
	public void onRefresh() {
		// Both pull actions wait 1000 ms on mHandler before sending their request.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				http_AgentRankList();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				http_AgentRankListMore();
			}
		}, 1000);
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();

		listview.setRefreshTime(label);
	}

	private void open_MyPickerDialog() {
		final Dialog dlg = new Dialog(this, R.style.SelectDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(
				R.layout.layout_statisticsdialog, null);

		myPickertitle = (TextView) view.findViewById(R.id.id_wheelviewdialog_title);
		mViewYear = (WheelView) view
				.findViewById(R.id.id_wheelview_year);
		mViewMonth = (WheelView) view
				.findViewById(R.id.id_wheelview_month);

		TextView cancel = (TextView) view
				.findViewById(R.id.id_wheelviewdialog_cancel);
		TextView confirm = (TextView) view
				.findViewById(R.id.id_wheelviewdialog_confirm);

		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);

		setUpData();

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth(); // 屏幕的宽
		int screenHeight = display.getHeight();

		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Dialog width is seven tenths of getPhoneXY()[0], and its height wraps the content.
		lp.width = (getPhoneXY()[0] * 7 / 10); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);



		mViewYear.setLineColor(Color.parseColor("#c60001"));
		mViewMonth.setLineColor(Color.parseColor("#c60001"));

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Skipped when Prevent.isFastClick() reports true, so repeated taps do not send
				// duplicate requests.
				if (!Prevent.isFastClick()) {
					order_time = new StringBuilder().append(mYear).append("-")
							.append(mMonth).toString();
					
					// Resets paging before refetching, so the new month starts from page one.
					page=1;
				
					http_AgentRankList();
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

		// Turning the year wheel rebuilds the month wheel for that year and resets it to its first
		// month.
		mViewYear.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateMonth();
			}
		});
		

		// Turning the month wheel updates mMonth and the title; mYear is left as updateMonth last
		// set it.
		mViewMonth.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mMonth = datemonth[newValue];
				myPickertitle.setText(new StringBuilder().append(mYear).append("年")
						.append(mMonth).append("月").toString());
			}
		});
		dlg.show();
	}
	
	/**************滚轮dialog**************/
	
	private String[] initDateDatas() {     //这个是加入年份的数组
		// One year per entry of arb.getMonarr(), in list order; the wheel's first item also
		// becomes mYear, so the list needs at least one entry.
		String[] dateyear = new String[arb.getMonarr().size()];
		for (int i = 0; i < arb.getMonarr().size(); i++) {
			dateyear[i] = arb.getMonarr().get(i).getYear();
		}
		mYear = dateyear[0];
		return dateyear;

	}

	private void setUpData() {

		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, initDateDatas()));
		mViewYear.setVisibleItems(5);
		mViewMonth.setVisibleItems(5);

		updateMonth();

	}

	/* // 年 定义更新数组转换ArrayWheelAdapter类型的方法 */
	private void updateMonth() {
		// Looks up the entry at the year wheel's position, so the wheel index and the getMonarr()
		// index must match.
		int pCurrent = mViewYear.getCurrentItem();
		mYear = arb.getMonarr().get(pCurrent).getYear();

		datemonth = new String[arb.getMonarr()
				.get(pCurrent).getMonth().size()];
		arb.getMonarr().get(pCurrent)
				.getMonth().toArray(datemonth);

		if (datemonth == null) {
			datemonth = new String[] { "" };
		}

		// A new adapter replaces the month list, then the wheel is put back on item 0 and mMonth
		// follows it.
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, datemonth));
		mViewMonth.setCurrentItem(0);
		mMonth =datemonth[0];
		myPickertitle.setText(new StringBuilder().append(mYear).append("年")
				.append(mMonth).append("月").toString());

	}
}
