/*
 * Lists ordered courses, with each row showing the course name and its class hours followed by 课时.
 * Rows are inflated once and then reused, and a ViewHolder in the tag keeps the two TextViews so a
 * recycled row only needs its texts set again.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.adapter.model.MyOrder;

import java.util.List;

/**
 * Order rows showing the course name and its class hours.
 */
public class MyOrderAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<MyOrder> dataList;

	public MyOrderAdapter(Context context,List<MyOrder> src){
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
		// The holder is created and stored in the tag only for a new row; on reuse the tag
		// supplies it, so both branches leave viewHolder non-null.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_myorder,null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.listitem_myorder_name_tv);
			viewHolder.hourTv = (TextView) convertView.findViewById(R.id.listitem_myorder_hour_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyOrder order = dataList.get(position);
		viewHolder.nameTv.setText(order.name);
		// Concatenating hour, an int, with 课时 gives a String, for example 3 gives "3课时". Passing
		// the bare int would select setText(int), which treats the number as a string resource id.
		viewHolder.hourTv.setText(order.hour + "课时");
		return convertView;
	}

	class ViewHolder{
		TextView nameTv;
		TextView hourTv;
	}
}
