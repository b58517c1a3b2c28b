/*
 * Resets a forgotten password in three steps on one screen: request an SMS code for a phone
 * number, check the typed code, then submit a new password. onClick validates the fields locally
 * and calls one of three http_ methods. Each of those stores its flag in http_flg and passes the
 * handler to HttpTools with the message code to reply on. The handler stores the returned code,
 * swaps the code panel for the password panel, finishes on success and retries by flag on
 * Token_error. A background thread, made anew for each code request, posts Ver_code_time once a
 * second to drive a 60-second countdown; flg, is and result are shared between that thread, the
 * handler and onClick.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;

/**
 *
 * @Description: 忘记密码页面
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * getcode_hanld, forgetfypass and forgetpwd_login are the reply codes given to HttpTools for
     * the three requests, and the handler switches on them.
     */
    public static final int getcode_hanld=2;						//获得验证码
    public static final int forgetpwd_login = 3;
    public static final int forgetfypass = 4;
    public static final int forgetpwd_upset_fail = 99;
    public static final int Token_error = -1;					//Token失效或过期
    public static final int Ver_code_time = 1;					//验证码计时
    
    /**
     * The handler clears this on any message except Token_error and a countdown tick, so a normal
     * reply restores the full retry budget while ticks leave it alone.
     */
    private int http_count = 0;					//接口报错计数,当达到最大值时,提示网络错误
    private String http_flg = "";				//当前访问接口哪个方法
    
    private ImageView id_forget_finsh;
    private LinearLayout forget_top_lay;
    private LinearLayout forget_end_lay;
    private LinearLayout forgets_yanzheng;
    private EditText Set_password;
    private EditText Set_password_again;
    private EditText forget_phone;
    private EditText Verification_code;
    private Button get_code;
    private Button forgetsnext;
    private Button login_in;
    
    private MyProgressView progress;			//加载动画
    private RelativeLayout progressview;
    
    /**
     * Code delivered with the getcode_hanld reply; iscaptcha compares the typed code against it
     * before the server check.
     */
    private String Verification_codeText = "";
    
    private MyApplication myapp;
    private Thread thread;
    /**
     * Seconds left on the countdown; the handler decrements it once per tick and onClick resets it
     * to 60.
     */
    private int result = 60;				//获取忘记密码验证码倒计时时间
    /**
     * Loop condition of the countdown thread; cleared when the countdown reaches 0 and in
     * onDestroy.
     */
    private boolean flg = true;
    /**
     * True when the code button may start a new request; the handler sets it false while counting
     * and true again at 0.
     */
    private boolean is = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
        
        
    }
    
    @Override
    protected void onDestroy() {
        // flg is cleared before the interrupt because the thread catches InterruptedException and
        // keeps looping while flg is true. Removing pending messages keeps queued ticks from
        // touching views after destroy.
        flg = false;
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    protected void findview() {
        progress = (MyProgressView) findViewById(R.id.layout_forgetpwd_progress);
        forget_end_lay = (LinearLayout) findViewById(R.id.forget_end);
        forgets_yanzheng = (LinearLayout) findViewById(R.id.forget_yanzheng);
        forget_top_lay = (LinearLayout) findViewById(R.id.forget_top);
        id_forget_finsh = (ImageView) findViewById(R.id.id_forget_finsh);
        progressview = (RelativeLayout) findViewById(R.id.layout_forgetpwd_progressview);
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        Verification_code = (EditText) findViewById(R.id.forget_captcha);
        
        Set_password = (EditText) findViewById(R.id.forget_pass_input);
        Set_password_again = (EditText) findViewById(R.id.forget_pass_confirm);
        get_code =  (Button) findViewById(R.id.forget_captcha_obtain);
        forgetsnext = (Button) findViewById(R.id.forget_next);
        login_in = (Button) findViewById(R.id.forget_login);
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
        // Numeric keyboards for the phone and code fields.
        forget_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        Verification_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        progress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
        progress.setText("正在修改密码...");
        // The overlay stays hidden until a new password is submitted in onClick.
        progressview.setVisibility(View.GONE);
    }
    
    @Override
    protected void setlistener() {
        id_forget_finsh.setOnClickListener(this);
        get_code.setOnClickListener(this);
        login_in.setOnClickListener(this);
        forgetsnext.setOnClickListener(this);
    }
    
    /**
     * Only builds the thread; the caller must call thread.start(). Each call replaces the thread
     * field with a new instance.
     */
    public void start()
    {
        
        thread = new Thread()
        {
            @Override
            public void run()
            {
                while (flg)
                {
                    try
                    {
                        // The first tick is posted at once and then one every second; an interrupt
                        // during sleep is caught and the loop checks flg again.
                        Message msg = new Message();
                        msg.what = Ver_code_time;
                        handler.sendMessage(msg);
                        sleep(1000);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
    
    Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // The retry counter is reset here, before the switch, on replies other than token
            // failures and ticks.
            if (msg.what != Token_error && msg.what != Ver_code_time)
            {
                http_count = 0;
            }
            switch (msg.what)
            {
                case getcode_hanld:
                    Verification_codeText = (String) msg.obj;
                    break;
                case Ver_code_time:
                    // Trace: result starts at 60, so the ticks show 60 down to 1; the 61st tick
                    // finds 0, restores the button text, re-enables requests and stops the thread.
                    if (result == 0)
                    {
                        get_code.setText("获取验证");
                        is = true;
                        flg = false;
                        thread.interrupt();
                        thread = null;
                    } else
                    {
                        // Example: with result at 60 the button shows "(60 s)" and result becomes
                        // 59 for the next tick.
                        get_code.setText("(" + result + " s)");
                        is = false;
                        result--;
                    }
                    break;
                case forgetpwd_login:
                    Toast.makeText(getApplicationContext(), "密码修改成功", 1000).show();
                    finish();
                    break;
                case forgetfypass:
                    forgetsfypass();
                    break;
                // Hides the progress overlay so the user can submit again after a failed password
                // change.
                case forgetpwd_upset_fail:
                    progressview.setVisibility(View.GONE);
                    break;
                // The local flg in this case holds the request flag from msg.obj and shadows the
                // boolean countdown field.
                case Token_error:	//当token验证失效后再次执行请求
                    http_count++;
                    if(http_count <= Constant.http_countMax) {
                        String flg = (String)msg.obj;
                        http_Administration(flg);
                    } else {
                        // The overlay is also hidden when retries are used up, since no further
                        // reply will arrive to hide it.
                        progressview.setVisibility(View.GONE);
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
            }
        }
        
    };
    
    /**
     * Replaces the password text with what stringFilter returns for a pattern of up to 22 letters,
     * digits or underscores. When the text changes, setText re-enters this callback and
     * setSelection puts the cursor at the end.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        //修改之前
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        
        }
        
        //修改的时候
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String oldStr = Set_password.getText().toString();
            String str = stringFilter(oldStr.toString(),"[a-zA-Z0-9_]{0,22}");
            if(!oldStr.equals(str)){
                Set_password.setText(str);
                Set_password.setSelection(str.length());
            }
            
        }
        
        //修改之后
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };
    
    /**
     * Same filtering as textWatcher, applied to the confirmation field.
     */
    private TextWatcher textWatchers = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String oldStr = Set_password_again.getText().toString();
            String str = stringFilter(oldStr.toString(),"[a-zA-Z0-9_]{0,22}");
            if(!oldStr.equals(str)){
                Set_password_again.setText(str);
                Set_password_again.setSelection(str.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_forget_finsh:
                finish();
                break;
            case R.id.forget_captcha_obtain:
                // A code is requested only for a valid phone and while no countdown is running.
                // The countdown is reset to 60 and a fresh thread is built and started before the
                // request goes out.
                if (isphone() &&is)
                {
                    result = 60;
                    flg = true;
                    start();
                    thread.start();
                    http_VerificationPhoneCode();
                }
                break;
            case R.id.forget_next:
                // The typed code is first compared locally with the stored code; only a match asks
                // the server to verify it.
                if(iscaptcha()) {
                    http_IsVerificationPhoneCode();
                }
                break;
            case R.id.forget_login:
                
                if (isconfirm())
                {
                    // The overlay shows until forgetpwd_upset_fail or used-up retries hide it; on
                    // success the activity finishes instead.
                    progressview.setVisibility(View.VISIBLE);
                    http_forgetpwd_login();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Token失效或过期后再次请求接口
     *
     * @param flg 判断第一次请求的是哪个接口
     */
    private void http_Administration(String flg) {
        // Flags match those set by the three http_ methods; any other flag does nothing.
        switch (flg) {
            case "forget_v":
                http_VerificationPhoneCode();
                break;
            case "forget_next":
                http_IsVerificationPhoneCode();
                break;
            case "forget_login":
                http_forgetpwd_login();
                break;
        }
    }
    
    /**
     * Moves from the code step to the password step by hiding the code panel and showing the
     * password panel; the top panel is left as is.
     */
    private void forgetsfypass() {
        forgets_yanzheng.setVisibility(View.GONE);
        forget_end_lay.setVisibility(View.VISIBLE);
    }
    
    /**
     * Checks in order: an empty password, then a length under 6 in either field, then a match. The
     * trimmed password is compared with the untrimmed confirmation, so "abc123 " and "abc123"
     * pass.
     */
    private boolean isconfirm()
    {
        boolean is = false;
        String mobile = forget_phone.getText().toString();
        String captchastr = Verification_code.getText().toString();
        String password = Set_password.getText().toString();
        String confirm = Set_password_again.getText().toString();
        if (password.trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "请输入密码", 1000).show();
        } else
        {
            if (password.trim().length() < 6
                    || confirm.trim().length() < 6)
            {
                Toast.makeText(getApplicationContext(), "密码不得小于6位数，请重新输入！", 1000).show();
            } else
            {
                if (confirm.trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "请确认密码", 1000).show();
                } else
                {
                    if (password.trim().equals(confirm))
                    {
                        is = true;
                    } else
                    {
                        Toast.makeText(getApplicationContext(), "两次输入密码不一致", 1000).show();
                    }
                }
            }
        }
        return is;
    }
    
    /**
     * The phone emptiness check here is not trimmed, unlike isphone; after the phone format, the
     * typed code must be non-empty and equal to Verification_codeText.
     */
    private boolean iscaptcha()
    {
        boolean is = false;
        String mobile = forget_phone.getText().toString();
        String captchastr = Verification_code.getText().toString();
        if (mobile.equals(""))
        {
            Toast.makeText(getApplicationContext(), "请输入手机号", 1000).show();
        } else
        {
            if (!isMobileNO(mobile))
            {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", 1000).show();
            } else
            {
                if (captchastr.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "请输入验证码", 1000).show();
                } else
                {
                    
                    if (captchastr.equals(Verification_codeText))
                    {
                        is = true;
                    } else
                    {
                        Toast.makeText(getApplicationContext(), "验证码错误", 1000).show();
                        
                    }
                }
            }
        }
        return is;
    }
    
    /**
     * Emptiness is judged on trimmed text, but isMobileNO gets the raw field text.
     */
    private boolean isphone()
    {
        boolean is = false;
        String checks = forget_phone.getText().toString();
        
        if (checks.trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "请输入手机号", 1000).show();
        } else
        {
            if (isMobileNO(checks))
            {
                is = true;
            } else
            {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", 1000).show();
            }
        }
        return is;
    }

    /**
     * 获取验证码
     */
    private void http_VerificationPhoneCode() {
        http_flg = "forget_v";
        // The type argument "3" is the same value used in the signed check request below.
        new HttpTools(this).VerificationPhoneCode(
                myapp.getApitoken(),
                forget_phone.getText().toString(),
                "3",
                "",
                handler, getcode_hanld,http_flg);
    }

    /**
     * 判断验证码是不是正確
     */
    private void http_IsVerificationPhoneCode() {
        http_flg = "forget_next";
        String mobile = forget_phone.getText().toString();
        String captchastr = Verification_code.getText().toString();
        // The signature comes from these key=value strings, so they must carry the same phone,
        // code and type as the arguments passed to IsVerification.
        String authCodeSortd[] = {
                "apiToken=" + myapp.getApitoken(),
                "code=" + captchastr,
                "type=3",
                "phone=" + mobile
        };
        new HttpTools(this).IsVerification(
                myapp.getApitoken(),
                mobile,
                captchastr,
                "3",
                getsign(authCodeSortd),
                handler, forgetfypass,http_flg);
    }

    private void http_forgetpwd_login(){
        http_flg = "forget_login";
        String forget_phone_txt = forget_phone.getText().toString();
        String ver_codetxt = Verification_code.getText().toString();
        String pass = Set_password.getText().toString();
        // The password is signed and sent exactly as typed, without trimming.
        String arrayForgetpwd[] = {
                "apiToken="+myapp.getApitoken(),
                "phone="+forget_phone_txt,
                "code="+ver_codetxt,
                "password="+pass
        };
        new HttpTools(this).Forgetpwd(
        		myapp.getApitoken(), getsign(arrayForgetpwd),
                forget_phone_txt,
                ver_codetxt,
                pass,
                handler, forgetpwd_login,http_flg);
    }
}
