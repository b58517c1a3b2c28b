/*
 * Fetches a rule list through HttpTools.Integralrule and shows each rule as a bulleted line of
 * text. date() sends the request with the API token and the user token. handler stores the reply
 * in list on drxrule, and load_Rule builds one TextView per entry inside linear. Token errors
 * re-send the request named by the flag in msg.obj, up to Constant.http_countMax times in a row.
 */
package com.dravivio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.IntegralruleBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import java.util.List;

public class IntegralRuleActivity extends BaseActivity {
	private MyApplication myapp;
	private ImageView fanhui;
	private TextView title;
	private LinearLayout linear;
	
	private List<IntegralruleBean> list;

	// 返回值
	public final static int Token_error = -1; // Token验证失败

	// 请求计数
	private int http_count = 0;

	// 请求标记
	private String http_flg = "";

	// 失败重试标记
	private String return_flg = "";

	/**
	 * Reply code for a successful rule request, matched in handler; it must differ from
	 * Token_error.
	 */
	public final static int drxrule = 10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_integralrule);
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
		fanhui = (ImageView)findViewById(R.id.id_integralrule_return);
		title = (TextView)findViewById(R.id.id_integralrule_title);
		linear = (LinearLayout)findViewById(R.id.id_integralrule_linearlayout);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		http_Rule();
	}

	/**
	 * Nothing is set up before data arrives; the visible rows are all built later in load_Rule.
	 */
	@Override
	protected void parameter() {
		
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case drxrule:
				list = (List<IntegralruleBean>) msg.obj;
				load_Rule();
				break;
			case Token_error:
				// http_count is reset by any reply other than a token error, so at most
				// Constant.http_countMax token retries happen in a row.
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
			default:
				break;
			}
		}
	};

	private void http_Administration(String flg) {
		switch (flg) {
		case "rule":
			http_Rule();
			break;
		default:
			break;
		}
	}

	// 数据
	private void http_Rule() {
		http_flg = "rule";
		// getUser_2() must return a user object when this runs, since its user token is read
		// before the request is sent.
		new HttpTools(this).Integralrule(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				handler, drxrule, http_flg);
	}
	
	private void load_Rule(){
		// Rows are appended without clearing linear, so each reply adds its rules after any rows
		// already shown; an empty list adds nothing.
		for(int i=0;i<list.size();i++){
			TextView txt =new TextView(this);
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins and setPadding take pixels, so this spacing varies with screen density,
			// while setTextSize(16) below is in sp.
			params.setMargins(0, 10, 0, 20);
			txt.setPadding(0, 10, 0, 20);
			// Each rule's getDesc() text follows a bullet and spaces; string concatenation turns a
			// null description into the text "null".
			txt.setText("●    "+list.get(i).getDesc());
			txt.setTextColor(Color.parseColor("#666666"));
			txt.setTextSize(16);
			linear.addView(txt, params);
		}
	}
}
