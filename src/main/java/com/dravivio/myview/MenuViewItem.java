/*
 * An ImageView that accepts a press only where its own rendered image is not fully transparent. On
 * the first press it captures the view's drawing cache as a bitmap and records its width and
 * height; each later press reads the pixel under the finger from that stored bitmap. A pixel value
 * of 0 or a point outside the bounds rejects the press, so the touch can go on to views beneath
 * it.
 */
package com.dravivio.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("ClickableViewAccessibility")
public class MenuViewItem extends ImageView {

	/**
	 * Snapshot of the view's drawing cache, taken on the first press and reused for every later
	 * one.
	 */
	private Bitmap bitmap;
	/**
	 * -1 means the snapshot and size have not been captured yet; both are set together on the
	 * first press.
	 */
	private int width=-1;
	private int height=-1;

	public MenuViewItem(Context context) {
		super(context);
	}

	public MenuViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//重写OnTouchEvent
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag;
		int action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if(width==-1||height==-1)
				{
					this.setDrawingCacheEnabled(true);
					this.buildDrawingCache();
					bitmap = this.getDrawingCache();
					width=this.getWidth();
					height=this.getHeight();
				}

				{
					if(bitmap == null || x < 0 || y < 0 || x >= width || y >= height) {
						//没有绘图缓存或触点在控件范围之外时不响应
						flag = false;
					} else {
						//获取当前坐标点的像素值
						//x的参数必须位于0到getWidth()-1之间
						//y的参数必须位于0到getHeight()-1之间
						int pixel = bitmap.getPixel(x, y);
						// A value of 0 is fully transparent black, for example a point in a clear
						// corner of the image.
						if(pixel == 0) {
							//当像素值为0时，表示出去透明的边界了，这是onTouch事件就不要响应了
							flag = false;
						} else {
							flag = super.onTouchEvent(event);
						}
					}
					break;
				}
			}
			// Only ACTION_DOWN is filtered; once a press is accepted, moves and ups go straight to
			// ImageView's own handling.
			default: {
				flag = super.onTouchEvent(event);
				break;
			}
		}
		return flag;
	}

}
