/*
 * Shows and edits the QQ number and phone number of a store. Creation sends a query whose calldate
 * reply stores the returned map and fills the two text views. Tapping a row opens a full-screen
 * edit dialog; confirming non-empty text stores it in qqtxt or phonetxt and sends a signed update.
 * The upcall reply closes the dialog and queries again, so the screen shows the values from the
 * reply. A Token_error reply resends the request named in msg.obj up to Constant.http_countMax
 * times in a row, since every other reply resets the count.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import java.util.Map;

public class ShopAdminCallActivity extends BaseActivity {

	// 返回值
	public static final int Token_error = -1;// token错误

	private ImageView fanhui;
	private TextView phone, qq;

	private RelativeLayout prel, qrel;

	private Dialog dlg;

	private MyApplication myapp;

	/**
	 * Map from the latest calldate reply, read by the keys "qq" and "phone"; null until the first
	 * reply.
	 */
	private Map<String, String> list;

	/**
	 * Text from the last confirmed dialog; kept so that a retry after a token error sends the same
	 * value again.
	 */
	private String phonetxt, qqtxt;

	private String storeid;

	/**
	 * Separate codes so the handler can tell the query reply from the update reply.
	 */
	public static final int calldate = 10001;
	public static final int upcall = 10002;

	private int http_count = 0;
	/**
	 * Route key set before each request; a Token_error reply returns it in msg.obj for
	 * http_Administration.
	 */
	private String http_flg = "";
	private String return_flg = "";

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			// token错误时重试请求
			case Token_error:
				http_count++;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else if (Constant.http_request) {
					showToast(Constant.http_requestcontext, 1000);
				}
				break;
			case calldate:
				// 信息保存
				list = (Map<String, String>) msg.obj;
				load_Calldate();
				break;
			case upcall:
				// dlg is the dialog most recently opened; it is closed and the info queried again
				// so the text views show the new data.
				dlg.dismiss();
				http_Calldate();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadmincall);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {

		fanhui = (ImageView) findViewById(R.id.id_myshopadmincall_return);
		qq = (TextView) findViewById(R.id.id_myshopadmincall_qq);
		phone = (TextView) findViewById(R.id.id_myshopadmincall_phone);
		qrel = (RelativeLayout) findViewById(R.id.id_myshopadmincall_qq_r);
		prel = (RelativeLayout) findViewById(R.id.id_myshopadmincall_phone_r);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		Bundle bundle = this.getIntent().getExtras();
		storeid = bundle.getString("storeid");

		// 发起http，查询微店联系方式信息
		http_Calldate();
	}

	@Override
	protected void parameter() {

	}

	@Override
	protected void setlistener() {

		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		qrel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updataqq();
			}
		});

		prel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updataphone();
			}
		});
	}

	/**
	 * "call" repeats the query, while "qq" and "phone" rebuild their updates from qqtxt or
	 * phonetxt; unknown keys are ignored.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "qq":
			http_Updateqq();
			break;
		case "call":
			http_Calldate();
			break;
		case "phone":
			http_Updatephone();
			break;
		}
	}

	// 发起http，查询微店联系方式信息
	private void http_Calldate() {
		http_flg = "call";
		// The query sends no signature, unlike the two updates.
		new HttpTools(this).Distribution_updatestorecall(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				storeid, handler, ShopAdminCallActivity.calldate, http_flg);
	}

	// 发起http，修改我的微店联系方式QQ信息
	private void http_Updateqq() {
		http_flg = "qq";
		// The signed list holds only the field being changed; the other one is sent to HttpTools
		// as an empty string.
		String[] param = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"micro_id=" + storeid, "qq=" + qqtxt, };
		new HttpTools(this).Distribution_updatestorecallup(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(param), storeid, qqtxt, "",
				handler, ShopAdminCallActivity.upcall, http_flg);
	}

	// 发起http，修改我的微店联系方式phone信息
	private void http_Updatephone() {
		http_flg = "phone";
		// Same pattern as http_Updateqq, with "mobile" in the signature and the phone passed in
		// the last value slot.
		String[] param = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"micro_id=" + storeid, "mobile=" + phonetxt, };
		new HttpTools(this).Distribution_updatestorecallup(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(param), storeid, "", phonetxt,
				handler, ShopAdminCallActivity.upcall, http_flg);
	}

	// 加载联系方式
	private void load_Calldate() {
		// A missing key leaves the text view as it was.
		if (list.get("qq") != null) {
			qq.setText(list.get("qq"));
		}

		if (list.get("phone") != null) {
			phone.setText(list.get("phone"));
		}
	}

	private void updataqq() {
		// A new dialog on each tap replaces dlg, so upcall closes whichever dialog was opened
		// last.
		dlg = new Dialog(ShopAdminCallActivity.this, R.style.SelectDialog);
		// 获取Dialog界面
		View view = LayoutInflater.from(ShopAdminCallActivity.this).inflate(
				R.layout.view_userinfo_updata, null);

		TextView dlgtitle = (TextView) view
				.findViewById(R.id.view_userinfo_updata_title);
		ImageView dlgleft = (ImageView) view
				.findViewById(R.id.view_userinfo_updata_left);
		Button dlgright = (Button) view
				.findViewById(R.id.view_userinfo_updata_right);
		TextView dlgtxt = (TextView) view
				.findViewById(R.id.view_userinfo_updata_txt);
		final EditText dlgvalue = (EditText) view
				.findViewById(R.id.view_userinfo_updata_value);

		// 将界面参数赋值给Dialog
		dlg.setContentView(view);
		// 点击Dialog外部消失
		dlg.setCanceledOnTouchOutside(true);

		// 设置大小
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 是对话框大小为屏幕大小
		dialogWindow.setGravity(Gravity.CENTER);
		// Fills the screen in both directions and is centred.
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.FILL_PARENT;// 高度
		dialogWindow.setAttributes(lp);

		// 内容赋值
		dlgtitle.setText("修改联系QQ");
		dlgtxt.setText("QQ:");

		// 输入框字数控制15个
		int maxLength1 = 15;
		// Input is limited to 15 characters and uses the phone keypad.
		InputFilter[] fArray1 = new InputFilter[1];
		fArray1[0] = new InputFilter.LengthFilter(maxLength1);
		dlgvalue.setFilters(fArray1);
		dlgvalue.setInputType(InputType.TYPE_CLASS_PHONE);

		dlgright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a completely empty field is rejected; text made of spaces is still sent.
				if (!dlgvalue.getText().toString().equals("")) {
					qqtxt = dlgvalue.getText().toString();
					http_Updateqq();
				} else {
					Toast.makeText(ShopAdminCallActivity.this, "内容不能为空",
							1000).show();
				}
			}
		});

		dlgleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	private void updataphone() {
		// Same layout and rules as updataqq with phone labels; the confirmed text goes to
		// phonetxt.
		dlg = new Dialog(ShopAdminCallActivity.this, R.style.SelectDialog);
		// 获取Dialog界面
		View view = LayoutInflater.from(ShopAdminCallActivity.this).inflate(
				R.layout.view_userinfo_updata, null);

		TextView dlgtitle = (TextView) view
				.findViewById(R.id.view_userinfo_updata_title);
		ImageView dlgleft = (ImageView) view
				.findViewById(R.id.view_userinfo_updata_left);
		Button dlgright = (Button) view
				.findViewById(R.id.view_userinfo_updata_right);
		TextView dlgtxt = (TextView) view
				.findViewById(R.id.view_userinfo_updata_txt);
		final EditText dlgvalue = (EditText) view
				.findViewById(R.id.view_userinfo_updata_value);

		// 将界面参数赋值给Dialog
		dlg.setContentView(view);
		// 点击Dialog外部消失
		dlg.setCanceledOnTouchOutside(true);

		// 设置大小
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 是对话框大小为屏幕大小
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.FILL_PARENT;// 高度
		dialogWindow.setAttributes(lp);

		// 内容赋值
		dlgtitle.setText("修改联系电话");
		dlgtxt.setText("电话:");

		// 输入框字数控制15个
		int maxLength1 = 15;
		InputFilter[] fArray1 = new InputFilter[1];
		fArray1[0] = new InputFilter.LengthFilter(maxLength1);
		dlgvalue.setFilters(fArray1);
		dlgvalue.setInputType(InputType.TYPE_CLASS_PHONE);

		dlgright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!dlgvalue.getText().toString().equals("")) {
					phonetxt = dlgvalue.getText().toString();
					http_Updatephone();
				} else {
					Toast.makeText(ShopAdminCallActivity.this, "内容不能为空",
							1000).show();
				}
			}
		});

		dlgleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}
}
