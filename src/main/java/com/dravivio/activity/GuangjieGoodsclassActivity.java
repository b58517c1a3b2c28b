/*
 * Shows a store's goods categories on three levels: a row of top-level labels, a list of
 * second-level classes, and grids of third-level classes and brands. The category tree is read
 * from MyApplication.getAllclass(). date() draws it at once when it is non-empty; otherwise it
 * requests the tree through HttpTools and draws it when the handler receives Load_goodsclass. The
 * fields c1 and c2 hold the selected first- and second-level indexes, and each click redraws the
 * lower levels from them. Tapping a third-level class, a brand or the search button opens
 * ShopGoodsListActivity with storeid plus a class id, a brand id or the search text.
 */
package com.dravivio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.GoodsBrandClassAdapter;
import com.dravivio.adapter.GoodsClassListAdapter;
import com.dravivio.adapter.GoodsImgClassAdapter;
import com.dravivio.bean.AllClassBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MySoushuoTitle;
import com.dravivio.myview.NoScroolGridView;
import com.dravivio.tools.HttpTools;

import java.util.List;

/**
 * 商城 分类
 * 
 */
public class GuangjieGoodsclassActivity extends BaseActivity {
	private MyProgressView progress;
	private MyApplication myapp;

	private MySoushuoTitle soushuo;
	private TextView classtxt;
	private LinearLayout bigclass;
	private ListView mediumclass;
	/**
	 * Grid of the third-level classes under the selected second-level class; gridview below holds
	 * that class's brands.
	 */
	private NoScroolGridView smallclass;
	private NoScroolGridView gridview;
	private GoodsClassListAdapter gcadapter;
	private GoodsImgClassAdapter goodsImgClassAdapter;
	private GoodsBrandClassAdapter goodsBrandClassAdapter;

	/**
	 * Read from the launching intent and passed on unchanged to every ShopGoodsListActivity this
	 * screen opens.
	 */
	private String storeid = "";
	
	private ImageView failedimg;
	private RelativeLayout failedlayout;
	private LinearLayout mainview;

	// APP 返回代码
	/** Token失效 */
	public static final int Token_error = -1;
	/** 返回出错 */
	public static final int Data_request_failed = 99;

	/**
	 * Counts consecutive token-error replies; the handler compares it with Constant.http_countMax
	 * to decide between re-sending and giving up.
	 */
	private int http_count = 0;
	/** 请求标记 */
	private String http_flg = "";
	/** 失败加载标记 */
	private String return_flg = "";
	/** 网络请求代码 */
	public static final int Load_goodsclass = 10001;

	/**
	 * Index into getAllclass() of the highlighted top-level label, set by label clicks and read by
	 * the second-level list listener; c2 is the clicked row within that class's children.
	 */
	public int c1 = 0;
	public int c2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guangjie_goodsclass);

		hideActionBar(); // 隐藏actionBar

		// findview must run first because every later step dereferences the views it assigns.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	/**
	 * findview
	 */
	@Override
	protected void findview() {
		failedlayout = (RelativeLayout) findViewById(R.id.id_class_failedlayout);
		failedimg = (ImageView) findViewById(R.id.id_class_failedimg);

		mainview = (LinearLayout) findViewById(R.id.layout_guangjie_allclass_mainview);

		progress = (MyProgressView) findViewById(R.id.layout_guangjie_allclass_progress);
		soushuo = (MySoushuoTitle) findViewById(R.id.id_goodsclass_soushuo);
		classtxt = (TextView) findViewById(R.id.id_goodsclass_txt);
		bigclass = (LinearLayout) findViewById(R.id.layout_guangjie_allclass_bigclass);
		mediumclass = (ListView) findViewById(R.id.layout_guangjie_allclass_mediumclass);
		smallclass = (NoScroolGridView) findViewById(R.id.layout_guangjie_allclass_smallclass);
		gridview = (NoScroolGridView) findViewById(R.id.layout_guangjie_allclass_brand);

	}

	/**
	 * instantiation
	 */
	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		goodsImgClassAdapter = new GoodsImgClassAdapter(this);
		goodsBrandClassAdapter = new GoodsBrandClassAdapter(this);
	}

	/**
	 * date
	 */
	@Override
	protected void date() {
		// The intent must carry extras or getExtras() returns null; a missing "storeid" key leaves
		// storeid null.
		storeid = getIntent().getExtras().getString("storeid");
		show_Progress();
		// A tree already loaded into MyApplication is reused without a request, and the first
		// top-level and first second-level class are selected by default.
		if (MyApplication.getAllclass() != null
				&& MyApplication.getAllclass().size() > 0) {
			showbig();
			showmedium(0);
			showsmall(0,0);
			showbrand(0,0);
			show_Date();
		} else {
			http_GoodsClass();
		}
	}

	/**
	 * parameter
	 */
	@Override
	protected void parameter() {
		soushuo.clearFocus();
		soushuo.setLeftImg(R.drawable.ic_return_b);
		soushuo.setIstypeclick(false);
		classtxt.setVisibility(View.GONE);
		soushuo.setBgColor("#70000000");
	}

	/**
	 * setlistener
	 */
	@Override
	protected void setlistener() {
		// Tapping the failure image re-sends whichever request failed, using the flag saved in
		// return_flg by the handler.
		failedimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				show_Progress();
				http_Administration(return_flg);
			}
		});

		// 标题栏右键监听
		soushuo.setRightButton(new MySoushuoTitle.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				Intent goodsit = new Intent(GuangjieGoodsclassActivity.this,
						ShopGoodsListActivity.class);
				goodsit.putExtra("storeid", storeid);
				goodsit.putExtra("text", soushuo.getEdittext());
				goodsit.putExtra("classid", "");
				goodsit.putExtra("brandid", "");
				startActivity(goodsit);
			}
		});
		// 标题栏左键监听
		soushuo.setLeftButton(new MySoushuoTitle.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				GuangjieGoodsclassActivity.this.finish();
			}
		});

	}

	/** 显示转圈 */
	private void show_Progress() {
		// These three show_ methods each make exactly one of the spinner, the failure layout and
		// the content visible.
		progress.setVisibility(View.VISIBLE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}

	/** 显示内容 */
	private void show_Date() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}

	/** 显示加载失败 */
	private void show_FailedDate() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.GONE);
	}
	/** 加载失败的处理 */
	private void http_Administration(String flg) {
		// Only the "class" flag maps to a request; any other flag does nothing.
		switch (flg) {
		case "class":
			http_GoodsClass();
			break;
		}
	}
	
	/** 加载商品分类 */
	private void http_GoodsClass() {
		http_flg = "class";
		// The reply is posted to handler as Load_goodsclass, and http_flg travels with it so a
		// token-error reply can name the request to repeat.
		new HttpTools(this).AllClass(myapp.getApitoken(), "0", "0", handler,
				Load_goodsclass, http_flg);
	}

	/** 第一次进入显示一级分类名称 */
	private void showbig() {
		// Adds one label per top-level class to bigclass, with the first one highlighted to match
		// the default selection made by the caller.
		final List<AllClassBean> ab = MyApplication.getAllclass();
		int size = ab.size();
		final TextView[] tvlist = new TextView[size];

		for (int i = 0; i < size; i++) {
			final TextView txt = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip2px(this, 15), dip2px(this, 15),
					dip2px(this, 15), dip2px(this, 15));
			txt.setLayoutParams(lp);
			txt.setPadding(dip2px(this, 5), dip2px(this, 5),
					dip2px(this, 5), dip2px(this, 5));
			txt.setText(ab.get(i).getGc_name());
			txt.setBackgroundResource(R.drawable.tx_mytxt_label);
			txt.setTextColor(Color.parseColor("#666666"));
			if (i == 0) {
				txt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
				txt.setTextColor(Color.parseColor("#eeeeee"));
			}

			// The tag stores the label's position for the click code; e.g. the third label has tag
			// 2, so a click sets c1 to 2 and shows the children of getAllclass().get(2).
			txt.setTag(i);

			txt.setTextSize(14);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					c1 = Integer.parseInt(v.getTag().toString());
					// Every label is reset before the clicked one is highlighted, so only one
					// label is highlighted at a time.
					for (int j = 0; j < tvlist.length; j++) {
						tvlist[j]
								.setBackgroundResource(R.drawable.tx_mytxt_label);
						tvlist[j].setTextColor(Color.parseColor("#666666"));
					}
					txt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
					txt.setTextColor(Color.parseColor("#eeeeee"));
					// A new top-level choice always shows its first second-level class in the
					// lower grids.
					showmedium(c1);
					showsmall(c1,0);
					showbrand(c1,0);

				}
			});
			
			tvlist[i] = txt;
			bigclass.addView(txt);
		}

	}
	
	
	/** 第二步点击一级分类后显示中级列表*/
	private void showmedium(int i) {
		if (MyApplication.getAllclass().get(i).getChildren() != null) {
			
			// A new adapter is built per top-level choice with row 0 selected, matching the
			// showsmall(c1,0) and showbrand(c1,0) calls that follow.
			gcadapter = new GoodsClassListAdapter(this);
			gcadapter.setData(MyApplication.getAllclass().get(i).getChildren());
			gcadapter.setselect(0);
			mediumclass.setAdapter(gcadapter);
			mediumclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gcadapter.setselect(position);
					// Invalidating the data set redraws every row so the highlight moves to the
					// clicked position.
					gcadapter.notifyDataSetInvalidated();
					c2 = position;
					showsmall(c1,c2);
					showbrand(c1,c2);
				}
			});
			
		}

	}
	
	/** 第三步点击二级分类后显示小级列表*/
	private void showsmall(final int c1,int c2) {
		// The parameters shadow the fields c1 and c2, so this method uses only the indexes passed
		// in.
		final List<AllClassBean> ab = MyApplication.getAllclass();
		if (ab.get(c1).getChildren() != null
				&& ab.get(c1).getChildren().get(c2).getChildren() != null) {
			// Captured as final so the item listener below opens the class list that was shown
			// when it was built.
			final List<AllClassBean.class2.class3> cl3 = 
					ab.get(c1).getChildren().get(c2).getChildren();
			goodsImgClassAdapter.setData(ab.get(c1).getChildren().get(c2).getChildren());
			smallclass.setAdapter(goodsImgClassAdapter);
			
			smallclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent goodsit = new Intent(
							GuangjieGoodsclassActivity.this,
							ShopGoodsListActivity.class);
					goodsit.putExtra("storeid", storeid);
					goodsit.putExtra("text", "");
					goodsit.putExtra("classid", cl3.get(position).getGc_id());
					goodsit.putExtra("brandid", "");
					startActivity(goodsit);
				}
			});
		} else {
			// Clearing both the adapter and the listener stops the grid from showing or opening
			// classes left from the previous selection.
			smallclass.setAdapter(null);
			smallclass.setOnItemClickListener(null);
		}
	}
	
	
	
	/** 第三步点击二级分类后显示品牌列表*/
	private void showbrand(final int c1,int c2) {
		final List<AllClassBean> ab = MyApplication.getAllclass();
		// With no brand list, the grid and its listener are cleared.
		if (ab.get(c1).getChildren() != null
				&& ab.get(c1).getChildren().get(c2).getGoods_brand() != null) {
			final List<AllClassBean.class2.brand> brand = 
					ab.get(c1).getChildren().get(c2).getGoods_brand();
			
			goodsBrandClassAdapter.setData(brand);
			gridview.setAdapter(goodsBrandClassAdapter);
			
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent goodsit = new Intent(
							GuangjieGoodsclassActivity.this,
							ShopGoodsListActivity.class);
					goodsit.putExtra("storeid", storeid);
					goodsit.putExtra("text", "");
					goodsit.putExtra("classid", "");
					// Brand ids come from the list captured when this listener was built, matching
					// the grid's adapter.
					goodsit.putExtra("brandid", brand.get(position).getBrand_id());
					startActivity(goodsit);
					
				}
			});
			
		} else {
			gridview.setAdapter(null);
			gridview.setOnItemClickListener(null);
		}
	}


	/**
	 * 点击搜索框以外区域收起软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the soft keyboard is hidden when the focused EditText is touched outside its
		// bounds; the event is still dispatched normally afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Non-press events go to the window first and fall back to onTouchEvent when nothing
		// consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 点击搜索框以外区域收起软键盘
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls strictly
		// outside its rectangle; e.g. a field at left 0, top 100, size 300x50: y=120 gives false,
		// y=200 gives true.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/** 网络请求回调*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply other than a token error clears the retry count, so the limit applies to
			// consecutive token failures.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error: //token失效
				http_count++;
				// http_count is reset by any reply other than a token error, so the retry limit
				// covers consecutive token failures.
				if(http_count<=Constant.http_countMax){
					// msg.obj carries the http_flg that was sent with the request.
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext,1000);
					}
					// Saving the flag lets the failure image's click handler repeat the same
					// request.
					return_flg = (String) msg.obj;
					show_FailedDate();
				}
				break;
				
			case Data_request_failed: //返回出错
				return_flg = (String) msg.obj;
				show_FailedDate();
				break;
				
			case Load_goodsclass: // 加载商品分类
				// An empty tree still switches to the content view, with no labels drawn.
				if (MyApplication.getAllclass().size() > 0) {
					showbig();
					showmedium(0);
					showsmall(0,0);
					showbrand(0,0);
				}
				show_Date();
				break;

			}
		}
	};

}
