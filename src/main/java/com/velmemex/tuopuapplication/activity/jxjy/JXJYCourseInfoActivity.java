/*
 * Shows the detail page of one course. onCreate reads the course id and name from the intent,
 * builds the courseware list and a pull-to-refresh evaluation list, then sends three POST
 * requests, for the description, the courseware and the evaluations, each with the same courseId
 * parameter. Each reply has its own listener, which checks the "msg" flag, parses the body with
 * Gson into a reply model, and fills the text views or refills a list in place. Failures from all
 * three go to RequestError, and since every request is tagged with the activity, onDestroy cancels
 * the ones still pending.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.CourseEvaluationItemAdapter;
import com.velmemex.tuopuapplication.adapter.CourseWareItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.CourseEvaluationModel;
import com.velmemex.tuopuapplication.protocol.model.CourseInfoModel;
import com.velmemex.tuopuapplication.protocol.model.CourseWareModel;
import com.velmemex.tuopuapplication.protocol.model.GetCourseEvaluationReply;
import com.velmemex.tuopuapplication.protocol.model.GetCourseInfoReply;
import com.velmemex.tuopuapplication.protocol.model.GetCourseWareReply;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 课程详情
 */
public class JXJYCourseInfoActivity extends BaseFinalActivity {
	/**
	 * Each listener logs the raw reply under this tag.
	 */
	private CommonLog log = LogFactory.createLog("CourseInfoActivity");

	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;

	@ViewInject(id = R.id.courseinfo_ratingBar)
	RatingBar ratingBar;
	@ViewInject(id = R.id.courseinfo_title)
	TextView courseTitleTxt;
	@ViewInject(id = R.id.courseinfo_brief_intro_tv)
	TextView briefIntroTxt;

	@ViewInject(id = R.id.courseinfo_kjlb_lv)
	ListView courseWareList;
	/**
	 * The same list object is handed to the adapter, so listeners must change its contents in
	 * place rather than assign a new list.
	 */
	private List<CourseWareModel> courseWareData;
	private CourseWareItemAdapter courseWareItemAdapter;

	@ViewInject(id = R.id.courseinfo_evaluation_lv)
	ZrcListView courseEvaluationList;
	private List<CourseEvaluationModel> courseEvaluationData;
	private CourseEvaluationItemAdapter courseEvaluationItemAdapter;

	private RequestQueue mRequestQueue;
	private StringPostRequest getCourseInfoRequest;
	private StringPostRequest getCourseWareRequest;
	private StringPostRequest getCourseEvaluationRequest;

	/**
	 * Set from the "courseid" extra, defaulting to 0, before initData sends it.
	 */
	private int courseId;
	private String courseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseinfo);
		titleTv.setText("课程详情");
		// The order matters: the adapters must exist before replies can arrive, and courseId must
		// be read before initData builds the request parameters.
		initView();
		getCourseId();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending replies are dropped, so no listener touches this finished page.
		mRequestQueue.cancelAll(this);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

	/**
	 * Creates both adapters over empty lists that the reply listeners fill later, and configures
	 * the evaluation list's header, footer, item animations and refresh callback.
	 */
	private void initView() {
		// 课件列表
		courseWareData = new ArrayList<CourseWareModel>();
		courseWareItemAdapter = new CourseWareItemAdapter(this, courseWareData);
		courseWareList.setAdapter(courseWareItemAdapter);

		// 课程评价列表
		courseEvaluationData = new ArrayList<CourseEvaluationModel>();
		courseEvaluationItemAdapter = new CourseEvaluationItemAdapter(this,
				courseEvaluationData);
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		courseEvaluationList.setHeadable(header);

		// 设置加载更多尾
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		courseEvaluationList.setFootable(footer);

		// 设置列表项出场动画
		courseEvaluationList.setItemAnimForTopIn(R.anim.topitem_in);
		courseEvaluationList.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		courseEvaluationList
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});
		courseEvaluationList.setAdapter(courseEvaluationItemAdapter);
	}

	/**
	 * Only ends the pull-to-refresh animation with a message; no request is sent again.
	 */
	private void refresh() {
		courseEvaluationList.setRefreshSuccess("加载成功");
	}

	private void getCourseId() {
		Intent intent = getIntent();
		courseId = intent.getIntExtra("courseid", 0);
		courseName = intent.getStringExtra("coursename");
	}

	/**
	 * Takes the application-wide request queue, then creates and queues the three requests.
	 */
	private void initData() {
		/* 初始化请求队列 */
		mRequestQueue = SysApplication.getInstance().getRequestQueue();

		/* 获取课程信息、课件列表和课程评价 */
		getCourseInfoRequest = new StringPostRequest(
				"https://course-server.example:3000/online/getCourseDescription",
				new GetCourseInfoListener(), new RequestError());
		getCourseWareRequest = new StringPostRequest(
				"https://course-server.example:3000/online/getCourseWareByCourseId",
				new GetCourseWareListener(), new RequestError());
		getCourseEvaluationRequest = new StringPostRequest(
				"https://course-server.example:3000/online/getCourseEvaluate",
				new GetCourseEvaluationListener(), new RequestError());
		// One map serves all three requests; for a course id of 7 each sends courseId="7".
		Map<String, String> map = new HashMap<String, String>();
		map.put("courseId", String.valueOf(courseId));

		getCourseInfoRequest.setParam(map);
		Request request1 = getCourseInfoRequest.createRequest();
		// The tag lets onDestroy cancel this request with cancelAll(this).
		request1.setTag(this);
		mRequestQueue.add(request1);

		getCourseWareRequest.setParam(map);
		Request request2 = getCourseWareRequest.createRequest();
		request2.setTag(this);
		mRequestQueue.add(request2);

		getCourseEvaluationRequest.setParam(map);
		Request request3 = getCourseEvaluationRequest.createRequest();
		request3.setTag(this);
		mRequestQueue.add(request3);
	}

	class GetCourseInfoListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			log.d(response);
			try {
				JSONObject json = new JSONObject(response);
				// The "msg" flag decides success; if it is missing or not a boolean, a
				// JSONException is thrown and only printed. A success without any entry in
				// "info" counts as a failure.
				boolean msg = json.getBoolean("msg");
				if (msg == false || json.optJSONArray("info") == null || json.optJSONArray("info").length() == 0) {
					Toast.makeText(JXJYCourseInfoActivity.this, "获取课程信息失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();
					// Gson parses the whole body again into a typed model; the earlier JSONObject
					// is used only for the checks.
					GetCourseInfoReply courseInfo = gson.fromJson(response,
							GetCourseInfoReply.class);
					// Only the first entry is used.
					CourseInfoModel courseInfoModel = courseInfo.info.get(0);
					briefIntroTxt.setText(courseInfoModel.categoryDesc);
                    courseTitleTxt.setText(courseInfoModel.courseName);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	class GetCourseWareListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			log.d(response);
			try {
				JSONObject json = new JSONObject(response);
				boolean msg = json.getBoolean("msg");
				// A false flag leaves the current list as it is and only shows a toast; a missing
				// flag throws and is only printed.
				if (msg == false) {
					Toast.makeText(JXJYCourseInfoActivity.this, "获取课件失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();
					GetCourseWareReply courseWareReply = gson.fromJson(response,
							GetCourseWareReply.class);
					// Clearing and then adding keeps the list instance the adapter holds, and
					// notifyDataSetChanged redraws the rows.
					courseWareData.clear();
					courseWareData.addAll(courseWareReply.info);
					courseWareItemAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class GetCourseEvaluationListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			log.d(response);
			try {
				JSONObject json = new JSONObject(response);
				boolean msg = json.getBoolean("msg");
				if (msg == false) {
					Toast.makeText(JXJYCourseInfoActivity.this, "获取课程评价失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();
					GetCourseEvaluationReply courseEvaluationReply = gson
							.fromJson(response, GetCourseEvaluationReply.class);
					// Same in-place refill as the courseware list, for the evaluation adapter.
					courseEvaluationData.clear();
					courseEvaluationData.addAll(courseEvaluationReply.info);
					courseEvaluationItemAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * One instance per request, but all three behave alike: print the error and show ErrorHelper's
	 * message.
	 */
	class RequestError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			error.printStackTrace();
			Toast.makeText(JXJYCourseInfoActivity.this,
					ErrorHelper.getMessage(error, JXJYCourseInfoActivity.this),
					Toast.LENGTH_SHORT).show();
		}

	}
}
