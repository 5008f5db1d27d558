/*
 * Shows the courses of one category in a list and turns the user's ticks into an order. The
 * category flag is kept in the fragment arguments and read back in onCreate, which also builds the
 * two POST requests on the application's shared Volley queue. onCreateView injects the views,
 * binds a new adapter to an empty list and, when logged in, posts dicCategoryId;
 * GetAllCourseListener then refills that same list from the Gson-parsed reply. The confirm button
 * walks the list, asks the adapter which ids are ticked and opens the order screen with the names,
 * the hours of each course and their total.
 */
package com.velmemex.tuopuapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.kjcy.KJCYMyOrderActivity;
import com.velmemex.tuopuapplication.adapter.KJCYSelectCourseItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetAllCourseReply;
import com.velmemex.tuopuapplication.protocol.model.SelectCourseModel;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选课中心的fragment
 * 
 * 
 */
public class KJCYSelectCourseFragment extends Fragment implements
		Response.ErrorListener {
	/**
	 * 请求标识常量
	 */
	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int NONGCUN = 3;
	
	private CommonLog log = LogFactory.createLog("SelectCourseFragment");

	/**
	 * 全部课程listview
	 */
	@ViewInject(id = R.id.frag_kjcysc_content_lv)
	ListView course_lv;

	/**
	 * 全部课程list
	 */
	private List<SelectCourseModel> dataList;

	private KJCYSelectCourseItemAdapter adapter;

	/**
	 * Taken from the application singleton in onCreate, so both requests go through that one
	 * shared queue.
	 */
	private RequestQueue mRequestQueue;

	// =============================================网络请求对像==============================================

	/**
	 * 选课网络请求对象
	 */
	private NormalPostRequest selectCoursePostRequest;

	/**
	 * 获取课程列表请求
	 */
	private StringPostRequest getCoursePostRequest;

	// =====================================================================================================

	@ViewInject(click = "btnClick", id = R.id.frag_kjcysc_sure_btn)
	Button sure_bt;
	/**
	 * 所选课时数，用与最有的跳转
	 */
	private int checkedClassHours,checkedClassHour;
	private String courseName;
	private ArrayList<String> names;
	private ArrayList<Integer> hour;
	/**
	 * 课程类别标识，作为请求参数dicCategoryId
	 */
	private int questFlag;
	/**
	 * Becomes true in onCreateView; refreshData checks it so no request is sent before dataList
	 * and the adapter exist.
	 */
	private boolean isViewCreated = false;

	/**
	 * The system recreates the fragment with the empty constructor; questFlag then comes back from
	 * the arguments in onCreate.
	 */
	public KJCYSelectCourseFragment() {
	}

	public KJCYSelectCourseFragment(int f) {
		questFlag = f;
		// setArguments has to run before the fragment is attached, which is why it happens in the
		// constructor.
		Bundle args = new Bundle();
		args.putInt("questFlag", f);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field with the stored value; with no arguments the field keeps what the
		// constructor set, which is 0 for the empty constructor.
		if (getArguments() != null)
			questFlag = getArguments().getInt("questFlag");
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		// Both requests are built once here and reused; initData and refreshData only swap in new
		// parameters before each createRequest.
		getCoursePostRequest = new StringPostRequest(
				"https://courses.example:3000/online/onlinegetcancheckcourse",
				new GetAllCourseListener(), this);

		selectCoursePostRequest = new NormalPostRequest(
				"https://courses.example:3000/online/onlinesaveusercheckclass",
				new SelectCourseListener(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isViewCreated = true;
		View viewRoot = inflater.inflate(R.layout.fragment_kjcy_selectcourse,
				null);
		FinalActivity.initInjectedView(this, viewRoot);

		// A new list each time the view is built. The adapter holds this exact object, so later
		// updates must change it in place.
		dataList = new ArrayList<SelectCourseModel>();
		adapter = new KJCYSelectCourseItemAdapter(getActivity(), dataList);
		course_lv.setAdapter(adapter);

		log.d("onCreateView+questFlag=" + questFlag);

		initData();
		return viewRoot;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.d("onDestroy");
	}

	/**
	 * 对用户点击事件的处理类
	 * 
	 * @param v
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.frag_kjcysc_sure_btn:// 点击确定选课按钮
			/**
			 * 保留用户所选课程id
			 */
			StringBuilder sb = new StringBuilder();

			/**
			 * 遍历所有条目，获取用户的选择记录
			 */
			checkedClassHours = 0;
			// Totals and lists are reset on each click so a second confirm does not add onto the
			// first.
			courseName = null;
			names = new ArrayList<String>();
			hour = new ArrayList<Integer>();
			// The adapter keeps each course's tick, also for rows scrolled off screen.
			for (int i = 0; i < dataList.size(); i++) {
				if (adapter.isChecked(dataList.get(i).id)) {
					SelectCourseModel model = dataList.get(i);
					/**
					 * 选中的课程的id和课时
					 */
					sb.append(model.id + ",");
					// names and hour are appended together, so index i in one matches index i in
					// the other. Example: ticked courses of 2 and 3 hours give hour [2, 3] and
					// checkedClassHours 5.
					checkedClassHour = model.classHour;
					checkedClassHours = checkedClassHours + model.classHour;
					courseName = model.name;
					names.add(courseName);
					hour.add(checkedClassHour);
				}
				log.d("checkbox.isChecked=" + adapter.isChecked(dataList.get(i).id));
			}

			/**
			 * 跳转到订单提交页
			 */

			Intent intent = new Intent(getActivity(), KJCYMyOrderActivity.class);
			// With nothing ticked the order screen still opens, with empty lists and a total of 0.
			intent.putStringArrayListExtra("names", names);
			intent.putIntegerArrayListExtra("hour", hour);
			intent.putExtra("checkedClassHours", checkedClassHours);
			startActivity(intent);
			break;
		}
	}

	/**
	 * When not logged in nothing is requested and the list stays empty.
	 */
	private void initData() {
		/**
		 * 判断是否登陆
		 */
		if (SysConfig.ISLOGIN) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("dicCategoryId", String.valueOf(questFlag));

			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);
		}

	}

	/**
	 * Public way to re-request the list. It sends the same request as initData, and the parameters
	 * are replaced on the shared request object before each createRequest.
	 */
	public void refreshData() {
		if (isViewCreated) {
			log.d("refreshData+questFlag=" + questFlag);

			if (SysConfig.ISLOGIN) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("dicCategoryId", String.valueOf(questFlag));
				getCoursePostRequest.setParam(param);
				Request request = getCoursePostRequest.createRequest();
				mRequestQueue.add(request);
			}
		}
	}

	// 监听类====================================================================================================
	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			log.d("getAllCourse result = " + result);
			Gson gson = new Gson();
			GetAllCourseReply reply = gson.fromJson(result,
					GetAllCourseReply.class);
			log.d("reply.msg=" + reply.msg);
			if (reply.msg) {
				log.d("reply.info.size=" + reply.info.size());
				// clear then addAll keeps the adapter's list object; assigning a new list to
				// dataList would leave the adapter showing the old one.
				dataList.clear();
				dataList.addAll(reply.info);
				adapter.notifyDataSetChanged();
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	class SelectCourseListener implements Response.Listener<Object> {

		@Override
		public void onResponse(Object object) {
			// The reply comes in as an Object and is cast to JSONObject. When msg is false the
			// server's info text is shown, and a missing key only prints the stack trace.
			JSONObject json = (JSONObject) object;
			try {
				boolean msg = json.getBoolean("msg");
				if (msg) {
					Toast.makeText(getActivity(), "选课成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					String info = json.getString("info");
					Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shared error listener for both requests; it prints the error and shows a toast only while
	 * the fragment is attached.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		if (getActivity() != null)
			Toast.makeText(getActivity(), "向服务器请求失败", Toast.LENGTH_SHORT).show();
	}

}
