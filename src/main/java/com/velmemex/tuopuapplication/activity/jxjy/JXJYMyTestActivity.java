/*
 * Exam menu screen titled 我的考试. Its four image buttons open the mock exam instructions, history
 * exams, error notes and collection notes screens, and the back button closes it. Every click
 * reaches btnClick through the ViewInject click attribute.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class JXJYMyTestActivity extends BaseFinalActivity{
	
	@ViewInject(click="btnClick",id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	
	@ViewInject(click="btnClick",id = R.id.act_jxjymytest_mnks_imgbtn)
	ImageButton mnksBtn;
	@ViewInject(click="btnClick",id = R.id.act_jxjymytest_lsks_imgbtn)
	ImageButton lsksBtn;
	@ViewInject(click="btnClick",id = R.id.act_jxjymytest_ctj_imgbtn)
	ImageButton ctjBtn;
	@ViewInject(click="btnClick",id = R.id.act_jxjymytest_scb_imgbtn)
	ImageButton scbBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxjymytest);
		titleTv.setText("我的考试");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Switches on the view id. Each exam button starts its activity and leaves this menu in the
	 * back stack, so Back returns here; top_back finishes this screen.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.act_jxjymytest_mnks_imgbtn:
			Intent intent = new Intent(JXJYMyTestActivity.this, JXJYPracticeTestActivity.class);
			startActivity(intent);
			break;
		case R.id.act_jxjymytest_lsks_imgbtn:
			Intent intent0 = new Intent(JXJYMyTestActivity.this, JXJYEducationHistoryTestActivity.class);
			startActivity(intent0);
			break;
		case R.id.act_jxjymytest_ctj_imgbtn:
			Intent intent1 = new Intent(JXJYMyTestActivity.this, JXJYErrorNoteActivity.class);
			startActivity(intent1);
			break;
		case R.id.act_jxjymytest_scb_imgbtn:
			Intent intent2 = new Intent(JXJYMyTestActivity.this, JXJYCollectionNoteActivity.class);
			startActivity(intent2);
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
