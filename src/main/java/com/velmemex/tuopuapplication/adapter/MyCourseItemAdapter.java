/*
 * Shows the user's courses as rows with the course name, a progress bar of hours learned against
 * total class hours, and a line giving the total hours. Views are reused through a holder in the
 * row's tag and rebound from the course at each position. Tapping anywhere on a row opens the
 * course's info screen with its id and name.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYMyCourseInfoActivity;
import com.velmemex.tuopuapplication.protocol.model.MyCourseModel;

import java.util.List;

public class MyCourseItemAdapter extends BaseAdapter{
	private Context mContext;
	private List<MyCourseModel> dataList;
	private LayoutInflater inflater;

	public MyCourseItemAdapter(Context context,List<MyCourseModel> src){
		super();
		mContext = context;
		dataList = src;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// The list passed to the constructor is kept, not copied, so the count follows any change
		// made to it.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows come from dataList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_mycourse_course,null);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.mycourse_title_tv);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.mycourse_progress_pb);
			viewHolder.hoursTv = (TextView) convertView.findViewById(R.id.mycourse_hours_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MyCourseModel model = dataList.get(position);
		viewHolder.titleTv.setText(model.courseName);
		// learnedHour is cut down to an int, so 3.9 hours shows as 3. Max is set before progress,
		// because ProgressBar clamps progress to the current max, which may be a recycled row's.
		viewHolder.progressBar.setMax(model.classHour);

		viewHolder.progressBar.setProgress((int) model.learnedHour);

		// For classHour 12 the text becomes 共计12课时, the number joined between the two fixed parts.
		viewHolder.hoursTv.setText("共计" + model.classHour + "课时");

		// The whole row is the click target. Its listener captures this bind's final model and
		// replaces the one a recycled row carried.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,KJJYMyCourseInfoActivity.class);
				intent.putExtra("COURSEIDTAG",model.courseId);
				intent.putExtra("COURSETITLETAG",model.courseName);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}



	class ViewHolder{
		private TextView titleTv;
		private ProgressBar progressBar;
		private TextView hoursTv;
	}
}
