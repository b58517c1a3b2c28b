/*
 * Shows either the entry rules or one activity's content, depending on the "type" extra. The text
 * is fetched from the server and added as HTML-formatted TextViews to a vertical layout. Each
 * fetch posts its result back to the handler, which renders it; on a token error, the handler
 * repeats the same request by its flag until the retry cap.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.DrxRuleBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import java.util.List;

public class DrxRuleActivity extends BaseActivity {
	
	public static final int Token_error = -1;//apitoken错误
	/**
	 * Message codes passed to HttpTools, so the handler can tell a rules result from a content
	 * result.
	 */
	public static final int drxrule = 10001;
	public static final int drxcontext = 10002;
	
	private ImageView fanhui;
	private TextView title;
	
	private LinearLayout linear;
	
	private MyApplication myapp;
	
	private List<DrxRuleBean> list;
	private String taid,context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_drxrule);
		hideActionBar();
		
		findview();
		
		instantiation();
		
		date();
		
		parameter();
		
		setlistener();
	}
	
	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_drxrule_return);
		title = (TextView)findViewById(R.id.id_drxrule_title);
		linear = (LinearLayout)findViewById(R.id.id_drxrule_linearlayout);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// Extras must include "type"; any value other than "1" needs a "taid" extra to name the
		// activity whose content is fetched.
		if(getIntent().getExtras().getString("type").equals("1")){
			title.setText("参赛规则");
			http_Rule();		
		}
		else{
			title.setText("活动内容");
			taid = getIntent().getExtras().getString("taid");
			http_Context();
		}
	}

	@Override
	protected void parameter() {
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private int http_count = 0;//网络请求次数统计
	private String http_flg = "",return_flg = "";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Token_error:
				// Counts all retries over the activity's life, since nothing resets it.
				http_count ++;
				if(http_count <= Constant.http_countMax){//不超过最大请求次数时重试
					String flg = (String)msg.obj;
					http_Administration(flg);
				}
				else{
					if(Constant.http_request)
						showToast(Constant.http_requestcontext, 1000);
				}
				break;
			case drxrule:
				// msg.obj must be a list of DrxRuleBean for this code.
				list = (List<DrxRuleBean>)msg.obj;
				load_Rule();
				break;
			case drxcontext:
				context = (String)msg.obj;
				load_Context();
				break;
			}
		}
	};
	
	private void http_Administration(String flg){
		switch(flg){
		case "rule":
			http_Rule();
			break;
		case "context":
			http_Context();
			break;
		}
	}
	
	private void http_Rule(){
		http_flg = "rule";
		new HttpTools(DrxRuleActivity.this).DrxRule(myapp.getApitoken(), handler, drxrule, http_flg);
	}
	private void http_Context(){
		http_flg = "context";
		new HttpTools(DrxRuleActivity.this).DrxContext(myapp.getApitoken(), taid, handler, drxcontext, http_flg);
	}
	
	/**
	 * Adds one TextView per rule, in list order, appended after any views already in the layout.
	 */
	private void load_Rule(){
		for(int i=0; i<list.size(); i++){
			TextView txt = new TextView(DrxRuleActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// These margins and paddings are raw pixels, not dp.
			params.setMargins(0, 10, 0, 20);
			txt.setPadding(0, 10, 0, 20);
			txt.setText(Html.fromHtml(list.get(i).getContent()));
			txt.setTextColor(Color.parseColor("#666666"));
			txt.setTextSize(16);
			linear.addView(txt, params);
		}
	}
	
	private void load_Context(){
		TextView txt = new TextView(DrxRuleActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 20);
		txt.setPadding(0, 10, 0, 20);
		// The content string is rendered as HTML, so its markup becomes styled text.
		txt.setText(Html.fromHtml(context));
		txt.setTextColor(Color.parseColor("#666666"));
		txt.setTextSize(16);
		linear.addView(txt, params);
	}
}
