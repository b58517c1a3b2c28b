/*
 * Screen where a user rates and reviews each goods item of one order, with up to three photos per
 * item. onCreate reads the order id and type from the intent and requests the order's goods. The
 * reply reaches the handler, which builds one row per item with a text box, a photo strip and,
 * unless type is "2", five rating stars. Photo picks go out to SelectImagesActivity and come back
 * in onStart through the shared MyAdapter.mSelectedImage list, landing in the row chosen by the
 * field index. After a confirm dialog, submit joins the texts (and ratings) into delimited
 * strings, flattens the photos into named files and posts them through HttpTools; the success
 * reply closes the screen. A failed request shows a retry view that replays it by its flag, and
 * token errors retry up to a cap.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravivio.adapter.MyAdapter;
import com.dravivio.bean.OrderEvaInfoBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.tools.DynamicPermissions;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//评价
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private MyTitleView title;//标头
    private LinearLayout showview;//显示内容容器

    //变量
    private String orderid;//订单ID
    /**
     * Goods ids of every row joined with commas, built in itmeshowview; sent as gid or as shop_id
     * depending on the submit mode.
     */
    private String gid;//商品ID集合
    /**
     * Spec ids of every row joined with commas; only the per-spec submit sends it.
     */
    private String gsnid;//商品规格ID
    /**
     * Built at submit time from the text boxes; see the two submit methods for the separators.
     */
    private String content;//评论内容集合
    private String start;//星级集合
    /**
     * Type extra from the intent: "2" hides the stars, shows each goods name and submits through
     * http_SubmitEvaluateMore; other values keep the stars and use http_SubmitEvaluate.
     */
    private String evaluatetype;//评价类型

    /**
     * One bean per goods item from the order-info reply; its order fixes the row position used by
     * every array and list below.
     */
    private List<OrderEvaInfoBean> oeb;

    /**
     * tally.get(i) holds the five star views of row i, left to right.
     */
    private List<List<ImageView>> tally;//评分图表集合变量

    private String[] goods_ids;//商品ID
    private String[] goods_gsnid;//商品的规格ID
    /**
     * Rating per row, 0 until a star is tapped; http_SubmitEvaluate sends 0 as 5.
     */
    private int[] tally_valur;//商品评分
    private List<EditText> editlist;//内容评论集合

    private List<LinearLayout> imgslist;//放置图片的容器（含有第一个TAGS）
    /**
     * mSelectedImages.get(i) holds local file paths for row i; the upload button and Surplus keep
     * it at three or fewer.
     */
    private List<List<String>> mSelectedImages;//中间图片集合

    private Button evaluatebtn;//去评价按钮

    /**
     * Set from the tapped container's tag before the picker opens, so onStart knows which row the
     * returned paths belong to; it stays 0 while rows are first built.
     */
    private int index = 0;//当前操作的图片容器下标

    private RelativeLayout mainview;
    private MyProgressView progress;//等待

    private RelativeLayout failedlayout;//错误
    private ImageView failedimg;

    private MyApplication myapp;

    //网络请求返回码
    private int http_count = 0;//请求次数
    /**
     * Names the request in flight; it is passed to HttpTools so failure and token-error replies
     * can name it back.
     */
    private String http_flg = "";//接口名称
    /**
     * Flag from the last failure reply, replayed by the retry image through http_Administration.
     */
    private String return_flg = "";//返回的接口名称


    //请求返回值
    public static final int Activity_finsh = 20001;//评价成功 关闭本活动


    /**
     * What code for the order-info reply; the handler reads msg.obj as the list of
     * OrderEvaInfoBean.
     */
    public static final int load_ordergoodsinfo = 10001;//加载订单商品详情
    /**
     * What code for a failed request; the handler reads msg.obj as the request flag.
     */
    public static final int Data_request_failed = 99;//数据请求失败

    //通用
    public static final int Token_error = -1;//错误的TOKEN

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and collections created before date() sends the request; the reply is
        // handled on the main thread only after onCreate returns, so show_Progress in parameter()
        // cannot hide loaded rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_evaluate);
        hideActionBar();
        findview();
        instantiation();
        date();
        parameter();
        setlistener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag marks a return from the picker with new paths in MyAdapter.mSelectedImage;
        // clearing the flag and the shared list keeps a later onStart from adding the same paths
        // twice.
        if (Variable.imgs_many) {
            Variable.imgs_many = false;
            for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
                mSelectedImages.get(index).add(MyAdapter.mSelectedImage.get(i));
            }
            loadimgs(imgslist.get(index));
            MyAdapter.mSelectedImage.clear();
        }
    }

    @Override
    protected void findview() {
        mainview = (RelativeLayout) findViewById(R.id.id_evaluate_mainview);
        progress = (MyProgressView) findViewById(R.id.id_evaluate_progress);

        failedlayout = (RelativeLayout) findViewById(R.id.id_evaluate_failedlayout);
        failedimg = (ImageView) findViewById(R.id.id_evaluate_failedimg);

        title = (MyTitleView) findViewById(R.id.layout_evaluate_title);
        showview = (LinearLayout) findViewById(R.id.layout_evaluate_view);
        evaluatebtn = (Button) findViewById(R.id.layout_evaluate_evaluate);
    }

    @Override
    protected void instantiation() {
        myapp = MyApplication.getApplication();
        tally = new ArrayList<List<ImageView>>();
        editlist = new ArrayList<>();

        mSelectedImages = new ArrayList<List<String>>();
        imgslist = new ArrayList<>();
    }

    @Override
    protected void date() {
        try {
            // Any exception here, such as a missing extras bundle or order_id, is swallowed and no
            // request is sent, so the progress view from parameter() stays; an empty order_id also
            // sends nothing.
            if (!getIntent().getExtras().getString("order_id").equals("")) {
                orderid = getIntent().getExtras().getString("order_id");
                evaluatetype = getIntent().getExtras().getString("type");
                http_OrderDetail();//订单订单信息
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void parameter() {
        title.setTitleText(R.string.evaluate_title);
        title.setLeftButtonImg(R.drawable.ic_return_c);
        show_Progress();
    }

    @Override
    protected void setlistener() {
        evaluatebtn.setOnClickListener(this);

        title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        failedimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays whatever request last failed; before any failure return_flg is empty and
                // http_Administration does nothing.
                show_Progress();
                http_Administration(return_flg);
            }
        });
    }

    /**
     * The three show_ methods keep one of the progress, failure and content views visible and hide
     * the other two.
     */
    private void show_Progress() {
        progress.setVisibility(View.VISIBLE);
        failedlayout.setVisibility(View.GONE);
        mainview.setVisibility(View.GONE);
    }

    private void show_Date() {
        progress.setVisibility(View.GONE);
        failedlayout.setVisibility(View.GONE);
        mainview.setVisibility(View.VISIBLE);
    }

    private void show_FailedDate() {
        progress.setVisibility(View.GONE);
        failedlayout.setVisibility(View.VISIBLE);
        mainview.setVisibility(View.GONE);
    }

    private void http_Administration(String flg) {
        // Maps a request flag back to its request method; unknown flags, including the empty
        // string, are ignored.
        switch (flg) {
            case "submitmore":
                http_SubmitEvaluateMore();
                break;
            case "submit":
                http_SubmitEvaluate();
                break;
            case "order":
                http_OrderDetail();
                break;
        }
    }


    /**
     * 订单详情
     */
    private void http_OrderDetail() {
        http_flg = "order";
        new HttpTools(this).OrderEvaInfo(myapp.getApitoken(), myapp.getUser_2().getUserToken(), orderid, handler, load_ordergoodsinfo, http_flg);
    }

    /**
     * 提交评价（多规格）
     */
    private void http_SubmitEvaluate() {
        http_flg = "submit";
        // Rows are joined with "{" plus the first row's goods id as separator, and blank boxes get
        // the default praise text; e.g. texts "good" and "" with goods_ids[0] = "A" give "good{A}"
        // followed by the default text.
        StringBuilder edit = new StringBuilder();
        for (int i = 0; i < editlist.size(); i++) {
            if (i == editlist.size() - 1) {
                if (editlist.get(i).getText().toString().trim().equals("")) {
                    edit.append("商品不错，习惯好评！");
                } else {
                    edit.append(editlist.get(i).getText().toString());
                }
            } else {
                if (editlist.get(i).getText().toString().trim().equals("")) {
                    edit.append("商品不错，习惯好评！{" + goods_ids[0] + "}");
                } else {
                    edit.append(editlist.get(i).getText().toString() + "{" + goods_ids[0] + "}");
                }
            }
        }
        content = edit.toString();

        // Same joining for ratings, with 0 sent as 5; e.g. tally_valur [3, 0] and goods_ids[0] =
        // "A" give "3{A}5".
        StringBuilder starts = new StringBuilder();
        for (int i = 0; i < tally_valur.length; i++) {
            if (i == tally_valur.length - 1) {
                if (tally_valur[i] == 0) {
                    starts.append(5);
                } else {
                    starts.append(tally_valur[i]);
                }
            } else {
                if (tally_valur[i] == 0) {
                    starts.append(5 + "{" + goods_ids[0] + "}");
                } else {
                    starts.append(tally_valur[i] + "{" + goods_ids[0] + "}");
                }
            }
        }
        start = starts.toString();

        //post文件集合
        int filesize = 0;
        // Every selected path of every row is flattened into one array, sized first by summing the
        // row lists; empty rows add nothing.
        for (int i = 0; i < mSelectedImages.size(); i++) {
            filesize += mSelectedImages.get(i).size();
        }
        File[] file = new File[filesize];
        String[] filename = new String[filesize];
        int index = 0;
        // The running counter is a local that shadows the field index, so the picker's target row
        // is left untouched; each name is the row's spec id plus "img" plus the 1-based position,
        // e.g. spec "g7"'s second photo becomes "g7img2".
        for (int i = 0; i < mSelectedImages.size(); i++) {
            for (int j = 0; j < mSelectedImages.get(i).size(); j++) {
                file[index] = new File(mSelectedImages.get(i).get(j));
                filename[index] = goods_gsnid[i] + "img" + (j + 1);
                index++;
            }
        }

        // Only these text fields feed getsign; the files and their names are not part of the
        // signature.
        String[] arrayToSort = {
                "apiToken=" + myapp.getApitoken(),
                "userToken=" + myapp.getUser_2().getUserToken(),
                "orderId=" + orderid,
                "gid=" + gid,
                "gsnid=" + gsnid,
                "content=" + content,
                "start=" + start,
        };
        // Success is posted as Activity_finsh, which makes the handler close the screen.
        new HttpTools(this).OrderEvaluate(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), orderid, gid, gsnid, content, start, file, filename, handler, Activity_finsh, http_flg);

    }

    /**
     * 提交评价（多图片）
     */
    private void http_SubmitEvaluateMore() {
        http_flg = "submitmore";
        // Same scheme as http_SubmitEvaluate but rows are separated by the literal "*;*" and no
        // ratings are sent; e.g. texts "good" and "" give "good*;*" followed by the default text.
        StringBuilder edit = new StringBuilder();
        for (int i = 0; i < editlist.size(); i++) {
            if (i == editlist.size() - 1) {
                if (editlist.get(i).getText().toString().trim().equals("")) {
                    edit.append("商品不错，习惯好评！");
                } else {
                    edit.append(editlist.get(i).getText().toString());
                }
            } else {
                if (editlist.get(i).getText().toString().trim().equals("")) {
                    edit.append("商品不错，习惯好评！*;*");
                } else {
                    edit.append(editlist.get(i).getText().toString() + "*;*");
                }
            }
        }
        content = edit.toString();

        //post文件集合
        int filesize = 0;
        // Files here are named by goods id instead of spec id, e.g. goods "11"'s first photo
        // becomes "11img1".
        for (int i = 0; i < mSelectedImages.size(); i++) {
            filesize += mSelectedImages.get(i).size();
        }
        File[] file = new File[filesize];
        String[] filename = new String[filesize];
        int index = 0;
        for (int i = 0; i < mSelectedImages.size(); i++) {
            for (int j = 0; j < mSelectedImages.get(i).size(); j++) {
                file[index] = new File(mSelectedImages.get(i).get(j));
                filename[index] = goods_ids[i] + "img" + (j + 1);
                index++;
            }
        }

        // The signature uses the keys order_id and shop_id, with the joined goods ids as the
        // shop_id value.
        String[] arrayToSort = {
                "apiToken=" + myapp.getApitoken(),
                "userToken=" + myapp.getUser_2().getUserToken(),
                "order_id=" + orderid,
                "shop_id=" + gid,
                "content=" + content,
        };
        new HttpTools(this).OrderEvaluateMore(myapp.getApitoken(), myapp.getUser_2().getUserToken(), getsign(arrayToSort), orderid, gid, content, file, filename, handler, Activity_finsh, http_flg);
    }

    private void itmeshowview() {
        // Rebuilds the rows from oeb; the arrays are sized to the item count, and with an empty
        // list no rows are added and the joined id strings stay empty.
        showview.removeAllViews();
        tally_valur = new int[oeb.size()];
        goods_ids = new String[oeb.size()];
        goods_gsnid = new String[oeb.size()];
        StringBuilder ids = new StringBuilder();
        StringBuilder gids = new StringBuilder();
        for (int i = 0; i < oeb.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.view_evaluate_item, null);
            ImageView img = (ImageView) item.findViewById(R.id.layout_evaluate_img);
            TextView name = (TextView) item.findViewById(R.id.id_evaluate_nametxt);
            TextView exitmore = (TextView) item.findViewById(R.id.id_evaluate_zptxt);
            TextView exitcount = (TextView) item.findViewById(R.id.layout_evaluate_exitcount);
            EditText edit = (EditText) item.findViewById(R.id.layout_evaluate_exit);
            LinearLayout imgs = (LinearLayout) item.findViewById(R.id.layout_evaluate_imgs);

            LinearLayout tallylinear = (LinearLayout) item.findViewById(R.id.layout_evaluate_tally);//标准容器
            List<ImageView> list = new ArrayList<>();
            // Stars are collected in order so position j stands for a rating of j + 1.
            list.add((ImageView) item.findViewById(R.id.layout_evaluate_tally_1));
            list.add((ImageView) item.findViewById(R.id.layout_evaluate_tally_2));
            list.add((ImageView) item.findViewById(R.id.layout_evaluate_tally_3));
            list.add((ImageView) item.findViewById(R.id.layout_evaluate_tally_4));
            list.add((ImageView) item.findViewById(R.id.layout_evaluate_tally_5));

            // The row position stored as the container's tag is how the upload and delete handlers
            // find this row's image list.
            imgs.setTag(i);
            //图片容器
            loadimgs(imgs);

            // Type "2" shows the goods name and hides the stars, so those rows keep rating 0;
            // other types show a fixed label with the stars.
            if (evaluatetype.equals("2")) {
                name.setText(oeb.get(i).getGoods_name());
                exitmore.setVisibility(View.VISIBLE);
                tallylinear.setVisibility(View.GONE);
            } else {
                name.setText("描述相符");
                exitmore.setVisibility(View.GONE);
                tallylinear.setVisibility(View.VISIBLE);
            }

            Picasso.with(this).load(oeb.get(i).getGoods_image()).into(img);//加载缓存图片
            exitcount.setText("140");

            // editlist, imgslist and tally are appended in row order so their positions match
            // goods_ids and goods_gsnid.
            editlist.add(edit);
            imgslist.add(imgs);

            tally.add(list);//标准图表集合

            goods_ids[i] = oeb.get(i).getGoods_id();//商品ID
            goods_gsnid[i] = oeb.get(i).getGsnid();//商品规格ID
            //拼接词汇
            if (i == oeb.size() - 1) {
                // No comma after the last id, e.g. goods ids "11" and "12" give gid "11,12".
                ids.append(oeb.get(i).getGoods_id());
                gids.append(oeb.get(i).getGsnid());
            } else {
                ids.append(oeb.get(i).getGoods_id() + ",");
                gids.append(oeb.get(i).getGsnid() + ",");
            }
            showview.addView(item);
        }
        gid = ids.toString();
        gsnid = gids.toString();
        for (int i = 0; i < tally.size(); i++) {
            for (int j = 0; j < tally.get(i).size(); j++) {
                // Each star carries its {row, position} pair so one shared listener shape can find
                // its row and rating.
                tally.get(i).get(j).setTag(new int[]{i, j});
                tally.get(i).get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int[] index = (int[]) view.getTag();
                        // Tapping the fourth star of row 1 (tag {1,3}) stores 4 in tally_valur[1],
                        // paints stars one to four with ic_evaluate_xx2 and the fifth with
                        // ic_evaluate_xx0; ratings 1 and 2 use ic_evaluate_xx1.
                        tally_valur[index[0]] = index[1] + 1;
                        if (index[1] < 2) {
                            for (int n = 0; n < index[1] + 1; n++) {
                                tally.get(index[0]).get(n).setImageResource(R.drawable.ic_evaluate_xx1);
                            }
                        } else {
                            for (int n = 0; n < index[1] + 1; n++) {
                                tally.get(index[0]).get(n).setImageResource(R.drawable.ic_evaluate_xx2);
                            }
                        }
                        for (int n = index[1] + 1; n < tally.get(index[0]).size(); n++) {
                            tally.get(index[0]).get(n).setImageResource(R.drawable.ic_evaluate_xx0);
                        }

                    }
                });
            }
        }
        // Content is shown only once every row is built.
        show_Date();
    }

    /**
     * 加载下来的图片
     */
    private void loadimgs(final LinearLayout imgs) {
        // The container is rebuilt from scratch: upload button first, then one thumbnail per
        // stored path.
        imgs.removeAllViews();
        // Each call appends a list: itmeshowview calls this once per row in order, so row i's list
        // sits at position i; later calls from onStart append further empty lists, which the
        // submit loops skip since they hold no paths.
        mSelectedImages.add(new ArrayList<String>());
        ImageView imgup = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(dip2px(this, 15), 0, dip2px(this, 25), 0);
        imgup.setLayoutParams(params);
        imgup.setImageResource(R.drawable.ic_imgs_upbtn);
        imgup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps and does nothing until storage permission is granted.
                if (!Prevent.isFastClick()) {
                    if (DynamicPermissions.verifyStoragePermissions(EvaluateActivity.this)) {
                        index = (int) imgs.getTag();
                        // Row full at three photos: only a toast is shown and the picker is not
                        // opened.
                        if (mSelectedImages.get(index).size() == 3) {
                            Toast.makeText(EvaluateActivity.this, "最多只可选3张图片", 1000).show();
                        } else {
                            Intent it = new Intent(EvaluateActivity.this, SelectImagesActivity.class);
                            // The picker is told how many more photos this row can take.
                            it.putExtra("maxsize", Surplus());
                            startActivity(it);
                        }
                    }
                }
            }
        });
        imgs.addView(imgup);
        // Thumbnails come from the list at the field index, which onStart and the upload button
        // set to this container's row.
        for (int i = 0; i < mSelectedImages.get(index).size(); i++) {
            imgs.addView(getimageview(mSelectedImages.get(index).get(i), imgs));
        }
    }

    private RelativeLayout getimageview(final String imgurl, final LinearLayout imgs) {
        // Builds an 80dp frame with the photo loaded from its local path and a 10dp red delete
        // marker at the start edge.
        final RelativeLayout rel = new RelativeLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
        rel.setLayoutParams(params);

        ImageView img = new ImageView(this);
        RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(dip2px(this, 80), dip2px(this, 80));
        params_img.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(params_img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(this).load(new File(imgurl)).fit().centerCrop().into(img);

        ImageView imgdel = new ImageView(this);
        RelativeLayout.LayoutParams params_imgdel = new RelativeLayout.LayoutParams(dip2px(this, 10), dip2px(this, 10));
        params_imgdel.addRule(RelativeLayout.ALIGN_PARENT_START);
        imgdel.setLayoutParams(params_imgdel);
        imgdel.setBackgroundColor(Color.parseColor("#c60001"));
        // The marker carries the row position so its listener can reach that row's image list.
        imgdel.setTag(imgs.getTag());

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the frame and drops the path from the row's list so it is neither
                // counted by Surplus nor uploaded.
                imgs.removeView(rel);
                int index = (int) view.getTag();
                for (int i = 0; i < mSelectedImages.get(index).size(); i++) {
                    if (imgurl.equals(mSelectedImages.get(index).get(i))) {
                        mSelectedImages.get(index).remove(i);
                    }
                }
            }
        });

        rel.addView(img);
        rel.addView(imgdel);

        return rel;
    }


    private int Surplus() {
        // Photos still allowed for the current row, e.g. 1 selected gives 2.
        int maxsur = 3;
        return maxsur - mSelectedImages.get(index).size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_evaluate_evaluate:
                // Ignores rapid repeat taps so only one confirm dialog opens.
                if (!Prevent.isFastClick()) {
                    open_submit();
                }
                break;
        }
    }


    /**
     * 打开提交评论对话框
     */
    private void open_submit() {

        final Dialog dlg = new Dialog(this, R.style.CallDialogs);
        View view = LayoutInflater.from(this).inflate(R.layout.calldialog_view, null);
        TextView calltitle = (TextView) view.findViewById(R.id.call_title);
        TextView tell = (TextView) view.findViewById(R.id.call_phonenum);
        Button cancel = (Button) view.findViewById(R.id.call_cancel);
        Button call = (Button) view.findViewById(R.id.call_call);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);

        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Dialog width is 80% of screen width, rounded: a 1080px screen gives (int)(864 + 0.5) =
        // 864px.
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (width * 0.8 + 0.5);
        dialogWindow.setAttributes(lp);

        calltitle.setText("确认");
        tell.setText("是否提交评价?");
        cancel.setText("取消");
        call.setText("确认");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit mode follows evaluatetype, matching whether stars were shown.
                if (evaluatetype.equals("2")) {
                    http_SubmitEvaluateMore();
                } else {
                    http_SubmitEvaluate();
                }
                // The dialog closes right after the request starts; the result arrives later
                // through the handler.
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * Created with the activity, so it runs on the main thread's looper; every HttpTools reply
     * arrives here by what code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != Token_error) {
                http_count = 0;
            }
            switch (msg.what) {
                case Activity_finsh:
                    finish();
                    break;
                case load_ordergoodsinfo:
                    oeb = (List<OrderEvaInfoBean>) msg.obj;
                    itmeshowview();
                    break;
                case Data_request_failed:
                    // Keeps the failed request's flag so the retry image can replay it.
                    return_flg = (String) msg.obj;
                    show_FailedDate();
                    break;
                case Token_error:
                    // Retries after a token error share one counter, reset by any reply other than
                    // a token error, and are capped at Constant.http_countMax. Past the cap, only
                    // the optional toast is shown.
                    http_count++;
                    if (http_count <= Constant.http_countMax) {
                        // msg.obj carries the flag of the request that met the token error; that
                        // request is sent again.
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
}
