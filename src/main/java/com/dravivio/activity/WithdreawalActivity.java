/*
 * Collects an Alipay account, a name and an amount, asks for a payment password in a full-screen
 * dialog, and sends the withdrawal through HttpTools. Each edit to any of the three fields copies
 * all of them into the alipay_* fields and enables submit only when none is empty. Tapping submit
 * re-reads the fields and requires a whole multiple of 100, at least 100, before opening the
 * dialog. Completing the password calls http_Submit; the reply arrives at handler as withdreawal
 * and closes both the dialog and the activity. A Token_error reply re-runs the request named by
 * its flag, until Constant.http_countMax is passed.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.SecurityPasswordEditText;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

public class WithdreawalActivity extends BaseActivity {
    private ImageView fanhui;//返回
    private EditText aliaccount, aliname, money;
    private Button submit;
    private MyApplication myapp;
    /**
     * false   不可提出
     * true    可以提出
     **/
    private boolean isok = false;
    /**
     * These start empty rather than null so the equals checks in query_parameters can run before
     * any typing.
     */
    private String alipay_account = "";
    private String alipay_name = "";
    private String alipay_money = "";
    private String payPwd = "";
    /**
     * Replaced by each createDialog call; the success branch dismisses the current one.
     */
    private Dialog dialog;
    public static final int Token_error = -1;
    /**
     * The what-code HttpTools is given for the submit reply.
     */
    public static final int withdreawal = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdrawal);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        fanhui = (ImageView) findViewById(R.id.id_withdreawal_return);
        aliaccount = (EditText) findViewById(R.id.id_withdreawal_zfb);
        aliname = (EditText) findViewById(R.id.id_withdreawal_name);
        money = (EditText) findViewById(R.id.id_withdreawal_money);
        submit = (Button) findViewById(R.id.id_withdreawal_submit);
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
        // One watcher per field, each re-reading all three fields, so an edit anywhere re-checks
        // the full form.
        setPricePoint(aliaccount);
        setPricePoint(aliname);
        setPricePoint(money);
    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prevent.isFastClick()) {
                } else {
                    if (isok) {
                        // Re-read at tap time so validation uses the current text.
                        getEdittextvalue();
                        if (isEdittextvalue()) {
                            createDialog();
                        }
                    } else {
                    }
                }
            }
        });
    }

    //定义什么方法调用哪个接口
    private void http_Administration(String flg) {
        // "submit" is the only flag this screen sets, so it is the only one that can be retried.
        switch (flg) {
            case "submit":
                http_Submit();
                break;
        }
    }

    //提交提现
    private String http_flg = "";

    private void http_Submit() {
        http_flg = "submit";
        // Every request value, including payPwd, goes into this key=value list for getsign, and
        // its result is sent alongside the same raw values.
        String paySign[] = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(),
                "pdc_alipay_name=" + alipay_name, "pdc_alipay_no=" + alipay_account,
                "pdc_amount=" + alipay_money, "payPwd=" + payPwd};
        new HttpTools(WithdreawalActivity.this)
                .Deposit_withdrawals(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
                        getsign(paySign), alipay_name, alipay_account, alipay_money,
                        payPwd, handler, withdreawal, http_flg);
    }

    // handler接收到消息后就会执行此方法
    private int http_count = 0;//计数
    private String return_flg = "";

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Token_error:
                    http_count += 1;
                    // The counter is never reset, so repeated Token_error replies across several
                    // submits share one limit.
                    if (http_count <= Constant.http_countMax) {
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case withdreawal:
                    showToast("提现成功", 1000);
                    // The dialog is closed before finish so it does not outlive the activity's
                    // window.
                    dialog.dismiss();
                    finish();
                    break;
            }
        }

        ;
    };

    /**
     * 输入变化时保存输入框的值并更新提交按钮状态
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires after the text has changed, so reading all fields here sees
                // the new value.
                getEdittextvalue();
                query_parameters();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 输入框的值存起来
     */
    private void getEdittextvalue() {
        alipay_account = aliaccount.getText().toString();
        alipay_name = aliname.getText().toString();
        alipay_money = money.getText().toString();
    }

    /**
     * 判断输入框的值是否有问题
     */
    private boolean isEdittextvalue() {
        boolean valid = false;
        int money;
        try {
            // Empty text, decimals such as 150.5, non-digits and values outside int range all fail
            // here with the same toast.
            money = Integer.parseInt(alipay_money);
        } catch (NumberFormatException e) {
            showToast("请输入整百金额", 1000);
            return false;
        }
        // Examples: 300 passes; 250 fails with remainder 50; 0 and -100 fail the lower bound.
        if (money >= 100 & money % 100 == 0) {
            valid = true;
        } else {
            showToast("请输入整百金额", 1000);
        }
        return valid;
    }

    /**
     * 根据输入情况 改变提交按钮的状态
     */
    private void query_parameters() {
        // Only emptiness is checked here; the amount's format is checked later by isEdittextvalue.
        if (!alipay_account.equals("") & !alipay_name.equals("") & !alipay_money.equals("")) {
            isok = true;
            submit.setBackgroundResource(R.drawable.tx_call);
        } else {
            isok = false;
            submit.setBackgroundResource(R.drawable.tx_call_hui);
        }
    }

    /**
     * 弹出窗口
     */
    private void createDialog() {
        dialog = new Dialog(WithdreawalActivity.this, R.style.ProgressDialogs);
        View view = LayoutInflater.from(WithdreawalActivity.this).inflate(
                R.layout.view_dialogpassword, null);
        final SecurityPasswordEditText spe = (SecurityPasswordEditText) view.findViewById(R.id.id_dialog_inputbalancepass);
        TextView forgetpass = (TextView) view.findViewById(R.id.id_dialog_forgetpass);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//点击窗口外不关闭
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The display's full width and height are copied into the dialog's layout params, so the
        // dialog covers the screen.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        //输入完成
        spe.setChangedPassListener(new SecurityPasswordEditText.ChangedPassListener() {
            @Override
            public void OnChangedPassListener(String password) {
                // The password is read from spe itself rather than from the callback argument.
                payPwd = spe.getTextValue();
                // Each completed entry sends a request, and the dialog stays open until the
                // success reply.
                http_Submit();
            }
        });
        //是否忘记密码
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open underneath while the security screen is shown.
                Intent it = new Intent(WithdreawalActivity.this, SecurityActivity.class);
                startActivity(it);
            }
        });
        //点击其他关闭窗口
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the inflated root, outside child views that take clicks, close the
                // dialog; outside-touch cancel is off, and the window fills the screen anyway.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks whether the keyboard should be hidden.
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
        // Returns false when nothing is focused or the focus is not an EditText, so the keyboard
        // is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Window coordinates are compared with strict bounds, so a touch on the field's edge
            // counts as outside.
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
