/*
 * Shows an agent's home screen: agent profile, turnover and commission statistics, and links to
 * customer, order, rank, setting and renewal screens. On creation it reads the state and due-date
 * extras, hides the content behind a progress view and starts two requests at once. Their results
 * come back through the handler as messages, which fill asyb and aisb and then refresh the
 * matching panels. A token error resends the request named by its flag until a shared retry limit
 * is reached. A month picker dialog built from aisb's year and month lists resends the statistics
 * request for the chosen month.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.adapter.ArrayWheelAdapter;
import com.dravivio.bean.AgentIndexBean;
import com.dravivio.bean.AgentIndexStaBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.OnWheelChangedListener;
import com.dravivio.myview.WheelView;
import com.dravivio.tools.DateUtils;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

public class AgentIndexActivity extends BaseActivity {
	/**
	 * This holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
	 */
	public static AgentIndexActivity act=null;
	private MyApplication myapp;
	private AgentIndexBean asyb;
	private AgentIndexStaBean aisb;
	private String order_time="";
	private ScrollView mainview;
	private MyProgressView progress;
	private ImageView fanhui; 
	//================================================总信息
	private ImageView agentimg;
	private TextView agenttype;
	private TextView agentaddress;
	private RelativeLayout customer;//客户信息
	//================================================统计
	private ImageView orderimg;
	private ImageView commissionimg;
	private TextView orderall;//总营业额
	private TextView ordernum;//年总佣金
	private TextView commissionall;//本月营业额
	private TextView commissionnum;//本月总佣金
	private TextView datatxt;
	private TextView commissiontxt;
	private ImageView dataPicker;  //日历按钮
	private RelativeLayout ordercount; //订单统计
	private RelativeLayout rank; //我的排名
	private RelativeLayout setting; //设置
	//====================================日历控件
	private WheelView mViewYear;
	private WheelView mViewMonth;
	private TextView myPickertitle;
	private String[] datemonth;
	private Dialog dlg;
	private String state="";
	private String Xtime="";
	/**
	 * Only used in the state-6 prompt text; stays empty if the extra is absent.
	 */
	private String Shop_etime="";//到期提醒时间
	private String mYear="";
	private String mMonth="";
	/**
	 * Counts retries after token errors for both requests together over the activity's lifetime;
	 * it is never reset here.
	 */
	private int http_count=0;
	private String http_flg="";
	private String return_flg="";
	public static final int Token_error=-1;
	public static final int getdata=10001;
	public static final int getstadata=10002;
	/**
	 * All network results arrive here, so bean fields are replaced and views are updated only from
	 * this handler's thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getdata:
				asyb=(AgentIndexBean)msg.obj;
				load_index();
				break;
			case getstadata:
				aisb=(AgentIndexStaBean)msg.obj;
				load_stainfo();
				break;
			// msg.obj carries the flag string ("date" or "stadate") naming which request failed,
			// so only that one is resent; past Constant.http_countMax a toast is shown if
			// Constant.http_request is set.
			case Token_error:
				http_count++;
				if(http_count<=Constant.http_countMax){
					String flg=(String)msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			default:
				break;
			}
		};
	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		setContentView(R.layout.layout_agentindex);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points at this instance, so a newer
		// instance that already replaced it is kept.
		if(act==this){
			act=null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview() {
		mainview=(ScrollView)findViewById(R.id.id_agentindex_mainview);
		progress=(MyProgressView)findViewById(R.id.id_agentindex_progress);
		fanhui=(ImageView)findViewById(R.id.id_agentindex_return);
		agentimg=(ImageView)findViewById(R.id.id_agentindex_agenttypeimg);
		agenttype=(TextView)findViewById(R.id.id_agentindex_agenttype);
		agentaddress=(TextView)findViewById(R.id.id_agentindex_agentaddress);
		customer=(RelativeLayout)findViewById(R.id.id_agentindex_customer);
		orderimg=(ImageView)findViewById(R.id.id_agentstatistics_ycenter);
		commissionimg=(ImageView)findViewById(R.id.id_agentstatistics_ocenter);
		orderall=(TextView)findViewById(R.id.id_agentstatistics_gtxt);
		ordernum=(TextView)findViewById(R.id.id_agentstatistics_ytxt);
		commissionall=(TextView)findViewById(R.id.id_agentstatistics_btxt);
		commissionnum=(TextView)findViewById(R.id.id_agentstatistics_otxt);
		datatxt=(TextView)findViewById(R.id.id_agentstatistics_datetxt);
		commissiontxt=(TextView)findViewById(R.id.id_agentstatistics_commission);
		dataPicker=(ImageView)findViewById(R.id.id_agentstatistics_data);
		ordercount=(RelativeLayout)findViewById(R.id.id_agentindex_order);
		rank=(RelativeLayout)findViewById(R.id.id_agentindex_rank);
		setting=(RelativeLayout)findViewById(R.id.id_agentindex_setting);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// The "state" extra is read without a null check, so callers must always pass it; Xtime
		// and Shop_etime keep their empty defaults when absent.
		state=this.getIntent().getExtras().getString("state");
		if(this.getIntent().getExtras().getString("Xtime")!= null ){
			Xtime=this.getIntent().getExtras().getString("Xtime");
		}
		if(this.getIntent().getExtras().getString("Shop_etime")!= null ){
			Shop_etime=this.getIntent().getExtras().getString("Shop_etime");
		}
		// Both requests run at once, and their responses may arrive in either order because each
		// fills its own bean and panel.
		http_AgentIndex();
		http_AgentIndexSta();
	}

	@Override
	protected void parameter() {
		// The content stays hidden until load_index shows it; the statistics response alone does
		// not reveal it.
		mainview.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dataPicker.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// The picker reads its year and month lists from aisb, so it only opens after the
				// statistics response has arrived.
				if(!Prevent.isFastClick() && aisb!=null){
					// 日历控件弹窗
					open_MyPickerDialog();
				}
			}
		});
		customer.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					//我的客户-客户信息
					Intent it=new Intent(AgentIndexActivity.this,CustomerActivity.class);
					startActivity(it);
				}
			}
		});
		ordercount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					//订单统计
					Intent it=new Intent(AgentIndexActivity.this,AgentStatisticsActivity.class);
					startActivity(it);
				}
			}
		});
		rank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					//我的排名
					Intent it=new Intent(AgentIndexActivity.this,AgentRankActivity.class);
					startActivity(it);
				}
			}
		});
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Needs asyb because the setting screen gets the contact and region values as
				// extras t1 to t5.
				if(!Prevent.isFastClick()&&asyb!=null){
					//设置
					Intent it=new Intent(AgentIndexActivity.this,AgentSettingActivity.class);
					it.putExtra("t1", asyb.getMobile());
					it.putExtra("t2", asyb.getQq());
					it.putExtra("t3", asyb.getWechat());
					it.putExtra("t4", asyb.getRegion_address());
					it.putExtra("t5", asyb.getRegion_text());
					startActivity(it);
				}
			}
		});
	}
/**
 * 根据请求标识重新发起请求
 */
	private void http_Administration(String flg){
		switch(flg){
		case "date":
			http_AgentIndex();
			break;
		case "stadate":
			http_AgentIndexSta();
			break;
		}
	}
//获取代理商首页数据
	private void http_AgentIndex(){
		http_flg="date";
		HttpTools ht=new HttpTools(AgentIndexActivity.this);
		ht.AgentIndex(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, getdata, http_flg);
	}
//获取统计栏数据
	private void http_AgentIndexSta(){
		http_flg="stadate";
		HttpTools ht=new HttpTools(AgentIndexActivity.this);
		// order_time is empty until a month is confirmed in the picker, so the first statistics
		// request sends an empty value.
		ht.AgentIndexSta(myapp.getApitoken(), myapp.getUser_2().getUserToken(), order_time, handler, getstadata, http_flg);
	}
/**
 * 载入代理信息
 */
	private void load_index(){
		// An empty avatar address skips Picasso and leaves the image from the layout.
		if(!asyb.getType_avi().equals("")){
			Picasso.with(this).load(asyb.getType_avi()).into(agentimg);
		}
		agenttype.setText(asyb.getType_name());
		agentaddress.setText(asyb.getArea());
		mainview.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		// States "5" and "6" show the renewal prompt unless the user has checked its "do not
		// remind" box, which is stored under "prompt".
		if(is_prompt()!=true){
			if(state.equals("5")){
				open_Promptdialog();
			}else if(state.equals("6")){
				open_Promptdialog();
			}
		}
	}
/**
 * 提示框
 */
	private void open_Promptdialog(){
		// Kept in the dlg field so the button listeners below can dismiss it; the date picker uses
		// its own local dialog.
		dlg=new Dialog(this, R.style.MyDialogs);
		View view=LayoutInflater.from(this).inflate(R.layout.view_shopindex_ts, null);
		TextView txt=(TextView)view.findViewById(R.id.id_viewshopindex_txt);
		TextView y=(TextView)view.findViewById(R.id.id_viewshopindex_y);
		TextView n=(TextView)view.findViewById(R.id.id_viewshopindex_n);
		CheckBox che=(CheckBox)view.findViewById(R.id.id_viewshopindex_check);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 70% of the screen width, rounded: a 1080 px screen gives 756.5, stored as
		// 756.
		lp.width =(int) (width * 0.7 + 0.5f); // 宽度
		lp.height = LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		if(state.equals("5")){
			txt.setText("      您的代理已到期"+Xtime+"天,请您尽快续费,以免影响您的代理资格!");
		}else if(state.equals("6")){
			txt.setText("      您的代理将于"+Shop_etime+"到期,请您尽快续费,以免影响您的代理资格!");
		}
		// Each toggle writes the box's current value at once, so unchecking it again turns the
		// prompt back on for the next visit.
		che.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				SharedPreferences sp=getSharedPreferences("dsmy_agent", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putBoolean("prompt", arg1);
				editor.commit();				
			}
		});
		y.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In state "5" this button also closes the screen, while in state "6" it only
				// closes the prompt.
				if(state.equals("5")){
					dlg.dismiss();
					finish();
				}else if(state.equals("6")){
					dlg.dismiss();
				} 
			}
		});
		n.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the renewal screen and closes the prompt, leaving this screen open
				// underneath.
				if(!Prevent.isFastClick()){
					//续费
				    Intent it=new Intent(AgentIndexActivity.this,AgentRenewActivity.class);
					startActivity(it);
					dlg.dismiss();
				}
			}
		});
		dlg.show();
	}
/**
 * 判断提示函数的默认值
 */
	private boolean is_prompt(){
		SharedPreferences sp=this.getSharedPreferences("dsmy_agent", Context.MODE_PRIVATE);
		// Defaults to false, so the prompt shows until the box has been checked at least once.
		boolean is_prompt=sp.getBoolean("prompt", false);
		return is_prompt;
	}
/**
 * 载入统计数据
 */
	private void load_stainfo(){
		orderall.setText("总营业额:\n\t\t"+aisb.getInfo().getSum()+"元");
		ordernum.setText("年总佣金:\n\t\t"+aisb.getInfo().getYear_proportion()+"元");
		commissionall.setText("本月营业额:\n\t\t"+aisb.getInfo().getMonth_sum()+"元");
		commissionnum.setText("本月总佣金:\n\t\t"+aisb.getInfo().getMonth_proportion()+"元");
		// The header shows the response's time value formatted with the pattern yyyy年MM月.
		datatxt.setText(DateUtils.times(aisb.getInfo().getTime(), "yyyy年MM月"));
		commissiontxt.setText("本月获取佣金:"+aisb.getInfo().getMonth_proportion()+"元");
		count_Proportion();
	}
	/**
	 * Sets each bar's height in dp to a ratio times 100: the year bar uses year commission over
	 * total turnover, the month bar uses month commission over month turnover. For example, a sum
	 * of "200" and a year commission of "50" give 25, so the bar is dip2px(25) high. A ratio that
	 * is zero, negative or NaN (0/0) fails the > 0 test, so the bar gets a minimum height of 3 dp.
	 * The strings must parse as floats.
	 */
	private void count_Proportion(){
		float single_y=Float.parseFloat(aisb.getInfo().getSum());
		float total_y=Float.parseFloat(aisb.getInfo().getYear_proportion());
		float pressent_y=((total_y/single_y)*100);
		if(pressent_y>0){
			LayoutParams lp_order=(LayoutParams)orderimg.getLayoutParams();
			lp_order.height=dip2px(this,pressent_y);
			orderimg.setLayoutParams(lp_order);
		}else{
			LayoutParams lp_order=(LayoutParams)orderimg.getLayoutParams();
			lp_order.height=dip2px(this,3);
			orderimg.setLayoutParams(lp_order);
		}
		
		float single_o=Float.parseFloat(aisb.getInfo().getMonth_sum());
		float total_o=Float.parseFloat(aisb.getInfo().getMonth_proportion());
		float pressent_o=((total_o/single_o)*100);
		if(pressent_o>0){
			LayoutParams lp_commission=(LayoutParams)commissionimg.getLayoutParams();
			lp_commission.height=dip2px(this,pressent_o);
			commissionimg.setLayoutParams(lp_commission);
		}else{
			LayoutParams lp_commission=(LayoutParams)commissionimg.getLayoutParams();
			lp_commission.height=dip2px(this,3);
			commissionimg.setLayoutParams(lp_commission);
		}
	}
	
	
//=========================================dialog时间控件	
	private void open_MyPickerDialog(){
		// This local dialog shadows the dlg field, so confirm and cancel close only the picker and
		// leave the prompt dialog alone.
		final Dialog dlg=new Dialog(this,R.style.SelectDialog);
		View view=LayoutInflater.from(this).inflate(R.layout.layout_statisticsdialog, null);
		myPickertitle=(TextView)view.findViewById(R.id.id_wheelviewdialog_title);
		mViewYear=(WheelView)view.findViewById(R.id.id_wheelview_year);
		mViewMonth=(WheelView)view.findViewById(R.id.id_wheelview_month);
		TextView cancel=(TextView)view.findViewById(R.id.id_wheelviewdialog_cancel);
		TextView confirm=(TextView)view.findViewById(R.id.id_wheelviewdialog_confirm);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// Runs after the wheels are found, because it fills both wheels and sets the title from
		// the first year's first month.
		setUpData();
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Integer arithmetic: a first value of 1080 from getPhoneXY() gives 1080*7/10 = 756.
		lp.width =getPhoneXY()[0]*7/10; // 宽度
		lp.height = LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		mViewYear.setLineColor(Color.parseColor("#c60001"));
		mViewMonth.setLineColor(Color.parseColor("#c60001"));
		confirm.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(!Prevent.isFastClick()){
					// Joins the selected year and month with a hyphen; the new statistics response
					// then refreshes the panels through the getstadata message.
					order_time=(mYear+"-"+mMonth);
					http_AgentIndexSta();
					dlg.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		mViewYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the year rebuilds the month wheel for that year and selects its first
				// month, so mMonth always belongs to mYear.
				updateMonth();
			}
		});
				
		mViewMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes the current datemonth array, which updateMonth replaces
				// whenever the year changes.
				mMonth=datemonth[newValue];
				myPickertitle.setText(mYear+"年"+mMonth+"月");
			}
		});
		dlg.show();
	}
	
	/**
	 * Builds one year label for each monarr entry, in list order, and starts mYear at the first
	 * entry.
	 */
	private String[] initDateDatas() {
		String[] dateyear=new String[aisb.getMonarr().size()];
		for(int i=0;i<aisb.getMonarr().size();i++){
			dateyear[i]=aisb.getMonarr().get(i).getYear();
		}
		mYear=dateyear[0];
		return dateyear;
	}
	
	private void setUpData() {
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, initDateDatas()));
		mViewYear.setVisibleItems(5);
		mViewMonth.setVisibleItems(5);
		updateMonth();
	}
	
	private void updateMonth(){
		// The year wheel's position is used directly as the index into monarr, so both lists must
		// keep the same order.
		int pCurrent=mViewYear.getCurrentItem();
		mYear=aisb.getMonarr().get(pCurrent).getYear();
		datemonth=new String[aisb.getMonarr().get(pCurrent).getMonth().size()];
		// Copies that year's month list into the sized array that backs the month wheel.
		aisb.getMonarr().get(pCurrent).getMonth().toArray(datemonth);
		if(datemonth==null){
			datemonth=new String[]{""};
		}
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, datemonth));
		// Always resets to the first month so that mMonth and the title match the wheel after a
		// year change.
		mViewMonth.setCurrentItem(0);
		mMonth=datemonth[0];
		myPickertitle.setText(mYear+"年"+mMonth+"月");
	}
//=========================================dialog时间控件	
}
