/*
 * Shows one news article as HTML in a WebView. date() sends the details request for the article_id
 * extra, and parameter() shows the progress view. When handler gets the success code it swaps to
 * the content layout and loads the article text held by MyApplication.getGndb(). onDestroy clears
 * that shared holder.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;

public class GuangjieNewDetailsActivity extends BaseActivity {
	private MyApplication myapp;
	private MyProgressView progress;
	private MyTitleView title;
	private RelativeLayout review;
	private final static int what = 1;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newsdetails);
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
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared article holder so it does not outlive this screen.
		MyApplication.setGndb(null);
	}

	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.layout_guangjie_newdetails_progress);
		review = (RelativeLayout) findViewById(R.id.layout_guangjie_newdetails_layout);
		webview = (WebView) findViewById(R.id.layout_guangjie_newdetails_context);
		title = (MyTitleView) findViewById(R.id.layout_guangjie_newdetails_title);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// The intent must carry extras; without an article_id string no request is sent and the
		// screen stays on the progress view.
		if (getIntent().getExtras().getString("article_id") != null) {
			new HttpTools(this).NewsDetails(myapp.getApitoken(), getIntent().getExtras().getString("article_id"), handler,
					what);
		}
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.news_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		progress.setVisibility(View.VISIBLE);
		review.setVisibility(View.GONE);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}

	// Handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case what:
				progress.setVisibility(View.GONE);
				review.setVisibility(View.VISIBLE);
				// The article is read from MyApplication.getGndb() rather than from msg.obj, so
				// that holder must be filled before this success message arrives.
				showcontext();
				break;
			default:
				break;
			}
		};
	};

	private void showcontext() {
		WebSettings webSettings = webview.getSettings();
		// Wide viewport with overview mode scales the page down to the screen width; zoom support
		// then lets the user enlarge it.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 设置支持缩放
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		String html = MyApplication.getGndb().getArticle_content();
		// With a null base URL, relative links and image paths in the HTML have no base to resolve
		// against.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

}
