/*
 * Serializable pair of a picture file path and a Location. The Bitmap constructor stores the
 * location first, then saves the bitmap through BitmapUtil at the given quality and keeps the
 * returned string as the path. A failing save throws IOException out of the constructor.
 */
package br.com.cyterix.alfw.util;

import android.graphics.Bitmap;
import android.location.Location;

import java.io.IOException;
import java.io.Serializable;

public class ImageLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Location m_location;
	private String m_picturePath;

	public ImageLocation() {
	}

	public ImageLocation(String p_pictureToken, Location p_location) {
		setPicturePath(p_pictureToken);
		setLocation(p_location);
	}

	public ImageLocation(Bitmap p_picture, Location p_location, int p_imageQuality) throws IOException {
		setLocation(p_location);
		setPicturePath(BitmapUtil.savePicture(p_picture, p_imageQuality));
	}

	public Location getLocation() {
		return m_location;
	}

	public void setLocation(Location p_location) {
		this.m_location = p_location;
	}

	public String getPicturePath() {
		return m_picturePath;
	}

	public void setPicturePath(String p_picturePath) {
		this.m_picturePath = p_picturePath;
	}
}
