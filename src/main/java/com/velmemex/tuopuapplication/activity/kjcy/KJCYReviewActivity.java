/*
 * A review-guide screen that fills a ListView with 20 rows of fixed text through
 * ReviewItemAdapter; back closes it.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.ReviewItemAdapter;
import com.velmemex.tuopuapplication.adapter.model.ReviewModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class KJCYReviewActivity extends BaseFinalActivity {

	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_review_lv)
	ListView reviewLv;
	private List<ReviewModel> dataSrc;
	private ReviewModel model;
	
	@ViewInject(id = R.id.top_back, click = "btnClick")
	ImageButton backImbt;
	
	private ReviewItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_review);
		titleTv.setText("复习指导");
		initData();
	}

	private void initData() {
		dataSrc = new ArrayList<ReviewModel>();
		model = new ReviewModel();
		// Adds the single ReviewModel held in model 20 times, so every row refers to the same
		// object and shows the same name.
		for (int i = 0; i < 20; i++) {
			model.name = "会计从业，模拟考试，复习指导";
			dataSrc.add(model);
		}
		adapter = new ReviewItemAdapter(this, dataSrc);
		reviewLv.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		} 
	}
}
