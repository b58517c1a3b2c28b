/*
 * Lists a store's featured goods in a paged pull-to-refresh list, where each row can be added to a
 * category or removed from the featured set. Every request goes through HttpTools with the shared
 * handler, and the what code of the reply picks the branch; a token error carries the request flag
 * back so that http_Administration can resend it. The page field holds the last page loaded: a
 * refresh fetches page 1 and resets it to 1, and load-more asks for page + 1 and advances page
 * only when rows come back. Adding to a category takes two steps: the category list is fetched
 * first, then a bottom sheet picks the category and sends the add request.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.adapter.ShopAdminCollectionAdapter;
import com.dravivio.adapter.ShopSelectClassAdapter;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.bean.ShopAdminCollectionBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.XListView;
import com.dravivio.tools.DialogTools;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

/**
 * 描述：微店-精选商品界面
 */

public class ShopAdminCollectionActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView fanhui;
    private XListView listview;

    private MyApplication myapp;
    /**
     * Plain handler used to delay the refresh and load-more requests by one second.
     */
    Handler mHandler;
    private List<ShopAdminCollectionBean> list;
    private List<ShopAdminClassBean> classlist;

    private ShopAdminCollectionAdapter shopAdminCollectionAdapter;
    private ShopSelectClassAdapter adapter;

    private String storeid = "";  //网点id
    /**
     * Goods id of the row last acted on; add and delete share it, so a retry resends the request
     * for the same good.
     */
    private String goodsid = "";  //商品id
    /**
     * Category chosen in the class dialog; the add request sends it.
     */
    private String classid = "";  //分类id
    /**
     * List index of the row whose add was started; the collectionadd reply updates that row.
     */
    private int addposition = 0;
    private int page = 1;   //当前页
    /**
     * Page size, sent as the string "5".
     */
    private String page_count = "5";  //每页条数
    /**
     * Time text of the last full load, passed to setRefreshTime in onLoad.
     */
    private String label = "";   //更新时间
    /**
     * Token errors counted against Constant.http_countMax in the Token_error branch.
     */
    private int http_count = 0;

    //dialog
    private Dialog dlg;
    /**
     * Waiting dialog built once in instantiation; a delete shows it, and the delete and
     * network-error replies close it.
     */
    private Dialog dialog;

    //接口类型
    public static final int Token_error = -1;  //接口token
    public static final int collectiondate = 10001;  //精选商品
    public static final int collectiondatemore = 10002;  //精选商品--加载更多
    public static final int collectionadd = 10003;  //精选商品--添加到分类
    public static final int collectiondel = 10004;  //精选商品--移除精选商品
    /**
     * Reply to the category-list request started by a row's add action.
     */
    public static final int collectionclass = 10005;  //精选商品--添加分类dialog
    public static final int net_error = 10099;
    private String http_flg = "";
    private String return_flg = "";
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Token_error:
                    // Up to Constant.http_countMax token errors each resend the request named by
                    // the flag in msg.obj; after that the branch shows at most the toast.
                    http_count++;
                    if (http_count <= Constant.http_countMax) {
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case collectiondate:
                    // Records the time of this full load as the label that onLoad shows.
                    label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    list = (List<ShopAdminCollectionBean>) msg.obj;
                    // A full load replaces the list and restarts paging at page 1.
                    page = 1;
                    load_collection();
                    break;
                case collectiondatemore:
                    // A null or empty page means there is nothing more to load, and page stays as
                    // it was: after page 2 has loaded, an empty page 3 leaves page at 2, so the
                    // next load-more asks for page 3 again.
                    if (((List<ShopAdminCollectionBean>) msg.obj == null) || ((List<ShopAdminCollectionBean>) msg.obj).size() == 0) {
                        showToast("已加载完所有内容", 1000);
                        onLoad();
                    } else {
                        // page counts the pages held: after the first page, load-more asks for
                        // page 2, and on success page becomes 2.
                        page++;
                        list.addAll((List<ShopAdminCollectionBean>) msg.obj);
                        shopAdminCollectionAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                    break;
                case collectionadd:
                    dlg.dismiss();
                    showToast("添加成功", 1000);
                    // Updates the stored row in place, setting is_balk to "1" and redrawing, with
                    // no reload.
                    list.get(addposition).setIs_balk("1");
                    shopAdminCollectionAdapter.notifyDataSetChanged();
                    shopAdminCollectionAdapter.closeAllItems();
                    break;
                case collectiondel:
                    // A deletion reloads from page 1, so rows gained through load-more are
                    // replaced by the first page.
                    dialog.dismiss();
                    http_CollectionList();
                    break;
                case collectionclass:
                    classlist = (List<ShopAdminClassBean>) msg.obj;
                    // With no categories, a sheet is shown instead that offers to open the
                    // category screen.
                    if (classlist.size() > 0) {
                        open_classdialog();
                    } else {
                        open_nullclassdialog();
                    }
                    break;
                case net_error:
                    // Closes the waiting dialog and stops any refresh or load-more animation. The
                    // list and page are left as they were.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    onLoad();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shopadmincollection);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview() {
        fanhui = (ImageView) findViewById(R.id.id_myshopadmincollection_return);
        listview = (XListView) findViewById(R.id.id_myshopadmincollection_xlistview);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
        mHandler = new Handler();
        shopAdminCollectionAdapter = new ShopAdminCollectionAdapter(this);
        adapter = new ShopSelectClassAdapter(this);
        dialog = DialogTools.what(this).WaitDialog("正在删除", "#333333", false);
    }

    @Override
    protected void date() {
        // Store id from the storeid intent extra, sent with every request on this screen.
        storeid = getIntent().getExtras().getString("storeid");
        http_CollectionList();
    }

    @Override
    protected void parameter() {

    }

    @Override
    protected void setlistener() {
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(ShopAdminCollectionActivity.this, GoodsDetailsActivity.class);
                it.putExtra("is_micro", "0");
                // The code treats the listener's positions as one ahead of the list indexes, so
                // position - 1 picks the row.
                it.putExtra("goods_id", list.get(position - 1).getGoods_id());
                startActivity(it);
            }
        });
    }

    /**
     * http接口统一调用
     */
    private void http_Administration(String flg) {
        // The cases match the flags set by the five request methods; any other flag does nothing.
        switch (flg) {
            case "add":
                http_Collectionadd();
                break;
            case "del":
                http_Collectiondel();
                break;
            case "list":
                http_CollectionList();
                break;
            case "class":
                http_ClassList();
                break;
            case "listmore":
                http_CollectionListMore();
                break;
        }
    }

    /**
     * 描述：微店商品--精选商品
     */
    private void http_CollectionList() {
        http_flg = "list";
        // Always asks for page 1; the page field is reset only when the reply arrives.
        new HttpTools(this).Distribution_updatestorecollectionlist(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, 1, page_count, handler, collectiondate, http_flg);
    }

    /**
     * 描述：微店商品--精选商品--加载更多
     */
    private void http_CollectionListMore() {
        http_flg = "listmore";
        // Asks for the page after the last one loaded without changing page; only a non-empty
        // reply advances it.
        new HttpTools(this).Distribution_updatestorecollectionlist(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, page + 1, page_count, handler, collectiondatemore, http_flg);
    }

    /**
     * 描述：微店-精选商品--商品分类添加商品
     */
    private void http_Collectionadd() {
        http_flg = "add";
        new HttpTools(this).Distribution_storecollectionadd(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, goodsid, classid, handler, collectionadd, http_flg);
    }

    /**
     * 描述：微店-精选商品--移除精选商品
     */
    private void http_Collectiondel() {
        http_flg = "del";
        new HttpTools(this).Distribution_storecollectiondel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, goodsid, handler, collectiondel, http_flg);
    }

    /**
     * 描述：微店-商品列表--商品添加--商品分类
     */
    private void http_ClassList() {
        http_flg = "class";
        new HttpTools(this).Distribution_updatestoreclass(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, handler, collectionclass, http_flg);
    }

    /**
     * 描述：数据加载
     */
    private void load_collection() {
        // Builds a fresh adapter on each full load and attaches it together with this listener,
        // dropping the previous adapter and its callbacks.
        listview.setPullLoadEnable(true);
        shopAdminCollectionAdapter = new ShopAdminCollectionAdapter(this);
        shopAdminCollectionAdapter.setdate(list);
        shopAdminCollectionAdapter.setAddOnClickListener(new ShopAdminCollectionAdapter.AddOnClickListener() {
            @Override
            public void addOnClickListener(int position) {
                // Only the position and goods id are stored here; the add request itself waits for
                // the category sheet.
                addposition = position;
                goodsid = list.get(position).getGoods_id();
                http_ClassList();
            }
        });
        shopAdminCollectionAdapter.setDeleteOnClickListener(new ShopAdminCollectionAdapter.DeleteOnClickListener() {
            @Override
            public void deleteOnClickListener(int position) {
                // A tap that Prevent.isFastClick reports as too quick is ignored; otherwise the
                // waiting dialog stays up until the delete or network-error reply closes it.
                if (!Prevent.isFastClick()) {
                    dialog.show();
                    goodsid = list.get(position).getGoods_id();
                    http_Collectiondel();
                }
            }
        });
        listview.setAdapter(shopAdminCollectionAdapter);
        listview.setXListViewListener(this);
        shopAdminCollectionAdapter.closeAllItems();
        // Stops any refresh or load-more animation and shows the new time label.
        onLoad();
    }

    /**
     * 描述：打开null分类dialog
     */
    private void open_nullclassdialog() {
        // This local dlg hides the field of the same name, so the collectionadd branch does not
        // touch this sheet.
        final Dialog dlg = new Dialog(this, R.style.SelectDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_shopgoodslist_nullclass,
                null);
        Button btn = (Button) view.findViewById(R.id.id_nullclass_btn);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A full-width sheet anchored at the bottom, as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = width;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the category screen for the same store, then closes the sheet.
                Intent it = new Intent(ShopAdminCollectionActivity.this, ShopAdminClassActivity.class);
                it.putExtra("storeid", storeid);
                startActivity(it);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * 描述：添加到分类dialog
     */
    private void open_classdialog() {
        dlg = new Dialog(this, R.style.SelectDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_shopgoodslist_classdialog,
                null);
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
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        adapter.setData(classlist);
        // The first category is preselected, so confirming without a tap adds the good to it;
        // classlist has entries here because the handler calls this only when its size is above 0.
        classid = classlist.get(0).getId();
        adapter.setIndex(0);
        // A tap moves both classid and the highlighted row to the chosen position.
        adapter.setCheckOnClickListener(new ShopSelectClassAdapter.CheckOnClickListener() {
            @Override
            public void CheckOnClickListener(int position) {
                classid = classlist.get(position).getId();
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(adapter);
        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves for the category screen with the same storeid, then closes the sheet;
                // classid keeps the preselected value.
                Intent it = new Intent(ShopAdminCollectionActivity.this, ShopAdminClassActivity.class);
                it.putExtra("storeid", storeid);
                startActivity(it);
                dlg.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A quick repeat tap is ignored, and a request is sent only when classid is not
                // empty.
                if (!Prevent.isFastClick()) {
                    if (!classid.equals("")) {
                        http_Collectionadd();
                    }
                }

            }
        });
        dlg.show();
    }

    @Override
    public void onRefresh() {
        // Waits one second before requesting; the handler's onLoad call then ends the pull
        // animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                http_CollectionList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Waits one second before asking for the next page; either outcome of the reply calls
        // onLoad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                http_CollectionListMore();
            }
        }, 1000);
    }

    /**
     * Ends both pull animations and sets the header time to the label of the last full load.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(label);
    }
}
