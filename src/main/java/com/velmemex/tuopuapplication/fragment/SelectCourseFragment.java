/*
 * Lists the courses of one type that the signed-in user can still choose for the year held in
 * KjjyFragment.yearId, and submits the ticked ones. onCreate builds two reusable requests, and
 * onCreateView builds the list and adapter and fires the first load. GetAllCourseListener then
 * swaps the reply into the list. The submit button joins the static idList into one id string and
 * posts it only when the static checkedClassHours reaches 24. A stored submit clears both statics
 * and asks the four tabs held by KJJYSelectCourseActivity to reload.
 */
package com.velmemex.tuopuapplication.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYSelectCourseActivity;
import com.velmemex.tuopuapplication.adapter.SelCourseItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.JsonPostRequest;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.KJJYGetAllCourseReply;
import com.velmemex.tuopuapplication.protocol.model.KJJYSelectCourseModel;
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
 * Acts as the success listener of the submit request and as the error listener of both requests
 * built in onCreate.
 */
public class SelectCourseFragment extends Fragment implements
		Response.Listener, Response.ErrorListener {

	private CommonLog log = LogFactory.createLog("SelectCourseFragment");
	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int GONGGONG = 3;
	public static int NONGCUN = 4;
	/**
	 * Static, so one total is shared by every instance of this fragment; btnClick compares it with
	 * 24 and a stored submit resets it to 0.
	 */
	public static int checkedClassHours;// 总课时
	@ViewInject(id = R.id.frag_sc_content_lv)
	ListView course_lv;
	@ViewInject(click = "btnClick", id = R.id.frag_sc_sure_btn)
	Button sure_bt;

	/**
	 * Static like checkedClassHours, so all tabs share one selection; its order is the order sent
	 * in courseIds, and a stored submit empties it.
	 */
	public static List<Integer> idList = new ArrayList<Integer>();
	private SelCourseItemAdapter adapter;
	private StringPostRequest getCoursePostRequest;
	private JsonPostRequest jsonRequest;
	private NormalPostRequest selectCoursePostRequest;
	private List<KJJYSelectCourseModel> dataList;
	private RequestQueue mRequestQueue;
	/**
	 * Course type sent as courseType; it is kept in the arguments so onCreate restores it when the
	 * fragment is rebuilt.
	 */
	private int questFlag;

	// The system rebuilds the fragment with this one; onCreate reads questFlag from the arguments.
	public SelectCourseFragment() {
	}

	public SelectCourseFragment(int flag) {
		questFlag = flag;
		Bundle args = new Bundle();
		args.putInt("questFlag", flag);
		setArguments(args);
	}

	/**
	 * Guards refreshData: dataList and adapter exist only after onCreateView, and a reply arriving
	 * before then would have no list to fill.
	 */
	private boolean isViewCreated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			questFlag = getArguments().getInt("questFlag");
		mRequestQueue = SysApplication.getInstance().getRequestQueue();// 获取请求队列
		// Built once and reused: each load swaps in new parameters with setParam and then creates
		// a fresh Request, so onCreate must run before initData or refreshData.
		getCoursePostRequest = new StringPostRequest(
				"https://api.course-service.example:3000/online/getAllAvailableCourse",
				new GetAllCourseListener(), this);
		jsonRequest = new JsonPostRequest(
				"https://api.course-service.example:3000/online/submitSelectedCourse", this, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isViewCreated = true;
		View viewRoot = inflater
				.inflate(R.layout.fragment_selectcourse, null);	
		FinalActivity.initInjectedView(this, viewRoot); // afinal注解
		// The list and adapter must exist before initData, because GetAllCourseListener clears and
		// refills this same list.
		dataList = new ArrayList<KJJYSelectCourseModel>(); // 课程数据
		adapter = new SelCourseItemAdapter(getActivity(), dataList); // 课程数据适配器
		course_lv.setAdapter(adapter);
		log.d("onCreateView+questFlag="+questFlag);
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
		
	public void btnClick(View v) {
		if (v.getId() == R.id.frag_sc_sure_btn) {
			StringBuilder sb = new StringBuilder();
			// The empty check also keeps deleteCharAt below from running on an empty builder,
			// where the index would be -1.
			if (idList.size() != 0) {
				for (int i = 0; i < idList.size(); i++) {
					sb.append(String.valueOf(idList.get(i)) + ",");
				}
				// Example: idList [3, 7, 12] builds "3,7,12," and dropping the last character
				// gives "3,7,12".
				sb.deleteCharAt(sb.length() - 1); // 删除多余的“，”
				String idStr = sb.toString(); // 课程Id
				// 判断总学时不小于24
				if (checkedClassHours >= 24) {
					// 请求数据
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("userId", String.valueOf(SysConfig.USERID));
					System.out.println(SysConfig.USERID);
					
					
					param.put("courseIds", idStr);
					JSONObject json = new JSONObject(param);				
					// The shared jsonRequest gets the new body before createRequest, so a second
					// tap sends the current ids.
					jsonRequest.setParam(json);
					Request request = jsonRequest.createRequest();
					mRequestQueue.add(request);
					// Redraws the list as soon as the request is queued, before the server
					// answers.
					adapter.notifyDataSetChanged();	
				} else {
					// Reached when the total is below 24: with 20 hours nothing is sent, and
					// idList stays as it is.
					Toast.makeText(getActivity(), "所选课程必须满足24学时",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "没有选择课程！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void initData() {
		if (SysConfig.ISLOGIN) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("courseType", String.valueOf(questFlag));
			param.put("userId", String.valueOf(SysConfig.USERID));
			param.put("yearId", String.valueOf(KjjyFragment.yearId));
			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);
		}
	}
	
	
	public void refreshData() { 
		// May be called on tabs never opened; without a view it sends nothing.
		if(isViewCreated){		
			log.d("refreshData+questFlag="+questFlag);
			if (SysConfig.ISLOGIN) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("courseType", String.valueOf(questFlag));
				param.put("userId", String.valueOf(SysConfig.USERID));
				param.put("yearId", String.valueOf(KjjyFragment.yearId));
				getCoursePostRequest.setParam(param);
				Request request = getCoursePostRequest.createRequest();
				mRequestQueue.add(request);
			}
		}
	}

	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			log.d("getAllCourse result = " + result);
			// The user left the screen before the reply came.
			if (getActivity() == null)
				return;
			Gson gson = new Gson();
			KJJYGetAllCourseReply reply = gson.fromJson(result, KJJYGetAllCourseReply.class);
			log.d("reply.msg="+reply.msg);
			// When msg is false the server refused, so the old rows stay on screen and a toast
			// shows.
			if (reply.msg) {
				log.d("reply.info.size="+reply.info.size());
				if (reply.info.size() == 0) {
					// No courses that year: the rows of the year shown before go.
					dataList.clear();
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "没有该年度可选课程，请选择其他年度！", Toast.LENGTH_SHORT).show();
				} else {					
					dataList.clear();
					dataList.addAll(reply.info);
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(getActivity(), "没有该年度可选课程，请选择其他年度", Toast.LENGTH_SHORT).show();
			}
		}

	}


	/**
	 * Serves both the load and the submit; getActivity is null once the fragment is detached, so
	 * the toast is skipped then.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
			if (getActivity() != null) {
				Toast.makeText(getActivity(),
						ErrorHelper.getMessage(error, getActivity()),
						Toast.LENGTH_SHORT).show();
			}
	}

	@Override
	public void onResponse(Object object) {
		// Success reply of the submit. getBoolean throws JSONException when "msg" is absent or not
		// a boolean. The catch then only prints it, so nothing is cleared or shown.
		JSONObject json = (JSONObject) object;
		try {
			boolean result = json.getBoolean("msg");
			if (result) {
				// The ticks are dropped once the server has stored them; a refused submit keeps them.
				idList.clear();
				checkedClassHours = 0;
				if (getActivity() != null)
					Toast.makeText(getActivity(), "提交成功",
					Toast.LENGTH_SHORT).show();
				// 递交课程后重新获取已选和可选课程: once the server has stored them; tabs never
				// shown yet have no view and load when shown
				KJJYSelectCourseActivity.frag1.refreshData();
				KJJYSelectCourseActivity.frag2.refreshData();
				KJJYSelectCourseActivity.frag3.refreshData();
				KJJYSelectCourseActivity.frag4.refreshData();
			} else {
				json.getString("info");
				if (getActivity() != null)
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT)
					.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
