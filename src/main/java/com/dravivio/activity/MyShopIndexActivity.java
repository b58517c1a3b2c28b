/*
 * Shows a shop owner's home screen: shop header, expiry notice and per-state order badges, each
 * filled from server replies. onCreate binds views and calls http_GetStatic. The handler passes
 * that reply to is_static(), which either opens an application or payment screen and finishes, or
 * requests shop info. The shop-info reply fills the header through load_shopinfo(), which then
 * requests order counts that load_OrderCount() turns into badges. Token-error replies carry a
 * request tag that http_Administration uses to send that request again. The fields ssb and sib
 * hold the last status and shop replies and are read by later steps and by click handlers.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravivio.bean.OrderCountBean;
import com.dravivio.bean.ShopIndexBean;
import com.dravivio.bean.ShopStaticBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyImageButton;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.TopMemberImg;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.MoHuTransformation;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyShopIndexActivity extends BaseActivity implements OnClickListener{
    /**
     * Text size given to setTextSize on all five order buttons in parameter().
     */
    public float fontsizeA = 10;
    /**
     * Message codes the handler switches on; each request passes its success code to HttpTools
     * together with the handler.
     */
    public static final int Token_error = -1;
    public static final int is_static = 10001;
    public static final int shopinfo = 10002;
    public static final int ordercount = 10003;// 订单数

    /**
     * Static reference to the live instance; set in onCreate and cleared in onDestroy only if it
     * still points to this instance, so destroying an older instance does not clear a newer one's
     * reference.
     */
    public static MyShopIndexActivity act;

    private ImageView fanhui;

    private TopMemberImg txbg;
    private CircleImageView tximg;
    private TextView storename;
    private TextView username;
    private ImageView typeimg;
    private TextView typename;

    private LinearLayout datalayout;
    private TextView datatxt1;
    private TextView datatxt2;

    private RelativeLayout order;
    private MyImageButton btn_daifukuan;
    private MyImageButton btn_daifahuo;
    private MyImageButton btn_daishouhuo;
    private MyImageButton btn_daipingjia;
    private MyImageButton btn_shouhou;

    private RelativeLayout mystore;
    private RelativeLayout storeadmin;
    private RelativeLayout goodsadmin;
    private RelativeLayout goodscollection;
    private RelativeLayout numcount;
    private RelativeLayout invitation;

    private TextView dfkcount;
    private TextView dfhcount;
    private TextView dshcount;
    private TextView dpjcount;
    private TextView shcount;

    private MyApplication myapp;

    /**
     * Status reply from http_GetStatic; its state picks the path in is_static() and later the
     * expiry banner and dialog text.
     */
    private ShopStaticBean ssb;
    /**
     * Shop reply from http_ShopIndex; its id is sent with the order-count request and put in every
     * navigation intent.
     */
    private ShopIndexBean sib;
    private List<OrderCountBean> ordercountlist;
    // 加载动画
    private MyProgressView progress;
    private RelativeLayout top;
    private ScrollView scroll;

    private Dialog dlg;

    /**
     * Consecutive token-error replies; cleared by any other reply at the top of handleMessage.
     */
    private int http_count = 0;// 请求次数
    /**
     * Tag of the most recent request, set just before each HttpTools call and passed along with
     * it.
     */
    private String http_flg = "";
    private String return_flg = "";// 返回标记

    // 服务器请求反馈
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reset before the switch, so only an unbroken run of token errors counts toward the
            // retry limit.
            if (msg.what != Token_error) {
                http_count = 0;
            }
            switch (msg.what) {
                case Token_error:
                    // http_count is reset by any reply other than a token error. The
                    // Constant.http_countMax retry budget is shared by all requests, not counted
                    // per request.
                    http_count++;
                    // If Constant.http_countMax were 2, the first and second consecutive token
                    // errors resend the request and the third only shows the toast, when
                    // Constant.http_request is set.
                    if (http_count <= Constant.http_countMax) {
                        // For token errors obj is read as the request tag ("static", "index" or
                        // "order") that http_Administration maps back to a request.
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (Constant.http_request) {
                            showToast(
                                    Constant.http_requestcontext,
                                    1000);
                        }
                    }
                    break;
                case is_static:
                    // Stored before is_static() runs, since that method and the later shop-info
                    // steps read ssb.
                    ssb = (ShopStaticBean) msg.obj;
                    is_static();
                    break;
                case shopinfo:
                    sib = (ShopIndexBean) msg.obj;
                    load_shopinfo();
                    break;

                case ordercount:
                    // Unchecked cast; the reply for this code is expected to hold a list of
                    // OrderCountBean.
                    ordercountlist = (List<OrderCountBean>) msg.obj;
                    load_OrderCount();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sib != null) {
            load_ordercount();
        }
        http_ShopIndex();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myshop_index);
        act = MyShopIndexActivity.this;
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();
    }

    @Override
    protected void onDestroy() {
        // Compares with this so that a newer instance that already replaced act keeps its
        // reference.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }

    /**
     * Binds every view used by the screen; all later methods assume these fields are set.
     */
    protected void findview() {
        progress = (MyProgressView) findViewById(R.id.id_myshopindex_progress);
        top = (RelativeLayout) findViewById(R.id.id_myshopindex_top);
        scroll = (ScrollView) findViewById(R.id.id_myshopindex_mainview);

        fanhui = (ImageView) findViewById(R.id.id_myshopindex_return);

        txbg = (TopMemberImg) findViewById(R.id.id_myshopindex_touxiangbg);
        tximg = (CircleImageView) findViewById(R.id.id_myshopindex_touxiangimg);
        storename = (TextView) findViewById(R.id.id_myshopindex_shorename);
        username = (TextView) findViewById(R.id.id_myshopindex_username);
        typeimg = (ImageView) findViewById(R.id.id_myshopindex_typeimg);
        typename = (TextView) findViewById(R.id.id_myshopindex_typename);
        datalayout = (LinearLayout) findViewById(R.id.id_myshopindex_datalayout);
        datatxt1 = (TextView) findViewById(R.id.id_myshopindex_datatxt1);
        datatxt2 = (TextView) findViewById(R.id.id_myshopindex_datatxt2);

        order = (RelativeLayout) findViewById(R.id.id_myshopindex_orderlayout);
        btn_daifukuan = (MyImageButton) findViewById(R.id.id_myshopindex_btn_daifukuan);
        btn_daifahuo = (MyImageButton) findViewById(R.id.id_myshopindex_btn_daifahuo);
        btn_daishouhuo = (MyImageButton) findViewById(R.id.id_myshopindex_btn_daishouhuo);
        btn_daipingjia = (MyImageButton) findViewById(R.id.id_myshopindex_btn_daipingjia);
        btn_shouhou = (MyImageButton) findViewById(R.id.id_myshopindex_btn_shouhou);

        mystore = (RelativeLayout) findViewById(R.id.id_myshopindex_mystore);
        storeadmin = (RelativeLayout) findViewById(R.id.id_myshopindex_storeadmin);
        goodsadmin = (RelativeLayout) findViewById(R.id.id_myshopindex_goodsadmin);
        goodscollection = (RelativeLayout) findViewById(R.id.id_myshopindex_goodscollection);
        numcount = (RelativeLayout) findViewById(R.id.id_myshopindex_numcount);
        invitation = (RelativeLayout) findViewById(R.id.id_myshopindex_invitation);

        dfkcount = (TextView) findViewById(R.id.id_myshopindex_daifukuantxt);
        dfhcount = (TextView) findViewById(R.id.id_myshopindex_daifahuotxt);
        dshcount = (TextView) findViewById(R.id.id_myshopindex_daishouhuotxt);
        dpjcount = (TextView) findViewById(R.id.id_myshopindex_daipingjiatxt);
        shcount = (TextView) findViewById(R.id.id_myshopindex_shouhoutxt);
    }

    /**
     * Caches the application object that supplies the login flag and the API and user tokens.
     */
    protected void instantiation() {
        myapp = MyApplication.getApplication();
    }

    /**
     * Starts the load sequence with the status request; the screen stays behind the progress view
     * until load_shopinfo runs.
     */
    protected void date() {
        http_GetStatic();
    }

    /**
     * Counts are requested only when the login flag equals 1; for any other value all five badges
     * are hidden instead of showing old numbers.
     */
    private void load_ordercount() {
        if (myapp.getIslogin() == 1) {
            http_OrderCount();
        } else {
            dfkcount.setVisibility(View.GONE);
            dfhcount.setVisibility(View.GONE);
            dshcount.setVisibility(View.GONE);
            dpjcount.setVisibility(View.GONE);
            shcount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress view first, then gives the five order buttons the same size, background
     * and padding; only the pending-payment button uses color_font_1, the rest color_font_5.
     */
    protected void parameter() {
        show_progress();
        btn_daifukuan.setImageResource(R.drawable.ic_main_wode_daifukuan);
        btn_daifukuan.setText(R.string.main_wode_daifukuan);
        btn_daifukuan.setTextSize(fontsizeA);
        btn_daifukuan.setTextColor(getResources().getColor(R.color.color_font_1));
        btn_daifukuan.setBackgroundResourceDa(R.drawable.tx_dianji);
        btn_daifukuan.setpaddings(0, 20, 0, 20);

        btn_daifahuo.setImageResource(R.drawable.ic_main_wode_daifahuo);
        btn_daifahuo.setText(R.string.main_wode_daifahuo);
        btn_daifahuo.setTextSize(fontsizeA);
        btn_daifahuo.setTextColor(getResources().getColor(R.color.color_font_5));
        btn_daifahuo.setBackgroundResourceDa(R.drawable.tx_dianji);
        btn_daifahuo.setpaddings(0, 20, 0, 20);

        btn_daishouhuo.setImageResource(R.drawable.ic_main_wode_daishouhuo);
        btn_daishouhuo.setText(R.string.main_wode_daishouhuo);
        btn_daishouhuo.setTextSize(fontsizeA);
        btn_daishouhuo.setTextColor(getResources().getColor(R.color.color_font_5));
        btn_daishouhuo.setBackgroundResourceDa(R.drawable.tx_dianji);
        btn_daishouhuo.setpaddings(0, 20, 0, 20);

        btn_daipingjia.setImageResource(R.drawable.ic_main_wode_daipingjia);
        btn_daipingjia.setText(R.string.main_wode_daipingjia);
        btn_daipingjia.setTextSize(fontsizeA);
        btn_daipingjia.setTextColor(getResources().getColor(R.color.color_font_5));
        btn_daipingjia.setBackgroundResourceDa(R.drawable.tx_dianji);
        btn_daipingjia.setpaddings(0, 20, 0, 20);

        btn_shouhou.setImageResource(R.drawable.ic_main_wode_shouhou);
        btn_shouhou.setText(R.string.main_wode_shouhou);
        btn_shouhou.setTextSize(fontsizeA);
        btn_shouhou.setTextColor(getResources().getColor(R.color.color_font_5));
        btn_shouhou.setBackgroundResourceDa(R.drawable.tx_dianji);
        btn_shouhou.setpaddings(0, 20, 0, 20);
    }

    /**
     * Loading state: only the progress view is visible.
     */
    private void show_progress() {
        progress.setVisibility(View.VISIBLE);
        top.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
    }

    /**
     * Loaded state: header and scroll content visible, progress hidden; called only from
     * load_shopinfo.
     */
    private void show_date() {
        progress.setVisibility(View.GONE);
        top.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.VISIBLE);
    }

    protected void setlistener() {
        fanhui.setOnClickListener(this);

        order.setOnClickListener(this);
        btn_daifukuan.setOnClickListener(this);
        btn_daifahuo.setOnClickListener(this);
        btn_daishouhuo.setOnClickListener(this);
        btn_daipingjia.setOnClickListener(this);

        btn_shouhou.setOnClickListener(this);

        mystore.setOnClickListener(this);
        storeadmin.setOnClickListener(this);
        goodsadmin.setOnClickListener(this);
        goodscollection.setOnClickListener(this);
        numcount.setOnClickListener(this);
        invitation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_myshopindex_orderlayout:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itall = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itall.putExtra("type", "all");
                    itall.putExtra("isMicro", "1");
                    itall.putExtra("micro_id", sib.getId());
                    startActivity(itall);
                }
                break;
            case R.id.id_myshopindex_btn_daifukuan:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdfk = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itdfk.putExtra("type", "dfk");
                    itdfk.putExtra("isMicro", "1");
                    itdfk.putExtra("micro_id", sib.getId());
                    startActivity(itdfk);
                }
                break;
            case R.id.id_myshopindex_btn_daifahuo:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdfh = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itdfh.putExtra("type", "dfh");
                    itdfh.putExtra("isMicro", "1");
                    itdfh.putExtra("micro_id", sib.getId());
                    startActivity(itdfh);
                }
                break;
            case R.id.id_myshopindex_btn_daishouhuo:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdsh = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itdsh.putExtra("type", "dsh");
                    itdsh.putExtra("isMicro", "1");
                    itdsh.putExtra("micro_id", sib.getId());
                    startActivity(itdsh);
                }
                break;
            case R.id.id_myshopindex_btn_daipingjia:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdpj = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itdpj.putExtra("type", "dpj");
                    itdpj.putExtra("isMicro", "1");
                    itdpj.putExtra("micro_id", sib.getId());
                    startActivity(itdpj);
                }
                break;
            case R.id.id_myshopindex_btn_shouhou:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(MyShopIndexActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdpj = new Intent(MyShopIndexActivity.this,
                            OrderActivity.class);
                    itdpj.putExtra("type", "tk");
                    itdpj.putExtra("isMicro", "1");
                    itdpj.putExtra("micro_id", sib.getId());
                    startActivity(itdpj);
                }
                break;
            // Opens the store page with type "1" and the shop id as store_id.
            case R.id.id_myshopindex_mystore:
                Intent it = new Intent(MyShopIndexActivity.this,
                        StoreInfoActivity.class);
                it.putExtra("type", "1");
                it.putExtra("store_id", sib.getId());
                startActivity(it);
                break;
            // Shop settings get the name, logo and id from the shop reply.
            case R.id.id_myshopindex_storeadmin:
                Intent storeadmin = new Intent(MyShopIndexActivity.this,
                        ShopAdminActivity.class);
                storeadmin.putExtra("storename", sib.getShop_name());
                storeadmin.putExtra("storelogo", sib.getShop_logo());
                storeadmin.putExtra("storeid", sib.getId());
                startActivity(storeadmin);
                break;
            case R.id.id_myshopindex_goodsadmin:
                Intent goodsadmin = new Intent(MyShopIndexActivity.this,
                        ShopGoodsAdminActivity.class);
                goodsadmin.putExtra("storeid", sib.getId());
                startActivity(goodsadmin);
                break;
            case R.id.id_myshopindex_goodscollection:
                Intent goodscollection = new Intent(MyShopIndexActivity.this,
                        ShopAdminCollectionActivity.class);
                goodscollection.putExtra("storeid", sib.getId());
                startActivity(goodscollection);
                break;
            case R.id.id_myshopindex_numcount:
                Intent numcountadmin = new Intent(MyShopIndexActivity.this,
                        ShopStatisticsActivity.class);
                numcountadmin.putExtra("storeid", sib.getId());
                startActivity(numcountadmin);
                break;
            // Back button closes this screen.
            case R.id.id_myshopindex_return:
                finish();
                break;
        }
    }

    /*** HTTP请求 **/
    private void http_Administration(String flg) {
        // Maps a request tag back to its request; an unknown tag sends nothing.
        switch (flg) {
            case "static":
                http_GetStatic();
                break;
            case "index":
                http_ShopIndex();
                break;
            case "order":
                http_OrderCount();
                break;
        }
    }

    // 获取是否开店身份
    private void http_GetStatic() {
        // Tag is set first so that HttpTools receives it along with the request.
        http_flg = "static";

        // A new HttpTools is built per request; the reply arrives on the handler with what set to
        // is_static.
        HttpTools tools = new HttpTools(MyShopIndexActivity.this);
        tools.Distribution_isstatic(myapp.getApitoken(), myapp.getUser_2()
                .getUserToken(), handler, MyShopIndexActivity.is_static,
                http_flg);
    }

    // 获取店铺信息
    private void http_ShopIndex() {
        // Also called again from onRestart and for status "3", "5" and "6"; the reply comes back
        // as shopinfo.
        http_flg = "index";

        HttpTools tools = new HttpTools(MyShopIndexActivity.this);
        tools.Distribution_shopinfo(myapp.getApitoken(), myapp.getUser_2()
                .getUserToken(), handler, MyShopIndexActivity.shopinfo,
                http_flg);
    }

    // 商家订单统计
    private void http_OrderCount() {
        // Needs sib, since the shop id is part of the request; callers reach it only after shop
        // info has loaded.
        http_flg = "order";

        HttpTools tools = new HttpTools(MyShopIndexActivity.this);
        tools.MicroOrderCount(myapp.getApitoken(), myapp.getUser_2()
                .getUserToken(), sib.getId(), handler,
                MyShopIndexActivity.ordercount, http_flg);
    }

    private void is_static() {
        // States "0", "1", "2" and "4" open another screen and finish this one; "3", "5" and "6"
        // keep it and load shop info. Any other state does neither, so the progress view stays up.
        switch (ssb.getState()) {
            case "0":
                // 未提交信息
                Intent it0 = new Intent(MyShopIndexActivity.this,
                        ApplyShopStep3Activity.class);
                startActivity(it0);
                finish();
                break;
            case "1":
                // 没有通过
                Intent it1 = new Intent(MyShopIndexActivity.this,
                        ApplyShopStep4NActivity.class);
                // For state "1" the review comment is passed on as "reason".
                it1.putExtra("reason", ssb.getShenhe_comment());
                startActivity(it1);
                finish();
                break;
            case "2":
                // 等待支付开店费用
                Intent it2 = new Intent(MyShopIndexActivity.this,
                        ApplyShopStep4YActivity.class);
                // For state "2" the type id, opening amount, type and image from the status reply
                // go to the payment screen.
                it2.putExtra("type_id", ssb.getType_id());
                it2.putExtra("opening_amount", ssb.getOpening_amount());
                it2.putExtra("type", ssb.getType());
                it2.putExtra("img", ssb.getImg());
                startActivity(it2);
                finish();
                break;
            case "3":
                // 显示是否过期，现在店铺
                http_ShopIndex();
                break;
            case "4":
                Intent it4 = new Intent(MyShopIndexActivity.this,
                        ApplyShopStep1Activity.class);
                startActivity(it4);
                finish();
                break;
            case "5":
                // 店铺已到期
                http_ShopIndex();
                break;
            case "6":
                // 店铺即将到期
                http_ShopIndex();
                break;
        }
    }

    private void load_shopinfo() {
        // The avatar comes from the user record, not from the shop reply; a null or empty URL
        // keeps the layout's images.
        String url = myapp.getUser_2().getMember_avatar();
        if (url != null && !url.equals("")) {
            try {
                // The same URL is loaded twice: cropped into the circle view and, through
                // MoHuTransformation, into the header background. Exceptions thrown while starting
                // these loads are caught so the rest of the method still runs.
                Picasso.with(MyShopIndexActivity.this).load(url).fit()
                        .centerCrop().placeholder(R.drawable.img_m_touxiang)
                        .error(R.drawable.img_m_touxiang).into(tximg);
                txbg.setScaleType(ScaleType.CENTER_CROP);
                Picasso.with(MyShopIndexActivity.this).load(url)
                        .transform(new MoHuTransformation(MyShopIndexActivity.this))
                        .placeholder(R.drawable.test_bg).into(txbg);
            } catch (Exception e) {
            }
        }

        // An empty shop image string skips loading and leaves typeimg unchanged.
        if (!sib.getShop_img().equals("")) {
            Picasso.with(MyShopIndexActivity.this).load(sib.getShop_img()).fit().centerCrop()
                    .into(typeimg);
        }
        storename.setText(sib.getShop_name());
        username.setText(sib.getMember_name());
        typename.setText(sib.getShop_type());

        // Hidden first so that state "3", and a reload after the state changed, shows no expiry
        // banner; states "5" and "6" show it again.
        datalayout.setVisibility(View.GONE);
        // State "5" is expired; the underlined link opens the renewal screen with the shop id, and
        // the dialog opens unless the saved "prompt" flag is true.
        if (ssb.getState().equals("5")) {
            datalayout.setVisibility(View.VISIBLE);
            datatxt1.setText("已到期");
            datatxt2.setText("去续费");
            datatxt2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            datatxt2.getPaint().setAntiAlias(true);
            datatxt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent rgit = new Intent(MyShopIndexActivity.this,
                            ShopAdminURActivity.class);
                    rgit.putExtra("storeid", sib.getId());
                    startActivity(rgit);
                }
            });
            if (!is_prompt()) {
                open_Promptdialog();
            }
        } else if (ssb.getState().equals("6")) {
            datalayout.setVisibility(View.VISIBLE);
            datatxt1.setText("即将到期");
            datatxt2.setText("去续费");
            datatxt2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            datatxt2.getPaint().setAntiAlias(true);
            if (!is_prompt()) {
                open_Promptdialog();
            }
            datatxt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent rgit = new Intent(MyShopIndexActivity.this,
                            ShopAdminURActivity.class);
                    rgit.putExtra("storeid", sib.getId());
                    startActivity(rgit);
                }
            });
        }
        // Counts are requested before the content is shown, but show_date does not wait for the
        // count reply, so badges can appear after the page.
        load_ordercount();
        show_date();
    }

    /**
     * All badges are hidden first, so any state missing from the reply shows no badge. States map
     * as "10" to dfk, "20" to dfh, "30" to dsh, "40" to dpj and "55" to sh; "0" and unknown states
     * are skipped. If a state appears twice, the later entry wins.
     */
    private void load_OrderCount() {
        dfkcount.setVisibility(View.GONE);
        dfhcount.setVisibility(View.GONE);
        dshcount.setVisibility(View.GONE);
        dpjcount.setVisibility(View.GONE);
        shcount.setVisibility(View.GONE);

        for (int i = 0; i < ordercountlist.size(); i++) {
            String state = ordercountlist.get(i).getOrder_state();
            // Count must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            int count = Integer.parseInt(ordercountlist.get(i).getCount());
            switch (state) {
                case "0":

                    break;
                case "10":
                    // Display rule for each badge: 0 hides it, 1 to 99 shows the number, and
                    // anything higher shows "99". For example 150 shows "99", 7 shows "7" and 0
                    // hides the badge.
                    if (count == 0) {
                        dfkcount.setVisibility(View.GONE);
                    } else if (count > 99) {
                        dfkcount.setVisibility(View.VISIBLE);
                        dfkcount.setText("99");
                    } else {
                        dfkcount.setVisibility(View.VISIBLE);
                        dfkcount.setText("" + count);
                    }
                    break;
                case "20":
                    if (count == 0) {
                        dfhcount.setVisibility(View.GONE);
                    } else if (count > 99) {
                        dfhcount.setVisibility(View.VISIBLE);
                        dfhcount.setText("99");
                    } else {
                        dfhcount.setVisibility(View.VISIBLE);
                        dfhcount.setText("" + count);
                    }
                    break;
                case "30":
                    if (count == 0) {
                        dshcount.setVisibility(View.GONE);
                    } else if (count > 99) {
                        dshcount.setVisibility(View.VISIBLE);
                        dshcount.setText("99");
                    } else {
                        dshcount.setVisibility(View.VISIBLE);
                        dshcount.setText("" + count);
                    }
                    break;
                case "40":
                    if (count == 0) {
                        dpjcount.setVisibility(View.GONE);
                    } else if (count > 99) {
                        dpjcount.setVisibility(View.VISIBLE);
                        dpjcount.setText("99");
                    } else {
                        dpjcount.setVisibility(View.VISIBLE);
                        dpjcount.setText("" + count);
                    }
                    break;
                case "55":
                    if (count == 0) {
                        shcount.setVisibility(View.GONE);
                    } else if (count > 99) {
                        shcount.setVisibility(View.VISIBLE);
                        shcount.setText("99");
                    } else {
                        shcount.setVisibility(View.VISIBLE);
                        shcount.setText("" + count);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new dialog each time and stores it in dlg, so every shop-info reload in state "5"
     * or "6" can show it again until the "prompt" preference is set.
     */
    private void open_Promptdialog() {
        dlg = new Dialog(MyShopIndexActivity.this,
                R.style.MyDialogs);
        View view = LayoutInflater.from(MyShopIndexActivity.this).inflate(
                R.layout.view_shopindex_ts, null);
        TextView txt = (TextView) view.findViewById(R.id.id_viewshopindex_txt);
        TextView y = (TextView) view.findViewById(R.id.id_viewshopindex_y);
        TextView n = (TextView) view.findViewById(R.id.id_viewshopindex_n);
        CheckBox che = (CheckBox) view
                .findViewById(R.id.id_viewshopindex_check);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is 70% of the screen width, rounded: a 1080-pixel screen gives 1080 * 0.7 + 0.5 =
        // 756.5, cast to 756.
        lp.width = (int) (width * 0.7 + 0.5);
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        if (ssb.getState().equals("5")) {
            datalayout.setVisibility(View.VISIBLE);
            // State "5" text uses the day count from getXtime; state "6" uses the end time from
            // getShop_etime.
            txt.setText("      您的店铺已到期" + ssb.getXtime() + "天,请您尽快续费,以免影响您的店铺运营!");
        } else if (ssb.getState().equals("6")) {
            txt.setText("      您的店铺将于" + ssb.getShop_etime() + "到期,请您尽快续费,以免影响您的店铺运营!");
        }
        // The checkbox writes its state to the "prompt" key in the "dsmy_shop" preferences; true
        // makes is_prompt suppress later dialogs, and unchecking writes false again.
        che.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SharedPreferences sp = getSharedPreferences("dsmy_shop",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("prompt", arg1);
                editor.commit();
            }
        });
        // In state "5" this button also closes the activity; in state "6" it only closes the
        // dialog.
        y.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ssb.getState().equals("5")) {
                    dlg.dismiss();
                    finish();
                } else if (ssb.getState().equals("6")) {
                    dlg.dismiss();
                }
            }
        });
        n.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Prevent.isFastClick guards against repeated taps; only a tap it allows opens the
                // renewal screen with the shop id and closes the dialog.
                if (!Prevent.isFastClick()) {
                    Intent it = new Intent(MyShopIndexActivity.this,
                            ShopAdminURActivity.class);
                    it.putExtra("storeid", sib.getId());
                    startActivity(it);
                    dlg.dismiss();
                }
            }
        });
        dlg.show();
    }

    /**
     * Reads the flag written by the dialog checkbox; it defaults to false when the key was never
     * saved, so the dialog shows on first expiry.
     */
    private boolean is_prompt() {
        boolean is_prompt = false;
        SharedPreferences sp = getSharedPreferences("dsmy_shop", MODE_PRIVATE);
        is_prompt = sp.getBoolean("prompt", false);
        return is_prompt;
    }
}
