/*
 * Shows news items as rows with the title, the category and the publish date, reusing each row's
 * views through a holder stored in its tag.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.protocol.model.NewsModel;

import java.util.List;

public class NewsAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<NewsModel> dataList;

	public NewsAdapter(Context context,List<NewsModel> src){
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		dataList = src;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data is read from dataList by position only in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private int num = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up once; a recycled row gets the holder back
		// from its tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.first_news_item,null);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.first_news_item_title_tv);
			viewHolder.numTv = (TextView) convertView.findViewById(R.id.first_news_item_num_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.first_news_item_time_tv);
			viewHolder.ll           = (LinearLayout) convertView.findViewById(R.id.first_news_item_parent_ll);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NewsModel model = dataList.get(position);
		viewHolder.titleTv.setText(model.title);
		// The view with the num id is given the model's category text.
		viewHolder.numTv.setText(model.category);
		viewHolder.timeTv.setText(model.publish_date);
		// Every shown text is set on each bind, so nothing from a recycled row's earlier news item
		// stays visible.
		return convertView;
	}

	class ViewHolder{
		TextView titleTv;
		TextView timeTv;
		TextView pinglunTv;
		TextView numTv;
		LinearLayout ll;
	}
}
