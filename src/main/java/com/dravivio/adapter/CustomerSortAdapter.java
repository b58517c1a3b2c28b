package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.PersonBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Agent customers (micro-shops) in letter groups: each row shows the shop logo and name, and the
 * first row of each letter (PersonBean.firstPinYin) has the letter above it as a group title.
 * getPositionForSelection finds the first row of a letter for the SideBar. Rows are built in code.
 */
public class CustomerSortAdapter extends MyBaseAdapter {
	private Context context;
	private List<PersonBean> list;

	public CustomerSortAdapter(Context context, List<PersonBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<PersonBean>) list;
		notifyDataSetChanged();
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

	/**
	 * 首字母: the first character of the row's firstPinYin, upper case; 0 when it has none.
	 */
	private char getLetter(int position) {
		String first = list.get(position).getFirstPinYin();
		if (first == null || first.length() == 0) {
			return 0;
		}
		return Character.toUpperCase(first.charAt(0));
	}

	/**
	 * 根据字母找到第一行: the position of the first row whose letter is the given one (either
	 * case), or -1 when no row has it.
	 */
	public int getPositionForSelection(char letter) {
		char upper = Character.toUpperCase(letter);
		for (int i = 0; i < getCount(); i++) {
			if (getLetter(i) == upper) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh;
		if (convertView == null) {
			mh = new Myhold();
			convertView = buildRow(mh);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		PersonBean pb = list.get(position);
		char letter = getLetter(position);
		// 分组标题 only above the first row of its letter
		if (position == 0 || getLetter(position - 1) != letter) {
			mh.letter.setVisibility(View.VISIBLE);
			mh.letter.setText(letter == 0 ? "#" : String.valueOf(letter));
		} else {
			mh.letter.setVisibility(View.GONE);
		}
		mh.name.setText(pb.getName());
		String img = pb.getImg();
		if (img != null && !img.equals("")) {
			Picasso.with(context).load(img).fit().centerCrop().into(mh.img);
		} else {
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		return convertView;
	}

	private View buildRow(Myhold mh) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);

		mh.letter = new TextView(context);
		mh.letter.setBackgroundColor(Color.parseColor("#eeeeee"));
		mh.letter.setTextColor(Color.parseColor("#666666"));
		mh.letter.setTextSize(14);
		mh.letter.setPadding((int) (15 * density), (int) (4 * density), 0, (int) (4 * density));
		row.addView(mh.letter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_VERTICAL);
		line.setPadding((int) (15 * density), (int) (8 * density), (int) (15 * density), (int) (8 * density));
		mh.img = new ImageView(context);
		int size = (int) (40 * density);
		line.addView(mh.img, new LinearLayout.LayoutParams(size, size));
		mh.name = new TextView(context);
		mh.name.setTextColor(Color.parseColor("#333333"));
		mh.name.setTextSize(15);
		mh.name.setPadding((int) (10 * density), 0, 0, 0);
		line.addView(mh.name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	class Myhold {
		TextView letter;
		ImageView img;
		TextView name;
	}
}
