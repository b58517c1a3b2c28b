/*
 * Shows the signed-in user's shopping cart grouped by store, with per-store and global selection,
 * quantity editing, deletion and checkout. A list request goes out through HttpTools with this
 * activity's Handler, and message 0 builds one header row per key of myapp.getShopcart() followed
 * by one row per item. Each item's widgets go into parallel lists indexed by store position, then
 * by item position. Selection and count changes feed tatol, storeall and allselect, which read
 * each item checkbox's String[] tag. Count and delete requests report back through the same
 * Handler, and failures are retried by request type.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.bean.ShopCartBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
@SuppressLint("HandlerLeak")
public class ShopcartActivity extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;// 标题栏
	private MyProgressView progress;
	private MyApplication myapp;
	private RelativeLayout nulllayout, mainview;
	private ScrollView scrollview;// 购物车面板
	private LinearLayout shopcart_cartview;
	private ImageView nullimg;
	private TextView shopcart_view_allprice, shopcart_view_allpricejs;// 总价
	private CheckBox shopcart_selectall;// 全选框
	private Button shopcart_settlement;// 结算

	/**
	 * Every list below is indexed the same way: outer index is the store's position in the key-set
	 * loop of showview, inner index is the item's position in that store's list, and all of them
	 * are filled in the same loop pass so the indexes line up.
	 */
	private List<CheckBox> checkkey;// 商家选择框集合
	/**
	 * Entries are set to null when their item is deleted instead of being removed, so every loop
	 * over this list skips nulls.
	 */
	private List<List<CheckBox>> checkvalue;// 检查内容框的选中信息
	private List<List<TextView>> name;// 编辑时隐藏的商品名称集合
	private List<List<RelativeLayout>> kbj;// 编辑数量框集合
	private List<List<Button>> pc;// 删除按钮集合
	private List<List<Button>> delete;// 删除按钮集合
	private List<List<TextView>> removes;// 减按钮集合
	private List<List<TextView>> counts;// 编辑状态的数量框集合
	private List<List<TextView>> vcounts;// 商品数量显示集合
	/**
	 * Holds the very list objects stored in myapp.getShopcart(), so quantity changes made through
	 * setGoods_num and nulls written on delete show up here too.
	 */
	private List<List<ShopCartBean>> shopcart;
	/**
	 * Row view of the item whose delete request is pending; remove_CartView takes it off the
	 * screen once the server reply arrives.
	 */
	private View cartview;
	/**
	 * Store header row to remove along with the item, set only when the deleted item is the last
	 * non-null one in its store.
	 */
	private View cartview_name;

	/**
	 * Parameters for the next count or delete request, set by the click handlers just before the
	 * request; a retry after a failure reuses whatever they hold.
	 */
	private String cartid = "", num = "";

	// 待删除商品的位置信息
	private int cartview_index, store_index;
	/**
	 * Map key of the store whose item is being deleted, used to null the bean in the app's cart
	 * map.
	 */
	private String cartview_key;

	/**
	 * Reset to 0 only when a delete or list reply succeeds; each Token_error message increments
	 * it.
	 */
	private int http_count = 0;// 记录服务器请求错误次数
	/**
	 * Set by each request method and handed to HttpTools; the retry path reads the flag back from
	 * msg.obj rather than from this field.
	 */
	private String http_flg = "";// 记录请求类型
	private String return_flg = "";// 记录处理类型

	/**
	 * Message code given to the delete request as its success code; handleMessage answers it by
	 * calling remove_CartView.
	 */
	public static final int remove_CartView = 10501;
	/**
	 * Message code for a failed request; its obj must be the request flag ("list", "count" or
	 * "del") so http_Administration can repeat it.
	 */
	public static final int Token_error = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcart_layout);

		// Views are looked up before anything else, because instantiation and date need myapp and
		// views in place, and parameter shows the progress view while the list request is pending.
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the shared flag, the lists are rebuilt and the cart requested again, then the flag is
		// cleared so this happens once per raise. It is also checked on the first start right
		// after onCreate.
		if (Variable.Refresh_shopcart) {
			instantiation();
			date();
			Variable.Refresh_shopcart = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the app's cart makes a late delete reply harmless, because the remove_CartView
		// case checks getShopcart() for null.
		checkkey.clear();
		checkvalue.clear();
		name.clear();
		kbj.clear();
		pc.clear();
		delete.clear();
		removes.clear();
		counts.clear();
		shopcart.clear();
		myapp.setShopcart(null);
	}

	@Override
	protected void findview() {
		nulllayout = (RelativeLayout) findViewById(R.id.id_shopcart_nulllayout);
		nullimg = (ImageView) findViewById(R.id.id_shopcart_nullimg);
		mainview = (RelativeLayout) findViewById(R.id.shopcart_layout_mainview);
		progress = (MyProgressView) findViewById(R.id.shopcart_layout_progress);
		title = (MyTitleView) findViewById(R.id.shopcart_layout_title);
		scrollview = (ScrollView) findViewById(R.id.shopcart_cartviewscroll);
		shopcart_cartview = (LinearLayout) findViewById(R.id.shopcart_cartview);
		shopcart_view_allprice = (TextView) findViewById(R.id.shopcart_view_allprice);
		shopcart_view_allpricejs = (TextView) findViewById(R.id.shopcart_view_allpricejs);
		shopcart_selectall = (CheckBox) findViewById(R.id.shopcart_selectall);
		shopcart_settlement = (Button) findViewById(R.id.shopcart_settlement);
	}

	@Override
	protected void instantiation() {
		checkkey = new ArrayList<CheckBox>();
		checkvalue = new ArrayList<List<CheckBox>>();
		name = new ArrayList<List<TextView>>();
		kbj = new ArrayList<List<RelativeLayout>>();
		pc = new ArrayList<List<Button>>();
		delete = new ArrayList<List<Button>>();
		removes = new ArrayList<List<TextView>>();
		counts = new ArrayList<List<TextView>>();
		shopcart = new ArrayList<List<ShopCartBean>>();
		vcounts = new ArrayList<List<TextView>>();
	}

	@Override
	protected void date() {
		myapp = MyApplication.getApplication();
		http_ShopCartList();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.shopcart_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		show_Progress();
		shopcart_selectall.setChecked(false);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				ShopcartActivity.this.finish();
			}
		});
		shopcart_selectall.setOnClickListener(this);
		shopcart_settlement.setOnClickListener(this);
	}

	// 显示加载进程
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}

	// 显示加载数据
	private void show_Date() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}

	// 无数据
	private void show_NullDate() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.VISIBLE);
		// Old rows are dropped and tatol is run, so the total text and settlement button show the
		// empty state.
		shopcart_cartview.removeAllViews();
		tatol();
		// Disabled after tatol, so the button stays off even if tatol enabled it from checkboxes
		// still held in the lists.
		shopcart_settlement.setClickable(false);
	}

	/**
	 * 根据请求类型来分别处理
	 * 
	 * @param flg
	 */
	private void http_Administration(String flg) {
		// Dispatches a retry by the flag a failure message carried; any other flag sends nothing.
		switch (flg) {
		case "list":
			http_ShopCartList();
			break;
		case "count":
			http_ShopcartCount();
			break;
		case "del":
			http_ShopCartDelete();
			break;
		}
	}

	/**
	 * 查询购物车服务器
	 */
	private void http_ShopCartList() {
		http_flg = "list";
		// The reply is handled in handleMessage, where case 0 builds the rows from
		// myapp.getShopcart() or shows the empty layout.
		new HttpTools(this).ShopCartList(myapp.getApitoken(), myapp.getUser_2().getUserToken(), 1, "5", handler, http_flg);
	}

	/**
	 * 修改购物车数量
	 */
	private void http_ShopcartCount() {
		http_flg = "count";
		// The signature is computed from the same apiToken, userToken, cartId and num values sent
		// with the request, each written as "key=value".
		String[] muster = { "apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "cartId=" + cartid, "num=" + num };
		new HttpTools(this).ShopcartCount(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(muster), cartid, num, handler, 100, http_flg);
	}

	/**
	 * 删除购物车商品
	 */
	private void http_ShopCartDelete() {
		http_flg = "del";
		String[] muster = { "apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "cartId=" + cartid };
		// cartid must already hold the item's cart id, set by delete_ShopCart, and success arrives
		// as remove_CartView.
		new HttpTools(this).ShopCartDelete(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(muster), cartid, handler, remove_CartView, http_flg);
	}

	/**
	 * 移除删除的购物车
	 * 
	 */
	private void remove_CartView() {
		shopcart_cartview.removeView(cartview);
		if (cartview_name != null) {
			shopcart_cartview.removeView(cartview_name);
			cartview_name = null;
		}
		// The bean is set to null rather than removed, so the index tags on the remaining rows'
		// add, remove and delete buttons and the row ids still point at the right entries.
		myapp.getShopcart().get(cartview_key).set(cartview_index, null);
		// Nulling the checkbox takes it out of the total and the selection sync that follow.
		checkvalue.get(store_index).set(cartview_index, null);
		// Totals are recomputed first, then the store boxes and the select-all box are synced to
		// the remaining items.
		tatol();
		storeall();
		allselect();
	}

	/**
	 * Builds the whole cart view from myapp.getShopcart(): one header per store key with a store
	 * checkbox and an edit toggle, then an item row per bean, registering each row's widgets in
	 * the parallel lists and wiring their click handlers.
	 */
	private void showview() {
		// Rows are only appended below, so the lists are made fresh first, or store ids would point
		// at old rows (onCreate and onStart may both have asked for the cart).
		instantiation();
		shopcart_cartview.removeAllViews();
		tatol();
		// id is the store's position and becomes the view id of its store checkbox and edit text,
		// which their handlers use as the outer index; storeindex goes on the header's tag for
		// delete_ShopCart, and both rise once per store so they stay equal.
		int id = 0;
		int storeindex = 0;
		for (final String key : myapp.getShopcart().keySet()) {
			final List<ShopCartBean> list = myapp.getShopcart().get(key);
			shopcart.add(list);

			final View v = LayoutInflater.from(ShopcartActivity.this).inflate(R.layout.shopcart_storename, null);

			final CheckBox checks = (CheckBox) v.findViewById(R.id.shopcart_store_check);
			TextView storename = (TextView) v.findViewById(R.id.shopcart_store_name);
			final TextView bj = (TextView) v.findViewById(R.id.shopcart_bj);

			// Each store's list must hold at least one bean, since the header takes its store name
			// from the first.
			storename.setText(list.get(0).getStore_name());
			bj.setId(id);
			// Tag true means normal display mode; a click on the edit text flips it to edit mode
			// and back.
			bj.setTag(true);
			checks.setId(id);
			v.setTag(storeindex);
			storeindex++;
			bj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View txt) {
					if ((Boolean) txt.getTag()) {
						txt.setTag(false);
						// Entering edit mode hides the item names and shows the count editor and
						// the delete button for every row of this store.
						for (int i = 0; i < name.get(txt.getId()).size(); i++) {
							try {
								name.get(txt.getId()).get(i).setVisibility(View.GONE);
								pc.get(txt.getId()).get(i).setVisibility(View.GONE);
								kbj.get(txt.getId()).get(i).setVisibility(View.VISIBLE);
								delete.get(txt.getId()).get(i).setVisibility(View.VISIBLE);
								((TextView) txt).setText("完成");
								// The minus button is enabled only when the quantity exceeds 1, so
								// the button alone cannot take a count below 1: "1" greys it out,
								// "3" enables it.
								for (int j = 0; j < shopcart.get(txt.getId()).size(); j++) {
									if (shopcart.get(txt.getId()).get(j) == null) {
										continue;
									}
									if (Integer.parseInt(shopcart.get(txt.getId()).get(j).getGoods_num()) > 1) {
										removes.get(txt.getId()).get(j).setBackgroundResource(R.drawable.tx_btn_add);
										removes.get(txt.getId()).get(j).setClickable(true);
									} else {
										removes.get(txt.getId()).get(j).setBackgroundResource(R.color.color_style_5);
										removes.get(txt.getId()).get(j).setClickable(false);
									}
									counts.get(txt.getId()).get(j).setText(shopcart.get(txt.getId()).get(j).getGoods_num());
								}

							} catch (Exception e) {
							}
						}
					} else {
						// Leaving edit mode refreshes the "×n" text and rebuilds each checkbox tag
						// from the bean. add and remove change only the bean, so tatol keeps using
						// the old tag counts until this runs.
						txt.setTag(true);
						for (int i = 0; i < name.get(txt.getId()).size(); i++) {
							// For a deleted item the bean is null, the exception is caught and
							// that row's remaining steps are skipped.
							try {
								name.get(txt.getId()).get(i).setVisibility(View.VISIBLE);
								pc.get(txt.getId()).get(i).setVisibility(View.VISIBLE);
								kbj.get(txt.getId()).get(i).setVisibility(View.GONE);
								delete.get(txt.getId()).get(i).setVisibility(View.GONE);
								((TextView) txt).setText("编辑");
								vcounts.get(txt.getId()).get(i).setText("×" + list.get(i).getGoods_num());
								String[] pr = { list.get(i).getGoods_num(), list.get(i).getGoods_price(), list.get(i).getGoods_id(), list.get(i).getCart_id(),
										list.get(i).getMicro_grade(), list.get(i).getDiscount(), list.get(i).getVip_discount(), list.get(i).getStatus() };
								checkvalue.get(txt.getId()).get(i).setTag(pr);
								tatol();
							} catch (Exception e) {
							}

						}
					}
				}
			});

			// The store box sets every remaining item in its store to its own state, but only
			// items whose tag status (index 7) is "1"; status "0" items, shown with the invalid
			// overlay, are left alone.
			checks.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View check) {
					for (int i = 0; i < checkvalue.get(check.getId()).size(); i++) {
						boolean ischeck = ((CheckBox) check).isChecked();
						if (checkvalue.get(check.getId()).get(i) != null) {
							if (((String[]) checkvalue.get(check.getId()).get(i).getTag())[7].equals("1")) {
								checkvalue.get(check.getId()).get(i).setChecked(ischeck);
							}
						}
					}
					tatol();
					allselect();
				}
			});
			// Added at the same outer position as this store's entries in checkvalue, which
			// storeall relies on.
			checkkey.add(checks);
			shopcart_cartview.addView(v);

			// 修改的对象
			List<CheckBox> che = new ArrayList<CheckBox>();
			List<TextView> n = new ArrayList<TextView>();
			List<RelativeLayout> k = new ArrayList<RelativeLayout>();
			List<Button> p = new ArrayList<Button>();
			List<Button> d = new ArrayList<Button>();
			List<TextView> count = new ArrayList<TextView>();
			List<TextView> re = new ArrayList<TextView>();
			List<TextView> vcount = new ArrayList<TextView>();

			for (int i = 0; i < list.size(); i++) {
				final ShopCartBean sb = list.get(i);
				final View view = LayoutInflater.from(ShopcartActivity.this).inflate(R.layout.view_public_goodsinfo, null);
				final RelativeLayout sxlayout = (RelativeLayout) view.findViewById(R.id.view_public_sx);
				final LinearLayout yhlayout = (LinearLayout) view.findViewById(R.id.view_public_yhlayout);
				final TextView txt1 = (TextView) view.findViewById(R.id.view_public_yhtxt1);
				final TextView txt2 = (TextView) view.findViewById(R.id.view_public_yhtxt2);
				final View yh = view.findViewById(R.id.view_public_yhfgx);
				final CheckBox check = (CheckBox) view.findViewById(R.id.view_public_check);
				final ImageView img = (ImageView) view.findViewById(R.id.view_public_img);
				final TextView goodsname = (TextView) view.findViewById(R.id.view_public_name);
				final TextView goodsspce = (TextView) view.findViewById(R.id.view_public_spce);
				final TextView goodsprice = (TextView) view.findViewById(R.id.view_public_price);
				final TextView goodscount = (TextView) view.findViewById(R.id.view_public_count);
				final TextView goodssetspce = (TextView) view.findViewById(R.id.view_public_spceclick);
				final TextView add = (TextView) view.findViewById(R.id.view_public_add);
				final TextView remove = (TextView) view.findViewById(R.id.view_public_remove);
				final TextView edt = (TextView) view.findViewById(R.id.view_public_setcount);
				final Button delete = (Button) view.findViewById(R.id.view_public_delete);
				final View fgx = view.findViewById(R.id.view_public_fgxview);
				final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.view_public_setcountlayout);

				// 商品失效状态
				if (list.get(i).getStatus().equals("0")) {
					// Status "0" shows the overlay marking the item as no longer valid.
					sxlayout.setVisibility(View.VISIBLE);
				} else {
					sxlayout.setVisibility(View.GONE);
				}
				// 商品优惠信息
				yhinfo(list, i, yhlayout, txt1, txt2, yh);
				Picasso.with(ShopcartActivity.this).load(list.get(i).getGoods_image()).into(img);
				goodsname.setText(list.get(i).getGoods_name());
				goodsprice.setText("¥ " + list.get(i).getGoods_price());
				goodscount.setText("× " + list.get(i).getGoods_num());
				goodsspce.setText("商品规格: " + list.get(i).getGoods_gsv());
				goodssetspce.setText("商品规格: " + list.get(i).getGoods_gsv());
				// Tag layout read by tatol, the select handlers and checkout: 0 quantity, 1 price,
				// 2 goods id, 3 cart id, 4 micro grade, 5 discount, 6 vip discount, 7 status.
				String[] pr = { list.get(i).getGoods_num(), list.get(i).getGoods_price(), list.get(i).getGoods_id(), list.get(i).getCart_id(), list.get(i).getMicro_grade(),
						list.get(i).getDiscount(), list.get(i).getVip_discount(), list.get(i).getStatus() };// 记录商品基本信息
				check.setTag(pr);
				layout.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check.setVisibility(View.VISIBLE);
				// The item index i is stored on the buttons and as the row id, so listeners find
				// their bean with list.get(tag), and delete_ShopCart reads it as cartview_index.
				add.setTag(i);
				remove.setTag(i);
				view.setId(i);
				delete.setTag(i);
				
				//计算失效框高度
				int Height = 0;
				// The overlay height follows the row height: 110dp when the grade is null or "0"
				// and no discount line shows, 145dp for grades "1" and "2"; any other value leaves
				// it 0.
				if (list.get(i).getMicro_grade()==null) {
					Height = dip2px(ShopcartActivity.this, 110);
				} else if (list.get(i).getMicro_grade().equals("0")) {
					Height = dip2px(ShopcartActivity.this, 110);
				} else if (list.get(i).getMicro_grade().equals("1")) {
					Height = dip2px(ShopcartActivity.this, 145);
				} else if (list.get(i).getMicro_grade().equals("2")) {
					Height = dip2px(ShopcartActivity.this, 145);
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Height);
				sxlayout.setLayoutParams(lp);
				
				// The divider is hidden under the last item of each store.
				if (i + 1 == list.size()) {
					fgx.setVisibility(View.GONE);
				}

				// 商品详情触发事件
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The details screen always gets goods_id; is_micro and store_id are added
						// only when is_micro is "1".
						Intent it = new Intent(ShopcartActivity.this, GoodsDetailsActivity.class);
						it.putExtra("goods_id", list.get(v.getId()).getGoods_id());
						if (list.get(v.getId()).getIs_micro().equals("1")) {
							it.putExtra("is_micro", list.get(v.getId()).getIs_micro());
							it.putExtra("store_id", list.get(v.getId()).getStore_id());
						}
						startActivity(it);
					}
				});
				// 删除商品触发事件
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// v here is the store header, whose tag gives the store position, and view
						// is this item row.
						prompt_DeleteCart(key, list, v, sb, view, delete);
					}
				});
				// 单选框触发事件
				check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A single item change can complete or break its store's selection and the
						// global one, so all three are re-derived.
						tatol();
						storeall();
						allselect();
					}
				});
				// 加触发事件
				add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The new count is taken from the bean, not the text field. For example,
						// "2" becomes 3, the bean and field show "3", the minus button is
						// re-enabled, and a count request is sent with num "3" without waiting for
						// the reply.
						int count = Integer.parseInt(list.get((Integer) v.getTag()).getGoods_num());
						count = count + 1;
						edt.setText(count + "");
						list.get((Integer) v.getTag()).setGoods_num(count + "");
						if (count > 0) {
							remove.setBackgroundResource(R.drawable.tx_btn_add);
							remove.setClickable(true);
						}
						tatol();
						// 商品数量改变，实时更新优惠
						yhinfo(list, (Integer) v.getTag(), yhlayout, txt1, txt2, yh);
						cartid = list.get((Integer) v.getTag()).getCart_id();
						num = count + "";
						http_ShopcartCount();
					}
				});
				// 减触发事件
				remove.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For example, "2" becomes 1, and since 1 is below 2 the minus button is
						// greyed out and made unclickable before the count request is sent.
						int count = Integer.parseInt(list.get((Integer) v.getTag()).getGoods_num());
						count = count - 1;
						edt.setText(count + "");
						list.get((Integer) v.getTag()).setGoods_num(count + "");
						if (count < 2) {
							remove.setBackgroundResource(R.color.color_style_5);
							remove.setClickable(false);
						}
						tatol();
						// 商品数量改变，实时更新优惠
						yhinfo(list, (Integer) add.getTag(), yhlayout, txt1, txt2, yh);
						cartid = list.get((Integer) v.getTag()).getCart_id();
						num = count + "";
						http_ShopcartCount();
					}
				});

				// Each list gains one entry per item in list order, so inner positions match the
				// index tags set above.
				n.add(goodsname);
				k.add(layout);
				p.add(delete);
				d.add(delete);
				count.add(edt);
				re.add(remove);
				vcount.add(goodscount);
				che.add(check);
				shopcart_cartview.addView(view);
			}
			// The store's lists are appended only after all its items, keeping the outer index
			// equal to id.
			name.add(n);
			kbj.add(k);
			pc.add(p);
			delete.add(d);
			counts.add(count);
			removes.add(re);
			vcounts.add(vcount);
			checkvalue.add(che);
			// id is raised last so that the next store's header gets the next position.
			id++;
		}
		// Scrolls back to the top after a rebuild, then swaps the progress view for the cart.
		scrollview.smoothScrollTo(0, 0);
		show_Date();
	}

	/**
	 * 商品的优惠信息方法
	 * 
	 * @param list
	 * @param i
	 * @param yhlayout
	 * @param txt1
	 * @param txt2
	 * @param yh
	 */
	private void yhinfo(List<ShopCartBean> list, int i, LinearLayout yhlayout, TextView txt1, TextView txt2, View yh) {
		// Shows the discount line for grade "1" as discount × quantity and for grade "2" as vip
		// discount × quantity; for example, discount "1.5" with quantity "3" shows "¥ 4.5". Null
		// and "0" hide it, and other grades leave it unchanged.
		if (list.get(i).getMicro_grade()==null) {
			yhlayout.setVisibility(View.GONE);
			yh.setVisibility(View.GONE);
		} else if (list.get(i).getMicro_grade().equals("0")) {
			yhlayout.setVisibility(View.GONE);
			yh.setVisibility(View.GONE);
		} else if (list.get(i).getMicro_grade().equals("1")) {
			yhlayout.setVisibility(View.VISIBLE);
			yh.setVisibility(View.VISIBLE);
			txt1.setText("您是普商用户,可享优惠:");
			double yhprice = mul(Double.valueOf(list.get(i).getDiscount()), Integer.valueOf(list.get(i).getGoods_num()));
			txt2.setText("¥ " + yhprice);
		} else if (list.get(i).getMicro_grade().equals("2")) {
			yhlayout.setVisibility(View.VISIBLE);
			yh.setVisibility(View.VISIBLE);
			txt1.setText("您是V商用户,可享优惠:");
			double yhprice = mul(Double.valueOf(list.get(i).getVip_discount()), Integer.valueOf(list.get(i).getGoods_num()));
			txt2.setText("¥ " + yhprice);
		}
	}

	 /**
	 * 提供（相对）精确的乘法运算。
	 * @param num1 被乘数
	 * @param num2 乘数
	 * @return 两个参数的积
	 */
	public static double mul(double num1, int num2) {
		// Double.toString yields the short decimal form, so 0.1 × 3 is computed as exactly 0.3
		// instead of the binary product 0.30000000000000004; the result is then converted back to
		// double.
		BigDecimal bd = new BigDecimal(Double.toString(num1));
		BigDecimal bd2 = new BigDecimal(num2);
		return bd.multiply(bd2).doubleValue();
	}

	/**
	 * 删除确认弹窗
	 * 
	 * @param key
	 * @param list
	 * @param v
	 * @param sb
	 * @param view
	 * @param delete
	 */
	private void prompt_DeleteCart(final String key, final List<ShopCartBean> list, final View v, final ShopCartBean sb, final View view, final Button delete) {
		// 对话栏
		final Dialog dlg = new Dialog(ShopcartActivity.this, R.style.CallDialogs);
		// Reuses the call dialog layout with its texts replaced by delete wording.
		View dlgview = LayoutInflater.from(ShopcartActivity.this).inflate(R.layout.calldialog_view, null);
		final TextView calltitle = (TextView) dlgview.findViewById(R.id.call_title);
		final TextView tell = (TextView) dlgview.findViewById(R.id.call_phonenum);
		final Button cancel = (Button) dlgview.findViewById(R.id.call_cancel);
		final Button call = (Button) dlgview.findViewById(R.id.call_call);

		dlg.setContentView(dlgview);// 指定该view
		dlg.setCanceledOnTouchOutside(true);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 屏幕宽度

		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Adding 0.5 before the cast rounds to the nearest pixel: a 720px screen gives 576.5, then
		// 576.
		lp.width = (int) (width * 0.8 + 0.5);// 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);

		calltitle.setText("删除");
		tell.setText("删除购物车?");
		cancel.setText("取消");
		call.setText("删除");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}

		});

		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed right away, before the server has confirmed the delete.
				delete_ShopCart(key,list, v, sb, view, delete);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * 删除购物车
	 */
	private void delete_ShopCart(String key,List<ShopCartBean> list, View v, ShopCartBean sb, View view, Button delete) {
		// Counts the store's items still present; a deleted item is null here because its bean was
		// nulled in the shared list.
		int count = 0;
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j) != null) {
				count++;
			}
		}
		// When this is the only remaining item, the store header is removed too; a count of 1
		// triggers it.
		if (count == 1) {
			cartview_name = v;
		}
		// Only one deletion can be pending, because a second confirm before the reply overwrites
		// these fields and remove_CartView acts on the latest.
		cartview = view;
		cartview_key = key;
		// The store position comes from the header's tag and the item position from the delete
		// button's tag set in showview.
		store_index = (Integer) v.getTag();
		cartview_index = (Integer) delete.getTag();
		cartid = sb.getCart_id();
		http_ShopCartDelete();
	}

	/**
	 * 价格统计
	 */
	private void tatol() {
		// Sums price × quantity and the grade-based discount over every checked, non-null item,
		// using the checkbox tags rather than the beans.
		double tatol = 0.00;
		int count = 0;
		double yh = 0.00;
		for (int i = 0; i < checkvalue.size(); i++) {
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null) {
					if (checkvalue.get(i).get(j).isChecked()) {
						// 金额统计
						String[] p = (String[]) checkvalue.get(i).get(j).getTag();

						// For one checked row with price "10.00", quantity "2", grade "1" and
						// discount "1.5": the total is 20 and the discount 3, so the screen shows
						// "¥ 17.00" and "结算(1)", since count counts rows, not units.
						tatol = tatol + mul(Double.valueOf(p[1]), Integer.valueOf(p[0]));

						// Grade null or "0" adds no discount, "1" uses the discount at index 5,
						// "2" the vip discount at index 6.
						if (p[4]==null) {
							yh = yh + (0);
						} else if (p[4].equals("0")) {
							yh = yh + (0);
						} else if (p[4].equals("1")) {
							yh = yh + mul(Double.valueOf(p[5]), Integer.valueOf(p[0]));
						} else if (p[4].equals("2")) {
							yh = yh + mul(Double.valueOf(p[6]), Integer.valueOf(p[0]));
						}
						count++;
					}
				}
			}
		}

		// The button is enabled only when at least one row is checked.
		if (count > 0) {
			shopcart_settlement.setText("结算(" + count + ")");
			shopcart_settlement.setBackgroundResource(R.drawable.tx_settlement);
			shopcart_settlement.setClickable(true);
		} else {
			shopcart_settlement.setText("结算(" + count + ")");
			shopcart_settlement.setBackgroundResource(R.color.color_style_5);
			shopcart_settlement.setClickable(false);
		}
		// "##0.00" always gives two decimals and at least one integer digit, so 0.5 becomes
		// "0.50".
		DecimalFormat df = new DecimalFormat("##0.00");// 格式化小数
		shopcart_view_allprice.setText("¥ " + df.format(tatol - yh));
		if (yh > 0) {
			shopcart_view_allpricejs.setText("总金额:¥ " + df.format(tatol) + "  已优惠:¥ " + df.format(yh));
		} else {
			shopcart_view_allpricejs.setText("总金额:¥ " + df.format(tatol));
		}
	}

	/**
	 * 商家全选
	 */
	private void storeall() {
		// A store box is checked when every non-null item is checked; a store whose items are all
		// deleted counts 0 of 0 and is checked too.
		for (int i = 0; i < checkvalue.size(); i++) {
			int a = 0;
			int b = 0;
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null) {
					b++;
					if (checkvalue.get(i).get(j).isChecked()) {
						a++;
					}
				}
			}
			if (a == b) {
				checkkey.get(i).setChecked(true);
			} else {
				checkkey.get(i).setChecked(false);
			}
		}

	}

	/**
	 * 所有商家选中
	 */
	private void allselect() {
		// Select-all turns off at the first unchecked item; it turns on only if at least one item
		// exists and all are checked, and it is left unchanged when no items remain.
		int a = 0;
		for (int i = 0; i < checkvalue.size(); i++) {
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null) {
					if (checkvalue.get(i).get(j).isChecked()) {
						a = 1;
					} else {
						shopcart_selectall.setChecked(false);
						return;
					}
				}
			}
		}
		if (a == 1) {
			shopcart_selectall.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every store box follows select-all, but items are changed only when their status is "1";
		// the store boxes are then not re-derived, only the total.
		case R.id.shopcart_selectall:
			for (int i = 0; i < checkkey.size(); i++) {
				checkkey.get(i).setChecked(shopcart_selectall.isChecked());
			}
			for (int i = 0; i < checkvalue.size(); i++) {
				for (int j = 0; j < checkvalue.get(i).size(); j++) {
					if (checkvalue.get(i).get(j) != null) {
						if (((String[]) checkvalue.get(i).get(j).getTag())[7].equals("1")) {
							checkvalue.get(i).get(j).setChecked(shopcart_selectall.isChecked());
						}
					}
				}
			}
			tatol();
			break;
		case R.id.shopcart_settlement:
			// Collects the cart ids (tag index 3) of checked rows in display order.
			List<String> ls=new ArrayList<String>();
			for (int i = 0; i < checkvalue.size(); i++) {
				for (int j = 0; j < checkvalue.get(i).size(); j++) {
					if (checkvalue.get(i).get(j) != null) {
						if (checkvalue.get(i).get(j).isChecked()) {
							//	用于选中的ID
							ls.add(((String[]) checkvalue.get(i).get(j).getTag())[3]);							
						}
					}
				}
			}
			
			StringBuilder str=new StringBuilder();
			
			// Joins the ids with commas and no trailing comma, so ids a and b give "a,b".
			for (int i = 0; i < ls.size(); i++) {
				if (i==(ls.size()-1)) {
					str.append(ls.get(i));
				}else{
					str.append(ls.get(i)+",");
				}
			}
			
			// With nothing selected no screen is opened.
			if (ls.size()>0) {
				Intent it=new Intent(ShopcartActivity.this, ConfirmActivity.class);
				it.putExtra("cartIds", str.toString());
				it.putExtra("gid", "");
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 服务器有消息返回时的通知
	 */
	public final int what = 1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Runs on the thread that created the Handler, the UI thread here, so HttpTools replies
		// can touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The app's cart is null after onDestroy, so a late reply is ignored.
			case remove_CartView:// 删除商品
				http_count = 0;
				if (myapp.getShopcart() != null) {
					remove_CartView();
				}
				break;
			// what is 1, and its message simply asks for the list again.
			case what:// 请求购物车列表
				http_ShopCartList();
				break;
			case 0:// 加载购物车
				http_count = 0;
				// A non-empty store map builds the rows; an empty one shows the empty layout.
				if (myapp.getShopcart().keySet() != null & myapp.getShopcart().keySet().size() > 0) {
					showview();
				} else {
					show_NullDate();
				}
				break;
			// Each failure increments http_count; the request is retried until the count passes
			// Constant.http_countMax, and after that a toast appears only when
			// Constant.http_request is true.
			case Token_error:// 请求失败，按请求类型重试
				http_count++;
				if (http_count > Constant.http_countMax) {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				} else {
					String flg = (String) msg.obj;
					http_Administration(flg);
				}
				break;
			}
		}
	};
}
