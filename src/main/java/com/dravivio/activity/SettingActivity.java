/*
 * Runs the settings screen. It looks up the views and fetches the application object, then sets
 * the logout button's label and the new-version badge from shared app state before it attaches
 * click listeners. Most rows open another screen, but several first check the login flag in
 * MyApplication and send a signed-out user to LoginActivity instead. The bottom button either
 * opens login or, when signed in, clears the session in memory and in stored preferences and
 * closes the screen.
 */
package com.dravivio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.User;
import com.dravivio.bean.UserInfoBean;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton fanhui;
	private MyApplication myapp;
	private RelativeLayout user;
	private RelativeLayout safety;
	private RelativeLayout notice;
	private RelativeLayout currency;
	private RelativeLayout address;
	private RelativeLayout about;
	private RelativeLayout opinion;
	private Button logoff;
	private TextView newversiontxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		hideActionBar();
		// findview must run before parameter and setlistener, which use the view fields, and
		// instantiation must run before parameter, which reads myapp.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageButton) findViewById(R.id.setting_layout_fanhui);
		user = (RelativeLayout) findViewById(R.id.setting_user_layout);
		safety = (RelativeLayout) findViewById(R.id.setting_safety_layout);
		notice = (RelativeLayout) findViewById(R.id.setting_notice_layout);
		currency = (RelativeLayout) findViewById(R.id.setting_currency_layout);
		address = (RelativeLayout) findViewById(R.id.setting_address_layout);
		about = (RelativeLayout) findViewById(R.id.setting_about_layout);
		newversiontxt = (TextView) findViewById(R.id.id_setting_newversiontxt);
		opinion = (RelativeLayout) findViewById(R.id.setting_opinion_layout);
		logoff = (Button) findViewById(R.id.setting_logoff);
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
		// The label is chosen only here, and parameter runs only from onCreate, so it is not
		// recalculated when the user returns to this screen after signing in.
		if (myapp.getIslogin() == 1) {
			logoff.setText("退出登录");
		} else {
			logoff.setText("登录");
		}

		newversiontxt.setText("新");

		// The badge follows the static Variable.is_version flag; GONE removes it from the layout
		// rather than leaving a blank gap.
		if (Variable.is_version) {
			newversiontxt.setVisibility(View.VISIBLE);
		} else {
			newversiontxt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(this);
		user.setOnClickListener(this);
		safety.setOnClickListener(this);
		notice.setOnClickListener(this);
		currency.setOnClickListener(this);
		address.setOnClickListener(this);
		about.setOnClickListener(this);
		opinion.setOnClickListener(this);
		logoff.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_layout_fanhui:
			finish();
			break;
		case R.id.setting_user_layout:// 个人资料
			// Only a login flag of 0 counts as signed out here; any other value opens the target
			// screen. The safety, address and feedback rows below repeat this check.
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(login);
			} else {
				Intent userit = new Intent(SettingActivity.this,
						UserInfoActivity.class);
				startActivity(userit);
			}
			break;
		case R.id.setting_safety_layout:// 账号安全
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(login);
			} else {
				Intent safetyit = new Intent(SettingActivity.this,
						SecurityActivity.class);
				startActivity(safetyit);
			}
			break;
		case R.id.setting_address_layout:// 地址管理
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(login);
			} else {
				Intent addressit = new Intent(SettingActivity.this,
						AddressAdministrationActivity.class);
				startActivity(addressit);
			}
			break;
		// About is the one row that opens without a login check.
		case R.id.setting_about_layout:// 关于
			Intent aboutit = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(aboutit);
			break;
		case R.id.setting_opinion_layout:// 意见反馈
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(login);
			} else {
				Intent feedbackit = new Intent(SettingActivity.this,
						FeedbackActivity.class);
				startActivity(feedbackit);
			}
			break;
		case R.id.setting_logoff:
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(login);
			} else {
				// Logging out resets the static login flag, replaces both user objects with empty
				// beans, and then blanks every stored key in "dsmy_userinfo". commit writes
				// synchronously, so the cleared values are already saved when finish returns to
				// the previous screen.
				MyApplication.setIslogin(0);
				myapp.setUser(new User());
				MyApplication.setUserinfo(new UserInfoBean());
				SharedPreferences userinfos = getSharedPreferences(
						"dsmy_userinfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userinfos.edit();// 初始化Editor对象
				editor.putString("openid", "");
				editor.putString("nickname", "");
				editor.putString("qqimg", "");
				editor.putString("sex", "");
				editor.putString("username", "");
				editor.putString("userpass", "");
				editor.commit();
				finish();
			}
			break;
		default:
			break;
		}
	}

}
