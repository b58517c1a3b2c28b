/*
 * Shows the detail page of one entry, named by the taid and puid intent extras. The page has a
 * square swipeable image flipper, the avatar, name and rank, vote, like and comment counts, a
 * paged comment list and a grid of liker images. Each http_ method sends one request through
 * HttpTools with a what code and a flag string, and the replies come back to the single handler.
 * The handler stores the returned bean, updates the views and may chain further requests. A
 * token-error reply resends the request named by its flag through http_Administration. Vote, like
 * and comment taps first require login, and the share board works only once the first detail reply
 * has built it.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravivio.adapter.DrxEvaluateAdapter;
import com.dravivio.adapter.DrxStaImgsAdapter;
import com.dravivio.bean.DrxUserDetailBean;
import com.dravivio.bean.DrxUserPraiseimgBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.NoScroolGridView;
import com.dravivio.myview.ScrollDisabledListView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import java.util.List;

/**
 * Implements the two-way pull listener, so the scroll view's header reloads page one and its
 * footer fetches the next comment page.
 */
public class DrxUserDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * A square image carousel that flips by itself and also follows the horizontal swipes handled
	 * in setlistener.
	 */
	private ViewFlipper img;
	private ImageView fanhui;
	private Button btn1, btn2;
	private TextView txt1, txt2, username, userautograph, usercontext,
			votetxt, praisetxt, evaluatetxt;
	private ImageView userimg, follow, startimg, share;
	private NoScroolGridView imgs;
	private ScrollDisabledListView gridview;
	private LinearLayout vote, praise, evaluate;

	// 定义消息
	public static final int getdata = 10001;
	/**
	 * These codes, together with getdata above, send HttpTools replies to their case in the
	 * handler. The values must stay distinct, because they are case labels in one switch.
	 */
	public static final int evaluatemore = 10002;

	public static final int praiseimgs = 10003;
	public static final int follows = 10004;// 关注
	public static final int followsstate = 10005;// 关注状态
	public static final int votepass = 10006;// 投票
	public static final int startpass = 10007;// 点赞
	public static final int evaluatepass = 10008;// 评论
	public static final int evaluatedel = 10009;// 删除评论

	/**
	 * This is the only code that leaves http_count as it is, and its msg.obj carries a flag string
	 * rather than reply data.
	 */
	public static final int Token_error = -1;// TOKEN过期

	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;

	private MyApplication myapp;
	/**
	 * Read from the intent in date(). vcount and scount are the shown vote and like counts; they
	 * are kept here and adjusted after each vote or like instead of being read from the detail
	 * reply. A statc of "2" blocks voting.
	 */
	private String taid, puid, statc, vcount, scount, rank;
	private PullToRefreshScrollView scrollview;
	/**
	 * Formatted time of the last detail reply, shown in the pull-down header.
	 */
	private String label = "";

	private DrxUserDetailBean ddb;
	/**
	 * Comments shown in the list; a page-one reply replaces it and each later page is appended.
	 */
	private List<DrxUserDetailBean.Evaluate> evalist;
	private DrxEvaluateAdapter drxEvaluateAdapter;
	/**
	 * Number of comment pages loaded so far. Pull-up asks for page + 1, and only a non-empty reply
	 * moves it forward.
	 */
	private int page = 1;
	/**
	 * Raw x of the last finger-down on the flipper, compared with the x at release to detect a
	 * swipe.
	 */
	private int goodsdownx = 0;
	/**
	 * Layout height of the comment list before any growth; it stays null until the first
	 * load_Evaluate captures it.
	 */
	private Integer evaluateheight;

	private DrxStaImgsAdapter drxStaImgsAdapter;
	private List<DrxUserPraiseimgBean> dub;
	/**
	 * dlg and dlge are built once and then reused. dlgdel is rebuilt on every long press. updialog
	 * is built in createDialog and shown while a share runs.
	 */
	private Dialog dlg, dlge, updialog, dlgdel;
	/**
	 * The text to post, read from the comment dialog, and the text to copy, taken from a
	 * long-pressed comment the current user wrote.
	 */
	private String evaluatecontext,copyevaluate;
	/**
	 * Id of the long-pressed comment, which the delete request uses.
	 */
	private String evaluateid;

	private UMImage imagelocal;
	/**
	 * The shared link, built in goods_share; the board's copy button also puts it on the
	 * clipboard.
	 */
	private String sendurl;
	/**
	 * Null until goods_share runs on the first detail reply, and the share button checks for that.
	 */
	private ShareAction mShareAction;
	private UMWeb web;
	private UMShareListener mShareListener;

	private int http_count = 0;
	/**
	 * Flag of the most recently sent request; each http_ method sets it before passing it to
	 * HttpTools.
	 */
	private String http_flg = "";
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_drxact_details);
		hideActionBar();

		// Order matters. Views must be found before instantiation and parameter use them, and the
		// adapters and dialogs must exist before date() sends requests whose replies use them.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	/**
	 * Created on the activity's thread, so every case may touch views directly; msg.what picks the
	 * reply kind and msg.obj holds its payload.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case getdata:
				// A page-one reply replaces the bean and the comment list outright.
				ddb = (DrxUserDetailBean) msg.obj;
				evalist = ddb.getEvaluatelist();
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				// page is reset before load_Detail runs, because load_Evaluate inside it reads
				// page to size the list.
				page = 1;
				load_Detail();
				// GetDataTask ends the pull refresh after a short delay. It runs on every detail
				// reply, including the first one sent from date(), when no pull is active.
				new GetDataTask().execute();
				break;
			case evaluatemore:
				// ddb now holds the later-page reply, and only its comment list is used here.
				ddb = (DrxUserDetailBean) msg.obj;
				// An empty page leaves page unchanged, so the next pull-up asks for the same page
				// again. For example, with page 2 loaded, an empty reply for page 3 keeps page at
				// 2.
				if (ddb.getEvaluatelist().size() == 0) {
					showToast("已加载所有内容", 1000);
				} else {
					page++;
					evalist.addAll(ddb.getEvaluatelist());
					load_Evaluate();
				}
				new GetDataTask().execute();
				break;

			case praiseimgs:
				dub = (List<DrxUserPraiseimgBean>) msg.obj;
				load_praiseimgs();
				break;
			case follows:
				String f = (String) msg.obj;
				// For the toggle reply, "0" shows the b icon and "1" the a icon, each with a
				// toast; any other value leaves the icon unchanged.
				if (f.equals("0")) {
					showToast("关注成功", 1000);
					follow.setImageResource(R.drawable.ic_drxact_follow_b);
				} else if (f.equals("1")) {
					showToast("关注取消", 1000);
					follow.setImageResource(R.drawable.ic_drxact_follow_a);
				}
				break;
			case followsstate:
				String flg = (String) msg.obj;
				// For the state reply, "1" maps to the b icon and any other value to the a icon.
				// So this reply and the toggle reply use different codes for the same icon.
				if (flg.equals("1")) {
					follow.setImageResource(R.drawable.ic_drxact_follow_b);
				} else {
					follow.setImageResource(R.drawable.ic_drxact_follow_a);
				}
				break;
			// vcount goes up by one, so a later load_Detail keeps the vote. vcount must be a
			// decimal integer string, or parseInt throws.
			case votepass:
				showToast("投票成功", 1000);
				vcount = (Integer.parseInt(vcount) + 1) + "";
				votetxt.setText("投票\n(" + vcount + ")");
				dlg.dismiss();
				break;
			// This code shows a toast and closes the vote dialog without changing vcount.
			case 10099:
				showToast("每人每天只能投一次，明天再来哦！", 1000);
				dlg.dismiss();
				break;
			case startpass:
				String f4 = (String) msg.obj;
				// Any value other than "0" lowers scount. For example, "12" becomes "13" on "0"
				// and "11" otherwise. The liker grid is then reloaded to match.
				if (f4.equals("0")) {
					showToast("点赞成功", 1000);
					scount = ((Integer.parseInt(scount) + 1) + "");
					praisetxt.setText("点赞\n(" + scount + ")");
				} else {
					showToast("点赞取消", 1000);
					scount = ((Integer.parseInt(scount) - 1) + "");
					praisetxt.setText("点赞\n(" + scount + ")");
				}
				http_UserPraiseimgs();
				break;
			case evaluatepass:
				showToast("评论成功", 1000);
				dlge.dismiss();
				// After a comment is posted or deleted, the whole detail is reloaded, and paging
				// starts again at page one.
				http_UserDetail();
				break;
			case evaluatedel:
				showToast("删除成功", 1000);
				dlgdel.dismiss();
				http_UserDetail();
				break;
			// This is the Token_error code. msg.obj must be one of the flag strings
			// http_Administration knows, and the matching request is sent again under that name.
			// http_count is shared by every request kind and is reset by any reply other than a
			// token error. If the limit were 3, the fourth -1 message in a row, from any request,
			// would only show the toast.
			case Token_error:
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					String ftg = (String) msg.obj;
					http_Administration(ftg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void findview() {
		scrollview = (PullToRefreshScrollView) findViewById(R.id.id_drxactdetails_scroll);
		fanhui = (ImageView) findViewById(R.id.id_drxactdetails_return);
		share = (ImageView) findViewById(R.id.id_drxactdetails_share);
		img = (ViewFlipper) findViewById(R.id.id_drxactdetails_img);
		btn1 = (Button) findViewById(R.id.id_drxactdetails_pastact);
		btn2 = (Button) findViewById(R.id.id_drxactdetails_participate);
		txt1 = (TextView) findViewById(R.id.id_drxactdetails_actcontext);
		txt2 = (TextView) findViewById(R.id.id_drxactdetails_ranktxt);
		userimg = (ImageView) findViewById(R.id.id_drxactdetails_userimg);
		follow = (ImageView) findViewById(R.id.id_drxactdetails_follow);
		startimg = (ImageView) findViewById(R.id.id_drxactdetails_startimg);
		imgs = (NoScroolGridView) findViewById(R.id.id_drxactdetails_praiseimgs);
		vote = (LinearLayout) findViewById(R.id.id_drxactdetails_vote);
		praise = (LinearLayout) findViewById(R.id.id_drxactdetails_praise);
		evaluate = (LinearLayout) findViewById(R.id.id_drxactdetails_evaluate);
		username = (TextView) findViewById(R.id.id_drxactdetails_username);
		userautograph = (TextView) findViewById(R.id.id_drxactdetails_userautograph);
		usercontext = (TextView) findViewById(R.id.id_drxactdetails_context);
		votetxt = (TextView) findViewById(R.id.id_drxactdetails_votetxt);
		praisetxt = (TextView) findViewById(R.id.id_drxactdetails_praisetxt);
		evaluatetxt = (TextView) findViewById(R.id.id_drxactdetails_evaluatetxt);
		gridview = (ScrollDisabledListView) findViewById(R.id.id_drxactdetails_evaluatelist);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		drxEvaluateAdapter = new DrxEvaluateAdapter(DrxUserDetailActivity.this);
		// mShareListener must exist before goods_share, which hands it to the ShareAction.
		mShareListener = new CustomShareListener(DrxUserDetailActivity.this);
		drxStaImgsAdapter = new DrxStaImgsAdapter(DrxUserDetailActivity.this);
		animationxg();
		createDialog();
	}

	@Override
	protected void date() {
		// The extras bundle must exist, since getExtras() is used directly; a missing key reads as
		// null. scount, like vcount, must be a decimal string for the later increments.
		taid = this.getIntent().getExtras().getString("taid");
		puid = this.getIntent().getExtras().getString("puid");
		vcount = this.getIntent().getExtras().getString("vcount");
		scount = this.getIntent().getExtras().getString("scount");
		rank = this.getIntent().getExtras().getString("rank");
		try {
			statc = this.getIntent().getExtras().getString("statc");
		} catch (Exception e) {
		}
		// Both requests go out before the listeners are set, and their replies reach the handler.
		http_UserDetail();
		http_UserPraiseimgs();
	}

	@Override
	protected void parameter() {
		txt1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt1.getPaint().setAntiAlias(true);
		// The flipper becomes a square, with both sides set to getPhoneXY()[0].
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getPhoneXY()[0], getPhoneXY()[0]);
		img.setLayoutParams(params);
		// Starts automatic flipping, independent of the swipe handling.
		img.startFlipping();
		gridview.setFocusable(false);
		// Sets the labels without a time; the header gains a time when the first detail reply
		// arrives.
		initIndicator();
	}

	@Override
	protected void setlistener() {
		scrollview.setOnRefreshListener(this);
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DrxUserDetailActivity.this.finish();
			}
		});
		follow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every tap handler checks Prevent.isFastClick first and ignores the tap when it
				// returns true.
				if (!Prevent.isFastClick()) {
					http_Follow();
				}
			}
		});

		// Returns true for every event, so the flipper takes the whole gesture; a horizontal move
		// of more than 100 raw pixels flips it.
		img.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int cancelx;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DrxUserDetailActivity.this.goodsdownx = (int) event
							.getRawX();
					break;
				// A cancel is handled like a release, so a swipe still flips when a parent takes
				// over the touch stream in the middle of the gesture.
				case MotionEvent.ACTION_CANCEL:
					cancelx = (int) event.getRawX();
					// A move to the left flips forward. Down at 500 and up at 350 gives -150,
					// which is below -100, so showNext runs; a move of 60 pixels does nothing.
					if (cancelx - DrxUserDetailActivity.this.goodsdownx < -100) {
						DrxUserDetailActivity.this.img
								.setInAnimation(leftInAnimation);
						DrxUserDetailActivity.this.img
								.setOutAnimation(leftOutAnimation);
						DrxUserDetailActivity.this.img.showNext();
					} else if (cancelx - DrxUserDetailActivity.this.goodsdownx > 100) {
						DrxUserDetailActivity.this.img
								.setInAnimation(rightInAnimation);
						DrxUserDetailActivity.this.img
								.setOutAnimation(rightOutAnimation);
						DrxUserDetailActivity.this.img.showPrevious();
					}
					break;
				case MotionEvent.ACTION_UP:
					cancelx = (int) event.getRawX();
					if (cancelx - DrxUserDetailActivity.this.goodsdownx < -100) {
						DrxUserDetailActivity.this.img
								.setInAnimation(leftInAnimation);
						DrxUserDetailActivity.this.img
								.setOutAnimation(leftOutAnimation);
						DrxUserDetailActivity.this.img.showNext();
					} else if (cancelx - DrxUserDetailActivity.this.goodsdownx > 100) {
						DrxUserDetailActivity.this.img
								.setInAnimation(rightInAnimation);
						DrxUserDetailActivity.this.img
								.setOutAnimation(rightOutAnimation);
						DrxUserDetailActivity.this.img.showPrevious();
					}
					break;
				}
				return true;
			}
		});

		vote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A statc of "2" blocks voting before the login check; a null statc passes.
				if ((statc != null) && (statc.equals("2"))) {
					showToast("活动已结束", 1000);
				} else if (!Prevent.isFastClick()) {
					// When getIslogin() returns 0, the tap opens LoginActivity instead, and voting
					// needs a fresh tap after the user returns.
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(DrxUserDetailActivity.this,
								LoginActivity.class);
						startActivity(login);
					} else {
						open_Vote();
					}
				}
			}
		});

		praise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(DrxUserDetailActivity.this,
								LoginActivity.class);
						startActivity(login);
					} else {
						http_Start();
					}
				}
			}
		});

		evaluate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(DrxUserDetailActivity.this,
								LoginActivity.class);
						startActivity(login);
					} else {
						open_Evaluate();
					}
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mShareAction stays null until goods_share runs on the first detail reply.
				if (!Prevent.isFastClick() && mShareAction != null) {
					share_open();
				}
			}
		});
		
		// The menu opens only when the comment's uid equals the logged-in member id. Returning
		// false leaves the long press unconsumed.
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,int positions, long id) {
				if (myapp.getIslogin() == 0) {
				} else if (myapp.getUser_2().getMember_id().equals(evalist.get(positions).getUid())) {
					// Stored for open_EvaluateMenu, whose copy and delete items read these fields.
					evaluateid=evalist.get(positions).getTaucid();
					copyevaluate=evalist.get(positions).getContent();
					open_EvaluateMenu();
				}
				return false;
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					Intent it = new Intent(DrxUserDetailActivity.this,
							PastEventsActivity.class);
					startActivity(it);
				}
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					Intent it = new Intent(DrxUserDetailActivity.this,
							DrxActDetailsActivity.class);
					it.putExtra("taid", taid);
					// statc is passed on under the key "type".
					it.putExtra("type", statc);
					startActivity(it);
				}
			}
		});

		txt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Prevent.isFastClick()) {
					Intent it = new Intent(DrxUserDetailActivity.this,
							DrxRuleActivity.class);
					it.putExtra("type", "2");
					it.putExtra("taid", taid);
					startActivity(it);
				}
			}
		});
	}

	/**
	 * Resends the request named by flg. The strings must match the ones each http_ method sets,
	 * including the spelling "detial", and an unknown flag sends nothing. A null flg throws,
	 * because a switch on a String calls hashCode on it.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "detial":
			http_UserDetail();
			break;
		case "more":
			http_UserDetailMore();
			break;
		case "imgs":
			http_UserPraiseimgs();
			break;
		case "follow":
			http_Follow();
			break;
		case "vote":
			http_Vote();
			break;
		case "start":
			http_Start();
			break;
		case "evaluate":
			http_Evaluate();
			break;
		case "evaluatedel":
			http_EvaluateDel();
			break;
		case "followstate":
			http_FollowState();
			break;
		// share has no http_ method of its own, so its resend is written out here with the same
		// arguments as in CustomShareListener.onResult.
		case "share":
			new HttpTools(DrxUserDetailActivity.this).ShareIntegral(
					myapp.getApitoken(), myapp.getUser_2().getUserToken(), "商品分享",
					handler, 0, "share");
			break;
		}
	}

	private void http_UserDetail() {
		http_flg = "detial";
		// Always asks for page 1; the getdata reply resets page to match.
		new HttpTools(DrxUserDetailActivity.this).DrxUserDetail(
				myapp.getApitoken(), taid, puid, 1, "5", handler, getdata,
				http_flg);
	}

	private void http_UserDetailMore() {
		http_flg = "more";
		// Asks for the page after the last one loaded; page itself moves only when that reply
		// comes back non-empty.
		new HttpTools(DrxUserDetailActivity.this).DrxUserDetail(
				myapp.getApitoken(), taid, puid, page + 1, "5", handler,
				evaluatemore, http_flg);
	}

	private void http_UserPraiseimgs() {
		http_flg = "imgs";
		// Also sent after every like, so the grid follows the like count.
		new HttpTools(DrxUserDetailActivity.this).DrxUserPraiseimg(
				myapp.getApitoken(), taid, puid, "5", handler, praiseimgs,
				http_flg);
	}

	private void http_Follow() {
		http_flg = "follow";
		new HttpTools(DrxUserDetailActivity.this).DrxUserFollow(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(), taid,
				puid, handler, follows, http_flg);
	}

	private void http_FollowState() {
		http_flg = "followstate";
		new HttpTools(DrxUserDetailActivity.this).DrxUserFollowState(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(), taid,
				puid, handler, followsstate, http_flg);
	}

	private void http_Vote() {
		http_flg = "vote";
		new HttpTools(DrxUserDetailActivity.this).DrxUserVote(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(), taid,
				puid, handler, votepass, http_flg);
	}

	private void http_Start() {
		http_flg = "start";
		new HttpTools(DrxUserDetailActivity.this).DrxUserStart(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(), taid,
				puid, handler, startpass, http_flg);
	}

	private void http_Evaluate() {
		http_flg = "evaluate";
		// The same values are signed here and also sent as separate arguments below, so a field
		// changed in one place must change in the other. A token-error resend reuses
		// evaluatecontext as stored.
		String[] arrayToSort = new String[] { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"taid=" + taid,
				"puid=" + puid,
				"content=" + evaluatecontext };
		new HttpTools(DrxUserDetailActivity.this).DrxUserEvaluate(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), taid, puid, evaluatecontext, handler,
				evaluatepass, http_flg);
	}
	
	private void http_EvaluateDel() {
		http_flg = "evaluatedel";
		// evaluateid holds the id stored by the last long press on one of the user's own comments.
		new HttpTools(DrxUserDetailActivity.this).DrxUserEvaluateDel(
				myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				evaluateid, handler, evaluatedel, http_flg);
	}

	private void animationxg() {
		// The left pair animates showNext and the right pair animates showPrevious in the swipe
		// handler.
		leftInAnimation = AnimationUtils
				.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(
				this, R.anim.right_out);
	}

	private void load_Detail() {
		// Clears the views first, so a reload does not stack a second set of images.
		img.removeAllViews();
		if (ddb.getUserinfo().getImg() != null) {
			for (int i = 0; i < ddb.getUserinfo().getImg().size(); i++) {
				// Empty URLs are skipped, but i is still the list index, so getImageView loads the
				// matching entry.
				if (!ddb.getUserinfo().getImg().get(i).equals("")) {
					img.addView(getImageView(i));
				}
			}
		}
		// The avatar URL must be non-null; an empty one leaves the view as it is.
		if (!ddb.getUserinfo().getPuid_avatar().equals("")) {
			Picasso.with(DrxUserDetailActivity.this)
					.load(ddb.getUserinfo().getPuid_avatar()).fit()
					.centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(userimg);
		}
		username.setText(ddb.getUserinfo().getMember_name());
		usercontext.setText(ddb.getUserinfo().getContent());
		userautograph.setText("会员号:" + ddb.getUserinfo().getMember_id());
		// The counts come from the local vcount and scount, not from this reply, so votes and
		// likes made on this page survive a reload.
		votetxt.setText("投票\n(" + vcount + ")");
		praisetxt.setText("点赞\n(" + scount + ")");
		evaluatetxt.setText("评论\n(" + ddb.getUserinfo().getComment_count() + ")");
		String ranktxt = getResources().getString(R.string.drxact_ranktxt,
				ddb.getUserinfo().getRank());
		// The 9999 threshold is tested on the server's rank, which must parse as an int.
		if (Integer.parseInt(String.valueOf(ddb.getUserinfo().getRank())) > 9999) {
			// A rank of 12000 shows as 1W+, while 9999 shows as it is; in both cases the resource
			// string is rendered as HTML.
			ranktxt = getResources().getString(R.string.drxact_ranktxt, "1W+");
			txt2.setText(Html.fromHtml(ranktxt));
		} else {
			txt2.setText(Html.fromHtml(ranktxt));
		}
		
		//判断关注状态
		if(myapp.getIslogin()==0){	
		}else{
			// Follow state is requested only when logged in, because the request carries the
			// user's token.
			http_FollowState();
		}
		
		//加载评论
		load_Evaluate();
		//创建分享
		goods_share();
	}

	/**
	 * Builds one flipper page for the image at position in the reply's list. Picasso fills it
	 * asynchronously, fitted and centre-cropped, with placeholder and error images.
	 */
	private ImageView getImageView(int position) {
		ImageView imageView = new ImageView(this);
		Picasso.with(DrxUserDetailActivity.this)
				.load(ddb.getUserinfo().getImg().get(position)).fit()
				.centerCrop()
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_loaderror)
				.into(imageView);
		return imageView;
	}

	private void load_Evaluate() {
		// The adapter is set again on every call, so the list rebuilds from the whole evalist
		// after each page.
		drxEvaluateAdapter.setData(evalist);
		gridview.setAdapter(drxEvaluateAdapter);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridview
				.getLayoutParams();
		// lp is changed in place without setLayoutParams, so the change takes effect at the next
		// layout pass. The height is the first height plus 50 for each loaded page, so a reload
		// returns to the first-page height: a height of 400 becomes 450, then 500 on page 2.
		if (evaluateheight == null) {
			evaluateheight = lp.height;
		}
		lp.height = evaluateheight + 50 * page;
	}

	private void load_praiseimgs() {
		// Replaces the grid's data with the latest liker list and sets the adapter again.
		drxStaImgsAdapter.setData(dub);
		imgs.setAdapter(drxStaImgsAdapter);
	}

	//创建分享
	private void goods_share() {
		// The link carries taid and puid, so it points at this entry.
		sendurl = "http://m.shop.example/#/showXiangqing/" + taid + "/" + puid;
		// A null or empty image list falls back to the logo; the first entry is not checked for
		// an empty string.
		if (ddb.getUserinfo().getImg()!= null && ddb.getUserinfo().getImg().size() > 0){
			imagelocal = new UMImage(this, ddb.getUserinfo().getImg().get(0));
		}else{
			imagelocal = new UMImage(this, R.drawable.ic_app_logo_new);
		}
		web = new UMWeb(sendurl);
		web.setTitle(Variable.share_drxtitle);
		web.setThumb(imagelocal);
		web.setDescription(Variable.share_drxcontext);
		// The board lists the built-in platforms plus a custom copy button. That button's keyword
		// "fx_copyurl" must match the check in shareBoardlistener, and the web item and
		// mShareListener travel with the action.
		mShareAction = new ShareAction(DrxUserDetailActivity.this)
				.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.ALIPAY,
						SHARE_MEDIA.SMS)
				.addButton("fx_copyurl", "fx_copyurl", "ic_copyurl",
						"ic_copyurl")
				.setShareboardclickCallback(shareBoardlistener)
				.withMedia(web).setCallback(mShareListener);
	}

	@SuppressLint("NewApi")
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform,
				SHARE_MEDIA share_media) {
			// A null platform marks a custom board button, told apart by its keyword; only the
			// copy button is handled.
			if (share_media == null) {
				if (snsPlatform.mKeyword.equals("fx_copyurl")) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(DrxUserDetailActivity.this.CLIPBOARD_SERVICE);
					cmb.setText(sendurl);
					Toast.makeText(DrxUserDetailActivity.this, "已复制", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// A real platform gets a fresh ShareAction with the same web item and listener, so
				// its result still goes through CustomShareListener.
				new ShareAction(DrxUserDetailActivity.this)
						.setPlatform(share_media).withMedia(web)
						.setCallback(mShareListener).share();
			}
		}
	};

	private void share_open() {
		ShareBoardConfig config = new ShareBoardConfig();
		// Opens the board built in goods_share, with no background shape behind its items.
		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		mShareAction.open(config);
	}

	private void open_Vote() {
		// Built on the first tap and then reused, so the name and avatar come from ddb as it was
		// at that tap; ddb must already hold a detail reply.
		if (dlg == null) {
			dlg = new Dialog(this, R.style.DrxVote);
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_drxvote, null);
			CircleImageView userimg = (CircleImageView) view
					.findViewById(R.id.id_drxvote_userimg);
			TextView txt = (TextView) view.findViewById(R.id.id_drxvote_txt);
			Button yes = (Button) view.findViewById(R.id.id_drxvote_yes);
			Button no = (Button) view.findViewById(R.id.id_drxvote_no);
			dlg.setContentView(view);
			dlg.setCanceledOnTouchOutside(true);
			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			txt.setText("您将支持" + ddb.getUserinfo().getMember_name() + "一票,是否确定?");

			userimg.setBorderWidth(1);
			userimg.setBorderColor(Color.parseColor("#eeeeee"));
			if (!ddb.getUserinfo().getPuid_avatar().equals("")) {
				Picasso.with(DrxUserDetailActivity.this)
						.load(ddb.getUserinfo().getPuid_avatar()).fit()
						.centerCrop()
						.placeholder(R.drawable.img_loading)
						.error(R.drawable.img_loaderror)
						.into(userimg);
			}

			no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Yes sends the vote but leaves the dialog open; the handler closes it on a
					// votepass or 10099 reply.
					http_Vote();
				}
			});

		}
		dlg.show();
	}

	private void open_Evaluate() {
		// Built once and filling the window; the EditText keeps its text between openings.
		if (dlge == null) {
			dlge = new Dialog(this, R.style.SelectDialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_drxevaluate, null);
			ImageView fh = (ImageView) view.findViewById(R.id.id_drxevaluate_return);
			final EditText edit = (EditText) view.findViewById(R.id.id_drxevaluate_edit);
			Button btn = (Button) view.findViewById(R.id.id_drxevaluate_btn);
			dlge.setContentView(view);
			dlge.setCanceledOnTouchOutside(true);
			Window dialogWindow = dlge.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 高度
			dialogWindow.setAttributes(lp);

			fh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlge.dismiss();
				}
			});

			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The text is stored before the call because http_Evaluate reads it from
					// evaluatecontext. The dialog closes only on an evaluatepass reply.
					evaluatecontext=edit.getText().toString();
					http_Evaluate();
				}
			});
		}
		dlge.show();
	}

	private void open_EvaluateMenu() {
		// Rebuilt on every long press, unlike the other dialogs. Its two items are relabelled: the
		// first copies copyevaluate and the second deletes evaluateid.
		dlgdel = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_select_sex, null);
		TextView delete = (TextView) view.findViewById(R.id.select_sex_nan);
		TextView cancel = (TextView) view.findViewById(R.id.select_sex_nv);
		
		dlgdel.setContentView(view);
		dlgdel.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Uses the display width, so the bottom sheet spans the screen.
		int width = wm.getDefaultDisplay().getWidth();

		Window dialogWindow = dlgdel.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width; // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		delete.setText("复制");
		cancel.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(DrxUserDetailActivity.this.CLIPBOARD_SERVICE);
				cmb.setText(copyevaluate);
				Toast.makeText(DrxUserDetailActivity.this, "已复制", Toast.LENGTH_LONG).show();
				dlgdel.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Delete leaves the menu open; the evaluatedel reply closes it and reloads the
				// detail.
				http_EvaluateDel();
			}
		});
		dlgdel.show();
	}

	private void createDialog() {
		// Builds the progress dialog that CustomShareListener shows on start and hides on result,
		// error or cancel.
		updialog = new Dialog(this, R.style.SelectDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_progress, null);
		MyProgressView viewprogress = (MyProgressView) view
				.findViewById(R.id.id_dialog_progress);
		updialog.setContentView(view);
		updialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = updialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = width; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		viewprogress
				.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		viewprogress.setText("正在打开...");
		viewprogress.setTextColor("#333333");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads page one; GetDataTask, started from the reply, ends the refresh.
		http_UserDetail();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Fetches the next comment page; the evaluatemore reply ends the refresh whether or not
		// the page held any items.
		http_UserDetailMore();
	}

	private void initIndicator(String label) {
		// Only the pull-down header gets the time; the pull-up footer keeps the plain labels.
		ILoadingLayout startLabels = scrollview
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n" + label);
		startLabels.setRefreshingLabel("正在加载...\n" + label);
		startLabels.setReleaseLabel("松开刷新数据\n" + label);
	}

	private void initIndicator() {
		ILoadingLayout startLabels = scrollview
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开刷新数据");

		// Footer labels for loading more comments.
		ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多数据");
	}

	/**
	 * Sleeps about 500 ms off the main thread, then completes the refresh on the main thread, so
	 * the header or footer stays visible briefly after the data appears.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			scrollview.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI, so shares that return through another activity
		// can finish and report to the share listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the activity weakly as the toast context, but as an inner class it also uses updialog,
	 * myapp and handler of the enclosing activity directly.
	 */
	private class CustomShareListener implements UMShareListener {

		private WeakReference<DrxUserDetailActivity> mActivity;

		private CustomShareListener(DrxUserDetailActivity activity) {
			mActivity = new WeakReference<DrxUserDetailActivity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			// Shows the progress dialog as soon as a share starts.
			updialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The what code 0 matches no case in the handler. The flag "share" lets a token
			// error resend this request.
			new HttpTools(DrxUserDetailActivity.this).ShareIntegral(
					myapp.getApitoken(), myapp.getUser_2().getUserToken(), "商品分享",
					handler, 0, "share");
			// One platform, matched by its enum name, gets its own toast. The platforms in the
			// list below get no success toast at all.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity.get(), " 收藏成功啦", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (platform != SHARE_MEDIA.MORE
						&& platform != SHARE_MEDIA.SMS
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
					Toast.makeText(mActivity.get(), " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}
			}
			updialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Uses the same platform list as onResult: those platforms get no failure toast, but
			// the progress dialog closes for every platform.
			if (platform != SHARE_MEDIA.MORE
					&& platform != SHARE_MEDIA.SMS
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
				Toast.makeText(mActivity.get(), " 分享失败啦", Toast.LENGTH_SHORT)
						.show();
			}
			updialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// A cancel always shows a toast, whatever the platform.
			Toast.makeText(mActivity.get(), " 分享取消了", Toast.LENGTH_SHORT)
					.show();
			updialog.dismiss();
		}
	}
}
