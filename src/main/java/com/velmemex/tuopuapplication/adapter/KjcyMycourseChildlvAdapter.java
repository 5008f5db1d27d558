/*
 * Binds the sections of one course to a list, with each row showing a number title and a title
 * from KjcyMyCourseSubitemModel. A ViewHolder stored in the row's tag means findViewById runs only
 * when a row is first inflated; recycled rows just get new texts. ST_KjcyMycourseChildlvAdapter
 * shows the same rows through this class.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseSubitemModel;

import java.util.List;

/**
 * Section rows (number and title) shown in the nested list of a course group row.
 */
public class KjcyMycourseChildlvAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself rather than a copy, so getCount and getView always reflect
	 * its current contents.
	 */
	private List<KjcyMyCourseSubitemModel> data;

	public KjcyMycourseChildlvAdapter(Context context,List<KjcyMyCourseSubitemModel> _data){
		inflater = LayoutInflater.from(context);
		data = _data;
	}

	@Override
	public int getCount() {
		return data.size();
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
		ViewHolder holder;
		// A new row is inflated and its two TextViews are looked up once, then kept in the tag. A
		// recycled row takes the holder from its tag, so the tag must always be set when a row is
		// inflated.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_kjcy_mycourse_child,null);
			holder = new ViewHolder();
			holder.numbTitle = (TextView) convertView.findViewById(R.id.listitem_kjcy_mycourse_child_numbtitle);
			holder.title = (TextView) convertView.findViewById(R.id.listitem_kjcy_mycourse_child_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never shows the previous section's
		// number or title.
		KjcyMyCourseSubitemModel model = data.get(position);
		holder.numbTitle.setText(model.numbTitle);
		holder.title.setText(model.title);
		return convertView;
	}

	class ViewHolder{
		TextView numbTitle;
		TextView title;
	}
}
