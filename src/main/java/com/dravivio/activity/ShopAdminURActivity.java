/*
 * Shows a summary of the user's store and links to the renewal and upgrade screens. date()
 * requests the store info when the screen is created. The shopinfo reply stores sib and fills the
 * views. Both links pass sib's id as "storeid", the extra that ShopAdminRenewActivity reads.
 * Token_error re-sends the request up to Constant.http_countMax times. The static `act` holds the
 * latest instance while it is alive.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.ShopIndexBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

public class ShopAdminURActivity extends BaseActivity
{
	/**
	 * A static reference to the most recently created instance, so other screens can reach it. It
	 * is cleared when this instance is destroyed.
	 */
	public static ShopAdminURActivity act;
	/** 常量 **/
	public static final int Token_error = -1;
	public final static int shopinfo = 10001;
	/** ID **/
	private MyProgressView progress;
	private ImageView fanhui;
	private ImageView img;
	private TextView type;
	private TextView address;
	private TextView price;
	private TextView date;
	private TextView count;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	/** Class **/
	private MyApplication myapp;
	/**
	 * Null until shopinfo arrives; both links return early while it is null.
	 */
	private ShopIndexBean sib;
	/** int **/
	private int http_count = 0;
	/** 重要参数 **/
	private String http_flg = "";// 请求标识
	private String return_flg = "";// 响应标识

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case Token_error:// 验证错误
				http_count += 1;
				// The retry count is never reset, so the limit covers the screen's whole lifetime.
				if (http_count <= Constant.http_countMax)
				{
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else
				{
					if (Constant.http_request)
					{
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case shopinfo:
				sib = (ShopIndexBean) msg.obj;
				load_shopinfo();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminur);
		// Set before the views are bound, so other screens can reach this instance as soon as
		// onCreate runs.
		act = this;
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy()
	{
		// Cleared only if it still points here, so destroying an older instance does not erase the
		// reference to a newer one.
		if (act == this)
		{
			act = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview()
	{
		progress = (MyProgressView) findViewById(R.id.id_myshopadminurs_progress);
		fanhui = (ImageView) findViewById(R.id.id_myshopadminurs_return);
		rel1 = (RelativeLayout) findViewById(R.id.id_myshopadminurs_u);
		rel2 = (RelativeLayout) findViewById(R.id.id_myshopadminurs_r);
		img = (ImageView) findViewById(R.id.id_myshopadminurs_img);
		type = (TextView) findViewById(R.id.id_myshopadminurs_type);
		address = (TextView) findViewById(R.id.id_myshopadminurs_address);
		price = (TextView) findViewById(R.id.id_myshopadminurs_price);
		date = (TextView) findViewById(R.id.id_myshopadminurs_data);
		count = (TextView) findViewById(R.id.id_myshopadminurs_maxcount);
	}

	@Override
	protected void instantiation()
	{
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date()
	{
		// The request is sent here, and the progress view shown by parameter() stays visible until
		// load_shopinfo runs.
		http_ShopIndex();
	}

	@Override
	protected void parameter()
	{
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener()
	{
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		// 续费
		rel1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (sib == null)
				{
					return;
				}
				Intent it = new Intent(ShopAdminURActivity.this,
						ShopAdminRenewActivity.class);
				// ShopAdminRenewActivity reads this value in its date() and uses it for its
				// requests.
				it.putExtra("storeid", sib.getId());
				startActivity(it);
			}
		});
		// 扩容
		rel2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (sib == null)
				{
					return;
				}
				Intent rgit = new Intent(ShopAdminURActivity.this,
						ShopAdminUpgradeActivity.class);
				// Passes the same store id under the same key to the upgrade screen.
				rgit.putExtra("storeid", sib.getId());
				startActivity(rgit);
			}
		});
	}

	private void http_Administration(String flg)
	{
		// Only the "index" request exists here; any other flag is ignored.
		switch (flg)
		{
		case "index":
			http_ShopIndex();
			break;

		}
	}

	private void http_ShopIndex()
	{
		http_flg = "index";
		new HttpTools(this).Distribution_shopinfo(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), handler, shopinfo, http_flg);
	}

	private void load_shopinfo()
	{
		// An empty image path is skipped because Picasso rejects empty paths; the image view then
		// keeps its layout default.
		if (!sib.getShop_img().equals(""))
		{
			Picasso.with(ShopAdminURActivity.this).load(sib.getShop_img()).fit()
					.centerCrop().into(img);
		}
		type.setText(sib.getShop_type());
		address.setText(sib.getShop_dizhi());
		price.setText(Html.fromHtml("<font color='red'>" + sib.getShop_price()
				+ "</font>元"));
		// Shows the period as start-end.
		date.setText(new StringBuilder(String.valueOf(sib.getShop_atime()))
				.append("-").append(sib.getShop_etime()).toString());
		// The count is shown with the 个 unit suffix.
		count.setText(new StringBuilder(String.valueOf(sib.getShop_countnum()))
				.append("个").toString());
		progress.setVisibility(View.GONE);
	}
}
