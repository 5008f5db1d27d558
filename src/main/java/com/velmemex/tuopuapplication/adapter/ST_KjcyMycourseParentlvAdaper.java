/*
 * Displays course groups in rows built from the st_ layouts. Each row shows a number title and a
 * title, plus a button that shows or hides a nested ListView of the group's sub-items. Open groups
 * are recorded in the opened set, and each bind sets the nested list's visibility and the button's
 * selected state from that set, so a recycled row shows the state of the group now in it. The
 * nested list gets a fresh ST_KjcyMycourseChildlvAdapter over subItemList on every bind.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ST_KjcyMycourseParentlvAdaper extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<KjcyMyCourseModel> data;
	/** Rows the user has opened; a reused view is bound to its new row's state. */
	private Set<KjcyMyCourseModel> opened = new HashSet<KjcyMyCourseModel>();
	
	public ST_KjcyMycourseParentlvAdaper(Context context, List<KjcyMyCourseModel> _data){
		this.mContext = context;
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
		// Views are looked up once per inflated row and kept in the tag for reuse.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.st_listitem_mycourse_frag_parentlv,null);
			holder = new ViewHolder();
			holder.numbTitle = (TextView) convertView.findViewById(R.id.st_listitem_mycourse_parentlv_numbtitle);
			holder.title = (TextView) convertView.findViewById(R.id.st_listitem_mycourse_parentlv_title);
			holder.showSubItem = (Button) convertView.findViewById(R.id.st_listitem_mycourse_parentlv_showsubitem);
			holder.subItemLv = (ListView) convertView.findViewById(R.id.st_listitem_mycourse_parentlv_sublv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		KjcyMyCourseModel model = data.get(position);
		holder.numbTitle.setText(model.numbTitle);
		holder.title.setText(model.title);
		// The opened check uses the model's equals and hashCode, so groups that compare equal are
		// opened and closed as one.
		holder.subItemLv.setVisibility(opened.contains(model) ? View.VISIBLE : View.GONE);
		holder.showSubItem.setSelected(opened.contains(model));
		
		// Each bind swaps in a handler holding this row's holder and model, so a tap acts on the
		// group currently shown.
		holder.showSubItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The view's visibility gives the state; opened keeps it for the row.
				if(holder.subItemLv.getVisibility() == View.GONE){
					opened.add(model);
					holder.subItemLv.setVisibility(View.VISIBLE);
					holder.showSubItem.setSelected(true);
				}else{
					opened.remove(model);
					holder.subItemLv.setVisibility(View.GONE);
					holder.showSubItem.setSelected(false);
				}
			}
		});
		
		ST_KjcyMycourseChildlvAdapter subAdapter = new ST_KjcyMycourseChildlvAdapter(mContext,model.subItemList);
		holder.subItemLv.setAdapter(subAdapter);
		return convertView;
	}

	
	class ViewHolder{
		TextView numbTitle;
		TextView title;
		Button showSubItem;
		ListView subItemLv;
	}
}
