/*
 * Fills a grid with one cell per wrong question of a past exam, each cell showing the question's
 * seq number. Tapping a cell starts JXJYHistoryExamDetailPageActivity with the exam id given to
 * the constructor and the tapped question's own id. openDetail is static and package-level so that
 * HistoryTestRewindingAdapter can open the same page with ids taken from its rows.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYHistoryExamDetailPageActivity;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestErrorDetailsInfoModel;

import java.util.List;

/**
 * Grid of a past exam's wrong questions, numbered by seq; a cell opens the question's detail page.
 */
public class HistoryTestGridViewMistakeAdapter extends BaseAdapter {

	private Context context;
	private List<EducationHistoryTestErrorDetailsInfoModel> list;
	/**
	 * Every question in this list belongs to the one exam, so a single id from the constructor
	 * serves all cells.
	 */
	private int hisExamId;

	public HistoryTestGridViewMistakeAdapter(Context context,
			List<EducationHistoryTestErrorDetailsInfoModel> list, int hisExamId) {
		this.context = context;
		this.list = list;
		this.hisExamId = hisExamId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated cells come from the layout; a recycled cell keeps its view and gets
		// new text and a new listener below. The layout's root must itself be a TextView, because
		// the whole cell is cast to one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_test_cell, null);
		}
		final EducationHistoryTestErrorDetailsInfoModel model = list.get(position);
		((TextView) convertView).setText(String.valueOf(model.seq));
		// A fresh listener replaces the old one on each bind, so a recycled cell opens the
		// question now at this position rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(context, hisExamId, model.id);
			}
		});
		return convertView;
	}

	/** Opens the question page of one question of a past exam. */
	static void openDetail(Context context, int hisExamId, int hisQuestionId) {
		// The detail page reads both ints back by these key names, for example hisExamId 3 and
		// hisQuestionId 12 for question 12 of exam 3.
		Intent intent = new Intent(context, JXJYHistoryExamDetailPageActivity.class);
		intent.putExtra("hisExamId", hisExamId);
		intent.putExtra("hisQuestionId", hisQuestionId);
		context.startActivity(intent);
	}
}
