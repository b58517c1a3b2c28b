/*
 * Shows one product page and drives buying it. date sends the detail request through HttpTools;
 * every reply, and the one-second countdown ticks for integral and flash-sale goods, arrive at
 * handler by what code. The ADDCONTEXT reply makes setview read the detail held by MyApplication
 * and fill the carousel, prices, micro and store panels; it then requests the comment count and
 * top good comment and builds the share board. A token error resends the named request through
 * http_Administration. Spec and quantity choices live in spectxtmap, addvalue and addvalueMax,
 * which the bottom-sheet dialog updates, and getSelectgoodsinfo turns a full selection into
 * selectgoodsid, which the cart and checkout requests send.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravivio.adapter.EvaluateGoodslistAdapter;
import com.dravivio.bean.CommentCountBean;
import com.dravivio.bean.CommentListBean;
import com.dravivio.bean.GoodsDetailBean.Goods_spec_num_ary;
import com.dravivio.bean.GoodsDetailBean.Goods_spec_value_ary;
import com.dravivio.bean.GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.FlowLayout;
import com.dravivio.myview.MyImageButton;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.ScrollViewContainer;
import com.dravivio.myview.XListView;
import com.dravivio.myview.XListView.IXListViewListener;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.OpenOther;
import com.dravivio.tools.Prevent;
import com.dravivio.tools.ShowBigImage;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class GoodsDetailsActivity extends BaseActivity implements OnClickListener,IXListViewListener {
	/**
	 * Reply codes handed to HttpTools with each request and dispatched by handler. Token_error
	 * carries the failed request's flag string in msg.obj, and integraldata and flashsaledata also
	 * serve as self-posted one-second countdown ticks.
	 */
	public static final int ADDCONTEXT=0x0000;
	public static final int Token_error= -0x0001;
	public static final int goodcomment=0x0001;
	public static final int commentcount=0x0002;
	public static final int commentlist=0x0003;
	public static final int commentlistpage=0x0004;
	public static final int shiyiinfo=0x0005;
	
	public static final int integraldata=0x2775;
	public static final int flashsaledata=0x2776;
	public static final int addcoll=0x2777;

	/**
	 * Purchase quantity shown in the spec dialog. The plus and minus buttons keep it between 1 and
	 * addvalueMax, and it is sent as num to the cart request and to ConfirmActivity. Being a
	 * field, the count carries over from one dialog opening to the next.
	 */
	private  int addvalue = 1;
	/**
	 * Upper bound for addvalue. It is taken from goods_storage in setview and from the matched
	 * spec combination's stock in getSelectgoodsinfo; a non-numeric stock string makes
	 * Integer.parseInt throw.
	 */
	private  int addvalueMax = 1;
	/**
	 * Set once the description tab's WebView has been loaded, so later tab switches do not load it
	 * again; parameter clears it.
	 */
	private boolean iswebview=false;
	/**
	 * Guards the countdown start in setview, so a second detail reply (for example after onStart
	 * refetches) does not post a second chain of one-second ticks.
	 */
	private boolean isfirst=true;
	private String goods_id="";
	/**
	 * gsnid of the spec combination last matched by getSelectgoodsinfo. It stays empty until every
	 * spec group has a value and a matching entry is found, and it is sent as gsnid with the cart
	 * and checkout requests.
	 */
	private String selectgoodsid="";
	/**
	 * Goods type code used for pricing and checkout. setview copies it from the detail, the
	 * integral buy-now path forces "1", and the payment button copies it back from the detail.
	 */
	private String type="";
	private String store_id="";
	/**
	 * Defaults to "0" and is replaced by the is_micro intent extra. "1" blanks the user token in
	 * the detail request, adds micro fields to the collection signature and extends the share
	 * link.
	 */
	private String is_micro="0";
	/**
	 * label holds the formatted time of the last first-page comment reply and is shown as the
	 * list's refresh time. evaluatestart is the comment filter code sent with list requests: ""
	 * for all, and "4", "3" or "2" from the filter buttons.
	 */
	private String label="",evaluatestart="";
	/**
	 * evaluatepage is the last comment page loaded and evaluatepagemax the page count from the
	 * first-page reply; load-more stops once they are equal.
	 */
	private int evaluatepage=1,evaluatepagemax=1;
	private RelativeLayout mainview,nulllayout;
	private MyApplication myapp;
	private LinearLayout goods_btnlayout,integral_datalayout,details_pinglun_layout,microshoplayout;
	private ScrollView scroll;
	private ScrollViewContainer sc;
	private ViewFlipper goodsdetails_flipper;
	private TextView details_goods,details_evaluation,details_detail,integral_data,flashsale_data,
			flashsale_price,flashsale_priceout,flashsale_sale,btnall,btngood,btnmid,btnbad,details_pingluncount,details_pinglun_name,details_pinglun_content,
			details_pinglun_date,details_pinglun_spec,microshoptype,microshoppvalue,microshopvtxt,microshopvvalue;
	private TextView details_goodsname,details_priceout,details_priceto,details_fee,details_sales,
			details_address,details_withdrawal,details_selectspec,storename,storenum,storecoll;
	private Button details_addcart,details_payment,details_pinglun_allbtn;
	private RelativeLayout details_parameter,details_space,goodsprice_layout,flashsale_layout;
	private View details_goodsview,details_evaluationview,details_detailview,microshoplayoutview;
	private ImageView fanhui,microimg,shiyi,details_cart,nullimg;
	private MyImageButton details_service,details_store,details_collection,details_fx;
	private CircleImageView storelogo,details_pinglun_img;
	private WebView webview,wb;
	private Animation leftInAnimation,leftOutAnimation,rightInAnimation,rightOutAnimation;
	private MyProgressView progress,evaluateprogress;
	private EvaluateGoodslistAdapter evaluateGoodslistAdapter;
	private List<CommentListBean> comlist;
	private CommentListBean combean;
	private CommentCountBean commentcountbean;
	private String sendurl;
	private ShareAction mShareAction;
	private UMShareListener mShareListener;
	private XListView evaluateview;
	private Handler mHandler;
	private UMImage imagelocal;
	private UMWeb web;
	/**
	 * goodsdownx keeps the raw x of the last touch-down on the image flipper, for swipe detection.
	 */
	private  int downx=0,bigimgindex=0,goodsdownx=0;
	private LinearLayout evaluatelayout;
	/**
	 * Spec choice per spec type: an empty list means no value is chosen, otherwise the list is
	 * [gsvid, display value]. LinkedHashMap keeps the dialog's group order, which is the order
	 * isselect lists the chosen values in.
	 */
	private Map<String, List<String>> spectxtmap;
	/**
	 * TextViews of each spec group in the most recently built dialog, keyed by spec type, so a
	 * value's click handler can repaint every value of its group.
	 */
	private Map<String, List<TextView>> spectxtobj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout file depends on Constant.app_v_code, and findview expects the chosen layout
		// to hold every id it looks up.
		if(Constant.app_v_code==0){
			setContentView(R.layout.goodsdetails_layout);
		}else if(Constant.app_v_code==1){
			setContentView(R.layout.goodsdetails_store_layout);
		}
		hideActionBar();
		// Views are bound before date because date sends the detail request whose reply fills
		// them. parameter then hides the main view behind the progress view until that reply
		// arrives, and setlistener wires the clicks last.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// This also runs right after onCreate, so on first launch the detail request is sent
		// again. Each start recreates the spec selection maps, clearing spec choices, and
		// refetches the detail using the current intent extras.
		instantiation();
		date();
	}
	@Override
	protected void onDestroy() {
		// Clears the goods detail shared through MyApplication and drops pending countdown ticks
		// and list reloads. The countdown cases stop once they see the null.
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		myapp.setGd(null);
		handler.removeMessages(integraldata);
		handler.removeMessages(flashsaledata);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, and so date on the next onStart, read the extras
		// of the new intent instead of the first one.
		setIntent(intent);
		getIntent().putExtras(intent);
	}
	@Override
	protected void findview() {
		mainview=(RelativeLayout) findViewById(R.id.details_goodsdetailsview);
		progress=(MyProgressView) findViewById(R.id.details_layout_progress);
		
		webview=(WebView) findViewById(R.id.details_webview);
		wb=(WebView) findViewById(R.id.id_details_webview);
		scroll=(ScrollView) findViewById(R.id.details_scroll);
		sc=(ScrollViewContainer) findViewById(R.id.id_detail_sc);
		goodsdetails_flipper=(ViewFlipper) findViewById(R.id.goodsdetails_flipper);
		
		fanhui=(ImageView) findViewById(R.id.details_fanhui);
		details_cart=(ImageView) findViewById(R.id.details_cart);

		shiyi=(ImageView) findViewById(R.id.id_goodsdetail_shiyiimg);
		details_goods=(TextView) findViewById(R.id.details_goods);
		details_evaluation=(TextView) findViewById(R.id.details_evaluation);
		details_detail=(TextView) findViewById(R.id.details_detail);
		details_goodsview=findViewById(R.id.details_goodsview);
		details_evaluationview=findViewById(R.id.details_evaluationview);
		details_detailview=findViewById(R.id.details_detailview);
		details_service=(MyImageButton) findViewById(R.id.details_service);
		details_store=(MyImageButton) findViewById(R.id.details_store);
		details_collection=(MyImageButton) findViewById(R.id.details_collection);
		
		flashsale_layout=(RelativeLayout) findViewById(R.id.id_goodsflashsale_layout);
		goodsprice_layout=(RelativeLayout) findViewById(R.id.id_goodsdetial_pricelayout);
		flashsale_price=(TextView) findViewById(R.id.id_goodsflashsale_price);
		flashsale_priceout=(TextView) findViewById(R.id.id_goodsflashsale_priceout);
		flashsale_sale=(TextView) findViewById(R.id.id_goodsflashsale_salenum);
		flashsale_data=(TextView) findViewById(R.id.id_goodsflashsale_data);
		integral_data=(TextView) findViewById(R.id.id_goodsintegral_data);
		integral_datalayout=(LinearLayout) findViewById(R.id.id_goodsintegral_datalayout);
		goods_btnlayout=(LinearLayout) findViewById(R.id.id_goodsintegral_infolayout);
		
		details_addcart=(Button) findViewById(R.id.details_addcart);
		details_payment=(Button) findViewById(R.id.details_payment);
		details_fx=(MyImageButton) findViewById(R.id.details_fx);
		details_goodsname=(TextView) findViewById(R.id.details_goodsname);
		details_priceout=(TextView) findViewById(R.id.details_priceout);
		details_priceto=(TextView) findViewById(R.id.details_priceto);
		details_fee=(TextView) findViewById(R.id.details_fee);
		details_sales=(TextView) findViewById(R.id.details_sales);
		details_address=(TextView) findViewById(R.id.details_address);
		details_withdrawal=(TextView) findViewById(R.id.id_cash_withdrawal);
		details_selectspec=(TextView) findViewById(R.id.details_selectspec);
		details_parameter=(RelativeLayout) findViewById(R.id.details_parameter);
		details_space=(RelativeLayout) findViewById(R.id.details_space);

		//分销
		microshoplayout=(LinearLayout) findViewById(R.id.details_microshoplayout);
		microshoplayoutview=findViewById(R.id.details_microshoplayout_view);
		microimg=(ImageView) findViewById(R.id.details_microshop_img);
		microshoptype=(TextView) findViewById(R.id.details_microshop_type);
		microshoppvalue=(TextView) findViewById(R.id.details_microshop_pvalue);
		microshopvtxt=(TextView) findViewById(R.id.details_microshop_vtxt);
		microshopvvalue=(TextView) findViewById(R.id.details_microshop_vvalue);
		
		storelogo=(CircleImageView) findViewById(R.id.id_goodsdetail_storelogo);
		storename=(TextView) findViewById(R.id.id_goodsdetail_storename);
		storenum=(TextView) findViewById(R.id.id_goodsdetail_storenum);
		storecoll=(TextView) findViewById(R.id.id_goodsdetail_storecoll);
		
		evaluatelayout=(LinearLayout) findViewById(R.id.id_goodsdetails_evaluatelayout);
		btnall=(TextView) findViewById(R.id.id_goodsdetails_evaluatebtnall);
		btngood=(TextView) findViewById(R.id.id_goodsdetails_evaluatebtngood);
		btnmid=(TextView) findViewById(R.id.id_goodsdetails_evaluatebtnmid);
		btnbad=(TextView) findViewById(R.id.id_goodsdetails_evaluatebtnbad);
		evaluateview=(XListView) findViewById(R.id.id_goodsdetails_evaluatelist);
		nulllayout=(RelativeLayout) findViewById(R.id.id_goodsevaluate_nulllayout);
		nullimg=(ImageView) findViewById(R.id.id_goodsevaluate_nullimg);
		evaluateprogress=(MyProgressView) findViewById(R.id.id_goodsevaluate_progress);
		details_pingluncount=(TextView) findViewById(R.id.details_pingluncount);
		details_pinglun_layout=(LinearLayout) findViewById(R.id.details_pinglun_layout);
		details_pinglun_img=(CircleImageView) findViewById(R.id.details_pinglun_img);
		details_pinglun_name=(TextView) findViewById(R.id.details_pinglun_name);
		details_pinglun_content=(TextView) findViewById(R.id.details_pinglun_content);
		details_pinglun_date=(TextView) findViewById(R.id.details_pinglun_date);
		details_pinglun_spec=(TextView) findViewById(R.id.details_pinglun_spec);
		details_pinglun_allbtn=(Button) findViewById(R.id.details_pinglun_allbtn);
	}
	@Override
	protected void instantiation() {
		// The spec maps and the comment count bean are rebuilt on every call. The adapter, its
		// list and mHandler are created only once, so the comment list keeps its data across
		// restarts.
		myapp=MyApplication.getApplication();
		spectxtobj=new LinkedHashMap<String, List<TextView>>();
		spectxtmap=new LinkedHashMap<String, List<String>>();
		mShareListener = new CustomShareListener(this);
		commentcountbean=new CommentCountBean();
		if(evaluateGoodslistAdapter==null){
			comlist=new ArrayList<CommentListBean>();
			evaluateGoodslistAdapter=new EvaluateGoodslistAdapter(this);
		}
		if(mHandler==null){
			mHandler=new Handler();
		}
	}
	@Override
	protected void date() {
		// Each extra overrides the current value only when present, and the detail request is sent
		// only when a goods_id extra exists.
		if(getIntent().getExtras().getString("store_id")!=null){
			store_id=getIntent().getExtras().getString("store_id");
		}
		if(getIntent().getExtras().getString("is_micro")!=null){
			is_micro=getIntent().getExtras().getString("is_micro");
		}
		if(getIntent().getExtras().getString("goods_id")!=null){
			goods_id=getIntent().getExtras().getString("goods_id");
			http_GoodsDetail();
		}
	}
	@Override
	protected void parameter() {
		// The flipper's height is set to the first value returned by getPhoneXY.
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) goodsdetails_flipper.getLayoutParams();
		linearParams.height=getPhoneXY()[0];
		goodsdetails_flipper.setLayoutParams(linearParams);
		
		details_service.setImageResource(R.drawable.ic_details_service);
		details_service.setText("客服");
		details_service.setTextSize(10);
		details_store.setImageResource(R.drawable.ic_details_store);
		details_store.setText("店铺");
		details_store.setTextSize(10);
		details_collection.setImageResource(R.drawable.ic_details_collection);
		details_collection.setText("收藏");
		details_collection.setTextSize(10);
		details_fx.setImageResource(R.drawable.ic_details_fx);
		details_fx.setText("分享");
		details_fx.setTextSize(10);
		
		// Hides the page behind the progress view until setview runs, and clears iswebview so the
		// description tab loads its HTML on the first visit.
		iswebview=false;
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setlistener() {
		details_goods.setOnClickListener(this);
		details_evaluation.setOnClickListener(this);
		details_detail.setOnClickListener(this);
		details_parameter.setOnClickListener(this);
		details_space.setOnClickListener(this);
		details_fx.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		
		btnall.setOnClickListener(this);
		btngood.setOnClickListener(this);
		btnmid.setOnClickListener(this);
		btnbad.setOnClickListener(this);
		details_pinglun_allbtn.setOnClickListener(this);
		
		details_service.setOnClickListener(this);
		details_store.setOnClickListener(this);
		details_collection.setOnClickListener(this);
		details_addcart.setOnClickListener(this);
		details_payment.setOnClickListener(this);
		shiyi.setOnClickListener(this);
		storelogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the store page for the detail's store, passing is_micro as type, the same
				// way the store button in onClick does.
				Intent it=new Intent(GoodsDetailsActivity.this,StoreInfoActivity.class);
				it.putExtra("store_id", myapp.getGd().getStore_id());
				it.putExtra("type", is_micro);
				startActivity(it);
			}
		});
		details_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cart needs a login: getIslogin 1 opens the cart, and any other value opens
				// the login screen.
				if(myapp.getIslogin()==1){
					Intent it=new Intent(GoodsDetailsActivity.this,ShopcartActivity.class);
					startActivity(it);
				}else{
					Intent it=new Intent(GoodsDetailsActivity.this,LoginActivity.class);
					startActivity(it);
				}
			}
		});
		// Swipe handling for the image carousel: a horizontal move of more than 100 raw pixels
		// between down and up (or cancel) changes the image. Example: down at x 500 and up at 350
		// gives -150, below -100, so the next image comes in with the left animations; up at 650
		// gives +150 and shows the previous one. Returning true consumes every touch.
		goodsdetails_flipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int cancelx;
				switch(event.getAction())
				{
	                case MotionEvent.ACTION_DOWN:
	                	goodsdownx=(int) event.getRawX();
	    				break;
	                case MotionEvent.ACTION_UP:
	                	cancelx=(int) event.getRawX();
	    				if (cancelx-goodsdownx < -100) {
	    					goodsdetails_flipper.setInAnimation(leftInAnimation);
	    					goodsdetails_flipper.setOutAnimation(leftOutAnimation);
	    					goodsdetails_flipper.showNext();
	    				}else if(cancelx-goodsdownx > 100){
	    					goodsdetails_flipper.setInAnimation(rightInAnimation);
	    					goodsdetails_flipper.setOutAnimation(rightOutAnimation);
	    					goodsdetails_flipper.showPrevious();
	    				}
	    				break;
					// A cancel is handled like an up, so a swipe that ends in a cancel event still
					// changes the image.
					case MotionEvent.ACTION_CANCEL:
						cancelx=(int) event.getRawX();
						if (cancelx-goodsdownx < -100) {
							goodsdetails_flipper.setInAnimation(leftInAnimation);
							goodsdetails_flipper.setOutAnimation(leftOutAnimation);
							goodsdetails_flipper.showNext();
						}else if(cancelx-goodsdownx > 100){
							goodsdetails_flipper.setInAnimation(rightInAnimation);
							goodsdetails_flipper.setOutAnimation(rightOutAnimation);
							goodsdetails_flipper.showPrevious();
						}
						break;

					default:
						break;
				}
				return true;
			}
		});
		
		
	}
	/**
	 * http_count counts token-error replays in a row for the Token_error case. http_flg names the
	 * request most recently sent and is passed along with it.
	 */
	private int http_count=0;
	private String http_flg="";
	private String return_flg="";
	/**
	 * Receives every HttpTools reply and the countdown ticks. Payloads are in msg.obj; comment
	 * list replies are a List whose element 0 holds the rows and, for the first page, element 1
	 * the page count.
	 */
	Handler handler = new Handler(){    
        @Override   
        public void handleMessage(Message msg){
        	// Any reply other than a token error resets http_count. The countdown ticks are
        	// excluded, so a tick arriving mid-run does not reset a retry run.
        	if(msg.what!=Token_error&&msg.what!=integraldata&&msg.what!=flashsaledata){
        		http_count=0;
        	}
        	switch(msg.what){
        	case ADDCONTEXT:
        		// ADDCONTEXT is the detail reply; setview reads the detail from MyApplication
        		// rather than from msg.obj.
        		setview();
        		break;
        	case commentcount:
        		commentcountbean=(CommentCountBean) msg.obj;
				loadcommentcount();
        		break;
        	case goodcomment:
        		// Only the first row of the good-comment reply is shown; an empty list leaves the
        		// preview hidden, as setview left it.
        		List<CommentListBean> ls=(List<CommentListBean>) ((List<Object>) msg.obj).get(0);
				if(ls.size()>0){
					combean=ls.get(0);
					loadgoodcomment();
				}
        		break;
        	case commentlist:
        		// A first-page reply replaces comlist, stores the page count from element 1,
        		// resets the page to 1 and stamps label with the current date and time. An empty
        		// result shows the empty layout instead of the list.
        		comlist=(List<CommentListBean>) ((List<Object>) msg.obj).get(0);
    			evaluatepagemax=(int) ((List<Object>) msg.obj).get(1);
    			evaluatepage=1;
    			label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
    			if(comlist.size()>0){
    				loadcommentlist();
    			}else{
    				evaluateprogress.setVisibility(View.GONE);
    				evaluateview.setVisibility(View.GONE);
    				nulllayout.setVisibility(View.VISIBLE);
    			}
        		break;
        	case commentlistpage:
        		// Page replies are appended to the list. evaluatepage advances only while it is
        		// below the maximum, so it never passes evaluatepagemax.
        		List<CommentListBean> a=(List<CommentListBean>) ((List<Object>) msg.obj).get(0);
        		for(int i=0;i<a.size();i++){
        			comlist.add(a.get(i));
        		}
        		if(evaluatepage<evaluatepagemax){
        			evaluatepage=evaluatepage+1;
        		}
        		evaluateGoodslistAdapter.notifyDataSetChanged();
        		onLoad();
        		break;
        	case shiyiinfo://获取详情
        		// Closes an already open ModelShiyiActivity before starting a new one. Category
        		// gc_id_2 "1655" sends sex "2" and any other category sends "1"; the reply payload
        		// is not read.
        		if(ModelShiyiActivity.act!=null){
        			ModelShiyiActivity.act.finish();
        		}
				Intent itshiyi=new Intent(GoodsDetailsActivity.this,ModelShiyiActivity.class);
				itshiyi.putExtra("ceng", 1);
				if(myapp.getGd().getGc_id_2().equals("1655")){
					itshiyi.putExtra("sex", "2");
				}else{
					itshiyi.putExtra("sex", "1");
				}
				startActivity(itshiyi);
        		break;
        	// A token error replays the request named by msg.obj through http_Administration.
        	// http_count is shared by all request kinds and is reset by any reply other than a
        	// token error, so after Constant.http_countMax replays in a row, later token errors
        	// only show the optional toast.
        	case Token_error:
        		http_count=http_count+1;
        		if(http_count<=Constant.http_countMax){
        			String flg=(String) msg.obj;
        			http_Administration(flg);
        		}else {
        			if(Constant.http_request){
            			showToast(Constant.http_requestcontext, 1000);
            		}
            		onLoad();
       			 }
        		break;
			case integraldata:
				// Countdown tick for integral exchange. The remaining seconds live as a string in
				// the shared detail; each tick subtracts one unless the value is "0", redraws it
				// with times3 and posts the next tick a second later. Example: "61" becomes "60".
				// At "0" ticking goes on without changing the value, and a null time is left as it
				// is.
				if(myapp.getGd()!=null){
					if("0".equals(myapp.getGd().getExchange_time())){
						myapp.getGd().setExchange_time("0");
					}else{
						if(myapp.getGd().getExchange_time()!=null){
							Long time=Long.parseLong(myapp.getGd().getExchange_time())-1;
							myapp.getGd().setExchange_time(String.valueOf(time));
						}
					}
					integral_data.setText(com.dravivio.tools.DateUtils.times3(myapp.getGd().getExchange_time()));
					handler.sendEmptyMessageDelayed(integraldata, 1000);
				}
				break;
			case flashsaledata://限时抢购
				// The same countdown as integraldata, applied to flash_time and the flash sale
				// label.
				if(myapp.getGd()!=null){
					if("0".equals(myapp.getGd().getFlash_time())){
						myapp.getGd().setFlash_time("0");
					}else{
						if(myapp.getGd().getFlash_time()!=null){
							Long time=Long.parseLong(myapp.getGd().getFlash_time())-1;
							myapp.getGd().setFlash_time(String.valueOf(time));
						}
					}
					flashsale_data.setText(com.dravivio.tools.DateUtils.times3(myapp.getGd().getFlash_time()));
					handler.sendEmptyMessageDelayed(flashsaledata, 1000);
				}
				break;
			case addcoll:
				// Reply to the store collection request sent from the share board's extra button.
				showToast("添加成功", 1000);
				break;
        	}
        }   
	};
	/**
	 * Maps the flag a request was sent with back to its sender, so a token error can resend the
	 * same request; an unknown flag does nothing.
	 */
	private void http_Administration(String flg){
    	switch(flg){
    	case "gd":
    		http_GoodsDetail();
    		break;
    	case "cc":
    		getcommentcount();
    		break;
    	case "cl":
    		getcommentlist();
    		break;
    	case "cp":
    		http_CommentPage();
    		break;
    	case "cg":
    		getcommentgood();
    		break;
    	case "og":
    		http_OnlineGoodsinfo();
    		break;
    	case "is":
    		http_ShareIntegral();
    		break;
		case "ac"://添加收藏
			http_AddCollection();
			break;
		case "at":
			http_AddCart();
			break;
		case "coll":
			http_ShopGoodsColl();
			break;
    	}
    }
	//商品详情
	private void http_GoodsDetail() {
		http_flg="gd";
		// The user token is sent only when logged in, and never when is_micro is "1".
		String usertoken="";
		if(myapp.getIslogin()!=0){
			usertoken=myapp.getUser_2().getUserToken();
		}
		if(is_micro.equals("1")){
			usertoken="";
		}
		new HttpTools(this).GoodsDetails(myapp.getApitoken(), usertoken, goods_id, store_id, handler, ADDCONTEXT, http_flg);
		
	}
	private void http_AddCollection(){
		http_flg="ac";
		// Builds the key=value list that getsign turns into the request signature. The micro case
		// adds is_micro and micro_id entries, while the call itself takes the same arguments in
		// both branches. onClick checks the login before calling this.
		if(is_micro.equals("1")){
			String[] arrayToSort=new String[6];
			arrayToSort[0]="apiToken="+myapp.getApitoken();
			arrayToSort[1]="userToken="+myapp.getUser_2().getUserToken();
			arrayToSort[2]="type=goods";
			arrayToSort[3]="value="+myapp.getGd().getGoods_id();
			arrayToSort[4]="is_micro=1";
			arrayToSort[5]="micro_id="+store_id;
			new HttpTools(this).CollectionGoodsAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort), "goods", myapp.getGd().getGoods_id(), is_micro, store_id, handler, http_flg);
		}else{
			String[] arrayToSort=new String[4];
			arrayToSort[0]="apiToken="+myapp.getApitoken();
			arrayToSort[1]="userToken="+myapp.getUser_2().getUserToken();
			arrayToSort[2]="type=goods";
			arrayToSort[3]="value="+myapp.getGd().getGoods_id();
			new HttpTools(this).CollectionGoodsAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort), "goods", myapp.getGd().getGoods_id(), is_micro, store_id, handler, http_flg);
		}
	}
	private void http_AddCart(){
		// Signs every cart field, including the chosen gsnid, quantity and type. The reply code
		// 0x000a matches no case in handler, so a reply only resets http_count.
		http_flg="at";
		String[] arrayToSort = {
				"apiToken="+myapp.getApitoken(),
				"userToken="+myapp.getUser_2().getUserToken(),
				"storeId="+myapp.getGd().getStore_id(),
				"is_micro="+is_micro,
				"storeName="+myapp.getGd().getStore_name(),
				"gid="+myapp.getGd().getGoods_id(),
				"gsnid="+selectgoodsid,
				"num="+addvalue,
				"type="+type
		};
		String str=getsign(arrayToSort);
		new HttpTools(this).ShopCartAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str, myapp.getGd().getStore_id(), is_micro, myapp.getGd().getStore_name(), 
				myapp.getGd().getGoods_id(), selectgoodsid, addvalue+"", type, handler, 0x000a, http_flg);
	}
	private void http_ShopGoodsColl(){
		// Sends the detail's micros id and goods id; the addcoll reply shows a toast.
		http_flg="coll";
		new HttpTools(this).Distribution_shopgoodscoll(myapp.getApitoken(), myapp.getUser_2().getUserToken(), myapp.getGd().getMicros_id(), myapp.getGd().getGoods_id(), handler, addcoll, http_flg);
	}
	//商品评论统计
	private void getcommentcount(){
		// Reads the goods id from the detail in MyApplication, so it only works once the detail
		// reply has arrived.
		http_flg="cc";
		new HttpTools(this).GoodsCommentCount(myapp.getApitoken(), myapp.getGd()
				.getGoods_id(), handler, commentcount, http_flg);
	}
	//评论
	private void getcommentlist() {
		// Requests page 1 with the current filter; the commentlist reply replaces the whole list.
		http_flg="cl";
		new HttpTools(this).GoodsCommentList(myapp.getApitoken(), myapp.getGd()
				.getGoods_id(), evaluatestart, 1, "5", handler, commentlist, http_flg);
	}
	private void http_CommentPage(){
		// Requests the page after evaluatepage; evaluatepage itself only advances when the reply
		// arrives.
		http_flg="cp";
		new HttpTools(this).GoodsCommentList(myapp.getApitoken(), myapp.getGd()
				.getGoods_id(), evaluatestart, evaluatepage+1, "5", handler, commentlistpage, http_flg);
	}
	//好评
	private void getcommentgood() {
		// The same list request as getcommentlist, but with filter "4" (the code btngood sends)
		// and "1" in place of "5", and the reply goes to goodcomment.
		http_flg="cg";
		new HttpTools(this).GoodsCommentList(myapp.getApitoken(), myapp.getGd()
				.getGoods_id(), "4", 1, "1", handler, goodcomment, http_flg);
	}
	//获取体验数据
	private void http_OnlineGoodsinfo() {
		http_flg="og";
		// Uses goods_id from the intent; the shiyiinfo reply opens ModelShiyiActivity.
		new HttpTools(this).OnlineGoodsinfo(myapp.getApitoken(), goods_id, handler, shiyiinfo, http_flg);
	}
	//给积分
	private void http_ShareIntegral() {
		http_flg="is";
		// Reply code 0x000a matches no case in handler.
		new HttpTools(this).ShareIntegral(myapp.getApitoken(), myapp.getUser_2().getUserToken(), "商品分享", handler, 0x000a, http_flg);
	}
	//渲染数据
	private void setview() {
		// Clears the carousel and refills it from goods_image_ary, one ImageView per image. The
		// slide animations are loaded only here, when the array exists.
		goodsdetails_flipper.removeAllViews();
		if(myapp.getGd().getGoods_image_ary()!=null){
			for(int i=0;i<myapp.getGd().getGoods_image_ary().size();i++){
				goodsdetails_flipper.addView(getImageView(i));
			}
			animationxg();
		}
		// Only an online_goods value of "1" shows the shiyi button.
		if(myapp.getGd().getOnline_goods().equals("1")){//体验
			shiyi.setVisibility(View.VISIBLE);
		}else{
			shiyi.setVisibility(View.GONE);
		}
		// An empty logo URL loads the bundled placeholder image instead.
		if(!myapp.getGd().getStore_logo().equals("")){
			Picasso.with(GoodsDetailsActivity.this).load(myapp.getGd().getStore_logo()).fit().centerCrop().into(storelogo);
		}else{
			Picasso.with(GoodsDetailsActivity.this).load(R.drawable.img_nologo).fit().centerCrop().into(storelogo);
		}
		details_goodsname.setText(myapp.getGd().getGoods_name());
		details_priceout.setText("¥"+myapp.getGd().getGoods_market_price());
		//2积分商品 3限时抢购 其他为普通商品
		if(myapp.getGd().getType().equals("2")){
			// Integral goods show the cash price plus points, for example price 9.9 and
			// exchange_num 200 give "¥9.9/200积分". The buttons are relabelled so that addcart means
			// buy now and payment means exchange.
			details_priceto.setText("¥"+myapp.getGd().getGoods_price()+"/"+myapp.getGd().getExchange_num()+"积分");
			type="2";
			integral_datalayout.setVisibility(View.VISIBLE);
			goods_btnlayout.setVisibility(View.GONE);
			goodsprice_layout.setVisibility(View.VISIBLE);
			flashsale_layout.setVisibility(View.GONE);
			details_payment.setText("积分兑换");
			details_addcart.setText("立即购买");
			integral_data.setText(com.dravivio.tools.DateUtils.times3(myapp.getGd().getExchange_time()));
			// The tick chain starts once per activity instance; later detail replies only redraw
			// the label.
			if(isfirst){
				isfirst=false;
				handler.sendEmptyMessageDelayed(integraldata, 1000);
			}
		}else if(myapp.getGd().getType().equals("3")){
			// Flash sale goods show flash_money as the current price and swap the normal price
			// panel for the flash sale panel with its own countdown.
			details_priceto.setText("¥"+myapp.getGd().getFlash_money());
			integral_datalayout.setVisibility(View.GONE);
			goods_btnlayout.setVisibility(View.VISIBLE);
			goodsprice_layout.setVisibility(View.GONE);
			flashsale_layout.setVisibility(View.VISIBLE);
			details_payment.setText("立即购买");
			details_addcart.setText("加入购物车");
			flashsale_price.setText("¥ "+myapp.getGd().getFlash_money());
			flashsale_priceout.setText("¥ "+myapp.getGd().getGoods_market_price());
			flashsale_sale.setText("已抢购    "+myapp.getGd().getGoods_salenum());
			flashsale_data.setText(com.dravivio.tools.DateUtils.times3(myapp.getGd().getFlash_time()));
			if(isfirst){
				isfirst=false;
				handler.sendEmptyMessageDelayed(flashsaledata, 1000);
			}
		}else {
			details_priceto.setText("¥"+myapp.getGd().getGoods_price());
			integral_datalayout.setVisibility(View.GONE);
			goods_btnlayout.setVisibility(View.VISIBLE);
			goodsprice_layout.setVisibility(View.VISIBLE);
			flashsale_layout.setVisibility(View.GONE);
			details_payment.setText("立即购买");
			details_addcart.setText("加入购物车");
		}
		
		details_fee.setText("快递:"+myapp.getGd().getGoods_freight());
		details_sales.setText("月销"+myapp.getGd().getGoods_salenum()+"笔");
		details_address.setText(myapp.getGd().getDizhi());
		//分销商品信息
		if(myapp.getGd().getIs_micro()==null){
			microshoplayout.setVisibility(View.GONE);
			microshoplayoutview.setVisibility(View.GONE);
		}else{
			if(myapp.getGd().getIs_micro().equals("0")){//不是分销商品
				microshoplayout.setVisibility(View.GONE);
				microshoplayoutview.setVisibility(View.GONE);
			}else if(myapp.getGd().getIs_micro().equals("1")){//自营分销商品
				Picasso.with(GoodsDetailsActivity.this).load(myapp.getGd().getMicro_img()).fit().centerCrop().into(microimg);
				microshoptype.setText(myapp.getGd().getType_name());
				microshoppvalue.setText("可享优惠: "+myapp.getGd().getMicro_price()+" 元");
				microshoppvalue.setTextColor(Color.parseColor("#c60001"));
				microshopvtxt.setVisibility(View.GONE);
				microshopvvalue.setVisibility(View.GONE);
				microshoplayout.setVisibility(View.VISIBLE);
				microshoplayoutview.setVisibility(View.VISIBLE);
			}else if(myapp.getGd().getIs_micro().equals("2")){//分销商品
				Picasso.with(GoodsDetailsActivity.this).load(myapp.getGd().getMicro_img()).fit().centerCrop().into(microimg);
				microshoptype.setText(myapp.getGd().getType_name());
				microshoppvalue.setText("可享优惠: "+myapp.getGd().getMicro_price()+" 元");
				microshoppvalue.setTextColor(Color.parseColor("#666666"));
				// For "2" the first discount is struck through in grey and the VIP discount is
				// shown beside it in red.
				microshoppvalue.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); 
				microshoppvalue.getPaint().setAntiAlias(true);
				microshopvvalue.setText("可享优惠: "+myapp.getGd().getMicro_vip_price()+" 元");
				microshopvvalue.setTextColor(Color.parseColor("#c60001"));
				microshopvtxt.setVisibility(View.VISIBLE);
				microshopvvalue.setVisibility(View.VISIBLE);
				microshoplayout.setVisibility(View.VISIBLE);
				microshoplayoutview.setVisibility(View.VISIBLE);
			}
		}
		
		storename.setText(myapp.getGd().getStore_name());
		storenum.setText(myapp.getGd().getStore_num()+"\n在售商品");
		storecoll.setText(myapp.getGd().getCollection()+"\n关注人数");
		details_withdrawal.setText(myapp.getGd().getCash_withdrawal()+"元");
		
		// Resets type to the detail's own type code, undoing any "1" left by an earlier integral
		// buy-now click.
		type=myapp.getGd().getType();
		// The good-comment preview stays hidden until its own reply arrives.
		details_pinglun_layout.setVisibility(View.GONE);
		// goods_storage must be an integer string; it sets the quantity limit used before any spec
		// is chosen.
		addvalueMax=Integer.parseInt(myapp.getGd().getGoods_storage());
		mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);

		//详情
		WebSettings settings = wb.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		String html="<style type='text/css'>img {width:100%}</style>"+
				"<div style='height:"+dip2px(this, 50)+"px;width:0px'></div>"+
				"<div style='text-align:center'>"+myapp.getGd().getGoods_desc()+"</div>"+
				"<div style='height:"+dip2px(this, 50)+"px;width:0px'></div>";
		wb.loadDataWithBaseURL(null,html, "text/html", "utf-8",null);
		// Both comment requests read the goods id from the detail, so they are sent only after it
		// has arrived. goods_share builds the share action that the share button opens.
		getcommentcount();
		getcommentgood();
		
		goods_share();
	}
	private void loadcommentcount(){
		// Any exception, such as a null total in the count bean, is swallowed and leaves the
		// labels as they were.
		try{
			// A total of "0" shows the empty wording and zero counts on all four filter buttons.
			if(!commentcountbean.getAll().equals("0")){
				details_pingluncount.setText("宝贝评价("+commentcountbean.getAll()+")");
				btnall.setText("全部("+commentcountbean.getAll()+")");
				btngood.setText("好评("+commentcountbean.getGood()+")");
				btnmid.setText("中评("+commentcountbean.getMid()+")");
				btnbad.setText("差评("+commentcountbean.getBad()+")");
			}else{
				details_pingluncount.setText("暂无评论("+commentcountbean.getAll()+")");
				btnall.setText("全部(0)");
				btngood.setText("好评(0)");
				btnmid.setText("中评(0)");
				btnbad.setText("差评(0)");
			}
		}catch(Exception e){
			
		}
	}
	private void loadcommentlist() {
		// Shows the list and hides the goods page container. The adapter and its listeners are set
		// again on every first-page reply.
		sc.setVisibility(View.GONE);
		evaluateprogress.setVisibility(View.GONE);
		evaluateview.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		evaluateview.setPullLoadEnable(true);
		evaluateGoodslistAdapter.setData(comlist);
		// Tapping a comment image opens that comment's images full screen, starting at the tapped
		// index.
		evaluateGoodslistAdapter.setOnImageviewClickListener(new EvaluateGoodslistAdapter.OnImageviewClickListener() {
			@Override
			public void onImageviewClickListener(List<String> imgs, int index) {

				ShowBigImage.what(GoodsDetailsActivity.this).showbigimageview(imgs, index);

			}
		});
		evaluateview.setAdapter(evaluateGoodslistAdapter);
		evaluateview.setXListViewListener(this);
		onLoad();
	}
	private void loadgoodcomment(){
		if(combean!=null){
			details_pinglun_layout.setVisibility(View.VISIBLE);
			// An empty avatar URL loads the default avatar instead.
			if(!combean.getMember_avatar().equals("")){
				Picasso.with(this).load(combean.getMember_avatar()).fit().centerCrop().into(details_pinglun_img);
			}else{
				Picasso.with(this).load(R.drawable.img_m_touxiang).fit().centerCrop().into(details_pinglun_img);
			}
			details_pinglun_name.setText(combean.getMember_name());
			details_pinglun_content.setText(combean.getComment_content());
			details_pinglun_date.setText(combean.getComment_addtime());
			details_pinglun_spec.setText("规格: "+combean.getComment_gsnid_value());
		}
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh waits one second on mHandler, then reloads page 1 with the current
		// filter; onDestroy removes pending runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				evaluatepage=1;
				getcommentlist();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		// Load-more also waits one second before LoadMore compares the page count.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadMore();
			}
		}, 1000);
	}
	private void LoadMore() {
		// Example: evaluatepage 2 of evaluatepagemax 3 requests page 3; at 3 of 3 the list stops
		// loading and a toast says all data is loaded.
		if(evaluatepage<evaluatepagemax){
			http_CommentPage();
		}else{
			onLoad();
			Toast.makeText(getApplicationContext(), "当前已加载所有数据",
					1000).show();
		}
	}
	private void onLoad() {
		// Ends both the refresh and load-more animations and shows label as the last refresh time.
		// It is called after every list outcome, including a retry run that gave up.
		evaluateview.stopRefresh();
		evaluateview.stopLoadMore();
		evaluateview.setRefreshTime(label);
	}
	//分享
	private void goods_share(){
		// The share link carries the goods id; for is_micro "1" it also carries is_micro and
		// store_id. The UMWeb built here is shared by every share started from the board.
		sendurl="http://m.shop.example/?from=singlemessage#/goodsTemp/"+myapp.getGd().getGoods_id()+"//";
		if(is_micro.equals("1")){
			sendurl="http://m.shop.example/?from=singlemessage#/goodsTemp/"+myapp.getGd().getGoods_id()+"/"+is_micro+"/"+store_id;
		}
		imagelocal = new UMImage(this,myapp.getGd().getGoods_image());
		web = new UMWeb(sendurl);
		web.setTitle(Variable.share_goodstitle);
		web.setThumb(imagelocal);
		web.setDescription(myapp.getGd().getGoods_name());

		// A null is_cps shows only the copy-link extra button, even when is_micro is "2". An
		// is_cps of "1" or an is_micro of "2" adds the store collection button, and any other case
		// matches the first.
		if(myapp.getGd().getIs_cps()==null){
			mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY)
					.addButton("fx_copyurl", "fx_copyurl", "ic_copyurl", "ic_copyurl")
					.setShareboardclickCallback(shareBoardlistener)
					.withMedia(web)
					.setCallback(mShareListener);
		}else if(myapp.getGd().getIs_cps().equals("1")||"2".equals(myapp.getGd().getIs_micro())){
			mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY)
					.addButton("fx_copyurl", "fx_copyurl", "ic_copyurl", "ic_copyurl")
					.addButton("fx_colloction", "fx_colloction", "ic_share_micro", "ic_share_micro")
					.setShareboardclickCallback(shareBoardlistener)
					.withMedia(web)
					.setCallback(mShareListener);
		}else{
			mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY)
					.addButton("fx_copyurl", "fx_copyurl", "ic_copyurl", "ic_copyurl")
					.setShareboardclickCallback(shareBoardlistener)
					.withMedia(web)
					.setCallback(mShareListener);
		}

	}
	@SuppressLint("NewApi")
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if(share_media==null){

				// Copy link puts the share link on the clipboard.
				if (snsPlatform.mKeyword.equals("fx_copyurl")){
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(sendurl);
					Toast.makeText(GoodsDetailsActivity.this,"已复制",Toast.LENGTH_LONG).show();
				}
				if (snsPlatform.mKeyword.equals("fx_colloction")){
					http_ShopGoodsColl();
				}
			}else{
				if (share_media.name().equals("WEIXIN_CIRCLE")) {
					// For WEIXIN_CIRCLE the title becomes the goods name. Because web is shared,
					// that title stays for later shares until goods_share builds a new web object.
					web.setTitle(myapp.getGd().getGoods_name());
					new ShareAction(GoodsDetailsActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(mShareListener).share();
				} else {
					new ShareAction(GoodsDetailsActivity.this).setPlatform(share_media).withMedia(web)
							.setCallback(mShareListener).share();
				}
			}
		}
	};
	private ImageView getImageView(int i){
		// Loads image i of the detail, with loading and error placeholders.
		ImageView imageView=new ImageView(this);
		Picasso.with(this).load(myapp.getGd().getGoods_image_ary().get(i).getGoods_img()).fit().centerCrop()
		.placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(imageView);
		return imageView;
	}
	private void animationxg(){
		// Loads the four slide animations that the flipper's swipe handler applies.
		leftInAnimation=AnimationUtils.loadAnimation(GoodsDetailsActivity.this, R.anim.left_in);
		leftOutAnimation=AnimationUtils.loadAnimation(GoodsDetailsActivity.this, R.anim.left_out);
		rightInAnimation=AnimationUtils.loadAnimation(GoodsDetailsActivity.this, R.anim.right_in);
		rightOutAnimation=AnimationUtils.loadAnimation(GoodsDetailsActivity.this, R.anim.right_out);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.details_fanhui:
			finish();
			break;
		case R.id.details_goods:
			loadgoodsinfo();
			break;
		case R.id.details_evaluation:
			loadgoodsevaluation();
			break;
		case R.id.details_detail:
			loadgoodsdetail();
			break;
		// Filter buttons: the tapped one gets the selected background and light text, and the rest
		// get the plain style. Padding is then set again on all four, because a background
		// drawable can replace a view's padding. Each button sets its filter code and reloads page
		// 1.
		case R.id.id_goodsdetails_evaluatebtnall:
			btnall.setBackgroundResource(R.drawable.tx_goodsevaluate_btnselect);
			btnall.setTextColor(Color.parseColor("#eeeeee"));
			btngood.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btngood.setTextColor(Color.parseColor("#666666"));
			btnmid.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnmid.setTextColor(Color.parseColor("#666666"));
			btnbad.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnbad.setTextColor(Color.parseColor("#666666"));
			
			btnall.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btngood.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnmid.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnbad.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			evaluatestart="";
			getcommentlist();
			break;
		case R.id.id_goodsdetails_evaluatebtngood:
			btnall.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnall.setTextColor(Color.parseColor("#666666"));
			btngood.setBackgroundResource(R.drawable.tx_goodsevaluate_btnselect);
			btngood.setTextColor(Color.parseColor("#eeeeee"));
			btnmid.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnmid.setTextColor(Color.parseColor("#666666"));
			btnbad.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnbad.setTextColor(Color.parseColor("#666666"));
			
			btnall.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btngood.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnmid.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnbad.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			evaluatestart="4";
			getcommentlist();
			break;
		case R.id.id_goodsdetails_evaluatebtnmid:
			btnall.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnall.setTextColor(Color.parseColor("#666666"));
			btngood.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btngood.setTextColor(Color.parseColor("#666666"));
			btnmid.setBackgroundResource(R.drawable.tx_goodsevaluate_btnselect);
			btnmid.setTextColor(Color.parseColor("#eeeeee"));
			btnbad.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnbad.setTextColor(Color.parseColor("#666666"));
			
			btnall.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btngood.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnmid.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnbad.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			evaluatestart="3";
			getcommentlist();
			break;
		case R.id.id_goodsdetails_evaluatebtnbad:
			btnall.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnall.setTextColor(Color.parseColor("#666666"));
			btngood.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btngood.setTextColor(Color.parseColor("#666666"));
			btnmid.setBackgroundResource(R.drawable.tx_goodsevaluate_btn);
			btnmid.setTextColor(Color.parseColor("#666666"));
			btnbad.setBackgroundResource(R.drawable.tx_goodsevaluate_btnselect);
			btnbad.setTextColor(Color.parseColor("#eeeeee"));
			
			btnall.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btngood.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnmid.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			btnbad.setPadding(dip2px(this, 12), dip2px(this, 5), dip2px(this, 12), dip2px(this, 5));
			evaluatestart="2";
			getcommentlist();
			break;
		case R.id.id_goodsdetail_shiyiimg:
			http_OnlineGoodsinfo();
			break;
		case R.id.details_fx:
			// Prevent.isFastClick filters rapid repeat taps. The share action opened here is built
			// by setview, so it needs the detail to have loaded.
			if(!Prevent.isFastClick()){
				ShareBoardConfig config = new ShareBoardConfig();
				config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
				mShareAction.open(config);
			}
			break;
		case R.id.details_space:
			// In spec mode the dialog's confirm button only records the choice.
			showdialog("spec");
			break;
		case R.id.details_pinglun_allbtn:
			loadgoodsevaluation();
			break;
		case R.id.details_service:
			// Service dialog sized to 80% of the screen width, rounded: on a 1080 px screen
			// (int)(864 + 0.5) gives 864.
			final Dialog dlg = new Dialog(this, R.style.CallDialogs);
			LayoutInflater inflaterlg = LayoutInflater.from(this);
			View dlgview = inflaterlg.inflate(R.layout.view_storeservice, null);
			TextView title=(TextView) dlgview.findViewById(R.id.id_storeservice_title);
			ImageView qq=(ImageView) dlgview.findViewById(R.id.id_storeservice_qq);
			ImageView phone=(ImageView) dlgview.findViewById(R.id.id_storeservice_phone);
			dlg.setContentView(dlgview);
			dlg.setCanceledOnTouchOutside(true);
			// 获得窗体的大小
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = (int) (width * 0.80 + 0.5); // 宽度80%
			dialogWindow.setAttributes(lp);
			title.setText("客服");
			qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// An empty QQ number shows a toast instead of opening; the dialog closes
					// either way.
					if(myapp.getGd().getStore_qq().equals("")){
						Toast.makeText(GoodsDetailsActivity.this, "本店铺未设置QQ号",
								Toast.LENGTH_LONG).show();
					}else{
						OpenOther.open_QQ(GoodsDetailsActivity.this, myapp.getGd().getStore_qq());
					}
					dlg.dismiss();
				}
			});
			phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myapp.getGd().getStore_phone().equals("")){
						Toast.makeText(GoodsDetailsActivity.this, "本店铺未设置手机号",
								Toast.LENGTH_LONG).show();
					}else{
						OpenOther.open_Phone(GoodsDetailsActivity.this, myapp.getGd().getStore_phone());
					}
					dlg.dismiss();
				}
			});
			dlg.show();
			break;
		case R.id.details_store:
			Intent it=new Intent(GoodsDetailsActivity.this,StoreInfoActivity.class);
			it.putExtra("store_id", myapp.getGd().getStore_id());
			it.putExtra("type", is_micro);
			startActivity(it);
			break;
		case R.id.details_collection://加入收藏
			// getIslogin 0 means not logged in. Otherwise the filled collection icon is shown
			// before the request is sent.
			if(myapp.getIslogin()==0){//0未登陆
				Intent login=new Intent(GoodsDetailsActivity.this,LoginActivity.class);
				startActivity(login);
			}else{
				if(!Prevent.isFastClick()){
					details_collection.setImageResource(R.drawable.ic_details_collection_a);
					http_AddCollection();
				}
			}
			break;
		case R.id.details_addcart://加入购物车
			// For integral goods this button is labelled 立即购买 (set in setview), so type is
			// switched to "1" before the pay dialog opens. It stays "1" until setview or the
			// payment button assigns type from the goods data again.
			if(myapp.getGd().getType().equals("2")){
				type="1";
				showdialog("pay");
			}else{
				showdialog("addcart");
			}
			break;
		case R.id.details_payment://立即购买
			// Every goods type checks out through this button; integral goods use it to exchange
			// points.
			type=myapp.getGd().getType();
			showdialog("pay");
			break;
		}
	}
	private void loadgoodsevaluation(){
		// Evaluation tab: highlights its title, hides the goods page and description, shows the
		// progress view and reloads page 1 with no filter. The filter buttons keep their previous
		// highlight.
		details_goods.setTextColor(Color.parseColor("#ffffff"));
		details_evaluation.setTextColor(Color.parseColor("#c60001"));
		details_detail.setTextColor(Color.parseColor("#ffffff"));
		details_goodsview.setVisibility(View.INVISIBLE);
		details_evaluationview.setVisibility(View.VISIBLE);
		details_detailview.setVisibility(View.INVISIBLE);
		sc.setVisibility(View.GONE);
		webview.setVisibility(View.GONE);
		evaluatelayout.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.GONE);
		
		evaluateprogress.setVisibility(View.VISIBLE);
		evaluateview.setVisibility(View.GONE);
			
		nulllayout.setVisibility(View.GONE);
		
		evaluatestart="";
		getcommentlist();
	}
	private void loadgoodsinfo(){
		// Goods tab: highlights its title and shows the goods page container and scroll view;
		// nothing is reloaded.
		details_goods.setTextColor(Color.parseColor("#c60001"));
		details_evaluation.setTextColor(Color.parseColor("#ffffff"));
		details_detail.setTextColor(Color.parseColor("#ffffff"));
		details_goodsview.setVisibility(View.VISIBLE);
		details_evaluationview.setVisibility(View.INVISIBLE);
		details_detailview.setVisibility(View.INVISIBLE);
		sc.setVisibility(View.VISIBLE);
		webview.setVisibility(View.GONE);
		evaluatelayout.setVisibility(View.GONE);
		scroll.setVisibility(View.VISIBLE);
	}
	private void loadgoodsdetail(){
		// Description tab: the same HTML as in setview, but loaded into the tab's WebView, and
		// only while iswebview is false.
		details_goods.setTextColor(Color.parseColor("#ffffff"));
		details_evaluation.setTextColor(Color.parseColor("#ffffff"));
		details_detail.setTextColor(Color.parseColor("#c60001"));
		details_goodsview.setVisibility(View.INVISIBLE);
		details_evaluationview.setVisibility(View.INVISIBLE);
		details_detailview.setVisibility(View.VISIBLE);
		sc.setVisibility(View.GONE);
		webview.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.GONE);
		evaluatelayout.setVisibility(View.GONE);
		if(!iswebview){
			iswebview=true;
			WebSettings settings = webview.getSettings();
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			String html="<style type='text/css'>img {width:100%}</style>"+
					"<div style='height:"+dip2px(this, 50)+"px;width:0px'></div>"+
					"<div style='text-align:center'>"+myapp.getGd().getGoods_desc()+"</div>"+
					"<div style='height:"+dip2px(this, 50)+"px;width:0px'></div>";
			webview.loadDataWithBaseURL(null,html, "text/html", "utf-8",null);
		}
	}
	//规格
	private void showdialog(final String statecode) {
		// Builds a fresh bottom sheet on every call; statecode picks what confirm does: "spec"
		// only records, "addcart" sends the cart request and "pay" opens ConfirmActivity. The
		// sheet's state lives in activity fields (spectxtmap, addvalue, selectgoodsid), so choices
		// carry over to the next opening.
		final Dialog dlg = new Dialog(this, R.style.SelectDialog);
		LayoutInflater inflaterlg = LayoutInflater.from(this);
		View view = inflaterlg.inflate(R.layout.view_goods_specview, null);
		final TextView txt = (TextView) view
				.findViewById(R.id.view_goods_specview_into);
		final LinearLayout show = (LinearLayout) view
				.findViewById(R.id.view_goods_specview_show);
		final CircleImageView img=(CircleImageView) view
				.findViewById(R.id.view_goods_specview_img);
		final ImageView fanhui=(ImageView) view
				.findViewById(R.id.view_goods_specview_return);
		final TextView price=(TextView) view
				.findViewById(R.id.view_goods_specview_price);
		final TextView storage=(TextView) view
				.findViewById(R.id.view_goods_specview_storage);
		final TextView state=(TextView) view
				.findViewById(R.id.view_goods_specview_state);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);

		// Full screen width at the bottom of the screen, with the height wrapping the content.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = width; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		
		storage.setText("库存: "+myapp.getGd().getGoods_storage());
		// Shows the current choice, or the prompt when nothing is chosen yet.
		state.setText(isselect());
		img.setRadiusType(1);
		img.setRadiuse(10);
		img.setBorderWidth(2);
		img.setBorderColor(Color.parseColor("#666666"));
		// The first carousel image, if any, serves as the thumbnail.
		if(myapp.getGd().getGoods_image_ary()!=null&&myapp.getGd().getGoods_image_ary().size()>0){
			Picasso.with(this).load(myapp.getGd().getGoods_image_ary().get(0).getGoods_img()).fit().centerCrop()
			.placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(img);
		}
		// A tap on the sheet itself, outside views that handle their own clicks, closes it.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		//规格列表
		List<Goods_spec_value_ary> goods_spec_value_arys =myapp.getGd().getGoods_spec_value_ary();
		if(goods_spec_value_arys!=null){
			// Each spec group gets a header, a FlowLayout of its values and a divider line.
			for(int j=0;j<goods_spec_value_arys.size();j++){
				final Goods_spec_value_ary spec_names=goods_spec_value_arys.get(j);
				TextView classname=new TextView(this);
				classname.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout.LayoutParams lpname=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpname.setMargins(dip2px(this, 0), dip2px(this, 5), dip2px(this, 0), dip2px(this, 5));
				classname.setLayoutParams(lpname);
				classname.setText(spec_names.getSpec_type());
				classname.setTextColor(Color.parseColor("#666666"));
				classname.setTextSize(12);
				show.addView(classname);
				// A group seen for the first time gets an empty list, meaning nothing chosen; a
				// group already present keeps its earlier choice.
				if(spectxtmap.get(spec_names.getSpec_type())==null){
					spectxtmap.put(spec_names.getSpec_type(), new ArrayList<String>());
				}
				final List<TextView> txtlist=new ArrayList<TextView>();
				final FlowLayout specvalues=new FlowLayout(this);
				specvalues.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout.LayoutParams lpspecvalues=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpspecvalues.setMargins(dip2px(this, 0), dip2px(this, 10), dip2px(this, 0), dip2px(this, 10));
				specvalues.setLayoutParams(lpspecvalues);
				// The spec type tag lets the value click handlers find the group's TextViews in
				// spectxtobj.
				specvalues.setTag(spec_names.getSpec_type());
				
				List<Goods_spec_value_obj> goods_spec_value_obj=spec_names.getGoods_spec_value_obj();
				for(int i=0;i<goods_spec_value_obj.size();i++){
					TextView spectxt=new TextView(this);
					// A value whose gsvid is the stored choice for its group starts highlighted.
					if(isselect_v(spec_names.getSpec_type(), goods_spec_value_obj.get(i).getGsvid())){
						spectxt.setBackgroundResource(R.drawable.tx_mytxt_label_hong);
						spectxt.setTextColor(Color.parseColor("#FFFFFF"));
					}else{
						spectxt.setBackgroundResource(R.drawable.tx_mytxt_label);
						spectxt.setTextColor(Color.parseColor("#666666"));
					}
					RelativeLayout.LayoutParams lpspectxt=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpspectxt.setMargins(dip2px(this, 15), dip2px(this, 5), 0, 0);
					spectxt.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
					spectxt.setLayoutParams(lpspectxt);
					spectxt.setText(goods_spec_value_obj.get(i).getSp_value());
					spectxt.setTextSize(12);
					// The value's index within its group, compared with the list index in the
					// click handler.
					spectxt.setTag(i);
					spectxt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Highlights the tapped index and resets the rest, setting the padding
							// again after each background change. For the tapped value it stores
							// [gsvid, value], then refreshes the selection label, the price and
							// the stock.
							for(int j=0;j<spectxtobj.get(specvalues.getTag().toString()).size();j++){
								if(((int)arg0.getTag())==j){
									spectxtobj.get(specvalues.getTag().toString()).get(j).setBackgroundResource(R.drawable.tx_mytxt_label_hong);
									spectxtobj.get(specvalues.getTag().toString()).get(j).setTextColor(Color.parseColor("#FFFFFF"));
									spectxtobj.get(specvalues.getTag().toString()).get(j).setPadding(dip2px(GoodsDetailsActivity.this, 20), dip2px(GoodsDetailsActivity.this, 5), dip2px(GoodsDetailsActivity.this, 20), dip2px(GoodsDetailsActivity.this, 5));
									List<String> ls=new ArrayList<String>();
									ls.add(spec_names.getGoods_spec_value_obj().get(j).getGsvid());
									ls.add(spec_names.getGoods_spec_value_obj().get(j).getSp_value());
									spectxtmap.put(specvalues.getTag().toString(), ls);
									state.setText(isselect());
									// Integral goods always show points; other types ask
									// getSelectgoodsinfo, which also records selectgoodsid once
									// every group is chosen.
									if(type.equals("2")){
										price.setText(myapp.getGd().getExchange_num()+"积分");
									}else{
										price.setText(getSelectgoodsinfo("price"));
									}
									// The stock lookup also moves addvalueMax to the matched
									// combination's stock and may lower addvalue.
									storage.setText("库存: "+getSelectgoodsinfo("storage"));
								}else{
									spectxtobj.get(specvalues.getTag().toString()).get(j).setBackgroundResource(R.drawable.tx_mytxt_label);
									spectxtobj.get(specvalues.getTag().toString()).get(j).setTextColor(Color.parseColor("#666666"));
									spectxtobj.get(specvalues.getTag().toString()).get(j).setPadding(dip2px(GoodsDetailsActivity.this, 20), dip2px(GoodsDetailsActivity.this, 5), dip2px(GoodsDetailsActivity.this, 20), dip2px(GoodsDetailsActivity.this, 5));
								}
							}
						}
					});
					// Puts the same list under the group key on each pass, so after the loop it
					// holds all values of the group and replaces any list from an earlier dialog.
					spectxtobj.put(spec_names.getSpec_type(), txtlist);
					txtlist.add(spectxt);
					specvalues.addView(spectxt);
				}
				show.addView(specvalues);
				
				View line=new View(this);
				line.setBackgroundColor(Color.parseColor("#666666"));
				LinearLayout.LayoutParams lpline=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(lpline);
				show.addView(line);
			}
		}
		//显示价格
		if(type.equals("3")){
			price.setText("￥ "+myapp.getGd().getFlash_money());
		}else{
			if(type.equals("2")){
				price.setText(myapp.getGd().getExchange_num()+"积分");
			}else{
				String currentprice;
				if(isconfrim()){
					currentprice=myapp.getGd().getGoods_price();
				}else{
					currentprice=myapp.getGd().getGoods_market_price();
				}
				price.setText("￥ "+currentprice);
			}
		}
		//加减数量
		RelativeLayout re=new RelativeLayout(this);
		// Quantity row, with a label at the left and minus, value and plus controls at the right.
		LinearLayout.LayoutParams lpre=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		re.setLayoutParams(lpre);
		
		TextView numtxt=new TextView(this);
		RelativeLayout.LayoutParams lpname=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpname.setMargins(dip2px(this, 0), dip2px(this, 20), dip2px(this, 0), dip2px(this, 20));
		lpname.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpname.addRule(RelativeLayout.CENTER_VERTICAL);
		numtxt.setLayoutParams(lpname);
		numtxt.setText("选购数量");
		numtxt.setTextColor(Color.parseColor("#666666"));
		numtxt.setTextSize(14);
		re.addView(numtxt);
		
		final TextView numadd=new TextView(this);
		// A button at its limit gets the color_style_5 background; both checks use the addvalue
		// left over from the last dialog.
		if(addvalue==addvalueMax){
			numadd.setBackgroundResource(R.color.color_style_5);
		}else{
			numadd.setBackgroundResource(R.drawable.tx_btn_add);
		}
		RelativeLayout.LayoutParams lpnumadd=new RelativeLayout.LayoutParams(dip2px(this, 40), dip2px(this, 40));
		lpnumadd.setMargins(dip2px(this, 0), dip2px(this, 20), dip2px(this, 0), dip2px(this, 20));
		lpnumadd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpnumadd.addRule(RelativeLayout.CENTER_VERTICAL);
		numadd.setLayoutParams(lpnumadd);
		numadd.setText("+");
		numadd.setTextColor(Color.parseColor("#666666"));
		numadd.setTextSize(14);
		numadd.setGravity(Gravity.CENTER);
		numadd.setClickable(true);
		// Fixed ids let the RelativeLayout rules chain the row from right to left: plus at the
		// right edge, the value left of it, and minus left of the value.
		numadd.setId(99);
		re.addView(numadd);
				
		final TextView numvalue=new TextView(this);
		numvalue.setBackgroundResource(R.drawable.tx_btn_add);
		RelativeLayout.LayoutParams lpnumvalue=new RelativeLayout.LayoutParams(dip2px(this, 80), dip2px(this, 40));
		lpnumvalue.setMargins(dip2px(this, 0), dip2px(this, 20), dip2px(this, 0), dip2px(this, 20));
		lpnumvalue.addRule(RelativeLayout.CENTER_VERTICAL);
		lpnumvalue.addRule(RelativeLayout.LEFT_OF,numadd.getId());
		numvalue.setLayoutParams(lpnumvalue);
		numvalue.setText(addvalue+"");
		numvalue.setTextColor(Color.parseColor("#666666"));
		numvalue.setTextSize(14);
		numvalue.setGravity(Gravity.CENTER);
		numvalue.setClickable(false);
		numvalue.setId(98);
		re.addView(numvalue);
		
		final TextView numremove=new TextView(this);
		if(addvalue==1){
			numremove.setBackgroundResource(R.color.color_style_5);
		}else{
			numremove.setBackgroundResource(R.drawable.tx_btn_add);
		}
		RelativeLayout.LayoutParams lpnumremove=new RelativeLayout.LayoutParams(dip2px(this, 40), dip2px(this, 40));
		lpnumremove.setMargins(dip2px(this, 0), dip2px(this, 20), dip2px(this, 0), dip2px(this, 20));
		lpnumremove.addRule(RelativeLayout.CENTER_VERTICAL);
		lpnumremove.addRule(RelativeLayout.LEFT_OF,numvalue.getId());
		numremove.setLayoutParams(lpnumremove);
		numremove.setText("—");
		numremove.setTextColor(Color.parseColor("#666666"));
		numremove.setTextSize(14);
		numremove.setGravity(Gravity.CENTER);
		numremove.setClickable(true);
		numremove.setId(97);
		re.addView(numremove);
		
		numadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example with addvalueMax 3: from 2, plus gives 3, greys plus and leaves minus
				// active; a further plus does nothing.
				if(addvalue<addvalueMax){
					addvalue=addvalue+1;
					numvalue.setText(addvalue+"");
					if(addvalue==addvalueMax){
						numadd.setBackgroundResource(R.color.color_style_5);
					}else{
						numadd.setBackgroundResource(R.drawable.tx_btn_add);
					}
					if(addvalue>1){
						numremove.setBackgroundResource(R.drawable.tx_btn_add);
					}else{
						numremove.setBackgroundResource(R.color.color_style_5);
					}
				}
			}
		});
		numremove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Minus stops at 1, greying itself there and making plus active again once the
				// value is below the maximum.
				if(addvalue>1){
					addvalue=addvalue-1;
					numvalue.setText(addvalue+"");
					if(addvalue==1){
						numremove.setBackgroundResource(R.color.color_style_5);
					}else{
						numremove.setBackgroundResource(R.drawable.tx_btn_add);
					}
					if(addvalue<addvalueMax){
						numadd.setBackgroundResource(R.drawable.tx_btn_add);
					}else{
						numadd.setBackgroundResource(R.color.color_style_5);
					}
				}
			}
		});
		show.addView(re);
		
		View line1=new View(this);
		line1.setBackgroundColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams lpline1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line1.setLayoutParams(lpline1);
		show.addView(line1);
		
		txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm needs every group chosen, then a login, before acting on statecode. On
				// success the chosen values go to the page's selection label and the sheet closes;
				// without a login it stays open behind the login screen.
				if(!Prevent.isFastClick()){
					if(isconfrim()){
						if(myapp.getIslogin()==0){
							Intent login=new Intent(GoodsDetailsActivity.this,LoginActivity.class);
							startActivity(login);
						}else{
							switch(statecode){
							case "spec":

								break;
							case "addcart":
								http_AddCart();
								break;
							case "pay":
								// Checkout receives the goods id, the chosen gsnid, the quantity,
								// the current type, an empty cart id list and the micro fields.
								Intent it=new Intent(GoodsDetailsActivity.this,ConfirmActivity.class);
								it.putExtra("gid", myapp.getGd().getGoods_id());
								it.putExtra("gsnid", selectgoodsid);
								it.putExtra("num", addvalue+"");
								it.putExtra("type", type);
								it.putExtra("cartIds", "");
								it.putExtra("is_micro", is_micro);
								it.putExtra("store_id", store_id);
								startActivity(it);
								break;
							}
							details_selectspec.setText(isselect());
							dlg.dismiss();
						}
					}else{
						Toast.makeText(getApplicationContext(), "请选择参数", 500).show();
					}
				}
			}
		});
		fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the sheet still shows the current choice on the page.
				details_selectspec.setText(isselect());
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	//已选
	private String isselect(){
		// Joins the chosen display values of every group in map order. With "red" and "L" chosen
		// the result is 当前已选中 “red” “L”; with nothing chosen it is 请选择规格.
		boolean is=false;
		StringBuilder sb=new StringBuilder();
		sb.append("当前已选中");
		Iterator<Entry<String, List<String>>> iter = spectxtmap.entrySet().iterator();  
		while (iter.hasNext()) {  
		    Map.Entry<String, List<String>> entry = iter.next();
		    List<String> valls=entry.getValue();
		    if(valls.size()>0){
		    	is=true;
		    	sb.append(" “"+valls.get(1)+"”");
		    }
		}
		String txt;
		if(is){
			txt=sb.toString();
		}else{
			txt="请选择规格";
		}
			
		return txt;
	}
	//是否已选
	private boolean isselect_v(String keystr,String valuestr){
		// True when keystr's stored choice has gsvid valuestr; a group with no choice, or an
		// unknown key, gives false.
		boolean is=false;
		Iterator<Entry<String, List<String>>> iter = spectxtmap.entrySet().iterator();  
		while (iter.hasNext()) {  
		    Map.Entry<String, List<String>> entry = iter.next();
		    if(keystr.equals(entry.getKey())){
		    	List<String> valls=entry.getValue();
			    if(valls.size()>0){
			    	if(valls.get(0).equals(valuestr)){
			    		is=true;
			    	}
			    }
		    }
		}
		return is;
	}
	//获取规格现价 or 库存
	private String getSelectgoodsinfo(String state){
		// Counts the groups with a choice and collects their gsvids in map order. When every group
		// is chosen it searches goods_spec_num_ary for an entry whose comma-separated gsvid list
		// contains all of them; a match sets selectgoodsid and answers price or stock from that
		// entry. Otherwise it answers from the whole goods. With no groups at all both counts are
		// zero, so every entry matches and the last one wins.
		int i=0;
		String txt="";
		List<String> specid=new ArrayList<String>();
		Iterator<Entry<String, List<String>>> iter = spectxtmap.entrySet().iterator();  
		while (iter.hasNext()) {  
		    Map.Entry<String, List<String>> entry = iter.next();
		    List<String> valls=entry.getValue();
		    if(valls.size()>0){
		    	i++;
		    	specid.add(valls.get(0));
		    }
		}
		if(i==spectxtmap.size()){
			List<Goods_spec_num_ary> goods_spec_num_ary = myapp.getGd().getGoods_spec_num_ary();
			for(int j=0;j<goods_spec_num_ary.size();j++){
				final Goods_spec_num_ary Goods_spec_num=goods_spec_num_ary.get(j);
				int s=0;
				// Stops at the first missing id by jumping k to the end. Example: chosen ids 12
				// and 30 against an entry "12,30" give s=2; against "12,31" s stops at 1, so that
				// entry is skipped.
				for(int k=0;k<specid.size();k++){
					if(!Arrays.asList(Goods_spec_num.getGsvid().split(",")).contains(specid.get(k))){
						k=specid.size();
					}else{
						s++;
					}
				}
				// If several entries match, the last one in the list sets selectgoodsid and the
				// result.
				if(s==specid.size()){
					selectgoodsid=Goods_spec_num.getGsnid();
					if(state.equals("price")){
						// Flash goods show the flash price and integral type shows points whatever
						// the combination; all other types show the combination's store price.
						if(myapp.getGd().getType().equals("3")){
							txt="¥ "+myapp.getGd().getFlash_money();
						}else if(type.equals("2")){
							txt=myapp.getGd().getExchange_num()+"积分";
						}else{
							txt="¥ "+Goods_spec_num.getStore_price();
						}
					}else if(state.equals("storage")){
						txt=Goods_spec_num.getNum();
						// The stock must be an integer string. addvalue is lowered to the new
						// stock when it is above it, but a stock of 0 leaves it unchanged.
						addvalueMax=Integer.parseInt(Goods_spec_num.getNum());
						if(addvalue>addvalueMax&&addvalueMax>0){
							addvalue=addvalueMax;
						}
					}
				}
			}
		}else{
			// With an incomplete choice the price is the market price and the stock is the whole
			// goods' storage; addvalue is not lowered here.
			if(state.equals("price")){
				if(myapp.getGd().getType().equals("3")){
					txt="¥ "+myapp.getGd().getFlash_money();
				}else if(type.equals("2")){
					txt=myapp.getGd().getExchange_num()+"积分";
				}else{
					txt="¥ "+myapp.getGd().getGoods_market_price();
				}
			}else if(state.equals("storage")){
				txt=myapp.getGd().getGoods_storage();
				addvalueMax=Integer.parseInt(myapp.getGd().getGoods_storage());
			}
		}
		return txt;
	}
	//是否选完
	private boolean isconfrim(){
		// True when every group in spectxtmap has a choice. With no groups (an empty map) it is
		// true at once, so goods without specs can be confirmed directly.
		boolean confrim=false;
		int i=0;
		Iterator<Entry<String, List<String>>> iter = spectxtmap.entrySet().iterator();  
		while (iter.hasNext()) {  
		    Map.Entry<String, List<String>> entry = iter.next();
		    List<String> valls=entry.getValue();
		    if(valls.size()>0){
		    	i++;
		    }
		}
		if(i==spectxtmap.size()){
			confrim=true;
		}
		return confrim;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so the share SDK can finish shares that went through
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Share result listener that holds the activity only through a WeakReference, for its toasts.
	 */
	private class CustomShareListener implements UMShareListener {
		private WeakReference<GoodsDetailsActivity> mActivity;
		
		private CustomShareListener(GoodsDetailsActivity activity) {
			mActivity = new WeakReference<GoodsDetailsActivity>(activity);
		}

		/**
		 * Nothing happens when a share starts or is cancelled.
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * Every successful share calls http_ShareIntegral.
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			//给积分接口
			http_ShareIntegral();
			// Favourites get their own toast; the platforms listed below get no toast on success.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
						&& platform != SHARE_MEDIA.EMAIL
						&& platform != SHARE_MEDIA.FLICKR
						&& platform != SHARE_MEDIA.FOURSQUARE
						&& platform != SHARE_MEDIA.TUMBLR
						&& platform != SHARE_MEDIA.POCKET
						&& platform != SHARE_MEDIA.PINTEREST
						&& platform != SHARE_MEDIA.LINKEDIN
						&& platform != SHARE_MEDIA.INSTAGRAM
						&& platform != SHARE_MEDIA.GOOGLEPLUS
						&& platform != SHARE_MEDIA.YNOTE
						&& platform != SHARE_MEDIA.EVERNOTE) {
					Toast.makeText(mActivity.get(), platform + " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failures show a toast, except for the same listed platforms.
			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.LINKEDIN
					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				Toast.makeText(mActivity.get(), platform + " 分享失败啦",
						Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {}
	}
}
