/*
 * Colours a grid holding every question of a past exam, with each cell showing its seq number. A
 * cell is green when the row's answer is 1 and red for any other value. Tapping a cell goes
 * through HistoryTestGridViewMistakeAdapter.openDetail, taking the exam id from each row instead
 * of from the constructor.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestRewindingInfoModel;

import java.util.List;

/**
 * Grid of all questions of a past exam (复卷), numbered by seq: green when answered right
 * (answer 1), red when wrong; a cell opens the question's detail page.
 */
public class HistoryTestRewindingAdapter extends BaseAdapter {

	private Context context;
	private List<EducationHistoryTestRewindingInfoModel> list;

	public HistoryTestRewindingAdapter(Context context, List<EducationHistoryTestRewindingInfoModel> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_test_cell, null);
		}
		final EducationHistoryTestRewindingInfoModel model = list.get(position);
		((TextView) convertView).setText(String.valueOf(model.seq));
		// The colour is set on every bind, so a recycled cell never keeps the previous row's
		// colour. Only answer == 1 gives green; 0, 2 or any other value gives red.
		// JXJYHistoryTest.cells reads back exactly 0xFFA5D6A7 to tell right from wrong.
		convertView.setBackgroundColor(model.answer == 1 ? 0xFFA5D6A7 : 0xFFEF9A9A);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is final so the anonymous listener can capture it; each tap uses the
				// ids of the row bound last to this cell.
				HistoryTestGridViewMistakeAdapter.openDetail(context, model.hisExamId, model.id);
			}
		});
		return convertView;
	}
}
