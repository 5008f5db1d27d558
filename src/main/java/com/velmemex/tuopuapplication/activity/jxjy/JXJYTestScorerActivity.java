/*
 * Turns the three int arrays passed in the Intent into per-type right counts, a score, a pass or
 * fail line and the time used. All of it is computed once in onCreate; the back buttons just
 * finish.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.util.TestUtilModel;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 考试成绩: the result of a mock exam from the extras "time" (int[]{minutes, seconds} left),
 * "count" (int[]{single, multiple, true/false}) and "isRight" (int[] per question in that order,
 * 1 right, 2 wrong).
 */
public class JXJYTestScorerActivity extends BaseFinalActivity {

	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id = R.id.act_jxjy_test_scorer_sin_tv)
	TextView sinTv;
	@ViewInject(id = R.id.act_jxjy_test_scorer_mul_tv)
	TextView mulTv;
	@ViewInject(id = R.id.act_jxjy_test_scorer_jud_tv)
	TextView judTv;
	@ViewInject(id = R.id.act_jxjy_test_scorer_score_tv)
	TextView scoreTv;
	@ViewInject(id = R.id.act_jxjy_test_scorer_pass_tv)
	TextView passTv;
	@ViewInject(id = R.id.act_jxjy_test_scorer_time_tv)
	TextView timeTv;
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_test_scorer_back_btn)
	Button backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxjy_test_scorer);
		titleTv.setText("考试成绩");
		Intent intent = getIntent();
		// All three extras must be present; a missing one is null and the loops below throw.
		int[] time = intent.getIntArrayExtra("time");
		int[] count = intent.getIntArrayExtra("count");
		int[] isRight = intent.getIntArrayExtra("isRight");

		// right[0..2]: right answers of the single, multiple and true/false questions.
		int[] right = new int[3];
		int start = 0;
		// isRight is read in consecutive slices of count[t]. With count {15, 18, 17}, indices 0-14
		// are single, 15-32 multiple and 33-49 true/false, so isRight needs at least their sum of
		// entries. Any value other than 1 counts as not right.
		for (int t = 0; t < 3; t++) {
			for (int i = start; i < start + count[t]; i++) {
				if (isRight[i] == 1) {
					right[t]++;
				}
			}
			start += count[t];
		}
		int score = right[0] * TestUtilModel.PERSCORE_SIN + right[1] * TestUtilModel.PERSCORE_MUL
				+ right[2] * TestUtilModel.PERSCORE_JUD;
		// Seconds used are the full time minus the time left. For example, with 10 min 30 s left,
		// used = TOTAL_TIME * 60 - 630.
		int used = TestUtilModel.TOTAL_TIME * 60 - (time[0] * 60 + time[1]);

		sinTv.setText("单选题：答对" + right[0] + "道，共" + count[0] + "道");
		mulTv.setText("多选题：答对" + right[1] + "道，共" + count[1] + "道");
		judTv.setText("判断题：答对" + right[2] + "道，共" + count[2] + "道");
		scoreTv.setText("得分：" + score + "分");
		passTv.setText(score >= TestUtilModel.PASSING_SCORE ? "恭喜您，考试合格" : "很遗憾，考试不合格");
		// Integer division and remainder split the seconds back, so a used value of 2970 prints
		// 49分30秒.
		timeTv.setText("用时：" + used / 60 + "分" + used % 60 + "秒");
	}

	public void btnClick(View v) {
		finish();
	}
}
