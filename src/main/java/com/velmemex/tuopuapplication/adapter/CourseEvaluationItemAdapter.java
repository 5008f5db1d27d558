/*
 * Binds a list of course evaluations to list rows, each showing the user name, a date cut from the
 * creation timestamp, a star rating and the text. Rows are inflated once and then reused, and a
 * ViewHolder stored as each row's tag keeps the child views so that rebinding only sets values.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.protocol.model.CourseEvaluationModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class CourseEvaluationItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, so getCount and getView read whatever the list holds at the moment they
	 * run.
	 */
	private List<CourseEvaluationModel> dataList;
	
	public CourseEvaluationItemAdapter(Context context, List<CourseEvaluationModel> src) {
		this.mContext=context;
		this.inflater= LayoutInflater.from(context);
		this.dataList=src;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are cached in a ViewHolder set as the tag; otherwise the tag from that earlier
		// inflation is read back.
		if(convertView==null){
			viewHolder= new ViewHolder();
			convertView=inflater.inflate(R.layout.listitem_courseinfo_evaluation, null);
			viewHolder.userNameTv=(TextView) convertView.findViewById(R.id.courseinfo_evaluation_username_tv);
			viewHolder.dateTv=(TextView) convertView.findViewById(R.id.courseinfo_evaluation_date_tv);
			viewHolder.levelRb=(RatingBar) convertView.findViewById(R.id.courseinfo_evaluation_ratingBar);
			viewHolder.contentTv=(TextView) convertView.findViewById(R.id.courseinfo_evaluation_content_tv);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		CourseEvaluationModel model= dataList.get(position);
		viewHolder.userNameTv.setText(model.user_name);// 用户名字
		
		// 日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Keeps the first ten characters, which is the length of a yyyy-MM-dd date; create_date
		// must be non-null and at least ten characters long, or substring throws.
		viewHolder.dateTv.setText(model.create_date.substring(0, 10));
		
		viewHolder.levelRb.setRating(model.starCount);
		viewHolder.contentTv.setText(model.content); // 内容
		return convertView;
	}
	
	private class ViewHolder{
		TextView userNameTv;
		TextView dateTv;
		RatingBar levelRb;
		TextView contentTv;
	}

}
