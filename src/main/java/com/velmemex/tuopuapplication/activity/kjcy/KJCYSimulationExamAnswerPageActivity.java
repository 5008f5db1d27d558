/*
 * Shows three GridViews of numbered buttons, one per question type. Each grid has its own
 * NumberAdapter that knows only a first number and a count, so numbering continues across the
 * grids. No click listener is set on the cells here; only top_back is handled.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 答题卡: numbered cells of the mock exam's 50 questions (15 single, 18 multiple, 17 true/false).
 */
public class KJCYSimulationExamAnswerPageActivity extends BaseFinalActivity {
	@ViewInject(id = R.id.top_back, click = "btnClick")
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_kjcy_answer_page_danxuan_gv)
	GridView danxuanGv;
	@ViewInject(id = R.id.act_kjcy_answer_page_duoxuan_gv)
	GridView duoxuanGv;
	@ViewInject(id = R.id.act_kjcy_answer_page_panduan_gv)
	GridView panduanGv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kjcy_answer_page);
		titleTv.setText("答题卡");
		// Numbers run on over the three types: 1-15, 16-33, 34-50.
		danxuanGv.setAdapter(new NumberAdapter(1, 15));
		duoxuanGv.setAdapter(new NumberAdapter(16, 18));
		panduanGv.setAdapter(new NumberAdapter(34, 17));
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	/**
	 * Cell text is computed from position alone: cell i shows first + i, so NumberAdapter(16, 18)
	 * shows 16 to 33.
	 */
	class NumberAdapter extends BaseAdapter {
		private int first;
		private int count;

		NumberAdapter(int first, int count) {
			this.first = first;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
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
			// The ViewHolder stored in the tag spares a findViewById call on recycled cells; the
			// text is still reset on every bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(KJCYSimulationExamAnswerPageActivity.this)
						.inflate(R.layout.item_jxjywdks_gridview, null);
				viewHolder.itemBtn = (Button) convertView.findViewById(R.id.item_jxjywdks_gv_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// String.valueOf is needed because setText(int) would treat the number as a resource
			// id.
			viewHolder.itemBtn.setText(String.valueOf(first + position));
			return convertView;
		}

		class ViewHolder {
			Button itemBtn;
		}
	}
}
