/*
 * Runs the app's main screen: a bottom menu of five buttons that swaps fragments into the
 * R.id.main_subject container, plus JPush setup and an automatic login at start. onCreate calls
 * inidate, which sets up push, registers a local broadcast receiver, binds views, gets the
 * fragment instances, shows the first fragment and wires the listeners, in that order. Login
 * requests go through HttpTools, which replies to the shared handler with tokenwhat or what. Which
 * tab is selected is held only in the button images and text colours, and each navigation path
 * resets all of them.
 */
package com.dravivio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.fragment.Main_CartFragment;
import com.dravivio.fragment.Main_ClassFragment;
import com.dravivio.fragment.Main_GuangjieFragment;
import com.dravivio.fragment.Main_ShiyijianFragment;
import com.dravivio.fragment.Main_WodeFragment;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyImageButton;
import com.dravivio.myview.MyProgress;
import com.dravivio.receiver.LocalBroadcastManager;
import com.dravivio.tools.ExampleUtil;
import com.dravivio.tools.HttpTools;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in date(), which inidate runs before onCreate reads the API token, so that order
	 * must be kept.
	 */
	private MyApplication myapp;
	
	/**
	 * Public and static, so other classes can read it; it is true only between onResume and
	 * onPause of this activity.
	 */
	public static boolean isForeground = false;
	/**
	 * Action that MessageReceiver filters on; the KEY_ constants name the intent extras it reads.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Message codes for handler: what tags login replies and tokenwhat tags the token reply; they
	 * are case labels, so they must stay distinct compile-time constants.
	 */
	public static final int what=0;
	public static final int tokenwhat=1;
	/**
	 * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
	 * press always shows the toast.
	 */
	private long mExitTime;
	private MessageReceiver mMessageReceiver;
	private LinearLayout main_menu;
	
	private MyProgress myProgress;
	private CircleImageView main_menu_btn_shiyijian;
	private MyImageButton main_menu_btn_xiaoxi,main_menu_btn_guangjie,main_menu_btn_darenxiou,main_menu_btn_wode;
	
	private Main_WodeFragment main_WodeFragment; 
	private Main_CartFragment main_CartFragment;
	private Main_GuangjieFragment main_GuangjieFragment;
	private Main_ShiyijianFragment main_ShiyijianFragment;
	private Main_ClassFragment main_DarenxiuFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		hideActionBar();
		inidate();
		// With no API token, a token is requested first and the saved-account login runs on its
		// reply (case tokenwhat); with a token held, the login runs at once.
		if(myapp.getApitoken() == null || myapp.getApitoken().isEmpty()){
			new HttpTools(MainActivity.this).GetToken(Constant.appId, Constant.appSecret,handler,tokenwhat);
		}else{
			autoLogin();
		}
	}

	/**
	 * Does nothing unless getIslogin() is 0; missing saved keys read as "". A saved username and
	 * password take precedence; the openid path needs all four of openid, nickname, qqimg and sex
	 * to be non-empty, and otherwise no request is sent.
	 */
	private void autoLogin(){
		if(myapp.getIslogin() == 0){
			// Mode 0 is Context.MODE_PRIVATE; the preferences file is read, never written here.
			SharedPreferences userinfos = getSharedPreferences("dsmy_userinfo", 0);
			String username = userinfos.getString("username", "");
			String userpass = userinfos.getString("userpass", "");
			String openid = userinfos.getString("openid", "");
			String nickname = userinfos.getString("nickname", "");
			String qqimg = userinfos.getString("qqimg", "");
			String sex = userinfos.getString("sex", "");
			if(!username.equals("") && !userpass.equals("")){
				new HttpTools(MainActivity.this).userLogin(myapp.getApitoken(), username, userpass, handler, what, "");
			}else if(!openid.equals("") && !nickname.equals("") && !qqimg.equals("") && !sex.equals("")){
				new HttpTools(MainActivity.this).userLoginother(myapp.getApitoken(), openid, nickname, qqimg, sex, handler, what, "");
			}
		}
	}



	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in registerMessageReceiver; the application state is
		// cleared only after super.onDestroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		myapp.clearAll();
	}

	/**
	 * findview must come before parameter and setlistener, which use the views; instantiation must
	 * come before date, which adds a fragment, and before setlistener, which sets a listener on
	 * the cart fragment.
	 */
	private void inidate(){
		iniJPush();
		registerMessageReceiver();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	
	private void iniJPush(){
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        
		// setTags replaces this device's tag set with this single tag; the null callback means the
		// outcome is not reported back.
		Set<String> tags = new HashSet<String>();
		tags.add("andfixdemo");
		JPushInterface.setTags(this, tags, null);
		
		// Registers the custom notification builder under builder id 2.
		setStyleCustom();
	}
	
	@Override
	protected void findview() {
		main_menu = (LinearLayout) findViewById(R.id.main_menu);
		main_menu_btn_shiyijian = (CircleImageView) findViewById(R.id.main_menu_btn_shiyijian);
		myProgress = (MyProgress) findViewById(R.id.main_menu_btn_shiyijianprogress);
		main_menu_btn_xiaoxi = (MyImageButton) findViewById(R.id.main_menu_btn_xiaoxi);
		main_menu_btn_guangjie = (MyImageButton) findViewById(R.id.main_menu_btn_guangjie);
		main_menu_btn_darenxiou = (MyImageButton) findViewById(R.id.main_menu_btn_darenxiou);
		main_menu_btn_wode = (MyImageButton) findViewById(R.id.main_menu_btn_wode);	
	}

	@Override
	protected void instantiation() {
		// These references are reused on every menu tap, so choosing a tab again shows the same
		// fragment object.
		main_WodeFragment = Main_WodeFragment.getInstance();
		main_GuangjieFragment = Main_GuangjieFragment.getInstance();
		main_CartFragment = Main_CartFragment.getInstance();
		main_ShiyijianFragment = Main_ShiyijianFragment.getInstance();
		main_DarenxiuFragment = Main_ClassFragment.getInstance();
	}

	@Override
	protected void date() {
		myapp = MyApplication.getApplication();
		// Uses the tagged overload, so the start screen is also recorded as a back-stack entry.
		addFragment(main_ShiyijianFragment, "main_ShiyijianFragment");
		
	}

	@Override
	protected void parameter() {
		// When Constant.app_v_code is 1 the menu bar, the centre button and its progress view are
		// hidden; the styling below still runs on the hidden views.
		if(Constant.app_v_code == 1) {
			main_menu.setVisibility(View.GONE);
			main_menu_btn_shiyijian.setVisibility(View.GONE);
			myProgress.setVisibility(View.GONE);
		}
		// Start state matches the centre-button branch of onClick: centre image "_a", the other
		// four "_b" images with grey text.
		main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_a);
		main_menu_btn_shiyijian.setBorderWidth(1);
		main_menu_btn_shiyijian.setBorderColor(Color.parseColor("#eeeeee"));
		
		main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_b);
		main_menu_btn_xiaoxi.setText("购物车");
		main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_xiaoxi.setTextSize(12f);
		
		main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_b);
		main_menu_btn_guangjie.setText("逛街");
		main_menu_btn_guangjie.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_guangjie.setTextSize(12f);
		
		main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_b);
		main_menu_btn_darenxiou.setText("分类");
		main_menu_btn_darenxiou.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_darenxiou.setTextSize(12f);
		
		main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_b);
		main_menu_btn_wode.setText("我的");
		main_menu_btn_wode.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_wode.setTextSize(12f);
		
	}

	@Override
	protected void setlistener() {
		main_menu_btn_shiyijian.setOnClickListener(this);
		main_menu_btn_xiaoxi.setOnClickListener(this);
		main_menu_btn_guangjie.setOnClickListener(this);
		main_menu_btn_darenxiou.setOnClickListener(this);
		main_menu_btn_wode.setOnClickListener(this);
		// The cart fragment's callback goes through intent_guangjie, so the menu highlight changes
		// just as it does when that button is tapped.
		main_CartFragment.setOnGOClickListener(new Main_CartFragment.OnGOClickListener() {
			@Override
			public void onGOClickListener() {
				intent_guangjie();
			}
		});
	}
	
	
	/**
	 * Created during field initialisation on the main thread, so messages are handled on the main
	 * thread's looper and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// GetToken reports with tokenwhat; userLogin and userLoginother report with what.
			case tokenwhat:
				autoLogin();
				break;
			// Login replies end here with no further step.
			case what:
				
				break;
			}
		}
	};
	
	
	 /**
	  * Uses the app's own LocalBroadcastManager class, so only intents sent through that manager
	  * with MESSAGE_RECEIVED_ACTION reach the receiver.
	  */
	 public void registerMessageReceiver() {
	        mMessageReceiver = new MessageReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	        filter.addAction(MESSAGE_RECEIVED_ACTION);
	        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	        }
	    				
		/**
		 * Checks the action, then reads the message and extras and builds a text from them; the
		 * extras line is added only when ExampleUtil.isEmpty reports them non-empty. Any exception
		 * thrown inside is caught and ignored.
		 */
		public class MessageReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
						String messge = intent.getStringExtra(KEY_MESSAGE);
						String extras = intent.getStringExtra(KEY_EXTRAS);
						StringBuilder showMsg = new StringBuilder();
						showMsg.append("message : "+messge+"\n");
						if (!ExampleUtil.isEmpty(extras)) {
							showMsg.append("extras : " + extras + "\n");
						}
				  }
				} catch (Exception e){
				}
				}
			}
		
		//Set custom notification style
	    private void setStyleCustom() {
	        // The layout ids name the icon, title and text views; registering under id 2 means
	        // notifications that ask for builder 2 use this layout and icon.
	        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
	                MainActivity.this,R.layout.customer_notitfication_layout,
	                R.id.icon, R.id.title, R.id.text);
	        builder.layoutIconDrawable = R.drawable.jpush_notification_icon;
			builder.developerArg0 = "developerArg2";
		    JPushInterface.setPushNotificationBuilder(2, builder);
	    }
	    
	    //添加fragment
	    	protected void addFragment(Fragment fragment) {
	    		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
	    		fragmentTransaction.replace(R.id.main_subject, fragment);
	    		fragmentTransaction.commit();
	    	}
	    	
	    	/**
	    	 * Each call pushes a new entry named tag, even when the same fragment is chosen again.
	    	 * Three taps on one tab leave three entries with that name.
	    	 */
	    	protected void addFragment(Fragment fragment, String tag) {
	    		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
	    		fragmentTransaction.replace(R.id.main_subject, fragment);
	    		fragmentTransaction.addToBackStack(tag);
	    		fragmentTransaction.commit();
	    	}
	    	/**
	    	 * POP_BACK_STACK_INCLUSIVE removes entries down to and including the most recent one
	    	 * named TAG, so the screen before it becomes current.
	    	 */
	    	protected void funcPopBackStack(String TAG) {
	    		getSupportFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		 Log.i("funcPopBackStack", "funcPopBackStack:" + TAG);
	    	}
	    	
	    	/*
	    	 * 将当前fragment弹出返回栈并回到之前fragment
	    	 */
	    	protected void PopBackStack(String TAG) {
	    		// Flag 0 keeps the entry named TAG and pops only those above it.
	    		getSupportFragmentManager().popBackStack(TAG, 0);
	    	}
	    	
	    	protected void ClearBackStack() {
	    		// The count is read once and popBackStack is asynchronous, so the loop queues one
	    		// pop per entry; for example, three entries queue three pops, which empty the
	    		// stack when they run.
	    		int count = getSupportFragmentManager().getBackStackEntryCount();
	    		for(int i=0; i < count; i++) {
	    			getSupportFragmentManager().popBackStack();
	    		}
	    	}

	@Override
	public void onClick(View v) {
		// Each branch sets the chosen button to its "_a" image and #c60001 text and the rest to
		// "_b" and grey. The centre button has no text, so only images are reset for it.
		switch(v.getId()){
		case R.id.main_menu_btn_shiyijian:
			main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_a);
			main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_b);
			main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_b);
			main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_b);
			main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_b);
			main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_guangjie.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_darenxiou.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_wode.setTextColor(Color.parseColor("#bbbbbb"));
			addFragment(main_ShiyijianFragment, "main_ShiyijianFragment");
			break;
		case R.id.main_menu_btn_xiaoxi:
			//是否为访客状态
			if(myapp.getIslogin()==0){
				Intent login = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(login);
				break;
			}
			main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_b);
			main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_a);
			main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_b);
			main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_b);
			main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_b);
			main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#c60001"));
			main_menu_btn_guangjie.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_darenxiou.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_wode.setTextColor(Color.parseColor("#bbbbbb"));
			addFragment(main_CartFragment, "main_CartFragment");
			break;
		case R.id.main_menu_btn_guangjie:
			// Shared with the cart fragment's callback so that both paths select the tab the same
			// way.
			intent_guangjie();
			break;
		case R.id.main_menu_btn_darenxiou:
			main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_b);
			main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_b);
			main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_b);
			main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_a);
			main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_b);
			main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_guangjie.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_darenxiou.setTextColor(Color.parseColor("#c60001"));
			main_menu_btn_wode.setTextColor(Color.parseColor("#bbbbbb"));
			addFragment(main_DarenxiuFragment, "main_DarenxiuFragment");
			break;
		case R.id.main_menu_btn_wode:
			main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_b);
			main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_b);
			main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_b);
			main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_b);
			main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_a);
			main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_guangjie.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_darenxiou.setTextColor(Color.parseColor("#bbbbbb"));
			main_menu_btn_wode.setTextColor(Color.parseColor("#c60001"));
			addFragment(main_WodeFragment, "main_WodeFragment");
			break;
		}
	}
	
	private void intent_guangjie(){
		main_menu_btn_shiyijian.setImageResource(R.drawable.ic_main_menu_shiyijian_b);
		main_menu_btn_xiaoxi.setImageResource(R.drawable.ic_main_menu_xiaoxi_b);
		main_menu_btn_guangjie.setImageResource(R.drawable.ic_main_menu_guangjie_a);
		main_menu_btn_darenxiou.setImageResource(R.drawable.ic_main_menu_darenxiou_b);
		main_menu_btn_wode.setImageResource(R.drawable.ic_main_menu_wode_b);
		main_menu_btn_xiaoxi.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_guangjie.setTextColor(Color.parseColor("#c60001"));
		main_menu_btn_darenxiou.setTextColor(Color.parseColor("#bbbbbb"));
		main_menu_btn_wode.setTextColor(Color.parseColor("#bbbbbb"));
		addFragment(main_GuangjieFragment, "main_GuangjieFragment");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit the app. For example, with mExitTime at 0, a press
			// at t=10000 shows the toast and sets mExitTime to 10000; a press at 11500 gives 1500,
			// which is not over 2000, so the else branch runs.
			if(System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else {
				this.onDestroy();
				finish();
				System.exit(0);
			}
			// The back key is consumed in both branches, so it never pops the fragment back stack;
			// all other keys go to super.
			return true;
	}
		return super.onKeyDown(keyCode, event);
	}
}
