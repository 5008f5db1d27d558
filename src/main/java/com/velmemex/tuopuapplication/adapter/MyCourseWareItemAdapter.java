/*
 * Lists the coursewares of a course. Each row has a name, a progress bar of learnTime against
 * video_time, a button that opens the video player and a button for practice questions. When the
 * courseware allows trial learning, the practice button posts its dicCoursewareId through the
 * application's Volley queue. GetAllCourseListener then opens the examination screen if the reply
 * holds an info array, and RequestError reports failures with a toast. The click stores the id in
 * mdicCoursewareId before building a fresh request, and the listener built with that request
 * copies the id, which ties the reply back to its courseware.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.CourseVideoActivity;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYCourseExaminationActivity;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.MyCourseWareModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseWareItemAdapter extends BaseAdapter {
	private List<MyCourseWareModel> dataList;
	/**
	 * Reassigned on every getView, so it holds the last bound row; click handlers look their row
	 * up by position instead.
	 */
	MyCourseWareModel model;

	private Context mContext;
	private LayoutInflater inflater;

	ViewHolder viewHolder = null;

	private RequestQueue mRequestQueue;
	private StringPostRequest getCoursePostRequest;
	/**
	 * Id of the last practice click. Each request's listener takes its own copy when it is made,
	 * since the response gets only the body text.
	 */
	int mdicCoursewareId;

	public MyCourseWareItemAdapter(Context context,List<MyCourseWareModel> src){
		super();
		this.dataList = src;
		mContext = context;
		inflater = LayoutInflater.from(context);
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		 // Each practice click replaces this request object, so that its listener keeps that
		 // click's courseware id.
		 getCoursePostRequest = new StringPostRequest("https://courses.example:3000/online/getTryLearnQuestions",new GetAllCourseListener(),new RequestError());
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



		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_mycourseinfo_kejian,null);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.listitem_mycourseinfo_title_tv);
			viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.listitem_mycourseinfo_progress);
			viewHolder.stBtn = (Button) convertView.findViewById(R.id.listitem_mycourseinfo_kejian_st_bt);
			viewHolder.slBtn = (Button) convertView.findViewById(R.id.listitem_mycourseinfo_kejian_sl_bt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}


		model = dataList.get(position);
		// The bar's max is set before its progress, and video_time is cast to int to fit it.
		viewHolder.progress.setMax((int) model.video_time);
		viewHolder.progress.setProgress(model.learnTime);
		viewHolder.title_tv.setText(model.coursewareName);
		viewHolder.stBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Button btn = (Button) v;
				// Copies the button's selected state onto the courseware before the video screen
				// opens; the extras carry both courseware ids.
				dataList.get(position).idChecked = btn.isSelected();
				Intent intent = new Intent(mContext,CourseVideoActivity.class);
				intent.putExtra("dicCoursewareId",dataList.get(position).dicCoursewareId);
				intent.putExtra("ceduCoursewareId",dataList.get(position).ceduCoursewareId);
				mContext.startActivity(intent);
			}
		});
		viewHolder.slBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact text "true" sends a request; any other value shows the
				// no-questions toast right away.
				if (dataList.get(position).tryLearn.equals("true")) {
					// Stored before the request is made, for the listener made with it.
					mdicCoursewareId = dataList.get(position).dicCoursewareId;
					getCoursePostRequest = new StringPostRequest("https://courses.example:3000/online/getTryLearnQuestions",new GetAllCourseListener(),new RequestError());

					Map<String,String> param = new HashMap<>();
					// The id is sent as its decimal text, so 42 is posted as "42".
					param.put("dicCoursewareId", String.valueOf(dataList.get(position).dicCoursewareId));
					getCoursePostRequest.setParam(param);
					Request request = getCoursePostRequest.createRequest();
					// add only queues the request; the reply arrives later on the listener, so the
					// examination screen opens after this click has returned.
					mRequestQueue.add(request);
					final Button btn = (Button) v;
				}else{
				Toast.makeText(mContext,"没有练习题",Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}


	class RequestError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Any network or server failure prints the trace and shows a request-failed toast.
			error.printStackTrace();
			Toast.makeText(mContext,"向服务器请求失败",Toast.LENGTH_SHORT).show();
		}
	}
	class GetAllCourseListener implements Response.Listener<String>{
		int dicCoursewareId = mdicCoursewareId;

		@Override
		public void onResponse(String result) {
			try {
				// A body that is not JSON throws JSONException, which is printed and leaves the
				// user with no message.
				JSONObject json = new JSONObject(result);

				// optJSONArray gives null when info is missing or not an array. So {"info":[]}
				// still opens the examination screen, while {"info":"none"} shows the no-questions
				// toast.
				if(json.optJSONArray("info")!=null) {
					Intent intent = new Intent(mContext,JXJYCourseExaminationActivity.class);
					intent.putExtra("dicCoursewareId",dicCoursewareId);
					mContext.startActivity(intent);
				}else {
					Toast.makeText(mContext, "没有练习题", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	class ViewHolder{
		public TextView title_tv;
		public ProgressBar progress;
		Button stBtn;
		Button slBtn;
	}
}
