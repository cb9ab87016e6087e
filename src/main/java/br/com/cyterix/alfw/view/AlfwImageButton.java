/*
 * Image button built as a frame layout that stacks a plain Button under an ImageView of the same
 * size: the button gets the click listener and draws its background, the image view shows the
 * icon. Setting the image and changing the enabled state both end in redraw, which shows the
 * resource as is when enabled and a grayscale, semi-transparent bitmap when disabled. Static
 * factories create the standard navigation and action buttons.
 */
package br.com.cyterix.alfw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BitmapUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;

@SuppressLint("ViewConstructor")
public class AlfwImageButton extends FrameLayout {

	/**
	 * 40 px on low-resolution displays, otherwise 75 scaled by AlfwUtil.scalePixels; computed once
	 * when the class loads.
	 */
	private static final int DEFAULT_IMAGE_SIZE = (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) ? 40 : AlfwUtil
			.scalePixels(75);
	/**
	 * Raw value; setSize scales it before use.
	 */
	private static final int DEFAULT_PADDING = (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) ? 4 : 14;

	private static final int DISABLED_APLHA = 130;

	private boolean m_enabled = true;
	private ImageView m_imageView;
	private Button m_button;
	/**
	 * 0 means no image, and redraw then leaves the image view as it is.
	 */
	private int m_imageResourceId = 0;

	public AlfwImageButton(Context p_context, Integer p_imageResource, OnClickListener p_onClickListener) {
		super(p_context);

		m_button = new Button(p_context);
		m_imageView = new ImageView(p_context);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int v_size = DEFAULT_IMAGE_SIZE;

		// The image view is added last so it is drawn over the button.
		this.addView(m_button);
		this.addView(m_imageView);

		setSize(v_size, v_size);
		m_button.setOnClickListener(p_onClickListener);

		// A null resource becomes 0, which redraw skips.
		this.setImageResource((p_imageResource != null) ? p_imageResource : 0);
	}

	public void setSize(int p_width, int p_height) {
		m_imageView.setLayoutParams(new LayoutParams(p_width, p_height));
		int v_padding = AlfwUtil.scalePixels(DEFAULT_PADDING);
		m_imageView.setPadding(v_padding, v_padding, v_padding, v_padding);
		// Both children get the same box so the icon covers the whole button area.
		m_button.setLayoutParams(new LayoutParams(p_width, p_height));
	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener p_onClickListener) {
		// The listener goes to the inner button rather than this frame, matching the one given in
		// the constructor.
		m_button.setOnClickListener(p_onClickListener);
	}

	public void setImageResource(int p_resId) {
		m_imageResourceId = p_resId;
		redraw();
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_enabled = p_enabled;
		super.setEnabled(p_enabled);
		// The children are updated too, so the inner button stops taking clicks while disabled.
		m_button.setEnabled(m_enabled);
		m_imageView.setEnabled(m_enabled);
		redraw();
	}

	@SuppressWarnings("deprecation")
	private void redraw() {
		if (m_imageResourceId != 0) {
			if (!m_enabled) {
				// Disabled look: the resource converted to grayscale with alpha 130 of 255.
				Bitmap v_bitmap = BitmapUtil.toGrayScale(m_imageResourceId, DISABLED_APLHA);
				m_imageView.setImageBitmap(v_bitmap);
			} else {
				m_imageView.setImageDrawable(this.getContext().getResources().getDrawable(m_imageResourceId));
			}
		}
	}

	public static AlfwImageButton buttonNext(Context p_contex, android.view.View.OnClickListener p_onClickListener) {
		return new AlfwImageButton(p_contex, R.drawable.button_next, p_onClickListener);
	}

	public static AlfwImageButton buttonPrevious(Context p_contex, android.view.View.OnClickListener p_onClickListener) {
		return new AlfwImageButton(p_contex, R.drawable.button_previous, p_onClickListener);
	}

	public static AlfwImageButton buttonSearch(Context p_contex, android.view.View.OnClickListener p_onClickListener) {
		return new AlfwImageButton(p_contex, R.drawable.button_search, p_onClickListener);
	}

	public static AlfwImageButton buttonEdit(Context p_contex, android.view.View.OnClickListener p_onClickListener) {
		return new AlfwImageButton(p_contex, R.drawable.button_edit, p_onClickListener);
	}

	public static AlfwImageButton buttonAdd(Context p_contex, android.view.View.OnClickListener p_onClickListener) {
		return new AlfwImageButton(p_contex, R.drawable.button_add, p_onClickListener);
	}
}
