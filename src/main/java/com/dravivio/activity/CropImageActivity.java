/*
 * Opens an image file named in the launching intent in a crop view, using the aspect ratio, output
 * size and result code from the same extras; date() fills these before parameter() uses them. The
 * source is first decoded at a size that fits the screen. Confirming crops, resizes to outputX by
 * outputY, hands the bitmap back through MyApplication's static setter rather than the result
 * intent, and finishes with the caller's result code.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CropImageView;

public class CropImageActivity extends BaseActivity {
	private ImageView img;
	private TextView txt;
	private CropImageView mCropView;
	private Bitmap bitmap;
	private String uri;
	private float aspectX;
	private float aspectY;
	private int outputX;
	private int outputY;
	private boolean isStyes = true;
	private int RESULT_INDEX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_croimageview);
		hideActionBar();

		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		img = (ImageView) findViewById(R.id.id_corp_img);
		txt = (TextView) findViewById(R.id.id_corp_txt);
		mCropView = (CropImageView) findViewById(R.id.id_corp_cropImageView);
	}

	@Override
	protected void instantiation() {

	}

	@Override
	protected void date() {
		uri = getIntent().getExtras().getString("uri");
		RESULT_INDEX = getIntent().getExtras().getInt("RESULT_INDEX");
		aspectX = getIntent().getExtras().getFloat("aspectX");
		aspectY = getIntent().getExtras().getFloat("aspectY");
		outputX = getIntent().getExtras().getInt("outputX");
		outputY = getIntent().getExtras().getInt("outputY");
	}

	@Override
	protected void parameter() {
		
		Bitmap source = compressPicture(uri);
		// A file that cannot be decoded closes the screen at once without calling setResult, so
		// the caller gets the default cancelled result.
		if (source == null) {
			finish();
			return;
		}
		mCropView.setImageBitmap(source);

		mCropView.setMinFrameSizeInDp(100);
		mCropView.setAspectX(aspectX);
		mCropView.setAspectY(aspectY);
		mCropView.setCropMode(CropImageView.CropMode.RATIO_AUTO);
		mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
		mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
		mCropView.setmIsScaling(true);

	}

	@Override
	protected void setlistener() {
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Crop_OK();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Crop_OK() {

		bitmap = mCropView.getCroppedBitmap();

		bitmap = zoomImage(bitmap, outputX, outputY);

		// The result intent below carries no data, so the caller must read the cropped image from
		// MyApplication.
		MyApplication.setCropbmp(bitmap);

		Intent intent = new Intent();

		setResult(RESULT_INDEX, intent);

		finish();
	}

	/***
	 * 压缩图片
	 */
	public Bitmap compressPicture(String srcPath) {
		BitmapFactory.Options op = new BitmapFactory.Options();

		// The first pass reads only the width and height into op without allocating pixels, so the
		// scale can be chosen before the real decode.
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(srcPath, op);

		op.inJustDecodeBounds = false;
		// 缩放图片的尺寸
		float w = op.outWidth;
		float h = op.outHeight;
		float phoneWidth = getPhoneXY()[0];
		float phoneHeight = getPhoneXY()[1];
		float be = 1.0f;// be=1表示不缩放
		// Only the longer side is compared, against phoneWidth or phoneHeight. Example: a
		// 4000x3000 file with phoneWidth 1080 gives be = 4000/1080 ≈ 3.70.
		if (w > h) {
			if (w > phoneWidth) {// 如果宽度大的话根据宽度固定大小缩放
				be = (float) (w / phoneWidth);
			}
		} else {
			if (h > phoneHeight) {// 如果高度高的话根据高度固定大小缩放
				be = (float) (h / phoneHeight);
			}
		}
		if (be <= 0) {
			be = 1;
		}
		// The cast truncates, so 3.70 becomes a sample size of 3, and the decoder may shrink the
		// image less than be.
		op.inSampleSize = (int) be;// 设置缩放比例,这个数字越大,图片大小越小.

		bmp = BitmapFactory.decodeFile(srcPath, op);
		if (bmp == null) {
			return null;
		}
		// Dividing by the unrounded be fixes the final size whatever the sampled decode produced;
		// here 4000/3.70 and 3000/3.70 give 1080 by 810.
		int desWidth = (int) (w / be);
		int desHeight = (int) (h / be);
		bmp = Bitmap.createScaledBitmap(bmp, desWidth, desHeight, true);

		return bmp;
	}

}
