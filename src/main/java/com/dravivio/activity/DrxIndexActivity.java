/*
 * Shows one activity's banner images and a ranked list of its participants, with pull-down reload,
 * pull-up paging and a keyword search. Requests run in a chain: the image result is shown first
 * and then asks for page one of the ranking, because every ranking, search, join and rule action
 * needs the taid from the image data. Each request records its flag in http_flg, and results come
 * back to the handler keyed by Message.what; a Token_error message carrying a flag sends that
 * request again. Every result path ends by starting GetDataTask, which closes the pull-to-refresh
 * spinner. The ranking is rebuilt into the participants layout in three parts: the top four,
 * places five to ten, and the rest.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.fragment.Main_ClassFragment;
import com.dravivio.myview.NoScroolGridView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人秀的首页面
 * 
 */
public class DrxIndexActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ScrollView>
{
	/**
	 * Message.what codes the handler switches on; each one is passed with exactly one request
	 * method below.
	 */
	public static final int ACT_imgs = 10001, ACT_rank = 10002,
			ACT_rankmore = 10003, ACT_search = 10004;
	/**
	 * What code for a failed request; the handler expects msg.obj to be the flag string of the
	 * request to repeat.
	 */
	public static final int Token_error = -1;

	private TextView title;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ImageView fanhui;
	/**
	 * Ranking pages loaded so far. It is reset to 1 by a page-one result and grows only when a
	 * further page returns rows, so pull-up always asks for page + 1. Example: after a reload page
	 * is 1 and pull-up asks for 2; if page 2 has rows, page becomes 2 and the next pull-up asks
	 * for 3.
	 */
	private int page = 1;

	private TextView position;
	private TextView drxcontext;
	private Button pastevents;
	private Button join;
	private EditText edit;
	private Button btn;
	private ViewFlipper viewFlipper;
	private LinearLayout viewFlipperfg;
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	private LinearLayout participants;
	private RelativeLayout nulluser;

	private static Main_ClassFragment myFragment;
	private View view;
	/**
	 * Activity data from the image request; until it arrives the ranking, search, join and rule
	 * actions either do nothing or only close the spinner.
	 */
	private ActivityImgsBean Actimgs;
	/**
	 * List drawn by showrank; later pages are appended to it and a non-empty search result
	 * replaces it.
	 */
	private List<ActivityUserRankingBean> Actrank;
	private List<ActivityUserRankingBean> Actrankmore;
	private RankAdapter adapter;
	private String keyword = "";
	private MyApplication myapp;
	/**
	 * Time of the last page-one result, shown under the pull-down labels.
	 */
	private String label = "";

	/**
	 * Raw X of the last finger-down on the banner, used to tell a swipe from a tap.
	 */
	private int goodsdownx = 0;

	/**
	 * Count of consecutive failed requests; any other message sets it back to 0, so each request
	 * gets its own retry allowance.
	 */
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";

	private Animation clickAnimation;
	private Animation returnAnimation;

	private Runnable runnable;

	/**
	 * Receives request results on the thread that created the activity and updates the views;
	 * every branch ends by starting GetDataTask so the refresh spinner stops.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != Token_error)
				http_count = 0;
			switch (msg.what)
			{
			case Token_error:
				// 请求失败时按标记重试
				http_count++;
				// The failed request is sent again while the count stays at most
				// Constant.http_countMax; on the next failure after that the count is cleared and
				// only the spinner is closed, with no message to the user.
				if (http_count <= Constant.http_countMax)
				{
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else
				{
					http_count = 0;
					new GetDataTask().execute();
				}
				break;
			case ACT_imgs:
				// Image results are stored, then showimgs draws them and starts the page-one
				// ranking request.
				Actimgs = (ActivityImgsBean) msg.obj;
				showimgs();
				break;
			case ACT_rank:
				Actrank = (List<ActivityUserRankingBean>) msg.obj;
				// Abbreviated date and time of this reload, added to the pull-down labels.
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				initIndicator(label);
				// A page-one result resets paging and empties the search box, so the box never
				// shows a keyword for a list that is not a search result.
				page = 1;
				edit.setText("");
				// With rows, both pull directions are allowed; with none, only pull-down stays,
				// the list is hidden and the empty layout is shown.
				if (Actrank.size() > 0)
				{
					pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					showrank();
				} else
				{
					pullToRefreshScrollView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					participants.setVisibility(View.GONE);
					nulluser.setVisibility(View.VISIBLE);
				}
				new GetDataTask().execute();
				break;
			case ACT_rankmore:
				Actrankmore = (List<ActivityUserRankingBean>) msg.obj;
				// The new page is appended before its size is checked. An empty page adds nothing,
				// shows a toast that all content is loaded and leaves page unchanged, so the next
				// pull-up asks for the same page again.
				Actrank.addAll(Actrankmore);
				if (Actrankmore.size() == 0)
				{
					Toast.makeText(DrxIndexActivity.this, "已加载所有内容", 1000)
							.show();
				} else
				{
					page++;
					showrank();
				}
				new GetDataTask().execute();
				break;
			// Search results replace the list only when there are some, and then pull-up is
			// switched off, since SearchRank takes no page number.
			case ACT_search:
				List<ActivityUserRankingBean> Actranks = (List<ActivityUserRankingBean>) msg.obj;
				if (Actranks.size() > 0)
				{
					Actrank = Actranks;
					pullToRefreshScrollView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showrank();
				} else
				{
					Toast.makeText(DrxIndexActivity.this, "请输入正确的会员号或手机号",
							1000).show();
				}
				new GetDataTask().execute();
				break;
			}
		}
	};

	/**
	 * findview has to run first because every later step uses the views it looks up; date() starts
	 * the image request that fills the page.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_darenxiu_layout);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	/**
	 * Reloads only when the shared Variable.Refresh_drxmain flag is set. The flag is cleared
	 * first, so each time it is set causes one reload.
	 */
	public void onStart()
	{
		super.onStart();
		if (Variable.Refresh_drxmain)
		{
			Variable.Refresh_drxmain = false;
			http_ActiveImg();
		}
	}

	@Override
	protected void findview()
	{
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

	protected void instantiation()
	{
		myapp = MyApplication.getApplication();
	}

	protected void date()
	{
		http_ActiveImg();
	}

	protected void parameter()
	{
		drxcontext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		drxcontext.getPaint().setAntiAlias(true);// 设置下划线并加清晰
		position.setText("上海");
		nulluser.setVisibility(View.GONE);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewFlipper
				.getLayoutParams();
		// Banner height is half of getPhoneXY()[0], multiplied before dividing to keep the integer
		// result exact. Example: 1080 * 54 = 58320, and 58320 / 108 = 540.
		linearParams.height = getPhoneXY()[0] * 54 / 108;
		viewFlipper.setLayoutParams(linearParams);
		title.setVisibility(View.GONE);
		// Both pull directions are allowed at first; the first ranking result narrows this to
		// pull-down when the list is empty.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// The no-argument version sets labels for both ends; after each reload the string version
		// rewrites only the pull-down labels with the time.
		initIndicator();// 下拉刷新相关

	}

	protected void setlistener()
	{

		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.scalein);
		clickAnimation.setFillAfter(true);
		returnAnimation = AnimationUtils.loadAnimation(this, R.anim.scaleto);

		pullToRefreshScrollView.setOnRefreshListener(this);
		fanhui.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});

		pastevents.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent it = new Intent(DrxIndexActivity.this,
						PastEventsActivity.class);
				startActivity(it);
			}
		});

		join.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// An IsLogin of 0 sends the user to login. Otherwise joining opens with the
				// activity's taid, and a tap does nothing until the image data has arrived.
				if (myapp.getIslogin() == 0)
				{
					Intent login = new Intent(DrxIndexActivity.this,
							LoginActivity.class);
					startActivity(login);
				} else if (Actimgs != null)
				// 去参与活动
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxActJoinActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					startActivity(it);
				}

			}
		});

		btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// A tap counted as too fast by Prevent.isFastClick is ignored. An empty keyword
				// reloads the images and the full ranking; any other text runs a search.
				if (Prevent.isFastClick())
				{
				} else
				{
					keyword = edit.getText().toString();
					if (keyword.equals(""))
					{
						// 全部列表
						http_ActiveImg();
					} else
					{
						http_SearchRank();
					}
				}
			}
		});

		drxcontext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Opens the rules screen with type "2" and the activity's taid; the tap is ignored
				// before the image data arrives.
				if (Actimgs != null)
				{
					// 跳转到活动规则
					Intent it = new Intent(DrxIndexActivity.this,
							DrxRuleActivity.class);
					it.putExtra("type", "2");
					it.putExtra("taid", Actimgs.getTaid());
					startActivity(it);
				}

			}
		});

		// A horizontal move of more than 100 px between finger-down and finger-up flips the
		// banner: leftward shows the next image, rightward the previous one, and smaller moves
		// change nothing. Example: down at x 500 and up at 350 gives -150, so showNext runs with
		// the left animations. Returning true keeps the whole gesture on the banner.
		viewFlipper.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				switch (arg1.getAction())
				{
				// 手指按下时记录位置
				case MotionEvent.ACTION_DOWN:
					goodsdownx = (int) arg1.getRawX();
					break;

				// Cancel is treated like finger-up, so a swipe still flips when a parent view such
				// as the scroll view takes the touch over and cancels it.
				case MotionEvent.ACTION_CANCEL:
					int cancelx = (int) arg1.getRawX();
					if ((cancelx - goodsdownx) < -100)
					{
						viewFlipper.setInAnimation(leftInAnimation);
						viewFlipper.setOutAnimation(leftOutAnimation);
						viewFlipper.showNext();
					} else if ((cancelx - goodsdownx) > 100)
					{
						viewFlipper.setInAnimation(rightInAnimation);
						viewFlipper.setOutAnimation(rightOutAnimation);
						viewFlipper.showPrevious();
					}
					break;
				// 手指抬起时按滑动方向切换图片
				case MotionEvent.ACTION_UP:

					int upx = (int) arg1.getRawX();
					if ((upx - goodsdownx) < -100)
					{
						viewFlipper.setInAnimation(leftInAnimation);
						viewFlipper.setOutAnimation(leftOutAnimation);
						viewFlipper.showNext();
					} else if ((upx - goodsdownx) > 100)
					{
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
	 * Maps a flag back to its request for a retry. The strings must match the ones the http_
	 * methods store in http_flg; an unknown flag sends nothing.
	 */
	private void http_Administration(String flg)
	{
		switch (flg)
		{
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

		}
	}

	/**
	 * First step of the chain: its result reaches showimgs, which then asks for the ranking.
	 */
	private void http_ActiveImg()
	{
		http_flg = "ai";
		new HttpTools(this).GetActivityImgs(myapp.getApitoken(), "", handler,
				ACT_imgs, http_flg);
	}

	/**
	 * Always asks for page 1 with a page size of "10". Without image data there is no taid, so it
	 * only closes the spinner.
	 */
	private void http_ActiveRanking()
	{
		if (Actimgs == null)
		{
			new GetDataTask().execute();
			return;
		}
		http_flg = "ar";
		new HttpTools(this).GetActivityRanking(myapp.getApitoken(),
				Actimgs.getTaid(), 1, "10", handler, ACT_rank, http_flg);
	}

	/**
	 * Asks for page + 1. It needs an existing list as well as the taid, because the result is
	 * appended to Actrank.
	 */
	private void http_ActiveRankingMore()
	{
		if (Actimgs == null || Actrank == null)
		{
			new GetDataTask().execute();
			return;
		}
		http_flg = "arm";
		new HttpTools(this).GetActivityRanking(myapp.getApitoken(),
				Actimgs.getTaid(), page + 1, "10", handler, ACT_rankmore,
				http_flg);
	}

	/**
	 * Sends the keyword for the current taid; the result arrives as ACT_search and does not page.
	 */
	private void http_SearchRank()
	{
		if (Actimgs == null)
		{
			new GetDataTask().execute();
			return;
		}
		http_flg = "search";
		new HttpTools(this).SearchRank(myapp.getApitoken(), Actimgs.getTaid(),
				keyword, handler, ACT_search, http_flg);
	}

	/**
	 * The img field is split on commas into one ImageView each, and auto-flipping runs only with
	 * more than one. Example: "a.jpg,b.jpg" gives two views and flipping; an empty string splits
	 * into one empty entry, shown as the app logo. The ranking request is made even without image
	 * data, and in that case it only closes the spinner.
	 */
	private void showimgs()
	{
		if (Actimgs != null)
		{
			String[] imgs = Actimgs.getImg().split(",");
			viewFlipper.removeAllViews();

			for (int i = 0; i < imgs.length; i++)
			{
				viewFlipper.addView(getImageView(imgs[i]));
			}
			if (imgs.length > 1)
			{
				viewFlipper.startFlipping();
			} else
			{
				viewFlipper.stopFlipping();
			}
			// Swipe animations are loaded here, so the touch handler has none until the first
			// image result.
			animationxg();
		}
		http_ActiveRanking();
	}

	/**
	 * 根据图片地址创建ImageView对象
	 * 
	 * @param imgurl
	 */
	private ImageView getImageView(String imgurl)
	{
		// FIT_XY stretches each image to fill the banner; an empty address shows the app logo.
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		if (imgurl.equals(""))
			Picasso.with(this).load(R.drawable.ic_app_logo).into(imageView);
		else
			Picasso.with(this).load(imgurl).into(imageView);
		return imageView;
	}

	private void animationxg()
	{
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.right_out);
	}

	/**
	 * Clears and rebuilds the whole list on each call. The parts must be added in this order,
	 * because each one appends its views below the part before it.
	 */
	private void showrank()
	{
		participants.removeAllViews();
		rank1_4layout();
		rank5_10layout();
		showrankpage();
		participants.setVisibility(View.VISIBLE);
		nulluser.setVisibility(View.GONE);
	}

	/**
	 * 1-4
	 */
	private void rank1_4layout()
	{

		// The top four share one RelativeLayout with columns half the screen wide (w). Entry 0
		// sits left with height 1.5w, entry 1 right with 1.25w, entry 2 right below it, and entry
		// 3 left below entry 0 with height w, so both columns end at 2.5w. Example with w = 540:
		// heights 810 and 675; entry 2 spans 675 to 1350 and entry 3 spans 810 to 1350.
		RelativeLayout rank = new RelativeLayout(this);
		if (Actrank.size() > 0)
		{
			View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);

			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);// 头像
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);// 排名图片
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);// 排名
																					// 昵称

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					0, 0);

			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1.5);

			lp1.width = width;
			lp1.height = height;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					dip2px(this, 50), dip2px(this, 50));
			imgrank.setLayoutParams(lp);
			imgrank.setVisibility(View.GONE);
			txt1.setText(Actrank.get(0).getRank() + ". "
					+ Actrank.get(0).getMember_name());
			Picasso.with(this).load(Actrank.get(0).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);

			// The first slot's badge follows its own rank string, since after a search the first
			// entry need not be rank 1. Ranks "1" to "3" get a 60 dp badge, the rest keep 50 dp,
			// and any rank outside "1" to "10" leaves the badge hidden.
			switch (Actrank.get(0).getRank())
			{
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

			View1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(0).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});

			rank.addView(View1, lp1);
		}

		if (Actrank.size() > 1)
		{
			View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);

			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);// 头像
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);// 排名图片
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);// 排名
																					// 昵称

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					0, 0);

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

			// Unlike the first slot, this slot and the next two always show the fixed badges 2, 3
			// and 4, whatever their rank field holds.
			Picasso.with(this).load(R.drawable.ic_rank_2).fit().centerCrop()
					.into(imgrank);
			imgrank.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams ranklp2 = new RelativeLayout.LayoutParams(
					dip2px(this, 60), dip2px(this, 60));
			imgrank.setLayoutParams(ranklp2);

			View1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(1).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});

			rank.addView(View1, lp1);
		}

		if (Actrank.size() > 2)
		{
			View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);

			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);// 头像
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);// 排名图片
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);// 排名
																					// 昵称

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					0, 0);

			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1.25);

			lp1.width = width;
			lp1.height = height;
			lp1.setMargins(0, height, 0, 0);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			txt1.setText(Actrank.get(2).getRank() + ". "
					+ Actrank.get(2).getMember_name());
			Picasso.with(this).load(Actrank.get(2).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);

			Picasso.with(this).load(R.drawable.ic_rank_3).fit().centerCrop()
					.into(imgrank);
			imgrank.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams ranklp3 = new RelativeLayout.LayoutParams(
					dip2px(this, 60), dip2px(this, 60));
			imgrank.setLayoutParams(ranklp3);

			View1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(2).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});

			rank.addView(View1, lp1);
		}

		if (Actrank.size() > 3)
		{
			View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);

			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);// 头像
			ImageView imgrank = (ImageView) View1
					.findViewById(R.id.id_rankitem_imgrank);// 排名图片
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);// 排名
																					// 昵称

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					0, 0);

			int width = getPhoneXY()[0] / 2;
			int height = (int) (width * 1);

			lp1.width = width;
			lp1.height = height;
			lp1.setMargins(0, (int) (width * 1.5), 0, 0);

			txt1.setText(Actrank.get(3).getRank() + ". "
					+ Actrank.get(3).getMember_name());
			Picasso.with(this).load(Actrank.get(3).getPic_first()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(img);

			Picasso.with(this).load(R.drawable.ic_rank_4).fit().centerCrop()
					.into(imgrank);
			imgrank.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams ranklp4 = new RelativeLayout.LayoutParams(
					dip2px(this, 50), dip2px(this, 50));
			imgrank.setLayoutParams(ranklp4);

			View1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(3).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});

			rank.addView(View1, lp1);

		}

		participants.addView(rank);
	}

	/**
	 * 5-10
	 */
	private void rank5_10layout()
	{
		// Entries at index 4 to 9 are placed two to a row, and the last row holds one entry when
		// the list runs out. Example: with 7 entries the rows hold indexes 4 and 5, then 6 alone;
		// with 12 entries the rows hold 4–5, 6–7 and 8–9, and index 10 onward is left to the grid.
		if (Actrank.size() >= 5)
		{
			int[] rankimg =
			{ R.drawable.ic_rank_1, R.drawable.ic_rank_2, R.drawable.ic_rank_3,
					R.drawable.ic_rank_4, R.drawable.ic_rank_5,R.drawable.ic_rank_6, R.drawable.ic_rank_7, R.drawable.ic_rank_8,
					R.drawable.ic_rank_9, R.drawable.ic_rank_10 };
			// 第5至第10名，每行两个

			int i = 4;
			while (i < Actrank.size() && i <= 9)
			{
				RelativeLayout rank = new RelativeLayout(this);

				int s = i + 2;
				if (s > Actrank.size())
				{
					s = i + 1;
				}

				for (int n = i; n < s; n++)
				{
					View View1 = LayoutInflater.from(this).inflate(R.layout.view_rankitem, null);

					ImageView img = (ImageView) View1
							.findViewById(R.id.id_rankitem_img);// 头像
					ImageView imgrank = (ImageView) View1
							.findViewById(R.id.id_rankitem_imgrank);// 排名图片
					TextView txt1 = (TextView) View1
							.findViewById(R.id.id_rankitem_txt1);// 排名 昵称

					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							0, 0);
					int width = getPhoneXY()[0] / 2;
					int height = (int) (width * 1);

					lp1.width = width;
					lp1.height = height;

					// The index is stored on the view so the click reads the member from Actrank
					// at click time.
					View1.setTag(n);
					// Odd indexes go in the right column, so index 4 is on the left and 5 on the
					// right.
					if ((n % 2) == 1)
					{
						lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					}

					txt1.setText(Actrank.get(n).getRank() + ". "
							+ Actrank.get(n).getMember_name());
					Picasso.with(this).load(Actrank.get(n).getPic_first())
							.fit().centerCrop()
							.placeholder(R.drawable.img_loading)
							.error(R.drawable.img_loaderror).into(img);

					// Badges here follow list position, not the rank field; n never exceeds 9, so
					// it stays within the ten drawables.
					Picasso.with(this).load(rankimg[n]).fit().centerCrop()
							.into(imgrank);
					imgrank.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams ranklp = new RelativeLayout.LayoutParams(
							dip2px(this, 50), dip2px(this, 50));
					imgrank.setLayoutParams(ranklp);

					View1.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							Intent it = new Intent(DrxIndexActivity.this,
									DrxUserImgActivity.class);
							it.putExtra("taid", Actimgs.getTaid());
							it.putExtra(
									"puid",
									Actrank.get((int) View1.getTag())
											.getMember_id());
							it.putExtra("statc", "1");
							startActivity(it);
						}
					});

					rank.addView(View1, lp1);
				}
				i += 2;
				participants.addView(rank);
			}
		}
	}

	/**
	 * 11-X
	 */
	private void showrankpage()
	{
		// Entries from index 10 on are copied into their own list for a three-column grid, so a
		// click at grid position p opens entry 10 + p.
		if (Actrank.size() >= 11)
		{
			final List<ActivityUserRankingBean> list = new ArrayList<ActivityUserRankingBean>();
			for (int i = 10; i < Actrank.size(); i++)
			{
				list.add(Actrank.get(i));
			}

			NoScroolGridView gd = new NoScroolGridView(this);
			gd.setNumColumns(3);
			adapter = new RankAdapter(this);
			adapter.setData(list);
			gd.setAdapter(adapter);
			gd.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3)
				{
					Intent it = new Intent(DrxIndexActivity.this,
							DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", list.get(arg2).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			participants.addView(gd, lp);
		}

	}

	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.layout_darenxiu_position:
			break;

		}

	}

	/**
	 * Pull-down reloads page one; pull-up asks for the next page and appends it.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		http_ActiveRanking();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		http_ActiveRankingMore();
	}

	/**
	 * Sleeps 500 ms off the main thread and then calls onRefreshComplete on it; an interrupted
	 * sleep just finishes early.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0)
		{

			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * 下拉刷新
	 */
	private void initIndicator(String label)
	{

		// Adds the reload time on a new line below each pull-down label; the pull-up labels are
		// left unchanged.
		ILoadingLayout startLabels = pullToRefreshScrollView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n" + label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...\n" + label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据\n" + label);// 下来达到一定距离时，显示的提示
	}

	/**
	 * 下拉刷新
	 */
	private void initIndicator()
	{

		ILoadingLayout startLabels = pullToRefreshScrollView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

		// 屏幕向上滑动时。
		ILoadingLayout endLabels = pullToRefreshScrollView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
		endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示

	}

	/**
	 * 点击空白处隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// On finger-down, hides the keyboard when an EditText has focus and the touch falls
		// outside it, then dispatches normally. Other actions go to the window first and fall back
		// to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev))
		{
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event)
	{
		// The EditText's bounds come from getLocationInWindow plus its size. The comparisons are
		// strict, so a touch exactly on an edge counts as outside. Example: a box at (20, 300)
		// sized 400 by 80 keeps the keyboard only for x between 20 and 420 and y between 300 and
		// 380.
		if (v != null && (v instanceof EditText))
		{
			int[] l =
			{ 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
			{
				// 点击EditText的事件，忽略它。
				return false;
			} else
			{
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

}
