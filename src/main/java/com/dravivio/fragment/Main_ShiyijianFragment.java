/*
 * Shows outfit collocations in one of two cover-flow carousels. Behind the carousel is a
 * background image taken from the selected entry, with male and female toggles and buttons that
 * open the try-on and store screens. onCreateView must call findview before the other setup steps,
 * since they use the views it finds. Data reaches the screen only through handler. date() either
 * posts SHOWVIEW straight away when the application object already holds collocations, or asks
 * HttpTools for them with SHOWVIEW as the reply code. An item click stores the entry id and sends
 * a try-on request whose SY reply opens ModelShiyiActivity. A Token_error reply re-sends the
 * request named by the shared http_flg string.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravivio.activity.ModelShiyiActivity;
import com.dravivio.activity.StoreInfoActivity;
import com.dravivio.adapter.FancyCoverFlowSampleAdapter;
import com.dravivio.adapter.Main_Shiyijian_GridViewAdapter;
import com.dravivio.bean.CollocationBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CoverFlow;
import com.dravivio.myview.FancyCoverFlow;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.MoHuTransformation;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Main_ShiyijianFragment extends MyFragment implements View.OnClickListener, GestureDetector.OnGestureListener {
	/**
	 * Message codes for handler: SHOWVIEW and SY are passed to HttpTools as reply codes, BG
	 * redraws the background from bg, and Token_error comes back with the failed request's flag in
	 * msg.obj.
	 */
	public static final int SHOWVIEW=0;
	public static final int SY=2;
	public static final int BG=4;
	public static final int Token_error=-1;
	//手势
	private GestureDetector detector;
	private View view;
	/**
	 * Held statically so getInstance hands back the same fragment on every call once one exists.
	 */
	private static Main_ShiyijianFragment myFragment;
	public static OnMain_ShiyijianClickListener onMain_ShiyijianClickListener;
	
	private CoverFlow galleryFlow;
	private FancyCoverFlow fancyCoverFlow;
	private ImageView beijing;
	private FancyCoverFlowSampleAdapter FancyCoverFlowSampleAdapter;
	
	private ImageButton main_shiyijian_nanimgbtn;
	private View nanx;
	private ImageButton main_shiyijian_nvimgbtn;
	private View nvx;
	/**
	 * "1" after the male toggle, "2" after the female toggle, and "" when date() fetches with
	 * nothing cached; the try-on button turns "" into "2".
	 */
	private String sex="2";
	private Button main_shiyijian_in;//试衣间按钮
	private Button main_shiyijian_storein;//店铺入口按钮
	private LinearLayout main_shiyijian_inlayout;

	private List<CollocationBean> lsmsgBean;
	private Main_Shiyijian_GridViewAdapter main_Shiyijian_GridViewAdapter;
	
	private MyApplication myapp;
	/**
	 * Id of the entry last clicked in either carousel; it is sent with the try-on request and
	 * included in its signed parameters.
	 */
	private String id="";
	
	/**
	 * 进度条
	 */
	private MyProgressView progress;
	private RelativeLayout progressview;
	
	//记录http请求的次数
	private int http_count=0;
	//记录当前请求的是哪个http
	private String http_flg="";
	//用于判断回调后进的哪个方法
	private String return_flg="";
	
	private long mExitTime;
	
	public static Main_ShiyijianFragment getInstance(){
		if(myFragment==null){
			myFragment=new Main_ShiyijianFragment();
		}
		return myFragment;
	}
	
	/**
	 * Writes the static field, so a listener set through any instance is the one every instance
	 * forwards clicks to.
	 */
	public void OnMain_ShiyijianClickListener(OnMain_ShiyijianClickListener onMain_ShiyijianClickListener){
		this.onMain_ShiyijianClickListener=onMain_ShiyijianClickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, hence the lint suppression; the root's own layout_
		// attributes are then not applied by the inflater.
		view=inflater.inflate(R.layout.main_shiyijian_layout , null);
		findview(view);
		instantiation();
		date();
		parameter();
		setlistener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// When the flag is true, each start picks a carousel at random and reloads data, then sets
		// the flag back to true. On first display onCreateView has already called date(), so a
		// true flag calls it a second time.
		if(Variable.Refresh_symain){
			Random_view();
			date();
		}
		Variable.Refresh_symain=true;
	}
	private void Random_view(){
		// nextInt(2) yields only 0 or 1, so the default branch is never taken and each carousel
		// has an even chance.
		int randomint=new Random().nextInt(2);
		switch (randomint) {
		case 0:
			show_galleryFlow();
			break;
		case 1:
			show_fancyCoverFlow();
			break;
		default:
			break;
		}
	}
	private void show_galleryFlow(){
		galleryFlow.setVisibility(View.VISIBLE);
		fancyCoverFlow.setVisibility(View.GONE);
	}
	/**
	 * Exactly one carousel is visible at a time; both are bound by SHOWVIEW, so switching needs no
	 * new data.
	 */
	private void show_fancyCoverFlow(){
		fancyCoverFlow.setVisibility(View.VISIBLE);
		galleryFlow.setVisibility(View.GONE);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	//视图找到
	protected void findview(View v) {
		fancyCoverFlow = (FancyCoverFlow) v.findViewById(R.id.fancyCoverFlow);
		progress=(MyProgressView)v.findViewById(R.id.main_shiyijian_progress);
		progressview=(RelativeLayout)v.findViewById(R.id.main_shiyijian_progressview);
		main_shiyijian_nanimgbtn=(ImageButton)v.findViewById(R.id.main_shiyijian_nanimgbtn);
		main_shiyijian_nvimgbtn=(ImageButton)v.findViewById(R.id.main_shiyijian_nvimgbtn);
		nanx=v.findViewById(R.id.main_shiyijian_nanx);
		nvx=v.findViewById(R.id.main_shiyijian_nvx);
		galleryFlow=(CoverFlow)v.findViewById(R.id.main_shiyijian_coverflow);
		beijing=(ImageView)v.findViewById(R.id.main_shiyijian_beijing);
		main_shiyijian_in=(Button)v.findViewById(R.id.main_shiyijian_shiyiin);
		main_shiyijian_storein=(Button)v.findViewById(R.id.main_shiyijian_storein);
		main_shiyijian_inlayout=(LinearLayout)v.findViewById(R.id.id_main_shiyijian_inlayout);
	}
	//初始化
	protected void instantiation() {
		
		lsmsgBean=new ArrayList<CollocationBean>();
		for(int i=0;i<18;i++){
			CollocationBean msgBean=new CollocationBean();
			msgBean.setId("");
			lsmsgBean.add(msgBean);
		}
		main_Shiyijian_GridViewAdapter=new Main_Shiyijian_GridViewAdapter(getActivity());
		FancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(getActivity());
		myapp=MyApplication.getApplication();
		detector = new GestureDetector(getActivity(), this);
		
		// Unselected items are drawn at 30% alpha, 10% saturation and 40% scale, and are rotated
		// by at most 55 degrees.
		fancyCoverFlow.setReflectionEnabled(false);
		fancyCoverFlow.setReflectionRatio(0.5f);
		fancyCoverFlow.setReflectionGap(0);
		fancyCoverFlow.setMaxRotation(55);
		fancyCoverFlow.setUnselectedAlpha(0.3f);
		fancyCoverFlow.setUnselectedSaturation(0.1f);
		fancyCoverFlow.setUnselectedScale(0.4f);
		
	}
	//数据
	protected void date() {
		// A non-empty cache skips the request; posting SHOWVIEW, rather than binding here, means
		// the adapters are set from handler after onCreateView returns.
		if(myapp.getCollrd().size()>0){
			handler.sendEmptyMessage(SHOWVIEW);
		}else{
			// Clearing sex makes the first request go out without a sex filter value; a later
			// toggle sets it again.
			sex="";
			http_CollocationRecommend();
		}
	}
	/**
	 * 参数
	 */
	protected void parameter() {
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);// 拖动距离
		progressview.setVisibility(View.GONE);
		// app_v_code 0 hides the store button. 1 shows it, enlarges both buttons to 200 by 70 dp
		// with 22 text size, lifts their row 240 dp from the bottom and puts 100 dp before the
		// try-on button. Any other value leaves the XML layout as is.
		if(Constant.app_v_code==0){
			main_shiyijian_storein.setVisibility(View.GONE);
		}else if(Constant.app_v_code==1){
			main_shiyijian_storein.setVisibility(View.VISIBLE);
			// These casts require the button row to sit in a RelativeLayout and both buttons in a
			// LinearLayout; another parent type throws ClassCastException.
			RelativeLayout.LayoutParams lp_in=(RelativeLayout.LayoutParams) main_shiyijian_inlayout.getLayoutParams();
			lp_in.setMargins(0, 0, 0, dip2px(getActivity(), 240.0f));
			
			android.widget.LinearLayout.LayoutParams lp_store=( android.widget.LinearLayout.LayoutParams)main_shiyijian_storein.getLayoutParams();
			lp_store.width=dip2px(getActivity(), 200.0f);
			lp_store.height=dip2px(getActivity(), 70.0f);
			main_shiyijian_storein.setLayoutParams(lp_store);
			main_shiyijian_storein.setTextSize(22);
			
			android.widget.LinearLayout.LayoutParams lp_shiyi=( android.widget.LinearLayout.LayoutParams)main_shiyijian_in.getLayoutParams();
			lp_shiyi.width=dip2px(getActivity(), 200.0f);
			lp_shiyi.height=dip2px(getActivity(), 70.0f);
			lp_shiyi.setMargins(dip2px(getActivity(), 100.0f), 0, 0, 0);
			main_shiyijian_in.setLayoutParams(lp_shiyi);
			main_shiyijian_in.setTextSize(22);
		}
	}
	//设置监听器
	protected void setlistener() {
		main_shiyijian_nanimgbtn.setOnClickListener(this);
		main_shiyijian_nvimgbtn.setOnClickListener(this);
		main_shiyijian_in.setOnClickListener(this);
		main_shiyijian_storein.setOnClickListener(this);

		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				// The overlay is shown before the fast-click check; only the SY and 99 branches of
				// handler hide it again.
				progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
				progress.setText("正在准备穿衣中...");
				progressview.setVisibility(View.VISIBLE);
				if(!Prevent.isFastClick()){
					if(myapp.getCollrd().size()>0){
						// The position can exceed the list size, so the modulo wraps it back, e.g.
						// position 12 with 5 entries picks entry 2.
						id=myapp.getCollrd().get(position%myapp.getCollrd().size()).getId();
						http_MyCollocationShiyi();
					}
				}
			}
		});

		/* 条目选中事件监听 */
		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			/**
			 * position当前选中的图片的位置
			 */
			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long itemId) {
				// Records the last selected position in the public index field.
				index=position;
				if(myapp.getCollrd().size()>0){
					// getImg_url() is checked for null before it is trimmed, as in the SHOWVIEW branch.
					// An entry with a null URL clears the background.
					if(myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url()!=null&&!myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url().trim().equals("")){
						// Unlike the first image set by SHOWVIEW, the selected entry's image
						// passes through MoHuTransformation before it fills the background.
						Picasso.with(getActivity()).load(myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url()).fit().centerCrop().transform(new MoHuTransformation(getActivity())).into(beijing);
					}else{
						beijing.setImageDrawable(null);
					}
				}
			}
			/** 什么都没有的时候回调此方法 */
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Same flow as the gallery click above, so both carousels start the try-on request the
		// same way.
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
				progress.setText("正在准备穿衣中...");
				progressview.setVisibility(View.VISIBLE);
				if(!Prevent.isFastClick()){
					if(myapp.getCollrd().size()>0){
						id=myapp.getCollrd().get(position%myapp.getCollrd().size()).getId();
						http_MyCollocationShiyi();
					}
				}
			}
		});
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			/**
			 * position当前选中的图片的位置
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long itemId) {
				// Mirrors the gallery selection listener, so the background follows whichever
				// carousel is visible.
				index=position;
				if(myapp.getCollrd().size()>0){
					if(myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url()!=null&&!myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url().trim().equals("")){
						Picasso.with(getActivity()).load(myapp.getCollrd().get(position%myapp.getCollrd().size()).getImg_url()).fit().centerCrop().transform(new MoHuTransformation(getActivity())).into(beijing);
					}else{
						beijing.setImageDrawable(null);
					}
				}
			}
			/** 什么都没有的时候回调此方法 */
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	//接口
	private void http_Administration(String flg) {
		// Used only by the Token_error branch to re-send a request by flag: "cr" repeats the
		// recommendation request and "sy" the try-on request; other flags are dropped.
		switch (flg) {
		case "cr":
			http_CollocationRecommend();
			break;
		case "sy":
			http_MyCollocationShiyi();
			break;
		default:
			break;
		}
	}
	/**
	 * 混搭推荐列表	 */
	private void http_CollocationRecommend(){
		// The flag is set before sending and handed to HttpTools, so a token error can name this
		// request for a retry. With app_v_code 1 the store user token is sent instead of sex, and
		// other codes send nothing.
		http_flg="cr";
		if(Constant.app_v_code==0){
			new HttpTools(getActivity()).CollocationRecommend(myapp.getApitoken(), sex, handler, SHOWVIEW, http_flg);
		}else 	if(Constant.app_v_code==1){
			new HttpTools(getActivity()).CollocationRecommends(myapp.getApitoken(), MyApplication.getStoreusertoken(), handler, SHOWVIEW, http_flg);
		}
	}
	/**
	 * 试衣	 */
	private void http_MyCollocationShiyi(){
		http_flg="sy";
		// Both parameters go into getsign as "name=value" strings; the raw token and id are sent
		// alongside the signature.
		String[] arrayToSort=new String[2];
		arrayToSort[0]="apiToken="+myapp.getApitoken();
		arrayToSort[1]="id="+id;
		
		// The try-on request reuses the current id, so a token-error retry sends the same entry
		// again.
		new HttpTools(getActivity()).MyCollocationShiyi(myapp.getApitoken(),getsign(arrayToSort),id,handler, SY, http_flg);
	}
	//监听
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onClick(View v) {
		// Forwarded before the switch, so the outer listener sees every click, including ids this
		// fragment does not handle.
		if(onMain_ShiyijianClickListener!=null){
			onMain_ShiyijianClickListener.onClick(v);
		}
		switch (v.getId()) {
		case R.id.main_shiyijian_nanimgbtn:
			// The chosen toggle gets the red underline and the other gets the grey one;
			// recommendations are then fetched again for the new sex.
			sex="1";
			main_shiyijian_nanimgbtn.setImageResource(R.drawable.ic_main_shiyijian_nan_a);
			nanx.setBackgroundColor(Color.parseColor("#c60001"));

			main_shiyijian_nvimgbtn.setImageResource(R.drawable.ic_main_shiyijian_nv_b);
			nvx.setBackgroundColor(Color.parseColor("#acada7"));
			http_CollocationRecommend();
			break;
		case R.id.main_shiyijian_nvimgbtn:
			sex="2";
			main_shiyijian_nanimgbtn.setImageResource(R.drawable.ic_main_shiyijian_nan_b);
			nanx.setBackgroundColor(Color.parseColor("#acada7"));

			main_shiyijian_nvimgbtn.setImageResource(R.drawable.ic_main_shiyijian_nv_a);
			nvx.setBackgroundColor(Color.parseColor("#c60001"));
			http_CollocationRecommend();
			break;
		case R.id.main_shiyijian_shiyiin:
			Intent itshiyi=new Intent(getActivity(),ModelShiyiActivity.class);
			// "" only arises from date() with an empty cache, so before any toggle the try-on
			// screen opens as "2".
			if(sex.equals("")){
				itshiyi.putExtra("sex", "2");
			}else{
				itshiyi.putExtra("sex", sex);
			}
			startActivity(itshiyi);
			break;
		case R.id.main_shiyijian_storein:
			Intent itstore=new Intent(getActivity(),StoreInfoActivity.class);
			// Opens the store screen with type "1" and the store id from MyApplication.
			itstore.putExtra("type", "1");
			itstore.putExtra("store_id", MyApplication.getStoreid());
			startActivity(itstore);
			break;
		default:
			break;
		}
	}
	//handler
	
	public int index=0;
	@SuppressLint({ "ShowToast", "NewApi" })
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Any reply other than a token error resets the retry count, so the limit counts only
			// consecutive token errors.
			if(msg.what != Token_error){
				http_count = 0;
			}
			super.handleMessage(msg);

			switch (msg.what) {
			case Token_error:
				/* token 失效时按记录的请求标记重新发起请求 */
				http_count++;
				// http_count is shared by every request and reset by any other reply, so once it passes
				// Constant.http_countMax a token error is no longer retried, whichever request
				// failed.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				}
				break;
			case SHOWVIEW:
				// Both adapters are given the same list and start at their middle item, e.g. a
				// count of 9 selects position 4.
				if(myapp.getCollrd()!=null&myapp.getCollrd().size()>0){
					main_Shiyijian_GridViewAdapter.setData(myapp.getCollrd());
					galleryFlow.setAdapter(main_Shiyijian_GridViewAdapter);
					galleryFlow.setSelection(main_Shiyijian_GridViewAdapter.getCount()/2); //设置中间的图片
					
					FancyCoverFlowSampleAdapter.setData(myapp.getCollrd());
					fancyCoverFlow.setAdapter(FancyCoverFlowSampleAdapter);
					fancyCoverFlow.setSelection(FancyCoverFlowSampleAdapter.getCount()/2);
					
					
					// A null first URL leaves the current background untouched; an empty one
					// clears it.
					if(myapp.getCollrd().get(0).getImg_url()!=null){
						Log.i("dsd", "-----------------------");
						if(!myapp.getCollrd().get(0).getImg_url().trim().equals("")){
							Picasso.with(getActivity()).load(myapp.getCollrd().get(0).getImg_url()).fit().centerCrop().into(beijing);
						}else{
							beijing.setImageDrawable(null);
						}
					}
					// The scale is absolute, so repeated SHOWVIEW messages keep the background at
					// five times size rather than growing it.
					beijing.setScaleX(5);
					beijing.setScaleY(5);
				}
				break;
			case SY:
				@SuppressWarnings("unchecked")
				Map<String,String> map=(Map<String,String>) msg.obj;
				
				Intent it=new Intent(getActivity(),ModelShiyiActivity.class);
				it.putExtra("sex",map.get("sex") );
				it.putExtra("scene_id",map.get("scene_id") );
				it.putExtra("scene_img_url",map.get("scene_img_url") );
				it.putExtra("goods_id_gsnid",map.get("goods_id_gsnid") );
				it.putExtra("shiyi",true);
				startActivity(it);
				
				progressview.setVisibility(View.GONE);
				break;
			case BG:
				// Draws whatever bitmap bg holds when the message arrives.
				beijing.setImageBitmap(bg);
				break;
			// Code 99 does nothing but hide the progress overlay.
			case 99:
				progressview.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	private Bitmap bg;
	//手势监听
	@Override
	public boolean onDown(MotionEvent arg0) {
		// Every gesture callback returns false or does nothing, so the detector consumes no
		// events.
		return false;
	}
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	//展示接口
	public interface OnMain_ShiyijianClickListener{
		void onClick(View v);
	}
}
