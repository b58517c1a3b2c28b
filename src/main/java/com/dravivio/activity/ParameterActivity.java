/*
 * Shows spec and quantity pickers for the goods named in the goods_ids extra, then adds each goods
 * to the cart. onCreate requests the goods details, and the SHOWCART reply stores the list and
 * builds one row per goods. Each row keeps its chosen gsnid and quantity in selectlist and
 * selectlistnum, keyed by goods id. Tapping the settlement bar sends one cart-add request per
 * goods and counts the ADDCART replies in js. Once the count equals the list size, the activity
 * opens ShopcartActivity and finishes. A Token_error message carries the flag of a failed request,
 * and that request is sent again through http_Administration.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.FlowLayout;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterActivity extends BaseActivity implements View.OnClickListener {
	// 标志变量
	public static final int Token_error = -1;
	/**
	 * Message codes handed to HttpTools and switched on in handler: SHOWCART carries the detail
	 * list, and ADDCART marks one finished cart add.
	 */
	public static final int SHOWCART = 0;
	public static final int ADDCART = 1;

	private MyApplication myapp;

	private boolean zankai = true;

	private ImageView fanhui;
	private ImageView parameter_bg;
	private LinearLayout parameter_listview;
	private RelativeLayout parameter_layout_settlement;
	private Button parameter_settlement;

	/**
	 * Count of ADDCART replies in the current add round; it is compared with list.size() to know
	 * when every goods has been added.
	 */
	private int js = 0;
	private List<GoodsDetailBean> list;
	private String goods_ids = "";
	/**
	 * Sent as "0" both inside the signed string and as its own argument to ShopCartAdd.
	 */
	private String is_micro = "0";
	/**
	 * The key is the goods id; createmyview writes the value and http_AddCart reads it.
	 */
	private Map<String, String> selectlist;// 每个商品选中的规格gsnid
	private Map<String, String> selectlistnum;// 每个商品选中的数量

	// 重新请求次数
	private int http_count = 0;
	// 记录请求标志
	private String http_flg = "";
	// 记录请求判断标志
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parameter_layout);

		// 取消工具条
		hideActionBar();
		// 初始化
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the reply count whenever the screen becomes visible again.
		js = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.parameter_layout_fanhui);
		parameter_bg = (ImageView) findViewById(R.id.parameter_bg);
		parameter_listview = (LinearLayout) findViewById(R.id.parameter_listview);
		parameter_layout_settlement = (RelativeLayout) findViewById(R.id.parameter_layout_settlement);
		parameter_settlement = (Button) findViewById(R.id.parameter_settlement);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		selectlist = new HashMap<String, String>();
		selectlistnum = new HashMap<String, String>();
	}

	@Override
	protected void date() {
		// The intent must carry a goods_ids string, or this line throws. When the string is empty,
		// no request is sent, list stays null and settlement taps do nothing.
		if (!getIntent().getExtras().getString("goods_ids").equals("")) {
			goods_ids = getIntent().getExtras().getString("goods_ids");
			// 请求接口
			http_GoodsManyDetails();
		}

	}

	@Override
	protected void parameter() {
		parameter_settlement.setText("    " + "加入购物车");
		// 设置背景
		setbg();
	}

	@Override
	protected void setlistener() {
		parameter_layout_settlement.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	// ///////////////////////////////////
	// 接口请求参数设置
	// ///////////////////////////////////
	// 调取Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj holds the flag of the failed request ("detail", or "add:" and the goods id),
			// and that request is sent again. Retries stop once http_count passes
			// Constant.http_countMax. http_count only ever grows here, so both requests share one
			// retry budget.
			case Token_error:
				http_count += 1;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					// 调取接口
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			// Every SHOWCART reply appends a spacer, the rows and another spacer to
			// parameter_listview without removing earlier views.
			case SHOWCART:
				list = (List<GoodsDetailBean>) msg.obj;
				showparameterdate();
				break;
			// Replies are only counted, not matched to goods. With three goods, the third ADDCART
			// opens the cart, and a resent single-goods add also counts toward the total.
			case ADDCART:
				js += 1;
				if (js == list.size()) {
					Intent it = new Intent(ParameterActivity.this,
							ShopcartActivity.class);
					startActivity(it);
					finish();
				}

				break;
			}
		}

	};

	// 首先判断接口参数齐整不
	private void http_Administration(final String flg) {
		// Shows the current retry count on every resend.
		Toast.makeText(this, "重请求次数=" + http_count, 1000).show();
		// Any other flag is ignored. An add flag also names the goods whose request failed, and
		// only that goods is sent again.
		switch (flg.split(":")[0]) {
		case "detail":
			http_GoodsManyDetails();
			break;
		case "add":
			// The part after the colon is the goods id whose add failed.
			http_AddCart(flg.split(":")[1]);
			break;
		}
	}

	/**
	 * 请求商品详情
	 */
	private void http_GoodsManyDetails() {
		// 设置接口标志
		http_flg = "detail";
		// The "detail" flag travels with the request, so a failure can be mapped back to this
		// call.
		new HttpTools(this).GoodsManyDetails(myapp.getApitoken(), goods_ids,
				handler, SHOWCART, http_flg);
	}

	/**
	 * A null gid means every goods in list is added.
	 */
	private void http_AddCart(String gid) {
		http_flg = "add";

		// Sends one ShopCartAdd per goods, or only for gid when it is given. Each reply posts
		// ADDCART, and only the count of replies is checked.
		for (int i = 0; i < list.size(); i++) {
			GoodsDetailBean gd = list.get(i);
			if (gid != null && !gid.equals(gd.getGoods_id())) {
				continue;
			}

			// 获取签名串
			String[] arrayToSort = {
					"apiToken=" + myapp.getApitoken(),
					"userToken=" + myapp.getUser_2().getUserToken(),
					"storeId=" + gd.getStore_id(), "is_micro=" + is_micro,
					"storeName=" + gd.getStore_name(),
					"gid=" + gd.getGoods_id(),
					"gsnid=" + selectlist.get(gd.getGoods_id()),
					"num=" + selectlistnum.get(gd.getGoods_id()), "type=" + 1 };
			String str = getsign(arrayToSort);

			// 加入购物车
			new HttpTools(ParameterActivity.this).ShopCartAdd(
					myapp.getApitoken(),
					myapp.getUser_2().getUserToken(),
					str,
					gd.getStore_id(),
					is_micro,
					gd.getStore_name(),
					gd.getGoods_id(),
					selectlist.get(gd.getGoods_id()),
					selectlistnum.get(gd.getGoods_id()), "1", handler, ADDCART,
					http_flg + ":" + gd.getGoods_id());
		}
	}

	// 请求接口加载数据
	private void showparameterdate() {
		// 设置View
		LinearLayout viewtop = new LinearLayout(this);
		// 50dp blank spacer placed above the rows; a matching one follows them.
		LinearLayout.LayoutParams lptop = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 50));
		viewtop.setLayoutParams(lptop);
		parameter_listview.addView(viewtop);

		// 产品加载
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				GoodsDetailBean gd = list.get(i);
				createmyview(gd);
			}
		}

		// 设置View
		LinearLayout viewbottom = new LinearLayout(this);
		LinearLayout.LayoutParams lpbottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 50));
		viewbottom.setLayoutParams(lpbottom);
		parameter_listview.addView(viewbottom);

	}

	/**
	 * Inflates one goods row and fills in its image, price and stock. It preselects the first
	 * value of spec groups 0 and 1, sets the quantity to 1, builds a clickable value strip for
	 * each spec group and wires the plus and minus buttons. The goods must have at least two spec
	 * groups, each with at least one value; otherwise the get(0) and get(1) calls and the
	 * specid[1] write throw.
	 */
	private void createmyview(final GoodsDetailBean gd) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.parameter_goodsview, null);

		ImageView img = (ImageView) v.findViewById(R.id.id_parameter_img);

		final TextView price = (TextView) v.findViewById(R.id.id_parameter_price);

		final TextView stock = (TextView) v.findViewById(R.id.id_parameter_stock);

		final TextView spec = (TextView) v.findViewById(R.id.id_parameter_spec);

		LinearLayout show = (LinearLayout) v.findViewById(R.id.id_parameter_specview);

		ImageView numadd = (ImageView) v.findViewById(R.id.id_modelshiyi_numadd);
		final TextView numtxt = (TextView) v.findViewById(R.id.id_modelshiyi_numtxt);
		ImageView numdel = (ImageView) v.findViewById(R.id.id_modelshiyi_numdel);

		Picasso.with(this).load(gd.getGoods_image()).into(img);
		price.setText("¥  " + gd.getGoods_price());
		stock.setText("库存" + gd.getGoods_storage() + "件");
		spec.setText("请选择 " + "颜色规格");
		// 初始化
		List<String> ls = new ArrayList<String>();
		// The default choice is the first value of the first group and the first value of the
		// second group.
		ls.add(gd.getGoods_spec_value_ary().get(0).getGoods_spec_value_obj()
				.get(0).getGsvid());
		ls.add(gd.getGoods_spec_value_ary().get(1).getGoods_spec_value_obj()
				.get(0).getGsvid());
		// 获取gsnid
		selectlist.put(gd.getGoods_id(), getselectgsnid(gd, ls));

		// 初始化库存
		final int[] addvalueMax = { Integer.parseInt(gd.getGoods_storage()) };
		// 初始化数量
		selectlistnum.put(gd.getGoods_id(), "1");

		List<GoodsDetailBean.Goods_spec_value_ary> goods_spec_value_arys = gd
				.getGoods_spec_value_ary();
		// Each array has one slot per spec group, indexed by the FlowLayout tag. The default
		// choice fills the first two id slots; any other slot stays null until a value in that
		// group is clicked, and the gsnid only changes once every slot has a value.
		final String[] specid = new String[goods_spec_value_arys.size()];
		final String[] specvalue = new String[goods_spec_value_arys.size()];
		specid[0] = ls.get(0);
		specid[1] = ls.get(1);
		if (goods_spec_value_arys != null) {
			for (int j = 0; j < goods_spec_value_arys.size(); j++) {
				GoodsDetailBean.Goods_spec_value_ary spec_names = goods_spec_value_arys.get(j);
				// 设置颜色规格类名
				TextView classname = new TextView(this);
				classname.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout.LayoutParams lpname = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpname.setMargins(dip2px(this, 0), dip2px(this, 5),
						dip2px(this, 0), dip2px(this, 5));
				classname.setLayoutParams(lpname);
				classname.setText(spec_names.getSpec_type());
				classname.setTextColor(Color.parseColor("#666666"));
				classname.setTextSize(12);
				show.addView(classname);
				// 设置颜色规格 值
				final List<TextView> txtlist = new ArrayList<TextView>();
				final FlowLayout specvalues = new FlowLayout(this);
				specvalues.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout.LayoutParams lpspecvalues = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpspecvalues.setMargins(dip2px(this, 0), dip2px(this, 10),
						dip2px(this, 0), dip2px(this, 10));
				specvalues.setLayoutParams(lpspecvalues);
				// The group index j lets the click handler find this group's slot in specid and
				// specvalue.
				specvalues.setTag(j);
				final List<GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj> goods_spec_value_obj = spec_names
						.getGoods_spec_value_obj();
				for (int i = 0; i < goods_spec_value_obj.size(); i++) {
					final TextView spectxt = new TextView(this);
					spectxt.setBackgroundResource(R.drawable.tx_mytxt_label);
					spectxt.setTextColor(Color.parseColor("#666666"));
					RelativeLayout.LayoutParams lpspectxt = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lpspectxt.setMargins(dip2px(this, 15), dip2px(this, 5),
							0, 0);
					spectxt.setPadding(dip2px(this, 20), dip2px(this, 5),
							dip2px(this, 20), dip2px(this, 5));
					spectxt.setLayoutParams(lpspectxt);
					spectxt.setText(goods_spec_value_obj.get(i).getSp_value());
					spectxt.setTextSize(12f);
					// The value index i lets the click handler read this value's gsvid and
					// sp_value.
					spectxt.setTag(i);
					// 添加事件
					spectxt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Every value in this group is reset to the plain style before the
							// clicked one is highlighted, so each group shows one selection.
							for (int k = 0; k < txtlist.size(); k++) {
								txtlist.get(k).setBackgroundResource(
										R.drawable.tx_mytxt_label);
								txtlist.get(k).setTextColor(
										Color.parseColor("#666666"));
								// Padding is set again after each background change so that the
								// drawable's own padding does not take its place.
								txtlist.get(k).setPadding(
										dip2px(ParameterActivity.this, 20),
										dip2px(ParameterActivity.this, 5),
										dip2px(ParameterActivity.this, 20),
										dip2px(ParameterActivity.this, 5));
							}
							spectxt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
							spectxt.setTextColor(Color.parseColor("#FFFFFF"));
							spectxt.setPadding(
									dip2px(ParameterActivity.this, 20),
									dip2px(ParameterActivity.this, 5),
									dip2px(ParameterActivity.this, 20),
									dip2px(ParameterActivity.this, 5));

							specid[(int) specvalues.getTag()] = goods_spec_value_obj
									.get((int) spectxt.getTag()).getGsvid();

							specvalue[(int) specvalues.getTag()] = goods_spec_value_obj
									.get((int) spectxt.getTag()).getSp_value();

							// Only clicked values reach specvalue; the defaults do not. Before any
							// click, the label keeps the "please choose" text, and afterwards it
							// lists the chosen values separated by two spaces.
							StringBuilder str = new StringBuilder();
							for (int l = 0; l < specvalue.length; l++) {
								if (specvalue[l] != null) {
									str.append(specvalue[l] + "  ");
								}
							}
							spec.setText(str.toString());

							// A gsnid is looked up only when every group has an id.
							boolean isgsnid = true;
							for (int k = 0; k < specid.length; k++) {
								if (specid[k] == null) {
									isgsnid = false;
								}
							}

							if (isgsnid) {
								// 匹配成功 取出gsnid
								List<GoodsDetailBean.Goods_spec_num_ary> goods_spec_num_ary = gd
										.getGoods_spec_num_ary();
								// The loop does not stop at a match, so the last matching entry
								// sets the gsnid, price and stock, as in getselectgsnid.
								for (int j = 0; j < goods_spec_num_ary.size(); j++) {
									GoodsDetailBean.Goods_spec_num_ary Goods_spec_num = goods_spec_num_ary
											.get(j);
									// 判断
									int s = 0;
									// An entry matches when its comma-separated gsvid list holds
									// every chosen gsvid. The loop stops at the first miss by
									// moving k past the end. For example, gsvid "12,34" with
									// choices {"12","34"} gives s = 2, which equals specid.length.
									for (int k = 0; k < specid.length; k++) {
										if (!Arrays.asList(Goods_spec_num.getGsvid().split(","))
												.contains(specid[k])) {
											k = specid.length;
										} else {
											s++;
										}
									}
									if (s == specid.length) {
										String selectgoodsid = Goods_spec_num
												.getGsnid();

										// 把值放到集合里面 第一个参数是产品ｉｄ 第二个是　颜色规格ｉｄ
										selectlist
												.put(gd.getGoods_id(),
														selectgoodsid);
										// 设置新的价格
										String txt = "";
										// For type "3" the price shown is the flash price,
										// whatever spec is chosen.
										if (gd.getType().equals("3")) {
											// 限时抢购数据
											txt = "¥ " + gd.getFlash_money();
										} else {
											txt = "¥ "
													+ Goods_spec_num
															.getStore_price();
										}
										price.setText(txt);
										// 设置新的库存
										String num = Goods_spec_num.getNum();
										stock.setText("库存" + num + "件");
										// 给最大库数赋值
										addvalueMax[0] = Integer
												.parseInt(Goods_spec_num
														.getNum());
										// 判断
										int selectnum = Integer
												.parseInt(numtxt.getText()
														.toString());
										// If the current quantity exceeds the new stock, it drops
										// back to 1. For example, a quantity of 5 with new stock 3
										// becomes 1 in both the text and selectlistnum.
										if (selectnum > addvalueMax[0]) {
											numtxt.setText("1");
											selectlistnum.put(gd.getGoods_id(), "1");
										}

									}
								}
							}
						}
					});

					txtlist.add(spectxt);
					specvalues.addView(spectxt);
				}
				show.addView(specvalues);
			}
		}
		// 点击事件
		// 加
		numadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 设置加载数量
				int num = Integer.parseInt(numtxt.getText().toString());
				// The quantity never rises above the cap. With a stock of 2, the first tap goes
				// from 1 to 2 and later taps change nothing.
				if (num < addvalueMax[0]) {
					num += 1;
					numtxt.setText(num + "");
					// 集合
					selectlistnum.put(gd.getGoods_id(), num + "");
				}
			}
		});
		// 减
		numdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int num = Integer.parseInt(numtxt.getText().toString());
				// The quantity never drops below 1.
				if (num > 1) {
					num -= 1;
					numtxt.setText(num + "");
					// 集合
					selectlistnum.put(gd.getGoods_id(), num + "");
				}
			}
		});
		// Each row is added after the top spacer, in list order.
		parameter_listview.addView(v);
	}

	/**
	 * Returns the gsnid of the last entry whose gsvid list holds every id in ls, or "" if none
	 * matches. It uses the same test as the spec click handler.
	 */
	private String getselectgsnid(GoodsDetailBean gd, List<String> ls) {
		String gsnid = "";
		for (int i = 0; i < gd.getGoods_spec_num_ary().size(); i++) {
			// 判断
			int s = 0;
			for (int j = 0; j < ls.size(); j++) {
				if (!Arrays.asList(gd.getGoods_spec_num_ary().get(i).getGsvid().split(",")).contains(ls.get(j))) {
					j = ls.size();
				} else {
					s++;
				}
			}
			// For example, ls = {"12","34"} and gsvid "34,12,56" give s = 2, a match, because
			// order does not matter. With gsvid "34,56", the first id is missing, j jumps past the
			// end, s stays 0 and there is no match.
			if (s == ls.size()) {
				gsnid = gd.getGoods_spec_num_ary().get(i).getGsnid();
			}
		}
		return gsnid;
	}

	// 设置背景
	private void setbg() {
		// The background image loads only when the application holds a non-blank path.
		if (myapp.getWardrobe_bg() != null
				&& !myapp.getWardrobe_bg().trim().equals("")) {
			Picasso.with(this).load(myapp.getWardrobe_bg()).into(parameter_bg);
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon closes the screen; the settlement bar starts an add round.
		switch (v.getId()) {
		case R.id.parameter_layout_fanhui:
			finish();
			break;
		case R.id.parameter_layout_settlement:
			// A click is skipped when Prevent.isFastClick() is true or no goods have arrived.
			// Otherwise js restarts at zero so this round's replies are counted from the start.
			if (!Prevent.isFastClick() && list != null) {
				js = 0;
				// 请求接口
				http_AddCart(null);
			}
			break;

		default:
			break;
		}
	}

}
