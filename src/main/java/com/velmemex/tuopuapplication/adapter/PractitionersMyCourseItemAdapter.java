/*
 * Lists course names with a button on each row. A press on any row's button calls the one
 * ListenBtnOnclickListener given to the setter. The callback takes no arguments, so it is not told
 * which row was pressed.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.protocol.model.MyCourseModel;

import java.util.List;

public class PractitionersMyCourseItemAdapter extends BaseAdapter {
	private List<MyCourseModel> dataList;
	private Context mContext;
	private LayoutInflater inflater;



	/**
	 * Must be called before any row button is pressed, since a click with no listener set
	 * dereferences null and throws NullPointerException.
	 */
	public void setListenBtnOnclickListener(ListenBtnOnclickListener listenBtnOnclickListener) {
		this.listenBtnOnclickListener = listenBtnOnclickListener;
	}

	private ListenBtnOnclickListener listenBtnOnclickListener;
	public PractitionersMyCourseItemAdapter(Context context, List<MyCourseModel> src){
		mContext = context;
		dataList = src;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the real course at the position; an out-of-range position
		// makes the list's get throw.
		return dataList.get(position);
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
			convertView = inflater.inflate(R.layout.item_kjcy_item_info,null);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_kjcy_item_info_title_tv);

			viewHolder.listenBtn= (Button) convertView.findViewById(R.id.item_kjcy_item_info_img);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCourseModel model = dataList.get(position);
		viewHolder.titleTv.setText(model.courseName);
		// Each bind replaces the recycled row's click listener. The listener field is read at
		// click time, so a later setter call also applies to rows already shown.
		viewHolder.listenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listenBtnOnclickListener.btnOnclickListener();
			}
		});
		return convertView;
	}

	public interface ListenBtnOnclickListener {
		public void btnOnclickListener();
	}

	 class ViewHolder{
		 Button listenBtn;
		 TextView titleTv;

	 }
}
