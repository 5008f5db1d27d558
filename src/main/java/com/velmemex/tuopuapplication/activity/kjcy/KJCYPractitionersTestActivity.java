/*
 * An exam menu screen. btnClick maps four image buttons plus back. Practice, review and simulation
 * each start their own activity on top of this one: PracticeCourseExaminationActivity,
 * KJCYReviewActivity and KJCYSimulationExamActivity. The countdown button and the back button both
 * close the screen.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class KJCYPractitionersTestActivity extends BaseFinalActivity {
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.fragment_mytext_practice_imgbtn, click = "btnClick")
	ImageButton practiceBtn;
	@ViewInject(id = R.id.fragment_mytext_review_imgbtn, click = "btnClick")
	ImageButton reviewBtn;
	@ViewInject(id = R.id.fragment_mytext_test_imgbtn, click = "btnClick")
	ImageButton testBtn;
	@ViewInject(id = R.id.fragment_mytext_countdown_imgbtn, click = "btnClick")
	ImageButton countdownBtn;
	@ViewInject(id = R.id.top_back, click = "btnClick")
	ImageButton backImbt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_mytest);
		titleTv.setText("我的考试");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Tests every id in turn; the ids are distinct, so one click runs one branch.
	 */
	public void btnClick(View v) {
		if(v.getId() == R.id.fragment_mytext_practice_imgbtn){
			Intent intent = new Intent(KJCYPractitionersTestActivity.this,
					PracticeCourseExaminationActivity.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.fragment_mytext_review_imgbtn){
			Intent intent = new Intent(KJCYPractitionersTestActivity.this,
					KJCYReviewActivity.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.fragment_mytext_test_imgbtn){
			Intent intent = new Intent(KJCYPractitionersTestActivity.this,
					KJCYSimulationExamActivity.class);
			startActivity(intent);
		}
		// Countdown closes this screen exactly as back does.
		if(v.getId() == R.id.fragment_mytext_countdown_imgbtn){
			finish();
		}
		if (v.getId() == R.id.top_back) {
			finish();
		} 
	}

}
