/*
 * Shows a merchant application page with scrollable HTML intro text, three contact icons that go
 * through OpenOther, and an online-apply button. A tap on the button resets the retry counter and
 * asks the server for the user's application state through HttpTools. The handler receives the
 * result as an AgentStaticBean under getdata, and load_index opens the activity that matches its
 * state string. Token_error replies re-send the request by flag until Constant.http_countMax
 * retries are used up.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AgentStaticBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.OpenOther;

/**
 * 商家申请页面,提供电话、QQ、微信联系方式和在线申请入口
 *
 */
public class GuangjieBusinessActivity extends BaseActivity {
    public static final int Token_error = -1;		//Token失效或过期
    /**
     * Reply code for the AgentSituation request; msg.obj then holds an AgentStaticBean.
     */
    public static final int getdata = 10001;

    private int http_count = 0;					//接口报错计数,当达到最大值时,提示网络错误
    private String http_flg = "";				//当前访问接口哪个方法
    private String return_flg = "";				//返回标志,执行哪个再次请求接口

    private MyApplication myapp;

    private MyTitleView title;					//标题栏
    private TextView context;					//介绍文本
    /**
     * Latest application state; the handler sets it before calling load_index, which reads it.
     */
    private AgentStaticBean asb;
    private Button btn;							//在线申请
    private ImageView phone;					//拨打电话
    private ImageView qq;						//打开QQ
    private ImageView wx;						//打开微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_business_apply);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        title = (MyTitleView) findViewById(R.id.business_title);
        context = (TextView) findViewById(R.id.layout_business_context);
        phone = (ImageView) findViewById(R.id.layout_business_phone);
        qq = (ImageView) findViewById(R.id.layout_business_qq);
        wx = (ImageView) findViewById(R.id.layout_business_wx);
        btn = (Button) findViewById(R.id.id_online_apply);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
    }

    @Override
    protected void date() {

    }

    @Override
    protected void parameter() {
        title.setTitleText(R.string.business_title);
        title.setLeftButtonImg(R.drawable.ic_return_c);

        // The resource text goes through Html.fromHtml so its markup is rendered; with
        // ScrollingMovementMethod the TextView scrolls when the text is longer than the view.
        context.setText(Html.fromHtml(String.format(
                getResources().getString(R.string.business_context))));
        context.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @SuppressLint("NewApi")
	@Override
    protected void setlistener() {
        title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {

            @Override
            public void onClick(View button) {
                GuangjieBusinessActivity.this.finish();
            }
        });
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenOther.open_Phone(GuangjieBusinessActivity.this,"4001234567");
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenOther.open_QQ(GuangjieBusinessActivity.this,"12345678");
			}
		});
		wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OpenOther.open_WX(GuangjieBusinessActivity.this,"12345678");
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a fresh retry budget before the state request is sent.
				http_count = 0;
				http_AgentSituation();
			}
		});
    }

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Token_error:	//当token验证失效后再次执行请求
                    http_count++;
                    // Example: with Constant.http_countMax at 2, two token failures re-send the
                    // request and the third only shows the toast when Constant.http_request is
                    // set.
                    if(http_count <= Constant.http_countMax) {
                        String flg = (String)msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
				// Each successful reply opens the page for the state at once, so repeated taps can
				// open it more than once.
				case getdata:
					asb = (AgentStaticBean) msg.obj;
					load_index();
					break;
            }
        }

    };

    /**
     * 当user_token失效后执行
     */
    private void http_Administration(String flg) {
        // Only the "date" flag set in http_AgentSituation is mapped; other flags are ignored.
        switch (flg) {
            case "date":
				http_AgentSituation();
                break;
        }
    }

	/**
	 * 判断申请流程的状态
	 */
	private void http_AgentSituation() {
		// The user token comes from getUser_2() with no login check in this class.
		http_flg = "date";
		new HttpTools(this).AgentSituation(
				myapp.getApitoken(),
				myapp.getUser_2().getUserToken(),
				handler, getdata,http_flg);
	}

	/**
	 * 根据返回状态跳转到不同的页面
	 */
	private void load_index(){
		// States "0" to "4" each open a different activity, with "1" passing the review comment,
		// "2" the deposit and "3" the state itself. "5", "6" and any other value leave the user on
		// this page.
		switch (asb.getState()){
			case "0":
				Intent intent1 = new Intent(this,ApplyAgentStep3Activity.class);
				startActivity(intent1);
				break;
			case "1":
				Intent intent2 = new Intent(this,ApplyAgentStep4NActivity.class);
				intent2.putExtra("reason", asb.getShenhe_comment());
				startActivity(intent2);
				break;
			case "2":
				Intent intent3 = new Intent(this,ApplyAgentStep4YActivity.class);
				intent3.putExtra("deposit",asb.getDeposit());
				startActivity(intent3);
				break;
			case "3":
				Intent intent = new Intent(this,AgentIndexActivity.class);
				intent.putExtra("state", asb.getState());
				startActivity(intent);
				break;
			case "4":
				Intent intent4 = new Intent(this,ApplyAgentStep1Activity.class);
				startActivity(intent4);
				break;
			case "5":
				break;
			case "6":
				break;
		}
	}
}
