/*
 * Shows one store's goods as a paged, searchable list and lets the user add an item to the shop or
 * collect it, with every server call made through HttpTools and answered by messages to the
 * handler field. onCreate finds the views, builds the helpers, reads the intent extras and sends
 * the first list request. The handler then runs a branch for each message code: a first page
 * replaces the list and rebinds the adapter, a further page is appended, and collect or add
 * results update one row's flags. Adapter callbacks store goodsid and a row index in fields before
 * the request that needs them is sent. A token error resends the request named by the flag string
 * it carries.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.adapter.ShopGoodsListAdapter;
import com.dravivio.adapter.ShopSelectClassAdapter;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.bean.ShopGoodsListBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.XListView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

public class ShopGoodsListActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView fanhui;
    private XListView listview;
    private EditText edit;
    private ImageView ss;

    private ShopGoodsListAdapter shopGoodsListAdapter;
    private ShopSelectClassAdapter adapter;
    private MyApplication myapp;
    private List<ShopGoodsListBean> list;
    Handler mHandler;
    /**
     * Store, class and brand filters come from the intent extras and are sent unchanged with every
     * list request.
     */
    private String storeid = "";
    /**
     * Shared by the collect and add requests, and set by whichever adapter callback fired last.
     */
    private String goodsid = "";
    /**
     * Chosen in the class dialog and sent with the add request; the dialog preselects the first
     * class.
     */
    private String addclassid = "";
    private String classid = "";
    private String brandid = "";
    private List<ShopAdminClassBean> classlist;
    /**
     * Kept as a field, not a local, so the goodsadd branch of the handler can dismiss the class
     * dialog after a successful add.
     */
    private Dialog dlg;

    // 权限不足
    public static final int Token_error = -1;

    // 查询商家商品列表
    public static  final int collectiondate = 10001;

    /**
     * Message code for a further page of results, which the handler appends to the current list.
     */
    public static  final int collectiondatemore = 10002;

    // 收藏商品
    public static final int goodscoll = 10003;

    // 查询店内分类id
    public static final int goodsclass = 10004;

    // 添加商品到微店
    public static final int goodsadd = 10005;

    /**
     * Row index of the pending collect request; the handler marks that row once the server
     * confirms.
     */
    private int collposition = 0;

    /**
     * Row index of the pending add request; the handler marks that row on success.
     */
    private int addposition = 0;

    private String ssname = "";

    /**
     * Last page merged into the list: reset to 1 on each fresh load and raised only when a further
     * page returns items.
     */
    private int page = 1;

    /**
     * Page size, passed to the server as a string.
     */
    private String page_count = "5";

    /**
     * Time text for the pull-to-refresh header, rebuilt only when a first page arrives.
     */
    private String label = "";

    /**
     * Counts token-error responses; retries stop once it passes Constant.http_countMax.
     */
    private int http_count = 0;

    /**
     * Names the request kind most recently sent, and is passed to HttpTools along with the
     * request.
     */
    private String http_flg = "";

    /**
     * Request kind carried back in a token-error message and used to choose which request to
     * resend.
     */
    private String return_flg = "";

    /**
     * The order of calls matters: the views must exist before date() writes the search text, and
     * myapp must be set before date() sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shopgoodslist);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();

    }

    @Override
    protected void findview() {
        fanhui = (ImageView) findViewById(R.id.id_shopgoodslist_return);
        listview = (XListView) findViewById(R.id.id_shopgoodslist_xlistview);
        edit = (EditText) findViewById(R.id.id_shopgoodslist_edit);
        ss = (ImageView) findViewById(R.id.id_shopgoodslist_ss);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
        mHandler = new Handler();
        shopGoodsListAdapter = new ShopGoodsListAdapter(ShopGoodsListActivity.this);
        adapter = new ShopSelectClassAdapter(ShopGoodsListActivity.this);
    }

    @Override
    protected void date() {
        // getExtras() returns null when the intent has no extras, so the launcher must supply a
        // bundle; getString returns null for any missing key.
        storeid = this.getIntent().getExtras().getString("storeid");
        ssname = this.getIntent().getExtras().getString("text");
        classid = this.getIntent().getExtras().getString("classid");
        brandid = this.getIntent().getExtras().getString("brandid");

        // Puts the search text passed in by the caller into the search box, so the first query and
        // the visible box agree.
        edit.setText(ssname);

        // The answer comes back as a collectiondate message, which fills the list.
        http_ShopGoodsList();

    }

    @Override
    protected void parameter() {
    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopGoodsListActivity.this.finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // the list view has a header row, so positions are shifted by one
                Intent it = new Intent(ShopGoodsListActivity.this,GoodsDetailsActivity.class);
                // Example: tapping the first goods row gives position 1 and reads list index 0.
                it.putExtra("is_micro","0");
                it.putExtra("goods_id",list.get(position-1).getGoods_id());
                startActivity(it);
            }
        });

        ss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new search reuses the first-page request with the current box text, so the
                // results replace the list rather than adding to it.
                ssname = edit.getText().toString();
                http_ShopGoodsList();
            }
        });
    }

    /**
     * Maps a request-kind string back to its request method, so a token error can resend the same
     * call; an unknown string does nothing.
     */
    private void http_Administration(String flg){

        switch (flg){

            case "add":
                http_ShopGoodsAdd();
                break;
            case "coll":
                http_ShopGoodsColl();
                break;
            case "list":
                http_ShopGoodsList();
                break;
            case "class":
                http_ClassList();
                break;
            case "listmore":
                http_ShopGoodsListMore();
                break;
        }
    }

    /**
     * Always asks for page 1; the handler resets page when the response arrives.
     */
    private void http_ShopGoodsList() {

        http_flg = "list";

        new HttpTools(ShopGoodsListActivity.this)
                .Distribution_shopgoodslist(myapp.getApitoken(), myapp.getUser_2()
                        .getUserToken(),ssname,storeid,classid,brandid,1,page_count,handler,collectiondate,http_flg);
    }

    private void http_ShopGoodsListMore() {

        http_flg = "listmore";

        // Asks for the page after the last one merged. Example: with page 2 this sends 3, and page
        // becomes 3 only if that response is non-empty.
        new HttpTools(ShopGoodsListActivity.this)
                .Distribution_shopgoodslist(myapp.getApitoken(), myapp.getUser_2()
                        .getUserToken(),ssname,storeid,classid,brandid,page+1,page_count,handler,collectiondatemore,http_flg);
    }

    private void http_ShopGoodsColl() {

        http_flg = "coll";

        // Collects the goods item whose id the delete-button callback stored in goodsid.
        new HttpTools(ShopGoodsListActivity.this)
                .Distribution_shopgoodscoll(myapp.getApitoken(), myapp.getUser_2()
                        .getUserToken(),storeid,goodsid,handler,goodscoll,http_flg);
    }

    private void http_ShopGoodsAdd() {

        http_flg = "add";

        // Adds goodsid to the store under the class picked in the class dialog.
        new HttpTools(ShopGoodsListActivity.this)
                .Distribution_shopgoodsadd(myapp.getApitoken(), myapp.getUser_2()
                        .getUserToken(),storeid,goodsid,addclassid,handler,goodsadd,http_flg);
    }

    private void http_ClassList() {

        http_flg = "class";

        // Fetches the store's own classes; the reply decides which dialog opens before an add.
        new HttpTools(ShopGoodsListActivity.this)
                .Distribution_updatestoreclass(myapp.getApitoken(), myapp.getUser_2()
                        .getUserToken(), storeid,handler,goodsclass,http_flg);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity
     * and runs its branches on that thread, where touching views is allowed.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case collectiondate:
                    // Formats the current time with date and abbreviations for the refresh header.
                    label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    list = (List<ShopGoodsListBean>) msg.obj;

                    // The guide overlay appears only until its shown flag has been saved to
                    // preferences.
                    if (!is_prompt()) {

                        open_guide();
                    }

                    page = 1;

                    load_Goodslist();
                    break;
                case collectiondatemore:
                    // An empty or null page means no more items, so page stays unchanged and only
                    // the loading footer is stopped.
                    if (msg.obj == null || ((List<ShopGoodsListBean>) msg.obj).size() == 0) {
                        showToast("已加载完所有内容", 1000);
                        onLoad();
                    } else {

                        page = page + 1;

                        list.addAll((List<ShopGoodsListBean>) msg.obj);
                        shopGoodsListAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                    break;
                case goodscoll:

                    showToast("收藏成功", 1000);
                    // Marks the row as collected on the client side so the row shows the new state
                    // without reloading the list.
                    list.get(collposition).setIs_shouc("1");
                    shopGoodsListAdapter.notifyDataSetChanged();
                    shopGoodsListAdapter.closeAllItems();
                    break;
                case goodsclass:
                    classlist = (List<ShopAdminClassBean>) msg.obj;

                    // With at least one class, the picker opens; with none, a dialog sends the
                    // user to create classes first.
                    if (classlist.size() > 0)
                        open_classdialog();
                    else
                        open_nullclassdialog();
                    break;
                case goodsadd:
                    // dlg is the field set by open_classdialog, the only code here that can send
                    // an add request.
                    dlg.dismiss();
                    showToast("添加成功", 1000);
                    // Sets a shared static flag that other code can read.
                    Variable.Refresh_shopgoodsadmin = true;
                    list.get(addposition).setIs_add("1");
                    shopGoodsListAdapter.notifyDataSetChanged();
                    shopGoodsListAdapter.closeAllItems();
                    break;
                case Token_error:

                    http_count = http_count + 1;

                    return_flg = (String) msg.obj;

                    // Once the count passes the maximum, retries stop, and a toast appears only if
                    // Constant.http_request is true.
                    if (http_count > Constant.http_countMax) {
                        if (Constant.http_request == true)
                            showToast(Constant.http_requestcontext,
                                    1000);
                    } else {
                        // retry the request that failed with a token error
                        http_Administration(return_flg);
                    }
                    break;
            }


        };
    };

    /**
     * Binds the adapter again on each fresh first page. The callbacks read the list field at click
     * time, so they always index the current list.
     */
    private void load_Goodslist(){
        listview.setPullLoadEnable(true);
        shopGoodsListAdapter.setdate(list);
        shopGoodsListAdapter.setAddOnClickListener(new ShopGoodsListAdapter.AddOnClickListener() {

            @Override
            public void addOnClickListener(int position) {
                // Positions here come from the adapter and are used directly as list indexes, with
                // no header shift.
                addposition = position;
                goodsid = list.get(position).getGoods_id();
                http_ClassList();
            }
        });

        shopGoodsListAdapter
                .setDeleteOnClickListener(new ShopGoodsListAdapter.DeleteOnClickListener() {

                    @Override
                    public void deleteOnClickListener(int position) {

                        collposition = position;
                        goodsid = list.get(position).getGoods_id();
                        http_ShopGoodsColl();
                    }
                });
        listview.setAdapter(shopGoodsListAdapter);
        listview.setXListViewListener(ShopGoodsListActivity.this);
        // Stops any refresh in progress so the header shows the new time.
        onLoad();
    }

    private void open_nullclassdialog(){
        // This local dialog hides the dlg field, so the goodsadd branch never dismisses this
        // dialog.
        final Dialog dlg = new Dialog(ShopGoodsListActivity.this,R.style.SelectDialog);
        LayoutInflater inflater = LayoutInflater.from(ShopGoodsListActivity.this);
        View view = inflater.inflate(R.layout.view_shopgoodslist_nullclass, null);

        Button btn = (Button) view.findViewById(R.id.id_nullclass_btn);

        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Makes the dialog span the full screen width and sit at the bottom, sized to its content.
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = width;
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens class management for this store so the user can create a class, then
                // closes the prompt.
                Intent it = new Intent(ShopGoodsListActivity.this,ShopAdminClassActivity.class);
                it.putExtra("storeid",storeid);
                startActivity(it);
                dlg.dismiss();
            }
        });

        dlg.show();

    }
    /**
     * Runs only when classlist is non-empty, which makes the get(0) default below safe to index.
     */
    private void open_classdialog() {
        dlg = new Dialog(ShopGoodsListActivity.this,R.style.SelectDialog);
        LayoutInflater inflater = LayoutInflater.from(ShopGoodsListActivity.this);
        View view = inflater.inflate(R.layout.view_shopgoodslist_classdialog, null);

        TextView txt = (TextView) view.findViewById(R.id.id_shopgoodslistclass_txt);
        ListView lv = (ListView) view.findViewById(R.id.id_shopgoodslistclass_list);
        Button btn = (Button) view.findViewById(R.id.id_shopgoodslistclass_btn);

        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = width;
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        adapter.setData(classlist);
        addclassid = classlist.get(0).getId();
        adapter.setIndex(0);
        adapter.setCheckOnClickListener(new ShopSelectClassAdapter.CheckOnClickListener() {

            @Override
            public void CheckOnClickListener(int position) {
                // Moves the selection mark to the tapped class and records its id for the add
                // request.
                addclassid = classlist.get(position).getId();
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();

            }
        });
        lv.setAdapter(adapter);

        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(ShopGoodsListActivity.this,ShopAdminClassActivity.class);
                it.putExtra("storeid",storeid);
                startActivity(it);
                dlg.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prevent.isFastClick guards against double taps sending two add requests; an
                // empty class id sends nothing.
                if(!Prevent.isFastClick() ){
                    if(!addclassid.equals("")){
                        http_ShopGoodsAdd();
                    }


                }
            }
        });

        dlg.show();

    }

    @Override
    public void onRefresh() {
        // Waits one second before reloading page 1; the handler then stops the refresh through
        // load_Goodslist and onLoad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                http_ShopGoodsList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        // Waits one second before fetching the next page; the collectiondatemore branch then
        // merges the page and stops the footer.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                http_ShopGoodsListMore();
            }
        }, 1000);
    }

    /**
     * Stops both the header and the footer spinners, whichever one is running, and shows the last
     * first-page load time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(label);
    }

    /**
     * Full-screen overlay whose text view acts as a close button laid over the guide image.
     */
    private void open_guide() {

        final Dialog dialog = new Dialog(ShopGoodsListActivity.this,R.style.SelectDialog);
        LayoutInflater inflater = LayoutInflater.from(ShopGoodsListActivity.this);
        View view = inflater.inflate(R.layout.layout_guide_dialog, null);
        ImageView img = (ImageView) view.findViewById(R.id.id_guide_img);
        TextView txt = (TextView) view.findViewById(R.id.id_guide_txt);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);

        RelativeLayout.LayoutParams lp_txt = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        // Sizes the tap area from getPhoneXY. Example: if getPhoneXY()[0] is 1080, the width is
        // 360.
        lp_txt.width = getPhoneXY()[0]/3;
        lp_txt.height = getPhoneXY()[1]/11;
        txt.setLayoutParams(lp_txt);
        // An alpha byte of 00 makes the tap area fully transparent, so the image shows through.
        txt.setBackgroundColor(Color.parseColor("#00c60001"));
        txt.setVisibility(View.VISIBLE);


        img.setImageResource(R.drawable.img_guide_microgoods);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // remember that the guide has been shown once it is closed
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                write_guide();
            }
        });

        dialog.show();

    }

    private void write_guide() {
        // Mode 0 is Context.MODE_PRIVATE. The same file and key are read by is_prompt.
        SharedPreferences userinfos = getSharedPreferences("dsmy_guide", 0);
        SharedPreferences.Editor editor = userinfos.edit();
        editor.putBoolean("shopgoods",true);
        // commit() writes at once, so the next first-page load already sees the flag.
        editor.commit();
    }

    /**
     * Returns true once the guide has been dismissed, and false until then.
     */
    private boolean is_prompt() {
        SharedPreferences userinfos = getSharedPreferences("dsmy_guide", 0);
        return userinfos.getBoolean("shopgoods", false);
    }
}
