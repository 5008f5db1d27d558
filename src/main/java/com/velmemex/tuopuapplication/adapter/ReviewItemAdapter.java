/*
 * Shows each ReviewModel's name as one row of the review guide list. Each row is inflated once
 * with its single TextView kept in a ViewHolder tag, and a recycled row only has its text
 * replaced.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.adapter.model.ReviewModel;

import java.util.List;

/**
 * Review guide rows showing each model's name.
 */
public class ReviewItemAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ReviewModel> dataList;

	public ReviewItemAdapter(Context context,List<ReviewModel> src){
		super();
		inflater = LayoutInflater.from(context);
		dataList = src;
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
		ViewHolder viewHolder = null;
		// On first use a row is inflated and its TextView cached in the tag. Later binds reach the
		// TextView through getTag without a lookup.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_activity_review_listview,null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_activity_review_listview_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every bind, which keeps a recycled row from showing an earlier
		// name.
		viewHolder.nameTv.setText(dataList.get(position).name);
		return convertView;
	}

	class ViewHolder{
		TextView nameTv;
	}
}
