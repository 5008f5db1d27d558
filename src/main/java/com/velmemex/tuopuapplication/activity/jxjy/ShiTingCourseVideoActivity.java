/*
 * Plays a trial course video full screen in landscape using Vitamio's VideoView and
 * MediaController. The stream location comes from the "path" extra. Playback is set up only after
 * the Vitamio libraries check passes. The back key asks for confirmation instead of leaving at
 * once.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShiTingCourseVideoActivity extends BaseFinalActivity {
	@ViewInject(id = R.id.act_course_video_ll)
	LinearLayout btnLl;
	@ViewInject(click = "btnClick", id = R.id.coursevideo_kjlb_btn)
	Button kjlbBtn;
	@ViewInject(click = "btnClick", id = R.id.coursevideo_bj_btn)
	Button bjBtn;
	@ViewInject(click = "btnClick", id = R.id.coursevideo_jy_btn)
	Button jyBtn;

	@ViewInject(id = R.id.course_video_surfaceview)
	VideoView courseVideoView;

	@ViewInject(id = R.id.coursevideo_courseware_ll)
	LinearLayout courseWareLL;
	@ViewInject(id = R.id.coursevideo_biji_ll)
	LinearLayout bijiLL;
	@ViewInject(id = R.id.coursevideo_jiangyi_rl)
	RelativeLayout jiangyiRL;

	/**
	 * Holds the "path" extra and stays null until onCreate reads it.
	 */
	private String path = null;

	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 全屏横屏播放
		 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Full-screen flag and landscape orientation are set before the libraries check, so they
		// apply even when onCreate returns early.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// When the check fails, onCreate returns before setContentView, so no layout is set and no
		// path is read.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		setContentView(R.layout.activity_course_video);
		// Hides btnLl; the courseware, notes and handout views are left as the layout defines
		// them.
		btnLl.setVisibility(View.GONE);

		intent = getIntent();
		// A missing extra leaves path null.
		path = intent.getStringExtra("path");

		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// Only an empty string takes this branch; a null path goes to the else branch and is
		// passed to setVideoPath.
		if ("".equals(path)) {
			// Tell the user to provide a media file URL.
			Toast.makeText(ShiTingCourseVideoActivity.this, "Please edit VideoViewDemo "
					+ "Activity, and set path" + " variable to your media file URL/path", Toast.LENGTH_LONG).show();

		} else {

			courseVideoView.setVideoPath(path);
			// The controller supplies the on-screen play, pause and seek controls.
			courseVideoView.setMediaController(new MediaController(ShiTingCourseVideoActivity.this));
			courseVideoView.requestFocus();

			// Once the stream is prepared, playback speed is set to 1.0, which is normal speed.
			courseVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 参数表示倍速，改变可以增加快放比例效果
					mediaPlayer.setPlaybackSpeed(1.0f);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back is consumed here and returns true, so only the dialog's confirm button finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(ShiTingCourseVideoActivity.this).setMessage("确定退出播放吗？")
					.setIcon(R.drawable.warning).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						// Cancel does nothing beyond the dialog closing itself.
						public void onClick(DialogInterface dialog, int which) {
						}

					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).show();
			b = true;

		} else {

			// All other keys get the default handling.
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
}
