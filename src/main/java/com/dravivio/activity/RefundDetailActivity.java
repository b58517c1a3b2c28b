/*
 * Shows one refund request for an order item and lets the buyer act on it, using the order_id and
 * rec_id extras of the starting intent. Each server call goes through HttpTools with the shared
 * handler, a reply code and a flag, and the replies come back to handleMessage. There the detail
 * bean is stored and drawn by showview, the screen closes after a delete, or the details are
 * fetched again after an intervention or completion. A token-error reply carries the flag back,
 * and http_Administration sends the matching request again. showview picks a display state from
 * the bean's intervention, completion, type and status codes and rebinds the shared buttons, whose
 * dialogs trigger the delete, complete and intervention requests or contact the seller.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.bean.RefundDetailBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.MyTitleView.OnLeftButtonClickListener;
import com.dravivio.tools.DateUtils;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.SpannableStringUtil;

public class RefundDetailActivity extends BaseActivity {
	/**
	 * Reply codes: each request passes its own code to HttpTools together with the handler, and
	 * handleMessage switches on msg.what to tell the replies apart. Token_error is the one reply
	 * whose msg.obj is read as the request flag and not as data.
	 */
	public  static final int what = 0;
	public  static final int refunddel = 1;
	public  static final int refundcomplete = 2;
	public  static final int refundintervention = 3;
	public  static final int Token_error = -1;
	/**
	 * Supplies the API token and user token sent with every request; set in instantiation, which
	 * must run before the first request is built.
	 */
	private MyApplication myapp;
	/**
	 * Stays null until the first detail reply. Code that reads it either checks for null, catches
	 * the failure, or can only be reached after showview has run.
	 */
	private RefundDetailBean refunddetail=null;
	private String order_id;
	private String rec_id;
	/**
	 * Counts consecutive token-error retries against Constant.http_countMax in handleMessage.
	 */
	private int http_count=0;			// http请求次数
	/**
	 * Each http_ method sets this to "detail", "in", "com" or "del" before its request; these are
	 * exactly the cases http_Administration dispatches on.
	 */
	private String http_flg="";			// 请求标识
	private String return_flg="";       // 返回数据标识
	private MyTitleView title;
	private TextView nikename;          //卖家昵称
	private TextView storename;			//店铺名称
	private TextView refundtype;		//退款类型
	private TextView refundstatus;		//退款状态
	private TextView refundmoney;		//退款金额
	private TextView refundexplain;     //退款原因
	private Button call;                //电话
	private Button message;				//留言
	
	private LinearLayout txtview;		//退货提示布局
	private TextView statustxt;		    //状态文字
	private TextView txt1;				//提示文字1
	private TextView txt2;				//提示文字2
	private LinearLayout btnview;		//按钮布局
	private Button btna;				//左侧按钮
	private Button btnb;				//右侧按钮
	private Button btnc;				//中间单选按钮
	private LinearLayout okview;		//完成状态布局
	private TextView txtok;				//完成状态文字
	/**
	 * Points at the live instance so other code can reach this screen; onDestroy clears it only
	 * while it still refers to this instance.
	 */
	public static RefundDetailActivity refundDetailActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_refund_detail);
		refundDetailActivity=this;
		hideActionBar();
		// findview must run first because parameter and setlistener use the views it binds, and
		// instantiation must come before date because the request in date reads tokens from myapp.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Fetches the details again each time the screen becomes visible, so changes made in
		// screens started from here (an edited application, submitted logistics) show up on
		// return.
		http_RefundDetail();
	}
	@Override
	protected void onDestroy() {
		// Clear the static reference only if it still names this instance, so destroying an older
		// instance cannot null out a newer one that already replaced it.
		if (refundDetailActivity == this) {
			refundDetailActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview(){
		title=(MyTitleView)findViewById(R.id.layout_refunddet_title);
		nikename=(TextView)findViewById(R.id.layout_refunddet_nikename);
		storename=(TextView)findViewById(R.id.layout_refunddet_storename);
		refundtype=(TextView)findViewById(R.id.layout_refunddet_refundtype);
		refundstatus=(TextView)findViewById(R.id.layout_refunddet_refundstatus);
		refundmoney=(TextView)findViewById(R.id.layout_refunddet_refundmoney);
		refundexplain=(TextView)findViewById(R.id.layout_refunddet_refundexplain);
		call=(Button)findViewById(R.id.layout_refunddet_call);
		message=(Button)findViewById(R.id.layout_refunddet_message);
        txtview=(LinearLayout)findViewById(R.id.layout_refunddet_txtview);
        statustxt=(TextView)findViewById(R.id.layout_refunddet_statustxt);
        txt1=(TextView)findViewById(R.id.layout_refunddet_txt1);
        txt2=(TextView)findViewById(R.id.layout_refunddet_txt2);
        btnview=(LinearLayout)findViewById(R.id.layout_refunddet_btnview);
        btna=(Button)findViewById(R.id.layout_refunddet_a);
        btnb=(Button)findViewById(R.id.layout_refunddet_b);
        btnc=(Button)findViewById(R.id.layout_refunddet_c);
        btnd=(Button)findViewById(R.id.layout_refunddet_d);
        okview=(LinearLayout)findViewById(R.id.layout_refunddet_okview);
        txtok=(TextView)findViewById(R.id.layout_refunddet_txtok);
	}
	private Button btnd;
	@Override
	protected void instantiation() {
		myapp=MyApplication.getApplication();
	}
	@Override
	protected void date() {
		// getExtras returns null when no extras were attached, so the caller must supply both
		// order_id and rec_id.
		order_id=getIntent().getExtras().getString("order_id");
		rec_id=getIntent().getExtras().getString("rec_id");
		http_RefundDetail();
	}
	@Override
	protected void parameter() {
		title.setTitleText(R.string.refunddel_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		// Bare labels shown until the first detail reply; showview overwrites them, except that
		// refundexplain keeps its label when the reason code is outside 1 to 6.
		nikename.setText("卖家昵称:");
		storename.setText("店铺名称:");
		refundtype.setText("退款类型:");
		refundstatus.setText("退款状态:");
		refundmoney.setText("退款金额:");
		refundexplain.setText("退款原因:");
	}
	@Override
	protected void setlistener() {
		title.setLeftButton(new OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The contact dialog can open before the details load; its icons check
				// refunddetail themselves.
				open_CallStore();
			}
		});
		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// refunddetail is null until the first detail reply; the catch swallows any
				// failure, so a tap before loading opens nothing.
				try{
					Intent it=new Intent(RefundDetailActivity.this,MessageBoardActivity.class);
					it.putExtra("orid", refunddetail.getOrid());
					startActivity(it);
				}catch(Exception e){}
			}
		});
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:
				// http_count is reset by any reply other than a token error and is shared by all
				// request kinds. After Constant.http_countMax retries in a row, nothing is resent
				// and only the optional toast is shown.
				http_count++;
				// With an http_countMax of 3, for example, the first three token errors in a row
				// resend the request named by the flag, and the fourth only shows the toast.
				if (http_count<=Constant.http_countMax) {
					String flg=(String) msg.obj;						//取出操作标识
					http_Administration(flg);
				}else{
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext,1000);
					}
				}
				break;
			case what:
				// Store the bean before showview, which reads only this field.
				refunddetail=(RefundDetailBean) msg.obj;
				showview();
				break;
			case refunddel:
				// A successful delete leaves no refund to show, so the screen closes.
				finish();
				break;
			case refundintervention:
				// Intervention and completion change the refund state on the server, so the
				// details are fetched again and showview draws the new state.
				http_RefundDetail();
				break;
			case refundcomplete:
				http_RefundDetail();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 管理http请求数据
	 */
	private void http_Administration(String flg){
		// A flag that matches none of the four cases sends nothing, which ends the retry chain.
		switch (flg) {
		case "detail":			                        //退款详情接口
			http_RefundDetail();						//退款详情接口
			break;
		case "in":			                            //平台客服介入接口
			http_Intervention();			            //平台客服介入接口
			break;
		case "com":			                            //确认（拒绝）退款
			http_RefundComplete();						
			break;
		case "del":			                            //删除退款申请
			http_RefundDel();						                    
			break;
		default:
			break;
		}
	}
	/**
	 * 退款详情接口
	 */
	private void http_RefundDetail() {
		http_flg="detail";
		// Reply code what routes the bean to showview; a token error brings back "detail" so the
		// same request can be retried.
		new HttpTools(this).RefundDetail(
				myapp.getApitoken(),myapp.getUser_2().getUserToken(),
				order_id,rec_id,handler, what, http_flg);
	}
	/**
	 * 删除退款申请
	 */
	private void http_RefundDel() {
		http_flg="del";
		// Each entry is "name=value" built from the same values that are then sent as request
		// arguments. refunddetail must already be loaded, since orid comes from it.
		String[] str_request = new String[] {"apiToken="
				+myapp.getApitoken(),"userToken="
						+myapp.getUser_2().getUserToken(),
						"order_id=" +order_id,
						"rec_id=" +rec_id,
						"orid=" +refunddetail.getOrid()
		};//签名参数
		// Reply code refunddel makes handleMessage close the screen.
		new HttpTools(this).RefundDel(
				myapp.getApitoken(),myapp.getUser_2().getUserToken(),
				getsign(str_request),
				order_id,rec_id,refunddetail.getOrid(),handler, refunddel, http_flg);
	}
	/**
	 * 接受退款处理结果
	 */
	private void http_RefundComplete() {
		http_flg="com";
		String[] str_request = new String[] {"apiToken="
				+myapp.getApitoken(),"userToken="
						+myapp.getUser_2().getUserToken(),
						"order_id=" +order_id,
						"rec_id=" +rec_id,
						"orid=" +refunddetail.getOrid()
		};//签名参数
		// Reply code refundcomplete makes handleMessage fetch the details again.
		new HttpTools(this).RefundComplete(
				myapp.getApitoken(),myapp.getUser_2().getUserToken(),
				getsign(str_request),order_id,rec_id,refunddetail.getOrid(),handler, refundcomplete, http_flg);
	}
	/**
	 * 平台客服介入接口
	 */
	private void http_Intervention() {
		http_flg="in";
		String[] str_request = new String[] {"apiToken="
				+myapp.getApitoken(),"userToken="
						+myapp.getUser_2().getUserToken(),
						"order_id=" +order_id,
						"rec_id=" +rec_id,
						"orid=" +refunddetail.getOrid()
		};//签名参数
		// Reply code refundintervention makes handleMessage fetch the details again, which then
		// shows the intervention state.
		new HttpTools(this).Intervention(
				myapp.getApitoken(),myapp.getUser_2().getUserToken(),
				getsign(str_request),order_id,rec_id,refunddetail.getOrid(),handler, refundintervention, http_flg);
	}
	/**
	 * 更新页面
	 */
	private void showview(){
		// Fills the info rows, then picks at most one display state; if no branch matches, the
		// panels keep whatever the previous render set. btna, btnb, btnc and txt2 are shared by
		// several states, so each branch resets visibility and replaces their text and listeners,
		// and a reload that changes state leaves no old action wired up.
		nikename.setText("卖家昵称:  "+refunddetail.getSeller_nike());
		storename.setText("店铺名称:  "+refunddetail.getStore_name());
		refundmoney.setText(Html.fromHtml("退款金额:  <font color='red'>"+refunddetail.getAmount()+"</font> 元"));
		// Only "1" means refund with return; every other type value is shown as refund only.
		if (refunddetail.getType().equals("1")) {
			refundtype.setText("退款类型:  退款退货");
		}else{
			refundtype.setText("退款类型:  仅退款");
		}
		// Reason codes "1" to "6" map to fixed texts; any other value leaves the previous text,
		// which is the bare label from parameter on the first render.
		switch (refunddetail.getReason()) {
		case "1":
			refundexplain.setText("退款原因:  卖家发错货");
			break;
		case "2":
			refundexplain.setText("退款原因:  质量问题");
			break;
		case "3":
			refundexplain.setText("退款原因:  商品少发或破损");
			break;
		case "4":
			refundexplain.setText("退款原因:  商品描述不符");
			break;
		case "5":
			refundexplain.setText("退款原因:  不喜欢/拍错");
			break;
		case "6":
			refundexplain.setText("退款原因:  其他");
			break;
		default:
			break;
		}
		// Checked first so that intervention overrides every completion code below: with
		// is_intervention "1", only the text panel shows, whatever is_complete holds.
		if (refunddetail.getIs_intervention().equals("1")) {//如果是客服介入
			refundstatus.setText("退款状态:  平台客服介入中");
			txtview.setVisibility(View.VISIBLE);
			btnview.setVisibility(View.GONE);
			btnc.setVisibility(View.GONE);
			okview.setVisibility(View.GONE);
			txtok.setVisibility(View.GONE);
			statustxt.setText("平台客服介入");	
			txt1.setText("您已申请平台介入处理,请耐心等待。我们将会在3个工作日内进行核实处理!");
		}else{
			// The is_complete codes, read from the texts each branch shows, are: "0" waiting for
			// the seller, "1" seller agreed and the buyer must return the goods, "2" goods sent
			// back and waiting for the seller, "3" seller refused, and "200" closed with status
			// "1" done or "2" refused. Type "0" is refund only and "1" is refund with return.
			if (refunddetail.getIs_complete().equals("0")&refunddetail.getType().equals("0")) {
				refundstatus.setText("退款状态:  退款申请等待卖家确认中");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.VISIBLE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("申请成功,等待卖家处理");	
				// The highlighted part is the remaining time that DateUtils.times4 derives from
				// apply_time; Html.fromHtml renders the font and big tags.
				txt1.setText(Html.fromHtml("卖家必须在<font color='red'><big>"+DateUtils.times4(refunddetail.getApply_time())+"</big></font>内处理，逾期系统将自动同意退款。您也可以联系卖家，要求尽快处理。"));
				btna.setText("修改退款申请");
				btnb.setText("取消退款");
				// setTelUrl receives the whole sentence, the link portion and this span. The
				// span's click handler sends the intervention request with no confirmation step,
				// and updateDrawState colours it dark red without an underline.
				SpannableStringUtil.setTelUrl(this, txt2, "如需要平台介入处理，请点击由此进入", "由此进入", new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.parseColor("#c60001"));
						ds.setUnderlineText(false);
					}
					@Override
					public void onClick(View arg0) {
						http_Intervention();
					}
				});
				btna.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The edit screen is started, not awaited for a result; onStart fetches
						// the details again when the user comes back.
						Intent it=new Intent(RefundDetailActivity.this,RefundApplyActivity.class);
						it.putExtra("rec_id", refunddetail.getRec_id());
						it.putExtra("updata", true);         
						startActivity(it);
					}
				});
				btnb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Cancelling goes through a confirmation dialog whose confirm button sends
						// the delete request.
						open_Prompt();
					}
				});
			}else if (refunddetail.getIs_complete().equals("0")&refunddetail.getType().equals("1")) {//如果没有完成卖家没操作并且是退款退货
				refundstatus.setText("退款状态:  退货申请等待卖家确认中");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.VISIBLE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("申请成功,等待卖家处理");	
				// Same layout as the refund-only branch above; only the status and timeout texts
				// differ.
				txt1.setText(Html.fromHtml("卖家必须在<font color='red'><big>"+DateUtils.times4(refunddetail.getApply_time())+"</big></font>内处理，逾期系统将自动发送地址给买家进行退货。您也可以联系卖家，要求尽快处理。"));
				btna.setText("修改退货申请");
				btnb.setText("取消退货");
				SpannableStringUtil.setTelUrl(this, txt2, "如需要平台介入处理，请点击由此进入", "由此进入", new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.parseColor("#c60001"));
						ds.setUnderlineText(false);
					}
					@Override
					public void onClick(View arg0) {
						http_Intervention();
					}
				});
				btna.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent it = new Intent(RefundDetailActivity.this,RefundApplyActivity.class);
						it.putExtra("rec_id", refunddetail.getRec_id());
						it.putExtra("updata", true);         
						startActivity(it);
					}
				});
				btnb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						open_Prompt();
					}
				});
			}else if(refunddetail.getIs_complete().equals("1")&refunddetail.getIs_intervention().equals("0")){//如果卖家同意并且不是客服介入
				refundstatus.setText("退款状态:  退货申请等待买家退货");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.VISIBLE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("请退货给卖家");	
				txt1.setText(Html.fromHtml("退货时间:剩余<font color='red'><big>"+DateUtils.times4(refunddetail.getApply_time())+"</big></font>逾期未退货申请将自动关闭"));
				// txt2 now holds the return address, which replaces any link text a pending state
				// put there.
				txt2.setText(refunddetail.getReturn_address());
				btna.setText("填写退货物流");
				btnb.setText("申请客服介入");
				btna.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent it = new Intent(RefundDetailActivity.this,SubmitRefundLogisticsActivity.class);
						it.putExtra("order_id", refunddetail.getOrder_id());
						it.putExtra("rec_id", refunddetail.getRec_id());
						startActivity(it);
					}
				});
				btnb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						http_Intervention();
					}
				});
			}else if(refunddetail.getIs_complete().equals("2")){
				refundstatus.setText("退款状态:  退货申请等待卖家确认中");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.GONE);
				// Only the single middle button shows in this state; btna and btnb are hidden
				// along with btnview.
				btnc.setVisibility(View.VISIBLE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("申请已提交，等待卖家处理");	
				txt1.setText(Html.fromHtml("卖家必须在<font color='red'><big>"+DateUtils.times4(refunddetail.getApply_time())+"</big></font>内处理，逾期系统将自动确认收货，将退款给买家。您也可以主动联系卖家，要求尽快处理。"));
				// Cleared because an earlier render may have left the link or the return address
				// in txt2.
				txt2.setText("");
				btnc.setText("查看物流信息");	
				btnc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        /**
                         * 点击查看物流信息按钮
                         */
                        Intent btnseeit = new Intent(RefundDetailActivity.this, LogisticsActivity.class);
                        btnseeit.putExtra("order_id", refunddetail.getOrder_id());
                        btnseeit.putExtra("rec_id", refunddetail.getRec_id());
                        // Reads the order held in MyApplication, not refunddetail; the first goods
                        // image is used, so the stored order must have at least one goods entry.
                        btnseeit.putExtra("order_goodsimg",MyApplication.getOrderdetail().getOrder_goods().get(0).getGoods_image());
                        /**
                         * 计算订单商品总数
                         */
                        int count = 0;
                        // Sums goods_num over all goods of the stored order; for example "2" and
                        // "3" give 5, sent as the string "5". Each goods_num must parse as a
                        // decimal integer or parseInt throws.
                        for (int i = 0; i < MyApplication.getOrderdetail().getOrder_goods().size(); i++) {
                            count += Integer.parseInt(MyApplication.getOrderdetail().getOrder_goods().get(i).getGoods_num());
                        }
                        btnseeit.putExtra("order_goodscount", count+"");
                        startActivity(btnseeit);
                    }
                });
			}else if(refunddetail.getIs_complete().equals("3")&refunddetail.getType().equals("0")
					&refunddetail.getIs_intervention().equals("0")){
				refundstatus.setText("退款状态:  卖家拒绝退款");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.VISIBLE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("拒绝退款申请");	
				txt1.setText("卖家已拒绝退款申请，拒绝原因请查看留言板！如未与卖家意见达成一致，您还可以申请平台客服介入处理！");
				txt2.setText("您也可以继续联系卖家进行协商处理");
				// The seller-refused states offer two actions: btna asks for intervention at once,
				// and btnb accepts the outcome through a confirmation dialog.
				btna.setText("申请客服介入");
				btnb.setText("完成");
				btna.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						http_Intervention();
					}
				});
				btnb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// open_isOk sends the complete request on confirmation, and its reply
						// fetches the details again.
						open_isOk();
					}
				});
			}else if(refunddetail.getIs_complete().equals("3")&refunddetail.getType().equals("1")
					&refunddetail.getIs_intervention().equals("0")){
				refundstatus.setText("退款状态:  卖家拒绝退款退货");
				txtview.setVisibility(View.VISIBLE);
				btnview.setVisibility(View.VISIBLE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.GONE);
				txtok.setVisibility(View.GONE);
				statustxt.setText("拒绝退款申请");	
				txt1.setText("卖家已拒绝退货申请，拒绝原因请查看留言板！如未与卖家意见达成一致，您还可以申请平台客服介入处理！");
				txt2.setText("您也可以继续联系卖家进行协商处理");
				btna.setText("申请客服介入");
				btnb.setText("完成");
				btna.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						http_Intervention();
					}
				});
				btnb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						open_isOk();
					}
				});
			}else if(refunddetail.getIs_complete().equals("200")&refunddetail.getType().equals("0")&refunddetail.getStatus().equals("1")){
				refundstatus.setText("退款状态:  仅退款已完成");
				// Closed states hide every action panel and show okview; txtok appears only for
				// the refused outcomes, with the refusal text.
				txtview.setVisibility(View.GONE);
				btnview.setVisibility(View.GONE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.VISIBLE);
				txtok.setVisibility(View.GONE);
				btnc.setText("查看退款记录");
				btnc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			}else if(refunddetail.getIs_complete().equals("200")&refunddetail.getType().equals("0")&refunddetail.getStatus().equals("2")){
				refundstatus.setText("退款状态:  已完成拒绝退款");
				txtview.setVisibility(View.GONE);
				btnview.setVisibility(View.GONE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.VISIBLE);
				txtok.setVisibility(View.VISIBLE);
				txtok.setText("卖家拒绝退款");
			}else if(refunddetail.getIs_complete().equals("200")&refunddetail.getType().equals("1")&refunddetail.getStatus().equals("1")){
				refundstatus.setText("退款状态:  已完成退款退货");
				txtview.setVisibility(View.GONE);
				btnview.setVisibility(View.GONE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.VISIBLE);
				txtok.setVisibility(View.GONE);
				btnc.setText("查看退款记录");
				btnc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			}else if(refunddetail.getIs_complete().equals("200")&refunddetail.getType().equals("1")&refunddetail.getStatus().equals("2")){
				refundstatus.setText("退款状态:  已完成拒绝退款退货");
			    txtview.setVisibility(View.GONE);
				btnview.setVisibility(View.GONE);
				btnc.setVisibility(View.GONE);
				okview.setVisibility(View.VISIBLE);
				txtok.setVisibility(View.VISIBLE);
				txtok.setText("卖家拒绝退款退货");
			}
		}
	}
	/**撤销退款提示*/
	private void open_Prompt(){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(
				R.layout.calldialog_view, null);
		// The shared call-dialog layout is reused as a yes/no prompt, and its phone-number text
		// view holds the question.
		TextView calltitle=(TextView)view.findViewById(R.id.call_title);
		TextView tell =(TextView)view.findViewById(R.id.call_phonenum);
		Button cancel=(Button)view.findViewById(R.id.call_cancel);
		Button call=(Button)view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// 设置窗口的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Dialog width is 80 percent of the display width, rounded to the nearest pixel: a
		// 1080-pixel display gives 1080*0.8+0.5 = 864.5, cast to 864.
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("撤销退款");
		tell.setText("是否撤销退款？");
		call.setText("是的");
		cancel.setText("不是");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                dlg.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The request is sent before dismissing; its refunddel reply then finishes the
                // activity.
                http_RefundDel();
                dlg.dismiss();
			}
		});
		dlg.show();
	}
	/**接受处理结果提示*/
	private void open_isOk(){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(
				R.layout.calldialog_view, null);
		TextView calltitle=(TextView)view.findViewById(R.id.call_title);
		TextView tell =(TextView)view.findViewById(R.id.call_phonenum);
		Button cancel=(Button)view.findViewById(R.id.call_cancel);
		Button call=(Button)view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// 设置窗口的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("温馨提示");
		tell.setText("是否接受处理结果？");
		call.setText("是的");
		cancel.setText("不是");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The completion reply fetches the details again, so the screen redraws with the
                // state the server returns.
                http_RefundComplete();
                dlg.dismiss();
			}
		});
		dlg.show();
	}
	/**联系店铺*/
	private void open_CallStore(){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View dlgview=LayoutInflater.from(this).inflate(R.layout.view_storeservice, null);
		TextView title=(TextView)dlgview.findViewById(R.id.id_storeservice_title);
		ImageView qq=(ImageView)dlgview.findViewById(R.id.id_storeservice_qq);
		ImageView phone=(ImageView)dlgview.findViewById(R.id.id_storeservice_phone);
		dlg.setContentView(dlgview);
		dlg.setCanceledOnTouchOutside(true);
		// 设置窗口的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		title.setText("联系卖家");
		// Each icon checks refunddetail first, since this dialog can open before the details load;
		// an empty contact string shows a toast, and no second dialog opens.
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (refunddetail == null) {
					dlg.dismiss();
					return;
				}
				if (refunddetail.getSeller_qq().equals("")) {
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(RefundDetailActivity.this, "本店铺未设置QQ号", 1).show();
				}else{
					open_QQ(refunddetail.getSeller_qq());
				}
				dlg.dismiss();
			}
		});
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (refunddetail == null) {
					dlg.dismiss();
					return;
				}
				if (refunddetail.getSeller_phone().equals("")) {
					Toast.makeText(RefundDetailActivity.this, "本店铺未设置手机号", 1).show();
				}else{
					open_Phone(refunddetail.getSeller_phone());
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	/**跳转QQ*/
	private void open_QQ(final String qq) {
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(
				R.layout.calldialog_view, null);
		TextView calltitle=(TextView)view.findViewById(R.id.call_title);
		TextView tell =(TextView)view.findViewById(R.id.call_phonenum);
		Button cancel=(Button)view.findViewById(R.id.call_cancel);
		Button call=(Button)view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// 设置窗口的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("QQ跳转");
		tell.setText("你真的要跳转到QQ吗？");
		call.setText("真的");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// When no installed app handles the mqqwpa scheme, startActivity throws
					// ActivityNotFoundException and the toast reports it.
					String url = "mqqwpa://im/chat?chat_type=wpa&uin="+ qq+ "&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(RefundDetailActivity.this,
							"检查到您手机没有安装QQ，请安装后使用该功能", 1).show();
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	/**拨打电话*/
	private void open_Phone(final String phone){
		final Dialog dlg = new Dialog(this, R.style.CallDialogs);
		View view = LayoutInflater.from(this).inflate(
				R.layout.calldialog_view, null);
		TextView calltitle=(TextView)view.findViewById(R.id.call_title);
		TextView tell =(TextView)view.findViewById(R.id.call_phonenum);
		Button cancel=(Button)view.findViewById(R.id.call_cancel);
		Button call=(Button)view.findViewById(R.id.call_call);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		// 设置窗口的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (width * 0.8 + 0.5);
		dialogWindow.setAttributes(lp);
		calltitle.setText("拨打电话");
		tell.setText("服务电话: "+phone);
		call.setText("呼叫");
		// 取消
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		// 呼叫
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// ACTION_CALL dials at once and does not open the dialer; without the call
					// permission startActivity throws a SecurityException, which the catch turns
					// into the failure toast.
					Intent phoneintent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + phone));
					startActivity(phoneintent);
				} catch (Exception e) {
					Toast.makeText(RefundDetailActivity.this, "拨号失败", 1000)
							.show();
				}
				dlg.dismiss();
			}
		});
		dlg.show();	
	}
}
