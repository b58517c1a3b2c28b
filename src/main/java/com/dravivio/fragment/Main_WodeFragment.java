/*
 * Builds the user's personal page: it inflates a layout, fills a grid of fixed menu entries, shows
 * the avatar and nickname of a logged-in user, puts badges on pending-order counts, marks a newer
 * app version and opens a share board. Views are looked up once in onCreateView. onStart then runs
 * instantiation, date, parameter and setlistener in that order every time the fragment starts,
 * because each step reads fields that an earlier step sets. Network requests go through HttpTools,
 * and the replies arrive on the handler, keyed by message code. A token-error reply resends the
 * request named by its flag string, and clicks are dispatched by view id in onClick.
 */
package com.dravivio.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.OrderActivity;
import com.dravivio.activity.SettingActivity;
import com.dravivio.activity.UserInfoActivity;
import com.dravivio.adapter.Main_Wode_Adapter;
import com.dravivio.bean.Main_Wode_GridViewBean;
import com.dravivio.bean.OrderCountBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyImageButton;
import com.dravivio.myview.TopMemberImg;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.MoHuTransformation;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 第1大项：设置布局
 * 第2大项：实例化和数据获取
 * 第3大项：加载数据
 * 第4大项：按钮监听事件
 */

@SuppressLint("ResourceAsColor")//适配没有颜色
public class Main_WodeFragment extends MyFragment implements View.OnClickListener {
    /**
     * The single instance handed out by getInstance. It is held in a static field, so it outlives
     * any one screen that shows it.
     */
    private static Main_WodeFragment myFragment = null;

    /**
     * Message code for order-count replies. It is passed to HttpTools with the request and matched
     * in the handler's switch.
     */
    private static final int Ordercount = 1;
    /**
     * Message code for version-check replies. It must stay distinct from Ordercount and
     * Token_error, or the handler would route replies to the wrong branch.
     */
    private static final int getVersion = 2;    //检查App新版本

    //回调
    public interface OnMain_wodeClickListener {
        void onClick(View v);
    }

    /**
     * Static, so a listener set through any instance replaces the one seen by every instance.
     */
    public static OnMain_wodeClickListener onMain_wodeClickListener;

    /*************************
     * 第1大项：设置布局
     ***************************/
    private View view;

    /**
     * Text sizes passed to setTextSize(float), which Android reads as scaled pixels. A is used for
     * the order-button captions, B for the right-hand hint texts and C for the left-hand section
     * titles.
     */
    public float fontsizeA = 10.0F;
    public float fontsizeB = 12.0F;
    public float fontsizeC = 14.0F;

    private TopMemberImg main_wode_touxiangbg;
    private CircleImageView main_wode_touxiangimg;    //头像ImageView
    private TextView main_wode_touxiangtxt, main_wode_topfengsitxt, main_wode_topguanzhutxt, main_wode_tophaoyoutxt;

    private RelativeLayout main_wode_layout_topimglayout, main_wode_shezhilayout, main_wode_dingdanlayouy;
    private LinearLayout main_wode_touxianglayout, main_wode_dongtailayout;

    /**
     * The five order buttons. parameter sets their image, caption, colour and padding in code.
     * onClick opens OrderActivity with a different type extra for each one.
     */
    private MyImageButton main_wode_btn_daifukuan, main_wode_btn_daifahuo, main_wode_btn_daishouhuo, main_wode_btn_daipingjia, main_wode_btn_shouhou;

    private TextView main_wode_dingdanlefttxt, main_wode_dingdanrighttxt, main_wode_shezhilefttxt, main_wode_shezhirighttxt, main_wode_dongtailefttxt, main_wode_dongtaicounttxt, main_wode_dongtaitxt;

    private GridView main_wode_gridview;
    private MyImageButton main_wode_dongtaiimg;

    private ImageView shareimg;


    /*订单数量*/
    private TextView dfkcount, dfhcount, dshcount, dpjcount, shcount;

    /*************************
     * 第2大项：实例化和数据获取
     ***************************/
    private MyApplication myapp;

    /**
     * Fixed grid entries. They are rebuilt from scratch on every onStart, so edits made to this
     * list at runtime do not survive a restart of the fragment.
     */
    private List<Main_Wode_GridViewBean> listBean;

    /**
     * Grid adapter. It is public but is recreated in instantiation, so a reference held from
     * outside points to a replaced object after the next start.
     */
    public Main_Wode_Adapter mwgvadapter;

    /**
     * The last order counts received. The handler replaces this list and load_OrderCount reads it.
     */
    private List<OrderCountBean> ordercount;


    /*分享*/
    private ShareAction mShareAction;
    /**
     * Result listener shared by the share board and by the per-platform ShareAction created for
     * each platform tap.
     */
    private UMShareListener mShareListener;
    /**
     * The link that is shared. It is also the text the copy button puts on the clipboard.
     * share_inidata fills it before any share can happen.
     */
    private String sendurl = "";
    private UMImage imagelocal;
    private UMWeb web;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Main_WodeFragment getInstance() {
        if (myFragment == null) {
            myFragment = new Main_WodeFragment();
        }
        return myFragment;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnMain_wodeClickListener(OnMain_wodeClickListener listener) {
        onMain_wodeClickListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout_* attributes are not applied against a
        // container. The SuppressLint above silences the lint warning about this.
        view = inflater.inflate(R.layout.main_wode_layout, null);

        // Lookups happen once per view creation, so every step that onStart runs later can rely on
        // these fields being set.
        findview(view);

        return view;
    }//oncreat

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Must run first. date and parameter read myapp, listBean, mwgvadapter and mShareListener,
        // which are all created here. Because onStart runs on each start, the grid, the share
        // setup, the order counts and the profile display are refreshed whenever the page returns
        // to view.
        instantiation();
        date();
        parameter();

        // Runs again on every start. setOnClickListener replaces the previous listener instead of
        // adding one, so the repeated calls do not stack.
        setlistener();
    }


    //-----------------------findviewById 控件----------------------------------------------------
    private void findview(View v) {
        // Each cast must match the widget type declared in the layout, or a ClassCastException is
        // thrown when the view is created.
        main_wode_layout_topimglayout = (RelativeLayout) v.findViewById(R.id.main_wode_layout_topimglayout);
        main_wode_dingdanlayouy = (RelativeLayout) v.findViewById(R.id.main_wode_dingdanlayout);
        main_wode_shezhilayout = (RelativeLayout) v.findViewById(R.id.main_wode_shezhilayout);
        main_wode_touxianglayout = (LinearLayout) v.findViewById(R.id.main_wode_touxianglayout);
        main_wode_dongtailayout = (LinearLayout) v.findViewById(R.id.main_wode_dongtailayout);

        main_wode_touxiangimg = (CircleImageView) v.findViewById(R.id.main_wode_touxiangimg);
        main_wode_touxiangbg = (TopMemberImg) v.findViewById(R.id.main_wode_touxiangbg);
        shareimg = (ImageView) v.findViewById(R.id.id_wode_share);
        main_wode_touxiangtxt = (TextView) v.findViewById(R.id.main_wode_touxiangtxt);
        main_wode_topfengsitxt = (TextView) v.findViewById(R.id.main_wode_topfengsitxt);
        main_wode_topguanzhutxt = (TextView) v.findViewById(R.id.main_wode_topguanzhutxt);
        main_wode_tophaoyoutxt = (TextView) v.findViewById(R.id.main_wode_tophaoyoutxt);
        main_wode_dingdanlefttxt = (TextView) v.findViewById(R.id.main_wode_dingdanlefttxt);
        main_wode_dingdanrighttxt = (TextView) v.findViewById(R.id.main_wode_dingdanrighttxt);
        main_wode_shezhilefttxt = (TextView) v.findViewById(R.id.main_wode_shezhilefttxt);
        main_wode_shezhirighttxt = (TextView) v.findViewById(R.id.main_wode_shezhirighttxt);
        main_wode_dongtaicounttxt = (TextView) v.findViewById(R.id.main_wode_dongtaicounttxt);
        main_wode_dongtaitxt = (TextView) v.findViewById(R.id.main_wode_dongtaitxt);
        main_wode_dongtailefttxt = (TextView) v.findViewById(R.id.main_wode_dongtailefttxt);

        // Small badge texts over the order buttons. load_OrderCount shows or hides each one
        // depending on the count for its order state.
        dfkcount = (TextView) v.findViewById(R.id.id_wode_daifukuantxt);
        dfhcount = (TextView) v.findViewById(R.id.id_wode_daifahuotxt);
        dshcount = (TextView) v.findViewById(R.id.id_wode_daishouhuotxt);
        dpjcount = (TextView) v.findViewById(R.id.id_wode_daipingjiatxt);
        shcount = (TextView) v.findViewById(R.id.id_wode_shouhoutxt);

        // Marker that showversion shows when the server reports a newer version, and hides
        // otherwise.
        newversiontxt= (TextView) view.findViewById(R.id.id_wode_newversiontxt) ;

        /*GridView*/
        main_wode_gridview = (GridView) v.findViewById(R.id.main_wode_gridview);

        // The layout declares these as MyImageButton. Their content comes from parameter, not from
        // the layout.
        main_wode_btn_daifukuan = (MyImageButton) v.findViewById(R.id.main_wode_btn_daifukuan);
        main_wode_btn_daifahuo = (MyImageButton) v.findViewById(R.id.main_wode_btn_daifahuo);
        main_wode_btn_daishouhuo = (MyImageButton) v.findViewById(R.id.main_wode_btn_daishouhuo);
        main_wode_btn_daipingjia = (MyImageButton) v.findViewById(R.id.main_wode_btn_daipingjia);
        main_wode_btn_shouhou = (MyImageButton) v.findViewById(R.id.main_wode_btn_shouhou);
    }


    //-----------------------实例化 数据----------------------------------------------------
    protected void instantiation() {
        // Application object that holds the login state, the tokens and the stored user. It is
        // cast to the project's subclass to reach those getters.
        myapp = (MyApplication) MyApplication.getApplication();

        // A new list is created each time, so repeated starts do not append duplicate entries to
        // an old list.
        listBean = new ArrayList<Main_Wode_GridViewBean>();

        // Each entry pairs a drawable with a caption. The order in which entries are added is the
        // order they appear in the grid, giving six cells.
        Main_Wode_GridViewBean mwgvBean1 = new Main_Wode_GridViewBean();
        mwgvBean1.setResid(R.drawable.ic_main_wode_zhanghu);
        mwgvBean1.setName("账户");
        listBean.add(mwgvBean1);

        Main_Wode_GridViewBean mwgvBean3 = new Main_Wode_GridViewBean();
        mwgvBean3.setResid(R.drawable.ic_main_wode_wodexiangce);
        mwgvBean3.setName("我的相册");
        listBean.add(mwgvBean3);

        Main_Wode_GridViewBean mwgvBean4 = new Main_Wode_GridViewBean();
        mwgvBean4.setResid(R.drawable.ic_main_wode_shoucang);
        mwgvBean4.setName("收藏");
        listBean.add(mwgvBean4);

        Main_Wode_GridViewBean mwgvBean5 = new Main_Wode_GridViewBean();
        mwgvBean5.setResid(R.drawable.ic_main_wode_dapei);
        mwgvBean5.setName("我的搭配");
        listBean.add(mwgvBean5);

        Main_Wode_GridViewBean mwgvBean7 = new Main_Wode_GridViewBean();
        mwgvBean7.setResid(R.drawable.ic_main_wode_touxiang);
        mwgvBean7.setName("MY头像");
        listBean.add(mwgvBean7);

        Main_Wode_GridViewBean mwgvBean8 = new Main_Wode_GridViewBean();
        mwgvBean8.setResid(R.drawable.ic_wode_myshop);
        mwgvBean8.setName("我的微店");
        listBean.add(mwgvBean8);

        // The adapter receives its data in date, not here.
        mwgvadapter = new Main_Wode_Adapter(getActivity());

        // Stays empty until the first order-count reply arrives.
        ordercount = new ArrayList<OrderCountBean>();

        // Holds the activity only through a weak reference, so a share callback that is still
        // pending does not keep the activity alive.
        mShareListener = new Main_WodeFragment.CustomShareListener(getActivity());
    }//instantiation


	/*************************
	 *第3大项：加载数据
	 ***************************/

    protected void date() {
        // Must run before any share tap, because share_up opens the mShareAction built here. It
        // also needs mShareListener, which instantiation created.
        share_inidata();    //分享信息
        // The data is set before the adapter is attached, so the grid's first layout already sees
        // all six entries.
        mwgvadapter.setData(listBean);
        main_wode_gridview.setAdapter(mwgvadapter);

        // Login state is an int. The value 1 fetches the order counts from the server. Any other
        // value hides the badge views listed below without a request.
        if (myapp.getIslogin() == 1) {
            http_OrderCount();
        } else {
            dfkcount.setVisibility(View.GONE);
            dfhcount.setVisibility(View.GONE);
            dshcount.setVisibility(View.GONE);
            dpjcount.setVisibility(View.GONE);

        }

        // The version check runs only while this global flag is set. showversion clears the flag,
        // so one raised flag leads to at most one successful check.
        if (Variable.Refresh_version) {
            http_getVersion();
        }
    }//date

    /**
     * Styles the five order buttons the same way except for text colour: the first uses
     * color_font_1 and the other four use color_font_5.
     */
    @SuppressLint("ResourceAsColor")//适配没有颜色
    protected void parameter() {

//		设置按钮
        main_wode_btn_daifukuan.setImageResource(R.drawable.ic_main_wode_daifukuan);
        main_wode_btn_daifukuan.setText(R.string.main_wode_daifukuan);
        main_wode_btn_daifukuan.setTextSize(fontsizeA);
        main_wode_btn_daifukuan.setTextColor(getResources().getColor(R.color.color_font_1));
        main_wode_btn_daifukuan.setBackgroundResourceDa(R.drawable.tx_dianji);
        main_wode_btn_daifukuan.setpaddings(0, 20, 0, 20);

        main_wode_btn_daifahuo.setImageResource(R.drawable.ic_main_wode_daifahuo);
        main_wode_btn_daifahuo.setText(R.string.main_wode_daifahuo);
        main_wode_btn_daifahuo.setTextSize(fontsizeA);
        main_wode_btn_daifahuo.setTextColor(getResources().getColor(R.color.color_font_5));
        main_wode_btn_daifahuo.setBackgroundResourceDa(R.drawable.tx_dianji);
        main_wode_btn_daifahuo.setpaddings(0, 20, 0, 20);

        main_wode_btn_daishouhuo.setImageResource(R.drawable.ic_main_wode_daishouhuo);
        main_wode_btn_daishouhuo.setText(R.string.main_wode_daishouhuo);
        main_wode_btn_daishouhuo.setTextSize(fontsizeA);
        main_wode_btn_daishouhuo.setTextColor(getResources().getColor(R.color.color_font_5));
        main_wode_btn_daishouhuo.setBackgroundResourceDa(R.drawable.tx_dianji);
        main_wode_btn_daishouhuo.setpaddings(0, 20, 0, 20);

        main_wode_btn_daipingjia.setImageResource(R.drawable.ic_main_wode_daipingjia);
        main_wode_btn_daipingjia.setText(R.string.main_wode_daipingjia);
        main_wode_btn_daipingjia.setTextSize(fontsizeA);
        main_wode_btn_daipingjia.setTextColor(getResources().getColor(R.color.color_font_5));
        main_wode_btn_daipingjia.setBackgroundResourceDa(R.drawable.tx_dianji);
        main_wode_btn_daipingjia.setpaddings(0, 20, 0, 20);

        main_wode_btn_shouhou.setImageResource(R.drawable.ic_main_wode_shouhou);
        main_wode_btn_shouhou.setText(R.string.main_wode_shouhou);
        main_wode_btn_shouhou.setTextSize(fontsizeA);
        main_wode_btn_shouhou.setTextColor(getResources().getColor(R.color.color_font_5));
        main_wode_btn_shouhou.setBackgroundResourceDa(R.drawable.tx_dianji);
        main_wode_btn_shouhou.setpaddings(0, 20, 0, 20);

//		设置字体大小
        main_wode_dingdanlefttxt.setTextSize(fontsizeC);
        main_wode_dingdanlefttxt.setTextColor(getResources().getColor(R.color.color_font_4));
        main_wode_shezhilefttxt.setTextSize(fontsizeC);
        main_wode_shezhilefttxt.setTextColor(getResources().getColor(R.color.color_font_4));
        main_wode_dongtailefttxt.setTextSize(fontsizeC);
        main_wode_dongtailefttxt.setTextColor(getResources().getColor(R.color.color_font_4));

        main_wode_dongtaicounttxt.setTextColor(getResources().getColor(R.color.color_font_4));


        main_wode_dingdanrighttxt.setTextSize(fontsizeB);
        main_wode_dingdanrighttxt.setTextColor(getResources().getColor(R.color.color_font_5));
        main_wode_shezhirighttxt.setTextSize(fontsizeB);
        main_wode_shezhirighttxt.setTextColor(getResources().getColor(R.color.color_font_5));


        main_wode_touxiangimg.setBorderWidth(1);            //边框宽度
        main_wode_touxiangimg.setBorderColor(Color.parseColor("#eeeeee")); //边框颜色


//个人资料读取
        if (myapp.getIslogin() == 1) {
            // Starts with the avatar of the stored user, then prefers the one from the static user
            // info when it is non-null. The empty catch swallows any exception, such as the
            // NullPointerException thrown when getUserinfo returns null, and leaves the first
            // value in place.
            String url = myapp.getUser_2().getMember_avatar();
            try {
                if (MyApplication.getUserinfo().getMember_avatar() != null) {
                    url = MyApplication.getUserinfo().getMember_avatar();
                }
            } catch (Exception e) {
            }

            // A null or empty url skips both image loads, so both views keep whatever the layout
            // or a previous start gave them.
            if (url != null && !url.equals("")) {
                try {
                    // fit waits until the view has been measured and scales the image to that
                    // size. The placeholder shows while loading, and the error drawable replaces
                    // it if the load fails.
                    Picasso.with(getActivity()).load(url)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.img_m_touxiang)
                            .error(R.drawable.img_m_touxiang)
                            .into(main_wode_touxiangimg);

                    //设置最上面背景
                    main_wode_touxiangbg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The same url is loaded again for the header background and passed through
                    // MoHuTransformation before display. This load has no error drawable, so a
                    // failed load leaves the placeholder in place.
                    Picasso.with(getActivity()).load(url)
                            .transform(new MoHuTransformation(getActivity()))
                            .placeholder(R.drawable.test_bg)
                            .into(main_wode_touxiangbg);
                } catch (Exception e) {
                }
            }

//昵称读取
            if (myapp.getUser_2().getMember_name() != null) {
                if (myapp.getUser_2().getMember_name().trim().equals("")) {
                    main_wode_touxiangtxt.setText("请设置昵称");
                } else {
                    main_wode_touxiangtxt.setText(myapp.getUser_2().getMember_name());
                }
            } else {
                main_wode_touxiangtxt.setText(myapp.getUser_2().getMember_name());
            }

            // A non-null name from the static user info overrides whatever text was just set. The
            // try block catches a null user info the same way the avatar lookup does.
            try {
                if (MyApplication.getUserinfo().getMember_name() != null) {
                    main_wode_touxiangtxt.setText(MyApplication.getUserinfo().getMember_name());
                }
            } catch (Exception e) {
            }
        } else {
            // Logged-out state: default avatar and header images plus a login prompt. This resets
            // anything left over from an earlier logged-in start.
            main_wode_touxiangimg.setImageResource(R.drawable.img_m_dongtai);
            main_wode_touxiangbg.setImageResource(R.drawable.test_bg);

            main_wode_touxiangtxt.setText("请登录");
        }
    }//parameter


    //view监听
    protected void setlistener() {
        // Every view here is routed to this fragment's onClick, which decides what to do from the
        // view's id.
        main_wode_touxianglayout.setOnClickListener(this);
        main_wode_topfengsitxt.setOnClickListener(this);
        main_wode_topguanzhutxt.setOnClickListener(this);
        main_wode_tophaoyoutxt.setOnClickListener(this);

        main_wode_dingdanlayouy.setOnClickListener(this);
        main_wode_btn_daifukuan.setOnClickListener(this);
        main_wode_btn_daifahuo.setOnClickListener(this);
        main_wode_btn_daishouhuo.setOnClickListener(this);
        main_wode_btn_daipingjia.setOnClickListener(this);
        main_wode_btn_shouhou.setOnClickListener(this);

        main_wode_shezhilayout.setOnClickListener(this);

        shareimg.setOnClickListener(this);

        main_wode_touxiangimg.setOnClickListener(this);
    }

    /**
     * Name of the most recent request. It is sent along with the request, so a token-error reply
     * can say which request to resend.
     */
    private String http_flg = "";
    private String return_flg = "";
    /**
     * Message code that HttpTools replies with when the token is rejected. It is negative, so it
     * cannot clash with the request codes 1 and 2.
     */
    public static final int Token_error = -1;

    /**
     * Count of consecutive token-error retries. It is compared against Constant.http_countMax.
     */
    private int http_count = 0;

    //处理返回httptools信息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != Token_error) {
                http_count = 0;
            }

            switch (msg.what) {
                case Token_error:
                    // http_count is reset by any reply other than a token error, so the cap counts
                    // consecutive retries, not per request.
                    http_count++;
                    if (http_count <= Constant.http_countMax) {
                        // msg.obj carries the flag string of the failed request, as set in
                        // http_OrderCount or http_getVersion.
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else {
                        if (!Constant.http_request) {
                        }
                    }
                    break;
                case Ordercount:
                    // Unchecked cast: for order-count replies, HttpTools must put a
                    // List<OrderCountBean> in obj.
                    ordercount = (List<OrderCountBean>) msg.obj;
                    load_OrderCount();
                    break;
                case getVersion:
                    showversion(msg);
                    break;
            }

        }
    };

    private TextView newversiontxt;
    private String version = "";


    private void showversion(Message msg) {
        // The reply object is the latest version string. It is kept in the field as well as used
        // below.
        version = (String) msg.obj;

        // Both versions become numbers by deleting their dots. For example, an installed 1.2.3
        // gives 123 and a latest 1.3.0 gives 130, and since 123 < 130 the marker is shown. If a
        // string is still not numeric after the dots are removed, parseFloat throws a
        // NumberFormatException.
        float version_m = Float.parseFloat(getVersionName(getActivity()).replace(".", ""));
        float lastVersion_m = Float.parseFloat(version.replace(".", ""));

        if (version_m < lastVersion_m) {
            newversiontxt.setText("新");
            newversiontxt.setVisibility(View.VISIBLE);
            // The result is also stored in the shared Variable holder, so other code can read it
            // without this view.
            Variable.is_version = true;
        } else {
            newversiontxt.setVisibility(View.GONE);
            Variable.is_version = false;
        }

        // Cleared on both outcomes, so date does not ask the server again on the next start.
        Variable.Refresh_version = false;
    }

    //获取版本号
    private String getVersionName(Context context) {
        // Stays empty if the package lookup fails, and that empty string is what the caller then
        // parses.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up the package by the name written here rather than the one in context.
            // versionName comes from that package's manifest.
            PackageInfo packInfo = packageManager.getPackageInfo(
                    "com.dravivio.dushimayi", 1);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Resends the request named by flg, and a flag with no case does nothing. A null flg would
     * make the string switch throw a NullPointerException.
     */
    private void http_Administration(String flg) {
        switch (flg) {
            case "order":
                http_OrderCount();
                break;
            case "version":
                http_getVersion();
                break;
        }
    }


    //获取订单数量
    private void http_OrderCount() {
        // Recorded before sending, so the flag travels with this request and comes back in a
        // token-error reply.
        http_flg = "order";

        // Sends both the app token and the user's token. The reply comes back to handler with code
        // Ordercount, or with Token_error and the flag.
        new HttpTools(getActivity()).OrderCount(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, Ordercount, http_flg);
    }

    //检测App版本更新
    private void http_getVersion() {
        http_flg = "version";

        // Only the app token is sent, so the check also runs for a logged-out user.
        new HttpTools(getActivity()).GetVersion(myapp.getApitoken(), handler, getVersion, http_flg);
    }

    //加载订单数量
    private void load_OrderCount() {
        // All five badges are hidden first, so any state missing from the reply stays hidden
        // instead of showing an old count.
        dfkcount.setVisibility(View.GONE);
        dfhcount.setVisibility(View.GONE);
        dshcount.setVisibility(View.GONE);
        dpjcount.setVisibility(View.GONE);
        shcount.setVisibility(View.GONE);

        for (int i = 0; i < ordercount.size(); i++) {
//			10待付款,20待发货,30待收货,40待评价,55售后
            String state = ordercount.get(i).getOrder_state();
            // The count arrives as a string. A non-numeric value throws a NumberFormatException
            // here and stops the loop, leaving the later entries unprocessed.
            int count = Integer.parseInt(ordercount.get(i).getCount());

            // Only the five listed state codes change a badge, and "0" and any other code are
            // skipped. Counts above 99 show 99: 150 shows "99", 7 shows "7", and 0 keeps the badge
            // hidden.
            switch (state) {
                case "0":
                    break;
                case "10":
                    if (count == 0) {
                        dfkcount.setVisibility(View.GONE);
                    } else {
                        if (count > 99) {
                            dfkcount.setVisibility(View.VISIBLE);
                            dfkcount.setText("99");
                        } else {
                            dfkcount.setVisibility(View.VISIBLE);
                            dfkcount.setText("" + count);
                        }
                    }
                    break;
                case "20":
                    if (count == 0) {
                        dfhcount.setVisibility(View.GONE);
                    } else {
                        if (count > 99) {
                            dfhcount.setVisibility(View.VISIBLE);
                            dfhcount.setText("99");
                        } else {
                            dfhcount.setVisibility(View.VISIBLE);
                            dfhcount.setText("" + count);
                        }
                    }
                    break;
                case "30":
                    if (count == 0) {
                        dshcount.setVisibility(View.GONE);
                    } else {
                        if (count > 99) {
                            dshcount.setVisibility(View.VISIBLE);
                            dshcount.setText("99");
                        } else {
                            dshcount.setVisibility(View.VISIBLE);
                            dshcount.setText("" + count);
                        }
                    }
                    break;
                case "40":
                    if (count == 0) {
                        dpjcount.setVisibility(View.GONE);
                    } else {
                        if (count > 99) {
                            dpjcount.setVisibility(View.VISIBLE);
                            dpjcount.setText("99");
                        } else {
                            dpjcount.setVisibility(View.VISIBLE);
                            dpjcount.setText("" + count);
                        }
                    }
                    break;
                case "55":
                    if (count == 0) {
                        shcount.setVisibility(View.GONE);
                    } else {
                        if (count > 99) {
                            shcount.setVisibility(View.VISIBLE);
                            shcount.setText("99");
                        } else {
                            shcount.setVisibility(View.VISIBLE);
                            shcount.setText("" + count);
                        }
                    }
                    break;

            }
        }//for
    }//load_OrderCount


    /*************************
     * 第4大项：按钮监听事件
     ***************************/
    //自定义分享
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        // Called by the share board for every tap. A null share_media means a custom button was
        // tapped, and a non-null one means a listed platform was tapped.
        @SuppressLint("NewApi")
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                //自定义的平台在这里自己处理
                if (snsPlatform.mKeyword.equals("fx_copyurl")) {

                    // 得到剪贴板管理器  
                    ClipboardManager cmb = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);

                    // android.content.ClipboardManager.setText puts the link on the clipboard as
                    // plain text.
                    cmb.setText(sendurl);

                    Toast.makeText(getActivity(), "已复制", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                // A new ShareAction is built for each tap. It sends the same web content and
                // reports to the shared listener.
                new ShareAction(getActivity()).setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(mShareListener).share();
            }

        }
    };

    private void share_up() {
        // The tap is ignored when Prevent.isFastClick reports true, so repeated fast taps do not
        // open the board again.
        if (!Prevent.isFastClick()) {
            //自定义点击公共分享平台以及按钮事件
            final ShareBoardConfig config = new ShareBoardConfig();
            // Menu items are drawn without a background shape.
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

            // mShareAction must already exist. date guarantees this by calling share_inidata on
            // every start.
            mShareAction.open(config);
        }
    }

    /**
     * Builds the share content and the board. It runs from date on every start and replaces the
     * previous ShareAction each time.
     */
    private void share_inidata() {
        // The same link is used as the shared web page and as the copy-button text.
        sendurl = "http://m.shop.example/#/shareLink";

        imagelocal = new UMImage(getActivity(), R.drawable.ic_share_img);
        web = new UMWeb(sendurl);
        web.setTitle("我在星河衣橱--试衣间，你在哪？");       //分享标题
        web.setThumb(imagelocal);                       //缩略图
        web.setDescription("全球领先真人在线试衣系统，轻松搭配，一键试穿，正品低价，品质保障，让你尽享时尚轻松的购物体验！");    //描叙


        // The board lists seven platforms plus one custom copy button. shareBoardlistener
        // recognises that button by its keyword fx_copyurl.
        mShareAction =
                new ShareAction(getActivity())
                        .setDisplayList(
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE, SHARE_MEDIA.ALIPAY,
                                SHARE_MEDIA.SMS)
                        .addButton("fx_copyurl", "fx_copyurl", "ic_copyurl",
                                "ic_copyurl").setShareboardclickCallback(shareBoardlistener)
                        .withMedia(web).setCallback(mShareListener);

    }


    /**
     * Shows a toast for each share outcome. The class is static and keeps only a weak reference to
     * the activity, so it holds no hidden reference to the fragment.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<FragmentActivity> mActivity;

        private CustomShareListener(FragmentActivity activity) {
            mActivity = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Favourites are matched by enum name and get their own message, ahead of the
            // exclusion list below.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list get no success toast, and every other platform gets one.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.LINKEDIN
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult: platforms in it get no failure toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦",
                        Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Every platform gets a cancel toast, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();

        }
    }

    //按钮监听事件
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. A view with no matching case does nothing when clicked.
        switch (v.getId()) {
            case R.id.main_wode_touxiangimg:
                // A logged-out user is sent to LoginActivity. Anyone else opens the profile
                // screen.
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent userit = new Intent(getActivity(),
                            UserInfoActivity.class);
                    startActivity(userit);
                }
                break;
            case R.id.id_wode_share:
                share_up();
                break;
            case R.id.main_wode_dingdanlayout:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    // The type extra is the only parameter OrderActivity receives here. Each order
                    // entry sends its own value: all, dfk, dfh, dsh, dpj or tk.
                    Intent itall = new Intent(getActivity(), OrderActivity.class);
                    itall.putExtra("type", "all");
                    startActivity(itall);
                }
                break;
            case R.id.main_wode_btn_daifukuan:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdfk = new Intent(getActivity(), OrderActivity.class);
                    itdfk.putExtra("type", "dfk");
                    startActivity(itdfk);
                }
                break;
            case R.id.main_wode_btn_daifahuo:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdfh = new Intent(getActivity(), OrderActivity.class);
                    itdfh.putExtra("type", "dfh");
                    startActivity(itdfh);
                }
                break;
            case R.id.main_wode_btn_daishouhuo:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdsh = new Intent(getActivity(), OrderActivity.class);
                    itdsh.putExtra("type", "dsh");
                    startActivity(itdsh);
                }
                break;
            case R.id.main_wode_btn_daipingjia:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdpj = new Intent(getActivity(), OrderActivity.class);
                    itdpj.putExtra("type", "dpj");
                    startActivity(itdpj);
                }
                break;
            case R.id.main_wode_btn_shouhou:
                if (myapp.getIslogin() == 0) {
                    Intent login = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent itdpj = new Intent(getActivity(), OrderActivity.class);
                    itdpj.putExtra("type", "tk");
                    startActivity(itdpj);
                }
                break;
            case R.id.main_wode_shezhilayout:
                // Settings open without a login check, unlike the entries above.
                Intent itsz = new Intent(getActivity(), SettingActivity.class);
                startActivity(itsz);
                break;
        }

    }//onClick

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library, which needs it to report share
        // results after another app returns.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


}
