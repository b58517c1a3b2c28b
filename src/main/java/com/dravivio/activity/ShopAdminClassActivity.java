/*
 * Manages a store's product categories: on creation it reads the storeid extra and requests the
 * category list, and each server reply arrives as a Message on the handler, whose what code
 * selects the list, add or delete branch. Add and delete replies both end by requesting the list
 * again, so the adapter is refilled from the server rather than edited locally. A token-error
 * reply carries the failed request's flag in msg.obj, and http_Administration uses that flag to
 * send the same request again. The first non-empty list also shows a one-time guide overlay, and
 * whether it has been shown is kept in SharedPreferences.
 */
package com.dravivio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.ShopAdminClassAdapter;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;

import java.util.List;

/**
 * 描述：微店-商品分类界面
 */

public class ShopAdminClassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanhui;
    private Button btn;
    private ListView listview;

    /**
     * Add-category dialog built in open_add; the classadd reply dismisses it, so a successful add
     * expects it to exist.
     */
    private Dialog dlg;
    /**
     * Store id from the storeid intent extra, sent with the list and add requests.
     */
    private String id;
    /**
     * Category name taken from the add dialog; it is kept in a field so that a token-error retry
     * of the add request resends the same name.
     */
    private String name;
    /**
     * Id of the category last chosen for deletion, kept in a field so that a retry deletes the
     * same row.
     */
    private String classid;
    private List<ShopAdminClassBean> list;

    private MyApplication myapp;
    private ShopAdminClassAdapter shopAdminClassAdapter;

    /**
     * Message what codes: each request passes one of them to HttpTools together with the handler,
     * and handleMessage dispatches the reply on it.
     */
    public static final int Token_error = -1;  //接口token
    public static final int classlist = 10001;  //分类列表
    public static final int classadd = 10002;  //添加商品分类
    public static final int classdel = 10003;  //删除商品分类
    /**
     * Number of consecutive token errors, checked against Constant.http_countMax in the
     * Token_error branch.
     */
    private int http_count = 0;
    /**
     * Flag of the most recent request, set by each request method before it calls HttpTools; the
     * same strings are the cases in http_Administration.
     */
    private String http_flg = "";
    private String return_flg = "";


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what != Token_error) {
                http_count = 0;
            }
            switch (msg.what) {
                case Token_error:
                    // The counter is shared by every request on this screen and is reset by any
                    // reply other than a token error. After Constant.http_countMax token errors in
                    // a row, further ones only show the toast, and only when Constant.http_request
                    // is set.
                    http_count++;
                    // For example, with http_countMax of 3 the first three token errors in a row
                    // each resend the request, and the fourth only reaches the else branch.
                    if (http_count <= Constant.http_countMax) {
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case classlist:
                    // The guide opens only when the list has entries and the shopclass flag is not
                    // yet stored; the list is loaded into the adapter in either case.
                    list = (List<ShopAdminClassBean>) msg.obj;
                    if (list.size() != 0 && !is_prompt()) {
                        open_guide();
                    }
                    load_classlist();
                    break;
                case classadd:
                    showToast("添加成功", 1000);
                    // The dialog closes only once the server confirms, so after a failed add the
                    // typed name is still in the box.
                    dlg.dismiss();
                    http_ClassList();
                    break;
                case classdel:
                    showToast("删除成功", 1000);
                    http_ClassList();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shopadminclass);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        fanhui = (ImageView) findViewById(R.id.id_myshopadminclass_return);
        btn = (Button) findViewById(R.id.id_myshopadminclass_add);
        listview = (ListView) findViewById(R.id.id_myshopadminclass_list);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
        shopAdminClassAdapter = new ShopAdminClassAdapter(this);
    }

    @Override
    protected void date() {
        id = getIntent().getExtras().getString("storeid");
        http_ClassList();
    }

    @Override
    protected void parameter() {

    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    /**
     * http接口统一调用
     */
    private void http_Administration(String flg) {
        // The cases match the flags set in http_ClassAdd, http_ClassDel and http_ClassList; any
        // other flag does nothing.
        switch (flg) {
            case "add":
                http_ClassAdd();
                break;
            case "del":
                http_ClassDel();
                break;
            case "class":
                http_ClassList();
                break;
        }
    }

    /**
     * 描述：微店-商品分类--分类列表
     */
    private void http_ClassList() {
        http_flg = "class";
        new HttpTools(this).Distribution_updatestoreclass(myapp.getApitoken(), myapp.getUser_2().getUserToken(), id, handler, classlist, http_flg);
    }

    /**
     * 描述：微店-商品分类--添加分类
     */
    private void http_ClassAdd() {
        http_flg = "add";
        // Among the three requests here only the add request is signed; each parameter is passed
        // to getsign as a key=value string.
        String[] arrayToSort = new String[]{"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "id=" + id, "name=" + name};//签名参数
        new HttpTools(this).Distribution_updatestoreclassAdd(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), name, id, handler, classadd, http_flg);
    }

    /**
     * 描述：微店-商品分类--删除分类
     */
    private void http_ClassDel() {
        http_flg = "del";
        new HttpTools(this).Distribution_updatestoreclassDel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), classid, handler, classdel, http_flg);
    }

    /**
     * 描述：数据加载
     */
    private void load_classlist() {
        // The adapter is reattached on each reload, and closeAllItems collapses any row that was
        // left open.
        shopAdminClassAdapter.setdate(list);
        shopAdminClassAdapter.setDeleteOnClickListener(new ShopAdminClassAdapter.DeleteOnClickListener() {
            @Override
            public void deleteOnClickListener(int position) {
                // The position indexes the same list field that was handed to setdate.
                classid = list.get(position).getId();
                http_ClassDel();
            }
        });
        listview.setAdapter(shopAdminClassAdapter);
        shopAdminClassAdapter.closeAllItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_myshopadminclass_return:
                finish();
                break;
            case R.id.id_myshopadminclass_add:
                open_add();
                break;
        }
    }

    /**
     * 描述：打开添加dialog
     */
    private void open_add() {
        // A new dialog is built on each press of the add button and replaces the dlg reference.
        dlg = new Dialog(this, R.style.MyDialogs);
        View view = LayoutInflater.from(this).inflate(R.layout.view_shopadminclass_adddialog,
                null);
        final EditText edit = (EditText) view.findViewById(R.id.id_shopclassadd_edit);
        final TextView cancel = (TextView) view.findViewById(R.id.id_shopclassadd_cancel);
        final TextView confirm = (TextView) view.findViewById(R.id.id_shopclassadd_confirm);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is 60% of the screen, rounded to the nearest pixel: a 1080-pixel display gives
        // 648 + 0.5, which is cast to 648.
        double d = width * 0.6D + 0.5D;
        lp.width = (int) d;
        dialogWindow.setAttributes(lp);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read as typed when confirm is tapped, with no trimming.
                name = edit.getText().toString();
                http_ClassAdd();
            }
        });
        dlg.show();
    }

    /**
     * 描述：打开引导页
     */
    private void open_guide() {
        // Full-screen overlay showing the guide image, with a transparent tap area that closes it.
        final Dialog dialog = new Dialog(this, R.style.SelectDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_guide_dialog,
                null);
        ImageView img = (ImageView) view.findViewById(R.id.id_guide_img);
        TextView txt = (TextView) view.findViewById(R.id.id_guide_txt);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        RelativeLayout.LayoutParams lp_txt = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        // Sizes the tap area from getPhoneXY, using element 0 for width and element 1 for height:
        // with values 1080 and 1920 the area is 360 by 174 pixels, with a 147-pixel bottom margin.
        lp_txt.width = getPhoneXY()[0] / 3;
        lp_txt.height = getPhoneXY()[1] / 11;
        lp_txt.setMargins(0, 0, 0, getPhoneXY()[1] / 13);
        txt.setLayoutParams(lp_txt);
        // The alpha byte of this color is 00, so the text view is fully transparent and acts as an
        // invisible button over the image.
        txt.setBackgroundColor((Color.parseColor("#00c60001")));
        txt.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.img_guide_microclass);
        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Writing the flag on dismiss covers every way the dialog closes, including an outside
        // touch, so the guide is marked as shown however it is left.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                write_guide();
            }
        });
        dialog.show();
    }

    /**
     * 描述：记录引导页已显示
     */
    private void write_guide() {
        // commit writes synchronously, so is_prompt sees the flag when the next list reply
        // arrives.
        SharedPreferences userinfos = getSharedPreferences("dsmy_guide", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfos.edit();
        editor.putBoolean("shopclass", true);
        editor.commit();
    }

    /**
     * 描述：是否弹出过信息
     */
    private boolean is_prompt() {
        SharedPreferences sp = getSharedPreferences("dsmy_guide", Activity.MODE_PRIVATE);
        // The default is false, so the guide is still due until write_guide has run once.
        boolean is_prompt = sp.getBoolean("shopclass", false);
        return is_prompt;
    }

}
