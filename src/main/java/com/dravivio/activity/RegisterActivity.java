/*
 * Runs the phone sign-up screen, with QQ and WeChat login as alternatives. Tapping the code button
 * starts a 60-second countdown and requests an SMS code, which the reply stores in codestr. "Next"
 * checks the typed code against codestr, then asks the server to verify it. That reply swaps the
 * first panel for the password panel, and "register" then sends the account; its reply triggers a
 * login, and the login reply closes this screen and LoginActivity. Every HttpTools reply arrives
 * on the single handler by message code. A Token_error reply carries the request flag, which
 * http_Administration uses to resend that request.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout register_body_start;
	private LinearLayout register_body_end;
	private Button register_next;
	private Button register_register;
	private ImageView qq;
	private ImageView wx;
	private ImageView finsh;
	private EditText username;// 手机号
	private EditText captcha;// 验证码
	private EditText inputpass;// 密码
	private EditText confirmpass;// 确认密码
	private Button btn;
	private RelativeLayout progressview;
	private UserInfo mInfo;

	private MyApplication myapp;

	/**
	 * WX
	 */
	private String access_token = "";
	private String access_openid = "";
	
	/**
	 * Counts consecutive Token_error retries. The handler resets it to 0 on any message except
	 * Token_error and js.
	 */
	private int http_count = 0;
	
	/**
	 * Each request method sets this to the key that http_Administration maps back to that same
	 * request, and passes it to HttpTools.
	 */
	private String http_flg = "";
	
	private MyProgressView progress;
	
	/**
	 * Message codes the handler switches on; each HttpTools call is given one of them as its reply
	 * code.
	 */
	public static final int getcode = 3;
	public static final int verifypass = 4;
	private String img;
	private String sex;
	public static final int Token_error = -1;
	public static final int what = 1;
	public static final int login = 2;
	public static final int login_error = 99;
	public static final int login_successful = 20101;

	/**
	 * Code from the getcode reply. iscaptcha compares the typed code against it, so "next" reports
	 * a wrong code until that reply has arrived.
	 */
	private String codestr;
	/**
	 * Static handle to the live instance. onDestroy clears it only while it still points to this
	 * instance.
	 */
	public static RegisterActivity act;

	/**
	 * 返回的状态信息标志
	 */
	private String return_flg="";

	/**
	 * Seconds left in the countdown, reset to 60 on each code request.
	 */
	private int result = 60;
	private Thread thread;
	/**
	 * True while the code button may send a new request; the js tick sets it false on each count
	 * and true again at zero.
	 */
	private boolean is = true;
	/**
	 * Keeps the countdown thread looping; it is cleared at zero and in onDestroy.
	 */
	private boolean flg = true;
	public final static int js = 5;

	/**
	 * Only builds the thread, so callers must call thread.start() afterwards. The thread does no
	 * counting: once a second it posts js, and the handler updates result on the UI thread.
	 */
	public void start() {
		thread = new Thread() {
			@Override
			public void run() {
				// 判断是否要一直循环
				while (flg) {
					try {
						Message ms = new Message();
						ms.what = js;
						handler.sendMessage(ms);
						// An interrupt during sleep is caught and the loop continues, so the
						// thread stops only once flg is false.
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any real reply ends a retry streak. Countdown ticks and further token errors leave
			// the count alone.
			if (msg.what != Token_error && msg.what != js) RegisterActivity.this.http_count = 0;
			switch (msg.what) {

			case login:
				// A finished login closes both the login screen and this one.
				LoginActivity.act.finish();
				RegisterActivity.this.finish();
				break;
			case Token_error:// 验签错误进入此处

				RegisterActivity.this.http_count++;

				// Resends the flagged request until the streak passes Constant.http_countMax. For
				// example, with a maximum of 3 the fourth consecutive error shows the toast
				// instead, if Constant.http_request allows it.
				if (RegisterActivity.this.http_count<=Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if (Constant.http_request) {
						
						showToast(Constant.http_requestcontext, 1000);
					}
				}

				break;
			case getcode:
				codestr = (String) msg.obj;

				break;
			case verifypass:

				Verifypass();

				break;

			case what:
				// 注册完成后登录
				http_Login();
				break;
			case js: {
				// 获取验证码
				if (result == 0) {
					btn.setText("获取验证");
					is = true;
					flg = false;
					thread.interrupt();
					thread = null;
				} else {
					btn.setText("(" + result + " s)");
					is = false;
					result--;
				}
			}
				break;
			case login_successful: {
				// 第三方登陆成功
				MyApplication.getApplication().setResp(null);
				RegisterActivity.this.finish();
				LoginActivity.act.finish();
			}
				break;
			case login_error: {
				// 登陆错误
				MyApplication.getApplication().setResp(null);
				progressview.setVisibility(View.GONE);
			}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		act = this;
		
		hideActionBar();

		findview();

		instantiation();

		date();

		parameter();

		setlistener();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static handle, so it is cleared only if
		// it is still this one.
		if (act == this) {
			act = null;
		}
		// Stops the countdown and drops queued messages so that no tick or reply touches views
		// after destruction.
		flg = false;
		if (thread != null) {
			thread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.id_register_progress);
		progressview = (RelativeLayout) findViewById(R.id.id_register_progressview);
		register_body_start = (LinearLayout) findViewById(R.id.register_body_start);
		register_body_end = (LinearLayout) findViewById(R.id.register_body_end);

		register_next = (Button) findViewById(R.id.register_next);
		register_register = (Button) findViewById(R.id.register_register);
		btn = (Button) findViewById(R.id.register_captcha_obtain);
		qq = (ImageView) findViewById(R.id.register_qq);
		wx = (ImageView) findViewById(R.id.register_wx);
		finsh = (ImageView) findViewById(R.id.id_register_finsh);
		username = (EditText) findViewById(R.id.register_phones);
		captcha = (EditText) findViewById(R.id.register_captcha);
		inputpass = (EditText) findViewById(R.id.register_pass_input);
		confirmpass = (EditText) findViewById(R.id.register_pass_confirm);
	}

	@Override
	protected void instantiation() {
		// The Tencent client is static, so it is created once and shared by later instances.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, this);
		}
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {

	}

	@Override
	protected void parameter() {

		username.setInputType(InputType.TYPE_CLASS_NUMBER);
		captcha.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Both password fields are filtered as the user types.
		inputpass.addTextChangedListener(textWatcher);

		confirmpass.addTextChangedListener(textWatchers);
		
		progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		progress.setText("正在准备登录中...");
		progressview.setVisibility(View.GONE);
	}

	@Override
	protected void setlistener() {

		register_next.setOnClickListener(this);
		register_register.setOnClickListener(this);
		btn.setOnClickListener(this);
		qq.setOnClickListener(this);
		wx.setOnClickListener(this);
		finsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});
	}
	
	/**
	 * Maps a request flag from a Token_error message back to its request method. An unknown flag
	 * is ignored.
	 */
	private void http_Administration(String flg){
		
		switch (flg) {
		case "v":
			
			http_VerificationPhoneCode();
			
			break;
		case "ol":
			
			http_OtherLogin();
			
			break;
		case "wx":
			
			http_WeiXin();
			
			break;
		case "isv":
			
			http_IsVerification();
			
			break;
		case "reg":
			
			http_Register();
			
			break;
		case "login":
			
			http_Login();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Logs in with the registered phone and the first password field; the reply code login closes
	 * both screens.
	 */
	private void http_Login() {
		http_flg = "login";
		new HttpTools(RegisterActivity.this)
				.userLogin(
						MyApplication.getApplication().getApitoken(),
						username.getText().toString(),
						inputpass.getText().toString(), handler, login,http_flg);
	}

	private void http_IsVerification() {
		http_flg = "isv";
		// 验签
		String name = username.getText().toString();
		String captchastr = captcha.getText().toString();

		new HttpTools(RegisterActivity.this).IsVerification(myapp.getApitoken(), name,
				captchastr,  "1", "", handler, verifypass,http_flg);

	}

	/**
	 * 获取验证码的请求 发送手机号，获取服务器返回的验证
	 */
	private void http_VerificationPhoneCode() {
		// A Token_error reply with flag "v" resends this request.
		http_flg = "v";

		String Phone = username.getText().toString();
		new HttpTools(this).VerificationPhoneCode(myapp.getApitoken(), Phone, "1", "",
				handler, getcode,http_flg);
	}

	/**
	 * 注册
	 */
	private void http_Register() {
		http_flg = "reg";
		// 注册
		String phone = username.getText().toString();// 手机号
		// Uses the confirmation field, which isconfirm has already required to equal the trimmed
		// password. The phone number is passed twice.
		String pass = confirmpass.getText().toString();// 密码

		new HttpTools(this).Register(myapp.getApitoken(), phone, phone, pass, handler,
				what,http_flg);
	}
	
	/**
	 * 第三方登陆
	 */
	private void http_OtherLogin(){
		http_flg = "ol";
		
		// openid is set by initOpenidAndToken; nickname, img and sex are filled in by mHandler
		// from the QQ profile.
		new HttpTools(RegisterActivity.this).userLoginother(myapp.getApitoken(), openid, nickname,
				img, sex, handler, login_successful,http_flg);
	}
	
	/**
	 * WX
	 */
	private void http_WeiXin(){
		http_flg = "wx";
		// Sends the WeChat token and openid stored by authListener; a success is handled under
		// login_successful, like a QQ login.
		new HttpTools(RegisterActivity.this).WXUserinfo(myapp.getApitoken(), access_token, access_openid, 
				handler, login_successful,http_flg);
	}
	
	// 是否输入了手机号
	private boolean isphone() {
		// Shows a toast for an empty or malformed number and returns false; isMobileNO is
		// inherited.
		boolean is = false;

		String phone = username.getText().toString();

		if (phone.trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", 1000).show();
		} else if (!isMobileNO(phone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", 1000).show();
		} else {
			is = true;
		}

		return is;
	}

	// 是否输入验证码 (-验证码验证)
	private boolean iscaptcha() {
		boolean is = false;
		String phone = username.getText().toString();
		String code = captcha.getText().toString();
		String pass = inputpass.getText().toString();
		String confirm = confirmpass.getText().toString();

		if (phone.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", 1000).show();
		} else if (!isMobileNO(phone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", 1000).show();
		} else if (code.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入验证码", 1000).show();
		} else if (!code.equals(codestr)) {
			Toast.makeText(getApplicationContext(), "验证码错误", 1000).show();
		} else {
			is = true;
		}

		return is;
	}

	// 是否输入密码和确认密码(-密码验证)
	private boolean isconfirm() {
		boolean is = false;

		String pass = inputpass.getText().toString();
		String confirm = confirmpass.getText().toString();

		if (pass.trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码", 1000).show();
		} else if (pass.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码不能小于6位", 1000).show();
		} else if (confirm.trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请确认密码", 1000).show();
		} else if (!pass.trim().equals(confirm)) {
			Toast.makeText(getApplicationContext(), "两次输入密码不一致", 1000).show();
		} else {
			is = true;
		}

		return is;
	}
	
	/**
	 * 密码 字符过滤
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String name = inputpass.getText().toString();
			
			// Replaces the text with stringFilter's result whenever it differs. setText fires this
			// callback again, but the text then matches, so it does not loop. The cursor is moved
			// to the end.
			String re = stringFilter(name.toString(),"[a-zA-Z0-9_]{0,22}");
			if(!name.equals(re)){
				inputpass.setText(re);
				
				int len = re.length();
				inputpass.setSelection(len);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	};
	
	/**
	 * 确认密码 字符过滤
	 */
	private TextWatcher textWatchers = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String name = confirmpass.getText().toString();
			
			String re = stringFilter(name.toString(),"[a-zA-Z0-9_]{0,22}");
			if(!name.equals(re)){
				confirmpass.setText(re);
				
				int len = re.length();
				confirmpass.setSelection(len);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
		
	};

	/**
	 * Shows the password panel once the server has accepted the code.
	 */
	private void Verifypass() {

		register_body_start.setVisibility(View.GONE);
		register_body_end.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_qq:
			// QQ登录
			Login_QQ();

			break;
		case R.id.register_wx:
			// 微信登录
			Login_WX();
			
			break;
		case R.id.register_captcha_obtain:

			// The is flag blocks a new request while a countdown is running.
			if (isphone() && is) {
				result = 60;
				flg = true;
				start();
				thread.start();

				http_VerificationPhoneCode();
			}

			break;
		case R.id.register_next:

			// 验证码
			if (iscaptcha()) {
				// The code passed the local check; the server confirms it before the password step
				// appears.
				http_IsVerification();
			}

			break;
		case R.id.register_register:

			// 密码
			if (isconfirm()) {
				http_Register();
			}
			break;

		default:
			break;
		}
	}

	private static String openid;
	private String nickname;
	// 腾讯QQ
	public static Tencent mTencent;
	public static String mAppid = "YOUR_QQ_APP_ID";

	/**
	 * The listener passed here only changes the overlay text. Profile loading runs through
	 * loginListener when the result comes back in onActivityResult.
	 */
	private void Login_QQ() {
		
		progressview.setVisibility(View.VISIBLE);
		mTencent.login(this, "all", new BaseUiListener());
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null or empty response hides the overlay and stops.
			if (null ==  response)  {
				 progressview.setVisibility(View.GONE);
				 return ;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				progressview.setVisibility(View.GONE);
				return ;
			}
			doComplete((JSONObject)response);
		}
		
		protected void doComplete(JSONObject values) {
			progress.setText("正在登录中...");
		}

		@Override
		public void onError(UiError e) {
			progressview.setVisibility(View.GONE);
		}

		@Override
		public void onCancel() {
			progressview.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the token and openid only when all three values are non-empty. A missing key throws,
	 * and the exception is discarded.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				
				openid = openId;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Chains login completion: save the token and openid, then fetch the profile, which leads to
	 * http_OtherLogin.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
			updateLoginButton();
		}
	};
	
	private void updateLoginButton() {
		if (mTencent != null) {
			mTencent.isSessionValid();
		}
	}

	/**
	 * The profile is requested only when the session is valid. The response is posted to mHandler
	 * with what 0.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {

				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// Each field is read only if its key is present; otherwise the previous value
				// stays.
				if (response.has("nickname")) {
					try {
						nickname = response.getString("nickname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (response.has("figureurl")) {
					try {
						// The presence check is on figureurl but the read is figureurl_qq_2. If
						// that key is missing, the JSONException is logged and img keeps its old
						// value.
						img = response.getString("figureurl_qq_2");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				if (response.has("gender")) {
					try {
						sex = response.getString("gender");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Runs after every profile response, whichever fields were found.
				http_OtherLogin();
			}
		}

	};
	
	UMAuthListener authListener = new UMAuthListener() {
    	/**
    	 * @desc 授权开始的回调
    	 * @param platform 平台名称
    	 */
    	@Override
    	public void onStart(SHARE_MEDIA platform) {
    		
    	}

    	/**
    	 * @desc 授权成功的回调
    	 * @param platform 平台名称
    	 * @param action 行为序号
    	 * @param data 用户资料返回
    	 */
    	@Override
    	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Stores the WeChat token and openid, then sends them to the server at once.
			access_token = data.get("access_token");
			access_openid = data.get("openid");
			http_WeiXin();

    		Toast.makeText(RegisterActivity.this, "授权成功", Toast.LENGTH_LONG).show();
    	}

    	/**
    	 * @desc 授权失败的回调
    	 * @param platform 平台名称
    	 * @param action 行为序号
    	 * @param t 错误原因
    	 */
    	@Override
    	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    		Toast.makeText(RegisterActivity.this, "授权失败："+t.getMessage(), Toast.LENGTH_LONG).show();
    		 progressview.setVisibility(View.GONE);
    	}

    	/**
    	 * @desc 授权取消的回调
    	 * @param platform 平台名称
    	 * @param action 行为序号
    	 */
    	@Override
    	public void onCancel(SHARE_MEDIA platform, int action) {
    		Toast.makeText(RegisterActivity.this, "取消操作", Toast.LENGTH_LONG).show();
    		 progressview.setVisibility(View.GONE);
    	}
    };
	
	/**
	 * The overlay stays visible until authListener reports an error or a cancel, or until the
	 * server reply is handled.
	 */
	private void Login_WX(){
		progressview.setVisibility(View.VISIBLE);
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    	UMShareAPI.get(RegisterActivity.this).doOauthVerify(RegisterActivity.this, platform, authListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录 / 应用栏 请求码
		if (requestCode == 11101
				|| requestCode == 10102) {
			
			// Only these two request codes are passed to the Tencent SDK. Both calls use
			// loginListener, so a QQ login result reaches the token and profile chain.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
			
			Tencent.handleResultData(data, loginListener);

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
