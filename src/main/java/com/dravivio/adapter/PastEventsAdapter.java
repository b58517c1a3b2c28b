/*
 * Binds a list of DrxActListBean past activities to rows of view_pastevents_item, one row per list
 * element. setData supplies the list, and getView fills each reused row with a screen-width banner
 * image, a state icon, the issue number and a start/end date range. The row's state string picks
 * the icon and the click behaviour: state "2" shows a join button that opens login or the join
 * screen. In every state the banner opens the details screen with a taid and a type. Positions
 * reach the click handlers through the button's tag.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.activity.DrxActDetailsActivity;
import com.dravivio.activity.DrxActJoinActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.bean.DrxActListBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 往期活动适配器
 */
public class PastEventsAdapter extends MyBaseAdapter {

    /**
     * Used to inflate rows, read the display width, drive Picasso and start activities from the
     * click handlers.
     */
    private Context context;
    private List<DrxActListBean> list;

    public PastEventsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Stays 0 until setData has supplied a list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Myhold mh;
        // Rows are recycled: a fresh inflate builds a Myhold and stores it in the view tag, so
        // findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_pastevents_item, null);
            mh = new Myhold();
            mh.txtnum = (TextView) convertView.findViewById(R.id.id_pastitem_number);
            mh.txtdata = (TextView) convertView.findViewById(R.id.id_pastitem_date);
            mh.img = (ImageView) convertView.findViewById(R.id.id_pastitem_img);
            mh.icon = (ImageView) convertView.findViewById(R.id.id_pastitem_icon);
            mh.btn = (Button) convertView.findViewById(R.id.id_pastitem_btn);
            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner keeps a 108:55 aspect on the full screen width; for a 1080-pixel screen it is
        // 1080 x 550 (integer division).
        int height = width * 55 / 108;
        RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(width, height);
        layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mh.img.setLayoutParams(layoutlp);

        // The icon gets a quarter of the width and a third of the banner height, which is 270 x
        // 183 in the 1080 example.
        RelativeLayout.LayoutParams layoutic = new RelativeLayout.LayoutParams(width / 4, height / 3);
        mh.icon.setLayoutParams(layoutic);
        mh.txtnum.setText("第" + list.get(position).getNumber() + "期");
        mh.txtdata.setText(DateUtils.times1(list.get(position).getStart_time()) + "/" + DateUtils.times1(list.get(position).getEnd_time()));
        mh.btn.setText("点击参赛");
        mh.btn.setBackgroundResource(R.drawable.tx_call);
        // The button tag carries this row's position, and every click handler below reads it at
        // click time. A recycled view therefore opens the row it currently shows, even when the
        // button is hidden.
        mh.btn.setTag(position);
        // getState must be non-null. Only state "2" shows the join button; state "1" and all other
        // states hide it and differ only in the icon.
        if (list.get(position).getState().equals("2")) {
            Picasso.with(context).load(R.drawable.ic_drx_pastic_a).into(mh.icon);
            mh.btn.setVisibility(View.VISIBLE);
            mh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A getIslogin value of 0 sends the user to LoginActivity instead of the join
                    // screen.
                    if (MyApplication.getApplication().getIslogin() == 0) {
                        Intent login = new Intent(context, LoginActivity.class);
                        context.startActivity(login);
                    } else {
                        Intent it = new Intent(context, DrxActJoinActivity.class);
                        it.putExtra("taid",list.get((int)mh.btn.getTag()).getTaid());
                        context.startActivity(it);
                    }
                }
            });

            mh.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, DrxActDetailsActivity.class);
                    it.putExtra("taid",list.get((int)mh.btn.getTag()).getTaid());
                    // Details opens with type "1" for state "2" rows and with type "2" for every
                    // other state.
                    it.putExtra("type","1");
                    context.startActivity(it);
                }
            });

        } else if (list.get(position).getState().equals("1")) {

            Picasso.with(context).load(R.drawable.ic_drx_pastic_c).into(mh.icon);
            mh.btn.setVisibility(View.GONE);

            mh.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, DrxActDetailsActivity.class);
                    it.putExtra("taid",list.get((int)mh.btn.getTag()).getTaid());
                    it.putExtra("type","2");
                    context.startActivity(it);
                }
            });

        } else {
            Picasso.with(context).load(R.drawable.ic_drx_pastic_b).into(mh.icon);
            mh.btn.setVisibility(View.GONE);

            mh.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, DrxActDetailsActivity.class);
                    it.putExtra("taid",list.get((int)mh.btn.getTag()).getTaid());
                    it.putExtra("type","2");
                    context.startActivity(it);
                }
            });
        }
        // getImg must be non-null. It may hold several comma-separated URLs and only the first is
        // shown, so "a.jpg,b.jpg" loads a.jpg.
        if (!list.get(position).getImg().equals("")) {
            String[] imgs = list.get(position).getImg().split(",");
            Picasso.with(context).load(imgs[0]).fit().centerCrop().placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loaderror).into(mh.img);
        } else {
            // Cancelling the pending Picasso request stops an earlier row's image from landing on
            // this recycled view after it is cleared.
            Picasso.with(context).cancelRequest(mh.img);
            mh.img.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public void setData(List<?> list) {
        // Unchecked cast: callers must pass DrxActListBean elements, or getView fails with a
        // ClassCastException when it reads them.
        this.list = (List<DrxActListBean>) list;
    }

    class Myhold {
        TextView txtnum, txtdata;
        ImageView img, icon;
        Button btn;
    }
}
