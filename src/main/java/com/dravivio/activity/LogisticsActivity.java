/*
 * Shows shipment tracking either for an order, keyed by order_sn, or for a returned item, keyed by
 * order_id and rec_id, both read from intent extras. onCreate binds views, then date() sends the
 * matching signed request through HttpTools, passing this activity's handler and the WHAT code.
 * The handler switches on the message code: it fills the header and the timeline rows, shows the
 * failure panel, or retries. The flags "li" and "lr" name the request kind, so a retry after a
 * token error or a tap on the failure image sends the same kind of request again through
 * http_Administration.
 */
package com.dravivio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.LogisticsBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.SpannableStringUtil;
import com.squareup.picasso.Picasso;

/**
 * Function:物流界面
 */
public class LogisticsActivity extends BaseActivity{
	
	/**
	 * Code for a reply that carries a LogisticsBean; it is also the what value handed to HttpTools
	 * with the handler.
	 */
	public static final int WHAT = 10001;
	/**
	 * Negative code, so it can never clash with WHAT or the other positive codes; the handler
	 * retries on it.
	 */
	public static final int Token_error = -1;//Token失效
	public static final int Data_request_failed = 99;//数据请求失败
	public static final int nonelogistics = 10011;//没有物流
	
	private MyTitleView title;//标题
	private MyApplication myapp;
	
	private MyProgressView progress;
	private RelativeLayout failedlayout;
	private ImageView failedimg;
	private LinearLayout mainview;//主界面
	
	private LinearLayout logisticsview;//物流主视图
	private RelativeLayout rel;
	private ImageView img;//没有物流
	private ImageView goodsimg;
	private TextView goodscount,status,un,company,phone;
	
	private LogisticsBean logisticsbean;
	//参数
	private String order_sn = "";
	/**
	 * Image URL and item count from the extras, shown in the header by parameter(); the empty
	 * default means no image is loaded.
	 */
	private String order_goodsimg = "";
	private String order_goodscount = "";
	
	private String order_id = "";
	private String rec_id = "";
	
	/**
	 * Order matters: date() must fill the extras fields before parameter() shows them, and views
	 * must be bound before either runs. The handler was built on the main thread, so replies are
	 * handled only after onCreate returns, and show_Progress() here cannot hide a result that has
	 * already arrived.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_logistics);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	
	protected void findview() {
		mainview = (LinearLayout)findViewById(R.id.layout_logistics_view);
		progress = (MyProgressView)findViewById(R.id.layout_logistics_progress);
		failedlayout = (RelativeLayout)findViewById(R.id.id_logistics_failedlayout);
		failedimg = (ImageView)findViewById(R.id.id_logistics_failedimg);
		title = (MyTitleView)findViewById(R.id.layout_logistics_title);
		logisticsview = (LinearLayout)findViewById(R.id.layout_logistics_showview);
		rel = (RelativeLayout)findViewById(R.id.id_logistics_rel);
		img = (ImageView)findViewById(R.id.id_logistics_img);
		goodsimg = (ImageView)findViewById(R.id.layout_logistics_goodsimg);
		goodscount = (TextView)findViewById(R.id.layout_logistics_goodscount);
		status = (TextView)findViewById(R.id.layout_logistics_status);
		un = (TextView)findViewById(R.id.layout_logistics_un);
		company = (TextView)findViewById(R.id.layout_logistics_company);
		phone = (TextView)findViewById(R.id.layout_logistics_phone);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	protected void date() {
		//订单物流
		try {
			// If the extras or the key are missing, the call on null throws and the empty catch
			// skips this block. Both blocks run on their own, so an intent with both keys sends
			// two requests, and whichever reply is handled last stays on screen.
			if(!getIntent().getExtras().getString("order_sn").equals("")){
				order_sn = getIntent().getExtras().getString("order_sn");
				order_goodsimg = getIntent().getExtras().getString("order_goodsimg");
				order_goodscount = getIntent().getExtras().getString("order_goodscount");
				http_LogisticsInfo();
			}
		} catch (Exception e) {
		}
		//退货商品物流
		try {
			// Return-goods tracking; it also overwrites order_goodsimg and order_goodscount when
			// these extras are present.
			if(!getIntent().getExtras().getString("order_id").equals("")){
				order_id = getIntent().getExtras().getString("order_id");
				rec_id = getIntent().getExtras().getString("rec_id");
				order_goodsimg = getIntent().getExtras().getString("order_goodsimg");
				order_goodscount = getIntent().getExtras().getString("order_goodscount");
				http_LogisticsInfoRefund();
			}
		} catch (Exception e) {
		}
	}

	protected void parameter() {
		title.setTitleText(R.string.logistics_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		if(!order_goodsimg.equals("")){
			Picasso.with(this).load(order_goodsimg).into(goodsimg);
		}
		// For example, a count extra of "3" shows "3 件商品".
		goodscount.setText(order_goodscount+" 件商品");
		show_Progress();
	}

	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				LogisticsActivity.this.finish();
			}
		});
    	failedimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// return_flg is set only by a Data_request_failed reply; before one arrives it is
				// "", and the switch default sends nothing, so the progress view stays up.
				show_Progress();
				http_Administration(return_flg);
			}
		});
	}

	//显示加载
	private void show_Progress(){
		progress.setVisibility(View.VISIBLE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}
	//显示数据
	private void show_Date(){
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}
	//显示错误
	private void show_FailedDate(){
		progress.setVisibility(View.GONE);
		failedlayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.GONE);
	}
	//http请求计数
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	//http请求管理
	private void http_Administration(String flg){
		// Maps a request-kind flag back to its request method; flags other than "li" and "lr" are
		// ignored.
		switch (flg) {
		case "li":
			http_LogisticsInfo();
			break;
		case "lr":
			http_LogisticsInfoRefund();
			break;

		default:
			break;
		}
	}
	//获得物流
	private void http_LogisticsInfo(){
		// The flag travels with the request, so a failure or token-error reply can say which
		// request to repeat.
		http_flg = "li";
		String apiToken = myapp.getApitoken(); 
		String userToken = myapp.getUser_2().getUserToken();
		// The sign is computed by getsign from the same key=value pairs that are sent, so the
		// values passed to HttpTools must match these strings.
		String[] arrayToSort = new String[] {"apiToken="+apiToken,"userToken="+userToken,"OrderSn="+order_sn};
		String sign = getsign(arrayToSort);
		new HttpTools(LogisticsActivity.this).LogisticsInfo(apiToken, userToken, sign, order_sn, handler, WHAT, http_flg);
	}
	//退货商品物流
	private void http_LogisticsInfoRefund(){
		http_flg = "lr";
		String apiToken = myapp.getApitoken(); 
		String userToken = myapp.getUser_2().getUserToken();
		String[] arrayToSort = new String[] {"apiToken="+apiToken,"userToken="+userToken,"order_id="+order_id,"rec_id="+rec_id};
		String sign = getsign(arrayToSort);
		new HttpTools(LogisticsActivity.this).LogisticsInfoRefund(apiToken, userToken, sign, order_id, rec_id, handler, WHAT, http_flg);
	}
	//数据显示
	private void showinfo(){
		// Header fields are filled only when the bean reports a success value.
		if(logisticsbean.getSuccess() != null){
			String logisticsstatus = logisticsbean.getStatus();
			// Status codes "3" to "9" map to Chinese labels; any other code shows "暂无结果".
			switch (logisticsstatus) {
			case "3":
				status.setText("在途");
				break;
			case "4":
				status.setText("揽件");
				break;
			case "5":
				status.setText("疑难");
				break;
			case "6":
				status.setText("签收");
				break;
			case "7":
				status.setText("退签");
				break;
			case "8":
				status.setText("派件");
				break;
			case "9":
				status.setText("退回");
				break;
				
			default:
				status.setText("暂无结果");
				break;
			}
			un.setText("运单号: "+logisticsbean.getNu());
			// A null company is the same condition the handler uses to show the no-logistics image
			// instead of the timeline.
			if(logisticsbean.getCompany() == null){
				company.setText("信息来源: "+"物流信息查询失败");
			}else{
				company.setText("信息来源: "+logisticsbean.getCompany());
			}
			SpannableStringUtil.setTelUrl(LogisticsActivity.this, phone, "官方电话: "+logisticsbean.getPhone(), false);
		}
	}
	private void showview(){
		//清除数据
		logisticsview.removeAllViews();
		// Row styling depends on the row's place in the list. With 3 entries, row 0 hides its top
		// line and gets the 25dp red-text marker, row 1 keeps both lines, and row 2 hides its
		// bottom line. A single entry hides both lines and keeps the marker.
		if(logisticsbean.getData() != null){
			for(int i = 0; i < logisticsbean.getData().size(); i++){
				View v = LayoutInflater.from(LogisticsActivity.this).inflate(R.layout.view_logistics_item, null);
				View topline = v.findViewById(R.id.view_logistics_itemtopline);
				View bottomline = v.findViewById(R.id.view_logistics_itembottomline);
				ImageView centerimg = (ImageView)v.findViewById(R.id.view_logistics_itemceter);
				TextView context = (TextView)v.findViewById(R.id.view_logistics_context);
				TextView data = (TextView)v.findViewById(R.id.view_logistics_data);
				RelativeLayout centerrel = (RelativeLayout)v.findViewById(R.id.view_logistics_itemrel);
				RelativeLayout centerrel2 = (RelativeLayout)v.findViewById(R.id.view_logistics_itemrel2);
				//一单物流
				if(logisticsbean.getData().size() == 1){
					topline.setVisibility(View.GONE);
					bottomline.setVisibility(View.GONE);
					RelativeLayout.LayoutParams itemlp = new RelativeLayout.LayoutParams(dip2px(LogisticsActivity.this, 25), dip2px(LogisticsActivity.this, 25));
					itemlp.addRule(RelativeLayout.CENTER_IN_PARENT);
					centerimg.setLayoutParams(itemlp);
					centerimg.setImageResource(R.drawable.ic_logistics_first);
					context.setTextColor(Color.parseColor("#c60001"));
				}
				//多单物流
				else if(i == 0 & logisticsbean.getData().size() > 1){
					topline.setVisibility(View.GONE);
					RelativeLayout.LayoutParams itemlp = new RelativeLayout.LayoutParams(dip2px(LogisticsActivity.this, 25), dip2px(LogisticsActivity.this, 25));
					itemlp.addRule(RelativeLayout.CENTER_IN_PARENT);
					centerimg.setLayoutParams(itemlp);
					centerimg.setImageResource(R.drawable.ic_logistics_first);
					context.setTextColor(Color.parseColor("#c60001"));
				}
				//多单物流 最后
				else if(logisticsbean.getData().size() > 1 & i == logisticsbean.getData().size()-1){
					bottomline.setVisibility(View.GONE);
				}
				//设置超链接样式
				String str = logisticsbean.getData().get(i).getContext();
				SpannableStringUtil.setTelUrl(LogisticsActivity.this, context, str);
				// Adds 5 px of extra spacing between lines with a multiplier of 1.
				context.setLineSpacing(5, 1);//设置行间距
				data.setText(logisticsbean.getData().get(i).getTime());
				logisticsview.addView(v);
			}
		}
		// Shows the main view even when getData() is null, which leaves the timeline empty.
		this.show_Date();
	}
	//handler接收数据
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what != Token_error){
				http_count = 0;
			}
			switch (msg.what) {
				case WHAT:
					// showinfo() runs first in both branches, so the status and waybill fields are
					// filled whether or not the timeline is built.
					logisticsbean = (LogisticsBean)msg.obj;
					showinfo();
					//判断
					if(logisticsbean.getCompany() == null){
						rel.setVisibility(View.VISIBLE);
						img.setImageResource(R.drawable.ic_logistics_null);
						show_Date();
					}else{
						showview();
					}
					break;
				case Data_request_failed:
					return_flg = (String)msg.obj;
					show_FailedDate();
					break;
				case Token_error:
					// http_count is reset by any reply other than a token error. The retry budget
					// of Constant.http_countMax is shared by both request kinds.
					http_count++;
					// With an http_countMax of 3, for example, the fourth token error in a row
					// stops the retries, and the toast appears only when Constant.http_request is
					// set.
					if(http_count <= Constant.http_countMax){
						http_Administration((String)msg.obj);
					}else{
						if(Constant.http_request){
							showToast(Constant.http_requestcontext, 1000);
						}
					}
					break;
				//没有物流
				case nonelogistics:
					// The order needs no shipping: this shows a fixed label and a different image,
					// and the timeline stays empty.
					status.setText("无需物流");
					rel.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.ic_logistics_none);
					show_Date();
					break;
			}
		}
    };
}
