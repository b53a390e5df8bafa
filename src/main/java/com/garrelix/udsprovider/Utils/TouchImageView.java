/*
 * Every touch goes to a ScaleGestureDetector. Its listener multiplies one kept Matrix by each
 * step's scale factor around the pinch focus and sets that as the image matrix, so the zoom steps
 * compound.
 */
package com.garrelix.udsprovider.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zooms its image with a pinch. The first pinch starts from the image as the layout's scale type
 * placed it.
 */
public class TouchImageView extends ImageView {

	/**
	 * Kept across gestures, so each pinch continues from the zoom left by the one before. It is
	 * copied from the image matrix only while the scale type is not yet MATRIX.
	 */
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// The factors multiply. For example, steps of 1.1 and then 1.2 give a total scale
				// of 1.32 about their focus points.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true claims every gesture, so this view also gets the move and up events of
		// touches that are not pinches.
		return true;
	}
}
