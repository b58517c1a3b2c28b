/*
 * Lets the user view and edit five agent settings, one at a time, in a popup dialog, and sends
 * each edit to the server. The five values arrive as intent extras t1–t5. Three are shown in
 * labels, and all five can prefill the dialog. Each settings row sets the shared type field and
 * then opens the dialog. On confirm, the value goes into one request field, the other four are
 * blanked, and http_UpInfo signs and sends them with the handler as the callback. The handler
 * refreshes the labels and closes the dialog on success, or resends through http_Administration
 * after a token error.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

public class AgentSettingActivity extends BaseActivity {

    /**
     * Static handle to the most recently created instance; onDestroy clears it only while it still
     * points at that same instance.
     */
    public static AgentSettingActivity act = null;
    /**
     * Message code handed to AgentUpinfo; the handler treats a message with this what value as a
     * successful update.
     */
    public static final int upinfo = 10001;
    /**
     * Message what value the handler treats as a token failure that may be retried.
     */
    public static final int Token_error = -1;

    private ImageView fanhui;
    private RelativeLayout btn1,btn2,btn3,btn4,btn5,btn6;
    private TextView txt1,txt2,txt3;
    /**
     * Current values of the five editable settings, filled from intent extras and overwritten by
     * each confirmed edit; only t1–t3 have labels.
     */
    private String t1="",t2="",t3="",t4="",t5="";

    private Dialog dlg;
    /**
     * Which setting the dialog edits, "1" to "5"; a row listener sets it before updatastorename,
     * and the confirm button reads it again when pressed.
     */
    private String type="";

    /**
     * Request fields read by http_UpInfo; each confirm fills one and blanks the other four, so a
     * retry resends the same single change.
     */
    private String qq = "";
    private String mobile = "";
    private String wechat = "";
    private String region_address = "";
    private String region_text = "";

    private MyApplication myapp;

    /**
     * Count of consecutive token-error retries; any other reply resets it to zero.
     */
    private int http_count = 0;
    /**
     * Tag sent with the request; the handler reads msg.obj as this tag on a token error to choose
     * which request to repeat.
     */
    private String http_flg="";
    private String return_flg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.layout_agentsetting);
        //隐藏标题栏
        hideActionBar();

        //声明控件
        findview();
        //初始化
        instantiation();
        //设置
        date();
        // Must run after date(), because it displays the values date() has just read.
        parameter();
        //设置监听
        setlistener();
    }

    @Override
    protected void onDestroy() {
        // The guard stops an older instance being destroyed late from clearing the handle to a
        // newer one.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }

    @Override
    protected void findview() {
        fanhui                          = (ImageView) findViewById(R.id.id_agentsetting_return);
        btn1                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn1);
        btn2                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn2);
        btn3                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn3);
        btn4                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn4);
        btn5                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn5);
        btn6                            = (RelativeLayout) findViewById(R.id.id_agentsetting_btn6);
        txt1                            = (TextView) findViewById(R.id.id_agentsetting_btn1txt);
        txt2                            = (TextView) findViewById(R.id.id_agentsetting_btn2txt);
        txt3                            = (TextView) findViewById(R.id.id_agentsetting_btn3txt);



    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();

    }

    @Override
    protected void date() {
        // Reads each value by key from the extras; getExtras() must not be null, and a missing key
        // leaves that field null.
        t1 = getIntent().getExtras().getString("t1");
        t2 = getIntent().getExtras().getString("t2");
        t3 = getIntent().getExtras().getString("t3");
        t4 = getIntent().getExtras().getString("t4");
        t5 = getIntent().getExtras().getString("t5");
    }

    @Override
    protected void parameter() {
        // There are only three labels, so t4 and t5 appear only as the dialog's prefilled text.
        txt1.setText(t1);
        txt2.setText(t2);
        txt3.setText(t3);
    }

    @Override
    protected void setlistener() {
        //返回
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //代理商家设置1
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is set first because updatastorename picks the dialog title from it and the
                // confirm button later uses it to pick the field.
                type = "1";
                updatastorename(t1);
            }
        });
        //代理商家设置2
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                updatastorename(t2);
            }
        });
        //代理商家设置3
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "3";
                updatastorename(t3);
            }
        });
        //代理商家设置4
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "4";
                updatastorename(t4);
            }
        });
        //代理商家设置5
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "5";
                updatastorename(t5);
            }
        });
        //我要续期
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AgentSettingActivity.this,AgentRenewActivity.class);
                startActivity(it);
            }
        });
    }

    private void http_Administration(String flg){
        // Maps a retry tag back to its request; only "date" is handled, and any other tag does
        // nothing.
        switch (flg){
            case "date":
                http_UpInfo();
                break;
        }

    }

    //更改店铺信息
    private void http_UpInfo(){
        /*apiToken                    apitoken                应用Token
        userToken                   usertoken               加密用户信息
        qq                          qq*/
        String sign = "";
        http_flg = "date";
        // These pairs carry the same values as the AgentUpinfo arguments below, so keep the two in
        // step when adding or renaming a field.
        String[] arrayToSort = new String[] {
                "apiToken="+myapp.getApitoken(),
                "userToken="+myapp.getUser_2().getUserToken(),
                "qq="+qq,
                "mobile="+mobile,
                "wechat="+wechat,
                "region_address="+region_address,
                "region_text="+region_text
        };
        sign = getsign(arrayToSort);
        new HttpTools(AgentSettingActivity.this).AgentUpinfo(myapp.getApitoken(),myapp.getUser_2().getUserToken(),sign,qq,mobile,wechat,region_address,region_text,handler,upinfo,http_flg);

    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Any reply other than a token error ends the retry run.
            if (msg.what != Token_error) {
                http_count = 0;
            }
            switch (msg.what) {

                case upinfo:
                    showToast("修改成功", 1000);
                    // Runs before dismiss so the labels already show the new value when the dialog
                    // closes.
                    show_name();
                    // dlg is the dialog last built by updatastorename, because http_UpInfo is
                    // reached only from its confirm button or from a retry.
                    dlg.dismiss();
                    break;
                case Token_error:
                    // http_Count adds up token retries until any other reply resets it; once it
                    // passes Constant.http_countMax, a Token_error only shows the optional toast.
                    http_count = http_count + 1;
                    if (http_count <= Constant.http_countMax) {
                        // msg.obj holds the tag that was passed as http_flg, such as "date", which
                        // leads back to http_UpInfo using the current field values.
                        String flg = (String) msg.obj;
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

    //弹出dialog 编辑名称
    private void updatastorename(String text){
        // Each call builds a fresh dialog and replaces dlg, so later dismiss calls act on the
        // newest one.
        dlg = new Dialog(AgentSettingActivity.this, R.style.SelectDialog);
        View view = LayoutInflater.from(AgentSettingActivity.this).inflate(
                R.layout.view_userinfo_updata, null);
        TextView dlgtitle = (TextView) view.findViewById(R.id.view_userinfo_updata_title);
        ImageView dlgleft = (ImageView) view.findViewById(R.id.view_userinfo_updata_left);
        Button dlgright = (Button) view.findViewById(R.id.view_userinfo_updata_right);
        TextView dlgtxt = (TextView) view.findViewById(R.id.view_userinfo_updata_txt);
        final EditText dlgvalue = (EditText) view.findViewById(R.id.view_userinfo_updata_value);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        //获取Dialog所在的窗体
        Window dialogWindow = dlg.getWindow();
        //设置Dialog居中并铺满窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centred and stretched to match the parent in both width and height.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        // Title and label follow type; a value outside "1" to "5" leaves the layout's own text.
        switch (type){
            case "1":
                dlgtitle.setText("修改电话");
                dlgtxt.setText("电话:");
                break;
            case "2":
                dlgtitle.setText("修改QQ");
                dlgtxt.setText("QQ:");
                break;
            case "3":
                dlgtitle.setText("修改微信");
                dlgtxt.setText("微信:");
                break;
            case "4":
                dlgtitle.setText("修改服务地址");
                dlgtxt.setText("服务地址:");
                break;
            case "5":
                dlgtitle.setText("修改服务宣言");
                dlgtxt.setText("服务宣言:");
                break;
        }

        // Limits input to 20 characters for every setting.
        int  maxLength1 = 20;
        InputFilter[]  fArray1 = new InputFilter[1];
        fArray1[0] = new InputFilter.LengthFilter(maxLength1);
        dlgvalue.setFilters(fArray1);

        // Prefills the current value so the user edits it rather than retyping it.
        dlgvalue.setText(text);

        dlgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty entry is refused, so text made of spaces passes. Example: type "3"
                // with input "abc" sets t3 and wechat to "abc" and sends the other four fields as
                // empty strings.
                if (!dlgvalue.getText().toString().equals("")){
                    switch (type){
                        case "1":
                            t1 = dlgvalue.getText().toString();
                            qq = "";
                            mobile = t1;
                            wechat = "";
                            region_address ="";
                            region_text = "";
                            http_UpInfo();
                            break;
                        case "2":
                            t2 = dlgvalue.getText().toString();
                            qq = t2;
                            mobile = "";
                            wechat = "";
                            region_address ="";
                            region_text = "";
                            http_UpInfo();
                            break;
                        case "3":
                            t3 = dlgvalue.getText().toString();
                            qq = "";
                            mobile = "";
                            wechat = t3;
                            region_address ="";
                            region_text = "";
                            http_UpInfo();
                            break;
                        case "4":
                            t4 = dlgvalue.getText().toString();
                            qq = "";
                            mobile = "";
                            wechat = "";
                            region_address =t4;
                            region_text = "";
                            http_UpInfo();
                            break;
                        case "5":
                            t5 = dlgvalue.getText().toString();
                            qq = "";
                            mobile = "";
                            wechat = "";
                            region_address ="";
                            region_text = t5;
                            http_UpInfo();
                            break;
                    }

                }else {
                    Toast.makeText(AgentSettingActivity.this,"内容不能为空",1000).show();
                }

            }
        });

        // Closes without sending a request; the t values stay as they were.
        dlgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();

    }

    //更新值
    private void show_name(){
        // Reloads the three labels from t1–t3, which the confirm listener already set before
        // sending the request.
        txt1.setText(t1);
        txt2.setText(t2);
        txt3.setText(t3);
    }
}
