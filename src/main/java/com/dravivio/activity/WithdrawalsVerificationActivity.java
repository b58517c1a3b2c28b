/*
 * Gates the withdrawal form behind an SMS code check. On creation it asks HttpTools for the bound
 * phone number, and each reply comes back to the handler under the message code passed with the
 * request: the number is stored and shown, a 60-second resend countdown starts, or
 * WithdreawalActivity opens once the code is accepted. While timerswitch is set, a background
 * thread posts one tick per second, and the handler both counts down and stops the countdown. The
 * submit button only acts once the typed code has more than five characters. A Token_error reply
 * re-issues whichever request its flag names, until Constant.http_countMax is passed.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

public class WithdrawalsVerificationActivity extends BaseActivity {
    private ImageView fanhui;//返回
    private TextView bd;//跳转安全设置
    private TextView phone;
    private EditText verification;//验证码
    private Button getv, submit;
    private MyApplication myapp;
    /**
     * p holds the bound phone number from the successphone reply and stays null until that reply
     * arrives; code holds the text sent for checking at submit time.
     */
    private String p, code;
    private Thread thread;
    /**
     * The handler switches on these what-codes; the last three are handed to HttpTools so each
     * reply arrives under its own code, and timer marks the countdown ticks.
     */
    public static final int Token_error = -1;
    public static final int successphone = 10001;
    public static final int getverification = 10002;
    public static final int isverification = 10003;
    public static final int timer = 20001;
    /**
     * Seconds left on the resend button; set to 60 by start and lowered once per tick.
     */
    private int timecount;
    /**
     * false   不可验证
     * true    可以验证
     **/
    private boolean isok = false;
    //计时器开关
    private boolean timerswitch = false;

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the tick loop, the interrupt wakes the thread from its sleep, and
        // removing queued messages keeps pending ticks from touching views after destruction.
        timerswitch = false;
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before listeners are set, and myapp must exist before date() sends
        // the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdrawals_verification);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        fanhui = (ImageView) findViewById(R.id.id_wv_return);
        bd = (TextView) findViewById(R.id.id_wv_bd);
        phone = (TextView) findViewById(R.id.id_wv_phone);
        verification = (EditText) findViewById(R.id.id_wv_edit);
        getv = (Button) findViewById(R.id.id_wv_getbtn);
        submit = (Button) findViewById(R.id.id_wv_submit);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
    }

    @Override
    protected void date() {
        http_SecurityBinding();
    }

    @Override
    protected void parameter() {
        setPricePoint(verification);
    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WithdrawalsVerificationActivity.this, SecurityActivity.class);
                startActivity(it);
            }
        });
        getv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断标识   true  不会执行
                if (timerswitch) {
                } else {
                    // Taps are ignored while the countdown runs or when Prevent reports a fast
                    // repeat click.
                    if (Prevent.isFastClick()) {
                    } else {
                        //为空绑定手机号
                        if (p == null || p.equals("")) {
                            // p is still null before the bound-number reply arrives, and empty
                            // when no phone is bound.
                            showToast("请您先绑定手机号码", 1000);
                        } else {
                            http_VerificationPhoneCode();
                        }
                    }
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prevent.isFastClick()) {
                } else {
                    //判断验证是否完成
                    if (isok) {
                        // The code is read at tap time, and http_IsVerification sends this field.
                        code = verification.getText().toString();
                        http_IsVerification();
                    } else {
                    }
                }
            }
        });
    }

    //定义什么方法调用哪个接口
    private void http_Administration(String flg) {
        // Each flag matches the value the corresponding http_ method stores in http_flg, so a
        // Token_error reply can re-run the same request.
        switch (flg) {
            case "sb":
                //安全设置是否绑定
                http_SecurityBinding();
                break;
            case "vc":
                //手机获得验证码
                http_VerificationPhoneCode();
                break;
            case "iv":
                //验证验证码是否正确
                http_IsVerification();
                break;
        }
    }

    //安全设置是否绑定
    private String http_flg = "";

    /**
     * The reply comes back to handler as successphone, carrying the number as a String in obj.
     */
    private void http_SecurityBinding() {
        http_flg = "sb";
        new HttpTools(WithdrawalsVerificationActivity.this)
                .SecurityBinding(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
                        handler, successphone, true, http_flg);
    }

    //手机获得验证码
    private void http_VerificationPhoneCode() {
        // The countdown starts only when the getverification reply arrives, so taps before then
        // are held back only by Prevent.
        http_flg = "vc";
        new HttpTools(WithdrawalsVerificationActivity.this)
                .VerificationPhoneCode(myapp.getApitoken(), "",
                        "2", myapp.getUser_2().getUserToken(),
                        handler, getverification, http_flg);
    }

    //验证验证码是否正确
    private void http_IsVerification() {
        // Success arrives as isverification; this screen has no branch for a rejected code.
        http_flg = "iv";
        new HttpTools(WithdrawalsVerificationActivity.this)
                .IsVerification(myapp.getApitoken(), "",
                        code, "2", myapp.getUser_2().getUserToken(),
                        handler, isverification, http_flg);
    }

    // handler接收到消息后就会执行此方法
    private int http_count = 0;//计数
    private String return_flg = "";

    /**
     * Built on the main thread without a Looper argument, so every message, including the thread's
     * ticks, runs on the main thread where views may be changed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Token_error:
                    // The counter is never reset, so it limits retries across all requests for the
                    // activity's lifetime.
                    http_count += 1;
                    if (http_count <= Constant.http_countMax) {
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case successphone:
                    p = (String) msg.obj;
                    if (p.equals("")) {
                        showToast("请您先绑定手机号", 1000);
                    } else {
                        phone.setText("您绑定的手机号码为" + p);
                    }
                    break;
                case getverification:
                    start();
                    break;
                case timer:
                    // Trace: start sets 60, ticks show 60 down to 1 while decrementing, and the
                    // 61st tick finds 0 and restores the button.
                    if (timecount == 0) {
                        overjs();
                    } else {
                        getv.setText("(" + timecount + " s后重试)");
                        getv.setBackgroundResource(R.drawable.tx_call_hui);
                        timecount--;
                    }
                    break;
                case isverification:
                    // Finishing here keeps Back from returning to the code screen.
                    Intent it = new Intent(WithdrawalsVerificationActivity.this, WithdreawalActivity.class);
                    startActivity(it);
                    finish();
                    break;
            }
        }

        ;
    };

    /**
     * 验证码计时器
     */
    public void start() {
        // Each start resets the count to 60 and arms the flag that keeps the loop alive.
        timecount = 60;
        timerswitch = true;
        //开启新线程
        thread = new Thread() {
            @Override
            public void run() {
                // The flag is checked once per second; an interrupt during sleep is caught, and
                // the loop then exits because overjs has already cleared the flag.
                while (timerswitch) {
                    try {
                        Message msg = new Message();
                        msg.what = timer;
                        // Only a message is sent from the background thread, and the handler does
                        // the view updates on the main thread.
                        handler.sendMessage(msg);
                        sleep(1000);//休眠1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 结束计时器
     */
    private void overjs() {
        //恢复原来的按钮样式
        getv.setText("获取验证码");
        getv.setBackgroundResource(R.drawable.tx_call);
        // The flag is cleared before the interrupt so the woken thread leaves its loop instead of
        // sleeping again.
        timerswitch = false;
        try {
            //结束线程
            thread.interrupt();
        } catch (Exception e) {

        }
        //线程赋空
        thread = null;
    }

    /**
     * 验证码长度大于5位时才可提交
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than five means six or more characters: a five-digit entry leaves submit
                // grey and isok false.
                if (s.length() > 5) {
                    isok = true;
                    submit.setBackgroundResource(R.drawable.tx_call);
                } else {
                    isok = false;
                    submit.setBackgroundResource(R.drawable.tx_call_hui);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard check; other actions skip to the window dispatch
        // below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // With no focus or a focus that is not an EditText, the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are compared in window coordinates with strict inequalities, so a touch
            // exactly on the field's edge counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
