/*
 * Runs a dress-up screen that stacks garment images as layers over a model figure, with a scene
 * background, head images, a sliding strip of worn items, a draggable floating menu, and dialogs
 * for goods details, saving and buying. The current outfit lives in three MyApplication maps keyed
 * "ceng1" to "ceng7": image URLs in getCengimg, chosen variants in getMapceng and goods beans in
 * getCeng. The code here writes or removes all three together, then redraws through Dressing,
 * shopcount and list_leftdate. Network calls go through HttpTools, which replies to the Handler
 * with the message code it was given, and each call stores its flag in http_flg so a token-error
 * reply can re-issue it. onCreate runs findview, instantiation, date, parameter and setlistener in
 * that order, and onDestroy clears the shared outfit state.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.ColorHorizontalListViewAdapter;
import com.dravivio.adapter.ImgHorizontalListViewAdapter;
import com.dravivio.adapter.Modelshiyi_ModelTopAdapter;
import com.dravivio.adapter.Modelshiyi_MyTopAdapter;
import com.dravivio.bean.GoodsShiyiInfoBean;
import com.dravivio.bean.ModelTopBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.HorizontalListView;
import com.dravivio.myview.MenuViewItem;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.FileTool;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.dravivio.tools.ZhezhaoTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 模特试衣Activity
 * 
 */

public class ModelShiyiActivity extends BaseActivity implements OnClickListener,OnGestureListener{

	private View view;
	private View saveview;
	private MyApplication myapp;
	private Dialog dlg = null;
	private Dialog updialog;
	private Dialog savedialog = null;
	private TextView dialog_txt_name,dialog_txt_price,dialog_txt_info;
	private HorizontalListView dialog_img,dialog_layout_color;
	private ImgHorizontalListViewAdapter imgHorizontaladapter;
	private ColorHorizontalListViewAdapter colorHorizontaladapter;
	private Modelshiyi_ModelTopAdapter modelshiyi_ModelTopAdapter;
	private Modelshiyi_MyTopAdapter modelshiyi_MyTopAdapter;
	private TranslateAnimation translateAnimation;
	private EditText dialog_txt_edit;
	private ImageView dialog_img_img;
	private Button dialog_btn_yes,dialog_btn_no;
	private ImageView fm_fittings;
	private ImageView model_body,model_topdown,model_topup,clothes_ceng1,clothes_ceng2,clothes_ceng3,clothes_ceng4,clothes_ceng5,clothes_ceng6,clothes_ceng7,model_hand;
	private View image_ceng;
	private Bitmap savebm;
	private Button modelshiyi_imgbtn_savecollocation,modelshiyi_imgbtn_shop,modelshiyi_imgbtn_youyigui,modelshiyi_btn_model,modelshiyi_btn_my,modelshiyi_btn_scene;
	private Button modelshiyi_btn_give,modelshiyi_btn_mycanuse,modelshiyi_btn_mynopayment,modelshiyi_btn_myaudit;
	private ImageButton modelshiyi_imgbtn_shopinfo,modelshiyi_imgbtn_fanhui;
	private LinearLayout modelshiyi_layout_touxiang_a,
	 modelshiyi_layout_touxiang,modelshiyi_layout_myselector,modelshiyi_layout_zengsong,modelshiyi_layout_menutools,modelshiyi_layout_model,modelshiyi_layout_top;
	private ImageButton modelshiyi_imgbtn_zengsong,modelshiyi_imgbtn_zuofanye,modelshiyi_imgbtn_youfanye,
	 modelshiyi_imgbtn_zuofanye_a,modelshiyi_imgbtn_youfanye_a;
	private TextView modelshiyi_imgbtn_shopmemberinfo;
	private GestureDetector detector;
	private LinearLayout listlayout;
	private RelativeLayout dialog_color_layout,modelshiyi_shiyilayout;
	private GridView modelshiyi_gridview_mytouxiang,modelshiyi_gridview_mytouxiang_a;
	private HorizontalScrollView modelshiyi_scroll_horizontal,modelshiyi_hs;
	
	/**
	 * Message codes shared with HttpTools: each request is handed the code its reply should carry,
	 * and the Handler switches on them. Token_error marks a reply that needs the request
	 * re-issued, and scene_load carries a random scene bean.
	 */
	public static final int Dressing = 0;//穿衣
	public static final int SCENE = 1;//场景
	public static final int MODEL = 2;//模特
	public static final int SAVEYES = 3;//保存搭配成功
	public static final int MYTOP = 4;//我的头像
	public static final int SY = 5;//试衣页面 展示发送id
	public static final int Token_error = -1;//判断 Token error
	public static final int scene_load = 10010;//随机场景
	/**
	 * Serves both as the request code for WardrobeActivity and as the result code that activity
	 * must return before the goods dialog opens.
	 */
	private final int ResultCode_CLOTHES = 1;
	/**
	 * Down and up timestamps of the floating button; a gap over 300 ms makes its touch listener
	 * consume the up event, so no click fires after a drag or long hold.
	 */
	private long startTime=0;
	private long endTime=0;
	int sx=0;
	int sy=0;
	int lx=0;
	int ly=0;
	int x=0;
	int y=0;
	/**
	 * Counts restarts; onRestart resets it on every second one, so restarts go 1, then 0 with the
	 * preference read, then 1 again.
	 */
	int adv=0;
	private MenuViewItem modelshiyi_scene,modelshiyi_modeltop,modelshiyi_buy,modelshiyi_save,modelshiyi_mytop,modelshiyi_menubimg;
	private FrameLayout modelshiyi_menu;
	private ImageView modelshiyi_menuaimg,modelshiyi_shiyiimg,modelshiyi_sex;
	private TextView modelshiyi_sextxt;
	private LinearLayout modelshiyi_list;
	private boolean DressingState = true;
	/**
	 * True while the worn-items panel is expanded. Each toggle must flip it together with the
	 * matching lefttran or righttran call, so that the next animation starts from where the panel
	 * actually is.
	 */
	private boolean isLeftoff = false;
	/**
	 * Set when the user switches sex on this screen and cleared on every restart; it is handed to
	 * WardrobeActivity with the wardrobe intent.
	 */
	private boolean isr = false;
	/**
	 * Start as the display size, but every floating-button touch overwrites both with image_ceng's
	 * size, and move_menulayout then clamps the menu against these values.
	 */
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	/**
	 * "1" and "2" pick the two model figures in sexset; the value is also sent with head-image
	 * requests, the save request and the wardrobe intent.
	 */
	private String sex = "1";
	/**
	 * A non-zero value, from the starting intent or from the wardrobe result, means the goods
	 * dialog is opened for MyApplication.getGsinfo().
	 */
	private int ceng = 0;
	private String gc_id;
	private int page;
	private String[] goodsids;
	private String scene_id = "";
	private SceneBean scenebean;
	private int http_count = 0;
	/**
	 * Flag of the latest request, one of the keys that http_Administration maps back to a request
	 * method.
	 */
	private String http_flg = "";
	private String return_flg = "";
	private int leftbtnstate = 0;
	/**
	 * Static handle to the live instance, set in onCreate; onDestroy clears it only if it still
	 * points at the instance being destroyed, so a newer instance keeps its reference.
	 */
	public static ModelShiyiActivity act;
	private boolean modelbtn = true;
	private boolean mybtn = true;
	private boolean scenebtn = true;
	private boolean givebtn = true;
	/**
	 * Guide image step, 1 to 3; the guide text area advances it and closes the guide on step 3.
	 */
	private int shiyi_guidestep = 1;//步骤
	
	/**
	 * Raw screen coordinates of the previous touch event, so each move shifts the floating button
	 * by the distance since the last event rather than since the press.
	 */
	private int lastX, lastY;
	
	/**
	 * HttpTools replies land here with what set to one of the codes above. The Handler is created
	 * during construction, so messages run on the thread that built the activity.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch(msg.what){
			case scene_load://随机场景
				// The random scene arrives in msg.obj and replaces the blank bean from
				// instantiation before load_Scene applies it.
				scenebean = (SceneBean) msg.obj;
				load_Scene();
				break;
			case SCENE://场景碎片
				// show_Scene, show_ModelTop and show_MyTop read their lists from MyApplication,
				// not from msg.obj, and append rows to listlayout, which belongs to the menu
				// dialog opened most recently.
				show_Scene();
				break;
			case MODEL://模特头像
				show_ModelTop();
				break;
			case MYTOP://个人头像
				show_MyTop();
				break;
			case SAVEYES://保存搭配成功
				// A successful save closes both the upload progress dialog and the save dialog;
				// the message carries no payload.
				updialog.dismiss();
				savedialog.dismiss();
				break;
			case SY://试衣页面 展示发送id
				// http_CollSY sets send only on its last goods request. Here the strip is rebuilt
				// at once, while the layer drawing waits for the Dressing message posted next,
				// which queues behind any messages already pending.
				list_leftdate();
				DressingState = false;
				handler.sendEmptyMessage(Dressing);
				break;
			case Dressing://右上角的数量
				// Refreshes the count badge and redraws every garment layer from the shared maps;
				// the SY case and a variant click in createDialog(gs) both post this code.
				shopcount();
				Dressing();
				break;
			case Token_error://重新请求
				// http_count is reset by any reply other than a token error, so
				// Constant.http_countMax caps consecutive retries, across every request kind.
				// msg.obj carries the http_flg of the failed call.
				http_count = http_count + 1;
				if(http_count<=Constant.http_countMax){
				String flg = (String) msg.obj;
				http_Administration(flg);
				}else{
					// Once the retry count passes Constant.http_countMax, a toast appears only
					// when Constant.http_request is set; otherwise the failed request ends
					// silently.
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case 10205://底部img
				// msg.obj must be an int array of left, top, right and bottom, passed straight to
				// View.layout for the floating button.
				int[] b = (int[]) msg.obj;
				modelshiyi_menuaimg.layout(b[0], b[1], b[2], b[3]);
				break;
			}

		}

	};
	/**
	 * 穿衣方法
	 */
	private void Dressing() {
		// Draws layers from getCengimg. With two or more entries it finds b, the highest of layers
		// 1 to 6 present; present layers below b load through ZhezhaoTransformation, built from
		// the resources, sex and the target view, while layer b and layer 7 load untransformed.
		// With one entry or none, each present layer 1 to 7 loads untransformed. Example: entries
		// ceng2, ceng4 and ceng7 give b = 4, so ceng2 is transformed and ceng4 and ceng7 are
		// plain.
		myapp.getCengimg();
		if (myapp.getCengimg() != null) {
			int b = 0;
			if (myapp.getCengimg().size() > 1) {
				for (int i = 1; i < 7; i++) {// ceng_
					if (myapp.getCengimg().get("ceng" + i) != null) {
						b = i;
					}
				}
				// The bound stops below b, so layer b is left to the switch that follows and only
				// cases 1 to 5 can be reached in this loop.
				for (int i = 1; i < b; i++) {// ceng_
					if (myapp.getCengimg().get("ceng" + i) != null) {
						switch (i) {
						case 1:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng1"))
									.transform(new ZhezhaoTransformation(getResources(), sex,clothes_ceng1))
									.fit()
									.centerCrop()
									.into(clothes_ceng1);

							break;
						case 2:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng2"))
									.transform(new ZhezhaoTransformation(getResources(), sex,clothes_ceng2)).fit().centerCrop()
									.into(clothes_ceng2);
							break;
						case 3:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng3"))
									.transform(new ZhezhaoTransformation(getResources(), sex,clothes_ceng3)).fit().centerCrop()
									.into(clothes_ceng3);
							break;
						case 4:

							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng4"))
									.transform(new ZhezhaoTransformation(getResources(), sex,clothes_ceng4)).fit().centerCrop()
									.into(clothes_ceng4);
							break;
						case 5:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng5"))
									.transform(new ZhezhaoTransformation(getResources(), sex,clothes_ceng5)).fit().centerCrop()
									.into(clothes_ceng5);
							break;
						}
					}
				}
				switch (b) {
				case 1:
					Picasso.with(this).load(myapp.getCengimg().get("ceng1"))
							.fit().centerCrop()
							.into(clothes_ceng1);
					break;
				case 2:
					Picasso.with(this).load(myapp.getCengimg().get("ceng2"))
							.fit().centerCrop()
							.into(clothes_ceng2);
					break;
				case 3:
					Picasso.with(this).load(myapp.getCengimg().get("ceng3"))
							.fit().centerCrop()
							.into(clothes_ceng3);
					break;
				case 4:
					Picasso.with(this).load(myapp.getCengimg().get("ceng4"))
							.fit().centerCrop()
							.into(clothes_ceng4);
					break;
				case 5:
					Picasso.with(this).load(myapp.getCengimg().get("ceng5"))
							.fit().centerCrop()
							.into(clothes_ceng5);
					break;
				case 6:
					Picasso.with(this).load(myapp.getCengimg().get("ceng6"))
							.fit().centerCrop()
							.into(clothes_ceng6);
					break;
				}
				// Layer 7 sits outside the search for b, so when present it is drawn without the
				// transformation in both branches.
				if (myapp.getCengimg().get("ceng7") != null) {
					Picasso.with(this).load(myapp.getCengimg().get("ceng7"))
							.fit().centerCrop().into(clothes_ceng7);
				}
			} else {
				for (int i = 1; i < 8; i++) {// ceng_
					if (myapp.getCengimg().get("ceng" + i) != null) {
						switch (i) {
						case 1:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng1"))
									.fit()
									.centerCrop()
									.into(clothes_ceng1);

							break;
						case 2:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng2"))
									.fit()
									.centerCrop()
									.into(clothes_ceng2);
							break;
						case 3:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng3"))
									.fit()
									.centerCrop()
									.into(clothes_ceng3);
							break;
						case 4:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng4"))
									.fit()
									.centerCrop()
									.into(clothes_ceng4);
							break;
						case 5:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng5"))
									.fit()
									.centerCrop()
									.into(clothes_ceng5);
							break;
						case 6:
							String img = myapp.getCengimg().get("ceng6");
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng6"))
									.fit()
									.centerCrop()
									.into(clothes_ceng6);
							break;
						case 7:
							Picasso.with(this)
									.load(myapp.getCengimg().get("ceng7"))
									.fit()
									.centerCrop()
									.into(clothes_ceng7);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * 购物车衣服数量
	 */
	private void shopcount() {
		// The badge shows the number of entries in getCengimg; garments in layers 1 and 4 show
		// "2". An empty map hides the badge, and a null map leaves it as it was.
		if (myapp.getCengimg() != null) {
			if (myapp.getCengimg().size() > 0) {
				modelshiyi_imgbtn_shopmemberinfo.setText(myapp.getCengimg().size() + "");
				modelshiyi_imgbtn_shopmemberinfo.setVisibility(View.VISIBLE);
			} else {
				modelshiyi_imgbtn_shopmemberinfo.setVisibility(View.GONE);
			}
		}
	}

	public ModelShiyiActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelshiyi_layout);
		hideActionBar();
		// Published before the guide and the rest of setup run, and cleared again in onDestroy.
		act =this;
		// The guide keeps appearing until write_guide stores its flag, which happens when the
		// guide dialog is dismissed in any way.
		if(!is_prompt()){
		open_guide();
		}
		// Runs after the layout is set, because every setup step looks up views inside it.
		inidate();
		 
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Whenever the screen returns from another activity, isr goes back to false, so only a sex
		// switch made since then is reported to the wardrobe.
		isr = false;
		adv++;
		if(adv==2){
			adv=0;
			is_prompt_adv();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (act == this) {
			act = null;
		}
		// Nulls the outfit maps, the head and scene lists, the stored category id, the scroll
		// position and the wardrobe background held by MyApplication, so the next try-on screen
		// starts from empty state.
		myapp.setMapceng(null);
		myapp.setCeng(null);
		myapp.setCengimg(null);
		myapp.setMtlist(null);
		MyApplication.setMytlist(null);
		myapp.setStlist(null);
		myapp.setGslist(null);
		myapp.setGclist(null);
		MyApplication.setGC_ID(null);
		MyApplication.setScrollY(0);
		myapp.setWardrobe_bg(null);
	}
	/** 实例化所有 */
	private void inidate() {
		// The order matters: findview supplies the views every later step touches, instantiation
		// creates myapp and the dialogs that date uses, and parameter attaches the inflated
		// contents to those dialogs.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	/** 引入 */
	@SuppressLint("InflateParams")
	@Override
	protected void findview() {
		// The layer views all live inside image_ceng, which is also the view snapshot for saving
		// and whose size bounds the floating button and menu.
		image_ceng = findViewById(R.id.modelshiyi_imageceng);
		fm_fittings = (ImageView) image_ceng.findViewById(R.id.fm_fittings);
		model_body = (ImageView) image_ceng.findViewById(R.id.model_body);
		model_topdown = (ImageView) image_ceng.findViewById(R.id.model_topdown);
		model_topup = (ImageView) image_ceng.findViewById(R.id.model_topup);
		clothes_ceng1 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng1);
		clothes_ceng2 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng2);
		clothes_ceng3 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng3);
		clothes_ceng4 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng4);
		clothes_ceng5 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng5);
		clothes_ceng6 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng6);
		clothes_ceng7 = (ImageView) image_ceng.findViewById(R.id.clothes_ceng7);
		model_hand = (ImageView) image_ceng.findViewById(R.id.model_hand);
		// The goods dialog content is inflated once and reused: createDialog(gs) and
		// createshopdialog both rewrite these same widgets before dlg is shown.
		view = LinearLayout.inflate(this, R.layout.prodialog_layout, null);
		dialog_txt_name = (TextView) view.findViewById(R.id.dialog_txt_name);
		dialog_txt_price = (TextView) view.findViewById(R.id.dialog_txt_price);
		dialog_txt_info = (TextView) view.findViewById(R.id.dialog_txt_info);
		dialog_img=(HorizontalListView)view.findViewById(R.id.dialog_img);
		dialog_layout_color=(HorizontalListView)view.findViewById(R.id.dialog_layout_color);
		dialog_color_layout=(RelativeLayout)view.findViewById(R.id.dialog_color_layout);
		// The save dialog content is also inflated once, so the title field keeps its last text
		// between openings.
		saveview=RelativeLayout.inflate(this, R.layout.modelshiyi_savedialog, null);
		dialog_txt_edit = (EditText) saveview.findViewById(R.id.savedialog_edt);
		dialog_img_img = (ImageView) saveview.findViewById(R.id.savedialog_img);
		dialog_btn_no = (Button) saveview.findViewById(R.id.savedialog_cancel);
		dialog_btn_yes = (Button) saveview.findViewById(R.id.savedialog_yes);
		modelshiyi_layout_menutools=(LinearLayout) findViewById(R.id.modelshiyi_layout_menutools);
		modelshiyi_layout_touxiang=(LinearLayout) findViewById(R.id.modelshiyi_layout_touxiang);
		modelshiyi_layout_touxiang_a=(LinearLayout) findViewById(R.id.modelshiyi_layout_touxiang_a);
		modelshiyi_layout_zengsong=(LinearLayout) findViewById(R.id.modelshiyi_layout_zengsong);
		modelshiyi_layout_myselector=(LinearLayout) findViewById(R.id.modelshiyi_layout_myselector);
		modelshiyi_layout_model=(LinearLayout) findViewById(R.id.modelshiyi_layout_model);
		modelshiyi_layout_top=(LinearLayout) findViewById(R.id.modelshiyi_layout_top);
		modelshiyi_scroll_horizontal=(HorizontalScrollView) findViewById(R.id.modelshiyi_scroll_horizontal);
		modelshiyi_gridview_mytouxiang = (GridView) findViewById(R.id.modelshiyi_gridview_mytouxiang);
		modelshiyi_gridview_mytouxiang_a=(GridView) findViewById(R.id.modelshiyi_gridview_mytouxiang_a);
		modelshiyi_imgbtn_zengsong=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_zengsong);
		modelshiyi_imgbtn_zuofanye=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_zuofanye);
		modelshiyi_imgbtn_youfanye=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_youfanye);
		modelshiyi_imgbtn_zuofanye_a=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_zuofanye_a);
		modelshiyi_imgbtn_youfanye_a=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_youfanye_a);
		modelshiyi_imgbtn_fanhui=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_fanhui);
		modelshiyi_imgbtn_savecollocation=(Button) findViewById(R.id.modelshiyi_imgbtn_savecollocation);
		modelshiyi_imgbtn_shop=(Button) findViewById(R.id.modelshiyi_imgbtn_shop);
		modelshiyi_imgbtn_youyigui=(Button) findViewById(R.id.modelshiyi_imgbtn_youyigui);
		modelshiyi_imgbtn_shopinfo=(ImageButton) findViewById(R.id.modelshiyi_imgbtn_shopinfo);
		modelshiyi_btn_model=(Button) findViewById(R.id.modelshiyi_btn_model);
		modelshiyi_btn_my=(Button) findViewById(R.id.modelshiyi_btn_my);
		modelshiyi_btn_scene=(Button) findViewById(R.id.modelshiyi_btn_scene);
		modelshiyi_btn_give=(Button) findViewById(R.id.modelshiyi_btn_give);
		modelshiyi_btn_mycanuse=(Button) findViewById(R.id.modelshiyi_btn_mycanuse);
		modelshiyi_btn_mynopayment=(Button) findViewById(R.id.modelshiyi_btn_mynopayment);
		modelshiyi_btn_myaudit=(Button) findViewById(R.id.modelshiyi_btn_myaudit);
		modelshiyi_imgbtn_shopmemberinfo=(TextView) findViewById(R.id.modelshiyi_imgbtn_shopmemberinfo);
		modelshiyi_menu=(FrameLayout) findViewById(R.id.id_modelshiyi_menu);
		modelshiyi_scene=(MenuViewItem) findViewById(R.id.id_modelshiyi_scene);
		modelshiyi_modeltop=(MenuViewItem) findViewById(R.id.id_modelshiyi_modeltop);
		modelshiyi_buy=(MenuViewItem) findViewById(R.id.id_modelshiyi_buy);
		modelshiyi_save=(MenuViewItem) findViewById(R.id.id_modelshiyi_save);
		modelshiyi_mytop=(MenuViewItem) findViewById(R.id.id_modelshiyi_mytop);
		modelshiyi_menubimg=(MenuViewItem) findViewById(R.id.id_modelshiyi_menubimg);
		modelshiyi_menuaimg=(ImageView) findViewById(R.id.id_modelshiyi_menuaimg);
		modelshiyi_shiyilayout=(RelativeLayout) findViewById(R.id.id_modelshiyi_shiyilayout);
		modelshiyi_shiyiimg=(ImageView) findViewById(R.id.id_modelshiyi_shiyiimg);
		modelshiyi_hs=(HorizontalScrollView) findViewById(R.id.id_modelshiyi_scrollhorizontal);
		modelshiyi_list=(LinearLayout) findViewById(R.id.id_modelshiyi_shiyilist);
		modelshiyi_sex=(ImageView) findViewById(R.id.modelshiyi_imgbtn_sex);
		modelshiyi_sextxt=(TextView) findViewById(R.id.modelshiyi_imgbtn_sextxt);
		
	}

	/** 实例化一些类 */
	@Override
	protected void instantiation() {
		// myapp must be set before any step reads the shared maps; dlg and savedialog made here
		// get their content views later in parameter.
		myapp = MyApplication.getApplication();
		dlg = new Dialog(this, R.style.MyDialogs);
		savedialog = new Dialog(this, R.style.MyDialogs);
		imgHorizontaladapter = new ImgHorizontalListViewAdapter(this);
		colorHorizontaladapter = new ColorHorizontalListViewAdapter(this);
		modelshiyi_ModelTopAdapter = new Modelshiyi_ModelTopAdapter(this);
		modelshiyi_MyTopAdapter = new Modelshiyi_MyTopAdapter(this);
		// The activity itself is the OnGestureListener; of its callbacks only onDown does any
		// work.
		detector = new GestureDetector(this);
		// A blank bean until a random scene arrives with the scene_load message.
		scenebean = new SceneBean();
	}

	/** 放置数据 */
	@Override
	protected void date() {
		// Starts either the outfit requests or a random-scene request, builds the upload progress
		// dialog that savecollocation shows, and opens the goods dialog if the caller asked for
		// it.
		collocationshiyi();//判断是否搭配进入
		createDialog();//创建提示dialog
		goodsdetailshiyi();
	}
	
	private void goodsdetailshiyi(){
		try{
		// A non-zero "ceng" extra opens the goods dialog for MyApplication.getGsinfo(). A missing
		// key reads as 0, and a missing extras bundle throws inside the try, so in both cases the
		// dialog stays closed.
		ceng = this.getIntent().getExtras().getInt("ceng");
		if(ceng!=0){
			createDialog(MyApplication.getGsinfo());//创建dialog准备新建
			dlg.show();
		}
		}catch(Exception e){
			
		}
	}

	/** 设置参数 */
	@Override
	protected void parameter() {
		Display dis = getWindowManager().getDefaultDisplay();
		// Display size is used only until the first floating-button touch replaces it with
		// image_ceng's size.
		screenWidth = dis.getWidth();
		screenHeight = dis.getHeight();
		// Picks the model figure images from the sex extra before the layers are sized.
		issex();//判断男女
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		savedialog.setContentView(saveview);
		savedialog.setCanceledOnTouchOutside(true);
		// Only one head view shows at a time; getModelTopView and getMyTopView switch between
		// model_topdown and model_topup.
		model_topup.setVisibility(View.GONE);
		modelshiyi_imgbtn_shopmemberinfo.setVisibility(View.GONE);
		// Every layer gets the same centered 1:2 box covering 85 percent of the limiting side.
		// Example: 1080 by 1920 gives 2160 > 1920, so h = 1632 and w = 816; 1080 by 2400 goes to
		// the else branch with w = 918 and h = 1836.
		double bl = 0.85;
		if(getPhoneXY()[0]*2>getPhoneXY()[1]){
			int h = (int) (getPhoneXY()[1]*bl);
			int w = h/2;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
			lp.gravity = Gravity.CENTER;
			model_body.setLayoutParams(lp);
			model_topdown.setLayoutParams(lp);
			model_topup.setLayoutParams(lp);
			clothes_ceng1.setLayoutParams(lp);
			clothes_ceng2.setLayoutParams(lp);
			clothes_ceng3.setLayoutParams(lp);
			clothes_ceng4.setLayoutParams(lp);
			clothes_ceng5.setLayoutParams(lp);
			clothes_ceng6.setLayoutParams(lp);
			clothes_ceng7.setLayoutParams(lp);
			model_hand.setLayoutParams(lp);
		}else{
			int w = (int) (getPhoneXY()[0]*bl);
			int h = w*2;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
			lp.gravity = Gravity.CENTER;
			model_body.setLayoutParams(lp);
			model_topdown.setLayoutParams(lp);
			model_topup.setLayoutParams(lp);
			clothes_ceng1.setLayoutParams(lp);
			clothes_ceng2.setLayoutParams(lp);
			clothes_ceng3.setLayoutParams(lp);
			clothes_ceng4.setLayoutParams(lp);
			clothes_ceng5.setLayoutParams(lp);
			clothes_ceng6.setLayoutParams(lp);
			clothes_ceng7.setLayoutParams(lp);
			model_hand.setLayoutParams(lp);
		}
		
	}

	/** 设置监听 */
	@Override
	protected void setlistener() {
		modelshiyi_imgbtn_fanhui.setOnClickListener(this);
		modelshiyi_imgbtn_savecollocation.setOnClickListener(this);
		modelshiyi_imgbtn_shop.setOnClickListener(this);
		modelshiyi_imgbtn_youyigui.setOnClickListener(this);
		modelshiyi_imgbtn_shopinfo.setOnClickListener(this);
		modelshiyi_btn_model.setOnClickListener(this);
		modelshiyi_btn_my.setOnClickListener(this);
		modelshiyi_btn_scene.setOnClickListener(this);
		modelshiyi_btn_give.setOnClickListener(this);
		modelshiyi_btn_mycanuse.setOnClickListener(this);
		modelshiyi_btn_mynopayment.setOnClickListener(this);
		modelshiyi_btn_myaudit.setOnClickListener(this);
		
		// The event goes to the gesture detector, and returning false leaves it to the view's own
		// handling too.
		image_ceng.setOnTouchListener(new OnTouchListener() {  
	        @Override  
	        public boolean onTouch(View arg0, MotionEvent arg1) {  
	            detector.onTouchEvent(arg1);  
	            return false;  
	        }  
	    }); 
		modelshiyi_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching sex clears every garment layer and the worn-items strip, and collapses
				// the panel if it is open.
				settingsex();
				del_collocationshiyi();
				if(isLeftoff){
					lefttran();
					StartAnimationsLeft();
					isLeftoff = false;
				}
			}
		});
		
		modelshiyi_scene.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each floating-menu entry first hides the expanded menu and shows the small
				// floating button in its place.
				modelshiyi_menu.setVisibility(View.GONE);
				modelshiyi_menuaimg.setVisibility(View.VISIBLE);
				open_ShiyiMenuDialog("scene");
			}
		});
		modelshiyi_modeltop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modelshiyi_menu.setVisibility(View.GONE);
				modelshiyi_menuaimg.setVisibility(View.VISIBLE);
				open_ShiyiMenuDialog("modeltop");
			}
		});
		modelshiyi_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modelshiyi_menu.setVisibility(View.GONE);
				modelshiyi_menuaimg.setVisibility(View.VISIBLE);
				shiyi_buy();
			}
		});
		modelshiyi_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving needs at least one chosen variant in getMapceng; otherwise only a toast
				// appears.
				if(myapp.getMapceng().size()>0){
					modelshiyi_menu.setVisibility(View.GONE);
					modelshiyi_menuaimg.setVisibility(View.VISIBLE);
					createsavedialog();
					savedialog.show();
				}else{
					Toast.makeText(ModelShiyiActivity.this, "请先搭配试衣选购服装", 1000).show();
				}
			}
		});
		modelshiyi_mytop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modelshiyi_menu.setVisibility(View.GONE);
				modelshiyi_menuaimg.setVisibility(View.VISIBLE);
				// getIslogin() returning 0 sends the user to LoginActivity instead of opening the
				// user's own head images.
				if(myapp.getIslogin()==0){
					Intent it = new Intent(ModelShiyiActivity.this,LoginActivity.class);
					startActivity(it);
				}else{
					open_ShiyiMenuDialog("mytop");
				}
			}
		});
		modelshiyi_shiyiimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same panel toggle as onDown: it works only when something is worn, and opening
				// the panel also collapses the floating menu.
				if (myapp.getMapceng().size() > 0) {
					if (isLeftoff) {
						lefttran();
						StartAnimationsLeft();
						isLeftoff = false;
					} else {
						righttran();
						StartAnimationsLeft();
						isLeftoff = true;
						modelshiyi_menu.setVisibility(View.GONE);
						modelshiyi_menuaimg.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(ModelShiyiActivity.this, "模特身上没有衣服", 1000)
							.show();
				}
			}
		});
		
		
		modelshiyi_menubimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modelshiyi_menu.setVisibility(View.GONE);
				modelshiyi_menuaimg.setVisibility(View.VISIBLE);
			}
		});
		
		modelshiyi_menuaimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modelshiyi_menu.setVisibility(View.VISIBLE);
				modelshiyi_menuaimg.setVisibility(View.GONE);
				if(isLeftoff){
					lefttran();
					StartAnimationsLeft();
					isLeftoff = false;
				}
			}
		});
		// Consuming the long click keeps a long hold from triggering anything beyond the drag.
		modelshiyi_menuaimg.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
		modelshiyi_menuaimg.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				modelshiyi_menuaimg.requestFocus();
				// Bounds for dragging come from image_ceng on every touch, and move_menulayout
				// reuses these fields.
				screenHeight = image_ceng.getHeight();
				screenWidth = image_ceng.getWidth();
				boolean up = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					sx = (int) event.getX();
					sy = (int) event.getY();
					startTime = System.currentTimeMillis(); //起始时间
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves by the change since the previous event; lastX and lastY are updated at
					// the end of this case.
					int dx = (int) event.getRawX() - lastX;//相差了多少像素
					int dy = (int) event.getRawY() - lastY;

					int top = v.getTop() + dy;
					int left = v.getLeft() + dx;
					// Clamps the button inside image_ceng. Example: an area 1000 high and a 150
					// high button cap top at 850, and negative values become 0.
					if (top >= screenHeight - modelshiyi_menuaimg.getHeight()) {// 下边缘
						top = screenHeight - modelshiyi_menuaimg.getHeight();
					}

					if (left >= screenWidth - modelshiyi_menuaimg.getWidth()) {// 右边缘
						left = screenWidth - modelshiyi_menuaimg.getWidth();
					}
					if(left<=0){
						left=0;
					}
					if(top<=0){
						top=0;
					}
					int right = left + modelshiyi_menuaimg.getWidth();// 设置右边位置
					int bottom = top + modelshiyi_menuaimg.getHeight();// 设置底部位置

					v.layout(left, top, right, bottom);
					// Copying the position into layout params keeps it when the parent lays out
					// again, which a bare layout call alone would lose; 50 dp is passed through
					// dip2px as the button size.
					RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(dip2px(
									ModelShiyiActivity.this, 50),
							dip2px(ModelShiyiActivity.this, 50));
					lpFeedback.leftMargin = v.getLeft();
					lpFeedback.topMargin = v.getTop();
					v.setLayoutParams(lpFeedback);
					// The expanded menu follows the button, so it opens where the button was
					// dropped.
					move_menulayout(top,left,right,bottom);

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					lx = (int) event.getX();
					ly = (int) event.getY();
					break;

				case MotionEvent.ACTION_UP:
					endTime = System.currentTimeMillis();
					// Holds longer than 300 ms return true, which consumes the up so the click
					// listener does not run; short taps return false and still count as a click.
					if ((endTime - startTime) > 300) {
						up = true;
					}else{
						up = false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					endTime = System.currentTimeMillis();
					if ((endTime - startTime) > 300) {
						up = true;
					}else{
						up = false;
					}
					break;
				}

				return up;

			}
		});
	}
	/**移动菜单位置**/
	private void move_menulayout(int top,int left,int right,int bottom){
		 // Centers the menu over the button. Example: a 450 high menu and a 150 high button give
		 // an offset of 150, so a button top of 600 puts the menu top at 450, before the same edge
		 // clamping as the button.
		 top = top-((modelshiyi_menu.getHeight()-modelshiyi_menuaimg.getHeight())/2);//测量高
		 left = left-((modelshiyi_menu.getWidth()-modelshiyi_menuaimg.getWidth())/2);//测量宽
		
		if (top >= screenHeight - modelshiyi_menu.getHeight()) {// 下边缘
			top = screenHeight - modelshiyi_menu.getHeight();
		}

		if (left >= screenWidth - modelshiyi_menu.getWidth()) {// 右边缘
			left = screenWidth - modelshiyi_menu.getWidth();
		}
		if(left<=0){
			left=0;
		}
		if(top<=0){
			top=0;
		}
		right = left + modelshiyi_menu.getWidth();// 设置右边位置
		bottom = top + modelshiyi_menu.getHeight();// 设置底部位置
		modelshiyi_menu.layout(left, top, right, bottom);  
		// Stores the position in layout params sized through dip2px from 150, so it survives the
		// next layout pass.
		RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(dip2px(
				ModelShiyiActivity.this, 150),
				dip2px(ModelShiyiActivity.this, 150));
		lpFeedback.leftMargin = modelshiyi_menu.getLeft();
		lpFeedback.topMargin = modelshiyi_menu.getTop();
		modelshiyi_menu.setLayoutParams(lpFeedback);
	}
	
	/**上传搭配时的加载dialog**/
	private void createDialog() {
		// Builds the upload progress dialog once, spanning the display width; SAVEYES dismisses it
		// after a save.
		updialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = updialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在上传中...");
		viewprogress.setTextColor("#333333");
		
	}

/**
 * 搭配菜单弹出框
 */
	private void open_ShiyiMenuDialog(String statc) {
		// A new bottom dialog is built on every call, one third of the screen high and as wide as
		// the screen.
		Dialog dlg = new Dialog(this, R.style.SelectDialog);
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this).inflate(R.layout.layout_modelshiyi_menudialog, null);
		RelativeLayout scene = (RelativeLayout) view.findViewById(R.id.id_modelshiyi_sceneic);
		RelativeLayout modeltop = (RelativeLayout) view.findViewById(R.id.id_modelshiyi_modeltopic);
		RelativeLayout mytop = (RelativeLayout) view.findViewById(R.id.id_modelshiyi_mytopic);
		RelativeLayout topmenu = (RelativeLayout) view.findViewById(R.id.id_modelshiyi_topmenu);
		Button topadmin = (Button) view.findViewById(R.id.id_modelshiyi_topadmin);
		// The field is repointed to this dialog's list, so later scene and head-image replies fill
		// the most recently opened dialog.
		listlayout = (LinearLayout) view.findViewById(R.id.id_modelshiyi_list);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = getPhoneXY()[0];
		lp.height = getPhoneXY()[1]/3;
		dialogWindow.setAttributes(lp);
		// The argument picks the tab opened first; tapping another tab inside the dialog reloads
		// the list for that tab.
		switch(statc){
		case "modeltop":
			open_modeltop(scene,modeltop,mytop,topmenu,topadmin);
			break;
		case "mytop":
			open_mytop(scene,modeltop,mytop,topmenu,topadmin);
			break;
		case "scene":
			open_scene(scene,modeltop,mytop,topmenu);
			break;
		}
		scene.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				open_scene(scene, modeltop, mytop, topmenu);
			}
		});
		modeltop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				open_modeltop(scene, modeltop, mytop, topmenu, topadmin);
			}
		});
		mytop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				open_mytop(scene, modeltop, mytop, topmenu, topadmin);
			}
		});
		topadmin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				to_Activity();
			} 
		});
		dlg.show();
	}
	
	/**
	 * 转Activity
	 */
	private void to_Activity() {
		// Runs only when Prevent.isFastClick() returns false; logged-out users go to
		// LoginActivity, others to MyTopActivity.
		if (!Prevent.isFastClick()) {
			if (myapp.getIslogin() == 0) {
				Intent login = new Intent(this, LoginActivity.class);
				startActivity(login);
			} else {
				Intent topit = new Intent(ModelShiyiActivity.this,MyTopActivity.class);
				startActivity(topit);
			}
		}
	}
	/**
	 * 打开我的头像
	 */
	private void open_mytop(RelativeLayout scene,RelativeLayout modeltop,RelativeLayout mytop,RelativeLayout topmenu,Button topadmin){
		// Logged-out users are sent to LoginActivity and the tab state is left unchanged.
		if(myapp.getIslogin()==0){
			Intent it = new Intent(ModelShiyiActivity.this,LoginActivity.class);
			startActivity(it);
		}else{
		scene.setBackgroundColor(Color.parseColor("#00000000"));
		modeltop.setBackgroundColor(Color.parseColor("#00000000"));
		mytop.setBackgroundColor(Color.parseColor("#50000000"));
		topmenu.setVisibility(View.VISIBLE);
		topadmin.setVisibility(View.VISIBLE);
		listlayout.removeAllViews();
		http_MyTop();
		}
		
	}
	/**
	 * 打开模特头像
	 */
	private void open_modeltop(RelativeLayout scene,RelativeLayout modeltop,RelativeLayout mytop,RelativeLayout topmenu,Button topadmin){
		// The chosen tab gets the half-transparent dark background and the others none. The list
		// is emptied before the request, so rows from the previous tab do not mix with the reply.
		scene.setBackgroundColor(Color.parseColor("#00000000"));
		modeltop.setBackgroundColor(Color.parseColor("#50000000"));
		mytop.setBackgroundColor(Color.parseColor("#00000000"));
		topmenu.setVisibility(View.VISIBLE);
		topadmin.setVisibility(View.GONE);
		listlayout.removeAllViews();
		http_ModelTop();
	}
	/**
	 * 打开场景碎片
	 */
	private void open_scene(RelativeLayout scene,RelativeLayout modeltop,RelativeLayout mytop,RelativeLayout topmenu){
		scene.setBackgroundColor(Color.parseColor("#50000000"));
		modeltop.setBackgroundColor(Color.parseColor("#00000000"));
		mytop.setBackgroundColor(Color.parseColor("#00000000"));
		topmenu.setVisibility(View.GONE);
		listlayout.removeAllViews();
		http_Scene();
	}
	
	
	/**
	 * 创建场景布局显示
	 */
	private void show_Scene() {
		// One thumbnail per scene in getStlist. Tapping one sets the fitting-room background and
		// the wardrobe background, and records scene_id, which the save request sends.
		for (int i =0;i<myapp.getStlist().size();i++) {
				final SceneBean sb = myapp.getStlist().get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.scene_model_view, null);
				ImageView scene = (ImageView) view.findViewById(R.id.scene_model_img);
				Picasso.with(this).load(sb.getImg_url()).fit().centerCrop().into(scene);
				scene.setScaleType(ScaleType.FIT_XY);
				 scene.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 Picasso.with(ModelShiyiActivity.this).load(sb.getImg_url()).fit().centerCrop().into(fm_fittings);
					 fm_fittings.setScaleType(ScaleType.FIT_XY);
					 myapp.setWardrobe_bg(sb.getImg_url());
					 scene_id = sb.getId();
				 }
				 });
				 listlayout.addView(view); 
		}
	}
	/**
	 * 创建模特头像DIV
	 */
	private void show_ModelTop() {
		// Thumbnails load the small image, and a tap loads the large one into the head view picked
		// by getModelTopView, with a placeholder matching the current sex.
		for (int i =0;i<myapp.getMtlist().size();i++) {
				final ModelTopBean sb = myapp.getMtlist().get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_modelshiyi_topimg, null);
				ImageView scene = (ImageView) view.findViewById(R.id.id_modelshiyi_topimg);
				Picasso.with(this).load(sb.getImg_100_100()).fit().centerCrop().into(scene);
				scene.setScaleType(ScaleType.FIT_XY);
				 scene.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 if(sex.equals("1")){
					 Picasso.with(ModelShiyiActivity.this).load(sb.getImg_500_1000()).fit().centerCrop().placeholder(R.drawable.img_model_nan_top).into(getModelTopView(sb));
					 }else{
						 Picasso.with(ModelShiyiActivity.this).load(sb.getImg_500_1000()).fit().centerCrop().placeholder(R.drawable.img_model_nv_top).into(getModelTopView(sb));
					 }
				 }
				 });
				 listlayout.addView(view); 
		}
	}
	/**
	 * 创建个人头像DIV
	 */
	private void show_MyTop() {
	
		// Reads the list stored under key "0", the same value http_MyTop passes to MyTopList.
		for (int i =0;i<MyApplication.getMytlist().get("0").size();i++) {
				final MyTopBean sb = MyApplication.getMytlist().get("0").get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.item_modelshiyi_topimg, null);
				ImageView scene = (ImageView) view.findViewById(R.id.id_modelshiyi_topimg);
				// Picasso rejects an empty path, so rows without a processed image keep an empty
				// thumbnail, and a tap on them loads nothing.
				if((!sb.getProcess_img_100_100().equals(""))){
					Picasso.with(this).load(sb.getProcess_img_100_100()).fit().centerCrop().into(scene);
				}
				scene.setScaleType(ScaleType.FIT_XY);
				 scene.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
				 	if(sex.equals("1")){
					 if((!sb.getProcess_img_500_1000().equals(""))){
					 Picasso.with(ModelShiyiActivity.this).load(sb.getProcess_img_500_1000()).fit().centerCrop().placeholder(R.drawable.img_model_nan_top).into(getMyTopView(sb));
					 }
					}else{
						if((!sb.getProcess_img_500_1000().equals(""))){
						Picasso.with(ModelShiyiActivity.this).load(sb.getProcess_img_500_1000()).fit().centerCrop().placeholder(R.drawable.img_model_nv_top).into(getMyTopView(sb));
						}
					}
				 }
				 });
				 listlayout.addView(view);
		}
	}
	

	private void issex() {
		// A "sex" extra overrides the default "1"; unlike goodsdetailshiyi this read has no try,
		// so the starting intent must carry extras.
		if(this.getIntent().getExtras().get("sex")!=null){
			sex = (String) this.getIntent().getExtras().get("sex");
		}
				sexset();
	}

	/** 改变男女图片 */
	private void settingsex() {
		// Any value other than "1" becomes "1", so a third value turns into "1" on the first
		// switch.
		if (sex.equals("1")) {
			sex = "2";
		} else {
			sex = "1";
		}
		isr = true;
		sexset();
	}

	/** 设置男女 */
	private void sexset() {
		// "1" and "2" each set the body, head, hand and button images; any other value gets the
		// "2" body images but leaves the buttons and the label as they were.
		if (sex.equals("1")) {
			model_body.setImageResource(R.drawable.img_model_nan_body);
			model_topdown.setImageResource(R.drawable.img_model_nan_top);
			model_topup.setImageResource(R.drawable.img_model_nan_top);
			model_hand.setImageResource(R.drawable.img_model_nan_hand);
			modelshiyi_imgbtn_youyigui.setBackgroundResource(R.drawable.dd_modelshiyi_youyigui);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_fanhui_a).fit().centerCrop().into(modelshiyi_imgbtn_fanhui);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_sex_m).into(modelshiyi_shiyiimg);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_sex_b).into(modelshiyi_sex);
			modelshiyi_sextxt.setText("G");
			modelshiyi_sextxt.setTextColor(Color.parseColor("#c60001"));
		} else if (sex.equals("2")) {
			model_body.setImageResource(R.drawable.img_model_nv_body);
			model_topdown.setImageResource(R.drawable.img_model_nv_top);
			model_topup.setImageResource(R.drawable.img_model_nv_top);
			model_hand.setImageResource(R.drawable.img_model_nv_hand);
			modelshiyi_imgbtn_youyigui.setBackgroundResource(R.drawable.dd_modelshiyi_youyigui_a);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_fanhui_b).fit().centerCrop().into(modelshiyi_imgbtn_fanhui);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_sex_g).into(modelshiyi_shiyiimg);
			Picasso.with(this).load(R.drawable.ic_modelshiyi_sex_a).into(modelshiyi_sex);
			modelshiyi_sextxt.setText("M");
			modelshiyi_sextxt.setTextColor(Color.parseColor("#444444"));
		}else{
			model_body.setImageResource(R.drawable.img_model_nv_body);
			model_topdown.setImageResource(R.drawable.img_model_nv_top);
			model_topup.setImageResource(R.drawable.img_model_nv_top);
			model_hand.setImageResource(R.drawable.img_model_nv_hand);
		}
	}

	/**
	 * 清除试衣搭配
	 */
	private void del_collocationshiyi() {
		// Removes layers 1 to 7 from all three shared maps, then blanks the views and redraws the
		// badge and the strip from the emptied maps.
		for (int i = 1; i < 8; i++) {
			myapp.getMapceng().remove("ceng" + i);
			myapp.getCeng().remove("ceng" + i);
			myapp.getCengimg().remove("ceng" + i);
		}
		clear_shiyiceng();
		Dressing();
		shopcount();
		list_leftdate();
	}
	/**
	 * 删除衣服视图衣服
	 */
	private void clear_shiyiceng(){
		// Blanks every layer view directly, since Dressing only loads layers that are present and
		// never clears the others.
		clothes_ceng1.setImageBitmap(null);
		clothes_ceng2.setImageBitmap(null);
		clothes_ceng3.setImageBitmap(null);
		clothes_ceng4.setImageBitmap(null);
		clothes_ceng5.setImageBitmap(null);
		clothes_ceng6.setImageBitmap(null);
		clothes_ceng7.setImageBitmap(null);
	}
	/**
	 * 请求展示试衣，没有搭配数据时加载随机场景
	 */
	private void collocationshiyi(){
		try{
		// With "shiyi" true, an optional scene is applied and the goods list is requested. A
		// missing extra or missing extras throws and the catch loads a random scene; "shiyi"
		// present but false does neither.
		boolean hasShiyi = (null!= this.getIntent().getExtras().get("shiyi"));
		if ((Boolean) this.getIntent().getExtras().get("shiyi") & hasShiyi) {
				String scene_id = this.getIntent().getExtras().getString("scene_id");
				String scene_img_url = this.getIntent().getExtras().getString("scene_img_url");
				String goods_id_gsnid = this.getIntent().getExtras().getString("goods_id_gsnid");
				if(scene_id!=null){
					// Applies the scene only when scene_id is neither empty nor "0"; otherwise the
					// default background stays and scene_id remains "".
					if (!scene_id.equals("") & !scene_id.equals("0")) {
						Picasso.with(this).load(scene_img_url).fit().centerCrop().into(fm_fittings);
						myapp.setWardrobe_bg(scene_img_url);
						this.scene_id = scene_id;
					}
				}
				 // Goods entries are comma-separated, each holding two ids joined by "|";
				 // http_CollSY splits them.
				 goodsids = goods_id_gsnid.split(",");
				http_CollSY();
		}
		}catch(Exception e){
			
			http_RandScene();
		}
	}
	
	/**
	 * 判断走什么地址
	 * @param flg
	 */
	private void http_Administration(String flg){
		// Re-issues the request named by a token-error reply; a flag matching no case does
		// nothing.
		switch(flg){
		case "rs"://随机场景
			http_RandScene();
			break;
		case "csy"://试衣搭配展示
			http_CollSY();
			break;
		case "save"://保存搭配
			http_SaveColl();
			break;
		case "model"://模特头像
			http_ModelTop();
			break;
		case "my"://个人头像
			http_MyTop();
			break;
		case "scene"://场景碎片
			http_Scene();
			break;
		}
	}
	/**
	 * 调用 随机场景 方法
	 */
	private void http_RandScene() {
		// Each request stores its flag in http_flg and hands it to HttpTools, which returns it
		// with a token error.
		http_flg = "rs";
		HttpTools httptools = new HttpTools(this);
		httptools.RandScene(myapp.getApitoken(), handler, scene_load, http_flg);
	}
	/**
	 * 调用 保存搭配 方法
	 */
	private void http_SaveColl() {
		http_flg = "save";
		// The signed fields must match the values sent, so savecollocation has to set goods_ids,
		// savetitle and file before this runs.
		String[] array = {"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken(),"sex="+sex,"goods_ids="+goods_ids,
				"scene_id="+scene_id,"title="+savetitle};
		HttpTools httptools = new HttpTools(this);
		httptools.MyCollocationSave(myapp.getApitoken(),myapp.getUser_2().getUserToken(), getsign(array), sex, goods_ids, scene_id, savetitle, file, handler, SAVEYES, http_flg);
	}
	/**
	 * 调用  模特头像列表 方法
	 */
	private void http_ModelTop() {
		http_flg = "model";
		HttpTools httptools = new HttpTools(this);
		httptools.ModelTopList(myapp.getApitoken(), sex, handler, MODEL, http_flg);
	}
	/**
	 * 调用  我上传的头像 方法
	 */
	private void http_MyTop() {
		http_flg = "my";
		HttpTools httptools = new HttpTools(this);
		httptools.MyTopList(myapp.getApitoken(), myapp.getUser_2().getUserToken(), "0", sex, 1, "100", handler, MYTOP,http_flg);
	}
	/**
	 * 调用 场景片列表 方法
	 */
	private void http_Scene() {
		http_flg = "scene";
		HttpTools httptools = new HttpTools(this);
		httptools.SceneList(myapp.getApitoken(), handler, SCENE, http_flg);
	}
	/**
	 * 调用 搭配菜单(展现搭配) 方法
	 */
	private void http_CollSY() {
		http_flg = "csy";
		// One request per goods entry, and only the last sets send. Example: "12|34,56|78" sends
		// (12, 34, false) then (56, 78, true). An entry without "|" throws on gid[1]; when called
		// from collocationshiyi, that catch then requests a random scene.
		for(int i =0;i<goodsids.length;i++){
			String[] gid = goodsids[i].split("\\|");
			boolean send = false;
			if(i==goodsids.length-1){
				send = true;
			}
			HttpTools httptools = new HttpTools(this);
			httptools.OnlineGoodsinfoColl(myapp.getApitoken(), gid[0], gid[1], send, handler, SY, http_flg);
		}
		
	}
	/**
	 * 展示 选择场景背景
	 */
	private void load_Scene() {
		// Applies the random scene as the fitting-room background and records its id for saving.
		Picasso.with(this).load(scenebean.getImg_url()).fit().centerCrop().into(fm_fittings);
		 myapp.setWardrobe_bg(scenebean.getImg_url());
		 scene_id = scenebean.getId();
	}
	
	/**
	 * 左右动画开启
	 */
	public void StartAnimationsLeft() {
		
		// Plays the animation left by the most recent lefttran or righttran, so one of those must
		// run first; fill-after holds the end position.
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		modelshiyi_shiyilayout.startAnimation(translateAnimation);
		translateAnimation.startNow();
	}
	/**
	 * 上下动画开启
	 */
	public void StartAnimationsTop() {
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		modelshiyi_layout_menutools.startAnimation(translateAnimation);
		translateAnimation.startNow();
	}

	/**
	 * Places the tools bar, b pixels high, at the bottom of the screen and slides it up from b
	 * pixels below.
	 */
	public void toptran(int b) {
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, b);
		lp.setMargins(0, getPhoneXY()[1] - b, 0, 0);
		modelshiyi_layout_menutools.setLayoutParams(lp);
		modelshiyi_layout_menutools.requestFocus();
		translateAnimation = new TranslateAnimation(0, 0, b, 0);
	}

	/**
	 * Places the bar just below the screen bottom, with the same upward slide of b pixels.
	 */
	public void bottomtran(int b) {
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, b);
		lp.setMargins(0, getPhoneXY()[1], 0, 0);
		modelshiyi_layout_menutools.setLayoutParams(lp);
		translateAnimation = new TranslateAnimation(0, 0, b, 0);
	}

	/**
	 * Expands the panel to screen width minus the 40 dp value and animates it from the collapsed
	 * offset to 0. Example: width 1080 and a 40 dp value of 120 give b = 960 and a start offset of
	 * minus 840.
	 */
	public void righttran() {
		int b = getPhoneXY()[0] - dip2px(this, 40);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				b, dip2px(this, 100));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		modelshiyi_shiyilayout.setLayoutParams(lp);
		modelshiyi_shiyilayout.requestFocus();
		translateAnimation = new TranslateAnimation(-b+dip2px(this, 40), 0, 0, 0);
	}

	/**
	 * Collapses the panel with a left margin of minus b plus the 40 dp value, leaving that strip
	 * visible, and starts the animation at the expanded position so it slides back.
	 */
	public void lefttran() {
		int b = getPhoneXY()[0] - dip2px(this, 40);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				b, dip2px(this, 100));
		lp.setMargins(-b+dip2px(this, 40), 0, 0, 0);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		modelshiyi_shiyilayout.setLayoutParams(lp);
		translateAnimation = new TranslateAnimation(b-dip2px(this, 40), 0, 0, 0);
	}

	/**
	 * Sets only the background resource on each button passed; text colors are not touched.
	 */
	@SuppressLint("NewApi")
	protected void setButtonBackgroundAndTextColor(int backgroundResid,
			Button... buttons) {
		for (Button button : buttons) {
			button.setBackgroundResource(backgroundResid);
		}
	}

	/**
	 * Rebuilds the strip from getCeng in layer order 1 to 7, so it always matches the shared map
	 * after any change.
	 */
	private void list_leftdate() {
		modelshiyi_list.removeAllViews();
		for (int i = 1; i < 8; i++) {// ceng_
			if (myapp.getCeng().get("ceng" + i) != null) {
				final GoodsShiyiInfoBean ceng = myapp.getCeng().get("ceng" + i);
				modelshiyi_list.addView(getliveimageview(ceng));
			}
		}
	}

	@SuppressLint("InlinedApi")
	private RelativeLayout getliveimageview(GoodsShiyiInfoBean ceng) {
		// Each tile is 84 dp with a 15 dp delete icon at the top right; tapping the image reopens
		// the goods dialog for that item.
		RelativeLayout rel = new RelativeLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dip2px(this, 84), dip2px(this, 84));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), dip2px(this, 5),
				dip2px(this, 5), dip2px(this, 5));
		rel.setLayoutParams(params);
		ImageView img = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams params_img = new android.widget.RelativeLayout.LayoutParams(
				dip2px(this, 84), dip2px(this, 84));
		img.setLayoutParams(params_img);
		Picasso.with(this).load(ceng.getGoods_image()).fit().centerCrop()
				.into(img);
		ImageView imgdel = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams params_imgdel = new android.widget.RelativeLayout.LayoutParams(
				dip2px(this, 15), dip2px(this, 15));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundResource(R.drawable.ic_del);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createDialog(ceng);// 创建提示dialog
				dlg.show();
			}
		});
		imgdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deleting removes the item from the maps and the strip, and collapses the panel
				// once nothing is worn.
				del_shiyidate(ceng);
				modelshiyi_list.removeView(rel);
				if(myapp.getMapceng().size()==0){
					if(isLeftoff){
						lefttran();
						StartAnimationsLeft();
						isLeftoff = false;
					}
				}
			}
		});
		rel.addView(img);
		rel.addView(imgdel);
		return rel;
	}
	

/**
 * 打开广告弹出框
 */
	private void open_Promptdialog() {
		// Builds a dialog whose checkbox stores the "prompt" flag in the "dsmy_adv" preferences
		// that onRestart reads.
		Dialog dlg = new Dialog(this, R.style.MyDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.view_adv_tdcode, null);
		TextView y = (TextView) view.findViewById(R.id.id_viewshopindex_ok);
		CheckBox che = (CheckBox) view.findViewById(R.id.id_viewshopindex_check);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 70 percent of the display width, rounded to the nearest pixel: 1080 gives 756.5, which
		// becomes 756.
		lp.width = (int)(width*0.7+0.5);
		lp.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		che.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				SharedPreferences sp = getSharedPreferences("dsmy_adv",MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putBoolean("prompt", arg1);
				editor.commit();
			}
		});
		y.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}


	/**
	 * 弹出商品详细介绍框
	 */
	private void createDialog(final GoodsShiyiInfoBean gs) {
		// Fills the shared goods dialog for one goods item. The variant list is built per color,
		// and the three lists and glist stay index-aligned, so a tapped position picks the same
		// variant from each.
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		dialog_txt_name.setText(gs.getGoods_name());
		dialog_txt_price.setText("\u00a5" + gs.getGoods_price());
		final List<String> list = new ArrayList<String>();
		final List<String> listsy = new ArrayList<String>();
		final List<GoodsShiyiInfoBean.Son_goods> glist = new ArrayList<GoodsShiyiInfoBean.Son_goods>();
		final List<String> Colorlist = new ArrayList<String>();
		// For each try-on color in spec order, takes the first child goods whose gsvid contains
		// that color's gsvid and then ends the inner loop. Containment is a substring test, and
		// colors without a match add nothing.
		for(int i =0;i<gs.getSpec_value().getShiyicolor().size();i++){
			
			for(int j=0;j<gs.getSon_goods().size();j++){
				if(gs.getSon_goods().get(j).getGsvid().contains(gs.getSpec_value().getShiyicolor().get(i).getGsvid())){
					list.add(gs.getSon_goods().get(j).getFirst_img());
					listsy.add(gs.getSon_goods().get(j).getCl_img());
					Colorlist.add(gs.getSon_goods().get(j).getColor_icon());
					glist.add(gs.getSon_goods().get(j));
					j=gs.getSon_goods().size();//提前结束循环条件
				}
			}
		}
		imgHorizontaladapter.setData(list);
		dialog_img.setAdapter(imgHorizontaladapter);
		dialog_img.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stores the variant under "ceng" plus the goods' online index in all three maps,
				// replacing whatever was worn in that layer, then redraws.
				myapp.getCengimg().put("ceng" + gs.getOnline_index(),listsy.get(arg2));
				myapp.getMapceng().put("ceng" + gs.getOnline_index(),glist.get(arg2));
				myapp.getCeng().put("ceng" + gs.getOnline_index(), gs);
				list_leftdate();
				DressingState = false;
				handler.sendEmptyMessage(Dressing);//穿上衣服
				dlg.dismiss();
			}
		});
		
		dialog_color_layout.setVisibility(View.VISIBLE);
		colorHorizontaladapter.setData(Colorlist);
		dialog_layout_color.setAdapter(colorHorizontaladapter);
		dialog_layout_color.setVisibility(View.VISIBLE);
		dialog_txt_info.setText("查看宝贝详情");
		dialog_txt_info.setTextSize(16);
		dialog_txt_info.setTextColor(Color.parseColor("#eeeeee"));
		dialog_txt_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ModelShiyiActivity.this,GoodsDetailsActivity.class);
				it.putExtra("goods_id", gs.getGoods_id());
				// With Constant.app_v_code equal to 1, the details screen also receives the store
				// id and "is_micro".
				if(Constant.app_v_code==1){
					it.putExtra("store_id",MyApplication.getStoreid());
					it.putExtra("is_micro", "1");
				}
				startActivity(it);
			}
		});
	}

	/**
	 * 删除试衣搭配数据
	 * 
	 * @param gs
	 */
	private void del_shiyidate(GoodsShiyiInfoBean gs) {
		// Clears the view and the three map entries for the goods' layer; an index outside "1" to
		// "7" removes nothing, but the redraw still runs.
		switch(gs.getOnline_index()){
		case "1":{
			clothes_ceng1.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
		}
		break;
		case "2":
			clothes_ceng2.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		case "3":
			clothes_ceng3.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		case "4":
			clothes_ceng4.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		case "5":
			clothes_ceng5.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		case "6":
			clothes_ceng6.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		case "7":
			clothes_ceng7.setImageBitmap(null);
			myapp.getMapceng().remove("ceng" + gs.getOnline_index());
			myapp.getCeng().remove("ceng" + gs.getOnline_index());
			myapp.getCengimg().remove("ceng" + gs.getOnline_index());
			break;
		}
		Dressing();
		shopcount();
		list_leftdate();
	}


	/**
	 * 弹出搭配详细介绍框
	 */
	private void createshopdialog(Map<String, GoodsShiyiInfoBean.Son_goods> mapceng) {
		// Reuses the goods dialog for the whole outfit: color controls are hidden, taps on images
		// do nothing, and the info text loses its click handler.
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		dialog_layout_color.setVisibility(View.GONE);
		// Name and price come from the lowest worn layer; setting i to 8 ends the loop after the
		// first match.
		for (int i = 1; i <= 7; i++) {// ceng_
			if (mapceng.get("ceng" + i) != null) {
				dialog_txt_name.setText(myapp.getCeng().get("ceng" + i).getGoods_name());
				dialog_txt_price.setText("\u00a5" + mapceng.get("ceng" + i).getStore_price());
				i=8;
			}
		}
		final List<String> list = new ArrayList<String>();
		final List<String> listid = new ArrayList<String>();
		// Shows one goods image per worn layer in layer order, reading names and images from
		// getCeng for keys present in the variant map.
		for (int i = 1; i < 8; i++) {// ceng_
			if (mapceng.get("ceng" + i) != null) {
				list.add(myapp.getCeng().get("ceng" + i).getGoods_image());
				listid.add(myapp.getCeng().get("ceng" + i).getGoods_id());
			}
		}
		imgHorizontaladapter.setData(list);
		dialog_img.setAdapter(imgHorizontaladapter);
		dialog_img.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		dialog_color_layout.setVisibility(View.GONE);
		dialog_txt_info.setText("点击图片查看详情");
		dialog_txt_info.setTextSize(14);
		dialog_txt_info.setTextColor(Color.parseColor("#aaaaaa"));
		dialog_txt_info.setOnClickListener(null);
	}

	private void createsavedialog(){
		Window dialogWindow = savedialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		// The preview is taken when the dialog opens, and that same bitmap is the one saved.
		savebm = convertViewToBitmap(image_ceng);
		dialog_img_img.setImageBitmap(savebm);
		dialog_img_img.setBackgroundColor(Color.WHITE);
		dialog_btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
						// A blank title only shows a toast, logged-out users go to LoginActivity,
						// and the save starts only when Prevent.isFastClick() returns false.
						if(dialog_txt_edit.getText().toString().trim().equals("")){
							Toast.makeText(ModelShiyiActivity.this, "请输入搭配名称", 1000).show();
						}else{
							if(myapp.getIslogin()==0){
								Intent login = new Intent(ModelShiyiActivity.this,LoginActivity.class);
								startActivity(login);
							}else{
							if(!Prevent.isFastClick()){
								savecollocation();//先保存图片到本地
							}
							}
						}
			}
		});
		dialog_btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				savedialog.dismiss();
			}
		});
	}
	
	/** 文件 */
	private File file = null;
	private String savetitle = "";
	private String goods_ids = "";
	/**
	 * 保存上传搭配
	 */
	private void savecollocation() {
		// Shows progress, writes the snapshot to a file named after the title, and joins the gsnid
		// of every chosen variant into goods_ids in map iteration order, e.g. 11 and 22 give
		// "11,22". Callers check that the map is not empty, so trimming the last comma is safe
		// here.
		updialog.show();
		FileTool.setContext(this);
		file = FileTool.saveNameBitmap(FileTool.getAppFilePath("ScreenImages"), savebm, dialog_txt_edit.getText().toString().trim());
		savetitle = dialog_txt_edit.getText().toString().trim();
		StringBuilder sb = new StringBuilder();
		for (Iterator<String> iterator = myapp.getMapceng().keySet().iterator(); iterator.hasNext();) {
			final String key = iterator.next();
			sb.append(myapp.getMapceng().get(key).getGsnid() + ",");
		}
		goods_ids = sb.toString().substring(0, sb.toString().length()-1);
		http_SaveColl();
	}

	public static Bitmap convertViewToBitmap(View view) {
		// Crops a centered box 85 percent of the height and two thirds as wide. Example: 1080 by
		// 1920 gives 1632 by 1088 at x = -4, so createBitmap throws and the full bitmap is used;
		// the result is then passed to zoomImage with 400 and 600.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int bh = (int) (h / 100.0 * 85);
		int bw = (int) (bh / 3.0 * 2);

		int x = w / 2 - bw / 2;
		int y = h / 2 - bh / 2;
		Bitmap bm;
		// 创建新的图片
		try {
			bm = Bitmap.createBitmap(bitmap, x, y, bw, bh);
		} catch (Exception e) {
			bm = bitmap;
		}

		bm = zoomImage(bm, 400, 600);
		view.setDrawingCacheEnabled(false);
		return bm;
	}
	/**
	 * An around value of "0" shows model_topdown and hides model_topup; any other value does the
	 * reverse, and the visible view is returned for loading.
	 */
	private ImageView getModelTopView(ModelTopBean mt){
		ImageView topview = null;
		if(mt.getAround().equals("0")){
			model_topdown.setVisibility(View.VISIBLE);
			model_topup.setVisibility(View.GONE);
			topview = model_topdown;
		}else{
			model_topdown.setVisibility(View.GONE);
			model_topup.setVisibility(View.VISIBLE);
			topview = model_topup;
		}
		return topview;
	}
	/**
	 * Same choice as getModelTopView, driven by the user's own head image.
	 */
	private ImageView getMyTopView(MyTopBean mt){
		ImageView topview = null;
		if(mt.getAround().equals("0")){
			model_topdown.setVisibility(View.VISIBLE);
			model_topup.setVisibility(View.GONE);
			topview = model_topdown;
		}else{
			model_topdown.setVisibility(View.GONE);
			model_topup.setVisibility(View.VISIBLE);
			topview = model_topup;
		}
		return topview;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onDown(MotionEvent e) {
		// Reacts only inside the central area: x between a quarter and three quarters of the
		// width, y between a fifth and four fifths of the height, e.g. 270 to 810 and 384 to 1536
		// on 1080 by 1920. It returns true for every down.
		if(e.getX()>getPhoneXY()[0]/4&e.getX()<getPhoneXY()[0]*3/4){
			if(e.getY()>getPhoneXY()[1]/5&e.getY()<getPhoneXY()[1]*4/5){
				if (myapp.getMapceng().size() > 0) {
					if (isLeftoff) {
						lefttran();
						StartAnimationsLeft();
						isLeftoff = false;
					} else {
						righttran();
						StartAnimationsLeft();
						isLeftoff = true;
						modelshiyi_menu.setVisibility(View.GONE);
						modelshiyi_menuaimg.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(ModelShiyiActivity.this, "模特身上没有衣服", 1000)
							.show();
				}
			}
		}
        return true; 
	}
	/**
	 * The other gesture callbacks do nothing and report the event as unused.
	 */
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

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Handles the buttons registered in setlistener that share this listener; the menu items
		// and images have their own listeners.
		case R.id.modelshiyi_imgbtn_fanhui:
			finish();
			break;
		case R.id.modelshiyi_imgbtn_youyigui:
			// The panel and menu are collapsed before the wardrobe opens, and the current sex,
			// page and isr go along with it.
			if(isLeftoff){
				lefttran();
				StartAnimationsLeft();
				isLeftoff = false;
			}
			modelshiyi_menu.setVisibility(View.GONE);
			modelshiyi_menuaimg.setVisibility(View.VISIBLE);
			Intent it = new Intent(ModelShiyiActivity.this,WardrobeActivity.class);
			it.putExtra("sex", sex);
			it.putExtra("page", page);
			it.putExtra("isr", isr);
			startActivityForResult(it, ResultCode_CLOTHES);
			break;
		case R.id.modelshiyi_imgbtn_savecollocation:
			if(myapp.getMapceng().size()>0){
				createsavedialog();
				savedialog.show();
			}else{
				Toast.makeText(ModelShiyiActivity.this, "请先搭配试衣选购服装", 1000).show();
			}
			break;
		case R.id.modelshiyi_imgbtn_shop:
			shiyi_buy();
			break;
		case R.id.modelshiyi_imgbtn_shopinfo:
			if(myapp.getMapceng()!=null){
				if(myapp.getMapceng().size()>0){
					createshopdialog(myapp.getMapceng());//创建dialog准备新建
					dlg.show();
				}
			}
			break;
		}
	}
	/**
	 * 	购买
	 */
	private void shiyi_buy(){
		// Builds goods_ids without a trailing comma and spec with one. Example: layers 1 and 3
		// holding goods 100 and 200 with gsvids a and b give "100,200" and "a,b,". getMapceng must
		// hold a variant for each layer found in getCeng.
		if (myapp.getMapceng().size() > 0) {
			if(myapp.getIslogin()!=0){
			StringBuilder str = new StringBuilder();
			StringBuilder strspec = new StringBuilder();
			for (int i = 1; i < 8; i++) {
				if (myapp.getCeng().get("ceng" + i) != null) {
					str.append(myapp.getCeng().get(
							"ceng" + i).getGoods_id()
							+ ",");
					strspec.append(myapp.getMapceng().get("ceng" + i).getGsvid() + ",");
				}
			}
			Intent it = new Intent(ModelShiyiActivity.this,ParameterActivity.class);
			it.putExtra("ModelShiyiActivity", true);
			it.putExtra("goods_ids", str.toString().substring(0, str.toString().length()-1));
			it.putExtra("spec", strspec.toString());
			startActivity(it);
			}else{
				Intent it = new Intent(ModelShiyiActivity.this,LoginActivity.class);
				startActivity(it);
			}
		} else {
			Toast.makeText(ModelShiyiActivity.this, "请先搭配试衣选购服装", 1000).show();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ResultCode_CLOTHES:
			// This request comes from WardrobeActivity. Its result code carries the chosen goods,
			// which are shown in the goods dialog for MyApplication.getGsinfo().
			if(resultCode==ResultCode_CLOTHES){
				// Reads the layer, state, category and page from the result; page goes back to the
				// wardrobe the next time it opens.
				ceng = data.getExtras().getInt("ceng");
				DressingState = data.getExtras().getBoolean("DressingState");
				gc_id = data.getExtras().getString("gc_id");
				page = data.getExtras().getInt("page");
				createDialog(MyApplication.getGsinfo());//创建dialog准备新建
				dlg.show();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 指导Dialog
	 */
	private void open_guide(){
				
		// Full-screen guide showing three images in turn as the text area is tapped.
		final Dialog dialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_guide_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.id_guide_img);
		TextView txt = (TextView) view.findViewById(R.id.id_guide_txt);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		RelativeLayout.LayoutParams lp_txt = (RelativeLayout.LayoutParams) txt.getLayoutParams();
		// The tap area spans a third of the screen width and an eleventh of its height; its color
		// has zero alpha, so it is invisible.
		lp_txt.width = getPhoneXY()[0]/3;
		lp_txt.height =  getPhoneXY()[1]/11;
		txt.setLayoutParams(lp_txt);
		txt.setBackgroundColor(Color.parseColor("#00c60001"));
		txt.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.img_guide_shiyi1);
		txt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					if(shiyi_guidestep==1){
						img.setImageResource(R.drawable.img_guide_shiyi2);
						shiyi_guidestep = 2;
					}else if(shiyi_guidestep==2){
						img.setImageResource(R.drawable.img_guide_shiyi3);
						shiyi_guidestep = 3;
					}else if(shiyi_guidestep==3){
						dialog.dismiss();
					}
				}
			}});
		// Writing on dismiss means an outside tap, which also closes the dialog, marks the guide
		// as seen.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				write_guide();
			}
		});
		dialog.show();
}
	/**
	 * 记录已显示过指导
	 */
	private void write_guide(){
		// Stores the flag that is_prompt reads in onCreate.
		SharedPreferences userinfos = getSharedPreferences("dsmy_guide", MODE_PRIVATE);
		Editor editor = userinfos.edit();
		editor.putBoolean("shiyi", true);
		editor.commit();
	}
	/**
	 * 判断是否已显示过指导
	 * 
	 * @return
	 */
	private boolean is_prompt() {
		// False until write_guide has stored true, so a first launch shows the guide.
		SharedPreferences userinfos = getSharedPreferences("dsmy_guide", MODE_PRIVATE);
		boolean is_prompt = userinfos.getBoolean("shiyi", false);
		return is_prompt;
	}
	/**
	 * 读取广告提示设置
	 * 
	 * @return
	 */
	private boolean is_prompt_adv() {
		// Reads the flag written by the checkbox in open_Promptdialog; it defaults to false.
		SharedPreferences userinfos = getSharedPreferences("dsmy_adv", MODE_PRIVATE);
		boolean is_prompt = userinfos.getBoolean("prompt", false);
		return is_prompt;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent;
		// On each press the keyboard is hidden when an EditText holds focus and the press falls
		// outside it, and the event then goes through normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			/**
			 * 判断当前点击位置是否输入框区域
			 */
			if (isShouldHideInput(v, ev)) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			// 必不可少，否则所有的组件都不会有TouchEvent了
			if (getWindow().superDispatchTouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = onTouchEvent(ev);
			}
		}
		return dispatchTouchEvent;
	}

	/**
	 * 是否输入框区域
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the press with the field's window position, using strict bounds, so a press
		// exactly on an edge counts as outside and hides the keyboard.
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom)) {
				// 软键盘不隐藏
				return false;
			} else {
				// 软键盘隐藏
				return true;
			}
		}
		// 如果焦点不是输入框，则不响应隐藏
		return false;
	}
	
}
