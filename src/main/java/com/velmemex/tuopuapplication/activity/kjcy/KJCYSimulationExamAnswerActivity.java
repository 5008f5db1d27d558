/*
 * Runs the timed part of the simulated exam. A Runnable counts down one second per run and reposts
 * itself. A Handler turns two points of the countdown into dialogs: a warning at ten minutes left
 * and an end notice at zero. Both dialogs are built in onCreate before the countdown starts, so
 * the handler never finds them unset. The answer-sheet button opens
 * KJCYSimulationExamAnswerPageActivity on top while the countdown keeps running.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;

public class KJCYSimulationExamAnswerActivity extends Activity {

	private Button btn_answerSheet;
	private AlertDialog warningDialog;
	private AlertDialog endDialog;
	private TextView timeTv;
	
	
	/**
	 * The countdown runs 60 minutes: each tick takes a second first, so the first shows 59分59秒.
	 */
	private int minute = 59;
	private int second = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kjcy_wdks_mnks_mnst);
		timeTv=(TextView) findViewById(R.id.kjcy_mn_textView4);

		createWarningDialog();
		createEndDialog();
		// Runs the first tick on the main thread, which alone may touch timeTv. After that,
		// postDelayed repeats the same Runnable every 1000 ms on the handler's thread.
		handler.post(countdownTick);

		btn_answerSheet = (Button) findViewById(R.id.kjcy_mn_btn_dtk);
		btn_answerSheet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KJCYSimulationExamAnswerActivity.this,
						KJCYSimulationExamAnswerPageActivity.class);
				KJCYSimulationExamAnswerActivity.this.startActivity(intent);
			}
		});
		ImageButton ib_ret = (ImageButton) findViewById(R.id.kjcy_mn_top_login_back);
		ib_ret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KJCYSimulationExamAnswerActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a left exam's countdown would later show its dialogs on a closed screen
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Messages 0 and 1 come only from countdownTick: 0 shows the ten-minute warning, and 1 ends
	 * the exam.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				warningDialog.show();
				break;

			case 1:
				// the exam is over: the countdown stops here
				removeCallbacksAndMessages(null);
				timeTv.setText("考试结束");
				endDialog.show();
				break;
			}
		}
	};

	Runnable countdownTick = new Runnable() {
		public void run() {
			second = second - 1;
			timeTv.setText("本次考试时间还剩余：" + minute + "分"
					+ second + "秒");
			// Reposting comes before the end check, so on the last tick the next run is already
			// queued; handleMessage case 1 clears it.
			handler.postDelayed(this, 1000);
			Message msg = new Message();
			// When the seconds run out, the minute just shown is checked, then minute drops and
			// second resets to 60. E.g. the display 10分0秒 sends 0 (warning), and 0分0秒 sends 1
			// (end); minute then becomes -1, but no further tick runs.
			if (second <= 0) {
				if (minute == 10) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else if (minute == 0) {
					msg.what = 1;
					handler.sendMessage(msg);
				}
				minute = minute - 1;
				second = 60;
			}
		}
	};

	protected void createWarningDialog() {
		warningDialog = new AlertDialog.Builder(KJCYSimulationExamAnswerActivity.this)
				.setIcon(R.drawable.warning).setTitle("距本次考试结束还有十分钟，请注意把握时间！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
	}

	protected void createEndDialog() {
		endDialog = new AlertDialog.Builder(KJCYSimulationExamAnswerActivity.this)
				.setIcon(R.drawable.warning).setTitle("本次考试结束！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing leads to onDestroy, which clears any queued handler work.
						KJCYSimulationExamAnswerActivity.this.finish();
						dialog.cancel();
					}
				}).create();
	}
}
