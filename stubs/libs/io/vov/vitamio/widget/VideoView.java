// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView: no decoding; a dark view whose player is
// "prepared" once a path is set and that only tracks playing / paused.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

	private MediaPlayer.OnPreparedListener preparedListener;
	private boolean playing;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xff202020);
	}

	/** Calls the prepared listener on the main looper, so one set after this call is still reached. */
	public void setVideoPath(String path) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (preparedListener != null) {
					preparedListener.onPrepared(new MediaPlayer());
				}
			}
		});
	}

	public void setMediaController(MediaController controller) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	/** The stand-in never buffers, so the info and buffering listeners are never called. */
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
	}

	public boolean isPlaying() {
		return playing;
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}
}
