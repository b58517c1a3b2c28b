/*
 * Shows the user's evaluations in a paged, pull-to-refresh list under counters for orders, all
 * evaluations and evaluations with images. Two tabs switch the list between type "1" (all) and
 * type "2" (with images). The count request ("mec"), first-page request ("mel") and next-page
 * request ("mep") each store their flag in http_flg and post their replies to handler. The handler
 * fills the counters, replaces or extends mel, and sends the flagged request again on Token_error.
 * page and pagemax track loading progress, and onLoad closes the list's refresh and load-more
 * indicators after each outcome.
 */
package com.dravivio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.MyEvaluatelistAdapter;
import com.dravivio.adapter.MyEvaluatelistAdapter.OnImageviewClickListener;
import com.dravivio.bean.MyEvaluateCountBean;
import com.dravivio.bean.MyEvaluateListBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.MyTitleView.OnLeftButtonClickListener;
import com.dravivio.myview.XListView;
import com.dravivio.myview.XListView.IXListViewListener;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.ShowBigImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {

	private MyProgressView progress;

	private RelativeLayout nulllayout;
	private ImageView nullimg;

	private MyTitleView title;

	private MyApplication myapp;

	private XListView xListView;
	private MyEvaluatelistAdapter myEvaluatelistAdapter;
	/**
	 * Plain Handler used only to delay refresh and load-more work by 1000 ms.
	 */
	Handler mHandler;
	/**
	 * Time of the last first-page reply. onLoad shows it as the list's refresh time.
	 */
	private String label = "";

	/**
	 * Last page merged into mel. Starts at 1 and is reset to 1 by refresh and by the tabs.
	 */
	private int page = 1;
	/**
	 * Total page count taken from the first-page reply. Loading more stops once page reaches it.
	 */
	private int pagemax = 1;

	private MyEvaluateCountBean mec;
	private List<MyEvaluateListBean> mel;

	/**
	 * Sent with every list request. "1" means all evaluations and "2" means evaluations with
	 * images, as set by the tabs.
	 */
	private String type = "1";

	/**
	 * A single retry counter shared by all three requests. Any other reply resets it, so
	 * http_countMax limits retries in a row.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";

	private CircleImageView userimg;
	private TextView ordercount;
	private TextView alltxt, imgtxt;
	private TextView allbtn, imgbtn;

	public static final int Token_error = -1;
	public static final int what = 0;
	public static final int myevaluatecount = 1;
	public static final int myevaluatelist = 2;
	public static final int myevaluatelistpage = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myevaluate);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.id_myevaluate_progress);
		nulllayout = (RelativeLayout) findViewById(R.id.id_myevaluate_nulllayout);
		nullimg = (ImageView) findViewById(R.id.id_myevaluate_nullimg);

		title = (MyTitleView) findViewById(R.id.id_myevaluate_title);

		userimg = (CircleImageView) findViewById(R.id.id_myevaluate_userimg);
		ordercount = (TextView) findViewById(R.id.id_myevaluate_ordercount);
		alltxt = (TextView) findViewById(R.id.id_myevaluate_allcount);
		imgtxt = (TextView) findViewById(R.id.id_myevaluate_imgcount);

		allbtn = (TextView) findViewById(R.id.id_myevaluate_allbtn);
		imgbtn = (TextView) findViewById(R.id.id_myevaluate_imgbtn);

		xListView = (XListView) findViewById(R.id.id_myevaluate_evaluatelist);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();

		mec = new MyEvaluateCountBean();
		mel = new ArrayList<MyEvaluateListBean>();

		myEvaluatelistAdapter = new MyEvaluatelistAdapter(this);

		mHandler = new Handler();

	}

	@Override
	protected void date() {
		http_MyEvaluateCount();
		// Resets the type so the first load matches the highlighted "all" tab.
		type = "1";
		http_MyEvaluateList();
		load_userimg();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.myevaluate_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);

		// Placeholder zeros stay until the myevaluatecount reply arrives.
		ordercount.setText("亲,当前的累计订单为0");
		alltxt.setText("0\n全部评价");
		imgtxt.setText("0\n有图评价");

		show_Progress();
	}

	@Override
	protected void setlistener() {
		allbtn.setOnClickListener(this);
		imgbtn.setOnClickListener(this);

		title.setLeftButton(new OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}

	private void http_Administration(String flg) {
		// Each retry shows a toast with the current retry count.
		Toast.makeText(MyEvaluateActivity.this, "重请求次数=" + http_count, 1000)
				.show();
		switch (flg) {
		case "mec":
			http_MyEvaluateCount();
			break;
		case "mel":
			http_MyEvaluateList();
			break;
		case "mep":
			http_MyEvaluatePage();
			break;
		}
	}

	private void http_MyEvaluateCount() {
		http_flg = "mec";
		HttpTools tt = new HttpTools(this);
		tt.MyEvaluateCount(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), handler, myevaluatecount, http_flg);
	}

	private void http_MyEvaluateList() {
		http_flg = "mel";
		HttpTools tt = new HttpTools(this);
		// Always asks for page 1 whatever page holds. Its reply replaces mel rather than extending
		// it.
		tt.MyEvaluateList(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				type, 1, "5", handler, myevaluatelist, http_flg);
	}

	private void http_MyEvaluatePage() {
		http_flg = "mep";
		HttpTools tt = new HttpTools(this);
		// Asks for page + 1, but page itself advances only when the reply arrives, so a failed
		// request asks for the same page again.
		tt.MyEvaluateList(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				type, page + 1, "5", handler, myevaluatelistpage, http_flg);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
					// Once retries are used up, the list's refresh and load-more indicators are
					// stopped anyway.
					onLoad();
				}
				break;

			// 累计评论Model
			case myevaluatecount:
				mec = (MyEvaluateCountBean) msg.obj;
				load_MyEvaluateCount();
				break;

			// 获取我的评论
			case myevaluatelist:
				List<Object> objectslist = (List<Object>) msg.obj;
				// The reply is a two-element list: index 0 holds the beans and index 1 holds the
				// total page count.
				mel = ((List<MyEvaluateListBean>) objectslist.get(0));
				pagemax = ((Integer) objectslist.get(1));
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				if (mel.size() > 0) {
					load_MyEvaluateList();
				} else {
					show_NullDate();
				}
				break;

			case myevaluatelistpage:
				List<Object> objectslistpage = (List<Object>) msg.obj;
				List<MyEvaluateListBean> mel2 = ((List<MyEvaluateListBean>) objectslistpage
						.get(0));
				// Appends the new page to mel. page is raised only while it is below pagemax; for
				// example, with pagemax 3, page goes 1 to 2 to 3 and then stays at 3.
				for (int i = 0; i < mel2.size(); i++) {
					mel.add(mel2.get(i));
				}
				if (page < pagemax) {
					page = page + 1;
				}
				myEvaluatelistAdapter.notifyDataSetChanged();
				onLoad();
				break;

			}

		}
	};

	/**
	 * 加载中的视图
	 */
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		xListView.setVisibility(View.GONE);
	}

	/**
	 * 有数据的视图
	 */
	private void show_Date() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
		xListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 空的的视图
	 */
	private void show_NullDate() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
		xListView.setVisibility(View.GONE);
	}

	private void load_MyEvaluateCount() {
		ordercount.setText("亲,当前的累计订单为" + mec.getOrder());
		alltxt.setText(mec.getAll() + "\n全部评价");
		imgtxt.setText(mec.getImg() + "\n有图评价");
	}

	private void load_userimg() {
		String url = "";
		try {
			url = myapp.getUser_2().getMember_avatar();
			// The avatar from getUserinfo() wins when it is non-empty. Any exception is swallowed,
			// leaving url at whatever value it had reached.
			if (MyApplication.getUserinfo().getMember_avatar() != null
					& !MyApplication.getUserinfo().getMember_avatar().equals("")) {
				url = MyApplication.getUserinfo().getMember_avatar();
			}
		} catch (Exception e) {
		}

		if (url != null && !url.equals("")) {
			Picasso.with(this).load(url).fit().centerCrop()
					.placeholder(R.drawable.img_m_touxiang)
					.error(R.drawable.img_m_touxiang).into(userimg);
		}
	}

	private void load_MyEvaluateList() {
		show_Date();
		// Pull-to-load and the list listener are enabled only after a non-empty first page has
		// arrived.
		xListView.setPullLoadEnable(true);
		myEvaluatelistAdapter.setData(mel);
		myEvaluatelistAdapter.setOnImageviewClickListener(new OnImageviewClickListener() {
			@Override
			public void onImageviewClickListener(List<String> imgs, int index) {
				ShowBigImage.what(MyEvaluateActivity.this).showbigimageview(
						imgs, index);
			}
		});
		xListView.setAdapter(myEvaluatelistAdapter);
		xListView.setXListViewListener(this);
		onLoad();
	}

	@Override
	public void onRefresh() {
		// After a one-second delay, refresh goes back to page 1 and reloads the first page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				http_MyEvaluateList();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadMore();
			}
		}, 1000);
	}

	private void LoadMore() {
		// With page 3 and pagemax 3, no request is sent. The indicators are closed and an "all
		// loaded" toast is shown.
		if (page < pagemax) {
			http_MyEvaluatePage();
		} else {
			onLoad();
			Toast.makeText(getApplicationContext(), "当前已加载所有数据", 1000).show();
		}
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(label);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_myevaluate_allbtn:
			// Highlights the chosen tab, switches type, resets to page 1 and shows the progress
			// view until the new first page arrives.
			allbtn.setBackgroundColor(Color.parseColor("#c60001"));
			imgbtn.setBackgroundColor(Color.parseColor("#cccccc"));
			type = "1";
			page = 1;
			http_MyEvaluateList();
			show_Progress();
			break;
		case R.id.id_myevaluate_imgbtn:
			allbtn.setBackgroundColor(Color.parseColor("#cccccc"));
			imgbtn.setBackgroundColor(Color.parseColor("#c60001"));
			type = "2";
			page = 1;
			http_MyEvaluateList();
			show_Progress();
			break;

		}
	}

}
