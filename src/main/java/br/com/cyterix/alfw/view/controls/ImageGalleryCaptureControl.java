/*
 * Shows picture file paths one at a time, with previous and next buttons beside the picture and
 * capture and delete buttons above it. Capture opens ActivityTakePicture with a
 * ResultCapturePicture listener, whose success call appends the new path through setImageLocation.
 * Delete removes the shown path after a confirmation. Both hand the control's own list back to
 * setValue, so updateControlValue keeps that list rather than copying it. refreshImageView reads
 * the list and the current ImageLocation to choose the bitmap and to decide which buttons are
 * enabled.
 */
package br.com.cyterix.alfw.view.controls;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.ActivityTakePicture;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.ResultListener;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BitmapUtil;
import br.com.cyterix.alfw.util.ImageLocation;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.AlfwImageButton;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.VLayout;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class ImageGalleryCaptureControl extends Control<ArrayList<String>> {

	private AlfwImageButton m_buttonPreviousPicture;
	private AlfwImageButton m_buttonCapturePicture;
	private AlfwImageButton m_buttonDeletePicture;
	private AlfwImageButton m_buttonNextPicture;
	private ImageView m_imageView;

	private ArrayList<String> m_listImagePath;
	/**
	 * Only a picture set by setImageLocation carries a capture location; navigation and new values
	 * build an ImageLocation with null as its location.
	 */
	private ImageLocation m_currentImageLocation;

	private boolean m_useNetworkProviderIfGPSUnavailable = false;

	private boolean m_printCoordinates = false;
	private Integer m_imageWidth = 800;
	private Integer m_imageQuality = 65;

	public ImageGalleryCaptureControl(BaseActivity<?> p_owner) {
		super(p_owner);

		m_buttonPreviousPicture = new AlfwImageButton(p_owner, R.drawable.button_previous, new OnClickListener() {
			public void onClick(View p_view) {
				showPreviousPicture();
			}
		});
		m_buttonPreviousPicture.setId(p_owner.getNextControlId());

		m_buttonCapturePicture = new AlfwImageButton(p_owner, R.drawable.take_picture, new OnClickListener() {
			public void onClick(View p_view) {
				capturePicture();
			}
		});
		m_buttonCapturePicture.setId(p_owner.getNextControlId());

		m_buttonDeletePicture = new AlfwImageButton(p_owner, R.drawable.delete_picture, new OnClickListener() {

			public void onClick(View p_v) {
				AlfwUtil.confirm(getContext(), getContext().getResources().getString(R.string.CONFIRM_DELETE_PICTURE), new ValueCallback<Boolean>() {
					public void onExecute(Boolean p_value) {
						if (p_value) {
							if (m_currentImageLocation != null) {
								m_listImagePath.remove(m_currentImageLocation.getPicturePath());
								// Clearing the shown picture makes updateControlValue fall back to
								// the first remaining path, or to the placeholder once the list is
								// empty. List.remove drops only the first equal path.
								m_currentImageLocation = null;
								setValue(m_listImagePath);
							}
						}
					}
				});

			}
		});
		m_buttonDeletePicture.setId(p_owner.getNextControlId());

		m_buttonNextPicture = new AlfwImageButton(p_owner, R.drawable.button_next, new OnClickListener() {
			public void onClick(View p_view) {
				showNextPicture();
			}
		});
		m_buttonNextPicture.setId(p_owner.getNextControlId());

		m_imageView = new ImageView(p_owner);
		m_imageView.setId(p_owner.getNextControlId());
		m_imageView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_imageView.setPadding(4, 2, 2, 5);

		HLayout v_buttonGroup = new HLayout(p_owner);
		v_buttonGroup.addView(m_buttonCapturePicture);
		v_buttonGroup.addView(m_buttonDeletePicture);
		v_buttonGroup.setGravity(Gravity.CENTER);

		VLayout v_centerLayout = new VLayout(p_owner);
		v_centerLayout.addView(v_buttonGroup);
		v_centerLayout.addView(m_imageView);
		v_centerLayout.setGravity(Gravity.CENTER);

		HLayout v_mainLayout = new HLayout(p_owner);
		v_mainLayout.addView(m_buttonPreviousPicture);
		v_mainLayout.addView(v_centerLayout);
		v_mainLayout.addView(m_buttonNextPicture);
		v_mainLayout.setGravity(Gravity.CENTER);

		addView(v_mainLayout);

		// Starting from no value shows the placeholder and leaves navigation and delete disabled
		// until a list is set.
		setValue(null);
	}

	protected void showNextPicture() {
		if (m_listImagePath != null && m_listImagePath.size() > 0) {
			// The position is found by path, so with duplicate paths the first match is used; a
			// path missing from the list gives -1, and stepping forward then lands on the first
			// picture. Example: with paths [a, b, c] and b shown, index 1 becomes 2 and c is
			// shown; with c shown, 3 is out of range and nothing changes.
			int v_currentIndex = m_listImagePath.indexOf(m_currentImageLocation.getPicturePath());
			v_currentIndex++;

			if (v_currentIndex >= 0 && v_currentIndex < m_listImagePath.size()) {
				m_currentImageLocation = new ImageLocation(m_listImagePath.get(v_currentIndex), null);
				refreshImageView();
			}
		}
	}

	protected void showPreviousPicture() {
		if (m_listImagePath != null && m_listImagePath.size() > 0) {
			// This is the same lookup as showNextPicture; at the first picture the index becomes
			// -1, fails the range check, and nothing changes.
			int v_currentIndex = m_listImagePath.indexOf(m_currentImageLocation.getPicturePath());
			v_currentIndex--;

			if (v_currentIndex >= 0 && v_currentIndex < m_listImagePath.size()) {
				m_currentImageLocation = new ImageLocation(m_listImagePath.get(v_currentIndex), null);
				refreshImageView();
			}
		}
	}

	public void capturePicture() {
		ResultCapturePicture v_resultCapturePicture = new ResultCapturePicture();
		v_resultCapturePicture.m_control = this;

		captureImage(v_resultCapturePicture);
	}

	protected void captureImage(ResultListener<?, ImageLocation> p_resultListener) {
		// This only starts the activity; the picture arrives later through the listener's
		// onSucess.
		ActivityTakePicture.startActivity(getActivityOwner(), m_printCoordinates, p_resultListener, m_imageWidth, m_imageQuality, getUseNetworkProviderIfGPSUnavailable());
	}

	@Override
	protected void updateControlValue(ArrayList<String> p_value) {
		if (p_value == null) {
			m_listImagePath = null;
			m_currentImageLocation = null;
		} else {
			// Another list is copied and shown from its first picture. The list already held,
			// which capture and delete pass back, is kept with its current picture.
			if (m_listImagePath != p_value) {
				// Copying means later captures and deletes change only this control's list, not
				// the caller's.
				m_listImagePath = new ArrayList<String>();
				m_listImagePath.addAll(p_value);
				m_currentImageLocation = null;
			}

			if (m_currentImageLocation == null && m_listImagePath.size() > 0) {
				m_currentImageLocation = new ImageLocation(m_listImagePath.get(0), null);
			}
		}

		refreshImageView();
	}

	private void refreshImageView() {
		if (m_currentImageLocation != null) {
			m_buttonPreviousPicture.setEnabled(true);
			m_buttonNextPicture.setEnabled(true);
			// Delete stays off while the control is disabled, which the capture button shows.
			m_buttonDeletePicture.setEnabled(m_buttonCapturePicture.isEnabled());

			// The picture is decoded and scaled to fit 70% of the display each way; for example, a
			// 1080 by 1920 display gives a 756 by 1344 box.
			int v_width = (int) (0.7 * AlfwUtil.getDisplaySize(true).x);
			int v_height = (int) (0.7 * AlfwUtil.getDisplaySize(true).y);

			Bitmap v_bitmap = BitmapUtil.decodeSampledBitmap(m_currentImageLocation.getPicturePath(), v_width, v_height);
			if (v_bitmap != null) {
				m_imageView.setImageBitmap(BitmapUtil.resizeBitmap(v_width, v_height, true, v_bitmap));
			}

			// Previous and next are enabled first and then switched off at the ends of the list;
			// with a single picture both end up disabled.
			if (m_listImagePath.get(0).equals(m_currentImageLocation.getPicturePath())) {
				m_buttonPreviousPicture.setEnabled(false);
			}

			if (m_listImagePath.get(m_listImagePath.size() - 1).equals(m_currentImageLocation.getPicturePath())) {
				m_buttonNextPicture.setEnabled(false);
			}

		} else {
			m_buttonDeletePicture.setEnabled(false);
			m_buttonNextPicture.setEnabled(false);
			m_buttonPreviousPicture.setEnabled(false);

			// With no picture, capture keeps its own state, so a new picture can still be taken.
			m_imageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.no_image));
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration p_newConfig) {
		super.onConfigurationChanged(p_newConfig);
		// Redecodes the picture against the display size read after the change, such as after a
		// rotation.
		refreshImageView();
	}

	/**
	 * Only capture and delete follow the flag; previous and next stay governed by the position in
	 * the list.
	 */
	public void setEnabled(boolean p_enabled) {
		m_buttonCapturePicture.setEnabled(p_enabled);
		m_buttonDeletePicture.setEnabled(p_enabled);
	}

	/**
	 * Set the image. Used on the onSucess event of the ResultListener of the
	 * captureImage() method.
	 */
	public void setImageLocation(ImageLocation p_imageLocation) {
		// The current picture is set before the path is added, so when the same list comes back
		// through setValue, this picture and its location stay shown instead of the first one.
		m_currentImageLocation = p_imageLocation;

		if (m_listImagePath == null) {
			m_listImagePath = new ArrayList<String>();
		}

		m_listImagePath.add(p_imageLocation.getPicturePath());
		setValue(m_listImagePath);
	}

	public Location getLocation() {
		// Gives a location only while the shown picture is the one just captured, since navigation
		// stores null as the location.
		return m_currentImageLocation != null ? m_currentImageLocation.getLocation() : null;
	}

	public boolean getUseNetworkProviderIfGPSUnavailable() {
		return m_useNetworkProviderIfGPSUnavailable;
	}

	public void setUseNetworkProviderIfGPSUnavailable(boolean p_useNetworkProviderIfGPSUnavailable) {
		m_useNetworkProviderIfGPSUnavailable = p_useNetworkProviderIfGPSUnavailable;
	}

	public static final class ResultCapturePicture extends ResultListener<BaseActivity<?>, ImageLocation> {
		private ImageGalleryCaptureControl m_control;

		@Override
		public void onSucess(BaseActivity<?> p_waitingActivity, ImageLocation p_returnValue) {
			m_control.setImageLocation(p_returnValue);
		}

		/**
		 * A cancelled capture leaves the list and the shown picture as they were.
		 */
		@Override
		public void onCancel(BaseActivity<?> p_waitingActivity) {

		}
	}
}
