package com.dravivio.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image shown inside a circle (radius type 0, the default) or inside a rectangle with rounded
 * corners (radius type 1, corner radius set by setRadiuse), with an optional border of the same
 * shape. Whatever drawable the ImageView shows (resource, Picasso load) is cut to that shape.
 * Border width and corner radius are in pixels.
 */
public class CircleImageView extends ImageView {
	/** 圆形 */
	private static final int TYPE_CIRCLE = 0;
	/** 圆角矩形 */
	private static final int TYPE_ROUND = 1;

	private int radiusType = TYPE_CIRCLE;
	private float radiuse = 0;
	private int borderWidth = 0;
	private int borderColor = Color.WHITE;

	private final Path shapePath = new Path();
	private final RectF rect = new RectF();
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Everything outside the shape is cleared from the drawn image.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 边框宽度 (px); 0 draws no border.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	/**
	 * 边框颜色
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	/**
	 * 0 = circle, 1 = rounded rectangle with the radius given by setRadiuse.
	 */
	public void setRadiusType(int radiusType) {
		this.radiusType = radiusType;
		invalidate();
	}

	/**
	 * 圆角半径 (px), used when the radius type is 1.
	 */
	public void setRadiuse(float radiuse) {
		this.radiuse = radiuse;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		// The image is drawn into its own layer, then everything outside the shape is cut away.
		int count = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		makeShape(0, w, h);
		shapePath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(shapePath, maskPaint);
		canvas.restoreToCount(count);

		if (borderWidth > 0) {
			// The stroke is centred on its path, so the path is inset by half the width to keep
			// the whole border inside the view.
			makeShape(borderWidth / 2f, w, h);
			shapePath.setFillType(Path.FillType.WINDING);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			canvas.drawPath(shapePath, borderPaint);
		}
	}

	private void makeShape(float inset, int w, int h) {
		shapePath.reset();
		if (radiusType == TYPE_ROUND) {
			rect.set(inset, inset, w - inset, h - inset);
			shapePath.addRoundRect(rect, radiuse, radiuse, Path.Direction.CW);
		} else {
			shapePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, Path.Direction.CW);
		}
	}
}
