/*
 * A form control whose value is the bytes of an audio file under external storage, recorded from
 * the microphone and played back through two buttons. The constructor deletes any file already at
 * that path, so each control starts with no recording and a disabled play button. Each record
 * click flips m_startRecording: one click builds a MediaRecorder writing to m_fileName, the next
 * stops it and re-checks the play button. getValue reads the whole file into memory, and
 * updateControlValue writes bytes over it, so a stored value can be played again.
 */
package br.com.cyterix.alfw.view.controls;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.view.AlfwImageTextButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordControl extends Control<byte[]> {
	/**
	 * Each instance records, reads and plays its own file.
	 */
	private String m_fileName = null;

	private RecordButton m_recordButton = null;
	private MediaRecorder m_recorder = null;
	private PlayButton m_playButton = null;
	private MediaPlayer m_player = null;
	/**
	 * True when the next record click should start a recording, false when it should stop one.
	 */
	private boolean m_startRecording = true;

	public AudioRecordControl(BaseActivity<?> p_owner, String p_fileName) {
		super(p_owner);
		m_fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		m_fileName += "/" + p_fileName;

		File v_file = new File(m_fileName);
		v_file.delete();

		LinearLayout v_linearLayout = new LinearLayout(p_owner);
		m_recordButton = new RecordButton(p_owner);
		v_linearLayout.addView(m_recordButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		m_playButton = new PlayButton(p_owner);
		v_linearLayout.addView(m_playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		// Runs before setValue so the play button is disabled, because the file was just deleted.
		enablePlayButton();
		addView(v_linearLayout);
		setValue(null);
	}

	@Override
	public byte[] getValue() {
		File v_file = new File(m_fileName);
		byte[] v_bytes = null;
		try {
			if (v_file.exists()) {
				FileInputStream v_fileStream = null;
				try {
					v_fileStream = new FileInputStream(v_file);
					ByteArrayOutputStream v_byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] v_buffer = new byte[1024];
					int readNum;
					while ((readNum = v_fileStream.read(v_buffer)) != -1) {
						v_byteArrayOutputStream.write(v_buffer, 0, readNum);
					}
					v_bytes = v_byteArrayOutputStream.toByteArray();
				} finally {
					if (v_fileStream != null) {
						v_fileStream.close();
					}
				}
			}
		} catch (IOException p_exception) {
			AlfwUtil.treatException(getContext(), p_exception, null);
		}
		return v_bytes;
	}

	@Override
	protected void updateControlValue(byte[] p_value) {
		if (p_value != null) {
			try {
				File v_file = new File(m_fileName);
				FileOutputStream v_fileOutputStream = new FileOutputStream(v_file);
				v_fileOutputStream.write(p_value);
				v_fileOutputStream.flush();
				v_fileOutputStream.close();
			} catch (Exception p_exception) {
				AlfwUtil.treatException(getContext(), p_exception, null);
			}
		}
	}

	@Override
	public void setEnabled(boolean p_enabled) {
		m_recordButton.setEnabled(p_enabled);
	}

	class RecordButton extends AlfwImageTextButton {

		public RecordButton(Context p_context) {
			super(p_context, R.string.AUDIO_RECORDER_CONTROL_GRAVAR, R.drawable.icon_audio_recorder_record, new View.OnClickListener() {
				@Override
				public void onClick(View p_v) {
					onRecord(m_startRecording);
					m_startRecording = !m_startRecording;
				}
			});
		}
	}

	class PlayButton extends AlfwImageTextButton {

		public PlayButton(Context p_context) {
			super(p_context, R.string.AUDIO_RECORDER_CONTROL_REPRODUZIR, R.drawable.icon_audio_recorder_play, new View.OnClickListener() {

				@Override
				public void onClick(View p_view) {
					onPlay();
				}
			});
		}
	}

	private void onRecord(boolean start) {
		if (start) {
			// Play is disabled while recording, so the player never opens a file that is still
			// being written.
			m_recordButton.setTextTitle(R.string.AUDIO_RECORDER_CONTROL_PARAR);
			m_recordButton.setImageResrouce(R.drawable.icon_audio_recorder_stop_recording);
			startRecording();
			m_playButton.setEnabled(false);
		} else {
			stopRecording();
			// enablePlayButton runs last and overrides the line above, disabling play again if no
			// file was written.
			m_playButton.setEnabled(true);
			m_recordButton.setImageResrouce(R.drawable.icon_audio_recorder_record);
			m_recordButton.setTextTitle(R.string.AUDIO_RECORDER_CONTROL_GRAVAR);
			enablePlayButton();
		}
	}

	private void startRecording() {
		// MediaRecorder requires this order: audio source before output format, and output format
		// before the output file and encoder, all before prepare.
		m_recorder = new MediaRecorder();
		m_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		m_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		m_recorder.setOutputFile(m_fileName);
		m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		m_recorder.setAudioEncodingBitRate(16);
		m_recorder.setAudioSamplingRate(44100);
		try {
			m_recorder.prepare();
		} catch (IOException p_exception) {
			// Nothing is recorded; the next click on the button only restores it.
			m_recorder.release();
			m_recorder = null;
			AlfwUtil.treatException(getContext(), p_exception, null);
			return;
		}

		m_recorder.start();
	}

	private void stopRecording() {
		// The recorder is released here and a new one is built for each recording. None is left
		// when the recording could not start.
		if (m_recorder == null) {
			return;
		}
		m_recorder.stop();
		m_recorder.release();
		m_recorder = null;
	}

	private void onPlay() {
		try {
			// Each click builds a new player and replaces the reference; a missing or unreadable
			// file ends in the catch, which shows a message that there is no recording.
			m_player = new MediaPlayer();
			m_player.setDataSource(m_fileName);
			m_player.prepare();
			m_player.start();
			// The player is released when playback ends, so the screen stays free meanwhile.
			m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer p_mediaPlayer) {
					p_mediaPlayer.release();
				}
			});
		} catch (IOException p_exception) {
			m_player.release();
			m_player = null;
			AlfwUtil.say(getContext(), getResources().getString(R.string.AUDIO_RECORDER_CONTROL_MESSAGE_NO_RECORDS), null);
		}
	}

	/**
	 * Play is enabled only while a file exists at m_fileName.
	 */
	private void enablePlayButton() {
		File v_file = new File(m_fileName);
		if (v_file.exists()) {
			m_playButton.setEnabled(true);
		} else {
			m_playButton.setEnabled(false);
		}
	}
}
