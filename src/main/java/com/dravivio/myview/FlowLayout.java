/*
 * Sizes itself by wrapping children into rows, then places them by repeating the same wrapping
 * rule on their measured sizes. onLayout relies on onMeasure having measured every visible child
 * first. The layout params overrides give every child MarginLayoutParams, so the casts in both
 * passes hold. GONE children take no space in either pass.
 */
package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child (with its
 * margins) does not fit in the width left. A row is as high as its highest child. Children keep
 * their own margins (any MarginLayoutParams, e.g. RelativeLayout.LayoutParams from callers).
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// The width rows may fill; without a limit everything goes on one row.
		int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the whole width less padding and its own margins, not
			// against the room left on its row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth check places the first child of a row even when it is wider than
			// maxLine, so an oversized child sits alone on its row. Example: maxLine 300 and
			// children 120, 120, 120 wide; the third gives 360 > 300 and starts row two, so
			// usedWidth becomes 240.
			if (lineWidth > 0 && lineWidth + cw > maxLine) {
				// 换行
				usedWidth = Math.max(usedWidth, lineWidth);
				usedHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		usedHeight += lineHeight;

		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = usedHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps an EXACTLY size and caps the wanted size at an AT_MOST limit.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Here x > getPaddingLeft() plays the part of lineWidth > 0 in onMeasure, so rows
			// break at the same children if the final width equals the measured width.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			// Each child sits at its row's top plus its top margin; shorter children are not
			// centred in the row.
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new MarginLayoutParams((MarginLayoutParams) p);
		}
		// Params without margins are copied with all margins at zero.
		return new MarginLayoutParams(p);
	}
}
