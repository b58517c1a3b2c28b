package com.dravivio.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture cropper: shows the picture whole (fit centre) with a crop frame over it. The frame is
 * dragged to move it and, when scaling is on, resized by dragging its corners. In RATIO_AUTO mode
 * the frame keeps the aspectX : aspectY ratio (free when either is 0). The frame never leaves the
 * picture and is never smaller than the minimum frame size. getCroppedBitmap returns the part of
 * the picture under the frame, in the picture's own pixels.
 * <p>
 * The frame is kept in picture coordinates, so it does not depend on the view having been laid
 * out: after setImageBitmap it starts as the largest frame of the ratio centred in the picture.
 */
public class CropImageView extends ImageView {

	/** 裁剪框比例模式 */
	public enum CropMode {
		/** the ratio given by setAspectX / setAspectY */
		RATIO_AUTO
	}

	/** 辅助线和拖动点的显示方式 */
	public enum ShowMode {
		SHOW_ALWAYS
	}

	private static final int HANDLE_NONE = 0, HANDLE_MOVE = 1, HANDLE_LT = 2, HANDLE_RT = 3,
			HANDLE_LB = 4, HANDLE_RB = 5;

	private CropMode cropMode = CropMode.RATIO_AUTO;
	private ShowMode guideShowMode;
	private ShowMode handleShowMode;
	private float aspectX = 1;
	private float aspectY = 1;
	private float minFrameSizeDp = 50;
	private boolean mIsScaling = false;

	/** 裁剪框, in picture pixels */
	private final RectF frame = new RectF();
	private int bitmapWidth;
	private int bitmapHeight;

	private int touchHandle = HANDLE_NONE;
	private float lastX, lastY;

	private final Paint overlayPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.FIT_CENTER);
		overlayPaint.setColor(0xAA000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(dp(1));
		guidePaint.setColor(0x88FFFFFF);
		guidePaint.setStrokeWidth(dp(1) / 2f);
		handlePaint.setColor(Color.WHITE);
		readPictureSize();
	}

	/**
	 * setImageBitmap and setImageResource end here too; a new picture resets the frame.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor may set a picture before this class's fields exist; init()
		// picks it up then.
		if (frame != null) {
			readPictureSize();
		}
	}

	private void readPictureSize() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			bitmapWidth = drawable.getIntrinsicWidth();
			bitmapHeight = drawable.getIntrinsicHeight();
		} else {
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
		initFrame();
	}

	public void setCropMode(CropMode mode) {
		this.cropMode = mode;
		initFrame();
	}

	public void setAspectX(float aspectX) {
		this.aspectX = aspectX;
		initFrame();
	}

	public void setAspectY(float aspectY) {
		this.aspectY = aspectY;
		initFrame();
	}

	/** 辅助线 (thirds of the frame) */
	public void setGuideShowMode(ShowMode mode) {
		this.guideShowMode = mode;
		invalidate();
	}

	/** 四角拖动点 */
	public void setHandleShowMode(ShowMode mode) {
		this.handleShowMode = mode;
		invalidate();
	}

	/** 裁剪框最小边长 (dp, on screen) */
	public void setMinFrameSizeInDp(int minDp) {
		this.minFrameSizeDp = minDp;
	}

	/** true: the frame's corners can be dragged to resize it; false: it can only be moved. */
	public void setmIsScaling(boolean isScaling) {
		this.mIsScaling = isScaling;
	}

	/**
	 * 裁剪后的图片: the picture's pixels under the frame, or null when there is no bitmap picture.
	 */
	public Bitmap getCroppedBitmap() {
		Drawable d = getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap source = ((BitmapDrawable) d).getBitmap();
		if (source == null) {
			return null;
		}
		if (frame.isEmpty()) {
			return null;
		}
		// The frame is in the drawable's own size, which can differ from the bitmap's pixels
		// when their densities differ.
		float sx = source.getWidth() / (float) bitmapWidth;
		float sy = source.getHeight() / (float) bitmapHeight;
		int x = Math.max(0, Math.round(frame.left * sx));
		int y = Math.max(0, Math.round(frame.top * sy));
		int w = Math.min(source.getWidth() - x, Math.round(frame.width() * sx));
		int h = Math.min(source.getHeight() - y, Math.round(frame.height() * sy));
		if (w <= 0 || h <= 0) {
			return null;
		}
		return Bitmap.createBitmap(source, x, y, w, h);
	}

	private boolean hasRatio() {
		return cropMode == CropMode.RATIO_AUTO && aspectX > 0 && aspectY > 0;
	}

	/** The largest frame of the ratio, centred in the picture (the whole picture when free). */
	private void initFrame() {
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			frame.setEmpty();
			invalidate();
			return;
		}
		float w = bitmapWidth;
		float h = bitmapHeight;
		if (hasRatio()) {
			float ratio = aspectX / aspectY;
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
		}
		float left = (bitmapWidth - w) / 2f;
		float top = (bitmapHeight - h) / 2f;
		frame.set(left, top, left + w, top + h);
		invalidate();
	}

	/** Picture pixels per screen pixel is 1 / scale; the picture's top left is at offsetX/Y. */
	private float getScale() {
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmapWidth <= 0 || bitmapHeight <= 0 || vw <= 0 || vh <= 0) {
			return 1f;
		}
		return Math.min(vw / (float) bitmapWidth, vh / (float) bitmapHeight);
	}

	private float getOffsetX(float scale) {
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		return getPaddingLeft() + (vw - bitmapWidth * scale) / 2f;
	}

	private float getOffsetY(float scale) {
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (vh - bitmapHeight * scale) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		float scale = getScale();
		float ox = getOffsetX(scale);
		float oy = getOffsetY(scale);
		float l = ox + frame.left * scale;
		float t = oy + frame.top * scale;
		float r = ox + frame.right * scale;
		float b = oy + frame.bottom * scale;
		int w = getWidth();
		int h = getHeight();
		// 框外变暗
		canvas.drawRect(0, 0, w, t, overlayPaint);
		canvas.drawRect(0, b, w, h, overlayPaint);
		canvas.drawRect(0, t, l, b, overlayPaint);
		canvas.drawRect(r, t, w, b, overlayPaint);
		canvas.drawRect(l, t, r, b, framePaint);
		if (guideShowMode == ShowMode.SHOW_ALWAYS) {
			float dx = (r - l) / 3f;
			float dy = (b - t) / 3f;
			canvas.drawLine(l + dx, t, l + dx, b, guidePaint);
			canvas.drawLine(l + dx * 2, t, l + dx * 2, b, guidePaint);
			canvas.drawLine(l, t + dy, r, t + dy, guidePaint);
			canvas.drawLine(l, t + dy * 2, r, t + dy * 2, guidePaint);
		}
		if (handleShowMode == ShowMode.SHOW_ALWAYS) {
			float radius = dp(6);
			canvas.drawCircle(l, t, radius, handlePaint);
			canvas.drawCircle(r, t, radius, handlePaint);
			canvas.drawCircle(l, b, radius, handlePaint);
			canvas.drawCircle(r, b, radius, handlePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (frame.isEmpty() || !isEnabled()) {
			return false;
		}
		float scale = getScale();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchHandle = findHandle(event.getX(), event.getY(), scale);
			lastX = event.getX();
			lastY = event.getY();
			if (touchHandle != HANDLE_NONE) {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = (event.getX() - lastX) / scale;
			float dy = (event.getY() - lastY) / scale;
			lastX = event.getX();
			lastY = event.getY();
			if (touchHandle == HANDLE_MOVE) {
				moveFrame(dx, dy);
			} else if (touchHandle != HANDLE_NONE) {
				resizeFrame(touchHandle, dx, dy, scale);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchHandle = HANDLE_NONE;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/** Which part of the frame a touch at (x, y) on screen takes. */
	private int findHandle(float x, float y, float scale) {
		float ox = getOffsetX(scale);
		float oy = getOffsetY(scale);
		float l = ox + frame.left * scale;
		float t = oy + frame.top * scale;
		float r = ox + frame.right * scale;
		float b = oy + frame.bottom * scale;
		float reach = dp(24);
		if (mIsScaling) {
			if (near(x, y, l, t, reach)) return HANDLE_LT;
			if (near(x, y, r, t, reach)) return HANDLE_RT;
			if (near(x, y, l, b, reach)) return HANDLE_LB;
			if (near(x, y, r, b, reach)) return HANDLE_RB;
		}
		if (x >= l && x <= r && y >= t && y <= b) {
			return HANDLE_MOVE;
		}
		return HANDLE_NONE;
	}

	private boolean near(float x, float y, float px, float py, float reach) {
		return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
	}

	/** Moves the frame by (dx, dy) picture pixels, stopping at the picture's edges. */
	private void moveFrame(float dx, float dy) {
		dx = Math.max(-frame.left, Math.min(bitmapWidth - frame.right, dx));
		dy = Math.max(-frame.top, Math.min(bitmapHeight - frame.bottom, dy));
		frame.offset(dx, dy);
	}

	/**
	 * Drags one corner while the opposite corner stays put. The new size keeps the ratio (if any),
	 * is at least the minimum frame size and stays inside the picture.
	 */
	private void resizeFrame(int handle, float dx, float dy, float scale) {
		boolean left = handle == HANDLE_LT || handle == HANDLE_LB;
		boolean top = handle == HANDLE_LT || handle == HANDLE_RT;
		// The fixed corner and the room the picture leaves from it.
		float fixedX = left ? frame.right : frame.left;
		float fixedY = top ? frame.bottom : frame.top;
		float maxW = left ? fixedX : bitmapWidth - fixedX;
		float maxH = top ? fixedY : bitmapHeight - fixedY;

		float w = frame.width() + (left ? -dx : dx);
		float h = frame.height() + (top ? -dy : dy);
		float min = Math.min(dp(minFrameSizeDp) / scale, Math.min(bitmapWidth, bitmapHeight));

		if (hasRatio()) {
			float ratio = aspectX / aspectY;
			// The larger of the two moves decides the size.
			if (w / ratio > h) {
				h = w / ratio;
			} else {
				w = h * ratio;
			}
			if (w > maxW) {
				w = maxW;
				h = w / ratio;
			}
			if (h > maxH) {
				h = maxH;
				w = h * ratio;
			}
			float minW = ratio >= 1 ? min * ratio : min;
			float minH = ratio >= 1 ? min : min / ratio;
			if (w < minW && minW <= maxW && minH <= maxH) {
				w = minW;
				h = minH;
			}
		} else {
			w = Math.max(Math.min(min, maxW), Math.min(w, maxW));
			h = Math.max(Math.min(min, maxH), Math.min(h, maxH));
		}
		float newLeft = left ? fixedX - w : fixedX;
		float newTop = top ? fixedY - h : fixedY;
		frame.set(newLeft, newTop, newLeft + w, newTop + h);
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
