/*
 * Lets the signed-in user change the login password, change the payment password or bind a mobile
 * number, with an SMS code check on the way. A row click first asks the server, through HttpTools,
 * whether a phone is bound. Every reply comes back as a Message on the single handler, whose what
 * code picks the next step: the binding dialog when no phone is bound, otherwise the SMS
 * verification dialog, and after that either the binding dialog or the new-password dialog
 * according to the stored type. The chosen type, phone number, server-sent code and the shared
 * code button live in fields that the dialogs and the handler read and overwrite in turn. A
 * background thread ticks the handler once a second for the 60-second resend countdown, and
 * Token_error replies re-issue the failed request by its tag.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.HttpTools;

public class SecurityActivity extends BaseActivity {
    /**
     * Message code for a failed request; its msg.obj carries the request tag that
     * http_Administration re-dispatches. It must differ from the reply codes declared below.
     */
    public static final int Token_error = -1;//token失效，重新请求
    private MyTitleView title;//自定义标题栏
    private RelativeLayout loginpass;//登录密码布局
    private RelativeLayout phone;//绑定手机
    private RelativeLayout paypass;//支付密码

    private MyApplication myapp;
    private boolean ispass = false;//验证码是否正确
    private String passcode = "";//获取的验证码
    private String bindingphone = "";//用户原绑定手机

    /**
     * Set by the row click before any request and read again by the handler, by showcontent and by
     * the text watcher, so it decides every later step of the flow.
     */
    private String type = "";//区别类别：loginpass登陆密码；phone绑定手机；paypass支付密码
    private Dialog dlga, dlgb, dlgc;
    private EditText dlgvalue;//修改对话框输入框
    /**
     * Reassigned each time showbinding or showverification builds a dialog, so the countdown and
     * overjs always update the button of the newest code dialog.
     */
    private Button btn;//验证码按钮
    /**
     * Counts consecutive Token_error retries. The handler resets it on any real reply, so the
     * retry limit applies per run of failures.
     */
    private int http_count = 0;//http请求次数
    /**
     * Tag of the most recent request, handed to HttpTools so a failure can name which request
     * http_Administration should repeat.
     */
    private String http_flg = "";//http请求标识
    private String return_flg = "";//返回判断标识

    /**
     * Handler message codes are constant variables, so they can serve as switch case labels in
     * handleMessage. They must stay distinct from each other and from Token_error (-1).
     */
    public final int what = 0;//验证码接收返回
    public final int isok = 1;//用户验证验证码返回
    public final int yes = 2;//登录密码、支付密码修改返回
    public final int successphone = 3;//绑定状态请求返回
    public final int js = 4;//计时
    public final int yesbind = 5;//绑定手机返回

    /**
     * Seconds left in the resend countdown. It is decremented once per js tick and shown on the
     * code button.
     */
    private int result = 60;//倒计时时间
    /**
     * False while a countdown runs. The code buttons only start a new request when it is true,
     * which blocks a second send inside the 60 seconds.
     */
    private boolean is = true;//按钮是否可以点击


    @Override
    protected void onDestroy() {
        // Clearing flg ends the countdown loop, interrupt wakes the thread from its one-second
        // sleep, and removing all pending messages stops queued js ticks from touching dialog
        // views after the activity is gone.
        flg = false;
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_security);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    /**
     * 倒计时开启
     */
    public void start() {
        // Each start resets the count to 60. The first tick shows "(60 s后重试)" and sets is to
        // false, and overjs runs on the tick after the count reaches 0, about 61 seconds later.
        result = 60;
        flg = true;
        //创建进程
        thread = new Thread() {
            public void run() {
                // The loop checks flg once per second. An interrupt during sleep is caught inside
                // the loop, so the thread only exits once flg is false on the next check.
                while (flg) {
                    //进程异常捕捉
                    try {
                        Message msg = new Message();
                        msg.what = js;
                        handler.sendMessage(msg);//调用handler更新UI
                        sleep(1000);//等待1000毫秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 结束计时
     * is布尔变量恢复为true
     * 进程循环开关的flg设置为false
     * 进行中止，中止后将进程对象thread设置为null
     * 将验证码按钮的文本设置为"获取验证"
     */
    private void overjs() {
        // Resets the button label and re-enables sending before stopping the loop. When no
        // countdown is running, thread is null, and the resulting NullPointerException is absorbed
        // by the empty catch.
        btn.setText("获取验证");
        is = true;
        flg = false;
        try {
            thread.interrupt();
        } catch (Exception e) {

        }
        thread = null;
    }

    private boolean flg = true;//计时器判断
    private Thread thread;//进程对象

    @Override
    protected void findview() {
        title = (MyTitleView) findViewById(R.id.layout_user_security_title);
        loginpass = (RelativeLayout) findViewById(R.id.layout_user_security_loginpass);
        phone = (RelativeLayout) findViewById(R.id.layout_user_security_phone);
        paypass = (RelativeLayout) findViewById(R.id.layout_user_security_paypass);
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
        title.setTitleText(R.string.security_title);
        title.setLeftButtonImg(R.drawable.ic_return_c);
    }

    @Override
    protected void setlistener() {
        // Each row only records its type and whether the phone binding is being checked, then
        // starts the same binding-status query. The dialog shown next is chosen later in the
        // handler's successphone case.
        title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                SecurityActivity.this.finish();
            }
        });
        loginpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "loginpass";
                isphone = false;
                http_SecurityBinding();
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "phone";
                isphone = true;
                http_SecurityBinding();
            }
        });
        paypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "paypass";
                isphone = false;
                http_SecurityBinding();
            }
        });
    }

    /**
     * http请求统一处理
     *
     * @param flg 请求表示
     */
    private void http_Administration(String flg) {
        // Re-runs the request whose tag came back with a Token_error. Each case label matches the
        // tag that the corresponding http_ method stores in http_flg; an unknown tag does nothing.
        switch (flg) {
            case "sb":
                http_SecurityBinding();
                break;
            case "bp":
                http_BindingPhone();
                break;
            case "vc":
                http_VerificationPhoneCode();
                break;
            case "iv":
                http_IsVerification();
                break;
            case "vf":
                http_Verification();
                break;
            case "lp":
                http_UpdateLoginPass();
                break;
            case "pp":
                http_UpdatePayPass();
                break;
        }
    }

    private boolean isphone = false;//验证邮箱验证或手机验证类别标识

    /**
     * 绑定状态查询（邮箱、手机）
     */
    private void http_SecurityBinding() {
        http_flg = "sb";
        HttpTools http = new HttpTools(this);
        // The reply arrives as successphone with the bound phone number, or an empty string, as
        // msg.obj.
        http.SecurityBinding(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, successphone, isphone, http_flg);
    }

    /**
     * 绑定手机请求
     */
    private void http_BindingPhone() {
        http_flg = "bp";
        // The same apiToken, userToken, mobile and code values sent in the request are passed to
        // getsign as "name=value" strings to build the signature argument.
        String[] arr = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "mobile=" + phonenum, "code=" + mcode};
        HttpTools http = new HttpTools(this);
        http.BindingPhone(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arr), phonenum, mcode, handler, yesbind, http_flg);
    }

    /**
     * 短信验证码获取
     */
    private void http_VerificationPhoneCode() {
        http_flg = "vc";
        HttpTools http = new HttpTools(this);
        // Requests a code for the number typed into the binding dialog, with "1" and no user
        // token. The server's code comes back under what and is stored in passcode for the local
        // comparison in isNext.
        http.VerificationPhoneCode(myapp.getApitoken(), phonenum, "1", "", handler, what, http_flg);
    }

    private String code = "";//短信验证码
    private String phonenum = "";//手机号码
    private String mcode = "";//绑定手机接口的手机验证码

    /**
     * 验证码验证
     */
    private void http_IsVerification() {
        http_flg = "iv";
        HttpTools http = new HttpTools(this);
        // Sends the code already matched locally by isCode, together with the bound phone and user
        // token. The isok reply opens the next dialog.
        http.IsVerification(myapp.getApitoken(), bindingphone, code, "2", myapp.getUser_2().getUserToken(), handler, isok, http_flg);
    }

    /**
     * 绑定手机获取验证码
     */
    private void http_Verification() {
        http_flg = "vf";
        HttpTools http = new HttpTools(this);
        // Same HttpTools call as http_VerificationPhoneCode, but it targets the already bound
        // number with "2" and the user token. Its reply also lands in passcode.
        http.VerificationPhoneCode(myapp.getApitoken(), bindingphone, "2", myapp.getUser_2().getUserToken(), handler, what, http_flg);
    }

    /**
     * 修改用户登陆密码
     */
    private void http_UpdateLoginPass() {
        http_flg = "lp";
        // The new password is read from the dialog built by showcontent, so dlgvalue must have
        // been set before this runs.
        String[] arr = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "pwd=" + dlgvalue.getText().toString()};
        HttpTools http = new HttpTools(this);
        http.UpdateLoginPass(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arr), dlgvalue.getText().toString(), handler, yes, http_flg);
    }

    /**
     * 修改用户支付密码
     */
    private void http_UpdatePayPass() {
        http_flg = "pp";
        String[] arr = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "pwd=" + dlgvalue.getText().toString()};
        HttpTools http = new HttpTools(this);
        http.UpdatePayPass(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arr), dlgvalue.getText().toString(), handler, yes, http_flg);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply other than a failure or a countdown tick resets the retry counter, so only
            // back-to-back failures count toward Constant.http_countMax.
            if (msg.what != Token_error && msg.what != js) {
                http_count = 0;
            }
            switch (msg.what) {
                case what://验证码接收返回
                    // Keeps the code sent by the server. isNext and isCode compare the user's
                    // input against this value before any verify or bind request goes out.
                    passcode = ((String) msg.obj);
                    break;
                case isok://用户验证验证码返回
                    // Stops the countdown before the next dialog is built; without this, a running
                    // countdown would keep is false and relabel the new dialog's button.
                    overjs();
                    if (type.equals("phone")) {
                        showbinding();
                    } else {
                        showcontent(type);
                    }
                    dlga.dismiss();
                    break;
                case yes://登录密码、支付密码修改返回
                    // A successful password change stops the countdown and closes both the
                    // verification dialog and the new-password dialog.
                    overjs();
                    dlga.dismiss();
                    dlgb.dismiss();
                    break;
                case successphone://手机绑定状态请求返回
                    bindingphone = (String) msg.obj;//为空表示未绑定，否则为用户绑定的手机号
                    // With no bound phone, every row, including the two password rows, leads to
                    // the binding dialog first.
                    if (bindingphone.equals("")) {
                        showbinding();
                    } else {
                        showverification();
                    }
                    break;
                case yesbind://绑定手机请求返回
                    // Only closes the binding dialog. A password change that started this binding
                    // is not resumed, so the user has to tap the row again.
                    dlgc.dismiss();
                    break;
                case js://倒计时
                    // Example: after start sets result to 60, ticks show 60 down to 1 and then the
                    // 61st tick finds 0 and calls overjs.
                    if (result == 0) {
                        overjs();
                    } else {
                        btn.setText("(" + result + " s后重试)");
                        is = false;
                        result--;
                    }
                    break;
                case Token_error://启动http请求统一处理
                    // The counter goes up before the check, so with Constant.http_countMax = N the
                    // request is retried N times. The (N+1)th consecutive failure shows the toast
                    // if Constant.http_request allows it.
                    http_count++;
                    if (http_count <= Constant.http_countMax) {
                        String flg = ((String) msg.obj);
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
     * 修改对话框--绑定手机
     */
    private void showbinding() {
        // Builds a new Dialog on every call, filling the full screen. The phone field stays
        // editable here because a new number is being bound.
        dlgc = new Dialog(SecurityActivity.this, R.style.SelectDialog);
        LayoutInflater factory = LayoutInflater.from(SecurityActivity.this);
        final View view = factory.inflate(R.layout.view_security_verification, null);
        TextView dlgctitle = (TextView) view.findViewById(R.id.view_security_updata_yztitle);
        ImageView dlgcleft = (ImageView) view.findViewById(R.id.view_security_updata_yzleft);
        Button next = (Button) view.findViewById(R.id.view_security_updata_yzright);
        TextView ptxt = (TextView) view.findViewById(R.id.view_security_updata_yzptxt);
        final EditText pedit = (EditText) view.findViewById(R.id.view_security_updata_yzpvalue);
        TextView ctxt = (TextView) view.findViewById(R.id.view_security_updata_yztxt);
        final EditText cedit = (EditText) view.findViewById(R.id.view_security_updata_yzvalue);
        btn = (Button) view.findViewById(R.id.view_security_updata_yzbtn);

        dlgc.setContentView(view);
        dlgc.setCanceledOnTouchOutside(true);
        Window dialogWindow = dlgc.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        ptxt.setText("手机号:");
        ctxt.setText("验证码:");
        next.setText("完成");
        dlgctitle.setText("绑定手机");
        pedit.setEnabled(true);

        pedit.setText("");
        cedit.setText("");
        pedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        //完成
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is taken as typed while the code is trimmed; isNext checks both
                // against the format rule and against passcode before the bind request is sent.
                phonenum = pedit.getText().toString();
                mcode = cedit.getText().toString().trim();
                if (isNext(phonenum, mcode)) {
                    http_BindingPhone();//绑定方法请求
                }
            }
        });
        //获取验证码
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request only goes out for a well-formed number and when no countdown is
                // running. start comes first so the button starts counting right away.
                phonenum = pedit.getText().toString();
                if (isPhone(phonenum) && is) {
                    start();
                    http_VerificationPhoneCode();//验证码请求
                }
            }
        });

        dlgcleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog also stops the countdown, so the next dialog starts with
                // sending enabled.
                dlgc.dismiss();
                overjs();
            }
        });
        dlgc.show();
    }

    /**
     * 验证完成按钮是否可以点击
     *
     * @param phonenum 手机号码
     * @param mcode    短信验证码
     * @return
     */
    private boolean isNext(String phonenum, String mcode) {
        // Checks in order: phone is not empty, phone passes isMobileNO, code is not empty, code
        // equals passcode. It shows a toast for the first check that fails and returns true only
        // if all pass. Example: passcode "4821" and typed "4821" with a valid number gives true;
        // typed "4812" shows "验证码错误".
        boolean isnext = false;
        if (!phonenum.equals("")) {
            if (isMobileNO(phonenum)) {
                if (!mcode.equals("")) {
                    if (passcode.equals(mcode)) {
                        isnext = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "验证码错误", 1000).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入验证码", 1000).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", 1000).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入手机号码", 1000).show();
        }
        return isnext;
    }

    /**
     * 验证手机号是否正确
     *
     * @param phonenum 手机号
     * @return
     */
    private boolean isPhone(String phonenum) {
        // Same first two checks as isNext, without the code, so it can gate the send-code button
        // on the phone number alone.
        boolean isphone = false;
        if (!phonenum.equals("")) {
            if (isMobileNO(phonenum)) {
                isphone = true;
            } else {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", 1000).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入手机号码", 1000).show();
        }
        return isphone;
    }

    /**
     * 验证短信验证码是否正确
     *
     * @param code 验证码
     */
    private boolean isCode(String code) {
        boolean iscode = false;
        if (!code.equals("")) {
            // The input is trimmed again here, so it still matches passcode when a caller passes
            // untrimmed text.
            if (passcode.equals(code.trim())) {
                iscode = true;
            } else {
                Toast.makeText(getApplicationContext(), "验证码错误", 1000).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入验证码", 1000).show();
        }
        return iscode;
    }

    /**
     * 验证对话框
     */
    private void showverification() {
        // The layout is the same as in showbinding, but the phone field is locked and filled with
        // the bound number, since the code must go to that number.
        dlga = new Dialog(SecurityActivity.this, R.style.SelectDialog);
        LayoutInflater factory = LayoutInflater.from(SecurityActivity.this);
        final View view = factory.inflate(R.layout.view_security_verification, null);
        TextView dlgatitle = (TextView) view.findViewById(R.id.view_security_updata_yztitle);
        ImageView dlgaleft = (ImageView) view.findViewById(R.id.view_security_updata_yzleft);
        Button dlgaright = (Button) view.findViewById(R.id.view_security_updata_yzright);
        TextView ptxt = (TextView) view.findViewById(R.id.view_security_updata_yzptxt);
        final EditText pedit = (EditText) view.findViewById(R.id.view_security_updata_yzpvalue);
        TextView ctxt = (TextView) view.findViewById(R.id.view_security_updata_yztxt);
        final EditText cedit = (EditText) view.findViewById(R.id.view_security_updata_yzvalue);
        btn = (Button) view.findViewById(R.id.view_security_updata_yzbtn);

        dlga.setContentView(view);
        dlga.setCanceledOnTouchOutside(true);
        Window dialogWindow = dlga.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        ptxt.setText("手机号:");
        ctxt.setText("验证码:");
        dlgaright.setText("下一步");
        dlgatitle.setText("短信验证");
        pedit.setEnabled(false);
        pedit.setText(bindingphone);
        cedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        //下一步事件
        dlgaright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = cedit.getText().toString().trim();
                if (isCode(code)) {
                    http_IsVerification();//短信验证请求
                }
            }
        });
        //获取验证码
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the binding dialog, no number check is needed here because the number
                // comes from the server reply.
                if (is) {
                    start();
                    http_Verification();//绑定手机获取验证码请求
                }
            }
        });
        dlgaleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlga.dismiss();
                overjs();
            }
        });
        dlga.show();
    }

    /**
     * 更新内容对话框
     *
     * @param type 区别类别
     */
    private void showcontent(String type) {
        // Builds the new-password dialog for the given type. Each call adds textWatcher to a newly
        // inflated field, and the watcher reads the dlgvalue field, which now points at it.
        dlgb = new Dialog(SecurityActivity.this, R.style.SelectDialog);
        LayoutInflater factory = LayoutInflater.from(SecurityActivity.this);
        final View view = factory.inflate(R.layout.view_security_updata, null);
        TextView dlgtitle = (TextView) view.findViewById(R.id.view_security_updata_title);
        ImageView dlgleft = (ImageView) view.findViewById(R.id.view_security_updata_left);
        Button dlgright = (Button) view.findViewById(R.id.view_security_updata_right);
        TextView dlgtxt = (TextView) view.findViewById(R.id.view_security_updata_txt);
        dlgvalue = (EditText) view.findViewById(R.id.view_security_updata_value);
        dlgb.setContentView(view);
        dlgb.setCanceledOnTouchOutside(true);
        Window dialogWindow = dlgb.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        switch (type) {
            case "loginpass"://修改登陆密码
                dlgtitle.setText("修改密码");
                dlgtxt.setText("新的登陆密码:");
                // Login passwords are capped at 22 characters by the length filter. The submit
                // check below requires more than 5, so valid lengths are 6 to 22.
                int loginmax = 22;
                InputFilter[] loginf = {new InputFilter.LengthFilter(loginmax)};
                dlgvalue.setFilters(loginf);
                dlgvalue.addTextChangedListener(textWatcher);
                dlgvalue.setInputType(InputType.TYPE_CLASS_TEXT);

                dlgright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dlgvalue.getText().length() > 5) {
                            http_UpdateLoginPass();//修改登录密码
                        }
                    }
                });
                break;
            case "paypass"://支付密码
                dlgtitle.setText("修改密码");
                dlgtxt.setText("新的支付密码:");
                dlgvalue.setHint("请输入6位数字");
                dlgvalue.setHintTextColor(Color.parseColor("#999999"));
                // The cap of 6 combined with the length > 5 check means the pay password is sent
                // only when exactly 6 digits are entered.
                int paymax = 6;
                InputFilter[] paypf = {new InputFilter.LengthFilter(paymax)};
                dlgvalue.setFilters(paypf);
                dlgvalue.addTextChangedListener(textWatcher);
                dlgvalue.setInputType(InputType.TYPE_CLASS_NUMBER);
                //点击确定按钮事件
                dlgright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dlgvalue.getText().length() > 5) {
                            http_UpdatePayPass();//修改支付密码
                        }
                    }
                });
                break;
        }
        dlgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without saving also resets any running countdown through overjs.
                dlgb.dismiss();
                overjs();
            }
        });

        dlgb.show();
    }

    /**
     * 输入框输入监听事件
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is passed through stringFilter with a pattern chosen by type: letters and
            // digits up to 22 by default and for loginpass, digits up to 6 for paypass.
            String value = dlgvalue.getText().toString();
            String ps = stringFilter(value.toString(), "[a-zA-Z0-9]{0,22}");
            if (type.equals("loginpass")) {
                ps = stringFilter(value.toString(), "[a-zA-Z0-9]{0,22}");
            }
            if (type.equals("paypass")) {
                ps = stringFilter(value.toString(), "[0-9]{0,6}");
            }
            // When filtering changed the text, it is written back and the cursor moved to the end.
            // setText fires this watcher again, and that pass stops once stringFilter returns the
            // text unchanged.
            if (!value.equals(ps)) {
                dlgvalue.setText(ps);
                final int len = dlgvalue.length();
                dlgvalue.setSelection(len);
            }
        }
    };
}
