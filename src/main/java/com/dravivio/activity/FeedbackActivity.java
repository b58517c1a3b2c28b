/*
 * Lets a user type feedback and send it to the server, or opens the login screen when the
 * application reports no logged-in user. onCreate runs the BaseActivity setup hooks in a fixed
 * order: look up views, fetch the shared MyApplication, set the title, then attach listeners. A
 * submit tap resets the retry counter and calls http_FeedbackUpdate. That method signs the request
 * and hands it to HttpTools together with the handler and the request flag. The handler acts only
 * on Token_error, re-sending the request named by the flag until Constant.http_countMax retries
 * are used up.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

/**
 * 意见反馈页面,未登录时跳转到登录页
 *
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Message code the handler treats as an expired or invalid token, which triggers a retry of
     * the request named in msg.obj.
     */
    public static final int Token_error = -1;		//Token失效或过期

    /**
     * Cleared to 0 on every submit tap, so each submission gets its own budget of
     * Constant.http_countMax retries.
     */
    private int http_count = 0;					//接口报错计数,当达到最大值时,提示网络错误
    private String http_flg = "";				//当前访问接口哪个方法
    private String return_flg = "";				//返回标志,执行哪个再次请求接口

    private MyTitleView title;					//标题栏
    private EditText messages;					//反馈内容输入框
    private Button submit;						//提交按钮

    private String messagetxt;					//反馈内容

    private MyApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        hideActionBar();
        // findview must run before parameter and setlistener, because both use the title and
        // submit views it assigns.
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        title = (MyTitleView) findViewById(R.id.id_feedback_title);
        messages = (EditText) findViewById(R.id.id_feedback_message);
        submit = (Button) findViewById(R.id.id_feedback_submit);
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
        title.setTitleText(R.string.feedbak_title);
        title.setLeftButtonImg(R.drawable.ic_return_c);

    }

    @Override
    protected void setlistener() {
        title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {

            @Override
            public void onClick(View button) {
                FeedbackActivity.this.finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Prevent.isFastClick filters out repeated quick taps, so one burst of clicks
                // sends at most one request.
                if(!Prevent.isFastClick()) {
                    messagetxt = messages.getText().toString();
                    // Only the trimmed text is tested, so whitespace-only input is rejected, but
                    // the untrimmed messagetxt is what gets sent.
                    if (messagetxt.trim().equals("")) {
                        Toast.makeText(FeedbackActivity.this, "内容不能为空",
                                1000).show();
                    } else {
                        // An islogin value of 0 means not logged in; no request is sent then, and
                        // after logging in the user must tap submit again.
                        if (myapp.getIslogin() == 0) { // 判断是否登录
                            Intent login = new Intent(FeedbackActivity.this, LoginActivity.class);
                            startActivity(login);
                        } else {
                            http_count = 0;
                            http_FeedbackUpdate();
                        }
                    }
                }
            }
        });
    }

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Example: with Constant.http_countMax at 2, the first and second token failures
                // re-send the request and the third only shows the network-error toast.
                case Token_error:	//当token验证失效后再次执行请求
                    http_count++;
                    if(http_count <= Constant.http_countMax) {
                        String flg = (String)msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
            }
        }

    };

    /**
     * 当user_token失效后执行
     */
    private void http_Administration(String flg) {
        // Only the "feed" flag is mapped; any other flag is ignored.
        switch (flg) {
            case "feed":
                http_FeedbackUpdate();
                break;
        }
    }

    private void http_FeedbackUpdate(){

        http_flg = "feed";
        // The signature comes from these key=value strings, while the request uses the separate
        // arguments below, so both must carry the same values.
        String CartString[]={
                "apiToken="+myapp.getApitoken(),
                "userToken="+myapp.getUser_2().getUserToken(),
                "feedback_content="+messagetxt,
                "feedback_type="+1
        };
        // http_flg is passed along so that a Token_error reply can carry it back in msg.obj for
        // http_Administration.
        new HttpTools(this).FeedbackUpdate(
        		myapp.getApitoken(),
        		myapp.getUser_2().getUserToken(),
				getsign(CartString),
				messagetxt,
				"1",
                handler,0,http_flg);
    }

}
