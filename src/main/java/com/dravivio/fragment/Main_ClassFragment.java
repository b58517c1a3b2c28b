/*
 * Shows a three-level goods category browser: a row of top-level labels, a list of second-level
 * classes, and grids of third-level classes and brands for the selected pair. Category data comes
 * from the app-wide list in MyApplication. If that list is null or empty, date() requests it
 * through HttpTools, and the Handler draws it when the Load_goodsclass message arrives. c1 and c2
 * hold the selected indexes, and each change of selection rebuilds the levels below it. A failed
 * request shows a retry image that replays the last request flag, and token errors are retried up
 * to Constant.http_countMax times in a row.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.activity.GuangjieGoodsListActivity;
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
 * 商品分类
 */
@SuppressLint("ResourceAsColor")
public class Main_ClassFragment extends MyFragment {
	/**
	 * Created on the first getInstance call and reused afterwards, so the view fields are
	 * reassigned each time onCreateView runs.
	 */
	private static Main_ClassFragment myFragment;
	private View view;
	// 显示
	public static final int Load_goodsclass = 10001;
	/**
	 * handler counts this code toward the retry cap; every other code resets http_count.
	 */
	public static final int Token_error = -1;// 请求失败错误码
	// 显示
	public static final int Data_request_failed = 99;
	private ImageView failedimg;// 数据加载失败时使用
	private RelativeLayout failedlayout;
	private MyProgressView progress;
	private LinearLayout mainview;
	private MySoushuoTitle soushuo;
	private TextView classtxt;
	private LinearLayout bigclass;
	private ListView mediumclass;
	private NoScroolGridView smallclass;
	private NoScroolGridView gridview;
	private MyApplication myapp;
	private GoodsImgClassAdapter goodsImgClassAdapter;
	private GoodsBrandClassAdapter goodsBrandClassAdapter;
	private GoodsClassListAdapter gcadapter;
	/**
	 * Counts token-error retries for this instance. Any other reply resets it, so the cap in
	 * Constant.http_countMax covers retries in a row.
	 */
	private int http_count = 0;
	/**
	 * Set before each request and passed to HttpTools; failure messages carry a flag back in
	 * msg.obj, which http_Administration maps to the request to replay.
	 */
	private String http_flg = "";// 请求标识
	/**
	 * Read by the failed-image click; it stays empty until a Data_request_failed message or a
	 * capped Token_error message stores a flag.
	 */
	private String return_flg = "";// 出现网络问题时保存操作标识
	public int c1 = 0;// 大分类下标
	public int c2 = 0;// 中分类下标

	/**
	 * No locking is used; every caller gets the same fragment object.
	 */
	public static Main_ClassFragment getInstance() {
		if (myFragment==null) myFragment= new Main_ClassFragment();
		return myFragment;
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the XML root are not applied
		// against a container.
		view = inflater.inflate(R.layout.layout_guangjie_goodsclass, null);
		// Views must be found before date() runs, because date() toggles the panels and may draw
		// the category views straight away.
		findview(view);
		instantiation();
		date();
		parameter();
		setlistener();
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
	
	// ======================================================== Method =====================================
	
	private void findview(View v) {
		failedlayout = (RelativeLayout) v.findViewById(R.id.id_class_failedlayout);
		failedimg = (ImageView) v.findViewById(R.id.id_class_failedimg);
		mainview = (LinearLayout) v.findViewById(R.id.layout_guangjie_allclass_mainview);
		progress = (MyProgressView) v.findViewById(R.id.layout_guangjie_allclass_progress);
		soushuo = (MySoushuoTitle) v.findViewById(R.id.id_goodsclass_soushuo);
		classtxt = (TextView) v.findViewById(R.id.id_goodsclass_txt);
		bigclass = (LinearLayout) v.findViewById(R.id.layout_guangjie_allclass_bigclass);
		mediumclass = (ListView) v.findViewById(R.id.layout_guangjie_allclass_mediumclass);
		smallclass = (NoScroolGridView) v.findViewById(R.id.layout_guangjie_allclass_smallclass);
		gridview = (NoScroolGridView) v.findViewById(R.id.layout_guangjie_allclass_brand);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
		goodsImgClassAdapter = new GoodsImgClassAdapter(getActivity());
		goodsBrandClassAdapter = new GoodsBrandClassAdapter(getActivity());
	}

	/**
	 * Resets the selection to the first top-level and first second-level class, so the highlighted
	 * label and list row match indexes 0 and 0.
	 */
	protected void date() {
		c1 = 0;
		c2 = 0;
		show_Progress();
		boolean isallclass=MyApplication.getAllclass() != null;
		boolean isallclasshave=isallclass && MyApplication.getAllclass().size() > 0;
		// The non-short-circuit & evaluates both flags, but isallclasshave already includes the
		// null check, so size() is never called on a null list.
		if (isallclass & isallclasshave) {
			showbig();
			showmedium(0);
			showsmall(0, 0);
			showbrand(0, 0);
			show_Date();
		} else {
			http_GoodsClass();
		}
	}

	protected void parameter() {
		soushuo.clearFocus();
		soushuo.setLeftImg(R.drawable.ic_return_b);
		soushuo.sethideLeft();
		soushuo.setBgColor("#70000000");
	}

	protected void setlistener() {
		
		// Retry replays whichever request last failed, using the flag saved in return_flg.
		failedimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				show_Progress();
				http_Administration(return_flg);
			}
		});

		soushuo.setRightButton(new MySoushuoTitle.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {

				// Any typevalue other than 0 is sent as type 2, so only 0 means a goods search;
				// the category grids below use type 1 instead.
				int typevalue=soushuo.getTypevalue();
				if (typevalue == 0) {// 商品
					Intent goodsit = new Intent(getActivity(), GuangjieGoodsListActivity.class);
					goodsit.putExtra("text", soushuo.getEdittext());
					goodsit.putExtra("type", 0);
					startActivity(goodsit);
				} else {// 店铺
					Intent storeit = new Intent(getActivity(), GuangjieGoodsListActivity.class);
					storeit.putExtra("text", soushuo.getEdittext());
					storeit.putExtra("type", 2);
					startActivity(storeit);
				}
			}
		});

		soushuo.setLeftButton(new MySoushuoTitle.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				
			}
		});
	}
	
	// ======================================方法============数据显示操作类方法===============================================
	/**
	 * 加载等待
	 */
	private void show_Progress() {
		// Only one of the three panels is visible at a time; show_Date and show_FailedDate keep
		// the same rule with a different panel.
		progress.setVisibility(View.VISIBLE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}

	/**
	 * 正常显示
	 */
	private void show_Date() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载失败显示
	 */
	private void show_FailedDate() {
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.GONE);
	}
	// ========================================================= Http =====================================
	/**
	 * 网络请求匹配
	 * 
	 * @param flg
	 */
	private void http_Administration(String flg) {
		// Only "class" starts a request; any other flag, including the initial empty string, falls
		// to default and sends nothing.
		switch (flg) {
		case "class":
			http_GoodsClass();
			break;

		default:
			break;
		}
	}
	/**
	 * 请求商品分类
	 */
	private void http_GoodsClass() {
		// The flag is stored before the call so that a later failure can report which request to
		// retry.
		http_flg = "class";
		new HttpTools(getActivity()).AllClass(myapp.getApitoken(), "0", "0", handler, Load_goodsclass, http_flg);
	}
	
	// ======================================================== 动态加载View =====================================
	private void showbig() {
		// Builds one clickable label per top-level class; label 0 starts highlighted, matching c1
		// = 0 from date().
		final List<AllClassBean> ab = MyApplication.getAllclass();
		int size = ab.size();
		// Keeping every label in this array lets a click reset all their styles before
		// highlighting the one tapped.
		final TextView tvlist[] = new TextView[size];
		for (int i = 0; i < size; i++) {
			final TextView txt = new TextView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip2px(getActivity(), 15), dip2px(getActivity(), 15), dip2px(getActivity(), 15),
					dip2px(getActivity(), 15));
			txt.setLayoutParams(lp);
			txt.setPadding(dip2px(getActivity(), 5), dip2px(getActivity(), 5), dip2px(getActivity(), 5),
					dip2px(getActivity(), 5));
			txt.setText(ab.get(i).getGc_name());
			txt.setBackgroundResource(R.drawable.tx_mytxt_label);
			txt.setTextColor(Color.parseColor("#666666"));
			if (i == 0) {
				txt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
				txt.setTextColor(Color.parseColor("#eeeeee"));
			}
			// The tag holds the label's index so the click listener can recover c1 from the view.
			txt.setTag(i);
			txt.setTextSize(14);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the third label sets c1 = 2, then rebuilds the medium list and shows
					// the grids for second-level index 0 of class 2.
					c1 = Integer.parseInt(v.getTag().toString());
					for (int j = 0; j < tvlist.length; j++) {
						tvlist[j].setBackgroundResource(R.drawable.tx_mytxt_label);
						tvlist[j].setTextColor(Color.parseColor("#666666"));
					}
					txt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
					txt.setTextColor(Color.parseColor("#eeeeee"));
					showmedium(c1);
					showsmall(c1, 0);
					showbrand(c1, 0);
				}
			});
			tvlist[i] = txt;
			bigclass.addView(txt);
		}
	}

	private void showmedium(int i) {
		// A new adapter is made for each top-level selection and starts with row 0 selected,
		// matching the grids drawn for index 0.
		if (MyApplication.getAllclass().get(i).getChildren() != null) {
			gcadapter = new GoodsClassListAdapter(getActivity());
			gcadapter.setData(MyApplication.getAllclass().get(i).getChildren());
			gcadapter.setselect(0);
			mediumclass.setAdapter(gcadapter);
			mediumclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// notifyDataSetInvalidated redraws the rows so the new highlight shows; the
					// field c1 gives the current top-level index here.
					gcadapter.setselect(arg2);
					gcadapter.notifyDataSetInvalidated();
					c2 = arg2;
					showsmall(c1, c2);
					showbrand(c1, c2);
				}
			});
		}
	}

	/**
	 * The parameters shadow the c1 and c2 fields, so the indexes passed in, not the fields, choose
	 * the grid data.
	 */
	private void showsmall(int c1, int c2) {
		final List<AllClassBean> ab = MyApplication.getAllclass();
		// Both levels are null-checked; if either list is missing, the grid is cleared with a null
		// adapter instead of keeping stale items.
		if (ab.get(c1).getChildren() != null && ab.get(c1).getChildren().get(c2).getChildren() != null) {
			// Held as final so that the click listener maps a tapped position to the gc_id from
			// the same list given to the adapter.
			final List<AllClassBean.class2.class3> cl3 = ab.get(c1).getChildren().get(c2).getChildren();
			goodsImgClassAdapter.setData(ab.get(c1).getChildren().get(c2).getChildren());
			smallclass.setAdapter(goodsImgClassAdapter);
			smallclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent goodsit = new Intent(getActivity(), GuangjieGoodsListActivity.class);
					// With type 1, iscb "class" means text holds a class id, whereas the search
					// box sends typed text with type 0 or 2.
					goodsit.putExtra("iscb", "class");
					goodsit.putExtra("text", cl3.get(arg2).getGc_id());
					goodsit.putExtra("type", 1);
					startActivity(goodsit);
				}
			});
		} else {
			smallclass.setAdapter(null);
		}
	}

	private void showbrand(int c1, int c2) {
		final List<AllClassBean> ab = MyApplication.getAllclass();
		// Uses the same checks as showsmall but on the brand list of the second-level class; the
		// shared adapter gets new data on each call.
		if (ab.get(c1).getChildren() != null && ab.get(c1).getChildren().get(c2).getGoods_brand() != null) {
			final List<AllClassBean.class2.brand> brand = ab.get(c1).getChildren().get(c2).getGoods_brand();
			goodsBrandClassAdapter.setData(brand);
			gridview.setAdapter(goodsBrandClassAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent goodsit = new Intent(getActivity(), GuangjieGoodsListActivity.class);
					// Brand taps use iscb "brand" and put the brand id in text.
					goodsit.putExtra("iscb", "brand");
					goodsit.putExtra("text", brand.get(arg2).getBrand_id());
					goodsit.putExtra("type", 1);
					startActivity(goodsit);
				}
			});
		} else {
			gridview.setAdapter(null);
		}
	}
	
	public interface OnMain_wodeClickListener {
		public void onClick(View v);
	}
	
	// --------------------------------------------请求返回参数处理类------------------------------------------------------
	/**
	 * Http请求反馈操作
	 */
	Handler handler = new Handler() {
		// A Handler built without a Looper binds to the thread that creates the fragment, so
		// replies run there and may update views.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) http_count = 0;
			switch (msg.what) {
			case Data_request_failed:
				// The failed request's flag arrives in msg.obj and is kept for the retry image.
				return_flg = (String) msg.obj;
				show_FailedDate();
				break;
			case Load_goodsclass:
				// The reply is read back from MyApplication.getAllclass(), not from msg.obj; with
				// an empty list, show_Date still reveals the main view with no categories drawn.
				if (MyApplication.getAllclass().size() > 0) {
					showbig();
					showmedium(0);
					showsmall(0, 0);
					showbrand(0, 0);
				}
				show_Date();
				break;
			case Token_error:// token过期
				// If http_countMax were 2, the first two token errors in a row would replay the
				// request and the third would show the failure layout.
				http_count++;
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					return_flg = (String) msg.obj;
					show_FailedDate();
				}
				break;
			default:
				break;
			}
		}
	};
	
}
