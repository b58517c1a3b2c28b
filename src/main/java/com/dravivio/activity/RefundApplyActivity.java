/*
 * Collects a refund request, or a return-and-refund request, for one order item identified by
 * rec_id, using the order detail held by MyApplication. The reason spinner, the type rows and the
 * amount field write into string fields. A TextWatcher caps the amount at the item's paid price.
 * Up to three voucher images are picked in SelectImagesActivity and come back in onStart through
 * the static MyAdapter.mSelectedImage list and the Variable.imgs_many flag. Submit checks the
 * required fields, then sends RefundAdd, or RefundUpdata when the intent's updata extra is true.
 * On success, handler replaces any open RefundDetailActivity with a fresh one for this item.
 * Token_error replies re-send the request up to Constant.http_countMax times in a row.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.OrderDetailBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefundApplyActivity extends BaseActivity {

	private MyTitleView title;
	private Spinner spinner;//退款原因下拉框
	private RelativeLayout seltk;//选择退款
	private RelativeLayout selth;//选择退货
	private ImageView seltkimg;//退款勾选
	private ImageView selthimg;//退货勾选
	private TextView moneyinfo;//退款金额提示
	private EditText money;//退款金额输入
	private EditText explain;//退款说明输入
	private LinearLayout imgs;//凭证
	private Button submit;//提交

	private ArrayAdapter<String> adapter;//退款原因(下拉框)
	private List<String> reason;
	/**
	 * Set in parameter from the item matching rec_id. If no item matches, it stays 0, and any
	 * positive input is then reset to "0.0".
	 */
	private float amountmax;//退款金额最大值
	private OrderDetailBean order;
	
	/**
	 * Local file paths of the chosen vouchers; loadimgs and Surplus hold it to at most three.
	 */
	private List<String> mSelectedImage;//选中图片
	
	/* 退款参数 */
	private String order_id;//订单号
	/**
	 * Stays empty until the spinner reports a selection, and isnull blocks submit while it is
	 * empty.
	 */
	private String reasoncode = "";//原因代码
	/**
	 * Follows the money field after capping, and is reset to "" when the field is cleared.
	 */
	private String amount = "";//退款金额
	private String type = "0";//类型（0=退款不退货，1=退款退货）
	private String rec_id = "";//退款订单商品ID
	private String explaintxt = "";//退款说明

	private MyApplication myapp = null;//应用
	private int http_count = 0;//通信计数
	private String http_flg = "";//通信答复
	private String return_flg = "";//通信返回

	public static final int Token_error = -1;//token失效

	private boolean spinnerbool = true;
	/**
	 * When true, http_Refund sends RefundUpdata instead of RefundAdd, with the same arguments.
	 */
	private boolean updata = false;//修改
	
	/**
	 * Success code passed to HttpTools with each refund request and matched in handler.
	 */
	private static final int what = 1;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error://token失效
				http_count++;
				// A reply other than Token_error resets the count, so the cap applies only to
				// consecutive token failures.
				if (http_count <= Constant.http_countMax) {//当没有到达最大的尝试请求次数
					String flg = (String)msg.obj;
					http_Administration(flg);
				} else {
         				 if (Constant.http_request) {
							 showToast(Constant.http_requestcontext,1000);
         				 }
				}
				break;
			case what:
				Toast.makeText(RefundApplyActivity.this, "申请成功", 1000).show();
				// Finishing the old detail screen first leaves just one detail screen open for the
				// new state.
				if (RefundDetailActivity.refundDetailActivity != null) {
					RefundDetailActivity.refundDetailActivity.finish();
				}
				Intent it = new Intent(RefundApplyActivity.this,RefundDetailActivity.class);
				it.putExtra("order_id", order_id);
				it.putExtra("rec_id", rec_id);
				startActivity(it);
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
		setContentView(R.layout.layout_apply_refund);
		hideActionBar();//隐藏ActionBar
		findview();//绑定ID
		instantiation();//对象实例化
		date();//获取相关参数
		parameter();//对象参数初始化
		setlistener();//设置监听器
		
		loadimgs();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(Variable.imgs_many){
			Variable.imgs_many = false;
			for(int i=0;i<MyAdapter.mSelectedImage.size();i++){
				mSelectedImage.add(MyAdapter.mSelectedImage.get(i));
			}
			loadimgs();
			MyAdapter.mSelectedImage.clear();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void findview() {
		title = (MyTitleView) findViewById(R.id.layout_apply_title);
		spinner = (Spinner) findViewById(R.id.layout_refund_spinner);
		seltk = (RelativeLayout) findViewById(R.id.layout_apply_seltk);
		selth = (RelativeLayout) findViewById(R.id.layout_apply_selth);
		seltkimg = (ImageView) findViewById(R.id.layout_apply_seltkimg);
		selthimg = (ImageView) findViewById(R.id.layout_apply_selthimg);
		moneyinfo = (TextView) findViewById(R.id.layout_refund_moneyinfo);
		money = (EditText) findViewById(R.id.layout_refund_moneyedit);
		explain = (EditText) findViewById(R.id.layout_refund_explain);
		imgs = (LinearLayout) findViewById(R.id.layout_applyrefund_imgs);
		submit = (Button) findViewById(R.id.layout_apply_submit);
	}

	@Override
	protected void instantiation() {
		myapp =  MyApplication.getApplication();
		reason = new ArrayList<String>();
        mSelectedImage = new ArrayList<>();//实例化图片集合
	}
	
	@Override
	protected void date() {
		rec_id = getIntent().getExtras().getString("rec_id");//订单商品ID
		// getBoolean returns false when the extra is absent, so updata stays false unless the
		// caller passed true.
		try {
			if (getIntent().getExtras().getBoolean("updata")) {
				updata = getIntent().getExtras().getBoolean("updata");
			}
		} catch (Exception e) {
		}
		// List order sets the reason codes: onItemSelected sends position + 1, so the first entry
		// is code 1 and the sixth is code 6.
		reason.add("卖家发错货");
		reason.add("质量问题");
		reason.add("商品少发或破损");
		reason.add("商品描述不符");
		reason.add("不喜欢/拍错");
		reason.add("其他");
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, reason);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); 
		// Must already be set in MyApplication, because parameter reads its goods list with no
		// null check.
		order = MyApplication.getOrderdetail();
	}

	@Override
	protected void parameter() {
		title.setTitleText(R.string.refund_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
        // If several items share rec_id, the last one sets amountmax. order_id is set only when an
        // item matches.
        for(int i=0;i<order.getOrder_goods().size();i++){
 		   if (order.getOrder_goods().get(i).getRec_id().equals(rec_id)) {
 	            // parseFloat throws if the item's pay price is not a number.
 	            amountmax = Float.parseFloat(order.getOrder_goods().get(i).getGoods_pay_price());//退款最大限制
 				moneyinfo.setText(Html.fromHtml("不能超过<font color='red'>" + amountmax + "</font>元(商品金额)"));
 				order_id =  order.getOrder_id();//退款订单号
 		   }
 	   }
	}

	@Override
	protected void setlistener() {
		money.addTextChangedListener(new EditChangedListener());//退款金额监听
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
				reasoncode = String.valueOf(position + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		seltk.setOnClickListener(new View.OnClickListener() {//退款
			@Override
			public void onClick(View v) {
				seltkimg.setVisibility(View.VISIBLE);
				selthimg.setVisibility(View.INVISIBLE);
				type = "0";
			}
		});
		selth.setOnClickListener(new View.OnClickListener() {//退货
			@Override
			public void onClick(View v) {
				selthimg.setVisibility(View.VISIBLE);
				seltkimg.setVisibility(View.INVISIBLE);
				type = "1";
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {//申请退              
			@Override
			public void onClick(View v) {
				// isnull returns true only when both the reason code and the amount are filled.
				if (isnull()) {//不能为空
					if(!Prevent.isFastClick()){
						//如果在有效时间内没有点击过，则... 
						http_Refund();
					}
				}
			}
		});
	}
	
	private void http_Administration(String flg){
		switch (flg) {
		case "refund":
			http_Refund();
			break;

		default:
			break;
		}
	}
	
	private void http_Refund(){
		http_flg = "refund";
		// Parallel arrays: file i is sent under the name voucher0, voucher1 or voucher2, following
		// list order.
		File[] file = new File[mSelectedImage.size()];
		String[] filename = new String[mSelectedImage.size()];
		for(int i=0;i<mSelectedImage.size();i++){
			file[i] = new File(mSelectedImage.get(i));
			filename[i] = "voucher"+i;
		}
		// The explanation is read from the field at submit time; no watcher keeps it in sync.
		explaintxt = explain.getText().toString();
		// These key=value strings are what getsign signs, so each must match the value sent
		// alongside it.
		String [] arrayToSort = {
				"apiToken="+myapp.getApitoken(),
				"userToken="+myapp.getUser_2().getUserToken(),
			    "order_id=" + order_id,
			    "reason=" + reasoncode,
			    "amount=" + amount,
			    "type=" + type,
			    "rec_id=" + rec_id,
			    "explain=" + explaintxt};
		if (updata) {
			new HttpTools(this).RefundUpdata(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort),order_id, reasoncode, amount, type, rec_id ,explaintxt, file, filename, handler, what, http_flg);
		} else {
			new HttpTools(this).RefundAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(),getsign(arrayToSort),order_id, reasoncode, amount, type, rec_id ,explaintxt, file, filename, handler, what, http_flg);
		}
	}
	
	/**
	 * Checks the reason before the amount and shows one toast for the first missing field.
	 */
	private boolean isnull() {
		boolean is = false;
		if (reasoncode.equals("")) {
			Toast.makeText(this, "请选择退款原因", 1000).show();;
		} else if (amount.equals("")) {
			Toast.makeText(this, "请输入退款金额", 1000).show();;
		} else {
			is = true;
		}
		return is;
	}
	
    //输入退款金额监听  
    class EditChangedListener implements TextWatcher {  
  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
        }  
  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
  
        }  
  
        public void afterTextChanged(Editable s) {  
        	// Example: with amountmax 59.9, typing "60" resets the field to "59.9" and moves the
        	// cursor to the end. That setText runs this method again, which leaves 59.9 unchanged,
        	// and amount ends as "59.9".
        	if (!s.toString().equals("")) {
				float input;
				try {
					input = Float.parseFloat(s.toString());
				} catch (NumberFormatException e) {
					// amount keeps its previous value here, so a partial entry does not clear it.
					return;//输入尚不是有效数字（如"."）
				}
				if (input>amountmax) {
					money.setText(amountmax+"");
					money.setSelection((amountmax+"").length());
				}
				amount = money.getText().toString();//退款金额
			} else {
				amount = "";
			}
        }  
    } 
    
  //输入退款说明监听  
    class ExplainChangedListener implements TextWatcher {  
  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
        }  
  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
  
        }  
  
        public void afterTextChanged(Editable s) {  

        }  
    } 
    
    private void loadimgs(){
    	// Rebuilds the whole strip each call: the upload button first, then one thumbnail for each
    	// selected path in list order.
    	imgs.removeAllViews();
    	ImageView imgup = new ImageView(this);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 15), 0, dip2px(this, 25), 0);
		imgup.setLayoutParams(params);
		imgup.setImageResource(R.drawable.ic_imgs_upbtn);
		imgup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Prevent.isFastClick()){
					if (DynamicPermissions.verifyStoragePermissions(RefundApplyActivity.this)) {
						// Three is the same limit used in Surplus; the picker opens only while
						// fewer are chosen.
						if(mSelectedImage.size()==3){
							Toast.makeText(RefundApplyActivity.this, "最多只可选" + 3 + "张图片", 1000).show();
						}else{
							Intent it = new Intent(RefundApplyActivity.this,SelectImagesActivity.class);
							// For example, with one image chosen, the picker is told it may return
							// two more.
							it.putExtra("maxsize", Surplus());//可选图片数
							startActivity(it);
						}
					}
				}
			}
		});
    	imgs.addView(imgup);
    	for(int i=0;i<mSelectedImage.size();i++){
    		imgs.addView(getimageview(mSelectedImage.get(i)));
    	}
    }
    
    /**
     * Builds an 80dp frame holding a center-cropped thumbnail of the local file, with a 10dp red
     * square at the start corner that deletes it.
     */
    private RelativeLayout getimageview(final String imgurl){
    	final RelativeLayout rel = new RelativeLayout(this);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
		rel.setLayoutParams(params);
		
		ImageView img = new ImageView(this);
		RelativeLayout.LayoutParams params_img= new RelativeLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
		params_img.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(params_img);
		Picasso.with(this).load(new File(imgurl)).fit().centerCrop().into(img);

		ImageView imgdel = new ImageView(this);
		RelativeLayout.LayoutParams params_imgdel= new RelativeLayout.LayoutParams(dip2px(this, 10), dip2px(this, 10));
		params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_START);
		imgdel.setLayoutParams(params_imgdel);
		imgdel.setBackgroundColor(Color.parseColor("#c60001"));
		
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		imgdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this thumbnail's view and its path, so the strip and the upload list
				// stay in step without a full redraw.
				imgs.removeView(rel);
				for(int j=0;j<mSelectedImage.size();j++){
		    		if(imgurl.equals(mSelectedImage.get(j))){
		    			mSelectedImage.remove(j);
		    		}
	    		}
			}
		});
		rel.addView(img);
		rel.addView(imgdel);
		
    	return rel;
    }
    
    private int Surplus(){//计算剩余可选数
    	// Returns how many more images may be chosen, from 3 when none are selected down to 0.
    	int maxsize = 3;
    	return maxsize-mSelectedImage.size();
    }

}
