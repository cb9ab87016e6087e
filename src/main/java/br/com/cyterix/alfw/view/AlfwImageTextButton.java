/*
 * Button showing an image with an optional title, drawn in one of two ways chosen in onDraw. With
 * a title and position BOTTOM, image and text are painted by hand, centered, with the image scaled
 * to the view and cached until the size or image changes. Otherwise the title becomes the button
 * text and the image a compound drawable on its left or right. The enabled state switches both
 * ways between normal and a desaturated, semi-transparent look, and static factories pair standard
 * titles with images.
 */
package br.com.cyterix.alfw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BitmapUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;

@SuppressLint("ViewConstructor")
public class AlfwImageTextButton extends Button {

	public enum TitlePosition {
		BOTTOM,
		RIGHT,
		LEFT
	}

	/**
	 * Pixel height set instead of the default on low-resolution displays.
	 */
	private static final int LOW_RESOLUTION_HEIGHT = 40;

	private static final int DEFAULT_IMAGE_SIZE_DIP = AlfwUtil.scalePixels(50);
	/**
	 * Bounds given to the compound drawable in the side layout.
	 */
	private static final Rect DEFAULT_RECT = new Rect(0, 0, DEFAULT_IMAGE_SIZE_DIP, DEFAULT_IMAGE_SIZE_DIP);

	private static final int DISABLED_APLHA = 130;

	/**
	 * Zero-saturation filter with alpha 130, built once in the constructor; its paint draws the
	 * cached bitmap and its filter tints the compound drawable when disabled.
	 */
	private Paint m_disabledButtonPaint;
	private boolean m_enabled = true;
	private TitlePosition m_titlePosition;
	private String m_text;
	private Integer m_imageResource;

	private Paint m_textPaint = new Paint();
	/**
	 * Image scaled for the bottom layout; null means it is rebuilt on the next draw.
	 */
	private Bitmap m_resizedBitmap;

	public AlfwImageTextButton(Context p_context, Integer p_textResource, Integer p_imageResource, OnClickListener p_onClickListener) {
		super(p_context);

		if (p_textResource != null) {
			m_text = p_context.getString(p_textResource);
		}
		m_imageResource = p_imageResource;

		// RIGHT by default, so the side layout is used unless setTitlePosition picks BOTTOM.
		setTitlePosition(TitlePosition.RIGHT);
		setOnClickListener(p_onClickListener);

		if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
			setHeight(LOW_RESOLUTION_HEIGHT);
		}

		// Image-only buttons get a square 50-dip size.
		if (p_textResource == null) {
			setWidth(DEFAULT_IMAGE_SIZE_DIP);
			setHeight(DEFAULT_IMAGE_SIZE_DIP);
		}

		m_disabledButtonPaint = new Paint();
		ColorMatrix v_colorMatrix = new ColorMatrix();
		v_colorMatrix.setSaturation(0);

		ColorMatrixColorFilter v_colorFilter = new ColorMatrixColorFilter(v_colorMatrix);
		m_disabledButtonPaint.setAlpha(DISABLED_APLHA);
		m_disabledButtonPaint.setColorFilter(v_colorFilter);
	}

	@Override
	protected void onSizeChanged(int p_w, int p_h, int p_oldw, int p_oldh) {
		// Cleared so the next draw rescales the image to the new size.
		m_resizedBitmap = null;
		super.onSizeChanged(p_w, p_h, p_oldw, p_oldh);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas p_canvas) {
		// Title below the image: both are drawn by hand; otherwise the text and a compound drawable are used.
		if (m_text != null && (m_text == null || (m_titlePosition != TitlePosition.RIGHT && m_titlePosition != TitlePosition.LEFT))) {
			Integer v_imageBottom;
			Integer v_imageDesenhada = null;
			int v_xCenter = getWidth() / 2;
			int v_yCenter = getHeight() / 2;

			double v_yOffsetFactor;
			double v_sizeFactor;
			if (m_text != null) {
				v_yOffsetFactor = 1.5;
				v_sizeFactor = 0.5;
			} else {
				v_yOffsetFactor = 2;
				v_sizeFactor = 0.8;
			}
			// With a title the image side is half the shorter view side; a 200 x 120 view gives 60
			// px.
			int v_imageSize = (int) (Math.min(this.getWidth(), this.getHeight()) * v_sizeFactor);

			if (m_imageResource != null && m_imageResource != 0) {
				// Built on first draw and reused; only onSizeChanged and setImageResrouce clear
				// it.
				if (m_resizedBitmap == null) {
					m_resizedBitmap = BitmapUtil.resizeBitmap(v_imageSize, v_imageSize, true,
							BitmapUtil.resourceToBitmap(m_imageResource));
				}
				int v_xBitmap = v_xCenter - v_imageSize / 2;
				// With factor 1.5 the image top sits two thirds of its size above the center: a 60
				// px image in a 120 px high view gives y = 60 - 40 = 20 and a bottom at 80.
				int v_yBitmap = (int) (v_yCenter - v_imageSize / v_yOffsetFactor);
				v_imageBottom = v_yBitmap + v_imageSize;
				v_imageDesenhada = v_imageBottom;

				p_canvas.drawBitmap(m_resizedBitmap, v_xBitmap, v_yBitmap, (m_enabled) ? null : m_disabledButtonPaint);
			}

			if (m_text != null) {
				// 18% of the image size, at least 10 px; a 60 px image gives 10.8, truncated to
				// 10.
				int v_fontSize = Math.max((int) (v_imageSize * 0.18), 10);

				m_textPaint.setTextSize(v_fontSize);
				m_textPaint.setAntiAlias(true);
				m_textPaint.setAlpha((m_enabled) ? 0xFF : DISABLED_APLHA);

				m_textPaint.setTextAlign(Paint.Align.CENTER);
				int v_defaultColor = getTextColors().getDefaultColor();
				m_textPaint.setColor(v_defaultColor);

				int v_xText = v_xCenter;
				// Baseline sits one font size below the image bottom, or below the center when no
				// image was drawn.
				int v_yText = ((v_imageDesenhada != null) ? v_imageDesenhada : v_yCenter) + v_fontSize;

				p_canvas.drawText(m_text, v_xText, v_yText, m_textPaint);
			}

		} else {
			if (m_text != null) {
				// Spaces keep the text off the drawable and the edge.
				setText(" " + m_text + " ");
				// A title on the right means the drawable is on the left, so the text aligns left;
				// LEFT aligns right.
				setGravity(Gravity.CENTER_VERTICAL | ((m_titlePosition == TitlePosition.RIGHT) ? Gravity.LEFT : Gravity.RIGHT));
			} else {
				// Without a title the position is forced to RIGHT, which puts the image on the
				// left.
				m_titlePosition = TitlePosition.RIGHT;
				setText("");
				setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			if (m_imageResource != null) {
				int v_padding = 8;
				Drawable v_drawable = this.getResources().getDrawable(m_imageResource);
				v_drawable.setBounds(DEFAULT_RECT);
				// The disabled paint's filter greys the drawable; null removes the tint when
				// enabled.
				v_drawable.setColorFilter((m_enabled) ? null : m_disabledButtonPaint.getColorFilter());
				setCompoundDrawablePadding(v_padding);

				Drawable v_drawableLeft, v_drawableRight;
				v_drawableLeft = (m_titlePosition == TitlePosition.RIGHT) ? v_drawable : null;
				v_drawableRight = (m_titlePosition == TitlePosition.LEFT) ? v_drawable : null;
				setCompoundDrawables(v_drawableLeft, null, v_drawableRight, null);
			}

			// Button itself draws the background, the text and the compound drawables set above.
			super.onDraw(p_canvas);
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		// Invalidates only when the state actually changes.
		if (m_enabled != p_enabled) {
			invalidate();
		}
		m_enabled = p_enabled;
		super.setEnabled(p_enabled);
	}

	public void setTitlePosition(TitlePosition titlePosition) {
		// Takes effect at the next draw; nothing here invalidates the view.
		this.m_titlePosition = titlePosition;
	}

	/**
	 * Clears the cached bitmap so the bottom layout loads and scales the new image.
	 */
	public void setImageResrouce(Integer p_imageResource) {
		this.m_imageResource = p_imageResource;
		m_resizedBitmap = null;
		invalidate();
	}

	public static AlfwImageTextButton buttonSaveAndContinue(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_SAVE_AND_CONTINUE, R.drawable.button_save_and_continue, p_onClickListener);
	}

	public static AlfwImageTextButton buttonCancelAndBack(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_CANCEL_AND_BACK, R.drawable.button_cancel_and_back, p_onClickListener);
	}

	public static AlfwImageTextButton buttonOk(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_OK, R.drawable.button_ok, p_onClickListener);
	}

	public static AlfwImageTextButton buttonLogin(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_LOGIN, R.drawable.button_login, p_onClickListener);
	}

	public static AlfwImageTextButton buttonBack(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_BACK, R.drawable.button_previous, p_onClickListener);
	}

	public static AlfwImageTextButton buttonContinue(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_CONTINUE, R.drawable.button_next, p_onClickListener);
	}

	public static AlfwImageTextButton buttonSave(Context p_context, OnClickListener p_onClickListener) {
		return new AlfwImageTextButton(p_context, R.string.BUTTON_SAVE, R.drawable.button_save_and_continue, p_onClickListener);
	}

	/**
	 * Only the stored title changes, with no invalidate, so it shows at the next draw; the choice
	 * between the two layouts uses this value.
	 */
	public void setTextTitle(Integer p_textResource) {
		if (p_textResource != null) {
			m_text = this.getResources().getString(p_textResource);
		} else {
			m_text = null;
		}
	}
}
