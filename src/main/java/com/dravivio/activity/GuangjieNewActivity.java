/*
 * Lists news articles in a grid and opens the tapped one in GuangjieNewDetailsActivity. onCreate
 * runs the BaseActivity steps in order: bind views, create the adapter, send the news request, set
 * the title and loading state, then attach listeners. HttpTools replies through handler, and the
 * message code picks the next state. The request code fills the grid from MyApplication.getNews(),
 * a token error re-sends the request named by the flag in msg.obj, and a failure shows the retry
 * layout. http_count, http_flg and return_flg are the state shared by the request, the handler and
 * the retry tap.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.adapter.GuangjieNewsAdapter;
import com.dravivio.bean.GuangjieNewsBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;

public class GuangjieNewActivity extends BaseActivity {
	private MyApplication myapp;
	private MyProgressView progress;
	private MyTitleView title;
	private GridView gridview;
	private GuangjieNewsAdapter guangjieNewsAdapter;



	private RelativeLayout failedlayout;
	private ImageView failedimg;


	/**
	 * Message code passed to HttpTools.News and matched in handler for a successful news reply; it
	 * must differ from Token_error and Data_request_failed.
	 */
	private final static int what = 1;
	// 返回值
	public final static int Token_error = -1; // Token验证失败
	public final static int Data_request_failed = 99; // 数据请求失败
	// 请求计数
	private int http_count = 0;
	// 请求标记
	private String http_flg = "";
	// 失败重试标记
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guangjie_new);
		// 隐藏ActionBar
		hideActionBar();
		// 绑定控件
		findview();
		// 实例化
		instantiation();
		// 获取资源
		date();
		// 初始化参数
		parameter();
		// 设置监听
		setlistener();
	}

	@Override
	protected void findview() {
		// 无数据
		failedlayout = (RelativeLayout) findViewById(R.id.id_news_failedlayout);
		failedimg = (ImageView) findViewById(R.id.id_news_failedimg);

		progress = (MyProgressView) findViewById(R.id.layout_guangjie_new_progress);
		title = (MyTitleView) findViewById(R.id.layout_guangjie_new_title);
		gridview = (GridView) findViewById(R.id.layout_guangjie_new_gridview);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		guangjieNewsAdapter = new GuangjieNewsAdapter(this);
	}

	@Override
	protected void date() {
		// 浏览新闻
		http_News();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.news_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		// Replies reach handler as messages on this main thread and are handled only after
		// onCreate returns, so showing the progress view after date() has sent the request cannot
		// hide a reply.
		show_Progress();
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent(GuangjieNewActivity.this, GuangjieNewDetailsActivity.class);
				// The grid position indexes MyApplication.getNews(), the same list the adapter was
				// given, so the tapped cell and the article_id passed on match while that list
				// stays unchanged between showing and tapping.
				it.putExtra("article_id", ((GuangjieNewsBean) MyApplication.getNews().get(arg2)).getArticle_id());
				startActivity(it);
			}
		});

		failedimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 显示加载
				show_Progress();
				// 重试
				http_Administration(return_flg);
			}
		});
	}

	// Handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			// 浏览新闻
			case what:
				// The adapter is set again on each successful reply, so the grid is rebuilt from
				// the current news list.
				guangjieNewsAdapter.setData(MyApplication.getNews());
				gridview.setAdapter(guangjieNewsAdapter);
				show_Date();
				break;
			case Token_error:
				// http_count is reset by any reply other than a token error, so at most
				// Constant.http_countMax token retries happen in a row. After that, a toast is
				// shown only when Constant.http_request is true.
				http_count++;
				if (http_count <= Constant.http_countMax) {
					// 获取参数
					String flg = (String) msg.obj;
					// 请求数据
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case Data_request_failed:
				// Keeps the failed request's flag so a tap on failedimg can re-send that same
				// request.
				return_flg = (String) msg.obj;
				show_FailedDate();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 1.显示加载 / 2.显示数据 / 3.显示无数据
	 */
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		failedlayout.setVisibility(View.GONE);
		gridview.setVisibility(View.GONE);
	}

	private void show_Date() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		gridview.setVisibility(View.VISIBLE);

	}

	private void show_FailedDate() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.VISIBLE);
		gridview.setVisibility(View.GONE);
	}

	private void http_Administration(String flg) {
		// Only the "news" flag is known here; any other flag, including the empty string, does
		// nothing.
		switch (flg) {
		case "news":
			http_News();
			break;
		default:
			break;
		}
	}

	/**
	 * 新闻数据
	 */
	private void http_News() {
		// The flag travels with the request to HttpTools; on token errors and failures the handler
		// reads a flag from msg.obj and routes it back through http_Administration.
		http_flg = "news";
		new HttpTools(this).News(myapp.getApitoken(), handler, what, http_flg);
	}
}
