/*
 * Draws its image clipped to the largest circle centred in the view, so a square image appears
 * round.
 */
package com.ixlevel.onetwoseven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RodImageView extends ImageView {
	private Path mPath = new Path();

	public interface LockScreenLayoutListener {
		void onUnLock();
	}

	public RodImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RodImageView(Context context) {
		this(context, null);
	}

	public RodImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The integer division happens before conversion to float, so odd sizes round down: a 101
		// by 80 view gives a centre of 50, 40 and a radius of 40.
		final float x = getMeasuredWidth() / 2;
		final float y = getMeasuredHeight() / 2;
		final float radius;



		if (x < y) {
			radius = x;
		} else {
			radius = y;
		}


		// Reset on every draw so the circle follows size changes instead of adding more circles to
		// the path.
		mPath.reset();
		mPath.addCircle(x, y, radius, Path.Direction.CCW);

		// Clipping must come before super.onDraw so the image is painted only inside the circle.
		canvas.clipPath(mPath);

		super.onDraw(canvas);

	}
}
