package com.melnevel.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.ept.taman.R;

/**
 * Plays the Video of its intent full screen, or the app's intro clip when the Video has no path,
 * and closes when playback completes.
 */
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Senders must put the Video under its class name as the extra key.
		Video video = (Video) getIntent().getSerializableExtra(Video.class.getName());
		setTitle(video.getTitle());
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		if (video.getPath().length() > 0) {
			videoView.setVideoURI(Uri.parse(video.getPath()));
		} else {
			videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
		}
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// The screen closes itself once playback ends.
				finish();
			}
		});
		videoView.start();
	}
}
