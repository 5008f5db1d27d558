/*
 * Lists the parts of a course's courseware, showing each part's number and name plus up to two
 * buttons. One button appears when tryAudition is true and opens the video screen; the other
 * appears when tryLearn is true and opens the exam screen. Both pass the item's dicCoursewareId
 * under the key "dicCoursewareId". Child views are cached in a ViewHolder kept as the row tag, so
 * reused rows are rebound without new lookups.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.CourseVideoActivity;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYCourseExaminationActivity;
import com.velmemex.tuopuapplication.protocol.model.CourseWareModel;

import java.util.List;

/**
 * @description 课件适配器
 */
public class CourseWareItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<CourseWareModel> dataSrc;
	/**
	 * Overwritten on every getView call, so it holds only the item bound most recently; the click
	 * handlers therefore look up their item by position instead.
	 */
	CourseWareModel model;

	public CourseWareItemAdapter(Context context, List<CourseWareModel> src) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.dataSrc = src;
	}

	@Override
	public int getCount() {
		return dataSrc.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_courseinfo_kejian,
					null);
			viewHolder.numbTv = (TextView) convertView
					.findViewById(R.id.listitem_courseinfo_kejian_numb_tv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.listitem_courseinfo_kejian_title_tv);
			viewHolder.stBtn = (Button) convertView
					.findViewById(R.id.listitem_courseinfo_kejian_st_bt);
			viewHolder.slBtn = (Button) convertView
					.findViewById(R.id.listitem_courseinfo_kejian_sl_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		model = dataSrc.get(position);
		// The id is wrapped in a fixed prefix and suffix, so an id of 3 renders as 第3部分.
		viewHolder.numbTv.setText("第" + model.ceduCoursewareId + "部分");
		viewHolder.titleTv.setText(model.coursewareName);
		if (model.tryAudition == true) {
			// recycled rows may have hidden this button
			viewHolder.stBtn.setVisibility(View.VISIBLE);
			viewHolder.stBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					// Copies the button's selected state into the item before the new screen
					// starts; position is the final parameter captured when this row was bound.
					dataSrc.get(position).isChecked = btn.isSelected();
					Intent intent = new Intent(mContext,
							CourseVideoActivity.class);
					intent.putExtra("dicCoursewareId",dataSrc.get(position).dicCoursewareId);
					mContext.startActivity(intent);
				}
			});
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
			viewHolder.stBtn.setVisibility(View.GONE);
		}
		if (model.tryLearn == true) {
			viewHolder.slBtn.setVisibility(View.VISIBLE);
			// Listeners are set again on each bind, which replaces any listener left on a reused
			// row by the item it showed before.
			viewHolder.slBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					dataSrc.get(position).isChecked = btn.isSelected();
					Intent intent = new Intent(mContext,
							JXJYCourseExaminationActivity.class);
					intent.putExtra("dicCoursewareId",dataSrc.get(position).dicCoursewareId);
					mContext.startActivity(intent);
				}
			});
		} else {
			viewHolder.slBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView numbTv;
		TextView titleTv;
		Button stBtn;
		Button slBtn;
	}

}
