/*
 * Shows one participant's picture set in an activity and lets the user flip through the pictures,
 * vote, comment or open a detail screen. onCreate binds the views and reads taid, puid and statc
 * from the intent extras, then requests the detail. Each network reply arrives on handler, which
 * stores the bean in dui and redraws through load_Detail, or closes a dialog after a vote or
 * comment. The vote and comment dialogs are built on first use and reused. A reply of Token_error
 * resends the request named by its flag through http_Administration, up to Constant.http_countMax
 * times in a row.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravivio.bean.DrxUserImgBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

/*
 * 用户图集详情
 */

public class DrxUserImgActivity extends BaseActivity
{
	/**
	 * These msg.what codes are handed to HttpTools together with handler, and handleMessage
	 * switches on them, so each value must stay distinct from the others and from 10099.
	 */
	public static final int getdata = 0x2711;
	//-----------------------------------------------------------------------
	public static final int votepass = 0x2712;
	//-----------------------------------------------------------------------
	public static final int evaluatepass = 0x2713;
	//-----------------------------------------------------------------------
	public static final int Token_error = -0x0001;
	//-----------------------------------------------------------------------
	private ImageView fanhui;//返回按钮
	//-----------------------------------------------------------------------
	private TextView title;//用户名
	//-----------------------------------------------------------------------
	private ViewFlipper img;//图片滚动
	//-----------------------------------------------------------------------
	private TextView votetxt;//投票数
	/**
	 * The LinearLayouts are the tap targets and the TextViews beside them are their labels;
	 * load_Detail rewrites the vote and comment labels as "label\n(count)".
	 */
	private LinearLayout vote;//投票
	//-----------------------------------------------------------------------
	private TextView evaluatetxt;//评论数
	private LinearLayout evaluate;//评论
	//-----------------------------------------------------------------------
	private TextView detailtxt;//排名-详情
	private LinearLayout detial;
	//-----------------------------------------------------------------------
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	
	/**
	 * Raw screen X of the last ACTION_DOWN on the flipper, kept so UP or CANCEL can measure how
	 * far the finger travelled.
	 */
	private int goodsdownx = 0;
	//**********************************************************************************************************************************************
	private String taid;//活动id
	
	private String puid;//用户id
	
	/**
	 * When statc is "2", the vote button only shows the ended toast. When the extra is absent,
	 * statc stays null and voting is allowed. The comment button never checks statc.
	 */
	private String statc;//活动状态
	
	/**
	 * Set from the comment box just before http_Evaluate, so a token retry of "evaluate" resends
	 * the same text.
	 */
	private String evaluatecontext;//评论内容
	//-----------------------------------------------------------------------
	private DrxUserImgBean dui;
	
	/**
	 * Each dialog is created on first open and then reused. The vote dialog's text and avatar are
	 * filled only when it is created, so they show the member as loaded at that moment.
	 */
	private Dialog dlg;
	private Dialog dlge;
	//-----------------------------------------------------------------------
	private MyApplication myapp;
	//-----------------------------------------------------------------------
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	//**********************************************************************************************************************************************
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Any reply other than a token error ends a retry streak, so the next token error
			// starts counting from one again.
			if(msg.what != Token_error)
			{
				http_count = 0;
			}
			switch (msg.what) 
			{
				case getdata:
					dui = (DrxUserImgBean) msg.obj;
					
					// Every detail load, whether first, after a comment, on restart or on retry,
					// goes through here and rebuilds the flipper and labels from the new bean.
					load_Detail();
				break;
				//-----------------------------------------------------------------------
				//投票
				case votepass:
					showToast("投票成功",1000);
					
					// Shows the loaded count plus one without reloading. For example, a vote of
					// "12" displays 13. getVote() must hold an integer string. dui keeps the new
					// count for the detail screen until the next detail load replaces it.
					dui.setVote((Integer.parseInt(dui.getVote()) + 1) + "");
					votetxt.setText("投票" + "\n" + "(" + dui.getVote() + ")");
					
					// A vote reply closes the confirm dialog. Until that reply arrives, the dialog
					// stays open and Yes can be pressed again.
					dlg.dismiss();
				break;
				//-----------------------------------------------------------------------
				//评论
				case evaluatepass:
					showToast("评论成功",1000);
					
					dlge.dismiss();
					
					// The comment count is not bumped locally. The detail is fetched again so the
					// count comes from the server.
					http_UserDetail();
				break;
				//-----------------------------------------------------------------------
				case Token_error:
					// http_count is reset by any reply other than a token error, so
					// Constant.http_countMax caps consecutive token retries, not per request.
					http_count = http_count + 1;

					if(http_count <= Constant.http_countMax)
					{
						// msg.obj here is one of the flags "detial", "vote" or "evaluate" that the
						// http_ methods set.
						String flg = (String) msg.obj;

						http_Administration(flg);
					}
					else
					{
						// Past the cap, nothing is resent. Because the count only resets on
						// another kind of reply, later token errors keep landing here too. The
						// message is shown only when Constant.http_request is true.
						if(Constant.http_request)
						{
							showToast(Constant.http_requestcontext,1000);
						}
					}
				break;
				//-----------------------------------------------------------------------
				//今日已投票
				case 10099:
					showToast("每人每天只能投一次，明天再来哦！",1000);
					
					// This reply closes the vote dialog but leaves the shown vote count unchanged.
					dlg.dismiss();
				break;
				//-----------------------------------------------------------------------
				default:
				break;
			}
		}
	};
	//**********************************************************************************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_drxuserimg);
		
		hideActionBar();
		
		findview();
		
		instantiation();
		
		date();
		
		parameter();
		
		setlistener();
	}
	//**********************************************************************************************************************************************
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Returning to this screen, for example after LoginActivity or DrxUserDetailActivity,
		// reloads the detail so the counts are current.
		http_UserDetail();
	}
	//**********************************************************************************************************************************************
	@Override
	protected void findview() 
	{
		fanhui = (ImageView) findViewById(R.id.id_drxactdetail_return);

		title = (TextView) findViewById(R.id.id_drxactdetail_title);

		img = (ViewFlipper) findViewById(R.id.id_drxactdetail_img);
		
		votetxt = (TextView) findViewById(R.id.id_drxactdetail_votetxt);
		evaluatetxt = (TextView) findViewById(R.id.id_drxactdetail_evaluatetxt);
		detailtxt = (TextView) findViewById(R.id.id_drxactdetail_detailtxt);
		
		vote = (LinearLayout) findViewById(R.id.id_drxactdetail_vote);
		evaluate = (LinearLayout) findViewById(R.id.id_drxactdetail_evaluate);
		detial = (LinearLayout) findViewById(R.id.id_drxactdetail_detail);
	}
	//**********************************************************************************************************************************************
	@Override
	protected void instantiation() 
	{
		myapp = MyApplication.getApplication();
		
		animationxg();
	}
	//**********************************************************************************************************************************************
	@Override
	protected void date() 
	{
		// getExtras() is assumed non-null, and taid and puid are sent with every request.
		// getString returns null for a missing "statc" key, so the try only guards against an
		// exception.
		taid = getIntent().getExtras().getString("taid");
		
		puid = getIntent().getExtras().getString("puid");
		
		try
		{
			statc = getIntent().getExtras().getString("statc");
		}catch(Exception e)
		{
			;
		}
		
		// The first detail request is sent here, inside onCreate, before setlistener runs.
		http_UserDetail();
	}
	//**********************************************************************************************************************************************
	@Override
	protected void parameter() 
	{
		
	}
	//**********************************************************************************************************************************************
	@Override
	protected void setlistener() 
	{
		//返回按钮
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		//-----------------------------------------------------------------------
		detial.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				if(dui == null)
				{
					return;
				}
				
				Intent it = new Intent(DrxUserImgActivity.this,DrxUserDetailActivity.class);
				
				it.putExtra("taid",taid);
				it.putExtra("puid",puid);
				// A tap before the first detail load does nothing, since there is no bean to read
				// from.
				it.putExtra("vcount",dui.getVote());
				it.putExtra("scount",dui.getStart());
				it.putExtra("rank",dui.getRank());
				
				// statc is forwarded only when this screen received it, so the detail screen sees
				// the same absent-or-present state.
				if(statc != null)
				{
					it.putExtra("statc",statc);
				}
				
				startActivity(it);
			}
		});
		//-----------------------------------------------------------------------
		img.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
						// Only the down position is stored. ACTION_MOVE does nothing, so the
						// flipper does not track the finger and only switches at the end of the
						// gesture.
						goodsdownx = (int) event.getRawX();
					break;
					//-----------------------------------------------------------------------
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture is judged the same way as ACTION_UP, so a swipe
						// taken over by a parent view still flips the picture.
						int cupx = (int) event.getRawX();

						// 图片切换
						if (cupx - goodsdownx < -100) 
						{
							// Down at x=400 and up at 250 gives -150, which is below -100, so
							// showNext runs. Up at 520 gives +120, so showPrevious runs. A travel
							// of exactly 100 or less in either direction changes nothing.
							img.setInAnimation(leftInAnimation);
							img.setOutAnimation(leftOutAnimation);
							img.showNext();
						}
						else if (cupx - goodsdownx > 100)
						{
							img.setInAnimation(rightInAnimation);
							img.setOutAnimation(rightOutAnimation);
							img.showPrevious();
						}
					break;
					//-----------------------------------------------------------------------
					case MotionEvent.ACTION_UP:
						int upx = (int) event.getRawX();

						// 图片切换
						if (upx - goodsdownx < -100) 
						{
							img.setInAnimation(leftInAnimation);
							img.setOutAnimation(leftOutAnimation);
							img.showNext();
						}
						else if (upx - goodsdownx > 100)
						{
							img.setInAnimation(rightInAnimation);
							img.setOutAnimation(rightOutAnimation);
							img.showPrevious();
						}
					break;
					//-----------------------------------------------------------------------
					case MotionEvent.ACTION_MOVE:
					break;
					//-----------------------------------------------------------------------
					default:
					break;
				}
				
				// Returning true consumes every event, including DOWN, so the flipper keeps
				// receiving the gesture through to UP or CANCEL.
				return true;
			}
		});
		//-----------------------------------------------------------------------
		//投票
		vote.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				if(statc != null)
				{
					// An ended activity gets the toast before the fast-click and login checks, so
					// it never opens the login screen.
					if(statc.equals("2"))
					{
						showToast("活动已结束",1000);
					}
					else
					{
						// When Prevent.isFastClick() reports true, the tap is dropped before any
						// screen or dialog opens.
						if(Prevent.isFastClick())
						{
							return;
						}
						
						// getIslogin() of 0 sends the user to log in instead of voting. onRestart
						// reloads the detail on return, but the vote dialog is not opened
						// automatically.
						if(myapp.getIslogin() == 0)
						{
							Intent it = new Intent(DrxUserImgActivity.this,LoginActivity.class);
							
							startActivity(it);
							
						}
						else
						{
							open_Vote();
						}
					}
				}
				else
				{
					if(Prevent.isFastClick())
					{
						return;
					}
					
					if(myapp.getIslogin() == 0)
					{
						Intent it = new Intent(DrxUserImgActivity.this,LoginActivity.class);
						
						startActivity(it);
						
					}
					else
					{
						open_Vote();
					}
				}
			}
		});
		//-----------------------------------------------------------------------
		//评论
		evaluate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				if(Prevent.isFastClick())
				{
					return;
				}
				
				// Commenting needs the same login state as voting. When logged in, the full-screen
				// comment dialog opens.
				if(myapp.getIslogin() == 0)
				{
					Intent it = new Intent(DrxUserImgActivity.this,LoginActivity.class);
					
					startActivity(it);
					
				}
				else
				{
					open_Evaluate();
				}
			}
		});
	}
	//**********************************************************************************************************************************************
	private void animationxg()
	{
		// viewFlipper图片特效
		leftInAnimation = AnimationUtils.loadAnimation(this,R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this,R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this,R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this,R.anim.right_out);
	}
	//**********************************************************************************************************************************************
	private void http_Administration(String flg)
	{
		// A switch on a String throws NullPointerException if flg is null. Any other unknown flag
		// falls to default and nothing is resent.
		switch (flg) 
		{
			case "detial":
				http_UserDetail();
			break;
			//-----------------------------------------------------------------------
			case "vote":
				http_Vote();
			break;
			//-----------------------------------------------------------------------
			case "evaluate":
				http_Evaluate();
			break;
			//-----------------------------------------------------------------------
			default:
			break;
		}
	}
	//**********************************************************************************************************************************************
	private void http_UserDetail()
	{
		http_flg = "detial";
		
		// getdata is the code the reply must carry for handler to store the bean. http_flg travels
		// with the request so a token error can name it.
		new HttpTools(this).DrxUserDetail(myapp.getApitoken(),taid,puid,handler,getdata,http_flg);
	}
	//**********************************************************************************************************************************************
	private void http_Vote()
	{
		http_flg = "vote";
		
		// The vote needs both the app-wide API token and the logged-in user's token from
		// getUser_2(), so it is reached only after the login check.
		new HttpTools(this).DrxUserVote(myapp.getApitoken(),myapp.getUser_2().getUserToken(),taid,puid,handler,votepass,http_flg);
	}
	//**********************************************************************************************************************************************
	private void http_Evaluate()
	{
		http_flg = "evaluate";
		
		// The same five key=value pairs that go to DrxUserEvaluate are passed to getsign. An empty
		// comment is sent as "content=" with nothing after it.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), 
	    		"userToken=" + myapp.getUser_2().getUserToken(), 
	    		"taid=" + taid, 
	    		"puid=" + puid, 
	    		"content=" + evaluatecontext};
	    
	    String sign = getsign(arrayToSort);
		
		new HttpTools(this).DrxUserEvaluate(myapp.getApitoken(),myapp.getUser_2().getUserToken(),sign,taid,puid,evaluatecontext,handler,evaluatepass,http_flg);
	}
	//**********************************************************************************************************************************************
	private void load_Detail()
	{
		// The flipper is cleared first so a reload replaces the pictures instead of appending to
		// them. If getUserinfo() is null, the flipper stays empty.
		img.removeAllViews();
		
		if(dui.getUserinfo() != null)
		{
			for(int i = 0;i < dui.getUserinfo().size();i++)
			{
				img.addView(getImageView(i));
			}
		}
		
		title.setText(dui.getMember_name());
		
		// After a vote the label is written the same way by the votepass case, so both paths show
		// the same format.
		votetxt.setText("投票" + "\n" + "(" + dui.getVote() + ")");
		
		evaluatetxt.setText("评论" + "\n" + "(" + dui.getComment_count() + ")");
	}
	//**********************************************************************************************************************************************
	private ImageView getImageView(int i) 
	{
		ImageView imageView;

		imageView = new ImageView(this);
		
		// Picasso loads each URL into its own view. fit() sizes the image to the view, and
		// centerInside shows the whole picture inside it. The placeholder and error drawables
		// cover the loading and failed states.
		Picasso.with(this).load(dui.getUserinfo().get(i)).fit().centerInside().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(imageView);
		
		// The black background fills the space centerInside leaves around pictures with a
		// different aspect ratio.
		imageView.setBackgroundColor(Color.BLACK);
		
		return imageView;
	}
	//**********************************************************************************************************************************************
	private void open_Vote()
	{
		// Without a loaded bean there is no member name or avatar to show, so the dialog does not
		// open.
		if(dui == null)
		{
			return;
		}
		
		if(dlg == null)
		{
			dlg = new Dialog(DrxUserImgActivity.this, R.style.DrxVote);

			View view = LayoutInflater.from(this).inflate(R.layout.view_drxvote,null);

			CircleImageView userimg = (CircleImageView) view.findViewById(R.id.id_drxvote_userimg);

			TextView txt = (TextView) view.findViewById(R.id.id_drxvote_txt);
			Button yes = (Button) view.findViewById(R.id.id_drxvote_yes);
			Button no = (Button) view.findViewById(R.id.id_drxvote_no);

			dlg.setContentView(view);
			dlg.setCanceledOnTouchOutside(true);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getWidth();

			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			
			txt.setText("您将支持" + dui.getMember_name() + "一票,是否确定?");
			
			userimg.setBorderWidth(1);
			userimg.setBorderColor(Color.parseColor("#eeeeee"));
			
			// An empty avatar string skips the load and leaves the CircleImageView at its default.
			// getMember_avatar() must not be null here.
			if(!dui.getMember_avatar().equals(""))
			{
				Picasso.with(this).load(dui.getMember_avatar()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(userimg);
			}
			
			no.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0) 
				{
					dlg.dismiss();
				}
			});

			yes.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0) 
				{
					// Yes only sends the request. The dialog is closed by the votepass or 10099
					// reply in handler.
					http_Vote();
				}
			});
		}
		
		dlg.show();
	}
	//**********************************************************************************************************************************************
	private void open_Evaluate()
	{
		// The comment dialog is sized to MATCH_PARENT on both sides, so it covers the whole
		// window. Its back icon just dismisses it.
		if(dlge == null)
		{
			dlge = new Dialog(DrxUserImgActivity.this, R.style.SelectDialog);

			View view = LayoutInflater.from(this).inflate(R.layout.view_drxevaluate,null);

			ImageView fh = (ImageView) view.findViewById(R.id.id_drxevaluate_return);
			final EditText edit = (EditText) view.findViewById(R.id.id_drxevaluate_edit);
			Button btn = (Button) view.findViewById(R.id.id_drxevaluate_btn);

			dlge.setContentView(view);
			dlge.setCanceledOnTouchOutside(true);

			Window dialogWindow = dlge.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			
			dialogWindow.setAttributes(lp);
			
			fh.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					dlge.dismiss();
				}
			});
			
			btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// The text is read when the button is tapped, not when the dialog opens, so
					// edits made just before sending are included.
					evaluatecontext = edit.getText().toString();
					
					http_Evaluate();
				}
			});
		}
		
		dlge.show();
	}
	//**********************************************************************************************************************************************
}
