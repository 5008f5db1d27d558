/*
 * Shows one row per SelectCourseModel with its type, name, teacher and class hours, plus a tick
 * box, and lets callers ask afterwards which course ids are ticked. Rows are reused by the list
 * through a ViewHolder kept in the view's tag, so every getView call rebinds texts, listeners and
 * tick state from the course at that position. Tick state lives in checkedIds, keyed by course id,
 * rather than in the views. isChecked reads that set, so it also answers for rows that have
 * scrolled out of sight.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYCourseInfoActivity;
import com.velmemex.tuopuapplication.protocol.model.SelectCourseModel;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KJCYSelectCourseItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied, so getCount and getView read whatever it holds when
     * they run.
     */
    private List<SelectCourseModel> dataSrc;
    /** Ids of the ticked courses, so a reused row shows the tick of the course it now holds. */
    private Set<Integer> checkedIds = new HashSet<Integer>();

    private CommonLog log = LogFactory.createLog("KJCYselCourseItemAdapter");

    public KJCYSelectCourseItemAdapter(Context context, List<SelectCourseModel> dataSrc){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.dataSrc = dataSrc;
    }

    @Override
    public int getCount() {
        return dataSrc.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read straight from dataSrc by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views looked up once; a recycled row gets them
        // back from its tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_kjcy_selectcourse,null);
            viewHolder.catagoryTv = (TextView) convertView.findViewById(R.id.item_selectcourse_catagory_tv);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_selectcourse_title_tv);
            viewHolder.teacherTv = (TextView) convertView.findViewById(R.id.item_selectcourse_teacher_tv);

            viewHolder.hoursTv = (TextView) convertView.findViewById(R.id.item_selectcourse_price_tv);
            viewHolder.seledCb = (CheckBox) convertView.findViewById(R.id.item_selectcourse_check_cb);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SelectCourseModel model = dataSrc.get(position);

        viewHolder.catagoryTv.setText(model.type);


        viewHolder.titleTv.setText(model.name);

        // The listener captures this bind's model, and it replaces a reused row's old listener
        // here. A tap therefore opens the course now shown, passing its id and name as extras.
        viewHolder.titleTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,JXJYCourseInfoActivity.class);
                intent.putExtra("courseid",model.id);
                intent.putExtra("coursename",model.name);
                mContext.startActivity(intent);
            }
        });

        viewHolder.teacherTv.setText(model.teacher_name);
        // Converted to text first, since setText given an int treats it as a string resource id.
        viewHolder.hoursTv.setText(String.valueOf(model.classHour));
        // The listener is replaced before the tick is bound, so binding records only this course.
        viewHolder.seledCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedIds.add(model.id);
                } else {
                    checkedIds.remove(model.id);
                }
            }
        });
        // Courses that share one id share one tick. setChecked calls the new listener only when
        // the state changes, and then it adds or removes this same id, leaving the set as it was.
        viewHolder.seledCb.setChecked(checkedIds.contains(model.id));
        return convertView;
    }

    /** Whether the course with this id is ticked, whether or not its row is on screen. */
    public boolean isChecked(int id) {
        return checkedIds.contains(id);
    }



    private class ViewHolder{
        TextView catagoryTv;
        TextView titleTv;
        TextView teacherTv;

        TextView priceTv;
        TextView hoursTv;
        CheckBox seledCb;
    }
}
