/*
 * Contact screen with three image buttons, each handing a fixed contact value to an OpenOther
 * helper: open_QQ, open_WX and open_Phone. It sends no requests. instantiation() and date() are
 * empty overrides of the BaseActivity steps, and the back button in the title bar finishes the
 * activity.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.OpenOther;

/**
 * 联系客服
 */
public class GuangjieOnlineActivity extends BaseActivity {
	private MyTitleView title;
	private ImageView qq,wx,phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_online);
        //隐藏ActionBar
  		hideActionBar();
  		//绑定控件
  		findview();
  		//实例化
  		instantiation();
  		//获取资源
  		date();
  		//初始化参数
  		parameter();
  		//设置监听
  		setlistener();
	}

	@Override
	protected void findview() {
		title = (MyTitleView) findViewById(R.id.online_title);
		qq = (ImageView) findViewById(R.id.layout_online_qq);
		wx = (ImageView) findViewById(R.id.layout_online_wx);
		phone = (ImageView) findViewById(R.id.layout_online_phone);
	}

	@Override
	protected void instantiation() {
	}

	@Override
	protected void date() {
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.online_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
	}

	/**
	 * Turns off lint's NewApi check for this whole method, including the three click handlers
	 * defined inside it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});
		
		//qq客服
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The contact value is passed as a string, so its digits reach OpenOther
				// unchanged.
				OpenOther.open_QQ(GuangjieOnlineActivity.this, "12345678");
			}
		});
		
		//wx客服
		wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenOther.open_WX(GuangjieOnlineActivity.this, "12345678");
			}
		});
		
		//拨打电话
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The number is passed as a plain string; how it is dialled is left to
				// OpenOther.open_Phone.
				OpenOther.open_Phone(GuangjieOnlineActivity.this, "4000000000");
			}
		});
	}
	
}
