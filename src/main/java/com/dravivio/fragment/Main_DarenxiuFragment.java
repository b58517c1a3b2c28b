/*
 * Shows the current campaign as a strip of banner images above a ranked grid of participants, with
 * pull-down refresh, pull-up paging and a keyword search. Loading is a chain: date() fetches the
 * campaign, the handler's ACT_imgs case builds the banners and requests ranking page 1, and
 * ACT_rank renders it through showrank(). Every request passes the shared handler, a result code
 * and a flag; a Token_error message carries that flag so http_Administration can resend the same
 * request. Actimgs, Actrank and page are shared by all paths, and each finished request runs
 * GetDataTask to end the refresh spinner.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravivio.activity.DrxActJoinActivity;
import com.dravivio.activity.DrxRuleActivity;
import com.dravivio.activity.DrxUserImgActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.PastEventsActivity;
import com.dravivio.adapter.RankAdapter;
import com.dravivio.bean.ActivityImgsBean;
import com.dravivio.bean.ActivityUserRankingBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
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
 * 主页达人界面
 */
@SuppressLint("ResourceAsColor")
public class Main_DarenxiuFragment extends MyFragment implements OnClickListener, OnRefreshListener2<ScrollView>{
	/**
	 * Message codes the handler switches on; each request hands its code to HttpTools together
	 * with the handler, and Token_error marks a retryable failure.
	 */
	public static final int ACT_imgs = 10001;
	public static final int ACT_rank = 10002;
	public static final int ACT_rankmore = 10003;
	public static final int ACT_search = 10004;
	public static final int Token_error = -1;

	/**
	 * Assigned in date(), so it is set before any request reads the API token from it.
	 */
	private MyApplication myapp;
	/**
	 * Single shared instance returned by getInstance().
	 */
	private static Main_DarenxiuFragment myFragment;
	private View view;
	private Animation clickAnimation;
	private Animation returnAnimation;

	private PullToRefreshScrollView pullToRefreshScrollView;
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
	
	private Animation leftInAnimation ;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	
	/**
	 * Number of the last ranking page loaded; reset to 1 by each full ranking load and raised only
	 * when a load-more page returns rows.
	 */
	private int page = 1;
	private String keyword = "";
	
	/**
	 * Current campaign; stays null until the first ACT_imgs message, and every path that needs its
	 * taid checks it first.
	 */
	private ActivityImgsBean Actimgs;
	/**
	 * Rows being shown: replaced by a full load or a non-empty search, grown by load-more.
	 */
	private List<ActivityUserRankingBean> Actrank;
	private List<ActivityUserRankingBean> Actrankmore;
	
	private RankAdapter adapter;
	
	/**
	 * Last refresh time, shown under the pull-down labels.
	 */
	private String label = "";

	private int goodsdownx = 0;
	private int http_count = 0;
	/**
	 * Flag of the most recent request, the same value each request passes to HttpTools.
	 */
	private String http_flg = "";
	private String return_flg = "";
	private Runnable runnable;
	@SuppressWarnings("deprecation")
	public static Main_DarenxiuFragment getInstance() {
		if (myFragment == null) {
			myFragment = new Main_DarenxiuFragment();
		}
		return myFragment;
	}

	public interface OnMain_wodeClickListener {
		void onClick(View view);
	}

	/**
	 * Views are found first because every later setup step reads them; the campaign request in
	 * date() starts before listeners are attached.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_darenxiu_layout, null);
		findview(view);
		instantiation();
		date();
		parameter();
		setlistener();
		return view;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// One-shot flag: it is cleared before reloading so a single set causes a single reload of
		// banners and ranking.
		if(Variable.Refresh_drxmain) {
			Variable.Refresh_drxmain = false;
	    	http_ActiveImg();
		}
	}

	private void findview(View v) {
		title = (TextView) v.findViewById(R.id.layout_darenxiu_title);
		fanhui = (ImageView) v.findViewById(R.id.id_drxdetail_fanhui);
		position = (TextView) v.findViewById(R.id.layout_darenxiu_position);
		drxcontext = (TextView) v.findViewById(R.id.layout_darenxiu_context);
		
		pastevents = (Button) v.findViewById(R.id.layout_darenxiu_pastact);
		join = (Button) v.findViewById(R.id.layout_darenxiu_participate);
		edit = (EditText) v.findViewById(R.id.layout_darenxiu_edit);
		btn = (Button) v.findViewById(R.id.layout_darenxiu_ss);
		viewFlipper = (ViewFlipper) v.findViewById(R.id.layout_darenxiu_viewFlipper);
		viewFlipperfg = (LinearLayout) v.findViewById(R.id.layout_darenxiu_viewFlipperfg);
		participants = (LinearLayout) v.findViewById(R.id.layout_darenxiu_participants);
		nulluser = (RelativeLayout) v.findViewById(R.id.id_darenxiu_nulllayout);
		
		pullToRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.layout_darenxiu_pullToRefreshScrollView);
	}


	@SuppressWarnings("deprecation")
	protected void instantiation() {
	}
	/**
	 * myapp must be set before http_ActiveImg(), which reads the API token from it.
	 */
	protected void date() {
		myapp = MyApplication.getApplication();
		http_ActiveImg();
		
	}
	
	protected void parameter() {
		drxcontext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		drxcontext.getPaint().setAntiAlias(true);// 抗锯齿
		// Fixed location text, not taken from any data.
		position.setText("上海");
		nulluser.setVisibility(View.GONE);
		
		LayoutParams linearParams =(LayoutParams) viewFlipper.getLayoutParams();
        // Banner height is half the first value of getPhoneXY() (54/108); e.g. 1080 gives
        // 1080*54/108 = 540. This is the same value the rank tiles split into two columns.
        linearParams.height = getPhoneXY()[0]*54/108;
        viewFlipper.setLayoutParams(linearParams);
		
        
        fanhui.setVisibility(View.GONE);
        // Both directions start enabled; ACT_rank and ACT_search later switch pull-up off when
        // there is nothing to page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicator();
	}

	protected void setlistener() {
		clickAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scalein);
		// Fill-after keeps the scaled-in state after the animation ends.
		clickAnimation.setFillAfter(true);
		returnAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scaleto);
		
		pullToRefreshScrollView.setOnRefreshListener(this);
		
		//往期活动
		pastevents.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), PastEventsActivity.class);
				startActivity(it);
			}
		});
		//参与活动
		join.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logged-out users go to login; logged-in users can join only once the campaign is
				// loaded, since its taid goes in the intent, so before that a tap does nothing.
				if(myapp.getIslogin() == 0){
					Intent login = new Intent(getActivity(), LoginActivity.class);
					startActivity(login);
				} else if (Actimgs != null) {
					Intent it = new Intent(getActivity(), DrxActJoinActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					startActivity(it);
				}
			}
		});
		//搜索
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap is ignored while Prevent.isFastClick() returns true.
				if (!Prevent.isFastClick()){
					keyword = edit.getText().toString();
					// An empty keyword reloads the whole chain (banners then ranking) instead of
					// searching, which also restores pull-up paging.
					if (keyword.equals("")) {
						http_ActiveImg();
					} else {
						http_SearchRank();
					}
				}
			}
		});
		drxcontext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the rules screen for this campaign with type "2"; without a loaded
				// campaign the tap does nothing.
				if (Actimgs != null) {
					Intent it = new Intent(getActivity(), DrxRuleActivity.class);
					it.putExtra("type", "2");
					it.putExtra("taid", Actimgs.getTaid());
					startActivity(it);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Token_error:
				// http_count is incremented here and cleared once the retries run out. Retries are
				// counted across all requests together, up to Constant.http_countMax.
				http_count = http_count + 1;
				if (http_count <= Constant.http_countMax) {
					// For Token_error the payload is the request flag, not data;
					// http_Administration maps it back to the request to resend.
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					http_count = 0;
					// Once retries are used up, nothing is resent and only the refresh spinner is
					// stopped.
					new GetDataTask().execute();
				}
				break;
			case ACT_imgs:
				Actimgs = (ActivityImgsBean) msg.obj;
				// showimgs() also starts the ranking request, which continues the loading chain.
				showimgs();
				
				break;
			case ACT_rank:
				Actrank = (List<ActivityUserRankingBean>) msg.obj;
				// Current time with abbreviated date and time, shown as the last-updated line
				// under the pull-down labels.
				label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
	            initIndicator(label);
	            
				// A full load always holds page 1, so the next load-more asks for page 2.
				page = 1;
				// Clears the search box so the shown list and the box agree after a full reload.
				edit.setText("");
				if (Actrank.size()>0) {
					pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					showrank();
				} else {
					// With no participants, pull-up is disabled and the empty-state layout
					// replaces the list.
					pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					participants.setVisibility(View.GONE);
					nulluser.setVisibility(View.VISIBLE);
				}
				// Every handled result ends with GetDataTask so the refresh spinner stops.
				new GetDataTask().execute();
				
				break;
			case ACT_rankmore:
				Actrankmore = (List<ActivityUserRankingBean>) msg.obj;
				Actrank.addAll(Actrankmore);
				// An empty page means the end was reached: page stays the same and nothing is
				// re-rendered; otherwise page advances, e.g. from 1 to 2 after page 2 arrives, and
				// the whole list is rebuilt.
				if (Actrankmore.size() == 0) {
					Toast.makeText(getActivity(), "已加载所有内容", 1000).show();
				} else {
					page = page + 1;
					showrank();
				}
				new GetDataTask().execute();
				break;
			case ACT_search:
				List<ActivityUserRankingBean>Actranks = (List<ActivityUserRankingBean>) msg.obj;
				// Search results replace Actrank and turn pull-up off, because load-more requests
				// the ranking by page without the keyword and would append it to these results.
				if (Actranks.size()>0) {
					Actrank = Actranks;
					pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showrank();
				} else {
					// No match leaves the shown list unchanged and only shows a toast.
					Toast.makeText(getActivity(), "请输入正确的会员号或手机号", 1000).show();
				}
				new GetDataTask().execute();
				break;
			}
		};
	};
	
	private void http_Administration(String flg) {
		// Maps a request flag back to its request; an unrecognised flag sends nothing.
		switch (flg) {
		case "search":
			http_SearchRank();
			break;
		case "ai":// 现在的活动获取
			http_ActiveImg();
			break;

		case "ar":// 活动排行版
			http_ActiveRanking();
			break;
		case "arm":// 活动排行版加载更多
			http_ActiveRankingMore();
			break;

		default:
			break;
		}
	}
	/**
	 * 现在的活动获取
	 */
	private void http_ActiveImg() {
		// Each request stores its flag first so a Token_error reply can name which request to
		// resend.
		http_flg = "ai";
		new HttpTools(getActivity()).GetActivityImgs(myapp.getApitoken(),
				"", handler, ACT_imgs, http_flg);
	}

	/**
	 * 活动排行版获取
	 */
	private void http_ActiveRanking() {
		http_flg = "ar";
		// Always page 1 with a page size of "10", which matches the ten ranked tiles drawn by
		// rank1_4layout and rank5_10layout.
		new HttpTools(getActivity()).GetActivityRanking(myapp.getApitoken(), 
				Actimgs.getTaid(), 1, "10", handler, ACT_rank, http_flg);
	}

	/**
	 * 活动排行版加载更多
	 */
	private void http_ActiveRankingMore() {
		http_flg = "arm";
		// Asks for the page after the last loaded one; page itself is only advanced in
		// ACT_rankmore when rows arrive.
		new HttpTools(getActivity()).GetActivityRanking(myapp.getApitoken(), 
				Actimgs.getTaid(), page + 1, "10", handler, ACT_rankmore, http_flg);
	}
	/**
	 * 搜索
	 */
	private void http_SearchRank() {
		// Searching needs the campaign's taid; without it the refresh spinner is simply stopped.
		if (Actimgs == null) {
			new GetDataTask().execute();
			return;
		}
		http_flg = "search";
		new HttpTools(getActivity()).SearchRank(myapp.getApitoken(), Actimgs.getTaid(), 
				keyword, handler, ACT_search, http_flg);
	}
	
	private void showimgs(){
		if (Actimgs != null) {
			// The campaign's image field is a comma-separated list; e.g. "a.jpg,b.jpg" gives two
			// flipper pages, and an empty entry falls back to the app logo in getImageView().
			String[] imgs = Actimgs.getImg().split(",");
			// Old pages are removed so a reload does not append a second set of banners.
			viewFlipper.removeAllViews();
			for (int i = 0; i < imgs.length; i++) {
				viewFlipper.addView(getImageView(imgs[i]));
			}
			animationxg();
		}
		
		// Called whether or not Actimgs is set, so banners are always followed by a ranking load.
		http_ActiveRanking();
	}
	
	private ImageView getImageView(String imgurl) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ScaleType.FIT_XY);
		// An empty URL loads the app logo drawable instead of a remote image.
		if (imgurl.equals("")) {
			Picasso.with(getActivity()).load(R.drawable.ic_app_logo).into(imageView);
		} else {
			Picasso.with(getActivity()).load(imgurl).into(imageView);
		}
		return imageView;
	}
	
	/**
	 * Loads the four slide animations into their fields on each banner rebuild.
	 */
	private void animationxg(){
		leftInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
	}
	
	@SuppressWarnings("deprecation")
	private void showrank(){
		participants.removeAllViews();
		rank1_4layout();
		rank5_10layout();
		showrankpage();
		participants.setVisibility(View.VISIBLE);
		nulluser.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("deprecation")
	private void rank1_4layout(){
		RelativeLayout rank = new RelativeLayout(getActivity());
		// 第一名
		if (Actrank.size()>0) {
			
			View View1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			
			RelativeLayout.LayoutParams lp1 = 
					new RelativeLayout.LayoutParams(0,0);
			int width = getPhoneXY()[0]/2;
			int height = (int) (width * 1.5);
			lp1.width = width;
			lp1.height = height;
			
			// Default 50dp badge size, hidden until a rank value below selects an image.
			LayoutParams lp =new LayoutParams(dip2px(getActivity(), 50), dip2px(getActivity(), 50));
			imgrank.setLayoutParams(lp);
			imgrank.setVisibility(View.GONE);

			txt1.setText(Actrank.get(0).getRank() + ". " + Actrank.get(0).getMember_name());
			Picasso.with(getActivity()).load(Actrank.get(0).getPic_first()).fit().centerCrop()
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_loaderror)
			.into(img);
			// The first tile's badge follows the row's own rank string rather than its position;
			// ranks "1" to "3" get a 60dp badge, "4" to "10" keep 50dp, and any other value leaves
			// the badge hidden.
			switch (Actrank.get(0).getRank()) {
			case "1":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_1).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp1 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 60), dip2px(getActivity(), 60));
				imgrank.setLayoutParams(ranklp1);
				break;
			case "2":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_2).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp2 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 60), dip2px(getActivity(), 60));
				imgrank.setLayoutParams(ranklp2);
				break;
			case "3":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_3).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams ranklp3 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 60), dip2px(getActivity(), 60));
				imgrank.setLayoutParams(ranklp3);
				break;
			case "4":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_4).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "5":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_5).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "6":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_6).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "7":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_7).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "8":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_8).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
				case "9":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_9).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			case "10":
				Picasso.with(getActivity()).load(R.drawable.ic_rank_10).fit().centerCrop().into(imgrank);
				imgrank.setVisibility(View.VISIBLE);
				break;
			}
			View1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					// Each listener reads its fixed index from Actrank when tapped, so it opens
					// whichever row is at that index at that time.
					it.putExtra("puid", Actrank.get(0).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		// 第二名
		if (Actrank.size()>1) {
			View View1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			
			RelativeLayout.LayoutParams lp1 = 
					new RelativeLayout.LayoutParams(0,0);
			int width = getPhoneXY()[0]/2;
			int height = (int) (width * 1.25);
			lp1.width = width;
			lp1.height = height;
			// Right column, top; its badge is always the rank-2 image regardless of the row's rank
			// value.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			txt1.setText(Actrank.get(1).getRank() + ". " + Actrank.get(1).getMember_name());
			Picasso.with(getActivity()).load(Actrank.get(1).getPic_first()).fit().centerCrop()
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_loaderror)
			.into(img);
			Picasso.with(getActivity()).load(R.drawable.ic_rank_2).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp2 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 60), dip2px(getActivity(), 60));
			imgrank.setLayoutParams(ranklp2);
			View1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(1).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		// 第三名
		if (Actrank.size()>2) {
			View View1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			
			RelativeLayout.LayoutParams lp1 = 
					new RelativeLayout.LayoutParams(0,0);
			int width = getPhoneXY()[0]/2;
			int height = (int) (width * 1.25);
			lp1.width = width;
			lp1.height = height;
			// The top margin equals this tile's own height, which stacks it directly under index 1
			// in the right column.
			lp1.setMargins(0 , height, 0, 0);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			txt1.setText(Actrank.get(2).getRank() + ". " + Actrank.get(2).getMember_name());
			Picasso.with(getActivity()).load(Actrank.get(2).getPic_first()).fit().centerCrop()
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_loaderror)
			.into(img);
			Picasso.with(getActivity()).load(R.drawable.ic_rank_3).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp3 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 60), dip2px(getActivity(), 60));
			imgrank.setLayoutParams(ranklp3);
			View1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					it.putExtra("puid", Actrank.get(2).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});
			rank.addView(View1, lp1);
		}
		// 第四名
		if (Actrank.size()>3) {
			View View1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_rankitem, null);
			ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
			ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
			TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
			
			RelativeLayout.LayoutParams lp1 = 
					new RelativeLayout.LayoutParams(0,0);
			int width = getPhoneXY()[0]/2;
			int height = (int) (width * 1);
			lp1.width = width;
			lp1.height = height;
			// The margin of 1.5w puts it directly under index 0 in the left column.
			int hgt = (int) (width * 1.5);
			lp1.setMargins(0, hgt, 0, 0);

			txt1.setText(Actrank.get(3).getRank() + ". " + Actrank.get(3).getMember_name());
			Picasso.with(getActivity()).load(Actrank.get(3).getPic_first()).fit().centerCrop()
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_loaderror)
			.into(img);
			Picasso.with(getActivity()).load(R.drawable.ic_rank_4).fit().centerCrop().into(imgrank);
			imgrank.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams ranklp4 =new RelativeLayout.LayoutParams(dip2px(getActivity(), 50), dip2px(getActivity(), 50));
			imgrank.setLayoutParams(ranklp4);
			
			View1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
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
	 * 5~6,7~8,9~10名
	 */
	@SuppressWarnings("deprecation")
	private void rank5_10layout() {
		// Draws ranks 5 to 10 as rows of two square tiles of width W/2, starting at index 4.
		if (Actrank.size()>=5) {
			int [] rankimg = {R.drawable.ic_rank_1, R.drawable.ic_rank_2, R.drawable.ic_rank_3, R.drawable.ic_rank_4, R.drawable.ic_rank_5,
					R.drawable.ic_rank_6, R.drawable.ic_rank_7, R.drawable.ic_rank_8, R.drawable.ic_rank_9, R.drawable.ic_rank_10};
			for (int i = 4; i < Actrank.size(); i=i+2) {
				// Stops after index 9; rows from index 10 onward are left to showrankpage().
				if (i > 9) {
					break;
				}
				RelativeLayout rank = new RelativeLayout(getActivity());
				// End index of this row, clipped at the list end; e.g. with 7 rows, i = 4 draws
				// indices 4 and 5, then i = 6 gives s = 8 > 7 so s = 7 and only index 6 is drawn.
				int s = i+2;
				if (s > Actrank.size()) {
					s = i+1;
				}
				for (int n = i; n < s; n++) {
						View View1 = LayoutInflater.from(getActivity()).inflate(
								R.layout.view_rankitem, null);
						ImageView img = (ImageView) View1.findViewById(R.id.id_rankitem_img);
						ImageView imgrank = (ImageView) View1.findViewById(R.id.id_rankitem_imgrank);
						TextView txt1 = (TextView) View1.findViewById(R.id.id_rankitem_txt1);
						
						RelativeLayout.LayoutParams lp1 = 
								new RelativeLayout.LayoutParams(0,0);
						int width = getPhoneXY()[0]/2;
						int height = (int) (width * 1);
						lp1.width = width;
						lp1.height = height;
						
						// The index is kept in the tag so the click listener can read which row
						// this tile shows.
						View1.setTag(n);
						// Even indices stay at the left, odd ones are aligned to the right.
						if (n % 2 == 1) {
							lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						
						txt1.setText(Actrank.get(n).getRank() + ". " + Actrank.get(n).getMember_name());
						Picasso.with(getActivity()).load(Actrank.get(n).getPic_first()).fit().centerCrop()
						.placeholder(R.drawable.img_loading)
						.error(R.drawable.img_loaderror)
						.into(img);
						// Badge follows position: index n takes the (n+1)th image, e.g. index 4
						// gets ic_rank_5.
						Picasso.with(getActivity()).load(rankimg[n]).fit().centerCrop().into(imgrank);
						imgrank.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams ranklp =new RelativeLayout.LayoutParams(dip2px(getActivity(), 50), dip2px(getActivity(), 50));
						imgrank.setLayoutParams(ranklp);
						
						View1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
								it.putExtra("taid", Actimgs.getTaid());
								it.putExtra("puid", Actrank.get((int)View1.getTag()).getMember_id());
								it.putExtra("statc", "1");
								startActivity(it);
							}
						});
						rank.addView(View1, lp1);
				}
				participants.addView(rank);
			}
		}
	}
	
	private void showrankpage(){
		// Needs at least 11 rows; rows from index 10 onward are copied into a separate list shown
		// three per row.
		if (Actrank.size() >= 11) {
			List<ActivityUserRankingBean> list = new ArrayList<>();
			for (int i = 10; i < Actrank.size(); i++) {
				list.add(Actrank.get(i));
			}
			NoScroolGridView gd = new NoScroolGridView(getActivity());
			gd.setNumColumns(3);
			adapter = new RankAdapter(getActivity());
			adapter.setData(list);
			gd.setAdapter(adapter);
			gd.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent it = new Intent(getActivity(), DrxUserImgActivity.class);
					it.putExtra("taid", Actimgs.getTaid());
					// The click position is counted within the copied list, so position 0 is
					// Actrank index 10.
					it.putExtra("puid", list.get(arg2).getMember_id());
					it.putExtra("statc", "1");
					startActivity(it);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			participants.addView(gd, lp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

//-----------------------------------------------------下拉刷新相关事件-----------------------------------------------------------------
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Without a campaign there is nothing to rank, so only the spinner is stopped; otherwise
		// only the ranking, not the banners, is reloaded from page 1.
		if (Actimgs == null) {
			new GetDataTask().execute();
			return;
		}
		http_ActiveRanking();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Paging needs both the campaign id and an existing list to append to.
		if (Actimgs == null || Actrank == null) {
			new GetDataTask().execute();
			return;
		}
		http_ActiveRankingMore();
	}
	
	/*
	 * 下拉刷新指示器
	 */
	private void initIndicator(String label) {
		// Only the pull-down labels are updated with the time; the pull-up labels keep the text
		// from initIndicator().
		ILoadingLayout startLabels = pullToRefreshScrollView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新\n" + label);// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...\n" + label);// 刷新时
		startLabels.setReleaseLabel("松开刷新数据\n" + label);// 下拉达到一定距离时，显示的提示

	}
	/*
	 * 下拉刷新，上拉加载指示器
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = pullToRefreshScrollView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = pullToRefreshScrollView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
	}
	
	/**
	 * Waits 500 ms off the main thread and then ends the refresh on the main thread; every
	 * completion and early-return path runs it so the spinner stops.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupted sleep is ignored and the refresh still ends in onPostExecute().
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

}
