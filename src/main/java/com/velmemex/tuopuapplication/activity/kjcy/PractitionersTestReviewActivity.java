/*
 * Shows a review-guidance list of twenty rows, each with the same fixed notice title, in a
 * ListView that lets several rows be checked at once. The adapter reads no data: the row count is
 * fixed, getItem returns null and getItemId returns 0.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 描述： 会计从业-课程内容-考前冲刺-复习指导<br>
 */
public class PractitionersTestReviewActivity extends BaseFinalActivity {
	@ViewInject(id=R.id.top_title)
	TextView titleTv;
	@ViewInject(click="btnClick",id=R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id=R.id.act_review_lv)
	ListView reviewLv;
	
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		titleTv.setText("复习指导");
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Bound through the click attribute on backImbt, so the method name must match it.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reviewLv.setSelection(position);
	}
	
	private void initData() {
		// The inflater must exist before the adapter is set, because getView uses it for each new
		// row.
		inflater=LayoutInflater.from(this);
		reviewLv.setAdapter(new examinationOptionsAdapter());
		reviewLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	/**
	 * 
	 * @Description：选项适配器类 
	 */
	class examinationOptionsAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Fixed at 20 whatever data exists; no row has an item object or a distinct ID, so
			// rows can only be told apart by position.
			return 20;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Reuses a recycled row and its cached TextView when the list offers one, so
			// findViewById runs only for newly inflated rows.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_activity_review_listview, null);
				viewHolder=new ViewHolder();
				viewHolder.optionContentTv=(TextView) convertView.findViewById(R.id.item_activity_review_listview_tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Every position gets the same text, so rows differ only in their checked state.
			viewHolder.optionContentTv.setText("青岛市2015年度会计人员网络继续教育培训须知");
			return convertView;
		}
		
		class ViewHolder{
			TextView optionContentTv;
		}
	}

	
}
