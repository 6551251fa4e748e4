package io.vov.vitamio.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the Vitamio player (a renderer not served here): plays the "path" extra in
 * Android's own VideoView, with the "title" extra shown above it.
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		VideoView video = new VideoView(this);
		root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		title.setTextColor(Color.WHITE);
		root.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		video.start();
	}
}
