package br.com.cyterix.buso.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyterix.buso.BuildConfig;
import br.com.cyterix.buso.model.Tutorial;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows each Tutorial as a video thumbnail beside its name, each capped at half the screen width.
 */
public class TutorialAdapter extends ArrayAdapter<Tutorial> {

	public TutorialAdapter(Context p_context, Tutorial[] p_strings) {
		super(p_context, -1, -1, p_strings);
	}

	public TutorialAdapter(Context p_context, ArrayList<Tutorial> p_tutorials) {
		super(p_context, -1, -1, p_tutorials.toArray(new Tutorial[p_tutorials.size()]));
	}

	@Override
	public View getView(final int p_position, final View p_convertView, final ViewGroup p_parent) {

		// Cria o TextView.
		TextView v_textView = new TextView(super.getContext());
		v_textView.setTextSize(16);
		v_textView.setPadding(20, 20, 20, 20);
		v_textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		v_textView.setText(super.getItem(p_position).getName());

		WindowManager v_windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display v_display = v_windowManager.getDefaultDisplay();
		Point size = new Point();
		v_display.getSize(size);
		// On a display 1080 pixels wide, the text and the thumbnail are each capped at 540 pixels.
		v_textView.setMaxWidth(size.x / 2);

		// Cria a thumbnail
		ImageView v_imageViewThumbnail = new ImageView(super.getContext());
		v_imageViewThumbnail.setAdjustViewBounds(true);
		v_imageViewThumbnail.setMaxWidth(size.x / 2);

		// Chama o fetch da thumbnail
		DownloadImageTask v_downloadImgTask = new DownloadImageTask(v_imageViewThumbnail);
		// Starts a new download on every getView call. The URL is trimmed so trailing spaces do
		// not shift the ID taken from its end.
		v_downloadImgTask.execute(super.getItem(p_position).getUrl().trim());

		// Cria o GridLayout para a thumbnail e o Texto.
		GridLayout v_gridLayout = new GridLayout(super.getContext());
		v_gridLayout.setOrientation(LinearLayout.HORIZONTAL);
		v_gridLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		v_gridLayout.addView(v_imageViewThumbnail);
		v_gridLayout.addView(v_textView);
		return v_gridLayout;
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView m_imageView;

		public DownloadImageTask(ImageView p_image) {
			this.m_imageView = p_image;
		}

		protected Bitmap doInBackground(String... p_urls) {
			String v_urlVideo = p_urls[0];
			// Pega o ID do vídeo a partir da URL
			String v_videoID = v_urlVideo.substring(v_urlVideo.length() - 11);
			// rmontando o link do thumbnail do vídeo, com o ID extraído para montar a thumbnail para carregar na LV.
			String v_urlImage = BuildConfig.VIDEO_THUMBNAIL_HOST + "vi/" + v_videoID + "/0.jpg";
			Bitmap v_bitmap = null;
			try (InputStream v_inputStream = new URL(v_urlImage).openStream()) {
				// Any failure while opening or decoding leaves the bitmap null, and onPostExecute
				// then sets null, leaving the image empty. The stream is closed either way.
				v_bitmap = BitmapFactory.decodeStream(v_inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v_bitmap;
		}

		protected void onPostExecute(Bitmap p_result) {
			m_imageView.setImageBitmap(p_result);
		}
	}
}
