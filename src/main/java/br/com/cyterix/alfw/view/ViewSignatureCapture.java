/*
 * Collects a freehand drawing as one Path that grows with each touch and is repainted over a white
 * fill, with an optional border. onTouchEvent sends down, move and up to touchStart, touchMove and
 * touchUp, which share m_currentPath and the last accepted point, and invalidates after each so
 * onDraw redraws the whole path. clear empties the path, and getBitmap renders the view into a new
 * bitmap of its current size.
 */
package br.com.cyterix.alfw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ViewSignatureCapture extends View {

	private static final float TOUCH_TOLERANCE = 1;
	private float m_currentX;
	private float m_currentY;
	private Path m_currentPath = new Path();
	private boolean m_anythingDrawnSinceLastTouch;
	private boolean m_drawBorder;

	public ViewSignatureCapture(Context p_context, boolean p_drawBorder) {
		super(p_context);
		m_drawBorder = p_drawBorder;
	}

	private Paint m_paint = new Paint() {
		{
			setColor(Color.BLACK);
			setStrokeWidth(3f);
			setAntiAlias(true);
			setStyle(Paint.Style.STROKE);
		}
	};

	private Paint m_paintBorder = new Paint() {
		{
			setColor(Color.BLACK);
			setStrokeWidth(2f);
			setStyle(Paint.Style.STROKE);
		}
	};

	private int m_backgroundColor = Color.WHITE;

	@Override
	protected void onDraw(Canvas p_canvas) {
		p_canvas.drawColor(m_backgroundColor);
		if (m_drawBorder) {
			p_canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), m_paintBorder);
		}
		p_canvas.drawPath(m_currentPath, m_paint);
	}

	/**
	 * Starts a new sub-path that is not joined to earlier strokes, and resets the flag so touchUp
	 * can tell a tap from a stroke.
	 */
	private void touchStart(float x, float y) {
		m_currentPath.moveTo(x, y);
		m_currentX = x;
		m_currentY = y;

		m_anythingDrawnSinceLastTouch = false;
	}

	/**
	 * Curves toward the midpoint of the last and new points, using the last point as control: from
	 * (10,10) to (14,10) the curve ends at (12,10) and (14,10) is stored. A move under 1 pixel on
	 * both axes leaves the last point unchanged, so small steps add up until one passes.
	 */
	private void touchMove(float p_x, float p_y) {
		float dx = Math.abs(p_x - m_currentX);
		float dy = Math.abs(p_y - m_currentY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			m_currentPath.quadTo(m_currentX, m_currentY, (p_x + m_currentX) / 2, (p_y + m_currentY) / 2);
			m_anythingDrawnSinceLastTouch = true;
			m_currentX = p_x;
			m_currentY = p_y;
		}
	}

	/**
	 * A touch with no accepted move gets a circle of radius 1, so a tap leaves a dot; otherwise
	 * the line joins the last midpoint to the last accepted point.
	 */
	private void touchUp(float p_x, float p_y) {
		if (!m_anythingDrawnSinceLastTouch) {
			m_currentPath.addCircle(p_x, p_y, 1, Path.Direction.CW);
		} else {
			m_currentPath.lineTo(m_currentX, m_currentY);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchUp(x, y);
			invalidate();
			break;
		}
		return true;
	}

	public void clear() {
		m_currentPath.reset();
		invalidate();
	}

	public Bitmap getBitmap() {
		// Before layout the size is 0, and createBitmap throws for a zero width or height.
		Bitmap v_bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas v_canvas = new Canvas(v_bitmap);
		draw(v_canvas);
		return v_bitmap;
	}
}
