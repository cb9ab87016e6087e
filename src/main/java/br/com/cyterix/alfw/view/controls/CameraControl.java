/*
 * An image capture control whose capture opens ActivityTakePicture with its coordinate printing
 * flag, target width, quality and the base's network location fallback, and returns the picture's
 * location to the given listener.
 */
package br.com.cyterix.alfw.view.controls;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.ActivityTakePicture;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.activity.ResultListener;
import br.com.cyterix.alfw.util.ImageLocation;

public class CameraControl extends ImageCaptureControl {

	private boolean m_printCoordinates = false;
	/**
	 * Width and quality are read at each capture, so a setter changes only later captures. A null
	 * set here is passed on to the activity unchanged.
	 */
	private Integer m_imageWidth = 800;
	private Integer m_imageQuality = 65;

	public CameraControl(BaseActivity<?> p_owner) {
		super(p_owner, R.drawable.take_picture);
	}

	@Override
	protected void captureImage(ResultListener<?, ImageLocation> p_resultListener) {
		ActivityTakePicture.startActivity(getActivityOwner(), m_printCoordinates, p_resultListener, m_imageWidth, m_imageQuality, getUseNetworkProviderIfGPSUnavailable());
	}

	public boolean getPrintCoordinates() {
		return m_printCoordinates;
	}

	public void setPrintCoordinates(boolean printCoordinates) {
		m_printCoordinates = printCoordinates;
	}


	public Integer getImageWidth() {
		return m_imageWidth;
	}

	public void setImageWidth(Integer p_imageWidth) {
		m_imageWidth = p_imageWidth;
	}

	public Integer getImageQuality() {
		return m_imageQuality;
	}

	public void setImageQuality(Integer p_imageQuality) {
		m_imageQuality = p_imageQuality;
	}
}
