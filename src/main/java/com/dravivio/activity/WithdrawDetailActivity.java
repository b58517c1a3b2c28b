/*
 * Shows the user's withdrawal bill records in an XListView. onCreate wires the views, creates
 * myapp and the adapter, then date() requests the records through HttpTools with the app token and
 * the user's token. The handler binds the returned list to the adapter. On a token error it sends
 * the request named by the reply's flag again, up to Constant.http_countMax consecutive times.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.adapter.BillDetailAdapter;
import com.dravivio.bean.BillingRecordBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;

import java.util.List;

/**
 * 提现明细
 */
public class WithdrawDetailActivity extends BaseActivity {

	private XListView listview;

	private ImageView fanhui;
	private BillDetailAdapter billDetailAdapter;

	private MyApplication myapp;
	private List<BillingRecordBean> list;

	/**
	 * Counts consecutive token-error retries; any other reply resets it to 0.
	 */
	private int http_count = 0;// 接口尝试次数
	private String http_flg = "";
	private String return_flg = "";

	public static final int Token_error = -1;// Token值错误，需要重新获取
	public static final int Load_date = 10001;// 加载数据
	public static final int Load_datemore = 10002;// 加载更多
	public static final int Data_request_failed = 99;// 数据请求失败

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_withdrawals_details);
		hideActionBar();
		findview();
		instantiation();
		// Must follow instantiation(), since http_Date reads myapp.
		date();
		parameter();
		setlistener();
	}

	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_withdetail_return);
		listview = (XListView) findViewById(R.id.id_withdetail_list);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
		billDetailAdapter = new BillDetailAdapter(this);
	}

	protected void date() {
		http_Date();
	}

	protected void parameter() {
		listview.setmIsFooterReady(true);
		listview.setEnableMoreRefresh(true);
		listview.setEnablePullRefresh(true);
	}

	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Load_date:
				// msg.obj must be a List<BillingRecordBean>; the adapter is set on the list view
				// again on each load.
				list = (List<BillingRecordBean>) msg.obj;
				billDetailAdapter.setData(list);
				listview.setAdapter(billDetailAdapter);
				break;
			case Load_datemore:
				// Load_datemore and Data_request_failed replies are received but change nothing.
				break;
			case Data_request_failed:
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

		}
	};

	/**
	 * 请求接口管理总入口
	 */
	private void http_Administration(String flg) {
		// Maps a request flag back to its request for the token-error retry; other flags send
		// nothing.
		switch (flg) {
		case "date":
			http_Date();
			break;
		case "datepage":
			http_Datepage();
			break;
		default:
			break;
		}
	}

	/**
	 * 提现详情对账单列表接口(提现明细)
	 */
	private void http_Date() {
		http_flg = "date";
		// Sends the app token and the token of myapp.getUser_2(); the reply comes back as
		// Load_date with the records in msg.obj and "date" as the retry flag.
		new HttpTools(this).BillingRecord(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), handler, Load_date, http_flg);
	}

	/**
	 * 对账单列表分页
	 */
	private void http_Datepage() {
		http_flg = "datepage";
	}
}
