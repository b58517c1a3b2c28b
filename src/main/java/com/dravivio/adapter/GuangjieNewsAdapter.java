/*
 * Binds news articles to list rows showing each article's publish time and title, recycling rows
 * through the Myhold tag.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.bean.GuangjieNewsBean;
import com.dravivio.dushimayi.R;

import java.util.List;

public class GuangjieNewsAdapter extends MyBaseAdapter {
	private Context context;
	private List<GuangjieNewsBean> list;

	public GuangjieNewsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list, before setData is called, yields no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {
		Myhold mh;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.view_guangjie_news_item, null);
			mh = new Myhold();
			mh.timer = (TextView) arg1
					.findViewById(R.id.view_guangjie_news_item_timer);
			mh.txt = (TextView) arg1
					.findViewById(R.id.view_guangjie_news_item_txt);
			arg1.setTag(mh);

		} else {
			mh = (Myhold) arg1.getTag();
		}
		// The publish time is shown exactly as the string the bean holds, with no formatting.
		mh.timer.setText(list.get(pos).getArticle_publish_time());
		mh.txt.setText(list.get(pos).getArticle_title());
		return arg1;
	}

	class Myhold {
		TextView timer;
		TextView txt;
	}

	@Override
	public void setData(List<?> list) {
		// Stores the list as given under an unchecked cast; if it holds anything but
		// GuangjieNewsBean items, getView fails with ClassCastException.
		this.list = (List<GuangjieNewsBean>) list;

	}

}
