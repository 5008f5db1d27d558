/*
 * Shows the rules of the simulated exam as fixed text and lets the user start it or go back. Start
 * opens KJCYSimulationExamAnswerActivity and leaves this screen underneath, so leaving the exam
 * returns here.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFragmentActivity;

public class KJCYSimulationExamActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before content is set, which is why it precedes super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjcy_wdks_mnks_kssm);
		TextView tvContain = (TextView)findViewById(R.id.kjcy_kssm_textView2);
		Button btn_start = (Button)findViewById(R.id.kjcy_kssm_button1);
		ImageButton ib_ret = (ImageButton)findViewById(R.id.kjcy_kssm_top_login_back);
		// The counts agree: 15 + 18 + 17 = 50 questions, at 2 points each, give the stated 100.
		tvContain.setText("本次考试共50题，满分100分，60分及格。" +
				"\n考试时间为60分钟"+
				"\n\n单选15题 每题2分\n多选18题 每题2分\n判断17题 每题2分"+
				"\n\n提示："+
				"\n您可以点击右上角答题卡查看试题和交卷。");
		btn_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KJCYSimulationExamActivity.this, KJCYSimulationExamAnswerActivity.class);
				KJCYSimulationExamActivity.this.startActivity(intent);
			}
		});
		ib_ret.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KJCYSimulationExamActivity.this.finish();
			}
		});
	}
}
