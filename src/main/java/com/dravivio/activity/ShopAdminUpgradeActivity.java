/*
 * Shows a store's current tier, lets the user pick a higher tier, submits that choice and hands
 * off to payment. onCreate binds the views, builds the adapter and wait dialog, reads the
 * "storeid" extra and fires the tier query, then hides the content layouts behind the progress
 * view before attaching listeners. Every server reply arrives on the handler. The query reply
 * fills the current-tier fields and the spinner. A spinner pick records the chosen tier's id,
 * price, name and period. The button posts those to the upgrade request, whose success opens
 * PaySelectActivity and closes this screen.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.adapter.ShopAdminUpgAdapter;
import com.dravivio.bean.ShopAdminUpgBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MSpinner;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DialogTools;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

public class ShopAdminUpgradeActivity extends BaseActivity
{
	private MyProgressView progress;

	private ShopAdminUpgBean saub;
	private List<ShopAdminUpgBean.Shop_type> list;

	private ImageView fanhui;
	private MSpinner spinner;
	private TextView spinnertxt;
	private ShopAdminUpgAdapter shopAdminUpgAdapter;

	private MyApplication myapp;
	private String storeid = "";
	private String type_id = "";
	private String type_name = "";
	private String pay_price = "";
	private String type_date = "";

	/**
	 * isSpinnerFirst marks the spinner's first selection callback as not coming from the user.
	 * isSpinnerSelect stays false until a real pick, which keeps the submit button inert.
	 */
	boolean isSpinnerFirst = true;
	boolean isSpinnerSelect = false;

	private TextView type;
	private TextView typeprice;
	private TextView date;
	private TextView price;
	private TextView udate;
	private TextView context;
	private Button btn;
	private LinearLayout layout1;
	private LinearLayout layout2;

	private Dialog dlg;

	/**
	 * Counts consecutive token-error retries. Any other reply resets it, and both requests share
	 * the one counter.
	 */
	private int http_count=0;
	private String http_flg = "";
	private String return_flg = "";

	/**
	 * These codes are passed to HttpTools as the message "what" and matched in the handler's
	 * switch.
	 */
	public static final int Token_error = -1;
	public static final int upgspinner = 10001;
	public static final int upgup = 10002;

	public static final int net_error = 10099;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminupgrade);

		hideActionBar();

		findview();

		instantiation();

		date();

		parameter();

		setlistener();
	}
	@Override
	protected void findview()
	{
		progress = (MyProgressView) this.findViewById(R.id.id_myshopadminur_progress);
		fanhui = (ImageView) this.findViewById(R.id.id_myshopadminur_return);
		spinner = (MSpinner) this.findViewById(R.id.id_myshopadminur_spinner);
		type = (TextView) this.findViewById(R.id.id_myshopadminur_otype);
		typeprice = (TextView) this.findViewById(R.id.id_myshopadminur_otypeprice);
		date = (TextView) this.findViewById(R.id.id_myshopadminur_otypedate);
		spinnertxt = (TextView) this.findViewById(R.id.id_myshopadminur_spinnertxt);
		price = (TextView) this.findViewById(R.id.id_myshopadminur_uprice);
		udate = (TextView) this.findViewById(R.id.id_myshopadminur_udate);
		context = (TextView) this.findViewById(R.id.id_myshopadminur_contexttxt);
		btn = (Button) this.findViewById(R.id.id_myshopadminur_add);
		layout1 = (LinearLayout) this.findViewById(R.id.id_myshopadminur_clayout);
		layout2 = (LinearLayout) this.findViewById(R.id.id_myshopadminur_contextlayout);
	}
	@Override
	protected void instantiation()
	{
		myapp = MyApplication.getApplication();
		shopAdminUpgAdapter = new ShopAdminUpgAdapter(this);
		dlg =DialogTools.what(this).WaitDialog("正在提交", "#333333", false);
	}
	@Override
	protected void date()
	{
		storeid = this.getIntent().getExtras().getString("storeid");
		
		this.http_Upg();
	}
	@Override
	protected void parameter()
	{
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setlistener()
	{
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id)
			{
				// the first callback comes from the initial layout, not from the user
				if (isSpinnerFirst)
				{
					// Hides the row the spinner selects on its own, so nothing looks chosen while
					// spinnertxt still shows its prompt.
					view.setVisibility(View.INVISIBLE);
					isSpinnerFirst = false;
				}
				else
				{
					isSpinnerSelect = true;
					
					view.setVisibility(View.VISIBLE);
					spinnertxt.setVisibility(View.GONE);
					
					// These four values are what http_UpgUp sends and intent_pay forwards.
					// type_date joins the start and end times with a dash, so start "A" and end
					// "B" give "A-B".
					type_id = list.get(position).getId();
					pay_price = list.get(position).getNewopening_amount();
					type_name = list.get(position).getType();
					type_date = list.get(position).getNew_atime() + "-" +
							list.get(position).getNew_etime();
					
					show_selecteddate(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
			
		});
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ShopAdminUpgradeActivity.this.finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				// Prevent.isFastClick drops rapid repeat taps, so one tap sends one upgrade
				// request. Before a tier is chosen the tap does nothing.
				if(Prevent.isFastClick()) return;
				if (isSpinnerSelect)
				{
					dlg.show();
					
					http_UpgUp();
				}
			}
		});
		
	}
	/**
	 * Passes the chosen tier to the payment screen under the "micro" extra keys. The values are
	 * the ones set in onItemSelected.
	 */
	private void intent_pay()
	{
		Intent it = new Intent(ShopAdminUpgradeActivity.this,PaySelectActivity.class);
		it.putExtra("microtype_name", type_name);
		it.putExtra("microstore_price", pay_price);
		it.putExtra("microtype_id", type_id);
		it.putExtra("microtype_date", type_date);
		startActivity(it);
	}
	
	/**
	 * Replays a request by the flag carried in a token-error reply. A flag other than "upg" or
	 * "upgup" is ignored.
	 */
	private void http_Administration(String flg){
		switch(flg){
		case "upg":
			this.http_Upg();
			break;
		case "upgup":
			this.http_UpgUp();
			break;
		}
	}
	private void http_Upg(){
		this.http_flg = "upg";
		new HttpTools(this).Distribution_updatestoreupg(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, handler, upgspinner, http_flg);
	}
	private void http_UpgUp(){
		http_flg = "upgup";
		// Each name=value pair holds the same values that are also passed as plain arguments, and
		// getsign turns them into the request signature.
		String[] arrayToSort = {"apiToken="+myapp.getApitoken(), "userToken="+myapp.getUser_2().getUserToken(), 
				"micro_id="+storeid, "type_id="+type_id, "pay_price="+pay_price};
		new HttpTools(this).Distribution_storeupgUp(myapp.getApitoken(), myapp.getUser_2().getUserToken(), 
				this.getsign(arrayToSort), storeid, type_id, pay_price, handler, upgup, http_flg);
	}
	private void load_spinner(){
		shopAdminUpgAdapter.setData(list);
		spinner.setAdapter(shopAdminUpgAdapter);
	}
	private void load_date(){
		// Only the first micro_shop entry is read, as the store's current tier.
		type.setText(saub.getMicro_shop().get(0).getType_name());
		// Renders the yearly amount in red, followed by the per-year unit text.
		typeprice.setText(Html.fromHtml("<font color='red'>"+saub.getMicro_shop().get(0).getOpening_amount()+"</font>元/年"));
		date.setText(saub.getMicro_shop().get(0).getShop_atime()+"-"+saub.getMicro_shop().get(0).getShop_etime());
	}
	private void show_selecteddate(int p){
		// Price and period come from the same list entry whose id was stored as type_id, so the
		// shown values match what is submitted.
		price.setText(Html.fromHtml("<font color='red'>"+list.get(p).getNewopening_amount()+"</font>元"));
		udate.setText(list.get(p).getNew_atime()+"-"+list.get(p).getNew_etime());
		context.setText(list.get(p).getExplain());

		// The detail layouts become visible only here, after a user pick. Until then parameter
		// keeps them GONE.
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		
		// Swaps the button to its active background and light text once a tier is chosen.
		btn.setBackgroundResource(R.drawable.tx_settlement);
		btn.setTextColor(Color.parseColor("#eeeeee"));
	}
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any reply other than a token error ends the retry streak, so later token errors
			// start counting again from zero.
			if (msg.what != Token_error) http_count = 0;
			switch (msg.what)
			{
			// Retries the request named by msg.obj ("upg" or "upgup") up to Constant.http_countMax
			// times; http_count is reset by any reply other than a token error, and the cap is
			// shared by both requests.
			case Token_error:
				http_count++;
				// Past the cap the wait dialog is closed. A toast appears only when
				// Constant.http_request is set.
				if(http_count<=Constant.http_countMax){
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					dlg.dismiss();
					if(Constant.http_request)
						showToast(Constant.http_requestcontext, 1000);
				}
				break;
					
			case upgspinner:
				saub = (ShopAdminUpgBean) msg.obj;
				list = saub.getShop_type();

				load_date();
				// An empty tier list means no higher tier exists. The spinner then gets no
				// adapter, and a toast is shown instead.
				if (list.size()>0)
				{
					load_spinner();
				}else{
					showToast("当前已是最高级店铺", 1000);
				}
				// The progress view is hidden whether or not tiers came back, but the detail
				// layouts stay hidden until a pick.
				progress.setVisibility(View.GONE);
				break;
			case upgup:
				dlg.dismiss();
				
				intent_pay();
				
				// Finishing right after startActivity removes this screen from the back stack, so
				// leaving payment does not return here.
				ShopAdminUpgradeActivity.this.finish();
				break;
			case net_error:
				// A network error only closes the wait dialog. If the tier query failed, the
				// progress view stays shown.
				dlg.dismiss();
				break;
			}
		}
	};

}
