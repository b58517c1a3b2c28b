/*
 * Screen where a buyer enters return shipping details for one ordered item. On start it requests
 * the logistics company list, and the handler's reply fills the spinner. Picking a company stores
 * its id. Submit sends the order id, item id, company id, tracking number and note, together with
 * a signature built from those same values. Both requests report back through the shared handler:
 * a submit reply closes the screen, and a token error re-sends the request named by the string
 * carried in the message.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravivio.bean.LogisticsCompanyBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class SubmitRefundLogisticsActivity extends BaseActivity {
	
	private MyApplication myapp;
	
	/**
	 * Every field starts as an empty string. date() replaces order_id and rec_id from the intent
	 * extras.
	 */
	private String order_id="";//订单id
	private String rec_id="";//订单商品id
	private String logistics_company_id="";//物流公司id
	private String shipping_code="";//物流单号
	private String buyer_refund_text="";//退货说明
	
	/**标题控件*/
	private MyTitleView title;
	/**物流公司控件*/
	private TextView spinnertxt;
	/**物流单号控件*/
	private TextView numtxt;
	/**物流公司控件*/
	private Spinner spinner;
	/**物流单号控件*/
	private EditText num;
	/**退货说明控件*/
	private EditText explain;
	/**提交控件*/
	private Button submit;
	
	private ArrayAdapter<String> adapter;
	
	private List<LogisticsCompanyBean> lcb;
	
	private int http_count=0;
	/**
	 * Holds "com" or "add" for the request most recently sent, and is passed to HttpTools with it.
	 */
	private String http_flg="";
	private String return_flg = "";
	public static final int Token_error = -1;
	public static final int what = 0;
	public static final int refundLogisticsAdd=1;//申请退货物流信息添加
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.layout_refund_logisticsadd);  
		hideActionBar();

		// The order of these calls matters: views must be found before parameter() and
		// setlistener() use them, and date() starts the company request whose reply fills the
		// spinner.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	
	@Override
	protected void findview() {
		title=(MyTitleView)findViewById(R.id.layout_refund_logtitle);
		spinnertxt=(TextView)findViewById(R.id.layout_refund_logspinnertxt);
		numtxt=(TextView)findViewById(R.id.layout_refund_lognumtxt);
		spinner=(Spinner)findViewById(R.id.layout_refund_logspinner);
		num=(EditText)findViewById(R.id.layout_refund_lognum);
		explain=(EditText)findViewById(R.id.layout_refund_logexplain);
		submit=(Button)findViewById(R.id.layout_refund_logsubmit);
	}

	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
	}

	@Override
	protected void date() {
		try{
			// If the intent has no extras, the exception is swallowed and both ids stay empty. If
			// a key is absent, getString returns null instead.
			order_id=getIntent().getExtras().getString("order_id");
			rec_id=getIntent().getExtras().getString("rec_id");
		}catch(Exception e){}
		
		http_LogisticsCompany();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.refundlog_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		spinnertxt.setText(Html.fromHtml("物流公司<font color='red'>*</font>"));
		numtxt.setText(Html.fromHtml("物流单号<font color='red'>*</font>"));
	}

	@Override
	protected void setlistener() {
		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes lcb directly, because the adapter's names were built from lcb
				// in the same order.
				logistics_company_id=lcb.get(position).getId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				http_RefundLogisticsAdd();
			}
		});
	}
	
	/**处理请求结果*/
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			// Any reply other than a token error ends the run of retries.
			if(msg.what != Token_error){
				http_count = 0;
			}
			switch (msg.what) {
			//物流公司列表返回
			case what:
				// msg.obj must be a List<LogisticsCompanyBean>. The names are copied in list
				// order, so spinner position i shows lcb.get(i).
				lcb=(List<LogisticsCompanyBean>)msg.obj;
				List<String> reason=new ArrayList<String>();
				for (int i = 0; i < lcb.size(); i++) {
					reason.add(lcb.get(i).getLogistics_company());
				}
				adapter = new ArrayAdapter<String>(SubmitRefundLogisticsActivity.this, android.R.layout.simple_spinner_item,reason);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				
				break;
			//错误请求
			case Token_error:
				// One counter is shared by both requests and reset by any reply other than a token
				// error, so consecutive retries stop after Constant.http_countMax.
				http_count=http_count+1;
				// With http_countMax at 3, for example, errors 1 to 3 each retry, and the fourth
				// only shows the toast when Constant.http_request is set.
				if(http_count<=Constant.http_countMax){
					http_Administration((String)msg.obj);
				}else{
					if(Constant.http_request){
						showToast(Constant.http_requestcontext,1000);
					}
				}
				break; 
			//申请退货物流信息添加
			case refundLogisticsAdd:
				// The add request succeeded, so the screen closes and returns to the previous one.
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**处理http判断标记及跳转---继续请求*/
	private void http_Administration(String net) {
		// "com" and "add" match the flags set by the two request methods. Any other string is
		// ignored, so no retry happens.
		switch (net) {
		case "com":
			http_LogisticsCompany();
			break;
		case "add":
			http_RefundLogisticsAdd();
			break;
		default:
			break;
		}
	}
	
	/** 申请退货物流信息所需物流公司 */
	private void http_LogisticsCompany() {
		http_flg="com";
		new HttpTools(SubmitRefundLogisticsActivity.this).LogisticsCompany(
				myapp.getApitoken(),
				handler,what,http_flg);
	}
	
	/** 申请退货物流信息添加 */
	private void http_RefundLogisticsAdd() {
		http_flg="add";
		// The fields are read at send time, so a retry after a token error sends the current text.
		shipping_code=num.getText().toString();
		buyer_refund_text=explain.getText().toString();
		// The key=value strings mirror the request arguments in the same order, and getsign
		// derives the signature from them. Any argument added to the call must also be added here.
		String[] It={"apiToken="+myapp.getApitoken(),
				"userToken="+myapp.getUser_2().getUserToken(),
				"order_id="+order_id,
				"rec_id="+rec_id,
				"logistics_company_id="+logistics_company_id,
				"shipping_code="+shipping_code,
				"buyer_refund_text="+buyer_refund_text};
		new HttpTools(SubmitRefundLogisticsActivity.this).RefundLogisticsAdd(
				myapp.getApitoken(),
				myapp.getUser_2().getUserToken(),
				getsign(It),
				order_id,
				rec_id,
				logistics_company_id,
				shipping_code,
				buyer_refund_text,
				handler,refundLogisticsAdd,http_flg);
	}
}
