/*
 * Binds flash-sale goods to list rows and runs a background countdown over them. setData stores
 * the list and a flag array of the same size. start launches a thread that, about once a second,
 * decrements each item's remaining-time string and marks the item active while time remains or
 * expired at "0". getView reads those flags to show either an active buy button, which opens the
 * goods detail screen, or a grey expired one. The countdown pass and setData lock the adapter's
 * monitor, and setIsstop(false) ends the loop.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.bean.BuyLimitBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuangjieBuyLimitAdapter extends MyBaseAdapter {
    private Context context;
    private List<BuyLimitBean> list;
    /**
     * Per-position active flags, parallel to list. setData recreates them all false and only the
     * countdown thread fills them, so rows show as expired until its first pass.
     */
    private boolean[] index;

    public GuangjieBuyLimitAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_guangjie_buylimit_item, null);
            mh = new Myhold();
            mh.name = (TextView) convertView
                    .findViewById(R.id.id_flashsale_name);
            mh.price = (TextView) convertView
                    .findViewById(R.id.id_flashsale_price);
            mh.priceout = (TextView) convertView.findViewById(R.id.id_flashsale_priceout);
            mh.data = (TextView) convertView.findViewById(R.id.id_flashsale_data);
            mh.num = (TextView) convertView
                    .findViewById(R.id.id_flashsale_num);
            mh.img = (ImageView) convertView
                    .findViewById(R.id.id_flashsale_img);
            mh.btn = (Button) convertView
                    .findViewById(R.id.id_flashsale_exchange);
            convertView.setTag(mh);

        } else {
            mh = (Myhold) convertView.getTag();
        }
        // The position is stored on the button so the click handler reads the row this recycled
        // view currently shows, not the one it was first bound to.
        mh.btn.setTag(position);
        mh.name.setText(list.get(position).getGoods_name());
        mh.price.setText("￥" + list.get(position).getFlash_money() + "元");
        mh.priceout.setText("￥" + list.get(position).getGoods_market_price());
        // The shown value changes only as the countdown thread decrements the bean's time string.
        mh.data.setText(DateUtils.times3(list.get(position).getFalsh_time()));
        mh.num.setText("已抢购      " + list.get(position).getGoods_salenum() + "件");

        // An empty image URL skips loading and clears the image view.
        if (!list.get(position).getGoods_image().equals("")) {
            Picasso.with(context).load(list.get(position).getGoods_image())
                    .fit().centerCrop().placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loaderror).into(mh.img);
        } else {
            Picasso.with(context).cancelRequest(mh.img);
            mh.img.setImageDrawable(null);
        }
        // The flag, not the time string, picks the state: a row whose time has just been
        // decremented from "1" to "0" stays active until the next pass clears its flag.
        if (index[position]) {// 限时抢购
            mh.btn.setText("立即抢购");
            mh.btn.setBackgroundResource(R.drawable.tx_call);
            final Myhold finalMh = mh;
            mh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, GoodsDetailsActivity.class);
                    it.putExtra("act", "fs");
                    it.putExtra("goods_id", list.get((Integer) finalMh.btn.getTag()).getGoods_id());
                    context.startActivity(it);
                }
            });
        } else {
            mh.btn.setText("已过期");
            mh.btn.setBackgroundResource(R.drawable.tx_call_hui);
            // The listener is cleared because the button may come from a recycled active row that
            // still holds one.
            mh.btn.setOnClickListener(null);
        }
        return convertView;
    }

    class Myhold {
        TextView name, price, priceout, data, num;
        ImageView img;
        Button btn;
    }

    @Override
    public void setData(List<?> list) {

        synchronized (this) {
        this.list = (List<BuyLimitBean>) list;
        // The list and a fresh all-false array are swapped under the lock that the countdown pass
        // holds, so one pass sees a list and array of matching length.
        index = new boolean[list.size()];
        }
    }

    /**
     * Compared with list.size() before each pass; while it stays 0, an empty list ends the
     * countdown thread just as a null list does.
     */
    int result = 0;
    /**
     * Loop condition of the countdown thread, volatile so a call to setIsstop from another thread
     * is seen; true means keep running.
     */
    volatile boolean isstop = true;

    /**
     * Each call starts a new thread and keeps only the newest one in thread; the loop sleeps about
     * one second before every pass.
     */
    public void start() {
        thread = new Thread() {
            @Override
            public void run() {
                while (isstop) {
                    try {
                        if (list != null && result != list.size()) {
                            sleep(1000);
                            // count every item's remaining time down by one second
                            synchronized (GuangjieBuyLimitAdapter.this) {
                            for (int i = 0; i < list.size(); i++) {
                                // Example: "5" becomes "4" and marks the row active, while "0"
                                // stays "0" and marks it expired. A non-numeric value makes
                                // Long.parseLong throw NumberFormatException out of run, ending
                                // the thread.
                                if (!"0".equals(list.get(i).getFalsh_time())) {
                                    index[i] = true;
                                    list.get(i).setFalsh_time(
                                            Long.parseLong(list.get(i)
                                                    .getFalsh_time())
                                                    - 1 + "");
                                } else {
                                    index[i] = false;
                                    list.get(i).setFalsh_time("0");
                                }
                            }
                            }
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }

    private Thread thread;

    /**
     * Passing false makes the countdown thread exit the next time it checks its loop condition.
     */
    public void setIsstop(boolean isstop) {
        this.isstop = isstop;
    }
}
