/*
 * Shows shop details after an opening, renewal or upgrade. date requests the details through
 * HttpTools, and when the handler receives them under getdata it fills in the image, name,
 * address, price, validity period and count. The "statc" extra picks the headline. A Token_error
 * message re-sends the request by its flag until Constant.http_countMax is passed. The button
 * finishes any open MyShopIndexActivity, ShopAdminActivity and ShopAdminURActivity held in their
 * static act fields, then opens a fresh MyShopIndexActivity.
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

public class ApplyShopStep5Activity extends BaseActivity {
	private ApplyShopYBean asyb;
	private MyApplication myapp;
	private ImageView fanhui;
	private Button btn;
	private ImageView img;
	private TextView txt;
	private TextView type;
	private TextView address;
	private TextView price;
	private TextView data;
	private TextView maxcount;
	
	/**
	 * Picks the headline: "1" for an opening, "2" for a renewal and "3" for an upgrade; any other
	 * value leaves the headline text as laid out.
	 */
	private String statc="";
	private int http_count = 0;
	private String http_flg = "";
	public static final int getdata = 10001;
	public static final int Token_error = -1;

	private String return_flg = "";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case getdata:
				asyb = (ApplyShopYBean) msg.obj;
				load_ApplyShopYInfo();
				break;
			case Token_error:
				// The counter is never reset, so at most Constant.http_countMax re-sends happen
				// over the activity's whole life.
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
		setContentView(R.layout.layout_applyshopstep5);

		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyshopstep5_return);
		btn = (Button) findViewById(R.id.id_applyshopstep5_next);
		img = (ImageView) findViewById(R.id.id_applyshopstep5_img);
		txt = (TextView) findViewById(R.id.id_applyshopstep5_txt);
		type = (TextView) findViewById(R.id.id_applyshopstep5_type);
		address = (TextView) findViewById(R.id.id_applyshopstep5_address);
		price = (TextView) findViewById(R.id.id_applyshopstep5_price);
		data = (TextView) findViewById(R.id.id_applyshopstep5_data);
		maxcount = (TextView) findViewById(R.id.id_applyshopstep5_maxcount);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		statc = getIntent().getExtras().getString("statc");
		// The request starts here, so the views stay as laid out until the handler delivers the
		// bean; that is why parameter has nothing to fill.
		http_ApplyShopYInfo();
	}

	@Override
	protected void parameter() {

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
				// Each static reference is checked for null because that screen may not be open.
				// Finishing them before starting MyShopIndexActivity keeps an older index screen
				// from staying below the new one.
				if (MyShopIndexActivity.act != null) {
					MyShopIndexActivity.act.finish();
				}
				if (ShopAdminActivity.act != null) {
					ShopAdminActivity.act.finish();
				}
				if (ShopAdminURActivity.act != null) {
					ShopAdminURActivity.act.finish();
				}
				Intent it = new Intent(ApplyShopStep5Activity.this,
						MyShopIndexActivity.class);
				startActivity(it);
				finish();
			}
		});
	}

	/**
	 * Maps the flag carried by a Token_error message back to the request to repeat; only "date" is
	 * known, and any other flag is dropped without a retry.
	 */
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
		if (!asyb.getShop_img().equals("")) {
			Picasso.with(this).load(asyb.getShop_img()).fit().centerInside()
					.into(img);
		}
		if(statc.equals("1")){
			txt.setText("恭喜您!\n您的"+asyb.getShop_name()+"已成功开通");
		}else if(statc.equals("2")){
			txt.setText("恭喜您!\n您的店铺续费成功");
		}else if(statc.equals("3")){
			txt.setText("恭喜您!\n您的已升级为"+asyb.getShop_name());
		}
		type.setText(asyb.getShop_name());
		address.setText(asyb.getShop_dizhi());
		String pricetxt = String.format(getResources().getString(
				R.string.applyshopstep4_price), asyb.getShop_price());
		price.setText(Html.fromHtml(pricetxt));
		// The validity period is shown as the start time and end time joined by a hyphen.
		data.setText(asyb.getShop_atime()+"-"+asyb.getShop_etime());
		maxcount.setText(asyb.getShop_countnum());
	}
}
