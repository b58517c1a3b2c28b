/*
 * Shows one saved outfit: onCreate reads the "collid" extra and requests its details. When they
 * arrive, load_coll draws them, takes goods ids out of the reply and requests the goods list.
 * Every reply comes back as a Message to the shared handler, whose what code chooses the view
 * update. Each request first stores a tag in http_flg and passes it to HttpTools, so a token-error
 * reply carries the tag and http_Administration can replay that request within a retry budget. The
 * header offers back, delete with confirmation, a try-on request that reopens the try-on screen,
 * and sharing through the Umeng share board; a successful share sends a points request.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.CollGoodsAdapter;
import com.dravivio.bean.CollDetailBean;
import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.dravivio.tools.ShowBigImage;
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
import java.util.Map;

/**
 * 我的搭配详情
 */

public class CollocationDetailActivity extends BaseActivity
{
    // 错误
    public static final int Token_error = -1;
    /**
     * These four codes are passed to HttpTools as the success code of each request, and the
     * handler's switch reads them from msg.what to pick the follow-up step.
     */
    public static final int showcoll = 10001;
    public static final int showgoods = 10002;
    public static final int collsy = 10003;
    public static final int colldel = 10004;
    /**
     * fanhui closes the screen and right opens the delete confirmation dialog; both are wired in
     * setlistener.
     */
    private ImageView fanhui, right;
    /**
     * imgrel is sized to seven tenths of the screen width in parameter(), while collshiyi and
     * collshare are the try-on and share click areas.
     */
    private RelativeLayout imgrel, collshiyi, collshare;
    private LinearLayout mainview;
    private ImageView bgimg;
    private CircleImageView collimg;
    private TextView titletxt, colltxt;
    private ListView listview;
    /**
     * progress covers mainview until the details load, and progresslist pairs with listview in the
     * same way for the goods list.
     */
    private MyProgressView progress, progresslist;
    private MyApplication myapp;
    private List<GoodsDetailBean> goodslist;
    /**
     * Counts consecutive token-error replies; the handler resets it to zero on any other message,
     * including the reply to the share points request.
     */
    private int http_count = 0;
    private String id, goods_ids;
    /**
     * http_flg holds the tag of the most recent request and is handed to HttpTools so a failed
     * reply can name the request to replay.
     */
    private String http_flg = "", return_flg = "";
    /**
     * Set only by the showcoll case; try-on, delete, share and the image click all read it
     * afterwards.
     */
    private CollDetailBean cb;
    private CollGoodsAdapter collGoodsAdapter;
    private Dialog dlg;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private UMWeb web;
    private UMImage imagelocal;
    /**
     * Built by share_inidata and read again by the copy-link button on the share board.
     */
    private String sendurl;


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity and runs every case there.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Resetting before the switch means any non-error reply, successful or not, restores
            // the full retry budget.
            if (msg.what != Token_error)
            {
                http_count = 0;
            }
            switch (msg.what)
            {
                // 网络错误
                case Token_error:
                    // One counter covers every request kind and is reset by any reply other than a
                    // token error, so the retry budget of Constant.http_countMax is shared by
                    // consecutive failures on this screen. Once it is used up, later failures only
                    // show a toast, and only when Constant.http_request is set.
                    http_count = http_count + 1;
                    if (http_count <= Constant.http_countMax)
                    {
                        // On a token error msg.obj is cast to the tag string that the failed
                        // request was started with, such as "coll" or "list".
                        String flg = (String) msg.obj;
                        http_Administration(flg);
                    } else
                    {
                        if (Constant.http_request)
                        {
                            showToast(Constant.http_requestcontext, 1000);
                        }
                    }
                    break;
                case showcoll:
                    // The details reply drives load_coll, which in turn starts the goods request,
                    // so the two loads always happen in that order.
                    cb = (CollDetailBean) msg.obj;
                    load_coll();
                    break;
                case showgoods:
                    goodslist = (List<GoodsDetailBean>) msg.obj;
                    load_goods();
                    break;
                // 试穿成功
                case collsy:
                    // The reply map must hold sex, scene_id, scene_img_url and goods_id_gsnid;
                    // each is forwarded as an extra of the same name.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // Earlier screens are finished only when all three static references are set;
                    // if any one is null, none of them is finished.
                    if (WardrobeActivity.act != null && ModelShiyiActivity.act != null && MyCollocationActivity.act != null)
                    {
                        WardrobeActivity.act.finish();
                        ModelShiyiActivity.act.finish();
                        MyCollocationActivity.act.finish();
                    }

                    // Opens a fresh try-on screen flagged with shiyi=true, then closes this screen
                    // so back does not return here.
                    Intent it = new Intent(CollocationDetailActivity.this, ModelShiyiActivity.class);
                    it.putExtra("sex", map.get("sex"));
                    it.putExtra("scene_id", map.get("scene_id"));
                    it.putExtra("scene_img_url", map.get("scene_img_url"));
                    it.putExtra("goods_id_gsnid", map.get("goods_id_gsnid"));
                    it.putExtra("shiyi", true);
                    startActivity(it);
                    CollocationDetailActivity.this.finish();
                    break;
                // A successful delete just closes the screen; nothing is refreshed here.
                case colldel:
                    CollocationDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // findview must run first because every later step reads the view fields it assigns.
        setContentView(R.layout.layout_collocation_detail);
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
        mainview = (LinearLayout) this.findViewById(R.id.id_colldetail_mainview);
        progress = (MyProgressView) this.findViewById(R.id.id_colldetail_progress);
        progresslist = (MyProgressView) this.findViewById(R.id.id_colldetail_progresslist);
        imgrel = (RelativeLayout) this.findViewById(R.id.id_colldetail_centerleft);
        bgimg = (ImageView) this.findViewById(R.id.id_colldetail_bgimg);
        fanhui = (ImageView) this.findViewById(R.id.id_colldetail_left);
        right = (ImageView) this.findViewById(R.id.id_colldetail_right);
        collimg = (CircleImageView) this.findViewById(R.id.id_colldetail_collimg);
        titletxt = (TextView) this.findViewById(R.id.id_colldetail_title);
        colltxt = (TextView) this.findViewById(R.id.id_colldetail_collttxt);
        collshiyi = (RelativeLayout) this.findViewById(R.id.id_colldetail_sy);
        collshare = (RelativeLayout) this.findViewById(R.id.id_colldetail_share);
        listview = (ListView) this.findViewById(R.id.id_colldetail_listview);
    }

    @Override
    protected void instantiation()
    {
        myapp = MyApplication.getApplication();
        collGoodsAdapter = new CollGoodsAdapter(this);
        mShareListener = new CustomShareListener(this);
    }

    @Override
    protected void date()
    {
        show_Progress();
        // The starting Intent must carry extras with a "collid" string; it is the id used for the
        // details request.
        id = getIntent().getExtras().getString("collid");
        http_MyCollocation();
    }

    @Override
    protected void parameter()
    {
        // 图片
        int width = ((getPhoneXY()[0] / 10) * 7);
        RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(width,
                                                                               RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgrel.setLayoutParams(layoutlp);

        // The rounded-image settings are fixed here once; load_coll later replaces only its layout
        // params.
        collimg.setRadiusType(1);
        collimg.setRadiuse(8.0F);
        collimg.setBorderWidth(1);
    }

    @Override
    protected void setlistener()
    {
        // 返回
        fanhui.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                CollocationDetailActivity.this.finish();
            }
        });

        // 删除
        right.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                deletecoll();
            }
        });

        // 试衣
        collshiyi.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                http_Shiyi();
            }
        });

        // 分享
        collshare.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Prevent.isFastClick suppresses rapid repeat taps; the share media and board are
                // rebuilt from cb on every accepted tap.
                if (!Prevent.isFastClick())
                {
                    share_inidata();
                    share_up();
                }
            }
        });

        // 图片
        collimg.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // The viewer gets a one-item list holding the screenshot URL and opens it at index
                // 0.
                List<String> img = new ArrayList<String>();
                img.add(cb.getCollocation_screenshot());
                ShowBigImage.what(CollocationDetailActivity.this).showbigimageview(img, 0);
            }
        });
    }

    /**
     * These four helpers swap each progress view with the content it covers, setting one VISIBLE
     * and the other GONE.
     */
    private void show_Progress()
    {
        progress.setVisibility(View.VISIBLE);
        mainview.setVisibility(View.GONE);
    }

    private void show_Date()
    {
        progress.setVisibility(View.GONE);
        mainview.setVisibility(View.VISIBLE);
    }

    private void show_GoodsProgress()
    {
        progresslist.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }

    private void show_GoodsDate()
    {
        progresslist.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }

    /**
     *
     * 根据标记重新发起对应的请求
     */
    private void http_Administration(String flg)
    {
        // Maps the tag from a token-error reply back to the request that produced it; a tag not
        // listed here does nothing, so that failure is not retried.
        switch (flg)
        {
            case "sy":
                http_Shiyi();
                break;
            case "del":
                http_MyCollocationDelete();
                break;
            case "coll":
                // 我的搭配详情
                http_MyCollocation();
                break;
            case "list":
                // 商品列表
                http_GoodsList();
                break;
            case "share":
                // 分享 给积分
                new HttpTools(CollocationDetailActivity.this).ShareIntegral(myapp.getApitoken(), myapp.getUser_2().getUserToken(), "我的搭配分享", handler, 0, "share");
                break;
            default:
                break;
        }
    }

    /**
     * 我的搭配
     */
    private void http_MyCollocation()
    {
        // The tag must be set before the call, since HttpTools returns it on a token error.
        http_flg = "coll";

        // sign签名
        String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "id=" + id};
        // getsign receives the signed parameters as key=value strings; the same apiToken and id
        // are also sent as plain arguments.
        new HttpTools(this).MyCollocationInfo(myapp.getApitoken(),
                                              getsign(arrayToSort),
                                              id,
                                              handler,
                                              showcoll,
                                              http_flg);
    }

    /**
     * 加载衣服
     */
    private void http_GoodsList()
    {
        http_flg = "list";
        // goods_ids comes from load_coll, so this request is meaningful only after the details
        // reply has arrived.
        new HttpTools(this).GoodsManyDetails(myapp.getApitoken(), goods_ids, handler, showgoods, http_flg);
    }

    /**
     * 试衣
     */
    private void http_Shiyi()
    {
        // Needs cb from the details reply, since both the signature and the request use
        // cb.getId().
        http_flg = "sy";
        // sign签名
        String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), "id=" + cb.getId()};
        new HttpTools(this).MyCollocationShiyi(myapp.getApitoken(),
                                               getsign(arrayToSort),
                                               cb.getId(),
                                               handler,
                                               collsy,
                                               http_flg);
    }

    /**
     * 我的搭配删除
     */
    private void http_MyCollocationDelete()
    {
        // The delete signature covers three parameters, the user token among them, unlike the
        // detail and try-on requests, which sign two.
        http_flg = "del";
        // sign签名
        String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
                "userToken=" + myapp.getUser_2().getUserToken(),
                "id=" + cb.getId()};
        new HttpTools(this).MyCollocationDelete(myapp.getApitoken(),
                                                myapp.getUser_2().getUserToken(),
                                                getsign(arrayToSort),
                                                cb.getId(),
                                                handler,
                                                colldel,
                                                http_flg);
    }

    private void load_coll()
    {
        colltxt.setText(cb.getTitle());

        // The screenshot is half the screen width and 1.5 times as tall, so 1080 pixels gives 540
        // by 810.
        int width = (getPhoneXY()[0] / 2);
        int height = (int) (width * 1.5);
        RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(width, height);
        // setMargins takes raw pixels, so the 15 top and 10 right margins are not scaled by screen
        // density.
        layoutlp.setMargins(0, 15, 10, 0);
        layoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        collimg.setLayoutParams(layoutlp);

         // fit() makes Picasso wait for the target's measured size, and centerCrop fills it
         // without distortion.
         Picasso.with(this).load(cb.getCollocation_screenshot()).fit().centerCrop().into(collimg);
         Picasso.with(this).load(cb.getScene_img_url()).fit().centerCrop().into(bgimg);

        // The main view is shown before the goods request starts, so the details are visible while
        // the list is still loading.
        show_Date();

        StringBuilder ids = new StringBuilder();
        // goods_id_gsnid holds comma-separated items whose id comes before a '|'; for "a|x,b|y"
        // the loop collects "a,b,". The '|' is escaped because split takes a regular expression.
        String[] ngids = cb.getGoods_id_gsnid().split(",");
        for (int i = 0; i < ngids.length; i++)
        {
            String[] gids = ngids[i].split("\\|");
            ids.append(gids[0] + ",");
        }
        // The substring spans the whole builder, so goods_ids keeps its final comma, as in "a,b,".
        goods_ids = ids.toString().substring(0, ids.length());
        // The goods request is chained from the details reply rather than started in onCreate,
        // because it needs the ids gathered above.
        http_GoodsList();
    }

    private void load_goods()
    {
        // The adapter receives the list and is then reattached to the ListView before the list
        // replaces its progress view.
        collGoodsAdapter.setData(goodslist);
        listview.setAdapter(collGoodsAdapter);
        show_GoodsDate();
    }

    /**
     * 分享初始化数据
     */
    private void share_inidata()
    {
        // The share link carries the collocation id as its s parameter, and the same string is
        // copied by the copy-link button.
        sendurl = "http://m.example/?ie=utf-8&s=" + cb.getId() + "&#/shareGroup";

        // The screenshot URL becomes the thumbnail, with title and description taken from fixed
        // strings in Variable.
        imagelocal = new UMImage(CollocationDetailActivity.this, cb.getCollocation_screenshot());
        // The board shows seven platforms plus a custom "fx_copyurl" button. Taps go to
        // shareBoardlistener instead of sharing directly, and share results go to mShareListener.
        web = new UMWeb(sendurl);
        web.setTitle(Variable.share_collocationtitle);// 标题
        web.setThumb(imagelocal);// 缩略图
        web.setDescription(Variable.share_collocationcontext);// 描述

        // 显示分享面板
        mShareAction = new ShareAction(CollocationDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN,
                                                                                      SHARE_MEDIA.WEIXIN_CIRCLE,
                                                                                      SHARE_MEDIA.WEIXIN_FAVORITE,
                                                                                      SHARE_MEDIA.QQ,
                                                                                      SHARE_MEDIA.QZONE,
                                                                                      SHARE_MEDIA.ALIPAY,
                                                                                      SHARE_MEDIA.SMS)
                                                                      .addButton("fx_copyurl",
                                                                                 "fx_copyurl",
                                                                                 "ic_copyurl",
                                                                                 "ic_copyurl")
                                                                      .setShareboardclickCallback(shareBoardlistener)
                                                                      .withMedia(web)
                                                                      .setCallback(mShareListener);
    }

    /**
     * 友盟弹窗
     */
    private void share_up()
    {
        // BG_SHAPE_NONE removes the background behind each board item; open needs mShareAction, so
        // share_inidata must run first.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

        mShareAction.open(config);
    }

    private void deletecoll()
    {
        // Reuses a call-confirmation layout and overwrites its title, message and confirm label
        // with delete text.
        dlg = new Dialog(this, R.style.CallDialogs);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.calldialog_view, null);

        TextView title = (TextView) view.findViewById(R.id.call_title);
        TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
        Button cancel = (Button) view.findViewById(R.id.call_cancel);
        Button call = (Button) view.findViewById(R.id.call_call);

        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog takes 80 percent of the display width, rounded, so 1080 gives (int) 864.5 =
        // 864.
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Attributes are read, changed and written back with setAttributes for the centre gravity
        // and width to apply.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (width * 0.8 + 0.5);

        dialogWindow.setAttributes(lp);

        title.setText("删除");
        tell.setText("你确定要删除除此搭配吗?");
        call.setText("删除");

        // Cancel only dismisses; no request is made.
        cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                dlg.dismiss();
            }
        });

        call.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Confirming dismisses the dialog. The activity is finished only when the
                // colldel message arrives.
                dlg.dismiss();
                http_MyCollocationDelete();
            }
        });

        // A new Dialog is built on each tap of the delete icon and stored in dlg, which the button
        // handlers dismiss.
        dlg.show();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener()
    {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
        {
            // A null media value marks a custom button; its mKeyword matches the first argument
            // given to addButton.
            if (share_media == null)// 自定义按钮
            {
                if (snsPlatform.mKeyword.equals("fx_copyurl"))
                {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts sendurl on the clipboard through the android.content ClipboardManager
                    // and confirms with a long toast.
                    cmb.setText(sendurl);
                    Toast.makeText(CollocationDetailActivity.this, "已复制", Toast.LENGTH_LONG).show();
                }
            } else
            {
                // For a real platform a new ShareAction sends the same web media straight to that
                // platform, with the same result listener.
                new ShareAction(CollocationDetailActivity.this).setPlatform(share_media)
                                                               .withMedia(web)
                                                               .setCallback(mShareListener)
                                                               .share();
            }
        }
    };

    /**
     * 分享回调
     *
     */
    private class CustomShareListener implements UMShareListener
    {

        /**
         * Toasts in the callbacks use the activity obtained from this weak reference.
         */
        private WeakReference<CollocationDetailActivity> mActivity;

        private CustomShareListener(CollocationDetailActivity activity)
        {
            mActivity = new WeakReference<CollocationDetailActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            // 分享返回成功 给积分
            new HttpTools(CollocationDetailActivity.this).ShareIntegral(myapp.getApitoken(),
                                                                        myapp.getUser_2().getUserToken(),
                                                                        "我的搭配分享",
                                                                        handler,
                                                                        0,
                                                                        "share");
            // The points request is sent on each successful share before any toast. The favourites
            // target gets a "collected" message, and most other platforms get a "shared" message.
            if (platform.name().equals("WEIXIN_FAVORITE"))
            {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else
            {
                // Thirteen platforms are excluded from the success toast; the points request above
                // is still sent for them.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE)
                {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            // The same thirteen platforms get no failure toast, and a failed share sends no points
            // request.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE)
            {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            // Cancelling shows a toast for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 分享回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result is also forwarded to UMShareAPI so the share SDK can finish flows that return
        // to this activity through onActivityResult.
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
