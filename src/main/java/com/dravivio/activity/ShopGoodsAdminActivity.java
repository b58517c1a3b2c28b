/*
 * Shows a store's goods to its owner, loaded page by page from the server, under a header with the
 * store picture, type and goods quota. Pull-down reloads page one and pull-up asks for the page
 * after the current one. Each request hands HttpTools a handler and a message code, and the shared
 * handler switches on that code to fill the list, set a row's recommend flag, remove a row or open
 * the category dialog. Row actions reply through replyHandler, which finds the row again by goods
 * id before passing the message on. A Token_error reply re-sends the request named by its flag, up
 * to Constant.http_countMax times in a row.
 */
package com.dravivio.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.adapter.ShopGoodsAdminAdapter;
import com.dravivio.adapter.ShopGoodsAdminClassAdapter;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.bean.ShopGoodsAdminBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.ScrollDisabledListView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商家商品管理
 */
public class ShopGoodsAdminActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
    /**
     * Reply codes given to HttpTools and matched in handler; each request kind has its own code so
     * one handler can tell replies apart.
     */
    public static final int collectiondate = 10001;
    public static final int collectiondatemore = 10002;
    public static final int collectionadd = 10003;
    public static final int collectioncancel = 10004;
    public static final int collectiondel = 10005;
    public static final int goodsclass = 10006;
    /**
     * Under this code msg.obj carries the flag string of the failed request, which handler uses to
     * send it again.
     */
    public static final int Token_error = -1; // token失效
    /**
     * 上拉下拉及滚动
     */
    private PullToRefreshScrollView scrollview;
    /**
     * 返回
     */
    private ImageView fanhui;
    /**
     * 分类
     */
    private ImageView classimg;
    /**
     * 店铺头像
     */
    private ImageView img;
    /**
     * 店铺类型
     */
    private TextView type;
    /**
     * 店铺统计
     */
    private TextView count;
    /**
     * 自定义高度listview
     */
    private ScrollDisabledListView listview;
    /**
     * 空列表提示
     */
    private RelativeLayout nulllayout;
    /**
     * 空列表图
     */
    private ImageView nullimg;
    /**
     * 添加按钮
     */
    private Button btn;

    /**
     * Only delays refresh requests; server replies go to handler instead.
     */
    Handler mHandler;

    private MyApplication myapp;
    private ShopGoodsAdminAdapter shopGoodsAdminAdapter;
    private ShopGoodsAdminBean sgab;
    private List<ShopGoodsAdminBean.ShopGoods> list;
    private ShopGoodsAdminClassAdapter adapter;
    private List<ShopAdminClassBean> classlist;
    private Dialog dlg;

    /**
     * An empty string means no category filter, and list requests then leave class_id out of the
     * signed parameters.
     */
    private String class_id = ""; // 商品的类别id
    private String storeid; // 店铺id
    private String goodsid = ""; // 商品的id
    /**
     * Read only when a deletion reply arrives.
     */
    private int selectindex = 0; // 删除商品的索引
    /**
     * Row whose recommend flag the next add or cancel reply changes.
     */
    private int position = 0;
    /**
     * Last page loaded; set back to 1 by each first-page reply and raised only when a load-more
     * reply brings goods.
     */
    private int page = 1;
    private String page_count = "5";

    //    http参数
    private String label = "";
    /**
     * Counts Token_error replies in a row; any other reply sets it back to 0.
     */
    private int http_count = 0;
    /**
     * Names the request last sent, so a token failure can be retried through http_Administration.
     */
    private String http_flg = "";
    private String return_flg = "";

    @Override
    public void onStart()
    {
        super.onStart();

        // The flag is cleared before reloading so one setting of it causes one reload, not one on
        // every return to this screen.
        if(Variable.Refresh_shopgoodsadmin)
        {
            Variable.Refresh_shopgoodsadmin = false;

            http_ShopGoodsList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shopgoodsadmin);
        // findview must run before parameter and setlistener, which use the views, and date must
        // read storeid before its first request.
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void findview()
    {
        scrollview = (PullToRefreshScrollView) findViewById(R.id.id_myshopgoodsadmin_pullToRefreshScrollView);
        fanhui = (ImageView) findViewById(R.id.id_myshopgoodsadmin_return);
        classimg = (ImageView) findViewById(R.id.id_myshopgoodsadmin_class);

        img = (ImageView) findViewById(R.id.id_myshopgoodsadmin_img);
        type = (TextView) findViewById(R.id.id_myshopgoodsadmin_type);
        count = (TextView) findViewById(R.id.id_myshopgoodsadmin_count);
        listview = (ScrollDisabledListView) findViewById(R.id.id_myshopgoodsadmin_xlistview);

        nulllayout = (RelativeLayout) findViewById(R.id.id_myshopgoodsadmin_nulllistlayout);
        nullimg = (ImageView) findViewById(R.id.id_myshopgoodsadmin_nulllist);
        btn = (Button) findViewById(R.id.id_myshopgoodsadmin_add);
    }

    @Override
    protected void instantiation()
    {
        myapp = MyApplication.getApplication();
        mHandler = new Handler();
        shopGoodsAdminAdapter = new ShopGoodsAdminAdapter(ShopGoodsAdminActivity.this);
        adapter = new ShopGoodsAdminClassAdapter(ShopGoodsAdminActivity.this);
    }

    @Override
    protected void date()
    {
        Bundle extras = getIntent().getExtras();
        // Every request sends this store id; the extras must be present or getString throws.
        storeid = extras.getString("storeid");

        http_ShopGoodsList();
    }

    @Override
    protected void parameter()
    {
        initIndicator();
        listview.setFocusable(false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nullimg.getLayoutParams();
        // Sets the empty-list picture to a square half the first value from getPhoneXY, e.g. 1080
        // gives 540 by 540.
        lp.width = getPhoneXY()[0] / 2;
        lp.height = getPhoneXY()[0] / 2;
        nullimg.setLayoutParams(lp);
        Picasso.with(ShopGoodsAdminActivity.this).load(R.drawable.img_microgoodsadmin_null).fit().centerCrop().into(nullimg);
    }

    @Override
    protected void setlistener()
    {
        scrollview.setOnRefreshListener(this);
        fanhui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // listview点击
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id)
            {
                Intent it = new Intent(ShopGoodsAdminActivity.this, GoodsDetailsActivity.class);
                it.putExtra("is_micro", "0");
                // The clicked index reads from list, which the first list reply sets.
                it.putExtra("goods_id", list.get(index).getGoods_id());
                startActivity(it);
            }
        });
        // 分类
        classimg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Prevent.isFastClick filters repeated taps so one tap sends one category request.
                if(!Prevent.isFastClick())
                {
                    http_ClassList();
                }
            }
        });
        // 添加商品
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 跳转到添加商品页面
                Intent it = new Intent(ShopGoodsAdminActivity.this, GuangjieGoodsclassActivity.class);
                // Passes the same store id so goods are added to this store.
                it.putExtra("storeid", storeid);
                startActivity(it);
            }
        });
    }

    /**
     * 网络请求控制
     * @param flg
     */
    private void http_Administration(String flg)
    {
        // Maps each flag that a request method stores in http_flg back to that method, so a retry
        // sends the same kind of request; an unknown flag does nothing. Add, cancel and delete
        // retries use the current goodsid.
        switch(flg)
        {
            case "cancel":
                http_ShopGoodscancel();
                break;
            case "add":
                http_ShopGoodsadd();
                break;
            case "del":
                http_ShopGoodsdel();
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
     * 去商店商品列表的 数据
     */
    private void http_ShopGoodsList()
    {
        String sign;
        http_flg = "list";
        // The sign covers the same parameters that HttpTools sends, so class_id is included only
        // when a category is chosen.
        if(class_id.equals(""))
        {
            String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "micro_id=" + storeid, "page=" + 1, "page_count=" + page_count};
            sign = getsign(arrayToSort);
        }
        else
        {
            String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "micro_id=" + storeid, "page=" + 1, "page_count=" + page_count, "class_id=" + class_id};
            sign = getsign(arrayToSort);
        }
        // Always asks for page 1; the reply comes back as collectiondate, which resets page and
        // rebuilds the list.
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_shopgoodsadmin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), sign, storeid, 1, page_count, class_id, handler, collectiondate, http_flg);
    }

    /**
     * 商店商品列表，加载更多
     */
    private void http_ShopGoodsListMore()
    {
        String sign;
        http_flg = "listmore";
        if(class_id.equals(""))
        {
            // Asks for page + 1 without changing page; e.g. page 2 asks for 3. page grows only if
            // the reply has goods, so an empty or failed reply lets the next pull ask for the same
            // page again.
            String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "micro_id=" + storeid, "page=" + (page + 1), "page_count=" + page_count};
            sign = getsign(arrayToSort);
        }
        else
        {
            String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "userToken=" + myapp.getUser_2().getUserToken(), "micro_id=" + storeid, "page=" + (page + 1), "page_count=" + page_count, "class_id=" + class_id};
            sign = getsign(arrayToSort);
        }
        // The reply comes back as collectiondatemore and is appended to the list.
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_shopgoodsadmin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), sign, storeid, page + 1, page_count, class_id, handler, collectiondatemore, http_flg);
    }

    /**
     * 推荐商品
     */
    private void http_ShopGoodsadd()
    {
        http_flg = "add";
        // goodsid is captured by replyHandler now, so the reply is matched to this goods even if
        // goodsid changes before it arrives.
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_shopadmingoodsadd(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, goodsid, replyHandler(goodsid, collectionadd), collectionadd, http_flg);
    }

    /**
     * Finds the row of the given goods before its reply reaches handler.
     */
    private Handler replyHandler(final String id, final int what)
    {
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only the expected reply code looks up the row; other codes, such as Token_error,
                // pass through unchanged.
                if(msg.what == what)
                {
                    int index = -1;
                    // Rows are found again by goods id because the list may be reloaded or lose
                    // rows between the tap and the reply; e.g. goods tapped at row 3 sits at row 2
                    // after an earlier row is deleted.
                    for(int i = 0; i < list.size(); i++)
                    {
                        if(id.equals(list.get(i).getGoods_id()))
                        {
                            index = i;
                            break;
                        }
                    }
                    // If the goods is no longer listed, for example after reloading under another
                    // category, the reply is dropped and handler never sees it.
                    if(index < 0)
                    {
                        return;
                    }
                    // A deletion index goes to selectindex and an add or cancel index to position,
                    // the fields handler reads for each code.
                    if(what == collectiondel)
                    {
                        selectindex = index;
                    }
                    else
                    {
                        position = index;
                    }
                }
                // Called directly, so the shared handler runs at once on this handler's thread.
                handler.handleMessage(msg);
            }
        };
    }

    /**
     * 取消推荐商品
     */
    private void http_ShopGoodscancel()
    {
        http_flg = "cancel";
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_shopadmingoodscancel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, goodsid, replyHandler(goodsid, collectioncancel), collectioncancel, http_flg);
    }

    /**
     * 从店铺删除商品
     */
    private void http_ShopGoodsdel()
    {
        http_flg = "del";
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_shopadmingoodsdel(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, goodsid, replyHandler(goodsid, collectiondel), collectiondel, http_flg);
    }

    /**
     * 加载店铺信息
     */
    private void load_StoreInfo()
    {
        // The picture load is skipped for an empty image address; getImg must not return null.
        if(!sgab.getStore().getImg().equals(""))
        {
            Picasso.with(ShopGoodsAdminActivity.this).load(sgab.getStore().getImg()).fit().centerCrop().into(img);
        }
        type.setText(sgab.getStore().getType_name());
        // Shows used over total quota, e.g. 3 of 10 gives "可添加商品 3/10 个".
        count.setText("可添加商品 " + sgab.getStore().getShop_num() + "/" + sgab.getStore().getShop_countnum() + " 个");
    }

    /**
     * 分类列表
     */
    private void http_ClassList()
    {
        http_flg = "class";
        // The reply comes back as goodsclass, which opens the category dialog only if the store
        // has categories.
        new HttpTools(ShopGoodsAdminActivity.this).Distribution_updatestoreclass(myapp.getApitoken(), myapp.getUser_2().getUserToken(), storeid, handler, goodsclass, http_flg);
    }

    /**
     * 加载店铺商品列表
     */
    private void load_Goodslist()
    {
        // Runs on each first-page reply, giving the adapter the new list and setting the row
        // listeners again.
        shopGoodsAdminAdapter.setdate(list);
        shopGoodsAdminAdapter.setAddOnClickListener(new ShopGoodsAdminAdapter.AddOnClickListener()
        {
            @Override
            public void addOnClickListener(int position)
            {
                // The tapped row and its goods id are stored before the request; replyHandler
                // finds the row again when the reply arrives.
                ShopGoodsAdminActivity.this.position = position;
                goodsid = list.get(position).getGoods_id();
                http_ShopGoodsadd();
            }
        });
        shopGoodsAdminAdapter.setCancelOnClickListener(new ShopGoodsAdminAdapter.CancelOnClickListener()
        {
            @Override
            public void cancelOnClickListener(int position)
            {
                ShopGoodsAdminActivity.this.position = position; // 用于刷新adater
                goodsid = list.get(position).getGoods_id(); // 要取消商品的id
                http_ShopGoodscancel();
            }
        });
        shopGoodsAdminAdapter.setDeleteOnClickListener(new ShopGoodsAdminAdapter.DeleteOnClickListener()
        {
            @Override
            public void deleteOnClickListener(int position)
            {
                ShopGoodsAdminActivity.this.position = position; // 用于刷新adater
                goodsid = list.get(position).getGoods_id(); // 要删除商品的id
                selectindex = position;     // 删除商品的索引
                http_ShopGoodsdel();
            }
        });

        listview.setAdapter(shopGoodsAdminAdapter);
        shopGoodsAdminAdapter.closeAllItems();
        // Ends the pull-to-refresh state about 500 ms later through GetDataTask.
        new GetDataTask().execute();
    }

    /**
     * 分类菜单
     */
    private void open_classdialog()
    {
        // A new dialog is built on every open and shown at the bottom, full screen width, with
        // height fitting its content.
        dlg = new Dialog(ShopGoodsAdminActivity.this, R.style.SelectDialog);
        LayoutInflater inflater = LayoutInflater.from(ShopGoodsAdminActivity.this);
        View view = inflater.inflate(R.layout.view_shopgoodsadmin_classsearch, null);
        final TextView txt = (TextView) view.findViewById(R.id.id_shopgoodsadminclass_alltxt);
        final ListView lv = (ListView) view.findViewById(R.id.id_shopgoodsadminclass_dialoglist);

        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = width; // 宽度
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        // classlist is not empty here, since handler opens the dialog only when it has entries.
        adapter.setData(classlist);
        lv.setAdapter(adapter);
        txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 全部分类
                class_id = "";
                http_ShopGoodsList();
                dlg.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id)
            {
                // 选中分类
                class_id = classlist.get(index).getId();
                http_ShopGoodsList();
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only non-token replies reset the counter, so the retry limit applies to token
            // failures in a row.
            if(msg.what != Token_error)
            {
                http_count = 0;
            }
            switch(msg.what)
            {
                case collectiondate: // 首次加载
                    // The current date and time go into the pull-down labels as the time of the
                    // last refresh.
                    label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    initIndicator(label);
                    sgab = (ShopGoodsAdminBean) msg.obj;
                    list = sgab.getGoods();
                    // With no goods only pull-down is allowed, since there is nothing to continue;
                    // the empty picture replaces the list.
                    if(list.size() == 0)
                    {
                        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        nulllayout.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                    else
                    {
                        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                        nulllayout.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    page = 1;
                    load_StoreInfo();
                    load_Goodslist();
                    break;
                case collectiondatemore: // 加载更多
                    // A null or empty goods list means no more pages, so page stays unchanged and
                    // only a notice is shown.
                    if((((ShopGoodsAdminBean) msg.obj).getGoods() == null) || (((ShopGoodsAdminBean) msg.obj).getGoods().size() == 0))
                    {
                        showToast("已加载完所有内容", 1000);
                        // Both branches start GetDataTask so the pull-up indicator closes.
                        new GetDataTask().execute();
                    }
                    else
                    {
                        page = page + 1;
                        // The new page is appended after the rows already shown and page moves
                        // forward by one.
                        list.addAll(((ShopGoodsAdminBean) msg.obj).getGoods());
                        shopGoodsAdminAdapter.notifyDataSetChanged();
                        new GetDataTask().execute();
                    }
                    break;
                case collectionadd: // 推荐商品
                    showToast("推荐成功", 1000);
                    // position is set to the row of the goods this reply answers, found by its
                    // goods id just before the reply arrives here.
                    list.get(position).setIs_recommend("1");
                    shopGoodsAdminAdapter.notifyDataSetChanged();
                    shopGoodsAdminAdapter.closeAllItems();
                    break;
                case collectioncancel: // 取消推荐
                    showToast("取消推荐", 1000);
                    // The recommend flag is the string "1" when recommended and "0" when not.
                    list.get(position).setIs_recommend("0");
                    shopGoodsAdminAdapter.notifyDataSetChanged();
                    shopGoodsAdminAdapter.closeAllItems();
                    break;
                case collectiondel: // 删除商品
                    // This removes by the index of the deleted goods, found by its goods id.
                    list.remove(selectindex);
                    // The adapter is told its data was invalidated after the row is removed.
                    shopGoodsAdminAdapter.notifyDataSetInvalidated();
                    shopGoodsAdminAdapter.closeAllItems();
                    showToast("删除成功", 1000);
                    break;
                case goodsclass: // 分类
                    classlist = (List<ShopAdminClassBean>) msg.obj;
                    if(classlist.size() > 0)
                    {
                        open_classdialog();
                    }
                    else
                    {
                        showToast("没有设置分类", 1000);
                    }

                    break;
                case Token_error: // token失效，重试请求
                    http_count = http_count + 1;
                    // With a limit of 3, for example, the fourth failure in a row stops retrying.
                    if(http_count <= Constant.http_countMax)
                    {
                        // The flag string names which request failed.
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    }
                    else
                    {
                        // The give-up notice is shown only when Constant.http_request is true.
                        if(Constant.http_request)
                        {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // Waits 1000 ms before reloading page one.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //下拉加载
                http_ShopGoodsList();
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // Waits 1000 ms before asking for the next page.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //加载更多
                http_ShopGoodsListMore();
            }
        }, 1000);
    }

    //动态显示指示器label
    private void initIndicator(String label)
    {
        // Changes only the pull-down labels; the pull-up labels keep the text set by
        // initIndicator().
        ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新\n" + label);// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...\n" + label);// 刷新时
        startLabels.setReleaseLabel("松开刷新数据\n" + label);// 下来达到一定距离时，显示的提示
    }

    private void initIndicator()
    {
        // Sets the plain labels for both ends; parameter calls it once at start.
        ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多数据");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Sleeps 500 ms on a background thread, then calls onRefreshComplete on the UI thread, so the
     * indicator closes after a short pause following the reply.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void>
    {
        // 后台处理部分
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Thread.sleep(500);
            }
            catch(InterruptedException e)
            {
            }
            return null;
        }

        // 结束刷新状态
        @Override
        protected void onPostExecute(Void result)
        {
            scrollview.onRefreshComplete();
        }
    }
}
