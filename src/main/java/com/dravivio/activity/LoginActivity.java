/*
 * Signs the user in with an account and password, and opens the register and forgot-password
 * screens. A login click passes the fast-click and empty-field checks, shows the progress overlay
 * and sends the request through HttpTools with this handler and the login code.
 * Constant.app_v_code chooses the merchant login (StoreLogin) or the user login (userLogin). The
 * handler closes the page on success, only hides the overlay on failure, and on Token_error
 * repeats the login until Constant.http_countMax attempts in a row have failed.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

/**
 * 登录页面: 账号密码登录, 也是进入注册页面和忘记密码页面的入口。
 * 登录成功后 HttpTools.userLogin 已保存用户、登录状态(islogin=1)以及 "dsmy_userinfo" 中的账号密码,
 * 这里只需关闭页面, 打开本页的页面在返回时重新读取 MyApplication 的登录状态。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** RegisterActivity 注册或第三方登录成功后通过它关闭本页 */
	public static Activity act;

	/**
	 * Reply codes read by handler: -1 token failure, 10001 success, 99 failure.
	 */
	public static final int Token_error = -1;// token失效
	public static final int login = 10001;// 登录成功
	public static final int login_error = 99;// 登录失败

	private ImageView finsh;// 返回
	private EditText username;// 账号
	private EditText userpass;// 密码
	private Button loginbtn;// 登录
	private TextView register;// 注册
	private TextView forget;// 忘记密码
	private RelativeLayout progressview;// 通信对话框
	private MyProgressView progress;

	private MyApplication myapp;

	/**
	 * Counts Token_error replies in a row; any other reply resets it to zero.
	 */
	private int http_count = 0;// 通信计数
	private String http_flg = "";// 当前请求的接口

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// token失效后重新请求
				http_count++;
				// msg.obj is read as the request flag and passed to http_Administration to send
				// the same request again.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					// When the retries run out the overlay is hidden so the user can press login
					// again; the toast appears only when Constant.http_request is true.
					progressview.setVisibility(View.GONE);
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case login:// 登录成功
				progressview.setVisibility(View.GONE);
				LoginActivity.this.finish();
				break;
			case login_error:// 登录失败
				progressview.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		// act is set on every creation, so it refers to the most recently created login page.
		act = this;

		hideActionBar();

		findview();

		instantiation();

		date();

		parameter();

		setlistener();
	}

	@Override
	protected void findview() {
		finsh = (ImageView) findViewById(R.id.id_login_finsh);
		username = (EditText) findViewById(R.id.login_username);
		userpass = (EditText) findViewById(R.id.login_password);
		loginbtn = (Button) findViewById(R.id.login_login);
		register = (TextView) findViewById(R.id.login_register);
		forget = (TextView) findViewById(R.id.login_forget);
		progressview = (RelativeLayout) findViewById(R.id.id_login_progressview);
		progress = (MyProgressView) findViewById(R.id.id_login_progress);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {

	}

	@Override
	protected void parameter() {
		progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		progress.setText("正在登录中...");
		// The overlay starts hidden and is shown only while a login request is running.
		progressview.setVisibility(View.GONE);
	}

	@Override
	protected void setlistener() {
		finsh.setOnClickListener(this);
		loginbtn.setOnClickListener(this);
		register.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_login_finsh:
			finish();
			break;
		case R.id.login_login:
			// A click is ignored when Prevent.isFastClick() returns true; otherwise the fields are
			// checked before the overlay appears and the request is sent.
			if (!Prevent.isFastClick()) {
				if (isinput()) {
					progressview.setVisibility(View.VISIBLE);
					http_Login();
				}
			}
			break;
		case R.id.login_register:// 注册
			Intent reg = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(reg);
			break;
		case R.id.login_forget:// 忘记密码
			Intent fgt = new Intent(LoginActivity.this, ForgetActivity.class);
			startActivity(fgt);
			break;
		default:
			break;
		}
	}

	/**
	 * Token失效或过期后再次请求接口
	 */
	private void http_Administration(String flg) {
		// Only the "login" flag is known here; any other flag is ignored.
		switch (flg) {
		case "login":
			progressview.setVisibility(View.VISIBLE);
			http_Login();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录; app_v_code 为 1 (商家版) 时走商家登录
	 */
	private void http_Login() {
		http_flg = "login";
		// The account is trimmed, but the password is sent exactly as typed, so leading or
		// trailing spaces in it are kept.
		String name = username.getText().toString().trim();
		String pass = userpass.getText().toString();
		if (Constant.app_v_code == 1) {
			new HttpTools(LoginActivity.this).StoreLogin(myapp.getApitoken(),
					name, pass, handler, login, http_flg);
		} else {
			new HttpTools(LoginActivity.this).userLogin(myapp.getApitoken(),
					name, pass, handler, login, http_flg);
		}
	}

	// 是否输入了账号和密码
	private boolean isinput() {
		// The account is checked first, so when both fields are empty only the account prompt is
		// shown.
		boolean is = false;
		String name = username.getText().toString().trim();
		String pass = userpass.getText().toString();
		// The trimmed text is tested, so an account of only spaces counts as empty.
		if (name.equals("")) {
			showToast("请输入手机号/用户名", 1000);
		} else if (pass.equals("")) {
			showToast("请输入密码", 1000);
		} else {
			is = true;
		}
		return is;
	}
}
