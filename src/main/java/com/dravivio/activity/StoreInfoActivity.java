/*
 * Shows one store's page in one of two forms, chosen by the intent's "type" extra: "0" fetches an
 * ordinary store and renders it from MyApplication.getStoreinfo(), and "1" fetches a micro store
 * and renders the MicroStoreInfoBean carried in the reply message. Control runs from onCreate to
 * date(), which sends the request through HttpTools. The handler then takes the reply on the main
 * thread and calls show() or showMicro(), which fill the views, build the share action and replace
 * the progress view with mainview. Token-error replies are sent back through http_Administration
 * by their flag string and retried up to a limit. The click listeners branch on the same type to
 * pick ids from either data source when they open goods, category, login or contact screens.
 */
package com.dravivio.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravivio.adapter.MicroStoreinfoNewGoodsAdapter;
import com.dravivio.adapter.MicroStoreinfoRecommendGoodsAdapter;
import com.dravivio.adapter.StoreinfoNewGoodsAdapter;
import com.dravivio.adapter.StoreinfoRecommendGoodsAdapter;
import com.dravivio.bean.MicroStoreInfoBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyImageButton;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.OpenOther;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick switch on view id serves the recommend, new,
 * collect and two contact views. Title buttons, grid items and category labels get their own
 * listeners.
 */
public class StoreInfoActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mainview;//主视图
	private MyProgressView progress;//显示进度
	private MyTitleView title;//标题
	private ImageView qq;//qq
	private ImageView phone;//电话
	private MyImageButton coll;//收藏
	private ImageView topimg;//顶部图片
	private ImageView topimg_z;//顶部图片
	private ImageView storeimg;//店铺图片
	private ImageView recommend;//推荐
	private ImageView news;//新品
	private TextView storename;//店铺名称
	private TextView storeaddress;//店铺地址
	private GridView recommendgoods;//首页推荐产品
	private GridView newgoods;//首页新品产品
	private LinearLayout classtype;//店铺分类
	private ViewFlipper flipper;//店铺动画
	private ScrollView scroll;//顶部返回View
	
	/**
	 * This type badge row is used only by showMicro(); show() never touches it.
	 */
	private LinearLayout typeloyout;//微店享享 类型
	private ImageView typeimg;//微店享享 类型图片
	private TextView typename;//微店享享 类型名称
	
	/**
	 * Message code handled as a token error. The handler then expects msg.obj to hold the request
	 * flag string so the call can be replayed. It is public, unlike the two reply codes below.
	 */
	public final static int Token_error=-1;//用户异常参数
	/**
	 * Reply code for the ordinary store request. The handler answers it with show(), which reads
	 * MyApplication.getStoreinfo() rather than msg.obj.
	 */
	private static final int what=10001;//参数
	/**
	 * Reply code for the micro store request. msg.obj must then be a MicroStoreInfoBean, which the
	 * handler stores in msib.
	 */
	private static final int microstore=10002;//微店享享参数
	private StoreinfoNewGoodsAdapter newadapter;//新品产品
	private StoreinfoRecommendGoodsAdapter recommendadapter;//推荐产品
	private MicroStoreinfoNewGoodsAdapter micronewadapter;//享享新品产品
	private MicroStoreinfoRecommendGoodsAdapter microrecommendadapter;//享享推荐产品
	private MyApplication myapp;//程序管理类
	private String store_id="";//店铺id
	private String micro_id="";//微店享享id
	/**
	 * Read from the intent in date(). Any value other than "0" or "1" sends no request, so the
	 * progress view stays on screen and the click branches skip their data lookups.
	 */
	private String type="";//店铺类型 0 普通店铺 1 微店享享
	/**
	 * Null until a microstore reply arrives. Every type "1" branch dereferences it, so those
	 * clicks assume the page has loaded.
	 */
	private MicroStoreInfoBean msib;//微店享享bean
	
	/**
	 * Counts consecutive token-error replies; handler compares it with Constant.http_countMax.
	 */
	private int http_count=0;//访问次数计数
	/**
	 * Flag of the latest request, "store" or "coll". It is passed to HttpTools, and the handler
	 * expects it back in msg.obj on a token error.
	 */
	private String http_flg="";//访问标识
	private String return_flg="";
	
	/**
	 * Built by share_inidata() or share_inidataMicro() once data arrives. It is null before that,
	 * and then share_up() does nothing.
	 */
	private ShareAction mShareAction;//分享 action
	private UMImage imagelocal;//分享 图片
	private UMWeb web;//分享 web
	private UMShareListener mShareListener;//分享 Listener
	/**
	 * Page link placed in the share media and also copied by the copy-link button.
	 */
	private String sendurl;//分享路径
	/**
	 * Created during activity construction on the main thread, so the no-argument Handler binds to
	 * that thread's looper and the view updates in show() and showMicro() run on the UI thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what!=Token_error) http_count=0;
			switch (msg.what) {
				case Token_error://Token异常 再次访问
					// http_count is reset by any reply other than a token error, so
					// Constant.http_countMax limits consecutive retries, not each request
					// separately.
					http_count++;//访问加1
					// With a limit of 3, the first three consecutive token errors each replay the
					// request and the fourth only shows the toast.
					if(http_count<=Constant.http_countMax){
						// The flag travels with the error message, so a collection or share call
						// can be replayed as well as the store fetch.
						String flg=(String)msg.obj;
						http_Administration(flg);
					}else{//访问超过次数  提示用户
						// Constant.http_request switches this notice on or off; the page itself is
						// left as it was.
						if(Constant.http_request)showToast(Constant.http_requestcontext, 1000);
					}
					break;
			case what:
				show();
				break;
			case microstore:
				// msib must be set before showMicro(), which reads only this field.
				msib=(MicroStoreInfoBean)msg.obj;
				showMicro();
				break;		
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_storeinfo);
		hideActionBar();//隐藏ActionBar
		// Order matters here: views must be bound before parameter() and setlistener() use them,
		// and myapp must exist before date() sends the request with its API token.
		findview();//绑定控件
		instantiation();//初始化
		// The request goes out before parameter() hides mainview. A reply delivered through
		// handler's queue is handled only after onCreate returns, so the hide still comes before
		// show().
		date();//数据
		parameter();//参数设置
		setlistener();//设置监听
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide store object that show(), share_inidata() and the type "0"
		// click branches read; they would see null after this.
		MyApplication.setStoreinfo(null);
	}


	@Override
	protected void findview() {
		mainview=(RelativeLayout)findViewById(R.id.layout_storeinfo_mainview);
		progress=(MyProgressView)findViewById(R.id.layout_storeinfo_progress);
		title=(MyTitleView)findViewById(R.id.layout_storeinfo_title);
		qq=(ImageView)findViewById(R.id.layout_storeinfo_qq);
		phone=(ImageView)findViewById(R.id.layout_storeinfo_phone);
		coll=(MyImageButton)findViewById(R.id.layout_storeinfo_coll);
		typeloyout=(LinearLayout)findViewById(R.id.id_storeindex_typelayout);
		typeimg=(ImageView)findViewById(R.id.id_storeindex_typeimg);
		typename=(TextView)findViewById(R.id.id_storeindex_typename);
		topimg=(ImageView)findViewById(R.id.layout_storeinfo_topimg);
		topimg_z=(ImageView)findViewById(R.id.layout_storeinfo_topimg_z);
		storeimg=(ImageView)findViewById(R.id.layout_storeinfo_storeimg);
		recommend=(ImageView)findViewById(R.id.layout_storeinfo_recommend);
		news=(ImageView)findViewById(R.id.layout_storeinfo_new);
		storename=(TextView)findViewById(R.id.layout_storeinfo_storename);
		storeaddress=(TextView)findViewById(R.id.layout_storeinfo_storeaddress);
		recommendgoods=(GridView)findViewById(R.id.layout_storeinfo_recommendgoods);
		newgoods=(GridView)findViewById(R.id.layout_storeinfo_newgoods);
		classtype=(LinearLayout)findViewById(R.id.layout_storeinfo_classtype);
		flipper=(ViewFlipper)findViewById(R.id.layout_storeinfo_flipper);
		scroll=(ScrollView)findViewById(R.id.layout_storeinfo_scroll);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
		// Both adapter pairs are made up front. show() attaches the ordinary pair and showMicro()
		// the micro pair to the same two grids.
		newadapter=new StoreinfoNewGoodsAdapter(this);
		recommendadapter=new StoreinfoRecommendGoodsAdapter(this);
		micronewadapter=new MicroStoreinfoNewGoodsAdapter(this);
		microrecommendadapter=new MicroStoreinfoRecommendGoodsAdapter(this);

        // The share listener reaches the activity through a weak reference for its toasts.
        mShareListener = new StoreInfoActivity.CustomShareListener(StoreInfoActivity.this);
		
	}

	@Override
	protected void date() {
		// getExtras() must be non-null and carry "type" and "store_id". type has to be set before
		// http_StoreInfo() uses it to choose the request.
		type=getIntent().getExtras().getString("type");
		store_id=getIntent().getExtras().getString("store_id");
		http_StoreInfo();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.storeinfo_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		// Title bar colour in #AARRGGBB form: ad is the alpha byte, so the bar is a partly
		// transparent black.
		title.setBackground("#ad000000");
		title.setRightButtonVisibility(View.VISIBLE);
		title.setRightButtonImg(R.drawable.ic_details_fx);
		title.setRightButtonScaleType(ImageView.ScaleType.CENTER_INSIDE);
		coll.setImageResource(R.drawable.ic_details_collection);
		coll.setText("收藏");
		coll.setTextSize(10);
		// The page stays hidden behind the progress view until show() or showMicro() swaps the
		// two.
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				StoreInfoActivity.this.finish();
			}
		});
		title.setRightButton(new MyTitleView.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				share_up();
			}
		});
		recommend.setOnClickListener(this);
		news.setOnClickListener(this);
		coll.setOnClickListener(this);
		qq.setOnClickListener(this);
		phone.setOnClickListener(this);
		recommendgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent it=new Intent(StoreInfoActivity.this,GoodsDetailsActivity.class);
				// is_micro starts as the raw type. The type "1" branch sets it to "1" again and
				// adds store_id, which ordinary stores do not send.
				it.putExtra("is_micro", type);
				if(type.equals("0")){//普通店铺
					it.putExtra("goods_id", MyApplication.getStoreinfo().getRecommended_goods_list().get(arg2).getGoods_id());
				}else if(type.equals("1")){//微店享享
					it.putExtra("goods_id", msib.getRecommended_goods_list().get(arg2).getGoods_id());
					it.putExtra("store_id", msib.getStore_info().getId());
					it.putExtra("is_micro", "1");
				}
				startActivity(it);
			}
        });
		newgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent it=new Intent(StoreInfoActivity.this,GoodsDetailsActivity.class);
				it.putExtra("is_micro", type);
				if(type.equals("0")){//普通店铺
					// Same indexing as the recommended grid, but against the new goods list.
					it.putExtra("goods_id", MyApplication.getStoreinfo().getNew_goods_list().get(arg2).getGoods_id());
				}else if(type.equals("1")){//微店享享
					it.putExtra("goods_id", msib.getNew_goods_list().get(arg2).getGoods_id());
					it.putExtra("store_id", msib.getStore_info().getId());
					it.putExtra("is_micro", "1");
				}
				startActivity(it);
			}
        });
	}
	
	/**
	 * 访问管理
	 * */
	private void http_Administration(String flg){
		// Only "store", "coll" and "share" can be repeated. Any other flag is ignored.
		switch (flg) {
		case "store"://获取 店铺信息
			http_StoreInfo();
			break;
		case "coll"://点击 添加 收藏
			http_AddColl();
			break;
		case "share"://分享 给积分
			// Replays the share reward call with the same arguments that
			// CustomShareListener.onResult uses.
			new HttpTools(StoreInfoActivity.this).ShareIntegral(myapp.getApitoken(), myapp.getUser_2().getUserToken(), "店铺分享", handler, 0, "share");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取店铺信息
	 * */
	private void http_StoreInfo() {
		// Set before the call so that a token-error reply for it carries "store" and is replayed
		// here.
		http_flg="store";
		if(type.equals("0")){//普通店铺
			// The ordinary reply is expected under code what and the micro reply under microstore;
			// that code decides between show() and showMicro().
			new HttpTools(this).Storeinfo(myapp.getApitoken(), store_id, handler,what,http_flg);
		}else if(type.equals("1")){//微店享享
			new HttpTools(this).MicroStoreinfo(myapp.getApitoken(), store_id, handler,microstore,http_flg);
		}
	}
	
	/**
	 * 点击 添加 收藏
	 * */
	private void http_AddColl() {
		http_flg="coll";//http 类型标识
		// getsign() builds the signature from these key=value strings, while the same values go to
		// CollectionStoreAdd as separate arguments. Any change to one list must be matched in the
		// other.
		String[] arrayToSort = new String[] {"apiToken="+myapp.getApitoken()
				, "userToken="+myapp.getUser_2().getUserToken()
				, "type=store"
				, "value="+store_id
				, "is_micro="+type
				};  
		new HttpTools(this).CollectionStoreAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), "store",store_id,type, "", handler, http_flg);
	}


	/*设置分享基本内容*/
	private void share_inidata(){
        // The copy-link button copies this same string, so a change here changes both the shared
        // link and the copied one.
        sendurl="http://m.shop.example?ie=utf-8&store="+MyApplication.getStoreinfo().getStore_info().getStore_id()+"&#/storeHome";
        boolean b;
        // The && short-circuits, so equals("") runs only on a non-null avatar. b is true only for
        // a non-empty avatar, and only then does the web page get a thumbnail.
        b=MyApplication.getStoreinfo().getStore_info().getStore_avatar()!=null;
        b=b&&(!MyApplication.getStoreinfo().getStore_info().getStore_avatar().equals(""));
        if(b){//网络图片
            imagelocal=new UMImage(this,MyApplication.getStoreinfo().getStore_info().getStore_avatar());
            web=new UMWeb(sendurl);
            web.setTitle(MyApplication.getStoreinfo().getStore_info().getStore_name());//标题
            web.setThumb(imagelocal);  //缩略图
            web.setDescription(MyApplication.getStoreinfo().getStore_info().getStore_keywords());//描述
            // Both branches build the same share board: seven platforms plus a custom copy-link
            // button whose keyword "fx_copyurl" is what shareBoardlistener checks. They differ
            // only in the thumbnail.
            mShareAction = new ShareAction(this)
                    .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY,SHARE_MEDIA.SMS)
                    .addButton("fx_copyurl","fx_copyurl","ic_copyurl", "ic_copyurl")
                    .withMedia(web)
                    .setCallback(mShareListener);
        }else{
            web=new UMWeb(sendurl);
            web.setTitle(MyApplication.getStoreinfo().getStore_info().getStore_name());//标题
            web.setDescription(MyApplication.getStoreinfo().getStore_info().getStore_keywords());//描述
            mShareAction = new ShareAction(this)
                    .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY,SHARE_MEDIA.SMS)
                    .addButton("fx_copyurl","fx_copyurl","ic_copyurl", "ic_copyurl")
                    .withMedia(web)
                    .setCallback(mShareListener);
        }

	}
	/*设置分享基本内容*/
	private void share_inidataMicro(){
        // Micro stores link by getId() to the micro store route. Title and description come from
        // Variable text rather than from the store's keywords.
        sendurl="http://m.shop.example?ie=utf-8&store="+msib.getStore_info().getId()+"&#/weistoreHome";
        boolean b;
        b=msib.getStore_info().getShop_logo()!=null;
        b=b&&(!msib.getStore_info().getShop_logo().equals(""));
        if(b){//网络图片
            imagelocal=new UMImage(this,msib.getStore_info().getShop_logo());
            web=new UMWeb(sendurl);
            web.setTitle(msib.getStore_info().getShop_name()+Variable.share_microindextitle);//标题
            web.setThumb(imagelocal);  //缩略图
            web.setDescription(Variable.share_microindexcontext);//描述
            mShareAction = new ShareAction(this)
                    .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY,SHARE_MEDIA.SMS)
                    .addButton("fx_copyurl","fx_copyurl","ic_copyurl", "ic_copyurl")
                    .withMedia(web)
                    .setCallback(mShareListener);
        }else{
            web=new UMWeb(sendurl);
            web.setTitle(msib.getStore_info().getShop_name()+Variable.share_microindextitle);//标题
            web.setDescription(Variable.share_microindexcontext);//描述
            mShareAction = new ShareAction(this)
                    .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY,SHARE_MEDIA.SMS)
                    .addButton("fx_copyurl","fx_copyurl","ic_copyurl", "ic_copyurl")
                    .withMedia(web)
                    .setCallback(mShareListener);
        }
	}

    /*点击分享按钮*/
    private void share_up(){
        // Opens only after data has built mShareAction, and only when Prevent.isFastClick()
        // returns false.
        if(mShareAction!=null&&Prevent.isFastClick()==false){
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            // With shareBoardlistener installed, taps on the board come back to it, and it then
            // starts the share itself.
            mShareAction.setShareboardclickCallback(shareBoardlistener);
            mShareAction.open(config);
        }
    }

    /*自定义运营商logo弹窗 回调*/
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform marks the custom button added with addButton. Its keyword is the
            // first string passed there.
            if(share_media==null){
                if(snsPlatform.mKeyword.equals("fx_copyurl")){//复制 网址
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(sendurl);
                    Toast.makeText(StoreInfoActivity.this,"已复制",Toast.LENGTH_LONG).show();
                }
            }else{
                // A real platform gets a fresh ShareAction bound to that one platform, reusing the
                // web media and listener built by the share_inidata methods.
                new ShareAction(StoreInfoActivity.this).setPlatform(share_media).withMedia(web)
                        .setCallback(mShareListener).share();
            }
        }
    };

	/**
	 * 页面显示
	 * */
	private void show(){
		// Builds the share action first so the share button works as soon as the page appears.
		share_inidata();
	    RelativeLayout.LayoutParams linearParams_top =(RelativeLayout.LayoutParams)topimg.getLayoutParams();
	    // Half of the first getPhoneXY() value: 1080 gives a 540-pixel header.
	    linearParams_top.height=getPhoneXY()[0]/2;
	    topimg.setLayoutParams(linearParams_top);
	    // topimg_z receives the same LayoutParams object, so both header images share this height.
	    topimg_z.setLayoutParams(linearParams_top);
        boolean b=null!=MyApplication.getStoreinfo().getStore_info().getStore_banner();
        b=b&&(!MyApplication.getStoreinfo().getStore_info().getStore_banner().equals(""));
	    // Without a non-empty banner, topimg keeps whatever the layout gives it.
	    if(b){
	    	  Picasso.with(getApplicationContext())
   			   .load(MyApplication.getStoreinfo().getStore_info().getStore_banner())
			   .fit()
			   .centerCrop()
			   .placeholder(R.drawable.img_loading)
			   .error(R.drawable.img_loaderror)
			   .into(topimg);
	    }
        b=null!=MyApplication.getStoreinfo().getStore_info().getStore_avatar();
        b=b&&(!MyApplication.getStoreinfo().getStore_info().getStore_avatar().equals(""));
        if(b){
        	 Picasso.with(getApplicationContext())
     			   .load(MyApplication.getStoreinfo().getStore_info().getStore_avatar())
	     		   .fit()
	     		   .centerCrop()
	     		   .into(storeimg);
        }else {
        	// A missing avatar falls back to a bundled image, so storeimg gets a load request in
        	// both cases.
        	Picasso.with(getApplicationContext())
	     			   .load(R.drawable.img_m_touxiang)
		     		   .fit()
		     		   .centerCrop()
		     		   .into(storeimg);
		}
        storename.setText(MyApplication.getStoreinfo().getStore_info().getStore_name());
        boolean c=MyApplication.getStoreinfo().getStore_info().getStore_address()==null;
        // null is tested first so equals("") is never called on null. Either empty case shows a
        // fixed default address.
        if(c||MyApplication.getStoreinfo().getStore_info().getStore_address().equals("")){
        	storeaddress.setText("地址:上海市");
        }else{
	        storeaddress.setText("地址:"+MyApplication.getStoreinfo().getStore_info().getStore_address());
        }
        List<StoreInfoBean.Goods_class_list> classlist=MyApplication.getStoreinfo().getGoods_class_list();
        // One label per goods class is appended to classtype. The class id rides in the view tag
        // and is read back as a String on click.
        for(int i=0;i<classlist.size();i++){
        	TextView txt=new TextView(this);
        	txt.setBackgroundResource(R.drawable.tx_mytxt_label);
        	// -2 is WRAP_CONTENT in both directions. Margins are 5dp horizontally and 10dp
        	// vertically, converted to pixels by dip2px.
        	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-2, -2);
        	lp.setMargins(dip2px(this,5), dip2px(this,10), dip2px(this,5),dip2px(this,10));
        	txt.setLayoutParams(lp);
        	txt.setText(classlist.get(i).getGc_name().toString().trim());
        	txt.setTextColor(Color.parseColor("#666666"));
        	txt.setTextSize(12);
        	txt.setTag(classlist.get(i).getGc_id());
        	txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent goodsit=new Intent(StoreInfoActivity.this,StoreGoodsActivity.class);
					// The cast requires getGc_id() to return a String, matching the tag set above.
					goodsit.putExtra("stc_id", (String)arg0.getTag());
					if(type.equals("0")){//普通店铺
						goodsit.putExtra("store_id", MyApplication.getStoreinfo().getStore_info().getStore_id());
					}else if(type.equals("1")){//微店享享
						goodsit.putExtra("store_id", msib.getStore_info().getId());
						goodsit.putExtra("storetype", type);
						MyApplication.setStoreinfomicro(msib);
					}
					startActivity(goodsit);
				}
			});
        	classtype.addView(txt);        	
        }
        recommendadapter.setData(MyApplication.getStoreinfo().getRecommended_goods_list());
        recommendgoods.setAdapter(recommendadapter);
        // A null slide list adds no pages, and startFlipping() below still runs on whatever the
        // flipper already holds.
        if(MyApplication.getStoreinfo().getStore_slide()!=null){
            for(int i=0;i<MyApplication.getStoreinfo().getStore_slide().size();i++){
                flipper.addView(getImageView(i));
            }
        }
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)flipper.getLayoutParams();
        // Integer division runs first: 1080/8 is 135, and times 3 gives 405. For 1001, 1001/8
        // truncates to 125, giving 375.
        linearParams.height=getPhoneXY()[0]/8*3;
        flipper.setLayoutParams(linearParams);
        flipper.startFlipping();//开始播放
        newadapter.setData(MyApplication.getStoreinfo().getNew_goods_list());
        newgoods.setAdapter(newadapter);
        // Scrolls back to the top after the content is filled, then reveals the page.
        scroll.smoothScrollTo(0, 0);
        mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	
	/**
	 * 设置轮播图片
	 * */
	private View getImageView(int i){
		   // Builds one flipper page for slide i. i must be a valid index into getStore_slide(),
		   // which the caller's loop bound ensures.
		   ImageView imageView=new ImageView(getApplicationContext());
		   RelativeLayout.LayoutParams lp =
        		  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        		  RelativeLayout.LayoutParams.MATCH_PARENT);
           imageView.setLayoutParams(lp);
           Picasso.with(getApplicationContext())
   			   .load(MyApplication.getStoreinfo().getStore_slide().get(i))
			   .fit()
			   .centerCrop()
			   .placeholder(R.drawable.img_loading)
			   .error(R.drawable.img_loaderror)
			   .into(imageView);
   		   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		   return imageView;
	}
	
	/**
	 * 页面显示
	 * */
	private void showMicro(){
		// Same layout steps as show(), but all data comes from msib and the micro share action is
		// built.
		share_inidataMicro();
		micro_id=msib.getStore_info().getId();
	    RelativeLayout.LayoutParams linearParams_top =(RelativeLayout.LayoutParams)topimg.getLayoutParams();
	    linearParams_top.height=getPhoneXY()[0]/2;
	    topimg.setLayoutParams(linearParams_top);
	    topimg_z.setLayoutParams(linearParams_top);
        boolean b=null!=msib.getStore_info().getShop_big();
        b=b&&(!msib.getStore_info().getShop_big().equals(""));
	    if(b){
	    	  Picasso.with(getApplicationContext())
   			   .load(msib.getStore_info().getShop_big())
			   .fit()
			   .centerCrop()
			   .placeholder(R.drawable.img_loading)
			   .error(R.drawable.img_loaderror)
			   .into(topimg);
	    }
	    // Only micro stores reveal the type badge row.
	    typeloyout.setVisibility(View.VISIBLE);
	    // An empty type image leaves typeimg as the layout set it.
	    if(!msib.getStore_info().getType_img().equals("")){
	    	  Picasso.with(getApplicationContext())
   			   .load(msib.getStore_info().getType_img())
			   .fit()
			   .centerCrop()
			   .into(typeimg);
	    }
	    typename.setText(msib.getStore_info().getType_name());
        boolean c=null!=msib.getStore_info().getShop_logo();
        c=c&&(!msib.getStore_info().getShop_logo().equals(""));
        if(c){
        	 Picasso.with(getApplicationContext())
     			   .load(msib.getStore_info().getShop_logo())
	     		   .fit()
	     		   .centerCrop()
	     		   .into(storeimg);
        }else {
            Picasso.with(getApplicationContext())
                    .load(R.drawable.img_m_touxiang)
                    .fit()
                    .centerCrop()
                    .into(storeimg);
        }
        storename.setText(msib.getStore_info().getShop_name());
        boolean d=msib.getStore_info().getDizhi()==null;
        if(d||msib.getStore_info().getDizhi().equals("")){
        	storeaddress.setText("地址:上海市");
        }else{
	        storeaddress.setText("地址:"+msib.getStore_info().getDizhi());
        }
        List<MicroStoreInfoBean.Goods_class_list> classlist=msib.getGoods_class_list();
        for(int i=0;i<classlist.size();i++){
        	TextView txt=new TextView(this);
        	txt.setBackgroundResource(R.drawable.tx_mytxt_label);
        	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-2, -2);
        	lp.setMargins(dip2px(this,5), dip2px(this,10), dip2px(this,5),dip2px(this,10));
        	txt.setLayoutParams(lp);
        	txt.setText(classlist.get(i).getClass_name().toString().trim());
        	txt.setTextColor(Color.parseColor("#666666"));
        	txt.setTextSize(12);
        	// Micro class ids ride in the tag and are read back as a String on click, as in
        	// show().
        	txt.setTag(classlist.get(i).getId());
        	txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent goodsit=new Intent(StoreInfoActivity.this,StoreGoodsActivity.class);
					goodsit.putExtra("stc_id", (String)arg0.getTag());
					// Both branches take the store id from msib. Only type "1" adds storetype and
					// publishes msib through MyApplication.
					if(type.equals("0")){//普通店铺
						goodsit.putExtra("store_id", msib.getStore_info().getId());
					}else if(type.equals("1")){//微店享享
						goodsit.putExtra("store_id", msib.getStore_info().getId());
						goodsit.putExtra("storetype", type);
						MyApplication.setStoreinfomicro(msib);
					}
					startActivity(goodsit);
				}
			});
        	classtype.addView(txt);        	
        }
        microrecommendadapter.setData(msib.getRecommended_goods_list());
        recommendgoods.setAdapter(microrecommendadapter);
        // Advertisement images serve as the flipper pages; a null list adds none.
        if(msib.getStore_info().getShop_advertisement()!=null){
        	for(int i=0;i<msib.getStore_info().getShop_advertisement().size();i++){
        		flipper.addView(getMicroImageView(i));
        	}
        }
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)flipper.getLayoutParams();
        linearParams.height=getPhoneXY()[0]/8*3;
        flipper.setLayoutParams(linearParams);
        flipper.startFlipping();//开始播放
        micronewadapter.setData(msib.getNew_goods_list());
        newgoods.setAdapter(micronewadapter);
        scroll.smoothScrollTo(0, 0);
        mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}
	
	/**
	 * 设置微店轮播图片
	 * */
	private View getMicroImageView(int i){
		   // Micro counterpart of getImageView(), reading image i from the shop advertisement
		   // list.
		   ImageView imageView=new ImageView(getApplicationContext());
		   RelativeLayout.LayoutParams lp =
        		  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        		  RelativeLayout.LayoutParams.MATCH_PARENT);
           imageView.setLayoutParams(lp);
           Picasso.with(getApplicationContext())
  			   .load(msib.getStore_info().getShop_advertisement().get(i))
			   .fit()
			   .centerCrop()
			   .placeholder(R.drawable.img_loading)
			   .error(R.drawable.img_loaderror)
			   .into(imageView);
  		    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		   return imageView;
	}


	@Override
	public void onClick(View v) {
		// One switch on view id serves every view registered with this listener in setlistener().
		switch (v.getId()) {
		case R.id.layout_storeinfo_qq://qq联系
            String qq="";
            // Each contact branch checks the chosen store's value against "" and, if empty, shows
            // a toast and breaks out of the switch, so OpenOther is reached only with a non-empty
            // value. An unknown type breaks without opening anything.
            if(type.equals("0")){//普通店铺
                if(MyApplication.getStoreinfo().getStore_info().getStore_qq().equals("")){
                    Toast.makeText(this,"该店铺未设置联系QQ",1000).show();
                    break;
                }
                qq=MyApplication.getStoreinfo().getStore_info().getStore_qq();
            }else if(type.equals("1")){//微店享享
                if(msib.getStore_info().getShop_qq().equals("")){
                    Toast.makeText(this,"该店铺未设置联系QQ",1000).show();
                    break;
                }
                qq=msib.getStore_info().getShop_qq();
            }else{
                break;
            }
			OpenOther.open_QQ(this, qq);
			break;
		case R.id.layout_storeinfo_phone://调用拨打电话
            String phone="";
            if(type.equals("0")){//普通店铺
                if(MyApplication.getStoreinfo().getStore_info().getStore_phone().equals("")){
                    Toast.makeText(this,"该店铺未设置联系电话",1000).show();
                    break;
                }
                phone=MyApplication.getStoreinfo().getStore_info().getStore_phone();
            }else if(type.equals("1")){//微店享享
                if(msib.getStore_info().getShop_mebile().equals("")){
                    Toast.makeText(this,"该店铺未设置联系电话",1000).show();
                    break;
                }
                phone=msib.getStore_info().getShop_mebile();
            }else{
                break;
            }
			OpenOther.open_Phone(this, phone);
			break;
		case R.id.layout_storeinfo_coll://点击 添加 收藏
			// Logged-out users, where getIslogin() is 0, are sent to LoginActivity instead of
			// posting.
			if(myapp.getIslogin()==0){
				Intent login=new Intent(this,LoginActivity.class);
				startActivity(login);
			}else{
				// Taps for which Prevent.isFastClick() returns true are dropped without a request.
				if(Prevent.isFastClick()==false){
					http_AddColl();
				}
			}
			break;
		case R.id.layout_storeinfo_recommend://推荐
			Intent it1=new Intent(this,StoreGoodsActivity.class);
			// Ordinary stores pass only ids. Micro stores also publish msib through MyApplication
			// before the next screen starts.
			if(type.equals("0")){//普通店铺
				it1.putExtra("store_id", MyApplication.getStoreinfo().getStore_info().getStore_id());
				it1.putExtra("storetype", type);
			}else if(type.equals("1")){//微店享享
				it1.putExtra("store_id", msib.getStore_info().getId());
				it1.putExtra("storetype", type);
				MyApplication.setStoreinfomicro(msib);
			}
			// An empty stc_id is sent here, whereas the category labels pass their own class id.
			it1.putExtra("stc_id", "");
			startActivity(it1);
			break;
		case R.id.layout_storeinfo_new://新品
			Intent it2=new Intent(this,StoreGoodsActivity.class);
			if(type.equals("0")){//普通店铺
				it2.putExtra("store_id", MyApplication.getStoreinfo().getStore_info().getStore_id());
				it2.putExtra("storetype", type);
			}else if(type.equals("1")){//微店享享
				it2.putExtra("store_id", msib.getStore_info().getId());
				it2.putExtra("storetype", type);
				MyApplication.setStoreinfomicro(msib);
			}
			it2.putExtra("stc_id", "");
			startActivity(it2);
			break;
		default:
			break;
		}
	}


	/*
 * 自定义的回调
 */
	private class CustomShareListener implements UMShareListener {

		/**
		 * Toasts get their Context through this reference.
		 */
		private WeakReference<StoreInfoActivity> mActivity;

		private CustomShareListener(StoreInfoActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Every successful share, whatever the platform, first asks HttpTools for the share
			// reward with flag "share", which is the flag http_Administration replays on a token
			// error.
			new HttpTools(StoreInfoActivity.this).ShareIntegral(myapp.getApitoken(), myapp.getUser_2().getUserToken(), "店铺分享", handler, 0, "share");
			// The favorites platform gets a saved message. The platforms excluded in the else
			// branch get no toast at all.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(mActivity.get(),platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST&&
						platform!=SHARE_MEDIA.LINKEDIN&&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
					Toast.makeText(mActivity.get(),platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Same exclusion list as onResult: those platforms get no failure toast.
			if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST&&
					platform!=SHARE_MEDIA.LINKEDIN&&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
				Toast.makeText(mActivity.get(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Cancelling shows a toast for every platform, with no exclusions.
			Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}


	}
}
