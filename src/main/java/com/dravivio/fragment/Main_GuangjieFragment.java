/*
 * Builds a home screen list of modules, a ViewFlipper banner and a slide-in side menu.
 * onCreateView inflates the layout, looks up views and loads animations, then shows the list from
 * MyApplication.getGuangjie() if it holds data, or requests it through HttpTools. Replies arrive
 * on the handler: 0 draws the list in showviews, getdata opens a screen by agent state in
 * load_index, and Token_error repeats the request named in msg.obj. The side menu is toggled by
 * setting sta and calling menu_select, which builds a TranslateAnimation in toptran or bottomtran
 * before StartAnimations runs it.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ViewFlipper;

import com.dravivio.activity.AgentIndexActivity;
import com.dravivio.activity.ApplyAgentStep1Activity;
import com.dravivio.activity.ApplyAgentStep3Activity;
import com.dravivio.activity.ApplyAgentStep4NActivity;
import com.dravivio.activity.ApplyAgentStep4YActivity;
import com.dravivio.activity.DrxIndexActivity;
import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.activity.GuangjieAllStoreActivity;
import com.dravivio.activity.GuangjieBusinessActivity;
import com.dravivio.activity.GuangjieGoodsListActivity;
import com.dravivio.activity.GuangjieJfActivity;
import com.dravivio.activity.GuangjieNewActivity;
import com.dravivio.activity.GuangjieOnlineActivity;
import com.dravivio.activity.GuangjieShowTimeActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.adapter.GuangjieAdapter;
import com.dravivio.adapter.GuangjieAdapter.Template_A_OnTouchListener;
import com.dravivio.adapter.GuangjieAdapter.Template_Goods_OnItemClickListener;
import com.dravivio.adapter.GuangjieAdapter.Type0_OnTouchListener;
import com.dravivio.adapter.GuangjieAdapter.Type2_OnClickListener;
import com.dravivio.adapter.GuangjieAdapter.ViewFlipperOnTouchListener;
import com.dravivio.adapter.Main_Guangjie_MenuGridViewAdapter;
import com.dravivio.bean.AgentStaticBean;
import com.dravivio.bean.GuangjieBean;
import com.dravivio.bean.GuangjieBean.Module_content.Goods;
import com.dravivio.bean.GuangjieBean.Module_content.Img_obj;
import com.dravivio.bean.Main_Guangjie_MenuGridViewBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MySoushuoTitle;
import com.dravivio.myview.MySoushuoTitle.OnLeftButtonClickListener;
import com.dravivio.myview.MySoushuoTitle.OnRightButtonClickListener;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

/**
 * 逛街碎片
 */
public class Main_GuangjieFragment extends MyFragment implements
		OnClickListener {

	/** 加载逛街首页信息 **/
	public static final int getdata = 10001;

	/** token错了 **/
	public static final int Token_error = -1;

	/**
	 * Root view inflated in onCreateView; every view lookup in findview starts from it or from the
	 * menu and include views inside it.
	 */
	private View view;// 碎片布局
	public float fontsizeA = 10;// 字体大小等级1
	public float fontsizeB = 14;// 字体大小等级2
	public float fontsizeC = 18;// 字体大小等级3

	/** 加载进度 **/
	private MyProgressView progress;

	/** 加载完进入的布局 **/
	private View include;
	/**
	 * Has no adapter until showviews runs, so it stays empty while data is being requested.
	 */
	private ListView xListView;
	private GuangjieAdapter guangjieAdapter;

	/** 抬头 **/
	private MySoushuoTitle main_guangjie_mytitle;

	public float y = 0;// 首次点击的Y坐标
	private Runnable runnable;// 滑动菜单背景跟随线程
	public boolean statc;// 滑动菜单移动状态
	private GridView main_guangjie_gridview;
	private List<Main_Guangjie_MenuGridViewBean> listBean;
	public Main_Guangjie_MenuGridViewAdapter main_Guangjie_MenuGridViewAdapter;

	/**
	 * setFillAfter(true) is set on this one in instantiation, so the shrunken size holds until
	 * returnAnimation is started on the same view.
	 */
	private Animation clickAnimation;// 点击缩小动画
	private Animation returnAnimation;// 返回原来大小
	/**
	 * These four are loaded once in animationxg and shared by every ViewFlipper the adapter
	 * reports, through the touch callback in showviews.
	 */
	private Animation leftInAnimation;// 广告条滑动动画
	private Animation leftOutAnimation;// 广告条滑动动画
	private Animation rightInAnimation;// 广告条滑动动画
	private Animation rightOutAnimation;// 广告条滑动动画

	/**
	 * Kept in a field because ACTION_DOWN and the later ACTION_UP or ACTION_CANCEL come in
	 * separate callback calls; one value is shared by all banners.
	 */
	private int downx = 0;// 手指按下时横坐标

	private MyApplication myapp;

	/**
	 * Static, so after the first getInstance call the same object, with its sta, http_count and
	 * asb values, is handed out again.
	 */
	private static Main_GuangjieFragment myFragment;// 类实例化

	/** 实例化类 **/
	public static Main_GuangjieFragment getInstance() {
		if (myFragment == null) {
			myFragment = new Main_GuangjieFragment();
		}
		return myFragment;
	}

	/** 侧菜单对象 **/
	private View menu;
	/**
	 * Strip to the right of the open menu, 3/10 of the screen wide; tapping it toggles the menu,
	 * and it is hidden whenever the menu closes.
	 */
	private View menu_s;

	private RelativeLayout main_guangjie_menulayout;// 侧菜单布局对象
	private ImageButton main_guangjie_menureturn;// 侧菜单点击按钮
	private RelativeLayout main_guangjie_allstore;// 侧菜单聚合餐厅
	private RelativeLayout main_guangjie_mystore;// 侧菜单我要开店
	private RelativeLayout main_guangjie_goodsclass;// 侧菜单美味赛季
	private RelativeLayout main_guangjie_showtime;// 侧菜单锋报栏
	private RelativeLayout main_guangjie_jf;// 侧菜单会员礼品
	private RelativeLayout main_guangjie_new;// 侧菜单新品推荐
	private RelativeLayout main_guangjie_sellme;// 侧菜单我要卖菜
	private RelativeLayout main_guangjie_onlino;// 侧菜单线上购买
	private RelativeLayout main_guangjie_agent;// 侧菜单我的代理

	private ViewFlipper main_guangjie_huodongflipper;// 活动布局

	/**
	 * Read by menu_select: true slides the menu in, false slides it out. Callers set it before
	 * each call.
	 */
	private boolean sta = true;// 默认关闭
	/**
	 * Rebuilt by each toptran or bottomtran call, so StartAnimations always runs the animation
	 * built by the most recent of the two.
	 */
	private TranslateAnimation translateAnimation;// 平移动画
	/** 传递点击事件接口 **/
	public static OnMain_guangjieClickListener onMain_guangjieClickListener;

	/**
	 * Stores into a static field, so the last listener set applies to every instance of this
	 * fragment.
	 */
	public void setOnMain_guangjieClickListener(
			OnMain_guangjieClickListener l) {
		onMain_guangjieClickListener = l;
	}

	/** 接口 **/
	public interface OnMain_guangjieClickListener {
		public void onClick(View v);
	}

	/**
	 * Number of token errors in a row; any other message resets it to zero.
	 */
	private int http_count = 0;
	/**
	 * Tag sent with each request; on a token error it comes back as msg.obj and picks the request
	 * to repeat.
	 */
	private String http_flg = "";
	private String return_flg = "";
	/**
	 * Last agent status received with getdata; load_index reads it right after it is stored.
	 */
	private AgentStaticBean asb;

	/**
	 * Built with the no-argument Handler constructor, so messages run on the thread whose Looper
	 * was current when the fragment was constructed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case getdata:
				// The getdata reply must carry an AgentStaticBean in msg.obj, or this cast throws
				// ClassCastException.
				asb = (AgentStaticBean) msg.obj;
				load_index();
				break;
			// Code 0 draws from MyApplication.getGuangjie(), so that list must already be filled
			// when this message arrives.
			case 0:
				showviews();
				break;
			case Token_error:
				http_count++;
				// The counter is reset by any reply other than a token error, so retries stop once
				// the number of consecutive failures for this fragment instance passes
				// Constant.http_countMax, even across separate requests.
				if (http_count <= Constant.http_countMax) {
					// 请求访问API失败了重复请求
					String flg = (String) msg.obj;
					// http_Administration acts only on "gj"; the "date" flag from
					// http_AgentSituation matches no case, so that request is not repeated.
					http_Administration(flg);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_guangjie_layout, null);
		// Order matters: date() may call showviews at once, which needs the views from findview
		// and the adapter and animations from instantiation.
		findview(view);// 控件加载
		instantiation();// 创建对象
		date();// 请求数据
		parameter();// 参数加载
		setlistener();// 事件加载
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// System.gc only asks the runtime to collect; it does not force it.
		System.gc();
	}

	/***********************************************************/

	/** 加载控件 **/
	protected void findview(View v) {
		include = v.findViewById(R.id.guangjie_include);
		// The content stays hidden, with the progress view showing, until showviews makes it
		// visible.
		include.setVisibility(View.GONE);
		menu = v.findViewById(R.id.guangjie_include_menu);
		menu_s = v.findViewById(R.id.guangjie_include_menu_s);
		progress = (MyProgressView) v.findViewById(R.id.guangjie_main_progress);
		main_guangjie_mytitle = (MySoushuoTitle) v
				.findViewById(R.id.main_guangjie_mytitle);
		// Menu items are looked up under the menu view, not under the root.
		main_guangjie_menulayout = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_menulayout);
		main_guangjie_menureturn = (ImageButton) menu
				.findViewById(R.id.main_guangjie_menureturn);
		main_guangjie_allstore = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_allstore);
		main_guangjie_mystore = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_mystore);
		main_guangjie_goodsclass = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_goodsclass);
		main_guangjie_showtime = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_showtime);
		main_guangjie_jf = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_jf);
		main_guangjie_new = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_new);
		main_guangjie_sellme = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_sellme);
		main_guangjie_onlino = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_onlino);
		main_guangjie_agent = (RelativeLayout) menu
				.findViewById(R.id.main_guangjie_agent);
		xListView = (ListView) include.findViewById(R.id.id_guangjie_xlistview);
	}

	/** 对象实例化 **/
	protected void instantiation() {
		// The adapter starts with no data; showviews gives it the list and the screen size.
		guangjieAdapter = new GuangjieAdapter(getActivity());
		clickAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scalein);
		clickAnimation.setFillAfter(true);
		returnAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scaleto);
		animationxg();
	}

	/** 请求数据 **/
	protected void date() {
		// myapp is set here and is later read by http_AgentSituation and by the agent menu item.
		myapp = MyApplication.getApplication();
		// A null or empty cached list triggers a network request; a non-empty one is drawn at
		// once, with no request.
		boolean exists = null != MyApplication.getGuangjie()
				&& MyApplication.getGuangjie().size() > 0;
		if (exists) {
			showviews();
		} else {
			// http数据加载
			http_guangjie();
		}
	}

	/** 界面参数加载 **/
	protected void parameter() {

	}

	/** 控件事件加载 **/
	protected void setlistener() {
		main_guangjie_menureturn.setOnClickListener(this);
		main_guangjie_allstore.setOnClickListener(this);
		main_guangjie_mystore.setOnClickListener(this);
		main_guangjie_goodsclass.setOnClickListener(this);
		main_guangjie_showtime.setOnClickListener(this);
		main_guangjie_jf.setOnClickListener(this);
		main_guangjie_new.setOnClickListener(this);
		main_guangjie_sellme.setOnClickListener(this);
		main_guangjie_onlino.setOnClickListener(this);
		main_guangjie_agent.setOnClickListener(this);
		main_guangjie_mytitle
				.setLeftButton(new OnLeftButtonClickListener() {
					@Override
					public void onClick(View button) {
						// The left title button always opens the menu, whatever state it is in.
						sta = true;
						menu_select();
					}
				});
		main_guangjie_mytitle
				.setRightButton(new OnRightButtonClickListener() {
					@Override
					public void onClick(View button) {
						// A type value of 0 opens the list with type 0; any other value opens the
						// same activity with type 2. Both pass the typed text.
						int type = main_guangjie_mytitle.getTypevalue();
						if (type == 0) {
							Intent goodsit = new Intent(getActivity(),
									GuangjieGoodsListActivity.class);
							goodsit.putExtra("text",
									main_guangjie_mytitle.getEdittext());
							goodsit.putExtra("type", 0);
							startActivity(goodsit);
						} else {
							Intent storeit = new Intent(getActivity(),
									GuangjieGoodsListActivity.class);
							storeit.putExtra("text",
									main_guangjie_mytitle.getEdittext());
							storeit.putExtra("type", 2);
							startActivity(storeit);
						}
					}
				});
		menu_s.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips sta, then acts on it: while the strip is showing, sta is true, so a tap
				// sets it false and closes the menu.
				if (sta) {
					sta = false;
				} else {
					sta = true;
				}
				menu_select();
			}
		});
	}

	/***********************************************************/

	/**
	 * 请求服务失败后的处理
	 * 
	 * @param flg
	 */
	private void http_Administration(String flg) {
		// A switch on a String calls equals, so a null flag throws NullPointerException; flags
		// other than "gj" do nothing.
		switch (flg) {
		case "gj":
			http_guangjie();
			break;
		}
	}

	/** 获取逛街首页信息 **/
	private void http_guangjie() {
		http_flg = "gj";
		new HttpTools(getActivity()).Guangjie(handler, http_flg);
	}

	/** 获取状态 **/
	private void http_AgentSituation() {
		http_flg = "date";
		// Needs a logged-in user for getUser_2(); onClick calls this only when getIslogin() is not
		// 0. The reply comes back as getdata.
		new HttpTools(getActivity()).AgentSituation(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), handler,
				getdata, http_flg);
	}

	/***********************************************************/

	/** 侧菜单展开事件 **/
	private void menu_select() {
		// Made visible before either animation, so the slide can be seen; after closing, the menu
		// stays visible but sits off screen through its negative margin.
		menu.setVisibility(View.VISIBLE);
		int w = getPhoneXY()[0];
		if (sta) {
			// Integer division comes first: for w = 1085, w / 10 = 108 and b = 756, while toptran
			// gives the strip 324 px at margin 756, which covers 1080 px and leaves 5 px.
			int b = w / 10 * 7;
			toptran(b);
			// Must follow toptran or bottomtran, which build the translateAnimation this call
			// starts.
			StartAnimations();
			menu.setVisibility(View.VISIBLE);
			menu_s.setVisibility(View.VISIBLE);
		} else {
			int b = w / 10 * 7;
			bottomtran(b);
			StartAnimations();
			// Hiding the strip on close lets taps reach the content under it again.
			menu_s.setVisibility(View.GONE);
		}
	}

	/** 小块滑动动画 **/
	private void animationxg() {
		leftInAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_out);
	}

	/** 开始动画 **/
	public void StartAnimations() {
		// Lasts 300 ms; fillAfter keeps the end position drawn until the end listener moves the
		// real layout to match.
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		menu.startAnimation(translateAnimation);
		// startNow sets the animation's start time to the current time.
		translateAnimation.startNow();
	}

	/** 平移动画从左到右显示 **/
	public void toptran(final int b) {
		// The menu is first placed at margin 0, its open position, so the slide from -b to 0 draws
		// it coming in from off screen left.
		LayoutParams lp = new LayoutParams(b, LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		menu.setLayoutParams(lp);
		int w = getPhoneXY()[0];
		int c = w / 10 * 3;
		LayoutParams params = new LayoutParams(c, LayoutParams.MATCH_PARENT);
		params.setMargins(b, 0, 0, 0);
		menu_s.setLayoutParams(params);
		menu.requestFocus();
		translateAnimation = new TranslateAnimation(-b, 0, 0, 0);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 这里写的原理就是在动画结束时，设置menu的左边位置不变，这样他就不会在回到初始位置了。
				LayoutParams lp = new LayoutParams(b,
						LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
				menu.setLayoutParams(lp);
				menu.requestFocus();
			}
		});
	}

	/** 平移动画从右到左隐藏 **/
	public void bottomtran(final int b) {
		LayoutParams lp = new LayoutParams(b, LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		menu.setLayoutParams(lp);
		// Slides from the open position at 0 to -b, fully off screen left, since b is the menu
		// width.
		translateAnimation = new TranslateAnimation(0, -b, 0, 0);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 这里写的原理就是在动画结束时，设置menu的左边位置不变，这样他就不会在回到初始位置了。
				LayoutParams lp = new LayoutParams(b,
						LayoutParams.MATCH_PARENT);
				// A left margin of -b moves the real layout off screen, so the menu stays hidden
				// once the animation no longer applies.
				lp.setMargins(-b, 0, 0, 0);
				menu.setLayoutParams(lp);
			}
		});
	}

	/***********************************************************/

	/** 加载首页 **/
	@SuppressLint("ClickableViewAccessibility")
	private void showviews() {
		// Screen size is set before the data, ahead of the list being attached.
		guangjieAdapter.setPhoneXY(getPhoneXY());
		guangjieAdapter.setData(MyApplication.getGuangjie());
		guangjieAdapter
				.setViewFlipperOnTouchListener(new ViewFlipperOnTouchListener() {
					@Override
					public void OnTouchListener(final ViewFlipper viewFlipper,
							MotionEvent event, List<Img_obj> adv_list) {
						// Only the lift-off position is local; the press position comes from the
						// downx field.
						int cancelx = 0;
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downx = (int) event.getRawX();
							break;
						// A cancel can still turn the banner on a long enough swipe, but it never
						// opens a list, unlike ACTION_UP.
						case MotionEvent.ACTION_CANCEL:
							cancelx = (int) event.getRawX();
							// A move of more than 100 raw px decides the swipe: down at 500 and up
							// at 350 gives -150 and shows the next page; up at 560 gives +60,
							// which changes nothing here.
							if (cancelx - downx < -100) {
								// 向左滑动
								viewFlipper
										.setInAnimation(leftInAnimation);
								viewFlipper
										.setOutAnimation(leftOutAnimation);
								viewFlipper.showNext();
							} else if (cancelx - downx > 100) {
								// 向右滑动
								viewFlipper
										.setInAnimation(rightInAnimation);
								viewFlipper
										.setOutAnimation(rightOutAnimation);
								viewFlipper.showPrevious();
							}
							break;
						case MotionEvent.ACTION_UP:
							cancelx = (int) event.getRawX();
							// Same 100 px rule as on cancel, but a smaller move on lift-off counts
							// as a tap and opens the list for the shown page.
							if (cancelx - downx < -100) {
								// 向左滑动
								viewFlipper
										.setInAnimation(leftInAnimation);
								viewFlipper
										.setOutAnimation(leftOutAnimation);
								viewFlipper.showNext();
							} else if (cancelx - downx > 100) {
								// 向右滑动
								viewFlipper
										.setInAnimation(rightInAnimation);
								viewFlipper
										.setOutAnimation(rightOutAnimation);
								viewFlipper.showPrevious();
							} else {
								// The flipper's displayed child index is used as the index into
								// adv_list, so the banner's children must follow adv_list order.
								String keyword = adv_list.get(
										viewFlipper.getDisplayedChild())
										.getImage_text();
								String keytype = adv_list.get(
										viewFlipper.getDisplayedChild())
										.getImage_type();
								Intent goodsit = new Intent(getActivity(),
										GuangjieGoodsListActivity.class);
								// "GoodsClass" opens the list with type 1; any other type opens it
								// with type 0. A null type throws NullPointerException here.
								if (keytype.equals("GoodsClass")) {
									goodsit.putExtra("text", keyword);
									goodsit.putExtra("type", 1);
								} else {
									goodsit.putExtra("text", keyword);
									goodsit.putExtra("type", 0);
								}
								startActivity(goodsit);
							}
							break;
						}

					}
				});
		guangjieAdapter
				.setTemplate_A_OnTouchListener(new Template_A_OnTouchListener() {
					@Override
					public void OnTouchListener(ImageView imgview,
							MotionEvent event, GuangjieBean home1) {
						// Press shrinks the image; lift-off restores it and opens the list; cancel
						// only restores it, so nothing opens.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							imgview.startAnimation(clickAnimation);// 缩小动画
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							imgview.startAnimation(returnAnimation);// 恢复原来大小
							Intent goodsit = new Intent(getActivity(),
									GuangjieGoodsListActivity.class);
							// The text and type both come from the home1 image of the module
							// content.
							if (home1.getModule_content().getHome1()
									.getImage_type().equals("GoodsClass")) {
								goodsit.putExtra("text", home1
										.getModule_content().getHome1()
										.getImage_text());
								goodsit.putExtra("type", 1);
							} else {
								goodsit.putExtra("text", home1
										.getModule_content().getHome1()
										.getImage_text());
								goodsit.putExtra("type", 0);
							}
							startActivity(goodsit);
						}
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							imgview.startAnimation(returnAnimation);// 恢复原来大小
						}
					}
				});
		guangjieAdapter
				.setTemplate_Goods_OnItemClickListener(new Template_Goods_OnItemClickListener() {
					@Override
					public void OnItemClickListener(int index,
							List<Goods> goodslist) {
						Intent it = new Intent(getActivity(),
								GoodsDetailsActivity.class);
						// The clicked index is looked up in the list the adapter passes, and only
						// its goods id is sent to the details screen.
						it.putExtra("goods_id", goodslist.get(index)
								.getGoods_id());
						startActivity(it);
					}
				});
		guangjieAdapter
				.setType0_OnTouchListener(new Type0_OnTouchListener() {
					@Override
					public void OnTouchListener(ImageView imageView,
							MotionEvent event, String keyword, String keywordtype) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							imageView.startAnimation(clickAnimation);// 缩小动画
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							imageView.startAnimation(returnAnimation);// 恢复原来大小
							Intent goodsit = new Intent(getActivity(),
									GuangjieGoodsListActivity.class);
							goodsit.putExtra("text", keyword);
							goodsit.putExtra("type", 0);
							// The extras put just above are overwritten here by key, so the final
							// type is 1 for "GoodsClass" and 0 otherwise.
							if (keywordtype.equals("GoodsClass")) {
								goodsit.putExtra("text", keyword);
								goodsit.putExtra("type", 1);
							} else {
								goodsit.putExtra("text", keyword);
								goodsit.putExtra("type", 0);
							}
							startActivity(goodsit);
						}
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							imageView.startAnimation(returnAnimation);// 恢复原来大小
						}
					}
				});
		guangjieAdapter
				.setType2_OnClickListener(new Type2_OnClickListener() {
					@Override
					public void OnClickListener(String keyword) {
						Intent goodsit = new Intent(getActivity(),
								GuangjieGoodsListActivity.class);
						goodsit.putExtra("text", keyword);
						goodsit.putExtra("type", 0);
						startActivity(goodsit);
					}
				});
		// The list appears only once the adapter is attached; the progress view is hidden in the
		// same step.
		xListView.setAdapter(guangjieAdapter);
		include.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The outside listener gets every click before it is handled here, including the close
		// button's.
		if (onMain_guangjieClickListener != null) {
			onMain_guangjieClickListener.onClick(v);
		}
		switch (v.getId()) {
		case R.id.main_guangjie_menureturn://关闭侧菜单
			// Forces the close path of menu_select.
			sta = false;
			menu_select();
			break;
		case R.id.main_guangjie_allstore://侧菜单：聚合餐厅
			Intent allstore = new Intent(getActivity(),
					GuangjieAllStoreActivity.class);
			// Both store entries open the same activity and differ only by this String extra, "0"
			// or "1".
			allstore.putExtra("type","0");
			startActivity(allstore);
			break;
		case R.id.main_guangjie_mystore://侧菜单：我要开店
			Intent mystore = new Intent(getActivity(),
					GuangjieAllStoreActivity.class);
			mystore.putExtra("type","1");
			startActivity(mystore);
			break;
		case R.id.main_guangjie_goodsclass://侧菜单：美味赛季
			Intent goodsclass = new Intent(getActivity(),
					DrxIndexActivity.class);
			startActivity(goodsclass);
			break;
		case R.id.main_guangjie_showtime://侧菜单：锋报栏
			Intent showtime = new Intent(getActivity(),
					GuangjieShowTimeActivity.class);
			startActivity(showtime);
			break;
		case R.id.main_guangjie_jf://侧菜单：会员礼品
			Intent jf = new Intent(getActivity(),
					GuangjieJfActivity.class);
			startActivity(jf);
			break;
		case R.id.main_guangjie_new://侧菜单：新品推荐
			Intent news = new Intent(getActivity(),
					GuangjieNewActivity.class);
			startActivity(news);
			break;
		case R.id.main_guangjie_sellme://侧菜单：我要卖菜
			Intent sellme = new Intent(getActivity(),
					GuangjieBusinessActivity.class);
			startActivity(sellme);
			break;
		case R.id.main_guangjie_onlino://侧菜单：线上购买
			Intent online = new Intent(getActivity(),
					GuangjieOnlineActivity.class);
			startActivity(online);
			break;
		case R.id.main_guangjie_agent://侧菜单：我的代理
			// The click is ignored whenever Prevent.isFastClick() returns true.
			if (!Prevent.isFastClick()) {//防止重复点击
				// A getIslogin() value of 0 opens the login screen; any other value requests the
				// agent status, which reaches load_index through the handler.
				if (myapp.getIslogin() == 0) {
					Intent login = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(login);
				} else {
					http_AgentSituation();
				}
			}
			break;
		}
	}
	
	/**
	 * Each state string from "0" to "6" opens one screen; any other value opens nothing.
	 */
	private void load_index() {// 根据代理状态跳转
		switch (asb.getState()) {
		case "0":
			Intent it0 = new Intent(getActivity(),
					ApplyAgentStep3Activity.class);
			startActivity(it0);
			break;
		case "1":
			Intent it1 = new Intent(getActivity(),
					ApplyAgentStep4NActivity.class);
			// State "1" passes the review comment as "reason".
			it1.putExtra("reason", asb.getShenhe_comment());
			startActivity(it1);
			break;
		case "2":
			Intent it2 = new Intent(getActivity(),
					ApplyAgentStep4YActivity.class);
			// State "2" passes the deposit value as "deposit".
			it2.putExtra("deposit", asb.getDeposit());
			startActivity(it2);
			break;
		case "3":
			Intent it3 = new Intent(getActivity(), AgentIndexActivity.class);
			// States "3", "5" and "6" open the same agent screen and pass the state string so it
			// can tell them apart.
			it3.putExtra("state", asb.getState());
			startActivity(it3);
			break;
		case "4":
			Intent it4 = new Intent(getActivity(),
					ApplyAgentStep1Activity.class);
			startActivity(it4);
			break;
		case "5":
			Intent it5 = new Intent(getActivity(), AgentIndexActivity.class);
			it5.putExtra("state", asb.getState());
			// State "5" passes the days expired as "Xtime", and state "6" passes the end time as "Shop_etime".
			it5.putExtra("Xtime", asb.getXtime());
			startActivity(it5);
			break;
		case "6":
			Intent it6 = new Intent(getActivity(), AgentIndexActivity.class);
			it6.putExtra("state", asb.getState());
			it6.putExtra("Shop_etime", asb.getEnd_time());
			startActivity(it6);
			break;
		}
	}
	
}
