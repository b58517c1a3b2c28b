/*
 * Shows one order's details and lets the buyer act on it according to the order's state. date()
 * reads the order id from the launching Intent and asks HttpTools for the detail, and onStart()
 * asks again; the reply comes back to the handler as Load_order, and showview() then reads the
 * order from MyApplication's shared slot. showview() fills the address, amounts and goods rows,
 * and it uses order_state to choose which action buttons show. Cancel, delete and confirm-receipt
 * all go through http_OrderUpdate with the status field set first; confirm-receipt first passes
 * the pay password through http_IsPass, whose Ispass reply sets status "40". A Token_error reply
 * carries the flag of the failed request, and http_Administration re-sends that request using the
 * current field values.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.bean.OrderDetailBean;
import com.dravivio.bean.OrderDetailBean.Order_goods;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.SecurityPasswordEditText;
import com.dravivio.myview.SecurityPasswordEditText.ChangedPassListener;
import com.dravivio.tools.DateUtils;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.OpenOther;
import com.squareup.picasso.Picasso;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;// 标题
	private ImageView typeimg;//订单类型图片
	private ImageView order_detail_topimg;//背景图片
	private RelativeLayout order_detail_btn_qq;//QQ
	private RelativeLayout order_detail_btn_tell;//电话
	
	private LinearLayout order_detail_layout_itemview;// 商品列表
	private TextView order_detail_addressname;// 用户姓名
	private TextView order_detail_addressphone;// 用户电话
	private TextView order_detail_address;//收获地址
	private TextView ordermsg;//订单内容
	private TextView toptxt1;//提示1
	private TextView toptxt2;//提示2
	private TextView toptxt3;//提示3
	private Dialog dialog;//弹出层
	private TextView order_detail_store_name;//微店名称
	private TextView order_detail_feevalue;//运费
	private TextView order_detail_fuvalue;//合计
	private TextView order_detail_fxvalue;//预计返现
	private TextView order_detail_txt_sn;//订单号
	private TextView order_detail_txt_create;//创建时间
	private TextView order_detail_txt_payment;//付款时间
	private TextView order_detail_txt_send;//发货时间
	private TextView order_detail_txt_finnshed; //完成时间
	
	private RelativeLayout vpricelayout;//会员折扣
	private TextView vpricetxt;//会员等级
	private TextView vprice;//会员折扣

	private Button order_detail_btn_delete;// 删除
	private Button order_detail_btn_evaluate;// 评价
	private Button order_detail_btn_evaluatemore;// 追评
	private Button order_detail_btn_see;// 查看物流
	private Button order_detail_btn_remind; // 提醒
	private Button order_detail_btn_confirm; // 确认
	private Button order_detail_btn_cancel; // 取消
	private Button order_detail_btn_payment; // 付款
	private Button order_detail_btn_copy; // 复制
	
	private ImageButton order_detail_title_fanhui;//返回
	private MyApplication myapp;// 全局变量
	// 业务变量
	private OrderDetailBean orderDetail;
	/**
	 * Status code that http_OrderUpdate sends. Cancel sets "0", the delete dialog sets "66" and
	 * the Ispass reply sets "40". It is kept in a field so that a Token_error retry re-sends the
	 * same value.
	 */
	private String status = "";
	/**
	 * Starts as the "orderid" Intent extra. Cancel and delete overwrite it with
	 * orderDetail.getOrder_id() before calling http_OrderUpdate, and every request here reads it.
	 */
	private String orderid = "";
	private String micro_id = "";
	/**
	 * Filled by the password field's listener in createDialog(). http_IsPass reads it, and so does
	 * any Token_error retry of that request.
	 */
	private String payPwd = "";
	/**
	 * Only the value "1" matters: after the state switch in showview() it hides every action
	 * button. It stays "" when the extra is absent.
	 */
	private String isMicro ="";//他人
	private int http_count =0;
	/**
	 * Flag of the latest request, handed to HttpTools with it. Its values "order", "updare" and
	 * "ip" must match the case labels in http_Administration, or a Token_error retry falls into
	 * the default branch and does nothing.
	 */
	private String http_flg="";
	private String return_flg="";
	
	/**
	 * Codes passed to HttpTools as the msg.what to use for a reply, and matched by the handler's
	 * switch. Token_error is the only code the retry logic treats specially.
	 */
	public static final int Load_order =10001;
	public static final int Token_error =-1;
	public static final int ORDER_finish =20001;
	public static final int Ispass =10012;

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper; every
	 * HttpTools reply and every view update driven by it runs here on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			  if(msg.what != Token_error){
			  	http_count = 0;
			  }
			  switch (msg.what) {
	            case Token_error://Token失效
	            	// http_count is reset by any reply other than a token error.
	            	// Constant.http_countMax caps the consecutive retries added up over all
	            	// requests this page makes, not the retries of one request. Past the cap the
	            	// request is dropped, and a toast shows only if Constant.http_request is true.
	            	http_count++;
					if(http_count > Constant.http_countMax){
						if(Constant.http_request == true){
						showToast(Constant.http_requestcontext, 1000);
					}
					}else{
						// For a Token_error reply, msg.obj is the flag string of the request that
						// failed. The cast assumes HttpTools always puts a String there.
						String flg = (String)msg.obj;
						http_Administration(flg);
					}
					break;
	            case Load_order://显示视图
	            	showview();	
	                break;
	            case Ispass://验证密码结果
					// Status "40" is the value showview() handles as 交易完成. The update reply then
					// arrives as ORDER_finish and closes the page. The password dialog is
					// dismissed through the dialog field, so that field must still refer to the
					// dialog built by createDialog().
					status="40";
					http_OrderUpdate();
					dialog.dismiss();
	            	break;
	            case ORDER_finish://确认完成
	            	// http_OrderUpdate is the only request that uses ORDER_finish, so a successful
	            	// cancel, delete or confirm-receipt closes the page.
	            	finish();
	            	break;

	            default:
	                break;
	            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		hideActionBar();
		// findview() must come first, because parameter() and setlistener() use the views it looks
		// up. date() sets myapp before it calls http_OrderDetail, which reads the API and user
		// tokens from it.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, including on return from payment, refund or
		// evaluation screens started below. The order is therefore fetched again, and showview()
		// re-renders it when the reply arrives.
		http_OrderDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared order slot that showview() reads, so another screen cannot see this
		// page's order after it closes.
		MyApplication.setOrderdetail(null);//将信息重新置为空
	}
	@Override
	protected void findview() {
		order_detail_layout_itemview =(LinearLayout) findViewById(R.id.order_detail_layout_itemview);
		order_detail_btn_qq =(RelativeLayout) findViewById(R.id.order_detail_btn_qq);
		order_detail_btn_tell =(RelativeLayout) findViewById(R.id.order_detail_btn_tell);
		// 设置标题
		title = (TextView) findViewById(R.id.order_detail_title_txt);
		toptxt1 =(TextView) findViewById(R.id.id_orderdetail_toptxt1);
		toptxt2 =(TextView) findViewById(R.id.id_orderdetail_toptxt2);
		toptxt3 =(TextView) findViewById(R.id.id_orderdetail_toptxt3);
		typeimg =(ImageView) findViewById(R.id.order_detail_typeimg);
		order_detail_topimg =(ImageView) findViewById(R.id.order_detail_topimg);
		order_detail_addressname =(TextView) findViewById(R.id.order_detail_addressname);
		order_detail_addressphone =(TextView) findViewById(R.id.order_detail_addressphone);
		order_detail_address =(TextView) findViewById(R.id.order_detail_address);
		ordermsg =(TextView) findViewById(R.id.id_orderdetail_msg);
		order_detail_store_name =(TextView) findViewById(R.id.order_detail_store_name);
		order_detail_feevalue =(TextView) findViewById(R.id.order_detail_feevalue);
		order_detail_fuvalue =(TextView) findViewById(R.id.order_detail_fuvalue);
		order_detail_fxvalue =(TextView) findViewById(R.id.order_detail_fxvalue);
		order_detail_txt_sn =(TextView) findViewById(R.id.order_detail_txt_sn);
		order_detail_txt_create =(TextView) findViewById(R.id.order_detail_txt_create);
		order_detail_txt_payment =(TextView) findViewById(R.id.order_detail_txt_payment);
		order_detail_txt_send =(TextView) findViewById(R.id.order_detail_txt_send);
		order_detail_txt_finnshed =(TextView) findViewById(R.id.order_detail_txt_finnshed);
		order_detail_btn_delete =(Button) findViewById(R.id.order_detail_btn_delete);
		order_detail_btn_evaluate =(Button) findViewById(R.id.order_detail_btn_evaluate);
		order_detail_btn_evaluatemore=(Button) findViewById(R.id.order_detail_btn_evaluatemore);
		order_detail_btn_see =(Button) findViewById(R.id.order_detail_btn_see);
		order_detail_btn_remind =(Button) findViewById(R.id.order_detail_btn_remind);
		order_detail_btn_confirm =(Button) findViewById(R.id.order_detail_btn_confirm);
		order_detail_btn_cancel =(Button) findViewById(R.id.order_detail_btn_cancel);
		order_detail_btn_payment =(Button) findViewById(R.id.order_detail_btn_payment);
		order_detail_btn_copy =(Button) findViewById(R.id.order_detail_btn_copy);
		order_detail_title_fanhui =(ImageButton) findViewById(R.id.order_detail_title_fanhui);
		vpricelayout =(RelativeLayout) findViewById(R.id.order_detail_vpricelayout);
		vpricetxt =(TextView) findViewById(R.id.order_detail_vpricetxt);
		vprice =(TextView) findViewById(R.id.order_detail_vprice);
	}

	@Override
	protected void instantiation() {

	}

	@Override
	protected void date() {
		myapp = MyApplication.getApplication();
		
		// 接收传递过来的数据
		if(getIntent().getExtras().getString("isMicro") != null){
			isMicro =getIntent().getExtras().getString("isMicro");
		}
		if(getIntent().getExtras().getString("orderid") != null){
			orderid = getIntent().getExtras().getString("orderid");//接收订单ID
			// The detail request is sent only when an order id was passed. Without one, orderid
			// stays "" for the request onStart() sends.
			http_OrderDetail();
		}
	}

	@Override
	protected void parameter() {
		// 设置标题
		title.setText("订单详情");
		
		// 动态设置布局大小
		//高度
		int height =(int)(getPhoneXY()[0]/3.6);	
		// The params object is changed in place without a setLayoutParams call. This runs in
		// onCreate(), before the view's first layout.
		RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) order_detail_topimg.getLayoutParams();
		lp.height =height;
	}

	
	
	@Override
	protected void setlistener() {
		order_detail_title_fanhui.setOnClickListener(this);
	}
	
	/**
	 * 二次请求控制
	 * @param flg 请求标记
	 */
	private void http_Administration(String flg){
		// Maps a failed request's flag back to the method that sends it. That method re-reads
		// orderid, status and payPwd at call time, so the retry carries their current values.
		switch (flg) {
		case "order":
			http_OrderDetail();
			break;
		case "updare":
			http_OrderUpdate();
			break;
		case "ip":
			http_IsPass();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取订单详情
	 */
	private void http_OrderDetail() {
		// The flag is set before sending, so a Token_error reply for this request is routed back
		// here by http_Administration.
		http_flg = "order";
		// 获取订单详情
				new HttpTools(OrderDetailActivity.this)
						.OrderDetail(myapp.getApitoken(),myapp.getUser_2().getUserToken(),orderid,handler, Load_order,http_flg);
	}
	
	/**
	 * 更新订单状态
	 */
	private void http_OrderUpdate() {
		http_flg="updare";
		// The "name=value" strings mirror the parameters sent with the update. getsign() turns
		// them into the signature argument, so a parameter added to the call must also be added
		// here.
		String[] arrayToSort ={"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken(),
				"orderId="+orderid,"status="+status};		
		// 请求接口
		new HttpTools(OrderDetailActivity.this)
				.OrderUpdate(myapp.getApitoken(),myapp.getUser_2().getUserToken(),getsign(arrayToSort), orderid, status, handler, ORDER_finish,http_flg);
	}
	/**
	 * 验证支付密码
	 */
	private void http_IsPass() {	
		http_flg="ip";
		// Same signing pattern as the update: the pay password goes both in the signed array and
		// as a plain argument. Its reply code Ispass triggers the status "40" update.
		String[] arrayToSort ={"apiToken="+myapp.getApitoken(),"userToken="+myapp.getUser_2().getUserToken(),
				"payPwd="+payPwd};		
		// 验证支付密码
				new HttpTools(OrderDetailActivity.this)
				.IsConfirmPass(myapp.getApitoken(),myapp.getUser_2().getUserToken(),
						getsign(arrayToSort),
						payPwd,
						handler, Ispass,http_flg);
	}
	/**
	 * 显示页面
	 */
	private void showview() {
		// The order comes from MyApplication's shared slot, not from the message. This method runs
		// only on a Load_order reply, and it assumes the order, its address and its goods list are
		// non-null.
		orderDetail = MyApplication.getOrderdetail();
		order_detail_addressname.setText("收货人:"+orderDetail.getOrder_address().getReciver_name());
		order_detail_addressphone.setText(orderDetail.getOrder_address().getReciver_mobile());
		order_detail_address.setText("收货地址:"+orderDetail.getOrder_address().getReciver_province_name()+" "+
		orderDetail.getOrder_address().getReciver_city_name()+" "+orderDetail.getOrder_address().getReciver_area_name()
		+" "+orderDetail.getOrder_address().getReciver_area_info());
		ordermsg.setText(orderDetail.getOrder_message());
		order_detail_store_name.setText(orderDetail.getStore_name());
		order_detail_feevalue.setText("¥  "+orderDetail.getShipping_fee());
		// For orders with is_integral "1", the total shows goods_amount as points with its last
		// three characters dropped, for example "120.00" becomes "120积分". Other orders show
		// order_amount with a currency sign.
		if(orderDetail.getIs_integral().equals("1")){
			// A goods_amount shorter than three characters throws StringIndexOutOfBoundsException
			// here.
			order_detail_fuvalue.setText(orderDetail.getGoods_amount().substring(0, orderDetail.getGoods_amount().length() - 3)+"积分");
		}else{
			order_detail_fuvalue.setText("¥  "+orderDetail.getOrder_amount());
		}
		
		order_detail_fxvalue.setText(orderDetail.getCash_withdrawal()+"元");
		order_detail_txt_sn.setText("订单编号:"+orderDetail.getOrder_sn());	
		// 会员折扣
		if(orderDetail.getMicro_grade() == null){
			vpricelayout.setVisibility(View.GONE);
		}else if(orderDetail.getMicro_grade().equals("0")){
			vpricelayout.setVisibility(View.GONE);
		}else if(orderDetail.getMicro_grade().equals("1")){
			// Double.valueOf throws NumberFormatException for a non-numeric amount, and
			// NullPointerException for a null one.
			if(Double.valueOf(orderDetail.getDiscount_amount()) >0){
				vpricelayout.setVisibility(View.VISIBLE);
			vpricetxt.setText("普商用户");
			vprice.setText("- ¥ "+orderDetail.getDiscount_amount());
			}else{
			vpricelayout.setVisibility(View.GONE);	
			}
		}else if(orderDetail.getMicro_grade().equals("2")){
			if(Double.valueOf(orderDetail.getVip_discount_amount()) >0){
				vpricelayout.setVisibility(View.VISIBLE);
			vpricetxt.setText("V商用户");
			vprice.setText("- ¥ "+orderDetail.getVip_discount_amount());
			}else{
			vpricelayout.setVisibility(View.GONE);
			}
		}
		
		//复制
		order_detail_btn_copy.setOnClickListener(new OnClickListener() {			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Copies the trimmed order number to the system clipboard, then confirms with a
				// toast.
				ClipboardManager cmb =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(orderDetail
						.getOrder_sn().trim());
				Toast.makeText(OrderDetailActivity.this, "已复制到剪切板", 1000)
				.show();
			}
		});
		//QQ
		order_detail_btn_qq.setOnClickListener(this);		
		//电话
		order_detail_btn_tell.setOnClickListener(this);
		
		// The goods rows are rebuilt from scratch each time, so a refresh triggered by onStart()
		// does not append duplicate rows.
		order_detail_layout_itemview.removeAllViews();
		for(int j =0; j < orderDetail.getOrder_goods().size();j ++){
			// Kept final so the refund listener below can read this row's refund status and rec_id
			// when clicked.
			final OrderDetailBean.Order_goods goods =(Order_goods) orderDetail.getOrder_goods().get(j); 
		View item =LayoutInflater.from(this).inflate(R.layout.order_item, null);
		ImageView img =(ImageView) item.findViewById(R.id.order_item_img);
		TextView goodsname =(TextView) item.findViewById(R.id.order_item_name);
		TextView goodsattribute =(TextView) item.findViewById(R.id.order_item_attribute);
		TextView goodsprice =(TextView) item.findViewById(R.id.order_item_price);
		TextView goodscount =(TextView) item.findViewById(R.id.order_item_count);
		LinearLayout refund =(LinearLayout) item.findViewById(R.id.order_detail_layout_refund);
		final Button refundbtn =(Button) item.findViewById(R.id.order_detail_btn_refund);
		View fkx =item.findViewById(R.id.order_item_view);
		// 图片
		String imgurl =((Order_goods)orderDetail.getOrder_goods().get(j)).getGoods_image();
		// Picasso loads the image asynchronously into the row's ImageView, so the row is added
		// before its image arrives.
		Picasso.with(this).load(imgurl).into(img);	
		// 商品名称
		goodsname.setText(((Order_goods)orderDetail.getOrder_goods().get(j)).getGoods_name());
		// 商品规格
		goodsattribute.setText("商品规格: "+((Order_goods)orderDetail.getOrder_goods().get(j)).getGsnid_value());
		// 商品价格
		if(((Order_goods)orderDetail.getOrder_goods().get(j)).getType().equals("2")){
			// Goods of type "2" are priced in points (exchange_num), type "3" uses flash_money,
			// and every other type uses goods_price.
			goodsprice.setText(((Order_goods)orderDetail.getOrder_goods().get(j)).getExchange_num()+ "积分");
		}else if(((Order_goods)orderDetail.getOrder_goods().get(j)).getType().equals("3")){
			goodsprice.setText("¥  "+((Order_goods)orderDetail.getOrder_goods().get(j)).getFlash_money());
		}else{
			goodsprice.setText("¥  "+((Order_goods)orderDetail.getOrder_goods().get(j)).getGoods_price());
		}		
		// 商品数量
		goodscount.setText("x "+((Order_goods)orderDetail.getOrder_goods().get(j)).getGoods_num());
		// 以位置作为ID，点击时据此取出对应商品
		item.setId(j);
		refundbtn.setTag(((Order_goods)orderDetail.getOrder_goods().get(j)).getGoods_id());
		// 最后一项不显示分割线
		if((j + 1) != orderDetail.getOrder_goods().size()){
			fkx.setVisibility(View.VISIBLE);
		}else{
			fkx.setVisibility(View.GONE);
		}
		//积分商品，GONE
		if(orderDetail.getOrder_state().equals("20")|orderDetail.getOrder_state().equals("30")|
				orderDetail.getOrder_state().equals("55")){
		if(!((Order_goods)orderDetail.getOrder_goods().get(j)).getType().equals("2")){
		refund.setVisibility(View.VISIBLE);
		}else{
		refund.setVisibility(View.GONE);	
		}
		}else{
		refund.setVisibility(View.GONE);	
		}
		// 退款状态
		if(goods.getRefund_status().equals("1")){
			refundbtn.setText("退款中");
		}else if(goods.getRefund_status().equals("2")){
			refundbtn.setText("退款完成");
		}else{
			refundbtn.setText("退款");
		}
		refundbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String tag =(String) refundbtn.getTag();
				// Statuses "1" and "2" open RefundDetailActivity with the order id and rec_id. Any
				// other status opens RefundApplyActivity, which gets only the rec_id.
				if(goods.getRefund_status().equals("1")){
				Intent it =new Intent(OrderDetailActivity.this,
						RefundDetailActivity.class);
				it.putExtra("order_id", orderDetail.getOrder_id());
				it.putExtra("rec_id",goods.getRec_id());
				startActivity(it);
				}else if(goods.getRefund_status().equals("2")){
				Intent it =new Intent(OrderDetailActivity.this,
						RefundDetailActivity.class);
				it.putExtra("order_id", orderDetail.getOrder_id());
				it.putExtra("rec_id",goods.getRec_id());
				startActivity(it);					
				}else{
				Intent it =new Intent(OrderDetailActivity.this,
						RefundApplyActivity.class);
					it.putExtra("rec_id",goods.getRec_id());
					startActivity(it);
				}
			}
		});
		
		
		// 点击跳转到商品详情页面
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// v.getId() is the row index set by item.setId(j). The goods are read from the
				// current orderDetail field, so a click after a refresh uses the refreshed list.
				Intent it =new Intent(OrderDetailActivity.this,
						GoodsDetailsActivity.class);
				it.putExtra("goods_id",((Order_goods)orderDetail.getOrder_goods().get(v.getId())).getGoods_id());/*传递商品ID*/
				// For goods whose is_micro is "1", the order's micro_id is also passed as
				// store_id, together with is_micro "1".
				if(((Order_goods)orderDetail.getOrder_goods().get(v.getId())).getIs_micro().equals("1")){
				it.putExtra("store_id", orderDetail.getMicro_id());/*传递商店ID*/
				it.putExtra("is_micro", "1");//他人商店
				}
				startActivity(it);
			}
		});	
		order_detail_layout_itemview.addView(item);
		}
		// 点击 确认付款
		order_detail_btn_payment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hands only the order id to PaySelectActivity. When the user comes back,
				// onStart() fetches the order again.
				Intent it =new Intent(OrderDetailActivity.this, PaySelectActivity.class);
				it.putExtra("orderid", orderDetail.getOrder_id());
				startActivity(it);
			}
		});
		
		// 点击 取消订单
		order_detail_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sets orderid and status before the call, because http_OrderUpdate reads both
				// fields rather than taking them as arguments.
				orderid =orderDetail.getOrder_id();
				status ="0";
				http_OrderUpdate();																
			}
		});
		
		// 点击 确认收货
		order_detail_btn_confirm.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Confirm-receipt takes two dialogs: a yes/no dialog, then the pay-password dialog.
			// The update is sent only after the password check replies with Ispass.
			open_confirm();
		}
		});
		
		// 点击 提醒发货
		order_detail_btn_remind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "已提醒", 1000).show();
			}
		});
		
		// 点击 查看物流
		order_detail_btn_see.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent btnseeit =new Intent(
						OrderDetailActivity.this, LogisticsActivity.class);
				btnseeit.putExtra("order_sn",orderDetail.getOrder_sn());//传入订单编号
				// Passes the first goods item's image, so this needs at least one goods item.
				// Buttons show by state, not by list size.
				btnseeit.putExtra("order_goodsimg", ((Order_goods)orderDetail.getOrder_goods().get(0)).getGoods_image());//传入图片
				// Sums goods_num over all items, for example quantities "2" and "3" give 5, passed
				// on as "5". A non-numeric quantity throws NumberFormatException.
				int count =0;
				for(int i =0;i<orderDetail.getOrder_goods().size();i ++){
					count =count +Integer.parseInt(((Order_goods)orderDetail.getOrder_goods().get(i)).getGoods_num());
				}
				btnseeit.putExtra("order_goodscount", count+"");//传入数量				
				startActivity(btnseeit);
			}
		});
		
		// 点击 评价
		order_detail_btn_evaluate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String order_id =orderDetail.getOrder_id();
				Intent evaluateit =new Intent(OrderDetailActivity.this, EvaluateActivity.class);
				evaluateit.putExtra("order_id", order_id);
				// The same EvaluateActivity serves both buttons: type "1" for the first evaluation
				// and type "2" for the follow-up.
				evaluateit.putExtra("type", "1");
				startActivity(evaluateit);
			}
		});
		
		// 点击 追评
		order_detail_btn_evaluatemore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String order_id =orderDetail.getOrder_id();
				Intent evaluateit =new Intent(OrderDetailActivity.this, EvaluateActivity.class);
				evaluateit.putExtra("order_id", order_id);
				evaluateit.putExtra("type", "2");
				startActivity(evaluateit);
			}
		});
		
		//点击 删除订单
		order_detail_btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The delete confirmation reuses the call dialog layout, with its title, message
				// and action button relabelled.
				final Dialog dlg =new Dialog(OrderDetailActivity.this, R.style.CallDialogs);
        		View    view =LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.calldialog_view, null);
        		// 获取控件
        		TextView calltitle =(TextView) view.findViewById(R.id.call_title);
        		TextView tell =(TextView) view.findViewById(R.id.call_phonenum);
        		Button cancel =(Button) view.findViewById(R.id.call_cancel);
        		Button call =(Button) view.findViewById(R.id.call_call);
        		dlg.setContentView(view);        		
        		dlg.setCanceledOnTouchOutside(true);
        		// 获取屏幕宽度
        		WindowManager wm = (WindowManager) OrderDetailActivity.this.getSystemService(Context.WINDOW_SERVICE);
        		int width= wm.getDefaultDisplay().getWidth();        		
        		// 设置显示位置
        		Window dialogWindow = dlg.getWindow();   
              WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
                dialogWindow.setGravity(Gravity.CENTER);         
                // Adding 0.5 before the int cast rounds 80% of the screen width to the nearest
                // pixel instead of truncating. For example, 721 gives 576.8 + 0.5 = 577.3, which
                // becomes 577.
                lp.width =(int)(width*0.8+0.5);
                dialogWindow.setAttributes(lp);
        		// 赋值
        		calltitle.setText("删除");
        		tell.setText("是否删除本订单");
        		call.setText("删除");
        		cancel.setOnClickListener(new OnClickListener() {        			
        			@Override
        			public void onClick(View arg0) {
        				dlg.dismiss();
        			}
        		});
        		
        		call.setOnClickListener(new OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				orderid =orderDetail.getOrder_id();
        				// Delete sends status "66" through the same update request as cancel. Its
        				// ORDER_finish reply closes the page.
        				status ="66";
        				http_OrderUpdate();
        				dlg.dismiss();
        			}
        		});
        		
        		dlg.show();
			}
		});
		
		// 订单状态
				switch (orderDetail.getOrder_state()) {
				// Every case below, default included, sets the visibility of all eight action
				// buttons, so a re-render after a state change leaves no button from the previous
				// state. State "0" labels finnshed_time as the cancel time.
				case "0":
					String add_time =DateUtils.times(orderDetail.getAdd_time());
					String payment_time =DateUtils.times(orderDetail.getPayment_time());
					String finnshed_time =DateUtils.times(orderDetail.getFinnshed_time());
					
					order_detail_txt_create.setText("创建时间:"+add_time);
					order_detail_txt_payment.setText("支付时间:"+payment_time);
					order_detail_txt_finnshed.setText("取消时间:"+finnshed_time);
					// The null test uses ||, so the two equals calls run only on a non-null value.
					// A shipping time that is null, "0" or "" hides the shipping row.
					if(orderDetail.getShipping_time() == null || orderDetail.getShipping_time().equals("0") |
							orderDetail.getShipping_time().equals("")){
						order_detail_txt_send.setVisibility(View.GONE);
					}else{
						String shipping_time =DateUtils.times(orderDetail.getShipping_time());
						order_detail_txt_send.setText("发货时间:"+shipping_time);
		        		order_detail_txt_send.setVisibility(View.VISIBLE);
					}
					
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
	        		order_detail_txt_finnshed.setVisibility(View.VISIBLE);
	        		
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.VISIBLE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detailywc)
					.fit()
					.centerCrop()
					.into(typeimg);
					toptxt1.setText("交易已取消");
					toptxt2.setText("期待您的下次光临~");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.GONE);
					break;
				case "10":// 待付款
					String add_time1 =DateUtils.times(orderDetail.getAdd_time());
					order_detail_txt_create.setText("创建时间:"+add_time1);
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.VISIBLE);
					order_detail_btn_cancel.setVisibility(View.VISIBLE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.GONE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detaildfk).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("等待买家付款");
					toptxt2.setText("再不付款就是别人家的啦~");
					// 60*60*24*15 is 1296000, fifteen days in seconds. getAdd_times() parsed as an
					// int is subtracted from it: a value of 86400 leaves 1209600, which
					// DateUtils.times5 formats into the auto-cancel hint. A non-numeric value
					// throws NumberFormatException.
					int time =(60*60*24*15) - Integer.parseInt(orderDetail.getAdd_times());
					toptxt3.setText("剩余"+DateUtils.times5(time)+"自动取消");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.VISIBLE);
					break;
				case "20":// 代发货
					String add_time2 =DateUtils.times(orderDetail.getAdd_time());
					String payment_time1 =DateUtils.times(orderDetail.getPayment_time());
					order_detail_txt_create.setText("创建时间:"+add_time2);
					order_detail_txt_payment.setText("支付时间:"+payment_time1);
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.VISIBLE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.GONE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detaildfh).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("等待卖家发货");
					toptxt2.setText("已付款,卖家很快就发货啦~");	
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.GONE);
					break;
				case "30":// 已发货
					String add_time3 =DateUtils.times(orderDetail.getAdd_time());
					String payment_time2 =DateUtils.times(orderDetail.getPayment_time());
					String shipping_time1 =DateUtils.times(orderDetail.getShipping_time());
					order_detail_txt_create.setText("创建时间:"+add_time3);
					order_detail_txt_payment.setText("支付时间:"+payment_time2);
					order_detail_txt_send.setText("发货时间:"+shipping_time1);
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
	        		order_detail_txt_send.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.VISIBLE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.VISIBLE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.GONE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detaildsh).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("等待买家收货");
					toptxt2.setText("宝贝正在奔向你的怀抱咯~");
					// Same fifteen-day count as the unpaid case (1296000), reduced by
					// getShipping_times() for the auto-confirm hint.
					int time3 =(60*60*24*15) - Integer.parseInt(orderDetail.getShipping_times());
					toptxt3.setText("剩余"+DateUtils.times5(time3)+"自动确认");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.VISIBLE);
					break;
				case "40":// 交易完成
					String add_time4 =DateUtils.times(orderDetail.getAdd_time());
					String payment_time3 =DateUtils.times(orderDetail.getPayment_time());
					String shipping_time2 =DateUtils.times(orderDetail.getShipping_time());
					String finnshed_time1 =DateUtils.times(orderDetail.getFinnshed_time());
					order_detail_txt_create.setText("创建时间:"+add_time4);
					order_detail_txt_payment.setText("支付时间:"+payment_time3);
					order_detail_txt_send.setText("发货时间:"+shipping_time2);
					order_detail_txt_finnshed.setText("完成时间:"+finnshed_time1);
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
	        		order_detail_txt_send.setVisibility(View.VISIBLE);
	        		order_detail_txt_finnshed.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					
					// Evaluation state "0" offers evaluate only and "1" offers follow-up plus
					// delete. Any other value offers delete only.
					if(orderDetail.getEvaluation_state().equals("0")){
						order_detail_btn_evaluate.setVisibility(View.VISIBLE);
						order_detail_btn_delete.setVisibility(View.GONE);
						order_detail_btn_evaluatemore.setVisibility(View.GONE);
					}else if(orderDetail.getEvaluation_state().equals("1")){
						order_detail_btn_evaluate.setVisibility(View.GONE);
						order_detail_btn_delete.setVisibility(View.VISIBLE);
						order_detail_btn_evaluatemore.setVisibility(View.VISIBLE);
					}else{
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.VISIBLE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					}
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detailywc).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("交易已完成");
					toptxt2.setText("期待您的下次光临~");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.GONE);
					break;
				case "55":
					//退款申请
					String add_time8 =DateUtils.times(orderDetail.getAdd_time());
					String payment_time8 =DateUtils.times(orderDetail.getPayment_time());
					order_detail_txt_create.setText("创建时间:"+add_time8);
					order_detail_txt_payment.setText("支付时间:"+payment_time8);
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					// State "55" shows only the confirm-receipt button, together with the refund
					// blocks enabled in the goods loop above.
					order_detail_btn_confirm.setVisibility(View.VISIBLE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.GONE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detailsh).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("申请退款中");
					toptxt2.setText("请您耐心等待哦~");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.GONE);
					break;
				case "60":
					//自动完成
					String add_time9 =DateUtils.times(orderDetail.getAdd_time());
					String payment_time9 =DateUtils.times(orderDetail.getPayment_time());
					String finnshed_time9 =DateUtils.times(orderDetail.getFinnshed_time());					
					order_detail_txt_create.setText("创建时间:"+add_time9);
					order_detail_txt_payment.setText("支付时间:"+payment_time9);
					order_detail_txt_finnshed.setText("完成时间:"+finnshed_time9);
					if(orderDetail.getShipping_time() == null || orderDetail.getShipping_time().equals("0") |
							orderDetail.getShipping_time().equals("")){
		        		order_detail_txt_send.setVisibility(View.GONE);
		        		}else{
		        		String shipping_time9 =DateUtils.times(orderDetail.getShipping_time());
		        		order_detail_txt_send.setText("发货时间:"+shipping_time9);
		        		order_detail_txt_send.setVisibility(View.VISIBLE);
		        		}
	        		order_detail_txt_create.setVisibility(View.VISIBLE);
	        		order_detail_txt_payment.setVisibility(View.VISIBLE);
	        		order_detail_txt_finnshed.setVisibility(View.VISIBLE);
					
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.VISIBLE);
					// 图片位置
					Picasso.with(OrderDetailActivity.this).load(R.drawable.ic_order_detailywc).fit()
					.centerCrop().into(typeimg);
					toptxt1.setText("交易已完成");
					toptxt2.setText("期待您的下次光临~");
					toptxt1.setVisibility(View.VISIBLE);
					toptxt2.setVisibility(View.VISIBLE);
					toptxt3.setVisibility(View.GONE);
					break;

				// An unrecognised state shows only the delete button and leaves the status text,
				// top image and timestamps as they were.
				default:
					order_detail_btn_payment.setVisibility(View.GONE);
					order_detail_btn_cancel.setVisibility(View.GONE);
					order_detail_btn_confirm.setVisibility(View.GONE);
					order_detail_btn_remind.setVisibility(View.GONE);
					order_detail_btn_see.setVisibility(View.GONE);
					order_detail_btn_evaluate.setVisibility(View.GONE);
					order_detail_btn_evaluatemore.setVisibility(View.GONE);
					order_detail_btn_delete.setVisibility(View.VISIBLE);
					break;
				}
				// 他人订单不显示操作按钮
				if(isMicro.equals("1")){
				order_detail_btn_payment.setVisibility(View.GONE);
				order_detail_btn_cancel.setVisibility(View.GONE);
				order_detail_btn_confirm.setVisibility(View.GONE);
				order_detail_btn_remind.setVisibility(View.GONE);
				order_detail_btn_see.setVisibility(View.GONE);
				order_detail_btn_evaluate.setVisibility(View.GONE);
				order_detail_btn_evaluatemore.setVisibility(View.GONE);
				order_detail_btn_delete.setVisibility(View.GONE);
				}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_title_fanhui:
			finish();
			break;
		case R.id.order_detail_btn_qq:
			// The QQ and phone listeners are attached only in showview(), so orderDetail is
			// already set when these ids arrive here. The back button is the only id that works
			// before the first reply.
			OpenOther.open_QQ(OrderDetailActivity.this,orderDetail.getStore_qq());
			break;
		case R.id.order_detail_btn_tell:
			OpenOther.open_Phone(OrderDetailActivity.this,orderDetail.getStore_phone());
			break;

		default:
			break;
		}

	}
	
	/**
	 * Builds the yes/no confirm-receipt dialog at 80% of the screen width (rounded as in the
	 * delete dialog). Only its confirm button moves on, to the pay-password dialog.
	 */
	private void open_confirm(){
		final Dialog dlg =new Dialog(OrderDetailActivity.this, R.style.CallDialogs);
		View    view =LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.calldialog_view, null);
		// 获取控件
		TextView calltitle =(TextView) view.findViewById(R.id.call_title);
		TextView tell =(TextView) view.findViewById(R.id.call_phonenum);
		Button cancel =(Button) view.findViewById(R.id.call_cancel);
		Button call =(Button) view.findViewById(R.id.call_call);
		dlg.setContentView(view);        		
		dlg.setCanceledOnTouchOutside(true);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) OrderDetailActivity.this.getSystemService(Context.WINDOW_SERVICE);
		int width= wm.getDefaultDisplay().getWidth();        		
		// 设置显示位置
		Window dialogWindow = dlg.getWindow();   
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        dialogWindow.setGravity(Gravity.CENTER);         
        lp.width =(int)(width*0.8+0.5);
        dialogWindow.setAttributes(lp);
		// 赋值
		calltitle.setText("确认");
		tell.setText("确认收货后将完成本订单,是否确认?");
		cancel.setText("取消");
		call.setText("确认");
		cancel.setOnClickListener(new OnClickListener() {        			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		
		call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The password dialog is created and shown before this one is dismissed. The
				// confirm dialog is a local, so dismissing it does not touch the dialog field.
				createDialog();
				dlg.dismiss();
			}
		});
		
		dlg.show();	
	
	}

	/**
	 * 创建支付密码dialog
	 */
	private void createDialog() {
		// Stored in a field, not a local, because the handler's Ispass case dismisses it once the
		// password check replies.
		dialog = new Dialog(OrderDetailActivity.this, R.style.ProgressDialogs);
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialogpassword, null);
		SecurityPasswordEditText spe = (SecurityPasswordEditText) view
				.findViewById(R.id.id_dialog_inputbalancepass);
		TextView forgetpass = (TextView) view
				.findViewById(R.id.id_dialog_forgetpass);
		dialog.setContentView(view);
		// 设置点击Dialog之外的地方消失
		dialog.setCanceledOnTouchOutside(true);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 设置显示位置
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is given the full display width and height, so it covers the whole screen.
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);

		// Each time SecurityPasswordEditText reports a password, it is stored in payPwd and
		// checked through http_IsPass. The order update waits for that check's Ispass reply.
		spe.setChangedPassListener(new ChangedPassListener() {
			@Override
			public void OnChangedPassListener(String password) {
				payPwd = password;
				http_IsPass();
			}

		});

		forgetpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		dialog.show();
	}
	
	

}
