/*
 * Takes a picture with the device camera app and returns it as an ImageLocation, optionally
 * stamped with a location. The camera writes to a fixed file on external storage, and a GPS
 * capture can run at the same time. onActivityResult then decodes that file, downsamples and
 * resizes it so its longer side equals m_imageWidth, and fires success. On an emulator, or on a
 * device without a camera, a generated sample picture is returned at once. Settings come from
 * startActivity through the parameter map, keyed by field name, and createMembers reads them back.
 */
package br.com.cyterix.alfw.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BitmapUtil;
import br.com.cyterix.alfw.util.GpsCapturerOnce;
import br.com.cyterix.alfw.util.ImageLocation;
import br.com.cyterix.alfw.util.ValueCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

public class ActivityTakePicture extends BaseActivity<ImageLocation>{			
	/**
	 * Every capture overwrites the same path, and onActivityResult reads the picture back from it.
	 */
	private File m_capturedPictureFile = new File (Environment.getExternalStorageDirectory() + "/lfwpicture.jpg");
	/**
	 * This is unboxed in onCreate and onActivityResult, so it must be passed non-null.
	 */
	private Boolean m_printCoordinates;
	
	/**
	 * This is the target size for the longer side, whether that side is the width or the height.
	 */
	private Integer m_imageWidth;
	private Integer m_imageQuality;
	private Boolean m_useNetworkProviderIfGPSUnavailable;
	protected Location m_location;
	private GpsCapturerOnce m_gpsCapturer;
	
	/**
	 * The request code lets onActivityResult recognise the camera result.
	 */
	private static final int PICTURE_ACTIVITY = 123;

	@Override
	protected void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);
		// Without a real camera there is no picture to take, so a generated sample is returned and
		// the screen closes.
		if(AlfwUtil.isEmulator() || !AlfwUtil.hasSystemFeature(this, PackageManager.FEATURE_CAMERA)){
			try {
				fireOnSucess(new ImageLocation(BitmapUtil.createSamplePicture(), null, 70));
				finish();
			} catch (IOException v_exception) {
				AlfwUtil.treatException(this, v_exception, null);
			}
		} else {
			Intent photoIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera app writes the image to the file, and onActivityResult
			// reads it from there instead of from the returned intent.
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_capturedPictureFile));
			photoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1);
			startActivityForResult(photoIntent, PICTURE_ACTIVITY);
			
			// The GPS capture starts right after the camera is launched, so a fix can arrive while
			// the user takes the picture; its callback stores the fix in m_location.
			if(m_printCoordinates)
			{
				m_gpsCapturer = new GpsCapturerOnce(
						this, new ValueCallback<Location>() {

							@Override
							public void onExecute(Location p_value) {
								m_location = p_value;
							}}, 
							0L, false, false, m_useNetworkProviderIfGPSUnavailable);
				m_gpsCapturer.start();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) 
	{
		if (p_requestCode == PICTURE_ACTIVITY) {
			if (p_resultCode == Activity.RESULT_OK) {
				try {
					/** Verify size of image */
					BitmapFactory.Options v_bitmapOptions = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without loading pixels, so
					// the size is known before memory is spent.
					v_bitmapOptions.inJustDecodeBounds = true;				
					
					BitmapFactory.decodeFile(m_capturedPictureFile.getPath(), v_bitmapOptions);
					
					int v_photoWidth;
					int v_photoHeight;
					
					// The longer side becomes m_imageWidth and the other side keeps the ratio. For
					// example, 3264x2448 with a width of 1024 gives a factor of 3.1875 and a size
					// of 1024x768.
					if(v_bitmapOptions.outWidth > v_bitmapOptions.outHeight){
						float v_scaleFactor = (float)v_bitmapOptions.outWidth / (float)m_imageWidth;
						v_photoWidth = m_imageWidth;
						v_photoHeight = Math.round((float)v_bitmapOptions.outHeight / v_scaleFactor);
					}
					else{
						float v_scaleFactor = (float)v_bitmapOptions.outHeight / (float)m_imageWidth;
						v_photoHeight = m_imageWidth;
						v_photoWidth = Math.round((float)v_bitmapOptions.outWidth / v_scaleFactor);
					}
					
					if(v_bitmapOptions.outHeight > m_imageWidth || v_bitmapOptions.outWidth > m_imageWidth){
						// This computes 2 to the power of round(log2(longer side / m_imageWidth)).
						// For 3264 and 1024, log2(3.1875) is about 1.67, which rounds to 2, giving
						// an inSampleSize of 4 and a decode of about 816x612.
						v_bitmapOptions.inSampleSize = (int)Math.pow(2, (int)Math.round(Math.log((double)m_imageWidth / Math.max(v_bitmapOptions.outHeight, v_bitmapOptions.outWidth)) / Math.log(0.5)));
					}
					v_bitmapOptions.inJustDecodeBounds = false;
					v_bitmapOptions.inPurgeable = true;
					v_bitmapOptions.inInputShareable = true;
					
					Bitmap v_bitmap = BitmapFactory.decodeFile(m_capturedPictureFile.getPath(), v_bitmapOptions);
					// The decode only reaches a power-of-two size, so this scales the picture to
					// the exact size computed above.
					v_bitmap = Bitmap.createScaledBitmap(v_bitmap, v_photoWidth, v_photoHeight, false);
					

					/** Print Coordinates in the image */
					if(m_printCoordinates){						
						if(m_location == null){
							/** capturar manualmente a coordenada, se ela não foi obtida durante o 
							 * intervalo do startActivityForResult(.) e do onActivityResult(.)
							 */
							m_gpsCapturer.finishCapture();
						}
						v_bitmap = BitmapUtil.printGeolocation(v_bitmap, this.m_location);
					}
					
					/** Return result now */
					fireOnSucess(new ImageLocation(v_bitmap, m_location, m_imageQuality));
					
					// The screen closes only after a successful result has been fired.
					finish();
				} 
				catch (Exception v_exception) {
					// On any failure the result is neither fired nor the screen finished, and a GPS
					// capture still running is stopped.
					m_capturedPictureFile=null;
					if (m_gpsCapturer != null) {
						m_gpsCapturer.cancelListener();
					}
					AlfwUtil.treatException(this, v_exception, null);
				}
			} else {
				// Any result other than RESULT_OK, including a back press in the camera app, is
				// reported as a cancel. A GPS capture still running is stopped.
				if (m_gpsCapturer != null) {
					m_gpsCapturer.cancelListener();
				}
				fireOnCancel();
				finish();
			}
		}
	}

	/**
	 * Each value is stored under its field name, which createMembers reads back. The listener
	 * comes before the width and quality arguments.
	 */
	public static  void startActivity(
			BaseActivity<?> p_owner, 
			Boolean p_printCoodinates, 
			ResultListener<?, ImageLocation> p_resultListener,
			Integer p_imageWidth,
			Integer p_imageQuality,
			Boolean p_useNetworkProviderIfGPSUnavailable){
		HashMap<String, Serializable> v_parameters = new HashMap<String, Serializable>();
		v_parameters.put("m_printCoordinates", p_printCoodinates);
		v_parameters.put("m_imageWidth", p_imageWidth);
		v_parameters.put("m_imageQuality", p_imageQuality);
		v_parameters.put("m_useNetworkProviderIfGPSUnavailable", p_useNetworkProviderIfGPSUnavailable);
		BaseActivity.startActivity(p_owner, ActivityTakePicture.class, v_parameters, p_resultListener);
	}
	
	@Override
	protected void createMembers() {
		m_printCoordinates = (Boolean)getParameter("m_printCoordinates");
		m_imageWidth = (Integer)getParameter("m_imageWidth");
		m_imageQuality = (Integer)getParameter("m_imageQuality");
		m_useNetworkProviderIfGPSUnavailable = (Boolean)getParameter("m_useNetworkProviderIfGPSUnavailable");
	}
	@Override
	protected View getActivityBody() throws Exception {
		// There is no body of its own; the camera app is shown instead.
		return null;
	}
	@Override
	protected String getActivityTitle() {
		return null;
	}
}
