/*
 * Shop management screen for the store whose id arrives in the launching intent. It requests shop
 * info through HttpTools when it is created and again on every start, and the replies come back to
 * the handler, which fills in the name and logo. On a token error the handler re-issues whichever
 * request the returned flag names, up to a retry limit. Tapping the name row opens a dialog that
 * sends a signed rename request, and other rows open sub-screens that are given the store id. A
 * static field exposes the live instance while it exists.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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

import com.dravivio.bean.ShopIndexBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

public class ShopAdminActivity extends BaseActivity implements View.OnClickListener {
	private ImageView fanhui;
	private RelativeLayout name;
	private RelativeLayout logo;
	public float fontsizeA = 10.0F;
	private CircleImageView logoimg;
	private RelativeLayout settingclass;
	private RelativeLayout bg;
	private RelativeLayout advertisement;
	private RelativeLayout renewupgrade;
	private RelativeLayout contact;
	private ShopIndexBean sib;
	private String storename;
	private String storelogo;
	private TextView nametxt;
	private Dialog dlg;
	private MyApplication myapp;
	/**
	 * These are the message codes HttpTools is given for replies. Token_error is negative, so it
	 * cannot collide with the positive success codes.
	 */
	public static final int shopinfo = 10002;
	public static final int upstorename = 10001;
	private String upname;
	private String id;
	/**
	 * Counts consecutive token errors. It is shared by the rename and shop-info requests.
	 */
	private int http_count = 0;
	public static final int Token_error = -1;
	private String http_flg = "";// 标记当前请求
	private String return_flg = "";
	private RelativeLayout collocation;
	private RelativeLayout notice;
	/**
	 * Holds the current instance so other code can reach it. onDestroy clears it only if it still
	 * points at this instance, so a newer instance is not wiped out.
	 */
	public static ShopAdminActivity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadmin);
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
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_myshopadmin_return);
		name = (RelativeLayout) findViewById(R.id.id_myshopadmin_name_r);
		nametxt = (TextView) findViewById(R.id.id_myshopadmin_name);
		logo = (RelativeLayout) findViewById(R.id.id_myshopadmin_logo_r);
		logoimg = (CircleImageView) findViewById(R.id.id_myshopadmin_logo);
		settingclass = (RelativeLayout) findViewById(R.id.id_myshopadmin_class_r);
		bg = (RelativeLayout) findViewById(R.id.id_myshopadmin_bg_r);
		advertisement = (RelativeLayout) findViewById(R.id.id_myshopadmin_adv_r);
		renewupgrade = (RelativeLayout) findViewById(R.id.id_myshopadmin_rg_r);
		contact = (RelativeLayout) findViewById(R.id.id_myshopadmin_contact_r);
		notice = (RelativeLayout) findViewById(R.id.id_myshopadmin_notice_r);
		collocation = (RelativeLayout) findViewById(R.id.id_myshopadmin_collocation_r);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// getExtras() must not be null, so every launch must supply extras. The storeid read here
		// is forwarded to each sub-screen.
		storename = getIntent().getExtras().getString("storename");
		storelogo = getIntent().getExtras().getString("storelogo");
		id = getIntent().getExtras().getString("storeid");
	}

	@Override
	protected void parameter() {
		// The same request is sent again from onStart, so the first launch fetches shop info
		// twice.
		http_ShopIndex();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(this);
		name.setOnClickListener(this);
		logo.setOnClickListener(this);
		settingclass.setOnClickListener(this);
		bg.setOnClickListener(this);
		advertisement.setOnClickListener(this);
		renewupgrade.setOnClickListener(this);
		contact.setOnClickListener(this);
		notice.setOnClickListener(this);
		collocation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_myshopadmin_return:// 返回
			finish();
			break;
		case R.id.id_myshopadmin_name_r:// 修改店铺名称
			if (!Prevent.isFastClick()) {
				updatastorename();
			}
			break;
		case R.id.id_myshopadmin_logo_r:// 修改店铺logo
			Intent logoit = new Intent(ShopAdminActivity.this,
					ShopAdminLogoActivity.class);
			logoit.putExtra("storeid", id);
			startActivity(logoit);
			break;
		case R.id.id_myshopadmin_class_r:// 分类管理
			Intent classit = new Intent(ShopAdminActivity.this,
					ShopAdminClassActivity.class);
			classit.putExtra("storeid", id);
			startActivity(classit);
			break;
		case R.id.id_myshopadmin_bg_r:// 背景图
			Intent bgit = new Intent(ShopAdminActivity.this,
					ShopAdminBgActivity.class);
			bgit.putExtra("storeid", id);
			startActivity(bgit);
			break;
		case R.id.id_myshopadmin_adv_r:// 广告图
			Intent advit = new Intent(ShopAdminActivity.this,
					ShopAdminAdvActivity.class);
			advit.putExtra("storeid", id);
			startActivity(advit);
			break;
		case R.id.id_myshopadmin_rg_r:
			Intent rgit = new Intent(ShopAdminActivity.this,
					ShopAdminURActivity.class);
			rgit.putExtra("storeid", id);
			startActivity(rgit);
			break;
		case R.id.id_myshopadmin_contact_r:// 联系方式
			Intent callit = new Intent(ShopAdminActivity.this,
					ShopAdminCallActivity.class);
			callit.putExtra("storeid", id);
			startActivity(callit);
			break;
		case R.id.id_myshopadmin_collocation_r:
			Intent collit = new Intent(ShopAdminActivity.this,
					ShopAdminCollectionActivity.class);
			collit.putExtra("storeid", id);
			startActivity(collit);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply other than a token error ends the retry streak.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// TOKEN错误
				// One counter covers both requests and is reset by any reply other than a token
				// error. For example, with a maximum of 3, the fourth token error in a row shows
				// the toast instead of retrying.
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					// A token error carries in msg.obj the flag of the request that failed ("name"
					// or "index"), and that flag picks which request to repeat.
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case upstorename:
				// dlg is assigned only by updatastorename, so this reply assumes the rename dialog
				// exists. The displayed name is the locally typed upname, not a value refetched
				// from the server.
				dlg.dismiss();
				showname();
				break;
			case shopinfo:
				sib = (ShopIndexBean) msg.obj;
				showlogo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * An unknown flag matches no case, so the retry simply stops with nothing shown.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "name":
			http_UpdateStorename();
			break;
		case "index":
			http_ShopIndex();
			break;
		default:
			break;
		}
	}

	private void http_UpdateStorename() {
		// The flag is set before the call so that a token error can route back to this method
		// through http_Administration.
		http_flg = "name";
		// The signature is computed over exactly the four key=value pairs that are sent, in this
		// order.
		String[] arrayToSort = new String[] {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"name=" + upname, "id=" + id };
		new HttpTools(ShopAdminActivity.this).Distribution_updatestorename(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), upname, id, handler, upstorename,
				http_flg);
	}

	// 店铺信息
	private void http_ShopIndex() {
		http_flg = "index";
		new HttpTools(ShopAdminActivity.this).Distribution_shopinfo(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler,
				shopinfo, http_flg);
	}

	private void showlogo() {
		nametxt.setText(sib.getShop_name());
		// An empty logo URL skips loading and leaves the image the layout already shows. While
		// loading, and if loading fails, img_nologo is shown.
		if (!sib.getShop_logo().equals("")) {
			Picasso.with(this).load(sib.getShop_logo()).fit().centerCrop()
					.placeholder(R.drawable.img_nologo)
					.error(R.drawable.img_nologo).into(logoimg);
		}
	}

	private void showname() {
		nametxt.setText(upname);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetching on every start updates the name and logo whenever the user comes back from a
		// sub-screen.
		http_ShopIndex();
	}

	// 修改店铺名称
	private void updatastorename() {
		// A new dialog is built on each tap and replaces the previous one in dlg, which the
		// handler later dismisses.
		dlg = new Dialog(ShopAdminActivity.this, R.style.SelectDialog);
		View view = LayoutInflater.from(ShopAdminActivity.this).inflate(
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
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
		lp.width = -1;// 宽度
		lp.height = -1;// 高度
		dialogWindow.setAttributes(lp);
		dlgtitle.setText("修改店铺名称");
		dlgtxt.setText("名称:");
		// The length filter keeps at most 10 characters; typed or pasted text beyond that is
		// dropped.
		int maxLength = 10;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);
		dlgvalue.setFilters(fArray);
		dlgright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input shows a toast and leaves the dialog open. Whitespace-only input is
				// not empty and is sent.
				if (!dlgvalue.getText().toString().equals("")) {
					upname = dlgvalue.getText().toString();
					// The dialog stays open until the upstorename reply arrives and the handler
					// dismisses it.
					http_UpdateStorename();
				} else {
					Toast.makeText(ShopAdminActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dlgleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}
}
