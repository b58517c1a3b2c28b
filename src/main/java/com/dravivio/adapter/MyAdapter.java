/*
 * Binds image file names from one folder into a picker grid through CommonAdapter, joining each
 * name to mDirPath to form the full path kept in the static mSelectedImage list, which every
 * MyAdapter instance shares. Tapping an image toggles its selection and dimming, up to
 * SelectImagesActivity.maxsize entries, and reports to the owner through the Handler passed to the
 * constructor.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.activity.SelectImagesActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	private String mDirPath;
	/**
	 * Receives message 1 when a pick is refused at the limit, and message 0 after every tap.
	 */
	public Handler handler;

	/**
	 * 文件夹路径
	 * 
	 * @param context
	 * @param mDatas
	 * @param itemLayoutId
	 * @param dirPath
	 */
	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, Handler handler) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.handler = handler;
	}

	@Override
	public void convert(ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Start from the undimmed look; the check at the end of convert reapplies the selected
		// look only when this path is in mSelectedImage.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					// Deselecting always succeeds, even when the list is at its limit.
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				}					
				else if (mSelectedImage.size() < SelectImagesActivity.maxsize) {
					// 未选择该图片
					mSelectedImage.add(mDirPath + "/" + item);
					// The full path, not the bare file name, is stored, so the same name in two
					// folders stays distinct.
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				} else {
					// Reached only when the path is unselected and mSelectedImage already holds
					// maxsize entries; nothing is added and the owner gets message 1, followed by
					// message 0 below.
					handler.sendEmptyMessage(1);
				}

				handler.sendEmptyMessage(0);
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			// Marks paths already selected, including ones picked through another folder's
			// adapter, since the list is static.
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
