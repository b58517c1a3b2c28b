package com.dravivio.myview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow carousel fed by an adapter.FancyCoverFlowAdapter, whose getView wraps every item in
 * an {@link ItemWrapper}. The farther an item is from the centre, up to the action distance, the
 * more it is turned (up to the max rotation, in degrees), shrunk (down to the unselected scale),
 * faded (down to the unselected alpha) and greyed (down to the unselected saturation; 1 = full
 * colour, 0 = grey). With reflection enabled each item shows a faded mirror image below it,
 * reflectionRatio of its height, reflectionGap pixels away.
 * <p>
 * The action distance is in pixels; ACTION_DISTANCE_AUTO (Integer.MAX_VALUE) means the distance
 * from the centre to the edge of the carousel.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
	public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	private boolean reflectionEnabled = false;
	private float reflectionRatio = 0.4f;
	private int reflectionGap = 20;
	private int maxRotation = 75;
	private float unselectedAlpha = 0.3f;
	private float unselectedSaturation = 0f;
	private float unselectedScale = 0.75f;
	private int actionDistance = ACTION_DISTANCE_AUTO;

	private Camera camera;

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		camera = new Camera();
		setStaticTransformationsEnabled(true);
	}

	public void setReflectionEnabled(boolean reflectionEnabled) {
		this.reflectionEnabled = reflectionEnabled;
		requestLayout();
	}

	/** 倒影高度与图片高度之比 */
	public void setReflectionRatio(float reflectionRatio) {
		this.reflectionRatio = reflectionRatio;
		requestLayout();
	}

	/** 图片与倒影间距 (px) */
	public void setReflectionGap(int reflectionGap) {
		this.reflectionGap = reflectionGap;
		requestLayout();
	}

	/** 最大旋转角度 (degrees) */
	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
		invalidate();
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
		invalidate();
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
		invalidate();
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
		invalidate();
	}

	/** 拖动距离: how far from the centre (px) the effects reach their full strength. */
	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
		invalidate();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centre = getPaddingLeft() + width / 2;
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int distance = actionDistance == ACTION_DISTANCE_AUTO ? (width + child.getWidth()) / 2
				: actionDistance;
		if (distance <= 0) {
			distance = 1;
		}
		// -1 (far left) .. 0 (centre) .. 1 (far right)
		float effect = Math.max(-1f, Math.min(1f, (childCentre - centre) / (float) distance));
		float amount = Math.abs(effect);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - amount * (1f - unselectedAlpha));

		if (child instanceof ItemWrapper) {
			((ItemWrapper) child).setSaturation(1f - amount * (1f - unselectedSaturation));
		}

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(-effect * maxRotation);
		camera.getMatrix(matrix);
		camera.restore();
		// Turned and scaled about the centre of the item itself (not of its reflection).
		float scale = 1f - amount * (1f - unselectedScale);
		float px = child.getWidth() / 2f;
		float py = child instanceof ItemWrapper ? ((ItemWrapper) child).getItemHeight() / 2f
				: child.getHeight() / 2f;
		matrix.preTranslate(-px, -py);
		matrix.postScale(scale, scale);
		matrix.postTranslate(px, py);
		return true;
	}

	/**
	 * Item layout params; the width and height are the item's size without its reflection.
	 */
	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	/**
	 * Holds one item of the cover flow and draws it with the saturation the cover flow gives it
	 * and, when reflection is enabled, its reflection below it.
	 */
	public static class ItemWrapper extends ViewGroup {
		private float saturation = 1f;
		private final Paint saturationPaint = new Paint();
		private final ColorMatrix colorMatrix = new ColorMatrix();
		private final Paint fadePaint = new Paint();
		private int itemHeight;

		public ItemWrapper(Context context) {
			super(context);
			fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}

		void setSaturation(float saturation) {
			if (Math.abs(this.saturation - saturation) > 0.001f) {
				this.saturation = saturation;
				invalidate();
			}
		}

		int getItemHeight() {
			return itemHeight;
		}

		private FancyCoverFlow coverFlow() {
			return getParent() instanceof FancyCoverFlow ? (FancyCoverFlow) getParent() : null;
		}

		private boolean reflecting() {
			FancyCoverFlow flow = coverFlow();
			return flow != null && flow.reflectionEnabled && flow.reflectionRatio > 0;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (getChildCount() == 0) {
				itemHeight = 0;
				setMeasuredDimension(0, 0);
				return;
			}
			View item = getChildAt(0);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			int lw = lp == null ? LayoutParams.WRAP_CONTENT : lp.width;
			int lh = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
			item.measure(getChildMeasureSpec(widthMeasureSpec, 0, lw),
					getChildMeasureSpec(heightMeasureSpec, 0, lh));
			itemHeight = item.getMeasuredHeight();
			int height = itemHeight;
			if (reflecting()) {
				FancyCoverFlow flow = coverFlow();
				height += flow.reflectionGap + (int) (itemHeight * flow.reflectionRatio);
			}
			setMeasuredDimension(item.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (getChildCount() > 0) {
				View item = getChildAt(0);
				item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			if (getChildCount() == 0) {
				return;
			}
			View item = getChildAt(0);
			int count = -1;
			if (saturation < 1f) {
				colorMatrix.setSaturation(saturation);
				saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
				count = canvas.saveLayer(0, 0, getWidth(), getHeight(), saturationPaint);
			}
			drawChild(canvas, item, getDrawingTime());
			if (reflecting()) {
				drawReflection(canvas, item);
			}
			if (count != -1) {
				canvas.restoreToCount(count);
			}
		}

		/** 倒影: the item mirrored below itself, fading out downwards. */
		private void drawReflection(Canvas canvas, View item) {
			FancyCoverFlow flow = coverFlow();
			int w = item.getWidth();
			int h = item.getHeight();
			int top = h + flow.reflectionGap;
			int reflectionHeight = (int) (h * flow.reflectionRatio);
			if (w == 0 || reflectionHeight <= 0) {
				return;
			}
			int count = canvas.saveLayer(0, top, w, top + reflectionHeight, null);
			canvas.save();
			canvas.clipRect(0, top, w, top + reflectionHeight);
			// Mirror about the line between the item and its reflection (gap included).
			canvas.translate(0, top + h);
			canvas.scale(1f, -1f);
			drawChild(canvas, item, getDrawingTime());
			canvas.restore();
			fadePaint.setShader(new LinearGradient(0, top, 0, top + reflectionHeight, 0x70FFFFFF,
					0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, top, w, top + reflectionHeight, fadePaint);
			canvas.restoreToCount(count);
		}
	}
}
