/*
 * Shows a picture, whose file path is the control's value, with a capture button and a delete
 * button to its right. Subclasses implement captureImage and report the result to a
 * ResultCapturePicture. Its success path calls setImageLocation, which stores the ImageLocation
 * and then sets the path as the value. updateControlValue draws a scaled thumbnail, or the
 * no_image placeholder for null. The location kept with the picture is read through getLocation.
 */
package br.com.cyterix.alfw.view.controls;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.ResultListener;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BitmapUtil;
import br.com.cyterix.alfw.util.DisplayResolutionType;
import br.com.cyterix.alfw.util.ImageLocation;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.AlfwImageButton;

/**
 * Suppresses the lint warning about lacking the standard View constructors, since this control
 * needs an owner activity and an icon.
 */
@SuppressLint("ViewConstructor")
public abstract class ImageCaptureControl extends Control<String> {

	private AlfwImageButton m_buttonCapturePicture;
	private AlfwImageButton m_buttonDeletePicture;
	private ImageView m_imageView;
	private ImageLocation m_imageLocation;
	private boolean m_useNetworkProviderIfGPSUnavailable = false;

	public ImageCaptureControl(final BaseActivity<?> p_owner, final int p_iconCaptureResource) {
		super(p_owner);
		m_buttonCapturePicture = new AlfwImageButton(p_owner, p_iconCaptureResource, new View.OnClickListener() {
			@Override
			public void onClick(final View p_view) {
				capturePicture();
			}
		});
		// The ids come from the owner so the RelativeLayout rules below can refer to the image
		// view and the capture button.
		m_buttonCapturePicture.setId(p_owner.getNextControlId());

		this.m_buttonDeletePicture = new AlfwImageButton(p_owner, R.drawable.delete_picture, new View.OnClickListener() {
			@Override
			public void onClick(final View p_v) {
				// Deletion asks for confirmation first, and only a true answer clears the value,
				// which brings back the placeholder and drops the location.
				AlfwUtil.confirm(getContext(), getContext().getResources().getString(R.string.CONFIRM_DELETE_PICTURE),
						new ValueCallback<Boolean>() {
							@Override
							public void onExecute(final Boolean p_value) {
								if (p_value) {
									setValue(null);
								}
							}
						});
			}
		});

		m_imageView = new ImageView(p_owner);
		m_imageView.setId(p_owner.getNextControlId());
		m_imageView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		m_imageView.setPadding(4, 2, 2, 5);

		// Posiciona os botões à direita da imagem, com o de excluir abaixo do de capturar.
		RelativeLayout.LayoutParams v_lpTakePicture = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v_lpTakePicture.addRule(RelativeLayout.RIGHT_OF, m_imageView.getId());

		RelativeLayout.LayoutParams v_lpDeletePicture = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v_lpDeletePicture.addRule(RelativeLayout.RIGHT_OF, m_imageView.getId());
		v_lpDeletePicture.addRule(RelativeLayout.BELOW, m_buttonCapturePicture.getId());

		RelativeLayout v_mainLayout = new RelativeLayout(p_owner);
		v_mainLayout.addView(m_imageView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		v_mainLayout.addView(m_buttonCapturePicture, v_lpTakePicture);
		v_mainLayout.addView(m_buttonDeletePicture, v_lpDeletePicture);
		addView(v_mainLayout);

		// Starts empty, the same state the delete button produces.
		setValue(null);
	}

	/**
	 * Inicia a captura de uma imagem, cujo resultado é atribuído a este controle.
	 */
	public void capturePicture() {

		final ResultCapturePicture v_resultCapturePicture = new ResultCapturePicture();
		// The listener keeps this control so the result of a capture lands on it.
		v_resultCapturePicture.m_control = this;

		captureImage(v_resultCapturePicture);
	}

	@Override
	protected void updateControlValue(final String p_value) {
		if (p_value == null) {
			// Clearing the location with the path means a later picture can't carry an older
			// location.
			m_imageLocation = null;
			m_imageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.no_image));
		} else {
			if (m_imageLocation == null) {
				// A path set directly, not through setImageLocation, gets an ImageLocation with a
				// null location.
				m_imageLocation = new ImageLocation(p_value, null);
			}

			int v_width, v_height;

			// Thumbnails target 160x120 on low-resolution displays and 320x240 otherwise, both
			// 4:3.
			if (AlfwUtil.getDisplayResolutionType() == DisplayResolutionType.LOW_RESOLUTION) {
				v_width = 160;
				v_height = 120;
			} else {
				v_width = 320;
				v_height = 240;
			}

			Bitmap v_bitmap = BitmapUtil.decodeSampledBitmap(p_value, v_width, v_height);
			// If decoding fails and returns null, the image view keeps whatever it showed before.
			if (v_bitmap != null) {
				m_imageView.setImageBitmap(BitmapUtil.resizeBitmap(v_width, v_height, true, v_bitmap));
			}
		}
	}

	@Override
	public void setEnabled(final boolean p_enabled) {
		m_buttonCapturePicture.setEnabled(p_enabled);
		m_buttonDeletePicture.setEnabled(p_enabled);
	}

	public void setImageLocation(final ImageLocation p_imageLocation) {
		// The field must be set before setValue so updateControlValue finds it non-null and keeps
		// its location. A null argument fails on getPicturePath.
		m_imageLocation = p_imageLocation;
		setValue(m_imageLocation.getPicturePath());
	}

	public Location getLocation() {
		// Null when no picture is set.
		return (m_imageLocation != null) ? m_imageLocation.getLocation() : null;
	}

	/**
	 * @return True se caso não houver o provedor GPS disponivel, então utilizar o provedor via Rede
	 *         para fornecer a posição.
	 */
	public boolean getUseNetworkProviderIfGPSUnavailable() {
		return m_useNetworkProviderIfGPSUnavailable;
	}

	/**
	 * @param p_useNetworkProviderIfGPSUnavailable
	 *            True se caso não houver o provedor GPS disponivel, então utilizar o provedor via Rede
	 *            para fornecer a posição.
	 */
	public void setUseNetworkProviderIfGPSUnavailable(final boolean p_useNetworkProviderIfGPSUnavailable) {
		m_useNetworkProviderIfGPSUnavailable = p_useNetworkProviderIfGPSUnavailable;
	}

	/**
	 * Subclasses start the capture and report the ImageLocation to the listener.
	 */
	protected abstract void captureImage(ResultListener<?, ImageLocation> p_resultListener);

	public static final class ResultCapturePicture extends ResultListener<BaseActivity<?>, ImageLocation> {
		private ImageCaptureControl m_control;

		@Override
		public void onSucess(final BaseActivity<?> p_waitingActivity, final ImageLocation p_returnValue) {
			m_control.setImageLocation(p_returnValue);
		}

		/**
		 * A cancelled capture leaves the current picture and location unchanged.
		 */
		@Override
		public void onCancel(final BaseActivity<?> p_waitingActivity) {
		}
	}

}
