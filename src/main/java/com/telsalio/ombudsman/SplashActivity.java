/*
 * Launch screen that plays a bundled video and then opens MainActivity. Before anything is shown
 * it restores the language. A missing or empty saved code is stored as "en", and the result goes
 * into HelperSharedPrefs.CurrentLocale for the rest of the app. jump() runs when the video
 * completes, on any touch, or when setting up the video throws an exception.
 */
package com.telsalio.ombudsman;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsalio.ombudsman.Util.HelperSharedPrefs;
import com.telsalio.ombudsman.Util.PreferenceManager;

public class SplashActivity extends AppCompatActivity {
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (TextUtils.isEmpty(PreferenceManager.getInstance(this).getLanguageCode())) {
			PreferenceManager.getInstance(this).setLanguageCode("en");
			HelperSharedPrefs.CurrentLocale = "en";
		} else {
			HelperSharedPrefs.CurrentLocale = PreferenceManager.getInstance(this).getLanguageCode();
		}
		try {
			// Create video file name

			setContentView(R.layout.splash_screen);
			VideoView videoHolder = (VideoView) findViewById(R.id.videoHolder);
			// This android.resource URI points at the raw splash resource inside this app's own
			// package.
			Uri    video       = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);

			videoHolder.setVideoURI(video);
			// Places the video surface above the window so the layout does not cover it.
			videoHolder.setZOrderOnTop(true);
			videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override public void onCompletion(MediaPlayer mediaPlayer) {
					jump();
				}
			});
			videoHolder.start();
		} catch (Exception ex) {
			jump();
		}
 	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		jump();
		return true;
	}
	private void jump() {
		// A touch and the end of the video can both call jump, but once the first call has
		// finished the activity, later calls return here and MainActivity starts only once.
		if (isFinishing())
			return;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
