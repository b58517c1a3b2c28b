/*
 * Shows the shop type chosen earlier, with its name, image and opening amount taken from intent
 * extras, and passes these on to PaySelectActivity when the button is tapped. A handler takes
 * results of an HttpTools request under getdata. On Token_error it re-sends the request, routed by
 * its flag string through http_Administration, until Constant.http_countMax is passed. The running
 * instance is held in the public static ass4y from onCreate until onDestroy, where other classes
 * can reach it.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.ApplyShopYBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

public class ApplyShopStep4YActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
	 * destroying an older instance does not wipe a newer one's reference.
	 */
	public static ApplyShopStep4YActivity ass4y;
	private ApplyShopYBean asyb;
	private MyApplication myapp;
	private ImageView fanhui;
	private Button btn;
	private ImageView img;
	private TextView txt;
	private TextView price;

	private String type_id = "";
	private String opening_amount = "";
	private String type = "";
	private String typeimg = "";

	/**
	 * Counts Token_error retries for the whole life of this activity and is never reset, so the
	 * limit covers all retries together.
	 */
	private int http_count = 0;
	private String http_flg = "";
	public static final int getdata = 10001;
	public static final int Token_error = -1;

	private String return_flg="";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case getdata:
				asyb = (ApplyShopYBean) msg.obj;
				load_ApplyShopYInfo();
				break;
			case Token_error:
				// If http_countMax is 3, for example, the fourth Token_error stops retrying and
				// shows a toast only when Constant.http_request is set.
				http_count++;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext,
								1000);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyshopstep4y);

		ass4y = this;
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		if (ass4y == this) {
			ass4y = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyshopstep4_return);
		btn = (Button) findViewById(R.id.id_applyshopstep4_next);
		img = (ImageView) findViewById(R.id.id_applyshopstep4_img);
		txt = (TextView) findViewById(R.id.id_applyshopstep4_txt);
		price = (TextView) findViewById(R.id.id_applyshopstep4_price);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// Each extra is read with getString, so a missing key leaves its field null rather than
		// empty.
		type_id = getIntent().getExtras().getString("type_id");
		opening_amount = getIntent().getExtras().getString("opening_amount");
		type = getIntent().getExtras().getString("type");
		typeimg = getIntent().getExtras().getString("img");
	}

	@Override
	protected void parameter() {
		load_ApplyShopYInfo();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(ApplyShopStep4YActivity.this,
						PaySelectActivity.class);
				// PaySelectActivity reads these values under the same keys; type_name marks the
				// payment as a shop opening.
				it.putExtra("type_name", type);
				it.putExtra("type_price", opening_amount);
				it.putExtra("type_img", typeimg);
				it.putExtra("type_id", type_id);
				startActivity(it);
			}
		});
	}

	private void http_Administration(String flg) {
		switch (flg) {
		case "date":
			http_ApplyShopYInfo();
			break;
		default:
			break;
		}
	}

	private void http_ApplyShopYInfo() {
		http_flg = "date";
		HttpTools hht = new HttpTools(this);
		hht.Distribution_applyshopyinfo(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), handler, getdata, http_flg);
	}

	private void load_ApplyShopYInfo() {
		// An empty image address skips Picasso and leaves the image view as laid out.
		if (!typeimg.equals("")) {
			Picasso.with(this).load(typeimg).fit().centerInside().into(img);
		}
		txt.setText(type);
		// The opening amount fills a placeholder in the applyshopstep4_price string, and the
		// result is parsed as HTML so that markup in the resource is rendered.
		String pricetxt = String.format(getResources().getString(
				R.string.applyshopstep4_price), opening_amount);
		price.setText(Html.fromHtml(pricetxt));
	}
}
