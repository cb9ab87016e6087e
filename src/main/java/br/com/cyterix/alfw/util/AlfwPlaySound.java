/*
 * Plays sounds one after another through a shared static queue of MediaPlayers. Each new player is
 * added to the tail and starts at once only if the queue was empty; when the head finishes it is
 * removed and released and the next one starts. stopAll empties the queue.
 */
package br.com.cyterix.alfw.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.LinkedList;

public class AlfwPlaySound {
	private static LinkedList<MediaPlayer> g_mediaPlayerQueue = new LinkedList<MediaPlayer>();

	/**
	 * Toca um arquivo na pasta raw
	 */
	public static void play(Context p_context, int p_resID) {
		// MediaPlayer.create returns a player that is already prepared, so it can go straight into
		// the queue.
		MediaPlayer v_mediaPlayer = MediaPlayer.create(p_context, p_resID);
		play(v_mediaPlayer);
	}

	private static void play(MediaPlayer p_mediaPlayer) {
		p_mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer p_mp) {
						// Removes the head, which is the player that just finished, because only
						// the head is ever playing.
						g_mediaPlayerQueue.remove();
						p_mp.stop();
						p_mp.release();

						// Iniciar o próximo audio da fila
						MediaPlayer v_primeiroDaFila = g_mediaPlayerQueue
								.peek();
						if (v_primeiroDaFila != null)
							v_primeiroDaFila.start();

					}
				});

		g_mediaPlayerQueue.add(p_mediaPlayer);
		// Example: three quick calls fill the queue to 1, 2, 3; only the first starts here, the
		// others wait for completions.
		if (g_mediaPlayerQueue.size() == 1) {
			p_mediaPlayer.start();
		}
	}

	/**
	 * Toca um arquivo no sistema de arquivos
	 */
	public static void play(Context p_context, File p_audioFile) {
		Uri v_audioFileUri = Uri.fromFile(p_audioFile);
		MediaPlayer v_mediaPlayer = new MediaPlayer();
		v_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			v_mediaPlayer.setDataSource(p_context, v_audioFileUri);
			v_mediaPlayer.prepare();
		} catch (Exception v_exception) {
			v_exception.printStackTrace();
			AlfwUtil.logInFile(v_exception);
		}

		play(v_mediaPlayer);
	}

	public static void stopAll() {
		// Stops and releases every queued player, including those not yet started, then clears the
		// queue so none starts afterwards.
		for (MediaPlayer v_mediaPlayer : g_mediaPlayerQueue) {
			if (v_mediaPlayer != null) {
				v_mediaPlayer.stop();
				v_mediaPlayer.release();
			}
		}
		g_mediaPlayerQueue.clear();

	}
}
