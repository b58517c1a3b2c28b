package com.dravivio.myview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow carousel: a Gallery whose centre item faces the viewer while the items beside it are
 * turned about their vertical axis and pushed back, the more the farther they are from the
 * centre (one item width or more gives the full turn).
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	/** 最大旋转角度 */
	private static final float MAX_ROTATION = 60f;
	/** 最大后移距离 */
	private static final float MAX_ZOOM = 120f;

	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childWidth = child.getWidth();
		if (childWidth == 0) {
			return false;
		}
		int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childCentre = child.getLeft() + childWidth / 2;
		// How far the item is from the centre, in item widths, limited to one.
		float effect = (childCentre - centre) / (float) childWidth;
		effect = Math.max(-1f, Math.min(1f, effect));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0f, 0f, Math.abs(effect) * MAX_ZOOM);
		camera.rotateY(-effect * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		// The turn is about the item's own centre.
		matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
		return true;
	}
}
