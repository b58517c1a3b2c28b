package com.dravivio.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dravivio.dushimayi.R;
import com.squareup.picasso.Transformation;

/**
 * 遮罩 (Picasso Transformation) for the lower clothing layers of the fitting room: a layer keeps
 * its pixels only where the model's body picture of the current sex is drawn (sex "1" man, else
 * woman), so an inner garment does not show outside the body under the outer ones. The body
 * picture is stretched over the whole layer, which Picasso's fit() has already sized to the layer
 * view.
 */
public class ZhezhaoTransformation implements Transformation {
	private final Resources res;
	private final String sex;

	/** target: the layer view the result goes into. */
	public ZhezhaoTransformation(Resources res, String sex, ImageView target) {
		this.res = res;
		this.sex = sex;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		@SuppressWarnings("deprecation")
		Drawable mask = res.getDrawable("1".equals(sex) ? R.drawable.img_model_nan_body : R.drawable.img_model_nv_body);
		mask.setBounds(0, 0, w, h);
		mask.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "zhezhao(" + sex + ")";
	}
}
