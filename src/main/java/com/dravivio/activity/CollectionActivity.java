/*
 * Shows the signed-in user's saved goods or saved stores as a scrolling list, and lets the user
 * select entries and delete them. onCreate binds the views, creates the selection maps and starts
 * a list request; every server reply comes back as a Message to the handler. The handler either
 * draws rows from the shared lists held by MyApplication, shows the empty or failed panel, or
 * retries after a token error. Each selected row writes its ids into three maps keyed by row
 * index. http_CollDel joins those maps into comma lists, and its reply (Refresh_colllist) triggers
 * a fresh list request, so the screen redraws after every delete.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.bean.CollectionGoodsBean;
import com.dravivio.bean.CollectionStoreBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我的收藏
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class CollectionActivity extends BaseActivity implements OnClickListener {
	// Message codes the handler switches on; they are passed to HttpTools along with the handler.
	// Token_error and Data_request_failed carry the request flag ("list" or "del") in msg.obj.
	public static final int Data_request_failed = 99;
	public static final int Load_goodscolllist = 10001;
	public static final int Load_storecolllist = 10002;
	public static final int Refresh_colllist = 10003;
	public static final int Token_error = -1;
	private RelativeLayout nulllayout;
	private ImageView nullimg;
	private RelativeLayout failedlayout;
	private ImageView failedimg;
	private MyProgressView progress;
	private ScrollView collection_scroll;// 整个滚动视图
	private ImageButton fanhui;// 返回
	private ImageButton edit;// 编辑
	private LinearLayout collection_showview;// 显示视图列表
	private Button Collection_btn_mygoods;// 我收藏的商品
	private Button Collection_btn_mystore;// 我收藏的店铺
	private View Collection_btn_mygoods_x;
	private View Collection_btn_mystore_x;
	private TextView delete;// 删除
	private MyApplication myapp;
	// One checkbox per drawn row, in row order; rebuilt by showgoods and showstore and walked by
	// bianji to show, hide or clear them.
	private List<CheckBox> check;

	private int page = 1;// 默认第一页
	private String pagecount = "10";// 默认十条
	private boolean bj = false;// 是否显示多选框
	// Number of rows currently checked; the delete button opens its dialog only while this is
	// above zero.
	private int count = 0;// 选中的条数
	private String type = "goods";// 收藏列表类型(可选值:goods/store)goods-商品 store-店铺
	// Keyed by row index as a string ("0", "1", ...). The value is null once a row is unchecked,
	// and http_CollDel skips those keys. is_micromap and micro_idmap use the same keys, so the
	// three joined lists stay aligned.
	private Map<String, String> ids;
	private Map<String, String> is_micromap;
	private Map<String, String> micro_idmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: the views and the maps must exist before date() starts a
		// request, because a reply may draw rows and write into the maps. The handler was created
		// on the main thread, so no reply is handled until onCreate returns; parameter() can
		// therefore show the progress panel after the request has already been sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_layout);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting finsh makes the handler ignore replies that arrive after the screen is gone. The
		// shared lists live on the application object, so they are emptied here to keep them from
		// outliving this screen.
		finsh = true;
		myapp.getCglist().clear();
		myapp.getCslist().clear();
	}

	@Override
	protected void findview() {
		nulllayout = (RelativeLayout) findViewById(R.id.id_collection_nulllayout);
		nullimg = (ImageView) findViewById(R.id.id_collection_nullimg);
		failedlayout = (RelativeLayout) findViewById(R.id.id_collection_failedlayout);
		failedimg = (ImageView) findViewById(R.id.id_collection_failedimg);

		progress = (MyProgressView) findViewById(R.id.collection_progress);
		collection_scroll = (ScrollView) findViewById(R.id.collection_scroll);
		fanhui = (ImageButton) findViewById(R.id.collection_layout_fanhui);
		edit = (ImageButton) findViewById(R.id.collection_layout_edit);
		collection_showview = (LinearLayout) findViewById(R.id.collection_showview);
		Collection_btn_mygoods = (Button) findViewById(R.id.Collection_btn_mygoods);
		Collection_btn_mystore = (Button) findViewById(R.id.Collection_btn_mystore);
		Collection_btn_mygoods_x = findViewById(R.id.Collection_btn_mygoods_x);
		Collection_btn_mystore_x = findViewById(R.id.Collection_btn_mystore_x);
		delete = (TextView) findViewById(R.id.collection_delelte);
	}

	@Override
	protected void instantiation() {
		// Empty maps created here, before the first request, so the row click listeners can write
		// into them.
		ids = new HashMap<String, String>();
		is_micromap = new HashMap<String, String>();
		micro_idmap = new HashMap<String, String>();
	}

	@Override
	protected void date() {
		myapp = MyApplication.getApplication();
		http_CollList();
	}

	@Override
	protected void parameter() {
		delete.setText("删除");
		show_Progress();
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(this);
		edit.setOnClickListener(this);
		Collection_btn_mygoods.setOnClickListener(this);
		Collection_btn_mystore.setOnClickListener(this);
		delete.setOnClickListener(this);
		nullimg.setOnClickListener(this);
		failedimg.setOnClickListener(this);
	}

	// 请求处理
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";// 失败时标识

	// Runs a request again by its flag. Any other value does nothing, including the empty
	// return_flg a retry tap would pass before any failure has been recorded.
	private void http_Administration(String flg) {
		switch (flg) {
		case "list":
			http_CollList();
			break;
		case "del":
			http_CollDel();
			break;
		default:
			break;
		}
	}

	// 标记是否停止继续执行
	private boolean finsh = false;

	// 接收网络数据
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!finsh) {
				switch (msg.what) {
				case Token_error:
					http_count += 1;
					// Each token error increments the shared counter and reruns the same request.
					// Once the counter passes Constant.http_countMax, no further retry is made,
					// and a toast is shown only when Constant.http_request is set.
					if (http_count <= Constant.http_countMax) {
						String flg = (String) msg.obj;
						http_Administration(flg);
					} else {
						if (Constant.http_request) {
							showToast(Constant.http_requestcontext, 1000);
						}
					}
					break;
				case Data_request_failed:
					// Stores which request failed, so that tapping the retry image can rerun it.
					return_flg = (String) msg.obj;
					show_FailedDate();
					break;
				case Load_goodscolllist:
					// If the shared list is null, nothing changes here, and whichever panel was
					// showing (usually the progress panel) stays up.
					if (myapp.getCglist() != null) {
						if (myapp.getCglist().size() > 0) {
							showgoods();
						} else {
							show_NullDate();
						}
					}
					break;
				case Load_storecolllist:
					if (myapp.getCslist() != null) {
						if (myapp.getCslist().size() > 0) {
							showstore();
						} else {
							show_NullDate();
						}
					}
					break;
				case Refresh_colllist:
					http_CollList();
					break;
				default:
					break;
				}
			}
		}
	};

	// 发送请求行为
	// 收藏列表
	private void http_CollList() {
		// The flag travels with the request and comes back in error messages, which lets the
		// handler retry the right call.
		http_flg = "list";
		// The signing array must hold the same parameter values the call sends. The page is always
		// 1, so only the first pagecount entries are fetched. The current type picks both the
		// endpoint and the message code the reply will use.
		String[] arraystore = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(), "type=" + type, "page=1",
				"page_count=" + pagecount };
		if (type.equals("goods")) {
			new HttpTools(CollectionActivity.this).CollectionGoodsList(
					myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arraystore),
					type, 1, pagecount, handler, Load_goodscolllist, http_flg);
		} else {
			new HttpTools(CollectionActivity.this).CollectionStoreList(
					myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arraystore),
					type, 1, pagecount, handler, Load_storecolllist, http_flg);
		}
	}

	// 删除收藏
	private void http_CollDel() {
		http_flg = "del";
		if (type.equals("goods")) {
			StringBuilder str = new StringBuilder();
			StringBuilder is_microstr = new StringBuilder();
			StringBuilder micro_idstr = new StringBuilder();
			// Walks the row indices in order, so the three comma lists come out in the same order.
			// Example: with rows 0 and 2 checked and ids "5" and "9", the loop builds "5,9," and
			// the trim below turns it into "5,9".
			for (int i = 0; i < myapp.getCglist().size(); i++) {
				if (ids.get(i + "") != null) {
					str.append(ids.get(i + "") + ",");
					is_microstr.append(is_micromap.get(i + "") + ",");
					micro_idstr.append(micro_idmap.get(i + "") + ",");
				}
			}
			// Drops the trailing comma; if no row is selected, the value is an empty string.
			String value = str.length() == 0 ? "" : str.toString().substring(0,
					str.length() - 1);
			String is_micro = is_microstr.length() == 0 ? "" : is_microstr.toString().substring(
					0, is_microstr.length() - 1);
			String micro_id = micro_idstr.length() == 0 ? "" : micro_idstr.toString().substring(
					0, micro_idstr.length() - 1);
			String[] arrayToSort = 
					{ "apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "type=" + type, "value=" + value, "is_micro=" + is_micro,
							"micro_id=" + micro_id};
			new HttpTools(CollectionActivity.this).CollectionGoodsDelete(myapp.getApitoken(),
					myapp.getUser_2().getUserToken(), getsign(arrayToSort), type, value, is_micro,
					micro_id, handler, Refresh_colllist, http_flg);
		} else {
			StringBuilder str = new StringBuilder();
			StringBuilder is_microstr = new StringBuilder();
			StringBuilder micro_idstr = new StringBuilder();
			for (int i = 0; i < myapp.getCslist().size(); i++) {
				if (ids.get(i + "") != null) {
					// In store mode, ids and micro_idmap both hold the store id (see showstore's
					// click handler).
					str.append(ids.get(i + "") + ",");
					is_microstr.append(is_micromap.get(i + "") + ",");
					micro_idstr.append(micro_idmap.get(i + "") + ",");
				}
			}
			String value = str.length() == 0 ? "" : str.toString().substring(0,
					str.length() - 1);
			String is_micro = is_microstr.length() == 0 ? "" : is_microstr.toString().substring(
					0, is_microstr.length() - 1);
			String micro_id = micro_idstr.length() == 0 ? "" : micro_idstr.toString().substring(
					0, micro_idstr.length() - 1);
			
			String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
					"userToken=" + myapp.getUser_2().getUserToken(), "type=" + type, "value=" + value, "is_micro=" + is_micro,
					"micro_id=" + micro_id};
			new HttpTools(CollectionActivity.this).CollectionStoreDelete(myapp.getApitoken(),
					myapp.getUser_2().getUserToken(),getsign(arrayToSort), type, value, is_micro,
					micro_id, handler, Refresh_colllist, http_flg);
		}
	}

	// 方法
	// 编辑
	private void bianji() {
		// Toggles edit mode. Leaving it only hides the checkboxes and the delete button. Entering
		// it wipes every earlier selection, sets count to zero and unchecks all boxes, so a new
		// edit session always starts with nothing selected.
		if (bj) {// 如果显示着->隐藏
			bj = false;
			for (int i = 0; i < check.size(); i++) {
				check.get(i).setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
			}
		} else {// 如果没有显示则显示
			if (ids != null) {
				ids.clear();
				is_micromap.clear();
				micro_idmap.clear();
			}
			ids = new HashMap<String, String>();
			is_micromap = new HashMap<String, String>();
			micro_idmap = new HashMap<String, String>();
			bj = true;
			for (int i = 0; i < check.size(); i++) {
				count = 0;
				check.get(i).setChecked(false);
				check.get(i).setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			}
		}
	}

	// 空数据
	private void show_NullDate() {
		// Each of the four show_ methods makes exactly one of progress, failed, list and empty
		// visible and hides the other three.
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		collection_scroll.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
	}

	// 加载模式
	private void show_Progress() {
		progress.setVisibility(View.VISIBLE);
		failedlayout.setVisibility(View.GONE);
		collection_scroll.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
	}

	// 展示
	private void show_Date() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		collection_scroll.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
	}

	// 请求失败
	private void show_FailedDate() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.VISIBLE);
		collection_scroll.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
	}

	// 显示商品收藏
	private void showgoods() {
		// Redraws everything from the shared goods list. It drops the old rows and checkboxes and
		// leaves edit mode, but the selection maps are only cleared the next time bianji turns
		// edit mode on.
		collection_showview.removeAllViews();
		this.check = new ArrayList<CheckBox>();
		bj = false;
		count = 0;
		for (int i = 0; i < myapp.getCglist().size(); i++) {
			final int n = i;
			View v = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.collection_view,
					null);
			RelativeLayout tit = (RelativeLayout) v.findViewById(R.id.collection_layout_storename);
			TextView storename = (TextView) v.findViewById(R.id.collection_store_name);
			ImageButton share = (ImageButton) v.findViewById(R.id.collection_store_share);
			ImageView img = (ImageView) v.findViewById(R.id.collection_goods_img);
			ImageView cimg = (ImageView) v.findViewById(R.id.collection_goods_cimg);
			TextView txt1 = (TextView) v.findViewById(R.id.collection_goods_txt1);
			TextView txt2 = (TextView) v.findViewById(R.id.collection_goods_txt2);
			TextView txt3 = (TextView) v.findViewById(R.id.collection_goods_txt3);
			TextView txt4 = (TextView) v.findViewById(R.id.collection_goods_txt4);
			TextView price = (TextView) v.findViewById(R.id.collection_price);
			View the = v.findViewById(R.id.collection_view_the);
			View one = v.findViewById(R.id.collection_view_one);
			final CheckBox check = (CheckBox) v.findViewById(R.id.collection_goods_check);

			// Only the last row gets the 'the' separator; the others get 'one'. With 3 items, rows
			// 0 and 1 show 'one' and row 2 shows 'the'.
			if (n + 1 != myapp.getCglist().size()) {
				the.setVisibility(View.GONE);
				one.setVisibility(View.VISIBLE);
			} else {
				the.setVisibility(View.VISIBLE);
				one.setVisibility(View.GONE);
			}

			// The shared row layout is set to goods mode: no store title bar, no share button, no
			// logo or third text line, but a price and a goods image.
			tit.setVisibility(View.GONE);
			price.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			cimg.setVisibility(View.GONE);
			txt3.setVisibility(View.GONE);
			share.setVisibility(View.GONE);

			storename.setText(myapp.getCglist().get(i).getStore_name());
			if (!myapp.getCglist().get(i).getGoods_image().equals("")) {
				Picasso.with(CollectionActivity.this).load(myapp.getCglist().get(i).getGoods_image())
						.fit().centerCrop().into(img);
			} else {
				Picasso.with(CollectionActivity.this).load(R.drawable.img_loading).fit()
						.centerCrop().into(img);
			}
			// For a non-empty path, this load runs after the branch above and targets the same image view.
			if (!myapp.getCglist().get(i).getGoods_image().equals("")) {
				Picasso.with(CollectionActivity.this).load(myapp.getCglist().get(i).getGoods_image())
						.into(img);
			}
			txt1.setText(myapp.getCglist().get(i).getGoods_name());
			txt2.setText("月销量:" + myapp.getCglist().get(i).getGoods_salenum());
			txt4.setText("人气:" + myapp.getCglist().get(i).getGoods_collect());
			price.setText("¥ " + myapp.getCglist().get(i).getGoods_price());
			check.setChecked(false);
			// The tag is the row index, and it becomes the key into the selection maps, which
			// keeps the checkbox in line with the list entry.
			check.setTag(i);
			final CollectionGoodsBean cgbena = myapp.getCglist().get(i);
			v.setClickable(true);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 编辑模式下切换选中状态, 否则打开商品详情
					if (bj) {
						// The checkbox is changed only from here, by code, while count and the
						// three maps are updated together. Unchecking stores nulls instead of
						// removing the keys.
						if (check.isChecked()) {
							check.setChecked(false);
							count--;
							ids.put(check.getTag().toString(), null);
							is_micromap.put(check.getTag().toString(), null);
							micro_idmap.put(check.getTag().toString(), null);
						} else {
							check.setChecked(true);
							count++;
							ids.put(check.getTag().toString(), cgbena.getGoods_id());
							is_micromap.put(check.getTag().toString(), cgbena.getIs_micro());
							micro_idmap.put(check.getTag().toString(), cgbena.getStore_id());
						}
					} else {
						Intent it = new Intent(CollectionActivity.this, GoodsDetailsActivity.class);
						it.putExtra("goods_id", cgbena.getGoods_id());
						// The micro-store extras are added only when is_micro is exactly "1"; any
						// other value opens the details screen with the goods id alone.
						if (cgbena.getIs_micro().equals("1")) {
							it.putExtra("is_micro", cgbena.getIs_micro());
							it.putExtra("store_id", cgbena.getStore_id());
						}
						startActivity(it);
					}
				}
			});
			this.check.add(check);
			collection_showview.addView(v);
		}
		// 滑动view
		LinearLayout view = new LinearLayout(CollectionActivity.this);
		LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(
				CollectionActivity.this, 50));
		view.setLayoutParams(viewlp);
		view.setBackground(null);
		collection_showview.addView(view);
		collection_scroll.smoothScrollTo(0, 0);
		show_Date();
	}

	// 显示店铺收藏
	private void showstore() {
		// Same rebuild as showgoods, but for the shared store list and with the row layout
		// switched to store mode.
		collection_showview.removeAllViews();
		this.check = new ArrayList<CheckBox>();
		bj = false;
		count = 0;
		for (int i = 0; i < myapp.getCslist().size(); i++) {
			View v = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.collection_view,
					null);
			RelativeLayout tit = (RelativeLayout) v.findViewById(R.id.collection_layout_storename);
			TextView storename = (TextView) v.findViewById(R.id.collection_store_name);
			ImageButton share = (ImageButton) v.findViewById(R.id.collection_store_share);
			ImageView img = (ImageView) v.findViewById(R.id.collection_goods_img);
			ImageView cimg = (ImageView) v.findViewById(R.id.collection_goods_cimg);
			TextView txt1 = (TextView) v.findViewById(R.id.collection_goods_txt1);
			TextView txt2 = (TextView) v.findViewById(R.id.collection_goods_txt2);
			TextView txt3 = (TextView) v.findViewById(R.id.collection_goods_txt3);
			TextView txt4 = (TextView) v.findViewById(R.id.collection_goods_txt4);
			TextView price = (TextView) v.findViewById(R.id.collection_price);
			View the = v.findViewById(R.id.collection_view_the);
			View one = v.findViewById(R.id.collection_view_one);
			final CheckBox check = (CheckBox) v.findViewById(R.id.collection_goods_check);

			// Every store row shows the 'the' separator, the store title and share button, and the
			// logo view instead of the goods image and price.
			the.setVisibility(View.VISIBLE);
			tit.setVisibility(View.VISIBLE);
			price.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			cimg.setVisibility(View.VISIBLE);
			txt3.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);

			storename.setText(myapp.getCslist().get(i).getStore_name());
			// The path is trimmed before the check, so a logo made only of spaces also gets the
			// placeholder.
			if (!myapp.getCslist().get(i).getStore_logo().trim().equals("")) {
				Picasso.with(CollectionActivity.this).load(myapp.getCslist().get(i).getStore_logo())
						.into(cimg);
			} else {
				Picasso.with(CollectionActivity.this).load(R.drawable.img_nologo).into(cimg);
			}
			check.setChecked(false);
			check.setTag(i);
			final CollectionStoreBean csbean = myapp.getCslist().get(i);
			v.setClickable(true);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 编辑模式下切换选中状态, 否则打开店铺信息
					if (bj) {
						if (check.isChecked()) {
							check.setChecked(false);
							count--;
							ids.put(check.getTag().toString(), null);
							is_micromap.put(check.getTag().toString(), null);
							micro_idmap.put(check.getTag().toString(), null);
						} else {
							check.setChecked(true);
							count++;
							ids.put(check.getTag().toString(), csbean.getStore_id());
							is_micromap.put(check.getTag().toString(), csbean.getIs_micro());
							micro_idmap.put(check.getTag().toString(), csbean.getStore_id());
						}
					} else {
						// Opens the store info screen; the store's is_micro value is passed under
						// the extra name "type".
						Intent it = new Intent(CollectionActivity.this, StoreInfoActivity.class);
						it.putExtra("store_id", csbean.getStore_id());
						it.putExtra("type", csbean.getIs_micro());
						startActivity(it);
					}
				}
			});
			this.check.add(check);
			collection_showview.addView(v);
		}
		// 滑动view
		LinearLayout view = new LinearLayout(CollectionActivity.this);
		LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(
				CollectionActivity.this, 50));
		view.setLayoutParams(viewlp);
		view.setBackground(null);
		collection_showview.addView(view);
		collection_scroll.smoothScrollTo(0, 0);
		show_Date();
	}

	// 事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection_layout_fanhui:// 返回
			finish();
			break;
		case R.id.collection_layout_edit:// 编辑
			// Edit mode can be toggled only when the list of the current tab has entries.
			if (type.equals("goods")) {
				if (myapp.getCglist().size() > 0) {
					bianji();
				}
			} else {
				if (myapp.getCslist().size() > 0) {
					bianji();
				}
			}
			break;
		case R.id.Collection_btn_mygoods:// 我收藏的商品
			// Switching tabs hides the delete button and shows progress. type must be set before
			// http_CollList, because that method reads type to choose the endpoint.
			Collection_btn_mygoods_x.setVisibility(View.VISIBLE);
			Collection_btn_mystore_x.setVisibility(View.INVISIBLE);
			delete.setVisibility(View.GONE);
			show_Progress();
			type = "goods";
			http_CollList();
			break;
		case R.id.Collection_btn_mystore:// 我收藏的店铺
			Collection_btn_mygoods_x.setVisibility(View.INVISIBLE);
			Collection_btn_mystore_x.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			show_Progress();
			type = "store";
			http_CollList();
			break;
		case R.id.collection_delelte:// 删除
			// The confirm dialog opens only when at least one row is checked; with none checked, a
			// tap does nothing.
			if (count > 0) {
				final Dialog dlg = new Dialog(CollectionActivity.this, R.style.CallDialogs);
				LayoutInflater inflater = LayoutInflater.from(CollectionActivity.this);
				final View view = inflater.inflate(R.layout.calldialog_view, null);
				TextView dlgtitle = (TextView) view.findViewById(R.id.call_title);
				TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
				Button cancel = (Button) view.findViewById(R.id.call_cancel);
				Button call = (Button) view.findViewById(R.id.call_call);

				dlg.setContentView(view);
				dlg.setCanceledOnTouchOutside(true);

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int width = d.getWidth();
				Window dialogWindow = dlg.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// The dialog is 80% of the screen width, rounded: a 1080 px display gives 864.5,
				// and the int cast makes it 864.
				lp.width = (int) ((width * 0.8) + 0.5);
				dialogWindow.setAttributes(lp);

				dlgtitle.setText("删除");
				tell.setText("你真的要删除它吗?");
				call.setText("删除");

				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				call.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The delete is sent first and the dialog is closed after it; the list
						// redraws only once the reply's Refresh_colllist reload finishes.
						http_CollDel();
						dlg.dismiss();
					}
				});
				dlg.show();
			}
			break;
		case R.id.id_collection_failedimg:// 重新加载
			// Reruns whichever request last reported failure, as recorded in return_flg.
			show_Progress();
			http_Administration(return_flg);
			break;
		default:
			break;
		}
	}
}
