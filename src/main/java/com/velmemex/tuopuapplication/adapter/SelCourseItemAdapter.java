/*
 * Binds a list of select-course models to rows that show category, title, teacher, class hours and
 * a checkbox. It keeps each box in step with the static idList and checkedClassHours shared on
 * SelectCourseFragment. getView inflates a row or recycles one through ViewHolder, fills the
 * texts, then picks the tick from the model. Courses with isSelect are ticked and locked; the
 * others follow isChecked or whether their id is in idList. Tapping the title opens the course
 * info screen with the course id and name, and toggling the box adds or removes the id and moves
 * the hour total.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYCourseInfoActivity;
import com.velmemex.tuopuapplication.fragment.SelectCourseFragment;
import com.velmemex.tuopuapplication.protocol.model.KJJYSelectCourseModel;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.util.Iterator;
import java.util.List;

public class SelCourseItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<KJJYSelectCourseModel> dataSrc;
	private CommonLog log = LogFactory.createLog("selCourseItemAdapter");
	public SelCourseItemAdapter(Context mContext,
			List<KJJYSelectCourseModel> dataList) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		dataSrc = dataList;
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
	/**
	 * Holds the holder of the row bound most recently; each getView call overwrites it, so it is
	 * only meaningful inside that call.
	 */
	public ViewHolder viewHolder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_selcourse, null);
			viewHolder.catagoryTv = (TextView) convertView
					.findViewById(R.id.listitem_course_catagory_tv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.listitem_course_title_tv);
			viewHolder.teacherTv = (TextView) convertView
					.findViewById(R.id.listitem_course_teacher_tv);
			viewHolder.hoursTv = (TextView) convertView
					.findViewById(R.id.listitem_course_hours_tv);
			viewHolder.seledCb = (CheckBox) convertView
					.findViewById(R.id.listitem_course_check_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final KJJYSelectCourseModel model = dataSrc.get(position);
		viewHolder.catagoryTv.setText(model.type);
		viewHolder.titleTv.setText(model.courseName);
		// The click reads dataSrc by position when it fires, so it opens whatever course sits at
		// that position then.
		viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,JXJYCourseInfoActivity.class);
				intent.putExtra("courseid", dataSrc.get(position).id);
				intent.putExtra("coursename", dataSrc.get(position).courseName);
				mContext.startActivity(intent);
			}
		});
		viewHolder.teacherTv.setText(model.teacherName);
		viewHolder.hoursTv.setText(String.valueOf(model.classHour));
		log.i("position="+position+"model.isChecked="+model.isChecked);
		// Each branch sets both the enabled and the checked state, because a recycled row still
		// carries the previous course's settings.
		if(model.isSelect){
			viewHolder.seledCb.setChecked(true);
			viewHolder.seledCb.setEnabled(false);
		}else{
			viewHolder.seledCb.setEnabled(true);
			if(model.isChecked){
				viewHolder.seledCb.setChecked(true);
			}else{
				viewHolder.seledCb.setChecked(false);
				// idList is the shared record of ticked ids, so a match ticks the box even when
				// the model's isChecked is false.
				if(SelectCourseFragment.idList.size()>0){
					for(int i = 0;i<SelectCourseFragment.idList.size();i++){
						int id = SelectCourseFragment.idList.get(i);
						if(id == model.id){
							viewHolder.seledCb.setChecked(true);
						}
					}
				}
			}
		}
		viewHolder.seledCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer value;
				CheckBox cb = (CheckBox)v;
				log.i("onclick+ischecked="+cb.isChecked());
				if(cb.isChecked()){
					SelectCourseFragment.idList.iterator();
					model.isChecked = cb.isChecked();
					// Example: a course of 3 hours with checkedClassHours at 10 gives 13;
					// unchecking it later removes the id and brings the total back to 10.
					SelectCourseFragment.idList.add(dataSrc.get(position).id);
					SelectCourseFragment.checkedClassHours = SelectCourseFragment.checkedClassHours+dataSrc.get(position).classHour;
				}else{
					model.isChecked = cb.isChecked();
					// Removing through the iterator keeps the loop valid. Every entry equal to
					// this id is removed and its hours are subtracted once per removal, so
					// duplicate ids each take their hours back off.
					for(Iterator<Integer> it = SelectCourseFragment.idList.iterator();it.hasNext();){
						value = it.next();
						if(dataSrc.get(position).id == value.intValue()){
							it.remove();
							SelectCourseFragment.checkedClassHours = SelectCourseFragment.checkedClassHours-dataSrc.get(position).classHour;
						}
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView catagoryTv;
		TextView titleTv;
		TextView teacherTv;
		TextView hoursTv;
		CheckBox seledCb;
	}

}
