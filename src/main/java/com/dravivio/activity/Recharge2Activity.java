/*
 * Pays one order, whose id comes from the launching intent, through WeChat Pay or Alipay,
 * depending on which row the user ticked. Submit sends a signed request through HttpTools. The
 * server reply comes back to handler as wxpayment, alipayment or Token_error. Token_error re-sends
 * the request until the retry cap is reached, while the payment codes hand the server's data to
 * the matching SDK. A WeChat result returns through a static listener on WXPayEntryActivity, and
 * an Alipay result is posted from a worker thread to mHandler. On success, both paths close
 * Recharge1Activity.act and this screen.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.dushimayi.wxapi.WXPayEntryActivity;
import com.dravivio.pay.PayResult;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class Recharge2Activity extends BaseActivity{
	private ImageView fanhui;//返回
	private Button submit;//确认
	private ImageView wx;//微信选钩
	private ImageView ali;//支付宝选钩
	private RelativeLayout wxpay;//微信
	private RelativeLayout alipay;//支付宝
	private RelativeLayout viewrel;//通信对话框
    
	/**
	 * Only the two row listeners change this value, and http_Submit sends nothing for any value
	 * other than "1" or "2".
	 */
	private String paytype ="1";//1微信2支付宝
	/*传递参数*/
	private String orderid;//订单号

	private MyApplication myapp = null;//应用
	/**
	 * Counts Token_error retries in a row. Any other reply resets it.
	 */
	private int http_count = 0;//通信计数
	/**
	 * Names the request in flight so that a Token_error reply can be routed by http_Administration
	 * back to the same call.
	 */
	private String http_flg = "";//通信答复
	private String return_flg = "";//通信返回
	
	/**
	 * Values of msg.what that handler acts on; the two payment codes are passed to HttpTools as
	 * the success code for each request.
	 */
	public static final int Token_error = -1;//token失效
	public static final int wxpayment = 10001;//微信支付
	public static final int alipayment = 10002;//支付宝支付
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_recharge2);
		
		hideActionBar();//隐藏ActionBar
		
		findview();//绑定ID
		
		instantiation();//对象实例化
		
		date();//获取相关参数
		
		parameter();//对象参数初始化
		
		setlistener();//设置监听器
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error://token失效
				http_count++;
				// With a cap of 3, the first three Token_error replies in a row each re-send the
				// request, and the fourth ends the retries.
				if (http_count <= Constant.http_countMax) {//当没有到达最大的尝试请求次数
					String flg = (String)msg.obj;
					http_Administration(flg);
				} else {
					// No further request follows, so the progress overlay shown by http_Submit is
					// hidden here.
					viewrel.setVisibility(View.GONE);
         				 if (Constant.http_request) {
							 showToast(Constant.http_requestcontext,1000);
         				 }
				}
				break;
			case wxpayment://微信支付
				// The cast assumes the reply object is a string map holding the PayReq keys read
				// in pay_weixin.
				Map<String, String> wxpay=(Map<String, String>)msg.obj; 
				pay_weixin(wxpay);
				break;
			case alipayment://支付宝支付
				String orderInfo=(String)msg.obj; 
				pay_alipay(orderInfo);
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_recharge2_return);
		submit = (Button) findViewById(R.id.id_recharge2_submit);
		wxpay = (RelativeLayout) findViewById(R.id.id_recharge2_wx);
		alipay = (RelativeLayout) findViewById(R.id.id_recharge2_zfb);
		wx = (ImageView) findViewById(R.id.id_recharge2_wx_s);
		ali = (ImageView) findViewById(R.id.id_recharge2_zfb_s);
		viewrel = (RelativeLayout) findViewById(R.id.id_recharge2_progressrel);
	}

	@Override
	protected void instantiation() {
		myapp =  MyApplication.getApplication();
	}
	
	@Override
	protected void date() {
		// The intent must carry extras, because getExtras() returns null otherwise and this line
		// throws.
		orderid = getIntent().getExtras().getString("orderid");//获取订单号
	}

	@Override
	protected void parameter() {
		
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wxpay.setOnClickListener(new View.OnClickListener() {//微信
			@Override
			public void onClick(View v) {
				paytype = "1";
				wx.setVisibility(View.VISIBLE);
				ali.setVisibility(View.GONE);
			}
		});
		alipay.setOnClickListener(new View.OnClickListener() {//支付宝
			@Override
			public void onClick(View arg0) {
				paytype = "2";
				wx.setVisibility(View.GONE);
				ali.setVisibility(View.VISIBLE);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {//提交
			@Override
			public void onClick(View v) {
				if(!Prevent.isFastClick()){
					//如果在有效时间内没有点击过，则... 
					http_Submit();
				}
			}
		});
	}
	
	private void http_Administration(String flg){
		switch (flg) {
		case "submit":
			http_Submit();
			break;

		default:
			break;
		}
	}
	
	private void http_Submit(){
		http_flg = "submit";
		if(paytype.equals("1")){//微信支付
			viewrel.setVisibility(View.VISIBLE);
			// Each key=value string feeds getsign; the same values are also passed as separate
			// arguments, so both must stay in step.
			String [] arrayToSort = {
					"apiToken="+myapp.getApitoken(),
					"userToken="+myapp.getUser_2().getUserToken(),
				    "orderId=" + orderid,
				    "paymentCode=" + "wxpay"};
	        new HttpTools(Recharge2Activity.this).Recharge_wxpay(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort),orderid,handler,wxpayment,http_flg);
		}else if(paytype.equals("2")){//支付宝支付
			String [] arrayToSort = {
					"apiToken="+myapp.getApitoken(),
					"userToken="+myapp.getUser_2().getUserToken(),
				    "orderId=" + orderid,
				    "paymentCode=" + "alipay"};
	        new HttpTools(Recharge2Activity.this).Recharge_alipay(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort),orderid,handler,alipayment,http_flg);
		}
	}
	
	/**
	 * Built when paying, once this activity has its context.
	 */
	IWXAPI msgApi;
	private void pay_weixin(Map<String,String> wxpay){
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		PayReq request = new PayReq();
		request.appId = wxpay.get("appId");
		request.partnerId = wxpay.get("partnerId");
		request.prepayId= wxpay.get("prepayId");
		request.packageValue = wxpay.get("packageValue");
		request.nonceStr= wxpay.get("nonceStr");
		request.timeStamp= wxpay.get("timeStamp");
		request.sign= wxpay.get("sign");
        // The listener is set after sendReq and is static, so each payment replaces the one
        // registered by the previous call.
        msgApi.sendReq(request);
        
        WXPayEntryActivity.setOnPayClickListener(new WXPayEntryActivity.OnPayClickListener() {
			@Override
			public void onPayClickListener(int code) {
				switch (code) {
				case BaseResp.ErrCode.ERR_USER_CANCEL://支付取消
					Toast.makeText(Recharge2Activity.this, "支付取消", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_COMM://支付失败
					Toast.makeText(Recharge2Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_OK:
					Toast.makeText(Recharge2Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
					pay_success();
					break;
				default:
					break;
				}
				// Runs for every result code, including unknown ones, so the overlay never stays
				// visible after WeChat replies.
				viewrel.setVisibility(View.GONE);
			}
		});
	}
	
	private static final int SDK_PAY_FLAG = 10;
    /**
     * Receives the Alipay result on the main thread, where the toasts and finish calls must run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in pay_alipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Recharge2Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        pay_success();
                    } else {
                        // 其他值均视为支付失败
                        Toast.makeText(Recharge2Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    private void pay_alipay(final String orderInfo){
    	// payV2 blocks until the payment ends, so it runs on a new thread instead of the main
    	// thread.
    	Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Recharge2Activity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is handed back through mHandler rather than handled here, because
                // this code runs on the worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    private void pay_success(){
    	// Needs Recharge1Activity.act to be set; closing it ensures the user does not land back on
    	// that screen after paying.
    	Recharge1Activity.act.finish();
        finish();
    }
	
	
	
}
