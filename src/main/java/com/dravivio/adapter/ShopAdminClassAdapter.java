/*
 * Lists shop category names in swipeable rows built on the swipe library's BaseSwipeAdapter, which
 * calls generateView to inflate a row and fillValues to bind it. Each row's delete view reports
 * its position to a DeleteOnClickListener, which leaves the removal itself to the caller.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.dushimayi.R;

import java.util.List;

/**
 * 商铺管理分类adapter
 */
public class ShopAdminClassAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<ShopAdminClassBean> list;
    /**
     * Must be set before any delete tap, since the click handler calls it without a check.
     */
    private DeleteOnClickListener deleteOnClickListener;

    public ShopAdminClassAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Requires setdate to have run first; list is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so items are reached through the list passed to setdate.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final Myhold mh = new Myhold();
        mh.classname = (TextView) convertView.findViewById(R.id.id_shopadminclass_classtxt);
        mh.delete = (TextView) convertView.findViewById(R.id.id_shopadminclass_delete);

        mh.classname.setText("" + list.get(position).getClass_name());

        mh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound; the caller decides what
                // deleting means.
                deleteOnClickListener.deleteOnClickListener(position);
            }
        });

    }

    class Myhold{
        TextView classname,delete;
    }


    /**
     * 删除回调接口
     */
    public interface DeleteOnClickListener {
        void deleteOnClickListener(int position);
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_shopadmin_classlist, null);
        SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        return v;
    }

    public void setdate(List<ShopAdminClassBean> list) {
        this.list = list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id from its layout.
        return R.id.message_center_item_swipe;
    }

    public void setDeleteOnClickListener(DeleteOnClickListener deleteOnClickListener) {
        this.deleteOnClickListener = deleteOnClickListener;
    }
}
