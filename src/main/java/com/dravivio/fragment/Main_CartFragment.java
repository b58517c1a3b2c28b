/*
 * Shows the user's shopping cart grouped by store, lets them select items, change quantities,
 * delete items and go to checkout. onStart requests the cart list, and the handler turns replies
 * into view work: message 0 builds the rows with showview, Token_error retries the request named
 * in msg.obj, and remove_CartView drops a deleted row. Parallel nested lists (outer index = store,
 * inner index = item) hold each row's widgets. Each item checkbox's tag holds the pricing data
 * that tatol, the select-all logic and checkout read. Deleted items are set to null rather than
 * removed, so indices stay stable, and every loop skips null entries.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.activity.ConfirmActivity;
import com.dravivio.activity.GoodsDetailsActivity;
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
 * 首页购物车fragment
 */
@SuppressLint("ResourceAsColor")
public class Main_CartFragment extends MyFragment implements OnClickListener {
	// 实例化对象
	private static Main_CartFragment myFragment;
	// 解析view
	private View view;
	private RelativeLayout mainview;
	private MyProgressView progress;
	private MyTitleView title;
	private ScrollView scrollview;
	private LinearLayout shopcart_cartview;
	private TextView shopcart_view_allprice;// 总计价格
	private TextView shopcart_view_allpricejs;// 已优惠的价格
	private CheckBox shopcart_selectall;// 全选
	private Button shopcart_settlement;//结算
	private RelativeLayout shopcart_bottom;
	private MyApplication myapp;
	/**
	 * One store-header checkbox per store, in the same order as the outer index of checkvalue.
	 */
	private List<CheckBox> checkkey;
	/**
	 * Item checkboxes per store. Each tag is a String[] of {num, price, goods_id, cart_id,
	 * micro_grade, discount, vip_discount, status}. A deleted item's slot is set to null.
	 */
	private List<List<CheckBox>> checkvalue;
	private List<List<TextView>> name;
	/**
	 * Per store, the quantity-editing layouts that are shown only while the store is in edit mode.
	 */
	private List<List<RelativeLayout>> kbj;
	private List<List<Button>> pc;
	private List<List<Button>> delete;
	private List<List<TextView>> removes;
	private List<List<TextView>> counts;
	private List<List<TextView>> vcounts;
	/**
	 * Per store, the bean list the rows were built from. The edit toggle reads current quantities
	 * from it.
	 */
	private List<List<ShopCartBean>> shopcart;
	/**
	 * Store header to remove along with the item when the item being deleted is the last one left
	 * in its store. Otherwise null.
	 */
	private View cartview_name;
	private String cartview_key;
	private int cartview_index;
	private int store_index;
	private View cartview;
	private RelativeLayout nulllayout;
	private ImageView nullimg;

	public static OnMain_wodeClickListener onMain_wodeClickListener;
	private OnGOClickListener onGOClickListener;

	/**
	 * Lazily creates one shared instance and hands it back on every later call.
	 */
	public static Main_CartFragment getInstance() {
		// 判断实例化对象是否为空
		if (myFragment == null) {
			// 实例化对象
			myFragment = new Main_CartFragment();
		}
		return myFragment;
	}

	// 实例化点击事件对象
	public void setOnMain_wodeClickListener(OnMain_wodeClickListener listener) {
		onMain_wodeClickListener = listener;
	}

	/***************************
	 * httptools
	 ***************************/
	public final int what = 1;
	/**
	 * Cart id and quantity for the next count or delete request. Click handlers set them just
	 * before sending, and a Token_error retry reuses whatever they hold at that moment.
	 */
	private String cartid = "";
	private String num = "";
	/**
	 * Consecutive Token_error retries. Reset to 0 by the list-loaded and item-removed messages.
	 */
	private int http_count = 0;// 接口请求次数
	private String http_flg = "";// 接口请求判断标识
	private String return_flg = "";// 返回状态判断
	/**
	 * Message code for a token error. msg.obj then carries the flag of the request to repeat.
	 */
	public static final int Token_error = -1;
	/**
	 * Passed as the message code of the delete request. The handler maps it to remove_CartView().
	 */
	public static final int remove_CartView = 10501;

	/**
	 * The view field is assigned before findview runs, because findview looks controls up through
	 * the field rather than its parameter.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 解析view
		view = inflater.inflate(R.layout.shopcart_layout, null);
		// 初始化控件
		findview(view);
		// 返回view
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every start, so the cart is fetched again and the listeners are set again each time
	 * the fragment becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// When another screen has flagged the cart as stale, select-all is also cleared and the
		// flag is reset, so this runs only once per flag.
		if (Variable.Refresh_shopcart) {
			instantiation();
			// 初始化数据
			date();
			shopcart_selectall.setChecked(false);
			Variable.Refresh_shopcart = false;
		}
		// 实例化数据
		instantiation();
		// 初始化数据
		date();
		// 设置控件参数
		parameter();
		// 为控件添加监听事件
		setlistener();
	}

	// 查找控件
	private void findview(View v) {
		nulllayout = (RelativeLayout) view
				.findViewById(R.id.id_shopcart_nulllayout);
		nullimg = (ImageView) view.findViewById(R.id.id_shopcart_nullimg);
		mainview = (RelativeLayout) view
				.findViewById(R.id.shopcart_layout_mainview);
		progress = (MyProgressView) view
				.findViewById(R.id.shopcart_layout_progress);
		title = (MyTitleView) view.findViewById(R.id.shopcart_layout_title);
		scrollview = (ScrollView) view.findViewById(R.id.shopcart_cartviewscroll);
		shopcart_cartview = (LinearLayout) view.findViewById(R.id.shopcart_cartview);
		shopcart_view_allprice = (TextView) view.findViewById(R.id.shopcart_view_allprice);
		shopcart_view_allpricejs = (TextView) view.findViewById(R.id.shopcart_view_allpricejs);
		shopcart_selectall = (CheckBox) view.findViewById(R.id.shopcart_selectall);
		shopcart_settlement = (Button) view.findViewById(R.id.shopcart_settlement);
		shopcart_bottom = (RelativeLayout) view.findViewById(R.id.shopcart_bottom);
	}

	/**
	 * 实例化列表
	 */
	protected void instantiation() {
		// Replaces every row list with an empty one, so tatol, storeall and allselect see no items
		// until showview refills them.
		checkkey = new ArrayList<>();
		checkvalue = new ArrayList<>();
		name = new ArrayList<>();
		kbj = new ArrayList<>();
		pc = new ArrayList<>();
		delete = new ArrayList<>();
		removes = new ArrayList<>();
		counts = new ArrayList<>();
		shopcart = new ArrayList<>();
		vcounts = new ArrayList<>();
	}

	/**
	 * 初始化数据
	 */
	protected void date() {
		// Only sends the request. The rows are built later, when the handler receives message 0.
		myapp = MyApplication.getApplication();
		//读取购物车
		http_ShopCartList();
	}

	/**
	 * 为控制设置参数
	 */
	@SuppressLint("ResourceAsColor")
	protected void parameter() {
		// 设置title参数
		title.setTitleText(R.string.shopcart_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		// Lifts the bottom bar by dip2px(60) pixels.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopcart_bottom.getLayoutParams();
		lp.setMargins(0, 0, 0, dip2px(getActivity(), 60));
		// Keeps the loader visible until the handler's reply switches to the data or empty state.
		show_Progress();
		shopcart_selectall.setChecked(false);
	}

	/**
	 * 为控件设置监听
	 */
	protected void setlistener() {
		// 隐藏title左侧按钮
		title.setLeftButtonVisibility(View.GONE);
		// 全选监听
		shopcart_selectall.setOnClickListener(this);
		// 结算监听
		shopcart_settlement.setOnClickListener(this);
		// The image in the empty-cart layout forwards to onGOClickListener.
		nullimg.setOnClickListener(this);
	}

	// 网络加载显示
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}

	// 加载数据显示
	private void show_Date() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike show_Progress, this keeps mainview visible, so the zeroed totals bar still shows.
	 * tatol runs on the lists that were last built.
	 */
	private void show_NullDate() {
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.VISIBLE);
		shopcart_cartview.removeAllViews();
		tatol();
		shopcart_settlement.setClickable(false);
	}

	// 判断要操作的网络连接
	private void http_Administration(String flg) {
		// Maps a request flag ("del", "list", "count") back to its request, for Token_error
		// retries. Unknown flags are ignored.
		switch (flg) {
		case "del":
			// 删除
			http_ShopCartDelete();
			break;
		case "list":
			// 获取购物车中的商品
			http_ShopCartList();
			break;
		case "count":
			http_ShopcartCount();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取购物车列表
	 */
	private void http_ShopCartList() {
		// http_flg records the current request type, and the same flag is handed to HttpTools.
		http_flg = "list";
		new HttpTools(getActivity()).ShopCartList(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), what, "5", handler, http_flg);
	}

	/**
	 * Uses the cartid and num fields set by the add and remove buttons. The signed array lists the
	 * same four values that are sent.
	 */
	private void http_ShopcartCount() {
		// 判断http访问类型,下面是更改购物车商品数量
		http_flg = "count";
		// 获取http请求的签名
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"cartId=" + cartid, "num=" + num };
		// 网络请求
		new HttpTools(getActivity()).ShopcartCount(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), getsign(arrayToSort), cartid, num,
				handler, 100, http_flg);
	}

	/**
	 * 删除购物车列表中的商品
	 */
	private void http_ShopCartDelete() {
		http_flg = "del";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"cartId=" + cartid, };
		// The signed array matches the three values sent.
		new HttpTools(getActivity()).ShopCartDelete(myapp.getApitoken(), myapp
				.getUser_2().getUserToken(), getsign(arrayToSort), cartid,
				handler, remove_CartView, http_flg);
	}

	/**
	 * Runs only after the server confirms the delete. It uses the view, key and indices that
	 * delete_ShopCart stored beforehand.
	 */
	private void remove_CartView() {
		// 移除商品视图，若为店铺最后一个商品则同时移除店铺栏
		shopcart_cartview.removeView(cartview);
		if (cartview_name != null) {
			shopcart_cartview.removeView(cartview_name);
			cartview_name = null;
		}
		// Sets the slot to null instead of removing it, so the indices held by the other rows and
		// tags stay valid.
		myapp.getShopcart().get(cartview_key).set(cartview_index, null);
		checkvalue.get(store_index).set(cartview_index, null);
		// Totals, store boxes and select-all are recomputed because the removed item may have been
		// checked or unchecked.
		tatol();
		storeall();
		allselect();
	}

	/**
	 * 显示列表
	 */
	private void showview() {
		// id and storeindex both count stores from 0. id becomes the Views' ids that the toggle
		// and store-check listeners use to index the nested lists. storeindex becomes the header's
		// tag, which delete_ShopCart reads.
		int id = 0;
		int storeindex = 0;
		// fresh lists for each build: onStart may have asked for the cart twice
		instantiation();
		shopcart_cartview.removeAllViews();
		tatol();
		for (final String key : myapp.getShopcart().keySet()) {
			final List<ShopCartBean> list = myapp.getShopcart().get(key);
			shopcart.add(list);
			final View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.shopcart_storename, null);
			final CheckBox checks = (CheckBox) v
					.findViewById(R.id.shopcart_store_check);
			final TextView storename = (TextView) v.findViewById(R.id.shopcart_store_name);
			final TextView bj = (TextView) v.findViewById(R.id.shopcart_bj);
			// Takes the store name from the first bean, so each store list must hold at least one
			// item.
			storename.setText(list.get(0).getStore_name());
			bj.setId(id);
			// A true tag means normal mode. Tapping switches to edit mode and stores false.
			bj.setTag(true);
			checks.setId(id);
			final int storeindex1 = storeindex + 1;
			v.setTag(storeindex);
			bj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View txt) {
					if ((Boolean) txt.getTag()) {
						txt.setTag(false);
						// Edit mode hides names and shows the quantity controls and delete
						// buttons. Each item is wrapped in try/catch, so a failing row is skipped
						// silently.
						for (int i = 0; i < name.get(txt.getId()).size(); i++) {
							try {
								name.get(txt.getId()).get(i).setVisibility(View.GONE);
								pc.get(txt.getId()).get(i)
										.setVisibility(View.GONE);
								kbj.get(txt.getId()).get(i)
										.setVisibility(View.VISIBLE);
								delete.get(txt.getId()).get(i)
										.setVisibility(View.VISIBLE);
								((TextView) txt).setText("完成");
								// For each remaining item, minus is enabled only when the quantity
								// is above 1. For example, a quantity of 1 gets the grey
								// background and cannot be clicked.
								for (int j = 0; j < shopcart.get(txt.getId())
										.size(); j++) {
									if (shopcart.get(txt.getId()).get(j) == null) {
										continue;
									}
									if (Integer.parseInt(shopcart
											.get(txt.getId()).get(j)
											.getGoods_num()) > 1) {
										removes.get(txt.getId()).get(j)
												.setBackgroundResource(R.drawable.tx_btn_add);
										removes.get(txt.getId()).get(j).setClickable(true);
									} else {
										removes.get(txt.getId()).get(j)
												.setBackgroundResource(R.color.color_style_5);
										removes.get(txt.getId()).get(j).setClickable(false);
									}
									counts.get(txt.getId()).get(j)
											.setText(shopcart.get(txt.getId())
													.get(j).getGoods_num());
								}
							} catch (Exception e) {
							}
						}
					} else {
						txt.setTag(true);
						for (int i = 0; i < name.get(txt.getId()).size(); i++) {
							try {
								name.get(txt.getId()).get(i)
										.setVisibility(View.VISIBLE);
								pc.get(txt.getId()).get(i)
										.setVisibility(View.VISIBLE);
								kbj.get(txt.getId()).get(i)
										.setVisibility(View.GONE);
								delete.get(txt.getId()).get(i)
										.setVisibility(View.GONE);
								((TextView) txt).setText("编辑");
								// Leaving edit mode rebuilds each checkbox tag from the beans. The
								// add and remove buttons only change the bean quantity, and tatol
								// reads the quantity from the tag.
								vcounts.get(txt.getId()).get(i).setText("×"+list.get(i).getGoods_num());
									String[] pr = new String[] {
											list.get(i).getGoods_num(),
											list.get(i).getGoods_price(),
											list.get(i).getGoods_id(),
											list.get(i).getCart_id(),
											list.get(i).getMicro_grade(),
											list.get(i).getDiscount(),
											list.get(i).getVip_discount(),
											list.get(i).getStatus()};
									checkvalue.get(txt.getId()).get(i)
											.setTag(pr);
									tatol();
							} catch (Exception e) {
							}
						}
					}
				}
			});
			checks.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View check) {
					// Copies the store box state onto each remaining item whose status (tag[7]) is
					// "1". Items with any other status keep their check.
					for (int i = 0; i < checkvalue.get(check.getId()).size(); i++) {
						boolean ischeck = ((CheckBox) check).isChecked();
							if(checkvalue.get(check.getId()).get(i) != null
									&& ((String[]) checkvalue.get(check.getId()).get(i).getTag())[7].equals("1")){
								checkvalue.get(check.getId()).get(i)
								.setChecked(ischeck);
							}
					}
					tatol();
					allselect();
				}
			});
			checkkey.add(checks);
			shopcart_cartview.addView(v);
			List<CheckBox> checkBoxes = new ArrayList<>();
			List<TextView> names = new ArrayList<>();
			List<RelativeLayout> kbjs = new ArrayList<>();
			List<Button> pcs = new ArrayList<>();
			List<Button> deletes = new ArrayList<>();
			List<TextView> count = new ArrayList<>();
			List<TextView> removeViews = new ArrayList<>();
			List<TextView> vcount = new ArrayList<>();
			// Builds one row per bean. i is stored as the tag of the add, remove and delete
			// buttons and as the row's id, so listeners can find their bean.
			for (int i = 0; i < list.size(); i++) {
				final ShopCartBean sb = list.get(i);
				final View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_public_goodsinfo, null);
				//商品失效遮罩布局
				final RelativeLayout sxlayout = (RelativeLayout) view.findViewById(R.id.view_public_sx);
				//优惠布局
				final LinearLayout yhlayout = (LinearLayout) view.findViewById(R.id.view_public_yhlayout);
				//优惠提示信息
				final TextView txt1 = (TextView) view.findViewById(R.id.view_public_yhtxt1);
				//优惠金额
				final TextView txt2 = (TextView) view.findViewById(R.id.view_public_yhtxt2);
				//优惠分割线
				final View yh = view.findViewById(R.id.view_public_yhfgx);
				final CheckBox check = (CheckBox) view
						.findViewById(R.id.view_public_check);
				final ImageView img = (ImageView) view
						.findViewById(R.id.view_public_img);
				final TextView goodsname = (TextView) view
						.findViewById(R.id.view_public_name);
				final TextView goodsspce = (TextView) view
						.findViewById(R.id.view_public_spce);
				final TextView goodsprice = (TextView) view
						.findViewById(R.id.view_public_price);
				final TextView goodscount = (TextView) view
						.findViewById(R.id.view_public_count);
				final TextView goodssetspce = (TextView) view
						.findViewById(R.id.view_public_spceclick);
				final TextView add3 = (TextView) view.findViewById(R.id.view_public_add);
				final TextView remove = (TextView) view
						.findViewById(R.id.view_public_remove);
				final TextView edt = (TextView) view
						.findViewById(R.id.view_public_setcount);
				final Button delete = (Button) view
						.findViewById(R.id.view_public_delete);
				View fgx = view.findViewById(R.id.view_public_fgxview);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.view_public_setcountlayout);

				yhinfo(list, i, yhlayout, txt1, txt2, yh);

				Picasso.with(getActivity()).load(list.get(i).getGoods_image())
						.into(img);
				goodsname.setText(list.get(i).getGoods_name());
				goodsprice.setText("¥ " + list.get(i).getGoods_price());
				goodscount.setText("× " + list.get(i).getGoods_num());
				goodsspce.setText("商品规格: " + list.get(i).getGoods_gsv());
				goodssetspce.setText("商品规格: " + list.get(i).getGoods_gsv());
				// Tag layout read by tatol (indices 0, 1, 4–6), checkout (3) and the select-all
				// filters (7).
				String[] pr = new String[] { list.get(i).getGoods_num(),
						list.get(i).getGoods_price(),
						list.get(i).getGoods_id(),
						list.get(i).getCart_id(),
						list.get(i).getMicro_grade(),
						list.get(i).getDiscount(),
						list.get(i).getVip_discount(),
						list.get(i).getStatus()};
				check.setTag(pr);
				layout.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check.setVisibility(View.VISIBLE);
				add3.setTag(i);
				remove.setTag(i);
				view.setId(i);
				delete.setTag(i);
				// Status "0" shows the invalid-item overlay and appends a red invalid notice to
				// both spec texts.
				if(list.get(i).getStatus().equals("0")){
					sxlayout.setVisibility(View.VISIBLE);
					goodsspce.setText(Html.fromHtml("商品规格: "+list.get(i).getGoods_gsv()+"  <big><font color='red'>该商品已失效</font></big>"));
					goodssetspce.setText(Html.fromHtml("商品规格: "+list.get(i).getGoods_gsv()+"  <big><font color='red'>该商品已失效</font></big>"));
				}else{
					sxlayout.setVisibility(View.GONE);
				}
				// Grades "1" and "2" get a taller overlay, matching the rows where yhinfo shows
				// the discount line. Any other grade leaves the height at 0.
				int Height =0;
				if(list.get(i).getMicro_grade() == null){
					Height = dip2px(getActivity(), 110);
				}else if(list.get(i).getMicro_grade().equals("0")){
					Height = dip2px(getActivity(), 110);
				}else if(list.get(i).getMicro_grade().equals("1")){
					Height = dip2px(getActivity(), 145);
				}else if(list.get(i).getMicro_grade().equals("2")){
					Height = dip2px(getActivity(), 145);
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, Height);
				sxlayout.setLayoutParams(lp);
				// Hides the divider under the last item of each store.
				if(i+1 == list.size()){
					fgx.setVisibility(View.GONE);
				}
				// Opens the goods detail page. is_micro and store_id are added only when is_micro
				// is "1".
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(),GoodsDetailsActivity.class);
						it.putExtra("goods_id", list.get(v.getId()).getGoods_id());
						if(list.get(v.getId()).getIs_micro().equals("1")){
							it.putExtra("is_micro", list.get(v.getId()).getIs_micro());
							it.putExtra("store_id", list.get(v.getId()).getStore_id());
						}
						startActivity(it);
					}
				});
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						prompt_DeleteCart(key, list, v, sb, view, delete);
					}
				});
				// A manual tick refreshes the totals, then the store box, then select-all.
				check.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tatol();
						storeall();
						allselect();
					}
				});
					
				// Increments the bean quantity, enables minus, refreshes the row's discount text
				// and sends the new count. The checkbox tag is not updated here.
				add3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View add) {
						int c = Integer.parseInt(list.get(
								(Integer) add.getTag()).getGoods_num());
						c++;
						edt.setText(c + "");
						list.get((Integer) add.getTag()).setGoods_num(c + "");
						if (c > 0) {
							remove.setBackgroundResource(R.drawable.tx_btn_add);
							remove.setClickable(true);
						}
						tatol();
						yhinfo(list, (Integer) add.getTag(), yhlayout, txt1,
								txt2, yh);
						cartid = list.get((Integer) add.getTag()).getCart_id();
						num = c + "";
						http_ShopcartCount();
					}
				});
				remove.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View remove) {
						int c = Integer.parseInt(list.get(
								(Integer) remove.getTag()).getGoods_num());
						c--;
						edt.setText(c + "");
						list.get((Integer) remove.getTag()).setGoods_num(c + "");
						// Dropping below 2 disables minus, so the quantity cannot be lowered from
						// 1 to 0. For example, 2 becomes 1 and the button goes grey.
						if (c < 2) {
							remove.setBackgroundResource(R.color.color_style_5);
							remove.setClickable(false);
						}
						tatol();
						yhinfo(list, (Integer) add3.getTag(), yhlayout, txt1,
								txt2, yh);
						cartid = list.get((Integer) remove.getTag())
								.getCart_id();
						num = c + "";
						http_ShopcartCount();
					}
				});

				names.add(goodsname);
				kbjs.add(layout);
				// pc and delete receive the same Button for each item.
				pcs.add(delete);
				deletes.add(delete);
				count.add(edt);
				removeViews.add(remove);
				vcount.add(goodscount);
				checkBoxes.add(check);
				shopcart_cartview.addView(view);
			}
			name.add(names);
			kbj.add(kbjs);
			pc.add(pcs);
			delete.add(deletes);
			counts.add(count);
			removes.add(removeViews);
			vcounts.add(vcount);
			checkvalue.add(checkBoxes);
			id++;
			storeindex = storeindex1;
		}
		// Scrolls back to the top after a rebuild, then switches from the loader to the content.
		scrollview.smoothScrollTo(0, 0);
		show_Date();
	}

	/**
	 * Shows the discount line for agent grades only. Grade "1" uses discount × num, grade "2" uses
	 * vip_discount × num, and a null or "0" grade hides the line. For example, discount "2.5" with
	 * num "3" shows "¥ 7.5".
	 */
	private void yhinfo(List<ShopCartBean> list, int i, LinearLayout yhlayout, TextView txt1, TextView txt2,
			View yh) {
		//是否是代理
		if(list.get(i).getMicro_grade() == null){
			yhlayout.setVisibility(View.GONE);
			yh.setVisibility(View.GONE);
		}else if(list.get(i).getMicro_grade().equals("0")){
			yhlayout.setVisibility(View.GONE);
			yh.setVisibility(View.GONE);
		}else if(list.get(i).getMicro_grade().equals("1")){
			yhlayout.setVisibility(View.VISIBLE);
			yh.setVisibility(View.VISIBLE);
			txt1.setText("您是普商用户,可享优惠:");
			double yhprice = mul(Double.valueOf(list.get(i).getDiscount()) , Integer.valueOf(list.get(i).getGoods_num()));
			txt2.setText("¥ "+yhprice);
		}else if(list.get(i).getMicro_grade().equals("2")){
			yhlayout.setVisibility(View.VISIBLE);
			yh.setVisibility(View.VISIBLE);
			txt1.setText("您是V商用户,可享优惠:");
			double yhprice = mul(Double.valueOf(list.get(i).getVip_discount()) , Integer.valueOf(list.get(i).getGoods_num()));
			txt2.setText("¥ "+yhprice);
		}
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param num1
	 *            被乘数
	 * @param num2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double mul(double num1, int num2) {
		// Converts through Double.toString so the decimal text is multiplied exactly. For example,
		// 0.1 × 3 yields 0.3 rather than 0.30000000000000004.
		BigDecimal bd = new BigDecimal(Double.toString(num1));
		BigDecimal bd2 = new BigDecimal(num2);
		return bd.multiply(bd2).doubleValue();
	}

	/**
	 * Reuses the call dialog layout as a delete confirmation. Only the confirm button triggers
	 * deletion.
	 */
	private void prompt_DeleteCart(final String key,
			final List<ShopCartBean> list, final View v,
			final ShopCartBean sb, final View view, final Button delete) {
		final Dialog dlg = new Dialog(getActivity(), R.style.CallDialogs);
		View dlgview = LayoutInflater.from(getActivity()).inflate(
				R.layout.calldialog_view, null);
		TextView calltitle = (TextView) dlgview.findViewById(R.id.call_title);
		TextView tell = (TextView) dlgview.findViewById(R.id.call_phonenum);
		Button cancel = (Button) dlgview.findViewById(R.id.call_cancel);
		Button call = (Button) dlgview.findViewById(R.id.call_call);
		dlg.setContentView(dlgview);
		dlg.setCanceledOnTouchOutside(true); // 设置些对话框外部点击消失
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog width is 80% of the screen, rounded. For example, 1080 px gives 864.5, which
		// is cast to 864.
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("删除");
		tell.setText("删除购物车?");
		cancel.setText("取消");
		call.setText("删除");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 取消
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delete_ShopCart(key, list, v, sb, view, delete);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * Only records what to remove and sends the request. The views change once the handler gets
	 * remove_CartView. A second delete before the reply overwrites these fields.
	 */
	private void delete_ShopCart(String key, List<ShopCartBean> list, View v,
			ShopCartBean sb, View view, Button delete) {
		int count = 0;
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j) != null) {
				count++;
			}
		}
		// Counting non-null slots finds whether this is the store's last remaining item. If it is,
		// the store header is queued for removal too.
		if (count == 1) {
			cartview_name = v;
		}
		cartview = view;
		cartview_key = key;
		store_index = (Integer) v.getTag();
		cartview_index = (Integer) delete.getTag();
		cartid = sb.getCart_id();
		http_ShopCartDelete();
	}

	/**
	 * Sums checked, non-deleted items from their tag data. The discount depends on grade: "1" uses
	 * discount, "2" uses vip_discount, and others add nothing. For example, price 10.00 × 2 with
	 * grade "1" and discount 1.5 shows "¥ 17.00" and "总金额:¥ 20.00  已优惠:¥ 3.00".
	 */
	private void tatol() {
		double tatol = 0;
		int count = 0;
		double yh = 0;
		for (int i = 0; i < checkvalue.size(); i++) {
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null
						&& checkvalue.get(i).get(j).isChecked()) {
					String[] p = (String[]) checkvalue.get(i).get(j).getTag();
					tatol += mul(Double.valueOf(p[1]), Integer.valueOf(p[0]));
					if(p[4] == null ){
						yh += 0;
					}else if(p[4].equals("0")){
						yh += 0;
					}else if(p[4].equals("1")){
						yh += mul(Double.valueOf(p[5]), Integer.valueOf(p[0]));
					}else if(p[4].equals("2")){
						yh += mul(Double.valueOf(p[6]), Integer.valueOf(p[0]));
					}
					count++;
				}
			}
		}
		// Checkout is clickable only with at least one item ticked. The count is shown in the
		// label in both cases.
		if (count > 0) {
			shopcart_settlement.setText("结算(" + count + ")");
			shopcart_settlement.setBackgroundResource(R.drawable.tx_settlement);
			shopcart_settlement.setClickable(true);
		} else {
			shopcart_settlement.setText("结算(" + count + ")");
			shopcart_settlement.setBackgroundResource(R.color.color_style_5);
			shopcart_settlement.setClickable(false);
		}
		DecimalFormat df = new DecimalFormat("##0.00");
		shopcart_view_allprice.setText("¥ "+df.format(tatol-yh));
		if(yh > 0){
			shopcart_view_allpricejs.setText("总金额:¥ "+df.format(tatol)+"  已优惠:¥ "+df.format(yh));
		}else{
			shopcart_view_allpricejs.setText("总金额:¥ "+df.format(tatol));
		}
	}

	/**
	 * Ticks a store box only when all of its remaining items are ticked. A store whose items are
	 * all deleted has 0 of 0 and gets ticked.
	 */
	private void storeall() {
		for (int i = 0; i < checkvalue.size(); i++) {
			int checked = 0;
			int total = 0;
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null) {
					total++;
					if (checkvalue.get(i).get(j).isChecked()) {
						checked++;
					}
				}
			}
			if (checked == total) {
				checkkey.get(i).setChecked(true);
			} else {
				checkkey.get(i).setChecked(false);
			}
		}
	}

	/**
	 * Unticks select-all at the first unticked remaining item. It ticks it only if at least one
	 * item remains and all are ticked. With no items, the box is left unchanged.
	 */
	private void allselect() {
		boolean issave = false;
		for (int i = 0; i < checkvalue.size(); i++) {
			for (int j = 0; j < checkvalue.get(i).size(); j++) {
				if (checkvalue.get(i).get(j) != null) {
					if (!checkvalue.get(i).get(j).isChecked()) {
						shopcart_selectall.setChecked(false);
						return;
					}
					issave = true;
				}
			}
		}
		if (issave) {
			shopcart_selectall.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Select-all sets every store box directly, then ticks or unticks only items with status
		// "1", before recomputing the totals.
		case R.id.shopcart_selectall:
			// 全选
			for (int i = 0; i < checkkey.size(); i++) {
				checkkey.get(i).setChecked(shopcart_selectall.isChecked());
			}
			for (int i = 0; i < checkvalue.size(); i++) {
				for (int j = 0; j < checkvalue.get(i).size(); j++) {
					if(checkvalue.get(i).get(j) != null 
							&& ((String[])checkvalue.get(i).get(j).getTag())[7].equals("1")){
						checkvalue.get(i).get(j)
						.setChecked(shopcart_selectall.isChecked());
					}
				}
			}
			tatol();
			break;
		case R.id.shopcart_settlement:
			// Collects the cart ids (tag[3]) of the ticked items and joins them with commas, e.g.
			// "12,15,20". Nothing happens when none are ticked.
			List<String> ls = new ArrayList<String>();
			for (int i = 0; i < checkvalue.size(); i++) {
				for (int j = 0; j < checkvalue.get(i).size(); j++) {
					if (checkvalue.get(i).get(j) != null
							&& checkvalue.get(i).get(j).isChecked()) {
						ls.add(((String[]) checkvalue.get(i).get(j).getTag())[3]);
					}
				}
			}

			StringBuilder str = new StringBuilder();
			for (int i = 0; i < ls.size(); i++) {
				if (i == ls.size() - 1) {
					str.append(ls.get(i));
				} else {
					str.append(ls.get(i) + ",");
				}
			}
			if (ls.size() > 0) {
				Intent it = new Intent(getActivity(), ConfirmActivity.class);
				it.putExtra("cartIds", str.toString());
				it.putExtra("gid", "");
				startActivity(it);
			}
			break;
		case R.id.id_shopcart_nullimg:
			// Relies on setOnGOClickListener having been called first.
			onGOClickListener.onGOClickListener();
			break;
		default:
			break;
		}
	}

	public void setOnGOClickListener(OnGOClickListener listener) {
		this.onGOClickListener = listener;
	}

	public interface OnGOClickListener {
		void onGOClickListener();
	}

	public interface OnMain_wodeClickListener {
		public void onClick(View v);
	}

	// 数据处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 1 simply requests the cart list again.
			case what:
				http_ShopCartList();
				break;
			// Message 0 means the list loaded. A non-empty cart map is rendered, and an empty one
			// shows the empty state.
			case 0:
				http_count = 0;
				if ((myapp.getShopcart().keySet() != null)
						& (myapp.getShopcart().keySet().size() > 0)) {
					showview();
				} else {
					show_NullDate();
				}
				break;
			case Token_error:
				// 需要重新获取Token
				String flg = (String) msg.obj;
				// Retries the flagged request until http_count exceeds Constant.http_countMax.
				// After that, the error is ignored.
				http_count++;
				// 小于请求次数时重新请求
				if (http_count <= Constant.http_countMax) {
					http_Administration(flg);
				}
				break;
			// The delete succeeded, so the stored row is removed from the screen and the counter
			// reset.
			case remove_CartView:
				http_count = 0;
				remove_CartView();
				break;
			}
		}
	};

}
