/*
 * Collects a hand-drawn signature. Touch events build a smoothed stroke path, and when the finger
 * lifts, the stroke is painted into an off-screen bitmap and the path is cleared. onDraw layers a
 * white background, the committed bitmap, the stroke in progress and a ring that follows the
 * finger. onSizeChanged must run before the first draw or touch-up, since it creates the bitmap
 * and its canvas; on later resizes it copies earlier strokes across. isBlank turns false on the
 * first touch-down, and nothing here sets it back to true.
 */
package com.zalnolin.touchpoint.controls.forms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature-gathering view rendered from a hybrid vector/bitmap path buffer.
 */
public class SignatureGatherView extends View implements View.OnTouchListener {

	// Attributes
	public boolean isBlank = true;

	/**
	 * Holds every finished stroke; it is replaced by a new bitmap of the view's size on each size
	 * change.
	 */
	public Bitmap signatureBitmap;
	public final Paint strokePaint, bitmapPaint, dotPaint;
	public final Path strokePath, dotPath;
	/**
	 * Draws into signatureBitmap; touch-up uses it to commit the current stroke.
	 */
	public Canvas bitmapCanvas;
	/**
	 * The last point accepted into strokePath. It is the control point of the next curve segment
	 * and the end of the closing line on touch-up.
	 */
	public float lastX, lastY;

	// Constructor
	public SignatureGatherView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);

		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnTouchListener(this);

		// Create path and paint
		strokePath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		// Paint for the circle around the current touch point
		dotPaint = new Paint();
		dotPath = new Path();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.BLACK);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeJoin(Paint.Join.MITER);
		dotPaint.setStrokeWidth(4f);

		// Stroke paint
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(7f);
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// White background beneath the finished strokes.
		canvas.drawColor(Color.WHITE);
		// Committed strokes go down first, so the live stroke and the ring are drawn over them.
		canvas.drawBitmap(signatureBitmap, 0, 0, bitmapPaint);
		canvas.drawPath(strokePath, strokePaint);
		canvas.drawPath(dotPath, dotPaint);
	}

	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Create bitmap and canvas
		final Bitmap previousBitmap = signatureBitmap;
		signatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(signatureBitmap);
		// Carry committed strokes over to the resized bitmap.
		if (previousBitmap != null) {
			// The old bitmap is copied at the top-left corner. A smaller new size crops strokes on
			// the right and bottom, and a larger one leaves a transparent margin that onDraw shows
			// as white.
			bitmapCanvas.drawBitmap(previousBitmap, 0, 0, bitmapPaint);
		}
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isBlank = false;
				strokePath.reset();
				strokePath.moveTo(eventX, eventY);
				lastX = eventX;
				lastY = eventY;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				float dX = Math.abs(eventX - lastX);
				float dY = Math.abs(eventY - lastY);

				// Moves under 4 pixels on both axes add no segment. For example, going from
				// (10,10) to (12,13) adds nothing, while going from (10,10) to (15,11) adds a
				// segment.
				if (dX >= 4 || dY >= 4) {
					// Uses the last point as the control point and ends halfway to the new point.
					// For example, a last point of (0,0) and an event at (10,4) end the curve at
					// (5,2), and the next curve starts there.
					strokePath.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2);
					lastX = eventX;
					lastY = eventY;

					dotPath.reset();
					// Draws a ring of radius 25 around the latest accepted point, replacing the
					// previous ring.
					dotPath.addCircle(lastX, lastY, 25, Path.Direction.CW);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// A straight line closes the half-segment the midpoint curves leave open. A tap
				// with no accepted moves gives a zero-length line, which the round cap draws as a
				// dot.
				strokePath.lineTo(lastX, lastY);
				dotPath.reset();

				// The stroke is committed to the bitmap before the path is reset, so it stays
				// visible while the next touch-down starts a fresh path.
				bitmapCanvas.drawPath(strokePath, strokePaint);
				strokePath.reset();
				invalidate();
				break;
		}
		// Consuming every event, including ones not handled above, keeps the rest of the gesture
		// coming to this view.
		return true;
	}
}
