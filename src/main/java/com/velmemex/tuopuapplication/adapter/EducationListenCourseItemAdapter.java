/*
 * Shows trial-listening courses as list rows with a level, title and teacher. Tapping the title
 * opens the course details screen with the course id under "courseid". Tapping the image button
 * opens the trial video screen with the item's videoPath under "path". setData must be called
 * before the list asks for a count, because the list is null until then.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYCourseInfoActivity;
import com.velmemex.tuopuapplication.activity.jxjy.ShiTingCourseVideoActivity;
import com.velmemex.tuopuapplication.adapter.model.EducationListenCourseFragmentModel;

import java.util.List;

/**
 * @description 试听课程适配器
 */
public class EducationListenCourseItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<EducationListenCourseFragmentModel> dataSrc;
	public EducationListenCourseItemAdapter(Context context) {
		mContext=context;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Only stores the reference; nothing here tells the attached list view to redraw.
	 */
	public void setData(List<EducationListenCourseFragmentModel> src){
		this.dataSrc=src;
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
			convertView = inflater.inflate(R.layout.item_listen_course, null);
			viewHolder.catagoryTv = (TextView) convertView
					.findViewById(R.id.item_listen_course_catagory_tv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.item_listen_course_title_tv);
			viewHolder.teacherTv = (TextView) convertView
					.findViewById(R.id.item_listen_course_teacher_tv);
			viewHolder.listenBtn = (ImageButton) convertView
					.findViewById(R.id.item_listen_course_imgbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the title listener below can capture it, which means that listener opens the
		// course bound here even if the list changes later.
		final EducationListenCourseFragmentModel model= dataSrc.get(position);
		viewHolder.catagoryTv.setText(model.dengji);
		viewHolder.titleTv.setText(model.courseName);
		viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,JXJYCourseInfoActivity.class);
				intent.putExtra("courseid", model.courseId);
				mContext.startActivity(intent);
			}
		});
		
		// Unlike the title listener, this one reads the item through dataSrc when clicked, so it
		// sees whatever list setData last supplied at this position.
		viewHolder.listenBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageButton bt=(ImageButton) v;
				// Records the button's selected state on the item before the video screen starts.
				dataSrc.get(position).idChecked=bt.isSelected();
				Intent intent=new Intent(mContext,ShiTingCourseVideoActivity.class);
				intent.putExtra("path", dataSrc.get(position).videoPath);
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.teacherTv.setText(model.teacherName);
		return convertView;
	}

	private class ViewHolder {
		TextView catagoryTv;// 等级分类
		TextView titleTv;// 课程标题
		TextView teacherTv;// 主讲老师
		ImageButton listenBtn;// 试听按钮图标
	}
}
