/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by the "type" extra and
 * optionally scoped to a micro id, and lets the user act on each order. onCreate finds views,
 * reads the extras, and istype maps the type to a status code before firing the first request.
 * Each request goes through HttpTools, which answers the inner handler with a message code: the
 * handler fills or appends the list, repeats failed requests by their http_flg name up to
 * Constant.http_countMax, and reloads after an order update. Cancel, delete and confirm all share
 * the order_id and status fields, which must be set before http_OrderUpdate runs.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.OrderListAdapter;
import com.dravivio.adapter.OrderListAdapter.OnBtnClickListener;
import com.dravivio.adapter.OrderListAdapter.OnOrderClickListener;
import com.dravivio.bean.OrderBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.dushimayi.wxapi.WXPayEntryActivity;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.MyTitleView.OnLeftButtonClickListener;
import com.dravivio.myview.MyTitleView.OnRightButtonClickListener;
import com.dravivio.myview.SecurityPasswordEditText;
import com.dravivio.myview.SecurityPasswordEditText.ChangedPassListener;
import com.dravivio.myview.XListView;
import com.dravivio.myview.XListView.IXListViewListener;
import com.dravivio.tools.HttpTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams" ,"HandlerLeak"})
public class OrderActivity extends BaseActivity implements IXListViewListener{
	private MyTitleView title;
	private MyProgressView progress;
	private ImageView nullimg;
	private RelativeLayout nulllayout,mainview;
	private XListView xListView;
	private List<OrderBean> orderlist;
	private OrderListAdapter orderListAdapter;
	private MyApplication myapp;
	// Plain handler used only to delay pull-to-refresh and load-more requests by 1000 ms.
	Handler mHandler;
	// "1" switches every list request to MicroOrder with micro_id and hides the per-order action
	// buttons; any other value uses the normal Order request.
	private String isMicro = "";
	// Message codes the handler dispatches on: ORDER_LOAD replaces the list, ORDER_PAGE appends a
	// page, ORDER_Refresh reloads after an update, Token_error repeats a request, and Ispass
	// follows a password check.
	public static final int ORDER_LOAD = 0x00,ORDER_PAGE = 0x01,ORDER_Refresh = 0x02,
			Token_error = -1,Ispass = 10012;

	private int curpage = 1;//下拉次数
	// Overwritten by istype; the "all" type sends an empty string.
	private String order_type = "all";//订单类型
	private String micro_id = "";
	// Last page merged into the list: http_OrderList resets it to 1, load-more asks for page+1,
	// and it only advances when ORDER_PAGE arrives and page is below pagemax.
	private int page = 1;
	private int pagemax = 1;//最大页数
	private String pagecount = "5";//每页个数  不填默认为5条
	// Formatted time of the last full load, shown as the refresh time by onLoad.
	private String label = "";//刷新时间
	// status and order_id are set by a dialog right before http_OrderUpdate reads them: "0" on
	// cancel, "66" on delete, "40" after the password check passes.
	private String status = "",order_id = "",payPwd = "";
	private Dialog dialog;
	// Count of consecutive Token_error messages; any other message resets it to 0.
	private int http_count = 0;
	// http_flg names the last request sent; it travels with the request and comes back in a
	// Token_error message so http_Administration can repeat it.
	private String http_flg = "",return_flg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		hideActionBar();
		// Finishing the payment and confirm screens, if still alive, keeps them from sitting on
		// the back stack below this list.
		if(WXPayEntryActivity.wXPayEntryActivity != null){
			WXPayEntryActivity.wXPayEntryActivity.finish();
		}
		if(ConfirmActivity.confirmActivity != null){
			ConfirmActivity.confirmActivity.finish();
		}
		if(PaySelectActivity.paySelectActivity != null){
			PaySelectActivity.paySelectActivity.finish();
		}
		// date() already sends the first request and needs the title and adapter, so findview and
		// instantiation must run first; the reply arrives later on the main thread, after
		// parameter() has shown the progress view.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Another screen sets this flag when an order's state changes; the list is reloaded from
		// page 1 and the flag cleared so it reloads only once.
		if(Variable.Refresh_orderlist){//订单状态发生改变，告知订单列表刷新
			istype();
			Variable.Refresh_orderlist = false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.setOrdermap(null);
	}
	@Override
	protected void findview() {
		nulllayout = (RelativeLayout)findViewById(R.id.id_order_nulllayout);
		nullimg = (ImageView)findViewById(R.id.id_order_nullimg);
		mainview = (RelativeLayout)findViewById(R.id.order_layout_mainview);
		progress = (MyProgressView)findViewById(R.id.order_layout_progress);
		title = (MyTitleView)findViewById(R.id.order_layout_title);
		xListView = (XListView)findViewById(R.id.id_orderlist_xlistview);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Resetting on every other message means the retry cap counts only back-to-back
			// failures.
			if(msg.what != Token_error) http_count = 0;
			switch(msg.what){
			case Token_error:
				http_count++;
				// While the counter is within Constant.http_countMax, the request named in msg.obj
				// is sent again; past it, a toast appears only if Constant.http_request is set,
				// and onLoad stops the list indicators.
				if(http_count <= Constant.http_countMax){
				    String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext,1000);
					}
					onLoad();
				}
				break;
			case Ispass:
				// The password was accepted, so status 40 is sent for the order stored by
				// open_confirm and the password dialog is closed.
				status = "40";
				http_OrderUpdate();
				dialog.dismiss();
				break;
			case ORDER_LOAD:
				// msg.obj is read as a two-item list: index 0 holds the orders, index 1 the
				// maximum page number.
				orderlist = (List<OrderBean>) ((List)msg.obj).get(0);
				pagemax = (Integer)((List)msg.obj).get(1);
				label = DateUtils.formatDateTime(getApplicationContext(),  
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME  
				                | DateUtils.FORMAT_SHOW_DATE  
				                | DateUtils.FORMAT_ABBREV_ALL);
				// An empty result shows the empty layout; otherwise load_OrderView rebinds the
				// adapter and listeners.
				if(orderlist.size() > 0){
					load_OrderView();
				}else{
					show_NullDate();
				}
				break;
			case ORDER_PAGE:
				// The fetched page is appended even when page is already at pagemax; only the
				// counter stops.
				if(page < pagemax){
					page++;
				}
				orderlist.addAll(((List<OrderBean>)((List)msg.obj).get(0)));
				orderListAdapter.notifyDataSetChanged();
				onLoad();
				break;
			case ORDER_Refresh:
				// After a successful update, the whole list is fetched again from page 1.
				http_OrderList();
				break;
			}
		}
	};
	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
		mHandler = new Handler();
		orderlist = new ArrayList<OrderBean>();
		orderListAdapter = new OrderListAdapter(this);
	}
	@Override
	protected void date() {
		// getExtras() must not be null; micro_id is copied only when isMicro is present.
		if(getIntent().getExtras().getString("isMicro") != null){
			isMicro = getIntent().getExtras().getString("isMicro");//状态
			micro_id = getIntent().getExtras().getString("micro_id");
		}
		istype();
	}
	@Override
	protected void parameter() {
		title.setLeftButtonImg(R.drawable.ic_return_c);
		show_Progress();
	}
	@Override
	protected void setlistener() {
		title.setLeftButton(new OnLeftButtonClickListener(){
			@Override
			public void onClick(View o) {
				OrderActivity.this.finish();
			}
		});
	}
	
	private void show_Progress(){//显示加载进度
		progress.setVisibility(View.VISIBLE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.GONE);
	}
	private void show_Date(){//显示数据
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.GONE);
		mainview.setVisibility(View.VISIBLE);
	}
	private void show_NullDate(){//显示空界面
		progress.setVisibility(View.GONE);
		nulllayout.setVisibility(View.VISIBLE);
		mainview.setVisibility(View.GONE);
	}
	//确定传过来的订单类型
	private void istype(){
		// The "type" extra is required, since a switch on a null String throws
		// NullPointerException; an unknown value keeps the previous title and order_type but still
		// sends a request.
		String type = getIntent().getExtras().getString("type");//状态
		switch(type){//待支付  待收货  待发货
		case "dfk"://待支付
			title.setTitleText("待付款订单");
			order_type = "10";
			break;
		case "all"://全部订单
			title.setTitleText("全部订单");
			order_type = "";
			break;
		case "dfh"://待发货
			title.setTitleText("待发货订单");
			order_type = "20";
			break;
		case "dsh"://待收货
			title.setTitleText("待收货订单");
			order_type = "30";
			break;
		case "dpj"://待评价
			title.setTitleText("待评价订单");
			// Only this case shows the right title button, which opens MyEvaluateActivity.
			title.setRightButtonVisibility(View.VISIBLE);
			title.setRightButtonImg(R.drawable.ic_myevaluate_intobtn);
			title.setRightButton(new OnRightButtonClickListener(){
				@Override
				public void onClick(View o) {
					Intent it = new Intent(OrderActivity.this,MyEvaluateActivity.class);
					startActivity(it);
				}
			});
			order_type = "40";
			break;
		case "tk":
			title.setTitleText("退款/售后");
			order_type = "55";
			break;
		}
		// Every call, including the one from onStart, restarts the list at page 1.
		http_OrderList();
	}
	private void http_Administration(String flg){
		// Only the three list and update names are repeated; the password check sends "ip", which
		// has no case, so it is not retried.
		switch (flg) {
		case "del":
			http_OrderUpdate();
			break;
		case "list":
			http_OrderList();
			break;
		case "page":
			http_OrderListPage();
			break;
		}
	}
	private void http_OrderList(){
		// http_flg is set before sending so a token error repeats this exact request.
		http_flg = "list";
		page = 1;
		if(isMicro.equals("1")){
			new HttpTools(this).MicroOrder(myapp.getApitoken(),myapp.getUser_2().getUserToken(),
					micro_id,order_type,page,pagecount,handler,ORDER_LOAD,http_flg);
		}else{
			new HttpTools(this).Order(myapp.getApitoken(),myapp.getUser_2().getUserToken(),
					order_type,page,pagecount,handler,ORDER_LOAD,http_flg);
		}
	}
	private void http_OrderListPage(){
		http_flg = "page";
		if(isMicro.equals("1")){
			// page itself is not changed here; it moves only when the ORDER_PAGE reply is handled.
			new HttpTools(this).MicroOrder(myapp.getApitoken(),myapp.getUser_2().getUserToken(),
					micro_id,order_type,page+1,pagecount,handler,ORDER_PAGE,http_flg);
		}else{
			new HttpTools(this).Order(myapp.getApitoken(),myapp.getUser_2().getUserToken(),
					order_type,page+1,pagecount,handler,ORDER_PAGE,http_flg);
		}
	}
	private void http_OrderUpdate(){
		http_flg = "del";
		// getsign computes the request signature from these name=value strings, built from the
		// same token, order and status values that are sent.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),"userToken=" + myapp.getUser_2().getUserToken(),
				"orderId=" + order_id,"status=" + status};
		// The ORDER_Refresh reply makes the handler reload the list.
		new HttpTools(this).OrderUpdate(myapp.getApitoken(),myapp.getUser_2().getUserToken(),getsign(arrayToSort),
				order_id,status,handler,ORDER_Refresh,http_flg);
	}
	private void http_IsPass(){
		http_flg = "ip";
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),"userToken=" + myapp.getUser_2().getUserToken(),
				"payPwd=" + payPwd};
		new HttpTools(this).IsConfirmPass(myapp.getApitoken(),myapp.getUser_2().getUserToken(),getsign(arrayToSort),
				payPwd,handler, Ispass, http_flg);
	}
	private void load_OrderView() {
		show_Date();
		xListView.setPullLoadEnable(true);
		orderListAdapter.setData(orderlist);
		// Micro lists get no action buttons; other lists route each button index below to its
		// action.
		if(isMicro.equals("1")){
			orderListAdapter.setIsbtn(false);
		}else{
			orderListAdapter.setOnBtnClickListener(new OnBtnClickListener() {
				@Override
				public void onBtnClickListener(int index,final String orderid,final String ordersn,final String img,final String count) {
					switch (index) {
					case 0://付款
						open_payment(orderid);
						break;
					case 1://取消
						open_cancel(orderid);
						break;
					case 2://确定
						open_confirm(orderid);
						break;
					case 3://提醒
						// Only a local toast; no request is sent.
						Toast.makeText(getApplicationContext(), "已提醒", 1000).show();
						break;
					case 4://物流
						open_see(ordersn,img,count);
						break;
					case 5://评价
						open_evaluate(orderid);
						break;
					case 6://删除
						open_delete(orderid);
						break;
					case 7://追评
						open_evaluatemore(orderid);
						break;
					}
				}
			});
		}
		// Tapping a row opens its detail screen, passing isMicro so the detail knows which kind of
		// order it is.
		orderListAdapter.setOnOrderClickListener(new OnOrderClickListener() {
			@Override
			public void onBtnClickListener(String order) {
				Intent it = new Intent(OrderActivity.this,OrderDetailActivity.class);
				it.putExtra("orderid", order);
				it.putExtra("isMicro", isMicro);
				startActivity(it);
			}
		});
		xListView.setAdapter(orderListAdapter);
		xListView.setXListViewListener(this);
		// Stops any running refresh or load-more indicator and shows the last load time.
		onLoad();
	}
	private void open_payment(String order_id){
		Intent it = new Intent(OrderActivity.this,PaySelectActivity.class);
		it.putExtra("orderid", order_id);
		startActivity(it);
	}
	private void open_cancel(final String orderid){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.calldialog_view, null);
		TextView calltitle = (TextView)view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    Window dialogWindow = dlg.getWindow();
	    LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    // Dialog takes 80% of the screen width, rounded: a 1080 px screen gives 1080*0.8+0.5 =
	    // 864.5, cast to 864.
	    lp.width = (int)(width * 0.8 + 0.5);
	    dialogWindow.setAttributes(lp);
	    calltitle.setText("取消");
	    tell.setText("你真的想取消本订单吗?");
	    cancel.setText("不想");
		call.setText("真的");
	    cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	    call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel sends status "0"; order_id must be stored first because http_OrderUpdate
				// reads the field, not the argument.
				status = "0";
				order_id = orderid;
				http_OrderUpdate();
				dlg.dismiss();
			}
		});
	    dlg.show();
	}
	private void open_confirm(final String orderid){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.calldialog_view, null);
		TextView calltitle = (TextView)view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    Window dialogWindow = dlg.getWindow();
	    LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    lp.width = (int)(width * 0.8 + 0.5);
	    dialogWindow.setAttributes(lp);
	    calltitle.setText("确认");
	    tell.setText("确认收货后将完成本订单,是否确认?");
	    cancel.setText("取消");
		call.setText("确认");
	    cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	    call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirming does not update the order yet: it stores the id and opens the
				// password dialog, and status 40 is sent only after the Ispass reply.
				order_id = orderid;
				createDialog();
				dlg.dismiss();
			}
		});
	    dlg.show();
	}
	private void open_see(String order_sn,String order_goodsimg,String order_goodscount){
		Intent btnseeit = new Intent(OrderActivity.this,LogisticsActivity.class);
		btnseeit.putExtra("order_sn", order_sn);
		btnseeit.putExtra("order_goodsimg", order_goodsimg);
		btnseeit.putExtra("order_goodscount", order_goodscount);
		startActivity(btnseeit);
	}
	private Intent open_evaluate(String order_id){
		Intent evaluateit = new Intent(OrderActivity.this, EvaluateActivity.class);
		evaluateit.putExtra("order_id", order_id);
		// "1" opens a first evaluation; open_evaluatemore sends "2" for a follow-up evaluation of
		// the same order.
		evaluateit.putExtra("type", "1");
		startActivity(evaluateit);
		return evaluateit;
	}
	private Intent open_evaluatemore(String order_id){
		Intent evaluateit = new Intent(OrderActivity.this, EvaluateActivity.class);
		evaluateit.putExtra("order_id", order_id);
		evaluateit.putExtra("type", "2");
		startActivity(evaluateit);
		return evaluateit;
	}
	private void open_delete(final String orderid){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.calldialog_view, null);
		TextView calltitle = (TextView)view.findViewById(R.id.call_title);
		TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
		Button cancel = (Button) view.findViewById(R.id.call_cancel);
		Button call = (Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    Window dialogWindow = dlg.getWindow();
	    LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    lp.width = (int)(width * 0.8 + 0.5);
	    dialogWindow.setAttributes(lp);
	    calltitle.setText("删除");
	    tell.setText("是否删除本订单");
		// The negative button keeps its text from the layout in this dialog.
		call.setText("删除");
	    cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	    call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Delete sends status "66" through the same update path as cancel.
				status = "66";
				order_id = orderid;
				http_OrderUpdate();
				dlg.dismiss();
			}
		});
	    dlg.show();
	}
	private void createDialog() {
		dialog = new Dialog(this, R.style.ProgressDialogs);
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialogpassword, null);
		SecurityPasswordEditText spe = (SecurityPasswordEditText)view.findViewById(R.id.id_dialog_inputbalancepass);
		TextView forgetpass = (TextView)view.findViewById(R.id.id_dialog_forgetpass);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    int height = wm.getDefaultDisplay().getHeight();
	    Window dialogWindow = dialog.getWindow();
	    LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    // The password dialog covers the full screen size.
	    lp.width = width;
	    lp.height = height;
	    dialogWindow.setAttributes(lp);
	    // Each password the view reports is stored in payPwd and checked at once; the reply with
	    // code Ispass completes the confirmation.
	    spe.setChangedPassListener(new ChangedPassListener(){
			@Override
			public void OnChangedPassListener(String password) {
				payPwd = password;
				http_IsPass();
			}
	    });
	    forgetpass.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
	    });
	    dialog.show();
	}
	@Override
	public void onRefresh() {
		// Both pull actions wait 1000 ms before sending, and their replies end the indicators
		// through onLoad.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	http_OrderList();
            }
        }, 1000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	http_OrderListPage();
            }
        }, 1000);
	}
	private void onLoad() {
	    // Both indicators are stopped regardless of which one started, since one method ends
	    // either load.
	    xListView.stopRefresh();
	    xListView.stopLoadMore();
	    xListView.setRefreshTime(label);
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override    
    public boolean dispatchTouchEvent(MotionEvent ev) {  
		boolean retval = false;    
        // On a press, the soft keyboard is hidden when the touch falls outside the focused
        // EditText, then the event dispatches normally; other actions go to the window first and
        // fall back to onTouchEvent.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
	        View v = getCurrentFocus();    
	        if (isShouldHideInput(v, ev)) {    
	            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);    
	            if (imm != null) {    
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    
	            }    
	        }
	        retval = super.dispatchTouchEvent(ev);
        }else{  
	        retval = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);    
        }   
        return retval;    
    }    
      
    //判断点击位置是否在输入框之外，是则需要隐藏软键盘    
    public boolean isShouldHideInput(View v, MotionEvent event) {    
        // A null or non-EditText focus never hides the keyboard. Bounds are strict: for an
        // EditText at (100,200) sized 300x80, a touch at (250,240) keeps the keyboard, while
        // (250,300) or exactly x=100 returns true and hides it.
        if (v != null && (v instanceof EditText)) {    
            int[] leftTop = { 0, 0 };    
            //获取输入框当前的location位置    
            v.getLocationInWindow(leftTop);    
            int left = leftTop[0];    
            int top = leftTop[1];    
            int bottom = top + v.getHeight();    
            int right = left + v.getWidth();    
            if (event.getX() > left && event.getX() < right    
                    && event.getY() > top && event.getY() < bottom) {    
                // 点击的是输入框区域，保留点击EditText的事件   
                return false;    
            } else {  
                return true;    
            }    
        }    
        return false;    
    }    
}
