/*
 * Shows one activity's detail screen: an image carousel built from the activity's comma-separated
 * image list, followed by a participant leaderboard that can be refreshed, paged and searched.
 * Loading is a chain of replies on the handler: date() asks for the images, the ACT_imgs reply
 * builds the carousel and then asks for ranking page 1, and the ACT_rank reply draws the board.
 * Actimgs, Actrank and page are the state every step shares, and the rank views are always rebuilt
 * from the whole of Actrank. Each request stores a tag in http_flg so that a token-error reply can
 * re-issue it, and each ranking reply starts GetDataTask to close the pull-to-refresh header or
 * footer.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravivio.adapter.RankAdapter;
import com.dravivio.bean.ActivityImgsBean;
import com.dravivio.bean.ActivityUserRankingBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.fragment.Main_ClassFragment;
import com.dravivio.myview.NoScroolGridView;
import com.dravivio.tools.HttpTools;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so the scroll view's pull-down and pull-up gestures arrive in
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class DrxActDetailsActivity extends BaseActivity implements
		OnRefreshListener2<ScrollView> {

	/**
	 * Message codes handed to HttpTools with each request and matched in the handler's switch to
	 * tell the replies apart.
	 */
	public static final int ACT_imgs = 10001; // 活动
	public static final int ACT_rank = 10002; // 排名
	public static final int ACT_rankmore = 10003; // 排名
	public static final int ACT_search = 10004; // 模糊查询排名
	private TextView title;
	private ImageView fanhui;
	private TextView position;
	private TextView drxcontext;
	private Button pastevents;
	private Button join;
	private EditText edit;
	private Button btn;
	private ViewFlipper viewFlipper;
	private LinearLayout viewFlipperfg;
	private LinearLayout participants;
	private RelativeLayout nulluser;
	private MyApplication myapp;
	private String taid;
	private String statc;// 为 "1" 时显示参与按钮
	private ActivityImgsBean Actimgs;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Number of the last ranking page merged into Actrank. Each fresh ranking sets it back to 1,
	 * and it rises only when a load-more reply brings rows.
	 */
	private int page = 1;
	private String keyword = "";
	/**
	 * Source of every rank view: indices 0–3 form the top block, 4–9 the paired rows, and 10
	 * onward the grid.
	 */
	private List<ActivityUserRankingBean> Actrank;
	private List<ActivityUserRankingBean> Actrankmore;
	private String label = "";
	private View view;
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	/**
	 * Raw x of the last ACTION_DOWN on the carousel, compared with the lift point to detect a
	 * swipe.
	 */
	private int goodsdownx = 0;
	private Animation clickAnimation;
	private Animation returnAnimation;
	private RankAdapter adapter;
	private static Main_ClassFragment myFragment;

	// http
	private int http_count = 0;
	public static final int Token_error = -1;
	/**
	 * http_flg holds the tag of the latest request; it is passed along with that request and
	 * matched again in http_Administration.
	 */
	private String http_flg = "", return_flg = "";
	private Runnable runnable;
	/**
	 * Created without an explicit looper, so it is tied to the thread that builds the activity,
	 * the main thread. Every reply below therefore runs on the UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any reply that is not a token error clears the retry counter.
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:
				// One counter is shared by every request type and any reply other than a token error resets it, so
				// Constant.http_countMax limits consecutive retries made by this screen, not each request.
				http_count++;
				// A token-error message carries the failed request's tag in obj; while the counter
				// allows, that same request is sent again.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
					}
				}
				break;
			case ACT_imgs: // 活动详情
				Actimgs = (ActivityImgsBean) msg.obj;
				showimgs();
				break;
			case ACT_rank: // 参赛名单
				Actrank = (List<ActivityUserRankingBean>) msg.obj;
				// Formats the current time so the pull-down labels can show when the full ranking
				// was last loaded.
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				page = 1;
				// The board now shows the full ranking again rather than search results, so the
				// old keyword no longer applies.
				edit.setText("");// 清空搜索框的文本
				// A non-empty first page allows both pulls. An empty one allows only pull-down, so
				// load-more cannot be asked for when there is nothing to page, and the empty-state
				// layout replaces the board.
				if (Actrank.size() > 0) {
					pullToRefreshScrollView.setMode(Mode.BOTH);
					showrank();
				} else {
					pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
					participants.setVisibility(View.GONE);
					nulluser.setVisibility(View.VISIBLE);
				}
				// Started in every ranking branch so the refresh header or footer that triggered
				// the request collapses after the reply.
				new GetDataTask().execute();
				break;
			case ACT_rankmore:// 加载
				Actrankmore = (List<ActivityUserRankingBean>) msg.obj;
				// Rows are appended before the size check, so an empty page adds nothing and page
				// stays as it was; the next pull-up then asks for the same page number again.
				// Example: with page 2 loaded, pull-up asks for page 3; if that page has rows page
				// becomes 3, otherwise it stays 2.
				Actrank.addAll(Actrankmore);
				if (Actrankmore.size() == 0) {
					showToast("已加载所有内容", 1000);
				} else {
					page++;
					showrank();
				}
				new GetDataTask().execute();
				break;
			// Search results replace Actrank outright, and only pull-down stays enabled, so no
			// ranking page can be appended to a filtered list. A pull-down brings back the full
			// ranking through ACT_rank. An empty result keeps the current board and shows a hint.
			case ACT_search:
				List<ActivityUserRankingBean> Actranks = (List<ActivityUserRankingBean>) msg.obj;
				if (Actranks.size() > 0) {
					Actrank = Actranks;
					pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
					showrank();
				} else {
					Toast.makeText(DrxActDetailsActivity.this, "请输入正确的会员号或手机号", 1000).show();
				}
				new GetDataTask().execute();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findview must bind the views before anything uses them, and date()
		// must read the extras before parameter() reads statc. Replies to the request that date()
		// starts go through handler, so they are handled only after onCreate has returned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_darenxiu_layout);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		title = (TextView) findViewById(R.id.layout_darenxiu_title);
		fanhui = (ImageView) findViewById(R.id.id_drxdetail_fanhui);
		position = (TextView) findViewById(R.id.layout_darenxiu_position);
		drxcontext = (TextView) findViewById(R.id.layout_darenxiu_context);
		pastevents = (Button) findViewById(R.id.layout_darenxiu_pastact);
		join = (Button) findViewById(R.id.layout_darenxiu_participate);
		edit = (EditText) findViewById(R.id.layout_darenxiu_edit);
		btn = (Button) findViewById(R.id.layout_darenxiu_ss);
		viewFlipper = (ViewFlipper) findViewById(R.id.layout_darenxiu_viewFlipper);
		viewFlipperfg = (LinearLayout) findViewById(R.id.layout_darenxiu_viewFlipperfg);
		participants = (LinearLayout) findViewById(R.id.layout_darenxiu_participants);
		nulluser = (RelativeLayout) findViewById(R.id.id_darenxiu_nulllayout);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_darenxiu_pullToRefreshScrollView);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// Both extras are required; statc is compared with equals in parameter(), so a missing
		// "type" throws there.
		taid = getIntent().getExtras().getString("taid");
		statc = getIntent().getExtras().getString("type");
		http_ActiveImg();
	}

	@Override
	protected void parameter() {
		drxcontext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		drxcontext.getPaint().setAntiAlias(true);// 抗锯齿
		position.setText("上海");
		android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) viewFlipper
				.getLayoutParams();
		// Half of getPhoneXY()[0], multiplied before dividing so integer division loses nothing.
		// With 1080 this gives 1080 * 54 / 108 = 540.
		linearParams.height = getPhoneXY()[0] * 54 / 108;
		viewFlipper.setLayoutParams(linearParams);
		// The past-events button is always hidden here, and the join button is shown only when
		// statc is "1".
		pastevents.setVisibility(View.GONE);
		join.setVisibility(View.GONE);
		if (statc.equals("1")) {
			join.setVisibility(View.VISIBLE);
		}
		title.setVisibility(View.GONE);
		nulluser.setVisibility(View.GONE);
		// Both pulls start enabled; the ACT_rank reply narrows this to pull-down only when the
		// ranking is empty.
		pullToRefreshScrollView.setMode(Mode.BOTH);
		initIndicator();
	}

	@Override
	protected void setlistener() {
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.scalein);
		clickAnimation.setFillAfter(true);
		returnAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleto);
		pullToRefreshScrollView.setOnRefreshListener(this);// 刷新
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pastevents.setOnClickListener(new View.OnClickListener() { // 过往活动

					@Override
					public void onClick(View arg0) {
						Intent it = new Intent(DrxActDetailsActivity.this,
								PastEventsActivity.class);
						startActivity(it);
					}
				});
		join.setOnClickListener(new View.OnClickListener() { // 参与活动

					@Override
					public void onClick(View arg0) {
						// A login flag of 0 sends the user to the login screen. Otherwise joining
						// waits until the activity data has loaded, because the id is taken from
						// Actimgs.
						if (myapp.getIslogin() == 0) {
							Intent load = new Intent(
									DrxActDetailsActivity.this,
									LoginActivity.class);
							startActivity(load);
						} else if (Actimgs != null) {
							Intent it = new Intent(DrxActDetailsActivity.this,
									DrxActJoinActivity.class);
							it.putExtra("taid", Actimgs.getTaid());
							startActivity(it);
						}
					}
				});
		btn.setOnClickListener(new View.OnClickListener() { // 搜索

					@Override
					public void onClick(View arg0) {
						// The keyword is kept in a field so a token-error retry through
						// http_Administration searches for the same text.
						keyword = edit.getText().toString();
						http_SearchRank();
					}
				});
		drxcontext.setOnClickListener(new View.OnClickListener() { // 活动规则

					@Override
					public void onClick(View arg0) {
						if (Actimgs != null) {
							Intent it = new Intent(DrxActDetailsActivity.this,
									DrxRuleActivity.class);
							it.putExtra("type", "2");
							it.putExtra("taid", Actimgs.getTaid());
							startActivity(it);
						}
					}
				});
		// Detects swipes on raw screen x: a lift more than 100 px left of the press shows the next
		// image, and more than 100 px right shows the previous one. Example: press at 500, lift at
		// 350 gives -150, so showNext. A cancel is handled like a lift. Returning true consumes
		// every event, so the carousel handles the whole gesture itself.
		viewFlipper.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int cancelx;
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					goodsdownx = (int) arg1.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					cancelx = (int) arg1.getRawX();
					if ((cancelx - goodsdownx) < -100) {
						viewFlipper.setInAnimation(leftInAnimation);
						viewFlipper.setOutAnimation(leftOutAnimation);
						viewFlipper.showNext();
					} else if (cancelx - goodsdownx > 100) {
						viewFlipper.setInAnimation(rightInAnimation);
						viewFlipper.setOutAnimation(rightOutAnimation);
						viewFlipper.showPrevious();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					cancelx = (int) arg1.getRawX();
					if ((cancelx - goodsdownx) < -100) {
						viewFlipper.setInAnimation(leftInAnimation);
						viewFlipper.setOutAnimation(leftOutAnimation);
						viewFlipper.showNext();
					} else if (cancelx - goodsdownx > 100) {
						viewFlipper.setInAnimation(rightInAnimation);
						viewFlipper.setOutAnimation(rightOutAnimation);
						viewFlipper.showPrevious();
					}
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Maps a request tag back to the method that sends it. The strings must match those each
	 * request method stores in http_flg, and an unknown tag is ignored.
	 */
	private void http_Administration(String flg) {
		switch (flg) {
		case "search":
			http_SearchRank();
			break;
		case "ai":
			http_ActiveImg();
			break;
		case "ar":
			http_ActiveRanking();
			break;
		case "arm":
			http_ActiveRankingMore();
			break;
		default:
			break;
		}
	}

	// 活动图片
	private void http_ActiveImg() {
		// Uses the taid read from the intent; the reply arrives as ACT_imgs.
		http_flg = "ai";
		new HttpTools(this).GetActivityImgs(myapp.getApitoken(), taid, handler,
				ACT_imgs, http_flg);
	}

	// 活动参赛名单
	private void http_ActiveRanking() {
		// Without activity data there is no id to ask with, so only the refresh state is closed.
		if (Actimgs == null) {
			new GetDataTask().execute();
			return;
		}
		http_flg = "ar";
		// Always asks for page 1 with a page size of "10"; this is the fresh load that resets the
		// board.
		new HttpTools(this).GetActivityRanking(myapp.getApitoken(),
				Actimgs.getTaid(), 1, "10", handler, ACT_rank, http_flg);
	}

	// 活动参赛名单更多
	private void http_ActiveRankingMore() {
		if (Actimgs == null) {
			new GetDataTask().execute();
			return;
		}
		http_flg = "arm";
		// Asks for the page after the last merged one: with page at 1 it requests page 2.
		new HttpTools(this).GetActivityRanking(myapp.getApitoken(),
				Actimgs.getTaid(), page + 1, "10", handler, ACT_rankmore,
				http_flg);
	}

	// 模糊查询
	private void http_SearchRank() {
		// Search does nothing until activity data exists. No GetDataTask is needed here because a
		// search is not started by a pull.
		if (Actimgs == null) {
			return;
		}
		http_flg = "search";
		new HttpTools(this).SearchRank(myapp.getApitoken(), Actimgs.getTaid(),
				keyword, handler, ACT_search, http_flg);
	}

	private void showimgs() {// viewFlipper 动画
		if (Actimgs != null) {
			// Each comma-separated entry becomes one carousel image. An empty list string splits
			// into a single empty entry, which getImageView fills with the app logo; with only one
			// image the flipper does not auto-flip.
			String[] imgs = Actimgs.getImg().split(",");
			for (int i = 0; i < imgs.length; i++) {
				viewFlipper.addView(getImageView(imgs[i]));
			}
			if (imgs.length > 1) {
				viewFlipper.startFlipping();
			} else {
				viewFlipper.stopFlipping();
			}
			// Loads the slide animations that the swipe listener applies.
			animationxg();// viewFlipper 动画效果
		}
		// The ranking is requested even when Actimgs is null; in that case http_ActiveRanking only
		// closes the refresh state.
		http_ActiveRanking();
	}

	private ImageView getImageView(String imgurl) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		// An empty URL falls back to the bundled app logo.
		if (imgurl.equals("")) {
			Picasso.with(this).load(R.drawable.ic_app_logo).into(imageView);
		} else {
			Picasso.with(this).load(imgurl).into(imageView);
		}
		return imageView;
	}

	private void animationxg() {// viewFlipper 动画效果
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.right_out);
	}

	/**
	 * Clears the board and rebuilds all three sections from the whole of Actrank, so appended
	 * pages and search results redraw from scratch. The empty-state layout is hidden.
	 */
	private void showrank() {
		participants.removeAllViews();
		rank1_4layout();
		rank5_10layout();
		showrankpage();
		participants.setVisibility(View.VISIBLE);
		nulluser.setVisibility(View.GONE);
	}

	/**
	 * Lays out the first four entries in one two-column RelativeLayout, where W is half of
	 * getPhoneXY()[0]. Entry 0 sits left at W by 1.5W; entry 1 sits right at W by 1.25W; entry 2
	 * sits right below it from 1.25W; entry 3 sits left below entry 0 from 1.5W and is W tall.
	 * Both columns end at 2.5W: with W = 540, entry 0 is 540 by 810 and entry 3 spans 810 to 1350.
	 */
	private void rank1_4layout() { // 1-4名显示
		RelativeLayout rank = new RelativeLayout(this);
		if (Actrank.size() > 0) { // 第一名
			View View1 = LayoutInflater.from(this).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0,
					0);
			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1.5);
			lp1.width = width;
			lp1.height = height;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					dip2px(this, 50), dip2px(this, 50));
			imgrank.setLayoutParams(lp);
			// Entry 0's badge stays hidden unless its rank string is "1" to "10". Ranks 1–3 get a
			// 60dp badge; the rest keep the 50dp size set just above.
			imgrank.setVisibility(View.GONE);
			// The label reads the rank, a dot, then the member name.
			txt1.setText(Actrank.get(0).getRank() + ". "
					+ Actrank.get(0).getMember_name());
			Picasso.with(this).load(Actrank.get(0).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);
			switch (Actrank.get(0).getRank()) {
			case "1":
				Picasso.with(this).load(R.drawable.ic_rank_1).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp1 = new RelativeLayout.LayoutParams(
						dip2px(this, 60), dip2px(this, 60));
				imgrank.setLayoutParams(ranklp1);
				break;
			case "2":
				Picasso.with(this).load(R.drawable.ic_rank_2).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp2 = new RelativeLayout.LayoutParams(
						dip2px(this, 60), dip2px(this, 60));
				imgrank.setLayoutParams(ranklp2);
				break;
			case "3":
				Picasso.with(this).load(R.drawable.ic_rank_3).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp3 = new RelativeLayout.LayoutParams(
						dip2px(this, 60), dip2px(this, 60));
				imgrank.setLayoutParams(ranklp3);
				break;
			case "4":
				Picasso.with(this).load(R.drawable.ic_rank_4).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "5":
				Picasso.with(this).load(R.drawable.ic_rank_5).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "6":
				Picasso.with(this).load(R.drawable.ic_rank_6).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "7":
				Picasso.with(this).load(R.drawable.ic_rank_7).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "8":
				Picasso.with(this).load(R.drawable.ic_rank_8).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "9":
				Picasso.with(this).load(R.drawable.ic_rank_9).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "10":
				Picasso.with(this).load(R.drawable.ic_rank_10).fit()
						.centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			}
			View1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(DrxActDetailsActivity.this,
							DrxUserImgActivity.class);
					// The listener reads Actimgs and Actrank at tap time and opens the member at
					// index 0 of the list current at that moment, passing statc on.
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(0).getMember_id());
					it.putExtra("statc", statc);
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		if (Actrank.size() > 1) { // 第二名
			View View1 = LayoutInflater.from(this).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0,
					0);
			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1.25);
			lp1.width = width;
			lp1.height = height;
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txt1.setText(Actrank.get(1).getRank() + ". "
					+ Actrank.get(1).getMember_name());
			Picasso.with(this).load(Actrank.get(1).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);
			// The badge here is fixed by position, not taken from the entry's rank string.
			Picasso.with(this).load(R.drawable.ic_rank_2).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp2 = new RelativeLayout.LayoutParams(dip2px(this, 60), dip2px(this, 60));
			imgrank.setLayoutParams(ranklp2);
			View1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(DrxActDetailsActivity.this,DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(1).getMember_id());
					it.putExtra("statc", statc);
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		if (Actrank.size() > 2) { //第三名
			View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0,0);
			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1.25);
			lp1.width = width;
			lp1.height = height;
			// A top margin equal to entry 1's height places this entry directly below it in the
			// right column.
			lp1.setMargins(0, height, 0, 0);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			txt1.setText(Actrank.get(2).getRank() + ". "+ Actrank.get(2).getMember_name());
			Picasso.with(this).load(Actrank.get(2).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);
			Picasso.with(this).load(R.drawable.ic_rank_3).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp3 = new RelativeLayout.LayoutParams(dip2px(this, 60), dip2px(this, 60));
			imgrank.setLayoutParams(ranklp3);
			View1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(DrxActDetailsActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(2).getMember_id());
					it.putExtra("statc", statc);
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		if (Actrank.size() > 3) { // 第四名
			View View1 = LayoutInflater.from(this).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0,
					0);
			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1);
			lp1.width = width;
			lp1.height = height;
			// A top margin of 1.5W places this entry directly below entry 0 in the left column.
			lp1.setMargins(0, (int) (width * 1.5), 0, 0);
			txt1.setText(Actrank.get(3).getRank() + ". "
					+ Actrank.get(3).getMember_name());
			Picasso.with(this).load(Actrank.get(3).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);
			Picasso.with(this).load(R.drawable.ic_rank_4).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp4 = new RelativeLayout.LayoutParams(
					dip2px(this, 50), dip2px(this, 50));
			imgrank.setLayoutParams(ranklp4);
			View1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(DrxActDetailsActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(3).getMember_id());
					it.putExtra("statc", statc);
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		participants.addView(rank);
	}

	/**
	 * Builds one two-column row for each pair of indices from 4 up to 9. The row start i steps 4,
	 * 6, 8 while it is inside the list, and s caps the row at the list end. Example with 7
	 * entries: first a row of 4 and 5; then i = 6 gives s = 8 > 7, so s becomes 7 and the last row
	 * holds only index 6.
	 */
	private void rank5_10layout() { // 5-10名显示
		if (Actrank.size() >= 5) {
			int[] rankimg = new int[] { R.drawable.ic_rank_1, R.drawable.ic_rank_2,
					R.drawable.ic_rank_3, R.drawable.ic_rank_4,
					R.drawable.ic_rank_5, R.drawable.ic_rank_6,
					R.drawable.ic_rank_7, R.drawable.ic_rank_8,
					R.drawable.ic_rank_9, R.drawable.ic_rank_10 };
			for (int i = 4; i < Actrank.size() && i <= 9; i = i + 2) {
				RelativeLayout rank = new RelativeLayout(this);
				int s = i + 2;
				if(s>Actrank.size()){
					s=i+1;
				}
				for (int n = i; n < s; n++) {
					View View1 = LayoutInflater.from(this).inflate(
							R.layout.view_rankitem, null);
					ImageView img = (ImageView) View1
							.findViewById(R.id.id_rankitem_img);
					ImageView imgrank = (ImageView) View1
							.findViewById(R.id.id_rankitem_imgrank);
					TextView txt1 = (TextView) View1
							.findViewById(R.id.id_rankitem_txt1);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							0, 0);
					int width = getPhoneXY()[0] / 2;
					int height = (int) (width * 1);
					lp1.width = width;
					lp1.height = height;
					// The index is stored as the tag so the click listener can read which entry
					// this view shows.
					View1.setTag(n);
					// Odd indices (5, 7, 9) go to the right column; even ones stay left.
					if (n % 2 == 1) {
						lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					}
					txt1.setText(Actrank.get(n).getRank() + ". "
							+ Actrank.get(n).getMember_name());
					Picasso.with(this).load(Actrank.get(n).getPic_first()).fit()
							.centerCrop().placeholder(R.drawable.img_loading)
							.error(R.drawable.img_loaderror).into(img);
					// The badge is chosen by list index, so index 4 uses the fifth drawable,
					// ic_rank_5.
					Picasso.with(this).load(rankimg[n]).fit().centerCrop()
							.into(imgrank);
					imgrank.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams ranklp = new RelativeLayout.LayoutParams(
							dip2px(this, 50), dip2px(this, 50));
					imgrank.setLayoutParams(ranklp);
					View1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent it = new Intent(DrxActDetailsActivity.this,
									DrxUserImgActivity.class);
							it.putExtra("taid", Actimgs.getTaid());
							it.putExtra("puid",
									Actrank.get((int) View1.getTag())
											.getMember_id());
							it.putExtra("statc", statc);
							startActivity(it);
						}
					});
					rank.addView(View1, lp1);
				}
				participants.addView(rank);
			}
		}
	}

	/**
	 * Entries from index 10 on are copied into a separate list and shown in a three-column grid;
	 * with 25 entries the grid holds 15 items in 5 rows. Clicks look up that copied list by
	 * position.
	 */
	private void showrankpage() { // grid显示
		if (Actrank.size() >= 11) {
			List<ActivityUserRankingBean> list = new ArrayList<ActivityUserRankingBean>();
			for (int i = 10; i < Actrank.size(); i++) {
				list.add(Actrank.get(i));
			}
			NoScroolGridView gd = new NoScroolGridView(this);
			gd.setNumColumns(3);
			// A new adapter replaces the field on every rebuild.
			adapter = new RankAdapter(this);
			adapter.setData(list);
			gd.setAdapter(adapter);
			gd.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent it = new Intent(DrxActDetailsActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", list.get(arg2).getMember_id());
					it.putExtra("statc", statc);
					startActivity(it);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			participants.addView(gd, lp);
		}
	}

	// 刷新
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads page 1; its reply resets the board, page and search box.
		http_ActiveRanking();
	}

	// 加载更多
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up asks for the next page, which the reply appends.
		http_ActiveRankingMore();
	}

	/**
	 * Updates only the pull-down labels, adding the time of the last full load. The pull-up labels
	 * keep the text set by initIndicator().
	 */
	private void initIndicator(String label) {
		ILoadingLayout startLabels = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新" + "\n" + label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载..." + "\n" + label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据" + "\n" + label);// 下来达到一定距离时，显示的提示
	}

	private void initIndicator() {// 设置提示
		ILoadingLayout startLabels = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = pullToRefreshScrollView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
	}

	/**
	 * Waits 500 ms on a background thread, then calls onRefreshComplete on the UI thread to close
	 * the header or footer. A new instance is created each time because an AsyncTask can execute
	 * only once; an interrupt just ends the wait early.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {// 延时后结束刷新状态
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {// 更新界面
			pullToRefreshScrollView.onRefreshComplete();
		}
	}
}
